/*
 * Lays out a QPCED_show_data_component in the centre with two save buttons below it, and shares
 * the component's imagedata and process objects as its own public fields. Both buttons start
 * disabled; QPCED_quantify enables them when a ring profile is selected. Each button asks for a
 * file under ../results/qpced/ and then writes on a new thread, either a PNG image of the
 * component or the ring intensities as text. The set methods pass straight through to the
 * component.
 */
package xzli.project.qpced;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DecimalFormat;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class QPCED_show_data extends JPanel{
		
	QPCED_show_data_component data_component;
	JButton save_displayJBT;
	JButton save_dataJBT;
	public QPCED_image_data imagedata;
	public QPCED_data_process process;

	public QPCED_show_data( int w, int h ) {
		super();
		data_component = new QPCED_show_data_component( w, h);
		imagedata = data_component.imagedata;
		// Both fields point at the objects the component created, so changes made through either
		// path are seen by the other.
		process = data_component.process;
		setLayout( new BorderLayout() );
		createPanel();
	}

	public void createPanel() {
		setLayout( new BorderLayout() );

		JPanel showData_panel = new JPanel();
		showData_panel.setLayout( new GridLayout(1,1) );
		showData_panel.add( data_component );
		add(showData_panel, BorderLayout.CENTER);

		JPanel data_panel = new JPanel();
		data_panel.setToolTipText("The two buttons are used for intensities along a diffraction ring only");
		save_displayJBT = new JButton(" Save display");
		save_displayJBT.setPreferredSize(new Dimension( 120,20));
		save_displayJBT.setEnabled(false);
		save_displayJBT.addActionListener(new ActionListener()  {
			public void actionPerformed(ActionEvent e) {
				JFrame parent = new JFrame();
				parent.setIconImage(setIcon("save_diff.png").getImage());
				// The folder is created before the chooser opens so the chooser can start inside
				// it.
				makeDir("../results/qpced/");
				final JFileChooser fc = new JFileChooser(new File("../results/qpced/"));
				fc.setSelectedFile(new File("ring_profile.png"));
				int returnVal = fc.showSaveDialog( parent );
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					// The file is written off the event thread; any failure is only printed to
					// standard error.
					new Thread() {
						public void run() {
							File file = fc.getSelectedFile();
							try{ 
								ImageIO.write( data_component.toBufferedImage(), "png", file);
							}
							catch(Exception e)
							{
								System.err.println("Error: " + e.getMessage());
							}
						}
					}.start();
				}
			}
		});
		save_dataJBT = new JButton("Save data");
		save_dataJBT.setPreferredSize(new Dimension( 120,20));

		save_dataJBT.setEnabled(false);

		save_dataJBT.addActionListener(new ActionListener()  {
			public void actionPerformed(ActionEvent e) {
				JFrame parent = new JFrame();
				parent.setIconImage(setIcon("save_diff.png").getImage());
				makeDir("../results/qpced/");
				final JFileChooser fc = new JFileChooser(new File("../results/qpced/"));
				fc.setSelectedFile(new File("ring_profile.txt"));
				int returnVal = fc.showSaveDialog( parent );
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					new Thread() {
						public void run() {
							File file = fc.getSelectedFile();
							try{ 
								FileWriter fw = new FileWriter(file);
								BufferedWriter out = new BufferedWriter(fw);
								// The text format is the count m on the first line, then
								// mtxradius[0..m-1], each value followed by ", ", with a line
								// break after every tenth value. For example, m = 25 gives rows of
								// 10, 10 and 5 values.
								out.write(data_component.m+"");
								out.newLine();
								// "###.#" keeps at most one decimal and drops a trailing zero:
								// 12.34 is written as "12.3" and 12.0 as "12".
								DecimalFormat df = new DecimalFormat( "###.#" );
								for( int a=0; a<data_component.m; a++) {
									out.write( df.format(data_component.mtxradius[a])+", ");
									if( a+1 >= 10 && (a+1)%10 == 0 )
										out.newLine();
								}
									out.close();
							}
							catch(Exception e)
							{
								System.err.println("Error: " + e.getMessage());
							}
						}
					}.start();
				}
			}
		});

		data_panel.add(save_displayJBT);
		data_panel.add(save_dataJBT);
		add(data_panel, BorderLayout.SOUTH);

	}
	// the pattern and its dialogs draw the linescans through the component
	public void setData(BufferedImage image) { data_component.setData(image); }
	public void setDrawType(short type) { data_component.setDrawType(type); }
	public void setR(int r) { data_component.setR(r); }
	public void setMTXrotR(int deg) { data_component.setMTXrotR(deg); }
	public void setMTXrotB(int deg) { data_component.setMTXrotB(deg); }

	/**
	 * Returns null when the resource is missing, because ImageIcon throws NullPointerException on
	 * a null URL and that exception is caught here.
	 */
	private ImageIcon setIcon(String s)
	{
		java.net.URL imgURL = null;
		ImageIcon icon = null; 
		try{
			imgURL = QPCED_show_data.class.getResource( s );
			icon = new ImageIcon(imgURL);
		}catch (NullPointerException e){System.out.println( "in setGIF "+e);}
		return icon;
	}
	/**
	 * Creates the folder and any missing parents. The boolean result of mkdirs is not checked, so
	 * a failed creation goes unreported unless an exception is thrown.
	 */
	public static void makeDir( String dirPath ) {
	    File dir = new File( dirPath );
	    try {
	        if( !dir.exists() ) {
	            dir.mkdirs(); // create directory together with any missing parent directories
	        }
	    } catch ( Exception ex ) {
	        System.out.println( "cannot create directory: " + dirPath );
	    }

	}
	
}
