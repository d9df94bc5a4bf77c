/*
 * Displays an image held in hrem_image and draws overlays on it: a square selection area whose
 * width feeds the FFT panel, a two-click intensity profile sent to the profile frame, a caliper, a
 * scale bar inside the ROI, and a lattice grid with its fitted peaks. Mouse handlers only change
 * shared fields (area centre and size, profile endpoints, lattice drag points) and then repaint.
 * paintComponent calls myPaint and then adds the frame, cross, profile marks and ROI outline.
 * myCreateImage runs the same myPaint on an off-screen image and crops it to the ROI, and the save
 * methods write that crop. set_lattice has to run before set_exact_lattice, and that before
 * saveAsDATA, because each reads the list the previous one fills.
 */
package xzli.project.emipa;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.RescaleOp;
import java.awt.image.WritableRaster;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import xzli.jecp.myPoint;

/**
 * The panel registers itself as its own mouse and motion listener, so the event methods below and
 * the painting code share every field directly.
 */
public class hremImagePanel extends JPanel implements MouseListener, MouseMotionListener
{
	private static final long serialVersionUID = 20200529L;
	
	/**
	 * Holds the pixels, the display image, the area centre and size and the caliper start point,
	 * which the mouse handlers write and myPaint reads.
	 */
	public hrem_image hrem;
	private RescaleOp op;

	public boolean shift_bool;
	public boolean showImage;
	public boolean cross_bool;
	public boolean showProfile;
	public boolean showFrame;
	public boolean showFFT;
	public boolean showIFFT;
	
	public String fontType;
	public int fontSize;
	public Color pattern_color;
	public Color indices_color;
	public Color vectors_color;

	public int areaType;
	public float areaStroke;
	public Color areaColor;
	public double percent;

	private final int sysX = 0;
	private final int sysY = 0;
	/**
	 * Number of left clicks in the current profile cycle: 0 means no point, 1 means the first
	 * point is set, 2 means both points are set.
	 */
	public int mouseClick;

	int prevX, prevY;
	boolean mouse_coord_bool = true;
	/**
	 * The two profile endpoints; -1 marks an unset point, and paintComponent checks for it before
	 * drawing the segment.
	 */
	public int[] px, py;
	
	hremProfileFrame profileframe;
	hremDigitalViewer viewer;
	fftDisplayPanel fftPanel;
	
	JLabel mouse_coordJLB;
	JLabel fnameJLB;
	
	/**
	 * When set, dragging sizes the area's half-width and half-height to values from powerof2half
	 * instead of making it square.
	 */
	boolean power2_bool = false;
	
	//for area
	boolean area_bool = false;
	/**
	 * When set, presses and drags no longer move or resize the area.
	 */
	boolean area_freeze = false;

	//for roi
	boolean roi_bool;
	int				roi_x;
	int				roi_y;
	int				roi_w;
	int				roi_h;
	Color			roi_color = Color.blue;

	boolean showCaliperBool = false;
	/**
	 * In degrees; set_caliper negates the sine, so positive angles turn upward on screen.
	 */
	double caliperAngle = 0.0;

	boolean scaleBarBool;
	int barNumber;
	int barLength;
	int barFontsize;
	Color barColor;
	int barThickness;
	int barPosition;
	
	/**
	 * Pixel offset added to both the scale bar text and the bar.
	 */
	Point shift;

	double pixelpernm_x1;
	/**
	 * Converts barNumber nanometres into barLength pixels in scalebarUpdate and again on every
	 * paint.
	 */
	double pixelpernm;

	// lattice overlay: origin p0, basic vectors v1 = (p1 - p0)/d1, v2 = (p2 - p0)/d2, lattice points and peaks
	boolean vectorsBool, latticeBool, peakBool;
	/**
	 * Index into lattP, so it must stay 0, 1 or 2.
	 */
	int latticeVector = 0;					// the point a drag moves: 0 origin, 1 (x1, y1), 2 (x2, y2)
	myPoint[] lattP = new myPoint[3];
	/**
	 * Divisors for the dragged vectors: placing point 1 three cells from the origin and setting d1
	 * to 3 gives a single-cell vector.
	 */
	double d1 = 1, d2 = 1;
	Color latticeColor = Color.red, peakColor = Color.white;
	boolean lattice_circleBool = true, lattice_diskBool, lattice_pointBool;
	int latticeRadius = 5, peakRadius = 5;
	boolean peak_diskBool = true, peak_pointBool;
	boolean bicolorBool;
	/**
	 * Threshold for bicolor peaks: a peak on a pixel below this value is drawn red instead of
	 * peakColor.
	 */
	int redLine = 128;
	double original_factor = 1, final_factor = 1;
	ArrayList<myPoint> lattice = new ArrayList<myPoint>();
	ArrayList<myPoint> peaks = new ArrayList<myPoint>();

