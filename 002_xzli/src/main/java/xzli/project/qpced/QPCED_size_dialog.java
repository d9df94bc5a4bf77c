/*
 * Builds a small dialog that edits the display settings of a QPCED_show_pattern panel: a checkbox
 * toggles its showFrame flag, and two text fields feed integer values into its size and ppi fields
 * as the user types. Every edit writes straight into the shared panel object, and the checkbox and
 * size edits repaint it at once, so there is no apply step. Closing the window or pressing Done
 * only hides the dialog, so it can be shown again with its values kept.
 */
package xzli.project.qpced;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

@SuppressWarnings("serial") 
public class QPCED_size_dialog extends JDialog {

	JCheckBox 	roiJCB;

	JTextField sizeJTF;
	JTextField ppiJTF;

	JButton doneJBT;

	/**
	 * Panel whose public fields this dialog writes; it is assigned after createPanel runs, and the
	 * listeners read it only when fired.
	 */
	QPCED_show_pattern imagePanel;

	
	public QPCED_size_dialog(JFrame frame, QPCED_show_pattern pimage) { 
		super(frame);
		setTitle("ROI and TIFF");

		getContentPane().add(createPanel());
		setSize(220, 190);
		imagePanel = pimage;

		// Places the dialog right of screen centre by half the panel length plus 10; for example,
		// a 1920-wide screen and length 700 give x = 960 + 350 + 10 = 1320, with y fixed at 50.
		setLocation((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2
					+ pimage.length/2 + 10, 50);  
		setVisible(false);

		
		// The close box is turned into a hide so the dialog and its field values survive for
		// reuse.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});

	}


	private static URL getResource(String fname) {
        return QPCED_size_dialog.class.getResource(fname);
    }

	public JPanel createPanel() {
		JPanel jPanel = new JPanel();
		jPanel.setBorder(
			new TitledBorder(
				new EtchedBorder(), "ROI size (pixel) & TIFF (ppi)"));

		roiJCB = new JCheckBox("Show ROI");
		roiJCB.setToolTipText("Region of interest");
		roiJCB.setSelected(false);
		
		ActionListener roiListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton b = (AbstractButton) e.getSource();
				boolean selected = b.getModel().isSelected();
				imagePanel.showFrame = selected;
				imagePanel.repaint();
			}
		};
		roiJCB.addActionListener(roiListener);
		jPanel.add(roiJCB);

		// Initial texts 700 and 300 are not pushed to the panel here, because the document
		// listeners are attached only after the fields are created.
		sizeJTF = new JTextField("700", 3);
		sizeJTF.setToolTipText("to display and save the image");
		ppiJTF = new JTextField("300", 3);
		ppiJTF.setToolTipText("to save the image in tif format");

		sizeJTF.getDocument().addDocumentListener(new DocumentListener() {
				public void changedUpdate(DocumentEvent e) { }
				// An empty field is skipped, so the last value stays in force; deleting "700" one
				// character at a time sets 70, then 7, and then keeps 7.
				public void removeUpdate(DocumentEvent e) {
					if (sizeJTF.getText().trim().length() > 0)
						update();
				}
				public void insertUpdate(DocumentEvent e) {
					update();
				}
				
				// Only the first whitespace-separated token is parsed, so "700 5" gives 700, while
				// "7a" raises NumberFormatException and shows the warning.
				public void update() {
					StringTokenizer st =
						new StringTokenizer(sizeJTF.getText());
					try {
						int a = Integer.parseInt(st.nextToken());
						imagePanel.size = a;
						imagePanel.repaint();
					} catch (NumberFormatException ex) {
						warningDialog();
					}
				}
			}  );


		ppiJTF.getDocument().addDocumentListener(new DocumentListener() {
				public void changedUpdate(DocumentEvent e) { }
				public void removeUpdate(DocumentEvent e) {
					if (ppiJTF.getText().trim().length() > 0)
						update();
				}
				public void insertUpdate(DocumentEvent e) {
					update();
				}
				public void update() {
					StringTokenizer st =
						new StringTokenizer(ppiJTF.getText());
					try {
						int a = Integer.parseInt(st.nextToken());
						// Stored without a repaint, unlike the size field.
						imagePanel.ppi = a;
					} catch (NumberFormatException ex) {
						warningDialog();
					}
				}
			}  );

		// Setting the layout and re-adding roiJCB with constraints moves the checkbox into the
		// grid, spanning both columns of row 0.
		jPanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(1, 2, 1, 2);
		constraints.fill = GridBagConstraints.HORIZONTAL;

		constraints.gridwidth = 2;
	 	constraints.gridx = 0;
		constraints.gridy = 0;
	    jPanel.add(roiJCB, constraints);

		constraints.gridwidth = 1;
	 	constraints.gridx = 0;
		constraints.gridy = 1;
	    // The label states a range, but update stores any parsed integer as it is.
	    jPanel.add(new JLabel("ROI size (1<val<718) ", SwingConstants.RIGHT),
				   constraints);
	 	constraints.gridx = 1;
		constraints.gridy = 1;
	    jPanel.add(sizeJTF, constraints);

	 	constraints.gridx = 0;
		constraints.gridy = 2;
	    jPanel.add(new JLabel("TIFF ppi (1<val<999) ", SwingConstants.RIGHT),
				   constraints);
	 	constraints.gridx = 1;
		constraints.gridy = 2;
	    jPanel.add(ppiJTF, constraints);

		// Done sits in its own panel at the bottom of a BorderLayout, below the grid.
		JPanel jPanel1 = new JPanel();
		doneJBT = new JButton("Done");
		doneJBT.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
		    });
		jPanel1.add(doneJBT);

		JPanel tPanel = new JPanel();
		tPanel.setLayout(new BorderLayout());
		tPanel.add(jPanel, BorderLayout.CENTER);
		tPanel.add(jPanel1, BorderLayout.SOUTH);

		return tPanel;
	}
  

	
	/**
	 * With a null parent, the warning appears as its own modal box and is not tied to this dialog.
	 */
	private void warningDialog() {
		JOptionPane.showMessageDialog(
			null, "Input format is incorrect  ! ", "WARNING", JOptionPane.WARNING_MESSAGE);
	}

	private void rangeDialog(String msg) {
		JOptionPane.showMessageDialog(null, msg, "INFO", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Stand-alone launcher that gives a bare frame the qpced.gif icon, loaded relative to this
	 * class, and shows the dialog on it.
	 */
	public static void main(String [] args) {

		JFrame frame = new JFrame();
		frame.setIconImage((new ImageIcon
							(getResource("qpced.gif"))).getImage());

		new QPCED_size_dialog(frame, null).setVisible(true);
	}
}
