/*
 * Builds a non-modal dialog for crystallographic image processing that drives one shared CIP
 * object. Selecting a plane group in the 21-entry list stores its index in cip.wpgr and swaps in
 * the matching icon. Load reads fft_data.txt into cip and copies its lattice parameters and
 * reflections into read-only fields and a list. Apply runs cip.process, refreshes the same
 * displays and fills the figure-of-merit labels according to cip.wpgr, and Save writes
 * fft_cip.txt. The constructor must create cip, the three merit labels and the list entries before
 * createPanel runs, because the panel and its listeners use them.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * @info settings for crystallographic image processing
 */

public class contour_cip_dialog extends JDialog {
    /**
     * The array index is the plane-group number stored in cip.wpgr, and each entry plus ".png"
     * names its icon, e.g. index 8 is p2mm and loads p2mm.png.
     */
    final String[] spgr2d = { "p1", "p2", "p1m1", "p11m", "p1g1", "p11g", "c1m1", "c11m", "p2mm",
	    "p2mg", "p2gm", "p2gg", "c2mm", "p4", "p4mm", "p4gm", "p3", "p3m1", "p31m", "p6", "p6mm"/* 21 */
    };

    DefaultListModel<String> listModel = new DefaultListModel<String>(); /* 1-D list model */
    JList<String> list = new JList<String>(listModel); /* JList from DefaultListModel */

    /* lattice parameters */
    JLabel a_JLB, b_JLB, gamma_JLB;
    JTextField a_JTF = null, b_JTF = null, gamma_JTF = null;

    JList<String> reflectionJList;
    DefaultListModel<String> reflectionlist;
    JButton loadJBT, applyJBT, saveJBT, closeJBT;

    /**
     * One decimal for the angle, amplitudes and phases; df2 below gives two decimals for the
     * lengths a and b, e.g. 1.234 becomes 1.23.
     */
    DecimalFormat df1 = new DecimalFormat("###.#");
    DecimalFormat df2 = new DecimalFormat("##.##");

    /**
     * Created in the constructor before createPanel, and shared by the list listener and every
     * button handler.
     */
    public CIP cip;
    JLabel R_values, Phase_residual, Extinction_ratio; // figures of merit

    protected void warningDialog(int warn_num) {
	/* do nothing */
    }

    /**
     * Concatenates the tokens between space characters, so "p 2 mm" becomes "p2mm"; other
     * whitespace such as tabs is kept, and a string of only spaces yields "".
     */
    public String removeSpaces(String s) {
	StringTokenizer st = new StringTokenizer(s, " ", false);
	String t = "";
	while (st.hasMoreElements()) {
	    t = t + st.nextElement();
	}
	return t;
    }

    /* Returns an ImageIcon, or null if the path was invalid. */
    protected ImageIcon createImageIcon(String path) {
	// Resolved relative to this class's package, so icon files must sit beside it on the
	// classpath; a missing one gives a null icon and the label shows no image.
	URL imgURL = getClass().getResource(path);
	if (imgURL != null) {
	    return new ImageIcon(imgURL);
	} else {
	    System.err.println("Couldn't find file: " + path);
	    return null;
	}
    }

