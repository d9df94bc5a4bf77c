package xzli.project.pced;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * <p>An experimental diffraction pattern (jpg, png or tif) shown under the rings, as saki_image.</p>
 */

public class pced_image
{
  public String fname = "No image";
  public BufferedImage load_image;
  public double resize = 1.0;   // zoom of the image
  public double rotate = 0.0;   // degrees

  public void load(File file)
  {
    try
    {
      BufferedImage tmp = ImageIO.read(file);
      load_image = new BufferedImage(tmp.getWidth(), tmp.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
      Graphics2D g = load_image.createGraphics();
      g.drawImage(tmp, 0, 0, null);
      g.dispose();
      fname = file.getName();
    }
    catch (IOException | RuntimeException e)
    {
      System.out.println("Image file cannot be loaded !!!");
    }
  }
}
