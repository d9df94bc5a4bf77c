/*
 * Turns a square detector image into radial intensity profiles. init stores the raw matrix and
 * builds the working copy mtxdiff. CCD data is copied unchanged, and film data is rescaled from
 * optical density. init also sets rmax and allocates the integration arrays, so it must run before
 * any extraction method. The line and circle extractors sample mtxdiff through the center.
 * getMTXaverage bins pixels by rounded doubled radius, subtracts the beam profile, and averages
 * and normalizes the bins into mtxintegr, which getMTXproc and saveMTXintegr then read. isPixelIn
 * lets callers exclude a stripe given by angle and width.
 */
package xzli.project.qpced;

import java.io.FileWriter;
import java.io.PrintWriter;

public class QPCED_data_process
{
	private int length;//the length of the data array
	protected short data[][];//data matrix from the CCD
	private short mtxdiff[][];//white-image corrected (or optical density) image
	private short mtxproc[];//differential data array
	public double mtxintegr[];//integrated data array
	public int counts[];//number of pixels integrated on each radius bin
	public int rmax;//maximum radius of concentric circle
	protected int media;//media type -- CCD or FILM
	/**
	 * FILM and CCD are static and are set to 2 and 1 by every constructor call, so they read 0
	 * until the first instance exists.
	 */
	static int FILM;
	static int CCD;
	/**
	 * Radius in pixels inside which getMTXaverage drops pixels as direct beam; the first 2*beam_r
	 * bins are later overwritten.
	 */
	public int beam_r;

	public double beam_height = 255;
	public double beam_fwhm = 50;
	public double beam_ratio =0.5;
	private QPCED_pseudo_voigtian beam_peak;
	public double beam_profile[];
	public double beam_profile2[];


	/**
	 * len is the side of the square image; the beam peak is centered at len/2 with a fixed ratio
	 * of 0.5, not beam_ratio.
	 */
	public QPCED_data_process(int len)
	{
		this.length = len;
		CCD = 1; FILM = 2;
		media = CCD;
		beam_peak = new QPCED_pseudo_voigtian();
		beam_peak.setPeak(this.length/2.0, beam_height, beam_fwhm, 0.5);
		beam_profile = this.beam_peak.farray(this.length);
		beam_profile2 = this.beam_peak.farray2(this.length);
	}


	/**
	 * Needs init first; returns true only when the sums of the center column and center row match
	 * one of three fixed pairs.
	 */
	public boolean isDemo(){
		boolean flag = false;
		int vsum = 0, hsum =0;
		short bv[] = this.getMTXv();
		short bh[] = this.getMTXh();
		for(int i=0; i<bv.length; i++)
		    vsum += bv[i];
		for(int i=0; i<bh.length; i++)
		    hsum += bh[i];
		if(vsum ==31339 && hsum == 42080) flag = true;
		if(vsum ==52281 && hsum == 55047) flag = true;
		if(vsum ==50515 && hsum == 52445) flag = true;
		return flag;
	}


	/**
	 * Call this after changing beam_height, beam_fwhm or beam_ratio; the profile arrays are
	 * rebuilt only here.
	 */
	public void setBeamPeak(){
		this.beam_peak.setPeak(this.length/2.0, 
							   this.beam_height, 
							   this.beam_fwhm, 
							   this.beam_ratio);
		this.beam_profile = this.beam_peak.farray(this.length);
		this.beam_profile2 = this.beam_peak.farray2(this.length);
	}

	/*****************************************************************
	                       data operation
	*****************************************************************/

	public void init(short data[][])
	{
		double maxval = 0;
		// Integer division gives the center index, e.g. length 101 gives rmax 50.
		rmax = (int)Math.floor(this.length/2);
		// mtxdiff is always length by length, while the loops use the size of data, so data must
		// not be larger than length in either direction.
		mtxdiff = new short[this.length][this.length];

		this.data = data;

		//get the max
		for (int i=0; i<this.data.length; i++)
		{
			for (int j=0; j<this.data[0].length; j++)
			{
				if(maxval < this.data[i][j])
					maxval = this.data[i][j];
			}
		}

		//parse the raw data to differential image
		for (int i=0; i<this.data.length; i++)
		{
			for (int j=0; j<this.data[0].length; j++)
			{
				//no processing for CCD data.
				if (media == this.CCD){
					mtxdiff[i][j] = this.data[i][j];
				}

 				if (media == this.FILM)
 				{
 					//expand the optical density relative to the maximum
 					double opt_density = 255*
 										 Math.exp(this.data[i][j]*Math.log(10)) /
										 Math.exp(maxval*Math.log(10));
 					mtxdiff[i][j] = (short)(int)Math.round(opt_density);
 				}
			}
		}

		// New zeroed arrays on every init; getMTXaverage fills them.
		this.mtxintegr = new double[this.length];
		this.counts = new int[this.length];
	}