    /* return the panel */
    public JPanel createPanel() {

	JLabel wpgrJLB = new JLabel(createImageIcon("p1.png")); // initialize the icon to p1 class
	JPanel wpgr_panel = new JPanel(); /* panel for wallpaper groups */
	wpgr_panel.setLayout(new BoxLayout(wpgr_panel, BoxLayout.X_AXIS));
	wpgr_panel.setBorder(BorderFactory.createTitledBorder(
	    BorderFactory.createEtchedBorder(), "Plane crystallographic group",
	    TitledBorder.CENTER, TitledBorder.TOP));
	// Nine of the 21 groups show at once and the rest scroll; selecting index 0 here runs before
	// the listener is added, so it does not write cip.wpgr.
	list.setVisibleRowCount(9);
	list.setSelectedIndex(0);

	/* add listener to the plane group p# panel */
	JScrollPane listScrollPane = new JScrollPane(list);
	list.addListSelectionListener(new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent ev) {
		// Skips the intermediate events fired while a selection is still being dragged, so
		// cip.wpgr and the icon update once per final choice.
		if (ev.getValueIsAdjusting() == false) {
		    cip.wpgr = list.getSelectedIndex(); // 0 for p1, and 1 for p2
		    /* picture file: p1.png, p2.png ... c11m.png ... etc. */
		    String icon_name = list.getSelectedValue();
		    icon_name += ".png";
		    wpgrJLB.setIcon(createImageIcon(icon_name));
		}
	    }
	});
	JPanel listPanel = new JPanel();
	listPanel.setLayout(new GridLayout(1, 1));
	listPanel.add(listScrollPane);

	wpgr_panel.add(listPanel);
	wpgr_panel.add(wpgrJLB);

	/* subpanel: lattice parameters */
	GridBagConstraints g = new GridBagConstraints();

	JPanel diff_panel = new JPanel(new GridBagLayout());
	diff_panel.setBorder(new TitledBorder(new EtchedBorder(),
	    "Lattice parameter (nm, \u00b0)")); // lattice parameter panel

	a_JLB = new JLabel("a =");
	b_JLB = new JLabel("b =");
	gamma_JLB = new JLabel("\u03b3 =");
	a_JTF = new JTextField("0", 4);
	b_JTF = new JTextField("0", 4);
	gamma_JTF = new JTextField("0", 4);

	// The lattice fields are display only; just the Load and Apply handlers write them.
	a_JTF.setEditable(false);
	b_JTF.setEditable(false);
	gamma_JTF.setEditable(false);
	g.gridwidth = 1;
	g.insets = new Insets(2, 2, 2, 2);

	g.gridx = 0;
	g.gridy = 0;
	diff_panel.add(a_JLB, g);
	g.gridx = 1;
	g.gridy = 0;
	diff_panel.add(a_JTF, g);
	g.gridx = 2;
	g.gridy = 0;
	diff_panel.add(b_JLB, g);
	g.gridx = 3;
	g.gridy = 0;
	diff_panel.add(b_JTF, g);
	g.gridx = 4;
	g.gridy = 0;
	diff_panel.add(gamma_JLB, g);
	g.gridx = 5;
	g.gridy = 0;
	diff_panel.add(gamma_JTF, g);

	/* subpanel: fft reflection data information */
	JPanel reflection_panel = new JPanel(new GridBagLayout());
	reflection_panel.setBorder(new TitledBorder(new EtchedBorder(), "Reflection data (\u00b0, a.u.)"));

	/* table title */
	JLabel reflection_j1 = new JLabel("    H    ");
	JLabel reflection_j2 = new JLabel("    K    ");
	JLabel reflection_j3 = new JLabel("amplitude");
	JLabel reflection_j4 = new JLabel("  phase  ");

	/* the Jlist */
	reflectionlist = new DefaultListModel<String>(); /* set up a 1-d list model */
	reflectionJList = new JList<String>(reflectionlist); /* make a Jlist element */

	/* renderer for the four-column rows */
	MyCellRenderer mycell = new MyCellRenderer(4);
	reflectionJList.setCellRenderer(mycell);
	reflectionJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	reflectionJList.setVisibleRowCount(5);
	JScrollPane reflectionScrollPane = new JScrollPane(reflectionJList);
	JPanel reflectionPanel = new JPanel();
	reflectionPanel.add(reflectionScrollPane);

	g.gridwidth = 1;
	g.insets = new Insets(2, 10, 2, 10);

	g.gridx = 0;
	g.gridy = 0;
	reflection_panel.add(reflection_j1, g);
	g.gridx = 1;
	g.gridy = 0;
	reflection_panel.add(reflection_j2, g);
	g.gridx = 2;
	g.gridy = 0;
	reflection_panel.add(reflection_j3, g);
	g.gridx = 3;
	g.gridy = 0;
	reflection_panel.add(reflection_j4, g);
	g.gridwidth = 4;
	g.gridx = 0;
	g.gridy = 1;
	reflection_panel.add(reflectionPanel, g);

	/* subpanel: figure of merit */
	JPanel pred_panel = new JPanel(new GridBagLayout());
	pred_panel.setBorder(new TitledBorder(new EtchedBorder(), "Figure of merit"));
	g.gridwidth = 1;
	g.insets = new Insets(2, 10, 2, 10);

	g.gridx = 0;
	g.gridy = 0;
	pred_panel.add(new JLabel("R-values (%)"), g);
	g.gridx = 1;
	g.gridy = 0;
	pred_panel.add(new JLabel("Phase residual (\u00b0)"), g);
	g.gridx = 2;
	g.gridy = 0;
	pred_panel.add(new JLabel("Extinction ratio"), g);
	g.gridx = 0;
	g.gridy = 1;
	pred_panel.add(R_values, g);
	g.gridx = 1;
	g.gridy = 1;
	pred_panel.add(Phase_residual, g);
	g.gridx = 2;
	g.gridy = 1;
	pred_panel.add(Extinction_ratio, g);

	loadJBT = new JButton(" Load");
	loadJBT.setToolTipText("<html> Always the p1 group in the loaded data </html>");
	loadJBT.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent a) {
		// Moving the selection to p1 fires the listener, which sets cip.wpgr to 0 and shows the p1
		// icon; if p1 is already selected no event fires and cip.wpgr stays as it was.
		list.setSelectedIndex(0); /* initial plane group is p1 */
		cip.doLoad("fft_data.txt");
		a_JTF.setText(df2.format(cip.diff.v1)); // numeric
		a_JTF.setText(df2.format(cip.diff.v1)); // numeric
		b_JTF.setText(df2.format(cip.diff.v2)); // numeric
		gamma_JTF.setText(df1.format(cip.diff.angle)); // numeric
		// Clearing first keeps rows from an earlier load or apply from piling up.
		reflectionlist.removeAllElements();

		for (int i = 0; i < cip.diff.refl_list.size(); i++) {
		    contour_refl_data e = cip.diff.refl_list.get(i);
		    // For p=1, q=0, amplitude 12.34 and phase 180.0 the row is "1:0:12.3:180", since df1
		    // drops a zero fraction.
		    String newline = "" + e.p + ":" + e.q + ":" + df1.format(e.amplitude) + ":"
			 + df1.format(e.phase);
		    reflectionlist.addElement(newline);
		}
		repaint();
	    }
	});

	applyJBT = new JButton("Apply");
	applyJBT.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent a) {
		// Processes the shared cip in place, then rereads its lattice values and reflections so
		// the display matches the result.
		cip.process();

		a_JTF.setText(df2.format(cip.diff.v1)); // numeric
		b_JTF.setText(df2.format(cip.diff.v2)); // numeric
		gamma_JTF.setText(df1.format(cip.diff.angle)); // numeric
		reflectionlist.removeAllElements();

		for (int i = 0; i < cip.diff.refl_list.size(); i++) {
		    contour_refl_data e = cip.diff.refl_list.get(i);
		    String newline = "" + e.p + ":" + e.q + ":" + df1.format(e.amplitude) + ":"
			 + df1.format(e.phase);
		    reflectionlist.addElement(newline);
		}

		if (cip.wpgr == 0) { /* no figures of merit for p1 */
		    R_values.setText("---");
		    Phase_residual.setText("---");
		    Extinction_ratio.setText("---");
		} else {
		    // The merit values are shown unformatted, through string concatenation.
		    R_values.setText("" + cip.R_values());
		    Phase_residual.setText("" + cip.Phase_residuals());

		    /* extinction ratio only for groups with glide lines */
		    if (cip.wpgr == 4 || cip.wpgr == 5 || cip.wpgr == 9 || cip.wpgr == 10
			 || cip.wpgr == 11 || cip.wpgr == 15) {
			Extinction_ratio.setText("" + cip.Extinction_ratio());
		    } else {
			Extinction_ratio.setText("---");
		    }
		}
	    }
	});

	saveJBT = new JButton("Save");
	saveJBT.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent a) {
		// Writes to a fixed file name; no chooser is offered.
		cip.doSave("fft_cip.txt");
	    }
	});

	closeJBT = new JButton("Close");
	closeJBT.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent a) {
		// Hides rather than disposes, so reopening the dialog shows the last loaded data and
		// selection.
		setVisible(false);
	    }
	});

	/* the bottom button panels */
	JPanel bottom_panel = new JPanel(new GridBagLayout());
	g.gridwidth = 1;
	g.insets = new Insets(2, 10, 5, 10);

	g.gridx = 0;
	g.gridy = 0;
	bottom_panel.add(loadJBT, g);
	g.gridx = 1;
	g.gridy = 0;
	bottom_panel.add(applyJBT, g);
	g.gridx = 2;
	g.gridy = 0;
	bottom_panel.add(saveJBT, g);
	g.gridx = 3;
	g.gridy = 0;
	bottom_panel.add(closeJBT, g);

	/* the whole panel */
	JPanel pn = new JPanel();
	pn.setLayout(new BorderLayout());

	JPanel param = new JPanel();
	param.setLayout(new BoxLayout(param, BoxLayout.Y_AXIS));
	param.add(diff_panel);
	param.add(reflection_panel);
	param.add(pred_panel);

	/* finally add the wallpaper group */
	pn.add(wpgr_panel, BorderLayout.NORTH);
	pn.add(param, BorderLayout.CENTER);
	pn.add(bottom_panel, BorderLayout.SOUTH);

	return pn;
    }

    public contour_cip_dialog(JFrame owner) {
	super(owner);
	setTitle("Crystallographic Image Processing");

	cip = new CIP(); /* crystallographic image processing */
	// These labels must exist before createPanel, which adds them to the merit panel and would
	// fail on null.
	R_values = new JLabel("---");
	Phase_residual = new JLabel("---");
	Extinction_ratio = new JLabel("---");
	/* added all plane groups */
	for (int i = 0; i < spgr2d.length; i++) { /* 21 groups */
	    listModel.addElement(spgr2d[i]);
	}

	setModal(false);
	getContentPane().add(createPanel());
	pack();

	// Adds 20 by 10 pixels of room around the packed size; the dialog is centred on screen and
	// starts hidden until a caller shows it.
	setSize(getWidth() + 20, getHeight() + 10);
	setLocationRelativeTo(null);
	setVisible(false);

	// Closing the window only hides it, like the Close button, keeping all state.
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		setVisible(false);
	    }
	});
    }

    /**
     * mkdir creates only the last path element, so a path with missing parents is not created; a
     * false result prints nothing, only a thrown exception does.
     */
    public static void makeDir(String path) {
	File fdir = new File(path);
	try {
	    if (!fdir.exists()) {
		fdir.mkdir();
	    }
	} catch (Exception e) {
	    System.out.println("cannot create directory: " + path);
	}
    }

    public static void main(String[] args) {
	// The owner frame is never shown; it only parents the dialog and carries the icon, loaded as a
	// resource beside another class.
	JFrame f = new JFrame();
	f.setIconImage(new ImageIcon(hremQuantDialog.class.getResource("emipa.gif")).getImage());
	contour_cip_dialog dlg = new contour_cip_dialog(f);
	dlg.setVisible(true);
    }

    private static final long serialVersionUID = 9192020L;
}
