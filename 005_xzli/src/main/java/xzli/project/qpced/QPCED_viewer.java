/*
 * Fixed-height dialog that holds a data plot panel and a peak results panel in a CardLayout and
 * shows one at a time; callers switch between them by passing the card name dataPanel or peakPanel
 * to setPanel.
 */
package xzli.project.qpced;

import java.awt.CardLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class QPCED_viewer extends JDialog
{
    public QPCED_show_data dataPanel;
    public QPCED_show_peaks peakPanel;  
	JPanel cards;
    CardLayout cdlayout;

    public QPCED_viewer(JFrame f, int x, int y, int width, int data_w)
    {
        super(f);
        setTitle("Linescan Profile");                
        setSize(width, 265);
        setLocation(x, y);
        
        dataPanel = new QPCED_show_data(data_w, 220);
        peakPanel = new QPCED_show_peaks(); // quantitation results
		
        //Card Panel
        cards = new JPanel(new CardLayout());
        cards.add(dataPanel, "dataPanel");
        cards.add(peakPanel, "peakPanel");
        getContentPane().add(cards);
        // The window's close button does nothing, so the dialog can only be hidden from code.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

	public void setPanel(String panelName)
	{
      cdlayout = (CardLayout) (cards.getLayout());
      cdlayout.show(cards, panelName);
    }
    
  
  public static void main(String[] args)
  {
      QPCED_viewer view = new QPCED_viewer(null, 100, 100, 621, 605);
      view.setVisible(true);
      view.setPanel("dataPanel");
  }
}
