/*
 * Reads the volume serial number of the drive that holds the working directory and checks a key
 * file against a code derived from it. The constructor takes the drive letter, runs a generated
 * VBScript through cscript to fetch the serial, and parses it as a number, with NaN as the
 * fallback. setKey then compares each line of saki6.licence.key with make_code of that number. The
 * dialog itself only shows the drive letter and serial, with an OK button that hides it.
 */
package xzli.project.saed;

import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class saed_licence extends JDialog {

	double sn;

	JLabel wdJLB, snJLB;
	String SN;

	public saed_licence( JFrame frame ) {
		super( frame );
		setTitle( "Current Drive" );

		String WD = getCurrentDrive();
		SN = getSerialNumber( WD );
		// An empty result from a failed script run also lands in the catch and gives NaN.
		try { sn = Double.parseDouble(SN); } catch (NumberFormatException e) { sn = Double.NaN; } // no drive serial off Windows: licence stays unconfirmed

		setModal( true );
		// createPanel reads SN, so SN has to be set before this call.
		getContentPane().add( createPanel() );
		setSize( 200, 125 );
		// Places the dialog 320 px right of the screen centre and 50 px from the top.
		setLocation( (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2 + 320, 50 );
		setVisible( false );
		// 0 is DO_NOTHING_ON_CLOSE; the listener below hides the dialog instead of disposing it,
		// so the same instance can be shown again.
		setDefaultCloseOperation( 0 );
		addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				setVisible( false );
			}
		} );
	}

	public JPanel createPanel() {
		JPanel panel = new JPanel();

		JPanel panel1 = new JPanel();
		panel1.setBorder( new TitledBorder( new EtchedBorder(), "" ) );
		panel1.setLayout( new GridLayout( 2, 2 ) );

		wdJLB = new JLabel( " " + getCurrentDrive(), SwingConstants.LEFT );
		snJLB = new JLabel( " " + SN, SwingConstants.LEFT );

		panel1.add( new JLabel( "Drive letter: ", SwingConstants.RIGHT ) );
		panel1.add( wdJLB );
		panel1.add( new JLabel( "Serial number: ", SwingConstants.RIGHT ) );
		panel1.add( snJLB );

		JPanel panel2 = new JPanel();
		JButton button = new JButton( "OK" );
		button.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				setVisible( false );
			}
		} );
		panel2.add( button );

		panel.add( panel1 );
		panel.add( panel2 );

		return panel;
	}

	/**
	 * Returns true if any line of saki6.licence.key in the working directory equals make_code(sn);
	 * later non-matching lines do not reset a match. A missing or unreadable file shows the
	 * warning and returns false.
	 */
	public boolean setKey() {
		boolean bool = false;
		try {
			FileReader fr = new FileReader( new File( "saki6.licence.key" ) );
			BufferedReader br = new BufferedReader( fr );
			String key = null;
			while ( ( key = br.readLine() ) != null ) {
				String code = make_code( sn );
				if ( key.equals( code ) )
					bool = true;
			}
			br.close();
			fr.close();
		} catch ( IOException ex ) {
			warningDialog();
		}
		return bool;
	}

	private void warningDialog() {
		JOptionPane.showMessageDialog( null,
				"No saki6.licence.key file\n" + "You may evaluate the program using the data files with code number,"
						+ "or purchase a licence.",
				"Warning", JOptionPane.WARNING_MESSAGE ); // warning icon
	}

	/**
	 * Takes characters 3 to 12 of the decimal string of |sn|·√3 + |sn|·π + sn²·e. For sn = 1 the
	 * sum is about 7.591925289617715, and the slice is "9192528961". From 10^7 upward
	 * Double.toString switches to E notation, which changes which digits fall in the slice.
	 */
	private String make_code( double sn ) {
		double a = Math.sqrt( 3.0 );
		double b = Math.PI;
		double c = Math.E;
		double sn1 = Math.abs( sn );
		double length = sn1 * a + sn1 * b + Math.pow( sn1, 2 ) * c;
		String key1 = Double.toString( length );
		String code = key1.substring( 3, 13 );

		return code;
	}

	/**
	 * Returns the first character of the working directory path, e.g. "C" for C:\work; on a path
	 * starting with '/' it returns "/".
	 */
	protected String getCurrentDrive() {
		String path = System.getProperty( "user.dir" );
		File currentFolder = new File( path );
		String CWD = currentFolder.toString();

		return CWD.substring( 0, 1 );
	}

	/**
	 * Writes a temporary VBScript that asks Scripting.FileSystemObject for the named drive's
	 * SerialNumber, runs it and joins all stdout lines. Any exception, such as cscript not being
	 * found, is printed and leaves the result empty.
	 */
	protected String getSerialNumber( String drive ) {
		String result = "";
		try {
			File file = File.createTempFile( "realhowto", ".vbs" );
			file.deleteOnExit();
			FileWriter fw = new java.io.FileWriter( file );

			String vbs = "Set objFSO = CreateObject(\"Scripting.FileSystemObject\")\n"
					+ "Set colDrives = objFSO.Drives\n" + "Set objDrive = colDrives.item(\"" + drive + "\")\n"
					+ "Wscript.Echo objDrive.SerialNumber";
			fw.write( vbs );
			fw.close();

			// //NoLogo suppresses the cscript banner, so stdout holds only the echoed serial.
			Process p = new ProcessBuilder( "cscript", "//NoLogo", file.getPath() ).start();
			BufferedReader input = new BufferedReader( new InputStreamReader( p.getInputStream() ) );
			String line;
			while ( ( line = input.readLine() ) != null ) {
				result += line;
			}

			input.close();
		} catch ( Exception e ) {
			e.printStackTrace();
		}

		// Trimming removes the line ending and spaces, which would otherwise make parseDouble
		// fail.
		return result.trim();
	}

	/**
	 * Standalone preview; the dialog is modal, so setVisible blocks until it is hidden.
	 */
	public static void main( String[] args ) {
		JFrame f = new JFrame();
		f.setIconImage( new ImageIcon( saed_licence.class.getResource( "saki.png" ) ).getImage() );
		saed_licence test = new saed_licence( f );
		test.setVisible( true );
	}

}
