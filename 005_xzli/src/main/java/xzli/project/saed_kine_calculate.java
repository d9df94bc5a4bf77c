package xzli.project;

import java.util.ArrayList;

import xzli.jecp.Atom;
import xzli.project.saed.saed_reflection;

/**
 * Kinematic structure factors of a crystal: F(hkl) = sum of p*fe(s)*exp(-B*s*s)*exp(2*pi*i*(hx+ky+lz))
 * over all atoms of the unit cell, s = g/2. The amplitude is gamma*|F| in Angstroms (gamma the
 * relativistic factor), the scale the Bloch-wave code divides by pi*V*2K; the phase is in degrees.
 */
public class saed_kine_calculate
{
	protected CrystalStructure cs;
	protected ElectronASF asf;
	protected ArrayList<Atom> atomList;
	public double amplitude;
	public double phase;

	public saed_kine_calculate() {
	}

	public saed_kine_calculate(CrystalStructure cs, ElectronASF asf) {
		initialize(cs, asf);
	}

	public void initialize(CrystalStructure cs, ElectronASF asf) {
		this.cs = cs;
		this.asf = asf;
		atomList = cs.getTotalAtomList();
	}

	// n (order) is not used by the kinematic sum
	public void calculate(int h, int k, int l, double volt, int n) {
		double s = cs.getVectorLength(h, k, l) / 2.0;
		double realPart = 0.0, imagPart = 0.0;
		for (int i = 0; i < atomList.size(); i++) {
			Atom atom = atomList.get(i);
			double f = asf.getASF(atom.e, s) * atom.p * Math.exp(-cs.getBiso() * s * s);
			double arg = 2.0 * Math.PI * (h * atom.x + k * atom.y + l * atom.z);
			realPart += f * Math.cos(arg);
			imagPart += f * Math.sin(arg);
		}
		amplitude = (1.0 + 1.956934e-06 * volt) * Math.sqrt(realPart * realPart + imagPart * imagPart);
		phase = Math.toDegrees(Math.atan2(imagPart, realPart));
		if (phase < 0) phase += 360.0;
	}

	public hklData calculatehklData(int h, int k, int l, double volt, int n) {
		calculate(h, k, l, volt, n);
		return new hklData(h, k, l, cs.getVectorLength(h, k, l), phase, amplitude);
	}

	// amplitude, phase and kinematic intensity of a reflection of the pattern
	public void updateData(saed_reflection r, double volt) {
		calculate(r.h, r.k, r.l, volt, 1);
		r.amplitude = amplitude;
		r.phase = phase;
		r.inten_kt = r.set_inten_kt();
	}
}
