/*
 * Mutable holder of one job's input settings, each with a default. The surface normal starts as [0
 * 0 1] through u, v and w, angles are in degrees, and every flag except display starts off.
 */
package xzli.project.saed;

import java.awt.Color;

public class saed_input_parameters {

	String job = "default";
	/**
	 * Not initialised here, so it starts null.
	 */
	saed_prime_parameters prime_parameters;
	double thick = 300.0; // foil thickness, in Angstrom
	int u = 0; // surface normal
	int v = 0;
	int w = 1;
	double tiltx = 0.0; // degree
	double tilty = 0.0; // degree
	double orient_angle = 0.0; // degree
	double mass_propor = 1.0;
	Color color = Color.black;
	boolean bool_display = true;
	boolean bool_index = false;
	boolean bool_inten = false;
	boolean bool_bvector = false;
	boolean bool_folz = false;
	boolean bool_kikuchi = false;
}
