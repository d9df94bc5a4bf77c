package xzli.project.qsaed;

import static java.lang.Math.pow;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Average the hkl files. 
 * Assumption: each hkl files have the same number of hkl's.
 */
public class qsaedAverage extends JFrame implements FilenameFilter {
    private static final long serialVersionUID = 6042013L;
    
    JPanel pane;
    JList<String> fileList1;    // JList for availiable files
    JList<String> fileList2;    // JList for selected files
    /**
     * Directory listing behind fileList1; the double-click handler indexes it by row, so it must
     * stay in the same order as that list.
     */
    String[] files1;
    /**
     * Shared between the list handlers and doAverage; its order sets the order of files in the
     * output and the index into SumI and hklTables.
     */
    Vector<String> files2 = new Vector<String>();
    String outfile = new String("average_hkl.dat");
    JButton btn3;
    /**
     * Set only when Enter is pressed in the conditions text field, so it stays null until then and
     * callers fall back to "expCond.dat".
     */
    String expCondFile; 	// experimental conditions and lattice parameters
    Vector<String> expCondVec = new Vector<String>();
    JList<String> expCondList = new JList<String>();
    double wavelength;
    double thickness;
    /**
     * a, b, c are cell lengths and A, B, C cell angles in radians once loadExpCondFile has run; V
     * is the cell volume derived from them.
     */
    double a, b, c, A, B, C, V;
    
    
    public qsaedAverage() {
        super("Averaging Integrated Intensities");
        Object icon = null;
        setIconImage(new ImageIcon(qsaedAverage.class.getResource("qsaed.gif")).getImage());
        pane = createPane();
        this.getContentPane().add(pane);
        // Closing disposes only this frame instead of exiting the JVM.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                qsaedAverage.this.dispose();
            }
        });
        this.setLocation(40,40);
        this.setSize(400,370);
        this.setVisible(true);
    }
    
    /**
     * load the expCond.dat file, where experimental conditions and
     * lattice parameters are stored.
     */
    protected void loadExpCondFile(String expCondFile) {
    	// Cleared so a second Load replaces the previous six lines instead of appending to them.
    	expCondVec.clear();
    	try {
    		FileReader fr = new FileReader(new File(expCondFile));
    		BufferedReader br = new BufferedReader(fr);
    		// Exactly six lines are read: index 1 holds the wavelength, index 3 the thickness, and
    		// index 5 the six lattice parameters; the other lines are only displayed.
    		for (int i=0; i<6; i++) {
    			expCondVec.add(br.readLine());
    		}
    		br.close();
    		fr.close();
    	} catch (IOException ioe) {
    		ioe.printStackTrace();
    	}
    	expCondList.setListData(expCondVec);
    	
    	// extract useful information
		wavelength = Double.parseDouble((
				new StringTokenizer(expCondVec.get(1))).nextToken());
		thickness = Double.parseDouble((
				new StringTokenizer(expCondVec.get(3))).nextToken());
		StringTokenizer st = new StringTokenizer(expCondVec.get(5));
		a=Double.parseDouble(st.nextToken());
		b=Double.parseDouble(st.nextToken());
		c=Double.parseDouble(st.nextToken());
		// Angles are read in degrees and stored in radians for the Math trig calls below.
		A=Math.toRadians(Double.parseDouble(st.nextToken()));
		B=Math.toRadians(Double.parseDouble(st.nextToken()));
		C=Math.toRadians(Double.parseDouble(st.nextToken()));
		// V² = (abc)²(1 − cos²A − cos²B − cos²C + 2cosA·cosB·cosC). For a cubic cell with a=b=c=4
		// and 90° angles every cosine is 0, so V = sqrt(4096) = 64.
		V = pow(a*b*c,2) * (1-pow(Math.cos(A),2)-pow(Math.cos(B),2)-pow(Math.cos(C),2)
    			+2*Math.cos(A)*Math.cos(B)*Math.cos(C));
		V = Math.sqrt(V);
    }
    
    protected JPanel createPane(){
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        
        // experimental conditions and lattice parameters
        JPanel p01 = new JPanel();
        p01.setBorder(new TitledBorder(new EtchedBorder(), 
        		"Exp. conditions and Latt. parameters"));
        // The field shows "expCond.dat" at first, but expCondFile stays null until Enter; Load
        // then uses the same default name.
        final JTextField jtf01 = new JTextField("expCond.dat");
        jtf01.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent ae) {
        		expCondFile = ae.getActionCommand();
        	}
        });
        JButton btn01 = new JButton("Load");
        btn01.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e_){
        		if (expCondFile==null || expCondFile.length()==0) {
        			loadExpCondFile("expCond.dat");
        		} else {
        			loadExpCondFile(expCondFile);
        		}
        		Toolkit.getDefaultToolkit().beep();
        	}
        });
        JPanel p011 = new JPanel();
        p011.setLayout(new GridLayout(1,3,5,5));
        p011.add(new JLabel("Filename:", JLabel.RIGHT));
        p011.add(jtf01);
        p011.add(btn01);
        JScrollPane sp01 = new JScrollPane();
        sp01.setPreferredSize(new Dimension(380,40));
        sp01.setMinimumSize(new Dimension(380,40));
        sp01.setMaximumSize(new Dimension(380,40));
        sp01.setHorizontalScrollBarPolicy(
        		JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        sp01.setVerticalScrollBarPolicy(
        		JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        sp01.getViewport().add(expCondList);
        p01.add(p011);
        p01.add(sp01);
        
        // selection of input hkl_I files
        JPanel p1 = new JPanel();
        p1.setBorder(new TitledBorder(new EtchedBorder(), 
        		"Selection of hkl_I files"));
        
        JPanel p11 = new JPanel();
        p11.setLayout(new GridLayout(1,2,5,5));
        // The accept filter keeps only names ending in ".dat". The listing is taken once, when the
        // pane is built, so files created later do not appear.
        files1 = (new File(".")).list(this);
        Arrays.sort(files1);
        fileList1 = new JList<String>(files1);
        fileList2 = new JList<String>(files2);
        MouseAdapter myListener1 = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    // fileList1 was built from files1, so the clicked row is also a valid index
                    // into files1. The same file can be added more than once.
                    int index = fileList1.locationToIndex(e.getPoint());
                    files2.add(files1[index]);
                    fileList2.setListData(files2);
                    // Resets the button from "Done" to "Save" to show that the selection has
                    // changed since the last run.
                    btn3.setText("Save");
                }
            }
        };
        fileList1.addMouseListener(myListener1);
        MouseAdapter myListener2 = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    int index = fileList2.locationToIndex(e.getPoint());
                    // Removes by position, so only the clicked copy of a duplicated name goes.
                    files2.remove(index);
                    fileList2.setListData(files2);
                    btn3.setText("Save");
                }
            }
        };
        fileList2.addMouseListener(myListener2);
        JScrollPane scroll1 = new JScrollPane();
        scroll1.setPreferredSize(new Dimension(180,100));
        scroll1.setMinimumSize(new Dimension(180,100));
        scroll1.setMaximumSize(new Dimension(180,100));
        scroll1.setHorizontalScrollBarPolicy(
        		JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scroll1.setVerticalScrollBarPolicy(
        		JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scroll1.getViewport().add(fileList1);
        p11.add(scroll1);
        JScrollPane scroll2 = new JScrollPane();
        scroll2.setPreferredSize(new Dimension(180,100));
        scroll2.setMinimumSize(new Dimension(180,100));
        scroll2.setMaximumSize(new Dimension(180,100));
        scroll2.setHorizontalScrollBarPolicy(
        		JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scroll2.setVerticalScrollBarPolicy(
        		JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scroll2.getViewport().add(fileList2);
        p11.add(scroll2);
        
        JPanel p12 = new JPanel();
        p12.setLayout(new GridLayout(1,2,5,5));
        JButton btn1 = new JButton("Select all");
        btn1.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e_){
        		files2.clear();
        		// The conditions file and the current output file also end in ".dat", so they are
        		// skipped here to keep them out of the average.
        		String condFile = (expCondFile==null || expCondFile.length()==0)
        				? "expCond.dat" : expCondFile;
        		for (int i=0; i<files1.length; i++) {
        			if (files1[i].equals(condFile) || files1[i].equals(outfile)) continue;
                    files2.add(files1[i]);
                }
                fileList2.setListData(files2);
                btn3.setText("Save");
                Toolkit.getDefaultToolkit().beep();
        	}
        });
        JButton btn2 = new JButton("Clear all");
        btn2.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e_){
        		files2.clear();
                fileList2.setListData(files2);
                btn3.setText("Save");
                Toolkit.getDefaultToolkit().beep();
        	}
        });
        p12.add(btn1);
        p12.add(btn2);
        
        p1.add(p11);
        p1.add(p12);
        
        // Output of average result
        JPanel p2 = new JPanel();
        p2.setBorder(new TitledBorder(new EtchedBorder(), 
        		"Averaged intensities"));
        p2.setPreferredSize(new Dimension(390,60));
        p2.setMinimumSize(new Dimension(390,60));
        p2.setMaximumSize(new Dimension(390,60));
        
        JPanel p21 = new JPanel();
        p21.setLayout(new GridLayout(1,3,5,5));
        final JTextField jtf21 = new JTextField();
        jtf21.setText(outfile);
        jtf21.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent ae) {
        		// outfile changes only on Enter; text typed without pressing Enter leaves the
        		// previous name in use.
        		outfile = ae.getActionCommand();
        		System.out.println(outfile);
        	}
        });
        btn3 = new JButton("Save");
        btn3.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e_){
        		Toolkit.getDefaultToolkit().beep();
        		// The label goes to "Working", the whole average runs on the event thread, and
        		// then the label is set to "Done".
        		btn3.setText("Working");
        		doAverage();
        		btn3.setText("Done");
        	}
        });
        p21.add(new JLabel("Filename:", JLabel.RIGHT));
        p21.add(jtf21);
        p21.add(btn3);
        
        p2.add(p21);
        
        p.add(p01);
        p.add(p1);
        p.add(p2);
        
        return p;
    } // end of createPane()
    
    public boolean accept(File dir, String name) {
        if (name.endsWith(".dat")) return true;
        else return false;
    }
    
    /**
     * Correct the measured intensities of each Friedel pair.
     */
    protected void intensityCorrection(String zoneAxis, 
    		ArrayList<String> hkl_list, Hashtable<String, qsaedData> hkl_I) {
        // get the zone period '[pqr]'
        StringTokenizer st = new StringTokenizer(zoneAxis);
        st.nextToken(); // substring 'ZoneAxis:'
        double pqr1 = Double.parseDouble(st.nextToken());
        double pqr2 = Double.parseDouble(st.nextToken());
        double pqr3 = Double.parseDouble(st.nextToken());
        
        // Length of the real-space vector p·a + q·b + r·c. For the cubic a=4 cell and [1 1 0] the
        // cosines are 0, so sqrt(16+16) ≈ 5.657.
        double zonePeriod = Math.sqrt( pow(pqr1*a,2) 
                + pow(pqr2*b,2) + pow(pqr3*c,2)
                + 2*(pqr2*b*pqr3*c*Math.cos(A)
                    + pqr3*c*pqr1*a*Math.cos(B)
                    + pqr1*a*pqr2*b*Math.cos(C)));
        System.out.println("zonePeriod = " + zonePeriod);
        
        // One correction object per call, built from the sample thickness, the zone period and the
        // wavelength.
        qsaedOzatCorrection myCorrection = new qsaedOzatCorrection(
        		thickness, zonePeriod, wavelength);
        
        int nReflection = hkl_list.size();
        for (int i=0; i<nReflection; i++) {
        	String hkl1 = (String)hkl_list.get(i);
        	// The loop stops at the first "0,0,0" key, so reflections listed after it keep their
        	// measured values.
        	if (hkl1.equals("0,0,0")) break;
        	
        	// The table must hold the Friedel mate of every key that comes before "0,0,0";
        	// otherwise dat2 is null when its intensity is read.
        	String hkl2 = getOtherKey(hkl1);
        	
        	// length of reciprocal lattice vector
        	double g = getLength(hkl1);
        	System.out.println("("+hkl1+") g = " + g);
        	System.out.println("V = " + V);
        	
        	qsaedData dat1 = (qsaedData)hkl_I.get(hkl1);
        	double I_sim_1 = dat1.intensity;
        	qsaedData dat2 = (qsaedData)hkl_I.get(hkl2);
        	double I_sim_2 = dat2.intensity;
        	// reset the measured intensities
        	double I_corr = myCorrection.scaleIexp(I_sim_1, I_sim_2, g);
        	dat1.intensity = I_corr;
        	dat2.intensity = I_corr;
        }
    } // end of intensityCorrection()
    
    /**
     * Get the Friedel's pair of a given hkl, i.e. if given '1,1,-1',
     * '-1,-1,1' returned.
     */
    private String getOtherKey(String oneHKL) {
    	StringTokenizer st = new StringTokenizer(oneHKL, ",");
    	// Integer parsing makes a negated zero print as "0", so "0,2,-1" maps to "0,-2,1" and
    	// matches the key built in doAverage.
    	int hh = Integer.parseInt(st.nextToken());
    	int kk = Integer.parseInt(st.nextToken());
		int ll = Integer.parseInt(st.nextToken());		
		String t = "" + (-hh) + "," + (-kk) + ","+(-ll);
		return new String(t);
    }
    
    /**
     * Compute the length of reciprocal lattice vector '|g|'
     */
    private double getLength(String oneHKL) {
    	StringTokenizer st = new StringTokenizer(oneHKL,",");
    	double h = Double.parseDouble(st.nextToken());
    	double k = Double.parseDouble(st.nextToken());
    	double l = Double.parseDouble(st.nextToken());
    	
    	// g2 equals |g|²·V² for the triclinic reciprocal metric. For the cubic a=4 cell and 1,1,0,
    	// the squared terms are 256 + 256 + 0 and the cross terms vanish, so sqrt(512)/64 ≈ 0.354
    	// = √2/4.
    	double g2 = pow(h*b*c*Math.sin(A),2)
    			+pow(k*a*c*Math.sin(B),2)+pow(l*a*b*Math.sin(C),2)
    			+2*h*k*a*b*c*c*(Math.cos(A)*Math.cos(B)-Math.cos(C))
    			+2*k*l*a*a*b*c*(Math.cos(B)*Math.cos(C)-Math.cos(A))
    			+2*l*h*a*b*b*c*(Math.cos(C)*Math.cos(A)-Math.cos(B));
    	return Math.sqrt(g2)/V;
    }
    
    /**
     * Take the average between the given hkl files.
     * Result is saved in the file named by outfile.
     */
    protected void doAverage() {
    	// With no files selected, avgSumI becomes 0/0 (NaN), the loops do nothing, and only the
    	// header lines are written.
    	int countFiles = files2.size();
    	double[] SumI = new double[countFiles];
    	double sumI = 0.0;
        // hklTables holds one key-to-qsaedData table per file, in the same order as files2 and
        // SumI.
        ArrayList hklTables = new ArrayList();
        ArrayList hklList = new ArrayList();
        qsaedData hkl = null;
        ArrayList results = new ArrayList();
        // Taken only from the first file and then used when correcting every file.
        String zoneAxis = new String();
        try {
	        // read the integrated intensities from hkl.dat files
        	for (int count=0; count<countFiles; count++) {
		        Hashtable myHklIntg = new Hashtable();
		        FileReader fr = new FileReader(files2.get(count));
		        BufferedReader br = new BufferedReader(fr);
		        String currentLine = new String();
		        while ((currentLine = br.readLine())!=null){
		            if (currentLine.trim().length()==0) continue;
		            String str = new StringTokenizer(currentLine).nextToken();
		            if (count==0 && str.equals("ZoneAxis:")) zoneAxis=currentLine;
		            // After a line whose first token is "No.", the inner loop reads every
		            // remaining nonblank line to the end of the file as a row: an index token,
		            // then h, k, l and the intensity.
		            if (str.equals("No.")) {
		                while((currentLine = br.readLine())!=null) {
		                    if (currentLine.trim().length()==0) continue;
		                    StringTokenizer st = new StringTokenizer(currentLine);
		                    st.nextToken();
		                    String h = new String(st.nextToken());
		                    String k = new String(st.nextToken());
		                    String l = new String(st.nextToken());
		                    String I = new String(st.nextToken());
		                    // Keys use the "h,k,l" form that getOtherKey and getLength expect.
		                    String myKey = new String(h+","+k+","+l);
		                    hkl = new qsaedData();
		                    hkl.h = (new Integer(h)).intValue();
		                    hkl.k = (new Integer(k)).intValue();
		                    hkl.l = (new Integer(l)).intValue();
		                    hkl.intensity = (new Double(I)).doubleValue();
		                    myHklIntg.put(myKey, hkl);
		                    // The reflection list comes only from the first file; every later file
		                    // is looked up with these keys, so each must contain all of them.
		                    if (count==0) hklList.add(myKey);
		                    // SumI
		                    SumI[count] += Double.parseDouble(I);
		                } // inner while
		            } // if
		        } // outter while
		        br.close();
		        fr.close();
		        // hklList already holds the first file's keys by now, so the same keys and zone
		        // axis drive the correction of every file.
		        intensityCorrection(zoneAxis, hklList, myHklIntg);
		        hklTables.add(myHklIntg);
        	} // for countFiles
        } // try
        catch (IOException ioe) {
            ioe.printStackTrace();
        } // catch
        
        // scale files with the average summation value
        for (int i=0; i<countFiles; i++) {
        	sumI += SumI[i];
        }
        // Mean of the raw per-file totals, used as the common scale target.
        double avgSumI = sumI/countFiles;

        // find the average of integrated intensities for each
        // "h k l" reflection
        Hashtable hostHklI = new Hashtable();
        for (int i=0; i<hklList.size(); i++) {
            String myKey = (String)hklList.get(i);
            double sumHkl = 0.0;
            for (int j=0; j<countFiles; j++) {
            	Hashtable myhs = (Hashtable)hklTables.get(j);
                hkl = (qsaedData)myhs.get(myKey);
                // rescale
                hkl.intensity = hkl.intensity*avgSumI/SumI[j];
                sumHkl += hkl.intensity;
            } // for j
            // The mean over files is stored per key for the variance pass.
            hostHklI.put(myKey, new Double(sumHkl/countFiles));
        } // for i
        
        // find variance and construct the result list
        for (int i=0; i<hklList.size(); i++) {
            String myKey = (String)hklList.get(i);
            double var = 0.0;
            for (int j=0; j<countFiles; j++) {
            	Hashtable myhs = (Hashtable)hklTables.get(j);
                hkl = (qsaedData)myhs.get(myKey);
                // Squared deviations are divided by countFiles, not countFiles−1. For the values
                // 10 and 14 the mean is 12, the sum is 8, and sigma is sqrt(4) = 2.
                var += (double)pow((hkl.intensity - 
                    ((Double)hostHklI.get(myKey)).doubleValue()),2);
            } // for j
            
            qsaedData result = new qsaedData();
            // h, k and l come from the last file's entry for this key, which holds the same
            // indices as the key.
            result.h = hkl.h;
            result.k = hkl.k;
            result.l = hkl.l;
            result.intensity = ((Double)hostHklI.get(myKey)).doubleValue();
            result.std = Math.sqrt(var/countFiles);
            results.add(result);
            
        } // for i
        
        // write the results to file
        DecimalFormat df = new DecimalFormat("0.00");
        try {
            PrintWriter fout = new PrintWriter(new BufferedWriter(
            		new FileWriter(outfile)));
            // Output layout: a title line, the first file's zone-axis line, one line per input
            // file name, a column header, then one row per reflection.
            fout.println("=== hkl_I (averaged intensity) ===");
            fout.println(zoneAxis);
            for (int i=0; i<countFiles; i++) {
            	fout.println(files2.get(i));
            }
            fout.println("h\tk\tl\tIntensity\tSigma(I).");
            for (int i=0; i<results.size(); i++) {
                qsaedData result = (qsaedData)results.get(i);
                // With several files each row carries sigma, and only the spacing before it
                // differs for the 0 0 0 row. With one file sigma is left out, and both branches
                // print the same thing.
                if (countFiles>1) {
                	if (Math.abs(result.h)
                			+Math.abs(result.k)+Math.abs(result.l)!=0) {
                		fout.println(""+result.h+"\t"+result.k
                				+"\t"+result.l+"\t"+df.format(result.intensity)
                				+"   \t"+df.format(result.std));
                	} else {
                		fout.println(""+result.h+"\t"+result.k
                				+"\t"+result.l+"\t"+df.format(result.intensity)
                				+"\t\t"+df.format(result.std));
                	}
                }
                if (countFiles==1) {
                	if (Math.abs(result.h)
                			+Math.abs(result.k)+Math.abs(result.l)!=0) {
                		fout.println(""+result.h+"\t"+result.k
                				+"\t"+result.l+"\t"+df.format(result.intensity));
                	} else {
                		fout.println(""+result.h+"\t"+result.k
                				+"\t"+result.l+"\t"+df.format(result.intensity));
                	}
                }
            } // for i
            fout.close();
        } // try
        catch (IOException ioe) {
            System.err.println("saveDataList"+ioe);
        } // catch
        
    } // end of doAverage()
    

    
    public static void main(String[] args) {
        // Constructing the frame builds the pane and shows the window.
        qsaedAverage projAverage = new qsaedAverage();
    }
}
