/*
 * Holds a square grayscale image as a short grid indexed [x][y], builds a corrected copy by
 * resampling it through an elliptical scaling at a chosen angle, and renders results as gray or
 * palette-coloured images for saving. init must run first: it sets length from the image width,
 * fills data1 and calls calc with zero angle and eccentricity, so data2 and image2 exist
 * afterwards. calc can then be rerun with other parameters; each run reads data1 and length and
 * replaces data2 and image2. The save methods write TIFF, JPEG, PNG or GIF, some of them on
 * background threads.
 */
package xzli.project.qpced;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.ComponentSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferUShort;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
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

import xzli.jecp.QPCED_palette;

public class QPCED_image_data {
	
	private static final long serialVersionUID = 3222010L;;
	public transient BufferedImage image1 = null; 
	public transient BufferedImage image2 = null;
	/**
	 * Side of the square grid, taken from the width alone; every loop uses it for both dimensions.
	 */
	private int length;
	/**
	 * Source samples indexed [column][row], filled by init and read by ellipseCorrection.
	 */
	public short[][] data1;
	/**
	 * Corrected samples in the same [column][row] layout, replaced on each calc.
	 */
	public short[][] data2;
	
	/**
	 * The image height must be at least its width, since sampling reads a width-by-width square
	 * starting at the top-left corner.
	 */
	public void init(BufferedImage image){
		this.image1 = image;
		this.length = image1.getWidth();
		data1 = new short[length][length];
		data1 = convertGrayImageData(image1);	
		calc(0.0, 0.0);
	}
	
	/**
	 * Needs calc to have run at least once (init does this), because it writes into data2 as well
	 * as data1.
	 */
	public void clean(){
		for(int i=0; i<length; i++){
			for(int j=0; j<length; j++){
				data1[i][j] = 0;
				data2[i][j] = 0;
			}
		}
	}

	/**
	 * ratio is sqrt(1-e^2) and scale is 2/(1+ratio), so the two axis factors average to 1. For
	 * e=0.2, ratio is about 0.9798 and scale about 1.0102, giving axis_a about 0.9898 and axis_b
	 * about 1.0102; e=0 gives 1 and 1, an unchanged copy. An eccentricity whose magnitude exceeds
	 * 1 makes ratio NaN.
	 */
	public void calc(double angle_deg, double eccentric){
		double ratio = Math.sqrt(1- Math.pow(eccentric,2.0));
		double scale = 2.0/(1.0+ratio);
		data2 = ellipseCorrection(angle_deg, ratio*scale, scale); 
		image2 = createGrayImage(length,length,data2);
	}
	
	/**
	 * Reads only band 0 of image1 and transposes the row-major samples so that data2x[col][row]
	 * holds pixel (col,row).
	 */
	public short[][] convertGrayImageData(){
		WritableRaster raster = image1.getRaster();
		short[] data3x = (short[])getPixelSamples(raster,new Dimension(length,length))[0];;
		short[][] data2x = new short[length][length];
		for(int row=0; row<length; row++)
			for(int col=0; col<length; col++)
				data2x[col][row] = data3x[row*length+col];
		return data2x;
	}
	
	public static short[][] convertGrayImageData(BufferedImage image1){
		WritableRaster raster = image1.getRaster();
		int length = image1.getWidth();
		short[] data3x = (short[])getPixelSamples(raster,new Dimension(length,length))[0];;
		short[][] data2x = new short[length][length];
		for(int row=0; row<length; row++)
			for(int col=0; col<length; col++)
				data2x[col][row] = data3x[row*length+col];
		return data2x;
	}
	
	/**
	 * Returns samples as [band][pixel], with pixel index j*width+i; a 2x2 RGB region gives a 3x4
	 * array. Each sample is cast to short, so values above 32767 wrap to negative. Returns null on
	 * null arguments.
	 */
	public static short[][] getPixelSamples(Raster raster, Dimension dimension) {
		if (raster == null || dimension == null) {
	        return null;
	    }
		SampleModel sampleModel = raster.getSampleModel();
		DataBuffer dataBuffer = raster.getDataBuffer();
		int width = dimension.width;
		int height = dimension.height;
		int [][] data1x= new int[width*height][];
		for(int j=0; j<height; j++)
			for(int i=0; i<width; i++)
			data1x[j*width+i] = sampleModel.getPixel(i, j, (int[])null, dataBuffer);
		// The band count is taken from the first pixel, so a zero-sized dimension fails here.
		short[][] data2x = new short[data1x[0].length][width*height];
		for(int row=0; row<data2x.length; row++)
			for(int col=0; col<width*height; col++)
				data2x[row][col]=(short)data1x[col][row];	
		return data2x;
	}
	
