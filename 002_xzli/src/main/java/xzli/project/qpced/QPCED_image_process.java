/*
 * Turns an input picture into an 8-bit grayscale source and builds a display image from a copy of
 * it by resizing, translating and rotating on a square canvas of side length. load converts and
 * stores the source, and setImageData1st makes the first display copy; in demo mode it may swap
 * the source for a black canvas. makeOperation reads the pending cur* values and the mouse and key
 * offsets, applies resize, shift and rotate in that order, and stores the result in displayImage.
 * It then copies the cur values into the pre fields, so the next call is relative to this one,
 * while setDisplayImage replaces the source and resets that state.
 */
package xzli.project.qpced;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ByteLookupTable;
import java.awt.image.LookupOp;
import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import xzli.jecp.myPoint;

public class QPCED_image_process {
// this class has load and image transform (shift, resize, rotate) functions for QPCED
	private static final long serialVersionUID = 3232010L;
	/**
	 * Grayscale source; every transform starts from a copy of it, so makeOperation never alters
	 * it.
	 */
	public BufferedImage loadImage; 
	public BufferedImage displayImage;
	/**
	 * Side of the square canvas; shift output size and the rotation center both come from it.
	 */
	protected int length; 
	
	/**
	 * Translation of the resized image's top-left in canvas pixels; prePoint is the value from the
	 * last makeOperation.
	 */
	public myPoint prePoint;
	public myPoint curPoint;
	public double preResize;
	public double curResize;
	public double preRotate;
	public double curRotate;
	
	/**
	 * When shift_bool is set, makeOperation moves the image so this point lands on the canvas
	 * center.
	 */
	double mouse_x; 
	double mouse_y; 
	boolean shift_bool; 
	/**
	 * Keyboard step in screen axes, used when key_bool is set; makeOperation rotates it back into
	 * unrotated axes.
	 */
	double key_x; 
	double key_y; 
	boolean key_bool; 
	
	protected transient BufferedImage resizeImage;
	/**
	 * Picks the gray type in toGrayImage; 32 is handled as 16 and lowered to 16 on first use.
	 */
	int image_bits = 8; 
	
	int imageW, imageH;		
	AffineTransform atx;	
	AffineTransform atxI; 	

	AffineTransformOp atxOp;	
	AffineTransformOp atxOpI; 
	
	boolean ring_bool = false;
	
	boolean isDemo = true; 
	
	public QPCED_image_process (int length){
		this.length = length;
		loadImage = null; 
		displayImage = null;
		prePoint = new myPoint(0,0);
		curPoint = new myPoint(0,0);
		preResize = 1.0;
		curResize = 1.0;
		preRotate = 0;
		curRotate = 0;
		
		shift_bool = false;
		key_bool = false;
		key_x = 0;
		key_y = 0;
		
		resizeImage = null;	

		
	}
	
	public int getLength (){
		return length;
	}
	
	public void load(BufferedImage image) {
		
		// A null input skips conversion, and toGrayImage returns null for an unsupported bit
		// depth; both end in the warning.
		this.loadImage = (image == null) ? null : toGrayImage(image);
		if (this.loadImage == null){
			this.Image_modes_warning();
		} else { 
			// With the mouse at the center, length/2.0 - mouse_x is 0, so a shift before any mouse
			// move adds no offset.
			mouse_x = length/2.0;
			mouse_y = length/2.0;
		}
	}
	
	private void Image_modes_warning(){
		JFrame qpced_frame = new JFrame(); 
		qpced_frame.setIconImage(new ImageIcon(QPCED_image_process.class.getResource("qpced.png")).getImage());
		JOptionPane.showMessageDialog(qpced_frame, 
				"The allowed image modes are grayscale 8 bits, 16 bits (32 bits);\n"
				+"indexed color 8 bits; RGB (RGBA) 8 bits, 16 bits (32 bits)", "Image Modes", JOptionPane.WARNING_MESSAGE);
		
	}
	
	/**
	 * Any string other than "demo" turns demo mode off; a null argument throws
	 * NullPointerException.
	 */
	public void setOperationMode(String operation_mode){
		if (operation_mode.equals("demo"))
			isDemo = true; 
		else 
			isDemo = false; 
	}
	
