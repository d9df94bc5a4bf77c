package xzli.project.stereogram;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

public class WulffNet extends JPanel implements Printable{
	public int dim = 1000; // initial size of the wulff net: 1000 x 1000
	public CrystalLattice lattice1, lattice2; 
	public String fname1, fname2;
	int size = 990; // the size of roi in (pixels) 
	boolean roiBool = false;
	// size of roi shall remain intact while dim may change to accomodate stereogram
	int ppi = 300; // dots per inch
	
	public int step;
	public double rotate, rotate1, rotate2, currentScale;
	public int currentX, currentY;
	public int xc, yc;

	int holderType = 1; // 1: double tilt; 2: tilt-rotate

	public double goniometer; // goniometer tilt limit along x axis at (-x, +x), radian
	public double doubletilt; // goniometer double tilt limit along y axis at (-y, +y), radian
	public double rotation = 2*Math.PI; // continuous rotation of double tilt holder

	public boolean cross; // if it is checked to ON, a cross sign in the center of the wulffnet is drawn, 15pixels from center
	public boolean showWulffNet; // if it is not selected, then the Wulff net will not show on the wulff stage
	public boolean showSymmetricNet; // if it is not selected, then the Symmetric net will not show on the wulff stage
	public boolean showFileName1; //  if it is not selected, filename of phase 1 will not show on the wulff net
	public boolean showFileName2; //  if it is not selected, filename of phase 2 will not show on the wulff net
	public boolean showPhase1;  //  if it is not selected, phase 1 will not show on the wulff net
	public boolean showPhase2;  //  if it is not selected, phase 2 will not show on the wulff net
	public boolean showPoleLabel1;  //  if it is not selected, miller indices of phase 1 will not show on the wulff net
	public boolean showPoleLabel2;  //  if it is not selected, miller indices of phase 2 will not show on the wulff net
	public boolean showTrace1;
	public boolean showTrace2;
	public boolean showKikuchi1;
	public boolean showKikuchi2;
	public boolean showTiltRotateAngle; // if it is not selected, then the range of double tilt angles 
	// and the rotation angle of the double tilt holder will not show
	public boolean showHolderLimit; // if it is not selected, then the double tilt holder limit will not show

	public Color color0 = Color.BLACK;
	public Color color1 = Color.BLUE;
	public Color color2 = Color.RED;

	public int fontSize = 10;

	public boolean tiltText = false; // true: pole labels are drawn rotated radially about the center

	private BufferedImage offscreen; // for my_paint(Graphics2D g)
	private BufferedImage offcoord;

	public WulffNet() {
		this.setMinimumSize(new Dimension(dim, dim));
		this.setPreferredSize(new Dimension(dim, dim));
		this.setMaximumSize(new Dimension(dim, dim));
		defaultParameters();
	}

