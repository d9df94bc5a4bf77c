/*
 * Shows a non-modal caliper dialog that edits a scale bar and pushes its values into state shared
 * with the pattern view and the viewer's peak panel. Edits to the label field and changes to
 * either spinner recompute the viewer's ppi_spacing as label divided by bar length in pixels. The
 * spinners also copy the bar length and angle onto the pattern and repaint it. The Show checkbox
 * switches caliper drawing on the pattern and recentres its mouse position. Closing only hides the
 * dialog, so its settings persist between showings.
 */
package xzli.project.qpced;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class QPCED_caliper_dialog extends JDialog {
	
	protected JTextField lengthJTF;
	protected JTextField labelJTF;
	/**
	 * Both models are built from double values, so getValue returns a Double and the (Double)
	 * casts in the listeners hold; angle runs -180 to 180 in 0.1 steps, length 0 to 1000 in 0.5
	 * steps, starting at 100.
	 */
	SpinnerModel angleModel = new SpinnerNumberModel(0., -180, 180, 0.1);
	SpinnerModel lengthModel = new SpinnerNumberModel(100., 0, 1000, 0.5);
	JSpinner angleSPN, lengthSPN;
	JCheckBox showJCB;
	
	QPCED_viewer viewer;
	QPCED_show_profile profile;
	QPCED_show_pattern pattern;
	DecimalFormat df2 = new DecimalFormat("#.###");
	
	public QPCED_caliper_dialog(JFrame parent, QPCED_show_profile prf, QPCED_show_pattern ptn)
	{
		super(parent);
		setTitle("Caliper");
		this.profile = prf;
		this.viewer = prf.viewer;
		this.pattern = ptn;
		setModal(false);
		getContentPane().add(createPanel());
		pack();
		setSize( getWidth()+20, getHeight()+10 );

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Places the dialog's right edge 308 px left of screen centre; vertically, a 1080 px
		// screen gives y = (1080 - 704) / 2 = 188.
		this.setLocation( (int) (dim.getWidth()/2) -this.getWidth() -300 -8, ( (int) dim.getHeight()-600-104 )/2);
		setVisible(false);
		// The window-close event only hides the dialog, matching the Close button, so the same
		// instance and its field values can be shown again.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent event)
			{
				setVisible(false);
			}
		});
	}
	
	public JPanel createPanel() 
	{
		labelJTF = new JTextField("5", 4);
		DocumentListener documentListener = new DocumentListener()
		{ 
			@Override
			public void changedUpdate(DocumentEvent event) 
			{
			}

			@Override
			public void insertUpdate(DocumentEvent event) 
			{
				try
				{
					// With the default label 5 and length 100, ppi_spacing becomes 5 / 100 = 0.05.
					double length = (Double) lengthSPN.getValue();
					double label = Double.parseDouble( labelJTF.getText() );
					// A zero or negative label raises the warning and keeps the previous spacing,
					// but the viewer is still repainted.
					if (label <= 0) requirePosNumDialog();
					else {
						viewer.peakPanel.ppi_spacing = label/length;
					}
					viewer.repaint();
				}
				catch (NumberFormatException ex) 
				{
					// Text that does not parse as a number, such as "5a", lands here and shows the
					// same warning.
					requirePosNumDialog();
				}
			}

			@Override
			public void removeUpdate(DocumentEvent event) 
			{
				// Skipping the empty case lets the user clear the field before retyping without
				// Double.parseDouble("") triggering the warning.
				if (!labelJTF.getText().equals("")) insertUpdate(event);
			}
			
			private void updateValue(DocumentEvent event)
			{
			}
		};
		labelJTF.getDocument().addDocumentListener(documentListener);
		
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout( new BorderLayout() );
		
		JPanel paraPanel = new JPanel();
		paraPanel.setLayout( new BoxLayout(paraPanel, BoxLayout.Y_AXIS) );
		
		JPanel labelPanel = new JPanel();
		labelPanel.setBorder( new TitledBorder(new EtchedBorder(), "Scale bar") );
		labelPanel.add( new JLabel("Label (1/nm) ") );
		labelPanel.add( labelJTF );
		paraPanel.add(labelPanel);
		
		JPanel spnPanel = new JPanel();
		spnPanel.setBorder( new TitledBorder(new EtchedBorder(), "Length and angle") );
		
		lengthSPN = new JSpinner(lengthModel);
		lengthSPN.setPreferredSize( new Dimension(50, 20) );
		lengthSPN.setToolTipText("pixel");
		lengthSPN.addChangeListener( new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent arg0) 
			{
				// Recomputes the same label/length ratio as the text listener, then hands the bar
				// geometry to the pattern so it can redraw the bar.
				double length = (Double) lengthSPN.getValue();
				double angle = (Double) angleSPN.getValue();
				double label = Double.parseDouble( labelJTF.getText() );
				viewer.peakPanel.ppi_spacing = label/length;
				pattern.barLength = length;
				pattern.barAngle = angle;
				pattern.repaint();
			}
		});
		angleSPN = new JSpinner(angleModel);
		angleSPN.setPreferredSize( new Dimension(50, 20) );
		angleSPN.setToolTipText("degree");
		angleSPN.addChangeListener( new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent arg0) 
			{
				// Duplicates the length spinner's handler, so a change to either spinner leaves
				// spacing, length and angle all in step.
				double length = (Double) lengthSPN.getValue();
				double angle = (Double) angleSPN.getValue();
				double label = Double.parseDouble( labelJTF.getText() );
				viewer.peakPanel.ppi_spacing = label/length;
				pattern.barLength = length;
				pattern.barAngle = angle;
				pattern.repaint();
			}
		});
		
		spnPanel.add( lengthSPN );
		spnPanel.add( angleSPN );
		
		paraPanel.add(spnPanel);
		
		JPanel controlbuttonPanel = new JPanel();
		showJCB = new JCheckBox(" Show ", false);
		showJCB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event)
			{
				if ( showJCB.isSelected() ) {
					pattern.caliper_bool = true;
				} else {
					pattern.caliper_bool = false;
				}
				// Resets the caliper position to the centre of the pattern, half of pattern.length
				// on each axis, whenever drawing is toggled.
				pattern.mouseX = pattern.length/2;
				pattern.mouseY = pattern.length/2;
				pattern.repaint();
			}
		});
		controlbuttonPanel.add(showJCB);
		
		JButton closeButton = new JButton("Close");
		closeButton.setPreferredSize(new Dimension(70, 20));
		closeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event)
			{
				setVisible(false);
			}
		});
		controlbuttonPanel.add(closeButton);
		
		JPanel tab5 = new JPanel();
		tab5.setLayout( new BorderLayout() );
		tab5.add(paraPanel, BorderLayout.CENTER);
		tab5.add(controlbuttonPanel, BorderLayout.SOUTH);
		
		return tab5;
	}
	
	/**
	 * Shared by both failure paths of the label listener; it is parented to null, so it is centred
	 * on screen rather than on this dialog.
	 */
	protected void requirePosNumDialog()
	{
		JOptionPane.showMessageDialog(null, "Wrong on the input!\nTry again (positive interger required).", "Warning", JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Launches the dialog on its own with a 100-sized viewer and profile and no pattern, for
	 * viewing the layout.
	 */
	public static void main(String[] args)
	{
		JFrame parent = new JFrame();
		parent.setIconImage( new ImageIcon( QPCED_parameter.class.getResource("caliper.png") ).getImage() );
		QPCED_viewer tempview = new QPCED_viewer( parent, 100, 100, 100, 100);
		QPCED_show_profile tempprfl = new QPCED_show_profile(100, tempview);
		QPCED_caliper_dialog tempcali = new QPCED_caliper_dialog(parent, tempprfl, null);
		tempcali.setVisible(true);
	}
	
}
