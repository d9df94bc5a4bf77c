/*
 * Combines several diffraction intensity files into one averaged table, through a small Swing
 * window. The constructor builds the window with createPane. The left list shows every ".dat" file
 * in the working directory, and double-clicks copy names into the selected list (files2) or remove
 * them from it. Execute dispatches on the chosen method radio button. For "Average", doAverage
 * reads each selected file into a table keyed "h,k,l" and scales each file to the common mean
 * total. It then keeps only reflections present in every file and writes the per-reflection mean
 * and standard deviation to outfile. files2 is the shared state between the list listeners, the
 * buttons and doAverage.
 */
package xzli.jecp.qsaed;

import java.awt.Dimension;
import java.awt.GridLayout;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import xzli.project.qsaed.qsaedData;

/* Process diffraction data */
public class qsaedProcess extends JFrame implements FilenameFilter 
{
	private static final long serialVersionUID = 5132013L;
	JPanel pane;
	JRadioButton jrb_superpose, jrb_average, jrb_merge;
	/**
	 * files1 is filled once in createPane and never refreshed. files2 keeps the user's selection
	 * order, and double-clicking a name twice adds it twice.
	 */
	String[] files1;
	Vector<String> files2 = new Vector<String>();
	JList fileList1, fileList2;
	JCheckBox jcb_sort, jcb_norm, jcb_redu;
	JButton btn_exe, btn_undo, btn_save;
	/**
	 * Relative name, so the result lands in the working directory and is overwritten on every
	 * Average run.
	 */
	String outfile = new String("average_hkl.dat");
	public qsaedProcess()
	{
		super("Process SAED Patterns and Data");
		pane = createPane();
		getContentPane().add(pane);
		
		// Closing goes through windowClosing below, which disposes the frame without calling
		// System.exit.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent we)
			{
				dispose();
			}
		}
		);
		setLocation(40, 40);
		setSize(400, 370);
		// The frame starts hidden; main shows it.
		setVisible(false);
	}
	protected JPanel createPane()
	{
		/* the main pane */
		JPanel pane = new JPanel();
		pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
		
		/* method */
		JPanel p1 = new JPanel();
		p1.setPreferredSize(new Dimension(390, 60));
		p1.setMinimumSize(new Dimension(390, 60));
		p1.setMaximumSize(new Dimension(390, 60));
		p1.setBorder(new TitledBorder(new EtchedBorder(), "Methods"));
		JPanel p11 = new JPanel();
		p11.setLayout(new GridLayout(1, 2, 5, 5));
		ButtonGroup bg1 = new ButtonGroup();
		jrb_average = new JRadioButton("Average");
		bg1.add(jrb_average);
		jrb_average.setSelected(true);
		p11.add(jrb_average);
		jrb_merge = new JRadioButton("Merge");
		bg1.add(jrb_merge);
		jrb_merge.setSelected(false);
		p11.add(jrb_merge);
		jrb_superpose = new JRadioButton("Superpose");
		bg1.add(jrb_superpose);
		jrb_superpose.setSelected(false);
		p11.add(jrb_superpose);
		p1.add(p11);
		
		/* hkl_I files */
		JPanel p3 = new JPanel();
		p3.setBorder(new TitledBorder(new EtchedBorder(), "hkl_I files"));
		JPanel p31 = new JPanel();
		p31.setLayout(new GridLayout(1, 2, 5, 5));
		// list(this) passes each name through accept below. It lists "." (the working directory)
		// once, so files created later do not appear until the window is rebuilt.
		files1 = new File(".").list(this);
		// Sorted names mean "Select all" adds files in alphabetical order. That order decides
		// which file is first, and the first file supplies the ZoneAxis comment and the output row
		// order in doAverage.
		Arrays.sort(files1);
		fileList1 = new JList(files1);
		fileList2 = new JList(files2);
		MouseAdapter listener1 = new MouseAdapter()
        {
            public void mouseClicked(MouseEvent me) 
            {
                if (me.getClickCount() != 2)
                    return;
                // locationToIndex maps the click point to the nearest list row, which indexes
                // files1 because the list was built from that array.
                int index = fileList1.locationToIndex(me.getPoint());
                files2.add(files1[index]);
                fileList2.setListData(files2);
            }
        };
        fileList1.addMouseListener(listener1);
        MouseAdapter listener2 = new MouseAdapter()
        {
            public void mouseClicked(MouseEvent me) 
            {
                if (me.getClickCount() != 2)
                    return;
                int index = fileList2.locationToIndex(me.getPoint());
                // The index refers to files2 directly, because fileList2 is always refreshed from
                // that same Vector.
                files2.remove(index);
                fileList2.setListData(files2);
            }
        };
        fileList2.addMouseListener(listener2);
		JScrollPane jsp1 = new JScrollPane();
		jsp1.setPreferredSize(new Dimension(180, 100));
		jsp1.setMinimumSize(new Dimension(180, 100));
		jsp1.setMaximumSize(new Dimension(180, 100));
		jsp1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jsp1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        jsp1.getViewport().add(fileList1);
        p31.add(jsp1);        
		JScrollPane jsp2 = new JScrollPane();
		jsp2.setPreferredSize(new Dimension(180, 100));
		jsp2.setMinimumSize(new Dimension(180, 100));
		jsp2.setMaximumSize(new Dimension(180, 100));
        jsp2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jsp2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        jsp2.getViewport().add(fileList2);
		p31.add(jsp2);
		JPanel p32 = new JPanel();
		p32.setLayout(new GridLayout(1, 2, 5, 5));
		JButton jbt = new JButton("Select all");
		jbt.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// Clearing first makes "Select all" replace the selection instead of appending
				// duplicates.
				files2.clear();
				for (int i = 0; i < files1.length; i ++)
				{
					files2.add(files1[i]);
				}
				fileList2.setListData(files2);
				Toolkit.getDefaultToolkit().beep();
			}
		}
		);
		p32.add(jbt);
		jbt = new JButton("Clear all");
		jbt.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				files2.clear();
				fileList2.setListData(files2);
				Toolkit.getDefaultToolkit().beep();
			}
		}
		);
		p32.add(jbt);
		p3.add(p31);
		p3.add(p32);
		
		/* Results */
		JPanel p4 = new JPanel();
		p4.setLayout(new GridLayout(2, 1, 5, 5));
		p4.setBorder(new TitledBorder(new EtchedBorder(), "Results"));
		p4.setPreferredSize(new Dimension(390, 100));
		p4.setMinimumSize(new Dimension(390, 100));
		p4.setMaximumSize(new Dimension(390, 100));
		JPanel p41 = new JPanel();
		JPanel p42 = new JPanel();
		jcb_sort = new JCheckBox("Sorted", true);
		jcb_norm = new JCheckBox("Normalized", true);
		jcb_redu = new JCheckBox("Reduced", false);
		jcb_sort.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent ie)
			{
				if (ie.getStateChange() == ItemEvent.SELECTED)
				{
				}
				repaint();
			}
		}
		);
		jcb_norm.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent ie)
			{
				if (ie.getStateChange() == ItemEvent.SELECTED)
				{
				}
				repaint();
			}
		}
		);
		jcb_redu.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent ie)
			{
				if (ie.getStateChange() == ItemEvent.SELECTED)
				{
				}
				repaint();
			}
		}
		);
		p42.add(jcb_sort);
		p42.add(jcb_norm);
		p42.add(jcb_redu);
		p41.add(p42);
		p4.add(p41);
		JPanel p43 = new JPanel();
		btn_exe = new JButton("Execute");
		btn_exe.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// All three radio buttons share one ButtonGroup, so at most one of these branches
				// runs per click.
				if (jrb_average.isSelected())
					doAverage("execute");
				if (jrb_merge.isSelected())
					doMerge("execute");
				if (jrb_superpose.isSelected())
					doSuperpose("execute");
			}
		}
		);
		p43.add(btn_exe);
		btn_undo = new JButton("Undo");
		btn_undo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				if (jrb_average.isSelected())
					doAverage("undo");
				if (jrb_merge.isSelected())
					doMerge("undo");
				if (jrb_superpose.isSelected())
					doSuperpose("undo");
			}
		}
		);
		p43.add(btn_undo);
		btn_save = new JButton("Save");
		btn_save.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				Toolkit.getDefaultToolkit().beep();
				System.out.println("save");
			}
		}
		);
		p43.add(btn_save);
		p4.add(p43);
		
		
		/* main pane */
		pane.add(p1);
		pane.add(p3);
		pane.add(p4);
		
		return pane;
	}
	/**
	 * The match is a case-sensitive suffix test on the name alone, so "x.DAT" is not listed and
	 * dir is ignored.
	 */
	public boolean accept(File dir, String fn)
	{
		if (fn.endsWith(".dat"))
			return true;
		return false;
	}
	/*	return a key indicating other Friedel pair of a given point */
	private String getOtherKey(String s)
	{
		StringTokenizer st = new StringTokenizer(s, ",");
		int h = Integer.parseInt(st.nextToken());
		int k = Integer.parseInt(st.nextToken());
		int l = Integer.parseInt(st.nextToken());		
		s = "" + (-h) + "," + (-k) + "," + (-l);
		return new String(s);
	}
	protected void doAverage(String exeORundo)
	{
		int n = files2.size();		// number of hkl_I files
		double[] average = new double[n];		// sum of intensities of each hkl_I file
		double mean = 0;
		/* one hashtable per file: h,k,l --> qsaedData */ 
		ArrayList<Hashtable> intensity = new ArrayList<Hashtable>(); 
		ArrayList<String> keys = new ArrayList<String>();			// h,k,l keys of the first file
		qsaedData sData = null;
		ArrayList<qsaedData> dev = new ArrayList<qsaedData>();
		String comment = new String();
		try
		{
			for (int i = 0; i < n; i ++)
			{
				Hashtable<String, qsaedData> h 
					= new Hashtable<String, qsaedData>();
				// Names are opened relative to the working directory, the same directory that was
				// listed.
				FileReader fr = new FileReader((String)files2.get(i));
				BufferedReader br = new BufferedReader(fr);
				String s, t;
				while ((s = br.readLine()) != null)
				{
					if (s.trim().length() == 0)
						continue;
					StringTokenizer st = new StringTokenizer(s);
					// Lines before the "No." header are skipped. Only the first file's "ZoneAxis:"
					// line is kept as the output comment, and a later one in that file replaces an
					// earlier one.
					t = st.nextToken();
					/* get the comment line */
					if (i == 0 && t.equals("ZoneAxis:"))
						comment = s;
					/* data rows follow the "No." header line */
					if (!t.equals("No."))
						continue;
					// After the header, this inner loop consumes the rest of the file. Every
					// remaining non-blank line must therefore be a data row, and the outer loop
					// then ends.
					while ((s = br.readLine()) != null)
					{
						if (s.trim().length() == 0)
							continue;
						st = new StringTokenizer(s);
						// Skips the row's first column. The next four tokens are h, k, l and
						// intensity, and any further tokens are ignored.
						st.nextToken();
						String ho = new String(st.nextToken());
						String ko = new String(st.nextToken());
						String lo = new String(st.nextToken());
						String in = new String(st.nextToken());
						// The key uses the raw text, so "1" and "01" would count as different
						// reflections.
						String k = new String(ho+","+ko+","+lo);
						sData = new qsaedData();
						sData.h = Integer.parseInt(ho);
						sData.k = Integer.parseInt(ko);
						sData.l = Integer.parseInt(lo);
						sData.intensity = Double.parseDouble(in);
						// A repeated hkl row overwrites the earlier entry here, but its intensity
						// still adds to the file total. In the first file its key is also listed
						// twice.
						h.put(k, sData);
						if (i == 0)
							keys.add(k);
						average[i] += Double.parseDouble(in);
					}
				}
				br.close();
				fr.close();
				intensity.add(h);
			}
		}
		catch (java.io.IOException ioe)
		{
			ioe.printStackTrace();
		}
		for (int i = 0; i < n; i ++)
		{
			mean += average[i];
		}
		// Mean of the per-file totals. For example, totals of 200 and 100 give a mean of 150, so
		// the files are later scaled by 150/200 = 0.75 and 150/100 = 1.5.
		mean /= n;
		Hashtable<String, Double> meanI = new Hashtable<String, Double>();
		// Drops from the first file's keys every reflection missing from any other file, keeping
		// the first file's row order. Because of this, the lookups below always find an entry.
		for (int j = 1; j < n; j ++)
			keys.retainAll(intensity.get(j).keySet());
		/* i-th keys , j-th files2: normalized mean intensity */
		for (int i = 0; i < keys.size(); i ++)
		{
			String k = (String)keys.get(i);
			double avg = 0;
			for (int j = 0; j < n; j ++)
			{
				sData = (qsaedData)intensity.get(j).get(k);
				// The scaled value is written back into the stored object, so the deviation loop
				// below sees normalized intensities. For example, I = 20 in the file totalling 200
				// becomes 15, and I = 8 in the file totalling 100 becomes 12. Their average is
				// 13.5.
				sData.intensity = sData.intensity * mean/average[j];
				avg += sData.intensity;
			}
			avg /= n;
			meanI.put(k, new Double(avg));
		}
		/* i-th keys , j-th files2: standard deviation */
		for (int i = 0; i < keys.size(); i ++)
		{
			String k = (String)keys.get(i);
			double d = 0;
			for (int j = 0; j < n; j ++)
			{
				sData = (qsaedData)intensity.get(j).get(k);
				// Sums squared distances from the normalized mean. Continuing the example, (15 −
				// 13.5)² + (12 − 13.5)² = 4.5.
				d += Math.pow(sData.intensity - meanI.get(k), 2);
			}
			qsaedData ts = new qsaedData();
			// The indices come from the last file's entry, which has the same key and therefore
			// the same h, k, l.
			ts.h = sData.h;
			ts.k = sData.k;
			ts.l = sData.l;
			ts.intensity = meanI.get(k);
			// Population deviation, dividing by n rather than n − 1. In the example, sqrt(4.5 / 2)
			// = 1.5.
			ts.std = Math.sqrt(d/n);
			dev.add(ts);
		}
		DecimalFormat df = new DecimalFormat("0.00");
		try
		{
			// FileWriter truncates any existing outfile.
			PrintWriter ap = new PrintWriter(new BufferedWriter(new FileWriter(outfile)));
			ap.println("=== hkl_I (averaged intensity) ===");
			// If the first file had no ZoneAxis line, comment is still the initial empty string
			// and a blank line is written.
			ap.println(comment);
			// Records which files contributed, in selection order, as a header.
			for (int i = 0; i < n; i ++)
			{
				ap.println((String)files2.get(i));
			}
			ap.println("h\tk\tl\tIntensity\tSigma(I).");
			for (int i = 0; i < dev.size(); i ++)
			{
				qsaedData ts  = (qsaedData)dev.get(i);
				// With several files each row gets a sigma column. The origin reflection 0,0,0 has
				// a shorter hkl text, so it uses two tabs instead of padding plus one tab to line
				// up the column.
				if (n > 1)
				{
					if (Math.abs(ts.h) + Math.abs(ts.k) + Math.abs(ts.l) != 0)
						ap.println(ts.h + "\t" + ts.k + "\t" + ts.l + "\t" 
							+ df.format(ts.intensity) + "   \t" + df.format(ts.std));
					else
						ap.println(ts.h + "\t" + ts.k + "\t" + ts.l + "\t" 
							+ df.format(ts.intensity) + "\t\t" + df.format(ts.std));
				}
				// With a single file the deviation is always zero, so the sigma column is omitted.
				if (n == 1)
				{
					if (Math.abs(ts.h) + Math.abs(ts.k) + Math.abs(ts.l) != 0)
						ap.println(ts.h + "\t" + ts.k + "\t" + ts.l + "\t" 
							+ df.format(ts.intensity));
					else
						ap.println(ts.h + "\t" + ts.k + "\t" + ts.l + "\t" 
							+ df.format(ts.intensity));
				}
			}
			ap.close();
		}
		catch (java.io.IOException ioe)
		{
			// The output file is not written, and the only trace is this message on standard
			// error.
			System.err.println("saveDataList" + ioe);
		}
	}
	protected void doMerge(String exeORundo)
	{
		
	}
	protected void doSuperpose(String exeORundo)
	{
		
	}
	public static void main(String[] args) 
	{
		qsaedProcess qp = new qsaedProcess();
		// Running this class alone opens just this window.
		qp.setVisible(true);
	}
}
