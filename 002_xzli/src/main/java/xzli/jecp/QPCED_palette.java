/*
 * Loads an indexed colour palette from a text resource into three byte arrays and wraps them as an
 * IndexColorModel. The constructor sizes the arrays to 2^bit_plane and then calls readRGB, so
 * getColorModel and writeRGB see the loaded values. main prints an 8-bit palette to standard
 * output.
 */
package xzli.jecp;

import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class QPCED_palette {
    String fname;
    short bt; // Bit number for generating IndexColorModel;
    int range;
    byte[] r, g, b;
    
    /**
     * With the default 1, readRGB opens fn through Class.getResourceAsStream, so a relative name
     * resolves against this class's package on the classpath.
     */
    int flg=1; // flg=0 reads a local file; otherwise reads from the classpath (formerly qpced2.jar)
    
    public QPCED_palette(int bit_plane, String palette_fn) {
	bt = (short)bit_plane;
	// For bit_plane 8, range is 256 entries.
	range= (int)Math.pow(2.0, (double)bit_plane);
	r = new byte[range];
	g = new byte[range];
	b = new byte[range];
	readRGB(palette_fn);
    }
    
    public void readRGB(String fn) {
	FileReader fr = null;
	BufferedReader br = null;
	StringTokenizer sr=null;
	int i;
	
	// An IOException ends loading silently; entries not yet read stay zero (black).
	try {
	    if(flg==0) {
		fr = new FileReader(fn);
		br = new BufferedReader(fr);
	    }
	    else {
		InputStream in = QPCED_palette.class.getResourceAsStream(fn);
		br = new BufferedReader(new InputStreamReader(in));
	    }
	    // Expects 256 entries, each a line of three whitespace-separated integers followed by one
	    // line that is discarded.
	    for(i=0;i<256;i++) {
		sr = new StringTokenizer(br.readLine());
		// Values above 127 wrap when cast, e.g. 200 becomes -56, but IndexColorModel reads the
		// bytes as unsigned, so the colour is still 200.
		r[i] = (byte) Integer.parseInt(sr.nextToken());
		g[i] = (byte) Integer.parseInt(sr.nextToken());
		b[i] = (byte) Integer.parseInt(sr.nextToken());
		// skip the line following each colour entry
		br.readLine();
	    }
	    br.close();
	    if (fr != null)   fr.close();
	} catch (IOException e) {
		   // an unreadable palette is ignored
	}
    }

    public void writeRGB() {
	int i;
	for(i=0;i<range;i++) {
	    System.out.print(r[i]+"\t"+g[i]+"\t"+b[i]);
	    System.out.println();
	}
    }

    public ColorModel getColorModel() {
	IndexColorModel icm = new IndexColorModel(bt, range, r, g, b);
	return (ColorModel)icm;
    }
    
    public static void main(String[] args) {
	QPCED_palette qp=new QPCED_palette(8,"palette_blackbody2_10.txt");
	qp.writeRGB();
    }
}