	/**
	 * Needs loadImage to be set, since copy reads its size; band 0 samples are read into
	 * sample[x][y].
	 */
	public void setImageData1st() {
		int maxGray = 0; 
		int qpced_image_log_parameter = 255; 
		displayImage = this.copy(loadImage);
		int width=displayImage.getWidth();
		int height=displayImage.getHeight();
		int sample[][]=new int [width][height];
		Raster r=displayImage.getRaster();
		for (int i=0;i<width;i++) {
			for (int j=0;j<height;j++) {
				sample[i][j]= r.getSample(i,j,0);
				if (sample[i][j]>maxGray)
					maxGray = sample[i][j];
			}
		}	
		// Short-circuit || means the two fixed-position samples are only read once the size checks
		// pass, so the indexes stay in bounds.
		if (isDemo && (width < 336 || height < 268 || sample[315][247] != 89 || sample[335][267] != 118)){ // demo version
			JFrame qpced_frame = new JFrame(); 
			qpced_frame.setIconImage(new ImageIcon(QPCED_GUI.class.getResource("qpced.png")).getImage());
			JOptionPane.showMessageDialog(qpced_frame, 
					"Please contact Sample Vendor (computer software)\n"
					+"Email: licensing@vendor.example for a license.\n\n"+

					"demo_qpced.tif is availabel in the experiments\n"
					+"folder for evaluation,");
			// The source becomes a black length-by-length canvas, so later operations run on a
			// blank image.
			loadImage = new BufferedImage(length, length, BufferedImage.TYPE_BYTE_GRAY);
			
			Graphics2D g2d = loadImage.createGraphics();
			g2d.setPaint(Color.BLACK);
			g2d.fillRect(0, 0, length, length); // use black here
			
			displayImage = this.copy(loadImage);		
		}
	}
	
