/*
 * Holds scale bar drawing settings with defaults, switched off at first, with an offset point at
 * the origin.
 */
package xzli.project.qpced;

import java.awt.Color;
import java.awt.Point;

//Parameter for drawing the scalebar

public class parameter_scalebar{
	boolean  bool=false;
	int number=2;
	int length=100;
	int size=30;
	Color color=Color.WHITE;
	int thickness=4;
	int position=1;
	Point shift=new Point();
	
	public parameter_scalebar(){
	}
}
