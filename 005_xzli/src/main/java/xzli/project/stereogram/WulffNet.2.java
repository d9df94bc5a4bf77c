/*
 * Renders two crystal phases as stereographic projections on a Wulff net, then shows, saves or
 * prints the result. drawWulffNet reads the public display fields and the four pole lists and
 * paints everything into the private off-screen buffer. paintComponent, myCreateImage and print
 * only copy that buffer, so drawWulffNet must run after any field changes and before a repaint,
 * save or print for the change to appear. Pole and trace coordinates arrive in units of the net
 * radius with y pointing up, and each layer maps them to pixels as xc + R·x and yc − R·y.
 */
package xzli.project.stereogram;

import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.TIFFEncodeParam;
import com.sun.media.jai.codec.TIFFField;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

public class WulffNet extends JPanel implements Printable
{
  /**
   * Pixel side of the panel, the buffer and the full rendered image. The text helpers and
   * getRotateCoord use a literal 500, which equals dim/2 only while dim is 1000.
   */
  public final int dim = 1000;
  
  public CrystalLattice lattice1, lattice2;  //lattice structures
  public String fname1, fname2;              //filename of lattice structure

  //symmetric net
  public int step; 			        //angular step of the net in degrees
  /**
   * Rotation in degrees applied to the symmetric net and the Wulff net about (xc, yc). It is not
   * applied to the holder-limit curves.
   */
  public double rotate;			//rotate symmetric net
  /**
   * Rotation in degrees for phase 1 (pole1, pole3) and phase 2 (pole2, pole4). Non-tilted labels
   * are drawn at the negative of this angle so their text stays upright.
   */
  public double rotate1, rotate2;          //rotate projections

  //screen parameters  
  public double currentScale;		//screen scaling factors
  public int currentX, currentY;	//screen shift
  /**
   * Pixel centre used by every drawn layer except the cross, which uses dim/2 directly.
   */
  public int xc, yc;			//center of the stereogram and screen

  //holder: two types, the goniometer-type holder and the double-tilt-type holder
  int holderType = 1;                  //holder type 1 is goniomete-type, type 2 is double-tilt-type holder, otherwise no holder is used
  /**
   * Stored in radians but compared with pole tilts in degrees through Math.toDegrees. It also sets
   * the circle radius for holder type 2.
   */
  public double goniometer;            //maximum tilt angle of goniometer holder, in radian
  public double doubletilt;            //maximum tilt angle of x of double tilt holder, in radian
  public double rotation = 2*Math.PI;  //maximum rotation angle in radian, 2.0*Math.PI is no limit

  //data display parameters
  public boolean cross;                 //display cross center
  public boolean showWulffNet;          //plot Wulff net
  public boolean showSymmetricNet;      //show symmetric stereogram
  public boolean showFileName1, showFileName2;    //show filename in stereogram
  public boolean showPhase1, showPhase2;          //show phase symbols
  public boolean showPoleLabel1, showPoleLabel2;  //show pole labels
  public boolean showTrace1, showTrace2;          //show trace lines
  public boolean showKikuchi1, showKikuchi2;      //show Kikuchi circles in phase 1 and phase 2
  public boolean showTiltRotateAngle;
  public boolean showHolderLimit;
  public Color color0 = Color.black;     //color for symmetric stereogram
  public Color color1 = Color.blue;      //color for phase 1
  public Color color2 = Color.red;       //color for phase 2
  /**
   * Sets the label font size and also the offset of the phase 1 tilt/rotate text, placed at
   * (−(3+fontSize), 3+fontSize).
   */
  public int fontSize = 10;                       //font size for pole labels
  /**
   * When true, labels are turned to follow the circle about the panel centre. When false, they are
   * counter-rotated and placed 1 px right and 5 px above the pole.
   */
  public boolean tiltText = false;
  
  //for image and printing
  private BufferedImage offscreen;    //offscreen image buffer for stereogram display

  //for region of interest (roi), selected when saving as a image
  int size = dim - 10;      		//width and height in pixel of the selected region 
  /**
   * When true, paintComponent outlines the square that myCreateImage crops. The outline is drawn
   * only on screen, so it never reaches a saved file.
   */
  boolean roiBool = false;      	//show the selected region on the screen
  //image resolution
  int  ppi = 300;       			//resolution in dpi

  private BufferedImage offcoord;

  
  
  
//constructor
  public WulffNet()
  {
    // Fixing the panel at dim×dim keeps the buffer mapped 1:1 onto the panel pixels.
    setMinimumSize( new Dimension(dim,dim));
    setPreferredSize( new Dimension(dim,dim));
    setMaximumSize( new Dimension(dim,dim));

    defaultParameters();
  }

