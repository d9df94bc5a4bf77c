/*
 * Shows a square grayscale image in one of three views picked by choice: the image itself, its
 * centred power spectrum with an editable Fourier mask, and the inverse transform of the masked
 * spectrum with a unit-cell outline. setImage sizes every array from the image width. setFFT
 * transforms the samples, then display_data and display_pixel put the centred spectrum in tdat and
 * its power in pixel. setMask and setInvFFT later overwrite pixel with the filtered real-space
 * amplitude, so pixel holds whichever step ran last, and myPaint draws views 2 and 3 from it.
 * Mouse, wheel and key handlers edit the mask shapes and lattice vectors, which the lattice,
 * reflection and unit-cell routines turn into lattice constants and amplitude lists.
 */
package xzli.project.emipa;

import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.TIFFEncodeParam;
import com.sun.media.jai.codec.TIFFField;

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
import java.awt.image.LookupOp;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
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
import java.util.Locale;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/*
 * Displays an image and its Fourier spectra.
 * choice 1: the original image.
 * choice 2: the magnitude of the FFT with the selected mask drawn on it.
 * choice 3: the inverse FFT of the masked spectrum with the unit cell outline.
 * 
 *  Left click in the FFT view sets the mask position or the lattice vectors;
 *  in the inverse FFT view it sets the origin of the unit cell.
 * 
 *  Mouse wheel and arrow keys change the radius or width of the selected mask.
 */
public class fftDisplayPanel extends JPanel implements MouseListener,MouseMotionListener,MouseWheelListener,KeyListener{	
	/**
	 * latt_direct multiplies by this to turn FFT-pixel vectors into 1/nm, and again to turn
	 * real-space vectors in nm back into image pixels.
	 */
	double pixelpernm=37.5;//n pixel per nm
	//Data of center unit cells
	double a1x;
	/**
	 * Together with a1x, these start as copies of v1 and v2 in FFT pixels, and latt_direct then
	 * rescales them in place to 1/nm.
	 */
	double a1y;
	double a2x;
	double a2y;
	double ra_vec,rb_vec,r_gamma;//a,b,gamma of the reciprocal lattice in FFT pixels
	/**
	 * Real-space cell vectors in nm, which latt_direct derives as the dual basis of a1 and a2; the
	 * 20-unit defaults last only until the first lattice retrieval.
	 */
	double b1x=20.,b1y=0.,b2x=0.,b2y=20.;
	/**
	 * The same vectors in image pixels (nm times pixelpernm); myPaint and set_uc_data place the
	 * unit-cell parallelogram with these.
	 */
	double b1xp=20.,b1yp=0.,b2xp=0.,b2yp=20.;
	double a_vec,b_vec,gamma;//a,b,gamma of the real lattice in nm
	
	//Data of Region of Interest
	boolean roi_bool;
	/**
	 * Exports and scale bars position themselves from these; the top-left corner is the centre
	 * minus half the size, using integer division.
	 */
	int roi_x,roi_y,roi_w,roi_h;//center x,y, width, height

	boolean scaleBarBool,scaleBarBool2;
	int barNumber,barLength;
	int barNumber2,barLength2;
	int barFontsize;
	Color barColor;
	int barThickness, barPosition;
	Point shift;
	Point barLeftCoord, barRightCoord;

	boolean uc_bool=true;
	/**
	 * Corners of the unit-cell parallelogram in image pixels: 0 is the clicked origin, 1 is 0+b1p,
	 * 2 is 0+b1p+b2p and 3 is 0+b2p, as set by set_uc_data.
	 */
	myPoint uc_coord0,uc_coord1,uc_coord2,uc_coord3;
	
//	unit cell data list
	ArrayList<ucData> ucDataList;
	/**
	 * Filled by set_diff_data from the sampled unit cell in ucDataList, while refls holds
	 * reflections measured from the spectrum by reflsRetrieval.
	 */
	ArrayList<fftData> dfDataList;
	ArrayList<fftData> refls;
	
	int choice=1;//choose which panel to be displayed: 1--original, 2--fft, 3--ifft
	/**
	 * Every working array is length by length, and the same value is the transform size and the
	 * panel extent before zoom.
	 */
	int length;//side length of the image
	boolean alt_bool=false;
	boolean autocorr_bool=false;
	autocorrelation autocorr;
	
	BufferedImage image;//original
	BufferedImage fft;//FFT 
	BufferedImage ifft;//ifft
	/**
	 * scale1 and scale2 come from FFT2d.getScale and the autocorrelation; scale multiplies the
	 * inverse amplitudes in setInvFFT.
	 */
	double scale1,scale2;//scale for norm
	double scale;//scale for norm
	
	int[][] 		data;//raw data
	Complex[][] 	cdat;//from data to cdat
	Complex[][]	corr;//autocorrelation
	/**
	 * Spectrum with zero frequency moved to (length/2, length/2) by display_data; setMask and
	 * setInvFFT both index it in these centred coordinates.
	 */
	Complex[][]	tdat;//frequency domain
	/**
	 * zoom, exposure_fft and exposure_ifft are indices 0 to 9 into these tables, not the factors
	 * themselves.
	 */
	double[] zoom_value={1.0,1.2,1.4,1.6,1.8,2.0,2.2,2.4,2.6,2.8};//zoom scale
	double[] exposure_value={1.0,10.0,25.0,50.0,75.0,100.0,250.0,500.0,750.0,1000.0};//exposure scale of the fft
	double[] exposure2_value={1.0,1.2,1.3,1.4,1.5,1.6,1.7,1.8,1.9,2.0};//exposure scale of the ifft

	public boolean 	invert_bool,pseudo_bool;
	/**
	 * gamma_fft and gamma_ifft are tenths of the display exponent: 10 gives exponent 1.0 and 5
	 * gives a square root.
	 */
	public int 		zoom,exposure_fft,exposure_ifft,gamma_fft,gamma_ifft;
	public int 		mouseClick;	//mouse is clicked
	int mouseX,mouseY;

	/**
	 * Indexed [x][y] like data; after display_pixel it holds spectrum power, after setInvFFT
	 * real-space amplitude.
	 */
	double[][] 		pixel;//displayed intensity
	/**
	 * A 1 keeps the matching tdat coefficient in setInvFFT and a 0 zeroes it.
	 */
	int[][] 		mask;
	/**
	 * 1 low-pass disk, 2 high-pass, 3 ring between the two radii, 4 band through the centre, 5
	 * centre disk plus a mirrored spot pair, 6 and 7 a lattice of disks where a click sets v1 or
	 * v2.
	 */
	int				mask_selected;
 	boolean 		mask_bool,vector1_bool,vector2_bool,resolution_bool;
 	int 			low_pass_radius,high_pass_radius,rect_width,spot_radius;
	int 			resolution_maxradius,array_maxradius,resolution_radius,array_radius;
	/**
	 * v0 is the spectrum centre; v1 and v2 are lattice vectors relative to v0 in FFT pixels; rect
	 * and spot are absolute points that get mirrored through v0.
	 */
	myPoint rect,spot,press,v0,v1,v2;
	/**
	 * The click offset from v0 is divided by these, so clicking a higher-order reflection still
	 * yields the primitive vector.
	 */
	int index_h=1,index_k=1;
	boolean fftbar_bool=false;
	int fftbar_number=0;
	/**
	 * Diameter of the sampling circle in setFFT mode 2, as a fraction of the side.
	 */
	public double percent=1.0;
	
//	drawing cursor
	Image cursor_image;
	Point cursor_point;
	Cursor myCursor;
	protected int SwitchKey=1;
    /**
     * Written as both TIFF resolution tags by saveAsTIFF.
     */
    int ppi=300;

// constructor	
	public fftDisplayPanel()
	{
		// Loads the cursor image from next to this class and puts its hotspot at the centre of the
		// size the toolkit supports best.
		cursor_image=new ImageIcon(getResource("cursor.png")).getImage();
		Dimension cursor_size;
		cursor_size=Toolkit.getDefaultToolkit().getBestCursorSize(cursor_image.getWidth(null),cursor_image.getHeight(null));
		cursor_point=new Point((int) Math.round(cursor_size.width/2.),(int) Math.round(cursor_size.height/2.));
		Cursor cursor=Toolkit.getDefaultToolkit().createCustomCursor(cursor_image, cursor_point, "my cursor");
// listener			
		this.addMouseListener(this);    
		this.addMouseMotionListener(this); 			
		this.addMouseWheelListener(this); 
		this.addKeyListener(this);
		setFocusable(true); 
		// The panel must hold focus for keyPressed to receive the arrow keys.
		this.requestFocus(); 
		this.setCursor(cursor);
// parameter
		invert_bool=false;pseudo_bool=false;zoom=0;exposure_fft=0;exposure_ifft=0;gamma_fft=10;gamma_ifft=10;

		mask_selected=1;mask_bool=true;vector1_bool=true;vector2_bool=false;resolution_bool=true;
		low_pass_radius=100;	//int radius;	mask_selected=1
		high_pass_radius=10;	//int midradius;	mask_selected=2
		rect_width=50;			//int width;	mask_selected=4
		spot_radius=50;			//int radius;	mask_selected=5
		// length is still 0 here, so the resolution radius and v0 start at 0 until setImage
		// derives them from the image width.
		resolution_maxradius=length/2;
		array_maxradius=20;
		resolution_radius=resolution_maxradius;//int radius;	mask_selected=6 or 7
		array_radius=array_maxradius;//int radius;	mask_selected=6 or 7
		
		v0=new myPoint(length/2.,length/2.);
		rect=new myPoint(200.,200.);
		spot=new myPoint(200.,200.);
		press=new myPoint(100.,-100.);
		v1=new myPoint(0.,100.);
		v2=new myPoint(100.,0.);
		uc_coord0=new myPoint(20.,20.);
		uc_coord1=new myPoint(20.,20.);
		uc_coord2=new myPoint(20.,20.);
		uc_coord3=new myPoint(20.,20.);
		
		ucDataList=new ArrayList<ucData>();
		autocorr=new autocorrelation();
		refls=new ArrayList<fftData>();
		dfDataList=new ArrayList<fftData>();
		roi_bool=false;
		roi_x=0;roi_y=0;roi_w=0;roi_h=0;//center x,y, width, height
		scaleBarBool=false;scaleBarBool2=false;
		barNumber=5;barNumber2=2;
		barLength=(int) Math.round((barNumber * 512 * 0.02666666666666667) * (1));
		// 2 nm at 37.5 pixels per nm gives a 75-pixel bar, the same factor as pixelpernm; neither
		// bar length is scaled by zoom.
		barLength2=(int) Math.round((barNumber2 * 37.5) * (1));
		barFontsize=40;
		barColor=Color.black;
		barThickness=6;
		barPosition = 1; // 1: Left. 2: Right
		shift=new Point();
	}
	
