package xzli.project.saed;

public class saed_prime1_parameters {
	double ht;
	int cycleNum;
	double rlimit;
	double wavelength=0.0251;// (Å) 200 kV, SAKI
	
	public saed_prime1_parameters() {  //Default parameters
		ht=200.0;
		cycleNum=20;
		rlimit=2.0;
	}

}