  /**
   * Resets file names, angles, scale, centre and visibility flags. It leaves colours, fontSize,
   * tiltText, holderType and the ROI fields unchanged.
   */
  public void defaultParameters()
  {
	  fname1 = new String("FePt L10");
	  fname2 = new String("MgO FCC");
	  step = 10;
	  rotate = 0.0;
	  rotate1 = 0.0;
	  rotate2 = 0.0;
	  currentScale = 1.0;
	  currentX = dim/2;
	  currentY = dim/2;
	  xc = dim/2;
	  yc = dim/2;
	  // Default holder limits are 60° and 30°, converted to radians.
	  goniometer = Math.toRadians(60.0);
	  doubletilt = Math.toRadians(30.0);
	  cross = true;
	  showWulffNet = true;
	  showSymmetricNet = false;
	  showFileName1 = true;
	  showFileName2 = true;
	  showPhase1 = true;
	  showPhase2 = true;
	  showPoleLabel1 = true;
	  showPoleLabel2 = true;
	  showTrace1 = false;
	  showTrace2 = false;
	  showKikuchi1 = false;
	  showKikuchi2 = false;
	  showTiltRotateAngle = false;
	  showHolderLimit = false;
	  
  }

//------------------------------------------------------------------------------
//function to generate offscreen image buffer
public void drawWulffNet(ArrayList<hklPole> pole1, ArrayList<hklPole> pole2, 
		ArrayList<uvwPole> pole3, ArrayList<uvwPole> pole4)
{
  //stereogram circle size and radius
  double R, a;
  double xi, yi, xn, yn;
  //a pole, or its trace's center
  double x, y, xt, xt1, xt2, yt, yt1, yt2;
  double R0, R1, R2;
  double phi = 0;
  int i, m;
  double theta, cost, sint, tant;
  hklPole pilePole;
  uvwPole pilePole_uvw;
  
  // Net radius in pixels. At scale 1 this is (500−100) = 400, leaving a 100 px margin. Every
  // normalised coordinate below is multiplied by R.
  R = (dim/2-100)*currentScale;
  
  //generate offscreen
  offscreen = new BufferedImage(dim, dim, BufferedImage.TYPE_INT_RGB);
  // Each call allocates a fresh buffer, so the image is redrawn from scratch and nothing from
  // earlier calls survives.
  Graphics2D g2 = (Graphics2D)offscreen.getGraphics();
  
  //use anti-alias graphics
  g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
  g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

  //clear screen and plot a circle
  g2.setColor(Color.white);
  g2.fillRect(0, 0, dim, dim);
  g2.setColor (Color.black);

  // The previous stroke is saved so that only the outer circle uses the explicit 1 px width.
  Stroke stroke = g2.getStroke();
  g2.setStroke( new BasicStroke( 1.0f ) ); //set 1 pixel line width
  g2.draw( new Arc2D.Double(xc - R, yc - R, 2*R, 2*R, 0.0, 360.0, Arc2D.OPEN) );
  g2.setStroke( stroke );  //resume to normal line width
  
  //display filenames
  g2.setFont(new Font("Serif", Font.PLAIN, fontSize));
  // File names are drawn at fixed pixel positions, outside every rotation.
  if(showFileName1) {
  		Color storecolor = g2.getColor();
  		g2.setColor(color1);
  		g2.drawString("Phase 1: "+fname1, 25, 100);
  		g2.setColor(storecolor);
 	}
  if(showFileName2) {
  		Color storecolor = g2.getColor();
  		g2.setColor(color2);
  	g2.drawString("Phase 2: "+fname2, 25, 125);
  		g2.setColor(storecolor);
  }
  
  //cross at the screen center
  if (cross) {m = 15;
	  // The cross arms are 15 px each way from the panel centre.
	  g2.draw(new Line2D.Double(dim/2-m, dim/2, dim/2+m, dim/2));
	  g2.draw(new Line2D.Double(dim/2, dim/2-m, dim/2, dim/2+m));
  }

//symmetric stereogram
  if(showSymmetricNet) {
	  Color storeColor = g2.getColor();
	  g2.setColor(color0);

	  AffineTransform at = g2.getTransform();
	  //rotate stereogram
	  g2.rotate(Math.toRadians(rotate), xc, yc);

	  xn = yn = 1.0;                   //it is in normalized R unit;
	  // 360/step is integer division, so step must be non-zero. With step 10 this draws 36 radii
	  // at 0°, 10°, …, 350°. Exact multiples of 90 are caught first because tan is infinite or
	  // zero there. For example, φ=45 gives tan=1 and a=√2, so the line ends at (xc+R/√2,
	  // yc+R/√2). The angles past 180 use yc−yi.
	  for (i=0; i < 360/step; i++) {   //360 needed in symmetric case
		  //draw great circles
		  phi = i*step;
			  if (phi == 0.0) g2.draw(new Line2D.Double(xc, yc, xc+R, yc));
			  else if (phi == 180.0) g2.draw(new Line2D.Double(xc, yc, xc-R, yc));
			  else if (phi == 90.0) g2.draw(new Line2D.Double(xc, yc, xc, yc+R));
			  else if (phi == 270.0) g2.draw(new Line2D.Double(xc, yc, xc, yc-R));
			  else if (phi < 180.0) {
				  tant = Math.tan(Math.toRadians(phi));
				  a = Math.sqrt(1+tant*tant);
				  xi = tant*R/a;
				  yi = R/a;
				  g2.draw(new Line2D.Double(xc, yc, xc+xi, yc+yi));
			  }
			  else {
				  tant = Math.tan(Math.toRadians(phi));
				  a = Math.sqrt(1+tant*tant);
				  xi = tant*R/a;
				  yi = R/a;
				  g2.draw(new Line2D.Double(xc, yc, xc+xi, yc-yi));
			  }
	  }//end of great circle

	  // Draws concentric circles of radius R(1−cosθ)/sinθ = R·tan(θ/2), the projection of a cone
	  // of half-angle θ about the centre. For example, θ=60 at R=400 gives 230.9 px. θ=0 is
	  // skipped because its radius is zero, and θ stops below 90, where the circle would be the
	  // primitive itself.
	  for (int j=0; j < 90/step; j++) {              //90 for symmetric case
		  //draw small cycles
		  theta = j*step; 
		  if (theta != 0.0) {
			  cost = Math.cos(Math.toRadians(theta));
			  sint = Math.sin(Math.toRadians(theta));
			  R0 = R*(1-cost)/sint;
			  g2.draw(new Arc2D.Double(xc-R0, yc-R0, 2*R0, 2*R0, 0.0, 360.0, Arc2D.OPEN) );
		  }
	  }//end of small circle

	  // Restoring the saved transform keeps this rotation from carrying into later layers.
	  g2.setTransform(at);          //resume to normal graph coordinate system

	  g2.setColor(storeColor);
  }
//done with symmetric stereogram

  //main part of Wulff net
  if (showWulffNet) {
	  Color storeColor = g2.getColor();
	  g2.setColor(color0);
	  AffineTransform at = g2.getTransform();
	  //rotate Wulff net
	  g2.rotate(Math.toRadians(rotate), xc, yc);
	  // Each curve is a circle centred on the vertical axis at distance R/sinφ, with radius
	  // R/tanφ. It meets the outer circle at right angles, and its arc of 2φ degrees ends exactly
	  // on that circle. Its closest point lies R·tan(φ/2) from the centre, for example 107.2 px at
	  // φ=30 and R=400. One copy is drawn below the centre and one above. φ=0 becomes the
	  // horizontal diameter.
	  for (i=0; i < 90/step; i++) {
		  //draw great cycles
		  phi = i*step; //unit degree
		  if (phi == 0.0) {
			  g2.draw ( new Line2D.Double(xc-R, yc, xc+R, yc));
		  }
		  else {
			  a = R/Math.tan(Math.toRadians(phi));
			  xi = xc-a;                              //center of circle
			  yi = yc + R/Math.sin(Math.toRadians(phi)) - a;
			  g2.draw( new Arc2D.Double(xi, yi, 2*a, 2*a, 90.0-phi, 2*phi, Arc2D.OPEN) );
			  yi = yc - R/Math.sin(Math.toRadians(phi)) - a;
			  g2.draw( new Arc2D.Double(xi, yi, 2*a, 2*a, 270.0-phi, 2*phi, Arc2D.OPEN) );
		  }
	  }//end of great circle

	  // Each curve is a circle of radius R/sinφ centred R/tanφ to one side, so it passes through
	  // the top and bottom of the outer circle. It bulges to the opposite side by R·tan(φ/2). The
	  // first arc spans 180°±φ on the right-hand centre, and the second spans ±φ on the left-hand
	  // centre. φ=0 becomes the vertical diameter.
	  for (i=0; i < 90/step; i++) { 
		  //draw small circles
		  phi = i*step; //unit degree
		  if (phi == 0.0) { 
			  g2.draw ( new Line2D.Double (xc, yc-R, xc, yc+R) );
		  }
		  else {
			  a = R/Math.sin(Math.toRadians(phi));
			  xi = xc + R/Math.tan(Math.toRadians(phi)) - a;         //center of circle for phi
			  yi = yc - a;
			  g2.draw( new Arc2D.Double(xi, yi, 2*a, 2*a, 180.0-phi, 2*phi, Arc2D.OPEN) );
			  xi = xc - R/Math.tan(Math.toRadians(phi)) - a;         //center of circle for 180-phi
			  g2.draw( new Arc2D.Double(xi, yi, 2*a, 2*a, -phi, 2*phi, Arc2D.OPEN) );
		  }
	  }//end of small circle

	  g2.setTransform(at);   //resume to normal graph coordinate system

	  g2.setColor(storeColor);   // resume old color

  }
//done with Wulff net
  DecimalFormat f = new DecimalFormat("0.0");
  
//phase 1 poles
  if(pole1 != null) {
	  
	  // Every phase 1 element is drawn in a frame rotated by rotate1 about (xc, yc).
	  g2.setColor (color1);
	  AffineTransform at = g2.getTransform();
	  g2.rotate(Math.toRadians(rotate1), xc, yc);
//plot traces
	  for (i=0; i < pole1.size(); i++) {
		  pilePole = pole1.get(i);

		  if (showTrace1) {
			  g2.setColor(Color.green);

			  // trace==2 marks a trace stored as a straight segment. Any other value is drawn as
			  // an arc with centre (xt, yt), radius R and start/end angles in degrees.
			  if (pilePole.trace == 2) {
				  g2.draw( new Line2D.Double(xc+R*pilePole.x1, yc-R*pilePole.y1, xc+R*pilePole.x2, yc-R*pilePole.y2) );
			  }
			  else {
				  xt = xc + R*pilePole.xt;
				  yt = yc - R*pilePole.yt;
				  R0 = R*pilePole.R;
				  g2.draw(new Arc2D.Double(xt-R0, yt-R0, 2*R0, 2*R0, pilePole.start, pilePole.end-pilePole.start, Arc2D.OPEN));
			  }
			  // Colour is set back to color1 because the pole dots drawn later use the current
			  // colour.
			  g2.setColor(color1);
		  }
	  
//plot Kikuchi lines
		  if (showKikuchi1) {
			  g2.setColor(Color.black);

			  xt1 = xc + R*pilePole.xt1;               //center of circle 1
			  yt1 = yc - R*pilePole.yt1;
			  R1 = R*pilePole.R1;
			  g2.draw( new Arc2D.Double(xt1 - R1, yt1 - R1, 2*R1, 2*R1, pilePole.start1, pilePole.end1-pilePole.start1, Arc2D.OPEN) );

			  xt2 = xc + R*pilePole.xt2;               //center of circle 2
			  yt2 = yc - R*pilePole.yt2;
			  R2 = R*pilePole.R2;
			  g2.draw( new Arc2D.Double(xt2 - R2, yt2 - R2, 2*R2, 2*R2, pilePole.start2, pilePole.end2-pilePole.start2, Arc2D.OPEN) );
			  g2.setColor(color1);
		  }
	  }

	  for (i=0; i < pole1.size(); i++) {
		  pilePole = pole1.get(i);
		  // Stereographic mapping of a unit vector. For example, (0.6, 0, 0.8) gives 0.6/1.8 =
		  // 0.333, which is 133 px right of centre at R=400. z=1 lands on the centre and z=0 lands
		  // on the outer circle.
		  x = xc + R*(pilePole.x/(1.0+pilePole.z));
		  y = yc - R*(pilePole.y/(1.0+pilePole.z));
		  
		  // Phase 1 uses filled 6 px dots and phase 2 uses hollow 7 px rings, so coincident poles
		  // of the two phases stay distinguishable.
		  if (showPhase1 && showKikuchi1 == false) g2.fill(new Arc2D.Double(x-3, y-3, 6, 6, 0.0, 360.0, Arc2D.OPEN) );

		  if (showPoleLabel1) {
			  // labelON keeps only one label where several poles project onto the same spot.
			  if (showKikuchi1 == false && labelON(pole1, pilePole)) {
				  if (tiltText) drawRotateText(g2, (int)x, (int)y, pilePole.label);
				  else drawRotateText(g2, (int)x, (int)y, 1, -5, -rotate1, pilePole.label);
			  }
		  }
	  }

      // Restores the unrotated frame before phase 2 applies its own rotation.
      g2.setTransform(at);     // resume to current graph coordinate system
  }

//phase 2 poles
  if(pole2 != null) {
	  // Mirrors the phase 1 block, using rotate2, color2 and showTrace2/showKikuchi2, with hollow
	  // markers.
	  g2.setColor (color2);
	  AffineTransform at = g2.getTransform();
	  g2.rotate(Math.toRadians(rotate2), xc, yc);
//plot traces
	  for (i=0; i < pole2.size(); i++) {
		  pilePole = pole2.get(i);
		  
		  if (showTrace2) {
			  g2.setColor(Color.green);

			  if (pilePole.trace == 2) {
				  g2.draw( new Line2D.Double(xc+R*pilePole.x1, yc-R*pilePole.y1, xc+R*pilePole.x2, yc-R*pilePole.y2) );
			  }
			  else {
				  xt = xc + R*pilePole.xt;        //center of circle
				  yt = yc - R*pilePole.yt;
				  R0 = R*pilePole.R;
				  g2.draw( new Arc2D.Double(xt-R0, yt-R0, 2*R0, 2*R0, pilePole.start, pilePole.end-pilePole.start, Arc2D.OPEN) );
			  }
			  
			  g2.setColor(color2);
		  }
	  
//plot Kikuchi lines
		  if (showKikuchi2) {
			  g2.setColor(Color.black);
			  
			  xt1 = xc + R*pilePole.xt1;               //center of circle 1
			  yt1 = yc - R*pilePole.yt1;
			  R1 = R*pilePole.R1;
			  g2.draw( new Arc2D.Double(xt1 - R1, yt1 - R1, 2*R1, 2*R1, pilePole.start1, pilePole.end1-pilePole.start1, Arc2D.OPEN) );

			  xt2 = xc + R*pilePole.xt2;               //center of circle 2
			  yt2 = yc - R*pilePole.yt2;
			  R2 = R*pilePole.R2;
			  g2.draw( new Arc2D.Double(xt2 - R2, yt2 - R2, 2*R2, 2*R2, pilePole.start2, pilePole.end2-pilePole.start2, Arc2D.OPEN) );
			  g2.setColor(color2);
		  }
	  }
	  
	  for (i=0; i < pole2.size(); i++) {
		  pilePole = pole2.get(i);
		  x = xc + R*(pilePole.x/(1.0+pilePole.z));
		  y = yc - R*(pilePole.y/(1.0+pilePole.z));
		  
		  if (showPhase2 && showKikuchi2 == false) g2.draw(new Arc2D.Double(x-3.5, y-3.5, 7, 7, 0.0, 360.0, Arc2D.OPEN) );

		  if (showPoleLabel2) {
			  if (showKikuchi2 == false && labelON(pole2, pilePole)) {
				  if (tiltText) drawRotateText(g2, (int)x, (int)y, pilePole.label);
				  else drawRotateText(g2, (int)x, (int)y, 1, -5, -rotate2, pilePole.label);
			  }
		  }
	  }
	  
      g2.setTransform(at);             // resume to current graph coordinate system

  }
  
//phase 1 poles defined by uvw  
  if(pole3 != null) {
	  // Direction poles are drawn with the phase 1 rotation. Their labels skip labelON, so
	  // coincident directions are all labelled.
	  g2.setColor (color1);
	  AffineTransform at = g2.getTransform();
	  g2.rotate(Math.toRadians(rotate1), xc, yc);

	  for (i=0; i < pole3.size(); i++) {
		  pilePole_uvw = pole3.get(i);
		  x = xc + R*(pilePole_uvw.x/(1+pilePole_uvw.z));
		  y = yc - R*(pilePole_uvw.y/(1+pilePole_uvw.z));
		  if (showPhase1) g2.fill(new Arc2D.Double(x-3, y-3, 6, 6, 0.0, 360.0, Arc2D.OPEN) );
		  if (showPoleLabel1){
			  if(tiltText) drawRotateText(g2, (int)x, (int)y, pilePole_uvw.label);
			  else drawRotateText(g2, (int)x, (int)y, 1, -5, -rotate1, pilePole_uvw.label);
		  }
		  
		// Holder type 1 prints tiltx and tilty beneath the pole, but only when both lie within the
		// goniometer and doubletilt limits in degrees. Type 2 prints tilt and rotate when |tilt|
		// fits the goniometer limit. With fontSize 10, the two lines start at offsets (−13,13) and
		// (−13,23).
		if(showPhase1 && showTiltRotateAngle) {
			 g2.setColor(Color.black);
			 if(holderType == 1 && 
				Math.abs(pilePole_uvw.tiltx) <= Math.toDegrees(goniometer) && 
				Math.abs(pilePole_uvw.tilty) <= Math.toDegrees(doubletilt)){
				drawRotateText(g2, (int)x, (int)y, -(3+fontSize), 3+fontSize, -rotate1, f.format(pilePole_uvw.tiltx));
				drawRotateText(g2, (int)x, (int)y, -(3+fontSize), 3+2*fontSize, -rotate1, f.format(pilePole_uvw.tilty));
			}
		  	if(holderType == 2 && Math.abs(pilePole_uvw.tilt) <= Math.toDegrees(goniometer)){
		  		drawRotateText(g2, (int)x, (int)y, -(3+fontSize), 3+fontSize, -rotate1, f.format(pilePole_uvw.tilt));
		  		drawRotateText(g2, (int)x, (int)y, -(3+fontSize), 3+2*fontSize, -rotate1, f.format(pilePole_uvw.rotate));
		  	}
			g2.setColor(color1);
		 }
	  }
	  g2.setTransform(at);     // resume to current graph coordinate system
	  // Leaves black as the current colour for the next layer.
	  g2.setColor (Color.black);
   }
  
//phase 2 poles defined by uvw 
  if(pole4 != null) {
	  g2.setColor (color2);
	  AffineTransform at = g2.getTransform();
	  g2.rotate(Math.toRadians(rotate2), xc, yc);

	  for (i=0; i < pole4.size(); i++) {
		  pilePole_uvw = pole4.get(i);
		  x = xc + R*(pilePole_uvw.x/(1+pilePole_uvw.z));
		  y = yc - R*(pilePole_uvw.y/(1+pilePole_uvw.z));
		  if (showPhase2) g2.draw(new Arc2D.Double(x-3.5, y-3.5, 7, 7, 0.0, 360.0, Arc2D.OPEN) );
		  if (showPoleLabel2){
			  if (tiltText) drawRotateText(g2, (int)x, (int)y, pilePole_uvw.label);
			  else drawRotateText(g2, (int)x, (int)y, 1, -5, -rotate2, pilePole_uvw.label);
		  }
		  if(showPhase2 && showTiltRotateAngle) {
			 g2.setColor(Color.black);
			 if(holderType == 1 && 
				Math.abs(pilePole_uvw.tiltx) <= Math.toDegrees(goniometer) && 
				Math.abs(pilePole_uvw.tilty) <= Math.toDegrees(doubletilt)){
				// Phase 2 angle text uses fixed offsets (−10,10) and (−10,20) rather than
				// fontSize-based ones.
				drawRotateText(g2, (int)x,(int)y, -10, 10, -rotate2, f.format(pilePole_uvw.tiltx));
				drawRotateText(g2, (int)x,(int)y, -10, 20, -rotate2, f.format(pilePole_uvw.tilty));
			}
		  	if(holderType == 2 && Math.abs(pilePole_uvw.tilt) <= Math.toDegrees(goniometer)){
		  		drawRotateText(g2, (int)x,(int)y, -10, 10, -rotate2, f.format(pilePole_uvw.tilt));
		  		drawRotateText(g2, (int)x,(int)y, -10, 20, -rotate2, f.format(pilePole_uvw.rotate));
		  	}
			 g2.setColor(color2);
		 }
	  }
	  g2.setTransform(at);     // resume to current graph coordinate system
	  g2.setColor (Color.black);
   }
   
  // Both half-widths are in degrees. Each reduces algebraically to asin(sin tt·sin tg/(1+cos
  // tt·cos tg)).
  double holderTheta = getHolderTheta();
  double holderPhi = getHolderPhi();
  if(showHolderLimit){
	g2.setColor(Color.green);
	if(holderType == 1){//show goniometer holder limits
		//draw theta limit cycles
		a = R/Math.sin(goniometer);
		xi = xc + R/Math.tan(goniometer) - a;         //center of circle for phi
		yi = yc - a;
		g2.draw( new Arc2D.Double(xi, yi, 2*a, 2*a, 180.0-holderTheta, 2*holderTheta, Arc2D.OPEN) );
		
		xi = xc - R/Math.tan(goniometer) - a;         //center of circle for 180-phi
		g2.draw( new Arc2D.Double(xi, yi, 2*a, 2*a, -holderTheta, 2*holderTheta, Arc2D.OPEN) );
		
		//draw phi limit cycles
		a = R/Math.tan(doubletilt);
		xi = xc-a;                              //center of circle
		yi = yc + R/Math.sin(doubletilt) - a;
		g2.draw( new Arc2D.Double(xi, yi, 2*a, 2*a, 90.0-holderPhi, 2*holderPhi, Arc2D.OPEN) );
		
		yi = yc - R/Math.sin(doubletilt) - a;		
		g2.draw( new Arc2D.Double(xi, yi, 2*a, 2*a, 270.0-holderPhi, 2*holderPhi, Arc2D.OPEN) );
		}
		
	if(holderType == 2){
		// A circle of radius R·tan(goniometer/2). At the 60° default and R=400 this is 230.9 px.
		a = R*getHolderRadius(goniometer);
		g2.draw( new Arc2D.Double(xc-a, yc-a, 2*a, 2*a, 0.0, 360.0, Arc2D.OPEN) );
	}
    g2.setColor(Color.black);
  }
  
}


//------------------------------------------------------------------------------
public Point getRotateCoord(int x, int y, int rotateAngle) {
	// Rotates (x, y) about the point (−500, −500) by integer degrees. For example, (0,0) rotated
	// by 90 shifts to (500,500), rotates to (−500,500), and ends at (−1000,0).
	Point pp = new Point();
	double angle = Math.toRadians(rotateAngle);
	x = x+500; y = y+500;
	pp.x = (int)Math.round(x*Math.cos(angle)-y*Math.sin(angle));
	pp.y = (int)Math.round(x*Math.sin(angle)+y*Math.cos(angle));
	pp.x = pp.x-500; pp.y = pp.y-500;
	return(pp);
}
//------------------------------------------------------------------------------
public static void drawRotateText(Graphics2D g, int xx, int yy, String text) {
	double angle;
	// Points on the vertical line through (500,500) keep angle 0. Points on the horizontal line
	// get 90°. Otherwise, atan gives the radial direction and ±90° turns it to the tangent, so
	// (600,600) gets 45°−90° = −45°.
	if(xx == 500 && yy == 500) angle = 0.0;
	else if(xx == 500 && yy != 500) angle = 0.0;
	else if(xx != 500 && yy == 500) angle = Math.PI/2.0;
	else {
		angle = Math.atan((double)(yy-500) /(xx-500));
		if(angle > 0.0) angle = angle-Math.PI/2.0;
		else angle = angle+Math.PI/2.0;
	}
	// The translate and rotate are undone in reverse order, so the caller's transform is restored
	// after drawing at offset (5,5).
	g.translate((float)xx, (float)yy);
	g.rotate(angle);
	g.drawString(text, 5, 5);
	g.rotate(-angle);
	g.translate(-(float)xx, -(float)yy);
}
//---------------------------------------------------------------------------------
public static void drawRotateText(Graphics2D g, int xx, int yy, int p, int q, double ang, String text) {
	// ang is in degrees. Offsets p and q are measured in the rotated frame, relative to the anchor
	// point.
	double angle = Math.toRadians(ang);
	g.translate((float)xx, (float)yy);
	g.rotate(angle);
	g.drawString(text, p, q);
	g.rotate(-angle);
	g.translate(-(float)xx, -(float)yy);
}
//---------------------------------------------------------------------------------
public double getHolderPhi() {
	double tt = doubletilt, tg = goniometer;
	double b = 1.0/Math.sin(tt);
	// b = 1/sin(tt), so the result is asin(sin tg·sin tt/(1+cos tt·cos tg)) in degrees. With 60°
	// and 30° this gives asin(0.433/1.433), which is about 17.6°.
	return(Math.toDegrees(Math.asin(Math.sin(tg)/(1.0 + Math.cos(tt)*Math.cos(tg))/b)));

}
//-----------------------------------------------------------------------------------
public double getHolderTheta() {
	double tt = doubletilt, tg = goniometer;
	double b = 1.0/Math.tan(tg);
	return(Math.toDegrees(Math.asin(Math.sin(tt)*Math.cos(tg)/(1.0 + Math.cos(tt)*Math.cos(tg))/b)));

}
//----------------------------------------------------------------------------------
public double getHolderRadius(double phi) {
	// Equals tan(phi/2), the projected radius of a cone of half-angle phi, in units of R.
	return(Math.sin(phi)/(1 + Math.cos(phi)));
}


//------------------------------------------------------------------------------
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    Graphics2D g2 = (Graphics2D)g;

