package xzli.project.qsaed;

import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

// program to fit a function by least squares

public class qsaed_marquardt_ls 
{
	int maxnpts; // maximum number of (x,y) points
	int nterms; // number of parameters
	int param; // use a[] or b[]
	int iteration; // maximum number of iterations 
	int n;
	int nfree;
	int npts; // number of points
	double x[];
	double y[];
	double sigmay[];
	double weight[];
	double yfit[]; // y-fit[i]
	double a[]; // fit parameters
	double sigmaa[]; // uncertainties of fit parameters
	double b[];
	double beta[];
	double c[];
	double finala[]; // final value of a's
	double lastsigmaa[];
	double alpha[][];
	double arry[][];
	double aug[][];
	double deriv[][]; // derivative
	double flambda; // lambda in Marquardt's algorithm
	double chisq; // chi^2
	double chisq1;
	double fchisq;
	double sy; // standard deviation of y
	double delta_chisq; // threshold for the chi^2 change between two consecutive fits
	ArrayList<qsaed_ls_data> dt_list;
	qsaed_gaussian gaussian = new qsaed_gaussian();
	
	/**
	 * Lambda starts small, so the first trial step is close to a Gauss-Newton step.
	 */
	public qsaed_marquardt_ls()
	{
		flambda=0.001;
	}
	
	/**
	 * Must run before any read or fit; arrays hold at most maxnpts points and nterms parameters.
	 */
	public void init(int nterms, int maxnpts)
	{
		this.nterms = nterms;
		this.maxnpts = maxnpts;
		x = new double[this.maxnpts];
		y = new double[this.maxnpts];
		sigmay = new double[this.maxnpts];
		weight = new double[this.maxnpts];
		yfit = new double[this.maxnpts];
		a = new double[this.nterms];
		sigmaa = new double[this.nterms];
		b = new double[this.nterms];
		beta = new double[this.nterms];
		c = new double[this.nterms];
		finala = new double[this.nterms];
		lastsigmaa = new double[this.nterms];
		alpha = new double[this.nterms][this.nterms];
		arry = new double[this.nterms][this.nterms];
		aug = new double[this.nterms][this.nterms*2];
		deriv = new double[this.maxnpts][this.nterms];
	}
	
	// function of the fit
	public double func(int i)
	{
		double w = 0.0;
		// put elements of a in c
		if(param==1)
		{
			for(int j=0;j<nterms;j++)
			{
				c[j] = b[j];
			}
		}
		else
		{
			for(int j=0;j<nterms;j++)
			{
				c[j] = a[j];
			}
		}
		// value of function
		gaussian.position = c[0];
		// c[0..2] are used, so nterms must be at least 3.
		gaussian.height = c[1];
		gaussian.fwhm = c[2];
		return gaussian.fvalue(x[i]);
	}
	
