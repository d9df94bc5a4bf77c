/*
 * Dialog that holds a data panel and a peak panel in a card layout and shows one of them at a time
 * through setPanel.
 */
package xzli.project.qpced;

import java.awt.CardLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

@SuppressWarnings("serial") 

public class QPCED_viewer extends JDialog {
    
    public QPCED_show_data dataPanel = null; 

	public QPCED_show_peaks peakPanel = null;

	JPanel cards;

	CardLayout cdlayout;

	/**
	 * Wid sets the dialog width while the height stays 250, and Len goes to the data panel as its
	 * first argument.
	 */
	public QPCED_viewer(JFrame frame,
            int x, int y, int Wid, int Len) {
		
		super(frame);

        setTitle("Linescan Profile");
		setSize(Wid, 250);
		setLocation(x, y);
		
		dataPanel = new QPCED_show_data(Len, 220);
		
		peakPanel = new QPCED_show_peaks();


		cards = new JPanel(new CardLayout());
		cards.add(dataPanel, "dataPanel");
		cards.add(peakPanel, "peakPanel");

		getContentPane().add(cards);
		// The window close button does nothing, so the owner must hide the dialog.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

    }

	/**
	 * selection must be a card name registered above, dataPanel or peakPanel; CardLayout ignores
	 * any other name.
	 */
	public void setPanel(String selection) {
        cdlayout = (CardLayout) (cards.getLayout());
        cdlayout.show(cards, selection);
    }



	public static void main(String [] args) {
		QPCED_viewer viewer = new QPCED_viewer(null, 100, 100, 621, 605);
		viewer.setVisible(true);
		viewer.setPanel("dataPanel");
   }

}
