/*
 * Non-modal dialog that shows lattice values and a reflection list taken from an fftDisplayPanel.
 * View copies a_vec, b_vec and gamma into the text fields, calls reflsRetrieval, then rebuilds the
 * list from refls. Save asks for a target file and hands it to saveFFTList on a background thread.
 * Close and the window's close box only hide the dialog, so its fields keep their contents between
 * showings. View and Save read fftPanel, so they need a non-null panel.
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
import java.io.File;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

/*
 * Dialog showing the lattice parameters derived from the 2 base vectors
 * selected in the FFT and the quantified reflection amplitudes.
 */

public class fftQuantDialog extends JDialog {

	private static final long serialVersionUID = 5222020L;

	JLabel a_JLB, b_JLB, gamma_JLB;
	JTextField a_JTF, b_JTF, gamma_JTF;
	String latt_a, latt_b, latt_gamma;
	JList<String> reflectionJList;
	DefaultListModel<String> reflectionlist; 
	JButton retrieveJBT, saveJBT, closeJBT;
	protected fftDisplayPanel fftPanel;
	/**
	 * df1 shows at most one decimal and drops trailing zeros, so 89.96 becomes "90" and 61.27
	 * becomes "61.3"; df2 keeps two, so 1.2345 becomes "1.23".
	 */
	DecimalFormat df1 = new DecimalFormat("###.#");
	DecimalFormat df2 = new DecimalFormat("##.##");
	
