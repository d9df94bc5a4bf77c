/*
 * Draws a simulated electron-diffraction view on a square Swing panel and exports or prints it.
 * All drawing goes through my_paint, which paints a background image, guide circles and lines, a
 * caliper, lattice vectors, then the current pattern and each stored pattern with spot markers and
 * index labels. The drawing functions share one mapping from reciprocal units to pixels: multiply
 * by preset_zoom times prime.zoom, put the origin at center_x/center_y, and flip y. Spot sizes
 * depend on preset_scale, so set_max_intensity must run before painting a pattern, and
 * set_index_max_intensity fills the per-pattern maxima that decide which spots get labels. Image
 * files, a tab-separated text file, a serialized Hashtable and printed pages are all produced from
 * the same fields.
 */
package xzli.project.saed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Objects;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JFrame;
import javax.swing.JPanel;

import xzli.project.papm_latt_data;
import xzli.project.papm_refl_data;

/**
 * Registers itself as its own mouse listener in the constructor, and implements Printable so that
 * a PrinterJob can call print on the panel directly.
 */
public class saed_pattern_panel extends JPanel
                            implements MouseListener, 
                                       MouseMotionListener,
                                       Printable {
	private static final long serialVersionUID = 2122012L;
	/**
	 * Side of the square drawing area in pixels. width and height copy it here, and only
	 * reset_length keeps all three in step later.
	 */
	int length = 800, width=length, height=length;
	/**
	 * center_x/center_y is the pixel position of the reciprocal-space origin used by spots,
	 * vectors, the caliper circle and the resolution ring.
	 */
	int center_x = length/2, center_y = length/2, mCurrentX, mCurrentY, mPreviousX, mPreviousY;
	/**
	 * Side of the centred region of interest. With length 800 and size 500 it spans pixels 150 to
	 * 650; exports crop to it and corner labels sit inside it.
	 */
	int size = 500;
	boolean roiBool = false;
	/**
	 * Written into the TIFF X and Y resolution tags as the rational ppi/1 with the unit set to
	 * inch.
	 */
	int ppi = 300;//pixel per inch
	
	saed_diff_pattern current_pattern = null;
	public saed_image saed;
	/**
	 * Set by reposition so that the displayed image is centred on center_x/center_y.
	 */
	int img_xo = 0, img_yo = 0;//upper-left corner of the saed image
	
	boolean concentric_bool = true;
	boolean symmetric_bool = true;
	boolean center_bool = false;
	boolean saed_fname_bool = false;
	
	/**
	 * Number of concentric guide circles drawn when center_bool and concentric_bool are set.
	 */
	int ring_n = 5;
	/**
	 * Number of angular steps for the symmetric guide lines; see the loop in my_paint.
	 */
	int fold_n = 8;
	/**
	 * Lower bound on spot diameter. The default of 0 means small spots keep their computed size.
	 */
	double least_radius = 0;
	
	//Unit vector parameters
	boolean vector_bool = false, reciprocal_bool = false;
	/**
	 * Vector lengths are in pixels and angles in degrees, measured counterclockwise on screen
	 * because my_paint subtracts the y component.
	 */
	double v1_length = 100.0, v1_angle = 0;
	double v2_length = 100.0, v2_angle = 90.0;

	/**
	 * Stored patterns drawn with the current one. add_current_pattern moves the current pattern
	 * into this list and set_current_pattern takes it back out, so a pattern is normally in only
	 * one place.
	 */
	ArrayList<saed_diff_pattern> pattern_list = new ArrayList<saed_diff_pattern>();
	
	saed_prime2_parameters prime = new saed_prime2_parameters();

	/**
	 * Pixels per reciprocal unit before prime.zoom is applied. For example, 0.5 at prime.zoom 1
	 * becomes 0.5 × 150 = 75 px.
	 */
	final static double preset_zoom = 150;
	/**
	 * Intensity multiplier set by set_scale from the strongest non-direct reflection.
	 */
	double preset_scale = 1.0;
	double max_kt, max_bw, max_ms;

	/**
	 * Caliper length in reciprocal units, converted like spot positions: 0.5 × 150 × zoom 1 = 75
	 * px.
	 */
	double g_marker = 0.5, g_resize = 1.0;
	
	boolean show_caliper_bool = false;
	int caliper_type = 1; // 1 for linear while 2 for circular
	int caliper_x = length/4, caliper_y = 3*length/4;
	double caliper_angle = 0;
	/**
	 * Formats the reciprocal lengths written beside the unit vectors.
	 */
	DecimalFormat myFormatter = new DecimalFormat("##.####");
	int display_x, display_y;
	
	//for display parameters
	boolean resolution_bool = false, theory_bool, ht_bool
	, fname_bool, thick_bool, tilt_bool, folz_bool
	, hkl_bool = true, pq_bool = false;
	/**
	 * Radius of the red resolution ring in reciprocal units. At zoom 1 it becomes 2.0 × 150 = 300
	 * px, so the ring is 600 px across.
	 */
	double resolution = 2.0;
	int fontSize = 12;
	/**
	 * Origin of the background fill in my_paint.
	 */
	private final int sysX=0,sysY=0;
	int mouseX, mouseY;
	
	public saed_pattern_panel() {
		saed = new saed_image();
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	/**
	 * Only length, width, height, the centre and saed.length change here. size, the caliper
	 * position and the image offsets keep their old values until reposition or other setters
	 * update them.
	 */
	public void reset_length(int intt) {
		saed.length = intt;
		this.length = intt;
		this.width = intt;
		this.height = intt;
		this.center_x = intt/2;
		this.center_y = intt/2;
	}
	
	/**
	 * Calls saed.makeOperation before reading the image size, so the offsets match the image as it
	 * stands after that call.
	 */
	public void reposition() {
		if (saed.display_image != null) {
			saed.makeOperation();
			
			// Centres the image. With center_x 400 and a 600 px wide image, img_xo is 100.
			this.img_xo = center_x - saed.display_image.getWidth()/2 ;
			this.img_yo = center_y - saed.display_image.getHeight()/2;
		}
	}
	
	
	/**
	 * Moves the caliper anchor only while the caliper is shown, but repaints on every press.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		if (show_caliper_bool) {
			caliper_x = e.getX();
			caliper_y = e.getY();
		}
		this.repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Left clicks (button 1) and middle clicks do nothing. A right click hands its position to
		// saed for a shift.
		if(e.getButton() != 1){
			if(e.getButton() == 2){//MouseEvent.BUTTON2
				
			} else if(e.getButton() == 3){//MOUSE_RIGHT == 3
				saed.mouse_x = e.getX();
				saed.mouse_y = e.getY();
				// shift_bool is raised only around this one makeOperation call, so the
				// makeOperation call in reposition runs with it false.
				saed.shift_bool = true;
				saed.makeOperation();
				saed.shift_bool = false;
				this.repaint();
			}
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}
	
	@Override
	public void mouseExited(MouseEvent e) {
	}
	@Override
	public void mouseDragged(MouseEvent e) {
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}
	
	/**
	 * Empties every pattern but keeps the objects, so current_pattern and the list keep their
	 * entries.
	 */
	public void clean_simulation(){
		if (current_pattern != null) current_pattern.clear();
		if (pattern_list.size() != 0) {
			int size = pattern_list.size();
			for (int n=0; n < size; n++){
				pattern_list.get(n).clear();
			}
		}
		 this.repaint();
	}
	
	/**
	 * Requires a non-null current_pattern. The 0 0 0 direct beam is skipped so that it cannot set
	 * the maxima, and set_scale then derives preset_scale from the maximum of the selected theory.
	 */
	public void set_max_intensity(){	
		max_kt = 0.0;
		max_bw = 0.0;
		max_ms = 0.0;
		int size = current_pattern.size();
		for (int i=0; i < size; i++){
			saed_reflection refl = current_pattern.get(i);
			// The empty statement skips the direct beam; the else branch handles every other
			// reflection.
			if (refl.h == 0 && refl.k == 0 && refl.l == 0);
			else {
				if (refl.inten_kt > max_kt) max_kt = refl.inten_kt;
				if (refl.inten_bw > max_bw) max_bw = refl.inten_bw;
				if (refl.inten_ms > max_ms) max_ms = refl.inten_ms;
			}
		}
		set_scale(prime.theory_no);
	}
	
	/**
	 * Same scan as set_max_intensity, but the maxima are stored in the pattern's own input2.
	 * pattern_paint compares each spot against these maxima times label_threshold.
	 */
	public void set_index_max_intensity(){	
		current_pattern.input2.max_kt = 0.0;
		current_pattern.input2.max_bw = 0.0;
		current_pattern.input2.max_ms = 0.0;
	
		int size = current_pattern.size();
		for (int i=0; i < size; i++){
			saed_reflection refl = current_pattern.get(i);
			if (refl.h == 0 && refl.k == 0 && refl.l == 0);
			else {
				if (refl.inten_kt > current_pattern.input2.max_kt) current_pattern.input2.max_kt = refl.inten_kt;
				if (refl.inten_bw > current_pattern.input2.max_bw) current_pattern.input2.max_bw = refl.inten_bw;
				if (refl.inten_ms > current_pattern.input2.max_ms) current_pattern.input2.max_ms = refl.inten_ms;
			}
		}		
	}
	
	//define the scale of diffraction pattern
	//from the maximum intensity of the theory selected by p
	private void set_scale(int p){
		// Only theory numbers 1 to 3 change preset_scale. For example, max_kt 27 gives
		// preset_scale 1000, so the strongest spot reaches 27000 before the cube root in
		// pattern_paint.
		if (p == 1) preset_scale = 27000 / max_kt;
		if (p == 2) preset_scale = 27000 / max_bw;
		if (p == 3) preset_scale = 27000 / max_ms;
	}
	
	/**
	 * Leaves current_pattern null, so methods that read current_pattern need a new one set first.
	 */
	public void add_current_pattern(){
		pattern_list.add(current_pattern);
		current_pattern = null;
	}
	
	/**
	 * Takes the first stored pattern whose crystal_phase equals index (Objects.equals also matches
	 * two nulls), makes it current, and removes it from the list. If no phase matches,
	 * current_pattern keeps its previous value.
	 */
	public void set_current_pattern(String index){
		for (int n=0; n < pattern_list.size(); n++){
			saed_diff_pattern dps = pattern_list.get(n);
			if (Objects.equals(dps.crystal_phase, index)) {
				current_pattern = dps;
				break;
			}
		}
		pattern_list.remove(current_pattern);
	}
	
	/**
	 * Overrides paint without calling super, so everything on screen comes from my_paint plus the
	 * optional ROI outline.
	 */
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		my_paint(g2);
		
		if (roiBool) {
			g2.setColor(Color.BLUE);
			// The outline is drawn one pixel outside the ROI. myCreateImage calls my_paint
			// directly, so the outline never appears in exported images.
			g2.drawRect(center_x - size/2-1, center_y - size/2-1 , size+2, size+2);
		}
		
		g2.dispose();
	}
	
	/**
	 * Each arm reaches size pixels on either side of (xp, yp).
	 */
	private void drawCross(Graphics2D g2, int xp, int yp, int size){
		g2.drawLine(xp-size, yp, xp+size, yp);
		g2.drawLine(xp, yp-size, xp, yp+size);
	}
	
	/**
	 * Shared by paint, myCreateImage and print. Layers are drawn back to front: background, image,
	 * resolution ring, file name, guides, caliper, vectors, patterns, then corner labels and
	 * notes.
	 */
	private void my_paint(Graphics2D g2) {		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
	               RenderingHints.VALUE_ANTIALIAS_ON);
		//clean background
		g2.setColor(new Color(saed.grayscale,saed.grayscale,saed.grayscale));
		// The fill covers a screen-sized rectangle, so it covers the panel, the off-screen export
		// image and the printed area as far as they fit within that size.
		Dimension dime = Toolkit.getDefaultToolkit().getScreenSize();
		g2.fillRect(sysX,sysY,(int)dime.getWidth(),(int)dime.getHeight());
		
		if (saed.display_image != null) {
			g2.drawImage(saed.display_image, img_xo, img_yo, this);
		}
		
		//draw the resolution
		if (resolution_bool){
			g2.setColor(Color.RED);
			int res = (int) Math.round(resolution * preset_zoom * prime.zoom);
			g2.drawOval(center_x - res, center_y - res, res*2, res*2);
		}
		
		g2.setColor(Color.GREEN);
		Font font = g2.getFont();
		// Centres the name roughly by taking font size × character count as the text width.
		if (saed_fname_bool) g2.drawString(saed.fname, length/2 - font.getSize()*saed.fname.length()/2 , 20);
		
		if (center_bool){//if display center and concentric
			// Guides are centred on length/2 rather than center_x/center_y; the two agree after
			// reset_length.
			drawCross(g2,length/2,length/2,10);

			//draw concentric circles
			for (int i=0; i < this.ring_n; i++){
				// Circle i is inset by i × length/(2 × ring_n). With length 800 and ring_n 5, the
				// diameters are 800, 640, 480, 320 and 160.
				double i_size = length/2.0*i/ring_n;
				double j_size = (length - i_size*2.0);
				Arc2D.Double centerCirc = new Arc2D.Double(
						i_size,i_size,j_size,j_size, 
						0.00, 360, Arc2D.OPEN);
				if (concentric_bool) g2.draw(centerCirc);
			}
			
			//draw symmetric lines
			double degree_percle = 360.0/fold_n;
			// Each line is a full diameter at angle i × 360/fold_n, so opposite angles give the
			// same line. For example, fold_n 8 yields 4 distinct diameters 45° apart.
			for (int i=0; i < this.fold_n; i++){
				double x1 = length/2.0*(1 + Math.cos(Math.toRadians(i*degree_percle)));
				double y1 = length/2.0*(1 + Math.sin(Math.toRadians(i*degree_percle)));
				double x2 = length/2.0*(1 - Math.cos(Math.toRadians(i*degree_percle)));
				double y2 = length/2.0*(1 - Math.sin(Math.toRadians(i*degree_percle)));
				if (this.symmetric_bool) g2.draw(new Line2D.Double(x1,y1,x2,y2));
			}
		}
		
		//draw caliper to measure d spacings
		if (show_caliper_bool) {
			// The linear caliper is drawn from the clicked anchor. The circular one is a ring of
			// radius g_marker around the origin.
			if (caliper_type == 1) set_caliper(g2);
			if (caliper_type == 2) {
				double magnitude = g_marker * preset_zoom * prime.zoom;
				g2.draw(new Arc2D.Double(
						center_x - magnitude, center_y - magnitude, 
						2*magnitude, 2*magnitude, 
						0.00, 360, Arc2D.OPEN));
			}
		}
		
		
		//draw the two base vectors and the lattice points along them
		g2.setColor(Color.BLUE);
		if (vector_bool){
			double ax,ay,bx,by;
			double endX, endY;
		
			// The y component is subtracted from the centre, so positive angles turn
			// counterclockwise on screen.
			ax = v1_length * Math.cos(Math.toRadians(v1_angle));
			ay = v1_length * Math.sin(Math.toRadians(v1_angle));
			endX = center_x + ax;
			endY = center_y - ay;
			drawArrow2(g2, center_x, center_y, (int)Math.round(endX), (int)Math.round(endY));
			// Converts the pixel length back to reciprocal units. 100/(150 × 1) is formatted as
			// 0.6667.
			double v1_mid = v1_length/(preset_zoom*prime.zoom);
			double v1_midX = center_x + ax/2.0;
			double v1_midY = center_y - ay/2.0;
			if (reciprocal_bool) g2.drawString(myFormatter.format(v1_mid),(int)Math.round(v1_midX), (int)Math.round(v1_midY));
			
			bx = v2_length * Math.cos(Math.toRadians(v2_angle));
			by = v2_length * Math.sin(Math.toRadians(v2_angle));
			endX = center_x + bx;
			endY = center_y - by;
			drawArrow2(g2, center_x, center_y, (int)Math.round(endX), (int)Math.round(endY));
			double v2_mid = v2_length/(preset_zoom*prime.zoom);
			double v2_midX = center_x + bx/2.0;
			double v2_midY = center_y - by/2.0;
			if (reciprocal_bool) g2.drawString(myFormatter.format(v2_mid),(int)Math.round(v2_midX), (int)Math.round(v2_midY));
			double tempX = 0;
			double tempY = 0;
			int xxx, yyy;
			// Each of the four walks steps from the origin along +v1, −v1, +v2 or −v2 and marks a
			// cross while both offsets stay within length/2 − 10. The origin itself is not marked.
			while (true){
				tempX = tempX + ax;
				tempY = tempY - ay;
				// For length 800 the bound is 390. A 100 px vector at 0° marks x = 100, 200 and
				// 300, then stops at 400.
				if (Math.abs(tempX) < (length/2-10) && Math.abs(tempY) < (length/2-10)){
					xxx = (int)Math.round(tempX);
					yyy = (int)Math.round(tempY);
					drawCross(g2, center_x+xxx, center_y+yyy, 5);
				}
				else break;
			}
			tempX = 0;
			tempY = 0;
			while (true){
				tempX = tempX - ax;
				tempY = tempY + ay;
				if (Math.abs(tempX) < (length/2-10) && Math.abs(tempY) < (length/2-10)){
					xxx = (int)Math.round(tempX);
					yyy = (int)Math.round(tempY);
					drawCross(g2, center_x+xxx, center_y+yyy, 5);
				}
				else break;
			}
			tempX = 0;
			tempY = 0;
			while (true){
				tempX = tempX + bx;
				tempY = tempY - by;
				if (Math.abs(tempX) < (length/2-10) && Math.abs(tempY) < (length/2-10)){
					xxx = (int)Math.round(tempX);
					yyy = (int)Math.round(tempY);
					drawCross(g2, center_x+xxx, center_y+yyy, 5);
				}
				else break;
			}
			tempX = 0;
			tempY = 0;
			while (true){
				tempX = tempX - bx;
				tempY = tempY + by;
				if (Math.abs(tempX) < (length/2-10) && Math.abs(tempY) < (length/2-10)){
					xxx = (int)Math.round(tempX);
					yyy = (int)Math.round(tempY);
					drawCross(g2, center_x+xxx, center_y+yyy, 5);
				}
				else break;
			}
		}
		
		// Draws the current pattern first, so stored patterns are painted over it.
		g2.setColor(Color.BLACK);
		pattern_paint(g2, this.current_pattern);
		for (int i=0; i < this.pattern_list.size(); i++){
			saed_diff_pattern dps = pattern_list.get(i);
			pattern_paint(g2, dps);
		}
		
		// Corner labels and notes come only from the current pattern.
		if (current_pattern != null) {
			if (current_pattern.input2.bool_zoneaxis) {
				
				g2.setFont(new Font(current_pattern.zoneaxis.type,
            			current_pattern.zoneaxis.style,
            			current_pattern.zoneaxis.size));
				Color color = g2.getColor();
				g2.setColor(current_pattern.zoneaxis.color);
				
				// xoff right-aligns the text at positions 3 and 4, and yoff lowers the baseline at
				// the top positions 1 and 4.
				int xoff = g2.getFontMetrics().stringWidth(current_pattern.zoneaxis.uvw);
				if (current_pattern.zoneaxis.bool_Miller_Bravais)
					xoff = g2.getFontMetrics().stringWidth(current_pattern.zoneaxis.get_uvtw());
				int yoff = g2.getFontMetrics().getHeight()/2;
				// Position 1 is top-left, 2 bottom-left, 3 bottom-right and 4 top-right of the
				// ROI. Each is inset 25 px and then moved by the user shift.
				int boundry = 25;
				if (current_pattern.zoneaxis.bool_Miller_Bravais){
					if (current_pattern.zoneaxis.position == 1) 
						g2.drawString(current_pattern.zoneaxis.get_uvtw(), 
							center_x - size/2 + boundry + current_pattern.zoneaxis.shift.x, 
							center_y - size/2 + boundry + yoff + current_pattern.zoneaxis.shift.y);
					else if (current_pattern.zoneaxis.position == 2) g2.drawString(current_pattern.zoneaxis.get_uvtw(), 
							center_x - size/2 + boundry + current_pattern.zoneaxis.shift.x, 
							center_y + size/2 - boundry + current_pattern.zoneaxis.shift.y);
					else if (current_pattern.zoneaxis.position == 3) g2.drawString(current_pattern.zoneaxis.get_uvtw(), 
							center_x + size/2 - boundry - xoff + current_pattern.zoneaxis.shift.x, 
							center_y + size/2 - boundry + current_pattern.zoneaxis.shift.y);
					else if (current_pattern.zoneaxis.position == 4) g2.drawString(current_pattern.zoneaxis.get_uvtw(), 
							center_x + size/2 - boundry - xoff + current_pattern.zoneaxis.shift.x, 
							center_y - size/2 + boundry + yoff + current_pattern.zoneaxis.shift.y);
				}
				else {
					if (current_pattern.zoneaxis.position == 1) 
						g2.drawString(current_pattern.zoneaxis.uvw, 
							center_x - size/2 + boundry + current_pattern.zoneaxis.shift.x, 
							center_y - size/2 + boundry + yoff + current_pattern.zoneaxis.shift.y);
					else if (current_pattern.zoneaxis.position == 2) g2.drawString(current_pattern.zoneaxis.uvw, 
							center_x - size/2 + boundry + current_pattern.zoneaxis.shift.x, 
							center_y + size/2 - boundry + current_pattern.zoneaxis.shift.y);
					else if (current_pattern.zoneaxis.position == 3) g2.drawString(current_pattern.zoneaxis.uvw, 
							center_x + size/2 - boundry - xoff + current_pattern.zoneaxis.shift.x, 
							center_y + size/2 - boundry + current_pattern.zoneaxis.shift.y);
					else if (current_pattern.zoneaxis.position == 4) g2.drawString(current_pattern.zoneaxis.uvw, 
							center_x + size/2 - boundry - xoff + current_pattern.zoneaxis.shift.x, 
							center_y - size/2 + boundry + yoff + current_pattern.zoneaxis.shift.y);
				}
				
				// Restores the colour; the font set above stays in effect for the following
				// drawing.
				g2.setColor(color);
			}
			if (current_pattern.input2.bool_label) {
				
				g2.setFont(new Font(current_pattern.figlabel.type,
            			current_pattern.figlabel.style,
            			current_pattern.figlabel.size));
				Color color = g2.getColor();
				g2.setColor(current_pattern.figlabel.color);
				
				// Uses the same corner scheme and 25 px inset as the zone-axis label.
				int xoff = g2.getFontMetrics().stringWidth(current_pattern.figlabel.letter);
				
				int yoff = g2.getFontMetrics().getHeight()/2;
				int boundry = 25;
				
				if (current_pattern.figlabel.position == 1) g2.drawString(current_pattern.figlabel.letter, 
						center_x - size/2 + boundry + current_pattern.figlabel.shift.x, 
						center_y - size/2 + boundry + yoff + current_pattern.figlabel.shift.y);
				else if (current_pattern.figlabel.position == 2) g2.drawString(current_pattern.figlabel.letter, 
							center_x - size/2 + boundry + current_pattern.figlabel.shift.x, 
							center_y + size/2 - boundry + current_pattern.figlabel.shift.y);
				else if (current_pattern.figlabel.position == 3) g2.drawString(current_pattern.figlabel.letter, 
							center_x + size/2 - boundry - xoff + current_pattern.figlabel.shift.x, 
							center_y + size/2 - boundry + current_pattern.figlabel.shift.y);
				else if (current_pattern.figlabel.position == 4) g2.drawString(current_pattern.figlabel.letter, 
							center_x + size/2 - boundry - xoff + current_pattern.figlabel.shift.x, 
							center_y - size/2 + boundry + yoff + current_pattern.figlabel.shift.y);				
			
				g2.setColor(color);
			}
			
			//annotations chosen in saed_annexation_dialog, at the lower right of the ROI
			String[] notes = {theory_bool ? current_pattern.theory : null, ht_bool ? current_pattern.ht : null,
					fname_bool ? current_pattern.fname : null, thick_bool ? "Thickness: " + current_pattern.thick + " (A)" : null,
					tilt_bool ? "Tilt (x, y): " + current_pattern.tilt : null};
			// Disabled notes are null. Walking from last to first while moving up one line height
			// keeps them in array order from top to bottom, right-aligned 10 px inside the ROI
			// edge.
			g2.setFont(new Font("TimesRoman", Font.PLAIN, fontSize));
			g2.setColor(Color.BLACK);
			// The first baseline sits 10 px above the bottom of the ROI.
			int ynote = center_y + size/2 - 10;
			for (int i = notes.length - 1; i >= 0; i--) {
				if (notes[i] == null) continue;
				g2.drawString(notes[i], center_x + size/2 - 10 - g2.getFontMetrics().stringWidth(notes[i]), ynote);
				ynote -= g2.getFontMetrics().getHeight();
			}
		}
	}
	
	/**
	 * Draws a red segment of g_marker reciprocal units from the anchor at caliper_angle degrees,
	 * with a 20 px ring at each end, then restores the caller's colour. cali_angle is 0, so only
	 * caliper_angle sets the direction.
	 */
	public void set_caliper(Graphics2D g2){
		double cali_angle = 0;
		
		double cali_scale = 0;
		Color color = g2.getColor();
		g2.getStroke();
		
		double magnitude = g_marker * preset_zoom * prime.zoom;
		if (this.show_caliper_bool){
			g2.setColor(Color.RED);
	
			double angle = Math.toRadians(caliper_angle) + cali_angle;
			
			double x1 = this.caliper_x;
			double y1 = this.caliper_y;
			
			double x2 = x1 + magnitude * Math.cos(angle);
			// sin(−angle) turns screen-down y into counterclockwise rotation.
			double y2 = y1 + magnitude * Math.sin(-angle);
			
			Line2D.Double my_line = new Line2D.Double(x1,y1,x2,y2);
			Arc2D.Double arc1 = new Arc2D.Double(x1-10, y1-10, 20, 20, 0.00, 360, Arc2D.OPEN);
			Arc2D.Double arc2 = new Arc2D.Double(x2-10, y2-10, 20, 20, 0.00, 360, Arc2D.OPEN);
			
			g2.draw(my_line);
			g2.draw(arc1);
			g2.draw(arc2);
		}
		
		g2.setColor(color);
	}

	/**
	 * Does nothing for a null pattern or one with bool_display off. Otherwise it draws an origin
	 * marker whose shape follows appearance, always circled by a 14 px ring, then each spot and
	 * its labels, the optional threshold-1 labels, base vectors and the Laue centre.
	 */
	private void pattern_paint(Graphics2D g2, saed_diff_pattern dps) {
		if (dps != null){
			if (dps.input2.bool_display == true) {
				Font font = g2.getFont();
				g2.setFont(new Font("Helvetica", 
            			Font.PLAIN,
            			fontSize));
				Color color1 = g2.getColor();
				g2.setColor(dps.input2.color);
				//draw origin points
				ArrayList refls = dps.refl_list;
				// Holds the current reflection's intensity for the chosen theory. If theory_no is
				// not 1 to 3 it keeps its previous value, starting at 1.0.
				double max_I=1.0;
				
				if (refls.size() != 0){
					if (dps.input2.appearance == 1) g2.drawOval(this.length/2 - 5, this.length/2 - 5, 10, 10);
					if (dps.input2.appearance == 2) g2.fillOval(this.length/2 - 7, this.length/2 - 7, 14, 14);
					if (dps.input2.appearance == 3) g2.drawRect(this.length/2 - 5, this.length/2 - 5, 10, 10);
					if (dps.input2.appearance == 4) drawTriangle(this.length/2, this.length/2, 5, g2);
						
					g2.drawOval(this.length/2 - 7, this.length/2 - 7, 14, 14);
				}
				Font font2 = g2.getFont();
				Color color2 = g2.getColor();
				g2.setFont(new Font(dps.indices.type, 
						dps.indices.style, 
						dps.indices.size));
				for (int i=0; i < refls.size(); i++){
					g2.setColor(dps.input2.color);
					saed_reflection refl = (saed_reflection)refls.get(i);
					// The space-separated "h k l" string is both the plain label and the input to
					// get_hkil.
					String index = refl.h + " " + refl.k + " " + refl.l;
					if (this.prime.theory_no == 1) max_I = refl.inten_kt;
					if (this.prime.theory_no == 2) max_I = refl.inten_bw;
					if (this.prime.theory_no == 3) max_I = refl.inten_ms;

					// Skips the direct beam, and skips first-order Laue-zone reflections unless
					// bool_folz is set.
					if (refl.h == 0 && refl.k == 0 && refl.l == 0); 
					else if (refl.laue_order == 1 && dps.input2.bool_folz == false) {
					}
					else {
						double ixx,iyy;
						double ixxx,iyyy,ixxxx,iyyyy;
						double xt,yt;
						// Positions are scaled to pixels, rotated by mirror_angle, optionally
						// flipped in y, then rotated by orient_angle − mirror_angle, all in
						// radians. Without the flip the two rotations add up to orient_angle; with
						// it, the result is a reflection across a line set by mirror_angle
						// followed by that rotation.
						ixx = refl.xt * preset_zoom * prime.zoom;
						iyy = refl.yt * preset_zoom * prime.zoom;
						
						//rotation
						ixxx = ixx * Math.cos(dps.input2.mirror_angle) - iyy * Math.sin(dps.input2.mirror_angle);
						iyyy = ixx * Math.sin(dps.input2.mirror_angle) + iyy * Math.cos(dps.input2.mirror_angle);
						
						//mirror
						if (dps.input2.mirror_bool){
							ixxxx = ixxx; 
							iyyyy = -iyyy;
						} else {
							ixxxx = ixxx;
							iyyyy = iyyy;
						}
						
						//rotation after mirroring
						double infi = dps.input2.orient_angle - dps.input2.mirror_angle;
						xt = ixxxx * Math.cos(infi) - iyyyy * Math.sin(infi);
						yt = ixxxx * Math.sin(infi) + iyyyy * Math.cos(infi);
						
						double x1 = center_x + xt;
						// Screen y grows downward, so the reciprocal y is subtracted.
						double y1 = center_y - yt;
						// The diameter is the cube root of intensity × preset_scale × prime.scale
						// × mass_propor. For example, 27 × 1000 × 1 × 1 gives 30 px. In
						// lattice-only mode every spot uses 100, which gives about 4.64 and rounds
						// to 5 px.
						double reflSize = max_I * preset_scale * prime.scale * dps.input2.mass_propor;
						if (prime.lattONLY) reflSize = 100;//for making lattice
						reflSize = Math.pow(reflSize,1.0/3.0);
						// Raises small spots to least_radius, but only above 0.1, so near-zero
						// intensities stay invisible.
						if (reflSize < least_radius && reflSize > 0.1) reflSize = least_radius;

						int int_x1 = (int) Math.round(x1);
						int int_y1 = (int) Math.round(y1);
						int round_refl = (int) Math.round(reflSize);
						// The square's side is d × √π/2, which gives it the same area as a circle
						// of diameter d. For d = 30 the side is 26.6, rounded to 27, and upleft
						// offsets by half of that.
						int mouse_width = (int) Math.round(reflSize * Math.sqrt(Math.PI)/2);
						//equation: 4a/sqrt(pi)=x > a = sqrt(pi)*x/4
						//equation: triangle pi*radius^2 = sqrt(3)*a^2/4
						int mouse_edge = (int) Math.round(reflSize*Math.sqrt(Math.PI/Math.sqrt(3))/2);
						int center_xx = (int) Math.round(x1 - reflSize/2);//upper-left of the circle's bounding box
						int center_yy = (int) Math.round(y1 - reflSize/2);
						int upleft_xx = (int) Math.round(x1 - reflSize*Math.sqrt(Math.PI)/4);
						int upleft_yy = (int) Math.round(y1 - reflSize*Math.sqrt(Math.PI)/4);
						
						//draw dots
						if (dps.input2.appearance == 1) g2.drawOval(center_xx, center_yy, round_refl, round_refl);
						if (dps.input2.appearance == 2) g2.fillOval(center_xx, center_yy, round_refl, round_refl);
						// Squares and triangles are skipped when the rounded size is 0, while
						// circles are still drawn with that size.
						if (dps.input2.appearance == 3 && round_refl > 0) g2.drawRect(upleft_xx, upleft_yy, mouse_width, mouse_width);
						if (dps.input2.appearance == 4 && round_refl > 0) drawTriangle(int_x1, int_y1, mouse_edge, g2);
						
						// && binds tighter than ||, so each line is one theory's test. A spot is
						// labelled only above its pattern's maximum times label_threshold; with
						// threshold 0.1 and max 27, only spots above 2.7 get labels.
						if (this.prime.theory_no == 1 && max_I > dps.input2.max_kt * dps.input2.label_threshold
								|| this.prime.theory_no == 2 && max_I > dps.input2.max_bw * dps.input2.label_threshold
								|| this.prime.theory_no == 3 && max_I > dps.input2.max_ms * dps.input2.label_threshold
						){
							
							// The p q pair below is drawn at the same offset as the hkl text, so
							// the two overlap when both are shown.
							g2.setColor(dps.indices.color);
							
							if (this.hkl_bool){
								if (dps.indices.bool_Miller_Bravais){
									// bool_index and bool_intensity choose between the index, the
									// rounded diameter in parentheses, or both; with both off, no
									// text is drawn. The number shown is the pixel diameter, not
									// the raw intensity.
									if (dps.input2.bool_index == true && dps.input2.bool_intensity == false) 
										g2.drawString(dps.indices.get_hkil(index), 
												int_x1 + dps.indices.shift.x, 
												int_y1 + dps.indices.shift.y);
									if (dps.input2.bool_index == false && dps.input2.bool_intensity == true) 
										g2.drawString("("+round_refl+")", 
												int_x1 + dps.indices.shift.x, 
												int_y1 + dps.indices.shift.y);
									if (dps.input2.bool_index == true && dps.input2.bool_intensity == true) 
										g2.drawString(dps.indices.get_hkil(index)+
												"("+round_refl+")",  
												int_x1 + dps.indices.shift.x, 
												int_y1 + dps.indices.shift.y);
								} else{
									if (dps.input2.bool_index == true && dps.input2.bool_intensity == false) 
										g2.drawString(index, 
											int_x1 + dps.indices.shift.x, 
											int_y1 + dps.indices.shift.y);
									if (dps.input2.bool_index == false && dps.input2.bool_intensity == true) 
										g2.drawString("("+round_refl+")", 
												int_x1 + dps.indices.shift.x, 
												int_y1 + dps.indices.shift.y);
									if (dps.input2.bool_index == true && dps.input2.bool_intensity == true) 
										g2.drawString(index+"("+round_refl+")",  
												int_x1 + dps.indices.shift.x, 
												int_y1 + dps.indices.shift.y);
								}
							}

							//display po and qo indices
							if (this.pq_bool && dps.input2.bool_index == true)
								g2.drawString(refl.p + " " + refl.q, 
									int_x1 + dps.indices.shift.x, 
									int_y1 + dps.indices.shift.y);
							
						} //the end of drawing indices
					} //the end of drawing spots
				} //the end of for loop of drawing relps and indices

				
				// The loop's test is strictly greater than the maximum times threshold, so a
				// threshold of 1 labels no spot there when the maxima come from this pattern. This
				// branch then labels only the origin and the two reflections in two_refls.
				if (dps.input2.label_threshold == 1) {
					g2.setColor(dps.indices.color);
					
					FontMetrics fm = g2.getFontMetrics(g2.getFont());
					int yoff = fm.getHeight();
					int xoff = fm.stringWidth("0 0 0");
					// "0 0 0" is centred horizontally one line below the origin; only the vertical
					// index shift applies to it.
					g2.drawString("0 0 0", this.length/2 - xoff/2, yoff + this.length/2 + dps.indices.shift.y);
					for (int i=0; i < 2; i++) {
						saed_reflection refl = dps.two_refls[i]; 
						String index = refl.h + " " + refl.k + " " + refl.l;

						double ixx,iyy;
						double ixxx,iyyy,ixxxx,iyyyy;
						double xt,yt;
						ixx = refl.xt * preset_zoom * prime.zoom;
						iyy = refl.yt * preset_zoom * prime.zoom;
						
						//rotation
						ixxx = ixx * Math.cos(dps.input2.mirror_angle) - iyy * Math.sin(dps.input2.mirror_angle);
						iyyy = ixx * Math.sin(dps.input2.mirror_angle) + iyy * Math.cos(dps.input2.mirror_angle);
						
						//mirror
						if (dps.input2.mirror_bool){
							ixxxx = ixxx; 
							iyyyy = -iyyy;
						} else {
							ixxxx = ixxx;
							iyyyy = iyyy;
						}
						
						//rotation after mirroring
						double infi = dps.input2.orient_angle - dps.input2.mirror_angle;
						xt = ixxxx * Math.cos(infi) - iyyyy * Math.sin(infi);
						yt = ixxxx * Math.sin(infi) + iyyyy * Math.cos(infi);
						
						double x1 = center_x + xt;
						double y1 = center_y - yt;
						

						int int_x1 = (int) Math.round(x1);
						int int_y1 = (int) Math.round(y1);
						
						if (dps.indices.bool_Miller_Bravais){
							if (dps.input2.bool_index == true) 
								g2.drawString(dps.indices.get_hkil(index), 
										int_x1 + dps.indices.shift.x, 
										int_y1 + dps.indices.shift.y);
						} else{
							if (dps.input2.bool_index == true) 
								g2.drawString(index, 
									int_x1 + dps.indices.shift.x, 
									int_y1 + dps.indices.shift.y);	
						}
					}
				}
				
				// Restores the colour and font that were in effect before the index font was set.
				g2.setColor(color2);
				g2.setFont(font2);
				
				//draw base vectors
				if (dps.input2.bool_base){
					
					// Both base arrows go from the origin to base[0] and base[1], through the same
					// transform chain as the spots.
					double ixx,iyy;
					double ixxx,iyyy,ixxxx,iyyyy;
					double xt,yt;
					ixx = dps.base[0].xt * preset_zoom * prime.zoom;
					iyy = dps.base[0].yt * preset_zoom * prime.zoom;
					
					//rotation
					ixxx = ixx * Math.cos(dps.input2.mirror_angle) - iyy * Math.sin(dps.input2.mirror_angle);
					iyyy = ixx * Math.sin(dps.input2.mirror_angle) + iyy * Math.cos(dps.input2.mirror_angle);
					
					//mirror
					if (dps.input2.mirror_bool){
						ixxxx = ixxx; 
						iyyyy = -iyyy;
					} else {
						ixxxx = ixxx;
						iyyyy = iyyy;
					}
					
					//rotation after mirroring
					double infi = dps.input2.orient_angle - dps.input2.mirror_angle;
					xt = ixxxx * Math.cos(infi) - iyyyy * Math.sin(infi);
					yt = ixxxx * Math.sin(infi) + iyyyy * Math.cos(infi);
					
					double x1 = center_x + xt;
					double y1 = center_y - yt;
	
					int int_x1 = (int) Math.round(x1);
					int int_y1 = (int) Math.round(y1);
					drawArrow2(g2, center_x, center_y, int_x1, int_y1);
					
					ixx = dps.base[1].xt * preset_zoom * prime.zoom;
					iyy = dps.base[1].yt * preset_zoom * prime.zoom;
					
					ixxx = ixx * Math.cos(dps.input2.mirror_angle) - iyy * Math.sin(dps.input2.mirror_angle);
					iyyy = ixx * Math.sin(dps.input2.mirror_angle) + iyy * Math.cos(dps.input2.mirror_angle);		
					
					//mirror
					if (dps.input2.mirror_bool){
						ixxxx = ixxx; 
						iyyyy = -iyyy;
					} else {
						ixxxx = ixxx;
						iyyyy = iyyy;
					}
					
					xt = ixxxx * Math.cos(infi) - iyyyy * Math.sin(infi);
					yt = ixxxx * Math.sin(infi) + iyyyy * Math.cos(infi);
					
					x1 = center_x + xt;
					y1 = center_y - yt;

					int_x1 = (int) Math.round(x1);
					int_y1 = (int) Math.round(y1);
					drawArrow2(g2, center_x, center_y, int_x1, int_y1);
				}
				
				//draw laue center
				if (dps.input2.bool_laue){
					// The Laue centre is marked with an X whose arms span 5 px each way, using the
					// same transform chain.
					double ixx,iyy;
					double ixxx,iyyy,ixxxx,iyyyy;
					double xt,yt;
					ixx = dps.laue_center[0] * preset_zoom * prime.zoom;
					iyy = dps.laue_center[1] * preset_zoom * prime.zoom;
					
					//rotation
					ixxx = ixx * Math.cos(dps.input2.mirror_angle) - iyy * Math.sin(dps.input2.mirror_angle);
					iyyy = ixx * Math.sin(dps.input2.mirror_angle) + iyy * Math.cos(dps.input2.mirror_angle);
					
					//mirror
					if (dps.input2.mirror_bool){
						ixxxx = ixxx; 
						iyyyy = -iyyy;
					} else {
						ixxxx = ixxx;
						iyyyy = iyyy;
					}
					
					//rotation after mirroring
					double infi = dps.input2.orient_angle - dps.input2.mirror_angle;
					xt = ixxxx * Math.cos(infi) - iyyyy * Math.sin(infi);
					yt = ixxxx * Math.sin(infi) + iyyyy * Math.cos(infi);
					
					double x1 = center_x + xt;
					double y1 = center_y - yt;
					
					int int_x1 = (int) Math.round(x1);
					int int_y1 = (int) Math.round(y1);
					
					g2.drawLine(int_x1 - 5, int_y1 - 5, int_x1 + 5, int_y1 + 5);
					g2.drawLine(int_x1 - 5, int_y1 + 5, int_x1 + 5, int_y1 - 5);
				}
				
				g2.setColor(color2);
			}
		}
	}
	
	/**
	 * Draws an upward-pointing triangle whose vertices lie size pixels from (x, y). 0.866
	 * approximates cos 30°, so dx is half a side.
	 */
	private void drawTriangle(int x, int y, int size, Graphics2D g2){	    
	    int dx = (int) Math.round(size*0.866);
	    Point p1 = new Point(x - dx, y + size/2);
	    Point p2 = new Point(x + dx, y + size/2);
	    Point p3 = new Point(x , y - size );
	    int[] xPoints = {p1.x,p2.x,p3.x};
	    int[] yPoints= {p1.y,p2.y,p3.y};
	    g2.drawPolygon(new Polygon(xPoints,yPoints,xPoints.length));
	}
	
	/**
	 * Draws in a frame translated to the start and rotated toward the end. The shaft runs along x,
	 * the filled four-point head has its tip at len, and the closing concatenations compose the
	 * transform back to the identity.
	 */
	private void drawArrow(Graphics2D g2, int x1, int y1, int x2, int y2) {
		int ARR_SIZE = 10, ARR_DIV = 6;
	    double dx = x2 - x1, dy = y2 - y1;
	    double angle = Math.atan2(dy, dx);
	    int len = (int) Math.sqrt(dx*dx + dy*dy);
	    AffineTransform at = AffineTransform.getTranslateInstance(x1, y1);
	    at.concatenate(AffineTransform.getRotateInstance(angle));
	    g2.setTransform(at);

	    // Draw horizontal arrow starting in (0, 0)
	    g2.drawLine(0, 0, len, 0);
	    g2.fillPolygon(new int[] {len-ARR_DIV, len-ARR_SIZE, len, len-ARR_SIZE}, 
	                  new int[] {0, ARR_SIZE-ARR_DIV, 0, -ARR_SIZE+ARR_DIV}, 4);
	    at.concatenate(AffineTransform.getRotateInstance(-angle));
	    at.concatenate(AffineTransform.getTranslateInstance(-x1, -y1));
	    g2.setTransform(at);
	}
	
	/**
	 * Needs no transform. Each head point steps arrow_size back from the tip along the shaft and
	 * arr_div sideways. From (0,0) to (100,0) the head points are (90,6) and (90,−6).
	 */
	private void drawArrow2(Graphics2D g2, int x1, int y1, int x2, int y2) { 
		int arrow_size = 10, arr_div = 6;
		int xs = x2 - x1, ys = y2 - y1;
		double len = Math.sqrt(xs*xs + ys*ys);
		
		double lenn = len - arrow_size, lennn = lenn;
		double ax = arr_div, ay = -arr_div;
		double sin = ys/len, cos = xs/len;
		
		double vx1 = lenn*cos-ax*sin+x1, vy1 = lenn*sin+ax*cos+y1;
		double v1x1 = vx1;
		double v1x2 = lennn*cos-ay*sin+x1, v1y2 = lennn*sin+ay*cos+y1;
		double v2x2 = v1x2;
		g2.drawLine(x1, y1, x2, y2);
		g2.drawLine((int)Math.round(v1x1), (int)Math.round(vy1), x2, y2);
		g2.drawLine((int)Math.round(v2x2), (int)Math.round(v1y2), x2, y2);
	}
	
	
	/**
	 * Requires a current pattern with two base vectors. It stores lattice data under "latt" and
	 * the zero-order reflections under "refl" (p, q, amplitude × geom_fac, phase, 1.0) in one
	 * serialized Hashtable, so a reader must use the same keys and classes. IO errors are only
	 * printed.
	 */
	public void saveBinary(String name){
		Hashtable<String,Object> hashtable = new Hashtable<String,Object>();
		
		papm_latt_data latt = new papm_latt_data();
		latt.resolution = this.current_pattern.resolution;
		latt.v1 = this.current_pattern.base[0].get_g();
		latt.v2 = this.current_pattern.base[1].get_g();
		latt.angle1 = this.current_pattern.base[0].get_angle();
		latt.angle2 = this.current_pattern.base[1].get_angle();
		latt.filename = this.current_pattern.fname;
		latt.uvw = this.current_pattern.uvw;
		
		ArrayList<papm_refl_data> refl_list = new ArrayList<papm_refl_data>();
		
		for (int i=0; i < this.current_pattern.refl_list.size(); i++){
			saed_reflection refl = this.current_pattern.refl_list.get(i);
			if (refl.laue_order == 0) refl_list.add(new papm_refl_data(refl.p,
				refl.q,
				refl.amplitude * refl.geom_fac,
				refl.phase, 1.0
			));
		}
		
		hashtable.put("latt", latt);
		hashtable.put("refl", refl_list);
		
		try {
			FileOutputStream fos = new FileOutputStream(name);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(hashtable);
			oos.close();
			fos.close();
	    } catch(FileNotFoundException ioe) {
	        ioe.printStackTrace();
	    }catch(IOException ioe) {
	        ioe.printStackTrace();
	    }
	}
	
	
	/**
	 * Sums amplitudes over every reflection except 0 0 0, with no Laue-order filter.
	 * saveDiffractionData writes this sum as the direct-beam amplitude.
	 */
	public double get_amplitude_sum(){
		double ampl = 0;
		for (int i=0; i < this.current_pattern.size(); i++){
			saed_reflection refl = this.current_pattern.get(i);
			if (refl.h == 0 && refl.k == 0 && refl.l == 0); 
			else ampl = ampl + refl.amplitude;
		}
		return ampl;
	}
	
	/**
	 * Writes tab-separated tagged lines: [titl], [zone], [latt] (two lengths and the angle in
	 * degrees), [reso], [refs] with the count, one row per zero-order reflection, then [note] with
	 * the time and a format legend. [reso] uses the panel's resolution field.
	 */
	public void saveDiffractionData(File fileDirec){
		Calendar rightNow = Calendar.getInstance();
		DecimalFormat formatter1 = new DecimalFormat("#.#");
		DecimalFormat formatter2 = new DecimalFormat("#.##");
		DecimalFormat formatter3 = new DecimalFormat("###.####");
		DecimalFormat formatter4 = new DecimalFormat("##.#####");
		
		//here, it should follow the order of recipocal length, v1, v2, angle
		double len1 = this.current_pattern.base[0].get_g();
		double len2 = this.current_pattern.base[1].get_g();
		// Folds the angle between the base vectors into 0..π. For example, 350° and 10° differ by
		// 340°, which becomes 20°.
		double angle = Math.abs(this.current_pattern.base[1].get_angle() - this.current_pattern.base[0].get_angle());
		if (angle > Math.PI) angle = 2.0*Math.PI - angle;
		int tot_ref = 0;
		double amplitude_sum = this.get_amplitude_sum();
		
		try { 
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(fileDirec)));
			out.println("[titl]	"+this.current_pattern.fname+".tif");
			out.println("[zone]	"+this.current_pattern.uvw);
			out.println("[latt]	"+formatter4.format(len1)+"	"+formatter4.format(len2)+"	"+formatter3.format(Math.abs(Math.toDegrees(angle))));
			out.println("[reso]	"+formatter2.format(this.resolution));
			//regulate tot_ref
			for (int i=0; i <this.current_pattern.refl_list.size(); i++){
				saed_reflection refl = this.current_pattern.refl_list.get(i);
				if (refl.laue_order == 0) tot_ref++;
			}
			// The count is taken in a separate pass because the [refs] header must come before the
			// rows.
			out.println("[refs]	"+tot_ref);
			for (int i=0; i <this.current_pattern.refl_list.size(); i++){
				saed_reflection refl = this.current_pattern.refl_list.get(i);
				if (refl.laue_order == 0){
					// The direct beam is written as 0 0 with the summed amplitude and a last
					// column of √1 = 1. Other rows write p, q, amplitude, phase and √geom_fac,
					// whereas saveBinary stores amplitude × geom_fac.
					if (refl.h == 0 && refl.k == 0 && refl.l == 0) {
						out.println("0	0	"+formatter3.format(amplitude_sum)+"	"+formatter1.format(refl.phase)+"	"+formatter3.format(Math.sqrt(1.0)));
					} else out.println(refl.p+"	"+refl.q+"	"+ formatter3.format(refl.amplitude)+"	"+formatter1.format(refl.phase)+"	"+formatter3.format(Math.sqrt(refl.geom_fac)));
				}
			}	
			
			out.println("[note]	"+rightNow.getTime().toString());
			out.println("resolution (1/A)");
			out.println("Data format");
			out.println("v1 (1/A)	 v2 (1/A)	 angle (Degree)" );
			out.println("H	 K	 amplitude	 phase	 geom_fac" );
			//close the printwriter
			out.close();
		} catch (IOException ioe) { 
			System.err.println("saveReflsList"+ioe); 
		}
	}
	
	/**
	 * Returns the same object if it is already a BufferedImage; the image from myCreateImage is
	 * one. Otherwise it copies pixels and properties into a new image with the same colour model.
	 */
	static public BufferedImage convertRenderedImage(RenderedImage img) {
	    if (img instanceof BufferedImage) {
	        return (BufferedImage)img;
	    }	
	    ColorModel cm = img.getColorModel();
	    int width = img.getWidth();
	    int height = img.getHeight();
	    WritableRaster raster = cm.createCompatibleWritableRaster(width, height);
	    boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
	    Hashtable<String, Object> properties = new Hashtable<String, Object>();
	    String keys[] = img.getPropertyNames();
	    if (keys != null) {
	        for (int i = 0; i < keys.length; i++) {
	            properties.put(keys[i], img.getProperty(keys[i]));
	        }
	    }
	    BufferedImage bImg = new BufferedImage(cm, raster, isAlphaPremultiplied, properties);
	    img.copyData(raster);
	    return bImg;
	}
	
	/**
	 * Uses the first registered TIFF writer, and throws a RuntimeException if none is registered.
	 */
	private ImageWriter getTIFFWriter() {
        Iterator<ImageWriter> iterator = ImageIO.getImageWritersByFormatName("TIFF");
        if (!iterator.hasNext()) {
            throw new RuntimeException("No writers available for TIFF format");
        }
        return (ImageWriter)iterator.next();
    }
	
	public void saveAsTIFF(String name){
		final String fname = name;
		// A rational of ppi/1; for 300 this means 300 pixels per unit, and the unit is set to inch
		// below.
		final long RES_X[][] = new long[][] {
			{ppi, 1}
		};
		final long RES_Y[][] = new long[][] {
			{ppi, 1}
		};
		// Rendering and writing run on a new thread, so the call returns at once. An IOException
		// is caught with no action, so the caller gets no result either way.
		new Thread() {  
			public void run() {
				try{
					OutputStream output = new BufferedOutputStream(new FileOutputStream(fname));
			        // try-with-resources closes the image stream; the buffered file stream is
			        // closed afterwards.
			        try (ImageOutputStream ios = ImageIO.createImageOutputStream(output)) {
				        ImageWriter writer = getTIFFWriter();
				        writer.setOutput(ios);

				        BufferedImage image = convertRenderedImage(myCreateImage());
				        ImageTypeSpecifier type = new ImageTypeSpecifier(image);	
				        ImageWriteParam param = writer.getDefaultWriteParam();	
				        IIOMetadata metadata = writer.getDefaultImageMetadata(type, param);
				        TIFFDirectory dir = TIFFDirectory.createFromMetadata(metadata);
				        BaselineTIFFTagSet base =  BaselineTIFFTagSet.getInstance();
				        
				        TIFFTag tag_xres = base.getTag(BaselineTIFFTagSet.TAG_X_RESOLUTION);
				        TIFFTag tag_yres = base.getTag(BaselineTIFFTagSet.TAG_Y_RESOLUTION);
				        TIFFTag tag_bits = base.getTag(BaselineTIFFTagSet.TAG_BITS_PER_SAMPLE);
				        TIFFTag tag_resun = base.getTag(BaselineTIFFTagSet.TAG_RESOLUTION_UNIT);
				        
				        //resolution unit: 1 none, 2 inch, 3 centimeter
				        TIFFField int_xres = new TIFFField(tag_xres,TIFFTag.TIFF_RATIONAL,1,(Object)RES_X);            
				        TIFFField int_yres = new TIFFField(tag_yres,TIFFTag.TIFF_RATIONAL,1,(Object)RES_Y);
				        TIFFField int_bits = new TIFFField(tag_bits,1);
				        TIFFField int_resun = new TIFFField(tag_resun,2);
				        
				        dir.addTIFFField(int_xres);
				        dir.addTIFFField(int_yres);
				        dir.addTIFFField(int_bits);
				        dir.addTIFFField(int_resun);
				        
				        // The fields added to the directory replace the default metadata passed to
				        // the writer.
				        metadata = dir.getAsMetadata();
				        writer.write(new IIOImage(image,null,metadata));    
						ios.flush();
						writer.dispose();
			        }
			        output.close();
				}catch (IOException ioe) {
					
				}
			}
		}.start();
	}
	
	/**
	 * Like the PNG and GIF savers, renders and writes on its own thread and only prints IO errors.
	 */
	public void saveAsJPG(String name) {
		final String fname = name;	
		new Thread() {  
			public void run() {
				 File file = new File(fname); 
				 RenderedImage image = myCreateImage();
				 try {
					 ImageIO.write(image,"jpg",file);
				 } catch (IOException ex) {
					 ex.printStackTrace();
				 }
			}
		}.start();
	}
	
	public void saveAsPNG(String name) {
		final String fname = name;	
		new Thread() {  
			public void run() {
				 File file = new File(fname); 
				 RenderedImage image = myCreateImage();
				 try {
					 ImageIO.write(image,"png",file);
				 } catch (IOException ex) {
					 ex.printStackTrace();
				 }
			}
		}.start();
	}
	
	public void saveAsGIF(String name) {
		final String fname = name;	
		new Thread() {  
			public void run() {
				 File file = new File(fname); 
				 RenderedImage image = myCreateImage();
				 try {
					 ImageIO.write(image,"gif",file);
				 } catch (IOException ex) {
					 ex.printStackTrace();
				 }
			}
		}.start();
	}
	
	/**
	 * Renders the full width × height off-screen through my_paint, so there is no ROI outline. It
	 * then crops the centred size × size square; with 800 and 500 the crop starts at (150,150).
	 */
	public RenderedImage myCreateImage() {
		BufferedImage bi = new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = bi.createGraphics(); 
		my_paint(g2);
		g2.dispose();
		// getSubimage shares the pixel data of the full render rather than copying it.
		bi = bi.getSubimage((width - size)/2, (height - size)/2, size, size);	
		return bi;
	}
	
	public void printPattern(String doc_name){
		PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setPrintable(this, printJob.defaultPage());
		printJob.setJobName(doc_name);
		// Prints only if the user confirms the dialog; printer errors go to standard output.
		if (printJob.printDialog()) {
			try {printJob.print();
			} catch (PrinterException e) {
				System.out.println("saed_pattern_panel.java:"+e);
			}
		}
	}
	
	/**
	 * Only page 0 exists. The drawing is scaled so the panel width fills the imageable width; for
	 * example, 468 pt over 800 px gives 0.585.
	 */
	public int print(Graphics graph, PageFormat pageFormat, int pageIndex) {

		if (pageIndex >= 1) {
			return (Printable.NO_SUCH_PAGE);
		}

		Graphics2D gph = (Graphics2D) graph;
		double wpage = pageFormat.getImageableWidth();
		double hpage = pageFormat.getImageableHeight();
		gph.translate((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY());	
		double marginx = wpage / width;
		gph.scale(marginx, marginx);
		my_paint(gph);
		gph.drawRect(0, 0, width, height);
		int fonth = gph.getFontMetrics().getHeight() + 5;
		String mylabel = new String("produced by SAED3 Example Labs");
		int fontw = gph.getFontMetrics().stringWidth(mylabel) ;
		// A credit line goes just below the framed drawing, right-aligned 2 px inside its edge.
		gph.drawString(mylabel, width - fontw - 2, height + fonth);

		mylabel = ""+(new Date());
		fontw = gph.getFontMetrics().stringWidth(mylabel);
		// hpage/marginx converts the page height into scaled units, so the date sits one line
		// height above the bottom of the imageable area.
		gph.drawString(mylabel, width - fontw - 2, (int)(hpage/marginx) - fonth);
		
		return (Printable.PAGE_EXISTS);
	}
	
	/**
	 * mkdir creates only the last path element, and its boolean result is not checked.
	 */
	public static void makeDir(String name2) {
		File dirr = new File(name2);
		try{
			if (!dirr.exists()) dirr.mkdir();
		}catch(Exception e){
			System.out.println("cannot create directory: " + name2);    
		}
	}
	
	/**
	 * Shows a 620 × 620 frame holding a panel with no pattern loaded.
	 */
	public static void main(String[] args) {
		JFrame t = new JFrame();
		saed_pattern_panel sp = new saed_pattern_panel();
		t.getContentPane().add(sp);
		t.setSize(620,620);
		t.setVisible(true);
		t.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

}
