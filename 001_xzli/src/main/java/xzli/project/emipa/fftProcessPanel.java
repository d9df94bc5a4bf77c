/*
 * Swing panel that shows either the raw input samples or the amplitude of their 2D Fourier
 * transform. The caller fills data, indexed [x][y], and sets the two Boolean flags. transform
 * wraps the samples as complex values, runs FFT2d and stores a display scale. myPaint draws
 * whichever view the flags select, and snapshot replays that painting off-screen to write an image
 * file. Switch to the transform view only after transform has run, since until then cdat holds
 * only nulls.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class fftProcessPanel extends JPanel{
    int width;
    int height;
    double data[][];// input data of intensity;
    Complex cdat[][];// complex data;
    Boolean bool_direct;
    Boolean bool_recipr;
    double scale;
    
    public fftProcessPanel(int w,int h){
	this.width = w;
	this.height = h;
	data = new double[this.width][this.height];
	cdat = new Complex[this.width][this.height];
	this.bool_direct = true;
	this.bool_recipr = false;
    }
    
    public void paintComponent(Graphics g){
	super.paintComponent(g);
    myPaint(g);
    }
    
    public void myPaint(Graphics g){
    g.setColor(Color.white);
    g.fillRect(0,0,this.width,this.height);
	g.setColor(Color.black);
	if(this.bool_direct){
	    for(int i=0;i<this.height;i++){
		for(int j=0;j<this.width;j++){
		    // Each nonzero sample becomes a 6-pixel dot centred on (j, i); zero samples leave the
		    // background white.
		    if(this.data[j][i]!=0.0) g.fillOval(j-3,i-3,6,6);
		}
	    }
	}else{
	    // With both flags false, only the white background is painted.
	    if(this.bool_recipr){

		// swap quadrants so the zero frequency lies in the centre
		int[][] tmp_data = new int[this.width][this.height];
		// Moves each quadrant diagonally; for width 400, source (0,0) lands at (200,200) and
		// source (200,0) at (0,200).
		for(int i=0;i<this.width;i++){
		    for(int j=0;j<this.height;j++){
			if(i<this.width/2&&j<this.height/2)
			    tmp_data[i+this.width/2][j+this.height/2] = (int)(this.cdat[i][j].amp()*this.scale);
			if(i>=this.width/2&&j<this.height/2)
			    tmp_data[i-this.width/2][j+this.height/2] = (int)(this.cdat[i][j].amp()*this.scale);
			if(i<this.width/2&&j>=this.height/2)
			    tmp_data[i+this.width/2][j-this.height/2] = (int)(this.cdat[i][j].amp()*this.scale);
			if(i>=this.width/2&&j>=this.height/2)
			    tmp_data[i-this.width/2][j-this.height/2] = (int)(this.cdat[i][j].amp()*this.scale);
		    }
		}
		
		BufferedImage buf_img =
		    new BufferedImage(this.width,this.height,
				      BufferedImage.TYPE_BYTE_GRAY);
		
		for(int i=0;i<this.height;i++){
		    for(int j=0;j<this.width;j++){						    
			// Inverts the scaled amplitude so 0 paints white and 255 paints black, meaning
			// stronger frequencies look darker.
			buf_img.setRGB(j,i,((255-tmp_data[j][i])<<16) 
						     | ((255-tmp_data[j][i])<<8) | (255-tmp_data[j][i]));
		    }
		}
		g.drawImage(buf_img,0,0,null);
	    }
	}
    }
    
    public void transform(){
	Complex[][] tmpdat = new Complex[this.width][this.height];
	for(int i=0; i<this.height;i++){
		for(int j=0; j<this.width;j++){
		    tmpdat[j][i] = new Complex(this.data[j][i],0);
		}
	    }
	// Sends each real sample with a zero imaginary part to FFT2d, together with -1.
	this.cdat = FFT2d.run(-1, tmpdat);
	this.scale = FFT2d.getScale(this.cdat);
    }
    
    public void snapshot(String fname){
	BufferedImage buf_img = 
	    new BufferedImage(this.width, this.height,
			      BufferedImage.TYPE_INT_RGB);
	
	Graphics2D g2 = buf_img.createGraphics();
	
	//plot the image in the off-screen graphic frame
	this.myPaint(g2);
	g2.dispose();
	
	//write the off-screen image out to a JPEG or PNG file
	try{
	    // Picks the format by substring, so a name with neither extension writes no file.
	    if((fname.contains(".jpg"))||(fname.contains(".jpeg")))
		ImageIO.write(buf_img, "JPEG", new File(fname));
	    if((fname.contains(".png")))
		ImageIO.write(buf_img, "PNG", new File(fname));                 
	} catch (Exception e){
	    e.printStackTrace();
	}   
    }

    /**
     * Opens a 400×400 window whose panel has all-zero data, so it shows just the white background.
     */
    public static void main(String[] arg){
	JFrame f = new JFrame("FFT");
	f.setSize(400,400);
	f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	fftProcessPanel pane = new fftProcessPanel(400,400);
	f.getContentPane().add(pane,BorderLayout.CENTER);
	f.setVisible(true);
    }
}