	/**
	 * Resolves the name relative to this class's package on the class path and returns the
	 * resulting URL, or null when it is not found.
	 */
	private static URL getResource(String filename)
	{
	     URL url=null;
	     url=xzli.project.emipa.fftDisplayPanel.class.getResource(filename);
	     return url;
	}

// Mouse Actions	
	public void mouseClicked(MouseEvent e){
		Point point;		
		// left click-------------------------------------------------------
		if(e.getButton()==MouseEvent.BUTTON1){ 
		// what is the position of center and mouse click			
			point=new Point();
			// Converts screen to image pixels by dividing by the zoom factor: at zoom index 2
			// (factor 1.4) a click at x=700 maps to 500.
			point.x=(int) Math.round(e.getX()/zoom_value[zoom]);
			point.y=(int) Math.round(e.getY()/zoom_value[zoom]);		
			// For the disk masks the radius becomes the distance from the centre to the click.
			if(choice==2&&mask_selected==1){low_pass_radius=(int) distant((int) v0.x,(int) v0.y,point.x,point.y);}
			if(choice==2&&mask_selected==2){high_pass_radius=(int) distant((int) v0.x,(int) v0.y,point.x,point.y);}
			if(choice==2&&mask_selected==4){rect.x=point.x;rect.y=point.y;}
			if(choice==2&&mask_selected==5){spot.x=point.x;spot.y=point.y;}
			// With index_h=2, v0=(256,256) and a click at (336,256), v1 becomes (40,0); the disk
			// radius resets to half the shorter vector so neighbouring disks do not overlap, and
			// lattRetrieval refreshes the lattice constants.
			if(choice==2&&mask_selected==6) {v1.x=(point.x-v0.x)/(index_h);v1.y=(point.y-v0.y)/(index_h);array_maxradius=(int) Math.min(getLength(v1.x,v1.y)/2.,getLength(v2.x,v2.y)/2.);array_radius=array_maxradius;lattRetrieval();}
			if(choice==2&&mask_selected==7){v2.x=(point.x-v0.x)/(index_k);v2.y=(point.y-v0.y)/(index_k);array_maxradius=(int) Math.min(getLength(v1.x,v1.y)/2.,getLength(v2.x,v2.y)/2.);array_radius=array_maxradius;lattRetrieval();}
			// In the inverse view the unit-cell origin goes one pixel up and left of the click.
			if(choice==3&&uc_bool){uc_coord0.x=point.x-1;uc_coord0.y=point.y-1;} 
			repaint();
		}else if(e.getButton()==MouseEvent.BUTTON2||e.getButton()==MouseEvent.BUTTON3){}		
	}	
	
	public void mousePressed(MouseEvent e){
		// left click ------------------------------------------------------
		if (SwingUtilities.isLeftMouseButton(e)){
		
			
		}
	}

	public void mouseReleased(MouseEvent e){
		// left click ------------------------------------------------------	
		if (SwingUtilities.isLeftMouseButton(e)){
			
		}
					
	}
	
	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
	public void mouseDragged(MouseEvent e){}
	public void mouseMoved(MouseEvent e){}
	public void mouseWheelMoved(MouseWheelEvent e){
		// Any rotation that is not positive, including 0, shrinks the selected size; each event
		// changes it by exactly one regardless of how far the wheel turned.
		int rot=e.getWheelRotation();
		if(mask_selected==1){if(rot>0){low_pass_radius++;}else{low_pass_radius--;}}
		if(mask_selected==2){if(rot>0){high_pass_radius++;}else{high_pass_radius--;}}
		if(mask_selected==4){if(rot>0){rect_width++;}else{rect_width--;}}	
		if(mask_selected==5){if(rot>0){spot_radius++;}else{spot_radius--;}}
		if(mask_selected==6||mask_selected==7){if(rot>0){array_radius++;}else{array_radius--;}}		
		repaint();	
	}	
	public void keyTyped(KeyEvent e){}
	public void keyReleased(KeyEvent e){}
	public void keyPressed(KeyEvent e){	
		// Records the Alt state of the most recent key event.
		if(e.isAltDown()){alt_bool=true;}else{alt_bool=false;}
		int Key=e.getKeyCode();
		// Up and Right grow the size of the selected mask, Down and Left shrink it; other keys
		// only trigger a repaint.
		if(mask_selected==1){
			if(Key==KeyEvent.VK_UP||Key==KeyEvent.VK_RIGHT){low_pass_radius++;}
			if(Key==KeyEvent.VK_DOWN||Key==KeyEvent.VK_LEFT){low_pass_radius--;}}	
		if(mask_selected==2){
			if(Key==KeyEvent.VK_UP||Key==KeyEvent.VK_RIGHT){high_pass_radius++;}
			if(Key==KeyEvent.VK_DOWN||Key==KeyEvent.VK_LEFT){high_pass_radius--;}}
		if(mask_selected==4){
			if(Key==KeyEvent.VK_UP||Key==KeyEvent.VK_RIGHT){rect_width++;}
			if(Key==KeyEvent.VK_DOWN||Key==KeyEvent.VK_LEFT){rect_width--;}}
		if(mask_selected==5){
			if(Key==KeyEvent.VK_UP||Key==KeyEvent.VK_RIGHT){spot_radius++;}
			if(Key==KeyEvent.VK_DOWN||Key==KeyEvent.VK_LEFT){spot_radius--;}}
		if(mask_selected==6||mask_selected==7){
			if(Key==KeyEvent.VK_UP||Key==KeyEvent.VK_RIGHT){array_radius++;}
			if(Key==KeyEvent.VK_DOWN||Key==KeyEvent.VK_LEFT){array_radius--;}}
		repaint();
	}
	
// Set Data
	public void setImage(BufferedImage image)
	{
		this.image=image;
		// Only the width is read, so the image must be at least as tall as wide for setFFT's
		// sample reads to stay inside the raster.
		length=this.image.getWidth();
		data=new int[length][length];				
		cdat=new Complex[length][length];		
		tdat=new Complex[length][length];			
		pixel=new double[length][length];
		mask=new int[length][length];
		
		// The centre matches where display_data puts the zero frequency, length/2 in integer
		// division.
		v0.x=length/2;
		v0.y=length/2;
		high_pass_radius=10;	//int midradius;	mask_selected=2
		resolution_maxradius=length/2;
		resolution_radius=resolution_maxradius;//int radius;	mask_selected=6 or 7	
	}
	
