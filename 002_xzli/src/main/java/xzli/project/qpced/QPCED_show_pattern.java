/*
 * Shows a diffraction pattern image and draws measurement and annotation overlays on top of it in
 * a square Swing panel. The image comes from a QPCED_image_process object, whose displayImage is
 * drawn first; circles, rotation axes, beam block and stopper, ring borders, an intensity profile,
 * ring arcs, Miller index labels with arrows, a scale bar, a figure letter and a caliper bar
 * follow in that order. Right clicks and arrow keys shift the pattern by setting fields on that
 * object, raising a flag around one makeOperation call and then pushing the result to
 * viewer.dataPanel; both handlers refuse to shift unless azimuth is 0. myPaint serves both the
 * screen and export: myCreateImage paints offscreen and crops the central size-by-size square,
 * which the save methods write on background threads.
 */
package xzli.project.qpced;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.asin;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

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
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import xzli.jecp.myPoint;

/**
 * The panel is its own KeyListener, so arrow keys reach keyPressed only while it holds keyboard
 * focus.
 */
public class QPCED_show_pattern extends JPanel implements KeyListener {
  private static final long serialVersionUID = 3232010L;
  /**
   * Side in pixels of the square canvas; every overlay is centred on (length/2, length/2), and the
   * same value sizes the image process.
   */
  public int length;
  /**
   * Starts at 8 and is replaced by the bit depth of the first band of each image that setInitImage
   * reads.
   */
  int image_bits = 8;

  /**
   * size is the side of the square that myCreateImage crops from the canvas centre; ppi is written
   * into the TIFF resolution tags.
   */
  int size, ppi;
  /**
   * When true, a green rectangle is drawn just outside the export square, so it never lands in a
   * saved image.
   */
  boolean showFrame;
  public QPCED_image_process process;

  // Initial parameters
  public int greenR, yellowR;	// for tilt angle
  /**
   * Angle in degrees of the blue axis; any nonzero value makes the mouse and key handlers show a
   * warning instead of shifting.
   */
  public int azimuth;
  protected boolean showCircle, showCircle2, showRotation, showSelectedRing;
  
  // External parameters
  int x, y;
  double az;
  /**
   * A beam_r of 0 gives a zero-sized disc, so nothing visible is drawn.
   */
  protected int beam_r;	      // radius of beam block
  /**
   * The stopper bar is rotated by minus stopper_angle degrees about the centre, so positive angles
   * turn it counter-clockwise on screen.
   */
  protected int stopper_angle, stopper_width; // for beam stopper
  
  /**
   * The two red border circles sit at radii ring_r + ring_width/2 and ring_r - ring_width/2, using
   * integer division.
   */
  protected int ring_r, ring_width;
  int showFlg;

  /**
   * One value per horizontal pixel, plotted as a height in pixels above the horizontal midline.
   */
  public double[] maxiProfile;
  Color profileColor;       // color of maximum intensity profile
  boolean drawMaxIntensityProfile;

  /**
   * 2 draws each profile value as a small plus mark; any other value joins neighbouring values
   * with line segments.
   */
  int curve_dot;
  /**
   * Pressed points; only their x is used when drawing, each marking a half circle about the
   * centre.
   */
  public ArrayList<Point> pointList;
  Color ringColor;
  /**
   * x of the yellow cursor line that the highlight overlay draws when it is less than length.
   */
  int position;
  Boolean highlight, line_bool, pixel_bool;
  /**
   * ring_ad of 2 makes a press remove the nearest point; any other value makes it add one.
   */
  int ring_ad, alt;

  MouseListener alistener;
  public QPCED_viewer viewer;
  /**
   * Gates right-click shifting, in addition to the azimuth check.
   */
  boolean mouse_bool = true;

  int arrow_x, arrow_y;
  
  parameter_scalebar scalebar_label;
  parameter_figlabel figure_label;
  parameter_indices index_label;
  /**
   * false shows three indices (h k l); true shows four, with h+k used for the third.
   */
  boolean showMiller = false;
  boolean showBracket = false;

  boolean caliper_bool = false;   // caliper bar for the spacing calibration
  /**
   * barLength is in pixels; barAngle is in degrees, negated before use so positive angles tilt the
   * bar upward on screen.
   */
  double barLength = 100, barAngle = 0;
  int mouseX, mouseY;             // point where the left mouse button was pressed

  /**
   * Disabling focus traversal keys lets Tab reach keyPressed instead of moving focus; the image
   * process is built with the same side length as the canvas.
   */
  public QPCED_show_pattern(int length, QPCED_viewer viewer) {
    addKeyListener(this);
    setFocusable(true);
    setFocusTraversalKeysEnabled(false);
    this.length = length;
    process = new QPCED_image_process(this.length);
    this.viewer = viewer;
    // Export square of 700 pixels and 300 pixels per inch; with a 770 canvas the crop starts 35
    // pixels in from each edge.
    size = 700;
    ppi = 300;
    
    setBackground(Color.black);
    setForeground(Color.white);

    // Initial circles
    // Initial parameters for tilt angles
    showCircle = true;
    showCircle2 = false;
    showRotation = true;
    showSelectedRing = false;
    greenR = length / 4;
    yellowR = length / 4;
    azimuth = 0;
    showFlg = 0;
    drawMaxIntensityProfile = false;
    profileColor = Color.RED;
    
    pointList = new ArrayList<Point>();
    ringColor = Color.RED;
    highlight = false;
    curve_dot = 1;
    ring_ad = 1;
    line_bool = false;
    pixel_bool = false;
    alt = 0;

    scalebar_label = new parameter_scalebar();
    figure_label  = new parameter_figlabel();
    index_label = new parameter_indices();

    // One adapter handles all mouse actions; xp, yp and xr, yr keep the last press and release
    // positions.
    alistener = new MouseAdapter() {
      int xp, yp, xr, yr;

      public void mouseEntered(MouseEvent e) {
        setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));	
        repaint();
      }

