/*
 * Stand-in for com.sun.media.jai.codec.TIFFEncodeParam of Java Advanced Imaging (JAI codec), outside
 * code that can't be had: holds the extra TIFF fields (e.g. X/Y resolution) to write.
 */
package com.sun.media.jai.codec;

public class TIFFEncodeParam
{
	TIFFField[] extraFields = new TIFFField[0];

	public void setExtraFields(TIFFField[] extraFields)
	{
		this.extraFields = extraFields;
	}
}