	/**
	 * Works as an inverse map: each output pixel computes where it comes from in data1 and
	 * interpolates there, so every output pixel is visited exactly once. The centre is
	 * (length-1)/2+1, which is 256 for length 512 and 3 for length 5. Dividing by an axis factor
	 * below 1 reads from farther out, compressing the content along that axis. Output pixels whose
	 * source neighbours fall outside the grid keep the array's default 0.
	 */
	public short[][] ellipseCorrection(double angle_deg, double axis_a, double axis_b){
		int x_c = (length-1)/2+1;
		int y_c = x_c;
		short[][] data2x = new short[length][length];
		// The angle is negated before use, so the sense of rotation is the opposite of the raw
		// degrees passed in.
		double angle_rad = -Math.toRadians(angle_deg);
		for(int i_x=0; i_x<length; i_x++){
			double x0 = i_x - x_c;
			for(int i_y=0; i_y<length; i_y++){
				double y0 = i_y - y_c;
				// rotate into the ellipse axes, rescale, rotate back, then sample bilinearly
				double x1 = x0 * Math.cos(angle_rad) + y0 * Math.sin(angle_rad);
				double y1 = -x0 * Math.sin(angle_rad) + y0 * Math.cos(angle_rad);
				double x2 = x1 /axis_a;
				double y2 = y1 /axis_b;
				double x3 = x2 * Math.cos(angle_rad) - y2 * Math.sin(angle_rad);
				double y3 = x2 * Math.sin(angle_rad) + y2 * Math.cos(angle_rad);
				double xi = x3 + x_c;
				double yi = y3 + y_c;
				// For xi = 10.25 this gives neighbours 10 and 11 with x_ratio 0.25; for an exact
				// integer xi, floor and ceil coincide and the ratio is 0, so the pixel is copied
				// as is.
				int xi_u = (int)Math.floor(xi);
				int yi_u = (int)Math.floor(yi);
				int xi_u1 = (int)Math.ceil(xi);
				int yi_u1 = (int)Math.ceil(yi);
				double x_ratio = xi-xi_u;
				double y_ratio = yi-yi_u;
				// All four neighbours must lie inside the grid, so a strip one pixel wide along
				// the far edges can also stay 0.
				if(xi_u>=0 && xi_u<length && xi_u1 >=0 && xi_u1<length &&
						yi_u >=0 && yi_u <length && yi_u1 >=0 && yi_u1 <length ){
					double d00 = data1[xi_u][yi_u];
					double d10 = data1[xi_u1][yi_u];
					double d11 = data1[xi_u1][yi_u1];
					double d01 = data1[xi_u][yi_u1];
					// The interpolated value is rounded to the nearest integer before narrowing to
					// short.
					data2x[i_x][i_y] = (short)Math.round(interplation2d(x_ratio, y_ratio, d00, d10, d11, d01));
				}
			}
		}
		return data2x;
	}
	
	/**
	 * The four weights always sum to 1; with x_ratio 0.25 and y_ratio 0 the result is 0.75*d00 +
	 * 0.25*d10.
	 */
	private double interplation2d(double x_ratio, double y_ratio, 
			double d00, double d10, double d11, double d01){
		return d00*(1-x_ratio)*(1-y_ratio)+d10*x_ratio*(1-y_ratio)+d11*x_ratio*y_ratio+d01*(1-x_ratio)*(y_ratio);
	}

	/**
	 * grayImageData is read row-major with a scanline stride equal to width and one sample per
	 * pixel, so it must hold at least width*height values. setData copies the pixels into a new
	 * TYPE_BYTE_GRAY image, so later changes to the array do not reach the returned image.
	 */
	public static BufferedImage createGrayImage(int width, int height, short[] grayImageData) {
		
		ColorModel grayCM = new ComponentColorModel(
			      ColorSpace.getInstance(ColorSpace.CS_GRAY),
			      new int[] { 8 },
			      false,
			      false,
			      Transparency.OPAQUE,
			      DataBuffer.TYPE_BYTE);
		SampleModel sampleModel = new ComponentSampleModel(
				DataBuffer.TYPE_BYTE,  // dataType
				width,  // width
				height,  // height
				1,  // numBands
				width,  // scanlineStride
				new int[] { 0 }  // bandOffsets
			);
		DataBuffer dataBuffer = new DataBufferUShort(grayImageData, width);
		
		WritableRaster raster = Raster.createWritableRaster(
				sampleModel,  // sampleModel
				dataBuffer,  // dataBuffer
				new Point(0, 0)  // location
			);
		@SuppressWarnings("rawtypes")
		Hashtable properties = new Hashtable();
		properties.put("producer", "PROJECT_QPCED (written by Dr. J. Doe)");
		BufferedImage grayImage = new BufferedImage(width,height,BufferedImage.TYPE_BYTE_GRAY);
		grayImage.setData(raster);
		return grayImage;
	}
	