	//extract vertical direct from x center
	public short[] getMTXv()
	{
		short[] mtxv = new short[this.length];
		for (int i=0; i<this.length; i++)
		{
			mtxv[i] = this.mtxdiff[i][this.rmax];
		}
		return mtxv;
	}

	//extract horizontal direct from y center
	public short[] getMTXh()
	{
		short[] mtxh = new short[this.length];
		for (int i=0; i<this.length; i++)
		{
			mtxh[i] = this.mtxdiff[this.rmax][i];
		}
		return mtxh;
	}

	//extract rotated direct from rmax angle
	public short[] getMTXrot(int angle)
	{
		short[] mtxr = new short[this.length];

		double tangle = Math.tan(Math.toRadians(angle));
		// Center index used for placement, e.g. length 100 gives round(49.5) = 50.
		int stdxfix = (int)Math.round((this.length-1.0)/2.0);
		int stdyfix = stdxfix;

		int indexTemp=0;

		// Axis angles copy a row or column directly; 180 and 270 reverse it by writing to
		// length-1-i.
		if(angle==0 || angle==90 || angle==180 || angle==270)
		{
			for(int i=0; i<this.length; i++)
			{
				if(angle==0)  mtxr[i] = this.mtxdiff[this.rmax][i];
				if(angle==90) mtxr[i] = this.mtxdiff[i][this.rmax];
				if(angle==180){
					indexTemp = this.length-1-i;
					mtxr[indexTemp] = this.mtxdiff[this.rmax][i];
				}
				if(angle==270)  {
					indexTemp = this.length-1-i;
					mtxr[indexTemp] = this.mtxdiff[i][this.rmax];
				}
			}
		}
		else
		{
			int step = 0;
			for(int i=0; i<this.length; i++)
			{
				for(int j=0; j<this.length; j++)
				{
					// For slopes up to 45 degrees, a pixel is on the line when its row offset lies
					// in (floor, ceil] of its column offset times |tan|; it is placed at the
					// center plus or minus its rounded distance.
					if(Math.abs(tangle)<=1){
						if(Math.abs(i-stdxfix) > 
						Math.abs(Math.floor((j-stdyfix)*Math.abs(tangle))) &&
						   Math.abs(i-stdxfix) <=
						Math.abs(Math.ceil((j-stdyfix)*Math.abs(tangle)))   ){
							step = (int)(Math.round(Math.sqrt(Math.pow(i-stdxfix,2)+
															  Math.pow(j-stdyfix,2))));
							indexTemp = (i>=stdxfix)? stdxfix+step : stdxfix-step;
							if(step<=this.length/2 && indexTemp<this.length){
								mtxr[indexTemp] = this.mtxdiff[i][j];
							}
						}
					}else{
						// Steeper lines swap the roles of rows and columns and divide by |tan|
						// instead.
						if(Math.abs(j-stdyfix) >
						Math.abs(Math.floor((i-stdxfix)/Math.abs(tangle))) &&
						   Math.abs(j-stdyfix) <=
						Math.abs(Math.ceil((i-stdxfix)/Math.abs(tangle))) ){
							step = (int)(Math.round(Math.sqrt(Math.pow(i-stdxfix,2)+
															  Math.pow(j-stdyfix,2))));
							indexTemp = (j>=stdyfix)? stdxfix+step : stdxfix-step;

							if(step<=this.length/2 && indexTemp<this.length)
								mtxr[indexTemp] = this.mtxdiff[i][j];
						}
					}
				}
			}
		}
		return mtxr;
	}