	public void setFFT(int mode){
		if(image!=null){
			// mode 2: pixels outside the circle get random samples from inside it
			double average	=0; 
			int i,j;
			int ix,iy;
			Random objGen = new Random();
		
			int[][] data1 =new int[length][length];
		
			WritableRaster raster=image.getRaster();
			for(i=0;i<length;i++){for(j=0;j<length;j++){
				// Band 0 is read at (x=i, y=j), so data is indexed [x][y].
				data[i][j]=raster.getSample(i,j,0);
				data1[i][j]=data[i][j];
				average=average+data[i][j];
			}}		
			average=average/(length*length);
			
			for(i=0;i<length;i++){
				for(j=0;j<length;j++){
				// Picks a random index u in [0, length²) with x = u mod length and y = u div
				// length, retrying until the point lies inside the circle of radius
				// length*percent/2 around the centre; for length 512 and percent 1 the radius is
				// 256, so about π/4 of draws pass.
				do{ 
					int u=objGen.nextInt(length*length);						
					ix=u%length;
					iy=(u-u%length)/length;							
				}while(!(Math.pow(ix-length/2,2)+Math.pow(iy-length/2,2) < Math.pow(length*percent/2,2))); //再生領域
					// Replacements read data1, the unaltered copy, so a pixel filled earlier never
					// serves as a source; in any mode other than 2 the draws still happen but data
					// is left as read.
					if(mode==2&&(Math.pow(i-length/2,2)+Math.pow(j-length/2,2) > Math.pow(length*percent/2,2))){data[i][j]=data1[ix][iy];}
				}
			}
		

			Complex[][] data2=new Complex[length][length];	
			for(i=0;i<length;i++){
				for(j=0;j<length;j++){				
					data2[j][i]=new Complex(data[j][i],0);
				}
			}				
			// Direction -1 here and +1 in setInvFFT; the result in cdat is still in uncentred
			// order.
			cdat=FFT2d.run(-1,data2);				
			scale1=FFT2d.getScale(cdat);
			
			// The autocorrelation is rebuilt on every call, so switching autocorr_bool afterwards
			// only needs display_data.
			corr=autocorr.process(cdat,scale1);
			scale2=autocorr.scale;
		
		}		
			display_data();	
	}
		
