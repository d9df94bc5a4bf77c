/*
 * A window for choosing hkl intensity files from a results folder, averaging their spot
 * intensities, and writing the averaged list to a text file. Double-clicking a name in the left
 * list (the folder's .dat and .txt files) appends it to the selection on the right, and
 * double-clicking on the right removes it. Execute dispatches on taskNum, which setTaskLbl sets.
 * For task 2, doAverage parses every selected file into a table keyed "h,k,l", scales each file to
 * the mean total intensity, and stores the mean and spread of each spot in dataList. A save dialog
 * then leads to saveAverage, which may sort and normalize dataList, writes it, and empties it.
 * dataList and ZoneAxis carry state from the compute step to the save step, so saving must follow
 * computing.
 */
package xzli.jecp.qsaed;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import xzli.jecp.file_filter;
import xzli.project.qsaed.qsaedData;

/**
 * Implements FilenameFilter so the panel itself can be passed to File.list, both when the window
 * is built and when the list is reloaded.
 */
public class qsaedProcessPanel extends JFrame implements FilenameFilter {
	private static final long serialVersionUID = 5132013L;

	JPanel pane;
	/**
	 * Selects the operation (1, 2 or 3); with any other value Execute computes and saves nothing,
	 * though the save dialog still opens without a suggested name.
	 */
	int taskNum;
	JLabel taskLbl;

	/**
	 * Relative to the working directory; files are opened as path plus name, so it must end with a
	 * separator.
	 */
	String path;
	/**
	 * Sorted names from path; its indices match the rows of fileList1, which the double-click
	 * handler relies on.
	 */
	String[] files1;
	/**
	 * Selected names in click order, duplicates allowed; the first entry supplies the zone-axis
	 * line and the set of spot keys.
	 */
	Vector<String> files2;

	JList<String> fileList1, fileList2;

	String outfile;
	JCheckBox jcb_sort, jcb_norm, jcb_redu;
	JButton btn_exe;

	/**
	 * Appended to by doAverage and cleared by saveAverage or by cancelling the save dialog, so
	 * results never carry into the next run.
	 */
	ArrayList<qsaedData> dataList = new ArrayList<qsaedData>();
	/**
	 * Holds the whole line from the first selected file whose first token is "ZoneAxis:"; it is
	 * not reset between runs, so a file lacking that line keeps the earlier value.
	 */
	String ZoneAxis = new String();

