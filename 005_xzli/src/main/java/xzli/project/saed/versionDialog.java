/*
 * Modal information dialog showing a title, an author credit and a license notice in a ten-row
 * grid, with an OK button that disposes it. The constructor itself makes the dialog visible.
 * Because the dialog is modal, the constructor does not return until the dialog is closed.
 */
package xzli.project.saed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class versionDialog extends JDialog{     

	public versionDialog(JFrame parentFrame){
		super(parentFrame);
		setTitle("Version of SAKI");
		setModal(true);
		Container container = getContentPane();
		container.add(createPanel());
		setSize(400,400);
		// A null argument centres the dialog on the screen.
		setLocationRelativeTo(null);
		// For a modal dialog this call blocks. setDefaultCloseOperation on the next line runs only
		// after the dialog closes, so while it is showing the window's close button keeps the
		// JDialog default, which hides it.
		setVisible(true);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}//constructor

	/**
	 * Resolves the name relative to this class's package.
	 */
	private static URL getResource(String name) {
		return versionDialog.class.getResource(name);
	}
	
	public JPanel createPanel(){
		JPanel panel = new JPanel();

		Font f1 = new Font("TimesRoman", Font.ITALIC, 18); 
		Font f2 = new Font("TimesRoman", Font.BOLD, 22); 
		Font f3 = new Font("TimesRoman", Font.PLAIN, 18); 
		Font f4 = new Font("TimesRoman", Font.PLAIN, 12); 

		JPanel mainPanel = new JPanel();
		mainPanel.setPreferredSize(new Dimension(360,300));
		// Ten rows for exactly ten components, counting the empty spacer labels. An eleventh
		// component would make GridLayout add a second column.
		mainPanel.setLayout(new GridLayout(10,1));
		mainPanel.setBorder(new TitledBorder(new EtchedBorder(),""));

		JLabel mainLabel = new JLabel("Simulation and Analysis", JLabel.CENTER);
		mainLabel.setFont(f2);
		
		JLabel mainLabel1 = new JLabel("of Kikuchi lines in SAED pattern", JLabel.CENTER);
		mainLabel1.setFont(f2);
		
		JLabel designerLabel = new JLabel("Designed and written by Dr. J. Doe", JLabel.CENTER);
		designerLabel.setFont(f1);

		JLabel productLabel = new JLabel("SAKI6", JLabel.CENTER);
		productLabel.setFont(f3);
		productLabel.setForeground(Color.BLUE);

		JLabel producerLabel = new JLabel("EXAMPLESOFT computer software", JLabel.CENTER);
		producerLabel.setFont(f3);
		producerLabel.setForeground(Color.BLUE);

		JLabel disclaimerLabel1 = new JLabel("The software is bonded to the terms of the license agreement", JLabel.CENTER);
		JLabel disclaimerLabel2 = new JLabel("By using the software, you agree to these terms.", JLabel.CENTER);
		disclaimerLabel1.setFont(f4);
		disclaimerLabel2.setFont(f4);

		mainPanel.add(mainLabel);
		mainPanel.add(mainLabel1);
		mainPanel.add(new JLabel(""));
		mainPanel.add(designerLabel);
		mainPanel.add(new JLabel(""));
		mainPanel.add(productLabel);
		mainPanel.add(producerLabel);
		mainPanel.add(new JLabel(""));
		mainPanel.add(disclaimerLabel1);
		mainPanel.add(disclaimerLabel2);

		JPanel bttnPanel = new JPanel();
		JButton bttnOK = new JButton("OK");
		bttnOK.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Disposing ends the modal display, so the blocked setVisible call in the
				// constructor returns.
				versionDialog.this.dispose();
			}
		});
		bttnPanel.add(new JLabel("Updated in May  16, 2024"));
		bttnPanel.add(bttnOK);

		panel.add(mainPanel);
		panel.add(bttnPanel);

		return panel;
	}

	public static void main(String[] args){
		JFrame testFrame = new JFrame();
		ImageIcon img = new ImageIcon(getResource("saki.gif"));
		testFrame.setIconImage(img.getImage());
		// Creating the dialog is enough to show it, and this line returns only after the dialog is
		// closed.
		versionDialog dialog = new versionDialog(testFrame);
	}

}//class