	public void setInvFFT(){
		if(image!=null){	
			Complex[][] cdat1=new Complex[length][length];			
			for(int i=0;i<length;i++){
				for(int j=0;j<length;j++){	
					// Coefficients are kept where the mask is 1 and replaced by zero elsewhere, so
					// setMask must already have run for the current tdat.
					if(mask[i][j]==1){cdat1[i][j]=tdat[i][j];}else{cdat1[i][j]=new Complex(0,0);}	
				}
			}	
			// This overwrites cdat, so the forward spectrum is gone until setFFT runs again;
			// calling display_data after this would centre the inverse result.
			cdat=FFT2d.run(1,cdat1);					
			scale=FFT2d.getScale(cdat);				
			for(int i=0;i<length;i++){
				for(int j=0;j<length;j++){					
					// pixel now holds the scaled real-space amplitude, replacing the spectrum
					// power that view 2 drew.
					pixel[i][j]=cdat[i][j].amp()*scale;	
				}
			}	
		}
	}	

// Data processing	
	public void display_data(){		
		// swap quadrants so that the zero frequency is in the center
		
		for(int i=0;i<length;i++){
			for(int j=0;j<length;j++){
				// Quadrant swap for an even side of 512: cdat[0][0] goes to tdat[256][256] and
				// cdat[300][10] to tdat[44][266]; the source is corr instead when autocorr_bool is
				// set.
				if(i<length/2&&j<length/2){if(!autocorr_bool){tdat[i+length/2][j+length/2]=cdat[i][j];}else{tdat[i+length/2][j+length/2]=corr[i][j];}}
				if(i>=length/2&&j<length/2){if(!autocorr_bool){tdat[i-length/2][j+length/2]=cdat[i][j];}else{tdat[i-length/2][j+length/2]=corr[i][j];}}
				if(i<length/2&&j>=length/2){if(!autocorr_bool){tdat[i+length/2][j-length/2]=cdat[i][j];}else{tdat[i+length/2][j-length/2]=corr[i][j];	}}
				if(i>=length/2&&j>=length/2){if(!autocorr_bool){tdat[i-length/2][j-length/2]=cdat[i][j];}else{tdat[i-length/2][j-length/2]=corr[i][j];	}}
			}
		}
		
		display_pixel();
	
	}
	public void display_pixel(){
		// pixel takes the value of pow() for every centred coefficient, which is what view 2
		// draws.
		for(int i=0;i<length;i++){for(int j=0;j<length;j++){pixel[i][j]=tdat[i][j].pow();}}		
		int i2=0,j2=0;double max=0;double min=100000;
		int i,j;
		for(i=0;i<length;i++){
			for(j=0;j<length;j++){
				if(Math.sqrt(Math.pow(i-length/2,2)+Math.pow(j-length/2,2))>array_radius){
					max=Math.max(max,pixel[i][j]);
					if(max==pixel[i][j]){i2=i;j2=j;}		
				}
				if(Math.sqrt(Math.pow(i-length/2,2)+Math.pow(j-length/2,2))<array_radius){
					min=Math.min(min,pixel[i][j]);;		
				}
				
			}
		}
	}
		
// create image of JPanel	
	private BufferedImage createBufferedImage(double[][] data){
		// data is [x][y], so the local length is the image width and width its height; samples go
		// row-major at x + y*length, rounded, and callers clip them to 255 beforehand.
		int length=data.length;
		int width=data[0].length;
			    
 		BufferedImage cimage=new BufferedImage(length,width,BufferedImage.TYPE_BYTE_GRAY);	
		int[] temp=new int[length*width];
				
		for(int j=0; j<width; j++){
			for(int i=0; i<length; i++) {				
				temp[i+j*length]=(int)Math.round(data[i][j]);
			}
		}		
		
		cimage.getRaster().setSamples(0, 0, length, width, 0, temp);
				
		return cimage;
	}
	private BufferedImage createBufferedImage2(double[][] data){
		int length=data.length;
		int width=data[0].length;
			    
 		BufferedImage cimage=new BufferedImage(length,width,BufferedImage.TYPE_INT_RGB);	
				
		for(int j=0; j<width; j++){
			for(int i=0; i<length; i++) {				
				// Packs the same gray level into red, green and blue: 100 becomes 0x646464.
				cimage.setRGB(i,j,((int)Math.round(data[i][j]))<<16|((int)Math.round(data[i][j]))<<8|(int)Math.round(data[i][j]));
			}
		}		
				
		return cimage;
	}
	private BufferedImage createBufferedImage3(double[][] data){
		int length=data.length;
		int width=data[0].length;
			    
 		BufferedImage cimage=new BufferedImage(this.length,this.length,BufferedImage.TYPE_BYTE_GRAY);	
				
		for(int j=0; j<width; j++){
			for(int i=0; i<length; i++) {				
				cimage.setRGB(i,j,255-(((int)Math.round(data[i][j]))<<16|((int)Math.round(data[i][j]))<<8|(int)Math.round(data[i][j])));
			}
		}	
		
			
		return cimage;


	}
// creat graphics2D	
	public void paintComponent(Graphics g){
		
		Graphics2D g2=(Graphics2D) g;	
		// Asks for quality rendering before the view is painted.
		g2.addRenderingHints(new RenderingHints(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY));
		
		myPaint(g2);
			
		// The ROI outline is drawn after the view so it lies on top; its centre-based rectangle is
		// turned into a top-left corner and scaled by zoom.
		if(roi_bool){
			g2.setColor(Color.yellow);
			float[] dash = { 10};	
			BasicStroke stroke=new BasicStroke(1,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,10,dash,0);
			g2.setStroke(stroke);	
			g2.draw(new Rectangle2D.Double((roi_x-roi_w/2)*zoom_value[zoom],(roi_y-roi_h/2)*zoom_value[zoom],roi_w*zoom_value[zoom],roi_h*zoom_value[zoom]));		}
	}
	
// draw Graphics2D	
	public void myPaint(Graphics2D g){		
		
		if(choice==1){
		    g.setColor(Color.white);;
		    // The white fill covers only the unzoomed length by length square, so zoomed images
		    // can reach past it.
		    g.fillRect(0, 0, length, length);
			g.setColor(Color.black);
			// View 1 draws the source image at its own size, ignoring zoom.
			g.drawImage(image, 0,0, null);
			
		}else if(choice==2){	
		    g.setColor(Color.white);;
		    g.fillRect(0, 0, length, length);
			g.setColor(Color.black);
			
			int j; double max=0;
			double[][] data=new double[length][length];
			for(int i=0;i<length;i++){
				for(j=0;j<length;j++){
					// Applies the display exponent gamma_fft/10 to every pixel before scaling.
					data[i][j]=Math.pow(pixel[i][j],(double) gamma_fft/10);
					// Points within spot_radius of the centre do not count toward the maximum, so
					// the strong central peak does not set the brightness.
					if(Math.sqrt(Math.pow(i-length/2,2)+Math.pow(j-length/2,2))>spot_radius){
						max=Math.max(max,data[i][j]);
					}
				}
			}
			for(int i=0;i<length;i++){
				for(j=0;j<length;j++){
					// Scales the maximum to 255 times the exposure factor and clips: at exposure
					// index 2 (factor 25) anything at or above max/25 saturates.
					data[i][j]=data[i][j]*255.*exposure_value[exposure_fft]/max;		
					if(data[i][j]>255.){data[i][j]=255;}
				}
			}
  
			fft=this.createBufferedImage(data);			    

			// The spectrum is zoomed, then optionally inverted; every overlay below multiplies
			// image coordinates by the same zoom factor.
			fft=resize(fft,zoom_value[zoom]);  
					   
		    if(invert_bool){fft=invert2(fft);}
			g.drawImage(fft, 0, 0, null);	
			
			// Yellow at one-eighth opacity shades the region that setMask keeps.
			g.setColor(new Color(1.f,1.f,0.f,0.125f));
			
			if(resolution_bool&&mask_bool){
				g.draw(new Arc2D.Double((v0.x-resolution_radius)*zoom_value[zoom], (v0.y-resolution_radius)*zoom_value[zoom],resolution_radius*zoom_value[zoom]*2,resolution_radius*zoom_value[zoom]*2,0,360,Arc2D.OPEN));
			}
			
			if((mask_selected==1)&&mask_bool){
				g.fill(new Arc2D.Double((v0.x-low_pass_radius)*zoom_value[zoom], (v0.y-low_pass_radius)*zoom_value[zoom],low_pass_radius*zoom_value[zoom]*2,low_pass_radius*zoom_value[zoom]*2,0,360,Arc2D.OPEN));
			}
			
			if((mask_selected==2)&&mask_bool){
				// High-pass shading is the whole zoomed square minus the inner disk, matching the
				// pass region outside high_pass_radius.
				Area area1=new Area(new Rectangle2D.Double(0,0,length*zoom_value[zoom],length*zoom_value[zoom]));
				Ellipse2D.Double ellipse2=new Ellipse2D.Double((v0.x-high_pass_radius)*zoom_value[zoom],(v0.y-high_pass_radius)*zoom_value[zoom],2*high_pass_radius*zoom_value[zoom],2*high_pass_radius*zoom_value[zoom]);
				area1.subtract(new Area(ellipse2));
				g.fill(area1);	
			}
			
			if((mask_selected==3)&&mask_bool){			
				Area area1=new Area(new Ellipse2D.Double((v0.x-low_pass_radius)*zoom_value[zoom],(v0.y-low_pass_radius)*zoom_value[zoom],2*low_pass_radius*zoom_value[zoom],2*low_pass_radius*zoom_value[zoom]));
				Ellipse2D.Double ellipse2=new Ellipse2D.Double((v0.x-high_pass_radius)*zoom_value[zoom],(v0.y-high_pass_radius)*zoom_value[zoom],2*high_pass_radius*zoom_value[zoom],2*high_pass_radius*zoom_value[zoom]);
				area1.subtract(new Area(ellipse2));
				g.fill(area1);
			}			
			
			if((mask_selected==4)&&mask_bool){
				// The line runs from rect through v0 to the mirror point 2·v0−rect.
				g.draw(new Line2D.Double(rect.x*zoom_value[zoom],rect.y*zoom_value[zoom],(-rect.x+2.0*v0.x)*zoom_value[zoom],(-rect.y+2.0*v0.y)*zoom_value[zoom]));		
				myPoint[] corner=getCorner(rect,v0,rect_width);
				Polygon p=new Polygon();	
				p.addPoint((int) Math.round(corner[0].x*zoom_value[zoom]),(int) Math.round(corner[0].y*zoom_value[zoom]));
				p.addPoint((int) Math.round(corner[1].x*zoom_value[zoom]),(int) Math.round(corner[1].y*zoom_value[zoom]));
				p.addPoint((int) Math.round(corner[2].x*zoom_value[zoom]),(int) Math.round(corner[2].y*zoom_value[zoom]));
				p.addPoint((int) Math.round(corner[3].x*zoom_value[zoom]),(int) Math.round(corner[3].y*zoom_value[zoom]));				
				g.fillPolygon(p);		
						
			}
			
			if((mask_selected==5)&& mask_bool){				
				g.fill(new Ellipse2D.Double((v0.x-spot_radius)*zoom_value[zoom],(v0.y-spot_radius)*zoom_value[zoom],spot_radius*2*zoom_value[zoom],spot_radius*2*zoom_value[zoom]));
				g.fill(new Ellipse2D.Double((spot.x-spot_radius)*zoom_value[zoom],(spot.y-spot_radius)*zoom_value[zoom],spot_radius*2*zoom_value[zoom],spot_radius*2*zoom_value[zoom])); 					
				// The third disk sits at the point reflection of spot through v0, the same three
				// disks setMask uses.
				g.fill(new Ellipse2D.Double((-spot.x+v0.x*2.0-spot_radius)*zoom_value[zoom],(-spot.y+v0.y*2.0-spot_radius)*zoom_value[zoom],spot_radius*2*zoom_value[zoom],spot_radius*2*zoom_value[zoom])); 
			}

			if((mask_selected==6||mask_selected==7)&& mask_bool){
				int xmin,ymin;
				// Index ranges cover the resolution circle: a radius of 256 with |v1|=40 gives h
				// from -7 to 7.
				xmin=(int) Math.ceil(resolution_radius/v1.length());
				ymin=(int) Math.ceil(resolution_radius/v2.length());
				for(int h=-xmin;h<=xmin;h++){
					for(int k=-ymin;k<=ymin;k++){
						// only vector 1: k must be 0; only vector 2: h must be 0
						if(!(vector1_bool&&!vector2_bool&&k!=0)&&!(!vector1_bool&&vector2_bool&&h!=0)){
							// Lattice points farther than resolution_radius from the panel centre
							// are skipped; length/2 equals v0 once setImage has run.
							if(!(spacing2center(v1.x*h+v2.x*k+v0.x,v1.y*h+v2.y*k+v0.y)>resolution_radius)){
								// This break leaves only the k loop, and with neither vector
								// active nothing is drawn.
								if(!vector1_bool&&!vector2_bool){break;}
								g.fill(new Arc2D.Double((v1.x*h+v2.x*k+v0.x-array_radius)*zoom_value[zoom], (v1.y*h+v2.y*k+v0.y-array_radius)*zoom_value[zoom],array_radius*zoom_value[zoom]*2,array_radius*zoom_value[zoom]*2,0,360,Arc2D.OPEN));		
								drawCross(g,(int) Math.round((v1.x*h+v2.x*k+v0.x)*zoom_value[zoom]),(int) Math.round((v1.y*h+v2.y*k+v0.y)*zoom_value[zoom]),5);
							}
						}
					}
				}	
			}
			
			drawCross(g,(int) Math.round(v0.x*zoom_value[zoom]),(int) Math.round(v0.y*zoom_value[zoom]),5);
			
		}else if(choice==3){
		    g.setColor(Color.white);;
		    g.fillRect(0, 0, length, length);
			g.setColor(Color.black);
			double max=0;
			double[][] data=new double[length][length];		
			for(int i=0;i<length;i++){
				for(int j=0;j<length;j++){
					// View 3 takes its maximum over every pixel, with no central exclusion, and
					// its exposure factors run only from 1.0 to 2.0.
					data[i][j]=Math.pow(pixel[i][j],(double) gamma_ifft/10);
					max=Math.max(max,data[i][j]);
				}
			}
			for(int i=0;i<length;i++){
				for(int j=0;j<length;j++){
					data[i][j]=data[i][j]*255.*exposure2_value[exposure_ifft]/max;		
					if(data[i][j]>255.){data[i][j]=255;}

				}
			}
						
			ifft=createBufferedImage(data);		
			ifft=resize(ifft,zoom_value[zoom]);			
			// Pseudo-colour is applied after zooming, to the zoomed gray image.
			if(pseudo_bool){ifft=createPseudoColorImage(ifft,"palette_rainbow.txt");}			
			g.drawImage(ifft, 0,0, null);
			
			if(uc_bool){
				int x,y; 
				Polygon p;	
				x=(int)Math.round(uc_coord0.x*zoom_value[zoom]);		
				y=(int)Math.round(uc_coord0.y*zoom_value[zoom]);
				// Parallelogram corners in the order origin, +b1p, +b1p+b2p, +b2p, in image pixels
				// multiplied by zoom.
				int[] xpoints={(int) x,(int) Math.round((uc_coord0.x+b1xp)*zoom_value[zoom]),(int) Math.round((uc_coord0.x+b1xp+b2xp)*zoom_value[zoom]),(int) Math.round((uc_coord0.x+b2xp)*zoom_value[zoom])};
				int[] ypoints={(int) y,(int) Math.round((uc_coord0.y+b1yp)*zoom_value[zoom]),(int) Math.round((uc_coord0.y+b1yp+b2yp)*zoom_value[zoom]),(int) Math.round((uc_coord0.y+b2yp)*zoom_value[zoom])};
				p=new Polygon(xpoints,ypoints,xpoints.length);
				g.setColor(Color.red);
				g.drawPolygon(p);
				
			}
		}
		
		if(scaleBarBool){
			AttributedString as=new AttributedString(""+barNumber+" 1/nm");		
		    as.addAttribute(TextAttribute.FONT, new Font("TimesRoman",Font.PLAIN,barFontsize));				    		
		    as.addAttribute(TextAttribute.FOREGROUND, barColor);
		    
		    Font f = new Font("TimesRoman",Font.BOLD,barFontsize);  
		    f = f.deriveFont(Collections.singletonMap(TextAttribute.SUPERSCRIPT, TextAttribute.SUPERSCRIPT_SUPER));	    
		    // Superscripts the two characters after the number, the space and the 1 in a label
		    // such as "5 1/nm".
		    as.addAttribute(TextAttribute.FONT,f,(""+barNumber).length(),(""+barNumber).length()+2);
							    
			g.setFont(new Font("TimesRoman",Font.PLAIN,barFontsize));
			String s="";
			s=""+barNumber+" 1/nm";
			// Width measured with the plain font and used to centre the label over the bar.
			int stringLen = g.getFontMetrics().stringWidth(s);

			g.setColor(barColor);
			
			if(barPosition==1) {
			// Left placement: the bar starts 50 pixels right of the ROI's left edge and 50 above
			// its bottom edge, the baseline sits 10 pixels above the bar, and shift moves both.
			g.drawString(as.getIterator(),(float) ((roi_x-roi_w/2)*zoom_value[zoom]+50.0+barLength/2-stringLen/2+shift.x),(float) ((roi_y+roi_h/2)*zoom_value[zoom]-50.0-10.0+shift.y));	
			g.fill(new Rectangle2D.Double((roi_x-roi_w/2)*zoom_value[zoom]+50.0+shift.x,(roi_y+roi_h/2)*zoom_value[zoom]-50.0+shift.y,barLength,barThickness));
			}
			
			else if(barPosition ==2) {
			// Right placement mirrors this, so the bar ends 50 pixels left of the ROI's right
			// edge.
			g.drawString(as.getIterator(),(float) ((roi_x+roi_w/2)*zoom_value[zoom]-50.0-barLength/2-stringLen/2+shift.x),(float) ((roi_y+roi_h/2)*zoom_value[zoom]-50.0-10.0+shift.y));	
			g.fill(new Rectangle2D.Double((roi_x+roi_w/2)*zoom_value[zoom]-50.0-barLength+shift.x,(roi_y+roi_h/2)*zoom_value[zoom]-50.0+shift.y,barLength,barThickness));
			}
			
		}
		
		// The nm bar uses the same layout with a plain string and barLength2.
		if(scaleBarBool2){
			g.setFont(new Font("TimesRoman",Font.PLAIN,barFontsize));
			String s="";
			s=""+barNumber2+" nm";
			int stringLen = g.getFontMetrics().stringWidth(s);

			g.setColor(barColor);
			if(barPosition==1) {
			g.drawString(s,(float) ((roi_x-roi_w/2)*zoom_value[zoom]+50.0+barLength2/2-stringLen/2+shift.x),(float) ((roi_y+roi_h/2)*zoom_value[zoom]-50.0-10.0+shift.y));	
			g.fill(new Rectangle2D.Double((roi_x-roi_w/2)*zoom_value[zoom]+50.0+shift.x,(roi_y+roi_h/2)*zoom_value[zoom]-50.0+shift.y,barLength2,barThickness));
			}
			
			else if(barPosition==2) {
				g.drawString(s,(float) ((roi_x+roi_w/2)*zoom_value[zoom]-50.0-barLength2/2-stringLen/2+shift.x),(float) ((roi_y+roi_h/2)*zoom_value[zoom]-50.0-10.0+shift.y));	
				g.fill(new Rectangle2D.Double((roi_x+roi_w/2)*zoom_value[zoom]-50.0-barLength2+shift.x,(roi_y+roi_h/2)*zoom_value[zoom]-50.0+shift.y,barLength2,barThickness));	
			}
			
		}		
		
	}
	
// draw sub-Graphics2D
	private myPoint[] getCorner(myPoint v1, myPoint v0, double width){	
		// Returns the corners of a band of half-width width around the segment from v1 to its
		// mirror 2·v0−v1; corners 2 and 3 reflect 0 and 1 through v0, so the order 0,1,2,3 traces
		// the rectangle without crossing.
		myPoint[] out=new myPoint[4];
		for(int i=0;i<4;i++){out[i]=new myPoint();}
		
		// A horizontal segment needs vertical offsets, and handling it apart avoids dividing by
		// zero in k.
		if(v1.y==v0.y){
			
			out[0].x=v1.x; out[0].y=v1.y-width;	
			out[1].x=v1.x; out[1].y=v1.y+width;
		  	out[3].x=-v1.x+2.0*v0.x; out[3].y=v1.y-width;
			out[2].x=-v1.x+2.0*v0.x; out[2].y=v1.y+width;	
		}else{
			
			// k is the slope perpendicular to v1−v0, and each end is offset by width along
			// (1,k)/√(1+k²); v0=(256,256), v1=(256,296), width 50 gives (306,296), (206,296),
			// (206,216), (306,216).
			double k=-(v1.x-v0.x)/(v1.y-v0.y);
		  	out[0].x=v1.x+width/Math.sqrt(1+k*k);out[0].y=v1.y+width*k/Math.sqrt(1+k*k);			
		  	out[1].x=v1.x-width/Math.sqrt(1+k*k);out[1].y=v1.y-width*k/Math.sqrt(1+k*k);		  	
		  	out[2].x=-out[0].x+2.0*v0.x;   		out[2].y=-out[0].y+2.0*v0.y;
		  	out[3].x=-out[1].x+2.0*v0.x;   		out[3].y=-out[1].y+2.0*v0.y;
		  	
		}


		return out;		
	}
	
	
	private double distant(int x1,int y1,int x2,int y2){
		double x=0;
		x=Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
		return x;
	}

