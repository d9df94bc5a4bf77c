/*
 * Draws intensity line profiles in a Swing frame, where dragging with the left mouse button pans
 * and scales the plot. Callers pass profiles to update, which stores the array and calls
 * addProfile. addProfile appends a new hremProfile with the frame's current color, style and
 * endpoint fields, unless a listed profile already has the same endpoints. Painting and image
 * export both use my_paint, so saved TIF, JPG and GIF files match the screen, and each save
 * renders and writes on its own thread. Drag state lives in shift and scale, while shift2 and
 * scale2 hold the values committed at the last mouse release.
 */
package xzli.project.emipa;

import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.TIFFEncodeParam;
import com.sun.media.jai.codec.TIFFField;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

public class hremProfileFrame extends JFrame implements MouseListener,MouseMotionListener{
    private JPanel pane;
    ArrayList<hremProfile> list;
	int n; 										// total number of profile pixels
	/**
	 * Latest array given to update; addProfile passes it to the hremProfile constructor.
	 */
	int[] data;
	int x1;										// line profile coordinates
	int y1;
	int x2;
	int y2;
	boolean mousePressed;						// Mouse press down flag
	int mouseX1;								// horizontal position when mouse pressed during mouse drag
	int mouseY1;								// vertical position when mouse pressed during mouse drag
	int mouseX2;								// current horizontal position during mouse drag
	int mouseY2;								// current vertical position during mouse drag
	int shift;									// # pixel shift horizontally along x axis
	int shift2;									// # original pixel shift horizontally along x axis
	double scale;								// 100%
	double scale2;								// original 100%
	Color color;
	int style;									// 1 : points; 2 : line; 3 : sticky
	/**
	 * The grid spacing is gridx + 0.1*gridy pixels; both fields start at 0, which keeps the grid
	 * off in my_paint.
	 */
	int gridx;
	int gridy;
	
	public hremProfileFrame(){
		super("Line Profile Analysis");
		setAlwaysOnTop(true);
		addMouseListener(this);
		addMouseMotionListener(this);

	    mousePressed = false;
		shift = 0;
		shift2 = 0;
		scale = 1.0;
		scale2 = 1.0;
		color = Color.blue; 
		style = 2;
		
	    // Sets n before the first update arrives, using a 600-element array of zeros.
	    data = new int[600];
	    n = data.length;
	    
	    list = new ArrayList<hremProfile>();
	    
	    Object layer = null;
	    ImageIcon iCon = new ImageIcon(hremProfileFrame.class.getResource("ipa24.png"));
	    setIconImage(iCon.getImage());
	    pane = new JPanel();
	    this.getContentPane().add(pane);
	    setSize(650,300); // rectangular

	    // Get the size of the screen
	    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	    // Determine the position of the window
	    int screenWidth = (int) screen.getWidth();
	    int screenHeight = (int) screen.getHeight();

	    // The frame's right edge meets the screen's right edge, and it is centred vertically; for
	    // example, a 1080-pixel-high screen gives y = 540 - 150 = 390.
	    this.setLocation(screenWidth - this.getWidth(),screenHeight/2 - this.getHeight()/2);
	    // Place the window at the right center
	    	    
	    addWindowListener(new WindowAdapter(){
	        public void windowClosing(WindowEvent e){
	        }
	    });
	}

	/**
	 * The duplicate check in addProfile compares the frame's x1..y2 fields as they stand at this
	 * call, not values taken from input.
	 */
	public void update(hremProfile input){
		data = input.data;
		n = data.length;
		addProfile();
	}
	
