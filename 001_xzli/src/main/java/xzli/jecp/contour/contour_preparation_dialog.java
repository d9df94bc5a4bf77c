/*
 * Builds a non-modal Swing dialog that loads cell parameters and a list of reflections (h, k,
 * amplitude, phase) from a tagged text file. It lets the user shift the phase origin, choose
 * sampling counts and a fractional range on v1 and v2, and then computes a map that is handed to a
 * contour panel. Text fields write their parsed values as the user types: the range fields go
 * straight into the calculation object, while origin edits only set x0, y0 and a pending flag.
 * That pending shift is applied to every reflection's phase just before Build computes the map or
 * Save writes the file, and the flag is then cleared. Load and Save pick a file on the event
 * thread and do the file work on a new thread.
 */
package xzli.jecp.contour;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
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
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import xzli.project.emipa.contour_data;
import xzli.project.emipa.contour_refl_data;

public class contour_preparation_dialog extends JDialog {

	private static final long serialVersionUID = 7112020L;

	JTextArea fnameArea;
	JTextField xJTF, yJTF;
	double x0 = 0.0;		// phase origin fraction on a
	double y0 = 0.0;		// phase origin fraction on b
	/**
	 * True once an origin field has parsed a new value; Build and Save check it so the phase shift
	 * is applied after each change and then cleared.
	 */
	boolean bool_update = false;

	JTextField sample1JTF, sample2JTF;		// sampling points along the v1 and v2 axes
	JTextField n1n1JTF, n2n1JTF;			// selected range
	JTextField n1n2JTF, n2n2JTF;			// selected range
	JLabel sample1JLB, sample2JLB;

	JButton loadJBT, saveJBT, createJBT;

	ProgressMonitor progressMonitor;
	contour_calculation calculation;
	SwingWorker cal;

	DecimalFormat myFormatter = new DecimalFormat("###.##");

	JFrame owner;
	/**
	 * Receives the computed map when Build is pressed; only its fields are written from here.
	 */
	contour_panel cnt_panel;
	contour_data data;