	public void defaultParameters() {
		fname1 = new String("FePt L10");

		fname2 = new String("MgO FCC");

		step = 10; // every 10 degree, repeat 360/10=36 times
		rotate = 0.; // degree
		rotate1 = 0;
		rotate2 = 0;
		currentScale = 1;

		currentX = dim/2;
		currentY = dim/2;
		xc = dim/2;
		yc = dim/2;
	
		goniometer = Math.toRadians(60); 
		doubletilt = Math.toRadians(30);
	
		cross = true;
		showWulffNet = true;
		showSymmetricNet = false;
		showFileName1 = true;
		showFileName2 = true;
		showPhase1 = true;
		showPhase2 = true;
		showPoleLabel1 = true;
		showPoleLabel2 = true;
		showTrace1 = false;
		showTrace2 = false;
		showKikuchi1 = false;
		showKikuchi2 = false;
		showTiltRotateAngle = false;
		showHolderLimit = false;
	}

	
	public void drawWulffNet(ArrayList<hklPole> hklPoles1, ArrayList<hklPole> hklPoles2,
		ArrayList<uvwPole> uvwPoles1, ArrayList<uvwPole> uvwPoles2) {

		double R = (dim/2 - 100)*currentScale;// radius of Wulff stereo net: dim/2 - 100
		// leave 100 pixels accounting for the legend for both sides of dim, vertically or horizontally

		offscreen = new BufferedImage(dim, dim, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2D = (Graphics2D) offscreen.getGraphics();

		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2D.setColor(Color.white);
		g2D.fillRect(0, 0, 2*dim, 2*dim);
		g2D.setColor(Color.black);

		// wulff stereo net circle
		Stroke oldStroke = g2D.getStroke();
		g2D.setStroke(new BasicStroke(1.0f));
		g2D.draw(new Arc2D.Double(xc-R, yc-R, 2*R, 2*R, 0, 360, Arc2D.OPEN));
		g2D.setStroke(oldStroke);

		// general text information
		g2D.setFont(new Font("Serif", Font.PLAIN, fontSize));
		
		if (showFileName1) {
			Color c = g2D.getColor();
			g2D.setColor(color1);
			g2D.drawString("Phase 1: " + fname1, 25, 100);
			g2D.setColor(c);
		}

		if (showFileName2){
			Color c = g2D.getColor();
			g2D.setColor(color2);
			g2D.drawString("Phase 2: " + fname2, 25, 125);
			g2D.setColor(c);
		}
		
		if (cross) {
			int d = 15;
			g2D.draw(new Line2D.Double(dim/2.0-d, dim/2.0, dim/2.0+d, dim/2.0));
			g2D.draw(new Line2D.Double(dim/2.0, dim/2.0-d, dim/2.0, dim/2.0+d));
		}

		// symmetric net is drawn as the background of wulff net
		if (showSymmetricNet) {
			Color c = g2D.getColor();
			g2D.setColor(color0);
			AffineTransform tran = g2D.getTransform();
			g2D.rotate(Math.toRadians(rotate), xc, yc);

			double a, b;
			a = b = 1;

			for(int i=0; i<360/step; i++) {
				double angle = i*step;
					if(angle == 0) { // from xc to east
						g2D.draw(new Line2D.Double(xc,yc,xc+R,yc));
					}
					else if(angle == 180) { // from xc to west
						g2D.draw(new Line2D.Double(xc,yc,xc-R,yc));
					}
					else if(angle == 90) { // from xc downwards on screen
						g2D.draw(new Line2D.Double(xc,yc,xc,yc+R));
					}
					else if(angle == 270) { // from xc upwards on screen
						g2D.draw(new Line2D.Double(xc,yc,xc,yc-R));
					}
					else if(angle < 180) {
						double tan = Math.tan(Math.toRadians(angle));
						a = Math.sqrt(1+tan*tan);
						g2D.draw(new Line2D.Double(xc,yc, xc+tan*R/a,yc+R/a));
					}
					else {
						double tan = Math.tan(Math.toRadians(angle));
						a = Math.sqrt(1+tan*tan);
						g2D.draw(new Line2D.Double(xc,yc, xc+tan*R/a,yc-R/a));
					}
				}
				
			for(int i=0; i<90/step; i++){
				double angle = i*step;
				if(angle != 0){
					double r = R*(1-Math.cos(Math.toRadians(angle)))/Math.sin(Math.toRadians(angle));
					g2D.draw(new Arc2D.Double(xc-r, yc-r, 2*r, 2*r, 0, 360, Arc2D.OPEN));
				}
			}

			g2D.setTransform(tran);
			g2D.setColor(c);
		}

		if (showWulffNet) {
			Color c = g2D.getColor();
			g2D.setColor(color0);
			AffineTransform tran = g2D.getTransform();
			g2D.rotate(Math.toRadians(rotate), xc, yc);

			for(int i=0; i<90/step; i++){
				double angle = i*step;
				if(angle == 0){
					g2D.draw(new Line2D.Double(xc-R,yc, xc+R,yc));
				}
				else{
					double r = R/Math.tan(Math.toRadians(angle));
					double x = xc-r;
					double y1 = yc+R/Math.sin(Math.toRadians(angle))-r;
					g2D.draw(new Arc2D.Double(x, y1, 2*r, 2*r, 90-angle, 2*angle, Arc2D.OPEN));	
					double y2 = yc-R/Math.sin(Math.toRadians(angle))-r;
					g2D.draw(new Arc2D.Double(x, y2, 2*r, 2*r, 270-angle, 2*angle, Arc2D.OPEN));	
				}
			}

			for(int i=0; i<90/step; i++){
				double angle = i*step;
				if(angle == 0){
					g2D.draw(new Line2D.Double(xc,yc-R, xc,yc+R));
				}
				else{
					double r = R/Math.sin(Math.toRadians(angle));
					double x1 = xc+R/Math.tan(Math.toRadians(angle))-r;
					double y = yc-r;
					g2D.draw(new Arc2D.Double(x1, y, 2*r, 2*r, 180-angle, 2*angle, Arc2D.OPEN));
					double x2 = xc-R/Math.tan(Math.toRadians(angle))-r;
					g2D.draw(new Arc2D.Double(x2, y, 2*r, 2*r, -angle, 2*angle, Arc2D.OPEN));
				}
			}
			
			g2D.setTransform(tran);
			g2D.setColor(c);
		}

		DecimalFormat formatter = new DecimalFormat("0.0");

		if(hklPoles1 != null){
			g2D.setColor(color1);
			AffineTransform tran = g2D.getTransform();
			g2D.rotate(Math.toRadians(rotate1), xc, yc);
			for(int n=0; n<hklPoles1.size(); n++){
				hklPole hpole = hklPoles1.get(n);
			
				if (showTrace1){
					// draw trace
					g2D.setColor(Color.green);
					if (hpole.trace == 2) {
						g2D.draw(new Line2D.Double(xc+R*hpole.x1, yc-R*hpole.y1,
							xc+R*hpole.x2, yc-R*hpole.y2));
					}
					else { // trace is circle
						double x = xc+R*hpole.xt;
						double y = yc-R*hpole.yt;
						double r = R*hpole.R;
						g2D.draw(new Arc2D.Double(x-r, y-r, 2*r, 2*r, 
							hpole.start, hpole.end-hpole.start, Arc2D.OPEN));
					}
					g2D.setColor(color1);
				}
			
				if (showKikuchi1) {
					g2D.setColor(Color.black);
					// draw kikuchi pair line
					double x = xc+R*hpole.xt1;
					double y = yc-R*hpole.yt1;
					double R1 = R*hpole.R1;
					g2D.draw(new Arc2D.Double(x-R1, y-R1, 2*R1, 2*R1, 
							hpole.start1, hpole.end1-hpole.start1, Arc2D.OPEN));

					x = xc+R*hpole.xt2;
						y = yc-R*hpole.yt2;
						R1 = R*hpole.R2;
						g2D.draw(new Arc2D.Double(x-R1, y-R1, 2*R1, 2*R1, 
							hpole.start2, hpole.end2-hpole.start2, Arc2D.OPEN));
					g2D.setColor(color1);
				}
			}
			
			for(int n=0; n<hklPoles1.size(); n++){
				hklPole hpole = hklPoles1.get(n);
				double x = xc+R*(hpole.x/(1.+hpole.z));
				double y = yc-R*(hpole.y/(1.+hpole.z));
				
				if(showPhase1) {
					if (!showKikuchi1) g2D.fill(new Arc2D.Double(x-3, y-3, 6, 6, 0, 360, Arc2D.OPEN));
				}

				// draw miller indices
				if(showPoleLabel1) {
					if (!showKikuchi1 && labelON(hklPoles1, hpole)){
						if(tiltText) drawRotateText(g2D, (int)x, (int)y, hpole.label);
						else drawRotateText(g2D, (int)x, (int)y, 1, -5, -rotate1, hpole.label);
					}
				}
			}
			g2D.setTransform(tran);
		}

		if(hklPoles2 != null){
			g2D.setColor(color2);
			AffineTransform tran = g2D.getTransform();
			g2D.rotate(Math.toRadians(rotate2), xc, yc);
			for(int n=0; n<hklPoles2.size(); n++){
				hklPole hpole = hklPoles2.get(n);
			
				if (showTrace2){
					// draw trace
					g2D.setColor(Color.green);
					if (hpole.trace == 2) {
						g2D.draw(new Line2D.Double(xc+R*hpole.x1, yc-R*hpole.y1,
							xc+R*hpole.x2, yc-R*hpole.y2));
					}
					else { // trace is circle
						double x = xc+R*hpole.xt;
						double y = yc-R*hpole.yt;
						double r = R*hpole.R;
						g2D.draw(new Arc2D.Double(x-r, y-r, 2*r, 2*r, 
							hpole.start, hpole.end-hpole.start, Arc2D.OPEN));
					}
					g2D.setColor(color2);
				}
			
				if (showKikuchi2) {
					g2D.setColor(Color.black);
					// draw kikuchi pair line
					double x = xc+R*hpole.xt1;
					double y = yc-R*hpole.yt1;
					double R1 = R*hpole.R1;
					g2D.draw(new Arc2D.Double(x-R1, y-R1, 2*R1, 2*R1, 
							hpole.start1, hpole.end1-hpole.start1, Arc2D.OPEN));

					x = xc+R*hpole.xt2;
						y = yc-R*hpole.yt2;
						R1 = R*hpole.R2;
						g2D.draw(new Arc2D.Double(x-R1, y-R1, 2*R1, 2*R1, 
							hpole.start2, hpole.end2-hpole.start2, Arc2D.OPEN));
					g2D.setColor(color2);
				}
			}
			
			for(int n=0; n<hklPoles2.size(); n++){
				hklPole hpole = hklPoles2.get(n);
				double x = xc+R*(hpole.x/(1.+hpole.z));
				double y = yc-R*(hpole.y/(1.+hpole.z));
				
				if(showPhase2) {
					if (!showKikuchi2) g2D.draw(new Arc2D.Double(x-3.5, y-3.5, 7, 7, 0, 360, Arc2D.OPEN));
				}

				// draw miller indices
				if(showPoleLabel2) {
					if (!showKikuchi2 && labelON(hklPoles2, hpole)){
						if(tiltText) drawRotateText(g2D, (int)x, (int)y, hpole.label);
						else drawRotateText(g2D, (int)x, (int)y, 1, -5, -rotate2, hpole.label);
					}
				}
			}
			g2D.setTransform(tran);
		}

		// second layer to draw in order to override certain information
		if(uvwPoles1 != null){
			g2D.setColor(color1);
			AffineTransform tran = g2D.getTransform();
			g2D.rotate(Math.toRadians(rotate1), xc, yc);
			for(int n=0; n<uvwPoles1.size(); n++){
				uvwPole upole = uvwPoles1.get(n);
				
				double x = xc+R*(upole.x/(1.+upole.z));
				double y = yc-R*(upole.y/(1.+upole.z));
				
				if(showPhase1) {
					g2D.fill(new Arc2D.Double(x-3, y-3, 6, 6, 0, 360, Arc2D.OPEN));
				}

				// draw miller indices
				if(showPoleLabel1) {
					if(tiltText) drawRotateText(g2D, (int)x, (int)y, upole.label);
					else drawRotateText(g2D, (int)x, (int)y, 1, -5, -rotate1, upole.label);
				}

				if(showPhase1) {
					if (showTiltRotateAngle) {
						g2D.setColor(Color.black);
						if (holderType == 1) {
							if( (Math.abs(upole.tiltx) <= Math.toDegrees(goniometer)) && (Math.abs(upole.tilty) <= Math.toDegrees(doubletilt)) ){
								drawRotateText(g2D, (int)x, (int)y, -(3+fontSize), 3+fontSize, -rotate1, formatter.format(upole.tiltx));
								drawRotateText(g2D, (int)x, (int)y, -(3+fontSize), 3+2*fontSize, -rotate1, formatter.format(upole.tilty));
							}
						}
						if (holderType == 2) {
							if( Math.abs(upole.tilt) <= Math.toDegrees(goniometer) ) {
								drawRotateText(g2D, (int)x, (int)y, -(3+fontSize), 3+fontSize, -rotate1, formatter.format(upole.tilt));
								drawRotateText(g2D, (int)x, (int)y, -(3+fontSize), 3+2*fontSize, -rotate1, formatter.format(upole.rotate));
							}
						}
						g2D.setColor(color1);
					}
				}
			}
			g2D.setTransform(tran);
			g2D.setColor(Color.black);
		}

		if(uvwPoles2 != null){
			g2D.setColor(color2);
			AffineTransform tran = g2D.getTransform();
			g2D.rotate(Math.toRadians(rotate2), xc, yc);
			for(int n=0; n<uvwPoles2.size(); n++){
				uvwPole upole = uvwPoles2.get(n);
				double x = xc+R*(upole.x/(1.+upole.z));
				double y = yc-R*(upole.y/(1.+upole.z));
				
				if(showPhase2) g2D.draw(new Arc2D.Double(x-3.5, y-3.5, 7, 7, 0, 360, Arc2D.OPEN));

				// draw miller indices
				if(showPoleLabel2) {
					if(tiltText) drawRotateText(g2D, (int)x, (int)y, upole.label);
					else drawRotateText(g2D, (int)x, (int)y, 1, -5, -rotate2, upole.label);
				}

				if(showPhase2) {
					if (showTiltRotateAngle) {
						g2D.setColor(Color.black);
						if (holderType == 1) {
							if( (Math.abs(upole.tiltx) <= Math.toDegrees(goniometer)) && (Math.abs(upole.tilty) <= Math.toDegrees(doubletilt)) ){
								drawRotateText(g2D, (int)x, (int)y, -10, 10, -rotate2, formatter.format(upole.tiltx));
								drawRotateText(g2D, (int)x, (int)y, -10, 20, -rotate2, formatter.format(upole.tilty));
							}
						}
						if (holderType == 2) {
							if( Math.abs(upole.tilt) <= Math.toDegrees(goniometer) ) {
								drawRotateText(g2D, (int)x, (int)y, -10, 10, -rotate2, formatter.format(upole.tilt));
								drawRotateText(g2D, (int)x, (int)y, -10, 20, -rotate2, formatter.format(upole.rotate));
							}
						}
						g2D.setColor(color2);
					}
				}
			}
			g2D.setTransform(tran);
			g2D.setColor(Color.black);
		}

		double theta = getHolderTheta();
		double phi = getHolderPhi();

		if(showHolderLimit) {
			g2D.setColor(Color.green);
			if(holderType == 1) { // draw holder limit circles
				// note r = R/Math.sin(angle) such that the circle has to cross point (xc, yc+R) and (xc, yc-R)

				double r1 = R/Math.sin(goniometer);
				double x1 = xc+R/Math.tan(goniometer)-r1;
				double y1 = yc-r1;
				g2D.draw(new Arc2D.Double(x1, y1, 2*r1, 2*r1, 180-theta, 2*theta, Arc2D.OPEN));

				double x2 = xc-R/Math.tan(goniometer)-r1;
				g2D.draw(new Arc2D.Double(x2, y1, 2*r1, 2*r1, -theta, 2*theta, Arc2D.OPEN));

				// r = R/tan(angle)
				double r = R/Math.tan(doubletilt);
				double x = xc-r;
				double y12 = yc+R/Math.sin(doubletilt)-r;
				g2D.draw(new Arc2D.Double(x, y12, 2*r, 2*r, 90-phi, 2*phi, Arc2D.OPEN));	

				double y22 = yc-R/Math.sin(doubletilt)-r;
				g2D.draw(new Arc2D.Double(x, y22, 2*r, 2*r, 270-phi, 2*phi, Arc2D.OPEN));
			}

			if(holderType == 2) { // draw holder limit circles
				double r = R*getHolderRadius(goniometer); // radius of the circle spanning the equator
				g2D.draw(new Arc2D.Double(xc-r, yc-r, 2*r, 2*r, 0, 360, Arc2D.OPEN));
			}

			g2D.setColor(Color.black);
		}
	}

	public Point getRotateCoord(int x, int y, int angle) {
		// rotate (x, y) about the origin after shifting by 500 pixels
		Point newc = new Point();		
		double rad = Math.toRadians(angle);		
		newc.x = (int)Math.round((x+500)*Math.cos(rad)-(y+500)*Math.sin(rad));
		newc.y = (int)Math.round((x+500)*Math.sin(rad)+(y+500)*Math.cos(rad));
		newc.x -= 500; // minus 500 pixels moves center back
		newc.y -= 500;
		return newc;
	}

	public void drawRotateText(Graphics2D g2D, int x, int y, String str) { // x and y coordinates to draw text
		// rotate coordinate system instead of text
		double theta;
		int OffSet = 5; // go away from Wulff net by OffSet

		if (x == xc && y == yc) {
			theta = 0.0;
		}
		else if (x == xc && y != yc) {
			theta = 0.0;
		}
		else if (x != xc && y == yc) {
			theta = Math.PI/2;
		}
		else {
			theta = Math.atan( (double)(y-yc)/(x-xc) );
			if (theta > 0) theta -= Math.PI/2; 
			else theta += Math.PI/2;
		}
		
		g2D.translate( (float)x, (float)y);
		g2D.rotate(theta);
		g2D.drawString(str, OffSet, OffSet);
		g2D.rotate( -theta );
		g2D.translate(-(float)x, -(float)y);
	}

	// overloaded drawRotateText with explicit text offset and rotation angle in degrees
	public static void drawRotateText(Graphics2D g2D, int x, int y, int s1, int s2, double angle, String str) { // x and y coordinates to draw text
		// rotate coordinate system instead of text
		double theta = Math.toRadians(angle);

		g2D.translate( (float)x, (float)y);
		g2D.rotate(theta);
		g2D.drawString(str, s1, s2);
		g2D.rotate(-theta);
		g2D.translate(-(float)x, -(float)y);
	}

	public double getHolderPhi() { // in Degree
		// Circle 2, y-rotation phi-Phi
		double a2 = 1.0/Math.sin(doubletilt); // y-limit 
	
		a2 = Math.sin(goniometer)/(1+Math.cos(goniometer)*Math.cos(doubletilt))/a2; // x-limit
		double PHI = Math.asin(a2); 

		PHI = Math.toDegrees(PHI);
		return PHI;
	}

	public double getHolderTheta() { // in Degree
		// Circle 1, x-rotation theta-Theta
		double a1 = 1.0/Math.tan(goniometer); // x-limit

		double b1 = Math.sin(doubletilt)*Math.cos(goniometer)/(1+Math.cos(doubletilt)*Math.cos(goniometer))/a1; // y-limit
		double THETA = Math.asin(b1);
	
		THETA = Math.toDegrees(THETA);

		return THETA;
	}
	
	public double getHolderRadius(double tiltAngle){ // r = R * holderRadius
		return (Math.sin(tiltAngle)/(1+Math.cos(tiltAngle)));
	}

	@Override
	public void paintComponent(Graphics g) {
		// paint background
		super.paintComponent(g);
		Graphics2D g2D = (Graphics2D) g;
		my_paint(g2D);
		
		if (roiBool) {
			g2D.setColor(Color.BLUE);
			g2D.drawRect(dim/2 - size/2 - 1, dim/2 - size/2 - 1, size+2, size+2);
		}
		g2D.dispose();
	}

	public void my_paint(Graphics2D g2D) {
		g2D.setColor(Color.white);
		g2D.fillRect(0, 0, 2*dim, 2*dim);
		g2D.setColor(Color.black);
		
		if(offscreen!=null) g2D.drawImage(offscreen, 0, 0, this);
	}

	public void save_display() {
		String fileExtension ="";
		String baseName = "spica";
		makeDir("../results/spica/");
		JFileChooser dialog = new JFileChooser(new File("../results/spica/"));
		FileNameExtensionFilter filter1 = new FileNameExtensionFilter("Tag Image File Format (tif)", "tif");
		dialog.setFileFilter(filter1);
		dialog.addChoosableFileFilter(new FileNameExtensionFilter("Joint Photgraphic Experts Group (jpg)", "jpg"));
		dialog.addChoosableFileFilter(new FileNameExtensionFilter("Portable Network Graphics (png)", "png"));
		dialog.addChoosableFileFilter(new FileNameExtensionFilter("Graphics Interchange Format (gif)", "gif"));
		dialog.setAcceptAllFileFilterUsed(false);

		dialog.setSelectedFile(new File(baseName));
		JFrame frame = new JFrame();
		frame.setIconImage(new ImageIcon(WulffNet.class.getResource("spica.png")).getImage());
		int result = dialog.showSaveDialog(frame);
		if (result != JFileChooser.APPROVE_OPTION) return;
		String location = dialog.getSelectedFile().getAbsolutePath();

		if (dialog.getFileFilter().getDescription().equals("Tag Image File Format (tif)"))
		{ 
			if (location.contains(".tif")) saveAsTIFF(location);
			else saveAsTIFF(location + ".tif");
		}
		else if (dialog.getFileFilter().getDescription().equals("Joint Photgraphic Experts Group (jpg)"))
		{ 
			if (location.contains(".jpg")) saveAsJPG(location);
			else saveAsJPG(location + ".jpg");
		}
		else if(dialog.getFileFilter().getDescription().equals("Portable Network Graphics (png)"))
		{ 
			if (location.contains(".png")) saveAsPNG(location);
			else saveAsPNG(location + ".png");
		}
		else if(dialog.getFileFilter().getDescription().equals("Graphics Interchange Format (gif)"))
		{ 
			if (location.contains(".gif")) saveAsGIF(location);
			else saveAsGIF(location + ".gif");
		}
	}

	public static void makeDir(String location) {
		File file = new File(location);
		try {
			if(!file.exists()) {
				file.mkdirs(); // make directory
			}
		} catch (Exception e) {
			System.out.println("cannot create directory: " + location);
		}
	}

	public void saveAsJPG(String fileName) {
		saveAs(fileName, "jpg");
	}

	public void saveAsPNG(String fileName) {
		saveAs(fileName, "png");
	}

	public void saveAsGIF(String fileName) {
		saveAs(fileName, "gif");
	}

	// write the display to fileName in the given ImageIO format
	private void saveAs(final String fileName, final String format) {
		Thread t = new Thread() {
			public void run() {
				// gather the image details
				RenderedImage rendImage = myCreateImage();
				try { ImageIO.write(rendImage, format, new File(fileName)); } catch (IOException ex) {}
			}
		};
		t.start();
	}
	
	public static BufferedImage convertRenderedImage(RenderedImage img) {
		if (img instanceof BufferedImage) return (BufferedImage)img;	
		ColorModel cm = img.getColorModel();
		int width = img.getWidth();
		int height = img.getHeight();
		WritableRaster raster = cm.createCompatibleWritableRaster(width, height);
		boolean isRasterPremultiplied = cm.isAlphaPremultiplied();
		Hashtable properties = new Hashtable();
		String[] keys = img.getPropertyNames();
		if (keys!=null) {
			for (int i = 0; i < keys.length; i++) {
				properties.put(keys[i], img.getProperty(keys[i]));
			}
		}
		BufferedImage result = new BufferedImage(cm, raster, isRasterPremultiplied, properties);
		img.copyData(raster);
		return result;
	}

	private ImageWriter getTIFFWriter() {
		// Get an ImageWriter for TIFF. Throws Exception
		Iterator writers = ImageIO.getImageWritersByFormatName("TIFF");
		if (!writers.hasNext()) throw new RuntimeException("No writers available for TIFF format");
		return (ImageWriter) writers.next();
	}
	
	public void saveAsTIFF(String fname) {
		// RES_X and RES_Y store resolution.  For instance, {300, 1} is 300 dpi
	
		final long[][] RES_X = {{ppi, 1}};
		final long[][] RES_Y = {{ppi, 1}};

		Thread t = new Thread() {
			public void run() {
				try{
					// Get an output stream
					OutputStream out = new BufferedOutputStream(new FileOutputStream(fname));
					try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
						// Get an ImageWriter for TIFF
						ImageWriter writer = getTIFFWriter();

						// Create an output stream
						writer.setOutput(ios);

						// Create an image
						BufferedImage img = convertRenderedImage(myCreateImage());

						// Locate the tif tag set for data and resolution:
						ImageWriteParam param = writer.getDefaultWriteParam();
						ImageTypeSpecifier type = new ImageTypeSpecifier(img);
						IIOMetadata data = writer.getDefaultImageMetadata(type, param);
						TIFFDirectory dir = TIFFDirectory.createFromMetadata(data);
						BaselineTIFFTagSet base = BaselineTIFFTagSet.getInstance();

						// Set tags for resolution 
						TIFFTag tag_x = base.getTag(BaselineTIFFTagSet.TAG_X_RESOLUTION);
						TIFFTag tag_y = base.getTag(BaselineTIFFTagSet.TAG_Y_RESOLUTION);
						TIFFTag tag_bits = base.getTag(BaselineTIFFTagSet.TAG_BITS_PER_SAMPLE);
						TIFFTag tag_unit = base.getTag(BaselineTIFFTagSet.TAG_RESOLUTION_UNIT);
						TIFFField field_x = new TIFFField(tag_x, TIFFTag.TIFF_RATIONAL, 1, RES_X);
						TIFFField field_y = new TIFFField(tag_y, TIFFTag.TIFF_RATIONAL, 1, RES_Y);
						TIFFField field_bits = new TIFFField(tag_bits, 1L);
						TIFFField field_unit = new TIFFField(tag_unit, 2L);

						// Add tags to the directory
						dir.addTIFFField(field_x);
						dir.addTIFFField(field_y);
						dir.addTIFFField(field_bits);
						dir.addTIFFField(field_unit);

						// Write out
						IIOMetadata dataWithRes = dir.getAsMetadata();
						writer.write(new IIOImage(img, null, dataWithRes));
						ios.flush();

						// clean up
						writer.dispose();
					}
					out.close();
				} catch (IOException ex) {}
			}
		};
		t.start();
	}
	
