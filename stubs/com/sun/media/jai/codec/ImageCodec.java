/*
 * Stand-in for com.sun.media.jai.codec.ImageCodec of Java Advanced Imaging (JAI codec), outside code
 * that can't be had: hands out the TIFF encoder, which writes through the JDK's TIFF writer.
 */
package com.sun.media.jai.codec;

import java.io.OutputStream;

public class ImageCodec
{
	public static ImageEncoder createImageEncoder(String name, OutputStream out, TIFFEncodeParam param)
	{
		return new ImageEncoder(out, param);
	}
}
