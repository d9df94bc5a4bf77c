/*
 * Shows the reflections of the current pattern held by an fftDisplayPanel, lets the user load
 * amplitudes from a saved text file, merges them with the current phases, and saves the result.
 * The View button and the merge checkbox each recompute the panel's lattice and reflection data,
 * then rebuild the list model as "h:k:amplitude:phase" strings. Loading and saving run on new
 * threads once a file chooser is approved. load fills modifyDataList and a_mod, b_mod and
 * gama_mod, which the merge checkbox and saveDIFList later read. saveDIFList writes the tagged
 * [titl], [latt], [refs] and [note] format that load parses.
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

	private static final long serialVersionUID = 8282020l;
	JLabel a_JLB, b_JLB, gamma_JLB;
	JTextField a_JTF, b_JTF, gamma_JTF;
	String latt_a, latt_b, latt_gamma;
	
	JList<String> reflectionJList;
	/**
	 * Model behind reflectionJList; each element is one reflection joined by colons, and every
	 * button or checkbox that refreshes it clears it first.
	 */
	DefaultListModel<String> reflectionlist;
	
	JButton viewJBT, loadJBT, saveJBT, closeJBT;
	JCheckBox mergeJCB;
	
	/**
	 * Source of a_vec, b_vec, gamma and dfDataList, the current reflections with indices h2, k2,
	 * amplitude and phase.
	 */
	protected fftDisplayPanel fftPanel;
	/**
	 * Display formats using the default locale; saveDIFList declares its own root-locale copies
	 * under the same names.
	 */
	DecimalFormat df1 = new DecimalFormat("###.#");
	DecimalFormat df2 = new DecimalFormat("##.###");
		
	/**
	 * Lattice values from the [latt] line of the last loaded file, shown only in the merge
	 * checkbox tooltip.
	 */
	double a_mod, b_mod, gama_mod;
	/**
	 * Reflections from the last loaded file with phase 0; load appends the (0,0) entry last, after
	 * the other rows.
	 */
	ArrayList<fftData> modifyDataList;
	
	public hremQuantDialog(JFrame frame, fftDisplayPanel mainPanel){
		super(frame);
		setTitle("Viewer and merger of diffraction data");
		fftPanel = mainPanel;
		modifyDataList = new ArrayList<fftData>();
		
		// Non-modal and hidden at first; the window close button only hides it, so loaded data
		// survives until the next load.
		setModal(false);		
		getContentPane().add(createPanel());
		pack();
		
		// Adds 20 by 10 pixels to the packed size.
		setSize(getWidth()+20, getHeight()+10);
		setLocationRelativeTo(null);		
		setVisible(false);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				setVisible(false);
			}
		});			
	}
	
	
	protected void warningDialog(int res) {
	}
	
	
	/**
	 * Joins the space-separated tokens, so " a b  c " becomes "abc"; tabs are kept because only
	 * the space is a delimiter.
	 */
	public String removeSpaces(String input) {		
	    // The string tokenizer class allows an application to break a string into tokens.
	    StringTokenizer st = new StringTokenizer(input, " ", false); // Constructs a string tokenizer for the specified string. space is removed!!!
	    String output = ""; 
	    while (st.hasMoreElements()){ //Tests if there are more tokens available from this tokenizer's string.
	        output+=st.nextElement();  //Returns the next token from this string tokenizer.
	    }
	    return output;
	}

		
	/**
	 * Builds the lattice row, the reflection list with merge checkbox, and the button row, stacked
	 * in a BorderLayout panel.
	 */
	public JPanel createPanel(){
		GridBagConstraints c = new GridBagConstraints();
					
		JPanel latticeJPN = new JPanel(new GridBagLayout());
		latticeJPN.setBorder(new TitledBorder(new EtchedBorder(), "Lattice parameter (nm, °)"));
		a_JLB     = new JLabel("a ="); 
		b_JLB     = new JLabel("b ="); 
		gamma_JLB = new JLabel("\u03B3 ="); 
		
		a_JTF = new JTextField("0", 4);
		b_JTF = new JTextField("0", 4);
		gamma_JTF = new JTextField("0", 4);
		// Read-only; only the View button fills these fields.
		a_JTF.setEditable(false); 
	    b_JTF.setEditable(false);
	    gamma_JTF.setEditable(false);
		
		c.gridwidth = 1;
		c.insets    = new Insets(2, 2, 2, 2);
		c.gridx = 0;  c.gridy = 0;	latticeJPN.add(a_JLB, c);
		c.gridx = 1;  c.gridy = 0; 	latticeJPN.add(a_JTF, c);
		c.gridx = 2;  c.gridy = 0; 	latticeJPN.add(b_JLB,c);
		c.gridx = 3;  c.gridy = 0; 	latticeJPN.add(b_JTF,c);
		c.gridx = 4;  c.gridy = 0; 	latticeJPN.add(gamma_JLB,c);
		c.gridx = 5;  c.gridy = 0; 	latticeJPN.add(gamma_JTF,c);
		
		JPanel refJPN = new JPanel(new GridBagLayout());
		refJPN.setBorder(new TitledBorder(new EtchedBorder(), "Reflection data (°, a.u.)"));	
		JLabel kLB= new JLabel("    H    ");
		JLabel lLB= new JLabel("    K    ");	
		JLabel IndexLB= new JLabel("amplitude");
		JLabel PhaseLB= new JLabel("  phase  ");	
		
		reflectionlist = new DefaultListModel<String>();
		reflectionJList = new JList<String>(reflectionlist);
		MyCellRenderer renderer = new MyCellRenderer(4);
		reflectionJList.setCellRenderer(renderer);	
		
		reflectionJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	
		reflectionJList.setVisibleRowCount(5);	
		JScrollPane tablelistSP = new JScrollPane(reflectionJList);		
		JPanel cellBLPN=new JPanel();	
		cellBLPN.add(tablelistSP);
				
		mergeJCB = new JCheckBox("Merge the loaded data");
		// Refreshes the panel data, then lists either the plain current reflections or the merged
		// ones, depending on the new checkbox state.
		mergeJCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				JCheckBox checkbox = (JCheckBox) ae.getSource();			
				fftPanel.set_uc_data();
				fftPanel.set_diff_data();			
				reflectionlist.clear();
				// Merging needs a loaded file; with an empty modifyDataList the plain list is
				// shown even when the box is checked.
				if (checkbox.isSelected() && (modifyDataList.size()!=0)){					
					mergeJCB.setToolTipText("a = "+a_mod+", b = "+b_mod+", gamma = "+gama_mod+" in the loaded file."); 
					for (int i=0; i<fftPanel.dfDataList.size(); i++){
						fftData dfRefl = (fftData) fftPanel.dfDataList.get(i);
						// Takes the first loaded reflection with the same h and k; current
						// reflections with no match are left out of the list.
						for (int j=0; j<modifyDataList.size(); j++){
							fftData mf = (fftData) modifyDataList.get(j);
							if ( mf.h2==dfRefl.h2 && mf.k2==dfRefl.k2 ){ 
								// Merged row: amplitude from the loaded file, phase from the
								// current pattern.
								String data = dfRefl.h2+":"+dfRefl.k2+":"+df1.format(mf.amplitude)+":"+df1.format(dfRefl.phase);
								reflectionlist.addElement(data);
								break;
							}							
						 }						
					}	
				} else {
					for (int i = 0; i <fftPanel.dfDataList.size(); i++){
						fftData dfRefl = (fftData) fftPanel.dfDataList.get(i);					
						String data = dfRefl.h2+":"+dfRefl.k2+":"+df1.format(dfRefl.amplitude)+":"+df1.format(dfRefl.phase);
						reflectionlist.addElement(data);
					 }	
				}	
			}
		});
				
		c.gridwidth = 1;
		c.insets    = new Insets(2, 10, 2, 10);
		c.gridx = 0;  c.gridy = 0;	refJPN.add(kLB,c);
		c.gridx = 1;  c.gridy = 0; 	refJPN.add(lLB,c);
		c.gridx = 2;  c.gridy = 0; 	refJPN.add(IndexLB,c);
		c.gridx = 3;  c.gridy = 0; 	refJPN.add(PhaseLB,c);
		c.gridwidth = 4;
		c.gridx = 0;  c.gridy = 1; 	refJPN.add(cellBLPN,c);		
		c.gridx = 0;  c.gridy = 2; 	refJPN.add(mergeJCB,c);
		
		viewJBT = new JButton(" View");
		viewJBT.setToolTipText("<html> Check the scale bar of the image beforehand.</html>");
		// Always lists the current, unmerged data, whatever the checkbox state.
		viewJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				a_JTF.setText(df2.format(fftPanel.a_vec));
				b_JTF.setText(df2.format(fftPanel.b_vec));
				gamma_JTF.setText(df1.format(fftPanel.gamma));				
				fftPanel.set_uc_data();
				fftPanel.set_diff_data();	// update h2 & k2
					
				reflectionlist.clear();
				for (int i = 0; i <fftPanel.dfDataList.size(); i++){
					fftData dfRefl = (fftData) fftPanel.dfDataList.get(i);					
					String data = dfRefl.h2+":"+dfRefl.k2+":"+df1.format(dfRefl.amplitude)+":"+df1.format(dfRefl.phase);
					reflectionlist.addElement(data);
					}							
		}});
		
		loadJBT = new JButton(" Load");
		loadJBT.setToolTipText("<html>Load the data of the corresponding FFT <br>or SAED" +
								" pattern to modify the amplitudes.</html>");
		loadJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Passes the default name doLoad looks for under ../results.
				doLoad("fname.fft.txt");
		}});
		
		saveJBT = new JButton(" Save");
		saveJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				
				// Starts in ../results with difdata.txt proposed; the throwaway always-on-top
				// frame keeps the chooser above other windows.
				final JFileChooser fileChooser = new JFileChooser(new File("../results"));
				String fname = new String("difdata.txt");  
		        fileChooser.setSelectedFile(new File(fname)); 
		        FileNameExtensionFilter filterR25 = new FileNameExtensionFilter("TXT/txt ASCII", "txt");
		        fileChooser.setFileFilter(filterR25);		        		        
		        JFrame frame = new JFrame();
		        frame.setAlwaysOnTop(true);
		        frame.setIconImage(new ImageIcon(hremQuantDialog.class.getResource("simpa24.gif")).getImage());
		        int option = fileChooser.showSaveDialog(frame);	
		        if (option != JFileChooser.APPROVE_OPTION){
					return;
				}	
				
				// Writing happens off the event thread; the repaint below runs as soon as the
				// thread starts, not after the file is written.
				new Thread() {
					public void run() {
						File outputfname = fileChooser.getSelectedFile();						
						saveDIFList(outputfname);	        
		 }}.start();		
				
			repaint();	
		}});	
		
		closeJBT = new JButton("Close");
		closeJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				setVisible(false);
			}});	
		
		JPanel bottomJPN = new JPanel(new GridBagLayout());	
		c.gridwidth = 1;
		c.insets    = new Insets(2, 10, 5, 10);
		c.gridx = 0;  c.gridy = 0;	bottomJPN.add(viewJBT,c);
		c.gridx = 1;  c.gridy = 0; 	bottomJPN.add(loadJBT,c);	
		c.gridx = 2;  c.gridy = 0;	bottomJPN.add(saveJBT,c);
		c.gridx = 3;  c.gridy = 0; 	bottomJPN.add(closeJBT,c);
		
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		JPanel cenPN = new JPanel();
		cenPN.setLayout(new BoxLayout(cenPN, BoxLayout.Y_AXIS));
		cenPN.add(latticeJPN);
		cenPN.add(refJPN);	
		mainPanel.add(cenPN, BorderLayout.CENTER);
		mainPanel.add(bottomJPN, BorderLayout.SOUTH);		
		return mainPanel;
	}
		
	// load the data of the corresponding FFT or SAED pattern to modify the amplitudes
	public void doLoad(String filename){
		// Preselects ../results/filename only if it exists, then reads the approved file on a new
		// thread.
		JFrame frame = new JFrame();
		frame.setIconImage(new ImageIcon(hremQuantDialog.class.getResource("emipa24.png")).getImage());
		final JFileChooser fileChooser = new JFileChooser(new File("../results"));
		File createimgnmFile = new File("../results/"+filename);
		if ( createimgnmFile.exists() ){
			fileChooser.setSelectedFile(createimgnmFile);
		}		
		FileNameExtensionFilter filterImage = new FileNameExtensionFilter("txt / TXT", "txt","TXT");
		fileChooser.setFileFilter(filterImage);
		int option = fileChooser.showOpenDialog(frame);	
		if (option != JFileChooser.APPROVE_OPTION){
			return;
		}			
		// Each load replaces the previous one, since the list is cleared before reading.
		new Thread() {
			public void run() {
				File infile=fileChooser.getSelectedFile();
				// setSelected fires no action event, so the displayed list is not rebuilt here.
				mergeJCB.setSelected(false);
				modifyDataList.clear();		
				load(infile);
		}}.start();
	}	
	
	
	/**
	 * Parses lines by their first token: [latt] sets a_mod, b_mod and gama_mod, [refs] gives a
	 * count of following "h k amplitude" rows, and reading stops at [note]. Unknown first tokens
	 * give index -1 and fall to the default case.
	 */
	private void load(File infile) {	
		final String [] token ={"[titl]","[latt]","[refs]","[note]"};
		ArrayList<String> token_list = new ArrayList<String>();
		for(int i=0; i <token.length; i++)  { token_list.add(token[i]); }
		double total = 0;
		try{
			FileReader          fr = new FileReader(infile);
			BufferedReader  reader = new BufferedReader(fr);

			String line;
			
			while ((line= reader.readLine())!= null){
				StringTokenizer stFile = new StringTokenizer(line);	
				String noteStr = stFile.nextToken();
				if (noteStr.equals("[note]")){break;}				
				switch (token_list.indexOf(noteStr)){
					case 0:
						 	noteStr = line.substring(7);  // "[titl]\t".length()=7
		 					break;								
					case 1:
							a_mod    = Double.parseDouble(stFile.nextToken());
							b_mod    = Double.parseDouble(stFile.nextToken());
							gama_mod = Double.parseDouble(stFile.nextToken());					
		 					break;
		 					
					case 2:
							noteStr = stFile.nextToken();
							// The count is trusted: exactly this many following lines are read as
							// reflections, whatever tag they start with.
							int refs = Integer.parseInt(noteStr);
							for (int i = 0; i <refs; i++){
								StringTokenizer stFile_i = new StringTokenizer(reader.readLine());	
								int h_i = Integer.parseInt(stFile_i.nextToken());
								int k_i = Integer.parseInt(stFile_i.nextToken());
								double amplitude_i = Double.parseDouble(stFile_i.nextToken());
								// Loaded files supply amplitudes only; phases come from the
								// current pattern when merging.
								double phase_i = 0; 
								
								// make sure 0,0 excluded when loading.
								if(!(h_i==0 && k_i==0)){
									// Sums the loaded amplitudes of every reflection except (0,0),
									// for the central-beam scaling below.
									total = total + amplitude_i;
									fftData mf = new fftData(h_i, k_i, amplitude_i, phase_i, 2);  
									modifyDataList.add(mf);
								} 
							}							
		 					break;
					default:					
		 					break;	 					
				}				
			}
			// Replaces any loaded (0,0) amplitude with one scaled from the current pattern,
			// appended after the loop, so it sits after every other reflection.
			fftData mf = new fftData(0, 0, adjustBeam000(total), 0, 2);  
			modifyDataList.add(mf);
			
		} catch (FileNotFoundException fnfe){
			fnfe.printStackTrace();
		} catch (IOException ioe){
			ioe.printStackTrace();
		}		
	}	
	
	// adjust amplitude of the 0,0 spot
	private double adjustBeam000(double amp) {
		// Uses the current dfDataList, so fftPanel must hold up-to-date data when a file is
		// loaded.
		double amp000 = 0, amp_total = 0;
		for (int i = 0; i < fftPanel.dfDataList.size(); i++) {
			fftData fft = (fftData) fftPanel.dfDataList.get(i);			
			if (fft.h2==0 && fft.k2==0){ 
				amp000 = fft.amplitude; 
			} else {
				amp_total = amp_total + fft.amplitude;
			}
		}
		// Keeps the current ratio of central beam to the rest: current (0,0) = 200 and other
		// amplitudes total 400, loaded total 1000 gives 1000*200/400 = 500.
		return (amp*amp000)/amp_total;		
	}


    /**
     * Writes the lattice and either merged or plain reflections in the format load reads back;
     * write errors are only printed.
     */
    public void saveDIFList(File outputfile){
    	Calendar calendar=Calendar.getInstance();
    	// Root-locale symbols always give a dot decimal separator, which Double.parseDouble in
    	// load requires.
    	DecimalFormat df1 = new DecimalFormat("###.#", DecimalFormatSymbols.getInstance(Locale.ROOT));
		DecimalFormat df2 = new DecimalFormat("##.###", DecimalFormatSymbols.getInstance(Locale.ROOT));
    	// Recomputes the lattice and reflections from the panel before anything is written, so the
    	// file matches the panel's current state.
    	fftPanel.lattRetrieval();
    	fftPanel.set_uc_data();
    	fftPanel.set_diff_data();	// refresh data
    	
        try{
   			PrintWriter difPrint = new PrintWriter (new BufferedWriter(new FileWriter(outputfile)));				
			// The title is the output file name with ".tif" appended.
			difPrint.println("[titl]\t"+outputfile.getName()+".tif");
			// Gamma is written as its absolute value.
			difPrint.println("[latt]\t"+df2.format(fftPanel.a_vec)+"\t"+df2.format(fftPanel.b_vec)+"\t"+df1.format(Math.abs(fftPanel.gamma)));
        	// Rows are collected first because the [refs] line must carry their count before them.
        	ArrayList<String> rows = new ArrayList<String>();
        	
			// Same first-match merge as the checkbox listener, with tab separators; unmatched
			// current reflections are omitted.
			if (mergeJCB.isSelected()&&(modifyDataList.size()!=0)){					
				for (int i=0; i<fftPanel.dfDataList.size(); i++){
					fftData dfRefl = (fftData) fftPanel.dfDataList.get(i);
					for (int j=0; j<modifyDataList.size(); j++){
						fftData mf = (fftData) modifyDataList.get(j);
						if ( mf.h2==dfRefl.h2 && mf.k2==dfRefl.k2 ){ 
							rows.add(dfRefl.h2+"\t"+dfRefl.k2+"\t"+df1.format(mf.amplitude)+"\t"+df1.format(dfRefl.phase));
							break;
						}							
					}						
				}			
        	} else {
				for (int i=0; i<fftPanel.dfDataList.size(); i++){
					fftData data = fftPanel.dfDataList.get(i);
					rows.add(data.h2+"\t"+data.k2+"\t"+df1.format(data.amplitude)+"\t"+df1.format(data.phase));        
				}
			}					
        	difPrint.println("[refs]\t"+rows.size());
        	for (int i=0; i<rows.size(); i++)
        		difPrint.println(rows.get(i));
        	// load stops at [note], so the date and the two header lines after it are ignored on
        	// reading.
        	difPrint.println("[note]\t"+calendar.getTime().toString());
			difPrint.println("a\t b\t gamma");
			difPrint.println("h\t k\t amplitude\t phase");
			difPrint.close();      
        	
        } catch (IOException e) {
            System.err.println("saveReflsList"+e);       
        }
    }
    
    /**
     * mkdir creates only the last path element, and nothing happens when the directory already
     * exists.
     */
    public static void makeDir(String dir){
		File d = new File(dir);
		try {
		  if (!d.exists()){
		  	 d.mkdir();
		  }
		}catch (Exception e) { System.out.println("cannot create directory: "+dir); }
	}
	
	// Main entry point    
	public static void main(String[] args){  	
        // Shows the dialog on its own, with no display panel attached.
        JFrame frame = new JFrame();	
		frame.setIconImage(new ImageIcon(hremQuantDialog.class.getResource("ipa24.png")).getImage());		
		new hremQuantDialog(frame, null).setVisible(true);			
	}			   
}
