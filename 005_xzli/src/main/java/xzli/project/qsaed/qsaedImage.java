/*
 * Loads a JPG, PNG or TIF file into a single-band grayscale image of 8 or 16 bits, then builds a
 * displayed image from it by applying, in order, exposure scaling, resizing, shifting, rotation
 * and optional inversion. load converts the file, stores it in load_image, and then calls
 * setImageData1st and makeOperation. makeOperation starts again from load_image on every call, so
 * each call replays the whole chain with the values in paramCurr and then copies them into
 * paramPrev. The field image_bits picks the 8-bit or 16-bit image type in every step. The float
 * array pixel holds the displayed gray values indexed as [x][y]; setDisplayImage maps them through
 * the slider window, and bkg receives them after each operation.
 */
package xzli.project.qsaed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RescaleOp;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class qsaedImage
{	
	private static final long serialVersionUID = 11282016L;
	String fname;
	BufferedImage load_image;
	BufferedImage display_image;		
	
	/**
	 * Bit depth per band of the loaded file. Every transform uses it to choose TYPE_BYTE_GRAY (8)
	 * or TYPE_USHORT_GRAY (16). A 32-bit source is rescaled and then recorded as 16.
	 */
	int width, height, image_bits=8;	
	public boolean isDemo;
    /**
     * paramPrev keeps the shift, resize and rotate used by the last makeOperation call, so the
     * next call can rescale the shift relative to them.
     */
    qsaedOpParameters paramPrev, paramCurr;
    /**
     * Pointer position used only when shift_bool is true; load resets it to the image centre.
     */
    int mouse_x, mouse_y;
    boolean shift_bool;    
    
	public qsaedImage()
	{
	  fname = new String("No image");
	  load_image = null;
	  display_image = null;
	  isDemo = true;
	  paramPrev = new qsaedOpParameters();
	  paramCurr = new qsaedOpParameters();
	  shift_bool = false;
	  bkg = new qsaedBackground();
	  // Width and height start at 1 and are used as the canvas size by shift and as the rotation
	  // and shift centre.
	  width = 1;
	  height = 1;
	}
    
	public void load(File file)
	{				
	 BufferedImage image = null;
  	 // A type of 0 (unknown extension) leaves image null, so the warning below is shown and
  	 // nothing else changes.
  	 int type = getType(file);
	 try 
	 {
	   // ImageIO.read returns null when no installed reader accepts the file, which also ends in
	   // the warning.
	   if(type == 1) image = ImageIO.read(file);  // jpg 
	   if(type == 2) image = ImageIO.read(file);  // png 
	   if(type == 3) image = ImageIO.read(file);  // tif
	   if(image == null) { Image_modes_warning(); return; }
	   
	   // The depth must be stored before toGrayImage runs, because that method picks the gray
	   // image type from image_bits. For example, a 16-bit TIFF gives 16 and an ordinary JPG gives
	   // 8.
	   image_bits = ImageTypeSpecifier.createFromRenderedImage(image).getBitsPerBand(0);  // save used bit depth
	   profile.image_bits = image_bits;  // save used bit depth

	   load_image = toGrayImage(image);		   
	   this.fname = file.getName();    
	   
	   if(load_image == null) Image_modes_warning();
	   else{
		     // Centring the pointer makes the first makeOperation with shift_bool set give a zero
		     // mouse offset.
		     mouse_x = load_image.getWidth()/2;
		     mouse_y = load_image.getHeight()/2;
		 
			 // setImageData1st reads display_image and may clear load_image in demo mode. In that
			 // case makeOperation does nothing, because it checks load_image first.
			 display_image = copy(load_image);
             setImageData1st();			 
		     makeOperation();	         	      
	       }
	  
     } 
	 catch (IOException e11) 
	 { 
		// Only read errors reach here; they are printed to standard output and the previous images
		// are kept.
		System.out.println("Image file cannot be loaded !!!"); 
	 }
	}	
	private void Image_modes_warning() 
	{	        
      JFrame frame = new JFrame();               
	  frame.setIconImage(new ImageIcon(qsaedImage.class.getResource("qsaed.png")).getImage());		 	      
	  JOptionPane.showMessageDialog(frame, "The allowed image modes are grayscale 8 bits, 16 bits (32 bits);\n" + "indexed color 8 bits; RGB (RGBA) 8 bits, 16 bits (32 bits)",
			  "Image Modes",JOptionPane.WARNING_MESSAGE);	     
	}  
	/**
	 * getSubimage over the full bounds returns an image that shares its data array with source, so
	 * later raster writes to either one show in both.
	 */
	public BufferedImage copy(BufferedImage source)
	{ 
      return source.getSubimage(0, 0, source.getWidth(), source.getHeight());    
	}
	
	@SuppressWarnings("unused")
	private void check_BufferedImage(BufferedImage image)
	{
	  System.out.println("pixel size = " + image.getColorModel().getPixelSize());
	  System.out.println("num color components = " + image.getColorModel().getNumColorComponents());
	  System.out.println("has Alpha = " + image.getColorModel().hasAlpha());
	  System.out.println("transparency = " + image.getColorModel().getTransparency());
	  System.out.println("bit depth = " + image_bits);
	  System.out.println("image dimension = " + image.getWidth() + ", " + image.getHeight());
	    
	  Raster image_raster = image.getData();
	  float[] pi = null;
	  float[] pixel;
		
	  for(int i = image.getWidth()/2 - 2; i < image.getWidth()/2 + 2; i++) 
	  { for(int j = image.getHeight()/2 - 2; j < image.getHeight()/2 + 2; j++) 
	    {
		   pixel = image_raster.getPixel(i, j, pi);
           if(pixel.length == 3) 
           System.out.println("<" + pixel[0] + ", " + pixel[1] + ", " + pixel[2] + " > "); 		
           if (pixel.length == 1) System.out.print("<" + pixel[0] + " > ");
	    }
	    System.out.println();
	  }
	}
	  
	qsaedLineProfile profile;
	qsaedBackground bkg;
	public float[][] pixel;
	private Raster image_raster;	
	
	/**
	 * Returns 0 and sets isDemo for the keyword "demo", and returns 1 for any other keyword. kword
	 * must not be null, since equals is called on it.
	 */
	public int setOperationMode(String kword)
	{
	  int mode_bool = 1; // licensed image		
	 
	  if(kword.equals("demo")) // demo image
	  {
	   isDemo = true;
	   mode_bool = 0;
	  }
	  else isDemo = false;
	  
	 return mode_bool;
	}
	
    public void setImageData1st()
	{	    
	  int w = display_image.getWidth();
	  int h = display_image.getHeight();	 
	  // Only band 0 of display_image is read here, with no luminance mix and no clamping, unlike
	  // setImageData.
	  pixel = new float[w][h];
		
	  image_raster = display_image.getRaster();
	  for (int j = 0; j < w; j++) 
	  { for (int k = 0; k < h; k++) 	    
	     pixel[j][k] = image_raster.getSample(j, k, 0);	                
	  }	    
	  // bkg is given the raw band-0 values before the demo check below runs.
	  bkg.initData(paramCurr.size, pixel);	
	  
	  // in demo mode only the demo image, recognized by two reference pixels, is accepted
	  if(isDemo)
	    if(w <= 335 || h <= 267 || pixel[315][247] != 23 || pixel[335][267] != 28)
	    {
		  JFrame frame = new JFrame();               
		  frame.setIconImage(new ImageIcon(qsaedGUI.class.getResource("qsaed.png")).getImage());		 	      
		  JOptionPane.showMessageDialog(frame, "Please contact Samplesoft (computer software)\n"	  
				  + "Email: license@samplesoft.example for a license.\n\n"	             
				  + "demo_qsaed.tif is availabel in the experiments\n"
				  + "folder for evaluation,"); 
		  
		  // Clearing the images and the name leaves the object as if nothing had been loaded.
		  load_image = null;
		  display_image = null;
		  fname = new String();
	    }        	      
	}
    
	
	// convert image to 8 bits or to 16 bits
	public BufferedImage toGrayImage(BufferedImage image) 
	{
	  BufferedImage gray = null;
	  int w = image.getWidth();
	  int h = image.getHeight();		  
		
	  // Indexed images go through the palette lookup and always come out as 8-bit gray, whatever
	  // image_bits holds.
	  if (image.getType() == BufferedImage.TYPE_BYTE_INDEXED) 
	     gray = convertIndexedToGrayscale(image);		  		   
	  else 
	  {		     
		 // must create a brand new grayscale BufferedImage
	     if(image_bits == 8) 
	       gray = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
	     else if(image_bits == 16 || image_bits == 32) 
	       gray = new BufferedImage(w, h, BufferedImage.TYPE_USHORT_GRAY);
	     else return null;
	     
	     // setImageData scales 32-bit data by 65535 while image_bits is still 32, so the reset to
	     // 16 must come after this call.
	     float[][] fimage = setImageData(image);
	     if(image_bits == 32) image_bits = 16; // set image bit depth to 16
	     
	     // Raster.setPixels expects samples row by row, so the [x][y] array is flattened with
	     // index x + y*w; for w = 4, pixel (1,2) goes to slot 9.
	     float[] vlist = new float[w*h];
	     for(int i = 0; i < w; i++)
	    	 for(int j = 0; j < h; j++)
	    		 vlist[i + j*w] = fimage[i][j];
			     
	     gray.getRaster().setPixels(0, 0, w, h, vlist);   		    
	  }
	  
	  return gray;
	}
	
	// Converter method, Converts an indexed color image to grayscale
	public static BufferedImage convertIndexedToGrayscale(BufferedImage image) 
	{
       BufferedImage output = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
		
	   // The image type is TYPE_BYTE_INDEXED, so its color model is an IndexColorModel
	   IndexColorModel colorModel = (IndexColorModel) image.getColorModel();		 
	   // The palette arrays are filled but not used below, because each pixel's colour comes from
	   // getRGB.
	   int size = colorModel.getMapSize(); // Size of the palette	   
	   byte[] reds = new byte[size]; // Array of reds in palette
	   byte[] greens = new byte[size]; // Array of greens in palette
	   byte[] blues = new byte[size]; // Array of blues in palette
		 
	   colorModel.getReds(reds);
	   colorModel.getGreens(greens);
	   colorModel.getBlues(blues);
      
	   for (int x = 0; x < image.getWidth(); x++) 
	   { 
		 for (int y = 0; y < image.getHeight(); y++) 
		 {		    
		   // getRGB resolves the palette index to a packed ARGB value, so the bit shifts below
		   // give the 0..255 red, green and blue values.
		   int rgbPixel = image.getRGB(x, y);
		   
		   // Separate the RGB components from the packed value
		   int red = (rgbPixel >> 16) & 0x000000FF;
		   int green = (rgbPixel >> 8) & 0x000000FF;
		   // Example: pure red (255,0,0) gives 0.299*255 = 76.245, which is truncated to 76.
		   int blue = (rgbPixel) & 0x000000FF;
			
		   // NTSC luminance formula
		   int gray = (int) (0.299 * red + 0.587 * green + 0.114 * blue);
			
		   // Creating grayscale color with computed gray value
		   int newPixel = (gray << 16) | (gray << 8) | gray;
		
		   // setRGB on a TYPE_BYTE_GRAY image converts the equal-channel colour back into a single
		   // gray sample.
		   output.setRGB(x, y, newPixel);		   		  
		}
	   }
		 
	  return output;
    }
	
	private int getType(File file) 
	{
	  String name = file.getName();
	  String ext = "";

	  // The extension is what follows the last dot, and only when that dot is not the first
	  // character, so ".png" yields no extension.
	  int i = name.lastIndexOf('.');
	  if (i > 0)  ext = name.substring(i+1);
	  
	  // Only all-lower or all-upper spellings are matched, so "Jpg" or "tiff" return 0.
	  if (ext.equals("jpg") || ext.equals("JPG")) return 1; 
	  if (ext.equals("png") || ext.equals("PNG")) return 2; 
	  if (ext.equals("tif") || ext.equals("TIF")) return 3; 
		 
	 return 0;
    }
	
	//****** Geometric Transformations *** 
	public BufferedImage square(BufferedImage image, int frame_size, int color)
	{
	  BufferedImage image_square = null;
	  if(image != null)
	  {
		int w1 = image.getWidth();
		int h1 = image.getHeight();
		
		if(image_bits == 8) image_square = new BufferedImage(frame_size, frame_size, BufferedImage.TYPE_BYTE_GRAY);
		else
		if(image_bits == 16) image_square = new BufferedImage(frame_size, frame_size, BufferedImage.TYPE_USHORT_GRAY);		
		
		// Create the export image		
	    Graphics2D g2d = image_square.createGraphics();
	       
	    //**** Prefer rendering quality *****
	    g2d.addRenderingHints(new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY));
	    // color is used for all three channels, so it must lie in 0..255 for the Color
	    // constructor.
	    g2d.setColor(new Color(color, color, color)); // use background color for rectangle filling
        g2d.fillRect(0, 0, frame_size, frame_size); 
	    // The image is centred with offset (frame_size - w)/2. A 60-pixel-wide image in a
	    // 100-pixel frame starts at x = 20; an image wider than the frame gets a negative offset
	    // and is cropped on both sides.
	    g2d.drawImage(image, (frame_size - w1)/2, (frame_size - h1)/2, w1, h1, null);

       return image_square;
	  }
	  else return null;
	}
	  
	public BufferedImage invert1(BufferedImage image) 
	{ 
      BufferedImage temp, image_inv = null;
      RescaleOp imgOp;
      
	  // Bits per component is the pixel size divided by the colour components; a TYPE_USHORT_GRAY
	  // image gives 16/1 = 16. Any result other than 8 or 16 leaves image_inv null.
	  int numBits = image.getColorModel().getPixelSize()/image.getColorModel().getNumColorComponents();	  	 
      if(numBits == 8)
      { 
	     temp = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
	     temp.createGraphics().drawImage(image, 0, 0, null);
	  
         // Scale the image by a factor of -1.0 with offset 255 to invert the gray values
	     imgOp = new RescaleOp(-1.0f, 255f, null);
	     // With scale -1 and offset 255, a sample of 200 becomes 55 and 0 becomes 255.
	     image_inv = imgOp.filter(temp, null); 
      }
      
	  if(numBits == 16)
      {
         temp = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_USHORT_GRAY);
         temp.createGraphics().drawImage(image, 0, 0, null);
     
         // Scale the image by a factor of -1.0 with offset 65535 to invert the gray values
         imgOp = new RescaleOp(-1.0f, 65535, null);
         image_inv = imgOp.filter(temp, null); 
      }
    
      return image_inv;
    }
	
	/**
	 * Moves the image by (xs, ys) pixels with bilinear sampling onto a canvas of the width and
	 * height fields. It returns null when image is null or when image_bits is neither 8 nor 16.
	 */
	public BufferedImage shift(BufferedImage image, double xs, double ys)
	{
	  BufferedImage image_even = null;
	  if(image != null)
	  {
	    if(image_bits == 8)
	      image_even = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY); 
	    else
	    if(image_bits == 16) 
	      image_even = new BufferedImage(width, height, BufferedImage.TYPE_USHORT_GRAY); 
	    else return null;
	    
	    AffineTransform tx = AffineTransform.getTranslateInstance(xs, ys);
	    AffineTransformOp affineTransform = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);
	    	
        // Create the export image		
        Graphics2D g2d = image_even.createGraphics();
	       
		// Prefer rendering quality
		g2d.addRenderingHints(new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY));
		g2d.setColor(new Color(paramCurr.bkgcolor, paramCurr.bkgcolor, paramCurr.bkgcolor)); // use background color for rectangle filling	       
		g2d.fillRect(0, 0, width, height); // background filling
		// filter writes the translated pixels into image_even and returns that same image, which
		// is then drawn at the origin.
		g2d.drawImage(affineTransform.filter(image, image_even), 0, 0, null);
	  }
	    
      return image_even;
	}	    
	  
	public BufferedImage resize(BufferedImage image, double scale)
	{ 
	  BufferedImage resizeImage = null;
       	 
	  if(image != null)
	  { 
	    int w1 = image.getWidth();
	    int h1 = image.getHeight();
	    // New size is the rounded product, e.g. 200 * 1.5 = 300. The scale must give at least one
	    // pixel on each side, because BufferedImage rejects zero sizes.
	    int w2 = (int)Math.round(w1*scale);
	    int h2 = (int)Math.round(h1*scale);
	 
	    if(image_bits == 8) 
		   resizeImage = new BufferedImage(w2, h2, BufferedImage.TYPE_BYTE_GRAY);
	    else
		if(image_bits == 16) 
		   resizeImage = new BufferedImage(w2, h2, BufferedImage.TYPE_USHORT_GRAY);
	 
	    Graphics2D g2d = resizeImage.createGraphics();
		  
	    //**** Prefer rendering quality ****
	    g2d.addRenderingHints(new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY));

	    g2d.setColor(new Color(paramCurr.bkgcolor, paramCurr.bkgcolor, paramCurr.bkgcolor)); // use background color for rectangle filling	    
	    // The fill covers the width and height fields, not w2 by h2; drawImage then stretches the
	    // whole source onto (0,0,w2,h2).
	    g2d.fillRect(0, 0, width, height); // fill background area with background color		  
	    g2d.drawImage(image, 0, 0, w2, h2, null);	  
		g2d.dispose();
	  }
	    
	 return resizeImage;      
	}
	
	public BufferedImage rotate(BufferedImage image, double angle)
	{
	  BufferedImage image_even = null;
	  if(image != null)
	  {
	    int w1 = image.getWidth();
	    int h1 = image.getHeight();
	    
	    if(image_bits == 8) 
		  image_even = new BufferedImage(w1, h1, BufferedImage.TYPE_BYTE_GRAY);				  
	    else 
		if(image_bits == 16) 
		  image_even = new BufferedImage(w1, h1, BufferedImage.TYPE_USHORT_GRAY);				  
		    
	    int xc = 0; // from left to right
	    int yc = 0; // from up to down
	    double rx = width/2.0;
	    double ry = height/2.0;
		
		// Rotation is in degrees about (width/2, height/2) taken from the fields, not from the
		// image's own size. With y pointing down, a positive angle turns clockwise on screen.
		AffineTransform tx = AffineTransform.getRotateInstance (Math.toRadians(angle), rx, ry);
		AffineTransformOp affineTransform = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);
        	
        // Create the export image		
        Graphics2D g2d = image_even.createGraphics();
  	    
	    // Prefer rendering quality
	    g2d.addRenderingHints(new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY));
	    g2d.setColor(new Color(paramCurr.bkgcolor, paramCurr.bkgcolor, paramCurr.bkgcolor)); // use background color for rectangle filling	       
	    g2d.fillRect(0, 0, width, height); // background filling
	    g2d.drawImage(affineTransform.filter(image, image_even), xc, yc, null);      
	    return image_even;
	  }
    
      return null;
	} 
	
    //***** Image operation void **********

	public void erase()
	{ 
	  if(load_image != null)
	  { load_image.flush(); load_image = null;
	    fname = "";
	  } 
	  // display_image is set to null whether or not an image was loaded.
	  display_image = load_image;
	}
	
	public void makeOperation()
	{
      if(load_image != null)
      { 
  	   // Work starts from the unmodified load_image on every call, so repeated calls do not stack
  	   // exposure or resampling losses.
  	   BufferedImage exposure = setExposureImage(copy(load_image));  			   
	   BufferedImage image = resize(exposure, paramCurr.resize);
	   
       // Keeps the shift point at the same place relative to the centre when the zoom changes. For
       // example, width 100, previous shift 60, resize going from 1 to 2 gives 2*(60-50)+50 = 70.
       paramCurr.shiftx = paramCurr.resize/paramPrev.resize*(paramPrev.shiftx - width/2.0) + width/2.0;	   
       paramCurr.shifty = paramCurr.resize/paramPrev.resize*(paramPrev.shifty - height/2.0) + height/2.0;
       
	   if(shift_bool == true) // mouse drag current position				    
       { 
	     // The pointer offset from the centre is turned back by the previous rotation so the drag
	     // moves along the image axes. With rotation 0, mouse_x = 40 and width 100, xc = 10, and
	     // the shift grows by 10 times the resize ratio.
	     double rotation_rad = -Math.toRadians(paramPrev.rotate);		    	            
	     double xc = (width/2.0 - mouse_x)*Math.cos(rotation_rad) - (height/2.0 - mouse_y)*Math.sin(rotation_rad);
	     double yc = (width/2.0 - mouse_x)*Math.sin(rotation_rad) + (height/2.0 - mouse_y)*Math.cos(rotation_rad);	
				  
	     paramCurr.shiftx = paramPrev.shiftx + xc*(paramCurr.resize/paramPrev.resize);
	     paramCurr.shifty = paramPrev.shifty + yc*(paramCurr.resize/paramPrev.resize);
       }             
	   // Shift comes before rotate, and rotate turns about the fixed canvas centre, so the
	   // rotation is applied to the already moved picture.
	   image = rotate(shift(image, paramCurr.shiftx, paramCurr.shifty), paramCurr.rotate);
	   
	   // paramPrev is updated only after the shift formulas above have used the old values.
	   paramPrev.shiftx = paramCurr.shiftx; paramPrev.shifty = paramCurr.shifty;
	   paramPrev.resize = paramCurr.resize;
	   paramPrev.rotate = paramCurr.rotate;
	      
	   display_image = copy(image);
	   // invert1 returns null for depths other than 8 or 16 bits per component, which would leave
	   // display_image null.
	   if(paramCurr.inverse) display_image = invert1(display_image);
	   
	   // pixel is rebuilt from the finished display image, so setDisplayImage and bkg both see the
	   // transformed, possibly inverted values.
	   pixel = setImageData(display_image);   
	   setDisplayImage();
	   bkg.initData(paramCurr.size, pixel);
      }
	}

	/**
	 * Returns gray values indexed [x][y] and also replaces the image_raster field with this
	 * image's raster.
	 */
	public float[][] setImageData(BufferedImage image)
	{      
   	  int w2 = image.getWidth();
	  int h2 = image.getHeight();	 		
	  ColorModel cm = image.getColorModel();
	  cm.getNumComponents();
	  cm.getNumColorComponents();
	  cm.getPixelSize();
      float[][] pixel = new float[w2][h2];      
      
      image_raster = image.getRaster();                 
	  float[] pi = null;
	  float[] pixel_i = null;
              	    
	  for (int j = 0; j < w2; j++) 
	  { for (int k = 0; k < h2; k++) 
        { 
	      pi = image_raster.getPixel(j, k, pixel_i);
	 
  	      // One or two bands (gray, or gray plus alpha) use band 0 directly; three or more are
  	      // mixed with the 0.299/0.587/0.114 luminance weights.
  	      if (pi.length <= 2) pixel[j][k] = pi[0];
	      else
	        pixel[j][k] = 0.299f*pi[0] + 0.587f*pi[1] + 0.114f*pi[2];
	      
	      // 32-bit samples are assumed to lie in 0..1 and are scaled to the 16-bit range, so 0.5
	      // becomes 32767.5.
	      if(image_bits == 32) pixel[j][k] *= 65535; // for 32-bit float data
	    	    
	      // upper int limit
	      if(image_bits == 8) { if(pixel[j][k] > 255) pixel[j][k] = 255; }
	      else
	      if(pixel[j][k] > 65535) pixel[j][k] = 65535;
       }	    
	  }	    
	  
	return pixel;
	}
	
	public void setDisplayImage()
	{         
      int w2 = display_image.getWidth();
	  int h2 = display_image.getHeight();	 			      
	  
	  float[][] pixel_show = new float[w2][h2];
       	    
	  for (int j = 0; j < w2; j++) 
	  { for (int k = 0; k < h2; k++) 
        { 	      
    	  // Linear window from rangeSliderValue1..rangeSliderValue2 onto 0..255, then shifted by
    	  // brightness. With 50 and 200, a pixel of 125 gives 75*255/150 = 127.5.
    	  if(image_bits == 8)
    	  { pixel_show[j][k] = (pixel[j][k] - rangeSliderValue1)*255/(rangeSliderValue2 - rangeSliderValue1) + brightness; 
            if(pixel_show[j][k] > 255) pixel_show[j][k] = 255;
            if(pixel_show[j][k] < 0) pixel_show[j][k] = 0;
    	  }
  	      else
	      if(image_bits == 16)	 
	      { pixel_show[j][k] = (pixel[j][k] - rangeSliderValue1*257)*255/(rangeSliderValue2 - rangeSliderValue1) + brightness*257; 
            if(pixel_show[j][k] > 65535) pixel_show[j][k] = 65535;
            if(pixel_show[j][k] < 0) pixel_show[j][k] = 0;
	      }	      
        }	    
	  } 		     
	  
	  float[] vlist = new float[w2*h2];
	  for(int i = 0; i < w2; i++)
	    for(int j = 0; j < h2; j++)
		   vlist[i + j*w2] = pixel_show[i][j];
			     
	  // Writing back into display_image overwrites its samples, while the array pixel keeps the
	  // unwindowed values for the next slider change.
	  display_image.getRaster().setPixels(0, 0, w2, h2, vlist);   
	}	
	
	/**
	 * Display window bounds and brightness in 8-bit units; the defaults leave 8-bit values
	 * unchanged.
	 */
	int rangeSliderValue1 = 0;
	int rangeSliderValue2 = 255;
	int brightness = 0;

	
	
	public BufferedImage setExposureImage(BufferedImage image)
	{
      BufferedImage image_even = null;
      float pixel_max=0;
      if(image != null)
      {
       	int w2 = image.getWidth();
	    int h2 = image.getHeight();	  
	    
	    if(image_bits == 8) { image_even = new BufferedImage(w2, h2, BufferedImage.TYPE_BYTE_GRAY); pixel_max=255; }
        else
	    if(image_bits == 16) { image_even = new BufferedImage(w2, h2, BufferedImage.TYPE_USHORT_GRAY); pixel_max=65535; }
	        
        float[][] pixel = setImageData(image); 
        // starting from the maximum level, find the darkest pixel value
	    for (int j = 0; j < w2; j++) 
	      for (int k = 0; k < h2; k++) 
            pixel_max = Math.min(pixel[j][k], pixel_max);	 
            
        for (int j = 0; j < w2; j++) 
  	      for (int k = 0; k < h2; k++) 
          { 
      	    if(image_bits == 8)
      	    { pixel[j][k] = (pixel[j][k] - pixel_max)*paramCurr.exposure; 
              if(pixel[j][k] > 255) pixel[j][k] = 255;
              if(pixel[j][k] < 0) pixel[j][k] =0;
      	    }
       		else	 
  	        if(image_bits == 16)	 
  	        { pixel[j][k] = (pixel[j][k] - pixel_max)*paramCurr.exposure; 
                if(pixel[j][k] > 65535) pixel[j][k] = 65535;
                if(pixel[j][k] < 0) pixel[j][k] =0;
  	        }          
	    }         
        
	    float[] vlist = new float[w2*h2];
	    for(int i = 0; i < w2; i++)
	      for(int j = 0; j < h2; j++)
			   vlist[i + j*w2] = pixel[i][j];
			     
	    // Flattened with index x + y*w2, the row-by-row order that setPixels expects.
	    image_even.getRaster().setPixels(0, 0, w2, h2, vlist);   
	   
      }
      else return null;
      
	  return image_even;
	}

	public static void main (String[] args)
   {
		
   }		
}
