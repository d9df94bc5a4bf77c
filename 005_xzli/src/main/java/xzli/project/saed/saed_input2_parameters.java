package xzli.project.saed;

import java.awt.Color;

public class saed_input2_parameters {
	double orient = 0; // degree
	double orient_angle = 0.0; // radian
	double mass_propor = 1.0;
	boolean bool_display = true;
	boolean bool_folz = false;
	double zoom = 1.0;
	double scale = 1.0;
	int appearance = 1;
	Color color = Color.black; // saed color
	Color color2 = Color.gray; // label color

	// specific pattern options
	boolean bool_saed = true;
	boolean bool_dbdf = false;
	boolean bool_kikuchi = true;
	boolean bool_index = false;
	boolean bool_index2 = false;

	boolean bool_zoneaxis = false;
	boolean bool_intensity = false;
	boolean bool_label = false;
	boolean bool_laue = false;
	boolean bool_base = false;

	double label_threshold = 0.8; // intensity threshold for displayed indices
	double max_kt = 0.0;
	double max_bw = 0.0;
	double max_ms = 0.0;

	boolean mirror_bool = false; // mirror present or not
	double mirror_angle = 0.0; // angle of the mirror location
}
