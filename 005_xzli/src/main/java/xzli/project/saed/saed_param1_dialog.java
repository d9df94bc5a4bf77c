/*
 * Non-modal dialog for entering microscope high tension and reciprocal Gmax. OK parses both
 * fields, writes them into the labels of the shared calculate dialog and into
 * core.prime_parameters, then hides the dialog. Closing the window only hides it, so reopening
 * shows the last text typed.
 */
package xzli.project.saed;

import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class saed_param1_dialog extends JDialog {

	JTextField htJTF;
	JTextField gmaxJTF;

	saed_calculate_dialog calc_dialog;
	saed_core core;

	public saed_param1_dialog( JFrame frame, saed_calculate_dialog dialog, saed_core core0 ) {
		super( frame );
		setTitle( "General parameters" );

		calc_dialog = dialog;
		core = core0;

		setModal( false );
		getContentPane().add( createPanel() );
		setSize( 230, 125 );
		setLocation( (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2 - getWidth() / 2, 50 );
		setVisible( false );
		setDefaultCloseOperation( 0 );
		addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				setVisible( false );
			}
		} );
	}

	public JPanel createPanel() {
		JPanel panel = new JPanel();
		panel.setBorder( new TitledBorder( new EtchedBorder(), "" ) );
		panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );

		JPanel panel1 = new JPanel();
		panel1.setLayout( new GridLayout( 2, 3 ) );
		// Initial text shows 200 kV and 1.0 until the user edits it.
		htJTF = new JTextField( "200" );
		gmaxJTF = new JTextField( "1.0" );

		// The label is split over two grid cells so that "Microscop" and "e HT (kV)" read as one
		// phrase across the columns.
		panel1.add( new JLabel( "Microscop", SwingConstants.RIGHT ) );
		panel1.add( new JLabel( "e HT (kV)", SwingConstants.LEFT ) );
		panel1.add( htJTF );
		panel1.add( new JLabel( "Reciprocal ", SwingConstants.RIGHT ) );
		// The unit uses U+212B (angstrom sign) with superscript minus and one, while the OK
		// handler uses U+00C5 for the same unit.
		panel1.add( new JLabel( "Gmax (" + '\u212b' + '\u207b' + '\u00b9' + ")", SwingConstants.LEFT ) );
		panel1.add( gmaxJTF );

		JPanel panel2 = new JPanel();
		JButton button = new JButton( "OK" );
		button.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				// Both values are parsed before anything is written, so non-numeric text throws
				// here and leaves the labels, the core and the open dialog unchanged.
				double ht = Double.parseDouble( htJTF.getText() );
				double gmax = Double.parseDouble( gmaxJTF.getText() );
				calc_dialog.htJLB.setText( "Microscope HT: " + ht + " (kV)" );
				calc_dialog.gmaxJLB.setText( "Reciprocal Gmax: " + gmax + " (" + '\u00c5' + '\u207b' + '\u00b9' + ")" );
				core.prime_parameters.ht = ht;
				core.prime_parameters.gmax = gmax;
				setVisible( false );
			}
		} );

		panel2.add( button );

		panel.add( panel1 );
		panel.add( panel2 );

		return panel;
	}

	public static void main( String[] args ) {
		saed_param1_dialog test = new saed_param1_dialog( null, null, null );
		test.setVisible( true );
	}

}
