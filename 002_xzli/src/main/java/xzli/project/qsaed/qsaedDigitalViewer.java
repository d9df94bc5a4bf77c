/*
 * Shows an m by n grid of float values as whole numbers inside a frame sized to fit it. updatMap
 * swaps in a new array and repaints. paint clears the frame, draws a red centre cross and a blue
 * border, then writes each value in its cell.
 */
package xzli.project.qsaed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class qsaedDigitalViewer extends JFrame {

    private JPanel pane;
    /**
     * The grid has m columns and n rows; any array passed to updatMap must be at least m by n or
     * paint throws an index exception.
     */
    int m, n;
    float[][] digitalMap;

    public qsaedDigitalViewer(int m, int n) {

        super("Digital Viewer");
        this.m = m;
        this.n = n;
        digitalMap = new float[m][n];
        BufferedImage ima = null;
        this.setIconImage(new ImageIcon(qsaedDigitalViewer.class.getResource("qsaed.png")).getImage());
        pane = new JPanel();

        getContentPane().add(pane);
        // windowClosing does nothing here, so the JFrame default close operation, which hides the
        // window, still applies.
        addWindowListener(new WindowAdapter() {
      	  public void windowClosing(WindowEvent e) {
          }
        });
        setLocation(821,20);
        // Allows 30 pixels per cell plus margins, so a 24 by 24 grid gives a 750 by 770 frame.
        setSize(m*30+30, n*30+50);
        setVisible(false);

    }

    public void updatMap(float[][] digitalMap) {
        this.digitalMap = digitalMap;
        repaint();
    }

    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        String str = new String("Mean value = ");
        g2d.setColor(Color.white);
        g2d.fill(new Rectangle2D.Double(0,0,this.getWidth(),this.getHeight()));
        g2d.setColor(Color.red);
        g2d.drawLine(this.getWidth()/2, this.getHeight()/2-10, this.getWidth()/2, this.getHeight()/2+10);
        g2d.drawLine(this.getWidth()/2-10, this.getHeight()/2, this.getWidth()/2+10, this.getHeight()/2);
        g2d.setColor(Color.blue);
        g2d.drawRect(14,38, m*30, n*30-12);
        Font f = g2d.getFont();
        g2d.setFont(f.deriveFont(f.getSize()*0.75f));
        g2d.setColor(Color.black);

        for(int i=0; i<m; i++) {
            for (int j=0; j<n; j++) {
                // i picks the column and j the row, so cell [2][1] is drawn at x 78, y 78; the int
                // cast truncates toward zero, so 3.9 shows as 3 and -2.7 as -2.
                g2d.drawString("" + (int)digitalMap[i][j], 18+30*i, 48+30*j);
            }
        }
     }
}
