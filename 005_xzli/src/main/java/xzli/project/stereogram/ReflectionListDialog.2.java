/*
 * A non-modal Swing dialog takes a chosen crystal phase, an accelerating voltage and a maximum
 * reciprocal-vector length, and writes a tab-separated text list of reflections. Pressing
 * Calculate checks that the chosen phase has been supplied through set_phase, then
 * saveAsSortedList asks for a file and starts a thread that runs calculate, orders the result with
 * bubbleSort and prints a header plus one line per reflection holding only the ticked columns.
 * calculate stores the largest amplitude in maxAmp, which the writer uses as the 100 % reference,
 * so calculate must run before any line is printed.
 */
package xzli.project.stereogram;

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
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import xzli.project.CrystalStructure;
import xzli.project.ElectronASF;
import xzli.project.hklData;
import xzli.project.saed_kine_calculate;

public class ReflectionListDialog extends JDialog {
	private static final long serialVersionUID = 21420161659L;
	/**
	 * Fixed dialog size in pixels, set to 220 by 360 in the constructor.
	 */
	int dialog_w, dialog_h;

	protected JRadioButton jrb_phase1, jrb_phase2;
	/**
	 * cs1 and cs2 come from set_phase and may be null; cs is whichever of them the latest
	 * calculate call picked.
	 */
	public CrystalStructure cs, cs1, cs2;
	public JTextField jtf_ht, jtf_maxg;
	public JCheckBox jcb_nserial, jcb_hkl, jcb_g, jcb_d, jcb_phase, jcb_ampld;
	public JRadioButton jrb_index, jrb_spacing, jrb_ampld;
	protected JButton jbn_calc;
	
	/**
	 * Largest amplitude found by the last calculate call, reset to zero at its start.
	 */
	protected double maxAmp;


