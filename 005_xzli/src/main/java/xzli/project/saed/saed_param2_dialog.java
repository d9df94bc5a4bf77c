/*
 * Non-modal dialog whose two sliders set the pattern zoom and the intensity scale live. Each
 * slider runs from -100 to 100 and maps to a factor 2^(value/50), so 0 gives 1 and the ends give
 * 0.25 and 4. Every change at once updates the matching label in the shared calculate dialog and
 * the matching field in core.prime_parameters.
 */
package xzli.project.saed;

import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class saed_param2_dialog extends JDialog {

	JSlider zoomSlider;
	JSlider scaleSlider;
	JLabel zoomLabel;
	JLabel scaleLabel;

	saed_calculate_dialog calc_dialog;
	saed_core core;

	/**
	 * Prints at most two decimals and drops trailing zeros, e.g. 1.0 as "1" and 2^0.5 as "1.41".
	 */
	DecimalFormat myFormatter = new DecimalFormat( "##.##" );

	public saed_param2_dialog( JFrame frame, saed_calculate_dialog dialog, saed_core core0 ) {
		super( frame );
		setTitle( "Overall parameters" );

		calc_dialog = dialog;
		core = core0;

		setModal( false );
		getContentPane().add( createPanel() );
		setSize( 230, 135 );
		setLocation( (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2 - getWidth() / 2, 50 );
		setVisible( false );
		setDefaultCloseOperation( 0 );
		addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				setVisible( false );
			}
		} );
	}

	/**
	 * Resolves paths relative to this class's package, so zoom.gif and overall.gif must sit next
	 * to it on the classpath.
	 */
	private URL getResource( String path ) {
		return saed_param2_dialog.class.getResource( path );
	}

	public JPanel createPanel() {
		JPanel panel = new JPanel();
		panel.setBorder( new TitledBorder( new EtchedBorder(), "" ) );
		panel.setLayout( new GridLayout( 4, 1 ) );

		zoomSlider = new JSlider( -100, 100, 0 ); // min, max, start
		zoomLabel = new JLabel( " Pattern zoom", new ImageIcon( getResource( "zoom.gif" ) ),
				SwingConstants.CENTER );
		zoomSlider.addChangeListener( new ChangeListener() {
			public void stateChanged( javax.swing.event.ChangeEvent e ) {
				JSlider source0 = (JSlider) e.getSource();
				// The cast avoids integer division, which would turn 25/50 into 0; with it, value
				// 25 gives 2^0.5 ≈ 1.414 and -50 gives 0.5.
				double zoom0 = Math.pow( 2, (double) source0.getValue() / 50 );
				calc_dialog.zoomJLB.setText( "Pattern zoom: " + myFormatter.format( zoom0 ) );
				core.prime_parameters.zoom = zoom0;
			}
		} );

		scaleSlider = new JSlider( -100, 100, 0 ); // min, max, start
		scaleLabel = new JLabel( " Intensity scale", new ImageIcon( getResource( "overall.gif" ) ),
				SwingConstants.CENTER );
		scaleSlider.addChangeListener( new ChangeListener() {
			public void stateChanged( javax.swing.event.ChangeEvent e ) {
				JSlider source0 = (JSlider) e.getSource();
				// Same mapping as the zoom slider, so value 100 gives an intensity scale of 4.
				double scale0 = Math.pow( 2, (double) source0.getValue() / 50 );
				calc_dialog.scaleJLB.setText( "Intensity scale: " + myFormatter.format( scale0 ) );
				core.prime_parameters.scale = scale0;
			}
		} );

		panel.add( zoomLabel );
		panel.add( zoomSlider );
		panel.add( scaleLabel );
		panel.add( scaleSlider );

		return panel;
	}

	/**
	 * Opens the dialog alone, with no calculate dialog or core attached.
	 */
	public static void main( String[] args ) {
		saed_param2_dialog test = new saed_param2_dialog( null, null, null );
		test.setVisible( true );
	}

}
