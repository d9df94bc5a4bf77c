/*
 * Draws a square image panel and exports it as TIFF or JPEG. The panel is sized from the smaller
 * screen dimension. The mouse listeners record press and release points. When centring is enabled,
 * the net drag moves the stored image origin. Export renders my_paint into an off-screen buffer
 * and crops a centred square. It then encodes that square on a new thread after the user picks a
 * file under ../results.
 */
package xzli.project.emipa;

import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.TIFFEncodeParam;
import com.sun.media.jai.codec.TIFFField;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

public class emipa_panel extends JPanel implements MouseListener,
		MouseMotionListener {
	private static final long serialVersionUID = 710201811L;
	Toolkit tk = Toolkit.getDefaultToolkit();
	Dimension screen = tk.getScreenSize();
	int screen_w = (int) screen.getWidth();
	int screen_h = (int) screen.getHeight();
	/**
	 * Side of the square drawing area: the smaller screen dimension, e.g. 1080 on a 1920×1080
	 * screen.
	 */
	int length = Math.min(screen_w, screen_h);
	int width = length;
	int height = length;
	// center
	int center_x = width / 2;
	int center_y = height / 2;
	// mouse position
	int mCurrentX, mCurrentY;
	int mPreviousX, mPreviousY;
	// image size
	int size = length - 200;
	boolean roiBool = false;
	// image resolution
	int ppi = 300;
	// image origin
	int img_xo, img_yo;

	boolean concentric_bool = true;
	boolean symmetric_bool = true;
	boolean center_bool = false;
	boolean emipa_fname_bool = false;

	// default value
	int ring_n = 5;
	int fold_n = 8;
	double least_radius = 0.0;
	double g_marker = 1.0;
	boolean ring_bool = false;
	boolean vector_bool = false;

		boolean reciprocal_bool = false;
	int v1_length = 100;
	int v2_length = 100;
	double v1_angle = 0;
	double v2_angle = 90;

	/**
	 * Numerator factor used by set_scale, multiplied by 180 before dividing by the chosen maximum.
	 */
	final static double preset_zoom = 150;
	double preset_scale = 1.0;
	double max_kt, max_bw, max_ms;

	DecimalFormat myFormatter = new DecimalFormat("##.####");

	int display_x, display_y;

	boolean ht_bool, fname_bool, thick_bool, uvw_bool, tilt_bool;
	String ht, fname, uvw, tilt, thick;
	int fontSize = 12;

	int xp, yp, xr, yr;

	public emipa_panel() {
		// default values
		fold_n = 8;
		ring_n = 5;
		least_radius = 0.0;
		g_marker = 1;
		center_bool = false;
		ring_bool = false;
		img_xo = 0;
		img_yo = 0;
		vector_bool = false;
		reciprocal_bool = false;
		v1_length = 100;
		v2_length = 100;
		v1_angle = 0;
		v2_angle = 90;

		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void reposition() {
	}

	public void mousePressed(MouseEvent e) {
		xp = e.getX();
		yp = e.getY();
	}

	/**
	 * Only the net displacement between press and release counts; e.g. press (100,100), release
	 * (130,90) moves the origin by (+30, −10). Intermediate drag events are ignored.
	 */
	public void mouseReleased(MouseEvent e) {
		xr = e.getX();
		yr = e.getY();
		if (center_bool) {
			img_xo += xr - xp;
			img_yo += yr - yp;
			repaint();
		}
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
	}

	/**
	 * Selects which maximum divides preset_zoom·180: 1 uses max_kt, 2 max_bw, 3 max_ms; any other
	 * value leaves preset_scale unchanged.
	 */
	private void set_scale(int scale_bocus) {
		if (scale_bocus == 1)
			preset_scale = preset_zoom * 180 / max_kt;
		if (scale_bocus == 2)
			preset_scale = preset_zoom * 180 / max_bw;
		if (scale_bocus == 3)
			preset_scale = preset_zoom * 180 / max_ms;
	}

	public void paint(Graphics g) {
		my_paint((Graphics2D) g);
	}

	/**
	 * Shared by on-screen painting and export, so both produce the same pixels; it fills a
	 * screen-sized rectangle in the current colour.
	 */
	private void my_paint(Graphics2D g2d) {

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		Dimension dd = Toolkit.getDefaultToolkit().getScreenSize();
		g2d.fillRect(0, 0, (int) dd.getWidth(), (int) dd.getHeight());
	}

	/**
	 * The chooser starts in ../results, which is created first; cancelling returns before any
	 * thread starts.
	 */
	public void saveAsTIFF(String FileName) {
		makeDir("../results");

		final JFileChooser fileChooser = new JFileChooser(new File(
				"../results"));
		FileNameExtensionFilter filter = new FileNameExtensionFilter(
				"TIFF Image", "tif", "tiff");
		fileChooser.setFileFilter(filter);
		JFrame jf = new JFrame();
		jf.setIconImage(new ImageIcon(emipa_panel.class.getResource("saed.gif"))
				.getImage());
		fileChooser.setSelectedFile(new File(FileName));
		int returnVal = fileChooser.showSaveDialog(jf);
		if (returnVal != JFileChooser.APPROVE_OPTION) {
			return;
		}
		// Rendering and encoding run on a separate thread, so the caller returns as soon as the
		// file is chosen.
		final Thread t = new Thread() {
			public void run() {
				File ImgFile = fileChooser.getSelectedFile();
				RenderedImage rendImage = myCreateImage();
				try {
					OutputStream output = new FileOutputStream(ImgFile);
					TIFFEncodeParam params = new TIFFEncodeParam();
					TIFFField[] extras = new TIFFField[2];
					// Tags 282 and 283 each hold one rational, ppi over 1, so readers see the
					// image at ppi dots per inch.
					extras[0] = new TIFFField(282, 5, 1, new long[][] {
							{ ppi, 1 }, { 0, 0 } }); // Set DPI in X dir
					extras[1] = new TIFFField(283, 5, 1, new long[][] {
							{ ppi, 1 }, { 0, 0 } }); // Set DPI in Y dir
					params.setExtraFields(extras);
					ImageEncoder encoder = ImageCodec.createImageEncoder("TIFF",
							output, params);
					encoder.encode(rendImage);
					output.close();
				} catch (IOException e) {
					jaiInfoDialog();
				}
			}
		};
		t.start();
	}

	protected void jaiInfoDialog() {
		String info_str = "<html>"
				+ "<center><font size = 4>"
				+ "TIFF image needs Java advanced image (jai 1.1.3)<br>"
				+ "copy jai_codec.jar and jai_core.jar to (your jre)\\lib\\ext\\"
				+ "</font></center>" + "<br>" + "<p>";
		JOptionPane.showMessageDialog(null, info_str,
				"JAI and TIFF image", JOptionPane.INFORMATION_MESSAGE);
		repaint();
	}

	/**
	 * Follows the same chooser-then-thread pattern as saveAsTIFF but writes through ImageIO;
	 * failures are only printed.
	 */
	public void saveAsJPG(String FileName) {
		makeDir("../results");
		final JFileChooser fileChooser = new JFileChooser(new File(
				"../results"));
		FileNameExtensionFilter filter = new FileNameExtensionFilter(
				"JEPG Image", "jpg", "jepg");
		fileChooser.setFileFilter(filter);
		JFrame jf = new JFrame();
		jf.setIconImage(new ImageIcon(emipa_panel.class.getResource("emipa.gif"))
				.getImage());
		fileChooser.setSelectedFile(new File(FileName));
		int returnVal = fileChooser.showSaveDialog(jf);
		if (returnVal != JFileChooser.APPROVE_OPTION) {
			return;
		}
		final Thread t = new Thread() {
			public void run() {
				File ImgFile = fileChooser.getSelectedFile();
				RenderedImage rendImage = myCreateImage();
				try {
					ImageIO.write(rendImage, "jpg", ImgFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	/**
	 * Draws the full width×height buffer, then returns the centred size×size part; for length 1080
	 * and size 880 the crop starts at (100,100).
	 */
	public RenderedImage myCreateImage() {
		BufferedImage bufferImage = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D gBuffer = bufferImage.createGraphics();
		my_paint(gBuffer);
		gBuffer.dispose();
		return bufferImage.getSubimage((width - size) / 2, (height - size) / 2,
				size, size);
	}

	/**
	 * Creates only the last directory level; a missing parent leaves mkdir false without an
	 * exception.
	 */
	public static void makeDir(String dirName) {
		File dir = new File(dirName);
		try {
			if (!dir.exists()) {
				dir.mkdir();
			}
		} catch (Exception e) {
			System.out.println("cannot create directory: " + dirName);
		}
	}

	public static void main(String[] args) {
		JFrame f = new JFrame();
		emipa_panel sp = new emipa_panel();
		f.getContentPane().add(sp);
		f.setSize(620, 620);
		f.setVisible(true);
		f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}
}
