/*
 * Shows a modal "Version Note" dialog that sets an image on the parent frame and displays a fixed
 * paragraph of text in a styled, scrollable text pane. An OK button disposes the dialog. Because
 * setModal(true) comes before setVisible(true), the constructor blocks until the dialog is closed.
 */
package xzli.jecp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Class VersionDialog
 */

public class VersionDialog extends JDialog
{
	public VersionDialog(JFrame parent) 
	{
		super(parent);

		setTitle("Version Note");
		Image img=null;
	       
		img=(new ImageIcon(VersionDialog.class.getResource("pced.gif"))).getImage();
		// The parent must be non-null; the icon goes on the parent frame, not on this dialog.
		parent.setIconImage(img);
		
		setModal(true);        
		getContentPane().add(this.createPanel());
		setSize(410, 310);
		
		setLocationRelativeTo(null);
		setVisible(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE); 
	}
   
	public JPanel createPanel()
	{
		String s= new String("For polycrystalline or powder TEM specimens, electron diffraction ring patterns are extensively used for phase identification, in which the diffraction pattern of a known phase acts as a fingerprint. A computer program is needed to provide a fast and accurate way for accomplishing this task. This is the motivation to develop the first version of PolyCrystalline Electron Diffraction (JECP/PCED).\n\nPCED2.0 is an upgraded version of previous JECP/PCED. New features include (i) Blackman\u2019s theory, an integral two-beam dynamical theory, for intensity calculation, (ii) Match model for out-of-plane and in-plane texture, (iii) pseudo-Voigt function for peak profile of diffraction ring and (iv) improvement on diffraction pattern indexing and  matching and (v) an improved graphic user interface (GUI).\n\n");

		StyleContext sc = new StyleContext();
		DefaultStyledDocument doc = new DefaultStyledDocument(sc);
		JTextPane pane = new JTextPane(doc);
		
		// MainStyle inherits from the default style and adds 16-pixel left, right and first-line
		// indents with a 12-point serif font.
		Style style = sc.addStyle("MainStyle", sc.getStyle(StyleContext.DEFAULT_STYLE));

		StyleConstants.setLeftIndent(style, 16);
		StyleConstants.setRightIndent(style, 16);
		StyleConstants.setFirstLineIndent(style, 16);
		StyleConstants.setFontFamily(style, "serif");
		StyleConstants.setFontSize(style, 12);

		// Make a style
		Style heading2 = sc.addStyle("Heading2", null);
		// heading2 has no parent style: red, bold, 16-point serif, with an 8-pixel left indent and
		// no first-line indent.
		StyleConstants.setForeground(heading2, Color.red);
		StyleConstants.setFontSize(heading2, 16);
		StyleConstants.setFontFamily(heading2, "serif");
		StyleConstants.setBold(heading2, true);

		StyleConstants.setLeftIndent(heading2, 8);
		StyleConstants.setFirstLineIndent(heading2, 0);

		try 
		{
			// The paragraph style is set before the text is inserted with null attributes, so the
			// inserted text takes MainStyle.
			doc.setLogicalStyle(0, style);
			doc.insertString(0, s, null);
			// Restyles the 7 characters at offsets 399 to 405 of s; editing the text before that
			// point shifts which characters get the heading look. The false flag merges these
			// attributes instead of replacing them.
			doc.setCharacterAttributes(399, 7, heading2, false);
			pane.setForeground(Color.blue);
		}
		catch (BadLocationException ble) 
		{
		}

		JButton closeButton = new JButton("OK");

		closeButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Disposing closes the modal dialog and lets the blocked constructor return.
					dispose();
				}
			});

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(closeButton);

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		// The scroll pane lets text longer than the 410x310 dialog be scrolled.
		mainPanel.add(new JScrollPane(pane), BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		return mainPanel;
   }

	public static void main(String args[]) 
	{
		// Create a frame to hang the about box
		JFrame frame = new JFrame();
		// Make it
		new VersionDialog(frame);
	}
}
