/*
 * Shows a fixed m by n grid of integers as text in a frame that starts hidden. A caller hands over
 * a new array with updatMap, and the frame repaints it. paint clears the frame, draws a centre
 * cross and a frame rectangle, then writes each value on a 24-pixel grid.
 */
package xzli.project.emipa;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The <code>hremDigitalViewer</code> class shows an m x n grid of integer values.
 */
public class hremDigitalViewer extends JFrame {

  private JPanel pane;
  int m, n;
  int[][] digitalMap;
  
  public hremDigitalViewer(int m ,int n){
    super("Digital Viewer");
    this.m = m;
    this.n = n;
    // The dimensions are fixed here, so any array later passed to updatMap must be at least m by
    // n, or paint will index out of range.
    digitalMap = new int[m][n];
    fftDisplayPanel findObj = null;
    setIconImage(new ImageIcon (hremDigitalViewer.class.getResource("ipa24.png")).getImage());
    pane = new JPanel();
    getContentPane().add(pane);
    // The handler does nothing, so closing falls back to the JFrame default, which hides the
    // window.
    addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
            }
    });
     setLocation(821, 20);
    
     setSize(414, 425);
     setVisible(false);
   
  }
  public void updatMap(int[][] digitalMap){
	  // Keeps the caller's array reference, so later changes the caller makes to it show up on the
	  // next repaint.
	  this.digitalMap = digitalMap;
	  
	  repaint();
  }
  public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        String meanh = new String("Mean value = ");
        
        g2.setColor(Color.white);
        g2.fill( new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
        // red cross at the center of the window
        g2.setColor(Color.red);
        g2.drawLine(getWidth()/2, getHeight()/2-10, getWidth()/2, getHeight()/2+10);
        g2.drawLine(getWidth()/2-10, getHeight()/2, getWidth()/2+10, getHeight()/2);
        g2.setColor(Color.blue);
        // For m = n = 16 the rectangle is 384 by 372 pixels from (14,38), which fits inside the
        // 414 by 425 frame set in the constructor.
        g2.drawRect(14, 38, m*24, n*24-12);
        
        g2.setColor(Color.black);
        for(int i=0; i<m;i++){
        	for(int j=0; j<n;j++){
        		// The first index moves along x and the second along y; for i = j = 15 the text
        		// starts at (378, 408).
        		g2.drawString( ""+digitalMap[i][j],18+i*24, 48+j*24);
        		
        	}
        }
        
    }
}
