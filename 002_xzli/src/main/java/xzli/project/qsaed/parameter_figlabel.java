/*
 * Plain holder for figure-label settings: an on/off flag, the label text, the font, the colour, a
 * position code and a point offset, each with a default.
 */
package xzli.project.qsaed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

public class parameter_figlabel {
	boolean bool = false;
	String letter = "(a)";
	String type = "timesroman";
	int style = Font.PLAIN;
	int size = 30;
	Color color = Color.GRAY;
	int position = 1;
	Point shift = new Point();
}
