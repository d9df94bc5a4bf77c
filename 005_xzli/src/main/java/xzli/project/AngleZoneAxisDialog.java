/*
 * Shows a non-modal dialog where the user selects one of two phases, enters two directions [uvw]
 * as three whitespace-separated integers each, and presses Calculate to see the angle between
 * them. The button handler calls calculate_angle. That method parses both fields, asks the
 * StereogramOperateDialog for the chosen phase's lattice, converts the lattice's angle to degrees
 * and returns it for display with two decimals. No result is kept in fields; the angle goes
 * straight back to the handler. Closing the window only hides the dialog.
 */
package xzli.project;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import xzli.project.stereogram.StereogramOperateDialog;

public class AngleZoneAxisDialog extends JDialog{
	
	private static final long serialVersionUID = 92520151138L;

	int dialog_w;
	int dialog_h;	
	
	/*
	 * declare the JComponents used
	 * 
	 * */
	// radio button of phase selection
	protected JRadioButton jrb_phase1 ;
	protected JRadioButton jrb_phase2 ;
	
	// JTextField
	protected JTextField jtf_zonex1;
	protected JTextField jtf_zonex2;
	protected JTextField jtf_angle;
	
	// JButton
	protected JButton jbn_calculate; 
	
	// dialog providing the lattices of the phases
	StereogramOperateDialog operate;
	
	
	
	// construct the AngleZoneAxisDialog
	public AngleZoneAxisDialog(JFrame frame, 
	                           StereogramOperateDialog operate){
		super(frame);
		
		//setup
		setTitle("Angle between two [uvw]s");
		setModal(false);
		getContentPane().add(createPanel());
		
		dialog_w = 285; dialog_h = 210;	
		setSize(dialog_w, dialog_h);
		setLocationRelativeTo(null);
		setVisible(false);
		this.operate = operate;
		setDefaultCloseOperation(
				WindowConstants.DO_NOTHING_ON_CLOSE);
		// Closing only hides the dialog, keeping the typed directions for the next time it is
		// shown.
		addWindowListener(new WindowAdapter() {		
			@Override
			public void windowClosing(WindowEvent arg0) {
				setVisible(false);
			}
		});
	}
	
	
	