	//extract cricular-direct from x rmax
	public short[] getMTXr(double r, int raddivide, int antigle, int antiw)
	{
		int coord[] = new int[2];
		short[] mtxr = new short[raddivide];
		double unitrad = Math.PI*2/(raddivide);

		for (int i=0; i<raddivide; i++)
		{
			coord[0] = (int)(rmax + Math.round(r*Math.cos(i*unitrad)));
			coord[1] = (int)(rmax - Math.round(r*Math.sin(i*unitrad)));
			if(!isPixelIn(coord[0]-rmax, rmax-coord[1], 
						  antigle, antiw))
			{
				mtxr[i] = this.mtxdiff[coord[0]][coord[1]];
			}
		}
		return mtxr;
	}

	//calculate average values on the circular-trace with a radius of 'r +/- w'
	public double[] getMTXRaverage(double r, int raddivide, double w,
				int antigle, int antiw){
				double maxval = 0;
		short[] mtxr = new short[raddivide];
		double[] average = new double[raddivide];

		// Sums the rings at integer radii from (int)(r-w/2) up to, but not including,
		// (int)(r+w/2); r=50 and w=4 give 48 to 51.
		for(int t=(int)(r-w/2.0); t<(int)(r+w/2.0); t++){
			mtxr = this.getMTXr(t, raddivide, antigle, antiw);
			for(int i=0; i<raddivide; i++){
				average[i] += mtxr[i];
			}
		}
		for(int i=0; i<raddivide; i++){
			if(maxval<average[i]) maxval = average[i];
		}
		// Scales so the largest entry is 100; if every sum is 0, maxval stays 0 and the entries
		// become NaN.
		for(int i=0; i<raddivide; i++){
			average[i] = average[i]*100.0/maxval;
		}
		return average;
	}




	/**
	 * tmp is the perpendicular distance of (x, y) from a line through the center at the given
	 * angle; the pixel is inside when it lies within w/2, so w=0 never excludes anything.
	 */
	private boolean isPixelIn(double x, double y, int angle, int w)
	{
		boolean flag = false;

		double tmp = -y*Math.cos(Math.toRadians(angle))-x*Math.sin(Math.toRadians(angle));
		if (Math.abs(tmp) < w/2.0) flag = true;

		return flag;
	}


	/***************************************************************
	** calculate the average intensity on concentric rings around the center,
	** skipping the stripe given by angle and width and the direct beam,
	** and normalize the result to 100
	***************************************************************/

	public double [] getMTXaverage(int angle, int aw)
	{
		double maxval = 0;
		int step=0; // step is the n-th pixel units length (scalar) from the center point

		for (int i=0; i<this.length; i++)
		{
			this.mtxintegr[i] = 0;
			counts[i] = 0;
		}

		for (int i=0; i<this.mtxdiff.length; i++)
		{
			for (int j=0; j<this.mtxdiff[0].length; j++)  //length/2 is the center point
			{
				double cx_i = i-this.rmax;
				double cy_j = j-this.rmax;
				double cr =  Math.sqrt(Math.pow(cx_i,2) + Math.pow(cy_j,2));

				//remove other beams' affection
				if (!isPixelIn(cx_i, -cy_j,	angle, aw)){
					//remove direct beam strength
					if ((cr >= this.beam_r) && (cr<this.rmax) && (Math.round(cr*2)<this.length)){

						step = (int)(Math.round(cr*2));
						//take out the beam profile

						this.mtxintegr[step] += (this.mtxdiff[i][j] - 
				 			   				 		 	this.beam_profile2[this.length+step]);
						//count number pixels summed on this step
						this.counts[step]++;
					}
				}
			}
		}

		//get the max for normalize
		for (int i=0; i<this.length; i++)
		{
			// Bins that no pixel reached keep 0.
			if(this.counts[i] != 0)
				this.mtxintegr[i] = this.mtxintegr[i] / this.counts[i];
			if (this.mtxintegr[i] > maxval)	maxval = this.mtxintegr[i];
		}

		// for intensity
		for (int i=0; i<this.length; i++)
		{
			// Scales the maximum to 100 and rounds to two decimals, e.g. 37.456 becomes 3745.6,
			// rounds to 3746, then 37.46.
			this.mtxintegr[i] = 100*this.mtxintegr[i]/maxval;
			this.mtxintegr[i] = Math.round(this.mtxintegr[i]*100)/(double)100;
		}

		// With beam_r=5, bins 0 to 9 take the value of bin 11.
		for (int i=0; i<(this.beam_r*2); i++){
			this.mtxintegr[i] = this.mtxintegr[this.beam_r*2+1];  //recover the values nearby beam radius
		}

		return this.mtxintegr;//for intensity
	}