	/**
	 * Makes the image square with side min(frame width, height) - 20; an 800 by 600 frame gives
	 * 580. The ROI starts centred at half that size, and the lattice origin sits at the centre
	 * with vector points 50 px right and 50 px up.
	 */
	public hremImagePanel(JFrame frame, hremProfileFrame profileframe, fftDisplayPanel fftPanel)
	{
		this.addMouseListener(this);
		this.addMouseMotionListener(this);

		mouseClick = 0;

		hrem = new hrem_image();
		hrem.width  = Math.min(frame.getWidth(), frame.getHeight()) - 20;
		hrem.height = hrem.width;

		this.profileframe = profileframe;

		this.fftPanel = fftPanel;

		mouse_coordJLB = new JLabel(" (0, 0) ");
		fnameJLB = new JLabel(" No image ");

		roi_bool = false;
		roi_w = hrem.width / 2;
		roi_h = hrem.height / 2;
		roi_x = hrem.width / 2;
		roi_y = hrem.height / 2;
		
		scaleBarBool = true;
		barNumber = 2;
		// Starts at 2 * 37.5 = 75 px; scalebarUpdate and myPaint later replace it with barNumber *
		// pixelpernm.
		barLength = (int)Math.round(barNumber * 37.5 * 1.0);
		barFontsize = 40;
		barColor = Color.blue;
		barThickness = 6;
		barPosition = 1;
		
		shift = new Point();

		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		shift_bool = true;
		cross_bool = true;
		showProfile = false;
		showImage = true;
		showFrame = false;
		showFFT = false;
		showIFFT = false;
		
		fontType = "Helvetica";
		fontSize = 8;
		pattern_color = Color.RED;
		indices_color = Color.blue;
		vectors_color = Color.BLACK;
		
		areaType = 1;
		areaStroke = 1.0f;
		areaColor = Color.RED;
		percent = 1.0;
		
		lattP[0] = new myPoint(hrem.width / 2, hrem.height / 2);
		lattP[1] = new myPoint(hrem.width / 2 + 50, hrem.height / 2);
		lattP[2] = new myPoint(hrem.width / 2, hrem.height / 2 - 50);

		px = new int[2];
		py = new int[2];		
		for(int i = 0; i < 2; i++)
		{
			px[i] = -1;
			py[i] = -1;
		}
	}

	/**
	 * A left click in profile mode advances the click cycle. A right click records the pointer in
	 * hrem, and with Alt held it reruns makeOperation while hrem.shift_bool is true.
	 */
	public void mouseClicked(MouseEvent e)
	{
		if(e.getButton() == MouseEvent.BUTTON1)
		{
			if(showProfile)
			{
				mouseClick ++;
				// Trace: click 1 stores point 0, click 2 stores point 1, and click 3 clears both
				// points and stores nothing, so click 4 starts a new pair.
				if(mouseClick == 3)
				{
					mouseClick = 0;
					px[0] = -1;
					py[0] = -1;
					px[1] = -1;
					py[1] = -1;
				}
				if(mouseClick != 0)
				{
					px[mouseClick - 1] = e.getX();
					py[mouseClick - 1] = e.getY();
				}
				// A profile is built only when both points are set and an image exists.
				if(mouseClick == 2 && hrem.display_image != null) profileframe.update(createProfile());
				
			}
		}
		else if(e.getButton() == MouseEvent.BUTTON3)
		{
			hrem.mouse_x = e.getX();
			hrem.mouse_y = e.getY();
		
			hrem.shift_bool = true;
			if (e.isAltDown())
			{
				hrem.makeOperation();
			}
			// shift_bool is true only for the duration of the call above and is cleared right
			// after it.
			hrem.shift_bool = false;
			repaint();
		}
	}
	
	/**
	 * In vector mode a left press acts as a drag, so one click moves the selected lattice point.
	 * Otherwise the press recentres the area, clamped so the area stays inside the image.
	 */
	public void mousePressed(MouseEvent e)
	{
		prevX = e.getX();
		prevY = e.getY();
		if(vectorsBool && SwingUtilities.isLeftMouseButton(e)) mouseDragged(e);
		else if(SwingUtilities.isLeftMouseButton(e))
		{
			if(!area_freeze)
			{
				hrem.area_x  = e.getX();
				hrem.area_y  = e.getY();
				// Right and bottom are clamped before left and top, so the left and top clamps win
				// for an area wider than the image. With width 580, area_w 200 and a press at x =
				// 50, 50 - 100 < 0 moves the centre to 100.
				if(hrem.area_x + hrem.area_w / 2 > hrem.width ) hrem.area_x = hrem.width - hrem.area_w / 2;
				if(hrem.area_y + hrem.area_h / 2 > hrem.height) hrem.area_y = hrem.height - hrem.area_h / 2;
				if(hrem.area_x - hrem.area_w / 2 < 0) hrem.area_x = hrem.area_w / 2;
				if(hrem.area_y - hrem.area_h / 2 < 0) hrem.area_y = hrem.area_h / 2;
			}
			if (showCaliperBool) {
				hrem.scalebar_x  = e.getX();
				hrem.scalebar_y  = e.getY();
			}
		}
		repaint();
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}
	
