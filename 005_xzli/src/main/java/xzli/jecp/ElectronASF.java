/*
 * Loads five-term exponential scattering-factor coefficients for a chosen set of element symbols
 * from ElectronASFTable.dat, then evaluates them one element at a time. The constructor reads the
 * table once and stores one ElectronASFParameters per requested symbol in asfHT. getASF only looks
 * up that map, so the symbols it is asked about must have been passed to the constructor; any
 * other symbol gives 0 and a warning.
 */
package xzli.jecp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ElectronASF
{
	protected Hashtable<String, ElectronASFParameters> asfHT;

	/**
	 * Selects the table source: 0 reads the file from the working directory, and any other value
	 * reads it from the classpath root. readASF checks it on each call.
	 */
	protected int SwitchKey = 1;// 1 for jar file and 0 for file

	public ElectronASF(ArrayList<String> elementlist)
	{
		asfHT = new Hashtable<String, ElectronASFParameters>();
		readASF(elementlist);
	}

	public void readASF(ArrayList<String> elementlist)
	{
		try
		{

			BufferedReader asfbr = null;

			if (SwitchKey == 0)
			{
				String asfFile = "ElectronASFTable.dat";
				FileReader asffr = new FileReader(asfFile);
				asfbr = new BufferedReader(asffr);
			}
			else
			{// from jar
				String asfJar = "/ElectronASFTable.dat";
				URL jarURL = ElectronASF.class.getResource(asfJar);
				InputStream asfIS = jarURL.openStream();
				asfbr = new BufferedReader(new InputStreamReader(asfIS));

			}

			String str = null;

			// Skips header lines until one whose first token is Table; a blank line here makes
			// nextToken throw, which ends the read in the catch.
			do
			{
				str = asfbr.readLine();
				StringTokenizer asfst = new StringTokenizer(str);
				String sb_tmp = asfst.nextToken();
				if (sb_tmp.equals("Table"))
				{
					break;
				}
			} while (true);

			int n = 0;

			// Each record is a line holding a symbol and an integer, followed by a line of ten
			// coefficients. The loop stops only when n equals the list size, so every listed
			// symbol must appear in the table and be listed once; otherwise reading passes the
			// end, and the exception is printed with the symbols found so far kept.
			do
			{
				str = asfbr.readLine();
				StringTokenizer asfst = new StringTokenizer(str);
				String sb_tmp = asfst.nextToken();

				int sn_tmp = Integer.parseInt(asfst.nextToken());
				if (elementlist.contains(sb_tmp))
				{
					n++;

					str = asfbr.readLine();
					asfHT.put(sb_tmp, new ElectronASFParameters(str));
				}
				else
				{
					str = asfbr.readLine();
				}

			} while (!(n == elementlist.size()));

			asfbr.close();

		}
		catch (Exception e)
		{
			System.out.println("ElectronASFTable.dat: " + e);
		}

	}

	public double getASF(String element, double g2)
	{
		double fe = 0.0;
		ElectronASFParameters param = null;
		if ((asfHT.containsKey(element)))
		{
			param = (ElectronASFParameters) asfHT.get(element);
			// Dividing by exp(b·g2²) multiplies by exp(-b·g2²). At g2 = 0 every exponential is 1,
			// so fe is a1+a2+a3+a4+a5.
			fe = param.a1 / Math.exp(param.b1 * g2 * g2) + param.a2 / Math.exp(param.b2 * g2 * g2) + param.a3 / Math.exp(param.b3 * g2 * g2)
					+ param.a4 / Math.exp(param.b4 * g2 * g2) + param.a5 / Math.exp(param.b5 * g2 * g2);
		}
		else
		{
			System.out.println("Warning: cannot get asf parameter for " + element);
		}

		return fe;

	}

	public static void main(String[] args)
	{
		ArrayList<String> ea = new ArrayList<String>();// initialize it
		ea.add("Si");

		ElectronASF easf = new ElectronASF(ea);

		double g2 = 0.0;
		double fe;
		for (int i = 0; i < 20; i++)
		{
			fe = easf.getASF("Si", g2);
			System.out.println("g/2=" + g2 / 2.0 + ", fe=" + fe);
			g2 += 0.01;
		}
	}

}