	public RenderedImage myCreateImage() {
		BufferedImage img = new BufferedImage(dim, dim, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2D = img.createGraphics(); // get a drawable version of my buffered image
		my_paint(g2D);
		g2D.dispose(); // dispose of the extra copy

		int size = Math.min(this.size, dim); // the roi can not exceed the net
		return img.getSubimage((dim-size)/2, (dim-size)/2, size, size);
	}

	public void printWulffNet() {
		PrinterJob job = PrinterJob.getPrinterJob();
		PageFormat pf = job.defaultPage();
		pf.setOrientation(PageFormat.LANDSCAPE);
		job.setPrintable(this, pf);
		if (job.printDialog()) {
			try { job.print();}
			catch (PrinterException exception) {System.out.println(exception);}
		}
	}

	@Override
	public int print(Graphics g, PageFormat format, int pageIndex) {
		// suppose width < height, Portrait sheet, if Landscape then width > height
		double factor = 0.45;
		if (pageIndex>0) return NO_SUCH_PAGE;
		Graphics2D g2D = (Graphics2D) g;
		double w = format.getImageableWidth();
		double h = format.getImageableHeight();
		int x0 = (int)format.getImageableX();
		int y0 = (int)format.getImageableY();
		int x = x0 - (int)Math.round(factor*(dim-w)/2.0);
		int y = y0 - (int)Math.round(factor*(dim-h)/2.0);
		int legendWidth = 115;
		g2D.setClip(x0, y0, (int)Math.round(w-legendWidth-5.0), (int)Math.round(h-10.0)); // x_start, y_start, width, height
		g2D.scale(factor, factor);
		g2D.translate(x, y);
		if(offscreen!=null) g2D.drawImage(offscreen, (int)Math.round(w-legendWidth-5.0)/2, (int)Math.round(h-10.0)/2, this);
		g2D.setColor(Color.black);

		g2D.translate(-x, -y);
		g2D.scale(1/factor, 1/factor);
		g2D.setClip(0, 0, (int)Math.round(x0+w), (int)Math.round(y0+h));

		Rectangle2D.Double rectangle = new Rectangle2D.Double(x0, y0, w, h);
		g2D.setColor(Color.blue);
		g2D.draw(rectangle); // include the blue line frame in the print out

		int legendHeight = 150;

		String s = new String("SPICA, version 4, 2024, by Dr. A.B. Sample, Example Software.");
		g2D.setFont(new Font(null, Font.PLAIN, 8));
		g2D.drawString(s, (int)(x0+w/2-s.length()*g2D.getFont().getSize()/4.0), (int)(y0+h-3));

		g2D.setFont(new Font(null, Font.PLAIN, 12));
		g2D.draw(new Line2D.Double(x0+w-legendWidth-5.0, y0, x0+w-legendWidth-5.0, y0+h-10.0));
		g2D.draw(new Line2D.Double(x0, y0+h-10, x0+w, y0+h-10));

		g2D.setColor(Color.black);
		return PAGE_EXISTS;
	}	
	
	protected boolean labelON(ArrayList<hklPole> hklPoles, hklPole hpole) {
		for(int m=0; m<hklPoles.size(); m++){
			hklPole spole = hklPoles.get(m);
			if ( ( Math.abs(hpole.x/(1.+hpole.z)-spole.x/(1.+spole.z)) < 0.01 ) && 
				( Math.abs(hpole.y/(1.+hpole.z)-spole.y/(1.+spole.z)) < 0.01 ) ) {
				if( (Math.abs(hpole.h) > Math.abs(spole.h)) || (Math.abs(hpole.k) > Math.abs(spole.k)) ||
					(Math.abs(hpole.l) > Math.abs(spole.l)) )
					return false;
			}
		}	
		return true;
	}


	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new WulffNet());
		frame.setSize(600, 600);
		frame.setVisible(true);
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent w) {System.exit(0);}
		});
  	}
}