	/**
	 * Resizes the area symmetrically about its fixed centre, using the pointer's distance from the
	 * centre as the half-size. Centre (200,200) and pointer (230,250) give 60 by 100, and both
	 * become 100. In power-of-two mode the two sides are not equalised: 30 gives 64 and 50 gives
	 * 128.
	 */
	public void mouseDragged(MouseEvent e)
	{
		if(vectorsBool && SwingUtilities.isLeftMouseButton(e)) lattP[latticeVector] = new myPoint(e.getX(), e.getY());
		else if(SwingUtilities.isLeftMouseButton(e))
		{
			if(!area_freeze)
			{
				if(e.getX() >= 0 && e.getX() <= hrem.width && e.getY() >= 0 && e.getY() <= hrem.height)
				{
					if(power2_bool)
					{
						// This pair can differ, and set_area draws nothing unless width equals
						// height.
						hrem.area_w = 2 * powerof2half(Math.abs(e.getX() - hrem.area_x));
						hrem.area_h = 2 * powerof2half(Math.abs(e.getY() - hrem.area_y));
					}
					else
					{
						hrem.area_w = 2 * Math.abs(e.getX() - hrem.area_x);
						hrem.area_h = 2 * Math.abs(e.getY() - hrem.area_y);
						hrem.area_w = Math.max(hrem.area_w, hrem.area_h);
						hrem.area_h = Math.max(hrem.area_w, hrem.area_h);
					}
				}
				else warningDialog();
				fftPanel.length = hrem.area_w;
				fftPanel.scalebarUpdate();
			}
		}
		repaint();
	}
	
	protected void warningDialog()
	{
		JOptionPane.showMessageDialog(null, "The mouse pointer should be within the image.", "Warning", JOptionPane.WARNING_MESSAGE, new ImageIcon(hremImagePanel.class.getResource("ipa24.png")));
	}
	
	/**
	 * Shows the pointer coordinates and fills the viewer's m by n map with pixels centred on the
	 * pointer; cells outside the image stay 0. hrem.pixel is indexed [x][y].
	 */
	public void mouseMoved(MouseEvent e)
	{
		int x = e.getX();
		int y = e.getY();

		if(mouse_coord_bool) mouse_coordJLB.setText(" (" + x + ", " + y + ") ");
		else mouse_coordJLB.setText("");

		if(viewer != null && viewer.isVisible() && hrem.pixel != null)
		{
			int[][] map = new int[viewer.m][viewer.n];
			for(int u = 0; u < viewer.m; u++)
				for(int v = 0; v < viewer.n; v++)
					if(u + x - viewer.m / 2 >= 0 && v + y - viewer.n / 2 >= 0 && u + x - viewer.m / 2 < hrem.pixel.length && v + y - viewer.n / 2 < hrem.pixel[0].length)
						map[u][v] = hrem.pixel[u + x - viewer.m / 2][v + y - viewer.n / 2];
			viewer.updatMap(map);
		}
		
		repaint();
	}
	
	public void scalebarUpdate()
	{
		barLength = (int)Math.round(barNumber * pixelpernm);
	}

	/**
	 * The image must be loaded before makeOperation can process it.
	 */
	public void setImageFile(File file)
	{
		hrem.load(file);
		hrem.makeOperation();
		repaint();
	}
	
	/**
	 * Samples the segment from point 0 to point 1 in unit steps. length is the rounded distance,
	 * and each sample averages the four pixels at the floor and ceil of the offset. (0,0) to (3,4)
	 * gives length 5 and steps 0.6, 0.8; at k = 1 it averages x 0..1 with y 0..1. k stops before
	 * length, so point 1 itself is not sampled. Two equal points give length 0, NaN steps and an
	 * empty profile.
	 */
	public hremProfile createProfile()
	{
		int k = 0;
		int length = (int)Math.round(Math.sqrt(Math.pow(px[1] - px[0], 2) + Math.pow(py[1] - py[0], 2)));
		int[] intensity = new int[length];
		double dpy = (double)(py[1] - py[0]) / length;
		double dpx = (double)(px[1] - px[0]) / length;
		while(k < length)
		{
			int n00 = (int)Math.floor(k * dpx) + px[0];
			int m00 = (int)Math.floor(k * dpy) + py[0];
			int n10 = (int)Math.floor(k * dpx) + px[0];
			int m10 = (int)Math.ceil (k * dpy) + py[0];
			int n01 = (int)Math.ceil (k * dpx) + px[0];
			int m01 = (int)Math.floor(k * dpy) + py[0];
			int n11 = (int)Math.ceil (k * dpx) + px[0];
			int m11 = (int)Math.ceil (k * dpy) + py[0];
			intensity[k] = (pixelAt(n00, m00) + pixelAt(n10, m10) + pixelAt(n01, m01)+ pixelAt(n11, m11)) / 4;
			k ++;
		}
		hremProfile profile = new hremProfile(intensity);
		profile.x1 = px[0];
		profile.x2 = px[1];
		profile.y1 = py[0];
		profile.y2 = py[1];
		// The profile frame keeps its own copy of the endpoints alongside the profile.
		profileframe.x1 = px[0];
		profileframe.x2 = px[1];
		profileframe.y1 = py[0];
		profileframe.y2 = py[1];
		return profile;
	}

