/*
 * Holds settings for drawing indices: two flags, a table of parameter_hkl entries keyed by string,
 * the font, the colour, a position code and a point offset.
 */
package xzli.project.qsaed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.util.Hashtable;

public class parameter_indices {
	boolean index2d;
	boolean bool = false;
	Hashtable<String, parameter_hkl> hklTable = new Hashtable<>();
	String type = "timesroman";
	int style = Font.PLAIN;
	int size = 12;
	Color color = Color.WHITE;
	int position = 1;
	Point shift = new Point();
}
