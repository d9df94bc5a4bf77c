/*
 * Swing component that plots one of three profile kinds upward from a baseline at y=190, one pixel
 * column per sample. setData passes an image through QPCED_image_data into the shared
 * QPCED_data_process; the setMTX* methods fetch or receive arrays and choose the draw mode, and
 * the beam setters write into that process object, each one triggering a repaint.
 */
package xzli.project.qpced;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public class QPCED_show_data_component
  extends JComponent
{
  public int width;
  public int height;
  public QPCED_image_data imagedata;
  public QPCED_data_process process;

  private short drawType;      // 1=ring textures 2=azimuth variation 3=ring integral
  private short markType;

  public int m;
  public int rmax; // range of profile, rmax=m/2
  private short[] mtxrotB; // texture along ring B
  private short[] mtxrotR; // texture along ring R
  public double[] mtxintegr; // texture along ring integral
  public double[] mtxradius; //  azimuth variation along ring R
  private int r;
  public boolean doClean = false;

// constructor
  public QPCED_show_data_component(int width, int height)
  {
    this.width=width;
    this.height=height;
    imagedata = new QPCED_image_data();
    process = new QPCED_data_process(width);  
    setParameter(width);	
  }
    
  /**
   * Also resets drawType and markType to 0, so only the baseline is drawn until a mode is chosen;
   * for m=605, rmax is 302 and r starts at 151.
   */
  public void setParameter(int mm)
  {
    m = mm;
    rmax = m/2;
    r=rmax/2; // half of rmax
	
    drawType = 0;
    markType = 0;
  }

  public void setData(BufferedImage image)
  {
    // imagedata must be initialized first because process reads its data1 array.
    imagedata.init(image);
    process.init(imagedata.data1);
  }

  public void setDrawType(short type)
  {
    drawType = type;
    repaint();
  }

  public void setMarkType(short type)
  {
    markType = type;
    repaint();
  }
  
  public void setR(int r)
  {
    this.r = r;
    repaint();
  }

  public void setBeamR(int beam_r)
  {
    process.beam_r = beam_r;
    repaint();
   }
	
  /**
   * Unlike setBeamR, the height, FWHM and ratio setters also call setBeamPeak on process before
   * repainting.
   */
  public void setBeamHeight(int new_value)
  {
    process.beam_height = new_value;
    process.setBeamPeak();
    repaint();
  }
	
  public void setBeamFWHM(int new_value)
  {
    process.beam_fwhm = new_value;
    process.setBeamPeak();
    repaint();
  }
	
  public void setBeamRatio(double new_value)
  {
    process.beam_ratio = new_value;
    process.setBeamPeak();
    repaint();
  }

  public void setMTXrotR(int deg)
  {
    drawType = 1;
    this.mtxrotR = process.getMTXrot(deg);
    repaint();
  }
  
  public void setMTXrotB(int deg)
  {
    drawType = 1;
    // Ring B is read 90 degrees from the angle passed, so a deg of 30 takes the profile at 120.
    this.mtxrotB = process.getMTXrot(deg+90);
    repaint();
  }
  
  public short[] getMTXrotB()
  {
    return mtxrotB;
  }
  
  public void setMTXRadius(double[] mtxradius)
  {
    drawType = 2;
    this.mtxradius = mtxradius;
    repaint();
  }

  public void setMTXIntegr(double[] mtxintegr)
  {
    drawType = 3;
    this.mtxintegr = mtxintegr;
    repaint();
  }	
	
  public void paintComponent(Graphics gc) 
  {    
    super.paintComponent(gc);
    Graphics2D g = (Graphics2D)gc;
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    
    g.setColor(Color.WHITE);
    g.fillRect(0,0,width,height);
    g.setColor(Color.BLACK);
    g.drawLine(0,190,width,190); 
    // With doClean set, only the white background and the baseline are drawn.
    if(doClean)return;

    if(drawType==1)
    {
	  g.setColor(Color.BLACK);	
      g.drawLine(rmax,192,rmax,2); // middle axis line
      g.setColor(Color.RED);
	  if(mtxrotR!=null)
      for(int i=0; i<m-1; i++)
        g.fillRect(i,190-mtxrotR[i]/2-2,1,4);
      g.setColor(Color.BLUE);
	  if(mtxrotB!=null)
      for(int i=0; i<m-1; i++)
        g.fillRect(i,190-mtxrotB[i]/2-2,1,4);
	  // scissor line display 
      g.setColor(Color.GREEN);
	  // The green verticals sit at rmax±r, for example at 151 and 453 when rmax=302 and r=151.
	  g.drawLine(rmax-r,getHeight()-5,rmax-r,5);  
	  g.drawLine(rmax+r,getHeight()-5,rmax+r,5); 

	  if(process.beam_r!=0)
	  {
		g.setColor(Color.BLUE);
		g.drawRect(rmax-process.beam_r,2,process.beam_r*2,192);
	    for(int i=0; i<m; i++)
		{
		  // Beam profile points appear only outside the blue box spanning m/2±beam_r.
		  if(i<m/2-process.beam_r||i>m/2+process.beam_r)
		g.fillRect(i,190-(int)(process.beam_profile[i]/2)-2,1,4);  
		}
	  }
	  
    }
    if(drawType==2)
	{
      g.setColor(Color.BLUE);
      for(int i=0; i<m; i++)
        g.fillRect(i,190-(int)(mtxradius[i]*1.8)-2,1,4);
	  g.setColor(Color.BLACK);	
	// The axis covers 0 to 360 degrees with 19 labels every 20 degrees, longer ticks every 10 and
	// shorter ones every 5; at width 605 the labels are about 33.6 pixels apart.
	for(int i=0, xscan=0; i<=18; i++)
	{
      xscan = (int)Math.round(i * (width / 18.0) );
	  g.drawString(""+20*i+"\u00b0",xscan,175);
    }  
    for(int i=0, xscan=0; i<=36; i++)
	{
      xscan = (int)Math.round(i * (width / 36.0) );
	  g.drawLine(xscan,190,xscan,177); 
    }
    for(int i=0, xscan=0; i<=72; i++)
	{
      xscan = (int)Math.round(i * (width / 72.0) );
	  g.drawLine(xscan,190,xscan,180);  
    }  	 
	}
        
    if(drawType==3)
	{
      g.setColor(Color.RED);
	  g.drawLine(2,192,2,2);
      g.setColor(Color.BLUE);
      for(int i=0; i<m; i++)
        g.fillRect(i+2,190-(int)(mtxintegr[i]*1.8)-2,1,4);
	}

  }
	

  /**
   * Calls paintComponent directly on an offscreen RGB image of the stored size, so the current
   * plot can be captured without the component being on screen.
   */
  public BufferedImage toBufferedImage() 
  {
    BufferedImage bi = new BufferedImage( width,height,BufferedImage.TYPE_INT_RGB );  
    Graphics2D g = bi.createGraphics();
    paintComponent(g);
    g.dispose();
    return bi;
  }
}
