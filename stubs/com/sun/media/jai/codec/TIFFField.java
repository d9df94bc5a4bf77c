/*
 * Stand-in for com.sun.media.jai.codec.TIFFField of Java Advanced Imaging (JAI codec), outside code
 * that can't be had: a TIFF tag (number, type, count, data) handed on to the JDK's TIFF writer.
 */
package com.sun.media.jai.codec;

public class TIFFField
{
	public static final int TIFF_RATIONAL = 5;

	int tag, type, count;
	Object data;

	public TIFFField(int tag, int type, int count, Object data)
	{
		this.tag = tag;
		this.type = type;
		this.count = count;
		this.data = data;
	}
}