	public BufferedImage createGrayImage(short[] grayImageData){
		return createGrayImage(length,length,grayImageData);
	}
	
	/**
	 * Transposes the [col][row] grid back into the row-major order the static overload expects.
	 */
	public BufferedImage createGrayImage(int width, int height, short[][] data2x){
		short[] data1x = new short[width*height];
		for(int row=0; row<height; row++)
			for(int col=0; col<width; col++)
				data1x[row*width+col] = (short)data2x[col][row];
		return createGrayImage(width,height,data1x);
	}

	/**
	 * Type 0 writes synchronously and appends ".tif" when missing; type 1 starts an asynchronous
	 * TIFF write with resolution tags; 2 and 3 write JPEG and PNG under the name as given; any
	 * other value writes nothing. Only type 0 can throw IOException here; the others print their
	 * errors.
	 */
	public void saveImageFile(int type, RenderedImage image, String filename) throws IOException{
		if(type == 0) {
			if(!filename.endsWith(".tif"))
				filename = new String(filename+".tif"); 
			ImageIO.write(image,"TIFF",new File(filename));
		}
		if(type == 1) saveAsTIFF(filename, image);
		if(type == 2) saveAsJPEG(filename, image);
		if(type == 3) saveAsPNG(filename, image);
	}
	
	/**
	 * A BufferedImage is returned unchanged; otherwise the pixels and named properties are copied
	 * into a new image with the same colour model.
	 */
	public static BufferedImage convertRenderedImage(RenderedImage img) {
		if (img instanceof BufferedImage)
			return (BufferedImage) img;
		ColorModel cm = img.getColorModel();
		int width = img.getWidth();
		int height = img.getHeight();
		WritableRaster raster = cm.createCompatibleWritableRaster(width, height);
		boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
		@SuppressWarnings({ "rawtypes", "unchecked" })
		Hashtable properties = new Hashtable();
		String[] keys = img.getPropertyNames();
		if (keys != null) {
	      	for (int i = 0; i < keys.length; i++) {
				properties.put(keys[i], img.getProperty(keys[i]));
	      	}
	    }
	    BufferedImage result = new BufferedImage(cm, raster, isAlphaPremultiplied, properties);
	    img.copyData(raster);
	    return result;
  }
	  
	/**
	 * Returns the first TIFF writer that ImageIO lists, or throws when none is registered.
	 */
	private ImageWriter getTIFFWriter(){
	    Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName("TIFF");
	    while(iter.hasNext()){
	       ImageWriter writer = iter.next();
	       return writer;
	    }
	    throw new RuntimeException("No writers available for TIFF format");
    }
	
	/**
	 * Writing happens on a new thread, so this returns before the file exists and errors are only
	 * printed. The resolution fields store 300/1 as TIFF rationals, and unit value 2 means inches
	 * in the TIFF baseline.
	 */
	public void saveAsTIFF(final String fname, final RenderedImage image){
		 final int dpi=300;
		 final long[][] RES_X={{dpi,1}};
		 final long[][] RES_Y={{dpi,1}};
	     new Thread(){ public void run(){
		      try { OutputStream outStream = new BufferedOutputStream(new FileOutputStream(fname));
		      try(ImageOutputStream ios=ImageIO.createImageOutputStream(outStream)){
		    	  ImageWriter iwTIFF=getTIFFWriter(); 
		    	  iwTIFF.setOutput(ios);
		    	  BufferedImage image1 = convertRenderedImage(image);
		    	  // Starts from the writer's default metadata for this image type, so the fields
		    	  // added below join the tags the writer would produce anyway.
		    	  TIFFDirectory dir=TIFFDirectory.createFromMetadata(iwTIFF.getDefaultImageMetadata(new ImageTypeSpecifier(image1), iwTIFF.getDefaultWriteParam()));  
				  BaselineTIFFTagSet base = BaselineTIFFTagSet.getInstance();
				  TIFFTag tag = base.getTag(BaselineTIFFTagSet.TAG_X_RESOLUTION); 
				  TIFFTag tag2 = base.getTag(BaselineTIFFTagSet.TAG_Y_RESOLUTION);
				  TIFFTag tag3 = base.getTag(BaselineTIFFTagSet.TAG_BITS_PER_SAMPLE);
				  TIFFTag tag4 = base.getTag(BaselineTIFFTagSet.TAG_RESOLUTION_UNIT);
				  TIFFField fX=new TIFFField(tag, TIFFTag.TIFF_RATIONAL, 1, RES_X);
				  TIFFField fY=new TIFFField(tag2, TIFFTag.TIFF_RATIONAL, 1, RES_Y);
				  TIFFField fZ=new TIFFField(tag3, 1L);
				  TIFFField fW=new TIFFField(tag4, 2L);
				  dir.addTIFFField(fX);
				  dir.addTIFFField(fY);
				  dir.addTIFFField(fZ);
				  dir.addTIFFField(fW);
				  IIOMetadata iiometa=dir.getAsMetadata();
				  iwTIFF.write(new IIOImage(image1, null,iiometa));
				  // The stream is flushed before the writer is disposed so the buffered image
				  // bytes reach the file.
				  ios.flush();
		    	  iwTIFF.dispose();
		        }
		        // try-with-resources has already closed the image stream by this point; the
		        // underlying file stream is closed here separately.
		        outStream.close();
	      } catch (IOException e) { e.printStackTrace(); } } } .start(); 	      
	  }
	
