package xzli.project.emipa;

import java.awt.Color;
import java.util.ArrayList;

public class contour_diff_data {
    /**
     * @info Fourier Transform (diffraction) data of a vector lattice
     */

    /* visual color */
    public Color color;
    public double v1; /* distance (lattice constant) */
    public double v2; /* distance (lattice constant) */
    public double angle; /* angle in degrees (\degree) */
    public double v1_prev; /* previously saved distance */
    public double v2_prev; /* previously saved distance */
    public double angle_prev; /* previously saved angle in degrees (\degree) */
    public ArrayList<contour_refl_data> refl_list;

    public void assign(double v1_assign, double v2_assign, double angle_assign) {
	v1 = v1_assign;
	v2 = v2_assign;
	angle = angle_assign; /* \degree */
	v1_prev = v1;
	v2_prev = v2;
	angle_prev = angle;
    }

    public void restore() {
	v1 = v1_prev;
	v2 = v2_prev;
	angle = angle_prev;
	for (int i = 0; i < refl_list.size(); i++) {
	    contour_refl_data e = refl_list.get(i);
	    e.amplitude = e.amplitude_prev;
	    e.phase = e.phase_prev;
	}
    }

    /* constructor */
    public contour_diff_data() {
	color = Color.black; /* default color black */
	v1 = v2 = angle = 0; /* default distance and angle */
	v1_prev = v2_prev = angle_prev = 0; /* default distance and angle */
	refl_list = new ArrayList<contour_refl_data>();
    }
}
