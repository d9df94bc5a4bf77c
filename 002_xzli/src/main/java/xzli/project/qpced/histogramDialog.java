/*
 * Shows a grey-level histogram of the pattern's display image and lets the user stretch its
 * contrast between two cutoffs chosen on a range slider. setHistogram must run first: it snapshots
 * band 0 of the display image into pixel and fills the 256 bins, scaled to a peak of 100. The
 * slider listener stores the cutoffs and repaints, and the drawing panel plots the bins with red
 * cutoff markers. Process or Restore then write either a stretched copy or the snapshot back
 * through the shared process object, and refresh the pattern and its viewer's data panel.
 */
package xzli.project.qpced;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Line2D;
import java.awt.image.Raster;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rangeslider.RangeSlider;

public class histogramDialog extends JDialog{
	int w;
	int h;
	/**
	 * Snapshot of the display image's first band, taken by setHistogram; Process and Restore both
	 * start from it, so repeated Process clicks do not compound.
	 */
	int [][]pixel;
	/**
	 * Output buffer for the stretched image handed to setDisplayImage.
	 */
	int [][]temp;
	Raster raster;
    QPCED_show_pattern pattern;
    QPCED_image_process process;
    Boolean bool_direct=true;
    
    /**
     * Bin heights after scaling so the tallest bin is 100, which fits inside the 120-pixel plot
     * box.
     */
    double []histogram = new double[256];
    
    /**
     * Lower and upper cutoffs from the slider; the defaults 0 and 255 map each pixel to itself.
     */
    int rangeSliderValue1 = 0;
    int rangeSliderValue2 = 255;

	private RangeSlider rangeSlider;
    JButton restoreJBT;
    JButton applyJBT;
 	private static URL getResource(String path) {
    	return histogramDialog.class.getResource(path);
    }
	
    public histogramDialog(JFrame frame, QPCED_show_pattern pattern) {
         super(frame);         
         this.setTitle("Histogram & Contrast Adjustment");
         Image icon_image=new ImageIcon(getResource("qpced.png")).getImage();
 		 this.setIconImage(icon_image);
         this.setSize(new Dimension(320, 240));
         this.setLocationRelativeTo(null);
         this.setVisible(false);
         this.pattern=pattern;
         process=this.pattern.process;        
         getContentPane().add(createPanel(pattern));   
         // Closing only hides the dialog, so its snapshot and slider state survive until it is
         // shown again.
         this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
 	     this.addWindowListener(new WindowAdapter() {
 	 		    public void windowClosing(WindowEvent e) {
   		           setVisible(false);
 		 		}          	      
 		});

    }
    private void infoDialog(JFrame frame){
    	JOptionPane.showMessageDialog(frame,
    			"uncheck the Histogram box",
    		    "INFO",
    		    JOptionPane.INFORMATION_MESSAGE);
    }
       
    /**
     * Every sample is used as a bin index, so band 0 must hold values from 0 to 255.
     */
    public void setHistogram(){
        w=this.process.displayImage.getWidth();
		h=this.process.displayImage.getHeight();	
		pixel=new int[w][h];
		temp=new int[w][h];
		raster= this.process.displayImage.getRaster();
		for(int x=0;x<w;x++)
		for(int y=0;y<h;y++){    	                   
           pixel[x][y]=raster.getSample(x,y,0);
		}

     	// Starting at 1 keeps the scaling division defined when every bin is zero.
     	double maxcount=1;  
     	int value=0;
		
		for(int i=0;i<256;i++)
				histogram[i]=0;
		if(this.process.displayImage!=null){
            for(int x=0;x<w;x++)
	    	for(int y=0;y<h;y++){
					        temp[x][y]=pixel[x][y];
					        value=(int)temp[x][y];
				            histogram[value]++;				
		     }
	    }
		for(int i=0;i<256;i++)
             maxcount=Math.max(maxcount,histogram[i]);
		// Example: bins of 40 and 10 with a peak of 40 become 100 and 25.
		for(int i=0;i<256;i++)
			 histogram[i]=100*histogram[i]/maxcount;

	}