      public void mouseExited(MouseEvent e) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));	
        repaint();
      }
	
      // Only right clicks shift the pattern; shift_bool is raised for just this one makeOperation
      // call and lowered right after, so later calls do not see it.
      public void mouseClicked(MouseEvent e) {
        if( SwingUtilities.isRightMouseButton(e) ) {
          if (azimuth == 0) {
            if(mouse_bool) {
              process.mouse_x = e.getX();
              process.mouse_y = e.getY();
              process.shift_bool = true;
              process.makeOperation();
              process.shift_bool = false;
              repaint();

              // Sends the shifted display image to the data panel, with both rotation settings
              // given the azimuth, which is 0 on this branch.
              if( process.displayImage!=null ) {
                viewer.dataPanel.setData(process.displayImage);
                viewer.dataPanel.setMTXrotB(azimuth);
                viewer.dataPanel.setMTXrotR(azimuth);
              }
              viewer.dataPanel.repaint();
            }
          } else {
            azimuth_warning();
          }
        }
      }

      // Every press of any button edits the point list; a left press also anchors the start of the
      // caliper bar.
      public void mousePressed(MouseEvent e) {
        xp = e.getX();
        yp = e.getY();
        if( SwingUtilities.isLeftMouseButton(e) ) {
          mouseX = xp;
          mouseY = yp;
        }
        // Removal matches on x only, against each point and its mirror about the centre.
        if(ring_ad==2) {
          removePointList(e.getX());
        } else {
          addPointList(e.getX(), e.getY());
        }
        repaint();
      }

      public void mouseReleased(MouseEvent e) {
        xr = e.getX();
        yr = e.getY();
        repaint();
      }

      public void mouseMoved(MouseEvent e) {
        position = e.getX();
        repaint();
      }
    };
    addMouseListener(alistener);

    // The wheel only triggers a repaint; no zoom state changes here.
    addMouseWheelListener(new MouseWheelListener() {
      public void mouseWheelMoved(MouseWheelEvent evt) {
        repaint();
      }
    });
  }

  public void keyTyped(KeyEvent e) {
  }
  /**
   * Plain arrows step 1 pixel; Alt+arrow steps 0.25, so sub-pixel moves reach the process through
   * key_x and key_y. Each press moves along a single axis, because the other axis is zeroed.
   */
  public void keyPressed(KeyEvent e) {
    double min_pixel = 1, min_pixel2 = 0.25;
    if (azimuth == 0) {
      if(e.getKeyCode() == KeyEvent.VK_LEFT)	{
        process.key_x = -min_pixel; process.key_y = 0;	// Use real pixel	
      } else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
        process.key_x = min_pixel; process.key_y = 0; 	// Use real pixel
      } else if (e.getKeyCode() == KeyEvent.VK_UP) {
        process.key_y = -min_pixel; process.key_x = 0;	// Use real pixel
      } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
        process.key_y = min_pixel; process.key_x = 0;   // Use real pixel
      }
      // Alt + arrow moves by a finer step
      if(e.isAltDown() && e.getKeyCode() == KeyEvent.VK_LEFT) {
        // This block runs after the plain-arrow one, so with Alt held the 0.25 step overwrites the
        // 1 set just above.
        process.key_x = -min_pixel2; process.key_y = 0;	// Use minimum pixel
      } else if (e.isAltDown() && e.getKeyCode() == KeyEvent.VK_RIGHT) {
        process.key_x = min_pixel2; process.key_y = 0;	// Use minimum pixel
      } else if (e.isAltDown() && e.getKeyCode() == KeyEvent.VK_UP) {
        process.key_y = -min_pixel2; process.key_x = 0;	// Use minimum pixel
      } else if (e.isAltDown() && e.getKeyCode() == KeyEvent.VK_DOWN) {
        process.key_y = min_pixel2; process.key_x = 0;	// Use minimum pixel
      }
    
      // key_bool is raised only for this call, in the same way as shift_bool for right clicks.
      process.key_bool = true;
      process.makeOperation();
      process.key_bool = false;
      repaint();
    
      if( process.displayImage!=null ) {
        viewer.dataPanel.setData(process.displayImage);
        viewer.dataPanel.setMTXrotB(azimuth);
        viewer.dataPanel.setMTXrotR(azimuth);
      }
      viewer.dataPanel.repaint();		
    } else {
      azimuth_warning();
    } 
  }

  public void keyReleased(KeyEvent e) {
  }	
	
  /**
   * Chooses by extension, but each of the three branches calls ImageIO.read; an unknown extension
   * leaves image null, and that null is still passed to process.load.
   */
  public void setInitImage(File file) {
    BufferedImage image = null;
    int fileType = getType(file);
    try {
      if( fileType==1 ) {		// JPG
        image = ImageIO.read(file);
      } else if( fileType==2 ) { 	// PNG
        image = ImageIO.read(file);
      } else if( fileType==3 ) { 	// TIF
        image = ImageIO.read(file);
      }
      if( image!=null ) {	// null: no reader for it
        // Bits per sample of band 0, such as 8 for an 8-bit grey JPG or 16 for a 16-bit TIFF,
        // copied to the process before load so it can use the depth.
        image_bits = ImageTypeSpecifier.createFromRenderedImage(image).getBitsPerBand(0);
        process.image_bits = image_bits;
      }
      process.load(image);
      if( process.loadImage==null ) return;	// no image, or a mode toGrayImage does not take: load warned
      // Sets up the first image data before the first makeOperation, which then builds
      // displayImage at the starting size.
      process.setImageData1st();
      if (process.loadImage != null) {
        process.makeOperation();	// Resample at initial size
      }
      repaint();			// repaint at initial image size
    } 
    catch(IOException ex) {
      System.out.println("Image file cannot be loaded !!!");
    }
  }

  /**
   * Returns the same object when it is already a BufferedImage; otherwise it draws into a new
   * 8-bit grey image, so colour is dropped. The image must already be loaded, since a width or
   * height of -1 makes the BufferedImage constructor throw.
   */
  public static BufferedImage toBufferedImage(Image image) {
    if( image instanceof BufferedImage ) {
      return (BufferedImage)image;
    }
    BufferedImage bimage = new BufferedImage(image.getWidth(null),image.getHeight(null),
                                             BufferedImage.TYPE_BYTE_GRAY );
    Graphics2D g = bimage.createGraphics();
    g.drawImage(image, 0, 0, null);
    g.dispose();
    return bimage;
  }

  /**
   * Takes the text after the last dot and matches only all-lower or all-upper case: "a.b.PNG"
   * gives 2, while "x.Jpg", "x.jpeg" or "x.tiff" give 0. A name that starts with its only dot,
   * such as ".jpg", has no extension because the dot must be past index 0.
   */
  private int getType(File file) {
    String filename = file.getName();
    String extension = "";
    int i = filename.lastIndexOf('.');
    if( i>0 ) {
      extension = filename.substring(i+1);
    }
    if( extension.equals("jpg") || extension.equals("JPG") )
      return 1;
    else if( extension.equals("png") || extension.equals("PNG") )
      return 2;
    else if( extension.equals("tif") || extension.equals("TIF") )
      return 3;
    else 
      return 0;
  }
  public int getLength() { return length;}
  /**
   * Shifts like the arrow keys, but with no azimuth check and no update of the data panel.
   */
  public void setShiftImage(int dx, int dy) {	// shift the pattern as the arrow keys do
    process.key_x = dx;
    process.key_y = dy;
    process.key_bool = true;
    process.makeOperation();
    process.key_bool = false;
    repaint();
  }
  public void setAzimuth(int d) { 
    azimuth = d;
    repaint(); 
  }
  public void setCircleBool(boolean b) { 
    showCircle = b;  
    repaint(); 
  }
  public void setR(int r) { 
    greenR = r;  
    repaint(); 
  }
  public void setCircle2Bool(boolean b) { 
    showCircle2 = b;  
    repaint(); 
  }
  public void setR2(int r) { 
    yellowR = r;  
    repaint(); 
  }
  public void setRotationBool(boolean b) { 
    showRotation = b;  
    repaint(); 
  }
  /**
   * No repaint here; the new profile shows on the next paint.
   */
  public void setMaxIntensityProfile(double[] pr) {
    maxiProfile = pr;
  }

  /**
   * Duplicates are kept; y is stored but drawing reads only x.
   */
  public void addPointList(int x, int y) {
    pointList.add(new Point(x, y));
  }

  /**
   * Finds the point whose x, or mirrored x (length - p.x), is closest to the click, below 10
   * pixels. With length 770 and a point at 300, whose mirror is 470, a press at 475 gives
   * distances 175 and 5, so that point is removed; ties keep the earlier point.
   */
  public void removePointList(int x) {
    int index = -1, min = 10;
    if( !pointList.isEmpty() ) {
      for(int i=0; i<pointList.size(); i++) {
        Point p = (Point)pointList.get(i);
        if( min>Math.min(Math.abs(x-p.x),Math.abs(x-(length-p.x))) ) {
          min = Math.min(Math.abs(x-p.x), Math.abs(x-(length-p.x)));
          index = i;
        }
      }
    }
    if(index!=-1) {		// Remove the nearest point within 10 pixels
      pointList.remove(index);
    }
  }

  /**
   * Screen painting goes through myPaint so the screen shows exactly what export writes.
   */
  public void paint(Graphics g0d) {
    Graphics2D g = (Graphics2D)g0d;
    myPaint(g);
    g.dispose();
  }

  /**
   * Layers are drawn in order, each over the ones before; the white fill shows wherever the
   * display image does not cover the canvas.
   */
  public void myPaint(Graphics2D g) {
    /* 0. Set Rendering Hints */
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    /* a. Draw Default Image on the Canvas; Use Color.White for transparent background */
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, length, length);

    if( process.displayImage!=null ) {
      // Drawn at the origin with no scaling; its size is whatever the process produced.
      g.drawImage(process.displayImage,0,0,this);	
    }

    /* b. default settings Draw circles */
    // Draw EDP Frame to selection diffraction pattern, green color
    if( showFrame ) { 
      g.setColor( Color.green );
      // With length 770 and size 700 the rectangle spans 34 to 736, while the crop covers 35 to
      // 734, so the frame stays outside the export.
      g.drawRect((length-size)/2-1,(length-size)/2-1,size+2,size+2);
    }
    // Draw inscribe circle in the EDP window, green color cross mark
    if( showCircle ) {	
      x = (int)(greenR*Math.sqrt(2)/2);
      y = x;
      g.setColor(Color.GREEN);
      // Circle of radius greenR about the centre; the two short lines form a 20-pixel X marking
      // the centre.
      g.drawOval(length/2-greenR, length/2-greenR, 2*greenR, 2*greenR);
      
      g.drawLine(length/2-10, length/2-10, length/2+10, length/2+10);
      g.drawLine(length/2-10, length/2+10, length/2+10, length/2-10);
    }
    // Draw inscribe circle in the EDP window, orange color cross mark
    if( showCircle2 ) {	
      x = (int)(yellowR*Math.sqrt(2)/2);
      y = x;
      g.setColor(Color.ORANGE);
      g.drawOval(length/2-yellowR, length/2-yellowR, 2*yellowR, 2*yellowR);
      
      g.drawLine(length/2-10, length/2-10, length/2+10, length/2+10);
      g.drawLine(length/2-10, length/2+10, length/2+10, length/2-10);
    }

    // Draw the rotation axes at the current azimuth
    if( showRotation ) {	// draw rotation axis
      g.setColor(Color.BLUE);
      az = Math.toRadians(azimuth);
      // y is negated because screen y grows downward, so positive azimuth tilts the axis
      // counter-clockwise. With length 770 and azimuth 30, x=333 and y=-193, giving a line from
      // (52,578) to (718,192).
      x = (int)Math.round((double)length/2*Math.cos(az));
      y = -(int)Math.round((double)length/2*Math.sin(az));
      g.drawLine(length/2-x, length/2-y, length/2+x, length/2+y); 
      
      g.setColor(Color.RED);
      // The red axis is the blue one turned another 90 degrees, so the two always cross at right
      // angles through the centre.
      az = Math.toRadians(azimuth+90);
      x = (int)Math.round((double)length/2*Math.cos(az));
      y = -(int)Math.round((double)length/2*Math.sin(az));
      g.drawLine(length/2-x, length/2-y, length/2+x, length/2+y); 
    }

    // Draw the beam block
    g.setColor(Color.BLUE);
    g.fillOval(length/2-beam_r, length/2-beam_r, beam_r*2, beam_r*2);

    if( showSelectedRing ) {	// draw selected ring borders
      g.setColor(Color.RED);
      // Outer and inner borders of the selected ring: ring_r 100 and ring_width 30 give radii 115
      // and 85.
      g.drawOval(length/2-(ring_r+ring_width/2),length/2-(ring_r+ring_width/2),ring_r*2
          +ring_width,ring_r*2+ring_width);
      g.drawOval(length/2-(ring_r-ring_width/2),length/2-(ring_r-ring_width/2),ring_r*2
          -ring_width,ring_r*2-ring_width);
      g.setColor(Color.BLUE);

    }
	
    // Show maximum intensity profile
    if(drawMaxIntensityProfile==true && maxiProfile!=null) {
      Color currentColor = g.getColor();
      g.setColor(profileColor);
      g.drawLine(0, length/2, length, length/2);
      for(int i=1; i<maxiProfile.length-1; i++) {
        if(curve_dot==2) {
          // "-" 
          g.drawLine(i-1, length/2-(int)Math.round(maxiProfile[i]), i+1, length/2-(int)Math.round(maxiProfile[i]));
          // "|" 
          g.drawLine(i, length/2-(int)Math.round(maxiProfile[i])-1, i, length/2-(int)Math.round(maxiProfile[i])+1);
        } else {
            g.drawLine(i, length/2-(int)Math.round(maxiProfile[i]), i+1, length/2-(int)Math.round(maxiProfile[i+1]));
        }
      }
      // Restores the colour held before the profile so later layers are not drawn in the profile
      // colour.
      g.setColor(currentColor);
    }	

    // Draws a yellow cursor from the top to the midline, then an upper half circle for each point.
    if(highlight) {
      // color definition
      g.setColor(Color.YELLOW);
      if(position < length) {
        g.drawLine(position, 0, position, length/2);
      }
      g.setColor(ringColor);
      
      for(int i=0; i < pointList.size(); i++) {
        Point p = (Point)pointList.get(i);
        // The arc box starts at (p.x, p.x) with side 2r, where r = length/2 - p.x, so it is
        // centred on the canvas centre. With length 770 and p.x 300, r=85 and the box is 300..470.
        // Points right of centre use their mirror, which gives the same circle.
        int r = Math.abs(length/2 - p.x);
        if(p.x<length/2) {
          g.drawArc(p.x, p.x, r*2, r*2, 0, 180); 
        } else {
          g.drawArc(length-p.x, length-p.x, r*2, r*2, 0, 180); 
        }
        if(line_bool==true) {
          // Stroke ...........................................
          Stroke oldStroke = g.getStroke();
          // Stroke dash_line
          float width = 1.0f;			
          int cap = BasicStroke.CAP_BUTT;	
          int join = BasicStroke.JOIN_BEVEL;
          float miterlimit = 0.0f;
          // Dashes 1 pixel long with 5-pixel gaps.
          float dash_leg[] = {1.0f, 5.0f};
          float dash_phase = 0.0f;
          
          Stroke dash_line = new BasicStroke(width, cap, join, miterlimit, dash_leg, dash_phase);
          g.setStroke(dash_line);
          // Dashed lines from the midline to the top at the point and at its mirror.
          g.drawLine(p.x, length/2, p.x, 0); 
          g.drawLine(length-p.x, length/2, length-p.x, 0); 
          
          // Restores the stroke so later layers are not dashed.
          g.setStroke(oldStroke);
        }	  
        if(pixel_bool==true) {
          // Turns 90 degrees about the point on the midline so the label runs downward; the number
          // length/2 - p.x is negative for points right of centre. The rotation is undone at once
          // so later layers are upright.
          g.rotate(Math.PI / 2, p.x, length/2);
          g.drawString(" "+(length/2 - p.x), p.x, length/2);
          g.rotate(-Math.PI / 2, p.x, length/2);
        }	
      }
    }
    
    // Draw beam stopper
    AffineTransform atf =  g.getTransform();
    atf.rotate(Math.toRadians(-stopper_angle),length/2,length/2);
    g.setTransform(atf);
    g.fillRect(length/2,length/2-stopper_width/2,length/2,stopper_width);

    // Rotating back by the same angle returns the graphics to its earlier transform before the
    // labels are drawn.
    atf.rotate(Math.toRadians(stopper_angle),length/2,length/2);
    g.setTransform(atf);

    // For Miller Indices' labels Drawing
    if (index_label.bool==true) {
        Color oldColor = g.getColor();
        Font  oldFont  = g.getFont();

        g.setColor(index_label.color);
        // All labels share one font built from index_label; textHeight sets how far above the
        // baseline the overbars sit.
        g.setFont(new Font(index_label.type, index_label.style, index_label.size));	
        int textHeight = g.getFontMetrics().getHeight();

        for (int i=0; i<index_label.indexList.size(); i++) {

            // Each entry gives an arrow from its p2 to its p1, with the head at p1, and a label at
            // (xpos, ypos).
            parameter_hkl hkl = index_label.indexList.get(i);

            // Draw a Arrow
            // Draw direct index label
            if (hkl.p2.x > length/2) {
                // The tail x gets (size-length)/2 added on the right half and subtracted on the
                // left; with size 700 and length 770 that is -35, so both move 35 pixels toward
                // the vertical centre line.
                draw_arrow(g,new myPoint(hkl.p2.x+(size-length)/2,hkl.p2.y),hkl.p1,
                        index_label.color,index_label.thickness); 
            } else {
                draw_arrow(g,new myPoint(hkl.p2.x-(size-length)/2,hkl.p2.y),hkl.p1,
                        index_label.color,index_label.thickness); 
            }

            // Draw hkl index texts
            if (hkl.p2.x > length/2) {

                // On the right half the label starts 10 pixels right of xpos, adjusted by the same
                // half-difference of size and length.
                int x_offset = 10+(size-length)/2;	

                if (showMiller==false) { 	// (hkl) index
                    if (showBracket) {
                        // The opening bracket is pulled back by 3/4 of its width so it sits tight
                        // against the first digit.
                        g.drawString("(", Math.round(hkl.xpos)+x_offset
                                -g.getFontMetrics().stringWidth("(")*3/4,Math.round(hkl.ypos));				
                    }
                    // Digits are drawn without signs; a negative index gets an underscore raised
                    // 3/4 of a text height, which appears as a bar over the digit.
                    g.drawString(""+abs(hkl.h),Math.round(hkl.xpos)+x_offset,
                            Math.round(hkl.ypos));

                    // Draw Line_v to indicate a negative value of Miller index
                    if (hkl.h < 0) {
                        g.drawString("_",Math.round(hkl.xpos)+x_offset,
                                Math.round(hkl.ypos)-3*textHeight/4);
                    }

                    // k starts after the width of h plus half a space, giving a narrow gap.
                    g.drawString(""+abs(hkl.k),Math.round(hkl.xpos)+x_offset
                            +g.getFontMetrics().stringWidth(""+abs(hkl.h))
                            +g.getFontMetrics().stringWidth(" ")/2,Math.round(hkl.ypos));

                    if (hkl.k < 0) {
                        g.drawString("_",Math.round(hkl.xpos)+x_offset
                                +g.getFontMetrics().stringWidth(""+abs(hkl.h))
                                +g.getFontMetrics().stringWidth(" ")/2,Math.round(hkl.ypos)-3*textHeight/4);
                    }

                    // l starts after the width of "h k", which has a full space, so its gap is
                    // wider than the one before k.
                    g.drawString(""+abs(hkl.l),Math.round(hkl.xpos)+x_offset
                            +g.getFontMetrics().stringWidth( (abs(hkl.h))+" "+(abs(hkl.k)) )
                            ,Math.round(hkl.ypos));

                    if (hkl.l < 0) {
                        g.drawString("_",Math.round(hkl.xpos)+x_offset
                                +g.getFontMetrics().stringWidth( (abs(hkl.h))+" "+(abs(hkl.k)) )
                                ,Math.round(hkl.ypos)-3*textHeight/4);
                    }

                    if (showBracket) {
                        // The closing bracket is placed after the width of ")h k", which puts it
                        // just past the l digit for single-digit l.
                        g.drawString(")",Math.round(hkl.xpos)+x_offset
                                +g.getFontMetrics().stringWidth(")"+abs(hkl.h)+" "+abs(hkl.k)),
                                Math.round(hkl.ypos));				
                    }
                } else {			// {hkil} index
                    if (showBracket) {
                        g.drawString("(", Math.round(hkl.xpos)+x_offset
                                -g.getFontMetrics().stringWidth("(")*3/4,Math.round(hkl.ypos));				
                    }
                    g.drawString(""+abs(hkl.h),Math.round(hkl.xpos)+x_offset,Math.round(hkl.ypos));

                    // Draw Line_v to indicate a negative value of Miller index
                    if (hkl.h < 0) {
                        g.drawString("_",Math.round(hkl.xpos)+x_offset,Math.round(hkl.ypos)-3*textHeight/4);
                    }

                    g.drawString(""+abs(hkl.k),Math.round(hkl.xpos)+x_offset
                            +g.getFontMetrics().stringWidth(""+abs(hkl.h))
                            +g.getFontMetrics().stringWidth(" ")/2,Math.round(hkl.ypos));

                    if (hkl.k < 0) {
                        g.drawString("_",Math.round(hkl.xpos)+x_offset
                                +g.getFontMetrics().stringWidth(""+abs(hkl.h))
                                +g.getFontMetrics().stringWidth(" ")/2,Math.round(hkl.ypos)-3*textHeight/4);
                    }

                    // The third index is shown as |h+k|.
                    g.drawString(""+abs(hkl.h+hkl.k),Math.round(hkl.xpos)+x_offset
                            +g.getFontMetrics().stringWidth( (abs(hkl.h))+" "+(abs(hkl.k)) )
                            ,Math.round(hkl.ypos));

                    // A bar is drawn when h+k is positive, so the shown third index is -(h+k).
                    if ( (hkl.h+hkl.k) >0) {
                        g.drawString("_",Math.round(hkl.xpos)+x_offset
                                +g.getFontMetrics().stringWidth( (abs(hkl.h))+" "+(abs(hkl.k)) )
                                ,Math.round(hkl.ypos)-3*textHeight/4);
                    }

                    g.drawString(""+abs(hkl.l),Math.round(hkl.xpos)+x_offset
                            +g.getFontMetrics().stringWidth( (abs(hkl.h))+" "+(abs(hkl.k)) )
                            +g.getFontMetrics().stringWidth( ""+abs(hkl.h+hkl.k))
                            +g.getFontMetrics().stringWidth(" ")/2,Math.round(hkl.ypos));

                    if (hkl.l < 0) {
                        g.drawString("_",Math.round(hkl.xpos)+x_offset
                                +g.getFontMetrics().stringWidth( (abs(hkl.h))+" "+(abs(hkl.k)) )
                                +g.getFontMetrics().stringWidth( ""+abs(hkl.h+hkl.k))
                                +g.getFontMetrics().stringWidth(" ")/2,Math.round(hkl.ypos)-3*textHeight/4);
                    }

                    if (showBracket) {
                        g.drawString(")",Math.round(hkl.xpos)+x_offset
                                +g.getFontMetrics().stringWidth( ")"+(abs(hkl.h))+" "+(abs(hkl.k)) )
                                +g.getFontMetrics().stringWidth( ""+abs(hkl.h+hkl.k))
                                +g.getFontMetrics().stringWidth(" ")/2,Math.round(hkl.ypos));
                    }
                } // end of using [hkil] index
            } else {
                
            // Draw hkl index texts
            if (showMiller==false) {

                // On the left half x_offset is the width of the whole "h k l" text plus the
                // half-difference of size and length, so the label ends near xpos.
                int x_offset = g.getFontMetrics().stringWidth(abs(hkl.h)+ " "+abs(hkl.k)
                        +" "+abs(hkl.l))+(size-length)/2;	

                if (showBracket) {
                    g.drawString("(", Math.round(hkl.xpos)-x_offset
                            -g.getFontMetrics().stringWidth("(")*3/4,Math.round(hkl.ypos));				
                }	
                
                    g.drawString(""+abs(hkl.h),Math.round(hkl.xpos)-x_offset,Math.round(hkl.ypos));

                    // Draw Line_v to indicate a negative value of Miller index
                    if (hkl.h < 0) {
                        g.drawString("_",Math.round(hkl.xpos)-x_offset,Math.round(hkl.ypos)-3*textHeight/4);
                    }

                    g.drawString(""+abs(hkl.k),Math.round(hkl.xpos)-x_offset
                            +g.getFontMetrics().stringWidth(""+abs(hkl.h))
                            +g.getFontMetrics().stringWidth(" ")/2,Math.round(hkl.ypos));

                    if (hkl.k < 0) {
                        g.drawString("_",Math.round(hkl.xpos)-x_offset
                                +g.getFontMetrics().stringWidth(""+abs(hkl.h))
                                +g.getFontMetrics().stringWidth(" ")/2,Math.round(hkl.ypos)-3*textHeight/4);
                    }

                    g.drawString(""+abs(hkl.l),Math.round(hkl.xpos)-x_offset
                            +g.getFontMetrics().stringWidth( (abs(hkl.h))+" "+(abs(hkl.k)) )
                            ,Math.round(hkl.ypos));

                    if (hkl.l < 0) {
                        g.drawString("_",Math.round(hkl.xpos)-x_offset
                                +g.getFontMetrics().stringWidth( (abs(hkl.h))+" "+(abs(hkl.k)) )
                                ,Math.round(hkl.ypos)-3*textHeight/4);
                    }

                    if (showBracket) {
                        g.drawString(")",Math.round(hkl.xpos)-x_offset
                                +g.getFontMetrics().stringWidth(")"+abs(hkl.h)+" "+abs(hkl.k)),
                                Math.round(hkl.ypos));				
                    }
                } else {

                    // Same as the three-index case, but measured over all four numbers.
                    int x_offset = g.getFontMetrics().stringWidth(abs(hkl.h)+ " "+abs(hkl.k)
                        +" "+ abs(hkl.h+hkl.k) +" "+abs(hkl.l))+(size-length)/2;	

                    if (showBracket) {
                        g.drawString("(", Math.round(hkl.xpos)-x_offset
                                -g.getFontMetrics().stringWidth("(")*3/4,Math.round(hkl.ypos));				
                    }	
                    
                    g.drawString(""+abs(hkl.h),Math.round(hkl.xpos)-x_offset,Math.round(hkl.ypos));

                    // Draw Line_v to indicate a negative value of Miller index
                    if (hkl.h < 0) {
                        g.drawString("_",Math.round(hkl.xpos)-x_offset,Math.round(hkl.ypos)-3*textHeight/4);
                    }

                    g.drawString(""+abs(hkl.k),Math.round(hkl.xpos)-x_offset
                            +g.getFontMetrics().stringWidth(""+abs(hkl.h))
                            +g.getFontMetrics().stringWidth(" ")/2,Math.round(hkl.ypos));

                    if (hkl.k < 0) {
                        g.drawString("_",Math.round(hkl.xpos)-x_offset
                                +g.getFontMetrics().stringWidth(""+abs(hkl.h))
                                +g.getFontMetrics().stringWidth(" ")/2,Math.round(hkl.ypos)-3*textHeight/4);
                    }

                    g.drawString(""+abs(hkl.h+hkl.k),Math.round(hkl.xpos)-x_offset
                            +g.getFontMetrics().stringWidth( (abs(hkl.h))+" "+(abs(hkl.k)) )
                            ,Math.round(hkl.ypos));

                    if ( (hkl.h+hkl.k) >0) {
                        g.drawString("_",Math.round(hkl.xpos)-x_offset
                                +g.getFontMetrics().stringWidth( (abs(hkl.h))+" "+(abs(hkl.k)) )
                                ,Math.round(hkl.ypos)-3*textHeight/4);
                    }

                    g.drawString(""+abs(hkl.l),Math.round(hkl.xpos)-x_offset
                            +g.getFontMetrics().stringWidth( (abs(hkl.h))+" "+(abs(hkl.k)) )
                            +g.getFontMetrics().stringWidth( ""+abs(hkl.h+hkl.k))
                            +g.getFontMetrics().stringWidth(" ")/2,Math.round(hkl.ypos));

                    if (hkl.l < 0) {
                        g.drawString("_",Math.round(hkl.xpos)-x_offset
                                +g.getFontMetrics().stringWidth( (abs(hkl.h))+" "+(abs(hkl.k)) )
                                +g.getFontMetrics().stringWidth( ""+abs(hkl.h+hkl.k))
                                +g.getFontMetrics().stringWidth(" ")/2,Math.round(hkl.ypos)-3*textHeight/4);
                    }

                    if (showBracket) {
                        g.drawString(")",Math.round(hkl.xpos)-x_offset
                                +g.getFontMetrics().stringWidth(")"+abs(hkl.h)+" "+abs(hkl.k))
                                +g.getFontMetrics().stringWidth( ""+abs(hkl.h+hkl.k))
                                +g.getFontMetrics().stringWidth(" ")/2,Math.round(hkl.ypos));				
                    }
                }

            }
        }

        // Restores the font and colour held before the labels.
        g.setFont(oldFont);
        g.setColor(oldColor);
    }


    // For Scale bar Drawing
    if (scalebar_label.bool==true) {
        // The label reads the number followed by " 1/nm"; the two characters right after the
        // number, the space and the 1, get a bold superscript font.
        AttributedString alabel = new AttributedString(scalebar_label.number +" 1/nm");
        alabel.addAttribute(TextAttribute.FONT,new Font("TimesRoman", Font.PLAIN, scalebar_label.size));
        alabel.addAttribute(TextAttribute.FOREGROUND, scalebar_label.color );					

        Font att_font1 = new Font("TimesRoman", Font.BOLD, scalebar_label.size);
        Font att_font2 = att_font1.deriveFont(Collections.singletonMap(TextAttribute.SUPERSCRIPT, 
                    TextAttribute.SUPERSCRIPT_SUPER));				
        String att_string = new String(""+scalebar_label.number);
        alabel.addAttribute(TextAttribute.FONT, att_font2, att_string.length(), att_string.length()+2 );

        g.setFont(new Font("TimesRoman", Font.PLAIN, scalebar_label.size));
        String blabel = scalebar_label.number +" 1/nm";
        // Width of the plain label, used to centre the label over the bar.
        int len_label = g.getFontMetrics().stringWidth(blabel);				
        g.setColor(scalebar_label.color );

        // Pre-set label/Bar settings in the figure
        int offset = 25;	// for pre-set position with the image

        // Position 1 puts the bar 25 pixels in from the left and bottom of the export square, with
        // the label centred above it and its baseline 10 pixels above the bar. With length 770 and
        // size 700 the bar's top-left is (60,710). shift moves bar and label together; a position
        // other than 1 or 2 draws neither.
        if (scalebar_label.position==1) {
                //left-bottom	

                g.drawString(alabel.getIterator(),
                    (float)(length/2-size/2+offset+scalebar_label.length/2-len_label/2+scalebar_label.shift.x),
                    (float)(length/2+size/2-offset-10+scalebar_label.shift.y));

                g.fill(new Rectangle2D.Double(length/2-size/2+offset+scalebar_label.shift.x,
                    length/2+size/2-offset+scalebar_label.shift.y,
                    scalebar_label.length,scalebar_label.thickness));



        } else if (scalebar_label.position==2) {
                //	right-bottom	
                g.drawString(alabel.getIterator(), 
                    (float)(length/2+size/2-offset-scalebar_label.length/2-len_label/2+scalebar_label.shift.x),
                    (float)(length/2+size/2-offset-10+scalebar_label.shift.y));


				// Position 2 puts the bar's right end 25 pixels in from the right edge of the
				// export square.
				g.fill(new Rectangle2D.Double(length/2+size/2-offset-scalebar_label.length+scalebar_label.shift.x,
                    length/2+size/2-offset+scalebar_label.shift.y, 
                    scalebar_label.length,scalebar_label.thickness));


        }
    }
    
    // For Figure labels drawing
    if (figure_label.bool==true) {

        // Font is set before measuring so label_width and the half height match the drawn text.
        g.setFont(new Font(figure_label.type, figure_label.style, figure_label.size));

        Color oldColor = g.getColor();	// Store olde color
        g.setColor(figure_label.color);
        int label_width = g.getFontMetrics().stringWidth(figure_label.letter);
        int fig_label_half_height = g.getFontMetrics().getHeight()/2;

        int offset = 25;	// offset for aligning label with left-top boundary of the image

        // Top corners add half the font height to the baseline so the letter lies below the
        // 25-pixel inset; right corners subtract the letter width so it ends at the inset.
        if (figure_label.position==1) { // left-top;				
            g.drawString(figure_label.letter, 
                length/2-size/2+offset+figure_label.shift.x, length/2-size/2+offset+fig_label_half_height
                +figure_label.shift.y);
        }else if (figure_label.position==2) { // left-bottom		
            g.drawString(figure_label.letter, length/2-size/2+offset+figure_label.shift.x, 
                length/2+size/2-offset+figure_label.shift.y);	
        }else if (figure_label.position==3) { // right-bottom		
            g.drawString(figure_label.letter, length/2+size/2-offset-label_width+figure_label.shift.x ,
                length/2+size/2-offset+figure_label.shift.y);	
        }else if (figure_label.position==4) { // right-top	
            g.drawString(figure_label.letter, length/2+size/2-offset-label_width+figure_label.shift.x,
                length/2-size/2+offset+fig_label_half_height+figure_label.shift.y);	
        }

        g.setColor(oldColor);	// Recover olde color
    }

    // Caliper bar for the spacing calibration
    if (caliper_bool) {
        // Bar from the last left-press point, with a 10-pixel circle at each end. barLength 100
        // and barAngle 90 end the bar 100 pixels straight above the press point.
        g.setColor(Color.RED);
        double r = Math.toRadians(-barAngle);
        g.draw(new Line2D.Double(mouseX, mouseY, mouseX+barLength*Math.cos(r), mouseY+barLength*Math.sin(r)));
        g.draw(new Ellipse2D.Double(mouseX-5, mouseY-5, 10., 10.));
        g.draw(new Ellipse2D.Double(mouseX+barLength*Math.cos(r)-5, mouseY+barLength*Math.sin(r)-5, 10., 10.));
    }
  }

  /**
   * flush frees the image's resources; with displayImage null, myPaint shows only the white canvas
   * and overlays.
   */
  public void clearDisplayImage() {
    if(process.displayImage!=null) {
      process.displayImage.flush();
      process.displayImage = null;
    }
    repaint();
  }

  /**
   * Returns a BufferedImage as is; otherwise builds a raster matching the colour model, copies the
   * image properties and fills the raster with copyData.
   */
  public static BufferedImage convertRenderedImage(RenderedImage img) {
    if(img instanceof BufferedImage) {
      return (BufferedImage)img;
    }	
    ColorModel cm = img.getColorModel();
    int width = img.getWidth();
    int height = img.getHeight();
    WritableRaster raster = cm.createCompatibleWritableRaster(width, height);
    boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
    Hashtable properties = new Hashtable();
    String[] keys = img.getPropertyNames();
    if(keys!=null) {
      for(int i=0; i<keys.length; i++) {
        properties.put(keys[i], img.getProperty(keys[i]));
      }
    }
    BufferedImage result = new BufferedImage(cm, raster, isAlphaPremultiplied, properties);
    img.copyData(raster);
    return result;
  }

  private ImageWriter getTIFFWriter() {
    // Takes the first TIFF writer ImageIO offers and throws if there is none.
    Iterator iter = ImageIO.getImageWritersByFormatName("TIFF");
    if(!iter.hasNext()) {
      throw new RuntimeException("No writers available for TIFF format");
    }
    return (ImageWriter)iter.next();
  }

  /**
   * Returns at once; encoding runs on a new thread that paints the canvas through myCreateImage,
   * and an IOException there is dropped. X and Y resolution are stored as the rational ppi/1, such
   * as 300/1, with the unit set to inches.
   */
  public void saveAsTIFF(final String fname) {
    int resolution = ppi;
    final long[][] RES_X = {{resolution,1}};
    final long[][] RES_Y = {{resolution,1}};

    new Thread() {  
      public void run() {
        try {
          OutputStream bos = new BufferedOutputStream(new FileOutputStream(fname));
          // try-with-resources closes the image stream; the buffered file stream is closed after
          // it.
          try (ImageOutputStream ios = ImageIO.createImageOutputStream(bos)) {
            ImageWriter writer = getTIFFWriter();
            writer.setOutput(ios);				
            BufferedImage bi = convertRenderedImage(myCreateImage());
            ImageTypeSpecifier imageType = new ImageTypeSpecifier(bi);
            ImageWriteParam param = writer.getDefaultWriteParam();
            IIOMetadata metadata = writer.getDefaultImageMetadata(imageType,param);
            // The default metadata is turned into a directory so fields can be added, then turned
            // back into metadata so the written file carries them.
            TIFFDirectory dir = TIFFDirectory.createFromMetadata(metadata);
            BaselineTIFFTagSet base = BaselineTIFFTagSet.getInstance();
            TIFFTag tag1 = base.getTag(BaselineTIFFTagSet.TAG_X_RESOLUTION);
            TIFFTag tag2 = base.getTag(BaselineTIFFTagSet.TAG_Y_RESOLUTION);
            TIFFTag tag3 = base.getTag(BaselineTIFFTagSet.TAG_BITS_PER_SAMPLE);
            TIFFTag tag4 = base.getTag(BaselineTIFFTagSet.TAG_RESOLUTION_UNIT);	
            TIFFField f1 = new TIFFField(tag1, TIFFTag.TIFF_RATIONAL, 1, RES_X);
            TIFFField f2 = new TIFFField(tag2, TIFFTag.TIFF_RATIONAL, 1, RES_Y);
            TIFFField f3 = new TIFFField(tag3, (long)1);
            TIFFField f4 = new TIFFField(tag4, (long)BaselineTIFFTagSet.RESOLUTION_UNIT_INCH);
            dir.addTIFFField(f1);
            dir.addTIFFField(f2);
            dir.addTIFFField(f3);
            dir.addTIFFField(f4);	
            metadata = dir.getAsMetadata();
            writer.write(new IIOImage(bi, null, metadata));
            ios.flush();
            writer.dispose();
          }
          bos.close();
        } catch(IOException ex) {
        }
      }
    }.start();
  }

  /**
   * Like the other save methods, returns before the file is written, and a write error is dropped.
   */
  public void saveAsJPG(final File file) {
    new Thread() {  
      public void run() {
        RenderedImage ri = myCreateImage();
        try {
          ImageIO.write(ri,"jpg",file);
        } catch(IOException ex) {}
      }
    }.start();
  }

  public void saveAsPNG(final File file) {
    new Thread() {  
      public void run() {
        RenderedImage ri = myCreateImage();
        try {
          ImageIO.write(ri,"png",file);
        } catch(IOException ex) {}
      }
    }.start();
  }

  public void saveAsGIF(final File file) {
    new Thread() {  
      public void run() {
        RenderedImage ri = myCreateImage();
        try {
          ImageIO.write(ri, "gif", file);
        } catch(IOException ex) {}
      }
    }.start();
  }

  /**
   * Paints the whole canvas into an RGB image and returns its central size-by-size square. length
   * must be at least size, or the crop origin goes negative and getSubimage throws.
   */
  public RenderedImage myCreateImage() {
    int w = length;
    int h = length;
    BufferedImage bi = new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
    Graphics2D g = bi.createGraphics();
    myPaint(g);
    g.dispose();

    return bi.getSubimage((length-size)/2, (length-size)/2, size, size);
  }

  /**
   * mkdirs also creates missing parent folders; an existing path is left alone.
   */
  public static void makeDir(String dirname) {
    File f1 = new File(dirname);
    try {
      if(!f1.exists()) {		
        f1.mkdirs();
      }
    } catch(Exception ex) {
      System.out.println("cannot create directory: "+dirname);
    }
  }
  
  // Azimuth warning dialogue box
  public void azimuth_warning() {
    // A hidden frame serves only as the dialog parent so the dialog can show the icon; the message
    // dialog is modal.
    JFrame parent = new JFrame();     /* Create Temporary Stand-along Frame  */
    
    // The icon is loaded as a resource next to the QPCED_control class.
    parent.setIconImage(new ImageIcon(QPCED_control.class.getResource("center.gif")).getImage());
    JOptionPane.showMessageDialog(parent,
        "Set the tilt angle (azimuth) = 0 before alignment of the pattern."
        +"\ne.g., blue horizontal line and red vertical line", "Message",
        JOptionPane.INFORMATION_MESSAGE);
  }
  
  /**
   * Scale bar length in pixels is number times curResize divided by ppi_spacing, rounded; 5 × 1.0
   * / 0.05 gives 100.
   */
  public void updateBarLength() {
    scalebar_label.length = (int) Math.round(scalebar_label.number * process.curResize /
        viewer.peakPanel.ppi_spacing);
  }
   
  /**
     * This function draws an arrow from p1 to p2, with the head at p2.
     */
    public void draw_arrow(Graphics2D g, myPoint p1,myPoint p2,Color new_color, float thickness) {

        Color old_color = g.getColor();
        g.setColor(new_color);

        // The given thickness applies to the shaft and to both barbs.
        Stroke new_stroke = new BasicStroke(thickness);		
        g.setStroke(new_stroke);

        myPoint object1 = new myPoint();
        myPoint object2 = new myPoint();		

        g.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y)); // Draw the arrow line

        // Fills object1 and object2 with the two barb tips.
        arrHead(p1,p2,object1,object2);

        g.draw(new Line2D.Double(p2.x,p2.y,object1.x,object1.y));
        g.draw(new Line2D.Double(p2.x,p2.y,object2.x,object2.y));

        // Sets a default one-pixel stroke rather than restoring the stroke that was in place
        // before.
        g.setStroke(new BasicStroke());	// Reset odl stroke
        g.setColor(old_color);	// Recover olde color		
    }	

    // Help function to draw the arrow_head
    private void arrHead(myPoint p1, myPoint p2, myPoint object1, myPoint object2) { 

    // B is the angle in radians between the shaft and each barb at the head; H is the barb length
    // in pixels.
    double B=0.3141592653589793;
        double H=10;
        double x3=0,y3=0,x4=0,y4=0;

        double x1 = p1.x;
        double y1 = p1.y;
        double x2 = p2.x;
        double y2 = p2.y;

        double len=sqrt ((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));

        double tan_;

        // tan_ is the shaft angle seen from p1 with y pointing up, folded into -90..90 degrees;
        // the x >= or < checks below unfold it. A vertical shaft gets +90 when it points up on
        // screen, else -90.
        if (abs(x2-x1) <0.000001) {
            if (y2<y1) {
                tan_=90.0*PI/180.0;
            } else {
                tan_=-90.0*PI/180.0;
            }
        } else if (x2>x1) {
            tan_= Math.atan((y1-y2)/(x2-x1));
        } else {
            tan_=Math.atan(  (y1-y2)/(x1-x2)  );
        }

        // Law of cosines in the triangle p1, head, barb tip gives the distance from p1 to each
        // tip, and c is the angle at p1 between the shaft and that tip.
        len = sqrt( H*H + len*len - 2 *H* len * cos(B)  );

        double c = asin(  H * sin(B)/len   )  ;
        double a1 = tan_ - c;

        // For p1 (0,0) and p2 (100,0), len becomes about 90.54 and c about 0.034, so the tips fall
        // near (90.49, 3.09) and (90.49, -3.09): 9.51 back from the head and 3.09 off the axis.
        y3 = y1 - len* Math.sin(a1);
        if (x2 > x1) {
            x3 = x1 + len * Math.cos(a1);
        } else { 
            x3 = x1 - len * Math.cos(a1);
        }

        double a2 = tan_ + c;

        y4 = y1 - len * sin(a2);
        if (x2>x1) {
            x4 = x1+len*cos(a2);
        } else { 
            x4 = x1-len*cos(a2);
        }

        object1.x = x3 ;
        object1.y = y3 ;

        object2.x = x4 ;
        object2.y = y4 ;
    }	

  
  public static void main(String[] args) {
    // A 770-pixel canvas with the default 700-pixel export square.
    int size = 770;
    // No parent frame for the stand-alone viewer
    QPCED_viewer viewer = new QPCED_viewer(null, 100,100,600,600);
    final QPCED_show_pattern pattern = new QPCED_show_pattern(size, viewer);

    JFrame frame = new JFrame();
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {System.exit(0);}
    });
    frame.setTitle("QPCED_show_pattern");
    frame.getContentPane().add(pattern);
    frame.pack();
    frame.setSize(size,size);
    frame.setVisible(true);
    // The image file is resolved against the working directory; if it cannot be read, setInitImage
    // prints its message and the panel stays white.
    pattern.setInitImage(new File("al100cm.jpg"));
    frame.repaint();
  }
}
