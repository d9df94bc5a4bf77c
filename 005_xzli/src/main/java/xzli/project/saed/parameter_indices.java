package xzli.project.saed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.util.StringTokenizer;

//Parameter for drawing the indices

public class parameter_indices {
	boolean bool_Miller_Bravais = false;
	String type = "TimesRoman";
	int style = Font.PLAIN;
	int size = 12;
	Color color = Color.BLACK;
	Point shift = new Point();

	/** "h k l" to the four-index "h k i l", i = -(h+k) */
	public String get_hkil(String hkl) {
		StringTokenizer st = new StringTokenizer(hkl);
		int h = Integer.parseInt(st.nextToken());
		int k = Integer.parseInt(st.nextToken());
		int l = Integer.parseInt(st.nextToken());
		return h + " " + k + " " + (-(h + k)) + " " + l;
	}
}
