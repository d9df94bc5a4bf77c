package xzli.project.emipa;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

// the HREM image: loaded gray image, its display (fitted, shifted, contrast) and the FFT area
public class hrem_image
{
	String fname;
	BufferedImage load_image;
	BufferedImage display_image;
	int width, height, image_bits=8;
	hremOpParameters paramPrev, paramCurr;
	int mouse_x, mouse_y;
	boolean shift_bool;

	int area_x, area_y, area_w, area_h;		// FFT area: centre and size
	int scalebar_x, scalebar_y;				// caliper start point
	public int[][] pixel;					// gray values of display_image [x][y]

	int rangeSliderValue1 = 0;
	int rangeSliderValue2 = 255;
	int brightness = 0;

	public hrem_image()
	{
	  fname = new String("No image");
	  load_image = null;
	  display_image = null;
	  paramPrev = new hremOpParameters();
	  paramCurr = new hremOpParameters();
	  shift_bool = false;
	  width = 1;
	  height = 1;
	}

	public void load(File file)
	{
	 BufferedImage image = null;
	 try
	 {
	   image = ImageIO.read(file);		// jpg, png, tif
	   if(image == null) { Image_modes_warning(); return; }
	   image_bits = ImageTypeSpecifier.createFromRenderedImage(image).getBitsPerBand(0);  // save used bit depth
	   if(image_bits != 16) image_bits = 8;
	   load_image = toGrayImage(image);
	   this.fname = file.getName();
	   // fit the image into the panel, centred
	   paramCurr.resize = (double)width/Math.max(load_image.getWidth(), load_image.getHeight());
	   paramPrev.resize = paramCurr.resize;
	   paramCurr.shiftx = paramPrev.shiftx = (width - load_image.getWidth()*paramCurr.resize)/2.0;
	   paramCurr.shifty = paramPrev.shifty = (height - load_image.getHeight()*paramCurr.resize)/2.0;
	   mouse_x = width/2;
	   mouse_y = height/2;
	 }
	 catch (IOException e11)
	 {
		System.out.println("Image file cannot be loaded !!!");
	 }
	}

	private void Image_modes_warning()
	{
	  JFrame frame = new JFrame();
	  frame.setIconImage(new ImageIcon(hrem_image.class.getResource("ipa24.png")).getImage());
	  JOptionPane.showMessageDialog(frame, "The allowed image files are jpg, png and tif (gray, indexed or RGB)",
			  "Image Modes",JOptionPane.WARNING_MESSAGE);
	}

	// convert image to 8 bits or to 16 bits gray
	public BufferedImage toGrayImage(BufferedImage image)
	{
	  int w = image.getWidth();
	  int h = image.getHeight();
	  BufferedImage gray = newImage(w, h);
	  int[][] fimage = setImageData(image);
	  for(int i = 0; i < w; i++)
		for(int j = 0; j < h; j++)
			gray.getRaster().setSample(i, j, 0, fimage[i][j]);
	  return gray;
	}

	// gray values [x][y] of an image (RGB as luminance)
	public int[][] setImageData(BufferedImage image)
	{
	  int w2 = image.getWidth();
	  int h2 = image.getHeight();
	  int[][] pixel = new int[w2][h2];
	  Raster image_raster = image.getRaster();
	  boolean indexed = image.getType() == BufferedImage.TYPE_BYTE_INDEXED || image.getType() == BufferedImage.TYPE_BYTE_BINARY;
	  for (int j = 0; j < w2; j++)
	  { for (int k = 0; k < h2; k++)
		{
		  if(image_raster.getNumBands() == 1 && !indexed) pixel[j][k] = image_raster.getSample(j, k, 0);
		  else if(image_bits == 16 && !indexed)
			pixel[j][k] = image_raster.getNumBands() < 3 ? image_raster.getSample(j, k, 0)
				: (int)Math.round(0.299*image_raster.getSample(j, k, 0) + 0.587*image_raster.getSample(j, k, 1) + 0.114*image_raster.getSample(j, k, 2));
		  else
		  { int rgb = image.getRGB(j, k);
			pixel[j][k] = (int)Math.round(0.299*((rgb >> 16) & 0xff) + 0.587*((rgb >> 8) & 0xff) + 0.114*(rgb & 0xff));
		  }
		}
	  }
	  return pixel;
	}

	public BufferedImage newImage(int w, int h)
	{
	  return new BufferedImage(w, h, image_bits == 16 ? BufferedImage.TYPE_USHORT_GRAY : BufferedImage.TYPE_BYTE_GRAY);
	}

	//***** Image operation void **********
	public void makeOperation()
	{
	  if(load_image != null)
	  {
	   if(shift_bool == true) // move the mouse position to the centre
	   {
		 paramCurr.shiftx = paramPrev.shiftx + (width/2.0 - mouse_x);
		 paramCurr.shifty = paramPrev.shifty + (height/2.0 - mouse_y);
	   }
	   AffineTransform tx = new AffineTransform();
	   tx.translate(paramCurr.shiftx, paramCurr.shifty);
	   tx.scale(paramCurr.resize, paramCurr.resize);
	   display_image = newImage(width, height);		// gray values kept as they are (no colour conversion)
	   new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR).filter(load_image.getRaster(), display_image.getRaster());
	   paramPrev.shiftx = paramCurr.shiftx; paramPrev.shifty = paramCurr.shifty;
	   paramPrev.resize = paramCurr.resize;
	   pixel = setImageData(display_image);
	   setDisplayImage();
	  }
	}

	// contrast: range slider values and brightness
	public void setDisplayImage()
	{
	  int w2 = display_image.getWidth();
	  int h2 = display_image.getHeight();
	  int max = (image_bits == 16) ? 65535 : 255;
	  int f = (image_bits == 16) ? 257 : 1;
	  for (int j = 0; j < w2; j++)
	  { for (int k = 0; k < h2; k++)
		{
		  int v = (pixel[j][k] - rangeSliderValue1*f)*255/Math.max(1, rangeSliderValue2 - rangeSliderValue1) + brightness*f;
		  display_image.getRaster().setSample(j, k, 0, Math.max(0, Math.min(max, v)));
		}
	  }
	  pixel = setImageData(display_image);
	}

	// the square FFT area of the display image
	public BufferedImage get_fftImage()
	{
	  BufferedImage area = newImage(area_w, area_h);
	  area.getRaster().setRect(display_image.getRaster().createChild(area_x - area_w/2, area_y - area_h/2, area_w, area_h, 0, 0, null));
	  return area;
	}
}
