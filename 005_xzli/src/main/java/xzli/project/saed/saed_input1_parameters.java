package xzli.project.saed;

public class saed_input1_parameters {

	double thick = 300.0; // foil thickness, in Angstrom
	int u = 0; // surface normal
	int v = 0;
	int w = 1;
	double tiltx = 0.0; // degree
	double tilty = 0.0; // degree
}
