/*
 * Represents a complex number with public, mutable real and imaginary parts. The arithmetic
 * methods return new objects and leave both operands unchanged, while sum adds into the receiver,
 * which suits running totals such as the one main builds up from zero.
 */
package xzli.project.saed;

import java.io.Serializable;

public class Complex implements Serializable
{

	public double re;
	public double im;

	public Complex(double r, double i)
	{
		re = r;
		im = i;
	}
	/**
	 * Squared modulus re²+im²; for 2+3i this is 13, and amp takes its square root.
	 */
	public double pow()
	{
		return re * re + im * im;
	}

	public double amp() {
		return Math.sqrt(pow());
	}

	/**
	 * Angle in radians from atan2, in the range -π..π, with im passed first; phs gives the same
	 * angle in degrees.
	 */
	public double arg() {
		return Math.atan2(im, re);
	}

	public double phs() {
		return Math.toDegrees(arg());
	}

	public Complex clone() {
		return new Complex(re, im);
	}

	public Complex conj() {
		return new Complex(re, -im);
	}

	public Complex multiply(Complex c)
	{
		return new Complex(re * c.re - im * c.im, re * c.im + im * c.re);
	}

	public Complex add(Complex c)
	{
		return new Complex(re + c.re, im + c.im);
	}

	public Complex sub(Complex c)
	{
		return new Complex(re - c.re, im - c.im);
	}

	// adds c to this value in place
	public void sum(Complex c)
	{
		re += c.re;
		im += c.im;
	}

	public static void main(String[] args)
	{
		Complex c= new Complex(2.,3.);
		System.out.println("c ="+c.re+", "+c.im);
		System.out.println("|c|^2 ="+c.pow());
		System.out.println("|c| ="+c.amp());
		Complex d= new Complex(3.,4.);
		System.out.println("d ="+d.re+", "+d.im);
		Complex f=d.multiply(c);
		System.out.println("d x c ="+f.re+", "+f.im);
		Complex e= new Complex(0.,0.);
		e.sum(f);
		System.out.println("e + d = "+e.re+", "+e.im);
		e.sum(c);
		System.out.println("e + c = "+e.re+", "+e.im);
	}

}// Complex class