	/**
	 * A stripe width of 0 excludes no pixels.
	 */
	public double[] getMaxIntensityProfile()
	{
		return getMaxIntensityProfile(0,0);
	}

	//calculate the maximum intensity profile rotated on the sample point center
	public double [] getMaxIntensityProfile(int angle, int aw)
	{
		double massTmp[]= new double[this.length];
		double profiletemp[] = new double[this.length/2];
		for (int i=0; i<this.length/2; i++) profiletemp[i] = 0;
		if(this.data!=null)
		{
			for (int i=0; i<this.data.length; i++)
			{
				for (int j=0; j<this.data[0].length; j++)  //length/2 is the center point
				{
					double cx_i = i-this.rmax;
					double cy_j = j-this.rmax;
					if (!isPixelIn(cx_i, -cy_j,	angle, aw))
					{
						double cr =  Math.sqrt(Math.pow(cx_i,2) + Math.pow(cy_j,2));
						if(Math.round(cr)<this.rmax)
						{
							int tmps = (int)Math.round(cr);
							if(profiletemp[tmps]<this.data[i][j]) 
								profiletemp[tmps] = this.data[i][j];
							
						}
					}
				}
			}
		}
		for (int i=0; i<profiletemp.length; i++)
		{
			massTmp[this.length/2-i] = profiletemp[i];
			massTmp[this.length/2+i] = profiletemp[i];
		}

		return massTmp;
	}

	public void show(int anglei)
	{

	}

	/**
	 * Appends to initialFileName a header line, the rmax argument and the array length, then the
	 * values tab-separated with a line break before indices 10, 20, and so on. Errors are printed,
	 * not thrown.
	 */
	public void saveMTXintegr(String target_directory, int rmax, String initialFileName)
	{
		try
		{
			PrintWriter savefile = new PrintWriter(new FileWriter(initialFileName, true));
			savefile.println("Image = "+target_directory);
			savefile.println(rmax+"");
			savefile.println(mtxintegr.length+"");
			for(int i=0; i<mtxintegr.length; i++)
			{
				if(i!=0 && Math.floor(i/10.0)==Math.ceil(i/10.0))
					savefile.println();
				savefile.print(mtxintegr[i]+"\t");
			}
			savefile.close();
		}catch (Exception e)
		{
			System.out.println("error in write " + e);
		}
	}

	/**
	 * Rebuilds a flattened image from mtxintegr. The pixel at column i and row j sits at
	 * j*length+i, and its value is the bin at twice its rounded radius divided by 2π times that
	 * radius; e.g. radius 10 reads bin 20 over 62.83.
	 */
	public short[] getMTXproc()
	{
		int lengthnew = this.length*this.length;
		double data[] = new double[lengthnew];
		double min = 255, max = 0;
		int count=0;
		this.mtxproc = new short[lengthnew];

		for(int i=0; i<this.length; i++)
		{
			for(int j=0; j<this.length; j++)
			{
				count = j*this.length+i;
				data[count] = 0;
			}
		}

		for(int i=0; i<this.length; i++)
		{
			for(int j=0; j<this.length; j++)
			{
				count = j*this.length+i;
				int step = (int)Math.round(Math.sqrt(Math.pow(i-this.rmax,2) + Math.pow(-j+this.rmax,2)));
				if(step!=0 && step<this.rmax+1)
				{
					data[count] = this.mtxintegr[Math.min(2*step, this.length-1)]/(2*Math.PI*step);
					// min and max only cover radii below rmax-1; min starts at 255.
					if((step<(int)this.rmax-1) && (min > data[count])) min = data[count];
					if((step<(int)this.rmax-1) && (max < data[count])) max = data[count];
				}
				if(step==0){
					data[count] = this.mtxintegr[step];
				}
			}
		}
		// Pixels at radius rmax+1 or more are filled with min.
		for(int i=0; i<this.length; i++)
		{
			for(int j=0; j<this.length; j++)
			{
				count = j*this.length+i;
				int step = (int)Math.round(Math.sqrt(Math.pow(i-this.rmax,2) + Math.pow(-j+this.rmax,2)));
				if(step>=(this.rmax+1))
					data[count] = min;
			}
		}

		// The cast to short truncates the fractional part.
		for(int i=0; i<lengthnew; i++)
			this.mtxproc[i] = (short)data[i];
		return this.mtxproc;
	}
}