	private double distant(double x1, double y1, double x2, double y2){
		double x=0;
		x=Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));;
		return x;
	}
	
	/**
	 * Polar to Cartesian with the angle in degrees and the result rounded: r=10 at 60° gives x 5
	 * and y 9.
	 */
	private int x_part(double r,double gamma){
		return (int) Math.round(r*Math.cos(Math.toRadians(gamma)));
	}
	
	private int y_part(double r,double gamma){
		return (int) Math.round(r*Math.sin(Math.toRadians(gamma)));
	}
	
// save the image with size of window
	public void snapshot(String filestring){
	
		// 描画領域のイメージを生成する
		BufferedImage image = 
		new BufferedImage(length, length, BufferedImage.TYPE_INT_RGB);
		// Renders myPaint off-screen on a length by length canvas, so the ROI outline from
		// paintComponent is absent and zoomed content beyond that size is cut off.
		Graphics2D g = image.createGraphics();

		myPaint(g);
		g.dispose();
				
		//save the image as JPEG or PNG
		File outputfile;
		try {
			// The format is chosen by substring; a name with neither extension writes nothing, and
			// write errors are printed, not thrown.
			if(filestring.contains(".jpg")||filestring.contains(".jpeg")){outputfile = new File(filestring);ImageIO.write(image,"JPEG",outputfile);}//ImageIOは画像の入出力をするクラス
			if(filestring.contains(".png")){outputfile = new File(filestring);ImageIO.write(image,"PNG",outputfile);}//ImageIOは画像の入出力をするクラス
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
// inverse the image
	public BufferedImage invert2(BufferedImage source){
		if(source == null){
			return null;
		}
		BufferedImage dest = null;
		// Redraws into 8-bit gray so the 256-entry table applies to a single band.
		BufferedImage sourceBuf = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D sg = sourceBuf.createGraphics();
		sg.drawImage(source, 0, 0, null);
		sg.dispose();
		byte[] invertData = new byte[256];
		for(int i = 0; i<invertData.length; i++){
			// Maps each level i to 255−i, so 0 becomes 255 and 200 becomes 55.
			invertData[i] = (byte)(255-i);
		}
		ByteLookupTable lookupTable = new ByteLookupTable(0, invertData);
		LookupOp lop = new LookupOp(lookupTable, null);
		// With a null destination the filter allocates the result image.
		return lop.filter(sourceBuf, dest);
	}	
	
	public BufferedImage resize(BufferedImage source, double scale_jpanel){
		
		if(source!=null){
			int wd=source.getWidth(); 
			int ht=source.getHeight();
			
			// Target size is rounded: 512 at factor 1.2 gives 614; the result is always 8-bit
			// gray, and a null source returns null.
			int wd2=(int) Math.round(wd*scale_jpanel);
			int ht2=(int) Math.round(ht*scale_jpanel);
			BufferedImage inter = new BufferedImage(wd2, ht2, BufferedImage.TYPE_BYTE_GRAY);
			Graphics2D g2=inter.createGraphics();
			g2.addRenderingHints(new RenderingHints(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY));
			
			g2.drawImage(source, 0,0,wd2,ht2,null);			
			
			return inter;}else{return null;}
	}
	
	/**
	 * Returns list indices ordered by rising distance from v0 without reordering the list; equal
	 * distances keep their order. Points at distances 30, 10, 20 give [1, 2, 0].
	 */
	public int[] bubbleSort(ArrayList<myPoint> v){
		
		int[] position=new int[v.size()];
		for(int i=0;i<v.size();i++){position[i]=i;}

		for(int j=0;j<v.size();j++){
			for (int i=0;i<v.size()-1;i++){
				myPoint m1= v.get(position[i]);
				myPoint m2= v.get(position[i+1]);
				double flag=spacing(v0,m1)-spacing(v0,m2);
				if(flag>0){
					int a=position[i];
					position[i]=position[i+1];
					position[i+1]=a;
				}
			}
		}
		return position;
	}
		
	/**
	 * A point is a peak when nothing up to 5 steps along ±x or ±y is brighter, ties allowed; x and
	 * y must be at least 5 from every edge, and the loop stops once a brighter neighbour appears.
	 */
	public boolean isPeak(int x, int y) {
		boolean out = true;
		for (int i = 1; i <= 5 && out; ++i) {
			if (pixel[x][y] < pixel[x-i][y])
				out &= false;
			if (pixel[x][y]< pixel[x+i][y])
				out &= false;
			if (pixel[x][y] < pixel[x][y-i])
				out &= false;
			if (pixel[x][y] < pixel[x][y+i])
				out &= false;
		}
		return out;
	}
	private int[] getIndex (Point e) {
		// Solves e−v0 = h·v1 + k·v2 by Cramer's rule and rounds: v1=(40,0), v2=(0,40),
		// v0=(256,256), e=(336,216) gives h=2 and k=−1.
		int h = (int) Math.round(((e.x - v0.x) * v2.y - (e.y - v0.y) * v2.x)
				/ (v1.x * v2.y - v1.y * v2.x));
		int k = (int) Math.round(((e.x - v0.x) * v1.y - (e.y - v0.y) * v1.x)
				/ (v2.x * v1.y - v2.y * v1.x));
		return new int[]{h,k};
	}

		
	public void setMask(){
		// The mask is built in mask1 and copied at the end, so mask changes only once complete;
		// coordinates are centred image pixels without zoom, matching tdat.
		int[][] mask1=new int[length][length];
		Polygon p=new Polygon();
		if(mask_selected==4){
			myPoint[] corner=getCorner(rect,v0,rect_width);
			p.addPoint((int) Math.round(corner[0].x),(int) Math.round(corner[0].y));
			p.addPoint((int) Math.round(corner[1].x),(int) Math.round(corner[1].y));
			p.addPoint((int) Math.round(corner[2].x),(int) Math.round(corner[2].y));
			p.addPoint((int) Math.round(corner[3].x),(int) Math.round(corner[3].y));			
		}
		for(int i=0;i<length;i++){for(int j=0;j<length;j++){
			mask1[i][j]=0;
			// Comparisons are strict, so a pixel exactly on a radius is excluded.
			if((mask_selected==1)&&getLength(i-v0.x,j-v0.y)<low_pass_radius){mask1[i][j]=1;}
			if((mask_selected==2)&&getLength(i-v0.x,j-v0.y)>high_pass_radius){mask1[i][j]=1;}
			if((mask_selected==3)&&getLength(i-v0.x,j-v0.y)>high_pass_radius&&getLength(i-v0.x,j-v0.y)<low_pass_radius){mask1[i][j]=1;}
			if(mask_selected==4&&p.contains(i,j)){mask1[i][j]=1;}		
			if(mask_selected==5){
				Ellipse2D.Double ellipse1=new Ellipse2D.Double((v0.x-spot_radius),(v0.y-spot_radius),spot_radius*2,spot_radius*2);
				Ellipse2D.Double ellipse2=new Ellipse2D.Double((spot.x-spot_radius),(spot.y-spot_radius),spot_radius*2,spot_radius*2);
				Ellipse2D.Double ellipse3=new Ellipse2D.Double((-spot.x+v0.x*2.0-spot_radius),(-spot.y+v0.y*2.0-spot_radius),spot_radius*2,spot_radius*2);
				if((ellipse1).contains(i,j)||(ellipse2).contains(i,j)||(ellipse3).contains(i,j)){mask1[i][j]=1;}
			}
			// The lattice mask also stays inside the resolution circle.
			if((mask_selected==6||mask_selected==7)&&getLength(i-v0.x,j-v0.y)<resolution_radius&&isInDisk(i,j)){mask1[i][j]=1;}
		}}	
				
		for(int i=0;i<length;i++){
			for(int j=0;j<length;j++){
				mask[i][j]=mask1[i][j];
			}
		}
	}
	
	public boolean isInDisk(int x,int y){
		boolean out=false;
		int xrange,yrange;		
		// Searches h within ±length/|v1| and k within ±length/|v2|, rounded; 512 over 40 gives 13.
		xrange=(int) Math.round(length/getLength(v1.x,v1.y));
		yrange=(int) Math.round(length/getLength(v2.x,v2.y));
		// Side effect: resets array_maxradius to half the shorter lattice vector.
		array_maxradius = (int) Math.min(getLength(v1.x, v1.y) / 2., getLength(v2.x, v2.y) / 2.);
		
		for(int h=-xrange;h<=xrange;h++){
			for(int k=-yrange;k<=yrange;k++){
				// only vector 1: k must be 0; only vector 2: h must be 0
				if(!(vector1_bool&&!vector2_bool&&k!=0)&&!(!vector1_bool&&vector2_bool&&h!=0)){
					if(!vector1_bool&&!vector2_bool){break;}
					// True when the pixel lies within array_radius, inclusive, of some lattice
					// point v0 + h·v1 + k·v2.
					if(Math.pow(x-(v1.x*h+v2.x*k+v0.x),2)+Math.pow(y-(v1.y*h+v2.y*k+v0.y),2)<=Math.pow(array_radius,2)){
						out=true;
						break;
					}	
				}
			}
		}	
		return out;
	}	
	public void set_spot_radius(){
		double radius=getLength(v2.x-v1.x,v2.y-v1.y);
		// Half the smallest of the distance from v0 to v1, the distance from v0 to v2 and the
		// length of v2−v1, floored.
		spot_radius=(int) Math.floor(Math.min(Math.min(spacing(v0,v1),spacing(v0,v2)),radius)/2);
	}
	private double spacing(myPoint v0, myPoint v1){
		return Math.sqrt((v1.x-v0.x)*(v1.x-v0.x)+(v1.y-v0.y)*(v1.y-v0.y));		
	}	
	/**
	 * Measures from the geometric centre (length/2, length/2), not from v0.
	 */
	private double spacing2center(double x,double y){
		return Math.sqrt((length/2.-x)*(length/2.-x)+(length/2.-y)*(length/2.-y));		
	}
	private double getLength(double x,double y){return Math.sqrt(x*x+y*y);}
	
	private void drawCross(Graphics2D g,int x,int y,int length){
		g.drawLine(x-length, y, x+length, y);
		g.drawLine(x, y-length, x, y+length);
	}
	
	private void drawArrow(Graphics2D g, int x1, int y1, int x2, int y2) {
		  double dx = x2 - x1, dy = y2 - y1;
		  double angle = Math.atan2(dy, dx);
		  int len = (int) Math.sqrt(dx*dx + dy*dy);
		  // Translates to the start and rotates so the arrow runs along +x; with axis 10 and arrow
		  // 6 the head is (len−6,0), (len−10,4), (len,0), (len−10,−4).
		  AffineTransform at = new AffineTransform(g.getTransform());
		  at.concatenate(AffineTransform.getTranslateInstance(x1, y1));
		  at.concatenate(AffineTransform.getRotateInstance(angle));
		  g.setTransform(at);
		  int axis=10;
		  int arrow=6;
		  g.drawLine(0, 0, len, 0);
		  g.fillPolygon(new int[] {len-arrow, len-axis, len, len-axis}, new int[] {0, axis-arrow, 0, -axis+arrow}, 4);
		  
			// Concatenating the inverse rotation, then the inverse translation, returns the
			// transform to its original state, so later drawing is not rotated.
			at.concatenate(AffineTransform.getRotateInstance(-angle));
			at.concatenate(AffineTransform.getTranslateInstance(-x1, -y1));
			g.setTransform(at);

	}
	

// create image of pseudo color
	private BufferedImage createPseudoColorImage(BufferedImage gray, String pseudoCsvName){
		BufferedImage pseudo = null;
		// width, height
		int gw = 0, gh = 0;
 		int  d = 8;
		// The palette is rebuilt and read from the named file on every call.
		fftPalette pal = new fftPalette(d);
		pal.readRGB(pseudoCsvName);
		
		if(gray != null){
			gw = gray.getWidth();
			gh = gray.getHeight();
			pseudo = new BufferedImage(gw, gh,BufferedImage.TYPE_INT_RGB);
		}else return null;
		int r, g, b;
		for(int i=0; i<gw; i++){for(int j=0; j<gh; j++){
			Color c = new Color(gray.getRGB(i, j));
			int h = c.getRed();
			int l = c.getGreen();
			int s = c.getBlue();
			r = pal.r[h];
			g = pal.g[l];
			b= pal.b[s];
			// Negative table entries are shifted up by 256, so −1 becomes 255.
			if(r<0) r += 256;
			if(g<0) g += 256;
			if(b<0) b += 256;
			pseudo.setRGB(i, j, new Color(r,g,b).getRGB());
		}}
		return pseudo;		
	}
		
// lattice structure
	public void lattRetrieval(){		
		// With v1=(40,0) and v2=(0,40), |v2−v1|=56.57 and the cosine is 0, so r_gamma is 90°.
		a1x=v1.x;a1y=v1.y;
		a2x=v2.x;a2y=v2.y;
		ra_vec=getLength(v1.x,v1.y);
		rb_vec=getLength(v2.x,v2.y);
		double r_ab_vec=getLength(v2.x-v1.x,v2.y-v1.y);
		r_gamma=getAngle(ra_vec,rb_vec,r_ab_vec);

		latt_direct();
		
		
	}
	
	public double getAngle(double a, double b, double c){
		// Law of cosines, in degrees; a or b equal to zero gives NaN.
		return	Math.toDegrees(Math.acos((a*a+b*b-c*c)/(2*a*b)));
	}
			
	public void latt_direct(){
		// One FFT pixel spans pixelpernm/length per nm: 40 pixels at 37.5 over 512 is 2.93 1/nm;
		// this rescales in place, so it must run right after the copy in lattRetrieval.
		a1x=a1x*pixelpernm/this.length;
		a1y=a1y*pixelpernm/this.length;
		a2x=a2x*pixelpernm/this.length;
		a2y=a2y*pixelpernm/this.length;
		
		// Inverts the 2×2 basis so that b1·a1 = 1 and b1·a2 = 0; a1=(2.93,0), a2=(0,2.93) gives
		// b1=(0.341,0) nm.
		double deno=a1x*a2y-a1y*a2x;		
		b1x=a2y/deno;b1y=-a2x/deno;		
		b2x=-a1y/deno;b2y=a1x/deno;		
		a_vec=getLength(b1x,b1y);
		b_vec=getLength(b2x,b2y);
		double ab_vec=getLength(b2x-b1x,b2y-b1y);		
		gamma=getAngle(a_vec,b_vec,ab_vec);
		// Back to image pixels: 0.341 × 37.5 = 12.8, which is 512/40.
		b1xp=b1x*pixelpernm;
		b1yp=b1y*pixelpernm;		
		b2xp=b2x*pixelpernm;
		b2yp=b2y*pixelpernm;
	}
	
	public void reflsRetrieval(){
		int xmin,ymin,i3=0,j3=0;
		refls.clear();
		// Ranges cover the resolution circle, rounded up, using v1 and v2 lengths in FFT pixels.
		xmin=(int) Math.ceil(resolution_radius/v1.length());
		ymin=(int) Math.ceil(resolution_radius/v2.length());
		for(int h=-xmin;h<=xmin;h++){for(int k=-ymin;k<=ymin;k++){
			double h2=h;double k2=k;
			double x=v0.x+h2*v1.x+k2*v2.x;
			double y=v0.y+h2*v1.y+k2*v2.y;
			
			// R is |h·v1 + k·v2| from ra_vec, rb_vec and r_gamma, so lattRetrieval must run first;
			// reflections with R up to resolution_radius inclusive are kept.
			if(!(Math.sqrt(Math.pow(h*ra_vec,2)+Math.pow(k*rb_vec,2)+2*(h*ra_vec)*(k*rb_vec)*Math.cos(Math.toRadians(r_gamma)))>resolution_radius)){				
				refls.add(new fftData(h,k,x,y));		
			}			
		}}
		
		for(int i=0;i<refls.size();i++){
			fftData refl=refls.get(i);
			double background=0;
			int out=0,in=0;
			for(int ii=-array_radius+1;ii<array_radius;ii++){for(int j=-array_radius+1;j<array_radius;j++){
				double x=ii+refl.xpos;
				double y=j+refl.ypos;
				double z=getLength(ii,j);
				// Sums amplitudes over the disk of radius array_radius around the spot, skipping
				// offsets that round outside the image.
				if(z<array_radius&&Math.round(x)>=0&&Math.round(x)<length&&Math.round(y)>=0&&Math.round(y)<length){
					i3=(int) Math.round(x);
					j3=(int) Math.round(y);
					refl.amplitude=refl.amplitude+tdat[i3][j3].amp();
					out++;
					// the outermost ring gives the background
					if(z>array_radius-1){
						background=background+tdat[i3][j3].amp();
						in++;
					}
				}
				// Phase is read at the spot's centre pixel.
				if(ii==0&&j==0){
					refl.phase=tdat[i3][j3].phs();
				}
			}}
			// The mean ring amplitude times the disk pixel count is subtracted: with array_radius
			// 2 the disk has 9 pixels, the 4 corners form the ring, so background is 9/4 of the
			// ring sum.
			background=(out*background/in);
			refl.amplitude=refl.amplitude-background;
			// Negative amplitudes after background removal are clamped to 0.
			if(refl.amplitude<0){refl.amplitude=0;}

		}
		this.normalizedReflsList(refls);
	}
	
	public void normalizedReflsList(ArrayList<fftData> refls){
		// normalization
		double amp_max = 0.;
		for(int i=0;i<refls.size();i++){
			// find maximum of the peak
			amp_max = Math.max(amp_max,refls.get(i).amplitude);
		}
		// scale to a maximum of 100
		for(int i=0;i<refls.size();i++){
			fftData refl=refls.get(i);
			// The strongest reflection becomes 100: amplitudes 50 and 200 become 25 and 100.
			refl.amplitude=100*refl.amplitude/amp_max;
		}
	}

	
	public void saveFFTList(File file){
		Calendar now = Calendar.getInstance();
		// Locale.ROOT keeps a dot as the decimal separator whatever the system locale.
		DecimalFormat d0 = new DecimalFormat("###.#", DecimalFormatSymbols.getInstance(Locale.ROOT));		
		DecimalFormat d1 = new DecimalFormat("##.###", DecimalFormatSymbols.getInstance(Locale.ROOT));
		//lattice parameter retrieval
		this.lattRetrieval();			
		// An existing reflection list is reused as is; it is rebuilt only when empty.
		if(refls.size()==0){reflsRetrieval();}
		
		try{		
			PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
			//title
			pw.println("[titl]"+'\t' + file.getName()+".tif");
			// Writes a, b in nm and |gamma| in degrees, tab-separated.
			pw.println("[latt]"+'\t' + d1.format(a_vec)+'\t' + d1.format(b_vec)+'\t' + d0.format((Math.abs(gamma))));			
			pw.println("[refs]"+'\t' + refls.size());
			for(int i=0;i<refls.size();++i){fftData refl=refls.get(i);pw.println(""+refl.h2+'\t' + refl.k2+'\t' +d0.format(refl.amplitude));}
			pw.println("[note]"+'\t' + now.getTime().toString());
			
			// Column labels are written after the data, following the note line.
			pw.println("a"+'\t' + " b"+'\t' + " gamma");
			pw.println("h"+'\t' + " k"+'\t' + " amplitude"+'\t' + " phase");
			pw.close();
		}catch(IOException e2){System.err.println("saveReflsList"+e2);}
	}
	
	public void set_diff_data(){
		int xmin,ymin;
		double R;
		double re=0,im=0;
		// Uses rounding rather than the ceiling used elsewhere, and relies on ra_vec, rb_vec and
		// r_gamma from lattRetrieval.
		xmin=(int) Math.round(resolution_radius/v1.length());
		ymin=(int) Math.round(resolution_radius/v2.length());	
		dfDataList.clear();
		for(int h=-xmin;h<=xmin;h++){
			for(int k=-ymin;k<=ymin;k++){
				R=Math.sqrt(Math.pow(h*ra_vec,2)+Math.pow(k*rb_vec,2)+2*(h*ra_vec)*(k*rb_vec)*Math.cos(Math.toRadians(r_gamma)));
				re=0;im=0;			
				if(!(R>=resolution_radius)){
					for(int i=0;i<ucDataList.size();++i){
						ucData  uc=ucDataList.get(i);
						// Sums intensity × exp(−2πi(hx+ky)) over the sampled cell, with x and y as
						// fractional coordinates.
						re=re+uc.inten*Math.cos(2*Math.PI*(h*(uc.x)+k*(uc.y))*(-1));
						im=im+uc.inten*Math.sin(2*Math.PI*(h*(uc.x)+k*(uc.y))*(-1));
					}
					dfDataList.add(new fftData(h,k,re,im,1));	
				}
			}
		}
		
		// Normalises to 100 like the measured list.
		normalizedReflsList(dfDataList);
	
	}
	
// unit cell process
	public void set_uc_data(){
		ucDataList.clear();		
		// Corners come from the origin plus rounded pixel edge vectors.
		uc_coord1.x=uc_coord0.x+Math.round(b1xp);
		uc_coord1.y=uc_coord0.y+Math.round(b1yp);
		uc_coord2.x=uc_coord0.x+Math.round(b1xp+b2xp);
		uc_coord2.y=uc_coord0.y+Math.round(b1yp+b2yp);
		uc_coord3.x=uc_coord0.x+Math.round(b2xp);
		uc_coord3.y=uc_coord0.y+Math.round(b2yp);
		Polygon p=new Polygon();
		// Flooring the origin and rounding up the other corners widens the polygon slightly, and
		// the fractional range test below trims the extras.
		p.addPoint((int) Math.floor(uc_coord0.x),(int) Math.floor(uc_coord0.y));
		p.addPoint((int) Math.ceil(uc_coord1.x),(int) Math.ceil(uc_coord1.y));
		p.addPoint((int) Math.ceil(uc_coord2.x),(int) Math.ceil(uc_coord2.y));
		p.addPoint((int) Math.ceil(uc_coord3.x),(int) Math.ceil(uc_coord3.y));	

		for(int i=0;i<this.length;i++){for(int j=0;j<this.length;j++){
			if((p).contains(i,j)){		
				// Intensities come from pixel, which holds inverse amplitude only after setInvFFT.
				myPoint uc_coord=uc_coordinate((double)i,(double)j);
				// Only points with both fractional coordinates in [0,1) enter the list.
				if(((double)uc_coord.x)>=0&&((double)uc_coord.x)<1&&((double)uc_coord.y)>=0&&((double)uc_coord.y)<1){
					ucDataList.add(new ucData(uc_coord.x,uc_coord.y,(double) pixel[i][j]));
				}
			}
		}}
	}
		
	/**
	 * Gives the fractional coordinates (a,b) of (x,y) in the cell. With corners 0=(20,20),
	 * 1=(32.8,20), 3=(20,32.8), the point (26.4,29.6) returns (0.5,0.75).
	 */
	private myPoint uc_coordinate(double x,double y){
		double a,b;
		double a1,a2;
		double b1,b2;
		a=1.;b=1.;
		if(uc_coord1.x!=uc_coord0.x){
			a2=x;
			b2=y;
			double k=(uc_coord1.y-uc_coord0.y)/(uc_coord1.x-uc_coord0.x);
			// Finds the multiple of edge 0→3 that, taken from the point, lands on the line through
			// edge 0→1; the next test overrides it when both apply, and it stays 1 when corners 1
			// and 0 coincide.
			a=(k*(a2-uc_coord0.x)-(b2-uc_coord0.y))/(k*(uc_coord3.x-uc_coord0.x)-(uc_coord3.y-uc_coord0.y));
		}
		if(uc_coord1.y!=uc_coord0.y){
			b2=x;
			a2=y;
			double k=(uc_coord1.x-uc_coord0.x)/(uc_coord1.y-uc_coord0.y);
			a=(k*(a2-uc_coord0.y)-(b2-uc_coord0.x))/(k*(uc_coord3.y-uc_coord0.y)-(uc_coord3.x-uc_coord0.x));
		}
		// Subtracting that multiple projects the point onto edge 0→1 along edge 0→3.
		a1=x-(uc_coord3.x-uc_coord0.x)*a;
		b1=y-(uc_coord3.y-uc_coord0.y)*a;

		a=1.;b=1.;
		if(uc_coord3.x!=uc_coord0.x){
			a2=x;
			b2=y;
			double k=(uc_coord3.y-uc_coord0.y)/(uc_coord3.x-uc_coord0.x);
			b=(k*(a2-uc_coord0.x)-(b2-uc_coord0.y))/(k*(uc_coord1.x-uc_coord0.x)-(uc_coord1.y-uc_coord0.y));
		}
		if(uc_coord3.y!=uc_coord0.y){
			b2=x;
			a2=y;
			double k=(uc_coord3.x-uc_coord0.x)/(uc_coord3.y-uc_coord0.y);
			b=(k*(a2-uc_coord0.y)-(b2-uc_coord0.x))/(k*(uc_coord1.y-uc_coord0.y)-(uc_coord1.x-uc_coord0.x));
		}
		
		a2=x-(uc_coord1.x-uc_coord0.x)*b;
		b2=y-(uc_coord1.y-uc_coord0.y)*b;

		// Each coordinate is the projected distance from the origin over the edge length, an
		// unsigned ratio.
		a=distant(uc_coord0.x,uc_coord0.y,a1,b1)/distant(uc_coord0.x,uc_coord0.y,uc_coord1.x,uc_coord1.y);
		b=distant(uc_coord0.x,uc_coord0.y,a2,b2)/distant(uc_coord0.x,uc_coord0.y,uc_coord3.x,uc_coord3.y);
		return new myPoint(a,b);
	}
	
	
	public void saveBinaryData(File file){
	}
	
	public void saveAsJPEG(String filestring){
		File file=new File(filestring);
		// Writes only the ROI crop returned by myCreateImage.
		RenderedImage rendered=myCreateImage();	
		try {
			ImageIO.write(rendered, "jpg", file);
		} catch (IOException e3) {
			e3.printStackTrace();
		}
		
	}
	
	
	public void saveAsGIF(String filestring){
		File file=new File(filestring);
		RenderedImage rendered=myCreateImage();	
		try {
			ImageIO.write(rendered, "gif", file);
		} catch (IOException e3) {
			e3.printStackTrace();
		}		
	}
	
// Save the image to a .tiff file.
	public void saveAsTIFF(String filestring){
		File file=new File(filestring);	
		RenderedImage rendered=myCreateImage();
			
		try{
			OutputStream os = new FileOutputStream(file);
		
			TIFFEncodeParam param = new TIFFEncodeParam();
			
			// The two extra tags carry the ppi resolution as the rational ppi/1.
			TIFFField[] extras = new TIFFField[2];			
			
			 // TIFF RATIONAL entry with numerator = ppi and denominator = 1,
		    // held in an array of long.
		    long[][] ppiFraction = new long[2][2];		
		    ppiFraction[0][0] = ppi;
		    ppiFraction[0][1] = 1;
		    ppiFraction[1][0] = 0;	//unused
		    ppiFraction[1][1] = 0;	//unused
			
			extras[0] = new TIFFField(282, //X resolution
								  TIFFField.TIFF_RATIONAL, 
								  1, 
								  ppiFraction);	
			
			extras[1] = new TIFFField(283, //Y resolution
								  TIFFField.TIFF_RATIONAL, 
								  1, 
								  ppiFraction);

			param.setExtraFields(extras);
						
			// Encoding uses the JAI codec, and only an IOException opens the help dialog.
			ImageEncoder encoder = ImageCodec.createImageEncoder("TIFF", os, param);			
			encoder.encode(rendered);
			
			// The stream is closed only after a successful encode.
			os.close();
			}catch(java.io.IOException e)
			{
				this.jaiInfoDialog();
			}	
	}
	
	 protected void jaiInfoDialog()
	    {
			// Shows a modal message about the JAI codec jars and then repaints the panel.
			JOptionPane.showMessageDialog(null,	
			"<html><center>"+"<font size = 4>"+ "Java Advanced Imaging (e.g. jai1.1.3) is required for handling TIFF image."+
			"<br>"+"Copy jai_codec.jar and jai_core.jar to (your jre)\\lib\\ext\\"+
			"</font>"+"</center><br><p>"
					, "JAI and TIFF image", JOptionPane.INFORMATION_MESSAGE);
				
			repaint();
	    }
	 
	 public RenderedImage myCreateImage(){
			// Renders onto a canvas the size of the panel.
			BufferedImage image = new BufferedImage(this.getWidth(), this.getHeight(),BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			this.myPaint(g);
			g.dispose();
			// Crops to the ROI scaled by zoom; getSubimage requires that rectangle to have
			// positive size and lie inside the canvas.
			return image.getSubimage((int) Math.round((roi_x-roi_w/2)*zoom_value[zoom]), (int) Math.round((roi_y-roi_h/2)*zoom_value[zoom]), (int) Math.round(roi_w*zoom_value[zoom]), (int) Math.round(roi_h*zoom_value[zoom]));
	 
	 }

	 public static void main(String[] args){
 		fftDisplayPanel display=null;	
 		// Builds a panel, which loads its cursor image, and shows nothing.
 		display=new fftDisplayPanel();
 	}	 
 }
