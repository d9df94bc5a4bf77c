/*
 * Non-modal dialog for choosing one of three conditions for generating Kikuchi lines. Each radio
 * button writes a fixed value into the shared core's thickness field as soon as it is clicked. The
 * constructor builds the content with createPanel, places the window near the top of the screen
 * and leaves it hidden. Both the window's close button and the Close button only hide it, so one
 * instance keeps its selection between openings.
 */
package xzli.project.saed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class saki_prime2_dialog extends JDialog {

	/**
	 * Assigned in createPanel, which the constructor calls, so they are null before that call.
	 */
	JRadioButton r1JRB, r2JRB, r3JRB;
	saki_core core;
	boolean lattONLY = false;

	public saki_prime2_dialog(JFrame parentFrame, saki_core core) {
		super(parentFrame);
		setTitle("Reciprocal range");
		this.core = core;
		setModal(false);
		Container container = getContentPane();
		container.add(createPanel());
		setSize(240, 130);
		// Centres the dialog horizontally and needs setSize first so getWidth returns 240; on a
		// 1920-pixel screen x = 960 - 120 = 840.
		int x = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2 - this.getWidth() / 2;
		this.setLocation(x, 50);
		setVisible(false);
		// DO_NOTHING_ON_CLOSE together with the listener below turns a window close into a hide
		// instead of a dispose, so the chosen radio button survives.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			} // windowClosing
		});
	}// constructor

	public JPanel createPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setToolTipText("<html>Condition for generation of Kikuchi lines.<br>Default choice: Medium.</html>");
		JLabel rangeJLB = new JLabel("<html><center>Condition for generation<br> of Kikuchi lines</center></html>",
				JLabel.CENTER);
		JPanel jpt = new JPanel();
		jpt.setBorder(new TitledBorder(new EtchedBorder(), "Reciprocal range of reflections"));
		// Large, Medium and Small write 100, 200 and 300 to core.thickness. Medium starts selected
		// through its constructor, which fires no action event, so nothing is written until the
		// user clicks.
		r1JRB = new JRadioButton("Large");
		r1JRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				core.thickness = 100.00;
			}
		});
		r2JRB = new JRadioButton("Medium", true);
		r2JRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				core.thickness = 200.00;
			}
		});
		r3JRB = new JRadioButton("Small");
		r3JRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				core.thickness = 300.00;
			}
		});

		// The group keeps at most one of the three buttons selected, so core.thickness holds the
		// value of the last button clicked.
		ButtonGroup btngrp = new ButtonGroup();
		btngrp.add(r1JRB);
		btngrp.add(r2JRB);
		btngrp.add(r3JRB);
		jpt.add(r1JRB);
		// Empty labels only add spacing between the buttons in the panel's default flow layout.
		jpt.add(new JLabel(""));
		jpt.add(r2JRB);
		jpt.add(new JLabel(""));
		jpt.add(r3JRB);
		panel.add(jpt, BorderLayout.CENTER);

		JPanel bttnPanel = new JPanel();
		JButton bttnClose = new JButton("Close");
		bttnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		bttnPanel.add(bttnClose);
		panel.add(bttnPanel, BorderLayout.SOUTH);
		return panel;
	}// createPanel

	/**
	 * Shows the dialog on its own with a null core, just to display its layout.
	 */
	public static void main(String[] args) {
		JFrame testFrame = new JFrame();
		ImageIcon img = new ImageIcon(saki_prime2_dialog.class.getResource("saki.gif"));
		testFrame.setIconImage(img.getImage());
		saki_prime2_dialog dialog = new saki_prime2_dialog(testFrame, null);
		dialog.setVisible(true);
	}// main

}// class