	private static URL getResource(String filename) {
        return AngleZoneAxisDialog.class.getResource(filename);
    }
	
	
	public JPanel createPanel() {
		/*
		 * phase selection should be shown on the top
		 * */

		JPanel jp1 = new JPanel();
		jrb_phase1 = new JRadioButton("Phase 1", true);
		jrb_phase2 = new JRadioButton("Phase 2");
		ButtonGroup bg = new ButtonGroup();
		bg.add(jrb_phase1);
		bg.add(jrb_phase2);
		jp1.add(jrb_phase1);
		jp1.add(jrb_phase2);
		
		
		/*
		 *  Direct space
		 * 
		 * */
		JPanel jp2 = new JPanel();
		jp2.setBorder(
				new TitledBorder(
	            new EtchedBorder(), 
	            "Direct space"));
		jp2.setPreferredSize(new Dimension(180, 55));
		
		// manage jp2 with GridBagLayout
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		jp2.setLayout(gbl);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.VERTICAL;
		// With gridx RELATIVE and gridheight REMAINDER, the two column panels added below are
		// placed left to right in a single row.
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = 1;  
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(1, 1, 1 , 1);
		gbc.weightx = 0;
		gbc.weighty = 0;
		
		// two three-row panels
		JPanel jp211 = new JPanel();
		jp211.setLayout(new GridLayout(3, 1));
		jp211.add(new JLabel("[uvw]\u2081  ", JLabel.RIGHT));
		jp211.add(new JLabel("[uvw]\u2082  ", JLabel.RIGHT));
		jp211.add(new JLabel("Angle (\u00B0)  ", JLabel.RIGHT));
				
		// Rows pair up with the labels in jp211: first direction, second direction, then the
		// read-only result.
		JPanel jp212 = new JPanel();
		jp212.setLayout(new GridLayout(3, 1));
		jtf_zonex1 = new JTextField("1 0 0", 8);
		jtf_zonex1.setToolTipText("e.g., 1 0 0");
		jp212.add(jtf_zonex1);
		jtf_zonex2 = new JTextField("0 0 1", 8);
		jtf_zonex2.setToolTipText("e.g., 0 0 1");
		jp212.add(jtf_zonex2);
		jtf_angle = new JTextField("     ", 8);
		jtf_angle.setEditable(false);
		jp212.add(jtf_angle);
				
				
		gbl.setConstraints(jp211, gbc);
		jp2.add(jp211);
		gbl.setConstraints(jp212, gbc);
		jp2.add(jp212);	
		
		
		
		
		/*
		 * finally, a button to do calculation
		 * */
		JPanel jp3 = new JPanel();			
		jbn_calculate = new JButton("Calculate");
		jbn_calculate.addActionListener(
				new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// At most two decimals are shown, e.g. 54.7356 becomes 54.74 and 90.0 becomes 90.
				DecimalFormat df = new DecimalFormat("##.##");
				jtf_angle.setText(
						df.format(
						calculate_angle()));	
				repaint();
			}
		});
		jp3.add(jbn_calculate);
		
		
		/*
		 *  create the returned JPanel 
		 *  to be added in the JDialog
		 *  
		 * */
		JPanel jpanel = new JPanel();
		jpanel.setLayout(new BorderLayout());
		jpanel.add(jp1, BorderLayout.NORTH);
		jpanel.add(jp2, BorderLayout.CENTER);
		jpanel.add(jp3, BorderLayout.SOUTH);
		
		return jpanel;
	}
	
	
	public double calculate_angle() {
		double angle = 0;
		// h, k, l here hold the u, v, w of each direction. The fallbacks [0 0 1] and [1 0 0] are
		// the reverse of the fields' initial text and are kept when a field lacks exactly three
		// tokens. A parse failure leaves earlier components set and later ones at their fallback.
		int h1 = 0, k1 = 0, l1 = 1, 
				h2 = 1, k2 = 0, l2 = 0;
		// get uvw1
		try {
			StringTokenizer st = 
					new StringTokenizer(
					jtf_zonex1.getText());
			if (st.countTokens() == 3) {
				h1 = Integer.parseInt(
						st.nextToken());
				k1 = Integer.parseInt(
						st.nextToken());
				l1 = Integer.parseInt(
						st.nextToken());
			}else {
				// After the warning the method continues and computes with the fallback or partly
				// parsed values.
				wrongNumberFormatDialog();
			}
		}catch(Exception e1) {
			wrongNumberFormatDialog();
		}
		
		// get uvw2
		try {
			StringTokenizer st = new StringTokenizer(jtf_zonex2.getText());
			if (st.countTokens() == 3) {
				h2 = Integer.parseInt(st.nextToken());
				k2 = Integer.parseInt(st.nextToken());
				l2 = Integer.parseInt(st.nextToken());
			}else {
				wrongNumberFormatDialog();
			}
		}catch(Exception e2) {
			wrongNumberFormatDialog();
		}
		
		// calculate
		operate.getLattice();
		// The ButtonGroup keeps at most one phase selected, so at most one lattice call runs; if
		// none runs, angle stays 0 and 0 degrees is returned.
		if (jrb_phase1.isSelected()) {
		    angle = operate.stpr1.lattice.getAngleOfZoneAxis(
		    		h1, k1, l1, h2, k2, l2);
		}		
		if (jrb_phase2.isSelected()) {
		    angle = operate.stpr2.lattice.getAngleOfZoneAxis(
		    		h1, k1, l1, h2, k2, l2);
		}
		
		// the angle is in rad,
		// it needs to be changed to degree
		return Math.toDegrees(angle);
	}
	
	
		
	
	
	/*
	 * dialog pops up to inform the inadequate user-input
	 * to the tester
	 **/
	protected void wrongNumberFormatDialog() {
		JOptionPane.showMessageDialog(null,
				"<html><center>" +
                "<font size = 4>" +
				"wrong formate for input number" +
                "</font></center></html>", 
                "Info ...", 
                JOptionPane.INFORMATION_MESSAGE);
	}
		
	
	
	/*
	 * main
	 * */
	public static void main(String[] args) {
		// operate is null here, so only the layout can be viewed from this entry point;
		// calculate_angle needs a real StereogramOperateDialog.
		final JFrame jfrm = new JFrame();
		jfrm.setIconImage(new ImageIcon(
				getResource("spica.gif")).getImage());
		final AngleZoneAxisDialog ard = 
				new AngleZoneAxisDialog(jfrm, null);
		ard.setVisible(true);		
	}
	
	
	
}
