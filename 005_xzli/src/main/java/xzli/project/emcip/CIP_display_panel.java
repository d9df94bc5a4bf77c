/*
 * Displays one of two images in a Swing panel and draws a parallelogram outline over it, with
 * sides a_scaled and b_scaled and angle angle between them. The field choice selects the structure
 * image or the origin image, and colorBool selects the grey or colour copy. paintComponent clears
 * the panel, calls myPaint for the image, then draws the outline. snapshot, myCreateImage and
 * every save method reuse myPaint, so exported files hold the image without the outline. doSave
 * asks for a file name, then picks a writer on a new thread from the chosen filter's description.
 */
package xzli.project.emcip;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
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
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

public class CIP_display_panel  extends JPanel {
	private static URL getResource(String src){
		return CIP_display_panel.class.getResource(src);
	}
	/**
	 * Side length of the square snapshot canvas; paintComponent clears a square four times this
	 * size.
	 */
	int length=480;
	public BufferedImage struct_img;
	public BufferedImage origin_img;
	
	public BufferedImage struct_img_color;
	public BufferedImage origin_img_color;
	
	
	/**
	 * Parallelogram side lengths in pixels; angle is in radians and feeds Math.cos and Math.sin.
	 */
	int a_scaled;
	int b_scaled;
	double angle;
	
	/**
	 * In choice 1, x0 and y0 minus shift_x and shift_y give the first outline corner; min_x and
	 * min_y anchor the second outline drawn in choice 2.
	 */
	double x0;
	double y0;
	int min_x=0;
	int min_y=0;
	
	double shift_x=0;
	double shift_y=0;
	
	/**
	 * 1 shows the struct images and 2 the origin images; any other value draws no image but still
	 * draws the first outline.
	 */
	int choice=1;
	
	boolean colorBool=false;
	boolean ucBool=true;
	
	Color unitcellColor=Color.blue;
	int ppi=300;
	
	@Override
	protected void paintComponent(Graphics g){		
		Graphics2D g2d=(Graphics2D) g;
		g2d.addRenderingHints(new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY));
		g2d.setColor(Color.white);
		g2d.fillRect(0, 0, length*4, length*4);
		
		g2d.setColor(Color.black);
		myPaint(g2d);
		
		// Worked example: a_scaled=100, b_scaled=50, angle=π/2 gives cos≈0 and sin=1, so the
		// corners are (x0,y0), (x0+100,y0), (x0+100,y0+50), (x0,y0+50), a rectangle extending
		// downward in screen coordinates.
		double pt1_x=x0-shift_x;
		double pt1_y=y0-shift_y;
		double pt2_x=pt1_x+a_scaled;
		double pt2_y=pt1_y;
		double pt3_x=pt2_x-b_scaled*Math.cos(angle);
		double pt3_y=pt2_y+b_scaled*Math.sin(angle);
		double pt4_x=pt1_x-b_scaled*Math.cos(angle);
		double pt4_y=pt3_y;
		
		Path2D.Double path=new Path2D.Double();
		path.moveTo(pt1_x, pt1_y);
		path.lineTo(pt2_x, pt2_y);
		path.lineTo(pt3_x, pt3_y);
		path.lineTo(pt4_x, pt4_y);
		path.closePath();
	
		// In choice 2 the shifted outline is yellow, so it stands apart from the second outline
		// drawn at min_x, min_y in unitcellColor.
		if(choice==1)
			g2d.setColor(unitcellColor);
		if(choice==2)
			g2d.setColor(Color.yellow);
		if(ucBool)
			g2d.draw(path);
		
