/*
 * Loads a list of (p,q) reflections, each with an amplitude and phase, plus a 2D lattice (two
 * lengths and an angle) from a tagged text file. It then averages them according to the plane
 * group chosen by wpgr and saves the result with agreement statistics. All state sits in the
 * shared diff object. load fills diff.refl_list and the lattice. Each progess_ method reads the
 * amplitude_prev and phase_prev fields of the reflections and writes their amplitude and phase.
 * saveDIFList writes the current values together with R_values, Phase_residuals and
 * Extinction_ratio, which compare the two sets. The intended order is doLoad, then setting wpgr
 * and calling process, then doSave; all phases are in degrees.
 */
package xzli.project.emipa;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class CIP  {	

	private final static long serialVersionUID = 9282020145L;

	/**
	 * Plane group names indexed by wpgr; their order must match the case numbers in process and
	 * the indices tested in isExtinction and saveDIFList, e.g. index 11 is "p2gg", the name
	 * saveDIFList writes into the title line.
	 */
	final String[] spgr2d = { 
			"p1", "p2", "p1m1", "p11m", "p1g1", "p11g", "c1m1", "c11m", 
			"p2mm", "p2mg", "p2gm", "p2gg", "c2mm", "p4", "p4mm", "p4gm", 
			"p3", "p3m1", "p31m", "p6", "p6mm" };

	/**
	 * Selected plane group, an index into spgr2d from 0 (p1) to 20; process, saveDIFList and
	 * isExtinction all branch on it, so the caller sets it before calling them.
	 */
	public int wpgr = 0;
	
	/**
	 * Shared lattice and reflection list; load clears and refills refl_list, and every processing
	 * and statistics method reads and rewrites the same object.
	 */
	public contour_diff_data diff = new contour_diff_data();	
		
	/**
	 * Opens a file chooser on ../results, resolved against the working directory, and returns
	 * false if the user cancels, leaving diff untouched; otherwise loads the chosen file and
	 * returns true, even if load then hits a read error, because load catches its own exceptions.
	 */
	public boolean doLoad( String givenFileName ) {
		// The frame is never made visible; it only serves as the dialog's parent and carries the
		// window icon.
		JFrame frame = new JFrame();
		frame.setIconImage( new ImageIcon( hremQuantDialog.class.getResource("emipa24.png")).getImage());
		JFileChooser fileChooser = new JFileChooser( new File( "../results" ));
		File file = new File( "../results/"+givenFileName );
		// The given name is preselected only when that file already exists in ../results, so a
		// missing default just opens the folder.
		if( file.exists() ) fileChooser.setSelectedFile( file );
		fileChooser.setFileFilter( new FileNameExtensionFilter("txt / TXT", "txt", "TXT" ));  
		if( fileChooser.showOpenDialog( frame ) != JFileChooser.APPROVE_OPTION ) return false;
		load( fileChooser.getSelectedFile() );
		return true;
	}
		

	/**
	 * Parses the format saveDIFList writes: a "[latt]" line with v1, v2 and angle, then a "[refs]
	 * N" line followed by N rows of "p q amplitude phase". Reading stops at "[note]", and a line
	 * whose first token is not a known tag gets index -1 from indexOf and matches no case, so it
	 * is ignored. A blank line makes nextToken throw NoSuchElementException, which neither catch
	 * block handles.
	 */
	private void load( File file ) {
		
		// The position of each tag in this array is its case number in the switch below; "[note]"
		// (index 3) never reaches the switch because it ends the loop first.
		String[] tags = { "[titl]", "[latt]", "[refs]", "[note]" };
		ArrayList<String> tagList = new ArrayList<String> ();
		for( int i=0; i<tags.length; i++ ) tagList.add( tags[i] );
		
		// Cleared before the file is opened, so a load replaces earlier reflections instead of
		// appending, and a file that cannot be opened leaves the list empty.
		diff.refl_list.clear();
		try {
			FileReader fr = new FileReader( file );
			BufferedReader br = new BufferedReader( fr );
			String line;
			while(( line = br.readLine() ) != null ) {
				StringTokenizer strtok = new StringTokenizer( line );
				String a_tag = strtok.nextToken();
				// Stopping here keeps the date and statistics lines that saveDIFList writes after
				// "[note]" from being parsed as data.
				if( a_tag.equals( "[note]" )) break;
				switch( tagList.indexOf( a_tag )) {
				case 0 :
					line.substring(7);
					break;
				case 1:
					// The three numbers after "[latt]" are read in order as the two lengths and
					// the angle; a non-numeric token throws NumberFormatException, which is not
					// caught here.
					double v1 = Double.parseDouble( strtok.nextToken());
					double v2 = Double.parseDouble( strtok.nextToken());
					double angle = Double.parseDouble( strtok.nextToken());
					diff.assign( v1, v2, angle);
					break;
				case 2:
					// The count after "[refs]" says how many following lines to read directly from
					// br, so those rows bypass the tag switch; a typical row is
					// "1\t-2\t35.4\t180".
					int n_row = Integer.parseInt( strtok.nextToken());
					for( int i=0; i<n_row; i++) {
						StringTokenizer strtok2 = new StringTokenizer( br.readLine());
						// A row without exactly four tokens shows the warning and stops reading
						// rows; the remaining lines then go back through the tag loop, where a row
						// starting with a number is an unknown tag and is skipped.
						if( strtok2.countTokens() != 4 ) {
							warningDialog();
							break;
						}
						int p = Integer.parseInt( strtok2.nextToken());
						int q = Integer.parseInt( strtok2.nextToken());
						double a = Double.parseDouble( strtok2.nextToken());
						double b = Double.parseDouble( strtok2.nextToken());
						diff.refl_list.add( new contour_refl_data( p, q, a, b ));
					}
					break;
				} // end of the switch
			} // end of the loop
		} catch( FileNotFoundException e ) {
			e.printStackTrace();
		} catch( IOException e ) {
			e.printStackTrace();
		}				
	} // end of the load
	
	/**
	 * Modal information dialog with no parent window, used when a reflection row has the wrong
	 * number of fields.
	 */
	private void warningDialog() {
		JOptionPane.showMessageDialog(null,
				  "The file is not for Crystallographic Image Processing.",
				  "Warning",
				  JOptionPane.INFORMATION_MESSAGE,
				  new ImageIcon( emipa_gui.class.getResource( "emipa32.png" )));
	}

	/**
	 * Lets the user pick a target file in ../results, with the given name preselected; cancelling
	 * returns without writing anything. The frame is never shown and only supplies the owner, the
	 * icon and the always-on-top flag.
	 */
	public void doSave( String defaultFileName ) {
		JFileChooser fileChooser = new JFileChooser( new File("../results") );
		fileChooser.setSelectedFile( new File( defaultFileName ));
		fileChooser.setFileFilter( new FileNameExtensionFilter("TXT/txt ASCII", "txt"));
		JFrame frame  = new JFrame();
		frame.setAlwaysOnTop( true );
	    frame.setIconImage( new ImageIcon( fftQuantDialog.class.getResource("emipa.gif")).getImage());

		// filedialog
		if( fileChooser.showSaveDialog( frame ) != JFileChooser.APPROVE_OPTION ) return;

		// The file is written on a separate thread, so doSave returns before writing finishes;
		// that thread reads diff and wpgr while it runs, so they should not be changed until the
		// save completes.
		Thread calThread = new Thread() {
			public void run()   {
				// The anonymous class can only read fileChooser because the local variable is
				// never reassigned, which keeps it effectively final.
				File file = fileChooser.getSelectedFile();				
				saveDIFList( file );
			};
		};
		calThread.start();

	}

	/**
	 * Writes the file in the layout load reads back. The reflection rows carry the current
	 * amplitude and phase, i.e. the processed values, not the _prev ones. A "[note]" line with the
	 * current time follows, and after it a line of statistics comparing _prev with current values.
	 */
	public void saveDIFList(File fn) {
		Calendar calendar = Calendar.getInstance();
		// Locale.ROOT fixes '.' as the decimal separator so Double.parseDouble in load can read
		// the numbers back under any default locale. "###.#" keeps one decimal for amplitudes and
		// phases, e.g. 35.46 becomes "35.5" and 180.0 becomes "180". "##.##" keeps two decimals
		// for the lattice, so reloading loses finer precision.
		DecimalFormat df_d1 = new DecimalFormat("###.#", DecimalFormatSymbols.getInstance(Locale.ROOT));
		DecimalFormat df_d2 = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
		try {
			PrintWriter pw = new PrintWriter(new BufferedWriter( new FileWriter ( fn )));			
			// spgr2d[wpgr] throws ArrayIndexOutOfBoundsException for a wpgr outside 0..20, which
			// the IOException handler below does not catch.
			pw.println("[titl]\t"+"CIP data under the "+spgr2d[wpgr]);			
			pw.println("[latt]\t"+df_d2.format(diff.v1)+"\t"+df_d2.format(diff.v2)+"\t"+df_d2.format(diff.angle));			
			// The row count written here is what load uses to know how many reflection lines
			// follow.
			pw.println("[refs]\t"+diff.refl_list.size());
			for( int i = 0; i < diff.refl_list.size(); i++ ) {
				contour_refl_data rd = diff.refl_list.get(i); 
				pw.println(""+rd.p+"\t"+rd.q+"\t"+ df_d1.format( rd.amplitude ) + "\t" + df_d1.format( rd.phase ));
			}
			// "[note]" is where load stops, so the timestamp and statistics after it are never
			// read back as data.
			pw.println("[note]\t"+calendar.getTime().toString());
			pw.println("R values"+"\t"+"Phase residuals"+"\t"+"Extinction ratio");
			// For wpgr 0 the three statistics are replaced by dashes instead of being computed.
			if( wpgr == 0) {
				pw.print("  ---  "+"\t");
				pw.print("  ---  "+"\t");
				pw.println("  ---  ");
			} else {
				pw.print(""+R_values()+"\t");
				pw.print(""+Phase_residuals()+"\t");
				// These six indices are exactly the groups isExtinction has rules for; for every
				// other group the extinction column gets dashes.
				if( wpgr == 4 || wpgr == 5 || wpgr == 9 || wpgr == 10 || wpgr == 11 || wpgr == 15 ) 
					pw.println(""+Extinction_ratio());
				else
					pw.println("  ---  ");
			}
			// Closing flushes the BufferedWriter; without it the buffered lines would not reach
			// the file. If an exception is thrown earlier, this line is skipped.
			pw.close();
		} catch (IOException e) {
			// Write errors go only to standard error; the user sees no dialog.
			System.err.println("saveReflsList"+e);
		}
	}

	/**
	 * Creates a single directory level with File.mkdir, doing nothing if the path already exists.
	 * mkdir reports failure by returning false, which is ignored here, so the message prints only
	 * when an exception such as SecurityException is thrown.
	 */
	public static void makeDir( String folderName ) {
		File file = new File( folderName );
		try {
			if( ! file.exists() ) file.mkdir();
		} catch( Exception e ) {
			System.out.println( "cannot create directory: "+folderName );
		}
	}
	
	/**
	 * Runs the averaging for the group in wpgr. Each progess_ method reads the _prev amplitudes,
	 * phases and lattice lengths and overwrites the current ones in diff, so the statistics in
	 * saveDIFList then measure how far the averaging moved the data.
	 */
	public void process() {
		switch( wpgr ) {
		case 0:
			progess_p1();
			break;
		case 1:
			progess_p2();
			break;
		case 2:
			progess_p1m1();
			break;
		case 3:
			progess_p11m();
			break;
		case 4:
			progess_p1g1();
			break;
		case 5:
			progess_p11g();
			break;
		case 6:
			progess_c1m1();
			break;
		case 7:
			progess_c11m();
			break;
		case 8:
			progess_p2mm();
			break;
		case 9:
			progess_p2mg();
			break;
		case 10:
			progess_p2gm();
			break;
		case 11:
			progess_p2gg();
			break;
		case 12:
			progess_c2mm();
			break;
		case 13:
			progess_p4();
			break;
		case 14:
			progess_p4mm();
			break;
		case 15:
			progess_p4gm();
			break;
		case 16:
			progess_p3();
			break;
		case 17:
			progess_p3m1();
			break;
		case 18:
			progess_p31m();
			break;
		case 19:
			progess_p6();
			break;
		case 20:
			progess_p6mm();
			break;
		// An index outside 0..20 only prints a message and leaves diff unchanged.
		default:
			System.out.println( "expanded wpgr is out of the range 1~21" );
			break;
		}
	}

	/**
	 * p1 imposes no symmetry, so the data are only reset through diff.restore() and nothing is
	 * averaged.
	 */
	public void progess_p1() {
		diff.restore();
	}

	/**
	 * Resets through diff.restore(), then snaps each phase to 0 or 180 and leaves amplitudes
	 * alone. A phase with absolute value below 90 becomes 0, otherwise 180. So 89.9 gives 0, while
	 * -120 and exactly 90 give 180.
	 */
	public void progess_p2() {
		diff.restore();
		for( int idx=0;idx<diff.refl_list.size();idx++) {
			contour_refl_data reflection = (contour_refl_data)diff.refl_list.get(idx); 
			if(Math.abs(reflection.phase)<90) reflection.phase = 0;
			else reflection.phase = 180;
		}
	}

	/**
	 * Mirror pairing: each reflection is matched with (p,-q). Its amplitude becomes the mean of
	 * the two _prev amplitudes, and its phase becomes the angle of the summed amplitude-phase
	 * vectors. The lattice angle is forced to 90 and the lengths are left as restore_latt leaves
	 * them.
	 */
	public void progess_p1m1() {
		double real_temp = 0,imag_temp = 0;
		// ----- calculating amplitude and phases
		diff.restore_latt();
		diff.angle = 90;
		// The loop reads only the _prev fields and writes only the current ones, so a reflection
		// already updated does not affect its partners and the visiting order does not matter.
		for(int idx=0;idx<diff.refl_list.size();idx++)	{	
			contour_refl_data reflection_a = (contour_refl_data)diff.refl_list.get(idx);
			for(int idy=0;idy<diff.refl_list.size();idy++) {
				contour_refl_data reflection_b = (contour_refl_data)diff.refl_list.get(idy);

				// For q = 0 the partner is the reflection itself, so its amplitude stays the same
				// and its phase comes from its own doubled vector.
				if((reflection_a.p==reflection_b.p)&&
				   (reflection_a.q==-reflection_b.q)){
					// The amplitude is assigned as soon as a partner matches, even if the vector
					// sum below is zero and the scan goes on.
					reflection_a.amplitude = 0.5*(reflection_a.amplitude_prev+reflection_b.amplitude_prev);
				   	real_temp = reflection_a.amplitude_prev*Math.sin(Math.toRadians(reflection_a.phase_prev)) +
					                reflection_b.amplitude_prev*Math.sin(Math.toRadians(reflection_b.phase_prev));
				   	imag_temp = reflection_a.amplitude_prev*Math.cos(Math.toRadians(reflection_a.phase_prev)) + 
									reflection_b.amplitude_prev*Math.cos(Math.toRadians(reflection_b.phase_prev));
	 			   	if((real_temp != 0) || (imag_temp != 0))  {
							// The sine sum goes in the first argument of atan2 and the cosine sum
							// in the second, giving the angle of the summed vector in (-180,180].
							// For example, equal amplitudes at 20 and 40 degrees give 30.
							reflection_a.phase = Math.toDegrees(Math.atan2(real_temp, imag_temp));
	 			   		// The scan stops at the first partner giving a nonzero vector; if no
	 			   		// partner does, the phase keeps the value it had before this loop.
	 			   		break;
	 			   	}
   				}
			}
		}
	}
	
	/**
	 * Same pairing as progess_p1m1 with the mirror taken the other way: the partner of (p,q) is
	 * (-p,q), and (0,q) pairs with itself.
	 */
	public void progess_p11m() {
		double real_temp = 0,imag_temp = 0;
		diff.restore_latt();
		diff.angle = 90;
		
		for( int idx=0;idx<diff.refl_list.size();idx++) {
			contour_refl_data reflection_a = (contour_refl_data)diff.refl_list.get( idx );
							    
			for( int idy=0;idy<diff.refl_list.size();idy++) {
				contour_refl_data reflection_b = (contour_refl_data)diff.refl_list.get( idy );
				if(( reflection_a.p == - reflection_b.p ) && ( reflection_a.q ==   reflection_b.q )){
					reflection_a.amplitude = 0.5*(reflection_a.amplitude_prev+reflection_b.amplitude_prev);
					real_temp = reflection_a.amplitude_prev*Math.sin(Math.toRadians( reflection_a.phase_prev )) +
								 reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp = reflection_a.amplitude_prev*Math.cos(Math.toRadians( reflection_a.phase_prev )) +
								 reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));

	 				if( ( real_temp != 0 ) || ( imag_temp != 0 )) {
	 					reflection_a.phase = Math.toDegrees(Math.atan2(real_temp, imag_temp));
	 					break;
	 				}
				}
			}
		}
	}
	
	/**
	 * Mirror pairing with (p,-q) as in progess_p1m1, but for odd p the partner's vector is
	 * subtracted, which shifts its phase by 180 degrees before summing. Example: (1,2) with
	 * amplitude 10 at 30 degrees and (1,-2) with amplitude 10 at 210 degrees give sums 5-(-5)=10
	 * and 8.66-(-8.66)=17.32, so the phase is atan2(10,17.32)=30.
	 */
	public void progess_p1g1() {
		double real_temp = 0, imag_temp = 0;
		diff.restore_latt();
		diff.angle = 90;
		for( int idx=0;idx<diff.refl_list.size();idx++) {	
			contour_refl_data reflection_a = (contour_refl_data)diff.refl_list.get(idx); 
			for( int idy=0;idy<diff.refl_list.size();idy++) {
				contour_refl_data reflection_b = (contour_refl_data)diff.refl_list.get(idy);
				if(( reflection_a.p == reflection_b.p ) && ( reflection_a.q ==  - reflection_b.q )) {
					reflection_a.amplitude = 0.5*( reflection_a.amplitude_prev + reflection_b.amplitude_prev);
					// Java's % keeps the sign of the dividend, so a negative odd p gives -1, not
					// 0, and correctly falls into the subtracting branch too.
					if(reflection_a.p%2==0) {
	 					real_temp = reflection_a.amplitude_prev*Math.sin(Math.toRadians( reflection_a.phase_prev )) +
	 								reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp = reflection_a.amplitude_prev*Math.cos(Math.toRadians( reflection_a.phase_prev )) +
									reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));
					} else {
	 					real_temp = reflection_a.amplitude_prev*Math.sin(Math.toRadians( reflection_a.phase_prev )) -
	 								reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp = reflection_a.amplitude_prev*Math.cos(Math.toRadians( reflection_a.phase_prev )) -
									reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));
					}
	 				if((real_temp != 0) || (imag_temp != 0))  {
	 					reflection_a.phase = Math.toDegrees(Math.atan2(real_temp, imag_temp));
	 					break;
	 				}
				}
			}
			// Math.abs is needed because -3 % 2 is -1. Reflections (odd p, 0) are forced to zero
			// amplitude after averaging, e.g. (1,0) and (-3,0), while (2,0) is kept; their phase
			// is left as it was. For such a reflection the partner is itself, so the subtraction
			// gives a zero vector and no phase is computed.
			if(( Math.abs( reflection_a.p ) % 2 == 1 ) && ( reflection_a.q == 0 ))  reflection_a.amplitude = 0 ;
		}
	}

	/**
	 * Same as progess_p1g1 with the roles of p and q swapped. The partner is (-p,q), it is
	 * subtracted when q is odd, and (0, odd q) reflections get zero amplitude, e.g. (0,1) and
	 * (0,-3).
	 */
	public void progess_p11g() {
		double real_temp = 0, imag_temp = 0;
		diff.restore_latt();
		diff.angle = 90;
		for( int idx=0;idx<diff.refl_list.size();idx++) {	
			contour_refl_data reflection_a = (contour_refl_data)diff.refl_list.get(idx); 
			for( int idy=0;idy<diff.refl_list.size();idy++) {
				contour_refl_data reflection_b = (contour_refl_data)diff.refl_list.get(idy);
				if(( reflection_a.p == - reflection_b.p ) && ( reflection_a.q ==   reflection_b.q )) {
					reflection_a.amplitude = 0.5*( reflection_a.amplitude_prev + reflection_b.amplitude_prev);
					if( reflection_a.q % 2 == 0 ) {
	 					real_temp = reflection_a.amplitude_prev*Math.sin(Math.toRadians( reflection_a.phase_prev )) +
									reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp = reflection_a.amplitude_prev*Math.cos(Math.toRadians( reflection_a.phase_prev )) +
									reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
					} 
					else {
	 					real_temp = reflection_a.amplitude_prev*Math.sin(Math.toRadians( reflection_a.phase_prev )) -
	 								reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp = reflection_a.amplitude_prev*Math.cos(Math.toRadians( reflection_a.phase_prev )) -
									reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));
					}
	 				if((real_temp != 0) || (imag_temp != 0))  {
	 					reflection_a.phase = Math.toDegrees(Math.atan2(real_temp, imag_temp));
	 					break;
	 				}
				}
			}
			if(( reflection_a.p == 0 ) && ( Math.abs( reflection_a.q ) % 2 == 1 ))
				reflection_a.amplitude = 0;
		}
	}

	/**
	 * Pairs (p,q) with the index-swapped (q,p), so a diagonal reflection such as (2,2) pairs with
	 * itself. Both lattice lengths become the mean of the previous ones, e.g. 10.2 and 9.8 give
	 * 10.0. The angle is left as restore_latt leaves it.
	 */
	public void progess_c1m1() {
		double real_temp = 0, imag_temp = 0;
		diff.restore_latt();
		diff.v1 = diff.v2 = ( diff.v1_prev + diff.v2_prev )/2;
		for( int idx=0;idx<diff.refl_list.size();idx++) {	
			contour_refl_data reflection_a = (contour_refl_data)diff.refl_list.get(idx); 
			for( int idy=0;idy<diff.refl_list.size();idy++) {
				contour_refl_data reflection_b = (contour_refl_data)diff.refl_list.get(idy);				
				if(( reflection_a.p == reflection_b.q ) && ( reflection_a.q ==  reflection_b.p )) {
					reflection_a.amplitude = 0.5*( reflection_a.amplitude_prev + reflection_b.amplitude_prev);
					real_temp = reflection_a.amplitude_prev*Math.sin(Math.toRadians( reflection_a.phase_prev )) +
								 reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp = reflection_a.amplitude_prev*Math.cos(Math.toRadians( reflection_a.phase_prev )) +
								 reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));
	 				if((real_temp != 0) || (imag_temp != 0))  {
	 					reflection_a.phase = Math.toDegrees(Math.atan2(real_temp, imag_temp));
	 					break;
	 				}
				}
			}
		}		
	}

	/**
	 * Like progess_c1m1 but the partner of (p,q) is (-q,-p), so (1,-1) pairs with itself.
	 */
	public void progess_c11m() {
		double real_temp = 0,imag_temp = 0;
		diff.restore_latt();
		diff.v1 = diff.v2 = ( diff.v1_prev + diff.v2_prev )/2;
		for( int idx=0;idx<diff.refl_list.size();idx++) {	
			contour_refl_data reflection_a = (contour_refl_data)diff.refl_list.get(idx); 
			for( int idy=0;idy<diff.refl_list.size();idy++) {
				contour_refl_data reflection_b = (contour_refl_data)diff.refl_list.get(idy);
				if(( reflection_a.p == - reflection_b.q ) &&
					( reflection_a.q == - reflection_b.p )) {
					reflection_a.amplitude = 0.5*( reflection_a.amplitude_prev + reflection_b.amplitude_prev);
					real_temp = reflection_a.amplitude_prev*Math.sin(Math.toRadians( reflection_a.phase_prev )) +
								 reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp = reflection_a.amplitude_prev*Math.cos(Math.toRadians( reflection_a.phase_prev )) + 
								 reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));
	 				if((real_temp != 0) || (imag_temp != 0))  {
	 					reflection_a.phase = Math.toDegrees(Math.atan2(real_temp, imag_temp));
	 					break;
	 				}
				}
			}
		}		
	}

	/**
	 * Group averaging rather than pairing. The sums start with the reflection's own _prev values
	 * and n_temp = 1, then add every partner among (-p,-q), (p,-q) and (-p,q). Example: (1,2) with
	 * partners of amplitudes 8, 12 and 10 and its own 10 gives tamp_temp 40 and n_temp 4, so
	 * amplitude 10. Phases are finally snapped to 0 or 180.
	 */
	public void progess_p2mm() {
		double tamp_temp = 0,real_temp = 0,imag_temp = 0;
		diff.restore_latt();
		diff.angle = 90;
		for( int idx=0;idx<diff.refl_list.size();idx++) {	
			contour_refl_data reflection_a = (contour_refl_data)diff.refl_list.get(idx);
			tamp_temp  = reflection_a.amplitude_prev;
			int n_temp = 1;
			real_temp = reflection_a.amplitude_prev*Math.sin(Math.toRadians( reflection_a.phase_prev ));
			imag_temp = reflection_a.amplitude_prev*Math.cos(Math.toRadians( reflection_a.phase_prev ));
			for( int idy=0;idy<diff.refl_list.size();idy++) {
				// Skipping the reflection itself stops its own contribution, already in the
				// starting sums, from being added twice; e.g. (1,0) would otherwise match (p,-q)
				// with itself.
				if( idy == idx ) continue;
				contour_refl_data reflection_b = (contour_refl_data)diff.refl_list.get(idy);
				// The three conditions are joined by OR, so a partner fitting more than one is
				// counted once. For (1,0), the reflection (-1,0) fits the first and third but adds
				// 1 to n_temp, giving n_temp 2.
				if((reflection_a.p==-reflection_b.p && reflection_a.q==-reflection_b.q) ||
				   (reflection_a.p== reflection_b.p && reflection_a.q==-reflection_b.q) || 
				   (reflection_a.p==-reflection_b.p && reflection_a.q== reflection_b.q)) {
		   			tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));
				}
			}
			// The averaged values are stored only when the vector sum is nonzero; if the
			// contributions cancel exactly, the reflection keeps the amplitude and phase it had
			// before this loop.
			if( real_temp != 0 || imag_temp != 0) {
				reflection_a.amplitude = tamp_temp/n_temp;
				reflection_a.phase = Math.toDegrees(Math.atan2(real_temp, imag_temp));
			}
		}
		
		// restrict phases to 0 or 180
		for( int idx=0;idx<diff.refl_list.size();idx++) {	
			contour_refl_data reflection = (contour_refl_data)diff.refl_list.get(idx); 
			if(Math.abs(reflection.phase)<90) reflection.phase = 0;
			else reflection.phase = 180;
		}
	}

	/**
	 * Like progess_p2mm, but the mirror partners (p,-q) and (-p,q) are subtracted when q is odd.
	 * The else-if chain counts a partner under the first condition it fits. After averaging, (0,
	 * odd q) reflections get zero amplitude, though only when the vector sum was nonzero.
	 */
	public void progess_p2mg() {
		double tamp_temp = 0,real_temp = 0,imag_temp = 0;		
		diff.restore_latt();
		diff.angle = 90;
		for( int idx=0;idx<diff.refl_list.size();idx++) {	
			contour_refl_data reflection_a = (contour_refl_data)diff.refl_list.get(idx);
			tamp_temp  = reflection_a.amplitude_prev;
			int n_temp = 1;
			real_temp = reflection_a.amplitude_prev*Math.sin(Math.toRadians( reflection_a.phase_prev ));				    
			imag_temp = reflection_a.amplitude_prev*Math.cos(Math.toRadians( reflection_a.phase_prev ));
			for( int idy=0;idy<diff.refl_list.size();idy++) {
				if( idy == idx ) continue;
				contour_refl_data reflection_b = (contour_refl_data)diff.refl_list.get(idy);
				if(( reflection_a.p == - reflection_b.p ) &&
					( reflection_a.q == - reflection_b.q )) {
			   		tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));
				} else if(( reflection_a.p ==  reflection_b.p ) &&( reflection_a.q == - reflection_b.q )) {
					// Sign test on q of the reflection being averaged; -1 % 2 is -1, so negative
					// odd q also goes to the subtracting branch.
					if( reflection_a.q % 2 == 0  ) {
						tamp_temp += reflection_b.amplitude_prev; n_temp++;
						real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));
					} else {
						tamp_temp += reflection_b.amplitude_prev; n_temp++;
						real_temp += (-reflection_b.amplitude_prev)*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp += (-reflection_b.amplitude_prev)*Math.cos(Math.toRadians( reflection_b.phase_prev ));
					}
				} else if(( reflection_a.p == - reflection_b.p ) &&
							( reflection_a.q ==   reflection_b.q )) {
					if( reflection_a.q % 2 == 0  ) {
						tamp_temp += reflection_b.amplitude_prev; n_temp++;
						real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));
					} else {
						tamp_temp += reflection_b.amplitude_prev; n_temp++;
						real_temp += (-reflection_b.amplitude_prev)*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp += (-reflection_b.amplitude_prev)*Math.cos(Math.toRadians( reflection_b.phase_prev ));
					}
				}
			}
			if(real_temp != 0 || imag_temp != 0) {
				reflection_a.amplitude = tamp_temp/n_temp;
				reflection_a.phase = Math.toDegrees(Math.atan2(real_temp, imag_temp));
				if(( reflection_a.p == 0 ) && ( Math.abs( reflection_a.q ) % 2 == 1 ))
					reflection_a.amplitude = 0;
			}
		}	

		for( int idx=0;idx<diff.refl_list.size();idx++) {	
			contour_refl_data reflection = (contour_refl_data)diff.refl_list.get(idx); 
			if(Math.abs(reflection.phase)<90) reflection.phase = 0;
			else reflection.phase = 180;
		}
	}

	/**
	 * Like progess_p2mg, with the parity test moved to p. Mirror partners are subtracted for odd
	 * p, and (odd p, 0) reflections get zero amplitude when the sum is nonzero.
	 */
	public void progess_p2gm() {
		double tamp_temp = 0, real_temp = 0, imag_temp = 0;
		diff.restore_latt();
		diff.angle = 90;
		for( int idx=0;idx<diff.refl_list.size();idx++) {
			contour_refl_data reflection_a = (contour_refl_data)diff.refl_list.get(idx);
			tamp_temp  = reflection_a.amplitude_prev;
			int n_temp = 1;
			real_temp = reflection_a.amplitude_prev*Math.sin(Math.toRadians( reflection_a.phase_prev ));
			imag_temp = reflection_a.amplitude_prev*Math.cos(Math.toRadians( reflection_a.phase_prev ));
			for( int idy=0;idy < diff.refl_list.size();idy++) {
				if( idy == idx ) continue;
				contour_refl_data reflection_b = (contour_refl_data)diff.refl_list.get(idy);
				if((reflection_a.p==-reflection_b.p && reflection_a.q==-reflection_b.q)) {
			   		tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));
				} else if((reflection_a.p== reflection_b.p && reflection_a.q==-reflection_b.q)) {
					if(reflection_a.p%2==0) {
						tamp_temp += reflection_b.amplitude_prev; n_temp++;
						real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
					} else {
						tamp_temp += reflection_b.amplitude_prev; n_temp++;
						real_temp += (-reflection_b.amplitude_prev)*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp += (-reflection_b.amplitude_prev)*Math.cos(Math.toRadians( reflection_b.phase_prev ));
					}				
				} else if(( reflection_a.p == - reflection_b.p ) && ( reflection_a.q ==  reflection_b.q )){
					if(reflection_a.p%2==0) {
						tamp_temp += reflection_b.amplitude_prev; n_temp++;
						real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
					} else {
						tamp_temp += reflection_b.amplitude_prev; n_temp++;
						real_temp += (-reflection_b.amplitude_prev)*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp += (-reflection_b.amplitude_prev)*Math.cos(Math.toRadians( reflection_b.phase_prev ));
					}				
				}
			}
			if( real_temp != 0 || imag_temp != 0) {				
				reflection_a.amplitude = tamp_temp/n_temp;
				reflection_a.phase = Math.toDegrees(Math.atan2(real_temp, imag_temp));
				if( Math.abs( reflection_a.p ) % 2 == 1 && reflection_a.q == 0 )  reflection_a.amplitude = 0;
			}
		}

		for( int idx=0;idx<diff.refl_list.size();idx++) {	
			contour_refl_data reflection = (contour_refl_data)diff.refl_list.get(idx); 
			if(Math.abs(reflection.phase)<90) reflection.phase = 0;
			else reflection.phase = 180;
		}
	}

	/**
	 * Like progess_p2mm, but the mirror partners are subtracted when p+q is odd, e.g. for (1,2)
	 * but not (1,1). Both axial rules apply: (0, odd q) and (odd p, 0) get zero amplitude.
	 */
	public void progess_p2gg() {
		double tamp_temp = 0, real_temp = 0, imag_temp = 0;
		diff.restore_latt();
		diff.angle = 90;
		for( int idx=0;idx<diff.refl_list.size();idx++) {	
			contour_refl_data reflection_a = (contour_refl_data)diff.refl_list.get(idx);
			tamp_temp  = reflection_a.amplitude_prev;
			int n_temp = 1;
			real_temp = reflection_a.amplitude_prev*Math.sin(Math.toRadians( reflection_a.phase_prev ));
			imag_temp = reflection_a.amplitude_prev*Math.cos(Math.toRadians( reflection_a.phase_prev ));
			for( int idy=0;idy < diff.refl_list.size();idy++) {
				if( idy == idx ) continue;
				contour_refl_data reflection_b = (contour_refl_data)diff.refl_list.get(idy);
				if(( reflection_a.p == - reflection_b.p ) && ( reflection_a.q == - reflection_b.q )) {
			   		tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));
				} else if(( reflection_a.p ==  reflection_b.p ) && ( reflection_a.q == - reflection_b.q )) {
					// (p+q) % 2 is 0 for negative even sums too (-2 % 2 == 0), while a negative
					// odd sum gives -1 and falls to the subtracting branch.
					if(( reflection_a.p + reflection_a.q )%2==0) {
						tamp_temp += reflection_b.amplitude_prev; n_temp++;
						real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
					} else {
						tamp_temp += reflection_b.amplitude_prev; n_temp++;
						real_temp += (-reflection_b.amplitude_prev)*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp += (-reflection_b.amplitude_prev)*Math.cos(Math.toRadians( reflection_b.phase_prev ));
					}				
				} else if(( reflection_a.p == - reflection_b.p ) && ( reflection_a.q ==  reflection_b.q )) {
					if(( reflection_a.p + reflection_a.q )%2==0) {
						tamp_temp += reflection_b.amplitude_prev; n_temp++;
						real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
					} else {
						tamp_temp += reflection_b.amplitude_prev; n_temp++;
						real_temp += (-reflection_b.amplitude_prev)*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp += (-reflection_b.amplitude_prev)*Math.cos(Math.toRadians( reflection_b.phase_prev ));
					}				
				}
				// This check runs after every inner step on the running sums, so the values stored
				// after the last step with a nonzero sum include all partners seen up to then.
				if( real_temp != 0 || imag_temp != 0 ) {
					reflection_a.amplitude = tamp_temp/n_temp;
					reflection_a.phase = Math.toDegrees(Math.atan2(real_temp, imag_temp));
					if(( reflection_a.p == 0 ) && ( Math.abs( reflection_a.q ) % 2 == 1 ))
						reflection_a.amplitude = 0;
					if(( Math.abs( reflection_a.p ) % 2 == 1 ) && ( reflection_a.q == 0 ))
						reflection_a.amplitude = 0;
				}
			}
		}

		for( int idx=0;idx<diff.refl_list.size();idx++) {	
			contour_refl_data reflection = (contour_refl_data)diff.refl_list.get(idx); 
			if(Math.abs(reflection.phase)<90) reflection.phase = 0;
			else reflection.phase = 180;
		}

	}

	/**
	 * Partners (-p,-q), (q,p) and (-q,-p), all added directly. Both lattice lengths become their
	 * previous mean and the angle is not set. Phases are snapped to 0 or 180 at the end.
	 */
	public void progess_c2mm() {
		double tamp_temp = 0, real_temp = 0, imag_temp = 0; 
		diff.restore_latt();
		diff.v1 = diff.v2 = ( diff.v1_prev + diff.v2_prev )/2;
		for( int idx=0;idx<diff.refl_list.size();idx++) {
			contour_refl_data reflection_a = (contour_refl_data)diff.refl_list.get(idx);
			tamp_temp = reflection_a.amplitude_prev;
			int n_temp = 1;
			real_temp = reflection_a.amplitude_prev*Math.sin(Math.toRadians( reflection_a.phase_prev ));
			imag_temp = reflection_a.amplitude_prev*Math.cos(Math.toRadians( reflection_a.phase_prev ));
			for( int idy=0;idy < diff.refl_list.size();idy++) {
				if( idy == idx ) continue;
				contour_refl_data reflection_b = (contour_refl_data)diff.refl_list.get(idy);
				if(( reflection_a.p == - reflection_b.p ) && ( reflection_a.q == - reflection_b.q )) {
			   		tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));
				} else if(( reflection_a.p ==  reflection_b.q) && ( reflection_a.q ==  reflection_b.p )) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} else if(( reflection_a.p == - reflection_b.q ) && ( reflection_a.q ==  - reflection_b.p )) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} 
			}
			if( real_temp != 0 || imag_temp != 0 ) {
				reflection_a.amplitude = tamp_temp/n_temp;
				reflection_a.phase = Math.toDegrees(Math.atan2(real_temp, imag_temp));
			}
		}

		for( int idx=0;idx<diff.refl_list.size();idx++) {	
			contour_refl_data reflection = (contour_refl_data)diff.refl_list.get(idx); 
			if(Math.abs(reflection.phase)<90) reflection.phase = 0;
			else reflection.phase = 180;
		}

	}

	/**
	 * Four-fold group: the partners of (p,q) are its quarter turns (q,-p), (-p,-q) and (-q,p). For
	 * (1,2) these are (2,-1), (-1,-2) and (-2,1), giving n_temp 4 when all are present. Lengths
	 * are averaged, the angle is set to 90, and phases are snapped.
	 */
	public void progess_p4() {
		double tamp_temp = 0,real_temp=0,imag_temp = 0;
		diff.restore_latt();
		diff.v1 = diff.v2 = ( diff.v1_prev + diff.v2_prev )/2;
		diff.angle = 90;
		for( int idx=0;idx<diff.refl_list.size();idx++) {
			contour_refl_data reflection_a = (contour_refl_data)diff.refl_list.get(idx);
			tamp_temp = reflection_a.amplitude_prev;
			int n_temp = 1;
			real_temp = reflection_a.amplitude_prev*Math.sin(Math.toRadians( reflection_a.phase_prev ));
			imag_temp = reflection_a.amplitude_prev*Math.cos(Math.toRadians( reflection_a.phase_prev ));
			for( int idy=0;idy < diff.refl_list.size();idy++) {
				contour_refl_data reflection_b = (contour_refl_data)diff.refl_list.get(idy);
				if(( reflection_a.p == - reflection_b.q ) && ( reflection_a.q ==  reflection_b.p )) {
			   		tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));
				} else if(( reflection_a.p == - reflection_b.p ) && ( reflection_a.q == - reflection_b.q )) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} else if(( reflection_a.p ==  reflection_b.q ) && ( reflection_a.q == - reflection_b.p )) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} 
			}
			if( real_temp != 0 || imag_temp != 0 ) {
				reflection_a.amplitude = tamp_temp/n_temp;
				reflection_a.phase = Math.toDegrees(Math.atan2(real_temp, imag_temp));
			}
		}

		for( int idx=0;idx<diff.refl_list.size();idx++) {	
			contour_refl_data reflection = (contour_refl_data)diff.refl_list.get(idx); 
			if(Math.abs(reflection.phase)<90) reflection.phase = 0;
			else reflection.phase = 180;
		}

	}

	/**
	 * Extends progess_p4 with the four mirror partners (p,-q), (q,p), (-p,q) and (-q,-p), so up to
	 * eight reflections are averaged. The else-if chain adds each partner once even when, as on a
	 * diagonal or axis, it fits several conditions.
	 */
	public void progess_p4mm() {
		double tamp_temp = 0,real_temp=0,imag_temp = 0; 
		diff.restore_latt();
		diff.v1 = diff.v2 = ( diff.v1_prev + diff.v2_prev )/2;
		diff.angle = 90;
		for( int idx=0;idx<diff.refl_list.size();idx++) {
			contour_refl_data reflection_a = (contour_refl_data)diff.refl_list.get(idx);
			tamp_temp = reflection_a.amplitude_prev;
			int n_temp = 1;
			real_temp = reflection_a.amplitude_prev*Math.sin(Math.toRadians( reflection_a.phase_prev ));
			imag_temp = reflection_a.amplitude_prev*Math.cos(Math.toRadians( reflection_a.phase_prev ));
			for(int idy=0;idy < diff.refl_list.size();idy++)	{
				if( idy == idx ) continue;
				contour_refl_data reflection_b = (contour_refl_data)diff.refl_list.get(idy);
				if(( reflection_a.p == - reflection_b.q ) && ( reflection_a.q ==  reflection_b.p )) {
			   		tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));
				} else if(( reflection_a.p == - reflection_b.p ) && ( reflection_a.q == - reflection_b.q ) ) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} else if(( reflection_a.p ==  reflection_b.q ) && ( reflection_a.q == - reflection_b.p ) ) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				}  else if(( reflection_a.p ==  reflection_b.p ) && ( reflection_a.q == - reflection_b.q )) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				}  else if(( reflection_a.p ==  reflection_b.q ) && ( reflection_a.q ==  reflection_b.p )) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				}  else if(( reflection_a.p == - reflection_b.p ) && ( reflection_a.q ==  reflection_b.q )) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				}  else if(( reflection_a.p == - reflection_b.q ) && ( reflection_a.q == - reflection_b.p )) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} 
			}
			if( real_temp != 0 || imag_temp != 0 ) {
				reflection_a.amplitude = tamp_temp/n_temp;
				reflection_a.phase = Math.toDegrees(Math.atan2(real_temp, imag_temp));
			}
		}

		for( int idx=0;idx<diff.refl_list.size();idx++) {	
			contour_refl_data reflection = (contour_refl_data)diff.refl_list.get(idx); 
			if(Math.abs(reflection.phase)<90) reflection.phase = 0;
			else reflection.phase = 180;
		}

	}

	/**
	 * Quarter-turn partners are added directly, and the four mirror partners are subtracted when
	 * p+q is odd. Reflections (0, odd q) and (odd p, 0) get zero amplitude. Lengths are averaged,
	 * the angle is set to 90, and phases are snapped.
	 */
	public void progess_p4gm() {
		double tamp_temp = 0,real_temp=0,imag_temp = 0;
		diff.restore_latt();
		diff.v1 = diff.v2 = ( diff.v1_prev + diff.v2_prev )/2;
		diff.angle = 90;
		for( int idx=0;idx<diff.refl_list.size();idx++) {
			contour_refl_data reflection_a = (contour_refl_data)diff.refl_list.get(idx);
			tamp_temp = reflection_a.amplitude_prev;
			int n_temp = 1;
			real_temp = reflection_a.amplitude_prev*Math.sin(Math.toRadians( reflection_a.phase_prev ));
			imag_temp = reflection_a.amplitude_prev*Math.cos(Math.toRadians( reflection_a.phase_prev ));
			for( int idy=0;idy < diff.refl_list.size();idy++) {
				if( idy == idx ) continue;
				contour_refl_data reflection_b = (contour_refl_data)diff.refl_list.get(idy);
				if(( reflection_a.p == - reflection_b.q ) && ( reflection_a.q ==  reflection_b.p )) {
			   		tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));
				} else if(( reflection_a.p == - reflection_b.p ) && ( reflection_a.q == - reflection_b.q )) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} else if(( reflection_a.p ==  reflection_b.q ) && ( reflection_a.q == - reflection_b.p )) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				}  else if(( reflection_a.p ==  reflection_b.p ) && ( reflection_a.q == - reflection_b.q )) {
					if(( reflection_a.p +  reflection_a.q)%2==0) {
						tamp_temp += reflection_b.amplitude_prev; n_temp++;
						real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
					} else {
						tamp_temp += reflection_b.amplitude_prev; n_temp++;
						real_temp += (-reflection_b.amplitude_prev)*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp += (-reflection_b.amplitude_prev)*Math.cos(Math.toRadians( reflection_b.phase_prev ));
					}				
				} else if(( reflection_a.p ==  reflection_b.q ) && ( reflection_a.q ==  reflection_b.p )) {
					if(( reflection_a.p +  reflection_a.q)%2==0) {
						tamp_temp += reflection_b.amplitude_prev; n_temp++;
						real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
					} else {
						tamp_temp += reflection_b.amplitude_prev; n_temp++;
						real_temp += (-reflection_b.amplitude_prev)*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp += (-reflection_b.amplitude_prev)*Math.cos(Math.toRadians( reflection_b.phase_prev ));
					}				
				} else if(( reflection_a.p == - reflection_b.p ) && ( reflection_a.q ==  reflection_b.q)) {
					if(( reflection_a.p +  reflection_a.q)%2==0) {
						tamp_temp += reflection_b.amplitude_prev; n_temp++;
						real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
					} else {
						tamp_temp += reflection_b.amplitude_prev; n_temp++;
						real_temp += (-reflection_b.amplitude_prev)*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp += (-reflection_b.amplitude_prev)*Math.cos(Math.toRadians( reflection_b.phase_prev ));
					}				
				} else if(( reflection_a.p == - reflection_b.q ) && ( reflection_a.q == - reflection_b.p )) {
					if(( reflection_a.p +  reflection_a.q)%2==0) {
						tamp_temp += reflection_b.amplitude_prev; n_temp++;
						real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
					} else {
						tamp_temp += reflection_b.amplitude_prev; n_temp++;
						real_temp += (-reflection_b.amplitude_prev)*Math.sin(Math.toRadians( reflection_b.phase_prev ));
						imag_temp += (-reflection_b.amplitude_prev)*Math.cos(Math.toRadians( reflection_b.phase_prev ));
					}				
				}
				// As in progess_p2gg, the stored values are rewritten after each inner step from
				// the running sums, so the last nonzero state includes all partners seen.
				if( real_temp != 0 || imag_temp != 0 ) {
					reflection_a.amplitude = tamp_temp/n_temp;
					reflection_a.phase = Math.toDegrees(Math.atan2(real_temp, imag_temp));
					if(( reflection_a.p == 0 ) && ( Math.abs( reflection_a.q ) % 2 == 1 ))
						reflection_a.amplitude = 0;
					if(( Math.abs( reflection_a.p ) % 2 == 1 ) && ( reflection_a.q == 0 ))
						reflection_a.amplitude = 0;
				}
			}
		}
		// Same snapping as in progess_p2: absolute phase below 90 becomes 0, anything else 180.
		for( int idx=0;idx<diff.refl_list.size();idx++) {	
			contour_refl_data reflection = (contour_refl_data)diff.refl_list.get(idx); 
			if(Math.abs(reflection.phase)<90) reflection.phase = 0;
			else reflection.phase = 180;
		}

	}

	/**
	 * Three-fold group on a hexagonal lattice: the partners of (p,q) are (q,-p-q) and (-p-q,p).
	 * For (1,0) these are (0,-1) and (-1,1), averaged with it as n_temp 3. Lengths are averaged
	 * and the angle is set to 120; phases are not snapped, so they stay continuous.
	 */
	public void progess_p3() {
		double tamp_temp = 0,real_temp=0,imag_temp = 0;		
		diff.restore_latt();
		diff.v1 = diff.v2 = ( diff.v1_prev + diff.v2_prev )/2;
		diff.angle = 120;
		for( int idx=0;idx<diff.refl_list.size();idx++) {
			contour_refl_data reflection_a = (contour_refl_data)diff.refl_list.get(idx);
			tamp_temp = reflection_a.amplitude_prev;
			int n_temp = 1;
			real_temp = reflection_a.amplitude_prev*Math.sin(Math.toRadians( reflection_a.phase_prev ));
			imag_temp = reflection_a.amplitude_prev*Math.cos(Math.toRadians( reflection_a.phase_prev ));
			for( int idy=0;idy < diff.refl_list.size();idy++) {
				contour_refl_data reflection_b = (contour_refl_data)diff.refl_list.get(idy);
				if(( reflection_a.p == -reflection_b.p- reflection_b.q ) && ( reflection_a.q == reflection_b.p )) {
			   		tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));
				} else if(( reflection_a.p == reflection_b.q ) && ( reflection_a.q == -reflection_b.p- reflection_b.q )) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				}
			}
			if( real_temp != 0 || imag_temp != 0 ) {
				reflection_a.amplitude = tamp_temp/n_temp;
				reflection_a.phase = Math.toDegrees(Math.atan2(real_temp, imag_temp));
			}
		}
	}

	/**
	 * Adds to the two 120-degree partners of progess_p3 the three mirror partners (q,p), (p,-p-q)
	 * and (-p-q,q), so up to six reflections are averaged. Phases remain continuous.
	 */
	public void progess_p3m1() {
		double tamp_temp = 0,real_temp=0, imag_temp = 0;		
		diff.restore_latt();
		diff.v1 = diff.v2 = ( diff.v1_prev + diff.v2_prev )/2;
		diff.angle = 120;
		for( int idx=0;idx<diff.refl_list.size();idx++) {
			contour_refl_data reflection_a = (contour_refl_data)diff.refl_list.get(idx);
			tamp_temp = reflection_a.amplitude_prev;
			int n_temp = 1;
			real_temp = reflection_a.amplitude_prev*Math.sin(Math.toRadians( reflection_a.phase_prev ));
			imag_temp = reflection_a.amplitude_prev*Math.cos(Math.toRadians( reflection_a.phase_prev ));
			
			for(int idy=0;idy < diff.refl_list.size();idy++)	{
				if( idy == idx ) continue;
				contour_refl_data reflection_b = (contour_refl_data)diff.refl_list.get(idy);
				if(( reflection_a.p == -reflection_b.p- reflection_b.q) && ( reflection_a.q ==  reflection_b.p ))	{
			   		tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));
				} else if(( reflection_a.p ==  reflection_b.q ) && ( reflection_a.q == -reflection_b.p- reflection_b.q )) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} else if(( reflection_a.p ==  reflection_b.q) && ( reflection_a.q ==  reflection_b.p )) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} else if(( reflection_a.p ==  reflection_b.p) && ( reflection_a.q == -reflection_b.p- reflection_b.q )) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} else if(( reflection_a.p ==  -reflection_b.p- reflection_b.q ) && ( reflection_a.q == reflection_b.q )) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} 
			}
			if( real_temp != 0 || imag_temp != 0 ) {
				reflection_a.amplitude = tamp_temp/n_temp;
				reflection_a.phase = Math.toDegrees(Math.atan2(real_temp, imag_temp));
			}
		}
	}

	/**
	 * Like progess_p3m1 with the other mirror orientation: besides the two 120-degree partners it
	 * uses (-q,-p), (-p,p+q) and (p+q,-q). Phases are not snapped.
	 */
	public void progess_p31m() {
		double tamp_temp = 0,real_temp=0,imag_temp = 0;	
		diff.restore_latt();
		diff.v1 = diff.v2 = ( diff.v1_prev + diff.v2_prev )/2;
		diff.angle = 120;
		for( int idx=0;idx<diff.refl_list.size();idx++) {
			contour_refl_data reflection_a = (contour_refl_data)diff.refl_list.get(idx);
			tamp_temp = reflection_a.amplitude_prev;
			int n_temp = 1;
			real_temp = reflection_a.amplitude_prev*Math.sin(Math.toRadians( reflection_a.phase_prev ));
			imag_temp = reflection_a.amplitude_prev*Math.cos(Math.toRadians( reflection_a.phase_prev ));
			for(int idy=0;idy < diff.refl_list.size();idy++) {
				if( idy == idx ) continue;
				contour_refl_data reflection_b = (contour_refl_data)diff.refl_list.get(idy);
				if(( reflection_a.p == -reflection_b.p- reflection_b.q) && ( reflection_a.q ==  reflection_b.p )) {
			   		tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));
				} else if(( reflection_a.p ==  reflection_b.q ) && ( reflection_a.q == -reflection_b.p- reflection_b.q )) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} else if(( reflection_a.p ==  -reflection_b.q)  && ( reflection_a.q ==  -reflection_b.p )) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} else if(( reflection_a.p ==  -reflection_b.p) && ( reflection_a.q == reflection_b.p +reflection_b.q )) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} else if(( reflection_a.p ==  reflection_b.p +reflection_b.q ) && ( reflection_a.q == -reflection_b.q)){
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				}				
			}
			if( real_temp != 0 || imag_temp != 0 ) {
				reflection_a.amplitude = tamp_temp/n_temp;
				reflection_a.phase = Math.toDegrees(Math.atan2(real_temp, imag_temp));
			}
		}
	}


	/**
	 * Six-fold group: the partners of (p,q) are (-p-q,p), (-q,p+q), (-p,-q), (p+q,-p) and
	 * (q,-p-q). For (1,0) these are (-1,1), (0,1), (-1,0), (1,-1) and (0,-1), averaged as n_temp
	 * 6. Unlike progess_p3, the phases are then snapped to 0 or 180.
	 */
	public void progess_p6() {
		double tamp_temp = 0,real_temp=0,imag_temp = 0;		
		diff.restore_latt();
		diff.v1 = diff.v2 = ( diff.v1_prev + diff.v2_prev )/2;
		diff.angle = 120;
		for( int idx=0;idx<diff.refl_list.size();idx++) {
			contour_refl_data reflection_a = (contour_refl_data)diff.refl_list.get(idx);
			tamp_temp = reflection_a.amplitude_prev;
			int n_temp = 1;
			real_temp = reflection_a.amplitude_prev*Math.sin(Math.toRadians( reflection_a.phase_prev ));
			imag_temp = reflection_a.amplitude_prev*Math.cos(Math.toRadians( reflection_a.phase_prev ));
			for( int idy=0;idy < diff.refl_list.size();idy++) {
				contour_refl_data reflection_b = (contour_refl_data)diff.refl_list.get(idy);
				if((reflection_a.p ==  reflection_b.q ) && ( reflection_a.q == -reflection_b.p- reflection_b.q )){
			   		tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));
				} else if(( reflection_a.p == reflection_b.p+ reflection_b.q ) && ( reflection_a.q == -reflection_b.p)) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} else if(( reflection_a.p == -reflection_b.p)&&( reflection_a.q == -reflection_b.q)){
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} else if(( reflection_a.p == -reflection_b.q) && ( reflection_a.q ==  reflection_b.p +reflection_b.q )){
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} else if(( reflection_a.p == -reflection_b.p- reflection_b.q ) && ( reflection_a.q ==  reflection_b.p)){
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				}
			}
			if( real_temp != 0 || imag_temp != 0 ) {
				reflection_a.amplitude = tamp_temp/n_temp;
				reflection_a.phase = Math.toDegrees(Math.atan2(real_temp, imag_temp));
			}
		}		

		for( int idx=0;idx<diff.refl_list.size();idx++) {	
			contour_refl_data reflection = (contour_refl_data)diff.refl_list.get(idx); 
			if(Math.abs(reflection.phase)<90) reflection.phase = 0;
			else reflection.phase = 180;
		}

	}

	/**
	 * Adds six mirror partners to the five rotation partners of progess_p6, so up to twelve
	 * reflections are averaged. Lengths are averaged, the angle is set to 120, and phases are
	 * snapped to 0 or 180.
	 */
	public void progess_p6mm() {
		double tamp_temp = 0,real_temp=0,imag_temp = 0;		
		diff.restore_latt();
		diff.v1 = diff.v2 = ( diff.v1_prev + diff.v2_prev )/2;
		diff.angle = 120;
		for( int idx=0;idx<diff.refl_list.size();idx++) {
			contour_refl_data reflection_a = (contour_refl_data)diff.refl_list.get(idx);
			tamp_temp = reflection_a.amplitude_prev;
			int n_temp = 1;
			real_temp = reflection_a.amplitude_prev*Math.sin(Math.toRadians( reflection_a.phase_prev ));
			imag_temp = reflection_a.amplitude_prev*Math.cos(Math.toRadians( reflection_a.phase_prev ));
			for(int idy=0;idy < diff.refl_list.size();idy++) {
				if( idy == idx ) continue;
				contour_refl_data reflection_b = (contour_refl_data)diff.refl_list.get(idy);				
				if(( reflection_a.p ==  reflection_b.q ) && ( reflection_a.q == -reflection_b.p- reflection_b.q )){
			   		tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));
				} else if(( reflection_a.p == reflection_b.p+ reflection_b.q ) && ( reflection_a.q == -reflection_b.p)) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} else if(( reflection_a.p == -reflection_b.p)&&( reflection_a.q == -reflection_b.q)){
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} else if(( reflection_a.p == -reflection_b.q) && ( reflection_a.q ==  reflection_b.p +reflection_b.q )){
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} else if(( reflection_a.p == -reflection_b.p- reflection_b.q ) && ( reflection_a.q ==  reflection_b.p)){
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} else if(( reflection_a.p == -reflection_b.p- reflection_b.q ) && ( reflection_a.q == reflection_b.q )){
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} else if(( reflection_a.p == -reflection_b.p ) && ( reflection_a.q == reflection_b.p +reflection_b.q )){
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} else if(( reflection_a.p == -reflection_b.q) && ( reflection_a.q ==  -reflection_b.p )) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} else if(( reflection_a.p == reflection_b.p+ reflection_b.q ) && ( reflection_a.q == -reflection_b.q)){
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} else if(( reflection_a.p == reflection_b.p) && ( reflection_a.q ==  -reflection_b.p - reflection_b.q )) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} else if(( reflection_a.p == reflection_b.q ) && ( reflection_a.q ==  reflection_b.p )) {
					tamp_temp += reflection_b.amplitude_prev; n_temp++;
					real_temp += reflection_b.amplitude_prev*Math.sin(Math.toRadians( reflection_b.phase_prev ));
					imag_temp += reflection_b.amplitude_prev*Math.cos(Math.toRadians( reflection_b.phase_prev ));						
				} 
			}
			if( real_temp != 0 || imag_temp != 0 ) {
				reflection_a.amplitude = tamp_temp/n_temp;
				reflection_a.phase = Math.toDegrees(Math.atan2(real_temp, imag_temp));
			}
		}		

		for( int idx=0;idx<diff.refl_list.size();idx++) {	
			contour_refl_data reflection = (contour_refl_data)diff.refl_list.get(idx); 
			if(Math.abs(reflection.phase)<90) reflection.phase = 0;
			else reflection.phase = 180;
		}

	}


	/**
	 * Amplitude R value in percent: the sum of |amplitude_prev - amplitude| over the sum of
	 * |amplitude|. Example: 10 to 8 and 6 to 6 give 2/14, times 1000 is 142.86, cast to 142,
	 * divided by 10 is 14.2. An empty list gives 0/0, which is NaN and casts to 0, so 0.0 is
	 * returned.
	 */
	public double R_values() {
		double Rnum,Rdem;
		Rnum = Rdem = 0;
		for( int idx=0;idx<diff.refl_list.size();idx++) {
			contour_refl_data reflection = (contour_refl_data)diff.refl_list.get(idx);
			Rnum += Math.abs(reflection.amplitude_prev-reflection.amplitude);
			Rdem +=Math.abs(reflection.amplitude);		
		}
		// The int cast truncates toward zero rather than rounding, so the result keeps exactly one
		// decimal.
		return ((int)(Rnum/Rdem*1000))/10.;
	}

	/**
	 * Amplitude-weighted mean absolute phase change in degrees. IEEEremainder wraps each
	 * difference into [-180,180], so 350 against 10 counts as 20, not 340. Example: weight 10 with
	 * a 20-degree change and weight 5 with none give 200/15 = 13.33, truncated to 13.3.
	 */
	public double Phase_residuals() {
		double Pnum,Pdem;
		Pnum = Pdem = 0;
		for( int idx=0;idx<diff.refl_list.size();idx++) {
			contour_refl_data reflection = (contour_refl_data)diff.refl_list.get(idx);
			Pnum += Math.abs(reflection.amplitude_prev*Math.IEEEremainder(reflection.phase_prev-reflection.phase, 360));
			Pdem +=Math.abs(reflection.amplitude_prev);		
		}
		return ((int)(Pnum/Pdem*10))/10.;
	}
	
	/**
	 * Share of the total _prev amplitude held by reflections that isExtinction flags for the
	 * current group. It is returned as a fraction truncated to one decimal, not a percentage, e.g.
	 * 3 out of 20 gives 0.15, then 1.5 cast to 1, so 0.1.
	 */
	public double Extinction_ratio() {
		double nume = 0, sum = 0;
		int p,q;
		for( int idx = 0; idx < diff.refl_list.size(); idx++) {
			contour_refl_data reflection = (contour_refl_data)diff.refl_list.get(idx);
			p = reflection.p;
			q = reflection.q;
			if( isExtinction( p,q )) nume += Math.abs(reflection.amplitude_prev);
			sum += Math.abs(reflection.amplitude_prev);
		}
		return ((int)(nume/sum*10))/10.;
	}


	/**
	 * Plane groups 4 and 10 flag (odd p, 0), groups 5 and 9 flag (0, odd q), and groups 11 and 15
	 * flag both; every other group returns false. These match the amplitudes the progess_ methods
	 * force to zero. Math.abs is needed because -3 % 2 is -1, e.g. wpgr 11 flags (-3,0).
	 */
	public boolean isExtinction( int p, int q ) {
		boolean result = false;		
		if(wpgr == 4) {
			if( Math.abs( p ) % 2 == 1 && q == 0 )		result = true;
		} else if(wpgr == 5) {
			if( p == 0 && Math.abs( q ) % 2 == 1 )		result = true;
		} else if( wpgr == 9) {
			if( p == 0 && Math.abs( q ) % 2 == 1 )		result = true;
		}else if( wpgr == 10) {
			if( Math.abs( p ) % 2 == 1 && q == 0 )	result = true;
		}else if( wpgr == 11) {
			if( p == 0 && Math.abs( q ) % 2 == 1 )		result = true;
			if( Math.abs( p ) % 2 == 1 && q == 0 )		result = true;
		}else if( wpgr == 15) {
			if( p == 0 && Math.abs( q ) % 2 == 1 )		result = true;
			if( Math.abs( p ) % 2 == 1 && q == 0 )		result = true;
		}
		return result;
	}

	/**
	 * Only shows the load dialog with a suggested file name; nothing is processed or saved
	 * afterwards.
	 */
	public static void main(String[] args) {
		CIP cip = new CIP();
		cip.doLoad("difdata9.txt");
	}
}
