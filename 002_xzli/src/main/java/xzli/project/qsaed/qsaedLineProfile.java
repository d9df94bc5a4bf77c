/*
 * Draws a float array as a profile curve in an always-on-top window that starts hidden, and lets
 * the user pan and stretch the curve with the mouse. update swaps in a new array and asks for a
 * redraw. A left-button press records an anchor, each drag computes shift and scale relative to
 * the values saved at the last release, and mouseReleased stores them as the new base. paint
 * clears the frame and draws axes, an optional dashed grid and the curve from color, type, gridx
 * and gridy, which the style dialog writes directly before calling repaint.
 */
package xzli.project.qsaed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class qsaedLineProfile extends  JFrame implements MouseListener, MouseMotionListener{
    private JPanel pane;
    int n;
    float[] data;
    int image_bits=8;
    
    // mouse parameters
    boolean mousePressed;
    int mouseX1;
    int mouseY1;
    int mouseX2;
    int mouseY2;
    int shift;      //shift is nessesary in case of finngin re-started at the mid-pressed position,
    int shift2;     //or else, the profile window jump to orignial effective position
    /**
     * scale multiplies every data value before it becomes a pixel height; scale2 is the factor
     * saved at the last release, which each new drag multiplies into.
     */
    double scale;
    double scale2;
    
    // graph properties
    Color color;
    int type; // dot = 1, line = 2, solid = 3
    /**
     * Pixel step between vertical grid lines, with gridy adding a tenth of its value; both at 0 or
     * 1 means no grid is drawn.
     */
    int gridx; // gridlines
    int gridy;
    
    public qsaedLineProfile (int n){
        super("Line Profile Analysis");
        this.setAlwaysOnTop(true);
        addMouseListener(this);
        addMouseMotionListener(this);
        
        this.n = n;
        // The constructor argument only sizes this first zero-filled array, and update replaces it
        // with any length.
        data = new float[this.n];
        mousePressed = false;
        shift = 0;
        shift2 = 0;
        scale = 1;
        scale2 = 1;
        color = Color.blue;
        type = 2;
        
        Object iconFile = null;
        Image icon = new ImageIcon(qsaedLineProfile.class.getResource("qsaed.gif")).getImage();
        setIconImage(icon);
        
        pane = new JPanel();
        Container contentPane = this.getContentPane();
        contentPane.add(pane);
        addWindowListener(new WindowAdapter(){
            @Override
            public void windowClosing(final WindowEvent e) {
            }
        });

        setLocation(650, 300);
        setSize(650, 300);
        setVisible(false);
    }
    public void update (float[] floatData){
        // Keeps the caller's array itself, so later writes into it show up at the next repaint.
        this.data = floatData;
        repaint();
    }
    
    //overrides
    public void mouseClicked(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) { //    left button
        }else if (e.getButton() == MouseEvent.BUTTON2) { // middle button
        }else if (e.getButton() == MouseEvent.BUTTON3) { // right button
        }
    }
    public void mousePressed(MouseEvent e) {
        // The flag is set for any button, but the anchor is taken only for the left one.
        mousePressed = true;
        if (SwingUtilities.isLeftMouseButton(e)){
            mouseX1 = (int)e.getX();
            mouseY1 = (int)e.getY();
        }
    }
    public void mouseReleased(MouseEvent e) {
        // Saving the current values as the base makes the next drag continue from here instead of
        // from the original position.
        shift2 = shift;
        scale2 = scale;
    }
    public void mouseEntered(MouseEvent e) {
    }
    public void mouseExited(MouseEvent e) {    
    }
    public void mouseMoved(MouseEvent e) {
    }    
    public void mouseDragged(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)){  // moving shift without loss of precesion
            mouseX2 = (int)e.getX();
            // Example: shift2 = 30, press at x = 100, drag to x = 140 gives shift = 140 - 100 + 30
            // = 70 pixels.
            shift = mouseX2-mouseX1+shift2;
        
            mouseY2 = (int)e.getY();
            // Example: height 300 and a drag 60 pixels upward give (300 + 60) / 300 = 1.2, then
            // multiplied by scale2; a downward drag of the full height gives 0.
            scale = (double)(this.getHeight() - (mouseY2-mouseY1)) /(double)this.getHeight();
            scale *= scale2;
        }
        repaint ();
    }
    
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        
        g2d.setColor(Color.white);
        // paint is overridden on the frame itself, so this fill is what erases the previous curve.
        g2d.fill(new Rectangle2D.Double(0,0,this.getWidth(),this.getHeight()));
        
        // draw y- and x-axis
        g2d.setColor(Color.black);
        // Both axes meet near (20, height - 20), the baseline from which every curve point is
        // measured.
        g2d.drawLine(20, this.getHeight()-10, 20, 50);
        g2d.drawLine(10, this.getHeight()-20, this.getWidth()-20, this.getHeight()-20);
        
        // draw vertical grid lines
        Stroke originalStroke =  g2d.getStroke();
        float dash[] = { 1.0f };
        g2d.setStroke( new BasicStroke(0.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, dash, 0.0f) );
        // Example: gridx = 20, gridy = 5 gives a step of 20.5 pixels.
        double dx = (double)gridx+0.1*(double)gridy;
        if ((gridx>1)||(gridy>1)){
            // Number of steps that fit in the plot width; width 650 and step 20.5 give floor(610 /
            // 20.5) = 29, so lines i = 0 to 29.
            int n = (int)Math.floor((this.getWidth() - 40)/dx);
            for (int i=0;i<=n;i++){
                int x = (int)Math.round(20+i*dx);
                g2d.drawLine(x, this.getHeight()-20, x, 50);
                // Only even indices get a label, and the label is the line index, not a data
                // position.
                if (Math.floor(i/2.0)==Math.ceil(i/2.0)) {g2d.drawString((i)+"",x-5,this.getHeight()-8);}
            }
        }
        g2d.setStroke (originalStroke);
        
        g2d.setColor(color);
        if (image_bits==8) {
            // Starts at 1 so each pass can use the pair i-1, i; one sample per pixel at x = 20 +
            // index + shift, and y = height - 20 - round(value * scale). Dots and bars are drawn
            // for index i-1 only, and fewer than two samples draw nothing.
            for (int i=1;i<data.length;i++){
                if (type==1) {g2d.drawOval(20+(i-1)+shift, this.getHeight()-20-(int)Math.round(data[i-1]*scale), 1, 1);}
                if (type==2) {g2d.drawLine(20+(i-1)+shift, this.getHeight()-20-(int)Math.round(data[i-1]*scale), 20+i+shift, this.getHeight()-20-(int)Math.round(data[i]*scale));}
                if (type==3) {g2d.drawLine(20+(i-1)+shift, this.getHeight()-20-(int)Math.round(data[i-1]*scale),20+(i-1)+shift,this.getHeight()-20);}
            }
        }else if (image_bits==16){
            for (int i=1;i<data.length;i++){
                 // Same three styles, with each value first multiplied by the fixed factor before
                 // scale.
                 if (type==1) {g2d.drawOval(20+(i-1)+shift, this.getHeight()-20-(int)Math.round(data[i-1]*0.00389105058f*scale),1,1);}
                  if (type==2) {g2d.drawLine(20+(i-1)+shift, this.getHeight()-20-(int)Math.round(data[i-1]*0.00389105058f*scale),20+i+shift,this.getHeight()-20-(int)Math.round(data[i]*0.00389105058f*scale));}
                  if (type==3) {g2d.drawLine(20+(i-1)+shift, this.getHeight()-20-(int)Math.round(data[i-1]*0.00389105058f*scale),20+(i-1)+shift,this.getHeight()-20);}
            }
        }
    }
    public static void main(String args[]) {qsaedLineProfile lp = new qsaedLineProfile(600); lp.setVisible(true);}
}
