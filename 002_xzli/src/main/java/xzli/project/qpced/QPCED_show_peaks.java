/*
 * Shows the peaks held by a QPCED_profile_process as five read-only text columns (number,
 * position, height, d-spacing, intensity), and can open a printable, savable table of the same
 * peaks. updatePeakListTable is the one place the columns are rebuilt: both buttons and the
 * document listeners call it, and it reads process.peakList and the shared ppi_spacing calibration
 * afresh each time. setProfileProcess must be called before a button is pressed or a table is
 * built, since both paths dereference process.
 */
package xzli.project.qpced;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class QPCED_show_peaks extends JPanel 
{
	/**
	 * One text area per column; indexes 0 to 4 match the title labels left to right, and
	 * updatePeakListTable writes each column by that index.
	 */
	JTextArea jta_datalist[];
	Document document[];
	DocumentListener listener[];
	
	int lineCount = 0;
	/**
	 * Reciprocal-space size of one pixel in 1/nm, used to turn a peak position into a d-spacing;
	 * update_PPI_CC overwrites it from ppi and cc.
	 */
	double ppi_spacing = 0.0173989775;	
	double ppi = 72, cc = 2.5;	// pattern resolution (ppi) and camera constant (cm nm)
	QPCED_profile_process process = null;
	JLabel ppi_spacingJLB;
	/**
	 * When set to "info" through setPeekKey, updatePeakListTable also prints each peak, including
	 * FWHM and L/G ratio, to standard output.
	 */
	String cmd = new String("");
	
	JButton spacingJBT;
	JButton intensityJBT;
	
/**
 * 
 * Display the analyzed result.
 * 
 */
	public QPCED_show_peaks( ) {
		this.setLayout(new BorderLayout( ));
		createPanel( );
	}

	public void setPeekKey(String str){
		cmd = str;
	}
	
	public void setProfileProcess(QPCED_profile_process p){
		process = p;
	}
	
	public void createPanel( ) {
		
		this.setLayout(new BorderLayout( ));		
		
		JPanel title = new JPanel();
		title.setBorder(BorderFactory.createLineBorder(Color.blue));
		title.setLayout(new GridLayout (1, 5));
		title.add ( new JLabel( "  No.", SwingConstants.LEFT) );
		title.add ( new JLabel(" Position", SwingConstants.LEFT) );
		title.add ( new JLabel(" Height", SwingConstants.LEFT) );		
		title.add ( new JLabel( " d-Spacing (nm)", SwingConstants.LEFT) );
		title.add ( new JLabel( " Intensity (a.u.)", SwingConstants.LEFT) );
		this.add(title, BorderLayout.NORTH);		
			
		JPanel content = new JPanel();
		content.setLayout(new GridLayout(1,1));
	    jta_datalist = new JTextArea[5];
	    document = new Document[5];
	    listener = new DocumentListener[5];
		for(int i = 0; i < 5; i++){
			jta_datalist[i] = new JTextArea(); 
			jta_datalist[i].setColumns(5);
			jta_datalist[i].setEditable(false);
			document[i] = jta_datalist[i].getDocument();
			// Only attribute changes rebuild the list; insertUpdate and removeUpdate are empty, so
			// the remove and append calls inside updatePeakListTable do not re-enter it.
			listener[i] = new DocumentListener(){
				public void changedUpdate(DocumentEvent e) {
					updatePeakListTable( );
				}
				public void insertUpdate(DocumentEvent e){ }
				public void removeUpdate(DocumentEvent e){ }
			};
			document[i].addDocumentListener ( listener[i] );			
		}
		JPanel content0 = new JPanel();
		content0.setLayout(new GridLayout(1,5));
		for(int i = 0; i < 5; i++)
			content0.add( jta_datalist[i]);
		content.add(new JScrollPane(content0));		
		this.add(content,BorderLayout.CENTER);
		
		ppi_spacingJLB = new JLabel( "", SwingConstants.CENTER);
		update_calibration( );		
		JPanel controller = new JPanel();
		spacingJBT = new JButton(" Update d-spacing  ");
		spacingJBT.setToolTipText("Calibrate the scale bar beforehand");
		spacingJBT.addActionListener ( new ActionListener( ) {
			public void actionPerformed(ActionEvent ae){
				updatePeakListTable( );
			}
		} );
		intensityJBT = new JButton("Normalize intensity");
		intensityJBT.addActionListener ( new ActionListener( ) {
			public void actionPerformed(ActionEvent ae){
				// Normalizes the intensities inside the process first, so the rebuilt column shows
				// the new values.
				process.normalize( );
				updatePeakListTable( );
			}
		} );
		controller.add(spacingJBT);
		controller.add(intensityJBT);
		this.add(controller,BorderLayout.SOUTH);					
	}
	
	/**
	 * Loads an icon from the classpath next to this class; if the resource is missing, the
	 * resulting exception is printed and null is returned.
	 */
	final ImageIcon setGIF(String icon_name) {
		ImageIcon SmallIcon = null;
		try { 
			SmallIcon = new ImageIcon (QPCED_show_peaks.class.getResource(icon_name )); 
		} catch (NullPointerException npe){
			System.out.println("in setGIF " + npe);
		}
		return(SmallIcon);
	}	
	
	/**
	 * Builds the rows on the calling thread from the current peak list and calibration, then
	 * creates the table window on the event thread; rows is final, so the save and print listeners
	 * use this snapshot, not later changes to the peak list.
	 */
	public void print_result (){
		NumberFormat formatter = new DecimalFormat("#.#");
		NumberFormat formatter3 = new DecimalFormat("#.###");
		final Object rows[][] = new Object[process.peakList.size()][4 ];
		String dspacing, intensity;
    	final Object headers[] = {"      Peak No. ", "d-Spacing (nm)", "Intensity (a.u.)", "      (h k l)  "};		     
    	if (!process.peakList.isEmpty()){
    		for (int i = 0; i < process.peakList.size(); i++) {
    			QPCED_peak peak = process.peakList.get(i);
    			// d = 1 / (ppi_spacing * position / 2); for example, position 100 px with
    			// ppi_spacing 0.0173989775 gives 1 / 0.86995, about 1.149 nm.
    			dspacing = formatter3.format( 1/ (ppi_spacing * peak.position/2)  );
    			intensity = formatter.format( peak.intensity );
    			rows[i][0] = new String(""+(i+1));
    			rows[i][1] = dspacing;
    			rows[i][2] = intensity;
    			// Left blank; the print footer tells the user that the (hkl) column is theirs to
    			// fill.
    			rows[i][3] = new String ();    			
    		}
    	}    	
    	EventQueue.invokeLater ( new Runnable( ) {
    		public void run(){
		    	JFrame t_frame = new JFrame ( "Table Printing" );
		    	t_frame.setIconImage ( setGIF ("save.gif").getImage ( ) );
		    	t_frame.setDefaultCloseOperation ( JFrame.DISPOSE_ON_CLOSE );
		    	final JTable table = new JTable ( rows, headers );
		    	t_frame.add ( new JScrollPane ( table ), BorderLayout.CENTER );	    		
		    	JButton save = new JButton("Save");
		    	save.setToolTipText("analysis_result.txt");
		    	JButton print = new JButton("Print");
		    	ActionListener print_listener = new ActionListener( ) {
	    			public void actionPerformed(ActionEvent ae){
	    				try {
	    					MessageFormat m1 = new MessageFormat("QPCED Analysis Table");
	    					MessageFormat m2 = new MessageFormat("Spacing per pixel =" + ppi_spacing + ", (hkl) is left blank for user to fill.");
	    					table.print(JTable.PrintMode.FIT_WIDTH, m1, m2);
	    				} catch ( PrinterException pe ) {
	    					System.err.println("Error printing: " + pe.getMessage( ));
	    				}
	    			}
	    		};
	    		save.addActionListener ( new ActionListener( ) {
		    		public void actionPerformed(ActionEvent ae){
		    			final JFrame chooser_frame = new JFrame();
		    			chooser_frame.setIconImage(setGIF("save.gif").getImage());
		    			// The chooser opens in ../results/qpced/, which is relative to the working
		    			// directory, so that folder is created first if it is absent.
		    			makeDir("../results/qpced/");
		    			final JFileChooser fc = new JFileChooser(new File("../results/qpced/"));
		    			fc.setSelectedFile (  new File("analysis_result.txt")   );
		    			int returnVal = fc.showSaveDialog(chooser_frame);
		    			if (returnVal != JFileChooser.APPROVE_OPTION) 
		    				return;
		    			// Writing runs on its own thread so that file output does not block the
		    			// event thread; it reads fc and rows from the enclosing final variables.
		    			Thread saveTextFile = new Thread( ) {
		    				public void run ( ) {	
		    					File file = fc.getSelectedFile ( );
		    					try {
		    						BufferedWriter out = new BufferedWriter(new FileWriter(file));    						
		    						String[] COL_NAMES  = new String[] {"Peak No.", "d-Spacing (nm)", "Intensity", "h k l"};
	    							// headers has four entries, so all four column names are
	    							// written, tab-separated, before the rows.
	    							for(int j = 0; j < headers.length; j++)
	    								out.write(COL_NAMES[j]+ "\t");
	    							out.newLine ( );    							
	    							for(int i = 0; i < rows.length; i++){ 									
	    								for (int k = 0; k < 4; k++){
	    									// Each cell is followed by two tabs; every cell built
	    									// above is a String, so the cast holds.
	    									out.write((String)rows[i][k] + "\t\t");
	    								}
	    								out.newLine ( );
	    							}
		    					 	out.close();				    						
		    					}catch(Exception e){
		    						System.err.println("Error: " + e.getMessage( ));
		    					}	
		    				}
		    			};
		    			saveTextFile.start();
		    		}
	    		});
	    		print.addActionListener(print_listener);
	    		JPanel control = new JPanel();
	    		control.setLayout(new GridLayout(1, 2));
	    		control.add(save);
	    		control.add(print);
	    		t_frame.add(control, BorderLayout.SOUTH);
		    	t_frame.setSize(400, 150);	    
		    	t_frame.setVisible(true);
    		}
    	});
	}	
	/**
	 * create a directory
	 */
	public static void makeDir ( String path ) {
		// Creates any missing parent folders too; a failure is only printed, and the caller goes
		// on either way.
		File dir = new File ( path );
		try {
			if ( !dir.exists ( ) ) { 
				dir.mkdirs ( ); 
			}
		} catch (Exception e) {
			System.out.println("cannot create directory: " + path);
		}
	}		
	
	public void update_PPI_CC ( ) {
		// 2.54 / ppi is the width of one pixel in cm, and dividing by the camera constant in cm nm
		// gives 1/nm per pixel; with ppi 72 and cc 2.5, that is 2.54 / 180, about 0.01411.
		ppi_spacing = 2.54/(ppi*cc);
		update_calibration( );
	}
	
	public void update_calibration ( ) {
		ppi_spacingJLB.setText("Measured spacing: " + ppi_spacing + " 1/nm per pixel");
	}
	
	/**
	 * Clears all five columns, then appends one line per peak to each, so line i of every column
	 * describes the same peak.
	 */
	public void updatePeakListTable( ) {
		NumberFormat formatter = new DecimalFormat("#.#");
		NumberFormat formatter1 = new DecimalFormat("#.##");
		NumberFormat formatter2 = new DecimalFormat("#.###");
		String html, height, fwhm, lgratio, dspacing, intensity;
		
		try {
			for(int i = 0; i < 5; i++ )
				document[i].remove(0, document[i].getLength());
		} catch (BadLocationException ble){
			System.out.println(ble);
		}

		// An empty or missing list leaves the columns cleared rather than showing stale peaks.
		if (process.peakList == null || process.peakList.isEmpty()) {
			repaint( );
			return;
		}
		
		QPCED_peak peak;
		html = "  No  position  height  fwhm  dspacing  intensity  L/G ratio";
		if(cmd.equals("info"))  System.out.println(html);
		for (int i = 0; i < process.peakList.size(); i++) {
			peak = process.peakList.get(i);
			// Height, FWHM, position and intensity use one decimal, while d-spacing and L/G ratio
			// use three; FWHM and ratio only reach the console line.
			height = formatter.format( (double) peak.height );
			fwhm = formatter.format(  (double) peak.fwhm);
			lgratio = formatter2.format(  (double) peak.ratio);
			dspacing = formatter2.format(  1/ (ppi_spacing*peak.position/2)  );
			intensity = formatter.format( peak.intensity );
			html = "  "+ (i+1) +"\t"+ formatter.format(  peak.position ) 
			+"\t"+height +"\t"+fwhm+"\t"+dspacing+"\t"+intensity+"\t" + lgratio;				

			if(cmd.equals("info"))  System.out.println(html);
			jta_datalist[0].append (" " + (i+1) +"\n");
			jta_datalist[1].append ("" + formatter.format(  peak.position ) + "\n");
			jta_datalist[2].append ("" + height + "\n");			
			jta_datalist[3].append ("" + dspacing + "\n");
			// A zero intensity shows as --- instead of 0.
			if (peak.intensity == 0)
				jta_datalist[4].append ("---\n");
			else 
				jta_datalist[4].append ("" + intensity + "\n");
		}
		repaint( );
	}
	
}
