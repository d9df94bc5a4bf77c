/*
 * Shows the reflections of a unit cell taken from an FFT display panel as H:K:amplitude:phase
 * rows, and lets the user replace their amplitudes with those from a saved reflection file. View
 * asks the panel to recompute its unit-cell and diffraction data, then lists its reflections and
 * shows its lattice a, b and gamma. Load reads a text file with [latt], [refs] and [note] sections
 * into modifyDataList on a worker thread, then appends a rescaled 000 beam. When the merge box is
 * ticked, the list keeps only the panel's reflections also found in that file, with loaded
 * amplitudes and panel phases. Save writes the same rows, merged or not, in the format that load
 * reads.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

public class hremQuantDialog extends JDialog {

	private static final long serialVersionUID = 8282020L;

	JLabel a_JLB, b_JLB, gamma_JLB;
	JTextField a_JTF, b_JTF, gamma_JTF;
	String latt_a, latt_b, latt_gamma;

	JList<String> reflectionJList;
	DefaultListModel<String> reflectionlist;
	
	JButton viewJBT, loadJBT, saveJBT, closeJBT;
	JCheckBox mergeJCB;
	
	protected fftDisplayPanel fftPanel;

	/**
	 * Both formats use the default locale's symbols, so on screen the decimal separator follows
	 * the locale; df1 keeps at most one decimal (12.34 gives "12.3"), df2 at most three (1.23456
	 * gives "1.235"), and both drop trailing zeros.
	 */
	DecimalFormat df1 = new DecimalFormat("###.#");
	DecimalFormat df2 = new DecimalFormat("##.###");
	
	/**
	 * Filled by load with the file's non-central reflections in file order, followed by one
	 * computed 000 entry; emptied before each load and read only while the merge box is ticked.
	 */
	ArrayList<fftData> modifyDataList;
	
	/**
	 * Lattice values from the [latt] line of the loaded file; they appear only in the merge
	 * tooltip and are never compared with the panel's lattice.
	 */
	double a_mod, b_mod, gama_mod;
	
	/**
	 * The panel is kept by reference, so every button reads whatever dfDataList and lattice values
	 * the panel holds at click time.
	 */
	public hremQuantDialog(JFrame parent, fftDisplayPanel fftPanel) {
		super(parent);
		setTitle("Image Quantification of a Unit Cell");

		this.fftPanel = fftPanel;
		
		modifyDataList = new ArrayList<fftData>();
		
		setModal(false);
		getContentPane().add(createPanel());
		pack();
		// Adds 20 by 10 pixels to the packed size.
		setSize(getWidth() + 20, getHeight() + 10);
		setLocationRelativeTo(null);
		setVisible(false);

		//	add closing action
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// With DO_NOTHING_ON_CLOSE set, this handler only hides the dialog, so loaded data and the
		// list survive closing and reappear when it is shown again.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				setVisible(false);
			}
		});
	}

	protected void warningDialog(int code) {

	}
	
	//**********************************************************************
	//  description: Remove all spaces in the string
	//**********************************************************************
	public String removeSpaces(String s) {
		// Splits on the space character only, so tabs are kept; "1 0  2" becomes "102".
		StringTokenizer st = new StringTokenizer(s, " ", false);
		String t = "";
		while (st.hasMoreElements())
			t += st.nextElement();
		return t;
	}

	//**********************************************************************
	//  description: Main panel of the dialog
	//**********************************************************************
	public JPanel createPanel() {

		// One constraints object is reused for all three panels; GridBagLayout copies the
		// constraints on each add, so later changes to gridx or gridwidth leave earlier components
		// in place.
		GridBagConstraints panelCon = new GridBagConstraints();

		JPanel latticeJPL = new JPanel(new GridBagLayout());
		latticeJPL.setBorder(new TitledBorder(new EtchedBorder(),
				"Lattice parameter (nm, °)"));
		a_JLB = new JLabel("a =");
		b_JLB = new JLabel("b =");
		gamma_JLB = new JLabel("γ =");
		a_JTF = new JTextField("0", 4);
		b_JTF = new JTextField("0", 4);
		gamma_JTF = new JTextField("0", 4);
		a_JTF.setEditable(false);
		b_JTF.setEditable(false);
		gamma_JTF.setEditable(false);

		panelCon.gridwidth = 1;
		panelCon.insets = new Insets(2, 2, 2, 2);
		panelCon.gridx = 0;
		panelCon.gridy = 0;
		latticeJPL.add(a_JLB, panelCon);
		panelCon.gridx = 1;
		panelCon.gridy = 0;
		latticeJPL.add(a_JTF, panelCon);
		panelCon.gridx = 2;
		panelCon.gridy = 0;
		latticeJPL.add(b_JLB, panelCon);
		panelCon.gridx = 3;
		panelCon.gridy = 0;
		latticeJPL.add(b_JTF, panelCon);
		panelCon.gridx = 4;
		panelCon.gridy = 0;
		latticeJPL.add(gamma_JLB, panelCon);
		panelCon.gridx = 5;
		panelCon.gridy = 0;
		latticeJPL.add(gamma_JTF, panelCon);
		//--------------------------------------------------------------------------

		JPanel difJPL = new JPanel(new GridBagLayout());
		difJPL.setBorder(new TitledBorder(new EtchedBorder(),
				"Reflection data (°, a.u.)"));
		
		JLabel hJLB = new JLabel("    H    ");
		JLabel kJLB = new JLabel("    K    ");
		JLabel dJLB = new JLabel("amplitude");
		JLabel tJLB = new JLabel("  phase  ");

		reflectionlist = new DefaultListModel<String>();
		reflectionJList = new JList<String>(reflectionlist);
		MyCellRenderer renderer = new MyCellRenderer(4);
		reflectionJList.setCellRenderer(renderer);
		reflectionJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		reflectionJList.setVisibleRowCount(5);
		
		JScrollPane showRefsJSP = new JScrollPane(reflectionJList);
		JPanel showRefsJPL = new JPanel();
		showRefsJPL.add(showRefsJSP);
		
		mergeJCB = new JCheckBox("Merge the loaded data");
		mergeJCB.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				
				JCheckBox cb = (JCheckBox)e.getSource();
				
				// Recomputes the panel data before either branch runs, so both merged and plain
				// rows come from a fresh dfDataList.
				fftPanel.set_uc_data();
				fftPanel.set_diff_data();
				reflectionlist.clear();
				if(cb.isSelected() && modifyDataList.size() != 0){	
					mergeJCB.setToolTipText("a = " + a_mod + ", b = " +b_mod + ", gamma = " + gama_mod + " in the loaded file.");

					// Each panel reflection takes its amplitude from the first loaded entry with
					// the same H and K and keeps its own phase; panel reflections missing from the
					// file are dropped, so the list can shrink. Example: panel (1,0) amplitude 50
					// phase 30 and file (1,0) amplitude 42 give the row "1:0:42:30".
					for(int i=0; i<fftPanel.dfDataList.size(); i++){
						fftData dfd1 = fftPanel.dfDataList.get(i);
						for(int j=0; j<modifyDataList.size(); j++){
							fftData dfd2 = modifyDataList.get(j);
							if(dfd2.h2 == dfd1.h2 && dfd2.k2 == dfd1.k2){
								String tmp1 =  dfd1.h2 + ":";
								tmp1 += dfd1.k2  + ":";
								tmp1 += df1.format(dfd2.amplitude) + ":";
								tmp1 += df1.format(dfd1.phase);
								reflectionlist.addElement(tmp1);
								break;
							}
						}
					}
				}else{
					// Reached when the box is unticked or nothing is loaded; lists the panel
					// values exactly as View does.
					for(int i=0; i<fftPanel.dfDataList.size(); i++){
						fftData dfd1 = fftPanel.dfDataList.get(i);
						String tmp1 =  dfd1.h2 + ":";
						tmp1 += dfd1.k2  + ":";
						tmp1 += df1.format(dfd1.amplitude) + ":";
						tmp1 += df1.format(dfd1.phase);
						reflectionlist.addElement(tmp1);
					}
				}
			}
		});

		panelCon.gridwidth = 1;
		panelCon.insets = new Insets(2, 10, 2, 10);
		panelCon.gridx = 0;
		panelCon.gridy = 0;
		difJPL.add(hJLB, panelCon);
		panelCon.gridx = 1;
		panelCon.gridy = 0;
		difJPL.add(kJLB, panelCon);
		panelCon.gridx = 2;
		panelCon.gridy = 0;
		difJPL.add(dJLB, panelCon);
		panelCon.gridx = 3;
		panelCon.gridy = 0;
		difJPL.add(tJLB, panelCon);
		panelCon.gridwidth = 4;
		panelCon.gridx = 0;
		panelCon.gridy = 1;
		difJPL.add(showRefsJPL, panelCon);
		panelCon.gridx = 0;
		panelCon.gridy = 2;
		difJPL.add(mergeJCB, panelCon);
		
		//------------------------------------------------------------------------------------------------------------

		//---------------view button-----------------------------	
		viewJBT = new JButton(" View");
		viewJBT.setToolTipText("<html> Check the scale bar of the image beforehand.</html>");
		viewJBT.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				
				// The lattice fields are filled from the panel's current a_vec, b_vec and gamma
				// before the unit-cell and diffraction data are recomputed.
				a_JTF.setText(df2.format(fftPanel.a_vec));//show a vector length
				b_JTF.setText(df2.format(fftPanel.b_vec));//show b vector length
				gamma_JTF.setText(df1.format(fftPanel.gamma));//show gamma 
				
				fftPanel.set_uc_data();//set unit cell data
				fftPanel.set_diff_data();//set diffraction plane data
				reflectionlist.clear();//clear the reflection data list
				
				//add the data of unit cell from the data array list 
				for(int i=0; i<fftPanel.dfDataList.size(); i++){
					// Each row joins H, K, amplitude and phase with colons, amplitude and phase
					// rounded by df1.
					fftData tmp = fftPanel.dfDataList.get(i);
					String tmp1 = tmp.h2 + ":";
					tmp1 += tmp.k2 + ":";
					tmp1 += df1.format(tmp.amplitude) + ":";
					tmp1 += df1.format(tmp.phase);
					reflectionlist.addElement(tmp1);
				}
			}
		});
		//---------------end view button
		
		//----------------Load button---------------------------------
		loadJBT = new JButton(" Load");
		loadJBT.setToolTipText("<html>Load the data of the corresponding FFT <br>or SAED pattern to modify the amplitudes.</html>");
		loadJBT.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The name is looked up under ../results; the chooser preselects it only if that
				// file already exists.
				doLoad("fname.fft.txt");
			}
		});	
		//-----------end load button
		
		//-----------------save button-------------------
		saveJBT = new JButton(" Save");
		saveJBT.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {

				// The chooser opens in ../results relative to the working directory, with
				// difdata.txt offered as the name.
				final JFileChooser xzliChooser = new JFileChooser(new File(	"../results"));

				String xzliName = new String("difdata.txt");
				xzliChooser.setSelectedFile(new File(xzliName));
				xzliChooser.setFileFilter(new FileNameExtensionFilter(
						"TXT/txt ASCII", "txt"));
				// note the parent is invisible
				JFrame fileParent = new JFrame();
				// make the parent always on top
				fileParent.setAlwaysOnTop(true);
				// The icon resource is resolved relative to the fftQuantDialog class.
				fileParent.setIconImage(new ImageIcon(fftQuantDialog.class.getResource("emipa.gif")).getImage());

				// check dialog
				int option = xzliChooser.showSaveDialog(fileParent);
				if (option != JFileChooser.APPROVE_OPTION)
					return;// in case of invalid selection

				// process the check results
				new Thread() {
					// Writing runs on a new thread, so the click handler returns as soon as the
					// chooser closes.
					public void run() {

						File selectFile = xzliChooser.getSelectedFile();
						//save the diffraction data to a local file
						saveDIFList(selectFile);
					}
				}.start();
			}
			
		});
		
		//--------------------end save button---------------------
		
		//--------------close button-------
		closeJBT = new JButton("Close");
		closeJBT.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {

				setVisible(false);
			}
		});
		//--------------------------------
		
		//---------------------------------------------------------------
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		panelCon.gridwidth = 1;
		panelCon.insets = new Insets(2, 10, 5, 10);
		panelCon.gridx = 0;
		panelCon.gridy = 0;
		buttonPanel.add(viewJBT, panelCon);
		panelCon.gridx = 1;
		panelCon.gridy = 0;
		buttonPanel.add(loadJBT, panelCon);		
		panelCon.gridx = 2;
		panelCon.gridy = 0;
		buttonPanel.add(saveJBT, panelCon);
		panelCon.gridx = 3;
		panelCon.gridy = 0;
		buttonPanel.add(closeJBT, panelCon);

		JPanel jplMain = new JPanel();
		jplMain.setLayout(new BorderLayout());
		JPanel jplInside = new JPanel();
		jplInside.setLayout(new BoxLayout(jplInside, BoxLayout.Y_AXIS));

		jplInside.add(latticeJPL);
		jplInside.add(difJPL);

		jplMain.add(jplInside, BorderLayout.CENTER);
		jplMain.add(buttonPanel, BorderLayout.SOUTH);

		return jplMain;
	}
	
	//****************************************************************************
	//Description: Load an ASCII file that stored the reflection data
	//****************************************************************************
	public void doLoad(final String fname)
	{ 
		// This frame is never shown; it only owns the open chooser and supplies its icon.
		JFrame parent = new JFrame();
		parent.setIconImage(new ImageIcon(hremQuantDialog.class.getResource("emipa24.png")).getImage());

		// start in the results directory
		final JFileChooser	xzliChooser = new JFileChooser(new File("../results"));
	
		//get the default file name
		File defaultFile = new File("../results/" + fname);
		//make the shown name be that name
		if(defaultFile.exists())
			xzliChooser.setSelectedFile(defaultFile);
	
		// sets a specific filter
		xzliChooser.setFileFilter(new FileNameExtensionFilter("txt / TXT", "txt", "TXT"));
	
		//show the open dialogue
		int option = xzliChooser.showOpenDialog(parent);
		if (option != JFileChooser.APPROVE_OPTION)
			return;
	
		new Thread() {
			public void run() {
				
				// Unticking the merge box and emptying modifyDataList first makes a new file
				// replace the old data rather than add to it; setSelected fires no ActionEvent, so
				// the list keeps its old rows until View or the merge box is clicked.
				File selectFile = xzliChooser.getSelectedFile();
				//clear the previously loaded data
				mergeJCB.setSelected(false);
				modifyDataList.clear();
				
				//Load the reflection file
				load(selectFile);
			}
		}.start();
	
		return;
	}

	/**
	 * Reads the file line by line and uses the first whitespace-separated token as a section
	 * label; any other first token, such as a stray data row, matches no case and is skipped.
	 */
	private void load(File fname) {
		
		String[] fileField = {"[titl]", "[latt]", "[refs]", "[note]"} ;
		
		ArrayList<String> fileFieldList = new ArrayList<String>();		
		for(int i=0; i<fileField.length; i++)
			fileFieldList.add(fileField[i]);

		double ampTotal = 0;
		
		try {
			FileReader fr = new FileReader(fname);
			BufferedReader br = new BufferedReader(fr);

			String line;
			while ((line = br.readLine()) != null) { 
				
				StringTokenizer st = new StringTokenizer(line);
			
				
				String label = st.nextToken();
				
				// Reading stops at [note], so the label lines that saveDIFList writes after it are
				// never parsed.
				if(label.equals("[note]"))break;
				
				int flag = fileFieldList.indexOf(label);
				
				switch (flag) {
				case 0:
					line.substring(7);
				    break;
				case 1:
					// The [latt] line must hold three numbers, a, b and gamma, in that order.
					a_mod = Double.parseDouble(st.nextToken());
					b_mod = Double.parseDouble(st.nextToken());
					gama_mod =  Double.parseDouble(st.nextToken());

					break;
				case 2:
					// reflections line
					int refs = Integer.parseInt(st.nextToken());

					// Exactly the count given on the [refs] line is read from the following lines;
					// only H, K and amplitude are taken, so the phase column written by
					// saveDIFList is ignored and every loaded phase is 0.
					for (int i = 0; i < refs; i++) {
						line = br.readLine();
						st = new StringTokenizer(line);
						int h = Integer.parseInt(st.nextToken());
						int k = Integer.parseInt(st.nextToken());
						double amp = Double.parseDouble(st.nextToken());
						double phase = 0;
						
						// A 000 row in the file is skipped and does not count toward ampTotal;
						// after all lines are read, a single 000 entry with the rescaled amplitude
						// is appended instead.
						if(h !=0 || k != 0){
							ampTotal += amp;
							modifyDataList.add(new fftData(h, k, amp, phase, 2));
						}
					}
					break;
				}
			}
			//Reset the peak amplitude of 000
			modifyDataList.add(new fftData(0, 0, adjustBeam000(ampTotal), 0, 2)); 
				
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		
	}

	//scale the 000 beam by the ratio of loaded to current non-central amplitudes
	private double adjustBeam000(double ampTotal) {
		// The panel's 000 amplitude and the sum of its other amplitudes come from its current
		// dfDataList; if several 0,0 entries exist, the last one wins.
		double beam_0 = 0, otherTotal = 0;
		for(int i=0; i<fftPanel.dfDataList.size(); i++){
			fftData dfd = fftPanel.dfDataList.get(i);
			if(dfd.h2 == 0 && dfd.k2 == 0)
				beam_0 = dfd.amplitude;
			else
				otherTotal += dfd.amplitude;
		}
		// Keeps the central beam in the same ratio to the rest as in the panel. Example: panel 000
		// amplitude 100, other amplitudes summing to 200, loaded non-central sum 150, giving 150 ×
		// 100 / 200 = 75.
		return ampTotal * beam_0 / otherTotal;
	}
	
	//****************************************************************************
	//Description: Save an ASCII file that stored the reflection data
	//****************************************************************************
	public void saveDIFList(File fname){
		
		//get time information
		Calendar today = Calendar.getInstance();
	    // These formats use Locale.ROOT, so the file always has a point as decimal separator and
	    // Double.parseDouble in load can read it under any default locale.
	    DecimalFormat dfN3 = new DecimalFormat("###.#", DecimalFormatSymbols.getInstance(Locale.ROOT)); 
	    DecimalFormat dfN4 = new DecimalFormat("##.###", DecimalFormatSymbols.getInstance(Locale.ROOT)); 
	    // Recomputes lattice, unit cell and reflections before writing, so the file matches the
	    // panel at save time even if View was never clicked.
	    fftPanel.lattRetrieval();
	    fftPanel.set_uc_data();
	    fftPanel.set_diff_data();//get the reflections
		// The title line appends ".tif" to the chosen file name (difdata.txt gives
		// difdata.txt.tif), and gamma is written as an absolute value; rows are gathered first so
		// the count on the [refs] line matches them even when merging drops reflections.
		try {
			//set the file open format
			PrintWriter tf = new PrintWriter(new BufferedWriter(new FileWriter(
					fname)));
			//save the file name
			tf.println("[titl]"+"\t"+ fname.getName() + ".tif");
			//save the figure lattice
			tf.println("[latt]"+"\t"+ dfN4.format(fftPanel.a_vec) +"\t" + dfN4.format(fftPanel.b_vec)+ "\t" + dfN3.format(Math.abs(fftPanel.gamma)));
			//collect the rows of the reflections
			ArrayList<String> rows = new ArrayList<String>();
			
			//save data of each reflection
			if(mergeJCB.isSelected() && modifyDataList.size() != 0){
				// Same matching as the merge checkbox: first loaded entry with equal H and K
				// supplies the amplitude, the panel supplies the phase, and unmatched panel
				// reflections are not written.
				for(int i=0; i<fftPanel.dfDataList.size(); i++){
					fftData dfd1 = fftPanel.dfDataList.get(i);
					for(int j=0; j<modifyDataList.size(); j++){
						fftData dfd2 = modifyDataList.get(j);
						if(dfd2.h2 == dfd1.h2 && dfd2.k2 == dfd1.k2){
							String tmp =  dfd1.h2 + "\t";
							tmp += dfd1.k2  + "\t";
							tmp += dfN3.format(dfd2.amplitude) + "\t";
							tmp += dfN3.format(dfd1.phase);
							rows.add(tmp);
							break;
						}
					}
				}
			}else{
				// Unmerged rows are written for every panel reflection, in dfDataList order.
				for(int i=0; i<fftPanel.dfDataList.size(); i++){
					fftData dfd1 = fftPanel.dfDataList.get(i);
					String tmp =  dfd1.h2 + "\t";
					tmp += dfd1.k2  + "\t";
					tmp += dfN3.format(dfd1.amplitude) + "\t";
					tmp += dfN3.format(dfd1.phase);
					rows.add(tmp);
				}
			}
			//save the number of reflections
			tf.println("[refs]"+"\t"+ rows.size());
			//save data of each reflection
			for(int i=0; i<rows.size(); i++)
				tf.println(rows.get(i));
			//save time information
			tf.println("[note]" + "\t" + today.getTime().toString());
			//save label
			tf.println("a"+"\t"+" b"+"\t"+" gamma");
			//save label
			tf.println("h"+"\t"+" k"+"\t"+" amplitude"+"\t"+" phase");
			// The two header lines follow [note] and only describe the columns for a human reader.
			tf.close();
			
		} catch (IOException e) {
			// An IOException is reported on standard error and the method returns without
			// retrying.
			System.err.println("saveReflsList" + e);
		}
	}
	
	//***********************************************************
	//  description: create cell program working spaces
	//***********************************************************
	public static void makeDir(String dirName) {

		// mkdir creates only the last path element, so the parent directory must already exist; an
		// existing directory is left unchanged.
		File dir = new File(dirName);
		try {
			if (!(dir.exists())) {
				dir.mkdir();
			}
		} catch (Exception e) {
			System.out.println("cannot create directory: " + dirName);
		}
	}
	
	//**********************************************************************
	//  Description: main operation
	//**********************************************************************
	public static void main(String args[]) {
		// Shows the dialog on its own, under a frame that carries the application icon.
		JFrame parent = new JFrame();
		parent.setIconImage(new ImageIcon(hremQuantDialog.class.getResource("emipa24.png")).getImage());
		new hremQuantDialog(parent,null).setVisible(true);
	}
}