    // read data
	public void readdata(String filename)
	{
		try
		{
			FileReader reader = new FileReader(new File(filename));
			BufferedReader breader = new BufferedReader(reader);
			String aline;
			StringTokenizer atoken;
			int count = 0;
			while((aline = breader.readLine())!=null)
			{
				atoken = new StringTokenizer(aline);
				// Each line needs at least two numeric tokens; more lines than maxnpts overruns
				// the arrays.
				x[count] = Double.parseDouble(atoken.nextToken());
				y[count] = Double.parseDouble(atoken.nextToken());
				sigmay[count] = 1.0;
				// With sigmay fixed at 1 every weight is 1.
				weight[count] = 1.0/Math.pow(sigmay[count], 2.0); // 1/(sigma_y)^2 
				count++;
			}

			npts = count;

			breader.close();
			reader.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
    // read data
	public void readdata(String filename, ArrayList<Point2D> list)
	{
		try
		{
			FileReader reader = new FileReader(new File(filename));
			BufferedReader breader = new BufferedReader(reader);
			String aline;
			StringTokenizer atoken;
			int count = 0;
			while((aline = breader.readLine())!=null)
			{
				atoken = new StringTokenizer(aline);
				double aa = Double.parseDouble(atoken.nextToken());
				double bb = Double.parseDouble(atoken.nextToken());
				list.add(new Point2D.Double(aa, bb));				
				count++;
			}

			npts = count;

			breader.close();
			reader.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
    // print data
	public void print_data()
	{
		System.out.println();
		System.out.println("i,\tx[i],\ty[i],\tsigmay[i],\tfunc(i),\t(y[i]-func(i)");
		for(int i=0 ;i<npts;i++)
		{
			System.out.println(""+i+",\t"+x[i]+",\t"+y[i]+",\t"+sigmay[i]+",\t\t"+func(i)+",\t\t"+(y[i]-func(i)));
		}
	}
	
    // calculate chi^2 and return it
	public double chisquare()
	{
		fchisq = 0.0;
		// Sums over nfree+nterms = n1 points; n1 must exceed nterms so nfree is positive.
		for(int i=0;i<nfree+nterms;i++)
		{
			fchisq = fchisq + weight[i] * Math.pow((y[i]-yfit[i]), 2.0);
		}
		fchisq = fchisq / nfree;
		return fchisq;
	}
	
    // calculate derivatives
	public void calcderivative()
	{
		for(int kterm=0;kterm<nterms;kterm++)
		{
			double value = a[kterm];
			// Forward-difference step scaled to the parameter, e.g. a = 312 gives 0.00312; a zero
			// parameter falls back to 1e-5 so the step is never zero.
			double increment = Math.abs(a[kterm]/100000.0);
			if(increment == 0.0)
			{
				increment = 1.0/100000.0;
			}
			a[kterm] = value + increment;
			for(int i=0;i<npts;i++)
			{
				// yfit must already hold func at the unperturbed a, and param must be 0 so func
				// reads a rather than b.
				deriv[i][kterm] = (func(i)-yfit[i])/increment;
			}
			// Restore the parameter so the next column differentiates about the original point.
			a[kterm] = value;
		}
	}
	
    // calculate matrix inverse
    // determine largest remaining element for pivot
	public void matrixinvert()
	{
		// ik/jk record the pivot row and column of each step so the permutations can be undone
		// afterwards.
		int[] ik = new int[nterms];
		int[] jk = new int[nterms];
		for(int k=0;k<nterms;k++)
		{
			int i = k;
			int j = k;
            double largest = 0.0;
			// Full pivoting: the largest element of the remaining lower-right block is taken; a
			// zero maximum leaves largest at 0 and the divisions below go infinite.
			for(i=k;i<nterms;i++)
			{
				for(j=k;j<nterms;j++)
				{
					if(Math.abs(largest)<=Math.abs(arry[i][j]))
					{
						largest = arry[i][j];
						ik[k] = i;
						jk[k] = j;
					}
				}
			}
			// interchange rows and columns to put the pivot on the diagonal
			i = ik[k];
            if (i > k)
            {
				for(j=0;j<nterms;j++)
				{
					double save = arry[k][j];
					arry[k][j] = arry[i][j];
					// Swaps negate one side; the undo loop negates back, so both steps must change
					// together.
					arry[i][j] = -1.0*save;
				}
            }
			j = jk[k];
			if(j>k)
			{
				for(i=0;i<nterms;i++)
				{
					double save = arry[i][k];
					arry[i][k] = arry[i][j];
					arry[i][j] = -1.0*save;
				}
			}
			// divide column by minus pivot (value of pivot element is "largest")
			for(i=0;i<nterms;i++)
			{
				if(i!=k)
				{
					arry[i][k] = -1.0 * arry[i][k]/largest;
				}
			}
			// reduce matrix
			for(i=0;i<nterms;i++)
			{
				for(j=0;j<nterms;j++)
				{
					if (j != k && i != k)
					{
						arry[i][j] = arry[i][j] + arry[i][k] * arry[k][j];
					}
				}
			}
			// divide row by pivot
			for(j=0;j<nterms;j++)
			{
				if(j!=k)
				{
					arry[k][j] = arry[k][j]/largest;
				}
			}
            // replace pivot by reciprocal
			arry[k][k] = 1.0/largest;
		}
		// end of main loop
		// interchange rows and columns to undo permutations
		for(int k=nterms-1;k>-1;k--)
		{
			int i, j;
			i = ik[k];
			if(i>k)
			{
				for(j=0;j<nterms;j++)
				{
					double save = arry[j][k];
					arry[j][k] = -1.0*arry[j][i];
					arry[j][i] = save;
				}
			}
			j = jk[k];
			if(j>k)
			{
				for(i=0;i<nterms;i++)
				{
					double save = arry[k][i];
					arry[k][i] = -1.0*arry[j][i];
					arry[j][i] = save;
				}
			}
		}
	}	
	
    // Curve fitting using Marquardt Nonlinear Least Squares algorithm
	public void curvefit(int n1)
	{
		// Degrees of freedom for the reduced chi^2 in chisquare().
		nfree = n1-nterms;
		int j, k;
		// initialize
		for(j=0;j<nterms;j++)
		{
			beta[j] = 0.0;
			b[j] = beta[j];
			for(k=0;k<=j;k++)
			{
				alpha[j][k] = 0.0;
			}
		}
        // param 0 makes func use the current a for yfit and the derivatives.
        param  = 0; 
        for(j=0;j<n1;j++)
        {
        	yfit[j] = func(j);
        }
        chisq1 = chisquare();
        calcderivative();
        
        // summation loop over data points
        for(j=0;j<n1;j++)
        {
        	for(k=0;k<nterms;k++)
            {
        		beta[k] = beta[k] + weight[j] * (y[j] - yfit[j]) * deriv[j][k];
        		int l;
        		// Only the lower triangle is accumulated; the loop below mirrors it to make alpha
        		// symmetric.
        		for(l=0;l<=k;l++)
        		{
        			alpha[k][l] = alpha[k][l] + weight[j] * deriv[j][k] * deriv[j][l];
        		}
            }
    	}
        
        for(j=0;j<nterms;j++)
        {
        	int l;
        	for(l=0;l<=j;l++)
        	{
        		alpha[l][j] = alpha[j][l];
        	}
        }
        
        int iter = 0;
  
        // Marquardt's plan
        // repeat with growing lambda until chi^2 does not increase
        while(true)
        {
        	param = 1;
        	int j1, k1;
        	for(j1=0;j1<nterms;j1++)
        	{
        		for(k1=0;k1<nterms;k1++)
        		{
        			// Scales alpha to unit diagonal so lambda adds to a diagonal of 1; needs every
        			// alpha[j][j] positive.
        			arry[j1][k1] = alpha[j1][k1]/Math.sqrt(alpha[j1][j1] * alpha[k1][k1]);
        		}
        		arry[j1][j1] = 1.0 + flambda;
        	}

        	matrixinvert();
        	// Matrix solution completed
        	// Solve for increments b[j] and form trial parameter set b.
        	for(j1=0;j1<nterms;j1++)
        	{
        		b[j1] = a[j1];
        		for(k1=0;k1<nterms;k1++)
        		{  
        			// Undoes the scaling: the step is the inverse of the scaled matrix times beta,
        			// divided by sqrt(alpha_jj alpha_kk).
        			b[j1] = b[j1] + beta[k1]*arry[j1][k1] / (Math.sqrt(alpha[j1][j1]*alpha[k1][k1]));        			
        		}
        	}
        	// evaluate the fit with the trial parameters
        	for(j1=0; j1<n1; j1++)
        	{
        		yfit[j1] = func(j1);
        	}
        	fchisq = chisquare();
        	// check this iteration
        	if (fchisq>chisq1)
        	{
        		// Raise lambda tenfold and retry from the same a; the loop repeats until a trial
        		// does not raise chi^2.
        		flambda = flambda*10.0;
        	}
        	else
        	{
        		break;
        	}
        	iter = iter + 1;
        } // end of check this Marquardt iteration
        // final set of parameters
        for(int j1=0;j1<nterms;j1++)
        {
        	a[j1] = b[j1];
        	// Taken from the inverse that still includes lambda on the diagonal.
        	sigmaa[j1] = Math.sqrt(arry[j1][j1]/alpha[j1][j1]);
        }
        // Lambda carries over to the next call; e.g. 0.001 rejected twice becomes 0.1, then 0.01
        // here.
        flambda = flambda/10.0;
 }

   // display results
	public void display()
	{
		int i;
		for(i=0;i<nterms;i++)
		{
			finala[i] = a[i];
			System.out.println("a["+i+"] = "+a[i]);
		}
		sy = Math.sqrt(fchisq);
		System.out.println("standard deviation of y = "+sy);
	}
    
    // Jackknife algorithm
    // find the uncertainties sigmaa of the parameters a
    // uses the Jackknife algorithm
	public void uncertainties()
	{
		// Column j holds the parameters fitted with point j left out.
		double[][] atmp = new double[nterms][maxnpts]; 
		double[] aaverage = new double[nterms]; // mean values of a's
		double criterion = 0.0001; // tolerance for the change of sigmaa between passes
		boolean notresolved = true;
		int imax = 50;
		int i = 0;
		while(true)
		{
			int j, k;

			notresolved = false;
			i = i + 1;

			for(j=0;j<npts;j++)
			{
				jackknifedata(j);
				// iteration+1 fits on the reduced set, each starting from the a left by the
				// previous fit.
				for(k=0;k<=iteration;k++)
				{
					curvefit(npts-1);
				}
				for(k=0;k<nterms;k++)
				{
					atmp[k][j] = a[k]; // assign values of ak to atmp[k][j]
				}
			}  
				// calculate mean values of a's
				for(j=0;j<nterms;j++)
				{
					aaverage[j]=0.0;
				}
		        for(j=0;j<nterms;j++)
	    		{
	    			for(k=0;k<npts;k++)
	    			{
	    				aaverage[j] = aaverage[j] + atmp[j][k];
	    			}
	    			aaverage[j] = aaverage[j] / npts;
		    	} // done calculating averages
	
		        // calculate (unbiased) standard deviations sigmaa of the a's
		        for(j=0;j<nterms;j++)
		        {
		        	sigmaa[j] = 0.0;
		        }
		        for(j=0;j<nterms; j++)
			    {
					for(k=0;k<npts;k++)
					{
						sigmaa[j] = sigmaa[j] + (atmp[j][k]-aaverage[j])
						                        * (atmp[j][k]-aaverage[j]);
					}
					// Jackknife variance carries (n-1)/n, e.g. npts = 10 gives 0.9 times the sum
					// of squares.
					sigmaa[j] = Math.sqrt((npts-1)*sigmaa[j]/npts);
					// lastsigmaa starts at zero, so the first pass ends the loop only if every
					// sigmaa is within the criterion of zero.
					if(Math.abs(lastsigmaa[j]-sigmaa[j])>criterion)
					{
						notresolved = true;
					}
		    	    lastsigmaa[j] = sigmaa[j];
		        } // done calcuating sigmaa's
		        // stop after a pass that changed no sigmaa by more than the criterion, or in pass imax
		        if(i >= imax || !notresolved)
		        {
		        	break;
		        }
		    } // end of iteration loop
	}
	
    // Jackknife algorithm
	// jack knife data points for uncertainty estimation
	public void jackknifedata(int n1)
	{
		// Copies dt_list minus entry n1: entries from n1 on shift down one, leaving size-1 points.
		for(int j=0;j<dt_list.size()-1;j++)
		{
			qsaed_ls_data v = dt_list.get(j);
			x[j] = v.x;
			y[j] = v.y;
			weight[j] = v.weight;
			// Replace j = n1 data point.
			if(j>=n1)
			{
				v = dt_list.get(j+1);
				x[j] = v.x;
				y[j] = v.y;
				weight[j] = v.weight;
			}
		} // end of replacement loop
	}
	
    // Jackknife algorithm
    // find the uncertainties sigmaa of the parameters a
    // uses the Jackknife algorithm
	public void uncertainties(String infile)
	{
		double[][] atmp = new double[nterms][maxnpts]; 
		double[] aaverage = new double[nterms]; // mean values of a's
		double criterion = 0.0001; // tolerance for the change of sigmaa between passes
		boolean notresolved = true;
		int imax = 50;
		int i = 0;
		while(true)
		{
			int j, k;

			notresolved = false;
			i = i + 1;

			for(j=0;j<npts;j++)
			{
				jackknifedata(infile, j);
				for(k=0;k<=iteration;k++)
				{
					curvefit(npts-1);
				}
				for(k=0;k<nterms;k++)
				{
					atmp[k][j] = a[k]; // assign values of ak to atmp[k][j]
				}
			}  
				// calculate mean values of a's
				for(j=0;j<nterms;j++)
				{
					aaverage[j]=0.0;
				}
		        for(j=0;j<nterms;j++)
	    		{
	    			for(k=0;k<npts;k++)
	    			{
	    				aaverage[j] = aaverage[j] + atmp[j][k];
	    			}
	    			aaverage[j] = aaverage[j] / npts;
		    	} // done calculating averages
	
		        // calculate (unbiased) standard deviations sigmaa of the a's
		        for(j=0;j<nterms;j++)
		        {
		        	sigmaa[j] = 0.0;
		        }
		        for(j=0;j<nterms; j++)
			    {
					for(k=0;k<npts;k++)
					{
						sigmaa[j] = sigmaa[j] + (atmp[j][k]-aaverage[j])
						                        * (atmp[j][k]-aaverage[j]);
					}
					sigmaa[j] = Math.sqrt((npts-1)*sigmaa[j]/npts);
					if(Math.abs(lastsigmaa[j]-sigmaa[j])>criterion)
					{
						notresolved = true;
					}
		    	    lastsigmaa[j] = sigmaa[j];
		        } // done calcuating sigmaa's
		        // stop after a pass that changed no sigmaa by more than the criterion, or in pass imax
		        if(i >= imax || !notresolved)
		        {
		        	break;
		        }
		    } // end of iteration loop
		for(int p=0;p<nterms;p++)
		{
			System.out.println("sigmaa["+p+"]="+lastsigmaa[p]);
		}
	}
	
    // Jackknife algorithm
	// jackknife data points for uncertainty estimation
	public void jackknifedata(String infile, int n1)
	{
		// read data
		try
		{
			FileReader reader = new FileReader(new File(infile));
			BufferedReader breader = new BufferedReader(reader);
			String aline;
			StringTokenizer atoken;
			int count = 0;
			while((aline = breader.readLine())!=null)
			{
				atoken = new StringTokenizer(aline);
				x[count] = Double.parseDouble(atoken.nextToken());
				y[count] = Double.parseDouble(atoken.nextToken());
				sigmay[count] = 1.0;
				weight[count] = 1.0/Math.pow(sigmay[count], 2.0); // 1/(sigma_y)^2 
				count++;
			}

			// npts becomes the size of the reduced set, one less than the lines read.
			npts = count - 1;

			breader.close();
			reader.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		for(int j=0;j<npts-1;j++)
		{
			// Replace j = n1 data point.
			if(j>=n1)
			{
				x[j] = x[j+1];
				y[j] = y[j+1];
				weight[j] = weight[j+1];
			}
		} // end of replacement loop
	}
	
	// run the Marquardt algorithm
	public int run()
	{
		int counter = 0;
		
		for(int i=0;i<iteration;i++)
		{
			curvefit(npts);
			// Change in chi^2 across one curvefit call; stop once it is below delta_chisq.
			double diff = fchisq-chisq1;
			if(Math.abs(diff)<delta_chisq)
			{
				break;
			}
			// Counts only the calls that did not meet the chi^2 threshold.
			counter=counter+1;
		}
		return counter;
	}
	
	public double[] gaussian_bell(ArrayList<Point2D> pts, double center, double height)
	{
		// Reallocates all arrays, so values from any earlier fit are lost.
		init(3, pts.size());
		for(int i=0;i<pts.size();i++)
		{
			Point2D p = pts.get(i);
			x[i] = p.getX();
			y[i] = p.getY();
			sigmay[i] = 1.0;
			weight[i] = 1.0;
		}

		a[0] = center;
		a[1] = height;
		// Integer division: 100 points give an initial width of 33.
		a[2] = pts.size()/3;
		iteration = 30;
		delta_chisq = 0.0001;
		npts = pts.size();

		run();
		
		// Returns the object's own parameter array, which later fits on this object overwrite.
		return a; // return fitted Gaussian parameters
	}
	
	public static void main(String[] args)
	{
		ArrayList<Point2D> pts = new ArrayList<Point2D>();
		qsaed_marquardt_ls mq = new qsaed_marquardt_ls();
		// npts is set here but x and y stay empty; gaussian_bell copies the points in.
		mq.readdata("xydata2.txt", pts);
		mq.gaussian_bell(pts, 312, 200);
	}
}
