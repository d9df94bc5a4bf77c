/*
 * Holds a lattice (two lengths and an angle), a colour and a reflection list, with saved copies of
 * the lattice and of each reflection's amplitude and phase so that edits can be rolled back.
 */
package xzli.project.emipa;

import java.awt.Color;
import java.util.ArrayList;

public class contour_diff_data
{   public Color                 color;
    public double v1,v2,angle;
    public double v1_prev,v2_prev,angle_prev;
    public ArrayList<contour_refl_data> refl_list;

    public contour_diff_data()
    {   color = Color.BLACK;
        v1     = v2     = angle =0.0;
        v1_prev= v2_prev= angle_prev =0.0;
        refl_list = new ArrayList<contour_refl_data>();
    }

    /**
     * Sets the saved copy as well, so a later restore returns to exactly these values.
     */
    public void assign(double v1, double v2, double angle)
    {   this.v1 = v1; this.v2 = v2; this.angle = angle;
    	this.v1_prev = v1; this.v2_prev = v2; this.angle_prev = angle;
    }

    public void restore_latt()
    {	this.v1 = v1_prev; this.v2 = v2_prev; this.angle = angle_prev; }

    /**
     * Resets each reflection's amplitude and phase from its saved fields; reflections added or
     * removed since the save are not undone.
     */
    public void restore()
    {   restore_latt();
        
    	for(int i=0; i<refl_list.size(); i++) 
        {   contour_refl_data rptr = refl_list.get(i);
            rptr.amplitude = rptr.amplitude_prev;
            rptr.phase = rptr.phase_prev;
        }
    }
}
