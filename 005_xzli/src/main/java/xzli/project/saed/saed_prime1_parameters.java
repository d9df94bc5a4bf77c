package xzli.project.saed;

public class saed_prime1_parameters {
	double ht;
	int cycleNum;
	double rlimit;
	
	public saed_prime1_parameters() {  //Default parameters
		ht=200.0;
		cycleNum=20;
		rlimit=2.0;
	}

}
