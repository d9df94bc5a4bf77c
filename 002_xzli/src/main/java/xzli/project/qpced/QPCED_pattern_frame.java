/*
 * Sets up and runs the diffraction pattern display. The constructor sizes a fixed-size window from
 * the screen and makes the JVM exit when it is closed. main loads an image, passes it through
 * QPCED_image_process, shows the result in a QPCED_show_pattern inside this frame, and then hands
 * its gray data to QPCED_data_process. The same size value, 501, is given to all three processing
 * objects.
 */
package xzli.project.qpced;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.JFrame;

public class QPCED_pattern_frame extends JFrame{
	protected int width;
	protected int height;
	
	public QPCED_pattern_frame(){
		super("QPCED: Diffraction Pattern");
		setResizable(false);
		
		Dimension dim=Toolkit.getDefaultToolkit().getScreenSize();
		width = (int) dim.getWidth();
		// The 30 pixels leave room below the window. The frame is (height - 30) wide and height
		// tall, centered across the screen: on a 1920x1080 screen it is 1020x1050 at x = (1920 -
		// 1020) / 2 = 450.
		height = (int) dim.getHeight() - 30;
		this.setSize(height - 30, height);
		this.setLocation((width - height + 30)/2, 0);
		this.setVisible(true);
		this.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent event){
				// Closing the window ends the whole program, not just this frame.
				System.exit(0);
			}
		});
	}

	public static void main( String[] args ){
		
		
		BufferedImage bufferedImage;
		short[][] uchararray;
		PlanarImage imageinput;

		// The file name is relative, so it is looked up in the working directory.
		imageinput = (PlanarImage) JAI.create("fileload", "al100cm.jpg");
		bufferedImage = imageinput.getAsBufferedImage();
		QPCED_image_process process = new QPCED_image_process(501);
		process.setBufferedImage(bufferedImage);
		process.setSquareImage(100, 100);	
		BufferedImage image = process.getFinalImage();
		
		
		
		QPCED_show_pattern showPattern = new QPCED_show_pattern(501);
		showPattern.setInitImage(image);
		// The frame is already visible here, so repaint is called after the panel is added.
		QPCED_pattern_frame dpf = new QPCED_pattern_frame();
		dpf.getContentPane().add(showPattern);
		dpf.repaint();
		
		QPCED_image_data imagedata = new QPCED_image_data();
		imagedata.init(image);
		uchararray = imagedata.convertGrayImageData();
		QPCED_data_process dataprocess = new QPCED_data_process(501);
		dataprocess.init(uchararray); 
		
		
		
	}

}