	private JPanel createPanel(QPCED_show_pattern pattern)
	{       

		        JPanel panel=new JPanel();   
		        panel.setLayout(new BorderLayout());
		        JPanel panel1=new JPanel();
	 
				rangeSlider = new RangeSlider();
				rangeSlider.setPreferredSize(new Dimension(256, rangeSlider.getPreferredSize().height));

		        rangeSlider.setMinimum(0);
		        rangeSlider.setMaximum(255);
		        rangeSlider.setValue(0);
		        rangeSlider.setUpperValue(255);
		        // add change listener
		        rangeSlider.addChangeListener(new ChangeListener() {

		            public void stateChanged(ChangeEvent e) {
		                RangeSlider slider = (RangeSlider) e.getSource();                 
		                // Only the stored cutoffs change here; the image is untouched until
		                // Process is clicked.
		                rangeSliderValue1= slider.getValue(); 
		                rangeSliderValue2= slider.getUpperValue();                 
		                histogramDialog.this.repaint();
		            }
		        });		       
		        panel1.add(rangeSlider);  
		       
				JPanel panel2 = new JPanel();
				panel2.setLayout(new GridLayout(1, 1));
				panel2.add(new JPanel(){
			        @Override
					public void paintComponent(Graphics g) {
			            super.paintComponent(g);
			            Graphics2D g2 = (Graphics2D) g;

			            // The 258-pixel box leaves one pixel either side of the 256 bins, hence
			            // the +1 on each x, and is centred in the panel.
			            int width = 258;
			            int height=120;
			           			            
			            g2.setColor(Color.blue);
			            g2.setStroke(new BasicStroke(1f));
		                for (int i = 0; i < 256; i++) {
		        			// Each bar rises from the box's bottom edge by its bin's scaled
		        			// height.
		        			g2.draw(new Line2D.Double((getWidth() - width) / 2 + i + 1,
		        					(getHeight() + height) / 2 - histogram[i],
		        					(getWidth() - width) / 2 + i + 1,
		        					(getHeight() + height) / 2));		                   
		                } 
		                
		                
		            	// Cutoff markers use the same x mapping as the bars, so each sits on the
		            	// bin of its slider value.
		            	Line2D lineA = new Line2D.Double((getWidth() - width) / 2 + rangeSliderValue1 + 1,
	        					(getHeight() - height) / 2,
	        					(getWidth() - width) / 2 + rangeSliderValue1 + 1,
		        				(getHeight() + height) / 2);
		               
		        		Line2D lineB = new Line2D.Double((getWidth() - width) / 2 + rangeSliderValue2 + 1,
		        				(getHeight() - height) / 2,
		        				(getWidth() - width) / 2 + rangeSliderValue2 + 1,
		        				(getHeight() + height) / 2);
		        		
		        		
		                g2.setColor(Color.red);
		                g2.setStroke(new BasicStroke(1f));
		                g2.draw(lineA);
		                g2.draw(lineB);

		        
						Rectangle boundary = new Rectangle(
								(getWidth() - width) / 2, (getHeight() - height) / 2, width, height);
			            g2.setColor(Color.black);
			            g2.setStroke(new BasicStroke(2f));
			            g2.draw(boundary);
			            
			        }					  
			    });					          
		        JPanel panel3=new JPanel();		
                restoreJBT=new JButton("Restore");
				restoreJBT.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e)
					{
						// Puts the slider back to full range and writes the untouched snapshot
						// back, then refreshes the same views as Process.
						rangeSlider.setValue(0);  
						rangeSlider.setUpperValue(255);
						histogramDialog.this.pattern.process.setDisplayImage(pixel);
						histogramDialog.this.pattern.repaint();
				        // The data panel is reloaded from the process's loadImage and given the
				        // pattern's azimuth through setMTXrotB and setMTXrotR before repainting.
				        histogramDialog.this.pattern.viewer.dataPanel.setData(
				            		histogramDialog.this.process.loadImage);
				        histogramDialog.this.pattern.viewer.dataPanel.setMTXrotB(histogramDialog.this.pattern.azimuth);
				            histogramDialog.this.pattern.viewer.dataPanel.setMTXrotR(histogramDialog.this.pattern.azimuth);
				            histogramDialog.this.pattern.viewer.dataPanel.repaint();
				        
				   }
				});
				
			    applyJBT=new JButton("Process");
				applyJBT.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e)
					{ 					    
		    	        if(pixel!=null){
			    	        for(int x=0;x<w;x++)
				    	    for(int y=0;y<h;y++)
				    	     {
				    	    	 
				    	           // Linear stretch mapping the lower cutoff to 0 and the upper to
				    	           // 255; with cutoffs 50 and 150 a pixel of 100 becomes
				    	           // round(50*255/100) = 128, and a pixel of 30 gives -51, which
				    	           // is clamped to 0.
				    	           temp[x][y]=(int)Math.round((pixel[x][y]-rangeSliderValue1)*255.0/(rangeSliderValue2-rangeSliderValue1));
				    	           if(temp[x][y]>255)	temp[x][y]=255;
				    	           if(temp[x][y]<0)     temp[x][y]=0;
				               }
		    	        }
		    	        histogramDialog.this.pattern.process.setDisplayImage(temp);
		    	        histogramDialog.this.pattern.repaint();	
				        histogramDialog.this.pattern.viewer.dataPanel.setData(
				        		histogramDialog.this.process.loadImage);
				        histogramDialog.this.pattern.viewer.dataPanel.setMTXrotB(histogramDialog.this.pattern.azimuth);
				        histogramDialog.this.pattern.viewer.dataPanel.setMTXrotR(histogramDialog.this.pattern.azimuth);
		    	        histogramDialog.this.pattern.viewer.dataPanel.repaint();
				    }
				});
				
				panel3.add(restoreJBT);
				panel3.add(applyJBT);
				panel.add(panel1, BorderLayout.NORTH);
				panel.add(panel2, BorderLayout.CENTER);
				panel.add(panel3, BorderLayout.SOUTH);

		return panel;
	}  

	/**
	 * Builds a GUI, viewer and pattern only to show the dialog on its own; setHistogram is not
	 * called here.
	 */
	public static void main(String[] args) {
	    QPCED_GUI gui= new QPCED_GUI();  
	    QPCED_viewer viewer= new QPCED_viewer(gui,0,0,400,200);   
		QPCED_show_pattern pattern= new QPCED_show_pattern(800, viewer);
		histogramDialog dialog= new histogramDialog(gui, pattern);
	    dialog.setVisible(true);
	}

}
