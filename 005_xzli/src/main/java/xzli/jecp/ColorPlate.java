/*
 * Draws a colour swatch filled with one of sixteen fixed web colours, and keeps a parallel name
 * table plus a lookup from colour to table index. The component listens to its own mouse events:
 * entering and leaving set a hover flag and repaint, so the swatch gets a white outline while
 * hovered, and a click prints the colour. The main method shows one swatch per table entry in a
 * flowing panel.
 */
package xzli.jecp;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ColorPlate extends JComponent implements MouseListener {
    /**
     * Hover flag: mouseEntered sets 504, mouseExited sets 505, and paintComponent outlines only
     * for 504; it starts at 0, so there is no outline before the first entry.
     */
    private int mouse;
    private Color color;

    static Color gold = new Color(212,175,55);
    static Color silver = new Color(192,192,192);
    static Color gray = new Color(128,128,128);
    static Color black = Color.black;
    static Color red = Color.red;
    static Color maroon = new Color(128,0,0);
    static Color orange = Color.orange;
    static Color olive = new Color(128,128,0);
    static Color lime = Color.green;
    static Color green = new Color(0,128,0);
    static Color aqua = new Color(0,255,255);
    static Color teal =new Color(0,128,128);
    static Color blue = Color.blue;
    static Color navy = new Color(0,0,128);
    static Color fuchsia = new Color(255,0,255);
    static Color purple = new Color(128,0,128);

    /**
     * webcolor and colorname are parallel, so index i of each describes the same colour and both
     * must be reordered together.
     */
    public static Color[] webcolor = {gold,silver,gray,black,red,maroon,orange,olive,lime,green,aqua,teal,blue,navy,fuchsia,purple};
    public static String[] colorname = {"gold","silver","gray","black","red","maroon","orange","olive","lime","green","aqua","teal","blue","navy","fuchsia","purple"}; 


    public ColorPlate(Color c) {
         color = c;
         setBackground(Color.black);
         addMouseListener(this);
         setPreferredSize(new Dimension(20,30));
    }

    /**
     * Returns the first matching index; Color.equals compares RGBA values, so new Color(0,0,128)
     * gives 13 (navy), while an unlisted colour gives 0, the same as gold.
     */
    public static int getIndex(Color c){
       int index=0;
       for(int i=0; i<webcolor.length; i++) {
           if(webcolor[i].equals(c)) {
              index=i;
              break;
           }
       }
       return index;  
    }

    public void paintComponent(Graphics g) {
      String text = "H";
      Graphics2D g2 = (Graphics2D)g;
      g2.setColor(color);
      g2.fillRect(0,0, this.getWidth(), this.getHeight());
      // The outline is inset 5 pixels per side, e.g. a 20x30 swatch gets a 10x20 rectangle.
      if(mouse==504){
        g2.setColor(Color.white);
        g2.drawRect(5,5,this.getWidth()-10,this.getHeight()-10);
      }
      BasicStroke stroke = new BasicStroke(10.0f);
      Font f = new Font(null, Font.PLAIN, 50);
      g2.setStroke(stroke);
      g2.setFont(f);
      g2.setColor(Color.red);
      g2.drawString(text, 50,50);
      g2.drawLine(50, 50, 70, 70);
    }

    public void mousePressed(MouseEvent e)  {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseEntered(MouseEvent e)  {
       mouse=504;
       repaint();
    }
    public void mouseExited(MouseEvent e)   {
       mouse=505;
       repaint();
    }
    public void mouseClicked(MouseEvent e)  {
       System.out.println(color.toString());
    }

      public static void main(String[] args){
        JFrame frame = new JFrame();
        frame.setBounds(30,30,600,600);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout());
        // The bound 16 equals the length of webcolor and must change with it.
        for(int i=0; i<16; i++){
          panel.add(new ColorPlate(webcolor[i]));
        }
        frame.getContentPane().add(panel);
        frame.setVisible(true);
      }

}
