/*
 * Shows a given fftDisplayPanel in the center of a separate top-level frame titled for FFT and
 * inverse FFT. Closing only hides the frame, so it can be shown again with the same panel.
 * adjustSize fits the window to the panel's image at its current zoom, using the same rule as the
 * dialog version.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class fftDisplayFrame extends JFrame{
	JPanel panel;
	fftDisplayPanel displayPanel;
	Boolean bool_direct;
	Boolean bool_recipr;

	public fftDisplayFrame(fftDisplayPanel fftPanel){
		super("FFT and Inv-FFT");
		setIconImage(new ImageIcon(getResource("emipa24.png")).getImage());
		// No size has been set yet, so the frame is centered as a 0x0 window and getHeight returns
		// 0; the result is a point 300 pixels right of the screen center with no vertical shift.
		setLocationRelativeTo(null);
		Point curloc = this.getLocation();
		setLocation(curloc.x+300, curloc.y-this.getHeight());
		setVisible(false);
		
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		this.displayPanel = fftPanel;
		panel.add(displayPanel, BorderLayout.CENTER);
		getContentPane().add(panel);

		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				setVisible(false);
			}
		});
	}
	
	/**
	 * Scaled image width plus 10 and height plus 40; for example, a 300x200 image at factor 1.5
	 * gives 460x340, and nothing changes while the image is null.
	 */
	public void adjustSize(){
		if (displayPanel.image != null)
			setSize((int)(displayPanel.image.getWidth()*displayPanel.zoom_value[displayPanel.zoom])+10,
					(int)(displayPanel.image.getHeight()*displayPanel.zoom_value[displayPanel.zoom])+40);
	}
	private static URL getResource(String path){
		return fftDisplayFrame.class.getResource(path);
	}
	/**
	 * Starts the frame with a freshly created display panel that has no image yet.
	 */
	public static void main(String[] args){
		fftDisplayPanel fftPanel = new fftDisplayPanel();
		fftDisplayFrame ffttools = new fftDisplayFrame(fftPanel);
		ffttools.setVisible(true);
	}
}
