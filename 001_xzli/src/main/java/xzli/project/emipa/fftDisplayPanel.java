/*
 * Displays a square grayscale image and its Fourier transform, and lets the user filter, index and
 * export what it shows. Which of three views is painted depends on choice: 1 is the raw image, 2
 * is the centred power spectrum with a mask overlay, and 3 is the temp array with a unit-cell
 * outline. setImage must run first to size every array. setFFT then fills cdat, corr, tdat and
 * pixel, and setMask plus setInvFFT turn the masked spectrum back into pixel. Clicks set lattice
 * vectors v1 and v2, which feed lattRetrieval, the reflection lists and the unit-cell sampling;
 * the save methods render myPaint off screen.
 */
package xzli.project.emipa;

import xzli.jecp.myPoint;
import xzli.project.saed.Complex;
import xzli.project.saed.autocorrelation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ByteLookupTable;
import java.awt.image.ColorModel;
import java.awt.image.LookupOp;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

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
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class fftDisplayPanel extends JPanel implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener{
	
	/**
	 * Pixels per nanometre, here 37.5. scalebarUpdate uses it, and latt_direct uses it to convert
	 * between pixels, 1/nm and nm.
	 */
	double pixelpernm=750/20.0;
	/**
	 * a1x..a2y start as copies of the pixel vectors v1 and v2, and latt_direct rescales them in
	 * place to 1/nm. ra_vec and rb_vec are the lengths of v1 and v2 in pixels, and r_gamma is the
	 * angle between them in degrees.
	 */
	double a1x,a1y,a2x,a2y,ra_vec,rb_vec,r_gamma;
	double b1x=20d, b1y=0d, b2x=0d, b2y=20d; // b1x, b1y, b2x, and b2y: real space lattice vectors in nm
	double b1xp=20d, b1yp=0d, b2xp=0d, b2yp=20d; // b1xp, b1yp, b2xp, and b2yp: real space lattice vectors in pixels
	double a_vec,b_vec,gamma; // a_vec, b_vec(real space vector norm in nm); gamma, angle between a and b
	boolean roi_bool;
	Color roi_color=Color.blue;
	boolean scaleBarBool,scaleBarBool2;
	int barNumber,barLength,barNumber2,barLength2,barFontsize;
	Color barColor;
	int barThickness,barPosition;
	Point shift; //shift of scalebars;
	Point barLeftCoord,barRightCoord;
	/**
	 * Only uc_coord0 is set by the user, with a click in view 3; set_uc_data derives the other
	 * three corners from it.
	 */
	myPoint uc_coord0,uc_coord1,uc_coord2,uc_coord3; // the four corners of unit cell in the FFT derived image;
	ArrayList<ucData> ucDataList;//fractional coordinates (x,y) and intensity of the pixels inside the unit cell;
	ArrayList<fftData> dfDataList;//diffraction data list;
	
	boolean power2_bool = true;
	
	ArrayList<fftData> refls;
	/**
	 * Selects the painted view: 1 is the raw image, 2 is the FFT, and 3 is the temp image with the
	 * unit cell.
	 */
	int choice = 1;
	/**
	 * Side of the square image. It stays 256 until setImage replaces it with the image width.
	 */
	int length = 256;
	boolean alt_bool = false;
	/**
	 * When true, display_data centres the autocorrelation corr instead of the transform cdat.
	 */
	boolean autocorr_bool = false;
	autocorrelation autocorr;
	
 
	BufferedImage image;
	BufferedImage fft;
	BufferedImage ifft;
	double scale1, scale2;
	double scale;
	/**
	 * Samples of band 0, indexed [x][y] as in every 2-D array here.
	 */
	int[][] data;
	/**
	 * cdat is the transform as FFT2B returns it, corr is its autocorrelation, and tdat is
	 * whichever of them display_data moved so that the zero frequency sits at the centre.
	 */
	Complex[][] cdat, corr, tdat;
	/**
	 * Zoom factors indexed by zoom. Panel coordinates are image coordinates multiplied by
	 * zoom_value[zoom].
	 */
	double[] zoom_value = {1,1.2,1.4,1.6,1.8,2.0,2.2,2.4,2.6,2.8};
	/**
	 * Target brightness indexed by exposure_fft. The default index 8 gives 200, the grey level
	 * that myPaint assigns to the brightest non-central spectrum pixel.
	 */
	double[] exposure_value = {1.0,3.0,8.0,20,50,75,100,150,200,255,300,350,400,450,500,550};

	public boolean invert_bool, pseudo_bool;
	public int zoom;
	public int exposure_fft, exposure_ifft, gamma_fft, gamma_ifft;
	public int mouseClick;
	int mouseX, mouseY;
	/**
	 * Holds the power spectrum after display_pixel, or the inverse-transform amplitude after
	 * setInvFFT.
	 */
	double[][] pixel;
	double[][] temp;
	
	/**
	 * A 1 at [x][y] keeps that tdat entry in setInvFFT, and a 0 zeroes it.
	 */
	int[][] mask;
	/**
	 * Mask kinds: 1 is a low-pass disk, 2 keeps everything outside a circle, 3 is an annulus, 4 is
	 * a band through the centre, 5 is three disks, and 6 or 7 is a lattice of disks. In modes 6
	 * and 7 a click sets v1 or v2 respectively.
	 */
	int mask_selected;
	boolean mask_bool, vector1_bool, vector2_bool, resolution_bool;
	int low_pass_radius, high_pass_radius, rect_width, spot_radius, resolution_maxradius, array_maxradius, resolution_radius, array_radius;
	myPoint rect, spot, press, v0, v1, v2;
	/**
	 * Order of the spot clicked when setting v1 (index_h) or v2 (index_k). mouseClicked divides by
	 * it, so clicking the second-order spot still yields the first-order vector.
	 */
	int index_h = 1, index_k = 1;
	boolean fftbar_bool = false;
	/**
	 * Fraction of the image width used as the diameter of the circle that setFFT keeps when called
	 * with choice 2.
	 */
	public double percent =1.0;
	/**
	 * Fraction of the image side covered by the centred region of interest that is outlined on
	 * screen and cropped by myCreateImage.
	 */
	double roi_percent = 0.95;
	
	Image cursor_image;
	Point cursor_point;
	Cursor myCursor;
	
	/**
	 * Bit depth of exported images: 8 gives byte gray, 16 gives ushort gray, and any other value
	 * gives RGB.
	 */
	int bit = 24;
	int ppi = 300;
	
	boolean ctfBool = true;
	boolean centralBool = false;
	double[] ctf, tde, sde;
	double ctf_x = 0, ctf_y = 0, ctf_r = 0;
	/**
	 * Lattice indices of the two reflections that myPaint labels with hkl1 and hkl2 when
	 * index_bool is set.
	 */
	int H1 = 1, K1 = 0, H2 = 0, K2 = 1;
	String hkl1 = "1 0 0";
	String hkl2 = "0 1 0";
	/**
	 * Pixel offsets added to the label positions after zooming.
	 */
	int index_x = 0; 
	int index_y = 0; 
	int index_size = 20;
	Color index_color = Color.blue;
	boolean index_bool = false;

	/**
	 * The cursor hotspot is the centre of the best cursor size the toolkit offers for cursor.png.
	 * The radius defaults below rely on length still being 256, so resolution_maxradius starts at
	 * 128. scalebarUpdate needs zoom and length to be set before it runs.
	 */
	public fftDisplayPanel(){
		cursor_image = new ImageIcon(getResource("cursor.png")).getImage();
		Dimension cursorSize=Toolkit.getDefaultToolkit().getBestCursorSize(cursor_image.getWidth(null), cursor_image.getHeight(null));
		cursor_point = new Point((int)Math.round((double)cursorSize.width/2),(int)Math.round((double)cursorSize.height/2));
		Cursor cursor = Toolkit.getDefaultToolkit().createCustomCursor(cursor_image, cursor_point, "my cursor");
		
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.addMouseWheelListener(this);
		this.addKeyListener(this);
		// Focus is needed so that the arrow keys reach keyPressed.
		this.setFocusable(true);
        this.requestFocus();
		this.setCursor(cursor);

		alt_bool = false;
		invert_bool = false; pseudo_bool =false; zoom = 0; 
		exposure_fft = 8; exposure_ifft = 8; gamma_fft = 20; gamma_ifft = 20;
		mask_selected = 1; mask_bool = false; vector1_bool = true; vector2_bool = false; resolution_bool = true; 
		low_pass_radius = 100; high_pass_radius = 10; rect_width = 50; spot_radius = 50; resolution_maxradius = length/2; array_maxradius = 20; 
		resolution_radius = resolution_maxradius; array_radius = array_maxradius; 
		
		v0 = new myPoint(length/2.0,length/2.0);
		rect = new myPoint(200,200);
		spot = new myPoint(200,200);
		press = new myPoint(100,-100);
		v1 = new myPoint(0,100); v2 = new myPoint(100, 0);
		uc_coord0=new myPoint(20,20);
		uc_coord1=new myPoint(20,20);
		uc_coord2=new myPoint(20,20);
		uc_coord3=new myPoint(20,20);
		
		ucDataList=new ArrayList<ucData>();
		autocorr = new autocorrelation();
		refls = new ArrayList<fftData>();
		dfDataList=new ArrayList<fftData>();
		
		roi_bool=false;
		scaleBarBool=false;
		scaleBarBool2=false;
		barNumber=5;
		barNumber2=2;
		scalebarUpdate();
		barFontsize=40; // not zooming;
		barColor=Color.blue;
		barThickness=6; // not zooming;
		barPosition=1;
		
		shift=new Point();
		
	}
	
	/**
	 * Works out both bar lengths in zoomed pixels. barLength is barNumber 1/nm measured in
	 * spectrum pixels: 5/(37.5/256)*1 = 34.13, which rounds to 34. barLength2 is barNumber2 nm in
	 * image pixels: 2*37.5*1 = 75.
	 */
	public void scalebarUpdate(){
		barLength =(int)Math.round((double)barNumber/(pixelpernm/length)*(double)zoom_value[zoom]);
		barLength2 =(int)Math.round((double)barNumber2*pixelpernm*(double)zoom_value[zoom]);
	}
	
	private static URL getResource(String filename){
		return fftDisplayPanel.class.getResource(filename);
	}

	/**
	 * The click is converted back to image coordinates by dividing by the zoom factor. For
	 * example, with zoom 5 (factor 2.0) a click at (300,200) becomes (150,100).
	 */
	public void mouseClicked(MouseEvent e){
		if(e.getButton() == MouseEvent.BUTTON1){
			Point p = new Point();			
			p.x = (int)Math.round((double)e.getX()/zoom_value[zoom]);
			p.y = (int)Math.round((double)e.getY()/zoom_value[zoom]);
			
			// In modes 1 and 2 the clicked distance from the centre v0 becomes the radius.
			if(choice == 2 && mask_selected == 1)
				low_pass_radius = (int)distant((int)v0.x,(int)v0.y,p.x,p.y);
			if(choice == 2 && mask_selected == 2)
				high_pass_radius = (int)distant((int)v0.x,(int)v0.y,p.x,p.y);
			if(choice == 2 && mask_selected == 4){
				rect.x = p.x; rect.y = p.y;
			}
			if(choice == 2 && mask_selected == 5){
				spot.x = p.x; spot.y = p.y;
			}
			if(choice == 2 && mask_selected == 6){
				// v1 is the offset from v0 divided by the order index_h. The array radius is then
				// reset to half the shorter of |v1| and |v2|, so neighbouring disks do not
				// overlap, and the lattice is recomputed.
				v1.x = (p.x-v0.x)/index_h; v1.y = (p.y-v0.y)/index_h;
				array_maxradius = (int)Math.min(getLength(v1.x,v1.y)/2,getLength(v2.x,v2.y)/2);
				array_radius = array_maxradius;
				lattRetrieval();
			}
			if(choice == 2 && mask_selected == 7){
				v2.x = (p.x-v0.x)/index_k; v2.y = (p.y-v0.y)/index_k;
				array_maxradius = (int)Math.min(getLength(v1.x,v1.y)/2,getLength(v2.x,v2.y)/2);
				array_radius = array_maxradius;
				lattRetrieval();
			}
			// The unit-cell origin is placed one pixel up and to the left of the click.
			if(choice == 3){uc_coord0.x = p.x-1; uc_coord0.y = p.y-1;}
			repaint();
		}
		else if(e.getButton() == MouseEvent.BUTTON2 || e.getButton() == MouseEvent.BUTTON3){}
	}
	public void mousePressed(MouseEvent e){
		if(SwingUtilities.isLeftMouseButton(e)){}
	}
	public void mouseReleased(MouseEvent e){
		if(SwingUtilities.isLeftMouseButton(e)){}
	}
	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
	public void mouseDragged(MouseEvent e){}
	public void mouseMoved(MouseEvent e){}
	/**
	 * Wheel and keys resize the shape of the current mask kind. A positive rotation grows it, and
	 * any other value, zero included, shrinks it by one.
	 */
	public void mouseWheelMoved(MouseWheelEvent e){
		int wr=e.getWheelRotation();//最后一次转动轮子的角度;
		if(mask_selected == 1){
			if(wr>0)
				low_pass_radius=low_pass_radius+1;
			else
				low_pass_radius=low_pass_radius-1;
		}
		if(mask_selected == 2){
			if(wr>0)
				high_pass_radius=high_pass_radius+1;
			else
				high_pass_radius=high_pass_radius-1;
		}
		if(mask_selected == 4){
			if(wr>0)
				rect_width=rect_width+1;
			else
				rect_width=rect_width-1;
		}
		if(mask_selected == 5){
			if(wr>0)
				spot_radius=spot_radius+1;
			else
				spot_radius=spot_radius-1;
		}
		if(mask_selected == 6 || mask_selected == 7){
			if(wr>0)
				array_radius=array_radius+1;
			else
				array_radius=array_radius-1;
		}
		repaint();
	}
	public void keyTyped(KeyEvent e){}
	public void keyReleased(KeyEvent e){}
	public void keyPressed(KeyEvent e){
		// alt_bool records whether Alt was held at the last key press.
		if(e.isAltDown()){alt_bool=true;}
		else{alt_bool=false;}
		int keyCode = e.getKeyCode();
		// Up (38) and right (39) enlarge the current shape, and down (40) and left (37) shrink it,
		// by one pixel per press.
		if(mask_selected == 1){
			if(keyCode == 38 || keyCode == 39) low_pass_radius++;
			if(keyCode == 40 || keyCode == 37) low_pass_radius--;
		}
		if(mask_selected == 2){
			if(keyCode == 38 || keyCode == 39) high_pass_radius++;
			if(keyCode == 40 || keyCode == 37) high_pass_radius--;
		}
		if(mask_selected == 4){
			if(keyCode == 38 || keyCode == 39) rect_width++;
			if(keyCode == 40 || keyCode == 37) rect_width--;
		}
		if(mask_selected == 5){
			if(keyCode == 38 || keyCode == 39) spot_radius++;
			if(keyCode == 40 || keyCode == 37) spot_radius--;
		}
		if(mask_selected == 6 || mask_selected == 7){
			if(keyCode == 38 || keyCode == 39) array_radius++;
			if(keyCode == 40 || keyCode == 37) array_radius--;
		}
		repaint();
	}
	/**
	 * The width serves as both dimensions, so the image is treated as square and every array is
	 * length×length. The centre and resolution radius are reset to match, but the transform is not
	 * recomputed: setFFT must be called next.
	 */
	public void setImage(BufferedImage image){
		
		this.image = image;
		this.length = this.image.getWidth();		
		this.data = new int[length][length];
		this.cdat = new Complex[length][length];
		this.tdat = new Complex[length][length];
		this.pixel = new double[length][length];
		this.temp = new double[length][length];
		this.mask = new int[length][length];
		this.v0.x = length/2;
		this.v0.y = length/2;
		this.high_pass_radius = 10;
		this.resolution_maxradius = length/2;
		this.resolution_radius = resolution_maxradius;
	}
	/**
	 * The parameter choice shadows the field. Only the value passed in decides whether the outer
	 * region is replaced.
	 */
	public void setFFT(int choice){	
		  if(image == null){}       
	      else
	      { 
	    	  double tempD = 0d;
	    	  
	    	  Random rnd =new Random();
	    	  int r1=0,r2=0,rind=0;  
	    	  int[][] tempdata = new int[length][length];
	    	  
	    	  WritableRaster raster = this.image.getRaster();	
	    	  for(int i = 0; i < length; i++){
	    		  for(int j = 0; j < length; j++){
	    			  // Only the first band is read, so colour images contribute only their first
	    			  // band.
	    			  data[i][j] = raster.getSample(i,j,0);	
	    			  tempdata[i][j]=data[i][j];
	    			  tempD = tempD + data[i][j];
	    		  }
	    	  }
	    	  
	    	  double aver=tempD/(length*length);
	    	  // For every pixel a random source is drawn until it lies strictly inside the centred
	    	  // circle of radius length*percent/2. This needs percent above zero, because then at
	    	  // least the centre pixel qualifies. With choice 2, pixels outside that circle take
	    	  // the value of the drawn source.
	    	  for(int i = 0; i < length; i++){
	    		  for(int j = 0; j < length; j++){
	    			  // draw random pixels until one lies inside the central circle
	    			  do{
	    				  rind=rnd.nextInt(length*length);
	    				  r1=rind%length;
	    				  r2=(rind-r1)/length;
	    			  }while(!(((double)Math.pow(r1-length/2,2)+(double)Math.pow(r2-length/2,2))<((double)Math.pow(length*percent/2,2))));
	    			  // Example: length 256 and percent 1 give radius 128. Corner pixel (0,0) lies
	    			  // at a distance of about 181, so it is replaced, while (128,60) at distance
	    			  // 68 keeps its value.
	    			  if(choice == 2 && (double)Math.pow(i-length/2,2)+(double)Math.pow(j-length/2,2)>(double)Math.pow(length*percent/2,2)){
	    				  data[i][j]=tempdata[r1][r2];
	    			  }
	    		  }
	    	  }
	    	  
	    	  Complex[][] input = new Complex[length][length];
	    	  for(int i=0; i<length;i++){
	    		  for(int j=0; j<length;j++){
	    			  input[j][i] = new Complex(data[j][i],0);
	    		  }
	    	  }
	    	
	   	   	 // The autocorrelation is computed from the same transform and its grey scale, and its
	   	   	 // own scale is read back into scale2.
	   	   	 cdat=FFT2B.run(1,2,input);
	    	  scale1 = FFT2B.getGrayScale(cdat);
			  corr=autocorr.process(cdat,scale1);
			  scale2=autocorr.scale;
	    	  display_data();
	      }
	}
	/**
	 * The kept tdat entries are cloned, so the inverse transform cannot alter the displayed
	 * spectrum. Mask coordinates are those of the centred view, because tdat is already
	 * quadrant-swapped.
	 */
	public void setInvFFT(){
		if(image == null){}       
		else{		
			Complex[][] input = new Complex[length][length];
			for(int i=0; i<length; i++){
				for(int j=0; j<length; j++){
					if(mask[i][j] == 1){
						input[i][j] = tdat[i][j].clone();
					}
					else{
						input[i][j] = new Complex(0,0);
					}
				}
			}
			
		      Complex[][] inv=FFT2B.run(-1,2,input);
	    	  scale=FFT2B.getGrayScale(inv);
	    	  double bright;
	    	  for(int i=0; i<length; i++){
	    		  for(int j=0; j<length; j++){
	    			  // The amplitude of each inverse value, multiplied by the scale from
	    			  // FFT2B.getGrayScale, becomes the display brightness.
	    			  bright=inv[i][j].amp()*scale;
	    			  pixel[i][j]=bright; 
	    		  }
	    	  }
	      }	  
	}
	/**
	 * Swaps diagonal quadrants so that the zero frequency moves from (0,0) to (length/2,length/2).
	 * With length 256, cdat[0][0] goes to tdat[128][128] and cdat[200][10] goes to tdat[72][138].
	 * tdat receives references, not copies, to the cdat or corr entries.
	 */
	public void display_data(){			
		for(int i=0; i<length; i++){
			for(int j=0;j<length; j++){
				if(i<length/2 && j<length/2){
					if(autocorr_bool == false){
						tdat[i+length/2][j+length/2] = cdat[i][j];
					}
					else{
						tdat[i+length/2][j+length/2] = corr[i][j];
					}
				}
				if(i>=length/2 && j<length/2){
					if(autocorr_bool == false){
						tdat[i-length/2][j+length/2] = cdat[i][j];
					}
					else{
						tdat[i-length/2][j+length/2] = corr[i][j];
					}
				}
				if(i<length/2 && j>=length/2){
					if(autocorr_bool == false){
						tdat[i+length/2][j-length/2] = cdat[i][j];
					}
					else{
						tdat[i+length/2][j-length/2] = corr[i][j];
					}
				}
				if(i>=length/2 && j>=length/2){
					if(autocorr_bool == false){
						tdat[i-length/2][j-length/2] = cdat[i][j];
					}
					else{
						tdat[i-length/2][j-length/2] = corr[i][j];
					}
				}
			}
		}
		// pixel is rebuilt from the new tdat, so the spectrum view follows autocorr_bool.
		display_pixel();
	}
	public void display_pixel(){		
		for(int i=0; i<length; i++){
			for(int j=0; j<length; j++){	
				// The power of each centred coefficient becomes the spectrum pixel value before
				// myPaint applies gamma and exposure.
				pixel[i][j] =(double)tdat[i][j].pow();
			}
		}	
		
		double max = 0, min = 100000;
		int max_x = 0, max_y = 0;
		for(int i=0; i<length; i++){
			for(int j=0; j<length; j++){
				if(Math.sqrt((double)Math.pow(i-length/2,2)+(double)Math.pow(j-length/2,2))>array_radius){
					max = Math.max(max,pixel[i][j]);
					if(max == pixel[i][j]){
						max_x = i; max_y = j;
					}
				}
				if(Math.sqrt((double)Math.pow(i-length/2,2)+(double)Math.pow(j-length/2,2))<array_radius){
					min = Math.min(min,pixel[i][j]);
				}
			}
		}		
	}

	/**
	 * Builds a byte-gray image from an [x][y] array by rounding each value. Callers keep values
	 * within 0 to 255, as the clamp in view 2 does.
	 */
	private BufferedImage createBufferedImage(double[][] data){
		int width = data.length;
		int height = data[0].length;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);		
		int[] pixels = new int[width*height];
		for(int j=0; j<height; j++){
			for(int i=0; i<width; i++){
				pixels[i+j*width] = (int)Math.round(data[i][j]);
			}
		}

		image.getRaster().setSamples(0, 0, width, height, 0, pixels);
		return image;
	}

	/**
	 * Writes the same rounded value into the red, green and blue bytes. Values must stay within 0
	 * to 255, or bits spill into the neighbouring channel.
	 */
	private BufferedImage createBufferedImage2(double[][] data){
		int width = data.length;
		int height = data[0].length;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for(int j=0; j<height; j++){
			for(int i=0; i<width; i++){
				image.setRGB(i, j, ((int)Math.round(data[i][j])<<16)|((int)Math.round(data[i][j])<<8)|((int)Math.round(data[i][j])));
			}
		}
		return image;
	}

	public void paintComponent(Graphics g){			
		Graphics2D g2 = (Graphics2D)g;
		//渲染质量优先
		g2.addRenderingHints(new RenderingHints(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY));
		// Clears a 2*length square to white, which covers the image at the largest zoom factor of
		// 2.8 only up to twice its size.
		g2.setColor(Color.white); g2.fillRect(0,0,length*2,length*2);
		g2.setColor(Color.black);

		myPaint(g2);
		

		if(roi_bool){
			g2.setColor(roi_color);
			
			// to show dash square;			
			float[] dash1 = { 10f,};
			// One-pixel dashed outline. The 10-pixel dash array gives equal dashes and gaps.
			g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f));
			// Example: length 256 and roi_percent 0.95 give a 243.2-pixel square whose corner is
			// at 128-121.6 = 6.4, both multiplied by the zoom factor.
			double len=(double)length*(double)roi_percent;
			g2.draw(new Rectangle2D.Double((length/2-len/2)*zoom_value[zoom],(length/2-len/2)*zoom_value[zoom],len*zoom_value[zoom],len*zoom_value[zoom]));
		}
    }
	
	/**
	 * Paints the current view and overlays into any Graphics2D. Both the screen and the exporters
	 * use it, so what is saved matches what is shown.
	 */
	public void myPaint(Graphics2D g){
    	double len=(double)length*(double)roi_percent;
    	if(choice == 1){
			// The raw image is drawn unzoomed.
			g.drawImage(this.image, 0, 0, null);
		}
		else{ 
			if(choice == 2){				
				double scale_fft = 0.0d;

				double[][] tempdata = new double[length][length]; 			
				for(int i=0; i<length; i++){ 
					for(int j=0; j<length; j++){
						// Gamma is applied as an exponent of gamma_fft/20, so the default of 20
						// leaves values unchanged. The brightest pixel outside spot_radius becomes
						// the normalising maximum, which keeps the central peak from darkening
						// everything.
						tempdata[i][j]=Math.pow(pixel[i][j],(double)gamma_fft/20); 
						if(Math.sqrt((double)Math.pow(i-length/2,2)+(double)Math.pow(j-length/2,2))>spot_radius){
							scale_fft = Math.max(scale_fft, tempdata[i][j]); 
						}
					}
				}

				for(int i=0; i<length; i++){
					for(int j=0; j<length; j++){	
						// Example: with exposure_fft 8 (value 200), a pixel equal to scale_fft
						// maps to 200, and one at twice scale_fft would give 400 and is clipped to
						// 255.
						tempdata[i][j] = tempdata[i][j]*(double)exposure_value[exposure_fft]/scale_fft;
						 if(tempdata[i][j]>255){tempdata[i][j] = 255;}
					}
				}
				
				fft = createBufferedImage(tempdata);
				fft = resize(fft,zoom_value[zoom]);
				if(invert_bool){
					fft = invert2(fft);
				}
				g.drawImage(fft, 0, 0,null);				

				// Mask overlays use translucent yellow with alpha 0.25, so the spectrum stays
				// visible beneath them.
				g.setColor(new Color(1f,1f,0f,0.25f)); //stroke color Yellow;
				if(resolution_bool && mask_bool){ 
					//circle
					g.draw(new Arc2D.Double((v0.x-resolution_radius)*zoom_value[zoom],(v0.y-resolution_radius)*zoom_value[zoom],(resolution_radius*zoom_value[zoom])*2,(resolution_radius*zoom_value[zoom])*2,0,360,Arc2D.OPEN));
				}

				if(mask_selected == 1 && mask_bool){
					//circle
					g.fill(new Arc2D.Double((v0.x-low_pass_radius)*zoom_value[zoom],(v0.y-low_pass_radius)*zoom_value[zoom],(low_pass_radius*zoom_value[zoom])*2,(low_pass_radius*zoom_value[zoom])*2,0,360,Arc2D.OPEN));
				}	
				if(mask_selected == 2 && mask_bool){
					//whole image minus the central circle
					Area area=new Area(new Rectangle2D.Double(0, 0, length*zoom_value[zoom], length*zoom_value[zoom]));
				    Ellipse2D.Double e1=new Ellipse2D.Double((v0.x-high_pass_radius)*zoom_value[zoom],(v0.y-high_pass_radius)*zoom_value[zoom],2*high_pass_radius*zoom_value[zoom],2*high_pass_radius*zoom_value[zoom]);
				    area.subtract(new Area(e1));
					g.fill(area);
				}
				if(mask_selected == 3 && mask_bool){
					//ring between the two radii
					Area area=new Area(new Ellipse2D.Double((v0.x-low_pass_radius)*zoom_value[zoom],(v0.y-low_pass_radius)*zoom_value[zoom],2*low_pass_radius*zoom_value[zoom],2*low_pass_radius*zoom_value[zoom]));
				    Ellipse2D.Double e1=new Ellipse2D.Double((v0.x-high_pass_radius)*zoom_value[zoom],(v0.y-high_pass_radius)*zoom_value[zoom],2*high_pass_radius*zoom_value[zoom],2*high_pass_radius*zoom_value[zoom]);
				    area.subtract(new Area(e1));
					g.fill(area);
				}
				if(mask_selected == 4 && mask_bool){
					// The band runs from rect through its point reflection about v0, 2*v0 - rect,
					// and has half-width rect_width; getCorner supplies the corners.
					g.draw(new Line2D.Double(rect.x*zoom_value[zoom],rect.y*zoom_value[zoom],(-rect.x+2*v0.x)*zoom_value[zoom],(-rect.y+2*v0.y)*zoom_value[zoom]));

					myPoint p[] = getCorner(rect,v0,rect_width);
					Polygon poly = new Polygon();
					poly.addPoint((int)Math.round(p[0].x*zoom_value[zoom]), (int)Math.round(p[0].y*zoom_value[zoom]));
					poly.addPoint((int)Math.round(p[1].x*zoom_value[zoom]), (int)Math.round(p[1].y*zoom_value[zoom]));
					poly.addPoint((int)Math.round(p[2].x*zoom_value[zoom]), (int)Math.round(p[2].y*zoom_value[zoom]));
					poly.addPoint((int)Math.round(p[3].x*zoom_value[zoom]), (int)Math.round(p[3].y*zoom_value[zoom]));
					g.fillPolygon(poly);
					
					}
					if(mask_selected == 5 && mask_bool){
					//dot*3
					g.fill(new Ellipse2D.Double((v0.x-spot_radius)*zoom_value[zoom],(v0.y-spot_radius)*zoom_value[zoom],spot_radius*2*zoom_value[zoom],spot_radius*2*zoom_value[zoom]));
					g.fill(new Ellipse2D.Double((spot.x-spot_radius)*zoom_value[zoom],(spot.y-spot_radius)*zoom_value[zoom],spot_radius*2*zoom_value[zoom],spot_radius*2*zoom_value[zoom]));
					g.fill(new Ellipse2D.Double((-spot.x+2*v0.x-spot_radius)*zoom_value[zoom],(-spot.y+2*v0.y-spot_radius)*zoom_value[zoom],spot_radius*2*zoom_value[zoom],spot_radius*2*zoom_value[zoom]));

				}
				if((mask_selected == 6 || mask_selected == 7) && mask_bool){
					//dot array
					int lattice_h = (int)Math.ceil(resolution_radius/v1.length());
					int lattice_k = (int)Math.ceil(resolution_radius/v2.length());

					for(int h=-lattice_h; h<=lattice_h; h++){
						for(int k=-lattice_k; k<=lattice_k; k++){
							// With only v1 selected only the k = 0 row is drawn, and with only v2
							// only the h = 0 column. Points beyond the resolution radius from the
							// image centre are skipped. With neither vector selected the inner
							// loop breaks and nothing is drawn.
							if(((vector1_bool ==true && vector2_bool ==false && k!=0) || (vector1_bool ==false && vector2_bool ==true && h!=0))){}
							else if(spacing2center(v1.x*h+v2.x*k+v0.x,v1.y*h+v2.y*k+v0.y) > resolution_radius){}
							else if(vector1_bool == false && vector2_bool == false){break;}
							else{
							    //circle
								g.fill(new Arc2D.Double((v1.x*h+v2.x*k+v0.x-array_radius)*zoom_value[zoom],(v1.y*h+v2.y*k+v0.y-array_radius)*zoom_value[zoom],(array_radius*zoom_value[zoom])*2,((array_radius*zoom_value[zoom])*2),0,360,Arc2D.OPEN));
								drawCross(g,(int)Math.round((v1.x*h+v2.x*k+v0.x)*zoom_value[zoom]),(int)Math.round((v1.y*h+v2.y*k+v0.y)*zoom_value[zoom]),5);
							}
						}
					}
				}
				
				drawCross(g,(int)Math.round((v0.x)*zoom_value[zoom]),(int)Math.round((v0.y)*zoom_value[zoom]),5);
			}
			
			else if(choice == 3){
				ifft = createBufferedImage(temp);	

				ifft = resize(ifft,zoom_value[zoom]);
				if(pseudo_bool){ifft = createPseudoColorImage(ifft, "palette_rainbow.txt");}
				
				g.drawImage(ifft, 0, 0,null);
				// the unit cell at its origin (set by a click)
				double z = zoom_value[zoom];
				// The unit cell is a parallelogram from uc_coord0 through +b1, +b1+b2 and +b2,
				// using the real-space vectors in pixels from latt_direct.
				int[] xpoints = {(int)Math.round(uc_coord0.x*z), (int)Math.round((uc_coord0.x+b1xp)*z), (int)Math.round((uc_coord0.x+b1xp+b2xp)*z), (int)Math.round((uc_coord0.x+b2xp)*z)};
				int[] ypoints = {(int)Math.round(uc_coord0.y*z), (int)Math.round((uc_coord0.y+b1yp)*z), (int)Math.round((uc_coord0.y+b1yp+b2yp)*z), (int)Math.round((uc_coord0.y+b2yp)*z)};
				g.setColor(Color.red);
				g.drawPolygon(new Polygon(xpoints, ypoints, 4));

			}
		 }
    		
    	if(scaleBarBool && roi_bool){
    		//scale bar display=================================;
			AttributedString as=new AttributedString(barNumber+" 1/nm");
			as.addAttribute(TextAttribute.FONT, new Font("TimesRoman",Font.PLAIN,barFontsize));
			as.addAttribute(TextAttribute.FOREGROUND, barColor);
			Font font2 = new Font("TimesRoman",Font.BOLD,barFontsize);
			Map<TextAttribute, Object> supers = Collections.singletonMap(TextAttribute.SUPERSCRIPT, (Object)TextAttribute.SUPERSCRIPT_SUPER);
			font2=font2.deriveFont(supers);
			String s1 = new String(""+barNumber);
			as.addAttribute(TextAttribute.FONT,font2,s1.length(),s1.length()+2);
			
			g.setFont(new Font("TimesRoman",Font.PLAIN,barFontsize));
			String text=barNumber+" 1/nm";
			int offset = g.getFontMetrics().stringWidth(text);
			g.setColor(barColor);
			// Position 1 puts the bar 50 pixels in from the lower-left corner of the region of
			// interest, and position 2 puts it 50 pixels in from the lower-right corner. The label
			// is centred over the bar 10 pixels higher, and both move by shift.
			if (barPosition==1) {
				g.drawString(as.getIterator(), (float)((length/2-len/2+barLength/2)*zoom_value[zoom]+50d-offset/2+shift.x),(float)((length/2+len/2)*zoom_value[zoom]-50d-10d+shift.y));
				g.fill(new Rectangle2D.Double((length/2-len/2)*zoom_value[zoom]+50d+shift.x,(length/2+len/2)*zoom_value[zoom]-50d+shift.y,barLength*zoom_value[zoom],barThickness));
			}
			else if (barPosition==2) {
				g.drawString(as.getIterator(), (float)((length/2+len/2-barLength/2)*zoom_value[zoom]-50d-offset/2+shift.x),(float)((length/2+len/2)*zoom_value[zoom]-50d-10d+shift.y));
				g.fill(new Rectangle2D.Double((length/2+len/2)*zoom_value[zoom]-50d-barLength*zoom_value[zoom]+shift.x,(length/2+len/2)*zoom_value[zoom]-50d+shift.y,barLength*zoom_value[zoom],barThickness));
			}
    	}
    	
    	if(scaleBarBool2 && roi_bool){
    		//scale bar display=================================;
			g.setFont(new Font("TimesRoman",Font.PLAIN,barFontsize));
			String text=barNumber2+" nm";
			int offset = g.getFontMetrics().stringWidth(text);
			g.setColor(barColor);
			if (barPosition==1) {
				g.drawString(text, (float)((length/2-len/2+barLength2/2)*zoom_value[zoom]+50d-offset/2+shift.x),(float)((length/2+len/2)*zoom_value[zoom]-50d-10d+shift.y));
				g.fill(new Rectangle2D.Double((length/2-len/2)*zoom_value[zoom]+50d+shift.x,(length/2+len/2)*zoom_value[zoom]-50d+shift.y,barLength2*zoom_value[zoom],barThickness));
			}
			else if (barPosition==2) {
				g.drawString(text, (float)((length/2+len/2-barLength2/2)*zoom_value[zoom]-50d-offset/2+shift.x),(float)((length/2+len/2)*zoom_value[zoom]-50d-10d+shift.y));
				g.fill(new Rectangle2D.Double((length/2+len/2)*zoom_value[zoom]-50d-barLength2*zoom_value[zoom]+shift.x,(length/2+len/2)*zoom_value[zoom]-50d+shift.y,barLength2*zoom_value[zoom],barThickness));
			}
    	}
    	
    	if(index_bool){
    		// The current colour and font are saved and restored, so the label styling does not
    		// leak into later drawing.
    		Color current_color=g.getColor();
    		Font current_font=g.getFont();
    		
			g.setColor(index_color);
			g.setFont(new Font("Times New Roman",Font.PLAIN,index_size));
			// Each label sits at v0 + H*v1 + K*v2, zoomed, then moved by the pixel offsets.
			g.drawString(hkl1, (int)Math.round((v0.x+H1*v1.x+K1*v2.x)*zoom_value[zoom]+index_x), (int)Math.round((v0.y+H1*v1.y+K1*v2.y)*zoom_value[zoom]+index_y));
			g.drawString(hkl2, (int)Math.round((v0.x+H2*v1.x+K2*v2.x)*zoom_value[zoom]+index_x), (int)Math.round((v0.y+H2*v1.y+K2*v2.y)*zoom_value[zoom]+index_y));
			g.setColor(current_color);
			g.setFont(current_font);
    	}
    }
   
	/**
	 * Returns the corners of a rectangle of half-width r around the segment from a to its mirror
	 * 2b - a. The points are ordered p0, p1, p2, p3 around the outline, so they form a valid
	 * polygon. A horizontal segment is handled separately because its perpendicular slope would
	 * divide by zero.
	 */
	private myPoint[] getCorner(myPoint a, myPoint b, double r){
		myPoint p[] = new myPoint[4]; for(int i=0; i<4; i++){p[i] = new myPoint();}
		if(a.y == b.y){
			p[0].x = a.x; p[0].y = a.y-r;
			p[1].x = a.x; p[1].y = a.y+r;
			p[3].x = -a.x+2*b.x; p[3].y = a.y-r; 
			p[2].x = -a.x+2*b.x; p[2].y = a.y+r; 
		}
		else{
			// slop3 is the slope perpendicular to a - b, and p0 and p1 are offset from a by r
			// along it. Example: a=(200,200), b=(128,128), r=50 give slope -1 and an offset of
			// 35.36, so p0=(235.36,164.64), p1=(164.64,235.36), p2=(20.64,91.36) and
			// p3=(91.36,20.64).
			double slop3 = -(double)(a.x-b.x)/(double)(a.y-b.y);
			p[0].x = a.x + (double)r/Math.sqrt((double)1+(slop3*slop3));
			p[0].y = a.y + (double)(r*slop3)/Math.sqrt((double)1+(slop3*slop3)); 
			p[1].x = a.x - (double)r/Math.sqrt((double)1+(slop3*slop3));
			p[1].y = a.y - (double)(r*slop3)/Math.sqrt((double)1+(slop3*slop3));
			p[2].x = -1d*p[0].x+2d*b.x;
			p[2].y = -1d*p[0].y+2d*b.y;
			p[3].x = -1d*p[1].x+2d*b.x;
			p[3].y = -1d*p[1].y+2d*b.y;
		}
		return p;
	}
	private double distant(int x1, int y1, int x2, int y2){
		return Math.sqrt((double)(x2-x1)*(double)(x2-x1)+(double)(y2-y1)*(double)(y2-y1));
	}
	private double distant(double x1, double y1, double x2, double y2){
		return Math.sqrt((double)(x2-x1)*(double)(x2-x1)+(double)(y2-y1)*(double)(y2-y1));
	}
	private int x_part(double d, double deg_ang){
		return (int)Math.round(d*Math.cos(Math.toRadians(deg_ang)));
	}
	private int y_part(double d, double deg_ang){
		return (int)Math.round(d*Math.sin(Math.toRadians(deg_ang)));
	}
	/**
	 * Output is length×length RGB regardless of zoom, so content beyond that square is cut off.
	 * The format is picked from a substring of the name, and names containing none of .jpg, .png
	 * or .tif write nothing.
	 */
	public void snapshot(String file){		
		BufferedImage bi = new BufferedImage(length,length,BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = bi.createGraphics();
		myPaint(g2d);
		g2d.dispose();
		try{
			if(file.contains(".jpg")){
				ImageIO.write(bi, "JPEG", new File(file));
			}
			else if(file.contains(".png")){
				ImageIO.write(bi, "PNG", new File(file));
			}
			else if(file.contains(".tif")){
				ImageIO.write(bi, "TIFF", new File(file));
			}
		}
        catch(Exception e){
        	e.printStackTrace();
        }
	}
	/**
	 * The image is first drawn into a byte-gray copy, and the table then maps each level i to
	 * 255-i, so 0 becomes 255 and 200 becomes 55.
	 */
	public BufferedImage invert2(BufferedImage img){
		if (img == null){ return null; }
		BufferedImage dst = null;
		BufferedImage src = new BufferedImage(img.getWidth(), img.getHeight(),BufferedImage.TYPE_BYTE_GRAY);
		src.createGraphics().drawImage(img, 0, 0, null);
		byte[] lut = new byte[256];
		for (int i=0; i<256; i++){
			lut[i] = (byte)(255-i) ;
		}
		ByteLookupTable blut = new ByteLookupTable(0, lut);
		LookupOp lop = new LookupOp(blut, null);
		return lop.filter(src, dst);
	}
	/**
	 * The output is always byte gray with rounded dimensions. For example, 256 at 1.4 gives 358.4,
	 * which rounds to 358.
	 */
	public BufferedImage resize(BufferedImage img, double scale){
		if(img != null){
			int w = img.getWidth();
			int h = img.getHeight();
			int zoomW=(int)Math.round(w*scale);
			int zoomH=(int)Math.round(h*scale);
			BufferedImage img2 = new BufferedImage(zoomW, zoomH, BufferedImage.TYPE_BYTE_GRAY);
			Graphics2D g= img2.createGraphics();
			//保留更多的细节
			g.addRenderingHints(new RenderingHints(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY));
			g.drawImage(img, 0,0,zoomW,zoomH,null);
			return img2;
		}
		else
			return null;
	}	
	/**
	 * Returns indices that order the points by their distance from v0, nearest first, and leaves
	 * the list itself unchanged. The comparison is strict, so points at equal distance keep their
	 * original order.
	 */
	public int[] bubbleSort(ArrayList<myPoint> p){
		int[] index = new int[p.size()];
		for(int i=0; i<p.size(); i++){index[i]=i;}
		myPoint p1,p2; int temp;
		for(int m=0; m<p.size(); m++){			
			for(int n=0; n<p.size()-1;n++){
				p1=p.get(index[n]); p2=p.get(index[n+1]);
				if(spacing(v0,p1) >spacing(v0,p2)){
					temp=index[n]; index[n]=index[n+1]; index[n+1]=temp;
				}
			}
		}
		return index;
	}
	/**
	 * A pixel counts as a peak when none of the five neighbours on each side along x and y is
	 * strictly larger, so ties still count. x and y must lie at least 5 pixels from every edge,
	 * because neighbours are read without bounds checks.
	 */
	public boolean isPeak(int x, int y){
		boolean isPeak_bool = true;
		for(int i=1;i<=5 && isPeak_bool == true; i++){
			if(pixel[x][y]<pixel[x-i][y]){
				isPeak_bool = false;
			}
			if(pixel[x][y]<pixel[x+i][y]){
				isPeak_bool = false;
			}
			if(pixel[x][y]<pixel[x][y-i]){
				isPeak_bool =false;
			}
			if(pixel[x][y]<pixel[x][y+i]){
				isPeak_bool = false;
			}
		}
		return isPeak_bool;
	}
	private int[] getIndex(Point p){
		// Solves p - v0 = h*v1 + k*v2 by Cramer's rule and rounds. Example: v0=(128,128),
		// v1=(30,0), v2=(0,30) and p=(188,98) give h = 1800/900 = 2 and k = 900/-900 = -1.
		// Parallel v1 and v2 make both denominators zero.
		int h = (int)Math.round(((p.x-v0.x)*v2.y-(p.y-v0.y)*v2.x)/(v1.x*v2.y-v1.y*v2.x));
		int k = (int)Math.round(((p.x-v0.x)*v1.y-(p.y-v0.y)*v1.x)/(v2.x*v1.y-v2.y*v1.x));
		int[] index = {h,k};
		return index;
	}
	/**
	 * The mask is built in a fresh array and copied into mask afterwards. Each pixel is tested
	 * against the shape that myPaint draws for the same mask kind. The polygon exists only in mode
	 * 4, and only that branch uses it.
	 */
	public void setMask(){
		int[][] temp_mask = new int[length][length];
		Polygon poly = null;
		if(mask_selected == 4){
			myPoint p[] = getCorner(rect,v0,rect_width);
			poly = new Polygon();
			poly.addPoint((int)Math.round(p[0].x), (int)Math.round(p[0].y));
			poly.addPoint((int)Math.round(p[1].x), (int)Math.round(p[1].y));
			poly.addPoint((int)Math.round(p[2].x), (int)Math.round(p[2].y));
			poly.addPoint((int)Math.round(p[3].x), (int)Math.round(p[3].y));
			}
		for(int i=0;i<length;i++){
			for(int j=0;j<length;j++){
				temp_mask[i][j] = 0;
				if(mask_selected == 1 && getLength(i-v0.x,j-v0.y)<low_pass_radius){
					temp_mask[i][j] = 1;
				}
				if(mask_selected == 2 && getLength(i-v0.x,j-v0.y)>high_pass_radius){
					temp_mask[i][j] = 1;
				}
				if(mask_selected == 3 && getLength(i-v0.x,j-v0.y)>high_pass_radius && getLength(i-v0.x,j-v0.y)<low_pass_radius){
					temp_mask[i][j] = 1;
				}
				if(mask_selected == 4 && poly.contains(i,j)){
					temp_mask[i][j] = 1;
				}
				if(mask_selected == 5){
					Ellipse2D.Double el1 = new Ellipse2D.Double(v0.x-spot_radius,v0.y-spot_radius,spot_radius*2,spot_radius*2);
					Ellipse2D.Double el2 = new Ellipse2D.Double(spot.x-spot_radius,spot.y-spot_radius,spot_radius*2,spot_radius*2);
					Ellipse2D.Double el3 = new Ellipse2D.Double(-spot.x+2*v0.x-spot_radius,-spot.y+2*v0.y-spot_radius,spot_radius*2,spot_radius*2);

					if(el1.contains(i,j)||el2.contains(i,j)||el3.contains(i,j)){
						temp_mask[i][j] = 1;
					}
				}
				// Lattice modes keep a pixel only if it lies inside the resolution circle around
				// v0 and within array_radius of an included lattice point.
				if((mask_selected == 6 || mask_selected == 7) && getLength(i-v0.x,j-v0.y)<resolution_radius && isInDisk(i,j) == true){
					temp_mask[i][j] = 1;
				}
			}
		}
		
		for(int i=0;i<length;i++){
			for(int j=0;j<length;j++){
				mask[i][j] = temp_mask[i][j];
			} 
		} 
	}
	/**
	 * Index limits of length/|v1| and length/|v2| cover the whole image. For example, with length
	 * 256 and |v1| = 30, m runs from -9 to 9. The row and column filters match myPaint. The break
	 * leaves only the inner loop, but boo stays true once any disk contains the point, and it
	 * stays false when neither vector is selected.
	 */
	public boolean isInDisk(int x, int y){
		boolean boo = false;
		int h = (int)Math.round(length/getLength(v1.x,v1.y));
		int k = (int)Math.round(length/getLength(v2.x,v2.y));
		for(int m=-h; m<=h; m++){
			for(int n=-k; n<=k; n++){
				if(((vector1_bool ==true && vector2_bool ==false && n!=0) || (vector1_bool ==false && vector2_bool ==true && m!=0))){}
				else if(vector1_bool == false && vector2_bool == false){break;}
				else if(Math.pow(x-(m*v1.x+n*v2.x+v0.x),2)+Math.pow(y-(m*v1.y+n*v2.y+v0.y),2)<=Math.pow(array_radius,2)){
					boo = true; break;
				}
			}
		}
		
		return boo;
	}
	/**
	 * Sets the radius to half the smallest of the distance from v0 to v1, the distance from v0 to
	 * v2 and the length of v2 - v1, rounded down.
	 */
	public void set_spot_radius(){
		double max_array = getLength(v2.x-v1.x,v2.y-v1.y);
		spot_radius = (int)Math.floor(Math.min(Math.min(spacing(v0,v1),spacing(v0,v2)),max_array)/2);
	}

	private double spacing(myPoint p1, myPoint p2){
		return Math.sqrt(Math.pow(p1.x-p2.x,2)+Math.pow(p1.y-p2.y,2));
	}
	/**
	 * Distance from the exact centre (length/2.0, length/2.0), not from v0.
	 */
	private double spacing2center(double x, double y){
		return Math.sqrt(Math.pow(length/2.0-x,2)+Math.pow(length/2.0-y,2));
	}
	private double getLength(double x, double y){
		return Math.sqrt((double)Math.pow(x,2)+(double)Math.pow(y,2));
	}
	private void drawCross(Graphics2D g, int x, int y, int L){
		g.drawLine(x-L, y, x+L, y);
		g.drawLine(x, y-L, x, y+L);
	}
	/**
	 * Works in a frame translated to (x1,y1) and rotated by the line angle, so the shaft lies
	 * along +x and the head is a fixed polygon at len. Concatenating the inverse rotation and
	 * translation afterwards restores the caller's transform.
	 */
	private void drawArrow(Graphics2D g, int x1, int y1, int x2, int y2) {
	    int a = 10;
	    int b = 6;
	    double theta = Math.atan2((double)(y2 - y1), (double)(x2 - x1));
	    int len = (int)Math.sqrt((double)(x2 - x1) * (x2 - x1) + (double)(y2 - y1)*(y2 - y1));
	    AffineTransform xform = new AffineTransform(g.getTransform());
	    xform.concatenate(AffineTransform.getTranslateInstance(x1, y1));
	    xform.concatenate(AffineTransform.getRotateInstance(theta));
	    g.setTransform(xform);
	    g.drawLine(0, 0, len, 0);
	    g.fillPolygon(new int[]{len - b, len - a, len, len - a}, new int[]{0, a - b, 0, -a + b}, 4);
	    xform.concatenate(AffineTransform.getRotateInstance(-theta));
	    xform.concatenate(AffineTransform.getTranslateInstance(-x1, -y1));
	    g.setTransform(xform);
	 }

	private BufferedImage createPseudoColorImage(BufferedImage original, String fileName){
		
		BufferedImage image = null;
		int w=0, h=0;
		// The palette file is read on every call. Each colour channel is looked up in its own
		// table, and negative entries are shifted by 256 into the 0 to 255 range.
		fftPalette palette = new fftPalette(8);
		palette.readRGB(fileName);
		
        if(original != null){
        	w = original.getWidth();
        	h = original.getHeight();
        	image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    		for(int x= 0; x<w; x++){
        		for(int y=0; y<h; y++){
        			Color oc=new Color(original.getRGB(x,y));
        	    	int or=oc.getRed(),og=oc.getGreen(), ob=oc.getBlue();
        	    	or=palette.r[or]; og=palette.g[og]; ob=palette.b[ob];
        	    	if(or<0)or=or+256;
        	    	if(og<0)og=og+256;
        	    	if(ob<0)ob=ob+256;
        			image.setRGB(x,y,new Color(or,og,ob).getRGB()); 
        		}
        	}
        }
        return image;
	}
	
	/**
	 * Computes the lengths of v1 and v2 and their angle by the law of cosines on the triangle v1,
	 * v2, v2 - v1, then derives the real-space cell. Example: v1=(30,0) and v2=(0,30) give lengths
	 * of 30, a third side of 42.43, cos 0 and hence 90 degrees.
	 */
	public void lattRetrieval(){
		a1x=v1.x; a1y=v1.y; a2x=v2.x; a2y=v2.y;
		ra_vec=getLength(v1.x,v1.y);
		rb_vec=getLength(v2.x,v2.y);
		double lenc=getLength((v2.x-v1.x),(v2.y-v1.y));
		r_gamma=this.getAngle(ra_vec, rb_vec, lenc);
		latt_direct();
	}
	
	/**
	 * Law of cosines, returning degrees. If a or b is zero the cosine divides by zero and the
	 * result is NaN.
	 */
	public double getAngle(double a, double b, double c){
		double cosgamma=(a*a+b*b-c*c)/(2*a*b);
		return Math.toDegrees(Math.acos(cosgamma));
	}
	
	/**
	 * Rescales a1 and a2 in place. One spectrum pixel is pixelpernm/length in 1/nm, because the
	 * image spans length/pixelpernm nm. The method must therefore follow lattRetrieval each time,
	 * or the vectors would be scaled twice.
	 */
	public void latt_direct(){//get (b1x, b1y ) and (b2x,b2y) from a1x,a1y,a2x,and a2y;
		a1x=a1x*pixelpernm/(double)this.length;
		a1y=a1y*pixelpernm/(double)this.length;
		a2x=a2x*pixelpernm/(double)this.length;
		a2y=a2y*pixelpernm/(double)this.length;
		double dnm=a1x*a2y-a1y*a2x;
		// Inverts the 2x2 reciprocal basis so that a_i·b_j is 1 when i equals j and 0 otherwise.
		// Example: v1=(30,0) and v2=(0,30) at length 256 give a1x = 4.395/nm, b1x = 0.2276 nm and
		// b1xp = 8.53 px, which equals 256/30.
		b1x=a2y/dnm; b1y=-a2x/dnm; b2x=-a1y/dnm; b2y=a1x/dnm;
		a_vec=getLength(b1x,b1y);
		b_vec=getLength(b2x,b2y);
		double lenc=getLength((b2x-b1x),(b2y-b1y));
		gamma=this.getAngle(a_vec, b_vec, lenc);		
		
		b1xp=b1x*pixelpernm; b1yp=b1y*pixelpernm; b2xp=b2x*pixelpernm; b2yp=b2y*pixelpernm;
	}
	
	/**
	 * Needs ra_vec, rb_vec and r_gamma from lattRetrieval, and tdat from setFFT. Reflections are
	 * listed when |h*v1 + k*v2|, computed from the lengths and angle, does not exceed
	 * resolution_radius.
	 */
	public void reflsRetrieval(){
		double tempD = 0;
		int h = 0, k = 0, x1=0,y1=0;
		double x=0, y=0;
		
		refls.clear();
		int maxH=(int)Math.ceil(resolution_radius/v1.length());
		int maxK=(int)Math.ceil(resolution_radius/v2.length());
		for(int h0=-maxH;h0<=maxH;h0++){
			for(int k0=-maxK;k0<=maxK;k0++){
				x=v0.x + h0*v1.x + k0*v2.x;
				y=v0.y + h0*v1.y + k0*v2.y;
				if (Math.sqrt(Math.pow(h0*ra_vec,2)+Math.pow(k0*rb_vec,2)+2*(h0*ra_vec)*(k0*rb_vec)*Math.cos(Math.toRadians(r_gamma)))>resolution_radius){}
				else{
					refls.add(new fftData(h0,k0,x,y));
				}
			}
		}
		
		for(int nn=0;nn<refls.size();nn++){
			fftData fd=refls.get(nn);
			double f_avg=0d;
			int num1=0, num2=0;
			
			// Sums the amplitude over the disk of radius array_radius around each reflection and
			// skips pixels outside the image. Pixels whose distance lies between array_radius-1
			// and array_radius form the rim used as background. For example, with radius 3 the
			// pixel at offset (2,2), at distance 2.83, is on the rim.
			for(int n=-array_radius+1; n<array_radius; n++){
				for(int m=-array_radius+1; m<array_radius; m++){
					x1= (int)Math.round(m+fd.xpos);
					y1= (int)Math.round(n+fd.ypos);
					if(x1<0 || y1<0 || x1>=length || y1>=length) continue;
					tempD=getLength(m,n);
					if(tempD<array_radius){
						fd.amplitude += tdat[x1][y1].amp(); num1++;
						if(tempD>array_radius-1){
							f_avg +=tdat[x1][y1].amp(); num2++;
						}
					}
					if(m==0 && n==0){
						// The phase is taken from the centre pixel only.
						fd.phase=tdat[x1][y1].phs();
					}
				}
			}

			// subtract the background estimated from the rim of the disk
			fd.amplitude = fd.amplitude - num1*f_avg/num2;		
			// Rim-corrected amplitudes below zero are set to zero.
			if(fd.amplitude<0){ fd.amplitude=0;}
		}
		
		normalizedReflsList(refls);
	}
	
	/**
	 * Scales the amplitudes so that the largest becomes 100. For example, 40 and 10 become 100 and
	 * 25. An empty list is left unchanged.
	 */
	public void normalizedReflsList(ArrayList<fftData> list){
		double max=0d;
		for(int m=0; m<list.size();m++){
			max=Math.max(max, list.get(m).amplitude);
		}
		for(int n=0; n<list.size();n++){
			fftData fd=list.get(n);
			fd.amplitude=fd.amplitude*(double)100/max;
		}
	}
	
	public void saveFFTList(File file){	
		Calendar now = Calendar.getInstance();
		// Locale.ROOT forces '.' as the decimal separator in the saved file. df0 keeps one decimal
		// and df1 keeps three.
		DecimalFormat df0=new DecimalFormat("###.#", DecimalFormatSymbols.getInstance(Locale.ROOT)); 
		DecimalFormat df1=new DecimalFormat("##.###", DecimalFormatSymbols.getInstance(Locale.ROOT)); // a (nm), b(nm), gamma;
		
		// The lattice and reflections are recomputed before writing, so the file reflects the
		// current v1, v2 and radii.
		lattRetrieval();
		
		this.reflsRetrieval();
		try {
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
			// Tab-separated sections: a title with ".tif" appended to the file name, the cell as
			// a, b and |gamma|, the reflection count, one h k amplitude phase line per reflection,
			// a timestamp note and two legend lines.
			out.println("[titl]\t"+file.getName()+".tif");
			out.println("[latt]\t"+df1.format(a_vec)+"\t"+df1.format(b_vec)+"\t"+df0.format(Math.abs(gamma)));
			out.println("[refs]\t"+refls.size());
			for(int i = 0; i < refls.size(); i++){
				fftData fd2=refls.get(i);
				out.println(fd2.h2+"\t"+fd2.k2+"\t"+df0.format(fd2.amplitude)+"\t"+df0.format(fd2.phase));
			}
			out.println("[note]\t"+(now.getTime().toString()));
			out.println("a\t b\t gamma");
			out.println("h\t k\t amplitude\t phase");
			out.close();
			
		} catch (IOException e) {
			System.err.println("saveReflsList" + e);
		}	
	}
	
	/**
	 * Needs ucDataList from set_uc_data and ra_vec, rb_vec and r_gamma from lattRetrieval. Unlike
	 * reflsRetrieval, the index limits are rounded rather than taken as ceilings, and reflections
	 * at exactly the resolution radius are excluded.
	 */
	public void set_diff_data(){//generate reflection list according to resolution;
		int maxH,maxK;
		double sign_x, sign_y, tempD;
		maxH=(int)Math.round(resolution_radius/v1.length());
		maxK=(int)Math.round(resolution_radius/v2.length());
		
		dfDataList.clear();
		for(int h=-maxH; h<=maxH; h++){
			for(int k=-maxK; k<=maxK; k++){
				tempD = Math.sqrt(Math.pow(h*ra_vec, 2)+Math.pow(k*rb_vec, 2)+2*(h*ra_vec)*(k*rb_vec)*Math.cos(Math.toRadians(r_gamma)));
				sign_x=0d; sign_y=0d;
				if(tempD>=resolution_radius){
				}else{
					for(int n=0; n<this.ucDataList.size(); n++){
						ucData ud = this.ucDataList.get(n);
						// Sums the intensity times exp(-2πi(hx+ky)) over the fractional
						// coordinates of the unit-cell pixels, keeping the real and imaginary
						// parts separately.
						sign_x = sign_x+ud.inten*Math.cos(-2*Math.PI*(h*ud.x+k*ud.y));
						sign_y = sign_y+ud.inten*Math.sin(-2*Math.PI*(h*ud.x+k*ud.y));
					}		
					dfDataList.add(new fftData(h,k,sign_x,sign_y,1));
				}
			}
		}
		normalizedReflsList(dfDataList);
	}
	
	/**
	 * Needs b1xp..b2yp from latt_direct and the temp image. Corners are the origin plus the
	 * rounded pixel lattice vectors. The polygon is widened by floor and ceil, and the fractional
	 * test below then keeps only the points in [0,1) on both axes.
	 */
	public void set_uc_data(){
		ucDataList.clear();

		uc_coord1.x=uc_coord0.x+Math.round(b1xp);
		uc_coord1.y=uc_coord0.y+Math.round(b1yp);
		uc_coord2.x=uc_coord0.x+Math.round(b1xp+b2xp);
		uc_coord2.y=uc_coord0.y+Math.round(b1yp+b2yp);
		uc_coord3.x=uc_coord0.x+Math.round(b2xp);
		uc_coord3.y=uc_coord0.y+Math.round(b2yp);

		Polygon poly = new Polygon();
		poly.addPoint((int)Math.floor(uc_coord0.x), (int)Math.floor(uc_coord0.y));
		poly.addPoint((int)Math.ceil(uc_coord1.x), (int)Math.ceil(uc_coord1.y));
		poly.addPoint((int)Math.ceil(uc_coord2.x), (int)Math.ceil(uc_coord2.y));
		poly.addPoint((int)Math.ceil(uc_coord3.x), (int)Math.ceil(uc_coord3.y));
		
		for(int i=0; i<length; i++){
			for(int j=0; j<length; j++){
				if(poly.contains(i,j)){
					myPoint mp=uc_coordinate(i,j);
					if(mp.x>=0 && mp.x<1 && mp.y>=0 && mp.y<1){
						ucDataList.add(new ucData(mp.x, mp.y, temp[i][j]));						
					}
				}
			}
		}
	}
	
	/**
	 * Returns fractional cell coordinates by projection. x_index is the multiple of the 0→3 edge
	 * that brings the point onto the line through corners 0 and 1. The remaining distance along
	 * that line divided by the 0→1 edge length gives sn3, and sn4 comes from the same steps with
	 * the edges exchanged. Both are ratios of distances, so neither is negative.
	 */
	private myPoint uc_coordinate(double x, double y){
		double x_index, y_index, k, ax, ay, bx, by;
		x_index =1; y_index=1;
		if(uc_coord1.x != uc_coord0.x){
			k=(uc_coord1.y-uc_coord0.y)/(uc_coord1.x-uc_coord0.x);
			x_index= (k*(x-uc_coord0.x)-(y-uc_coord0.y))/(k*(uc_coord3.x-uc_coord0.x)-(uc_coord3.y-uc_coord0.y));
		}
		if(uc_coord1.y != uc_coord0.y){
			k=(uc_coord1.x-uc_coord0.x)/(uc_coord1.y-uc_coord0.y);
			x_index= (k*(y-uc_coord0.y)-(x-uc_coord0.x))/(k*(uc_coord3.y-uc_coord0.y)-(uc_coord3.x-uc_coord0.x));
		}
		ax= x-(uc_coord3.x-uc_coord0.x)*x_index;
		ay= y-(uc_coord3.y-uc_coord0.y)*x_index;

		if(uc_coord3.x != uc_coord0.x){
			k=(uc_coord3.y-uc_coord0.y)/(uc_coord3.x-uc_coord0.x);
			y_index= (k*(x-uc_coord0.x)-(y-uc_coord0.y))/(k*(uc_coord1.x-uc_coord0.x)-(uc_coord1.y-uc_coord0.y));
		}
		if(uc_coord3.y != uc_coord0.y){
			k=(uc_coord3.x-uc_coord0.x)/(uc_coord3.y-uc_coord0.y);
			y_index= (k*(y-uc_coord0.y)-(x-uc_coord0.x))/(k*(uc_coord1.y-uc_coord0.y)-(uc_coord1.x-uc_coord0.x));
		}
		// Example: corner 0 at (20,20), corner 1 at (30,20), corner 3 at (20,30) and point (25,27)
		// give x_index 0.7, giving a=(25,20) and sn3 0.5, and y_index 0.5, giving b=(20,27) and
		// sn4 0.7.
		bx= x-(uc_coord1.x-uc_coord0.x)*y_index;
		by= y-(uc_coord1.y-uc_coord0.y)*y_index;
		double sn3=distant(uc_coord0.x, uc_coord0.y,ax,ay)/distant(uc_coord0.x, uc_coord0.y,uc_coord1.x,uc_coord1.y);
		double sn4=distant(uc_coord0.x, uc_coord0.y,bx,by)/distant(uc_coord0.x, uc_coord0.y,uc_coord3.x,uc_coord3.y);
		return new myPoint(sn3,sn4);
		
	}
	
	public void saveBinaryData(File file){
	}
	
	/**
	 * The rendering comes from myCreateImage, so the bit depth and the region-of-interest crop
	 * apply.
	 */
	public void saveAsJPEG(String file){
		File fImage = new File(file);
		RenderedImage rImage = this.myCreateImage();
		try {
			ImageIO.write(rImage, "jpg", fImage);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Writing runs on a new thread, so the method returns before the file is written.
	 */
	public void saveAsPNG(final String fname){
		Thread thread = new Thread(){
			public void run(){
				File fImage = new File(fname);
				RenderedImage rImage = myCreateImage();

				try{
					ImageIO.write(rImage, "png", fImage);
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
	public void saveAsGIF(String file){
		File fImage = new File(file);
		RenderedImage rImage = this.myCreateImage();
		try {
			ImageIO.write(rImage, "gif", fImage);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * A BufferedImage is returned as is. Any other image is copied into a raster compatible with
	 * its colour model, and its properties are carried over.
	 */
	public static BufferedImage convertRenderedImage(RenderedImage img){
		if (img instanceof BufferedImage){
			return (BufferedImage)img;
		}
		ColorModel cm = img.getColorModel();
		int width = img.getWidth();
		int height = img.getHeight();
		WritableRaster raster = cm.createCompatibleWritableRaster(width, height);
		boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
		Hashtable properties = new Hashtable();
		String[] keys = img.getPropertyNames();
		if (keys!=null){
			for (int i = 0; i < keys.length; i++) {
				properties.put(keys[i], img.getProperty(keys[i]));
			}
		}
		BufferedImage result = new BufferedImage(cm, raster, isAlphaPremultiplied, properties);
		img.copyData(raster);
		return result;
	}
	/**
	 * Returns the first TIFF writer that ImageIO offers, and throws when none is registered.
	 */
	private ImageWriter getTIFFWriter(){
		Iterator iter = ImageIO.getImageWritersByFormatName("TIFF");
		if (!iter.hasNext()) {
			throw new RuntimeException("No writers available for TIFF format");
		}
		ImageWriter writer = (ImageWriter)iter.next();
		return writer;
	}
	
	public void saveAsTIFF(final String fname){
		// Resolution is stored as the rational ppi/1 in inches, with the default 300 giving 300/1.
		final long[][] RES_X = {{ppi, 1}},	RES_Y = {{ppi, 1}};

		Thread thread = new Thread(){
			public void run(){
				try {
					OutputStream fop = new BufferedOutputStream(new FileOutputStream(fname));
					// The default metadata is extended with X and Y resolution, a BitsPerSample
					// field of 1 and an inch resolution unit before writing. try-with-resources
					// closes the image stream before the file stream is closed.
					try (ImageOutputStream out = ImageIO.createImageOutputStream(fop)){
						ImageWriter writer = getTIFFWriter();
						writer.setOutput(out);
						RenderedImage img = myCreateImage();
						BufferedImage image = convertRenderedImage(img);
						ImageTypeSpecifier type = new ImageTypeSpecifier(image);
						ImageWriteParam writeParam = writer.getDefaultWriteParam();
						IIOMetadata metadata = writer.getDefaultImageMetadata(type, writeParam);
						TIFFDirectory dir = TIFFDirectory.createFromMetadata(metadata);
						BaselineTIFFTagSet base = BaselineTIFFTagSet.getInstance();
						TIFFTag tag_X = base.getTag(BaselineTIFFTagSet.TAG_X_RESOLUTION);
						TIFFTag tag_Y = base.getTag(BaselineTIFFTagSet.TAG_Y_RESOLUTION);
						TIFFTag tag_BITS = base.getTag(BaselineTIFFTagSet.TAG_BITS_PER_SAMPLE);
						TIFFTag tag_UNIT = base.getTag(BaselineTIFFTagSet.TAG_RESOLUTION_UNIT);
						TIFFField field_X = new TIFFField(tag_X, TIFFTag.TIFF_RATIONAL, 1, RES_X);
						TIFFField field_Y = new TIFFField(tag_Y, TIFFTag.TIFF_RATIONAL, 1, RES_Y);
						TIFFField field_BITS = new TIFFField(tag_BITS, 1L);
						TIFFField field_UNIT = new TIFFField(tag_UNIT, (long)BaselineTIFFTagSet.RESOLUTION_UNIT_INCH);

						dir.addTIFFField(field_X);
						dir.addTIFFField(field_Y);
						dir.addTIFFField(field_BITS);
						dir.addTIFFField(field_UNIT);
						IIOMetadata mod = dir.getAsMetadata();
						writer.write(new IIOImage(image, null, mod));
						out.flush();
						writer.dispose();
					}
					fop.close();
				} catch (IOException e) {}
			}
		};
		thread.start();
	}

	/**
	 * Renders at the panel's current size, so the panel must be at least as large as the zoomed
	 * region of interest. Unless roi_percent is exactly 1, the result is cropped to that region.
	 * Example: length 256, factor 1 and 0.95 give a 243-pixel square at (6,6).
	 */
	public RenderedImage myCreateImage(){
		BufferedImage bi = new BufferedImage(this.getWidth(), this.getHeight(),BufferedImage.TYPE_INT_RGB);
		if(bit ==8){
			bi = new BufferedImage(this.getWidth(), this.getHeight(),BufferedImage.TYPE_BYTE_GRAY);
		}
		else if(bit ==16){
			bi = new BufferedImage(this.getWidth(), this.getHeight(),BufferedImage.TYPE_USHORT_GRAY);
		}
		Graphics2D g2d = bi.createGraphics();		
		this.myPaint(g2d);
		g2d.dispose();
		
		// save the region of interest;
		double len=(double)length*(double)roi_percent;
		if(roi_percent==1){
			return bi;
		}
		else{
			return bi.getSubimage((int)Math.round((length/2-len/2)*zoom_value[zoom]),(int)Math.round((length/2-len/2)*zoom_value[zoom]),(int)Math.round(len*zoom_value[zoom]),(int)Math.round(len*zoom_value[zoom]));
		}
	}
	
    /**
     * Only constructs a panel; no window is created or shown.
     */
    public static void main(String[] args){
		Object frame = null;
		@SuppressWarnings("unused")
		fftDisplayPanel animation = new fftDisplayPanel();		
    }
}