	public contour_preparation_dialog(JFrame owner, contour_panel cnt_panel) {
		super(owner);
		this.owner = owner;
		this.cnt_panel = cnt_panel;

		data = new contour_data();
		// The calculation is given this dialog's data object, and the range fields below write
		// directly into its v1n1n, v1n2n, v2n1n and v2n2n.
		calculation = new contour_calculation(data);

		// The icon is looked up next to this class on the classpath.
		setIconImage(new ImageIcon(getResource("emipa.gif")).getImage());
		setTitle("Preparation");
		setModal(false);

		getContentPane().add(createPanel());
		pack();
        setSize(getWidth() + 10, getHeight() + 25);
		// Puts the dialog's left edge half the owner's width to the right of the screen centre and
		// 50 pixels from the top; e.g. a 1920-wide screen and an 800-wide owner give x = 960 + 400
		// = 1360.
		setLocation((((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth()) / 2) + (owner.getWidth() / 2), 50);
		setVisible(false);
		// Closing only hides the dialog, so its fields and loaded data persist and the same
		// instance can be shown again.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	private URL getResource(String location) {
		return contour_preparation_dialog.class.getResource(location);
	}
	
    public JPanel createPanel() {

// top panel : filename;		
		JPanel optionPanel0 = new JPanel();
		optionPanel0.setLayout(new BoxLayout(optionPanel0, BoxLayout.Y_AXIS));
		optionPanel0.setBorder(new TitledBorder(new EtchedBorder(), "Filename"));
		fnameArea = new JTextArea(1,18);
		fnameArea.setEditable(false);
		optionPanel0.add(new JScrollPane(fnameArea));

// middle panel : input variables;		
		JPanel optionPanelM = new JPanel();
		optionPanelM.setLayout(new BoxLayout(optionPanelM, BoxLayout.Y_AXIS));

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(1, 5, 1, 5);
		c.anchor = GridBagConstraints.EAST;
		
		xJTF = new JTextField("0.0",4);
		xJTF.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Pressing Enter on an empty field restores the default text, which fires
				// insertUpdate and so also resets x0 to 0.0.
				if( xJTF.getText().equals("")) xJTF.setText("0.0");
			}
		});
		DocumentListener xlistener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}
			public void insertUpdate(DocumentEvent e) {
				done(e);
			}
			public void removeUpdate(DocumentEvent e) {
				// Deleting the last character leaves the text empty; that case is skipped so x0
				// keeps its previous value instead of raising a parse error.
				if (xJTF.getText().length() > 0) done(e);
			}
			private void done(DocumentEvent a) {
				try {
					String tmpStr = xJTF.getText();
					// A lone minus sign, typed as the start of a negative number, would not parse;
					// it is taken as -1.0 until more digits arrive and the next insert parses the
					// full text.
					if (tmpStr.equals("-")){
						x0 = -1.0;
					} else {
					x0 = Double.parseDouble(tmpStr);
					}	
					// Only marks the shift as pending; reflection phases are not changed until
					// Build or Save calls phase_update.
					bool_update = true;
				} catch (NumberFormatException e) {
					// On bad input x0 keeps its last valid value and bool_update is left as it
					// was.
					JOptionPane.showMessageDialog(contour_preparation_dialog.this, "Require a fractional number, default 0.0");
				}
			}
		};
		xJTF.getDocument().addDocumentListener(xlistener);
		
		yJTF = new JTextField("0.0",4);
		yJTF.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if( yJTF.getText().equals("")) yJTF.setText("0.0");
			}
		});
		// Same handling as the x field, but writing y0.
		DocumentListener ylistener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}
			public void insertUpdate(DocumentEvent e) {
				done(e);
			}
			public void removeUpdate(DocumentEvent e) {
				if (yJTF.getText().length() > 0) done(e);
			}
			private void done(DocumentEvent a) {
				try {
					String tmpStr = yJTF.getText();
					if (tmpStr.equals("-")){
						y0 = -1.0;
					} else {
					y0 = Double.parseDouble(tmpStr);
					}	
					bool_update = true;
				} catch (NumberFormatException e) {
					JOptionPane.showMessageDialog(contour_preparation_dialog.this, "Require a fractional number, default 0.0");
				}
			}
		};
		yJTF.getDocument().addDocumentListener(ylistener);

		JPanel textfield0 = new JPanel();
		textfield0.setBorder(new TitledBorder(new EtchedBorder(), "Origin reset"));
		textfield0.setToolTipText("Selected range for contour plot.");
		textfield0.add(new JLabel("x "));
		textfield0.add(xJTF);
		textfield0.add(new JLabel("y "));
		textfield0.add(yJTF);
		optionPanelM.add(textfield0);
		
// operation panel : button definition;
		JPanel buttonJPL = new JPanel();
		
		loadJBT = new JButton("Load");
		loadJBT.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The dialog is hidden while the modal file chooser is open and shown again once
				// it returns; the file itself is read on a separate thread, so the filename and
				// data may update after the dialog reappears.
				setVisible(false);
				cal_doLoad("difdata.txt");
				setVisible(true);
			}
		});
		saveJBT = new JButton("Save");
		saveJBT.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Writes the current reflections, with any pending origin shift applied first, in
				// the same tagged format that Load reads.
				doSave("fftdata_update.txt");
				repaint();
			}
		});
		buttonJPL.add(loadJBT);
		buttonJPL.add(saveJBT);
		optionPanelM.add(buttonJPL);

