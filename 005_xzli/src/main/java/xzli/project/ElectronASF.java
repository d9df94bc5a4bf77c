/*
 * Loads five-term parameter sets for a chosen list of elements from a text table, taken from
 * either the working directory or the classpath, and evaluates each set as a sum of five
 * exponentials. The constructor fills the table at once, so getASF can be called right after
 * construction. An element that was not loaded yields zero and a printed warning.
 */
package xzli.project;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import xzli.jecp.ElectronASFParameters;

public class ElectronASF 
{
	/**
	 * Keyed by the element symbol exactly as it appears in the first column of the table file.
	 */
	protected Hashtable<String, ElectronASFParameters> asfHT;
	protected int SwitchKey=1;//0: read from working directory, 1: read from jar

	public ElectronASF(ArrayList<String> elementList)
	{
		asfHT = new Hashtable<String, ElectronASFParameters>();
		
		readASF(elementList);
	}

	/**
	 * Final, so a subclass cannot change what the constructor runs. The file is scanned up to the
	 * line whose first token is "Table". After that, each entry is two lines: the symbol with an
	 * integer number, then the parameter line. Reading stops once as many elements have been found
	 * as the list holds. Any exception, including reading past the end of the file, is only
	 * printed and leaves the table partly filled.
	 */
	public final void readASF(ArrayList<String> elementList)
	{
		BufferedReader br=null;
		try
		{
			if(SwitchKey==0)
			{			
				FileReader fr= new FileReader("ElectronASFTable.dat");
				br = new BufferedReader(fr);
			}
			else
			{
				InputStream s= ElectronASF.class.getResourceAsStream("/ElectronASFTable.dat");
				br = new BufferedReader(new InputStreamReader(s));
			}

			String oneline,element;
			int z;
			StringTokenizer st;
			do
			{
				oneline = br.readLine();
			}
			while( !(new StringTokenizer(oneline).nextToken()).equals("Table") );
			int countFound=0;

			do
			{
				oneline = br.readLine();
				st = new StringTokenizer(oneline);
				element = st.nextToken();
				z = Integer.parseInt(st.nextToken());
				if(elementList.contains(element))//if this element is contained,
												//read its asf parameters
				{
					countFound++;
					asfHT.put(element, new ElectronASFParameters( br.readLine() ) );
				}
				else
					br.readLine();//skip parameters
			}
			while(countFound!=elementList.size());

			br.close();
		}
		catch(Exception e)
		{
			System.out.println("ElectronASFTable.dat: " + e);
		}
	}

	public double getASF(String element, double sg)
	{
		double asf=0;
		if( asfHT.containsKey(element) )
		{
			ElectronASFParameters para = asfHT.get(element);
			// Each term divides by exp(b*sg*sg), that is a*e^(-b*sg^2), so at sg = 0 the result is
			// just a1+a2+a3+a4+a5.
			asf = para.a1/Math.exp(para.b1*sg*sg)
					+para.a2/Math.exp(para.b2*sg*sg)
					+para.a3/Math.exp(para.b3*sg*sg)
					+para.a4/Math.exp(para.b4*sg*sg)
					+para.a5/Math.exp(para.b5*sg*sg);
		}
		else
			System.out.println("Warning: cannot get asf parameter for "+element);

		return asf;
	}


	public static void main(String[] args)
	{
		ArrayList<String> elementList = new ArrayList<String>();
		elementList.add("Al");

		ElectronASF sf = new ElectronASF(elementList);
		// sg rises in steps of 0.2 over twenty values, from 0 to 3.8, and half of it is printed as
		// g/2.
		double sg=0;
		for (int i = 0; i < 20; i++) 
		{
			double asf = sf.getASF("Al", sg);
			System.out.println("g/2="+ sg/2 +", fe="+asf);
			sg+=0.2;
		}
	}//main
}
