/*
 * Holds a color lookup table of 2^bit red, green and blue byte entries and turns it into an
 * IndexColorModel for indexed images. Tables load from text lines of three whitespace-separated
 * integers, read from a plain file or from inside emipa.jar depending on the static flg switch.
 * The write methods emit that same tab-separated layout, either dumping the current table or
 * generating gray, rainbow and fluorescent ramps.
 */
package xzli.project.emipa;

import java.awt.Color;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;

public class fftPalette {
	short bt; //bits per palette index
	int range; //number of palette entries (2^bt)
		
	byte[] r;
	byte[] g;
	byte[] b;
	/**
	 * Selects where readRGB looks: 0 opens the name as a file path, and any other value opens it
	 * as an entry of emipa.jar in the working directory.
	 */
	static int flg = 1; 

	public fftPalette(int bit) {
		bt = (short) bit;
		range = (int) Math.pow(2.0, bt) ;		
		r= new byte[range];
		g = new byte[range];
		b = new byte[range];    
	}

	public void readRGB(String filename){
		FileReader reader = null;
		BufferedReader br = null;
		try {
			if (flg == 0) {
				reader = new FileReader(filename);
				br = new BufferedReader(reader);
			} else {
				URL url = new URL("jar:file:emipa.jar!/" + filename);
				InputStream is = url.openStream();
				br = new BufferedReader(new InputStreamReader(is));   
			}
			// Reads 256 lines, one per entry; values 128 to 255 wrap to negative bytes through the
			// cast, so 200 is stored as -56. Any exception, such as a short file, ends the load
			// silently and leaves the remaining entries unchanged.
			for(int i=0; i <256; i++){
				String tmp = br.readLine();
				StringTokenizer st = new StringTokenizer(tmp);
				r[i] = (byte) Integer.parseInt(st.nextToken());
				g[i] = (byte) Integer.parseInt(st.nextToken());
				b[i] = (byte) Integer.parseInt(st.nextToken());
			}
			br.close();
			if (reader != null)
				reader.close();
		} catch (Exception exc) {
		}
	}

	public void writeRGB(){
		try{    	
			FileWriter writer = new FileWriter("out.txt");      	      	
			BufferedWriter bfw = new BufferedWriter(writer);

			for (int i = 0; i < range; i++) {
				int nr; //must get the non negtive value
				// Undoes the signed byte cast, for example -56 + 256 = 200.
				if (r[i] <0) nr = r[i]+256; else nr = r[i];
				int ng; //must get the non negtive value
				if (g[i] <0) ng = g[i]+256; else ng = g[i];
				int nb; //must get the non negtive value
				if (b[i] <0) nb = b[i]+256; else nb = b[i];  

				bfw.write(nr +"\t" + ng + "\t" + nb);
				bfw.newLine();               
			}
			bfw.close();
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}    	
	}

	public void writeBlackWhite(){
		try{    	
			FileWriter writer = new FileWriter("blackwhite.txt");      	      	
			BufferedWriter bfw = new BufferedWriter(writer);

			for (int i = 0; i < range; i++) {				
				bfw.write (i + "\t" + i + "\t" + i);
				bfw.newLine();               
			}
			bfw.close();
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}    	
	}	

	public void writeRainbow(){
		try{    	
			FileWriter writer = new FileWriter("palette_rainbow.txt");      	      	
			BufferedWriter bfw = new BufferedWriter(writer);

			// Counts down so entry 0 gets hue 2/3 (blue) and entry 255 gets hue 0 (red), both at
			// full saturation and brightness.
			for (int i = 255; i >= 0; i--) {				
				Color c = new Color (java.awt.Color.HSBtoRGB(0.6666667f*(i/255f), 1, 1));
				bfw.write(c.getRed() + "\t" + c.getGreen() + "\t" + c.getBlue());
				bfw.newLine();               
			}
			bfw.close();
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}    	
	}

	public void writeFluorescent(){
		try{    	
			FileWriter writer = new FileWriter("palette_fluorescent.txt");      	      	
			BufferedWriter bfw = new BufferedWriter(writer);

			for (int i = 0; i < 256; i++) {				
				// Fixed hue 0.2777778 (100 degrees, green), with brightness rising linearly from
				// 0.1 at entry 0 to 1.0 at entry 255.
				Color c = new Color (java.awt.Color.HSBtoRGB(0.2777778f, 1, 0.1f + 0.9f*(i)/255));
				bfw.write(c.getRed() + "\t" + c.getGreen() + "\t" + c.getBlue());
				bfw.newLine();               
			}
			bfw.close();
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}    	
	}

	public ColorModel getColorModel() {
		// Array position gives the pixel index; bt sets the bits per pixel and range the number of
		// entries.
		return (new IndexColorModel(bt, range, (byte[])r, (byte[])g, (byte[])b));
	}

	public static void main(String[] arg) {
		// Writes palette_fluorescent.txt to the working directory.
		fftPalette fftPal = new fftPalette(8);
		fftPal.writeFluorescent();
	}
}
