/*
 * Parses one line of ten whitespace-separated numbers into the public fields read by
 * ElectronASF.getASF, taking the five a coefficients first and then the five b coefficients; fewer
 * than ten tokens throws NoSuchElementException, and extra tokens are ignored.
 */
package xzli.jecp;

import java.util.StringTokenizer;

public class ElectronASFParameters
{

	public double a1, a2, a3, a4, a5;
	public double b1, b2, b3, b4, b5;
	StringTokenizer stk;

	public ElectronASFParameters(String str)
	{

		stk = new StringTokenizer(str);
		a1 = Double.parseDouble(stk.nextToken());
		a2 = Double.parseDouble(stk.nextToken());
		a3 = Double.parseDouble(stk.nextToken());
		a4 = Double.parseDouble(stk.nextToken());
		a5 = Double.parseDouble(stk.nextToken());
		b1 = Double.parseDouble(stk.nextToken());
		b2 = Double.parseDouble(stk.nextToken());
		b3 = Double.parseDouble(stk.nextToken());
		b4 = Double.parseDouble(stk.nextToken());
		b5 = Double.parseDouble(stk.nextToken());

	}

}
