package xzli.project.saed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.util.StringTokenizer;

//Parameter for drawing the zone axis

public class parameter_zoneaxis {
	boolean bool_Miller_Bravais = false;
	String uvw = "[0 0 1]";
	String type = "TimesRoman";
	int style = Font.PLAIN;
	int size = 36;
	Color color = Color.BLACK;
	int position = 4;
	Point shift = new Point();

	/** "[U V W]" to the four-index "[u v t w]": u = 2U-V, v = 2V-U, t = -(U+V), w = 3W, over their common divisor */
	public String get_uvtw() {
		StringTokenizer st = new StringTokenizer(uvw, "[], ");
		int U = Integer.parseInt(st.nextToken());
		int V = Integer.parseInt(st.nextToken());
		int W = Integer.parseInt(st.nextToken());
		int[] n = {2 * U - V, 2 * V - U, -(U + V), 3 * W};
		int g = 0;
		for (int i : n) {
			int a = Math.abs(i);
			while (a != 0) { int t = g % a; g = a; a = t; }
		}
		if (g == 0) g = 1;
		return "[" + n[0] / g + " " + n[1] / g + " " + n[2] / g + " " + n[3] / g + "]";
	}
}