	public void saveAsJPEG(String filename, RenderedImage image){
		try {
			ImageIO.write(image,"jpg",new File(filename));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void saveAsPNG(String filename, RenderedImage image){
		try {
			ImageIO.write(image,"png",new File(filename));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void saveAsGIF(String filename, RenderedImage image){
		try {
			ImageIO.write(image,"gif",new File(filename));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each printed line is one data2x[i] row, which in the [x][y] layout is one image column.
	 */
	public void showData(short[][] data2x){
		for(int i=0; i<length; i++){
			for(int j=0; j<length; j++){
				System.out.print(data2x[i][j]+" ");
			}
			System.out.println();
		}		
	}
	
	/**
	 * Returns null until calc has produced image2. "Original" returns the gray image itself; any
	 * other name loads the palette file "palette_" plus the lowercased name and colours data2
	 * through it.
	 */
	public BufferedImage createPseudoColorImage(String colorname){
		if(image2 != null) {
			if(colorname.equals("Original")) return image2;
			QPCED_palette color = new QPCED_palette(8, new String("palette_"+colorname.toLowerCase()+".txt"));
			return pseudoColorImage(color.getColorModel(),data2);
		} else return null;
	}
	
	public BufferedImage pseudoColorImage(ColorModel cModel, short[][] data2x){
		return pseudoColorImage(cModel, length, length, data2x);
	}
	
	/**
	 * The cast to byte keeps the low 8 bits, so a sample of 300 becomes index 44 in the colour
	 * model. The toolkit image is then drawn into a BufferedImage.
	 */
	public BufferedImage pseudoColorImage(ColorModel cModel, int width, int height, short[][] data2){
		byte[] data1x = new byte[width*height];
		for(int row=0; row<height; row++)
			for(int col=0; col<width; col++)
				data1x[row*width+col] = (byte)data2[col][row];
		return toBufferedImage(Toolkit.getDefaultToolkit().createImage(new 
				   MemoryImageSource(width,height,cModel,data1x,0,width)));
	}
	
	/**
	 * Builds an 8-bit IndexColorModel with 256 entries; entries not assigned below keep 0 in all
	 * three channels from the first loop.
	 */
	private static ColorModel generateColorModel(int bit_depth){
		byte[] red = new byte[256];
		byte[] green = new byte[256];
		byte[] blue = new byte[256];
		for (int i=0;i<256;i++){
			red[i] = (byte)0;
			green[i] = (byte)0;
			blue[i] = (byte)0;
		}
		red[0] = 0; green[0]=0; blue[0]=0;		//  00,  00,  00,  black
		red[1] = 0; green[1]=0; blue[1]=-64;	//  00,  00,0xC0, blue
		red[2] = 0; green[2]=0; blue[2]=-1;		//  00,  00,  ff, light blue
		red[3] = 0; green[3]=-64; blue[3]=0;	//  00,0xC0,  00, green
		red[4] = 0; green[4]=-1; blue[4]=0;		//  00,  ff,  00, light green
		red[5] = 0; green[5]=-64; blue[5]=-64;	//  00,0xC0,0xC0, cyan
		red[6] = 0; green[6]=-1; blue[6]=-1;	//  00,  ff,  ff, light cyan
		red[7] = -64; green[7]=0; blue[7]=0;	//0xC0,  00,  00, red
		red[8] = -1; green[8]=0; blue[8]=0;		//  ff,  00,  00, light red	
		red[9] = -64; green[9]=0; blue[9]=-64;	//0xC0,  00,0xC0, magenta
		red[10] = -1; green[10]=0; blue[10]=-1;	//  ff,  00,  ff, light magenta
		red[11] = -64; green[11]=-64; blue[11]=0; //  c0,  c0,  00, brown
		red[12] = -1; green[12]=-1; blue[12]=0;	//  ff,  ff,  00, yellow
		red[13] = 80; green[13]=80; blue[13]=80;	//  50,  50,  50, gray
		red[14] = -64; green[14]=-64; blue[14]=-64;	//  c0,  c0,  c0, light gray
		red[15] = -1; green[15]=-1; blue[15]=-1;	//FF,FF,FF, white
		red[100] = -1; green[100]=0; blue[100]=0;	//  ff,  00,  00, light red
		return new IndexColorModel(8, 256, red, green, blue);
	}
	
	/**
	 * Wrapping in ImageIcon waits for the toolkit image to load, so its width and height are known
	 * before drawing. When no screen is available, the headless exception is ignored and a plain
	 * RGB or ARGB image is created instead.
	 */
	public static BufferedImage toBufferedImage(Image image) {
		if(image instanceof BufferedImage) return (BufferedImage) image;

		image = new ImageIcon(image).getImage();
        boolean hasAlpha = hasAlpha(image);
		BufferedImage bimage = null;
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		try {     
			int transparency = Transparency.OPAQUE;
			if(hasAlpha) transparency = Transparency.BITMASK;
	        GraphicsDevice gs = ge.getDefaultScreenDevice();
	        GraphicsConfiguration gc = gs.getDefaultConfiguration();
			bimage = gc.createCompatibleImage(image.getWidth(null), image.getHeight(null), transparency);
	        } catch (HeadlessException e) {
	        	// no op
	        }
		if (bimage == null) 
	        {	
			int type = BufferedImage.TYPE_INT_RGB;      
			if(hasAlpha) type = BufferedImage.TYPE_INT_ARGB;
			bimage = new BufferedImage(image.getWidth(null), image.getHeight(null), type);
	        }
		Graphics g = bimage.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return bimage;
    }
	
	/**
	 * For non-buffered images, one pixel is grabbed only to learn the source's colour model.
	 */
	public static boolean hasAlpha(Image image) {
		if(image instanceof BufferedImage) {
			BufferedImage bimage = (BufferedImage)image;
			return bimage.getColorModel().hasAlpha();
		}

		PixelGrabber pg = new PixelGrabber(image, 0, 0, 1, 1, false);
		try {
			pg.grabPixels();
			} catch (InterruptedException e) {
				// no op
			}
		ColorModel cm = pg.getColorModel();
		return cm.hasAlpha();
	}
	
	/**
	 * The dialog runs on the calling thread and suggests the name up to its first dot plus ".tif",
	 * whatever the file type. Cancelling returns without saving; an approved choice is saved on a
	 * new thread.
	 */
	public void saveAs(String filename, final RenderedImage image1, final int filetype){
		final JFileChooser fileChooser = new JFileChooser(new File("."));
		JFrame frame = new JFrame();
		frame.setIconImage(new ImageIcon(QPCED_image_data.class.getResource("qpced.png")).getImage());
		String[] separate = filename.split("\\.");
		fileChooser.setSelectedFile( new File(separate[0]+".tif") );
		int returnVal = fileChooser.showSaveDialog(frame);
		if (returnVal != JFileChooser.APPROVE_OPTION) {
			return;
		}
		new Thread(){ public void run(){
			File file = fileChooser.getSelectedFile();
			try {
				saveImageFile(filetype,image1,file.getPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		} }.start(); 
	}
	
	/**
	 * Reads "al100cm.jpg" from the working directory, corrects it with a 30 degree angle and
	 * eccentricity 0.2, colours the result with the rainbow palette and writes "rainbow2.tif".
	 */
	public static void main(String[] argv){
		QPCED_image_data QPCED = new QPCED_image_data();
		BufferedImage image=null;
		try {
			image = ImageIO.read(new File("al100cm.jpg"));
		} catch (IOException e) {
		}
		QPCED.init(image);
		QPCED.calc(30.0, 0.2);
		BufferedImage image2 = QPCED.image2;
		
		QPCED_palette colorx = new QPCED_palette(8, "palette_rainbow.txt");
		BufferedImage imagex = QPCED.pseudoColorImage(colorx.getColorModel(),QPCED.data2);
		
		try {
			QPCED.saveImageFile(0, imagex, "rainbow2.tif");
		} catch (IOException e) {
			System.out.println(e);
		}
	}

}
