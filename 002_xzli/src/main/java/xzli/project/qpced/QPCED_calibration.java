/*
 * A non-modal dialog that sets the viewer's peak-panel spacing from a scale bar, as the labelled
 * length divided by the measured length in pixels. Each insertion, and each deletion that leaves
 * text behind, in either text field re-reads both fields and writes the ratio straight to
 * viewer.peakPanel.ppi_spacing. The Update button writes the same ratio and also repaints the
 * viewer. Closing the window, from the title bar or with the Close button, only hides it, so the
 * same instance and its entered values are kept for reuse.
 */
package xzli.project.qpced;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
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

/**
 * This is a instance of {@link JDialog}. It lets the user calibrate the spacing of the viewer
 * from a scale bar, given its length in pixels and its labelled length.
 *
 */
public class QPCED_calibration extends JDialog implements ActionListener {
	/**
	 * Screen point the dialog is placed at: half the screen width across and 50 pixels from the
	 * top, so its left edge starts at the screen centre.
	 */
	Point loc;
	int side_width;

	protected JTextField lengthJTF, labelJTF;

	JButton updateJBT;
	
	/**
	 * Target of the calibration: its peakPanel.ppi_spacing is overwritten by both listeners and
	 * the Update button, so it must be non-null before any edit.
	 */
	QPCED_viewer viewer;
	QPCED_show_profile profile;

	DecimalFormat df2 = new DecimalFormat("#.###");

