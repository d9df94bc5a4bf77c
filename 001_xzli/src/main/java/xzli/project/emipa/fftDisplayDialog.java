/*
 * Wraps a given fftDisplayPanel in a non-modal dialog titled for FFT and inverse FFT, sized
 * 520x540 and centered on the screen. Closing the window only hides it, so the same dialog and
 * panel can be shown again. Callers use adjustSize to fit the window to the panel's current image
 * and zoom.
 */
package xzli.project.emipa;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class fftDisplayDialog extends JDialog{
	fftDisplayPanel fftPanel;
	Boolean bool_direct;
	Boolean bool_recipr;
	histogramDialog histogram;

	public fftDisplayDialog(JFrame parentframe, fftDisplayPanel fftPanel){
		super(parentframe);
		setTitle("FFT and Inverse FFT");
		setIconImage(new ImageIcon(getResource("ipa24.png")).getImage());
		setSize(new Dimension(520, 540));
		setLocationRelativeTo(null);
		setVisible(false);

		this.fftPanel = fftPanel;
		getContentPane().add(this.fftPanel);

		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				setVisible(false);
			}
		});
	}

	/**
	 * Sizes the window to the image scaled by the factor at index zoom in zoom_value, plus 10
	 * pixels of width and 40 of height; a 256x256 image at factor 2.0 gives 522x552. The int cast
	 * truncates fractions, and the size stays unchanged while no image is loaded.
	 */
	public void adjustSize(){
		if (fftPanel.image != null)
			setSize((int)(fftPanel.image.getWidth()*fftPanel.zoom_value[fftPanel.zoom])+10,
					(int)(fftPanel.image.getHeight()*fftPanel.zoom_value[fftPanel.zoom])+40);
	}
	/**
	 * Resolves the name relative to this class's package on the classpath.
	 */
	private static URL getResource(String path){
		return fftDisplayDialog.class.getResource(path);
	}
	public static void main(String[] args){
		JFrame frame = new JFrame();
		fftDisplayPanel fftPanel = new fftDisplayPanel();
		fftDisplayDialog ffttools = new fftDisplayDialog(frame, fftPanel);
		ffttools.setVisible(true);
	}
}
