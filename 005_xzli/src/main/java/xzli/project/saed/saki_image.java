package xzli.project.saed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ByteLookupTable;
import java.awt.image.LookupOp;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Holds the loaded image as grayscale and builds display_image from it. The steps run in the order
 * invert, resize, shift, rotate, driven by paramCurr. paramPrev keeps the values of the last build
 * so that the next build can work relative to them.
 */
public class saki_image
{
  private static final long serialVersionUID = 11282016;
  String  fname;  // file name
  BufferedImage  load_image, display_image;
  /**
   * Side in pixels of the square output canvas. shift and rotate treat length / 2 (400) as the
   * panel center.
   */
  int length =800;
  boolean isDemo;
  saed_op_parameters paramPrev, paramCurr;  // Parameters of Image operations
  
  int mouse_x, mouse_y; // mouse position shift image to center when click right button
  boolean shift_bool;   // click right mouse button and true;
  int grayscale = 255;  // default value of grayscale of background
  
  // Constructor
  public saki_image() {
    this.fname = new String("No image");
    this.load_image = null;
    this.display_image = null;
    this.isDemo = true;
    this.paramPrev = new saed_op_parameters();
    this.paramCurr= new saed_op_parameters();
    this.shift_bool = false;
  }
  /** Load image
   * @param file */
  public void load(File file){
    // Only .jpg, .png and .tif, in all lower or all upper case, are read. Any other suffix leaves
    // tmp null, the load stops, and the previous image stays in place.
    int type = getType(file);
    BufferedImage tmp = null;
    try {
      if(type == 1 || type == 2 || type == 3) 
        tmp = ImageIO.read(file);
      if(tmp == null) {
        System.out.println("Image file cannot be loaded !!!");
        return;
      }
      // Every later step draws into TYPE_BYTE_GRAY images, so color input is flattened once here.
      load_image = toGrayImage(tmp);
      fname = file.getName();
      if(load_image != null) {
        mouse_x = load_image.getWidth() / 2;
        mouse_y = load_image.getHeight() / 2;
      }
      makeOperation();
    } catch(IOException ie){
      System.out.println("Image file cannot be loaded !!!");
    }
  }  
  /** transfer the image to gray image
   * @param image
   * return gray image */
  public static BufferedImage toGrayImage(BufferedImage image)  {
    BufferedImage rgbImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
    Graphics2D g = rgbImage.createGraphics();
    g.drawImage(image, 0, 0, null);
    g.dispose();
    return rgbImage;
  }
  /** Convert an Image to a gray BufferedImage;
   * an image that already is a BufferedImage is returned as it is.
   * @param image
   * return  a BufferedImage  */
  public static BufferedImage toBufferedImage(Image image)  {
    if (image instanceof BufferedImage) {
      return (BufferedImage) image;
    }
    BufferedImage bimage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_BYTE_GRAY);
    Graphics2D g = bimage.createGraphics();
    // Paint the image onto the buffered image
    g.drawImage(image, 0, 0, null);
    g.dispose();
    return bimage;
  }
  
  /** @param mode
   * @return 0 for demo mode, otherwise 1 */
  public int setOperationMode(String mode) {
    int flg = 1;
    if(mode.equals("demo")) {
      this.isDemo = true;
      flg = 0;
    }else {
      this.isDemo = false;
    }
    return flg;
  }
  
  /** @param file
   * @return file type */
  private int getType(File file) {
    String filename = file.getName();
    String suffix = "";
    int index = filename.lastIndexOf('.');
    // index > 0 means a name that starts with its only dot has no suffix. "a.b.PNG" gives "PNG".
    if(index > 0) {
      suffix = filename.substring(index + 1);
    }
    // 1 = JPG; 2 = PNG; 3 = TIF
    if(suffix.equals("jpg") || suffix.equals("JPG")){
      return 1;
    }
    else if(suffix.equals("png") || suffix.equals("PNG")){
      return 2;
    }
    else if(suffix.equals("tif") || suffix.equals("TIF")){
      return 3;
    }else{
      return 0;
    }
  }
  
  /** set an image to square, then center pattern will be in image's center
   * @param image: Image
   * @return a square BufferedImage */
  public BufferedImage square(Image image) {
    BufferedImage resized = null;
    if(image != null) {
      int h = image.getWidth(null);
      int w = image.getHeight(null);
      // The side is the diagonal, so any rotation of the picture fits. A 300 x 400 image gives a
      // 500 x 500 canvas.
      int q = (int)Math.round(Math.sqrt(h * h + w * w));
      resized = new BufferedImage(q, q, BufferedImage.TYPE_BYTE_GRAY);
      Graphics2D g = resized.createGraphics();
      RenderingHints qualityHints = new RenderingHints( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY); 
      g.addRenderingHints(qualityHints);
      g.drawImage(image, (q - h) / 2, (q - w) / 2, h, w, null);
    }
    return resized; 
  }

  /** invert image with source img
   * @param source
   * @return the inverted image */
  public BufferedImage invert(BufferedImage source) {
    if(source == null){
      return null;
    }
    BufferedImage dest = null;
    BufferedImage image = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
    image.createGraphics().drawImage(source, 0, 0, null);
    
    // Maps each gray level i to 255 - i, e.g. 0 -> 255 and 100 -> 155.
    byte[] invert = new byte[256];
    for (int i = 0; i < 256; i++) {
      invert[i] = (byte) (255 - i);
    }
    BufferedImageOp invertOp = new LookupOp(new ByteLookupTable(0, invert), null);
    // A null destination makes the filter allocate a new image.
    return invertOp.filter(image, dest);
  }
  
  /** invert load_image */
  public void invert() {
    paramCurr.inverse = !paramCurr.inverse;
    makeOperation();
  }
  
  /** Erase the loaded image */
  public void erase() {
     if(load_image != null) {
       load_image.flush();
       load_image = null;
       fname = "";
     }
     // Runs even when nothing was loaded, so display_image is always null after erase.
     display_image = load_image;
  }

  /** shift image's center to new position
   * @param image
   * @return shifted image */
  public BufferedImage shift(BufferedImage image, double xn, double yn) {
    BufferedImage t = null;
    if(image != null) {
      // The output is always length x length. Any area the translated image does not cover keeps
      // the background gray level filled in below.
      t = new BufferedImage(length, length, BufferedImage.TYPE_BYTE_GRAY);   
      AffineTransform afx = AffineTransform.getTranslateInstance(xn, yn);
      AffineTransformOp op = new AffineTransformOp(afx, AffineTransformOp.TYPE_BILINEAR);
      Graphics2D g = t.createGraphics();
      RenderingHints qualityHints = new RenderingHints( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY); 
      g.addRenderingHints(qualityHints);
      g.setColor(new Color(grayscale, grayscale, grayscale));
      g.fillRect(0, 0, length, length);
      g.drawImage(op.filter(image, t), 0, 0, null);
    }
    return t;
  }
  
  /** resize image
   * @param image
   * @return resized image */
  public BufferedImage resize(Image image, double ratio) {
    BufferedImage resized = null;
    if(image != null) {
      int w = (int) Math.round(image.getWidth(null) * ratio);         
      int h = (int) Math.round(image.getHeight(null) * ratio);         
      resized = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);         
      Graphics2D g = resized.createGraphics();
      RenderingHints qualityHints = new RenderingHints( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY); 
      g.addRenderingHints(qualityHints);
      g.setColor(new Color(grayscale, grayscale, grayscale));
      g.fillRect(0, 0, length, length);
      g.drawImage(image, 0, 0, w, h, null);
    }
    return resized;         
  }
  
  /** rotate the source image around the panel center
   * @param source
   * @param angle: rotation angle in degrees
   * @return the image after rotating */
  public BufferedImage rotate(BufferedImage source, double angle) {
    BufferedImage rotated = null;
    if(source != null) {
      int w = source.getWidth(null);
      int h = source.getHeight(null);
      rotated = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
      int shiftx = 0;
      int shifty = 0;
      // Rotate
      AffineTransform afx = AffineTransform.getRotateInstance(Math.toRadians(angle), length / 2, length/ 2);
      AffineTransformOp op = new AffineTransformOp(afx, AffineTransformOp.TYPE_BILINEAR);
      Graphics2D g = rotated.createGraphics();
      RenderingHints qualityHints = new RenderingHints( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY); 
      g.addRenderingHints(qualityHints);
      g.setColor(new Color(grayscale, grayscale, grayscale));
      g.fillRect(0, 0, length, length);
      g.drawImage(op.filter(source, rotated), shiftx, shifty, null);
    }
    return rotated;
  }
  
  /** copy the loaded image
   * @param image
   * @return the copied image */
  public BufferedImage copy(BufferedImage image) {
    BufferedImage image2 = null;
    image2 = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
    image2.createGraphics().drawImage(image, 0, 0, null);
    return image2;
  }

  /** make operation on the loaded image */
  public void makeOperation() {
    if(load_image == null) {
      return;
    }
    // inverse, -- resize -- shift -- rotate --
    BufferedImage image1;
    if(paramCurr.inverse == true) {
      image1 = invert(load_image);
    } else {
      image1 = copy(load_image);
    }
    BufferedImage image2 = resize(image1, paramCurr.resize);
    // keep the shift relative to the panel center when the size changes
    paramCurr.shiftx = paramCurr.resize / paramPrev.resize * (paramPrev.shiftx - length / 2.0) + length / 2.0;
    paramCurr.shifty = paramCurr.resize / paramPrev.resize * (paramPrev.shifty - length / 2.0) + length / 2.0;
    if(shift_bool) {
      // A right click moves the clicked point to the panel center. The offset from the mouse to
      // the center is turned back by the previous rotation so it applies to the unrotated image.
      // It is then scaled by the resize ratio.
      double theta = - Math.toRadians(paramPrev.rotate);
      double dx = (length / 2.0 - mouse_x) * Math.cos(theta) - (length / 2.0 - mouse_y) * Math.sin(theta);
      double dy = (length / 2.0 - mouse_x) * Math.sin(theta) + (length / 2.0 - mouse_y) * Math.cos(theta);
      paramCurr.shiftx = paramPrev.shiftx + dx * (paramCurr.resize / paramPrev.resize);
      paramCurr.shifty = paramPrev.shifty + dy * (paramCurr.resize / paramPrev.resize);
    }
    BufferedImage image3 = shift(image2, paramCurr.shiftx, paramCurr.shifty);
    BufferedImage image4 = rotate(image3, paramCurr.rotate);
    
    // Records the values just used so the next build scales and rotates relative to this one.
    paramPrev.shiftx = paramCurr.shiftx;
    paramPrev.shifty = paramCurr.shifty;
    paramPrev.resize = paramCurr.resize;
    paramPrev.rotate = paramCurr.rotate;
    
    display_image = image4;
  }

  /** @param args */
  public static void main(String[] args) {
    
  }

}
