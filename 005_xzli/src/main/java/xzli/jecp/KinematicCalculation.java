/*
 * Computes kinematic diffraction values for a crystal. getU0 turns the zero-angle scattering of
 * all atoms into a voltage-scaled potential term. calculate(h,k,l) sums per-atom contributions
 * into an amplitude and a phase held in a fresh hklData. The getters return the latest calculate
 * result, so calculate must run before them, since data is null until then.
 */
package xzli.jecp;

import java.util.ArrayList;

public class KinematicCalculation
{

	protected CrystalStructure cs;

	protected ArrayList atomList;

	protected ElectronASF asf;

	protected hklData data;

	protected double phase;

	protected double amplitude;

	public KinematicCalculation(CrystalStructure cr, ElectronASF easf)
	{

		cs = cr;
		atomList = cs.getTotalAtomList();
		asf = easf;

	}// end of constructor

	public double getU0(double voltage)
	{
		double u0 = 0;
		double vt = 0;

		// get mean inner potential

		for (int ii = 0; ii < atomList.size(); ii++)
		{
			Atom atom = (Atom) atomList.get(ii);
			// At zero angle each atom's scattering factor is the sum of its five a coefficients,
			// weighted here by atom.p.
			vt += atom.p * asf.getASF(atom.e, 0.0);
		}

		// relativistic correction factor applied to the mean inner potential
		u0 = 0.006648352 * (1.0 + 1.956934e-06 * voltage) * (47.878009 * vt / cs.volume);

		return u0;
	}

	public void calculate(int h, int k, int l)
	{

		double tpi = 2.0 * Math.PI;
		double theta = 0.0, phi = 0.0;

		double exp = 0;
		double tmp = 0;
		double tmpphi = 0;
		double s = 0;

		double realPart = 0.0;
		double imagPart = 0.0;

		data = new hklData(h, k, l);

		data.g = cs.getVectorLength(h, k, l);
		// theta is half the reciprocal vector length and is what getASF receives as its g2
		// argument.
		theta = data.g / 2.0;

		if (cs.checkExtinctionRule(h, k, l))
		{

			for (int i = 0; i < atomList.size(); i++)
			{
				Atom atom_i = (Atom) atomList.get(i);
				// The phase 2π(hx+ky+lz) is reduced into [0, 2π); for example, h=2 and x=0.75 give
				// 3π, which becomes π.
				s = tpi * (h * atom_i.x + k * atom_i.y + l * atom_i.z);

				// bring s value in [0, 2pi]

				while (s >= tpi)
				{
					s = s - tpi;
				}

				while (s < 0)
				{
					s = s + tpi;
				}

				tmp = asf.getASF(atom_i.e, theta) * atom_i.p / Math.exp(cs.biso * Math.pow(theta, 2.0));

				if (cs.isCenterSymmetry())
				{
					// In the centrosymmetric branch each atom adds twice its cosine term and
					// imagPart stays 0. Atoms with every coordinate at 0 or 0.5 are halved first,
					// so they add tmp·cos(s) once.
					if ((atom_i.x == 0.0 || atom_i.x == 0.5) && (atom_i.y == 0.0 || atom_i.y == 0.5) && (atom_i.z == 0.0 || atom_i.z == 0.5))
					{
						tmp = 0.5 * tmp;
					}

					realPart += 2.0 * tmp * Math.cos(s);	
				}
				else
				{
					realPart = realPart + tmp * Math.cos(s);

					imagPart = imagPart + tmp * Math.sin(s);
				}
			}

			data.amplitude = Math.sqrt(realPart * realPart + imagPart * imagPart);

			if (data.amplitude != 0)
			{
				// The phase in degrees lies in [0, 360). acos gives 0 to 180, and a negative
				// imagPart mirrors that value; for example, real 0 and imag -1 give 360 - 90 =
				// 270.
				if (imagPart >= 0)
				{
					data.phase = Math.toDegrees(Math.acos(realPart / data.amplitude));
				}
				else
				{
					data.phase = 360 - Math.toDegrees(Math.acos(realPart / data.amplitude));
				}
			}
			else
			{
				data.phase = 0;
			}
		} // end of check extinction

		// This scaling runs even when the extinction check fails.
		data.amplitude *= 47.878009 / cs.volume;
	}

	public hklData gethklData()
	{
		return data;
	}

	public double getPhase()
	{
		return data.phase;
	}

	public double getAmplitude()
	{
		return data.amplitude;
	}

}