	public void mouseClicked(MouseEvent e){
		if( (e.getButton() == MouseEvent.BUTTON1) || (e.getButton() == MouseEvent.BUTTON2) || (e.getButton() == MouseEvent.BUTTON3)){
		}
	}
	/**
	 * Only a left press records the drag origin that mouseDragged measures from.
	 */
	public void mousePressed(MouseEvent e){
		mousePressed = true;
		if (SwingUtilities.isLeftMouseButton(e)) {
			mouseX1 = e.getX();
			mouseY1 = e.getY();
		}
	}
	/**
	 * Commits the current pan and zoom, so the next drag builds on them instead of starting again
	 * from older values.
	 */
	public void mouseReleased(MouseEvent e){
		shift2 = shift;
		scale2 = scale;
	}
	public void mouseEntered(MouseEvent e){
	}
	public void mouseExited(MouseEvent e){
	}
	public void mouseDragged(MouseEvent e){
		if (SwingUtilities.isLeftMouseButton(e)) {
			mouseX2 = e.getX();
			// Pan accumulates: with committed shift2 = 30, a 15-pixel drag to the right gives
			// shift 45.
			shift = mouseX2 - mouseX1 + shift2;
			mouseY2 = e.getY();	
			// Dragging up enlarges the plot: on a 300-pixel-high frame, dragging up 60 gives
			// (300+60)/300 = 1.2, which is then multiplied by scale2.
			scale = 1.0*(this.getHeight()-(mouseY2-mouseY1))/(this.getHeight());
			scale = scale*scale2;		
		}
		this.repaint();
	}	
	public void mouseMoved(MouseEvent e){
	}
	/**
	 * Everything is drawn through my_paint with anti-aliasing on; the superclass paint is not
	 * called.
	 */
	public void paint(Graphics g){
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);		
		my_paint(g2d);
	}
	/**
	 * myCreateImage also calls this, and the white fill matters there because a fresh TYPE_INT_RGB
	 * image starts out black.
	 */
	public void my_paint(Graphics2D g2d){
		
		// Render background white
		g2d.setColor(Color.white);
		java.awt.geom.Rectangle2D.Double br = new java.awt.geom.Rectangle2D.Double(0, 0, this.getWidth(), this.getHeight());
		g2d.fill(br);

		// Render axes
		g2d.setColor(Color.black);
		// The plot origin is at (20, height-20), and all grid lines and samples are placed
		// relative to it.
		g2d.drawLine(20,this.getHeight()-10,20,50);
		g2d.drawLine(10,this.getHeight()-20,this.getWidth()-20,this.getHeight()-20);
		
		Stroke stroke = g2d.getStroke();
	    float fscale = 1.0f;
	    int ciCap = BasicStroke.CAP_BUTT;
	    int ciJoin = BasicStroke.JOIN_MITER;
	    float fmiterlimit = 1.0f;
	    float[] dash1 = {1.0f};
	    float fDashphase = 0.0f;
	    BasicStroke dashed =  new BasicStroke(fscale*0.5f, ciCap, ciJoin,fmiterlimit, dash1,fDashphase);
	    g2d.setStroke(dashed);
	    
		// Fractional spacing: gridx 10 and gridy 5 give 10.5 pixels, and each line is rounded on
		// its own so the error doesn't accumulate.
		double gridinfo  = gridx + 0.1*gridy;
	    if((gridx > 1) || (gridy > 1)){
	    	// Counts the grid steps between the 20-pixel margins; for example, width 650 and
	    	// spacing 10.5 give floor(610/10.5) = 58.
	    	int runs = (int) Math.floor((this.getWidth()-40)/gridinfo);
	    	for (int i=0; i<=runs; i++){
	    		int x = (int) Math.round(20+i*gridinfo);
	    		{
				g2d.drawLine(x,this.getHeight()-20,x,50);
				if(Math.floor(i/2.0) == Math.ceil(i/2.0)) {
					g2d.drawString(""+i, x-5, this.getHeight()-8); // label every second grid line
				}
	    		}
	    	}
	    }
	    g2d.setStroke(stroke);	    

		
		g2d.setColor(color);
		// Sample i is drawn at x = 20+i+shift, at a height of value*scale above the axis, in the
		// profile's own color.
		for (int j=0; j<list.size(); j++){
			hremProfile hp1 = list.get(j);
			g2d.setColor(hp1.color);
			for (int i=1; i <hp1.data.length; i++){
				// Style 1 draws a dot, style 2 joins neighbouring samples, and style 3 drops a bar
				// to the axis; any other style value draws nothing.
				if(hp1.style == 1)
				g2d.drawOval(20+(i-1)+shift, this.getHeight()-20-(int)Math.round(hp1.data[i-1]*scale), 1,1);	
				else if (hp1.style == 2)
					
				g2d.drawLine(20+(i-1)+shift, this.getHeight()-20-(int)Math.round(hp1.data[i-1]*scale), 20+i+shift,
						this.getHeight()-20-(int)Math.round(hp1.data[i]*scale));	
	
				else if(hp1.style == 3)	{
				g2d.drawLine(20+(i-1)+shift, this.getHeight()-20-(int)Math.round(hp1.data[i-1]*scale), 20+(i-1)+shift,
						this.getHeight()-20);	
		
				}
			}
		}
	}

	/**
	 * Dispatches on the chosen filter's description, so these strings must match the filter labels
	 * exactly; the extension is appended unless it already appears anywhere in the path.
	 */
	public void saveProfile(){
		String ext = "";
		String name = "profile";
		makeDir("../results");
        JFileChooser chooser = new JFileChooser (new File ("../results"));
        chooser.setFileFilter(new FileNameExtensionFilter("Tag Image File Format (tif)", "tif"));
        chooser.addChoosableFileFilter(new FileNameExtensionFilter("Joint Photgraphic Experts Group (jpg)", "jpg"));
        chooser.addChoosableFileFilter(new FileNameExtensionFilter("Graphics Interchange Format (gif)", "gif"));
	    chooser.setSelectedFile(new File(name));

	    // A separate frame that is never shown acts as the dialog's parent, so the dialog carries
	    // the application icon.
	    JFrame frame = new JFrame();
	    ImageIcon iCon = new ImageIcon(hremProfileFrame.class.getResource("emipa24.png"));
	    frame.setIconImage(iCon.getImage());
	    
        if (chooser.showSaveDialog (frame) != JFileChooser.APPROVE_OPTION) return;
        String path = chooser.getSelectedFile().getAbsolutePath();
        if( chooser.getFileFilter().getDescription().equals("Tag Image File Format (tif)")) {
        	ext = ".tif";
        	if(path.contains(ext)) saveAsTIFF(path);
        	else saveAsTIFF(path+ext);
        }
        else if( chooser.getFileFilter().getDescription().equals("Joint Photgraphic Experts Group (jpg)")) {
        	ext = ".jpg";
        	if(path.contains(ext)) saveAsJPG(path);
        	else saveAsJPG(path+ext);
        }
        else if( chooser.getFileFilter().getDescription().equals("Graphics Interchange Format (gif)")) {
        	ext = ".gif";
        	if(path.contains(ext)) saveAsGIF(path);
        	else saveAsGIF(path+ext);
        }
	}
	
	/**
	 * Creates only the last path component; mkdir signals failure by its return value, which is
	 * ignored here, so a failure passes silently.
	 */
	public static void makeDir(String dir){
		File file = new File(dir);
		try{
		  if(!file.exists()){
			  file.mkdir();
		  }
		}
		catch(Exception e) {
		  System.out.println("cannot create directory: " + dir);
		}
	}
	
	/**
	 * Encodes with JAI's TIFF codec on a new thread; an IOException opens the JAI help dialog.
	 */
	public void saveAsTIFF(final String fname) {
		(new Thread() {
			public void run() {
				File fl = new File(fname);
				RenderedImage rendImage = myCreateImage();
				try {
					OutputStream out = new FileOutputStream(fl);

	            	TIFFEncodeParam param = new TIFFEncodeParam();
	            	// X and Y resolution tags, 300 dpi
	            	TIFFField[] extraFields = new TIFFField[2];
	            	extraFields[0] = new TIFFField(282, TIFFField.TIFF_RATIONAL, 1, new long[][]{{300, 1},{0, 0}});
	            	extraFields[1] = new TIFFField(283, TIFFField.TIFF_RATIONAL, 1, new long[][]{{300, 1},{0, 0}});
	            	param.setExtraFields(extraFields);
	            	ImageEncoder enc = ImageCodec.createImageEncoder("TIFF", out, param);
	            	enc.encode(rendImage);
					out.close();
				} catch (IOException e) {
					jaiInfoDialog();
				}
			}
		}).start();
	}
	protected void jaiInfoDialog(){
		JOptionPane.showMessageDialog(null,"<html><center><font size = 4>Java Advanced Imaging (e.g. jai1.1.3) is required for handling TIFF image.<br>Copy jai_codec.jar and jai_core.jar to (your jre)\\lib\\ext\\</font></center><br><p>","JAI and TIFF image",JOptionPane.INFORMATION_MESSAGE);
		this.repaint();
	}		
	
	/**
	 * Writes through ImageIO on a background thread, and failures are only printed.
	 */
	public void saveAsJPG(final String fname) {
		(new Thread() {
			public void run() {
				File fl = new File(fname);
				RenderedImage rendImage = myCreateImage();
				try {
					ImageIO.write(rendImage,"jpg",fl);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}	
	public void saveAsGIF(final String fname) {
		(new Thread() {
			public void run() {
				File fl = new File(fname);
				RenderedImage rendImage = myCreateImage();
				try {
					ImageIO.write(rendImage,"gif",fl);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}
	/**
	 * create and return image from canvas for all save commands
	 */
	public RenderedImage myCreateImage() {
		// Sized to the whole frame, matching the coordinates my_paint uses on screen.
		BufferedImage bi = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_RGB); //RGB


		Graphics2D g2d = bi.createGraphics();
		my_paint(g2d);
		g2d.dispose();
		RenderedImage sub_bi = bi.getSubimage(0, 0, this.getWidth(), this.getHeight());
		return(sub_bi);
	}

	/**
	 * Returns false when any stored profile has identical endpoints, so the same line isn't added
	 * twice; an empty list gives true.
	 */
	public boolean isNewProfile(){
		boolean flag = true;
		for (int i=0; i<list.size(); i++){
			hremProfile hp1 = list.get(i);
			if ((x1 == hp1.x1)&&(y1 == hp1.y1)&&(x2 == hp1.x2)&&(y2 == hp1.y2)) flag = false;
		}
		return flag;
	}
	/**
	 * Repaints whether or not a profile was added.
	 */
	public void addProfile(){
		if(isNewProfile()) {
			hremProfile lv = new hremProfile(data);
			lv.color = color;
			lv.style = style;
			lv.x1 = x1;
			lv.y1 = y1;
			lv.x2 = x2;
			lv.y2 = y2;
			list.add(lv);
		}
			repaint();
	}
	/**
	 * Removes the most recently added profile; on an empty list it only repaints.
	 */
	public void removeProfile(){
		int j = list.size();
		j--;
		if (j >= 0) list.remove(j);
			
		repaint();		
	}
	public void clearProfile(){
		list.clear();
		repaint();
	}

	/**
	 * Opens an empty frame that runs on its own.
	 */
	public static void main(String[] args) {
	    hremProfileFrame frame = new hremProfileFrame();
	    frame.setVisible(true);
	}
}
