/*
 * Reads a rectangular grid of density values, traces iso-density lines through it and draws them
 * on a skewed (oblique) cell, either as one tile or tiled 2x2 or 3x3. read_data (or testData)
 * fills den_data. The makeContour1x1/2x2/3x3 methods call makeContour once per tile. Each call
 * thresholds a copy into den, sets the shared screen geometry (dscl, xo, yo, xs, ys, uc_*), runs
 * DrwCell over every grid square and level, and then DrwCurve to link neighbouring segments. Each
 * tiling method must copy the uc_* corners into its xa..yd slot before the next makeContour call
 * overwrites them. myPaint reads flg, the contour lists and the display flags, and is shared by
 * on-screen painting, image export and printing.
 */
package xzli.jecp.contour;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

public class contour_panel extends JPanel implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener, Printable {

	/**
	 * Holds whether Alt was down at the most recent key press; keyPressed overwrites it on every
	 * press.
	 */
	boolean alt_bool;
	public String filename, note, density;
	/**
	 * Display switches read by myPaint and paint: cell outlines, grid overlay, click coordinates
	 * (shown only when flg is 1), density range text and file name text. boolCoord is not set in
	 * the constructor, so it starts false.
	 */
	boolean boolUC, boolGRD, boolCoord, boolDEN, boolFN;
	double Scal, Bezier, noise;
	/**
	 * ah and bv scale the two cell edges on screen; gama is the angle between them in degrees, and
	 * 90 gives a rectangle.
	 */
	public double ah, bv, gama;
	/**
	 * den_data is the grid as read, indexed [i][j] with i along edge a-b. den is the thresholded
	 * working copy that makeContour rebuilds on every call.
	 */
	public double[][] den_data, den;
	public int imax, jmax;
	/**
	 * Range of den_data, taken before thresholding, so the contour levels span the original values
	 * even where nodes were zeroed.
	 */
	double denmax, denmin;
	int gridv1, gridv2;
	Point click;
	double coord_x, coord_y;
	/**
	 * Pixels per data unit; the 10 here holds only until makeContour sets 700/(ah +
	 * bv*sin(gama-90°)).
	 */
	double dscl = 10.0;
	double dendiv;
	/**
	 * Screen position of node (0,0) of the current tile, and the pixel step between neighbouring
	 * nodes along edge a and along edge b.
	 */
	double xo, yo;
	double xs, ys;
	
	/**
	 * Corners of the tile last built by makeContour, truncated to whole pixels: a is node (0,0), b
	 * the far end of the i edge, c the opposite corner, d the far end of the j edge.
	 */
	double uc_xa,uc_ya;
	double uc_xb,uc_yb;
	double uc_xc,uc_yc;
	double uc_xd,uc_yd;

	/**
	 * Corner slots for up to nine tiles, indexed by tile number minus one; slot 0 also anchors the
	 * grid overlay.
	 */
	double[] xa,ya;
	double[] xb,yb;
	double[] xc,yc;
	double[] xd,yd;

	/**
	 * Pixel crossing points on the four edges of the square DrwCell is working on (a-b, b-c, c-d,
	 * d-a); -1 marks an edge with no crossing.
	 */
	int xab,yab;
	int xbc,ybc;
	int xcd,ycd;
	int xda,yda;
	
	/**
	 * Segment lists, one per tile; only contour1 is used when flg is 1, the first four when it is
	 * 2, and all nine when it is 3.
	 */
	ArrayList<spline_data> contour1;
	ArrayList<spline_data> contour2;
	ArrayList<spline_data> contour3;
	ArrayList<spline_data> contour4;
	ArrayList<spline_data> contour5;
	ArrayList<spline_data> contour6;
	ArrayList<spline_data> contour7;
	ArrayList<spline_data> contour8;
	ArrayList<spline_data> contour9;
	
	/**
	 * Tile layout (1, 2 or 3 tiles per side), set by the makeContour* methods and read by paint
	 * and myPaint to choose which lists and outlines to draw.
	 */
	int flg = 1;
	public int width = 800;
	public int height = 800;
	/**
	 * colorCode picks the palette for both the contour colours and the outline colour. nlayer is
	 * the divisor of the colour ramp and should equal the layer count passed to makeContour. ppi
	 * is written into exported TIFF resolution tags.
	 */
	int mode = 0;
	int colorCode = 1;
	int colorCode2 = 2;
	int nlayer = 1;
	public int ppi = 300;

	public contour_panel() {

		// The panel is its own mouse, wheel and key listener; it must be focusable for keyPressed
		// to receive events.
		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);
		addKeyListener(this);
		setFocusable(true);
		requestFocus();
		
		filename = new String("");
		
		boolUC = false;
		boolGRD = false;
		boolDEN = false;
		boolFN = false;

		Scal = 1.0;
		Bezier = 0.1;
		noise = 0.0;
		
		gridv1 = 10;
		gridv2 = 10;
		
		// All nine lists start empty, so painting before any contour is built draws nothing rather
		// than failing.
		contour1 = new ArrayList<spline_data>();
		contour2 = new ArrayList<spline_data>();
		contour3 = new ArrayList<spline_data>();
		contour4 = new ArrayList<spline_data>();
		contour5 = new ArrayList<spline_data>();
		contour6 = new ArrayList<spline_data>();
		contour7 = new ArrayList<spline_data>();
		contour8 = new ArrayList<spline_data>();
		contour9 = new ArrayList<spline_data>();
		
		xa = new double[9];
		ya = new double[9];
		xb = new double[9];
		yb = new double[9];
		xc = new double[9];
		yc = new double[9];
		xd = new double[9];
		yd = new double[9];

