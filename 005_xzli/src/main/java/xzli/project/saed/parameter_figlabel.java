package xzli.project.saed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

//Parameter for drawing the figure label

public class parameter_figlabel {
	String letter = "(a)";
	String type = "TimesRoman";
	int style = Font.BOLD;
	int size = 40;
	Color color = Color.GRAY;
	int position = 1;
	Point shift = new Point();
}
