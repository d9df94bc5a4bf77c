/*
 * Builds a modal dialog where the user picks an FFT data file and an EDP data file, each through a
 * text-file chooser that opens in the ../results directory with a suggested file name. It also
 * shows a single-selection list for data entries and offers Build and Close buttons. The
 * constructor stores the parent frame and the fftDisplayPanel it is given, creates a
 * file_format_dialog for that frame, and builds the whole layout through createPanel before the
 * dialog is shown. Each button press replaces the shared fileChooser field, and the thread started
 * after approval reads the chosen directory and file from that field.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.StringTokenizer;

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
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileNameExtensionFilter;

import xzli.project.MyCellRenderer;

public class fftDiffDialog extends JDialog{
	private static final long serialVersionUID = 5222020L;

	protected fftDisplayPanel displayPanel;

	JButton fftDataJBT;
	JButton diffDataJBT;

	JButton synthesizeJBT;
	JButton closeJBT;

	JList<String> dataJList;
	DefaultListModel<String> datalist;

	JPanel totalPanel;
	int totalData;
	JLabel totalDataJLB;

	JFileChooser fileChooser;
	file_format_dialog dialog;

	JFrame thisFrame;

	/**
	 * The layout is added before setSize and setLocationRelativeTo, so the dialog is centered on
	 * the screen at its final 320x240 size; a null panel, as main passes, is accepted because the
	 * constructor only stores it.
	 */
	public fftDiffDialog(JFrame parentFrame, fftDisplayPanel fftPanel){	
		super(parentFrame);
		this.setTitle("Image Improvement");
		this.thisFrame = parentFrame;

		this.displayPanel = fftPanel;
		// Modal, so setVisible(true) blocks the caller until the dialog is closed or disposed.
		this.setModal(true);
		this.totalData = 0;

		dialog = new file_format_dialog(parentFrame);

		getContentPane().add(createPanel());
		setSize(320, 240);
		setLocationRelativeTo(null);
		setVisible(false);

		// Closing the window disposes the dialog rather than only hiding it, which releases its
		// native window resources.
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				dispose();
			}
		});
	}
	protected void warningDialog(int i){
	}
	/**
	 * Splits only on the space character and joins the tokens, so "a b  c" becomes "abc" while
	 * tabs and newlines are kept; an empty or all-space string yields an empty string.
	 */
	public String removeSpaces(String s) {
		StringTokenizer st = new StringTokenizer(s, " ", false);
		String t="";
		while (st.hasMoreElements()) t += st.nextElement();
		return t;
	}	
	public JPanel createPanel(){
		fftDataJBT = new JButton("FFT data");
		fftDataJBT.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// A new chooser is made on each press, starting in the results directory one level
				// above the working directory and suggesting fftdata.txt; the filter lists only
				// .txt files.
				fileChooser = new JFileChooser(new File("../results"));
				String input_rsb = new String("fftdata.txt");
				fileChooser.setSelectedFile(new File(input_rsb));
				FileNameExtensionFilter filter = new FileNameExtensionFilter("TXT/txt ASCII","txt");
				fileChooser.setFileFilter(filter);
				// A separate frame carrying the application icon is used as the chooser's parent,
				// so the chooser window shows that icon.
				JFrame nf = new JFrame();
				nf.setIconImage(new ImageIcon(fftDiffDialog.class.getResource("emipa.gif")).getImage());
				int ret = fileChooser.showOpenDialog(nf);
				// Cancelling or closing the chooser returns before any thread is started.
				if(ret != JFileChooser.APPROVE_OPTION)
					return;

				// The thread reads the shared fileChooser field when it runs, so it depends on
				// that field still holding the chooser from this press.
				Thread loader = new Thread() {
					public void run(){
						File file = fileChooser.getCurrentDirectory();
						File fn = fileChooser.getSelectedFile();
					}
				};
				loader.start();
			}
		});
		diffDataJBT = new JButton("EDP data");
		diffDataJBT.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Same flow as the FFT button, but the suggested file name is diffdata.txt.
				fileChooser = new JFileChooser(new File("../results"));
				String input_rsb = new String("diffdata.txt");
				fileChooser.setSelectedFile(new File(input_rsb));
				FileNameExtensionFilter filter = new FileNameExtensionFilter("TXT/txt ASCII","txt");
				fileChooser.setFileFilter(filter);
				JFrame nf = new JFrame();
				nf.setIconImage(new ImageIcon(fftDiffDialog.class.getResource("emipa.gif")).getImage());
				int ret = fileChooser.showOpenDialog(nf);
				if(ret != JFileChooser.APPROVE_OPTION)
					return;

				Thread loader = new Thread() {
					public void run(){
						File file = fileChooser.getCurrentDirectory();
						File fn = fileChooser.getSelectedFile();
					}
				};
				loader.start();
			}
		});
		JPanel fromJPN = new JPanel();

		fromJPN.add(fftDataJBT);
		fromJPN.add(new JLabel("   "));
		fromJPN.add(diffDataJBT);

		datalist = new DefaultListModel<String>();		
		dataJList = new JList<String>(datalist);
		// Rows are drawn by MyCellRenderer, only one entry can be selected at a time, and the
		// scroll pane's preferred height fits seven rows.
		MyCellRenderer render = new MyCellRenderer();
		dataJList.setCellRenderer(render);
		dataJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		dataJList.setVisibleRowCount(7);
		JScrollPane ssp = new JScrollPane(dataJList);

		JPanel addorremoveJPN = new JPanel();
		addorremoveJPN.add(ssp);

		synthesizeJBT = new JButton("Build");
		synthesizeJBT.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
			}
		});
		closeJBT = new JButton("Close");
		closeJBT.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Close disposes the dialog, the same as the window's close box.
				dispose();
			}
		});
		JPanel operationJPN = new JPanel();

		GridBagConstraints con = new GridBagConstraints();
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(1,10,5,10);

		con.weightx = 1.0;
		operationJPN.add(synthesizeJBT);

		operationJPN.add(new JLabel("   "));
		operationJPN.add(closeJBT);

		JPanel totalJPN = new JPanel();
		totalJPN.setLayout(new BorderLayout());
		totalJPN.add(fromJPN, BorderLayout.PAGE_START);
		totalJPN.add(new JLabel("    "), BorderLayout.LINE_START);
		totalJPN.add(new JLabel("    "), BorderLayout.LINE_END);
		totalJPN.add(addorremoveJPN, BorderLayout.CENTER);
		totalJPN.add(operationJPN, BorderLayout.PAGE_END);

		return totalJPN;
	}
	/**
	 * Creates only the last directory in the path, so a missing parent makes mkdir fail, and an
	 * existing path is left as it is. The message prints only when exists or mkdir throws, because
	 * mkdir reports an ordinary failure by returning false.
	 */
	public static void makeDir(String dirname){
		File adir = new File(dirname);
		try{
			if ( ! adir.exists() ) adir.mkdir();
		} catch (Exception e) {
			System.out.println("cannot create directory: " + dirname);
		}
	}
	/**
	 * Launches the dialog on its own, with a blank frame as parent and no display panel.
	 */
	public static void main(String[] args){
		JFrame frame = new JFrame();
		frame.setIconImage(new ImageIcon(fftDiffDialog.class.getResource("emipa.gif")).getImage());
		fftDiffDialog dialog = new fftDiffDialog(frame, null);
		dialog.setVisible(true);
	}
}
