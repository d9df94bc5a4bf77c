/*
 * Holds the drawing settings for index labels: the label list and default font, colour, position
 * and line thickness.
 */
package xzli.project.qpced;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

//Parameter for drawing the indices

public class parameter_indices{
	boolean  bool=true;
	ArrayList<parameter_hkl> indexList =new ArrayList<parameter_hkl>();
	String  type="timesroman";
	
	int style=Font.PLAIN;
	int size=12;
	Color color=Color.WHITE;
	int position=0;
	float thickness=0.5f;

	public parameter_indices(){	

	}
}