// middle panel : selected range;		
		JPanel colorJPL = new JPanel();
		colorJPL.setBorder(new TitledBorder(new EtchedBorder(), "Selected range"));
		colorJPL.setToolTipText("Selected range for contour plot.");
		colorJPL.setLayout(new GridBagLayout());

		JLabel blackwhiteJLB = new JLabel("Fraction");
		JLabel v1Label = new JLabel("on v1");
		JLabel v2Label = new JLabel("on v2");
		JLabel n1Label = new JLabel("From N\u2081/N");
		JLabel n2Label = new JLabel("To N\u2082/N");

		n1n1JTF = new JTextField("0.0", 4);
		n1n1JTF.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if( n1n1JTF.getText().equals("")) n1n1JTF.setText("0.0");
			}
		});
		DocumentListener n1n1listener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}
			public void insertUpdate(DocumentEvent e) {
				done(e);
			}
			public void removeUpdate(DocumentEvent e) {
				if (n1n1JTF.getText().length() > 0) done(e);
			}
			private void done(DocumentEvent a) {
				try {
					// Each keystroke stores the parsed fraction directly into the calculation; a
					// value outside 0.0 to 1.0 is still stored, and only a warning is shown.
					calculation.v1n1n = Double.parseDouble(n1n1JTF.getText());
					if (calculation.v1n1n < 0.0 || calculation.v1n1n > 1.0) warningDialog1();
				} catch (NumberFormatException e) {
					JOptionPane.showMessageDialog( contour_preparation_dialog.this, "Require a fractional number, default 0.0");
				}
			}
		};
		n1n1JTF.getDocument().addDocumentListener(n1n1listener);
		
		n2n1JTF = new JTextField("1.0", 4);
		n2n1JTF.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if( n2n1JTF.getText().equals("")) n2n1JTF.setText("1.0");
			}
		});
		// This and the two range fields below follow the same pattern, each writing its own
		// calculation field and restoring its own default.
		DocumentListener n2n1listener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}
			public void insertUpdate(DocumentEvent e) {
				done(e);
			}
			public void removeUpdate(DocumentEvent e) {
				if (n2n1JTF.getText().length() > 0) done(e);
			}
			private void done(DocumentEvent a) {
				try {
					calculation.v1n2n = Double.parseDouble(n2n1JTF.getText());
					if (calculation.v1n2n < 0.0  || calculation.v1n2n > 1.0) warningDialog1();
				} catch (NumberFormatException e) {
					JOptionPane.showMessageDialog(contour_preparation_dialog.this, "Require a fractional number, default 1.0");
				}
			}
		};
		n2n1JTF.getDocument().addDocumentListener(n2n1listener);

		n1n2JTF = new JTextField("0.0", 4);
		n1n2JTF.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if( n1n2JTF.getText().equals("")) n1n2JTF.setText("0.0");
			}
		});
		DocumentListener n1n2listener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}
			public void insertUpdate(DocumentEvent e) {
				done(e);
			}
			public void removeUpdate(DocumentEvent e) {
				if (n1n2JTF.getText().length() > 0) done(e);
			}
			private void done(DocumentEvent a) {
				try {
					calculation.v2n1n = Double.parseDouble(n1n2JTF.getText());
					if (calculation.v2n1n < 0.0 || calculation.v2n1n > 1.0) warningDialog1();
				} catch (NumberFormatException e) {
					JOptionPane.showMessageDialog( contour_preparation_dialog.this, "Require a fractional number, default 0.0");
				}
			}
		};
		n1n2JTF.getDocument().addDocumentListener(n1n2listener);

		n2n2JTF = new JTextField("1.0", 4);
		n2n2JTF.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if( n2n2JTF.getText().equals("")) n2n2JTF.setText("1.0");
			}
		});
		DocumentListener n2n2listener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}
			public void insertUpdate(DocumentEvent e) {
				done(e);
			}
			public void removeUpdate(DocumentEvent e) {
				if (n2n2JTF.getText().length() > 0) done(e);
			}
			private void done(DocumentEvent a) {
				try {
					calculation.v2n2n = Double.parseDouble(n2n2JTF.getText());
					if (calculation.v2n2n < 0.0  || calculation.v2n2n > 1.0) warningDialog1();
				} catch (NumberFormatException e) {
					JOptionPane.showMessageDialog( contour_preparation_dialog.this, "Require a fractional number, default 1.0");
				}
			}
		};
		n2n2JTF.getDocument().addDocumentListener(n2n2listener);

		c.insets = new Insets(1, 2, 1, 2);
		c.anchor = GridBagConstraints.CENTER;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 0;
		colorJPL.add(blackwhiteJLB, c);
		c.gridx = 1;
		c.gridy = 0;
		colorJPL.add(v1Label, c);
		c.gridx = 2;
		c.gridy = 0;
		colorJPL.add(v2Label, c);

		c.gridx = 0;
		c.gridy = 1;
		colorJPL.add(n1Label, c);
		c.gridx = 1;
		c.gridy = 1;
		colorJPL.add(n1n1JTF, c);
		c.gridx = 2;
		c.gridy = 1;
		colorJPL.add(n1n2JTF, c);

		c.gridx = 0;
		c.gridy = 2;
		colorJPL.add(n2Label, c);
		c.gridx = 1;
		c.gridy = 2;
		colorJPL.add(n2n1JTF, c);
		c.gridx = 2;
		c.gridy = 2;
		colorJPL.add(n2n2JTF, c);