    // Only the finished buffer is copied here. Nothing is recomputed during painting.
    my_paint(g2);
    
	  if (roiBool) {
		    //selection roi
		    g2.setColor(Color.BLUE);
		    // The outline sits 1 px outside the square that myCreateImage crops, from (5,5) to
		    // (994,994), so the crop excludes it.
		    g2.drawRect(dim/2-size/2 - 1, dim/2-size/2 - 1, size+2, size+2);
	    }

    g2.dispose();
  }

  public void my_paint(Graphics2D g)
  {
    // The white fill gives a blank panel until drawWulffNet has produced a buffer.
    g.setColor( Color.white );
    g.fillRect (0, 0, dim, dim);
    g.setColor( Color.black );
    
    //draw offscreen image
	 if(offscreen != null) {
    	 g.drawImage(offscreen, 0, 0, this);
     }
	 
  }

//---------------------------------------------------------------------------------
  public void saveAsJPG(String filename)
  {
	 // Creates ../results relative to the working directory and opens the chooser there with the
	 // suggested name preselected.
	 makeDir("../results");
	 final JFileChooser fc = new JFileChooser(new File("../results"));
    FileNameExtensionFilter filter = new FileNameExtensionFilter("JPEG file", "jpg", "jpeg");
    fc.setFileFilter(filter);

 	// This frame only supplies the dialog parent and its icon, and it is never shown.
 	JFrame frame = new JFrame();
 	frame.setIconImage(new ImageIcon(WulffNet.class.getResource("spica.gif")).getImage());
 	
   fc.setSelectedFile(new File(filename));
   
   if (fc.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) return;

   // Rendering and writing run on a separate thread once the user has confirmed. The chosen file
   // is written exactly as named, with no extension added.
   Thread worker = new Thread()
   {
     public void run()
     {
       File imageFile = fc.getSelectedFile();
       RenderedImage renderedImage = myCreateImage();
       try {
              ImageIO.write(renderedImage, "jpg", imageFile);
           } catch (IOException e) {}
     } // end of run()
   }; // end of worker

   worker.start();
  } // end of saveAsJPG()

