/*
 * Shows a grid of integer values in its own frame. Each cell is drawn as text 24 pixels apart,
 * with a red cross at the centre of the frame.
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

public class hremDigitalViewer extends JFrame { 

	private JPanel pane;

	int m, n;
	int[][] digitalMap;

	/**
	 * The starting map is all zeros until updatMap supplies data.
	 */
	public hremDigitalViewer(int xx, int yy) {
		super("Digital Viewer"); 
		this.m = xx;
		this.n = yy;
		this.digitalMap = new int[m][n];
		
		setIconImage(new ImageIcon(hremDigitalViewer.class.getResource("emipa.gif")).getImage());

		pane = new JPanel();
		getContentPane().add(pane);

		this.addWindowListener(new WindowAdapter () {
			public void windowClosing(WindowEvent e) {
			} 
		});

		this.setLocation(821,20);
		this.setSize(414,425);
		this.setVisible(false);
	}

	/**
	 * Keeps the given array rather than a copy, which must be at least m by n for paint to index
	 * it.
	 */
	public void updatMap(int[][] InputData) {		
		this.digitalMap = InputData;
		repaint();
	}	

	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		String str = new String ("Mean value = ");
		
		g2.setColor(Color.white);
		g2.fill(new Rectangle2D.Double(0, 0, this.getWidth(), this.getHeight()));
		
		g2.setColor(Color.red);
		g2.drawLine(this.getWidth()/2, this.getHeight()/2-10, this.getWidth()/2, this.getHeight()/2+10);
		g2.drawLine(this.getWidth()/2-10, this.getHeight()/2, this.getWidth()/2+10, this.getHeight()/2);		
		
		g2.setColor(Color.blue);
		// The border is m*24 wide and n*24-12 high, enclosing the text rows.
		g2.drawRect(14, 38, m*24, n*24-12);
		
		g2.setColor(Color.black);
		int i, j;
		for (i = 0; i < m; i ++ ) 
			for (j = 0; j < n; j ++) 
				g2.drawString(""+digitalMap[i][j], 18+i*24, 48+j*24);
	}
}