	/** make a gray image from bufferedImage
	 * @param  BufferedImage image
	 * @return  BufferedImage image
	 **/
	public BufferedImage toGrayImage(BufferedImage image) {	
		BufferedImage gray = null;
		// Drawing into a gray image lets Java2D do the color-to-gray conversion.
		if (image_bits == 8){
			gray = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
		} else if (image_bits==16||image_bits==32) {
			gray = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_USHORT_GRAY);
			if (image_bits==32) image_bits=16;

		} else return null;
		Graphics2D g2d = gray.createGraphics();
		g2d.drawImage(image, 0, 0, null);
		g2d.dispose();
		return gray;
	}

	
	/**
	 * Maps each 8-bit gray level v to 255 - v, e.g. 30 becomes 225; drawing into a byte gray image
	 * first keeps every value inside the 256-entry table, and a null dest lets LookupOp create the
	 * output.
	 */
	public BufferedImage invert(BufferedImage bi) {
		if (bi == null)
			return null;

		BufferedImage dest = null;

		BufferedImage gray = new BufferedImage(bi.getWidth(), bi.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D g2d = gray.createGraphics();
		g2d.drawImage(bi, 0, 0, null);

		byte[] lut = new byte[256];
		for (int i = 0; i < 256; i++) {
			lut[i] = (byte) (255 - i);
		}
		ByteLookupTable blut = new ByteLookupTable(0, lut);
		LookupOp lop = new LookupOp(blut, null);
		return lop.filter(gray, dest);
	}
	
	public BufferedImage shift(BufferedImage B, double tx, double ty) {
		
		if (B != null) {
			
			// Output is always length by length whatever B's size; parts moved outside the canvas
			// are clipped.
			BufferedImage DestB = new BufferedImage(length, length, BufferedImage.TYPE_BYTE_GRAY);			

			// tx and ty are absolute offsets, not increments; makeOperation passes the accumulated
			// curPoint.
			AffineTransform atx = AffineTransform.getTranslateInstance(tx, ty);

			AffineTransformOp atxOp = new AffineTransformOp(atx, AffineTransformOp.TYPE_BICUBIC);
				
			Graphics2D g2d = DestB.createGraphics();
			
			g2d.addRenderingHints(new RenderingHints(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY));
			
			g2d.setColor(Color.BLACK);
			g2d.fillRect(0, 0, length, length);
			g2d.drawImage(atxOp.filter(B, DestB), 0, 0, null);
			
			return DestB;
		} else {
			return null;
		}
	}
	
	public BufferedImage resize(BufferedImage B, double zoom) {
		
		if (B != null) {

			// For example 400 pixels at zoom 1.25 gives 500; a zoom that rounds a side to 0 makes
			// the BufferedImage constructor throw IllegalArgumentException.
			int zoomW=(int)Math.round(B.getWidth()*zoom);
			int zoomH=(int)Math.round(B.getHeight()*zoom);
			
			BufferedImage temp = new BufferedImage(zoomW, zoomH, BufferedImage.TYPE_BYTE_GRAY);			

			Graphics2D g2d = temp.createGraphics();
			
			g2d.addRenderingHints(new RenderingHints(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY));
			
			g2d.setColor(Color.BLACK);
			g2d.fillRect(0, 0, length, length);
			
			// Scaling is done by drawing into the zoomW by zoomH target rectangle.
			g2d.drawImage(B, 0, 0, zoomW, zoomH, null);
			
			g2d.dispose();
			
			return temp;
			
		} else {

			return null;
			
		}
	}
	
	public BufferedImage rotate(BufferedImage B, double theta) {
		
		if (B != null) {
			
			int w = B.getWidth();
			int h = B.getHeight();

			// Output keeps the input's size.
			BufferedImage output = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
			
			int x=0,y=0;

			// Rotates about the canvas center, not the image center; with y pointing down a
			// positive theta in degrees turns the picture clockwise on screen, and for length 501
			// the center is (250.5, 250.5).
			AffineTransform atx = AffineTransform.getRotateInstance(Math.toRadians(theta), length/2.0, length/2.0);
			AffineTransformOp atxOp = new AffineTransformOp(atx, AffineTransformOp.TYPE_BICUBIC);
			
			Graphics2D g2d = output.createGraphics();
			
			g2d.addRenderingHints(new RenderingHints(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY));
			
			g2d.setColor(Color.BLACK);
			g2d.fillRect(0, 0, length, length);//black.
			
			g2d.drawImage(atxOp.filter(B, output), x, y, null);
			return output;

		} else {

			return null;

		}
	}

	public BufferedImage getBufferedImage(){
		return loadImage;
	}

	public void makeOperation() {

		BufferedImage tempBufferedImage = null, shiftBI = null, rotateBI = null;

		if (loadImage != null)
			tempBufferedImage = this.copy(loadImage);
		
		// Resizes from the unscaled source with the absolute curResize, so repeated zooms do not
		// compound.
		shiftBI = resize(tempBufferedImage, curResize);
		
		// Keeps the canvas center fixed while scaling: with length 500, prePoint.x 50 and the
		// ratio 2/1, x becomes 2*(50-250)+250 = -150.
		curPoint.x = curResize/preResize * (prePoint.x - length/2.0) + length/2.0;
		curPoint.y = curResize/preResize * (prePoint.y - length/2.0) + length/2.0;
		
		// Vector from mouse to center, rotated by -preRotate into unrotated axes and scaled by the
		// zoom ratio; it replaces the value set just above.
		if (shift_bool){
			double tempMouseAng = -Math.toRadians(preRotate);
			double tempMouseXI = (length/2.0 - mouse_x)*Math.cos(tempMouseAng) - (length/2.0 - mouse_y)*Math.sin(tempMouseAng);
			double tempMouseYI = (length/2.0 - mouse_x)*Math.sin(tempMouseAng) + (length/2.0 - mouse_y)*Math.cos(tempMouseAng);
			curPoint.x = prePoint.x + tempMouseXI*(curResize/preResize);
			curPoint.y = prePoint.y + tempMouseYI*(curResize/preResize);
		}
		// Key steps are rotated the same way but not scaled; if both flags are set the key result
		// wins, since it runs last.
		if (key_bool){
			double tempAngleKey = -Math.toRadians(preRotate);		
			double tempKeyXI = key_x*Math.cos(tempAngleKey) - key_y*Math.sin(tempAngleKey);
			double tempKeyYI = key_x*Math.sin(tempAngleKey) + key_y*Math.cos(tempAngleKey);
			curPoint.x = prePoint.x + tempKeyXI;
			curPoint.y = prePoint.y + tempKeyYI;
		}
		shiftBI = shift(shiftBI, curPoint.x, curPoint.y);
		
		rotateBI = rotate(shiftBI, curRotate);
		
		// Stored so the next call's ratio and offsets are relative to this one; a second call with
		// unchanged cur values uses ratio 1.
		prePoint.x = curPoint.x;
		prePoint.y = curPoint.y;
		preResize = curResize;
		preRotate = curRotate;
		
		displayImage = rotateBI;
		
	}
	
	/**
	 * Always copies into 8-bit gray, so 16-bit sample values are reduced.
	 */
	public BufferedImage copy(BufferedImage originalImages) {
		BufferedImage ComplexedImage = new BufferedImage(originalImages.getWidth(), originalImages.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D g2d = ComplexedImage.createGraphics();
		g2d.drawImage(originalImages, 0, 0, null);
		return ComplexedImage;
	}
	
	/**
	 * Z is indexed [x][y] and must have at least one column, or Z[0] throws; the transform state
	 * is reset so the new source starts untransformed.
	 */
	public void setDisplayImage(int Z[][]){
		int iW=Z.length;	// the frame as shown, with its shift, resize and rotation
		int iH=Z[0].length;
		loadImage = new BufferedImage(iW, iH, BufferedImage.TYPE_BYTE_GRAY);
		prePoint = new myPoint(0,0); preResize = curResize = 1.0; preRotate = curRotate = 0;
		int sample_int[]= new int [iW*iH];
		for (int i=0;i<iW;i++) {	
			for (int j=0;j<iH;j++) {
				// Row-major order for setPixels: with iW 3, pixel (1,2) goes to index 1 + 2*3 = 7.
				sample_int[i+j*iW]=Z[i][j];
			}
		}
		loadImage.getRaster().setPixels(0, 0, iW, iH, sample_int);
		displayImage = copy(loadImage);	

	}


	
	public static void main(String args[]) {
		
		BufferedImage image = null;
		try {
			// A read failure is ignored, leaving image null, so load shows the mode warning.
			image = ImageIO.read(new File("al100cm.jpg"));
		} catch (IOException ie) {
		}
		
		QPCED_image_process qpced_image_process = new QPCED_image_process(501); 
		qpced_image_process.load(image); 
		
		QPCED_image_data qpced_image_data = new QPCED_image_data(); 
		try {
			qpced_image_data.saveImageFile(1, qpced_image_process.displayImage, "sit501b.tif");
		} catch (IOException e){
			System.out.println(e);
		}
	}
	
	
}