	/**
	 * The dialog starts hidden, and closing it only hides it, so the typed values and ticked
	 * options survive until it is shown again.
	 */
	public ReflectionListDialog(JFrame frame) {
		super(frame);
		setTitle("Refl. list");
		setModal(false);
        getContentPane().add(createPanel());
		dialog_w = 220;
		dialog_h = 360;
		setSize(dialog_w, dialog_h);
		setLocationRelativeTo(null);
		setVisible(false);
		
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
             public void windowClosing(WindowEvent e) {
                 setVisible(false);
             }
        });
	}

	/**
	 * Resolves the name relative to PoleSettingDialog's class; main uses it to load the frame
	 * icon.
	 */
	private static URL getResource(String fileName) {
		URL url = PoleSettingDialog.class.getResource(fileName);
		return url;
	}


	/**
	 * Stores the references as given; either may be null, which the Calculate handler reports
	 * instead of calculating.
	 */
	public void set_phase(CrystalStructure cs1, CrystalStructure cs2) {
		this.cs1 = cs1; this.cs2 = cs2;
	}
	

	public JPanel createPanel() {

		JPanel jpnl_parent = new JPanel();
		jpnl_parent.setLayout(new BorderLayout());

		JPanel jpnl1 = new JPanel(); // for select the phase
		jrb_phase1 = new JRadioButton("Phase 1", true);
		jrb_phase2 = new JRadioButton("Phase 2");
		ButtonGroup bg = new ButtonGroup();
		bg.add(jrb_phase1); bg.add(jrb_phase2);
		jpnl1.add(jrb_phase1); jpnl1.add(jrb_phase2);
		
		JPanel jpnl2 = new JPanel();
		GridBagLayout gbagl = new GridBagLayout();
		GridBagConstraints gbagc = new GridBagConstraints();
		jpnl2.setLayout(gbagl);
		// One constraints object is reused for every sub-panel; gridwidth REMAINDER ends each row,
		// so the three panels stack vertically.
		gbagc.anchor = gbagc.WEST;
		gbagc.fill = gbagc.BOTH;
		gbagc.gridheight = 1;
		gbagc.gridwidth = gbagc.REMAINDER;
		gbagc.gridx = gbagc.RELATIVE;
		gbagc.gridy = gbagc.RELATIVE;
		gbagc.insets = new Insets(1, 1, 1, 1);
		gbagc.weightx = 0;
		gbagc.weighty = 0;
		
		JPanel jpnl_hv = new JPanel(); // interface for voltage and max g
		jpnl_hv.setPreferredSize(new Dimension(200, 45));
		jpnl_hv.setMinimumSize(new Dimension(200, 45));
		jpnl_hv.setLayout(new GridLayout(2,2));
		JLabel jlb_ht = new JLabel("HV (kV)", SwingConstants.CENTER);
		jtf_ht = new JTextField("200.0", 4);
		jtf_ht.setHorizontalAlignment(JTextField.CENTER);
		JLabel jlb_maxg = new JLabel("Max g (1/\u212B)", SwingConstants.CENTER);
		jtf_maxg = new JTextField("1.0", 4);
		jtf_maxg.setHorizontalAlignment(JTextField.CENTER);
		jpnl_hv.add(jlb_ht); jpnl_hv.add(jtf_ht);
		jpnl_hv.add(jlb_maxg); jpnl_hv.add(jtf_maxg);
		jpnl2.add(jpnl_hv, gbagc);
		
		JPanel jpnl_item = new JPanel(); // interface for selected items
		jpnl_item.setPreferredSize(new Dimension(200, 90));
		jpnl_item.setMinimumSize(new Dimension(200, 90));
		jpnl_item.setLayout(new GridLayout(3,2));
		jpnl_item.setBorder(new TitledBorder(new EtchedBorder()," Selected items"));
		jcb_nserial = new JCheckBox("No.");
		// h k l are always written, so this box is ticked and disabled to show that it cannot be
		// turned off.
		jcb_hkl = new JCheckBox("h k l", true); jcb_hkl.setEnabled(false);
		jcb_g = new JCheckBox("g (1/\u212B)");
		jcb_d = new JCheckBox("d (\u212B)", true);
		jcb_phase = new JCheckBox("Phase");
		jcb_ampld = new JCheckBox("Amplitude", true);
		jpnl_item.add(jcb_nserial); jpnl_item.add(jcb_hkl);
		jpnl_item.add(jcb_g);       jpnl_item.add(jcb_d);
		jpnl_item.add(jcb_phase);   jpnl_item.add(jcb_ampld);
		jpnl2.add(jpnl_item, gbagc);
		
		JPanel jpnl_order = new JPanel(); // interface for the order
		jpnl_order.setPreferredSize(new Dimension(200, 95));
		jpnl_order.setMinimumSize(new Dimension(200, 95));
		jpnl_order.setLayout(new BoxLayout(jpnl_order, BoxLayout.Y_AXIS));
		jpnl_order.setBorder(new TitledBorder(new EtchedBorder()," Sort order "));
		jrb_index   = new JRadioButton("Index", true);
		jrb_spacing = new JRadioButton("Plane spacing");
		jrb_ampld   = new JRadioButton("Amplitude");
		ButtonGroup order_group = new ButtonGroup();
		order_group.add(jrb_index); order_group.add(jrb_spacing); order_group.add(jrb_ampld);
		jpnl_order.add(jrb_index); jpnl_order.add(jrb_spacing); jpnl_order.add(jrb_ampld);
		jpnl2.add(jpnl_order, gbagc);
		
		// buttons for calculation directly
		JPanel jpnl3 = new JPanel();
		jbn_calc = new JButton("Calculate");
		jbn_calc.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				// The phase name only builds the suggested file name, e.g. "phase2_hkl_list.txt".
				String phase_index = "phase1";
				if ( jrb_phase1.isSelected() ) {
					phase_index = "phase1";
				} else {
					phase_index = "phase2";					
				}
				// Checked before anything else because calculate reads the chosen structure's
				// fields and would fail on null.
				if ( ( jrb_phase1.isSelected() ? cs1 : cs2 ) == null ) {
					warningDialog1();
					return;
				}
				saveAsSortedList(phase_index + "_hkl_list.txt");
			}
		});
		jpnl3.add(jbn_calc);
		

		jpnl_parent.add(jpnl1, BorderLayout.NORTH);
		jpnl_parent.add(jpnl2, BorderLayout.CENTER);
		jpnl_parent.add(jpnl3, BorderLayout.SOUTH);
		return jpnl_parent;
	}
	
	
	/**
	 * Enumerates every h, k, l in a box around the origin, keeps those whose vector length from
	 * cs.getVectorLength is at most g_max, and returns one hklData per kept reflection in loop
	 * order (h, then k, then l ascending).
	 */
	protected ArrayList<hklData> calculate() {
		// Fallbacks: if the HV text does not parse, both stay at these values; if only the max g
		// text fails, v takes the typed voltage and g_max stays 1.0. The warning is shown but the
		// calculation still runs.
		double v = 200E3, g_max = 1.0; // assumed values
		int hmax = 1, kmax = 1, lmax = 1; // maximal index will be calculated
		maxAmp = 0.0;
		ArrayList<hklData> altHKL = new ArrayList<hklData>();
		// The two buttons share a ButtonGroup with Phase 1 selected at start, so exactly one of
		// these assignments applies.
		if ( jrb_phase1.isSelected() ) { cs = cs1; }
		if ( jrb_phase2.isSelected() ) { cs = cs2; }
        ElectronASF asf = new ElectronASF(cs.getElementList());
        saed_kine_calculate ec = new saed_kine_calculate(cs, asf);

        try {
				// The field is in kV, so "200.0" becomes 200000.0 V.
				v = 1000.0 * Double.parseDouble(jtf_ht.getText());
				g_max = Double.parseDouble(jtf_maxg.getText());
	    } catch (NumberFormatException ex) {
	    		warningDialog2();
	    }

        // A reflection with index h needs at least |h|/a in reciprocal length along that axis, so
        // indices beyond ceil(g_max * a) cannot qualify; e.g. a = 4.05 and g_max = 1.0 give hmax =
        // 5 and h runs from -5 to 5.
        hmax = (int) Math.ceil( g_max * cs.a ); // limit the index indeed within g_max range
        kmax = (int) Math.ceil( g_max * cs.b );
        lmax = (int) Math.ceil( g_max * cs.c );
        for (int h=-hmax; h<=hmax; h++) {
        		for (int k=-kmax; k<=kmax; k++) {
        			for (int l=-lmax; l<=lmax; l++) {
        				if ( cs.getVectorLength(h, k, l) > g_max ) continue;
        				// Skips only the origin 0 0 0.
        				if ( ( Math.abs(h) + Math.abs(k) + Math.abs(l) ) != 0 ) {
        					hklData hkl = ec.calculatehklData(h, k, l, v, 1);
        					maxAmp = Math.max(maxAmp, hkl.amplitude);
        					altHKL.add(hkl);
        				}
        			}
        		}
        }

		return altHKL;		
	}


	/**
	 * Lets the user choose the output file, then calculates, sorts and writes the list on a
	 * separate thread.
	 */
	public void saveAsSortedList(String ffn) {
		DecimalFormat dfmt1 = new DecimalFormat("0.0");
		DecimalFormat dfmt2 = new DecimalFormat("0.00");
		DecimalFormat dfmt4 = new DecimalFormat("0.0000");
		// The results folder is resolved against the working directory and is also the chooser's
		// starting folder.
		makeDir("../results");
		final JFileChooser fileChooser = new JFileChooser(new File("../results"));
		fileChooser.setFileFilter(new FileNameExtensionFilter("ASCII text", "txt", "TXT"));
		// A throwaway frame serves as the chooser's parent so the dialog shows its icon.
		JFrame jf = new JFrame();
        jf.setIconImage(new ImageIcon(WulffNet.class.getResource("spica.gif")).getImage());
        fileChooser.setSelectedFile(new File(ffn));
		int returnval = fileChooser.showSaveDialog(jf);
		// Cancelling the chooser returns before any calculation is done.
		if ( returnval != JFileChooser.APPROVE_OPTION) return;
		
		// Calculation and writing run off the Swing event thread while calculationMessage shows
		// its prompt.
		Thread t = new Thread() {
			public void run() {
				File f = fileChooser.getSelectedFile();
				ArrayList<hklData> altHKL = calculate();
				// Mode numbers match bubbleSort: 0 keeps loop order, 1 sorts by g, 2 by amplitude.
				int sortmode = 0; // default: by index
				if ( jrb_index.isSelected() ) {
					sortmode = 0;
				} else if ( jrb_spacing.isSelected() ) {
					sortmode = 1;
				} else if ( jrb_ampld.isSelected() ) {
					sortmode = 2;
				}
				// Returns a permutation of positions; altHKL itself is left unchanged.
				int[] seriesIndex = bubbleSort(altHKL, sortmode); // sort the list by the sort mode
				
				String output_line = "";
				try {
					PrintWriter pw = new PrintWriter(new FileWriter(f));
					pw.println("=========================================================");
					pw.println("Calculation of Electron Diffraction in Kinematical Theory");
					pw.println("=========================================================");
					pw.println("a = " + cs.a + "A b = " + cs.b + "A c = " + cs.c + "A" );
					pw.println("alpha = " + dfmt2.format(Math.toDegrees(cs.A))
								+ "\u00B0 beta = " + dfmt2.format(Math.toDegrees(cs.B))
								+ "\u00B0 gamma = " + dfmt2.format(Math.toDegrees(cs.C)) + "\u00B0");
					pw.println("Lattice type = " + cs.T + " Space group = " + cs.SpGrN);
					pw.println("=========================================================");
					
					// The header uses the same checkbox tests as the data rows, so column titles
					// line up with the values below them.
					output_line = "";
					if ( jcb_nserial.isSelected() ) {
						output_line += "No.\t";
					}
					output_line += "h\tk\tl\t";
					if ( jcb_g.isSelected() ) {
						output_line += "g\t";
					}
					if ( jcb_d.isSelected() ) {
						output_line += "d\t";
					}
					if ( jcb_phase.isSelected() ) {
						output_line += "phase\t";
					}
					if ( jcb_ampld.isSelected() ) {
						output_line += "amplitude";
					}
					pw.println(output_line);
					for (int i=0; i<altHKL.size(); i++) {
						output_line = "";
						// Row i prints the entry at seriesIndex[i]; the No. column numbers rows in
						// sorted order, starting at 1.
						hklData a_line = altHKL.get(seriesIndex[i]);
						if ( jcb_nserial.isSelected() ) {
							output_line += (i + 1) + "\t";
						}
						output_line += a_line.h + "\t" + a_line.k + "\t" + a_line.l + "\t";
						if ( jcb_g.isSelected() ) {
							output_line += dfmt4.format(a_line.g) + "\t";
						}
						if ( jcb_d.isSelected() ) {
							// d is printed as the reciprocal of g, e.g. g = 0.5 gives 2.0000.
							output_line += dfmt4.format(1.0/a_line.g) + "\t";
						}
						if ( jcb_phase.isSelected() ) {
							output_line += dfmt1.format(a_line.phase) + "\t";
						}
						if ( jcb_ampld.isSelected() ) {
							// Amplitude is a percentage of the largest one, e.g. 3.2 with maxAmp
							// 6.4 prints 50.0.
							output_line += dfmt1.format(100.0 * a_line.amplitude / maxAmp);
						}
						pw.println(output_line);
					}
					// Closing flushes the text to disk; an IOException is only printed to the
					// console.
					pw.close();
				} catch (IOException ie) {
					System.out.println("Error during writing sorted list");
				}
			}
		};
		t.start();
		calculationMessage();
	}

	
	/**
	 * Returns an index array instead of reordering the list. Basis 0 returns the identity; basis 1
	 * orders by ascending g (largest d first); basis 2 by descending amplitude. Swaps happen only
	 * on strict inequality, so entries with equal keys keep their loop order. Example with g =
	 * [0.5, 0.3, 0.4]: the first pass swaps at n=0 giving [1,0,2], then compares 0.5 with 0.4 and
	 * swaps giving [1,2,0], which is already final.
	 */
	public int[] bubbleSort(ArrayList<hklData> altHKL, int sortbasis) {
		int[] index = new int[altHKL.size()]; // which item to print
		for (int i = 0; i < altHKL.size(); i++) {
			index[i] = i; // by default, print by original list
		}
		if ( sortbasis == 0 ) return index;
		
		// Size passes over all adjacent pairs, enough to finish even when the smallest item starts
		// last.
		for (int m = 0; m < altHKL.size(); m++) {
			for (int n = 0; n < altHKL.size() - 1; n++) {
				hklData a = altHKL.get(index[n]);
				hklData b = altHKL.get(index[n+1]);
				if ( sortbasis == 1 ) { // sort by the plane spacing
					if ( a.g > b.g ) {
						int c = index[n]; index[n] = index[n+1]; index[n+1] = c;
					}
				} else if ( sortbasis == 2 ) { // sort by the amplitude
					if ( a.amplitude < b.amplitude ) {
						int c = index[n]; index[n] = index[n+1]; index[n+1] = c;
					}
				}
			}
		}
		return index;
	}


	/**
	 * Restores the HV field to 200.0 kV and the max g field to 0.1.
	 */
	public void reset() {
		jtf_ht.setText("200.0");
		jtf_maxg.setText("0.1");
	}
	
	
    /**
     * Yes keeps the dialog open for another run; No or closing the prompt hides it.
     */
    protected void calculationMessage() {
    		int m = JOptionPane.showConfirmDialog(this, "The list has been saved. \n"
    				+ "Need calculation again?",
					"Data list",
					JOptionPane.YES_NO_OPTION);
    		if ( m == JOptionPane.YES_OPTION ) {
    			return;
    		} else {
    			setVisible(false);
    		}
    }

    
    /**
     * Shown when the selected phase has no structure; the dialog stays open.
     */
    protected void warningDialog1() { // for missing crystal data
        JOptionPane.showMessageDialog(null,
        		"<html>Please load the crystal data fisrt</html>",
        		"Info...", JOptionPane.INFORMATION_MESSAGE);
        repaint();
    }
    
    /**
     * Called from calculate when a field does not parse; the calculation continues with fallback
     * values.
     */
    protected void warningDialog2() { // for wrong numerical expression
        JOptionPane.showMessageDialog(null,
        		"<html>Wrong numerical format</html>",
        		"Info...", JOptionPane.INFORMATION_MESSAGE);
        repaint();
    }


	/**
	 * Uses mkdir, so only the last path level is created; its boolean result is ignored and any
	 * exception is printed.
	 */
	public static void makeDir(String dirName) {
        File dir = new File(dirName);
        try {
        		if ( !dir.exists() ) {
        			dir.mkdir();
        		}
        } catch (Exception e) {
        		System.out.println("cannot create directory: " + dirName);
        }
	}


	/**
	 * Stand-alone launch with an empty parent frame; set_phase is never called here, so Calculate
	 * only shows the missing-data message.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
        frame.setIconImage(new ImageIcon(getResource("spica.gif")).getImage());
		ReflectionListDialog sr = new ReflectionListDialog(frame);
		sr.setVisible(true);

	}

}