	/**
	 * This method is the constructor of this class
	 * @param owner the owning frame
	 * @param profile the profile shown
	 * @param viewer the viewer whose spacing is calibrated
	 */
	public QPCED_calibration(JFrame owner, QPCED_show_profile profile, QPCED_viewer viewer){
		super(owner);
		setTitle("Calibration");

		this.viewer = viewer;
		this.profile = profile;
		setModal(false);

		getContentPane().add(createPanel());
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		loc = new Point((int)screenSize.getWidth()/2,   50);
		side_width = 280;
		// The panel is added before pack, so pack sizes the dialog to the fields and buttons; the
		// extra 10 pixels each way then add a margin.
		pack();
		setSize(getWidth()+10, getHeight()+10);
		setLocation(loc);
		setVisible(false);

		// DO_NOTHING_ON_CLOSE combined with the listener below turns a close into a hide, keeping
		// the dialog and its field values for the next show.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	/**
	 * This is the method to create a {@link JPanel} to shown on {@link JFrame}
	 * @return the panel holding the scale bar fields and the close button
	 */
	public JPanel createPanel(){
		lengthJTF = new JTextField("100", 3);
		DocumentListener lengthJTFListener = new DocumentListener(){
			@Override
			public void changedUpdate(DocumentEvent e) {}
			@Override
			public void insertUpdate(DocumentEvent e) {
				updateValue(e);	
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				// Skipping the update when the field becomes empty lets the user clear it and
				// retype without a warning for the final deletion.
				if(!lengthJTF.getText().equals("")) updateValue(e);
			}
			private void updateValue(DocumentEvent e) {
				try{
					// Both fields are parsed on every change, so the ratio always uses the current
					// pair; for example, label 5 over length 100 gives a spacing of 0.05.
					double length = Double.parseDouble(lengthJTF.getText());
					double label = Double.parseDouble(labelJTF.getText());
					// Only the edited field is checked for a positive value; a parse failure in
					// either field goes to the catch below and leaves the spacing unchanged.
					if(length<=0)
						requirePosNumDialog();
					else
						viewer.peakPanel.ppi_spacing = label/length;
				}catch(NumberFormatException ex){
					requirePosNumDialog();
				}
			}
		};
		lengthJTF.getDocument().addDocumentListener(lengthJTFListener);


		// The default label of 5 over the default length of 100 is 0.05, but nothing is written to
		// the viewer until an edit or Update.
		labelJTF = new JTextField("5", 3);
		DocumentListener labelJTFListener = new DocumentListener(){
			@Override
			public void changedUpdate(DocumentEvent e) {}
			@Override
			public void insertUpdate(DocumentEvent e) {
				updateValue(e);	
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				if(!labelJTF.getText().equals("")) updateValue(e);
			}
			private void updateValue(DocumentEvent e) {
				try{
					double length = Double.parseDouble(lengthJTF.getText());
					double label = Double.parseDouble(labelJTF.getText());
					if(label<=0)
						requirePosNumDialog();
					else
						viewer.peakPanel.ppi_spacing = label/length;
				}catch(NumberFormatException ex){
					requirePosNumDialog();
				}
			}
		};
		labelJTF.getDocument().addDocumentListener(labelJTFListener);

		updateJBT = new JButton("Update");
		updateJBT.setPreferredSize(new Dimension(75, 25));
		updateJBT.setToolTipText("<html>Measure the scale bar in pixel<b>and the labelled length</html>");
		updateJBT.addActionListener(this);

		JPanel bigpanel = new JPanel();
		bigpanel.setLayout(new BorderLayout());

		JPanel eastmost = new JPanel();
		eastmost.setLayout(new BorderLayout());


		JPanel eastpanel = new JPanel();
		eastpanel.setLayout(new GridLayout(1,1));

		JPanel scalepanel = new JPanel();
		scalepanel.setBorder(new TitledBorder(new EtchedBorder(), "Scale bar"));
		// Axis 0 is BoxLayout.X_AXIS, placing the label column beside the value column.
		scalepanel.setLayout(new BoxLayout(scalepanel, 0));
		JPanel scalenamepanel = new JPanel();
		// Two-row grids in both columns keep each label level with its field.
		scalenamepanel.setLayout(new GridLayout(2,1));
		scalenamepanel.add(new JLabel("Length (pixel)  ", SwingConstants.CENTER));
		scalenamepanel.add(new JLabel("Label (1∕nm)  ", SwingConstants.CENTER));

		JPanel scalevaluepanel = new JPanel();
		scalevaluepanel.setLayout(new GridLayout(2,1));
		scalevaluepanel.add(lengthJTF);
		scalevaluepanel.add(labelJTF);

		scalepanel.add(scalenamepanel);
		scalepanel.add(scalevaluepanel);

		eastpanel.add(scalepanel);

		JPanel buttonpanel = new JPanel();
		JButton closeJBT= new JButton("Close");
		closeJBT.setPreferredSize(new Dimension(75, 25));
		closeJBT.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}});
		buttonpanel.add(closeJBT);

		eastmost.add(eastpanel, BorderLayout.CENTER);
		eastmost.add(buttonpanel, BorderLayout.SOUTH);
		bigpanel.add(eastmost);

		return bigpanel;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		try{
			// Unlike the field listeners, this path also repaints the viewer so the new spacing is
			// drawn; any exception here, including a parse failure, is reported by the warning
			// dialog.
			if(e.getSource()==this.updateJBT){
				double length = Double.parseDouble(lengthJTF.getText());
				double label = Double.parseDouble(labelJTF.getText());
				viewer.peakPanel.ppi_spacing = label/length;
				viewer.repaint();
			}
		}catch(Exception ex){
			requirePosNumDialog();
		}
	}

	/**
	 * Shows a modal error message with no parent component; every caller shows it in place of
	 * writing the spacing.
	 */
	protected void requirePosNumDialog(){
		JOptionPane.showMessageDialog(null, "Wrong on the input!\nTry again (positive interger required).", "Warning", 
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Standalone launcher: it builds a frame with an icon loaded relative to QPCED_parameter,
	 * creates a viewer, passes a null profile (which this class only stores) and shows the dialog.
	 */
	public static void main(String[] args) {
		JFrame mainFrame = new JFrame();
		mainFrame.setIconImage(new ImageIcon(
				QPCED_parameter.class.getResource("calliper.gif")).getImage());
		QPCED_viewer viewer = new QPCED_viewer(mainFrame, 100, 100, 100, 600);

		JDialog testFrame = new QPCED_calibration(mainFrame, null, viewer);

		testFrame.setVisible(true);
	}
}