	// Constructor. 
	public qsaedProcessPanel() {
		super("Average SAED Data");
		files2 = new Vector<String>();
		taskLbl = new JLabel();

		path = "../results/qsaed/";

		Image img = 
				(new ImageIcon(getResource("qsaed.gif"))).getImage(); 
		setIconImage(img); 

		pane = createPane();
		getContentPane().add(pane);

		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE); 
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				dispose(); } });
		setLocation(40, 40);
		setSize(400, 350); 
		// Hidden until the caller shows it.
		this.setVisible(false);
	}

	private static URL getResource(String resourceName) {
		Class<?> aClass = qsaedProcessPanel.class;
		URL url = aClass.getResource(resourceName);
		return url;
	} // getResource()

	/**
	 * Stores the task number and updates the label; values outside 1 to 3 leave the label text as
	 * it was.
	 */
	public void setTaskLbl(int taskNum){
		this.taskNum = taskNum;

		if(this.taskNum==1)
			taskLbl.setText("Create precession-like ED pattern");
		else if(this.taskNum==2)
			taskLbl.setText("Average ED data from EDPs of the same zone-axis");
		else if(this.taskNum==3)
			taskLbl.setText("Merge multiple EDPs of different zone-axis");
	}

	protected JPanel createPane(){
		// Overall Layout. 
		JPanel top = new JPanel();
		top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));

		JPanel paneMethod = new JPanel();
		paneMethod.setPreferredSize(new Dimension(390, 60));
		paneMethod.setMinimumSize(new Dimension(390, 60));
		paneMethod.setMaximumSize(new Dimension(390, 60));
		paneMethod.setBorder(new TitledBorder(new EtchedBorder(), "Method"));
		JPanel paneMethodGrid = new JPanel();
		paneMethodGrid.setLayout(new GridLayout(1,2,5,5));
		paneMethodGrid.add(taskLbl);
		paneMethod.add(paneMethodGrid);

		JPanel paneListSelection = new JPanel();
		paneListSelection.setPreferredSize(new Dimension(390, 170));
		paneListSelection.setMinimumSize(new Dimension(390, 170));
		paneListSelection.setMaximumSize(new Dimension(390, 170));
		paneListSelection.setBorder(new TitledBorder(new EtchedBorder(), "hkl_I files"));
		JPanel paneListSelectionGrid = new JPanel();
		paneListSelectionGrid.setLayout(new GridLayout(1,2,5,5));
		files1 = (new File(path)).list(this); 
		// File.list returns null when the folder is missing or unreadable; an empty array keeps
		// the JList and the selection buttons working.
		if (files1!=null) Arrays.sort(files1); else files1 = new String[0];
		fileList1 = new JList<String>(files1);
		fileList2 = new JList<String>(files2);

		MouseAdapter ma = new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if(evt.getClickCount()==2){
					// locationToIndex gives the row nearest the click, so a double-click on blank
					// space below the last entry picks the last one.
					int idx = fileList1.locationToIndex(evt.getPoint());
					files2.add(files1[idx]);
					fileList2.setListData(files2);
				}
			}
		};
		fileList1.addMouseListener(ma);

		ma = new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if(evt.getClickCount()==2){
					int idx = fileList2.locationToIndex(evt.getPoint());
					files2.remove(idx);
					fileList2.setListData(files2);
				}
			}
		};
		fileList2.addMouseListener(ma);

		JScrollPane scrollPane1 = new JScrollPane();
		scrollPane1.setPreferredSize(new Dimension(180, 100));
		scrollPane1.setMinimumSize(new Dimension(180, 100));
		scrollPane1.setMaximumSize(new Dimension(180, 100));
		scrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane1.getViewport().add(fileList1);
		paneListSelectionGrid.add(scrollPane1);

		JScrollPane scrollPane2 = new JScrollPane();
		scrollPane2.setPreferredSize(new Dimension(180, 100));
		scrollPane2.setMinimumSize(new Dimension(180, 100));
		scrollPane2.setMaximumSize(new Dimension(180, 100));
		scrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane2.getViewport().add(fileList2);
		paneListSelectionGrid.add(scrollPane2);

		JPanel paneButton = new JPanel();
		paneButton.setLayout(new GridLayout(1,3,5,5));
		JButton btnReload = new JButton("Reload list");
		btnReload.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				// Rebuilds both files1 and the list model so that row indices and array indices
				// still match for the double-click handler.
				files1 = (new File(path)).list(qsaedProcessPanel.this);
				Arrays.sort(files1);
				DefaultListModel<String> listModel = new DefaultListModel<String>();
				for(int i=0; i<files1.length; i++) listModel.addElement(files1[i]);
				fileList1.setModel(listModel);
				repaint();
				Toolkit.getDefaultToolkit().beep();
			}
		});
		JButton btnSelectAll = new JButton("Select all");
		btnSelectAll.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				// Replaces the selection with every listed file, in sorted order.
				files2.clear();
				for(int i=0; i<files1.length; i++)
					files2.add(files1[i]);
				fileList2.setListData(files2);
				Toolkit.getDefaultToolkit().beep();
			}
		});
		JButton btnClearAll = new JButton("Clear all");
		btnClearAll.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				files2.clear();
				fileList2.setListData(files2);
				Toolkit.getDefaultToolkit().beep();
			}
		});
		paneButton.add(btnReload);
		paneButton.add(btnSelectAll);
		paneButton.add(btnClearAll);

		paneListSelection.add(paneListSelectionGrid);
		paneListSelection.add(paneButton);

		JPanel paneResult = new JPanel();
		paneResult.setBorder(new TitledBorder(new EtchedBorder(), "Results"));
		paneResult.setPreferredSize(new Dimension(390, 80));
		paneResult.setMinimumSize(new Dimension(390, 80));
		paneResult.setMaximumSize(new Dimension(390, 80));

		JPanel paneSetting = new JPanel();
		JPanel paneSetting1 = new JPanel();
		jcb_sort = new JCheckBox("Sorted",true); //default is checked.
		jcb_norm = new JCheckBox("Normalized",true);
		jcb_redu = new JCheckBox("Reduced",false); //default is unchecked.
		jcb_sort.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				if(e.getStateChange()==ItemEvent.SELECTED){
				}
				repaint();
			}
		});
		jcb_norm.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				if(e.getStateChange()==ItemEvent.SELECTED){
				}
				repaint();
			}
		});
		jcb_redu.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				if(e.getStateChange()==ItemEvent.SELECTED){
				}
				repaint();
			}
		});
		paneSetting1.add(jcb_sort);
		paneSetting1.add(jcb_norm);
		paneSetting.add(paneSetting1);
		paneResult.add(paneSetting);

		JPanel paneExecute = new JPanel();
		btn_exe = new JButton("Execute");
		btn_exe.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				// With an empty selection nothing is computed, but the dialog still opens and
				// saving writes only the header lines.
				if(files2.size()>=1){
					if(taskNum==1) doSuperpose();
					if(taskNum==2) doAverage();
					if(taskNum==3) doMerge();
				}

				JFileChooser chooser = new JFileChooser(new File("../results"));
				chooser.addChoosableFileFilter(new file_filter(new String[]{".txt"}));
				chooser.setAcceptAllFileFilterUsed(false);
				if(taskNum==1)
					chooser.setSelectedFile(new File("superposed_data.txt"));
				if(taskNum==2)
					chooser.setSelectedFile(new File("averaged_data.txt"));
				if(taskNum==3)
					chooser.setSelectedFile(new File("merged_data.txt"));

				int selected = chooser.showSaveDialog(new JFrame());
				// Cancelling discards the computed results, because doAverage appends and would
				// otherwise mix them into the next run.
				if (selected!=JFileChooser.APPROVE_OPTION) { dataList.clear(); return; }

				File file = chooser.getSelectedFile();

				if(taskNum==1) saveSuperpose(file);
				if(taskNum==2) saveAverage(file);
				if(taskNum==3) saveMerge(file);

				repaint();
			}
		});
		paneExecute.add(btn_exe);
		paneResult.add(paneExecute);


		top.add(paneMethod);
		top.add(paneListSelection);
		top.add(paneResult);

		return top;
	}

	/**
	 * Accepts only names ending in ".dat" or ".txt", compared case-sensitively.
	 */
	public boolean accept(File directory, String fileName) {
		if (!(fileName.endsWith(".dat")||fileName.endsWith(".txt"))) return false;
		return true;
	}

	// Other Harmonic Spots: (-h, -k, -l)
	private String getOtherKey(String key){
		StringTokenizer st = new StringTokenizer(key,",");
		int h = Integer.parseInt(st.nextToken());
		int k = Integer.parseInt(st.nextToken());
		int l = Integer.parseInt(st.nextToken());
		key = ""+(-h)+","+(-k)+","+(-l);
		return key;
	}

	/**
	 * Reads every selected file, keeps only the spots present in all of them, scales each file to
	 * a common total, and adds one averaged record with its standard deviation per spot to
	 * dataList.
	 */
	protected void doAverage(){
		int size = files2.size();
		double[] sumi = new double[size];
		double sumi_tot = 0.0D;

		ArrayList<Hashtable<String,qsaedData>> hshlist1 = new ArrayList<Hashtable<String,qsaedData>>();
		ArrayList<String> keylist1 = new ArrayList<String>();
		qsaedData ed = null;
		String line,key;
		try{
			for(int i=0; i<size; i++){
				Hashtable<String,qsaedData> hshl_ed =new Hashtable<String,qsaedData>();

				FileReader fr = new FileReader(path+files2.get(i));
				BufferedReader br = new BufferedReader(fr);
				while((line=br.readLine())!=null){
					if(line.trim().length()==0) continue;
					// Only the first token decides what a line is; ZoneAxis is taken from the
					// first file alone.
					String str = new StringTokenizer(line).nextToken();
					if(i==0 && str.equals("ZoneAxis:")) ZoneAxis = line;
					// Two layouts are read. After a "No." header each row is "No. h k l I", read
					// to the end of the file. After "[refs]" each row is "h k amplitude", with l
					// set to 0 and the intensity taken as the amplitude squared (amplitude 3 gives
					// 9.0), and reading stops at the next line starting with "[".
					if(str.equals("No.") || str.equals("[refs]")){
						boolean refs = str.equals("[refs]"); // QSAED text: rows "p q amplitude" up to [note]
						while((line=br.readLine())!=null){
							if(refs && line.startsWith("[")) break;
							if(line.trim().length()==0) continue;
							StringTokenizer st = new StringTokenizer(line);
							if(!refs) st.nextToken(); // No.
							String hh = st.nextToken();
							String kk = st.nextToken();
							String ll = refs ? "0" : st.nextToken();
							String II = st.nextToken();
							if(refs) II = ""+Math.pow(Double.parseDouble(II), 2);
							key = hh+","+kk+","+ll;
							ed = new qsaedData();
							ed.h = Integer.parseInt(hh);
							ed.k = Integer.parseInt(kk);
							ed.l = Integer.parseInt(ll);
							ed.intensity = Double.parseDouble(II);
							hshl_ed.put(key, ed);
							// The key order of the first file sets the output order before any
							// sorting.
							if(i==0) keylist1.add(key);
							// Per-file total intensity, later used to bring every file to the same
							// overall scale.
							sumi[i] += Double.parseDouble(II);
						}
					}
				}
				br.close();
				fr.close();
				hshlist1.add(hshl_ed);
			}
		}catch(IOException e){
			e.printStackTrace();
		}

		// Averaging intensities.
		for(int i=0; i<size; i++){
			sumi_tot += sumi[i];
		}
		// Mean of the file totals; size is at least one here because Execute checks the selection
		// first.
		double sumi_mean = sumi_tot/size;
		Hashtable<String,Double> hshl_mean =new Hashtable<String,Double>();
		
		// Normalize initially.
		for(int k=1; k<hshlist1.size(); k++) keylist1.retainAll(hshlist1.get(k).keySet());
		for(int j=0; j<keylist1.size(); j++){
			key = keylist1.get(j);
			double si = 0.0D;
			for(int k=0; k<size; k++){
				ed = hshlist1.get(k).get(key);
				// Overwrites the stored intensity in place, so the deviation pass below sees
				// scaled values. Example: totals 200 and 100 give a mean of 150, so a spot of 20
				// in the first file becomes 15 and a spot of 10 in the second also becomes 15.
				ed.intensity = ed.intensity*sumi_mean/sumi[k];
				si += ed.intensity;
			}
			si /= size;
			hshl_mean.put(key, new Double(si));
		}
		
		// Averaging all spots individually.
		for(int j=0; j<keylist1.size(); j++){
			key = keylist1.get(j);
			double sigma = 0.0D;
			for(int k=0; k<size; k++){
				ed = hshlist1.get(k).get(key);
				// Squared deviations from the scaled mean. For scaled values 10 and 20 the mean is
				// 15 and sigma becomes sqrt((25+25)/2) = 5, because the sum is divided by size
				// rather than size-1.
				sigma += Math.pow((ed.intensity-hshl_mean.get(key)),2);
			}
			qsaedData ed1 = new qsaedData();
			// h, k and l come from the last file's entry, which has the same key and therefore the
			// same indices.
			ed1.h = ed.h;
			ed1.k = ed.k;
			ed1.l = ed.l;
			ed1.intensity = hshl_mean.get(key);
			ed1.std = Math.sqrt(sigma/size);
			dataList.add(ed1);
		}
		
	}

	/**
	 * Bubble sort on an index array, ordering by intensity from highest to lowest. Entries swap
	 * only when strictly smaller, so equal intensities keep their order. dataList is then pointed
	 * at a new list.
	 */
	private void sort()
	{
		int[] idx = new int[dataList.size()];
		for(int i=0; i<dataList.size(); i++) idx[i] = i;

		for(int i=0; i<dataList.size(); i++){
			for (int k=0; k<dataList.size()-1; k++)
			{       
				qsaedData ed0 = dataList.get(idx[k]);
				qsaedData ed1 = dataList.get(idx[k+1]);
				if(ed0.intensity<ed1.intensity){ 
					int it = idx[k]; 
					idx[k] = idx[k+1]; 
					idx[k+1] = it;
				} 
			} 
		}
		ArrayList<qsaedData> temp_list = new ArrayList<qsaedData>();
		for (int k=0; k<dataList.size(); k++) temp_list.add(dataList.get(idx[k]));
		dataList.clear();
		dataList = temp_list;
	}

	/**
	 * Scales intensities and deviations by one factor so that the largest intensity becomes 100;
	 * for example, with a maximum of 250, a spot of 50 becomes 20.
	 */
	private void normalize()
	{
		// Normalize.
		double Imax = 0.;
		for(int i=0; i<dataList.size(); i++){
			qsaedData ed = dataList.get(i);
			if(Imax<ed.intensity) Imax = ed.intensity;
		}
		for(int i=0; i<dataList.size(); i++){
			qsaedData ed = dataList.get(i);
			ed.intensity *= 100./Imax;
			ed.std *= 100./Imax;
		}
	}

	private void reduce()
	{

	}

	/**
	 * Writes a title, the zone-axis line, the selected file names, and column headings, then one
	 * tab-separated row per spot with values to two decimals. The sigma column appears only when
	 * more than one file was averaged, and the extra tab in the 0,0,0 row keeps its columns lined
	 * up.
	 */
	public void saveAverage(File file){
		int size = files2.size();
		DecimalFormat df = new DecimalFormat("0.00");
		// output...
		try{  
			PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
			pw.println("=== hkl_I (averaged intensity) ===");
			pw.println(ZoneAxis);
			for(int i=0; i<size; i++) pw.println(files2.get(i));
			pw.println("h"+"\t"+"k"+"\t"+"l"+"\t"+"Intensity"+"\t"+"Sigma(I).");
			// If option selected, Sort data list.
			if (jcb_sort.isSelected()) sort();
			// If option selected, Normalize data list.
			if (jcb_norm.isSelected()) normalize();
			// If option selected, Reduce data list.
			if (jcb_redu.isSelected()) reduce();
			// Save data list.
			for(int i=0; i<dataList.size(); i++){
				qsaedData ed = dataList.get(i);
				if(size>1){
					if(Math.abs(ed.h)+Math.abs(ed.k)+Math.abs(ed.l)!=0)
						pw.println(""+ed.h+"\t"+ed.k+"\t"+ed.l+"\t"+df.format(ed.intensity)+"   \t"+df.format(ed.std));
					else
						pw.println(""+ed.h+"\t"+ed.k+"\t"+ed.l+"\t"+df.format(ed.intensity)+"\t\t"+df.format(ed.std));
				}
				if(size==1){
					if(Math.abs(ed.h)+Math.abs(ed.k)+Math.abs(ed.l)!=0)
						pw.println(""+ed.h+"\t"+ed.k+"\t"+ed.l+"\t"+df.format(ed.intensity));
					else
						pw.println(""+ed.h+"\t"+ed.k+"\t"+ed.l+"\t"+df.format(ed.intensity));
				}
			}
			pw.close();
		}catch(IOException e){System.err.println("saveDataList"+e);}
		dataList.clear();
	}

	protected void doMerge(){}
	protected void saveMerge(File file){}

	protected void doSuperpose(){

	}

	protected void saveSuperpose(File file){

	}


	/**
	 * Opens the window directly in averaging mode.
	 */
	public static void main(String[] args){
		qsaedProcessPanel panel = new qsaedProcessPanel();
		panel.setTaskLbl(2);
		panel.setVisible(true);
	}
}
