/*
 * Plots one-dimensional profiles taken from an image onto a canvas with a horizontal baseline at
 * y=190. setData loads the image into the image-data holder and then into the processor. Each
 * setter stores a parameter or curve and repaints; the curve setters also switch drawType, which
 * paintComponent uses to choose what to draw. Type 1 draws red/blue rotated profiles with a beam
 * overlay, type 2 draws a profile against an angle scale, and type 3 draws an integrated profile.
 * Type 0 draws only the baseline, and doClean suppresses every curve.
 */
package xzli.project.qpced;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public class QPCED_show_data extends JComponent{

	 
	 public int width,height;
	
	 public QPCED_image_data imagedata;
	 public QPCED_data_process process;
	 
	 private short drawType;
	 private short markType;
	 
	 /**
	  * m is the number of horizontal samples drawn and rmax is the centre column, so with m=400,
	  * rmax=200 and the default marker radius is 100.
	  */
	 private int m,rmax;
    
	 private short mtxrotB[];
     private short mtxrotR[];
    
     private double mtxintegr[];
     private double mtxradius[];
    
    private int radius;
    
    public boolean doClean = false;
    
    public QPCED_show_data(int width,int height){
    	   this.width = width;
    	   this.height = height;
    	   
    	   imagedata = new QPCED_image_data();
    	   process = new QPCED_data_process(width);
    	   
    	   // Passes the width as the sample count, so each sample maps to one pixel column.
    	   setParameter(width);
    }
    
    /**
     * Also resets drawType and markType to 0, so calling it again hides the current plot until a
     * new curve is set.
     */
    public void setParameter(int m){
           this.m = m;
        
           rmax = this.m/2;
           radius = rmax/2;

           drawType = 0;
           markType = 0;
    }
    
    public void setData(BufferedImage image){
          
           imagedata.init(image);
           // The order matters because the processor is initialised from data1, which init fills
           // from the image.
           process.init(imagedata.data1);
    }
    
    public void setDrawType(short drawType){
           this.drawType = drawType;
           repaint();
    }
    
    public void setMarkType(short markType){
           this.markType = markType;
           repaint();
    }
    
    public void setR(int radius){
           this.radius = radius;
           repaint();
    }
    
    public void setBeamR(int beam_r){
           process.beam_r = beam_r;
           repaint();
    }
    
    public void setBeamHeight(int height){
           process.beam_height = height;
           // Changing height, FWHM or ratio recomputes the beam peak, while changing beam_r alone
           // does not.
           process.setBeamPeak();
           repaint();
    }
    
    public void setBeamFWHM(int fwhm){
           process.beam_fwhm = fwhm;
           process.setBeamPeak();
           repaint();
    }
    
    public void setBeamRatio(double beam_ratio){
           process.beam_ratio = beam_ratio;
           process.setBeamPeak();
           repaint();
    }
    
    public void setMTXrotR(int angle){
           drawType = 1;
           mtxrotR = process.getMTXrot(angle);
           repaint();
    }
    
    public void setMTXrotB(int angle){
           drawType = 1;
           // The blue profile is taken perpendicular to the red one, so an angle of 30 samples at
           // 120.
           mtxrotB = process.getMTXrot(angle+90);
           repaint();
    }
    
    public short[] getMTXrotB(){
    	   return mtxrotB;
    }
    
    public void setMTXRadius(double[] mtxradius){
           drawType = 2;
           this.mtxradius = mtxradius;
           repaint();
    }
    
    public void setMTXIntegr(double[] mtxintegr){
           drawType = 3;
           this.mtxintegr = mtxintegr;
           repaint();
    }
    
    public void paintComponent(Graphics g){
          
           super.paintComponent(g);

           Graphics2D g2D = (Graphics2D) g;
           g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
           g2D.setColor(Color.WHITE);
           g2D.fillRect(0, 0, width, height);
           
           g2D.setColor(Color.BLACK);
           // Curve values are drawn upward from this baseline.
           g2D.drawLine(0,190,width,190);
           
           if(!doClean){
	   	          if(drawType == 1){
	   		             
	   		             g2D.setColor(Color.BLACK);
	   		             g2D.drawLine(rmax,192,rmax,2);
	   		       
	   		             g2D.setColor(Color.RED);
	   		             if(mtxrotR != null){
			   		           for(int i=0;i<m-1;i++){
			   		        	     // Each point is a 1x4 block centred on 190 minus value/2, so
			   		        	     // a value of 100 sits 50 pixels above the baseline; integer
			   		        	     // division drops odd halves.
			   		        	     g2D.fillRect(i, 190-mtxrotR[i]/2-2, 1, 4);
			   		           }
	   		             }
   		             
	   		             g2D.setColor(Color.BLUE);
	   		             if(mtxrotB != null){
			   		           for(int i=0;i<m-1;i++){
			   		        	     g2D.fillRect(i, 190-mtxrotB[i]/2-2, 1, 4);
			   		           }
	   		             }
   		             
		   		         g2D.setColor(Color.GREEN); 
		   		         g2D.drawLine(rmax-radius,this.getHeight()-5,rmax-radius,5);
		   		         g2D.drawLine(rmax+radius,this.getHeight()-5,rmax+radius,5);
		   		         
		   		         if(process.beam_r != 0){
		   		        	 g2D.setColor(Color.BLUE);
		   		             g2D.drawRect(rmax-process.beam_r,2,process.beam_r*2,192);
		   		             for(int i=0;i<m;i++){
		   		            	 // The beam profile is drawn only outside the window from m/2
		   		            	 // minus beam_r to m/2 plus beam_r, which the rectangle above
		   		            	 // outlines.
		   		            	 if(i < m/2 - process.beam_r || i > m/2 + process.beam_r){
		   		                     g2D.fillRect(i,190-(int)(process.beam_profile[i]/2.0)-2, 1, 4);
		   		            	 }
		   		             }
		   		         }
		   		         
	   	          }
   	      
	   	          if(drawType == 2){
	   		             g2D.setColor(Color.BLUE);			   
			   		     for(int i=0;i<m;i++){
			   		    	   // Values are scaled by 1.8, so 100 rises 180 pixels, near the top.
			   		    	   // The array must hold at least m entries before type 2 paints.
			   		    	   int h = (int) (mtxradius[i]*1.8);
			   		    	   g2D.fillRect(i, 190-h-2, 1, 4);
			   		     }
			   
			   		     g2D.setColor(Color.BLACK);
			   		     for(int j=0;j<=18;j++){
			   		    	   // Nineteen labels span 0 to 360 degrees across the width; with a
			   		    	   // width of 360, label j sits at 20j pixels.
			   		    	   int wj = (int) Math.round( j*(width/18.0));
			   		    	   g2D.drawString(20*j+"\u00b0", wj, 175);
			   		     }
			   		     // Draws ticks every 10 degrees here, then shorter ticks every 5 degrees
			   		     // in the next loop.
			   		     for(int j=0;j<=36;j++){
			   		    	   int wj = (int) Math.round( j*(width/36.0));
			   		    	   g2D.drawLine(wj,190,wj,177);
			   		     }
			   		     for(int j=0;j<=72;j++){
			   		    	   int wj = (int) Math.round( j*(width/72.0));
			   		    	   g2D.drawLine(wj,190,wj,180);
			   		     }
	   	          }   
		   	  
	   	          if(drawType == 3){
		   			  g2D.setColor(Color.RED);
		   			  g2D.drawLine(2,192,2,2); 
		   			   
		   			  g2D.setColor(Color.BLUE);
		   			  for(int i=0;i<m;i++){
		   		         // Each point is shifted 2 pixels right to clear the red axis at x=2.
		   		         g2D.fillRect(i+2, 190-((int)(mtxintegr[i]*1.8))-2, 1, 4);
		   			  }  
		  		  }
           
           }
    }
    
}