//---------------------------------------------------------------------------------------------------------------------------------------
  
  /**
   * Save bitmap as a TIFF image.
   *
   * Only one image file in each TIFF. 
   *
   */
public void saveAsTIFF(String filename)
  {
	makeDir("../results");
	 final JFileChooser fc = new JFileChooser(new File("../results"));
  FileNameExtensionFilter filter = new FileNameExtensionFilter("TIFF image", "tif", "tiff");
    fc.setFileFilter(filter);

	JFrame frame = new JFrame();
	frame.setIconImage(new ImageIcon(StereogramGUI.class.getResource("spica.gif")).getImage());
	
  fc.setSelectedFile(new File(filename));
  
  if (fc.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) {
      return;
  }

  Thread worker = new Thread()
  {
    public void run()
    {
      File imageFile = fc.getSelectedFile();
      RenderedImage renderedImage = myCreateImage();
      try {
        OutputStream os = new FileOutputStream(imageFile);
        TIFFEncodeParam param = new TIFFEncodeParam();
        // Two rational extra fields, each holding ppi/1 (300/1 by default), are attached so that
        // the file records the resolution.
        TIFFField f0 = new TIFFField(282, TIFFField.TIFF_RATIONAL, 1, 
                                     new long[][]{{ppi, 1}, {0, 0}});
        TIFFField f1 = new TIFFField(283, TIFFField.TIFF_RATIONAL, 1, 
                                     new long[][]{{ppi, 1}, {0, 0}});
        TIFFField[] extras = {f0, f1};
        param.setExtraFields(extras);

        ImageEncoder encoder = ImageCodec.createImageEncoder("TIFF", os, param);
        encoder.encode(renderedImage);
        os.close();
      } 
      catch (IOException e) {jaiInfoDialog();}
    } // end of run()
  }; // end of worker

  worker.start();
} // end of saveAsTIFF()

  protected void jaiInfoDialog()
  {
    String message = "<html><center><font size = 4>TIFF image needs " +
                     "Java advanced image (jai 1.1.3)" +
                     "<br>copy jai_codec.jar and jai_core.jar to " +               
                     "(your java)\\jrex,y.z\\lib\\ext\\" +
                     "</font></center><br><p>";
                     
    JOptionPane.showMessageDialog(null, 
        message, "JAI and TIFF image", JOptionPane.INFORMATION_MESSAGE);
    // Requests a repaint after the modal dialog closes.
    repaint();
  }

  public RenderedImage myCreateImage()
  {
    // Paints the panel content into a new image and returns the centred size×size square. With the
    // defaults this is 990×990 starting at (5,5).
    int w = dim, h = dim;
    BufferedImage bi = 
      new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = bi.createGraphics();
    my_paint(g);
    g.dispose();

    return bi.getSubimage((dim-size)/2, (dim-size)/2, size, size);
  }

  public void printWulffNet()
  {
      //Get a PrinterJob
      PrinterJob job = PrinterJob.getPrinterJob();

      //Use landscape page format
      PageFormat pf = job.defaultPage();
      // Landscape is applied to the default page before the print dialog opens.
      pf.setOrientation(PageFormat.LANDSCAPE);

      //Ask user for print options
  	job.setPrintable(this, pf);
  	if (job.printDialog()) {
  		try { job.print(); }
  	    catch (PrinterException ex) {
    		System.out.println(ex);
    	}
  		
  	}

  }

  //---------------------------------------------------------------------------

  /**
   * This is the Printable interface method.
   *
   * This implementation only prints a single page.
   */

  public int print(Graphics g, PageFormat pf, int page)
  {
	  // Scales the 1000 px buffer to 450 user units on the page. Only page 0 exists, because Java
	  // page indices are zero-based.
	  double factor = 0.45;
	    //We have only one page, and 'page' is zero-based
	    if (page >= 1) {
	      return Printable.NO_SUCH_PAGE;
	    }
	    
	    Graphics2D g2 = (Graphics2D)g;
	    double imageableWidth = pf.getImageableWidth(); 
	    double imageableHeight = pf.getImageableHeight();
	    int imageableX = (int)pf.getImageableX();
	    int imageableY = (int)pf.getImageableY();
	    // These offsets are applied after the scale, so they are in scaled units. They shift the
	    // buffer to centre it in the imageable area.
	    int offsetX = (int)imageableX-(int)Math.round((factor*(dim-imageableWidth)/2));
	    int offsetY = (int)imageableY-(int)Math.round((factor*(dim-imageableHeight)/2));

	    int xOrigin = 115;
	    int widthX = (int)Math.round(imageableWidth-xOrigin-5);
	    int heightY = (int)Math.round(imageableHeight-10);

	    // The first clip keeps the image left of a strip xOrigin+5 wide on the right and above the
	    // bottom 10 units.
	    g2.setClip((int)imageableX, (int)imageableY, widthX, heightY);
	    g2.scale(factor, factor);
	    g2.translate(offsetX, offsetY);
	    
	    if(offscreen != null) {
	         g2.drawImage(offscreen, widthX/2, heightY/2, this);
	    }
	    
	    g2.setColor(Color.black);
	    // The translate and scale are undone in reverse order, so the frame drawn next is in page
	    // units.
	    g2.translate(-offsetX, -offsetY);
	    g2.scale(1/factor, 1/factor);
	    
	    //Left the print a while, we will draw more
	    g2.setClip(0, 0, (int)Math.round(imageableX+imageableWidth), 
	    		(int)Math.round(imageableY+imageableHeight));
	    String label;

	    //To draw lines close to the border of the imageable area
	    Rectangle2D.Double rect = 
	      new Rectangle2D.Double(imageableX, imageableY, 
	                             imageableWidth, imageableHeight);
	      g2.setColor(Color.blue);
	      g2.draw(rect);

	    int offset = 150;
	    
	    label = new String("SPICA, version 2e, 2016, by Dr. J. Doe, Example computer software.");
	    g2.setFont(new Font(null, Font.PLAIN, 8));
	    // Centres the footer roughly by assuming each character is half the font size wide. It
	    // sits 3 units above the bottom edge.
	    g2.drawString(label, (int)(imageableX + imageableWidth/2. - label.length()*g2.getFont().getSize()/4.), 
	    		(int)(imageableY+imageableHeight-3));

	    g2.setFont(new Font(null, Font.PLAIN, 12));

	    // Draws the vertical divider of the right-hand strip and the horizontal rule 10 units
	    // above the bottom, matching the clip used for the image.
	    g2.draw(new Line2D.Double(imageableX + imageableWidth - xOrigin - 5, imageableY, 
	    		imageableX + imageableWidth - xOrigin - 5, imageableY + imageableHeight - 10));
	    g2.draw(new Line2D.Double(imageableX, imageableY + imageableHeight - 10, 
	    		imageableX + imageableWidth, imageableY + imageableHeight - 10));

	    g2.setColor(Color.black);

	    return Printable.PAGE_EXISTS;
    }  //end of print()
  
