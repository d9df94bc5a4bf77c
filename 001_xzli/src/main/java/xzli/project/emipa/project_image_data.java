package xzli.project.emipa;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

// 16-bit gray image of a data array, saved as TIFF
public class project_image_data
{
	// data[row][col], height rows and width columns
	public BufferedImage createGrayImage(int height, int width, short[][] data)
	{
		BufferedImage grayImage = new BufferedImage(width, height, BufferedImage.TYPE_USHORT_GRAY);
		for(int row = 0; row < height; row++)
			for(int col = 0; col < width; col++)
				grayImage.getRaster().setSample(col, row, 0, data[row][col] & 0xffff);
		return grayImage;
	}

	public static void saveImageFile(int type, RenderedImage image, String filename) throws IOException
	{
		if(type == 0)
		{
			if(!filename.endsWith(".tif")) filename = filename + ".tif";
			ImageIO.write(image, "TIFF", new File(filename));
		}
	}
}
