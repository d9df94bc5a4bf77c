package xzli.project.saed;

public class saed_prime2_parameters {
	int theory_no;   //Number of theories applied
	double zoom;
	double scale;
	double orient;// pattern rotation (radian), SAKI
	boolean lattONLY;
	
	public saed_prime2_parameters() {  //Default parameters
		theory_no=1;
		zoom=1.0;
		scale=1.0;
		lattONLY=false;
	}

}