//---------------------------------------------------------------------------------

public static void makeDir(String directory) {
    File  fileDir = new File(directory);
    try {
         // File.mkdir creates only the last path level and reports failure by returning false. The
         // message is printed only if an exception is thrown.
         if(fileDir.exists() != true) fileDir.mkdir();
         }
    catch(Exception e) {
    	 System.out.println("cannot create directory: "+directory);
    } 
    return;
  }

  //============================================================
	
	protected boolean labelON(ArrayList<hklPole> pole, hklPole live){
		hklPole pilePole;
		// Returns false when any pole projects within 0.01 R of live (4 px at R=400) and live has
		// a larger absolute h, k or l. For example, of (100) and (200) at the same spot, only
		// (100) keeps its label. A pole compared with itself never fails the test.
		for(int i=0; i<pole.size(); i++){
			pilePole = pole.get(i);
			if(Math.abs(live.x/(1+live.z) - pilePole.x/(1+pilePole.z)) < 0.01 &&
					Math.abs(live.y/(1+live.z) - pilePole.y/(1+pilePole.z)) < 0.01 &&
					(Math.abs(live.h)>Math.abs(pilePole.h) || Math.abs(live.k)>Math.abs(pilePole.k) || Math.abs(live.l)>Math.abs(pilePole.l)))
				return false;
		}
		return true;
	}

	//-----------------------------------------------------------------------------

	public static void main(String[] args)
	  {
	    JFrame frame = new JFrame();
	    // The standalone frame is 600×600, smaller than the panel's 1000 px size. No drawWulffNet
	    // call is made, so only the white background shows.
	    frame.getContentPane().add( new WulffNet() );
	    frame.setSize(600,600);
	    frame.setVisible( true );

	    frame.addWindowListener( new WindowAdapter() {
	      public void windowClosing(WindowEvent e) {
	        // Closing the window ends the whole JVM.
	        System.exit(0);
	      }
	    });
	  }
}
