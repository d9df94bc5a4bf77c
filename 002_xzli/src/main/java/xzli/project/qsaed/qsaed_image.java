/*
 * Loads a JPEG or TIFF file, pads it into a grayscale square and keeps three image states for a
 * viewer to read. The loaded square is kept in imag0, and each resize starts from it. The most
 * recent resized or inverted result is kept in imag1, and each rotation starts from it. The
 * current result is always in image. Because every step rebuilds from a stored base, resizes and
 * rotations never compound one another.
 */
package xzli.project.qsaed;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ByteLookupTable;
import java.awt.image.LookupOp;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import xzli.project.TiffReader;

@SuppressWarnings("serial")
public class qsaed_image {
	private static final long serialVersionUID = 11282016L;

	/**
	 * Replaced by the file's name on load and by an empty string on erase.
	 */
	String fname = new String("No image");
	Image imag0, imag1;
	Image image = null, temp;

	public void load(File namefile) {
		int type = getType(namefile);

		try {
			if (type == 1) {
				image = ImageIO.read(namefile);
			} else if (type == 2) {
				image = new TiffReader(namefile.getPath()).getImage();
			} else {
				image = null;
			}

			// When the type is unknown, image is null here and square returns null, so every state
			// ends up null.
			image = square(image);
			imag0 = image;
			imag1 = image;
			fname = namefile.getName();
		} catch (IOException e) {
			System.out.println("Image file cannot be loaded !!!");
		}
	}

	private int getType(File namefile) {
		int type = 0;
		String extn = "";

		String fileName = namefile.getName();
		int index = fileName.lastIndexOf('.');

		// The test is index > 0, so a name such as ".jpg" has no extension and yields type 0.
		if (index > 0) {
			extn = fileName.substring(index + 1);
		}

		// The match is case-sensitive, so only these two spellings count; "Jpg" gives 0.
		if (extn.equals("jpg") || extn.equals("JPG")) {
			type = 1;
		} else if (extn.equals("tif") || extn.equals("TIF")) {
			type = 2;
		} else {
			type = 0;
		}

		return type;
	}

	public BufferedImage square(Image source) {
		// resize the image to a squared image according to its diagnal length
		// side is able to show the full image
		BufferedImage newImage;
		// square the source image

		if (source != null) {
			int ws = source.getWidth(null);
			int hs = source.getHeight(null);

			// The side is the diagonal length, so the image stays inside the square at any angle
			// about its centre; for example, 300x400 gives 500.
			int dl = (int) Math.round(Math.sqrt(ws * ws + hs * hs));

			newImage = new BufferedImage(dl, dl, BufferedImage.TYPE_BYTE_GRAY);

			Graphics2D contextImage = newImage.createGraphics();
			contextImage.addRenderingHints(new RenderingHints(RenderingHints.KEY_RENDERING,
					RenderingHints.VALUE_RENDER_QUALITY));
			// Centres the source on the square; for 300x400 it is drawn at offset (100, 50), and
			// the unpainted border stays zero, which is black.
			contextImage.drawImage(source, (dl - ws) / 2, (dl - hs) / 2, ws, hs, null);
		} else {
			newImage = null;
		}

		return newImage;
	}

	public BufferedImage invert(Image source) {
		// color of the image will be the complementary color
		BufferedImage bi = (BufferedImage) source;

		if (bi == null)
			return null;

		BufferedImage dst = null;

		// create lookup table
		byte[] negate = new byte[256];

		// Maps each byte value v to 255 - v; for example, 30 becomes 225.
		for (int i = 0; i < 256; i++)
			negate[i] = (byte) (255 - i);

		ByteLookupTable blut = new ByteLookupTable(0, negate);
		// A single table is applied to every band, and filter creates a destination when dst is
		// null.
		LookupOp lop = new LookupOp(blut, null);

		// perform lookup
		dst = lop.filter(bi, dst);
		return dst;
	}

	public void invert() {
		temp = image;
		image = invert(temp); // negate it

		// imag0 is left unchanged, so a later resize starts again from the image before inversion.
		imag1 = image;
	}

	public void erase() {
		if (image != null) {
			image.flush();
			image = null;
			fname = "";
		}
	}

	public BufferedImage resize(Image source, double scale) {
		// change the size of the image

		BufferedImage newImage;

		if (source != null) {
			int ws = (int) Math.round(source.getWidth(null) * scale);
			int hs = (int) Math.round(source.getHeight(null) * scale);

			// A scale such as 0.5 turns 500x500 into 250x250; a result of zero pixels makes
			// BufferedImage throw.
			newImage = new BufferedImage(ws, hs, BufferedImage.TYPE_BYTE_GRAY);

			Graphics2D contextImage = newImage.createGraphics();
			contextImage.addRenderingHints(new RenderingHints(RenderingHints.KEY_RENDERING,
					RenderingHints.VALUE_RENDER_QUALITY));
			contextImage.drawImage(source, 0, 0, ws, hs, null);
		} else {
			newImage = null;
		}

		return newImage;
	}

	public void resize(double factor) {
		// The resize is rebuilt from imag0, so calling resize(0.5) twice still gives half size,
		// not a quarter.
		image = resize(imag0, factor);
		imag1 = image;
	}

	public BufferedImage rotate(Image source, double angle) {
		// rotate image with given angle
		BufferedImage newImage;

		if (source != null) {
			int wt = source.getWidth(null);
			int ht = source.getHeight(null);
			double theta = Math.toRadians(angle);

			int x = 0, y = 0;

			int type = BufferedImage.TYPE_BYTE_GRAY;
			newImage = new BufferedImage(wt, ht, type);
			// Rotates about the integer centre; the result is drawn at the origin onto a canvas
			// the same size as the source.
			AffineTransform rx = AffineTransform.getRotateInstance(theta, wt / 2, ht / 2);
			AffineTransformOp op = new AffineTransformOp(rx, AffineTransformOp.TYPE_BILINEAR);

			Graphics2D contextImage = newImage.createGraphics();
			contextImage.addRenderingHints(new RenderingHints(RenderingHints.KEY_RENDERING,
					RenderingHints.VALUE_RENDER_QUALITY));
			contextImage.drawImage(op.filter((BufferedImage) source, null), x, y, null);
		} else {
			newImage = null;
		}

		return newImage;
	}

	public void rotate(double angle) {
		// The rotation starts from imag1, so calling rotate(30) and then rotate(45) gives a
		// 45-degree turn, not 75.
		image = rotate(imag1, angle);
	}

	public static void main(String[] args) {
		JFrame myFrame = new JFrame();
		qsaedImagePanel myPanel = new qsaedImagePanel(null, null);
		myFrame.getContentPane().add(myPanel);
		// Sets a 620x620 window and frees it on close without exiting the JVM.
		myFrame.setSize(605 + 15, 605 + 15);
		myFrame.setVisible(true);
		myFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

}