		click = new Point();

	}

	@Override
	public void mouseClicked(MouseEvent e) {
		
		//	マウスのボタンをクリックすると、その位置の座標を取得する
		//	Coordinates will be indicated when mouse button is clicked
		
		if(e.getButton() == MouseEvent.BUTTON1){// 左ボタンがクリックされた	// the left button is clicked
			click.x = e.getX();
			click.y = e.getY();
			// Inverts the skewed mapping used by DrwCell. A point at fraction s along edge a and t
			// along edge b sits at x = uc_xa + s*W + t*H*cos(gama), y = uc_ya + t*H*sin(gama).
			// Subtracting (y-uc_ya)/tan(gama) cancels the t term, leaving s*W. Coordinates come
			// out as cell fractions when exp_factor equals Scal, and they are measured from the
			// last tile built.
			coord_x = (click.x-uc_xa-(click.y-uc_ya)/Math.tan(Math.toRadians(gama)))/(ah*dscl*Scal);
			coord_y = (click.y-uc_ya)/Math.sin(Math.toRadians(gama))/(bv*dscl*Scal);
			repaint();
		}
		if(e.getButton() == MouseEvent.BUTTON2||e.getButton() == MouseEvent.BUTTON3){//真ん中、もしくは右ボタンがクリックされた	// the middle or the right button is clicked
		}

  }

	@Override
	public void mousePressed(MouseEvent e) {
		if(SwingUtilities.isLeftMouseButton(e)){
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if(SwingUtilities.isLeftMouseButton(e)){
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

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		e.getWheelRotation();
		repaint();
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {

		// Records only the Alt state of the latest key press; the key itself is ignored.
		if(e.isAltDown()){
			alt_bool = true;
		}
		else{
			alt_bool = false;
		}
	}
	
	/**
	 * Fixed 4x4 grid with a 120° cell, used by main to show the panel without a data file.
	 */
	private void testData(){ // for test only
		
	  filename = new String("test data");
		
		ah = 4.1;
		bv = 4.1;
		gama = 120.0;
		
	  den_data = new double[4][4];	
	  
	  den_data[0][0] = 3.09;
	  den_data[0][1] = 2.76;
	  den_data[0][2] = 1.39;
	  den_data[0][3] = 10.25;
	  
	  den_data[1][0] = 6.27;
	  den_data[1][1] = 12.59;
	  den_data[1][2] = 8.04;
	  den_data[1][3] = 5.99;
	  
	  den_data[2][0] = -13.84;
	  den_data[2][1] = -24.12;
	  den_data[2][2] = -16.98;
	  den_data[2][3] = -6.81;
	  
	  den_data[3][0] = -8.654;
	  den_data[3][1] = -12.66;
	  den_data[3][2] = +8.92;
	  den_data[3][3] = +3.65;
	  
		
	}
	
	/**
	 * Any string other than "registered" selects the second code.
	 */
	public void setOperationMode(String mode){
		if(mode.equals("registered"))
			this.mode = 8689;
		else
			this.mode = 3639;
		return;
	}

	/**
	 * Modal information dialog with no parent component.
	 */
	protected void demoDialog() { // ダイアログの表示	// showing an info dialog
	      JOptionPane.showMessageDialog(null,
	          "You should purchase a license from ACMEWARE \nPlease check user's manual for detail.",
	          "Info",
	          JOptionPane.INFORMATION_MESSAGE);
	    }
	
	/**
	 * Expected text format: a title line stored in filename; a line with ah, bv and gama; a line
	 * with imax and jmax; then jmax lines of imax whitespace-separated values, so each line holds
	 * one j row. The local imax and jmax shadow the fields, which only makeContour sets. An
	 * IOException is printed and den_data may be left new or partly filled. Parse errors and short
	 * files throw unchecked exceptions out of the method.
	 */
	public void read_data(File file){
		
  	try{
			FileReader filereader = new FileReader(file);
			BufferedReader bufferedreader = new BufferedReader(filereader);
			
			filename = bufferedreader.readLine();
			
			String tempa = bufferedreader.readLine();
			StringTokenizer tokena = new StringTokenizer(tempa);
			ah = Double.parseDouble(tokena.nextToken());
			bv = Double.parseDouble(tokena.nextToken());
			gama = Double.parseDouble(tokena.nextToken());
			
			String tempb = bufferedreader.readLine();
			StringTokenizer tokenb = new StringTokenizer(tempb);
			int imax = Integer.parseInt(tokenb.nextToken());
			int jmax = Integer.parseInt(tokenb.nextToken());
			den_data = new double[imax][jmax];
			
			for(int j=0; j<jmax; j++){
				String tempc = bufferedreader.readLine();		
				StringTokenizer tokenc = new StringTokenizer(tempc);
				for(int i=0; i<imax; i++){
					den_data[i][j] = Double.parseDouble(tokenc.nextToken());
				}
			}
			bufferedreader.close();	
			
			filereader.close();

		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void load_data(String filename){
		
		// The dialog opens in ../results relative to the working directory and preselects the part
		// of filename before its first dot plus ".txt".
		JFileChooser chooser = new JFileChooser(new File("../results"));
		chooser.setFileFilter(new FileNameExtensionFilter("txt/TXT ASCII", "txt"));
		// This frame is never shown; it exists only to give the dialog a parent carrying the icon.
		JFrame fr = new JFrame();
		fr.setIconImage(new ImageIcon(contour_panel.class.getResource("emipa.gif")).getImage());
		String[] name = filename.split("\\.");
		chooser.setSelectedFile(new File(name[0]+".txt"));
		if(chooser.showOpenDialog(fr) != JFileChooser.APPROVE_OPTION) {
		  return;
		}
		// Reading runs on a new thread, so load_data returns at once and den_data is replaced only
		// when the read finishes; contours are not rebuilt here.
		Thread thread=new Thread() {
		  public void run() {
				File file = chooser.getSelectedFile();
				read_data(file);
		  }
		};
		thread.start();
		return ;
	}
	
/**
 * Writes the same layout read_data parses, with CRLF line ends and a trailing space after each
 * value; StringTokenizer treats the \r as whitespace, so a file round-trips. den_data must be
 * non-null with at least one column.
 */
public void write_data(File file){
		
		FileWriter filewriter = null;
	  BufferedWriter bufferedwriter = null;
  	try{			
			filewriter = new FileWriter(file);
			bufferedwriter = new BufferedWriter(filewriter);

			bufferedwriter.write(filename+"\r\n");
			bufferedwriter.write(ah+" "+bv+" "+gama+"\r\n");
			int imax = den_data.length;
			int jmax = den_data[0].length;
			bufferedwriter.write(imax+" "+jmax+"\r\n");
									
			for(int j=0; j<jmax; j++){
				for(int i=0; i<imax; i++){
					bufferedwriter.write(den_data[i][j]+" ");
				}
				
				bufferedwriter.write("\r\n");
			}
			bufferedwriter.close();	
			
			filewriter.close();

		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * makeDir creates ../results first, so the chooser can open in it even on first use.
	 */
	public void save_data(String filename){
		makeDir("../results");
		JFileChooser chooser = new JFileChooser(new File("../results"));
		chooser.setFileFilter(new FileNameExtensionFilter("txt/TXT ASCII", "txt"));
		JFrame fr = new JFrame();
		fr.setIconImage(new ImageIcon(contour_panel.class.getResource("emipa.gif")).getImage());
		String[] name = filename.split("\\.");
		chooser.setSelectedFile(new File(name[0]+".txt"));
		if(chooser.showSaveDialog(fr) != JFileChooser.APPROVE_OPTION) {
		  return;
		}
		Thread thread=new Thread() {
		  public void run() {
				File file = chooser.getSelectedFile();
				write_data(file);
		  }
		};
		thread.start();
		return ;
	}

	/**
	 * Builds the segment list for one tile and leaves that tile's geometry in the shared fields.
	 * When every node has the same value, the empty list is returned before dscl, xo, yo and the
	 * uc_* corners are updated, so callers then copy the previous tile's corners.
	 */
	public ArrayList<spline_data> makeContour(int layer, double threshold, double exp_factor, double shift_x, double shift_y, double bezier_factor){
		ArrayList<spline_data> contour = new ArrayList<spline_data>();
		
		//  領域の大きさ（セルの数）の取得
		imax = den_data.length;
		jmax = den_data[0].length;
		
		//	密度コピー
		den = new double[imax][jmax];
		for(int j=0; j<jmax; j++){
			for(int i=0; i<imax; i++){
				den[i][j] = den_data[i][j];
			}
		}
		
		//	密度の範囲の取得
		denmax = den_data[0][0];
		denmin = den_data[0][0];
		for(int j=0; j<jmax; j++){
			for(int i=0; i<imax; i++){
				denmax = Math.max(denmax, den_data[i][j]);
				denmin = Math.min(denmin, den_data[i][j]);
			}
		}
		
		//  低密度節点の除去
		for(int j=0; j<jmax; j++){
			for(int i=0; i<imax; i++){
				// Zeroes small nodes in the working copy only. Example: denmax 12.59 with
				// threshold 10 gives a cut of 1.259, so 1.39 stays and a node of -1.0 becomes 0. A
				// threshold of 0 zeroes nothing.
				if(Math.abs(den_data[i][j]) < denmax*threshold/100){
					den[i][j] = 0.0;
				}
			}
		}
		
		if(denmax==denmin){
			return contour;
		}
		

		// The skew is measured from a right angle. The test data with gama 120 and ah = bv = 4.1
		// gives sin 30° = 0.5 and dscl = 700/6.15 ≈ 113.8, so the full skewed width is 700 px at
		// exp_factor 1.
		double rad_gama = Math.toRadians(gama - 90.0);
		dscl = 700.0 / (ah + bv*Math.sin(rad_gama));
		double uc_width = ah*dscl*exp_factor;
		double uc_height = bv*dscl*exp_factor;
		
		// Node spacing needs at least two nodes per direction; with 4 nodes a 466.7 px edge gives
		// 155.6 px steps.
		xs = uc_width / (imax-1);
		ys = uc_height / (jmax-1);

		// Centres the parallelogram on the panel. With the test data W = H = 466.7 gives xo ≈
		// 283.3 and yo ≈ 197.9, and the corners land at (283,197), (750,197), (516,602) and
		// (49,602), whose mean is about (399.5, 399.5).
		xo = width/2 - uc_width/2 + uc_height/2*Math.sin(rad_gama) + shift_x;
		yo = height/2 - uc_height/2*Math.cos(rad_gama) + shift_y;

		// layer must be positive; 0 makes dendiv infinite and the level loop runs zero times.
		dendiv = (denmax-denmin)/layer;

		// Starting half a step low and adding dendiv before use puts levels at denmin +
		// (k+0.5)*dendiv, the midpoints of equal bands. The test data with 10 layers gives dendiv
		// 3.671 and levels from -22.28 to 10.75.
		double den_cont = denmin - dendiv/2.0;
		
		uc_xa = (int)xo;
		uc_xb = (int)(xo+uc_width);
		uc_xc = (int)(xo+uc_width-uc_height*Math.sin(rad_gama));
		uc_xd = (int)(xo-uc_height*Math.sin(rad_gama));

		uc_ya = (int)yo;
		uc_yb = (int)yo;
		uc_yc = (int)(yo+uc_height*Math.cos(rad_gama));
		uc_yd = (int)(yo+uc_height*Math.cos(rad_gama));
		
		
		// Every square is visited once per level, and the level index k is handed to the segment
		// as its colour index.
		for(int k=0; k<layer; k++){
			den_cont = den_cont + dendiv;
			for(int j=0; j<jmax-1; j++){
				for(int i=0; i<imax-1; i++){
					DrwCell(contour, i, j, rad_gama, den_cont, k);
				}
			}
		}
		
		// Linking runs once after all levels are added, so it searches the whole list across all
		// levels.
		DrwCurve(contour, bezier_factor);
		

		return contour;
	}
	
	/**
	 * Single tile at full size; its corners go into slot 0.
	 */
	public void makeContour1x1(int layer, double threshold, double exp_factor, double shift_x, double shift_y, double bezier_factor){
		flg = 1;
		contour1 = makeContour(layer, threshold, exp_factor, shift_x, shift_y, bezier_factor);
		xa[0] = uc_xa;
		xb[0] = uc_xb;
		xc[0] = uc_xc;
		xd[0] = uc_xd;
		ya[0] = uc_ya;
		yb[0] = uc_yb;
		yc[0] = uc_yc;
		yd[0] = uc_yd;

	}
	
	/**
	 * Builds four half-size tiles that exactly abut. With W = ah*dscl*exp_factor, H =
	 * bv*dscl*exp_factor, edge vector a = (W,0) and edge vector b = (-H*sin, H*cos) of gama-90°,
	 * the tiles are shifted by -a/4-b/4, +a/4-b/4, -a/4+b/4 and +a/4+b/4.
	 */
	public void makeContour2x2(int layer, double threshold, double exp_factor, double shift_x, double shift_y, double bezier_factor){
		flg = 2;
		// dscl is computed here because the shifts need it before makeContour sets it again from
		// the same formula.
		double rad_gama = Math.toRadians(gama - 90.0);
		dscl = 700.0 / (ah + bv*Math.sin(rad_gama));
		contour1 = makeContour(layer, threshold, exp_factor/2.0, shift_x-(ah-bv*Math.sin(rad_gama))*dscl*exp_factor/4.0, shift_y-bv*Math.cos(rad_gama)*dscl*exp_factor/4.0,  bezier_factor);
		xa[0] = uc_xa;
		xb[0] = uc_xb;
		xc[0] = uc_xc;
		xd[0] = uc_xd;
		ya[0] = uc_ya;
		yb[0] = uc_yb;
		yc[0] = uc_yc;
		yd[0] = uc_yd;
		contour2 = makeContour(layer, threshold, exp_factor/2.0, shift_x+(ah+bv*Math.sin(rad_gama))*dscl*exp_factor/4.0, shift_y-bv*Math.cos(rad_gama)*dscl*exp_factor/4.0, bezier_factor);
		xa[1] = uc_xa;
		xb[1] = uc_xb;
		xc[1] = uc_xc;
		xd[1] = uc_xd;
		ya[1] = uc_ya;
		yb[1] = uc_yb;
		yc[1] = uc_yc;
		yd[1] = uc_yd;
		contour3 = makeContour(layer, threshold, exp_factor/2.0, shift_x-(ah+bv*Math.sin(rad_gama))*dscl*exp_factor/4.0, shift_y+bv*Math.cos(rad_gama)*dscl*exp_factor/4.0, bezier_factor);
		xa[2] = uc_xa;
		xb[2] = uc_xb;
		xc[2] = uc_xc;
		xd[2] = uc_xd;
		ya[2] = uc_ya;
		yb[2] = uc_yb;
		yc[2] = uc_yc;
		yd[2] = uc_yd;
		contour4 = makeContour(layer, threshold, exp_factor/2.0, shift_x+(ah-bv*Math.sin(rad_gama))*dscl*exp_factor/4.0, shift_y+bv*Math.cos(rad_gama)*dscl*exp_factor/4.0, bezier_factor);
		xa[3] = uc_xa;
		xb[3] = uc_xb;
		xc[3] = uc_xc;
		xd[3] = uc_xd;
		ya[3] = uc_ya;
		yb[3] = uc_yb;
		yc[3] = uc_yc;
		yd[3] = uc_yd;

	}
	
	/**
	 * Nine third-size tiles shifted by -a/3, 0 or +a/3 along edge a and -b/3, 0 or +b/3 along edge
	 * b. They are numbered row by row from the -b row, -a end first, so tile 5 is unshifted and
	 * centred.
	 */
	public void makeContour3x3(int layer, double threshold, double exp_factor, double shift_x, double shift_y, double bezier_factor){
		flg = 3;
		double rad_gama = Math.toRadians(gama - 90.0);
		dscl = 700.0 / (ah + bv*Math.sin(rad_gama));
		
		contour1 = makeContour(layer, threshold, exp_factor/3.0, shift_x-(ah-bv*Math.sin(rad_gama))*dscl*exp_factor/3.0, shift_y-bv*Math.cos(rad_gama)*dscl*exp_factor/3.0, bezier_factor);
		xa[0] = uc_xa;
		xb[0] = uc_xb;
		xc[0] = uc_xc;
		xd[0] = uc_xd;
		ya[0] = uc_ya;
		yb[0] = uc_yb;
		yc[0] = uc_yc;
		yd[0] = uc_yd;
		contour2 = makeContour(layer, threshold, exp_factor/3.0, shift_x+bv*Math.sin(rad_gama)*dscl*exp_factor/3.0, shift_y-bv*Math.cos(rad_gama)*dscl*exp_factor/3.0,  bezier_factor);
		xa[1] = uc_xa;
		xb[1] = uc_xb;
		xc[1] = uc_xc;
		xd[1] = uc_xd;
		ya[1] = uc_ya;
		yb[1] = uc_yb;
		yc[1] = uc_yc;
		yd[1] = uc_yd;
		contour3 = makeContour(layer, threshold, exp_factor/3.0, shift_x+(ah+bv*Math.sin(rad_gama))*dscl*exp_factor/3.0, shift_y-bv*Math.cos(rad_gama)*dscl*exp_factor/3.0, bezier_factor);
		xa[2] = uc_xa;
		xb[2] = uc_xb;
		xc[2] = uc_xc;
		xd[2] = uc_xd;
		ya[2] = uc_ya;
		yb[2] = uc_yb;
		yc[2] = uc_yc;
		yd[2] = uc_yd;
		contour4 = makeContour(layer, threshold, exp_factor/3.0, shift_x-(ah)*dscl*exp_factor/3.0, shift_y, bezier_factor);
		xa[3] = uc_xa;
		xb[3] = uc_xb;
		xc[3] = uc_xc;
		xd[3] = uc_xd;
		ya[3] = uc_ya;
		yb[3] = uc_yb;
		yc[3] = uc_yc;
		yd[3] = uc_yd;
		contour5 = makeContour(layer, threshold, exp_factor/3.0, shift_x, shift_y,  bezier_factor);
		xa[4] = uc_xa;
		xb[4] = uc_xb;
		xc[4] = uc_xc;
		xd[4] = uc_xd;
		ya[4] = uc_ya;
		yb[4] = uc_yb;
		yc[4] = uc_yc;
		yd[4] = uc_yd;
		contour6 = makeContour(layer, threshold, exp_factor/3.0, shift_x+(ah)*dscl*exp_factor/3.0, shift_y, bezier_factor);
		xa[5] = uc_xa;
		xb[5] = uc_xb;
		xc[5] = uc_xc;
		xd[5] = uc_xd;
		ya[5] = uc_ya;
		yb[5] = uc_yb;
		yc[5] = uc_yc;
		yd[5] = uc_yd;
		contour7 = makeContour(layer, threshold, exp_factor/3.0, shift_x-(ah+bv*Math.sin(rad_gama))*dscl*exp_factor/3.0, shift_y+bv*Math.cos(rad_gama)*dscl*exp_factor/3.0, bezier_factor);
		xa[6] = uc_xa;
		xb[6] = uc_xb;
		xc[6] = uc_xc;
		xd[6] = uc_xd;
		ya[6] = uc_ya;
		yb[6] = uc_yb;
		yc[6] = uc_yc;
		yd[6] = uc_yd;
		contour8 = makeContour(layer, threshold, exp_factor/3.0, shift_x-bv*Math.sin(rad_gama)*dscl*exp_factor/3.0, shift_y+bv*Math.cos(rad_gama)*dscl*exp_factor/3.0, bezier_factor);
		xa[7] = uc_xa;
		xb[7] = uc_xb;
		xc[7] = uc_xc;
		xd[7] = uc_xd;
		ya[7] = uc_ya;
		yb[7] = uc_yb;
		yc[7] = uc_yc;
		yd[7] = uc_yd;
		contour9 = makeContour(layer, threshold, exp_factor/3.0, shift_x+(ah-bv*Math.sin(rad_gama))*dscl*exp_factor/3.0, shift_y+bv*Math.cos(rad_gama)*dscl*exp_factor/3.0, bezier_factor);
		xa[8] = uc_xa;
		xb[8] = uc_xb;
		xc[8] = uc_xc;
		xd[8] = uc_xd;
		ya[8] = uc_ya;
		yb[8] = uc_yb;
		yc[8] = uc_yc;
		yd[8] = uc_yd;

	}
	
	/**
	 * Draws the shared picture and then, in single-tile mode with boolCoord on, a 10 px cross at
	 * the last click labelled with the cell coordinates at up to three decimals.
	 */
	@Override
	public void paint(Graphics g) {
		Graphics2D g2=(Graphics2D)g;
		DecimalFormat f = new DecimalFormat("#.###");

		myPaint(g2);

		
		
		if(flg==1){
			if(boolCoord){
			g2.drawLine(click.x-5, click.y, click.x+5, click.y);
			g2.drawLine(click.x, click.y-5, click.x, click.y+5);
			g2.drawString("(" + f.format(coord_x)+", " +f.format(coord_y)+")", click.x-20, click.y-10);
			}
		}
		g2.dispose();
	}
	
	/**
	 * Paints a fixed 800x800 white square regardless of width and height, then the contour
	 * segments, optional outlines, grid and text. Segments whose level is negative use a dashed
	 * stroke (5 on, 5 off, 2 on, 5 off); the rest use the stroke the Graphics had on entry.
	 */
	public void myPaint(Graphics2D g2) {
		
		Polygon plg;

		plg = new Polygon(new int[]{0, 800, 800, 0}, new int[]{0, 0, 800, 800}, 4);
		g2.setClip(plg);
		g2.setColor(Color.white);
		g2.fillRect(0, 0, 800, 800);
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		Stroke stroke = g2.getStroke();
		float dashed[] = {5, 5, 2, 5};
		BasicStroke dashedLine = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 5, dashed, 0);
		spline_data spld = new spline_data();

		if(flg==1){
			for(int i = 0; i < contour1.size(); i++){
				spld = (spline_data)contour1.get(i);
				g2.setColor(getContourColor(colorCode, spld.ith));
				if(spld.level >= 0){
					g2.setStroke(stroke);
				}
				else{
					g2.setStroke(dashedLine);
				}
				// Each segment is one cubic curve from (x2,y2) to (x3,y3) whose control points are
				// whatever spline_data.bezier left in xb1..yb2.
				Path2D.Double bezier = new Path2D.Double();
				bezier.moveTo(spld.x2, spld.y2);
				bezier.curveTo(spld.xb1, spld.yb1, spld.xb2, spld.yb2, spld.x3, spld.y3);
		    g2.draw(bezier);
			}	
			if(boolUC){
				g2.setStroke(stroke);
				g2.setColor(getUnitcellColor(colorCode));
		    g2.draw(myPolygan(new double[]{xa[0],xb[0],xc[0],xd[0]}, new double[]{ya[0],yb[0],yc[0],yd[0]}));
			}
		}
		
		if(flg==2){
			for(int i = 0; i < contour1.size(); i++){
				spld = (spline_data)contour1.get(i);
				g2.setColor(getContourColor(colorCode, spld.ith));
				if(spld.level >= 0){
					g2.setStroke(stroke);
				}
				else{
					g2.setStroke(dashedLine);
				}
				Path2D.Double bezier = new Path2D.Double();
				bezier.moveTo(spld.x2, spld.y2);
				bezier.curveTo(spld.xb1, spld.yb1, spld.xb2, spld.yb2, spld.x3, spld.y3);
		    g2.draw(bezier);
		  }	
			for(int i = 0; i < contour2.size(); i++){
				spld = (spline_data)contour2.get(i);
				g2.setColor(getContourColor(colorCode, spld.ith));
				if(spld.level >= 0){
					g2.setStroke(stroke);
				}
				else{
					g2.setStroke(dashedLine);
				}
				Path2D.Double bezier = new Path2D.Double();
				bezier.moveTo(spld.x2, spld.y2);
				bezier.curveTo(spld.xb1, spld.yb1, spld.xb2, spld.yb2, spld.x3, spld.y3);
		    g2.draw(bezier);
		  }	
			for(int i = 0; i < contour3.size(); i++){
				spld = (spline_data)contour3.get(i);
				g2.setColor(getContourColor(colorCode, spld.ith));
				if(spld.level >= 0){
					g2.setStroke(stroke);
				}
				else{
					g2.setStroke(dashedLine);
				}
				Path2D.Double bezier = new Path2D.Double();
				bezier.moveTo(spld.x2, spld.y2);
				bezier.curveTo(spld.xb1, spld.yb1, spld.xb2, spld.yb2, spld.x3, spld.y3);
		    g2.draw(bezier);
		  }
			for(int i = 0; i < contour4.size(); i++){
				spld = (spline_data)contour4.get(i);
				g2.setColor(getContourColor(colorCode, spld.ith));
				if(spld.level >= 0){
					g2.setStroke(stroke);
				}
				else{
					g2.setStroke(dashedLine);
				}
				Path2D.Double bezier = new Path2D.Double();
				bezier.moveTo(spld.x2, spld.y2);
				bezier.curveTo(spld.xb1, spld.yb1, spld.xb2, spld.yb2, spld.x3, spld.y3);
		    g2.draw(bezier);
		  }	
			if(boolUC){
				g2.setStroke(stroke);
				g2.setColor(getUnitcellColor(colorCode));
				g2.draw(myPolygan(new double[]{xa[0],xb[0],xc[0],xd[0]}, new double[]{ya[0],yb[0],yc[0],yd[0]}));
				g2.draw(myPolygan(new double[]{xa[1],xb[1],xc[1],xd[1]}, new double[]{ya[1],yb[1],yc[1],yd[1]}));
				g2.draw(myPolygan(new double[]{xa[2],xb[2],xc[2],xd[2]}, new double[]{ya[2],yb[2],yc[2],yd[2]}));
				g2.draw(myPolygan(new double[]{xa[3],xb[3],xc[3],xd[3]}, new double[]{ya[3],yb[3],yc[3],yd[3]}));
			}
		}
		
		if(flg==3){
			// k selects which tile's list supplies entry i; colour and stroke rules match the
			// single-tile branch.
			for(int k = 1; k <= 9; k++){
				for(int i = 0; i < contour1.size(); i++){
					if(k==1){
						spld = (spline_data)contour1.get(i);
					}
					if(k==2){
						spld = (spline_data)contour2.get(i);
					}
					if(k==3){
						spld = (spline_data)contour3.get(i);
					}
					if(k==4){
						spld = (spline_data)contour4.get(i);
					}
					if(k==5){
						spld = (spline_data)contour5.get(i);
					}
					if(k==6){
						spld = (spline_data)contour6.get(i);
					}
					if(k==7){
						spld = (spline_data)contour7.get(i);
					}
					if(k==8){
						spld = (spline_data)contour8.get(i);
					}
					if(k==9){
						spld = (spline_data)contour9.get(i);
					}
					g2.setColor(getContourColor(colorCode, spld.ith));
					if(spld.level >= 0){
						g2.setStroke(stroke);
					}
					else{
						g2.setStroke(dashedLine);
					}
					Path2D.Double bezier = new Path2D.Double();
					bezier.moveTo(spld.x2, spld.y2);
					bezier.curveTo(spld.xb1, spld.yb1, spld.xb2, spld.yb2, spld.x3, spld.y3);
			    g2.draw(bezier);
				}	
			}
			if(boolUC){
				g2.setStroke(stroke);
				g2.setColor(getUnitcellColor(colorCode));
				g2.draw(myPolygan(new double[]{xa[0],xb[0],xc[0],xd[0]}, new double[]{ya[0],yb[0],yc[0],yd[0]}));
				g2.draw(myPolygan(new double[]{xa[1],xb[1],xc[1],xd[1]}, new double[]{ya[1],yb[1],yc[1],yd[1]}));
				g2.draw(myPolygan(new double[]{xa[2],xb[2],xc[2],xd[2]}, new double[]{ya[2],yb[2],yc[2],yd[2]}));
				g2.draw(myPolygan(new double[]{xa[3],xb[3],xc[3],xd[3]}, new double[]{ya[3],yb[3],yc[3],yd[3]}));
				g2.draw(myPolygan(new double[]{xa[4],xb[4],xc[4],xd[4]}, new double[]{ya[4],yb[4],yc[4],yd[4]}));
				g2.draw(myPolygan(new double[]{xa[5],xb[5],xc[5],xd[5]}, new double[]{ya[5],yb[5],yc[5],yd[5]}));
				g2.draw(myPolygan(new double[]{xa[6],xb[6],xc[6],xd[6]}, new double[]{ya[6],yb[6],yc[6],yd[6]}));
				g2.draw(myPolygan(new double[]{xa[7],xb[7],xc[7],xd[7]}, new double[]{ya[7],yb[7],yc[7],yd[7]}));
				g2.draw(myPolygan(new double[]{xa[8],xb[8],xc[8],xd[8]}, new double[]{ya[8],yb[8],yc[8],yd[8]}));
			}
		}
		
		
		// Grid lines are drawn on tile 0 only. The i=0 line of each family lies on edge a-d or
		// a-b, and the i=gridv line is never drawn.
		if(boolGRD){
			g2.setColor(Color.GRAY);
			double xbb[] = new double[]{xa[0],xb[0],xc[0],xd[0]};
			double ybb[] = new double[]{ya[0],yb[0],yc[0],yd[0]};
			for (int i=0; i<gridv1; i++){
				g2.draw(new Line2D.Double(xa[0]+(i*(xb[0]-xa[0])/gridv1), ya[0]+(i*(yb[0]-ya[0])/gridv1), xd[0]+(i*(xc[0]-xd[0])/gridv1), yd[0]+(i*(yc[0]-yd[0])/gridv1)));
			}
			for (int i=0; i<gridv2; i++){
				g2.draw(new Line2D.Double(xa[0]+(i*(xd[0]-xa[0])/gridv2), ya[0]+(i*(yd[0]-ya[0])/gridv2), xb[0]+(i*(xc[0]-xb[0])/gridv2), yb[0]+(i*(yc[0]-yb[0])/gridv2)));
			}

		}
		
		if(boolDEN){
			g2.setColor(Color.black);
			DecimalFormat f = new DecimalFormat("0.00000");
			density = "Density(max) = "+f.format(denmax)+", Density(min) = "+f.format(denmin);
			// Text width is estimated as half the font size per character and the string is
			// centred on width/4. A 49-character string at 12 pt gives 147, so x = 200 - 147 = 53.
			g2.drawString(density, width/4-(int)Math.round(0.5*density.length()*g2.getFont().getSize()/2.0), height-15);
		}
		if(boolFN){
			g2.setColor(Color.black);
			g2.drawString(filename, width*3/4-(int)Math.round(0.5*filename.length()*g2.getFont().getSize()/2.0), height-15);
		}
		
	}

	/**
	 * With v = ith*230/nlayer + 25 in integer arithmetic, ith from 0 to nlayer gives v from 25 to
	 * 255. Example: nlayer 10 and ith 3 give v = 94, so palette 1 yields (94,161,161). An ith
	 * above nlayer pushes a channel past 255 and Color throws IllegalArgumentException; nlayer 0
	 * throws ArithmeticException. Palettes: 1 goes from cyan toward red, 2 from yellow toward
	 * blue, 3 from magenta toward green, 4 from light grey toward dark; other codes give red.
	 */
	private Color getContourColor(int colorCode, int ith){
		Color c = null;
		if(colorCode == 1){
			c = new Color(Math.round(ith*230/nlayer)+25, 255-(Math.round(ith*230/nlayer)+25), 255-(Math.round(ith*230/nlayer)+25));
		}

		else if(colorCode == 2){
			c = new Color(255-(Math.round(ith*230/nlayer)+25), 255-(Math.round(ith*230/nlayer)+25), Math.round(ith*230/nlayer)+25);
		}
		else if(colorCode == 3){
			c = new Color(255-(Math.round(ith*230/nlayer)+25), Math.round(ith*230/nlayer)+25, 255-(Math.round(ith*230/nlayer)+25));
		}
		else if(colorCode == 4){
			c = new Color(255-(Math.round(ith*230/nlayer)+25), 255-(Math.round(ith*230/nlayer)+25), 255-(Math.round(ith*230/nlayer)+25));

		}
		else c = Color.red;

		return c;
	}
	
	/**
	 * Outline colour per palette, with blue for codes outside 1 to 4.
	 */
	private Color getUnitcellColor(int colorCode){
		Color c = null;
		if(colorCode == 1){
			c = Color.blue;
		}

		else if(colorCode == 2){
			c = Color.red;
		}
		else if(colorCode == 3){
			c = Color.gray;
		}
		else if(colorCode == 4){
			c = Color.black;
		}
		else c = Color.blue;

		return c;
	}


	/**
	 * Closed outline through the points in array order; both arrays must have the same length,
	 * which must be at least one.
	 */
	private Path2D myPolygan(double[] xsize, double[] ysize){
		Path2D.Double myP = new Path2D.Double();
		myP.moveTo(xsize[0], ysize[0]);
		for(int i=1; i<xsize.length; i++){
			myP.lineTo(xsize[i], ysize[i]);
		}
		myP.closePath();
		return myP;
	}

	/**
	 * For each segment, scans every other segment. When whichSide reports 2 for spline1's start
	 * point, spline2's (x3,y3) becomes spline1's x1,y1; when it reports 3, spline2's (x2,y2) does.
	 * The end point (x3,y3) fills x4,y4 the same way. The last match in list order wins, and with
	 * no match the values stay as the constructor left them. The loop is quadratic in segment
	 * count and edits the stored objects in place before calling bezier(bz).
	 */
	public void DrwCurve(ArrayList<spline_data> contour, double bz){
		for(int i=0; i < contour.size(); i++){
			spline_data spline1 = (spline_data)contour.get(i);
			for(int j=0; j < contour.size(); j++){
				spline_data spline2 = (spline_data)contour.get(j);
				if(spline2.whichSide(spline1.x2, spline1.y2)==2&&j!=i){
					spline1.x1 = spline2.x3;
					spline1.y1 = spline2.y3;
				}
				else if(spline2.whichSide(spline1.x2, spline1.y2)==3&&j!=i){
					spline1.x1 = spline2.x2;
					spline1.y1 = spline2.y2;
				}
				if(spline2.whichSide(spline1.x3, spline1.y3)==2&&j!=i){
					spline1.x4 = spline2.x3;
					spline1.y4 = spline2.y3;
				}
				else if(spline2.whichSide(spline1.x3, spline1.y3)==3&&j!=i){
					spline1.x4 = spline2.x2;
					spline1.y4 = spline2.y2;
				}
			}

			spline1.bezier(bz);
		}

	}

	//4点の密度から交点を見つけ、直線を描く
	public void DrwCell(ArrayList<spline_data> xxx, int i, int j, double rad_gama, double den_val, int id_cont){

		double den_00,den_10,den_11,den_01;

		// Corner values of square (i,j) come from the thresholded copy: 00=(i,j), 10=(i+1,j),
		// 11=(i+1,j+1), 01=(i,j+1).
		den_00 = den[i][j];
		den_10 = den[i+1][j];
		den_11 = den[i+1][j+1];
		den_01 = den[i][j+1];

		double con_val = den_val;

		int id;
		id = 0;

		xab = -1;
		yab = -1;

		xbc = -1;
		ybc = -1;

		xcd = -1;
		ycd = -1;

		xda = -1;
		yda = -1;


		//節点の密度を境界の密度とみなして、境界で交点を計算する
		if (con_val >= Math.min(den_00, den_10) && con_val <= Math.max(den_00, den_10) && den_00 != den_10){
			double xab_r = Math.abs(con_val-den_00)/Math.abs(den_00 - den_10);
			xab = (int)Math.round(xo + i*xs - j*ys*Math.sin(rad_gama) + xab_r*xs);
			yab = (int)Math.round(yo + j*ys*Math.cos(rad_gama));
			id++;
		}
		if (con_val >= Math.min(den_10, den_11) && con_val <= Math.max(den_10, den_11) && den_10 != den_11){
			double xbc_r = Math.abs(con_val-den_10)/Math.abs(den_10 - den_11);
			xbc = (int)Math.round(xo + (i+1)*xs - j*ys*Math.sin(rad_gama) - xbc_r*ys*Math.sin(rad_gama));
			ybc = (int)Math.round(yo + j*ys*Math.cos(rad_gama) + xbc_r*ys*Math.cos(rad_gama));
			id++;
		}
		if (con_val >= Math.min(den_11, den_01) && con_val <= Math.max(den_11, den_01) && den_11 != den_01){
			double xcd_r = Math.abs(con_val-den_11)/Math.abs(den_11 - den_01);
			xcd = (int)Math.round(xo + (i+1)*xs - (j+1)*ys*Math.sin(rad_gama) - xcd_r*xs);
			ycd = (int)Math.round(yo + (j+1)*ys*Math.cos(rad_gama));
			id++;
		}
		if (con_val >= Math.min(den_01, den_00) && con_val <= Math.max(den_01, den_00) && den_01 != den_00){
			double xda_r = Math.abs(con_val-den_01)/Math.abs(den_01 - den_00);
			xda = (int)Math.round(xo + i*xs - (j+1)*ys*Math.sin(rad_gama) + xda_r*ys*Math.sin(rad_gama));
			yda = (int)Math.round(yo + (j+1)*ys*Math.cos(rad_gama) - xda_r*ys*Math.cos(rad_gama));
			id++;
		}

		//節点の密度が 境界内 かつ境界の密度と同じ場合の処理
		if(con_val == den_00 && con_val == den_10){
			xab = (int)Math.round(xo + i*xs - j*ys*Math.sin(rad_gama));
			yab = (int)Math.round(yo + j*ys*Math.cos(rad_gama));
			id++;
		}
		if(con_val == den_10 && con_val == den_11){
			xbc = (int)Math.round(xo + (i+1)*xs - j*ys*Math.sin(rad_gama));
			ybc = (int)Math.round(yo + j*ys*Math.cos(rad_gama));
			id++;
		}
		if(con_val == den_11 && con_val == den_01){
			xcd = (int)Math.round(xo + (i+1)*xs - (j+1)*ys*Math.sin(rad_gama));
			ycd = (int)Math.round(yo + (j+1)*ys*Math.cos(rad_gama));
			id++;
		}
		if(con_val == den_01 && con_val == den_00){
			xda = (int)Math.round(xo + i*xs - (j+1)*ys*Math.sin(rad_gama));
			yda = (int)Math.round(yo + (j+1)*ys*Math.cos(rad_gama));
			id++;
		}



		// id counts edges holding a point (0 to 4); 0 or 1 adds nothing. With exactly two, exactly
		// one of the six pair tests passes, giving one segment.
		switch(id){
		case 2://節点の密度が境界の密度と異なる場合、境界で取得した交点を直線で結ぶ
			if(xab != -1 && xcd != -1){
				xxx.add(new spline_data(xab, yab, xcd, ycd, den_val, id_cont));
			}
			if(xbc != -1 && xda != -1){
				xxx.add(new spline_data(xbc, ybc, xda, yda, den_val, id_cont));
			}
			if(xab != -1 && xbc != -1){
				xxx.add(new spline_data(xab, yab, xbc, ybc, den_val, id_cont));
			}
			if(xda != -1 && xcd != -1){
				xxx.add(new spline_data(xda, yda, xcd, ycd, den_val, id_cont));
			}
			if(xab != -1 && xda != -1){
				xxx.add(new spline_data(xab, yab, xda, yda, den_val, id_cont));
			}
			if(xbc != -1 && xcd != -1){
				xxx.add(new spline_data(xbc, ybc, xcd, ycd, den_val, id_cont));
			}
			break;

		// Three or four points are an ambiguous square. It is resolved by comparing
		// |den_00+den_11-level| with |den_10+den_01-level|. Example: den_00 = den_11 = 5, den_10 =
		// den_01 = 1 and level 3 put all four crossings at midpoints; 7 is not below 1, so a-b/d-a
		// and b-c/c-d are joined, cutting off the high corners 00 and 11. On a tie, the
		// opposite-edge pairs and the else-branch pairs are both added.
		case 3:
			if(Math.abs(den_00+den_11-con_val) == Math.abs(den_10+den_01-con_val)){
				if(xab != -1 && xcd != -1){
					xxx.add(new spline_data(xab, yab, xcd, ycd, den_val, id_cont));
				}
				if(xbc != -1 && xda != -1){
					xxx.add(new spline_data(xbc, ybc, xda, yda, den_val, id_cont));
				}
			}
			if(Math.abs(den_00+den_11-con_val) < Math.abs(den_10+den_01-con_val)){
				if(xab != -1 && xbc != -1){
					xxx.add(new spline_data(xab, yab, xbc, ybc, den_val, id_cont));
				}
				if(xda != -1 && xcd != -1){
					xxx.add(new spline_data(xda, yda, xcd, ycd, den_val, id_cont));
				}
			}
			else{
				if(xab != -1 && xda != -1){
					xxx.add(new spline_data(xab, yab, xda, yda, den_val, id_cont));
				}
				if(xbc != -1 && xcd != -1){
					xxx.add(new spline_data(xbc, ybc, xcd, ycd, den_val, id_cont));
				}
			}
			break;
		case 4:
			if(Math.abs(den_00+den_11-con_val) == Math.abs(den_10+den_01-con_val)){
				if(xab != -1 && xcd != -1){
					xxx.add(new spline_data(xab, yab, xcd, ycd, den_val, id_cont));
				}
				if(xbc != -1 && xda != -1){
					xxx.add(new spline_data(xbc, ybc, xda, yda, den_val, id_cont));
				}
			}

			if(Math.abs(den_00+den_11-con_val) < Math.abs(den_10+den_01-con_val)){
				if(xab != -1 && xbc != -1){
					xxx.add(new spline_data(xab, yab, xbc, ybc, den_val, id_cont));
				}
				if(xda != -1 && xcd != -1){
					xxx.add(new spline_data(xda, yda, xcd, ycd, den_val, id_cont));
				}
			}
			else{
				if(xab != -1 && xda != -1){
					xxx.add(new spline_data(xab, yab, xda, yda, den_val, id_cont));
				}
				if(xbc != -1 && xcd != -1){
					xxx.add(new spline_data(xbc, ybc, xcd, ycd, den_val, id_cont));
				}
			}
			break;
		}
	}

	/**
	 * A BufferedImage is returned as is; any other RenderedImage is copied into a new one with the
	 * same colour model, raster layout and properties.
	 */
	public static BufferedImage convertRenderedImage(RenderedImage img) {
	    if(img instanceof BufferedImage) {
	      return (BufferedImage)img;
	      }
	    ColorModel cm = img.getColorModel();
	    int width = img.getWidth();
	    int height = img.getHeight();
	    WritableRaster raster = cm.createCompatibleWritableRaster(
	        width, height );
	    boolean isRasterPremultiplied = cm.isAlphaPremultiplied();
	    Hashtable<String, Object> properties = new Hashtable<String, Object>();
	    String[] keys = img.getPropertyNames();
	    if(keys!=null) for(int i=0; i<keys.length; i++) 
	        properties.put( keys[i], img.getProperty(keys[i]));
	    BufferedImage result = new BufferedImage(
	        cm, raster, isRasterPremultiplied, properties);
	    img.copyData( raster );
	    return result;
	}
      
	  /**
	   * Takes the first TIFF writer ImageIO has registered and throws if there is none.
	   */
	  private ImageWriter getTIFFWriter() {
	        Iterator<ImageWriter> iter =
	ImageIO.getImageWritersByFormatName("TIFF");
	        if (!iter.hasNext()) {
	            throw new RuntimeException("No writers available for TIFF format");
	        }
	        return (ImageWriter)iter.next();
	    }

	    // 上の getTIFFWriter() を利用した再利用可能なメソッド
	    public void saveAsTIFF(final String fname){
	    	// Resolution is stored as the rational ppi/1; at 300 ppi an 800 px image prints 2.67
	    	// inches wide.
	    	final long[][] RES_X = { { ppi, 1 } };
	    	final long[][] RES_Y = { { ppi, 1 } };
			// Rendering and writing run on a new thread, and any IOException is dropped without
			// notice.
			Thread thread=new Thread() {
				public void run() {
					try{
				    	OutputStream out = new BufferedOutputStream(new FileOutputStream(fname));
				        try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
			          ImageWriter w = getTIFFWriter();
			          w.setOutput(ios);
			          BufferedImage image = convertRenderedImage( myCreateImage() );
			          // 解像度情報の追加
			          TIFFDirectory dir = TIFFDirectory.createFromMetadata(
			              w.getDefaultImageMetadata(new ImageTypeSpecifier(image), w.getDefaultWriteParam()) );
			          BaselineTIFFTagSet base = BaselineTIFFTagSet.getInstance();
			          TIFFTag tagXRes = base.getTag( BaselineTIFFTagSet.TAG_X_RESOLUTION );
			          TIFFTag tagYRes = base.getTag( BaselineTIFFTagSet.TAG_Y_RESOLUTION );
			          TIFFTag tagBit = base.getTag( BaselineTIFFTagSet.TAG_BITS_PER_SAMPLE);
			          TIFFTag tagResUni = base.getTag( BaselineTIFFTagSet.TAG_RESOLUTION_UNIT );
			          TIFFField tiffXRes = new TIFFField( tagXRes, TIFFTag.TIFF_RATIONAL, 1, RES_X);
			          TIFFField tiffYRes = new TIFFField( tagYRes, TIFFTag.TIFF_RATIONAL, 1, RES_Y);
			          TIFFField tiffBit = new TIFFField( tagBit, 1L);
			          // Resolution unit 2 is the TIFF baseline code for inches, which gives the
			          // ppi values their meaning.
			          TIFFField tiffResUni = new TIFFField( tagResUni, 2L);
			          dir.addTIFFField(tiffXRes);
			          dir.addTIFFField(tiffYRes);
			          dir.addTIFFField(tiffBit);
			          dir.addTIFFField(tiffResUni);
			          IIOMetadata meta = dir.getAsMetadata();
			          // 差分保存ではなく丸ごと書き込み
			          w.write(new IIOImage(image, null, meta));
			          ios.flush();
			          w.dispose();
				        }
				        out.close();
						}
						catch(IOException e) {
						}
				  }
			  };
		    thread.start();
	    }
	    
	    /**
	     * Renders myPaint into an RGB image sized by width and height; myPaint always paints an
	     * 800 px square, so other sizes crop or leave black margins.
	     */
	    public RenderedImage myCreateImage() {
	      BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	      Graphics2D g2 = image.createGraphics();
	      myPaint(g2);
	      g2.dispose();
	      return image;
	  }

		/**
		 * mode is the ImageIO format name. The write runs on the caller's thread, and both
		 * IOExceptions and a missing writer pass silently.
		 */
		public void saveAsJPG_GIF(String fname, String mode) {
			File file;
			String JPG = mode;
			file = new File(fname);
			RenderedImage rimage = myCreateImage();
			try {
				ImageIO.write(rimage, JPG, file);
			} catch (IOException e){
				
			}
		}
		
		public void saveContourMap(){
			makeDir("../results");
			JFileChooser chooser = new JFileChooser(new File("../results"));
			chooser.setFileFilter(new FileNameExtensionFilter("Tag Image File Format (tif)", "tif"));
			chooser.addChoosableFileFilter(new FileNameExtensionFilter("Joint Photgraphic Experts Group (jpg)", "jpg"));
			chooser.addChoosableFileFilter(new FileNameExtensionFilter("Graphics Interchange Format (gif)", "gif"));
			// Preselects the part of filename before its first dot plus "_cnt"; for example "test
			// data" becomes "test data_cnt".
			int dot = filename.indexOf('.');
			String base_name = dot >= 0 ? filename.substring(0, dot) : filename;
			chooser.setSelectedFile(new File(base_name+"_cnt"));
			JFrame fr = new JFrame();
			fr.setIconImage(new ImageIcon(contour_panel.class.getResource("emipa24.png")).getImage());
			if(chooser.showSaveDialog(fr) != JFileChooser.APPROVE_OPTION) {
			  return;
			}
			// The chosen filter's description picks the format, and the extension is appended when
			// the path does not already contain it anywhere. With the accept-all filter selected,
			// no branch matches and nothing is written.
			Thread thread=new Thread() {
			  public void run() {
			  	String fname = chooser.getSelectedFile().getAbsolutePath();
			  	if(chooser.getFileFilter().getDescription().equals("Tag Image File Format (tif)")){
						if(fname.contains(".tif")){
							saveAsTIFF(fname);
						}
						else{
							saveAsTIFF(fname+".tif");
						}
			  	}
			  	else if(chooser.getFileFilter().getDescription().equals("Joint Photgraphic Experts Group (jpg)")){
			  		if(fname.contains(".jpg")){
			  			saveAsJPG_GIF(fname, "jpg");
			  		}
						else{
			  			saveAsJPG_GIF(fname+".jpg", "jpg");
						}
			  	}
			  	else if(chooser.getFileFilter().getDescription().equals("Graphics Interchange Format (gif)")){
			  		if(fname.contains(".gif")){
				  		saveAsJPG_GIF(fname, "gif");
			  		}
						else{
			  			saveAsJPG_GIF(fname+".gif", "gif");
						}
			  	}
	    	}
			};
			thread.start();
	}
	
	  public void printDisplay(){
			// Uses the default page in portrait and prints this panel through print() only if the
			// user confirms the dialog; printer errors go to standard output.
			PrinterJob printJob = PrinterJob.getPrinterJob();
			PageFormat pageFormat = printJob.defaultPage(); //デフォルトのページ
			pageFormat.setOrientation(PageFormat.PORTRAIT); //縦向きの設定
			printJob.setPrintable(this, pageFormat); //印刷するオブジェクトとページの設定
			// ダイアログ表示
			boolean ret = printJob.printDialog();
	
			if (ret){ // 印刷可能か
	    	try { // 印刷
	    		printJob.print();
	      } catch (PrinterException e) {
	      	System.out.println(e);
	      }
	    }
	  }
	  
	  /**
	   * Prints one page: myPaint is drawn at the imageable origin scaled by 0.7833, so the 800 px
	   * square becomes about 626.7 units. The transform is then undone, and a 470x470 blue frame
	   * and an 8-point plain text line are drawn on top. Any page index of 1 or more reports
	   * NO_SUCH_PAGE.
	   */
	  public int print(Graphics g, PageFormat pf, int page) {

	  	double scl = 0.7833333333333333;
	  	int canvasW = 470;
	  	int canvasH = 500;

	  	//2ページ目以降はNO_SUCH_PAGEを返す
	  	if(page>=1) {
	    	return NO_SUCH_PAGE;
	    }
	  	
	  	// 出力の設定
	    Graphics2D g2=(Graphics2D)g;  	
	    int x,y;
	  	
	    //ページ内におけるJPanelの位置を求める
	    x=(int)pf.getImageableX();
	    y=(int)pf.getImageableY();
	    g2.translate(x,y);
	    g2.scale(scl, scl);

	    myPaint(g2);

	    g2.scale(1/scl, 1/scl);
	    g2.translate(-x,-y);
	    
	    g2.setColor(Color.black);
	    Rectangle2D.Double rect = new Rectangle2D.Double(x, y, canvasW, canvasH-30);
	    
	    g2.setColor(Color.blue);
	    g2.draw(rect);
	    
	    g2.setColor(Color.black);
			String str = new String("JECP/PMCP, Version 03-2014, Acmeware: computer software.");
			g2.setFont(new Font(null, 0, 8));
			// The text's left edge is placed three quarters across the frame, minus half the
			// string length times the font size.
			g2.drawString(str, x+3*canvasW/4-str.length()/2*g2.getFont().getSize(), y+g2.getFont().getSize()+3);
	    
	    return PAGE_EXISTS;
	  }
		/**
		 * mkdir creates only the last path level, so a missing parent leaves no directory; its
		 * false return is ignored and only exceptions are reported.
		 */
		public static void makeDir(String dir){
	    File file = new File(dir);
	    try{
		    if ( !file.exists() ) {
			    file.mkdir();
				}
	    } catch(Exception e){
	    	System.out.println("cannot create directory: " + dir);
	    }
	    return;
		}
		/**
		 * Modal warning that the image file needs a .tif, .jpg or .gif extension.
		 */
		private void warningDialog() { // 警告ダイアログの表示	// showing a warning dialog
			JOptionPane.showMessageDialog(new JPanel(),
	          "File extension .tif, .jpg or .gif is needed.",
	          "Warning",
	          JOptionPane.WARNING_MESSAGE);
		}

	/**
	 * Shows the test grid as one tile with 10 levels and no thresholding; nlayer is set to the
	 * same 10 so colours run from v = 25 to 232. Closing the window exits the JVM.
	 */
	public static void main(String[] args) {

		JFrame f = new JFrame();
		contour_panel p = new contour_panel();
		p.testData();

		p.nlayer = 10;
		p.makeContour1x1(10,0,1,0,0,0.3);

	  f.getContentPane().add(p);
		f.setSize(800, 800);
		f.setVisible(true);
		
		f.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
          System.exit(0);
      }
  });
		
	}

}
