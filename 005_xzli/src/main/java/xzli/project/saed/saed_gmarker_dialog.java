/*
 * Builds a non-modal scale-calibration dialog that drives a reciprocal-spacing marker on the
 * pattern panel shared through core. Show sets ring_bool on that panel. Lock disables the zoom
 * slider and spinner of the owning prime2 dialog. The text field feeds g_marker through a document
 * listener. Closing only hides the dialog, so its settings stay in place when it is shown again.
 */
package xzli.project.saed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class saed_gmarker_dialog extends JDialog {

	JTextField reciprocalspacingJTF;
	JLabel nmJLB;
	JCheckBox showJCB;
	JCheckBox lockJCB;
	JButton closeJBT;
	JRadioButton anJRB;

	saed_prime2_dialog prime2_dialog; 
	saed_core core;
	
	DecimalFormat myFormatter = new DecimalFormat("##.##");

	public saed_gmarker_dialog(JFrame owner, saed_prime2_dialog prime2_dialog) {

		super(owner);
		this.setTitle("Scale calibration");		

		this.prime2_dialog = prime2_dialog;
		// core comes from the prime2 dialog, so that dialog must be non-null and set up first;
		// every listener below reaches the panel through core.
		this.core = prime2_dialog.core;

		this.setModal(false);

		getContentPane().add(createPanel());
		pack();
		setSize(getWidth() + 10, getHeight() + 10);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Places the right edge 308 px left of screen centre and vertically centres a 704 px span;
		// e.g. on 1920x1080 with width 300, x = 960-300-308 = 352 and y = (1080-704)/2 = 188.
		setLocation((int) d.getWidth() / 2 - getWidth() - 300 - 8, ((int) d.getHeight() - 600 - 104) / 2);
		setVisible(false);
		
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	    // Since default closing does nothing, this handler hides the dialog instead of disposing
	    // it.
	    addWindowListener(new WindowAdapter() {
		    public void windowClosing(WindowEvent e) {
		    	setVisible(false);
		    }
	    });
	}

	private static URL getResource(String resourceName) {
		return saed_gmarker_dialog.class.getResource(resourceName);
	}
	
	
	public JPanel createPanel() {
		JPanel jp0 = new JPanel();
		
		showJCB = new JCheckBox(" Show ",false);
		showJCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// ring_bool tells the panel whether to draw the marker circle, and the repaint
				// shows the change at once.
				if(showJCB.isSelected()){
					core.pattern_panel.ring_bool = true;
				}else{
					core.pattern_panel.ring_bool = false;
				}
				core.pattern_panel.repaint();
			}
		});	
		jp0.add(showJCB);
		
		lockJCB = new JCheckBox(" Lock ",false);
		lockJCB.setToolTipText("Lock the measured value of the scale bar and the zoom value for the simulated pattern");
		lockJCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// While locked, the owning dialog's zoom controls cannot change, so the calibrated
				// scale bar and the pattern zoom stay matched.
				if(lockJCB.isSelected()){
					prime2_dialog.zoomSlider.setEnabled(false);
					prime2_dialog.zoomSpinner.setEnabled(false);
				}else{
					prime2_dialog.zoomSlider.setEnabled(true);
					prime2_dialog.zoomSpinner.setEnabled(true);
				}
				core.pattern_panel.repaint();
			}
		});	
		jp0.add(lockJCB);
		
		JPanel jp1 = new JPanel();
		jp1.setBorder(new TitledBorder(new EtchedBorder(),"Reciprocal spacing circle"));
		jp1.setToolTipText("Radius is changed with Pattern zoom in Adjustment dialog");
		
		// This initial 5 is not pushed to the panel; g_marker changes only once an edit fires the
		// listener.
		reciprocalspacingJTF = new JTextField("5",3);
		nmJLB = new JLabel("1 / nm");		
		
		DocumentListener myListener = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				done(e);
			}

			public void removeUpdate(DocumentEvent e) {
				// A deletion that empties the field is ignored, so no error appears while the user
				// retypes.
				if (reciprocalspacingJTF.getText().length() > 0) {
					done(e);
				}
			}

			public void changedUpdate(DocumentEvent e) {
			}

			private void done(DocumentEvent e) {
				try {
					core.pattern_panel.g_marker = Double.parseDouble(reciprocalspacingJTF.getText()) * 0.1; //inverse nm to inverse Angstrom
					core.pattern_panel.repaint();
				} catch (NumberFormatException nfe) {
					// Text such as "5a" leaves g_marker unchanged and shows this message on each
					// edit that keeps it invalid.
					JOptionPane.showMessageDialog(saed_gmarker_dialog.this, "Require a number, e.g. 5");
			    }
			}
		};
		reciprocalspacingJTF.getDocument().addDocumentListener(myListener);
		jp1.add(new JLabel("Scale bar = ",JLabel.CENTER));
		jp1.add(reciprocalspacingJTF);
		JPanel jp3 = new JPanel();
		jp3.add(nmJLB);
		jp1.add(jp3);
		
		JPanel jp5 = new JPanel();
		closeJBT=new JButton("Close");
		closeJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				setVisible(false);
			}
		});
		jp5.add(closeJBT);
		
		JPanel jp = new JPanel();
		jp.setLayout(new BorderLayout());
		jp.add(jp0,BorderLayout.NORTH);
		jp.add(jp1,BorderLayout.CENTER);
		jp.add(jp5,BorderLayout.SOUTH);
		
		return jp;
		
	}

	public static void main(String[] args) {
		JFrame f = new JFrame();		 

		f.setIconImage(new ImageIcon(getResource("saed.png")).getImage());
		
		saed_prime2_dialog d4 = new saed_prime2_dialog(f, null, null);
        saed_gmarker_dialog b1 = new saed_gmarker_dialog(f,d4);
		b1.setVisible(true);
		
	}

}
