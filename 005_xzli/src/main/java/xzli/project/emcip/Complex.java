package xzli.project.emcip;

import java.io.Serializable;

public class Complex implements Serializable {
	public double re, im;
	
	public Complex(double r, double i) {
		re = r; im = i;
	}
	
	public double pow() { // the overall intensity for a complex = |c|^2
		return re*re + im*im;
	}
	 
	public double amp() {
		return Math.sqrt(this.pow());
	}

	public double arg() { // Angle Theta is sometimes called the "argument" of the complex number.
		return Math.atan2(im, re); // angle between -PI and PI
	}
	
	public Complex clone() {
		return new Complex(this.re, this.im); 
	}
	
	public Complex conj() {
		return new Complex(this.re, -this.im); // conjugate, c = x + iy; c* = x - iy
	}
	
	public Complex add(Complex c2) { // c + c2
		return new Complex(this.re+c2.re, this.im+c2.im); 
	}
	
	public Complex sub(Complex c2) { // c - c2
		return new Complex(this.re-c2.re, this.im-c2.im);
	}
	
	public Complex multiply(Complex c2) { // c * c2
		return new Complex(this.re*c2.re-this.im*c2.im, this.re*c2.im+this.im*c2.re);
	}
	
	public Complex multiply(double t) { // t * c
		return new Complex(t*this.re, t*this.im);
	}
	
	public Complex power(int n) {
		if(n==1) return this;
		return multiply(this.power(n-1));
	}
	
	// ###############################################################################################
	// test main()
	public static void main(String[] args) {
		Complex a = new Complex(2, 3);
		System.out.println("c ="+a.re+", "+a.im);
		System.out.println("|c|^2 ="+a.pow());
		System.out.println("|c| ="+a.amp());
		Complex b = new Complex(3, 4);
		System.out.println("d ="+b.re+", "+b.im);
		Complex d = b.multiply(a);
		System.out.println("d x c ="+d.re+", "+d.im);
		
		Complex c = new Complex(2, 3);
		System.out.println("e = "+c.re+", "+c.im);
		Complex e = c.power(1);
		System.out.println("f  = "+e.re+", "+e.im);
		Complex f = c.power(2);
		System.out.println("g  = "+f.re+", "+f.im);
		Complex g = c.power(3);
		System.out.println("h  = "+g.re+", "+g.im);
		
	}
}
