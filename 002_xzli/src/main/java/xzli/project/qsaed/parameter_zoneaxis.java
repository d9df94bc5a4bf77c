/*
 * Holds label settings: an on/off flag, three integers u, v and w defaulting to 0, 0 and 1, the
 * font, the colour, a position code and a point offset.
 */
package xzli.project.qsaed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

public class parameter_zoneaxis {
	boolean bool = false;
	int u = 0, v = 0, w = 1;
	String type = "timesroman";
	int style = Font.PLAIN;
	int size = 24;
	Color color = Color.WHITE;
	int position = 4;
	Point shift = new Point();
}
