package xzli.project.emipa;

import java.awt.Color;

// one line profile of the image: intensities along the line (x1, y1) - (x2, y2)
public class hremProfile
{
	int[] data;
	int x1, y1, x2, y2;
	Color color = Color.blue;
	int style = 2;								// 1 : points; 2 : line; 3 : sticky

	public hremProfile(int[] data)
	{
		this.data = data;
	}
}
