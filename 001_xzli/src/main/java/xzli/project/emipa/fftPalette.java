/*
 * Holds a palette of 2^level red, green and blue byte entries, fills it from a text table, and
 * turns it into an IndexColorModel for indexed images. The writer methods produce palette tables
 * in the working directory, one line per entry with tab-separated 0–255 values: the current
 * entries, a grey ramp, a hue sweep and a single-hue brightness ramp. Newly created arrays are all
 * zero, so readRGB should run before getColorModel for the model to carry real colours.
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
import java.util.StringTokenizer;

public class fftPalette{
    short bt;
    int range;
    byte r[];
    byte g[];
    byte b[];
    /**
     * Static, so shared by all instances: 0 makes readRGB open a file-system path, and any other
     * value, including the starting 1, resolves the name on the class path.
     */
    static int         flg = 1;

    public fftPalette(int level){
    this.bt    = (short) level; //color bit
    // Number of palette entries; level 8 gives 2^8 = 256.
    this.range = (int)Math.pow(2.0,this.bt);
    this.r = new byte[this.range]; //red
    this.g = new byte[this.range]; //green
    this.b = new byte[this.range]; //blue
    }

    public void readRGB(String filename){
    FileReader in=null;
    BufferedReader inReader = null;
    StringTokenizer tokenizer;
    try{
	if(flg == 0){//read from the file system
	    in = new FileReader(filename);
	    inReader = new BufferedReader(in);
	}
	else{//read from the class path
	    InputStream is  =fftPalette.class.getResourceAsStream(filename);
	    inReader = new BufferedReader(new InputStreamReader(is));
	}
        // Reads exactly 256 lines, each needing at least three integer tokens; any exception stops
        // the loop and leaves the entries read so far. Casting to byte keeps the low 8 bits, so
        // 200 is stored as -56.
        for(int i=0;i<256;i++){
            tokenizer = new StringTokenizer(inReader.readLine());
            this.r[i] = (byte) Integer.parseInt(tokenizer.nextToken());
            this.g[i] = (byte) Integer.parseInt(tokenizer.nextToken());
            this.b[i] = (byte) Integer.parseInt(tokenizer.nextToken());
        }
	inReader.close();
	if(in!=null) in.close();
	}catch(Exception e){}
    }
    
    public void writeRGB(){
	try{
	    FileWriter fw = new FileWriter("out.txt");
	    BufferedWriter outWriter = new BufferedWriter(fw);
	    for(int i=0;i<this.range;i++){
		int red;
		int green;
		int blue;
		// Java bytes are signed, so adding 256 brings negatives back to 0–255; the stored -56 is
		// written as 200.
		if(this.r[i]<0) red = this.r[i]+256;
		else red = this.r[i];
		if(this.g[i]<0) green = this.g[i]+256;
		else green = this.g[i];
		if(this.b[i]<0) blue = this.b[i]+256;
		else blue = this.b[i];
		outWriter.write(red+"\t"+green+"\t"+blue);
		outWriter.newLine();
	    }
	    outWriter.close();
	}catch(Exception e){System.err.println("Error: " + e.getMessage());}
    }
    
    public void writeBlackWhite(){
	try{
	    FileWriter fw = new FileWriter("blackwhite.txt");
	    BufferedWriter outWriter = new BufferedWriter(fw);
	    for(int i=0;i<this.range;i++){
		// Grey ramp where each index is used as its own red, green and blue value.
		outWriter.write(i+"\t"+i+"\t"+i);
		outWriter.newLine();
	    }
	    outWriter.close();
	}catch(Exception e){System.err.println("Error: " + e.getMessage());}
    }

    public void writeRainbow(){
	try{
	    FileWriter fw = new FileWriter("palette_rainbow.txt");
	    BufferedWriter outWriter = new BufferedWriter(fw);
	    // Counts down, so the first line has hue 2/3 (blue) and the last has hue 0 (red), with i =
	    // 128 giving a hue of about 0.33.
	    for(int i=255;i>=0;i--){
		Color col = new Color(Color.HSBtoRGB(0.6666667f*((float)i/255.0f),1.0f,1.0f));
		
		outWriter.write(col.getRed()+"\t"+col.getGreen()+"\t"+col.getBlue());
		outWriter.newLine();
	    }
	    outWriter.close();
	}catch(Exception e){System.err.println("Error: " + e.getMessage());}
    }

    public void writeFluorescent(){
	try{
	    FileWriter fw = new FileWriter("palette_fluorescent.txt");
	    BufferedWriter outWriter = new BufferedWriter(fw);
	    for(int i=0;i<256;i++){
		// Fixed hue and full saturation, with brightness rising linearly from 0.1 at i = 0 to 1.0
		// at i = 255.
		Color col = new Color(Color.HSBtoRGB(0.2777778f,
						     1.0f,0.1f+0.9f*i/255.0f));
		
		outWriter.write(col.getRed()+"\t"+col.getGreen()+"\t"+col.getBlue());
		outWriter.newLine();
	    }
	    outWriter.close();
	}catch(Exception e){System.err.println("Error: " + e.getMessage());}
    }

    public ColorModel getColorModel(){//return Image index color
    // Uses bt as the bits per pixel and range as the map size, both taken from the constructor's
    // level.
    return new IndexColorModel(this.bt, this.range, this.r, this.g, this.b);
    }
    
    public static void main(String args[]){
	fftPalette pal = new fftPalette(8);
	pal.writeFluorescent();
    }
}
