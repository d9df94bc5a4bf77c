package xzli.project.emipa;

public class fftData{
	// hkl : Miller indice
	// h2: periodicity
	// xpos, ypos: coordinate in display panel
	// amplitude: amplitude at coordinate
	// phase: complex number phase
	public int h, k, l, h2, k2;
	public double xpos, ypos;
	public double amplitude;
	public double phase;

	public fftData(){
		this.h = 0;
		this.k = 0;
		this.l = 0;
		this.amplitude = 0;
		this.phase = 0;
		this.h2 = 0;
		this.k2 = 0;
		this.xpos = 0;
		this.ypos = 0;
	}
	public fftData(int h, int k, double x, double y){		
		this.h2 = h;
		this.k2 = k;
		this.xpos = x;
		this.ypos = y;
		this.h = 0;
		this.k = 0;
		this.l = 0;
		this.amplitude = 0;
		this.phase = 0;
	}
	public fftData clone(){ // perform a deep copy
		fftData q = new fftData(this.h2, this.k2, this.xpos, this.ypos);
		q.h = this.h;
		q.k = this.k;
		q.l = this.l;
		q.amplitude = this.amplitude;
		q.phase = this.phase;
	    return q;
	}
	public fftData(int h, int k, double e1, double e2, int mode){
		this.h2 = h;
		this.k2 = k;
		this.xpos = 0;
		this.ypos = 0;
		this.h = 0;
		this.k = 0;
		this.l = 0;
		if (mode == 1){ // here, e1 is real; e2 is imaginary
			this.amplitude = Math.sqrt(e1*e1+e2*e2);
			this.phase = Math.toDegrees(Math.atan2(e2, e1));
		}
		if (mode == 2){ // here e1 is amplitude; e2 is phase
			this.amplitude = e1;
			this.phase = e2;
		}
	}
}
