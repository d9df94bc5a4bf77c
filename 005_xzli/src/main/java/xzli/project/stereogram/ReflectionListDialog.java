/*
 * A non-modal Swing dialog that lists the reflections of one of two crystal phases inside a chosen
 * reciprocal-space radius and writes them as a tab-separated text file. The Calculate button picks
 * a default file name from the phase buttons and calls saveAsSortedList. That method asks for a
 * target file, then on a new thread runs calculate, orders the result with bubbleSort and prints a
 * header plus the columns chosen by the check boxes. set_phase must have supplied the selected
 * phase before Calculate, because calculate reads the chosen structure's elements and cell.
 * calculate also leaves maxAmp set, and the writer divides by it to express amplitudes as a
 * percentage.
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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import xzli.project.CrystalStructure;
import xzli.project.ElectronASF;
import xzli.project.hklData;
import xzli.project.saed_kine_calculate;

public class ReflectionListDialog extends JDialog{
	private static final long serialVersionUID = 21420161659L;
	/**
	 * Used only by the constructor to size the dialog.
	 */
	int dialog_w, dialog_h;//dialog width, height
	protected JRadioButton 
		jrb_phase1,//!button indicating phase 1 is input
		jrb_phase2;//!button indicating phase 2 is input
	/**
	 * cs holds whichever of cs1 or cs2 the last calculate selected, so the file header printed
	 * afterwards describes that same phase.
	 */
	public CrystalStructure cs, cs1, cs2;
	public JTextField
		jtf_ht,//!HT
		jtf_maxg;//!max g
	public JCheckBox 
		jcb_nserial, //!display serial number
		jcb_hkl,  //!display hkl
		jcb_g,    //!display g in 1/A
		jcb_d,  //!display dspacing
		jcb_phase,   //!display phase
		jcb_ampld;   //!display amplitude
	public JRadioButton
		jrb_index, //!no sorted; display hkl with ascending order
		jrb_spacing, //!sorted by dspacing
		jrb_ampld; //!sorted by ampld
	protected JButton jbn_calc;//!calculate and save button
	/**
	 * Reset to 0 at the start of each calculate and raised to the largest amplitude found; the
	 * writer uses it as the 100 % reference.
	 */
	protected double maxAmp;//!maximum amplitude in the calculated data

	public ReflectionListDialog(JFrame frame){
		super(frame);
		setTitle("Refl. list");
		setModal(false);
		getContentPane().add(createPanel());
		dialog_w = 220;
		dialog_h = 360;
		setSize(dialog_w, dialog_h);
		setLocationRelativeTo(null);
		setVisible(false);
		// Closing only hides the dialog, so its field and check-box settings survive until it is
		// shown again.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){ setVisible(false); }
		});
		
	}
	
	/**
	@param resName The name of the resource file
	@return The URL of the resource file
	*/
	private static URL getResource(String resName){
		// The lookup is relative to the package of PoleSettingDialog, which is this class's
		// package.
		return (PoleSettingDialog.class).getResource(resName);
	}
	
	/** set the phases that will be gain relfection list **/
	public void set_phase(CrystalStructure cs1, CrystalStructure cs2) {
		this.cs1 = cs1;
		this.cs2 = cs2;
	}

	/**
		Creates the dialog content panel.
		@return The dialog content panel
	*/
	public JPanel createPanel(){
		JPanel jp_content = new JPanel();
		jp_content.setLayout(new BorderLayout());
		
		//phase1, 2 radio button
		JPanel jp_radioPhase = new JPanel();
		// Phase 1 starts selected, and the ButtonGroup keeps exactly one of the two phases chosen.
		jrb_phase1 = new JRadioButton("Phase 1", true);
		jrb_phase2 = new JRadioButton("Phase 2");
		ButtonGroup bg = new ButtonGroup();
		bg.add(jrb_phase1);
		bg.add(jrb_phase2);
		jp_radioPhase.add(jrb_phase1);
		jp_radioPhase.add(jrb_phase2);
		
		
		JPanel jp_north = new JPanel();//all items except phase1,2
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		jp_north.setLayout(gbl);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.gridheight = 1;
		// REMAINDER makes each panel added with gbc take a full row, so the three panels stack
		// vertically.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(1,1,1,1);
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		
		//generate for panel ot ht, max g 
		JPanel jp_hvmaxg = new JPanel();
		jp_hvmaxg.setPreferredSize(new Dimension(200,45));
		jp_hvmaxg.setMinimumSize(new Dimension(200,45));
		jp_hvmaxg.setLayout(new GridLayout(2,2));
		JLabel jlb_ht = new JLabel("HV (kV)", JLabel.CENTER);
		jtf_ht = new JTextField("200.0",4);
		jtf_ht.setHorizontalAlignment(JTextField.CENTER);
		JLabel jlb_maxg = new JLabel("Max g (1/\u212B)",JLabel.CENTER);
		jtf_maxg = new JTextField("1.0",4);
		jtf_maxg.setHorizontalAlignment(JTextField.CENTER);
		jp_hvmaxg.add(jlb_ht);
		jp_hvmaxg.add(jtf_ht);
		jp_hvmaxg.add(jlb_maxg);
		jp_hvmaxg.add(jtf_maxg);
		jp_north.add(jp_hvmaxg,gbc);
		
		//items for save
		JPanel jp_sitems = new JPanel();
		jp_sitems.setPreferredSize(new Dimension(200,90));
		jp_sitems.setMinimumSize(new Dimension(200,90));
		jp_sitems.setLayout(new GridLayout(3,2));
		jp_sitems.setBorder(new TitledBorder(new EtchedBorder()," Selected items"));
		jcb_nserial = new JCheckBox("No.");
		jcb_hkl = new JCheckBox("h k l",true);
		// Always checked and disabled because the writer prints h, k and l on every row regardless
		// of this box.
		jcb_hkl.setEnabled(false);
		jcb_g = new JCheckBox("g (1/\u212B)");
		jcb_d = new JCheckBox("d (\u212B)",true);
		jcb_phase = new JCheckBox("Phase");
		jcb_ampld = new JCheckBox("Amplitude",true);
		jp_sitems.add(jcb_nserial);
		jp_sitems.add(jcb_hkl);
		jp_sitems.add(jcb_g);
		jp_sitems.add(jcb_d);
		jp_sitems.add(jcb_phase);
		jp_sitems.add(jcb_ampld);
		jp_north.add(jp_sitems,gbc);

		//sort order
		JPanel jp_sorting = new JPanel();
		jp_sorting.setPreferredSize(new Dimension(200,95));
		jp_sorting.setMinimumSize(new Dimension(200,95));
		jp_sorting.setLayout(new BoxLayout(jp_sorting, BoxLayout.Y_AXIS));
		jp_sorting.setBorder(new TitledBorder(new EtchedBorder()," Sort order "));
		jrb_index = new JRadioButton("Index",true); 
		jrb_spacing = new JRadioButton("Plane spacing");
		jrb_ampld = new JRadioButton("Amplitude");
		bg = new ButtonGroup();//only one item is selected
		bg.add(jrb_index);
		bg.add(jrb_spacing);
		bg.add(jrb_ampld);
		jp_sorting.add(jrb_index);
		jp_sorting.add(jrb_spacing);
		jp_sorting.add(jrb_ampld);		
		jp_north.add(jp_sorting,gbc);
				
		//calculate button
		JPanel jp_south = new JPanel();
		jbn_calc = new JButton("Calculate");
		jbn_calc.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// Yields a default name of phase1_hkl_list.txt or phase2_hkl_list.txt in the save
				// dialog.
				String str="phase1";
				if(jrb_phase1.isSelected())
					str="phase1";
				else
					str="phase2";
				saveAsSortedList(str+"_hkl_list.txt");
			}
		});
		jp_south.add(jbn_calc);
		
		jp_content.add(jp_radioPhase,BorderLayout.NORTH);
		jp_content.add(jp_north,BorderLayout.CENTER);
		jp_content.add(jp_south,BorderLayout.SOUTH);
		return jp_content;
	}
	
	/** calculate the relfection list **/
	protected ArrayList<hklData> calculate(){
		// These defaults apply when parsing fails: 200 kV in volts and 1.0 1/Å. If only max g
		// fails, HV keeps its parsed value.
		double HV = 200.0*1000, maxG=1.0;
		int i, j, k, Orders=1;
		maxAmp = 0;
		hklData rec;
		ArrayList<hklData> recArray = new ArrayList<hklData>();
		/** initialize**/
		if(jrb_phase1.isSelected()) cs = cs1; 
		if(jrb_phase2.isSelected()) cs = cs2; 
		ElectronASF easf = new ElectronASF(cs.getElementList());
		saed_kine_calculate sk = new saed_kine_calculate(cs, easf);
		/** first get HV and max g**/
		try{
			// The field is in kV, so 300 becomes 300000 V.
			HV = Double.parseDouble(jtf_ht.getText())*1000;
			maxG = Double.parseDouble(jtf_maxg.getText());
		}catch(NumberFormatException eg){ warningDialog2(); }
		int hmax, kmax, lmax;
		// An index can be no larger than |g| times the cell length, so this box encloses the whole
		// sphere. For example, maxG 1.0 with a 4.05 gives hmax 5, and h runs from -5 to 5.
		hmax = (int) Math.ceil(maxG*cs.a);
		kmax = (int) Math.ceil(maxG*cs.b);
		lmax = (int) Math.ceil(maxG*cs.c);
		/** calculation **/
		for(i=-hmax; i<=hmax; i++){
			for(j=-kmax; j<=kmax; j++){
				for(k=-lmax; k<=lmax; k++){
					// Trims the box corners so that only reflections with |g| no greater than maxG
					// are kept.
					if(cs.getVectorLength(i,j,k)>maxG) continue;
					// Excludes the origin 000, the undiffracted beam.
					if(Math.abs(i)+Math.abs(j)+Math.abs(k)==0) continue;
					rec = sk.calculatehklData(i,j,k,HV,Orders);
					maxAmp = Math.max(maxAmp, rec.amplitude);
					recArray.add(rec);
				}
			}
		}
		
		return recArray;
	}
	
	/** get the relections in to arraylist, sort and write into files**/
	public void saveAsSortedList(String defStr){
		final DecimalFormat df1 = new DecimalFormat("0.0");
		final DecimalFormat df2 = new DecimalFormat("0.00");
		final DecimalFormat df4 = new DecimalFormat("0.0000");
		// A relative path, resolved against the working directory and created by makeDir if it is
		// missing.
		String defPath = "../results/spica/";
		final String defDir = defPath;
		makeDir(defDir);
		final JFileChooser fc = new JFileChooser(new File(defDir));
		fc.setFileFilter(new FileNameExtensionFilter("ASCII text","txt","TXT"));
		// A throwaway frame that serves only as the chooser's parent so the dialog carries the
		// icon.
		JFrame q = new JFrame();
		q.setIconImage(new ImageIcon((WulffNet.class).getResource("spica.gif")).getImage());
		fc.setSelectedFile(new File(defStr));
		// Show save File dialog
		if(fc.showSaveDialog(q) != JFileChooser.APPROVE_OPTION){
			return;
		}
		// The calculation and file writing run off the event thread. calculationMessage below is
		// shown right after start without waiting for this thread.
		new Thread(){
			public void run(){
				//define parameters
				File file = fc.getSelectedFile();
				ArrayList<hklData> recArray = calculate();
				int i,sortType=0;
				int[] sortID ;
				// If no sort button matched, sortType stays 0, which keeps index order.
				if(jrb_index.isSelected()) sortType=0;
				else if(jrb_spacing.isSelected()) sortType=1;
				else if(jrb_ampld.isSelected()) sortType=2;
				sortID = bubbleSort(recArray, sortType);

				String theLine ="";
				try{
					PrintWriter out = new PrintWriter(new FileWriter(file));
					out.println("=========================================================");
					out.println("Calculation of Electron Diffraction in Kinematical Theory");
					out.println("=========================================================");
					out.println("a = "+cs.a+"A b = "+cs.b+"A c = "+cs.c+"A");
					out.println("alpha = "+df2.format(Math.toDegrees(cs.A))+"\u00B0 beta = "+
						df2.format(Math.toDegrees(cs.B))+"\u00B0 gamma = "+
						df2.format(Math.toDegrees(cs.C))+"\u00B0");
					out.println("Lattice type = "+cs.T+" Space group = "+cs.getSpGrN());
					out.println("=========================================================");
					// print the headers at the beginning of file
					theLine = "";
					if(jcb_nserial.isSelected()) theLine += "No."+"\t";
					theLine +="h"+"\t"+"k"+"\t"+"l"+"\t";
					if(jcb_g.isSelected()) theLine +="g"+"\t";
					if(jcb_d.isSelected()) theLine +="d"+"\t";
					if(jcb_phase.isSelected()) theLine +="phase"+"\t"; 
					if(jcb_ampld.isSelected()) theLine +="amplitude";
					out.println(theLine);
					//print the lines 
					for (i=0;i<recArray.size();i++){
						// sortID maps each output position to an index in recArray, so the rows
						// come out sorted while the list itself stays in loop order.
						hklData rec = recArray.get(sortID[i]);
						theLine="";//clear last line
						// Serial numbers follow the sorted order and start at 1.
						if(jcb_nserial.isSelected()) theLine +=(i+1)+"\t";
						theLine +=rec.h+"\t"+rec.k+"\t"+rec.l+"\t";
						if(jcb_g.isSelected()) theLine += df4.format(rec.g)+"\t";
						// d is computed as 1/g; for example, g 0.5 1/Å prints 2.0000.
						if(jcb_d.isSelected()) theLine += df4.format(1./rec.g)+"\t";
						if(jcb_phase.isSelected()) theLine +=df1.format(rec.phase)+"\t";
						// Scaled against the strongest reflection; for example, amplitude 3.2 with
						// maxAmp 6.4 prints 50.0.
						if(jcb_ampld.isSelected()) theLine +=df1.format(rec.amplitude*100/maxAmp);
						out.println(theLine);
					}
					out.close();
				}catch(IOException e){
					System.out.println("Error during writing sorted list");
				}
			}
		}.start();
		calculationMessage();
	}
	
	/**	sort according to user's option 
	@param recArray the calculated reflections
	@param sortType sort array according to: 0: no sort; 1:dspacing; 2:amplitude
	@return The IDs of the reflections after sorting
	*/
	public int[] bubbleSort(ArrayList<hklData> recArray, int sortType){
		// Returns a permutation of indices rather than reordering recArray. Type 1 sorts by
		// ascending g, which is descending d spacing, and type 2 by descending amplitude. It makes
		// n passes of n-1 neighbour comparisons, O(n²). Swaps happen only on strict inequality, so
		// equal values keep their index order.
		int i,j,temp;
		int[] sortID = new int[recArray.size()];
		hklData rec1, rec2;
		// Starts from the identity order, which is returned unchanged for type 0.
		for(i=0;i<recArray.size();i++) sortID[i]=i;
		if(sortType==0)
			return sortID;
		for (i=0;i<recArray.size();i++){
			for (j=0;j<recArray.size()-1;j++){
				rec1 = recArray.get(sortID[j]);	//current one
				rec2 = recArray.get(sortID[j+1]); //rear one
				if(sortType==1){
					if (rec1.g>rec2.g){	
					//bubble it(if not sorted, swap their ID)
						temp=sortID[j];
						sortID[j]=sortID[j+1];
						sortID[j+1]=temp;
					}
				}else if(sortType==2){
					if(rec1.amplitude<rec2.amplitude){
						temp=sortID[j];
						sortID[j]=sortID[j+1];
						sortID[j+1]=temp;
					}
				}
			}
		}
		return sortID;
	}

	public void reset(){
		// Restores HV to its initial value, but max g is set to 0.1 rather than the initial 1.0.
		jtf_ht.setText("200.0");
		jtf_maxg.setText("0.1");
	}
	
	protected void calculationMessage(){
		// Choosing No or closing the prompt hides the dialog; Yes leaves it open for another run.
		int n = JOptionPane.showConfirmDialog(ReflectionListDialog.this,
			"The list has been saved. \nNeed calculation again?","Data list",JOptionPane.YES_NO_OPTION);
		if(n!=JOptionPane.YES_OPTION)
			this.setVisible(false);
	}
	
	protected void warningDialog1() {
		JOptionPane.showMessageDialog(
			null,"<html>Please load the crystal data fisrt</html>","Info...",
			JOptionPane.INFORMATION_MESSAGE);
		this.repaint();
	}
	
	/**
	 * Called from calculate when a field cannot be parsed; the calculation then carries on with
	 * the defaults.
	 */
	protected void warningDialog2() {
		JOptionPane.showMessageDialog(
			null,"<html>Wrong numerical format</html>","Info...",
			JOptionPane.INFORMATION_MESSAGE);
		this.repaint();
	}

	/**
		Creates the directory if it does not exist.
		@param dirName The name of the directory
	*/
	public static void makeDir(String dirName){
		File dir = new File(dirName);
		try{
			// mkdirs also creates missing parent directories; only a thrown exception leads to the
			// console message.
			if(!dir.exists()) dir.mkdirs();
		}catch (Exception e) {
			System.out.println("cannot create directory: "+dirName);
		}
	}

	/**
		Main method.
		@param args The argument list
	*/
	public static void main(String[] args){
		// Standalone launch with no phases set through set_phase.
		JFrame f = new JFrame();
		f.setIconImage(new ImageIcon(getResource("spica.gif")).getImage());
		new ReflectionListDialog(f).setVisible(true);
	}
}