	/**
	 * The content is built and packed first, then padded by 20 by 10 pixels, centred on screen and
	 * left hidden until a caller shows it.
	 */
	public fftQuantDialog(JFrame frame, fftDisplayPanel fftPanel){
		super(frame);
		setTitle("FFT Quantification");
		this.fftPanel = fftPanel;
		setModal(false);
		getContentPane().add(createPanel());
		pack();
		setSize(getWidth()+20, getHeight()+10);
		setLocationRelativeTo(null);
		setVisible(false);
		// Disabling the default close and hiding in the listener keeps the dialog alive for the
		// next showing.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent we){
				setVisible(false);
			}
		});
	}
	
	protected void warningDialog(int warningIndex){
	}
	
	/**
	 * Splits only on the space character and joins the tokens, so " 1 2  3 " gives "123"; tabs and
	 * other whitespace stay in the result.
	 */
	public String removeSpaces(String s) {
		StringTokenizer st = new StringTokenizer(s," ",false);
		String t="";
		while (st.hasMoreElements()) t += st.nextElement();
		return t;
	}

	/**
	 * Assigns the label, text-field, list and button fields that the listeners use. One
	 * GridBagConstraints object is shared by all three panels, so every add first resets gridx,
	 * gridy, gridwidth and insets.
	 */
	public JPanel createPanel() {
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel latticeJPN = new JPanel(new GridBagLayout()); 
		latticeJPN.setBorder(new TitledBorder(new EtchedBorder(), "Lattice parameter (nm, °)"));
		a_JLB = new JLabel("a =");
		b_JLB = new JLabel("b =");
		gamma_JLB = new JLabel("γ =");
		a_JTF = new JTextField("0", 4);
		b_JTF = new JTextField("0", 4);
		gamma_JTF = new JTextField("0", 4);
		gbc.gridwidth = 1;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.gridx = 0;gbc.gridy = 0;
		latticeJPN.add(a_JLB, gbc);
		gbc.gridx = 1;gbc.gridy = 0;
		latticeJPN.add(a_JTF, gbc);
		gbc.gridx = 2;gbc.gridy = 0;
		latticeJPN.add(b_JLB, gbc);
		gbc.gridx = 3;gbc.gridy = 0;
		latticeJPN.add(b_JTF, gbc);
		gbc.gridx = 4;gbc.gridy = 0;
		latticeJPN.add(gamma_JLB, gbc);
		gbc.gridx = 5;gbc.gridy = 0;
		latticeJPN.add(gamma_JTF, gbc);
		
		JPanel reflectionJPN = new JPanel(new GridBagLayout()); 
		reflectionJPN.setBorder(new TitledBorder(new EtchedBorder(), "Reflection data (a.u.)"));
		JLabel hLA = new JLabel("    H    ");
		JLabel kLA = new JLabel("    K    ");
		JLabel intLA = new JLabel("amplitude");
		reflectionlist = new DefaultListModel<String>();
		reflectionJList = new JList<String>(reflectionlist);
		MyCellRenderer renderer = new MyCellRenderer(3);
		reflectionJList.setCellRenderer(renderer);
		reflectionJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		reflectionJList.setVisibleRowCount(5);
		JScrollPane cpJsp = new JScrollPane(reflectionJList);
		// A JPanel's default FlowLayout keeps the scroll pane at its preferred size rather than
		// stretching it.
		JPanel cpJspJPN = new JPanel(); cpJspJPN.add(cpJsp);
		gbc.gridwidth = 1;
		gbc.insets = new Insets(2, 10, 2, 10);
		gbc.gridx = 0;gbc.gridy = 0;
		reflectionJPN.add(hLA, gbc);
		gbc.gridx = 1;gbc.gridy = 0;
		reflectionJPN.add(kLA, gbc);
		gbc.gridx = 2;gbc.gridy = 0;
		reflectionJPN.add(intLA, gbc);
		// A width of 3 lets the list span the H, K and amplitude header columns above it.
		gbc.gridwidth = 3;
		gbc.gridx = 0;gbc.gridy = 1;
		reflectionJPN.add(cpJspJPN, gbc);
		
		retrieveJBT = new JButton(" View");
		retrieveJBT.setToolTipText("<html> Check the scale bar of the image beforehand.</html>");
		retrieveJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				// The lattice fields show whatever the panel holds at click time; reflsRetrieval
				// runs only after they are filled.
				a_JTF.setText(df2.format(fftPanel.a_vec));
				b_JTF.setText(df2.format(fftPanel.b_vec));
				gamma_JTF.setText(df1.format(fftPanel.gamma));
				fftPanel.reflsRetrieval();
				// Clearing first makes repeated clicks replace the rows instead of appending to
				// them.
				reflectionlist.removeAllElements();
				for (int i=0; i<fftPanel.refls.size(); i++) {
					fftData spot = fftPanel.refls.get(i);
					// Each row is "h:k:amplitude", for example h2=1, k2=-1 and amplitude 123.46
					// give "1:-1:123.5".
					String currStr = ""+spot.h2+":"+spot.k2+":"+df1.format(spot.amplitude);
					reflectionlist.addElement(currStr);
				}
			}
		});
		
		saveJBT = new JButton(" Save");
		saveJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				// The chooser opens at ../results relative to the working directory and preselects
				// fftdata.txt; the txt filter only limits which files are listed.
				final JFileChooser fileChooser = new JFileChooser(new File("../results"));
				String defaultname = new String("fftdata.txt");
				fileChooser.setSelectedFile(new File(defaultname));
				FileNameExtensionFilter textFilter = new FileNameExtensionFilter("TXT/txt ASCII", "txt");		
				fileChooser.setFileFilter(textFilter);
				// A throwaway always-on-top frame serves as the chooser's parent so that the save
				// dialog appears above other windows.
				JFrame frame = new JFrame(); frame.setAlwaysOnTop(true);
				frame.setIconImage(new ImageIcon(fftQuantDialog.class.getResource("emipa.gif")).getImage());
				int option = fileChooser.showSaveDialog(frame);
				// Cancel or an error returns without writing anything.
				if(option != JFileChooser.APPROVE_OPTION) {
					return;
				} else{
					// Saving runs off the event thread so the dialog stays responsive; the chooser
					// is final so the anonymous thread can capture it.
					new Thread(){
						public void run(){
							File imageFile = fileChooser.getSelectedFile();
							fftPanel.saveFFTList(imageFile);
						}
					}.start();
				}
			}
		});
		
		closeJBT = new JButton("Close");
		closeJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				setVisible(false);
			}
		});
		
		JPanel btnsJPN = new JPanel(new GridBagLayout());
		gbc.gridwidth = 1;
		gbc.insets = new Insets(2, 10, 5, 10);
		gbc.gridx = 0;gbc.gridy = 0;
		btnsJPN.add(retrieveJBT, gbc);
		gbc.gridx = 1;gbc.gridy = 0;
		btnsJPN.add(saveJBT, gbc);
		gbc.gridx = 2;gbc.gridy = 0;
		btnsJPN.add(closeJBT, gbc);
	
		// The lattice panel sits above the reflection panel in a vertical box in the centre, with
		// the button row at the bottom.
		JPanel allInclJPN = new JPanel();
		allInclJPN.setLayout(new BorderLayout());
		JPanel jPanel = new JPanel();
		jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
		jPanel.add(latticeJPN);
		jPanel.add(reflectionJPN);
		allInclJPN.add(jPanel, BorderLayout.CENTER);
		allInclJPN.add(btnsJPN, BorderLayout.SOUTH);
		return allInclJPN;
	}
	
	/**
	 * mkdir creates only the last path level and reports failure through its return value, so the
	 * message prints only when an exception is thrown, such as a SecurityException.
	 */
	public static void makeDir(String dirName) {
		File myFolder = new File(dirName);
		try{
			if (!myFolder.exists()){
				myFolder.mkdir();
			}
		} catch(Exception e){
			System.out.println("cannot create directory: " + dirName);
		}
	}
	
	/**
	 * Standalone launch with a null panel, which shows only the layout.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();		
		frame.setIconImage(new ImageIcon( 
				fftQuantDialog.class.getResource( "emipa24.png" ) ).getImage());
		fftQuantDialog af = new fftQuantDialog(frame, null);
		af.setVisible(true);
	}
}