	// pixel value with the coordinates held within the image
	private int pixelAt(int n, int m) {
		n = Math.max(0, Math.min(n, hrem.pixel.length - 1));
		m = Math.max(0, Math.min(m, hrem.pixel[0].length - 1));
		return hrem.pixel[n][m];
	}

	/**
	 * Euclidean length rounded to the nearest integer.
	 */
	private int getLength(int x, int y) {
		return (int)Math.round(Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2)));
	}

	private double getLength(double x, double y) {
		return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
	}

	/**
	 * Law of cosines: the angle opposite side k between sides m and n, in degrees rounded to two
	 * decimals; 3, 4, 5 gives 90.0. Sides that cannot form a triangle put acos out of range and
	 * give NaN.
	 */
	public double getAngle(double m, double n, double k) {
		double angle;
		angle = Math.acos((m*m+n*n-k*k)/(2*m*n));
		return Math.round(Math.toDegrees(angle)*100)/100.0;
	}

	/**
	 * Only the first five entries are compared, so results lie in 64..1024. The strict comparison
	 * keeps the smaller value on a tie: 96 is 32 from both 64 and 128 and returns 64.
	 */
	protected int powerof2(int value)
	{
		int[] a = {64, 128, 256, 512, 1024, 2048};
		int result = a[0];
		for(int i = 0; i < 5; i++) if(Math.abs(a[i] - value) < Math.abs(result-  value)) result = a[i];
		return result;
	}

	/**
	 * The same nearest-value search over 32..512; 50 is 18 from 32 and 14 from 64, so it returns
	 * 64.
	 */
	private int powerof2half(int value)
	{
		int[] a = {32, 64, 128, 256, 512, 1024};
		int result = a[0];
		for(int i = 0; i < 5; i++) if(Math.abs(a[i] - value) < Math.abs(result-  value)) result = a[i];
		return result;
	}

	/**
	 * The shared scene comes first; the overlays below are screen-only, because myCreateImage
	 * calls only myPaint.
	 */
	public void paintComponent(Graphics g1)
	{
		Graphics2D g = (Graphics2D)g1;
		myPaint(g);

		if(showFrame)
		{
			g.setColor(Color.blue);
			// Outlines the centred output size one pixel outside on each side.
			g.drawRect((hrem.width - hrem.paramCurr.output_width) / 2 - 1, (hrem.height - hrem.paramCurr.output_height) / 2 - 1, hrem.paramCurr.output_width + 2, hrem.paramCurr.output_height + 2);
		}

		// draw a cross at the ROI position
		if(cross_bool)
		{
			g.setColor(Color.yellow);
			double x = roi_x;
			double y = roi_y;
			Line2D.Double line1 = new Line2D.Double(x - 10, y, x + 10, y);
			Line2D.Double line2 = new Line2D.Double(x, y - 10, x, y + 10);
			g.draw(line1);
			g.draw(line2);
		}

		int crossLength = 3;
		
		if(showProfile)
		{
			g.setColor(profileframe.color);			
			// Marks only the points clicked so far in the current cycle, numbered from 1.
			for(int i = 0; i < mouseClick; i++)
			{				
				g.drawLine(px[i] - crossLength, py[i], px[i] + crossLength, py[i]);
				g.drawLine(px[i], py[i] - crossLength, px[i], py[i] + crossLength);
				g.drawString("" + (i + 1), px[i] + crossLength, py[i] - crossLength);				
			}			
			if(px[1] != -1 && py[1] != -1 && px[0] != -1 && py[0] != -1) g.drawLine(px[0], py[0], px[1], py[1]);			
			g.setColor(Color.red);
		}		

		if(roi_bool)
		{
			g.setColor(roi_color);
			float dash[] = {10.0f};
			// A 10 px dash pattern distinguishes the ROI outline from the solid area outline.
			g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f));
			g.drawRect(roi_x - roi_w / 2, roi_y - roi_h / 2, roi_w, roi_h);
		}

		g.dispose();
	}
	
	/**
	 * Type 1 draws the square area. Type 2 draws a circle scaled by percent about the centre, plus
	 * a dashed bounding square, and then restores the caller's stroke. Non-square areas are
	 * skipped.
	 */
	public void set_area(Graphics2D g)
	{
		Stroke stroke = g.getStroke();
		if(areaType == 1 && hrem.area_w == hrem.area_h) g.drawRect(hrem.area_x - hrem.area_w / 2, hrem.area_y - hrem.area_h / 2, hrem.area_w, hrem.area_h);
		else if(areaType == 2 && hrem.area_w == hrem.area_h)
		{
			g.drawOval(hrem.area_x - (int)(hrem.area_w / 2 * percent), hrem.area_y - (int)(hrem.area_h / 2 * percent), (int)(hrem.area_w * percent), (int)(hrem.area_h * percent));
			g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, new float[] {5.0f}, 0.0f));
			g.drawRect(hrem.area_x - hrem.area_w / 2, hrem.area_y - hrem.area_h / 2, hrem.area_w, hrem.area_h);
			g.setStroke(stroke);
		}
	}

	/**
	 * Draws a line of scalebar_length from the pressed point at caliperAngle, with radius-10
	 * circles at both ends, and then restores the colour.
	 */
	public void set_caliper(Graphics2D g) {
		double x = 0.0, y = 0.0;
		double w = 0.0, h = 0.0;

		Color oldColor = g.getColor();

		Stroke stroke = g.getStroke();

		if(showCaliperBool)
		{
			g.setColor(Color.RED);

			double theta = Math.toRadians(caliperAngle);
			x = hrem.scalebar_x ;
			y = hrem.scalebar_y ;

			double xx = x + hrem.paramCurr.scalebar_length * Math.cos(theta) ;
			double yy = y + hrem.paramCurr.scalebar_length * Math.sin(-theta) ;
			Line2D.Double line = new Line2D.Double(x, y, xx, yy);

			// draw as an arc instead of a point
			double d = 10;
			Arc2D.Double arc1 = new Arc2D.Double(x - d, y - d, 2*d, 2*d, 0, 360, Arc2D.OPEN);
			Arc2D.Double arc2 = new Arc2D.Double(xx - d, yy - d, 2*d, 2*d, 0, 360, Arc2D.OPEN);

			g.draw(line);
			g.draw(arc1);
			g.draw(arc2);
		}

		g.setColor(oldColor);
	}

	/**
	 * Draws the scene shared by the screen and exported images, in order: white background, image,
	 * filename, FFT or IFFT at the area's top-left, area, caliper, scale bar, stored profile
	 * lines, lattice vectors, lattice points and peaks. Later layers cover earlier ones.
	 */
	public void myPaint(Graphics2D g)
	{
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);

		g.setColor(Color.white);
		// Fills twice the panel size so the whole area is covered.
		g.fillRect(0, 0, 2 * this.getWidth(), 2 * this.getHeight());

		if(showImage) g.drawImage(hrem.display_image, 0, 0, null);

		// Draw filename
		if (hrem.paramCurr.filename) {
			Color oldColor = g.getColor();
			Font oldFont = g.getFont();

			g.setColor(Color.BLUE);

			Font font = new Font("TimesRoman", Font.BOLD, 24);
			g.setFont(font);
			// The filename is centred only roughly: the offset is about two thirds of a pixel per
			// character and ignores the font's real width.
			g.drawString(hrem.fname, hrem.width / 2 - hrem.fname.length() * 2 / 3, hrem.height - 20);
			g.setColor(oldColor);
			g.setFont(oldFont);

			fnameJLB.setText(hrem.fname + " ");
		} else fnameJLB.setText("");

		if(showFFT) {
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
			g.drawImage(fftPanel.fft, hrem.area_x - hrem.area_w / 2, hrem.area_y - hrem.area_h / 2, null);
		}
		if(showIFFT) {
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
			g.drawImage(fftPanel.ifft, hrem.area_x - hrem.area_w / 2, hrem.area_y - hrem.area_h / 2, null);
		}		

		g.setStroke(new BasicStroke(areaStroke));
		g.setColor(areaColor);

		if(area_bool) set_area(g);
		if(showCaliperBool) set_caliper(g);
		// draw scale bar
		if (scaleBarBool && roi_bool) {
			Font font = new Font("TimesRoman", Font.PLAIN, barFontsize);
			String str = barNumber + " nm";
			g.setFont(font);
			int strWidth = g.getFontMetrics().stringWidth(str);
			int mark = 50;
			g.setColor(barColor);
			// Recomputed on each paint so the bar follows the current pixelpernm. Position 1
			// places it 50 px in from the ROI's bottom-left, and position 2 50 px in from its
			// bottom-right, with the label 10 px above and centred on the bar; a ROI at (290,290)
			// of size 290 starts a position-1 bar at x = 195.
			barLength = (int)Math.round(barNumber * pixelpernm);
			if (barPosition == 1) {
				g.drawString(str, roi_x-roi_w/2+mark+barLength/2-strWidth/2 + shift.x, roi_y+roi_h/2-mark-10 + shift.y);
				g.fillRect(roi_x-roi_w/2+mark+shift.x, roi_y+roi_h/2-mark+shift.y, barLength, barThickness);
			} else if (barPosition == 2) {
				g.drawString(str, roi_x+roi_w/2-mark-barLength/2-strWidth/2 + shift.x, roi_y+roi_h/2-mark-10 + shift.y);
				g.fillRect(roi_x+roi_w/2-mark-barLength + shift.x, roi_y+roi_h/2-mark+shift.y, barLength, barThickness);
			}
		}

		// Redraws every saved profile segment in its own colour.
		for(int i = 0; i < profileframe.list.size(); i++)
		{
			hremProfile profile = (hremProfile)profileframe.list.get(i);
			g.setColor(profile.color);
			g.drawLine(profile.x1, profile.y1, profile.x2, profile.y2);
		}

		if(vectorsBool)
		{
			g.setColor(vectors_color);
			g.draw(new Line2D.Double(lattP[0].x, lattP[0].y, lattP[1].x, lattP[1].y));
			g.draw(new Line2D.Double(lattP[0].x, lattP[0].y, lattP[2].x, lattP[2].y));
			for(int i = 0; i < 3; i++) g.drawString("" + i, (float)lattP[i].x + 3, (float)lattP[i].y - 3);
		}
		// Resets the width so lattice and peak marks do not take areaStroke.
		g.setStroke(new BasicStroke(1.0f));
		if(latticeBool)
		{
			g.setColor(latticeColor);
			for(myPoint p : lattice)
			{
				Ellipse2D.Double c = new Ellipse2D.Double(p.x - latticeRadius, p.y - latticeRadius, 2 * latticeRadius, 2 * latticeRadius);
				if(lattice_diskBool) g.fill(c);
				if(lattice_circleBool) g.draw(c);
				if(lattice_pointBool) g.fill(new Rectangle2D.Double(p.x - 1, p.y - 1, 2, 2));
			}
		}
		if(peakBool)
		{
			for(myPoint p : peaks)
			{
				g.setColor(peakColor);
				// Peaks come from set_exact_lattice, so their coordinates index inside the pixel
				// array.
				if(bicolorBool && hrem.pixel[(int)p.x][(int)p.y] < redLine) g.setColor(Color.red);
				if(peak_diskBool) g.fill(new Ellipse2D.Double(p.x - peakRadius, p.y - peakRadius, 2 * peakRadius, 2 * peakRadius));
				if(peak_pointBool) g.fill(new Rectangle2D.Double(p.x - 1, p.y - 1, 2, 2));
			}
		}

		g.setColor(Color.red);
	}

	// lattice points p0 + i v1 + j v2 within the image
	public void set_lattice()
	{
		lattice.clear();
		double v1x = (lattP[1].x - lattP[0].x) / d1, v1y = (lattP[1].y - lattP[0].y) / d1;
		double v2x = (lattP[2].x - lattP[0].x) / d2, v2y = (lattP[2].y - lattP[0].y) / d2;
		if(Math.abs(v1x * v2y - v1y * v2x) < 1) return;
		int n = 2 * hrem.width;
		for(int i = -n; i <= n; i++)
			for(int j = -n; j <= n; j++)
			{
				double x = lattP[0].x + i * v1x + j * v2x, y = lattP[0].y + i * v1y + j * v2y;
				if(x >= 0 && y >= 0 && x < hrem.width && y < hrem.height) lattice.add(new myPoint(x, y));
			}
	}

	// the brightest pixel within peakRadius of each lattice point
	public void set_exact_lattice()
	{
		peaks.clear();
		if(hrem.pixel == null) return;
		int w = hrem.pixel.length, h = hrem.pixel[0].length;
		for(myPoint p : lattice)
		{
			int bx = -1, by = -1;
			for(int x = (int)p.x - peakRadius; x <= (int)p.x + peakRadius; x++)
				for(int y = (int)p.y - peakRadius; y <= (int)p.y + peakRadius; y++)
					if(x >= 0 && y >= 0 && x < w && y < h && Math.hypot(x - p.x, y - p.y) <= peakRadius)
						if(bx < 0 || hrem.pixel[x][y] > hrem.pixel[bx][by]) { bx = x; by = y; }
			if(bx >= 0) peaks.add(new myPoint(bx, by));
		}
	}

	// lattice vectors and peak positions (pixels) as text
	public void saveAsDATA(String fname)
	{
		try(PrintWriter pw = new PrintWriter(new FileWriter(fname)))
		{
			pw.println("[titl]\t" + hrem.fname);
			pw.println("[orig]\t" + lattP[0].x + "\t" + lattP[0].y);
			pw.println("[vec1]\t" + (lattP[1].x - lattP[0].x) / d1 + "\t" + (lattP[1].y - lattP[0].y) / d1);
			pw.println("[vec2]\t" + (lattP[2].x - lattP[0].x) / d2 + "\t" + (lattP[2].y - lattP[0].y) / d2);
			pw.println("[peak]\t" + peaks.size());
			for(int i = 0; i < peaks.size(); i++)
				pw.println((int)lattice.get(i).x + "\t" + (int)lattice.get(i).y + "\t" + (int)peaks.get(i).x + "\t" + (int)peaks.get(i).y + "\t" + hrem.pixel[(int)peaks.get(i).x][(int)peaks.get(i).y]);
		}
		catch(IOException e)
		{
			System.out.println("cannot save " + fname);
		}
	}
	
	/**
	 * Draws a plus sign of half-size length at integer coordinates.
	 */
	private void drawCross(Graphics2D g, int x, int y, int length)
	{
		g.drawLine(x - length, y, x + length, y);
		g.drawLine(x, y - length, x, y + length);
	}

	private void drawCross(Graphics2D g, double x, double y, double length)
	{
		Line2D.Double line1 = new Line2D.Double(x - length, y, x + length, y);
		Line2D.Double line2 = new Line2D.Double(x, y - length, x, y + length);
		g.draw(line1);
		g.draw(line2);
	}

	/**
	 * Creates the directory and any missing parents only when absent; the result of mkdirs is not
	 * checked.
	 */
	public static void makeDir(String dirStr) {
		File dirs = new File(dirStr);
		try {
			if (!dirs.exists()) {
				dirs.mkdirs();
			}
		} catch (Exception e) {
			System.out.println("cannot create directory: " + dirStr);
		}
	}

	/**
	 * Kind 1 saves this panel's ROI crop, and any other kind delegates to fftPanel. The dialog
	 * opens in ../results/emipa/ relative to the working directory, and a cancel returns. The
	 * format follows the selected filter's description text. The extension is appended unless the
	 * name already contains it anywhere, so a name like a.tif.bak is kept as typed.
	 */
	public void save(int kind)
	{		
		String filename = "";
        if (kind == 1) filename = "image";
        else filename = "fft_ifft";

        makeDir("../results/emipa/");

        JFileChooser fc = new JFileChooser(new File("../results/emipa/"));
		
		fc.setFileFilter(new FileNameExtensionFilter("Tag Image File Format (tif)", "tif"));
		fc.addChoosableFileFilter(new FileNameExtensionFilter("Joint Photgraphic Experts Group (jpg)", "jpg"));
		fc.addChoosableFileFilter(new FileNameExtensionFilter("Portable Network Graphics (png)", "png"));
		fc.addChoosableFileFilter(new FileNameExtensionFilter("Graphics Interchange Format (gif)", "gif"));

        fc.setSelectedFile(new File(filename));
		
		JFrame fileFrame = new JFrame();
		fileFrame.setIconImage(new ImageIcon(hremImagePanel.class.getResource("ipa24.png")).getImage());
		int result = fc.showSaveDialog(fileFrame);
		
		if(result != JFileChooser.APPROVE_OPTION) return;
		String name = fc.getSelectedFile().getAbsolutePath();
		
		if(fc.getFileFilter().getDescription().equals("Tag Image File Format (tif)")) {
			if(name.contains(".tif")) {
			    if (kind == 1) saveAsTIFF(name);
			    else fftPanel.saveAsTIFF(name);
            }
			else {
			    if (kind == 1) saveAsTIFF(name + ".tif");
			    else fftPanel.saveAsTIFF(name + ".tif");
            }
		}
		else if(fc.getFileFilter().getDescription().equals("Joint Photgraphic Experts Group (jpg)")) {
			if(name.contains(".jpg")) {
                if (kind == 1) saveAsJPEG(name);
                else fftPanel.saveAsJPEG(name);
            }
			else {
                if (kind == 1) saveAsJPEG(name + ".jpg");
                else fftPanel.saveAsJPEG(name + ".jpg");
            }
		}
		else if(fc.getFileFilter().getDescription().equals("Portable Network Graphics (png)")) {
			if(name.contains(".png")) {
                if (kind == 1) saveAsPNG(name);
                else fftPanel.saveAsPNG(name);
            }
			else {
                if (kind == 1) saveAsPNG(name + ".png");
                else fftPanel.saveAsPNG(name + ".png");
            }
		}
		else if(fc.getFileFilter().getDescription().equals("Graphics Interchange Format (gif)")) {
			if(name.contains(".gif")) {
                if (kind == 1) saveAsGIF(name);
                else fftPanel.saveAsGIF(name);
            }
			else {
			    if (kind == 1) saveAsGIF(name + ".gif");
			    else fftPanel.saveAsGIF(name + ".gif");
			}
		}
	}

    /**
     * Writes on the calling thread, unlike the PNG and TIFF writers.
     */
    public void saveAsJPEG(String fname)
    {
        File file = new File(fname);
        RenderedImage img = (RenderedImage) myCreateImage();
        try
        {
            ImageIO.write(img, "jpg", file);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
	/**
	 * Writes on a new thread, which also runs myPaint, off the Swing event thread, on whatever
	 * state the fields hold then.
	 */
	public void saveAsPNG(String fname)	{
		final String name = fname;
		new Thread(){
            public void run(){
				File file = new File(name);
				RenderedImage img = (RenderedImage) myCreateImage();
				try {
					ImageIO.write(img, "png", file);
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void saveAsGIF(String fname)
	{
		File file = new File(fname);
		RenderedImage img = (RenderedImage) myCreateImage();
		try
		{
			ImageIO.write(img, "gif", file);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns a BufferedImage unchanged; otherwise it builds a compatible raster and copies the
	 * properties and pixel data. myCreateImage returns a getSubimage result, which is already a
	 * BufferedImage.
	 */
	public static BufferedImage convertRenderedImage(RenderedImage img) {
		if (img instanceof BufferedImage) {
			return (BufferedImage) img;
		}
		ColorModel cm = img.getColorModel();
		int w = img.getWidth();
		int h = img.getHeight();
		WritableRaster raster = cm.createCompatibleWritableRaster(w, h);
		boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
		Hashtable<String, Object> properties = new Hashtable<String, Object>();
		String[] keys = img.getPropertyNames();
		if (keys != null) {
			for (int i = 0; i < keys.length; i++) {
				properties.put(keys[i], img.getProperty(keys[i]));
			}
		}
		BufferedImage result = new BufferedImage(cm, raster, isAlphaPremultiplied, properties);
		img.copyData(raster);
		return result;
	}

	/**
	 * Takes the first writer ImageIO registers for TIFF and throws when none exists.
	 */
	private ImageWriter getTIFFWriter() {
		Iterator iter = ImageIO.getImageWritersByFormatName("TIFF");
		if (iter.hasNext()) {
			return (ImageWriter) iter.next();
		} else {
			throw new RuntimeException("No writers available for TIFF format");
		}
	}

	/**
	 * Tags the file with X and Y resolution as the rational ppi/1 in inch units, and writes on a
	 * new thread. An IOException is swallowed without any message.
	 */
	public void saveAsTIFF(String fname)
	{
		final long[][] RES_X, RES_Y;
		// Built before the thread starts, so ppi is read at call time, while the image is painted
		// later inside the thread.
		RES_X = new long[][] {{hrem.paramCurr.ppi, 1}};
		RES_Y = new long[][] {{hrem.paramCurr.ppi, 1}};

		new Thread() {
			public void run() {
				// Create an ImageOutputStream
				try (OutputStream os = new BufferedOutputStream(new FileOutputStream(fname))) {

					try (ImageOutputStream ios = ImageIO.createImageOutputStream(os)) {
						final ImageWriter writer = getTIFFWriter();

						// Set the output on the image writer
						writer.setOutput(ios);
						final BufferedImage tif = convertRenderedImage(myCreateImage());

						final TIFFDirectory dir = TIFFDirectory.createFromMetadata(
								writer.getDefaultImageMetadata(new ImageTypeSpecifier(tif),
										writer.getDefaultWriteParam()));

						// resolution in pixels per inch
						final BaselineTIFFTagSet tag_set = BaselineTIFFTagSet.getInstance();
						final TIFFTag tag_XResolution = tag_set.getTag(BaselineTIFFTagSet.TAG_X_RESOLUTION);
						final TIFFTag tag_YResolution = tag_set.getTag(BaselineTIFFTagSet.TAG_Y_RESOLUTION);
						final TIFFTag tag_BitsPerSample = tag_set.getTag(BaselineTIFFTagSet.TAG_BITS_PER_SAMPLE);
						final TIFFTag tag_ResolutionUnit = tag_set.getTag(BaselineTIFFTagSet.TAG_RESOLUTION_UNIT);

						final TIFFField field_XResolution = new TIFFField(tag_XResolution, TIFFTag.TIFF_RATIONAL, 1, RES_X);
						final TIFFField field_YResolution = new TIFFField(tag_YResolution, TIFFTag.TIFF_RATIONAL, 1, RES_Y);
						final TIFFField field_BitsPerSample = new TIFFField(tag_BitsPerSample, 1);
						final TIFFField field_ResolutionUnit = new TIFFField(tag_ResolutionUnit, BaselineTIFFTagSet.RESOLUTION_UNIT_INCH);
						dir.addTIFFField(field_XResolution);
						dir.addTIFFField(field_YResolution);
						dir.addTIFFField(field_BitsPerSample);
						dir.addTIFFField(field_ResolutionUnit);

						final IIOMetadata metaData = dir.getAsMetadata();

						// Use the write method of the writer
						writer.write(new IIOImage(tif, null, metaData));

						// Flush the stream
						ios.flush();

						writer.dispose();
					}
					os.close();
				}
				catch (IOException e)
				{
				}
			}
		}.start();
	}

	/**
	 * Picks the image type from paramCurr.bit: 8 gives byte gray, 16 gives unsigned-short gray,
	 * and anything else gives RGB. It paints the full scene and returns the ROI crop, which shares
	 * the full image's raster. getSubimage throws a RasterFormatException if the ROI reaches
	 * outside the image.
	 */
	public RenderedImage myCreateImage()
	{
		// This RGB image is replaced when the bit depth is 8 or 16.
		BufferedImage bufferedImage = new BufferedImage(hrem.width, hrem.height, BufferedImage.TYPE_INT_RGB);
		if (hrem.paramCurr.bit == 8)
			bufferedImage = new BufferedImage(hrem.width, hrem.height, BufferedImage.TYPE_BYTE_GRAY);
		else if (hrem.paramCurr.bit == 16)
			bufferedImage = new BufferedImage(hrem.width, hrem.height, BufferedImage.TYPE_USHORT_GRAY);
		Graphics2D g = bufferedImage.createGraphics();
		myPaint(g);
		g.dispose();
		return bufferedImage.getSubimage(roi_x - roi_w / 2, roi_y - roi_h / 2, roi_w, roi_h);
	}

	/**
	 * Checks both press and release, because platforms differ on which event is the popup trigger.
	 */
	class PopupListener extends MouseAdapter
	{
		JPopupMenu popup;

		PopupListener(JPopupMenu popupMenu)
		{
			popup = popupMenu;
		}

		public void mousePressed(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e)
		{
			if(e.isPopupTrigger())
			{
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	/**
	 * Empty, so running this class alone does nothing.
	 */
	public static void main(String[] args)
	{
	}
}