// middle panel : sampling parameters; 		
		JPanel sampling = new JPanel();
		sampling.setBorder(new TitledBorder(new EtchedBorder(), "Sampling variables"));
		sampling.setLayout(new GridBagLayout());
		sample1JLB = new JLabel("Sampling on v1");
		sample2JLB = new JLabel("Sampling on v2");
		
		sample1JTF = new JTextField("100");
		sample1JTF.setPreferredSize(new Dimension(50, 20));
		sample1JTF.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Only the empty case is reset here; the number itself is parsed when Build is
				// pressed.
				if( sample1JTF.getText().equals("")) sample1JTF.setText("100");
			}
		});

		sample2JTF = new JTextField("100");
		sample2JTF.setPreferredSize(new Dimension(50, 20));
		sample2JTF.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if( sample2JTF.getText().equals("")) sample2JTF.setText("100");
			}
		});

		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 0;
		sampling.add(sample1JLB, c);
		c.gridx = 1;
		c.gridy = 0;
		sampling.add(sample1JTF, c);
		c.gridx = 0;
		c.gridy = 1;
		sampling.add(sample2JLB, c);
		c.gridx = 1;
		c.gridy = 1;
		sampling.add(sample2JTF, c);
		optionPanelM.add(sampling);

		optionPanelM.add(colorJPL);
		
		JPanel buttonJBT = new JPanel();
		createJBT = new JButton("Build");
		createJBT.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// update the calculation part
				if (getInputValues()) {
					// The origin shift must be applied before potential_map so the map is computed
					// from the shifted phases; the flag is then cleared so a second Build without
					// a new edit skips phase_update.
					if (bool_update) {
						phase_update();
						bool_update = false;
					}
					calculation.potential_map();
					// The map and its cell parameters are copied by reference into the panel's
					// fields, with pjm and pjn becoming the panel's imax and jmax.
					cnt_panel.ah = data.map_data.pja;
					cnt_panel.bv = data.map_data.pjb;
					cnt_panel.gama = data.map_data.phi;
					cnt_panel.den_data = data.map_data.map;
					cnt_panel.imax = data.map_data.pjm;
					cnt_panel.jmax = data.map_data.pjn;			
					
					// ready for replot
					infoDialog();
				}
				repaint();
			}
		});
		buttonJBT.add(createJBT);

		JPanel mp = new JPanel();
		mp.setLayout(new BorderLayout());
		mp.add(optionPanel0, BorderLayout.NORTH);
        mp.add(optionPanelM, BorderLayout.CENTER);
		mp.add(buttonJBT, BorderLayout.SOUTH);

		return mp;
	}

	public void cal_doLoad(final String fname) {
		JFrame parent = new JFrame();
		parent.setIconImage(new ImageIcon(contour_preparation_dialog.class.getResource("emipa.gif")).getImage());
		// The chooser opens in ../results; the suggested name is preselected only when a file of
		// that name already exists there.
		final JFileChooser fc = new JFileChooser(new File("../results"));
		if (new File("../results/" + fname).exists())
			fc.setSelectedFile(new File(fname));
		fc.setFileFilter(new FileNameExtensionFilter("txt / TXT", "txt", "TXT"));
		// Cancelling or closing the chooser returns without reading anything.
		if (fc.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
			return;
		// The reading runs on a new thread so the event thread stays free during file input.
		Thread processThread = new Thread() {
			public void run() {
				File file = fc.getSelectedFile();
				cal_Load(file);
			}
		};
		processThread.start();
	}

	private void cal_Load(File file) {
		
		// A tag's index in this list is its switch case below; a first token that matches none
		// gives -1, so lines such as the two column-label lines that cal_Save writes after [note]
		// are skipped.
		String chunkList[] = { "[titl]", "[latt]", "[refs]", "[note]" };
		ArrayList<String> codeList = new ArrayList<String>();
		for (int i = 0; i < chunkList.length; i++)
			codeList.add(chunkList[i]);
		
		fnameArea.setText(file.getName());
		pack();
        setSize(getWidth() + 10, getHeight() + 25);
		cnt_panel.filename = file.getName();
		
// clear up the data before loading file data.
		calculation.data.diff_data.refl_list.clear();
		
		try {
			FileReader fr = new FileReader(file);
			BufferedReader br = new BufferedReader(fr);
			String line;
			while ((line = br.readLine()) != null) {
				StringTokenizer token = new StringTokenizer(line);
				int idx = codeList.indexOf(token.nextToken());
				switch (idx) {
				case 0: // [titl]
					// Skips the 6-character tag and one separator, so "[titl]\tname.tif" yields
					// "name.tif".
					calculation.description = line.substring(7);
					break;
				case 1: // [latt] lattice parameters
					// Expects three numbers after the tag, read in order as pja, pjb and phi.
					calculation.data.map_data.pja = Double.parseDouble(token.nextToken());
					calculation.data.map_data.pjb = Double.parseDouble(token.nextToken());
					calculation.data.map_data.phi = Double.parseDouble(token.nextToken());
					break;
				case 2: // [refs] amplitudes
					// The count after [refs] says how many of the following lines are read as
					// reflections, each as h, k, amplitude and phase; those lines are consumed
					// here, not by the outer loop.
					int n = Integer.parseInt(token.nextToken());
					for (int i = 0; i < n; i++) {
						StringTokenizer tk = new StringTokenizer(br.readLine());
						int h = Integer.parseInt(tk.nextToken());
						int k = Integer.parseInt(tk.nextToken());
						double amp = Double.parseDouble(tk.nextToken());
						double phs = Double.parseDouble(tk.nextToken());	
						calculation.data.diff_data.refl_list.add(new contour_refl_data(h, k, amp, phs));
						
					}
					repaint();
					break;
				// The date line is recognised but its content is not used.
				case 3: // [note] date
					break;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets each phase to phase_prev plus 360 times the dot product of (p, q) with the origin
	 * fractions; e.g. p = 1, q = 2, x0 = 0.25, y0 = 0.5 adds 360 × 1.25 = 450 degrees. Because it
	 * starts from phase_prev rather than phase, repeated calls with the same origin give the same
	 * result instead of adding up.
	 */
	private void phase_update() {
		for (int i = 0; i < calculation.data.diff_data.refl_list.size(); i++) {
			contour_refl_data refl = calculation.data.diff_data.refl_list.get(i);
			refl.phase = refl.phase_prev + 360.0 * (refl.p * x0 + refl.q * y0);
		}
	}
	
	public void doSave(final String fname) {
		JFrame parent = new JFrame();
		parent.setIconImage(new ImageIcon(contour_preparation_dialog.class.getResource("emipa.gif")).getImage());
		// Same chooser setup as Load, but the user picks the file to write, and the write runs on
		// a new thread.
		final JFileChooser fc = new JFileChooser(new File("../results"));
		if (new File("../results/" + fname).exists())
			fc.setSelectedFile(new File(fname));
		fc.setFileFilter(new FileNameExtensionFilter("txt / TXT", "txt", "TXT"));
		if (fc.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
			return;
		Thread processThread = new Thread() {
			public void run() {
				File file = fc.getSelectedFile();
				cal_Save(file);
			}
		};
		processThread.start();
	}

	private void cal_Save(File file) {
		
		Calendar cal = Calendar.getInstance();
		// Locale.ROOT fixes the decimal point as '.', so the file parses back with
		// Double.parseDouble on any system; phases are rounded to one decimal, e.g. 123.456
		// becomes 123.5.
		DecimalFormat df4p = new DecimalFormat("###.#", DecimalFormatSymbols.getInstance(Locale.ROOT));
		
		// Applies a pending origin shift so the saved phases match what Build would use.
		if (bool_update) {
			phase_update();
			bool_update = false;
		}
				
		try {
			PrintWriter pwi = new PrintWriter(new BufferedWriter(new FileWriter(file)));
			// The title written is the file name with .tif appended, which Load later stores in
			// calculation.description.
			pwi.println("[titl]\t" + file.getName() +".tif");
			pwi.println("[latt]\t" + calculation.data.map_data.pja+"\t"+ calculation.data.map_data.pjb+ "\t"+ calculation.data.map_data.phi);
			pwi.println("[refs]\t" + calculation.data.diff_data.refl_list.size());
			for (int i = 0; i < calculation.data.diff_data.refl_list.size(); i++) {
				contour_refl_data refl = calculation.data.diff_data.refl_list.get(i);
				pwi.println("" + refl.p + "\t" + refl.q + "\t" + refl.amplitude + "\t" + df4p.format(refl.phase));
			}
			// The date and the two column-label lines come after the reflections; Load does not
			// use their contents.
			pwi.println("[note]\t" + cal.getTime().toString());
			pwi.println("a\t b\t gamma");
			pwi.println("h\t k\t amplitude\t phase");
			pwi.close();
		} catch (IOException ez) {
			// Write failures are only reported to standard error.
			System.err.println("cal_Save" + ez);
		}		
	}
	
	/**
	 * Reads the two sampling counts after removing all whitespace, so " 1 00 " parses as 100. If
	 * the first count parses and the second fails, sample1 keeps its parsed value and sample2
	 * stays 100. initialize is called even after a failure, and the false return stops Build from
	 * computing the map.
	 */
	private boolean getInputValues() {
		boolean isSucceeded = true;
		int sample1 = 100;
		int sample2 = 100;
		
		// sampling parameter; both stay at 100 if either is malformed
		String tmp1 = sample1JTF.getText().replaceAll("\\s+", "").trim();
		String tmp2 = sample2JTF.getText().replaceAll("\\s+", "").trim();
		try {
			sample1 = Integer.parseInt(tmp1);
			sample2 = Integer.parseInt(tmp2);
		} catch (NumberFormatException e) {
			isSucceeded = false;
		}
		
		calculation.initialize(sample1, sample2);
		
		return isSucceeded;
	}
	
	/**
	 * Parented to the owner frame so the message appears over the main window.
	 */
	private void infoDialog() {
		JOptionPane.showMessageDialog(owner,
				"Contour map is ready for display!",
				"Message",
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Shown by the range fields when a typed fraction lies outside 0.0 to 1.0.
	 */
	private void warningDialog1() {
		JOptionPane.showMessageDialog(new JPanel(), 
				"0.0 <= N1/N <= 1.0 " +"\n" +
						"0.0 <= N2/N <= 1.0 " +"\n" +"N1/N < N2/N",
				"Warning", 
				JOptionPane.WARNING_MESSAGE);
	}
	
	private void warningDialog2() {
		JOptionPane.showMessageDialog(new JPanel(), 
				"0.5 > bezier > 0 ",
				"Warning", 
				JOptionPane.WARNING_MESSAGE);
	}

    /**
     * Opens an empty frame and the dialog with a new panel, so the dialog can be tried on its own.
     */
    public static void main(String[] args) {
    	JFrame frame = new JFrame();
        frame.setIconImage(new ImageIcon("emipa.gif").getImage());
        frame.setVisible(true);
        contour_panel cnt_panel = new contour_panel();
        contour_preparation_dialog cnt_dialog = new contour_preparation_dialog(frame, cnt_panel);
        cnt_dialog.setVisible(true);
    }
}
