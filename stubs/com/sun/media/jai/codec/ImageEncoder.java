/*
 * Stand-in for com.sun.media.jai.codec.ImageEncoder of Java Advanced Imaging (JAI codec), outside code
 * that can't be had: writes a TIFF through the JDK's TIFF writer (javax.imageio), with the extra fields.
 */
package com.sun.media.jai.codec;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.stream.ImageOutputStream;

public class ImageEncoder
{
	OutputStream out;
	TIFFEncodeParam param;

	ImageEncoder(OutputStream out, TIFFEncodeParam param)
	{
		this.out = out;
		this.param = param == null ? new TIFFEncodeParam() : param;
	}

	public void encode(RenderedImage image) throws IOException
	{
		BufferedImage img = (BufferedImage) image;
		ImageWriter writer = ImageIO.getImageWritersByFormatName("TIFF").next();
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		writer.setOutput(ios);
		TIFFDirectory dir = TIFFDirectory.createFromMetadata(writer.getDefaultImageMetadata(new ImageTypeSpecifier(img), writer.getDefaultWriteParam()));
		BaselineTIFFTagSet tags = BaselineTIFFTagSet.getInstance();
		for (TIFFField f : param.extraFields)
		{
			dir.addTIFFField(new javax.imageio.plugins.tiff.TIFFField(tags.getTag(f.tag), f.type, f.count, java.util.Arrays.copyOf((long[][]) f.data, f.count)));
		}
		writer.write(new IIOImage(img, null, dir.getAsMetadata()));
		ios.flush();
		writer.dispose();
	}
}
