/*
 * Shows a non-modal dialog where the user picks one of two phases, types two (hkl) reflections as
 * three whitespace-separated integers, and presses Calculate. The button handler calls calculate.
 * calculate parses both fields and asks the StereogramOperateDialog for the chosen phase's
 * lattice, which gives both reciprocal-vector lengths and the angle between them. It then takes
 * the cross product of the two hkls as the zone axis [uvw] and reduces it by a common factor.
 * Results go into the fields g1, g2, angle, u, v and w, which the handler formats into the
 * read-only text fields.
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

public class AngleReflexionDialog extends JDialog{
	
	private static final long serialVersionUID = 92420152113L;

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
	protected JTextField jtf_reflx1;
	protected JTextField jtf_reflx2;
	protected JTextField jtf_g1;
	protected JTextField jtf_g2;
	protected JTextField jtf_angle;
	protected JTextField jtf_uvw;
	
	// JButton
	protected JButton jbn_calculate; 
	
	// dialog providing the lattices of the phases
	StereogramOperateDialog operate;
	
	//calculation related
	double g1;
	/**
	 * g1 and g2 hold the reciprocal-vector lengths, angle the angle in degrees, and u, v, w the
	 * reduced zone axis; calculate writes all of them and the Calculate handler reads them right
	 * after it returns.
	 */
	double g2;
	double angle = 0;
	int u, v, w;
	
	// construct the AngleReflexionDialog
	public AngleReflexionDialog(JFrame frame, 
	                            StereogramOperateDialog operate){
		super(frame);
		
		//setup
		setTitle("Angle between two (hkl)s");
		setModal(false);
		getContentPane().add(createPanel());
		dialog_w = 285;  dialog_h = 210;
		setSize(dialog_w, dialog_h);
		setLocationRelativeTo(null);
		setVisible(false);
		this.operate = operate;
		// Closing only hides the dialog, so the typed reflections survive and the same instance
		// can be shown again.
		setDefaultCloseOperation(
				WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {		
			@Override
			public void windowClosing(WindowEvent arg0) {
				setVisible(false);
			}
		});
	}
	
	/**
	 * Resolves filename relative to this class's package on the class path; only main uses it, for
	 * the frame icon.
	 */
	private static URL getResource(String filename) {
        return AngleReflexionDialog.class.getResource(filename);
    }
	
	
	/**
	 * Puts the phase radio buttons on top, the reciprocal-space grid in the centre and the
	 * Calculate button at the bottom, storing inputs and outputs in fields so calculate and the
	 * handler can reach them.
	 */
	public JPanel createPanel() {
		/*
		 * first select the phase of interest
		 * */
		JPanel jp1 = new JPanel();
		jrb_phase1 = new JRadioButton("Phase 1", true);
		jrb_phase2 = new JRadioButton("Phase 2");
		// The ButtonGroup lets only one phase be selected at a time; Phase 1 starts selected.
		ButtonGroup bg = new ButtonGroup();
		bg.add(jrb_phase1);
		bg.add(jrb_phase2);
		jp1.add(jrb_phase1);
		jp1.add(jrb_phase2);		
		
		/*
		 *  reciprocal space
		 * 
		 * */
		//	center panel 
		JPanel jp2 = new JPanel();
		jp2.setBorder(
				new TitledBorder(
	            new EtchedBorder(), 
	            "Reciprocal space"));
		jp2.setPreferredSize(new Dimension(180, 55));
		jp2.setMinimumSize(new Dimension(180, 55));
		
		// manage jp2 with GridBagLayout
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		jp2.setLayout(gbl);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.VERTICAL;
		// With gridx RELATIVE and gridheight REMAINDER, each column panel added below sits right
		// of the previous one, giving a single row of four columns.
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = 1;  
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(1, 1, 1 , 1);
		gbc.weightx = 0;
		gbc.weighty = 0;
		
		// four three-row panels
		JPanel jp211 = new JPanel();
		jp211.setLayout(new GridLayout(3, 1));
		jp211.add(new JLabel("(hkl)\u2081 ", JLabel.RIGHT));
		jp211.add(new JLabel("(hkl)\u2082 ", JLabel.RIGHT));
		jp211.add(new JLabel("Angle ", JLabel.RIGHT));
		
		JPanel jp212 = new JPanel();
		jp212.setLayout(new GridLayout(3, 1));
		// All four column panels have three rows, so row one pairs (hkl)1 with g1, row two (hkl)2
		// with g2, and row three the angle with uvw.
		jtf_reflx1 = new JTextField("0 0 1", 6);
		jtf_reflx1.setToolTipText("e.g., 1 0 0");
		jp212.add(jtf_reflx1);
		jtf_reflx2 = new JTextField("1 0 0", 6);
		jtf_reflx2.setToolTipText("e.g., 1 0 0");
		jp212.add(jtf_reflx2);
		jtf_angle = new JTextField("     ", 6);
		jtf_angle.setEditable(false);
		jp212.add(jtf_angle);
		
		JPanel jp213 = new JPanel();
		jp213.setLayout(new GridLayout(3, 1));
		jp213.add(new JLabel(" g\u2081 (\u212B\u207B\u00B9) ", JLabel.CENTER));
		jp213.add(new JLabel(" g\u2082 (\u212B\u207B\u00B9) ", JLabel.CENTER));
		jp213.add(new JLabel("(\u00B0)  uvw ", JLabel.CENTER));

		JPanel jp214 = new JPanel();
		jp214.setLayout(new GridLayout(3, 1));
		jtf_g1 = new JTextField("     ", 6);
		jtf_g1.setEditable(false);
		jp214.add(jtf_g1);
		jtf_g2 = new JTextField("     ", 6);
		jtf_g2.setEditable(false);
		jp214.add(jtf_g2);
		jtf_uvw = new JTextField("     ", 6);
		jtf_uvw.setEditable(false);
		jp214.add(jtf_uvw);
		
		gbl.setConstraints(jp211, gbc);
		jp2.add(jp211);
		gbl.setConstraints(jp212, gbc);
		jp2.add(jp212);		
		gbl.setConstraints(jp213, gbc);
		jp2.add(jp213);		
		gbl.setConstraints(jp214, gbc);
		jp2.add(jp214);
		
		
		
		
		/*
		 * button to perform calculation
		 * */
		JPanel jp3 = new JPanel();
		jbn_calculate = new JButton("Calculate");
		jbn_calculate.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The angle gets at most two decimals and the lengths at most four, e.g. 90.0
				// shows as 90 and 0.123456 as 0.1235.
				DecimalFormat df = new DecimalFormat("##.##");
				DecimalFormat df1 = new DecimalFormat("#.####");
				// calculate must run first because the setText calls below read the fields it has
				// just written.
				calculate();
				jtf_g1.setText(df1.format(g1));
				jtf_g2.setText(df1.format(g2));
				jtf_angle.setText(df.format(
						          angle));
				jtf_uvw.setText(u + " " + v + " " + w);
				repaint();

			}
		});
		jp3.add(jbn_calculate);
		
		
		
		/*
		 *  create the returned JPanel to be added in the JDialog
		 *  
		 * */
		JPanel jpanel = new JPanel();
		jpanel.setLayout(new BorderLayout());
		jpanel.add(jp1, BorderLayout.NORTH);
		jpanel.add(jp2, BorderLayout.CENTER);
		jpanel.add(jp3, BorderLayout.SOUTH);
		
		return jpanel;
	}
	
	
	/*
	 * the method to do calculation
	 * 
	 */
	public void calculate() {		
		// Fallback indices, kept when a field does not hold exactly three tokens; if a token fails
		// to parse, components parsed before it keep their new values and the rest keep these.
		int h1 = 0, k1 = 0, l1 = 1, 
				h2 = 1, k2 = 0, l2 = 0;
		// get hkl1
		try {
			StringTokenizer st = 
					new StringTokenizer(
					jtf_reflx1.getText());
			// A warning is shown on bad input, but the calculation still goes on with whatever
			// indices are set.
			if (st.countTokens() == 3) {
				h1 = Integer.parseInt(
						st.nextToken());
				k1 = Integer.parseInt(
						st.nextToken());
				l1 = Integer.parseInt(
						st.nextToken());
			}else {
				wrongNumberFormatDialog();
			}
		}catch(Exception e1) {
			wrongNumberFormatDialog();
		}
		
		// get hkl2
		try {
			StringTokenizer st = 
					new StringTokenizer(
					jtf_reflx2.getText());
			if (st.countTokens() == 3) {
				h2 = Integer.parseInt(
						st.nextToken());
				k2 = Integer.parseInt(
						st.nextToken());
				l2 = Integer.parseInt(
						st.nextToken());
			}else {
				wrongNumberFormatDialog();
			}
		}catch(Exception e2) {
			wrongNumberFormatDialog();
		}
		
		// calculate
		operate.getLattice();
		// Only the selected phase's lattice supplies the two lengths and the angle.
		if (jrb_phase1.isSelected()) {
			g1 = operate.stpr1.lattice.getLengthOfReciprocalVector(h1, k1, l1);
			g2 = operate.stpr1.lattice.getLengthOfReciprocalVector(h2, k2, l2);
		    angle = operate.stpr1.lattice.getAngleOfReciprocalVectors2(h1, k1, l1, 
		    		                                                   h2, k2, l2);
		}		
		if (jrb_phase2.isSelected()) {
			g1 = operate.stpr2.lattice.getLengthOfReciprocalVector(h1, k1, l1);
			g2 = operate.stpr2.lattice.getLengthOfReciprocalVector(h2, k2, l2);
		    angle = operate.stpr2.lattice.getAngleOfReciprocalVectors2(h1, k1, l1, 
		    		                                                   h2, k2, l2);
		}
		
		// the angle is in rad,
		// it needs to be changed to degree
		angle = Math.toDegrees(angle);
		
		/* 
		 * now calculate the uvw, 
		 * in order to show to which zone axis
		 * the two hkls belong to 
		 **/
		u = k1 * l2 - l1 * k2;
		// With the line above and below, this is the cross product (hkl)1 x (hkl)2; for the
		// defaults 0 0 1 and 1 0 0 it gives u = 0, v = 1, w = 0, i.e. [0 1 0].
		v = l1 * h2 - h1 * l2;
		w = h1 * k2 - k1 * h2;
		
		// divide each uvw by the greatest 
		// common factor
		int cf = getCommonFactor(u, v, w);
		// For [0 0 0], from parallel hkls, every candidate divides, so cf is 15 and the result
		// stays 0 0 0.
		u /= cf;
		v /= cf;
		w /= cf;
	}
	
	
	/*
	 * get the common factor (searched from 2 to 15): 
	 * 
	 * For instance, the uvw = [ 6 9 12]
	 * the greatest common factor is 3, then
	 * the returned uvw will be 2 3 4 
	 *  
	 * */
	protected int getCommonFactor(int u, int v, int w) {
		// Every candidate is tested and the last one dividing all three wins, so the largest
		// divisor from 2 to 15 is returned, or 1 if none divides; for [4 8 12] both 2 and 4 pass
		// and 4 is returned.
		int cf = 1;
		double cf_candidate[] = {2, 3, 4, 5, 6, 7, 8, 9, 
				10, 11, 12, 13, 14, 15};
		double u_tmp = u, v_tmp = v, w_tmp = w;
		for (int ii = 0; ii < 14; ii++) {
			// A quotient is whole exactly when its ceil and floor agree; this also works for zero
			// and negative components, e.g. -6 / 3 = -2.0.
			if(Math.ceil(u_tmp / cf_candidate[ii]) 
					== Math.floor(u_tmp / cf_candidate[ii])
			&& Math.ceil(v_tmp / cf_candidate[ii]) 
					== Math.floor(v_tmp / cf_candidate[ii])
			&& Math.ceil(w_tmp / cf_candidate[ii]) 
					== Math.floor(w_tmp / cf_candidate[ii])) {
				cf = (int)cf_candidate[ii];
			}			
		}
		return cf;
	}
	
	
	/*
	 * dialog pops up to inform the inadequate user-input
	 * to the tester
	 *  
	 * */
	protected void wrongNumberFormatDialog() {
		// With a null parent the message is centred on the screen rather than on this dialog, and
		// the call blocks until it is dismissed.
		JOptionPane.showMessageDialog(null, 
				"<html><center>" +
	            "<font size = 4>" +
				"wrong formate for input number" +
	            "</font></center></html>", 
	            "Info ...", 
	            JOptionPane.INFORMATION_MESSAGE);
	}
		
	
	
	
	
	/*
	 * main   to test the AngleReflexionDialog
	 * */
	public static void main(String[] args) {
		// operate is passed as null here, so this entry point only shows the layout; calculate
		// needs a real StereogramOperateDialog to reach a lattice.
		final JFrame jfrm = new JFrame();
		jfrm.setIconImage(new ImageIcon(
				getResource("spica.gif")).getImage());
		final AngleReflexionDialog ard = 
				new AngleReflexionDialog(jfrm, null);
		ard.setVisible(true);		
	}
	
	
	
	
}