		if(choice==2){
			pt1_x=min_x;
			pt1_y=min_y;
			pt2_x=pt1_x+a_scaled;
			pt2_y=pt1_y;
			pt3_x=pt2_x-b_scaled*Math.cos(angle);
			pt3_y=pt2_y+b_scaled*Math.sin(angle);
			pt4_x=pt1_x-b_scaled*Math.cos(angle);
			pt4_y=pt3_y;
			
			path=new Path2D.Double();
			path.moveTo(pt1_x, pt1_y);
			path.lineTo(pt2_x, pt2_y);
			path.lineTo(pt3_x, pt3_y);
			path.lineTo(pt4_x, pt4_y);
			path.closePath();
			g2d.setColor(unitcellColor);
			if(ucBool)
				g2d.draw(path);
		}
	}

	/**
	 * Draws at the origin with no observer. If the variant chosen by colorBool is null, nothing is
	 * drawn, even when the other variant exists.
	 */
	public void myPaint(Graphics2D g2d) {
		if(choice==1){
			if(struct_img!=null && !colorBool)
				g2d.drawImage(struct_img, 0, 0, null);
			if(struct_img_color!=null && colorBool)
				g2d.drawImage(struct_img_color,0,0,null);
		}
		else if(choice==2){
			if(origin_img!=null && !colorBool)
				g2d.drawImage(origin_img, 0, 0, null);
			if(origin_img_color!=null && colorBool)
				g2d.drawImage(origin_img_color,0,0,null);
		}
	}
	
	/**
	 * Chooses the format by substring, so a name containing neither ".jpg", ".jpeg" nor ".png"
	 * writes no file. Image parts beyond length×length are cropped.
	 */
	public void snapshot(String fname){		
		BufferedImage bi=new BufferedImage(length, length, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics=bi.createGraphics();
		
		myPaint(graphics);
		
		graphics.dispose();
		
		try{
			if(fname.contains(".jpg")||fname.contains(".jpeg")){				
				ImageIO.write(bi, "JPEG", new File(fname)); 
			}
			if(fname.contains(".png")){
				ImageIO.write(bi, "PNG", new File(fname)); 
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Draws a plus sign centred at (x, y), with each arm l pixels long.
	 */
	private void drawCross(Graphics2D g2d, int x, int y, int l){
        g2d.drawLine(x-l, y, x+l, y);
        g2d.drawLine(x, y-l, x, y+l);
	}
	/**
	 * Rotates the graphics so the arrow lies along the x axis from (0,0). For example,
	 * (0,0)→(30,40) gives len=50 and a head with its tip at x=50, back corners at x=40, y=±4, and
	 * its notch at x=44.
	 */
	private void drawArrow(Graphics2D g2d, int x1, int y1, int x2, int y2) 
	{ 
	    int ARR_SIZE=10;
		int DR_SIZE=6;
		double dx = x2 - x1, dy = y2 - y1; 
	    double angle = Math.atan2(dy, dx); 
	    int len = (int) Math.sqrt(dx*dx + dy*dy); 
	    AffineTransform at = new AffineTransform(g2d.getTransform()); 
	    at.concatenate(AffineTransform.getTranslateInstance(x1, y1)); 
	    at.concatenate(AffineTransform.getRotateInstance(angle)); 
	    g2d.setTransform(at); 
	    

	    // Draw horizontal arrow starting in (0, 0) 
	    g2d.drawLine(0, 0, len, 0); 
	    g2d.fillPolygon(new int[] {len-DR_SIZE, len-ARR_SIZE, len, len-ARR_SIZE}, 
	        new int[] {0, ARR_SIZE-DR_SIZE, 0, -ARR_SIZE+DR_SIZE}, 4);
	    
	    // Applying the inverse rotation and then the inverse translation returns the transform to
	    // its starting value, up to rounding, so later drawing is not rotated.
	    at.concatenate(AffineTransform.getRotateInstance(-angle)); 
	    at.concatenate(AffineTransform.getTranslateInstance(-x1, -y1)); 
	    g2d.setTransform(at); 
	} 
	
	/**
	 * Creates the directory and any missing parents only when it is absent; an exception prints a
	 * message rather than propagating.
	 */
	public static void makeDir(String dirName){
		File file=new File(dirName);
		try{
			if(!file.exists())
				file.mkdirs();
		}
		catch(Exception e){
			System.out.println("cannot create directory: "+dirName);
		}
	}
	
	/**
	 * The relative results path resolves against the process working directory.
	 */
	public void doSave(){
		makeDir("../results/emcip/");
		
		final String filePath_temp="../results/emcip/";
		
		final JFileChooser fc=new JFileChooser(new File(filePath_temp));
		FileNameExtensionFilter filter=new FileNameExtensionFilter("Tag Image File Format (tif)","tif");
		fc.setFileFilter(filter);
		FileNameExtensionFilter filter2=new FileNameExtensionFilter("Portable Network Graphic (png)","png");
		fc.addChoosableFileFilter(filter2);
		FileNameExtensionFilter filter4=new FileNameExtensionFilter("Joint Photgraphic Experts Group (jpg)","jpg");
		fc.addChoosableFileFilter(filter4);
		FileNameExtensionFilter filter5=new FileNameExtensionFilter("Graphics Interchange Format (gif)","gif");
		fc.addChoosableFileFilter(filter5);
		fc.setSelectedFile(new File("image_cip"));
		
		// An invisible frame serves only as the dialog's parent, so the dialog carries the icon.
		JFrame jf=new JFrame();
		jf.setIconImage(new ImageIcon(getResource("cip24.png")).getImage());
		
		int fresult=fc.showSaveDialog(jf);
	
		if(fresult!=JFileChooser.APPROVE_OPTION)
			return;

		// Writing runs on a new thread once the dialog returns. Dispatch compares filter
		// descriptions as exact strings, so they must match the texts given to the filters above.
		new Thread(){
			public void run(){
				String fname=fc.getSelectedFile().getAbsolutePath();
				
				if(fc.getFileFilter().getDescription().equals("Tag Image File Format (tif)")){
					// Uses contains, not endsWith, so a name such as "a.tif.bak" is kept
					// unchanged. The default name "image_cip" gets the extension appended.
					if(fname.contains(".tif"))
						saveAsTIFF(fname);
					else
						saveAsTIFF(fname+".tif");
				}
				else if(fc.getFileFilter().getDescription().equals("Portable Network Graphic (png)")){
					if(fname.contains(".png")){
						saveAsPNG(fname);
					}
					else
						saveAsPNG(fname+".png");
				}
				else if(fc.getFileFilter().getDescription().equals("Joint Photgraphic Experts Group (jpg)")){
					if(fname.contains(".jpg")){
						saveAsJPEG(fname);
					}
					else
						saveAsJPEG(fname+".jpg");
				}
				else if(fc.getFileFilter().getDescription().equals("Graphics Interchange Format (gif)")){
					if(fname.contains(".gif")){
						saveAsGIF(fname);
					}
					else
						saveAsGIF(fname+".gif");
				}
			}
		}.start();
	}
	
	/**
	 * The length arguments have no effect, because myCreateImage sizes the image from the panel's
	 * current width and height.
	 */
	public void saveAsPNG(String fileName){
        File imgFile=new File(fileName);
		RenderedImage bi=myCreateImage(0,0,length,length);
		
        try {
			ImageIO.write(bi, "png", imgFile);
		}
        catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void saveAsJPEG(String fileName){
        File imgFile=new File(fileName);
		RenderedImage bi=myCreateImage(0,0,length,length);
		
        try {
			ImageIO.write(bi, "jpg", imgFile);
		}
        catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void saveAsGIF(String fileName){
		File imgFile=new File(fileName);
		RenderedImage bi=myCreateImage(0,0,length,length);
		
        try {
			ImageIO.write(bi, "gif", imgFile);
		}
        catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the same object when the input is already a BufferedImage. Otherwise it builds a
	 * raster compatible with the source colour model and copies across the properties and pixels.
	 */
	public static BufferedImage convertRenderedImage(RenderedImage img) {
	    if (img instanceof BufferedImage) {
	        return (BufferedImage)img;  
	    }   
	    ColorModel cm = img.getColorModel();
	    int width = img.getWidth();
	    int height = img.getHeight();
	    WritableRaster raster = cm.createCompatibleWritableRaster(width, height);
	    boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
	    Hashtable<String, Object> properties = new Hashtable<String, Object>();
	    String [] keys = img.getPropertyNames();
	    if (keys!=null) {
	        for (int i = 0; i < keys.length; i++) {
	            properties.put(keys[i], img.getProperty(keys[i]));
	        }
	    }
	    BufferedImage result = new BufferedImage(cm, raster, isAlphaPremultiplied, properties);
	    // The raster backs result, so copying the pixels after construction still fills the
	    // returned image.
	    img.copyData(raster);
	    return result;
	}
	
	/**
	 * Uses the first registered TIFF writer and throws a RuntimeException if none exists.
	 */
	private ImageWriter getTIFFWriter() {
	    Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("TIFF");
	    if (!writers.hasNext()) {
	        throw new RuntimeException("No writers available for TIFF format");
	    }
	    return writers.next();
	}

	
	/**
	 * Stores resolution as the rational ppi/1 on both axes, for example 300/1 when ppi=300. The
	 * file is written on yet another thread, so this method returns before the file exists.
	 */
	public void saveAsTIFF(String fname){
		long[][] RES_X=new long[1][2];
		RES_X[0][0]=ppi;
		RES_X[0][1]=1;
		long[][] RES_Y=new long[1][2];
		RES_Y[0][0]=ppi;
		RES_Y[0][1]=1;
   
		new Thread(){
			public void run(){
				try {
					OutputStream fileStream = new BufferedOutputStream(new FileOutputStream(fname));
					// try-with-resources closes the image stream before fileStream is closed. Any
					// IOException is caught and discarded, leaving no sign of failure.
					try (ImageOutputStream stream = ImageIO.createImageOutputStream(fileStream)) {
						// Get a TIFF writer and set the output
						ImageWriter writer = getTIFFWriter();
						writer.setOutput(stream);

						// Create metadata
						BufferedImage image=convertRenderedImage(myCreateImage(0,0,length,length));
						TIFFDirectory dir=TIFFDirectory.createFromMetadata(writer.getDefaultImageMetadata(
								new ImageTypeSpecifier(image), writer.getDefaultWriteParam()));
						BaselineTIFFTagSet tiffTagSet=BaselineTIFFTagSet.getInstance();
						// Baseline TIFF tags 282 and 283 are XResolution and YResolution, 258 is
						// BitsPerSample and 296 is ResolutionUnit, where 2 means inches.
						TIFFTag xres=tiffTagSet.getTag(282);
						TIFFTag yres=tiffTagSet.getTag(283);
						TIFFTag bitspersample=tiffTagSet.getTag(258);
			            TIFFTag resunit=tiffTagSet.getTag(296);
						TIFFField xres_f=new TIFFField(xres, TIFFTag.TIFF_RATIONAL, 1, RES_X);
						TIFFField yres_f=new TIFFField(yres, TIFFTag.TIFF_RATIONAL, 1, RES_Y);
						TIFFField bitspersample_f=new TIFFField(bitspersample, 1L);
						TIFFField resunit_f=new TIFFField(resunit, 2L);
						
						dir.addTIFFField(xres_f);
						dir.addTIFFField(yres_f);
						dir.addTIFFField(bitspersample_f);
						dir.addTIFFField(resunit_f);

						// The edited directory becomes the image metadata, so the added fields go
						// into the written file.
						IIOMetadata metadata=dir.getAsMetadata();
						
						writer.write(new IIOImage(image, null, metadata));
						// Clean up
						stream.flush();
						writer.dispose();
					}
					fileStream.close();
				} catch (IOException e) {
				}
			}
		}.start();
	}

	/**
	 * The parameters are ignored. A panel that has not been laid out has width or height 0, and
	 * the BufferedImage constructor then throws IllegalArgumentException.
	 */
	public RenderedImage myCreateImage(int startX, int startY, int w, int h){		
		BufferedImage bi=new BufferedImage(this.getWidth(),this.getHeight(),BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d=bi.createGraphics();
		myPaint(g2d);
		g2d.dispose();
		return bi;
	}
	
	/**
	 * Builds a panel but never places it in a window or shows it.
	 */
	public static void main(String args[]){
		ImageIcon icon=null;
		CIP_display_panel cp=new CIP_display_panel();
	}
	

}
