/*
 * Builds a non-modal side dialog whose controls edit a shared QPCED_show_pattern and the viewer's
 * data panel: a guiding-circle radius, two sliders that shift the pattern centre, a scan-line
 * rotation and an ellipticity correction. Each listener writes its value straight into pattern and
 * viewer.dataPanel and repaints, so the dialog keeps little state of its own beyond the last
 * slider offsets and rotation. The centre sliders are enabled only when the rotation spinner is
 * changed to 0. Applying the correction swaps the displayed image and process data for image2 and
 * data2, and undo puts back image1 and data1.
 */
package xzli.project.qpced;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class QPCED_control extends JDialog {
	private JPanel panel;
	private Point centeredPoint; 

	SpinnerNumberModel model1;
	SpinnerNumberModel model2;
	private int radius; 
	private int azimuth; 

	JLabel labelX;
	JLabel labelY;
	
	/**
	 * Shows the load.gif icon and, once a slider moves, the current offset as text such as (3,-2).
	 */
	JLabel jlbXY;
	public JSlider jsliderX;
	public JSlider jsliderY;

	/**
	 * prePoint holds the offset already applied and curPoint the slider's new one, so each slider
	 * event passes only the difference to setShiftImage instead of the absolute position.
	 */
	private Point prePoint;
	private Point curPoint;

	JTextField fieldO;
	JButton calcBtn;
	JButton runBtn;
	JButton undoBtn;
	JButton run2Btn;
	JButton undo2Btn;
	
	public QPCED_show_pattern pattern;
	public QPCED_viewer viewer;
	QPCED_ellipticity ellipticity;

	public QPCED_control(JFrame parentFrame, QPCED_show_pattern pattern, QPCED_viewer viewer) {
		super(parentFrame);
		setTitle("Center/Corretion");
		this.pattern = pattern;
		this.viewer  = viewer;

		prePoint = new Point(0, 0);
		curPoint = new Point(0, 0);

		// Created before createPanel runs because the panel embeds ellipticity.fieldE and the ε
		// button opens this dialog.
		ellipticity = new QPCED_ellipticity(parentFrame);
		
		setModal(false);
		getContentPane().add(createPanel());
		this.setSize(170, 400);
		Dimension scrnSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Puts the dialog's left edge half a parent width right of screen centre and centres it
		// vertically; a 1920x1080 screen, 600-wide parent and 400-high dialog give (1260, 340).
		this.setLocation((int) scrnSize.getWidth() / 2 + parentFrame.getWidth() / 2, (int) scrnSize.getHeight() / 2 - this.getHeight() / 2);
		this.setVisible(false);
	}

	public JPanel createPanel() { // create and assemble the component panels
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		// guiding circle
		JPanel guidingCircle = new JPanel();
		guidingCircle.setLayout(new GridLayout(2, 1));
		guidingCircle.setBorder(new TitledBorder(new EtchedBorder(), "Guiding Circle"));

		JCheckBox circleDisplay = new JCheckBox("Display", true);
		circleDisplay.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
					pattern.setCircleBool(true);
				else
					pattern.setCircleBool(false);

			}
		});
		model1 = new SpinnerNumberModel();
		// Starts the radius spinner at a quarter of the pattern length (400 gives 100); the value
		// is set before the listener is attached, so it is not pushed to pattern or dataPanel
		// until the user changes it.
		model1.setValue(pattern.getLength() / 4);
		JSpinner circleSize = new JSpinner(model1);
		circleSize.setPreferredSize(new Dimension(150, 25));
		circleSize.setMinimumSize(new Dimension(150, 25));
		model1.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// Radius goes to both the pattern and the data panel so the two views draw the
				// same guiding circle.
				radius = model1.getNumber().intValue();
				pattern.setR(radius);
				viewer.dataPanel.setR(radius);
			}
		});
		JPanel jpRadius = new JPanel();
		jpRadius.setLayout(new GridLayout(1, 2));
		JLabel jlRadius = new JLabel("Radius", JLabel.CENTER);
		jpRadius.add(jlRadius);
		jpRadius.add(circleSize);

		guidingCircle.add(circleDisplay);
		guidingCircle.add(jpRadius);
		panel.add(guidingCircle);
		
		// center control
		URL url = QPCED_control.class.getResource("load.gif");
		ImageIcon image = new ImageIcon(url, "(0,0)");
		jlbXY = new JLabel(image, JLabel.CENTER);
		// Range is plus or minus half the pattern length, e.g. -200..200 for length 400, starting
		// at 0; the slider stays disabled until the rotation spinner is changed to 0.
		jsliderX = new JSlider(JSlider.HORIZONTAL, -pattern.getLength() / 2, pattern.getLength() / 2, 0);
		jsliderX.setPreferredSize(new Dimension(30, 20));
		jsliderX.setEnabled(false);
		jsliderX.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				JSlider js = (JSlider) e.getSource();
				curPoint.x = js.getValue();
				// Only the change since the last event is shifted: moving from 5 to 8 calls
				// setShiftImage(3, 0), then prePoint.x becomes 8 so the next move is measured from
				// there.
				pattern.setShiftImage(curPoint.x - prePoint.x, 0);
				prePoint.x = curPoint.x;
				jlbXY.setText("(" + curPoint.x + "," + curPoint.y + ")");
				// With an image loaded, the shifted image is handed to the data panel, and the
				// rotation setters run after setData so the current azimuth is applied to the
				// newly set data.
				if(pattern.process.displayImage != null) {
					viewer.dataPanel.setData(pattern.process.displayImage);
					viewer.dataPanel.setMTXrotB(azimuth);
					viewer.dataPanel.setMTXrotR(azimuth);
				}
				viewer.dataPanel.repaint();
			}
		});
		jsliderY = new JSlider(JSlider.VERTICAL, -pattern.getLength() / 2, pattern.getLength() / 2, 0);
		jsliderY.setPreferredSize(new Dimension(30, 100));
		jsliderY.setEnabled(false);
		jsliderY.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				JSlider js = (JSlider) e.getSource();
				curPoint.y = js.getValue();
				// The y delta is negated: moving the vertical slider from 0 to 4 calls
				// setShiftImage(0, -4).
				pattern.setShiftImage(0, -curPoint.y + prePoint.y);
				prePoint.y = curPoint.y;
				jlbXY.setText("(" + curPoint.x + "," + curPoint.y + ")");
				if(pattern.process.displayImage != null) {
					viewer.dataPanel.setData(pattern.process.displayImage);
					viewer.dataPanel.setMTXrotB(azimuth);
					viewer.dataPanel.setMTXrotR(azimuth);
				}
				viewer.dataPanel.repaint();
			}
		});
		JPanel centerXY = new JPanel();
		centerXY.setLayout(new GridLayout(1, 1));
		centerXY.add(jlbXY);
		JPanel centerXJP = new JPanel();
		centerXJP.setLayout(new BorderLayout());
		centerXJP.add(centerXY, BorderLayout.CENTER);
		centerXJP.add(jsliderX, BorderLayout.SOUTH);
		JPanel centerJP = new JPanel();
		centerJP.setPreferredSize(new Dimension(150,100));
		centerJP.setLayout(new BorderLayout());
		centerJP.setBorder(new TitledBorder(new EtchedBorder(), "Align Pattern Center"));
		centerJP.add(centerXJP, BorderLayout.CENTER);
		centerJP.add(jsliderY, BorderLayout.EAST);
		panel.add(centerJP);

		// scanning line represents tilt angle
		JPanel scanLine = new JPanel();
		scanLine.setLayout(new GridLayout(2, 1));
		scanLine.setBorder(new TitledBorder(new EtchedBorder(), "Scanning Lines"));
		JCheckBox rotationDisplay = new JCheckBox("Display", true);
		rotationDisplay.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
					pattern.setRotationBool(true);
				else
					pattern.setRotationBool(false);
			}
		});
		// Rotation is in whole degrees from -89 to 90, starting at 0.
		model2 = new SpinnerNumberModel(0, -89, 90, 1);
		JSpinner rotationSize = new JSpinner(model2);
		rotationSize.setPreferredSize(new Dimension(75, 25));	
		rotationSize.setMinimumSize(new Dimension(75, 25));		
		model2.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				azimuth = model2.getNumber().intValue();
				pattern.setAzimuth(azimuth);
				// The pattern always gets the azimuth, but the data panel's rotation matrices are
				// updated only when an image is loaded.
				if(pattern.process.displayImage != null) {
					viewer.dataPanel.setMTXrotB(azimuth);
					viewer.dataPanel.setMTXrotR(azimuth);
				}
				// Centre shifting is allowed only at zero rotation; any other angle disables both
				// sliders.
				if(azimuth==0) {
					jsliderX.setEnabled(true);
					jsliderY.setEnabled(true);
				}
				else {
					jsliderX.setEnabled(false);
					jsliderY.setEnabled(false);
				}		
			}
		});
		JPanel jpAzimuth = new JPanel();
		jpAzimuth.setLayout(new GridLayout(1, 2));
		JLabel jlAzimuth = new JLabel("Rotation (\u00B0)", JLabel.CENTER);
		jlAzimuth.setToolTipText("<html>To measure the orientation of long axis</html>");
		jpAzimuth.add(jlAzimuth);
		jpAzimuth.add(rotationSize);

		scanLine.add(rotationDisplay);
		scanLine.add(jpAzimuth);
		panel.add(scanLine);

		// correct elliptic ring
		JPanel ellipticToCircle = new JPanel();
		ellipticToCircle.setPreferredSize(new Dimension(150,110));
		ellipticToCircle.setLayout(new BoxLayout(ellipticToCircle, BoxLayout.Y_AXIS));
		ellipticToCircle.setBorder(new TitledBorder(new EtchedBorder(), "Correct Elliptic Ring"));
		
		JPanel arrow = new JPanel();
		arrow.setLayout(new GridBagLayout());
		GridBagConstraints aArrow = new GridBagConstraints();
		aArrow.fill = GridBagConstraints.HORIZONTAL;
		aArrow.gridy = 1;
		aArrow.weightx = 0.7;
		
		aArrow.insets = new Insets(1,20,1,20);
		calcBtn= new JButton("\u03B5");
		calcBtn.setToolTipText("<html>Calculate the elliptity \u03B5 </html>");
		calcBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ellipticity.setVisible(true);
			}
		});
		
		// calcBtn is added here and again to canvas below; a Swing component has one parent, so
		// the later add moves it into canvas, and arrow itself is never added to the dialog.
		arrow.add(calcBtn,aArrow);
		
		JPanel data = new JPanel();
		data.setLayout(new GridBagLayout());
		GridBagConstraints aData = new GridBagConstraints();
		aData.fill = GridBagConstraints.HORIZONTAL;
		aData.gridy = 1;
		aData.weightx = 0.7;
		
		// Holds the tilt angle in degrees read by the apply button; text that is not a number
		// makes Double.parseDouble throw when applying.
		fieldO = new JTextField("0");
		fieldO.setToolTipText("0\u00B0:horizontal line; >0\u00B0:counterclockwise");
		JLabel o = new JLabel("Tilted Angle (\u00B0)",JLabel.CENTER);
		o.setToolTipText("<html>Orientation of the long axis</html>");
		data.add(o,aData);
		data.add(fieldO,aData);
		aData.gridy = 2;
		aData.weightx = 0.7;
		JLabel e = new JLabel("Ellipticity (\u03B5)",JLabel.CENTER);
		data.add(e,aData);
		data.add(ellipticity.fieldE,aData);
		
		JPanel canvas = new JPanel();
		canvas.setLayout(new GridBagLayout());
		GridBagConstraints aCanvas = new GridBagConstraints();
		
		runBtn= new JButton("\u22B3");
		runBtn.setToolTipText("Apply the ellipticity \u03B5 to ED pattern");
		runBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The angle is parsed before both fields are reset to 0; calc then uses that angle
				// and ellipticity.epsilon, image2 and data2 become the displayed image and process
				// data, and rotations are reset to 0 with draw type 1.
				if(pattern.process.displayImage != null) {
					double o = Double.parseDouble(fieldO.getText());
					ellipticity.fieldE.setText("0");
					fieldO.setText("0");;
					viewer.dataPanel.imagedata.calc(o,ellipticity.epsilon);
					pattern.process.displayImage = viewer.dataPanel.imagedata.image2;
					viewer.dataPanel.process.init(viewer.dataPanel.imagedata.data2);
					viewer.dataPanel.setMTXrotB(0);
					viewer.dataPanel.setMTXrotR(0);
					viewer.dataPanel.setDrawType((short)1);
					pattern.repaint();
					viewer.repaint();
				}
			}
		});
		undoBtn= new JButton("\u21BB");
		undoBtn.setToolTipText("Undo");
		undoBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Undo restores image1 and data1 with the same reset of rotation and draw type; it
				// does not restore the text fields cleared by the apply button.
				if(pattern.process.displayImage != null) {
					pattern.process.displayImage = viewer.dataPanel.imagedata.image1;
					viewer.dataPanel.process.init(viewer.dataPanel.imagedata.data1);
					viewer.dataPanel.setMTXrotB(0);
					viewer.dataPanel.setMTXrotR(0);
					viewer.dataPanel.setDrawType((short)1);
					pattern.repaint();
					viewer.repaint();
				}
			}
		});
				
		aCanvas.fill = GridBagConstraints.HORIZONTAL;
		aCanvas.insets = new Insets(1,1,1,1);
		aCanvas.gridy = 1;
		
		canvas.add(calcBtn,aCanvas);
		canvas.add(runBtn,aCanvas);
		canvas.add(undoBtn,aCanvas);
		
		ellipticToCircle.add(data);
		ellipticToCircle.add(canvas);
		panel.add(ellipticToCircle);	

		return panel;
	}

	/**
	 * Standalone launcher: builds a test frame, viewer and pattern with fixed sizes and shows only
	 * this dialog.
	 */
	public static void main(String[] args) {
		JFrame testFrame = new JFrame();
		URL imageURL = QPCED_control.class.getResource("center.gif");
		ImageIcon image = new ImageIcon(imageURL);
		testFrame.setIconImage(image.getImage());
		
		QPCED_viewer viewer = new QPCED_viewer(testFrame,100,100,600,401);
		QPCED_show_pattern pattern = new QPCED_show_pattern(400, viewer);
		QPCED_control dataPointerDialog = new QPCED_control(testFrame,pattern,viewer);
		dataPointerDialog.setVisible(true);
	}
}
