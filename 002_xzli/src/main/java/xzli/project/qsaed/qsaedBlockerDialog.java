/*
 * Builds a modeless tool window whose controls edit the blocker settings held by a
 * qsaedImagePanel. Each radio button, slider and the checkbox writes one field of
 * imagePanel.blocker directly and then asks the panel to repaint, so the drawing follows each
 * change at once; apart from its labels the dialog keeps no copy of these values. Closing the
 * window only hides it, so the same instance and its control positions survive between uses. A
 * main method shows the dialog with a throwaway frame and panel.
 */
package xzli.project.qsaed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class qsaedBlockerDialog extends JDialog {

	JCheckBox showJCB;
	JSlider radiusSlider, leftSlider, rightSlider, widthSlider, angleSlider;
	JLabel radiusLabel, leftLabel, rightLabel, widthLabel, angleLabel;
	JRadioButton frameJRB, solidJRB;
	qsaedImagePanel imagePanel;

    /**
     * Formats the halved angle with at most one decimal place and drops a trailing zero, e.g. 45.5
     * stays 45.5 and 180.0 prints as 180.
     */
    DecimalFormat myFormatter = new DecimalFormat("##.#");

    /**
     * The constructor never reads imagePanel.blocker, but every listener does, so imagePanel and
     * its blocker must be set before any control is used.
     */
    public qsaedBlockerDialog(JFrame parent, qsaedImagePanel imagePanel) {
        super(parent);

		setTitle("Blocker");

		this.imagePanel = imagePanel;
        // Modeless, so the user can keep working in the parent window while adjusting the blocker.
        setModal(false);
		getContentPane().add(createPanel());

		setSize(200, 340);
		// Centres the dialog horizontally on the screen, then moves it 150 pixels left and 50
		// pixels down from the top; on a 1920-wide screen x = 960 - 100 - 150 = 710.
		setLocation((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2-getWidth()/2-150, 50);
		setVisible(false);

		// setting default window close operation to "do nothing"
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // Hides instead of disposing, so reopening shows the same controls with their last values.
        addWindowListener(new java.awt.event.WindowAdapter() {
           public void windowClosing(WindowEvent e) {
             setVisible(false);
           }
        });
	}

	/**
	 * Looks fileName up relative to this class's package on the classpath and returns null if it
	 * is not found.
	 */
	private static URL getResource(String fileName) {
		URL url = qsaedBlockerDialog.class.getResource(fileName);
		return url;
	}


    /**
     * Runs once from the constructor and assigns the control fields that the listeners later read.
     */
    public JPanel createPanel() {

		// Drawing style.
        JPanel jPanel1 = new JPanel();
        jPanel1.setBorder(new TitledBorder(new EtchedBorder(), "Style"));
        frameJRB = new JRadioButton("Frame");
        solidJRB = new JRadioButton("Solid");
		// initial value
		frameJRB.setSelected(true);

        frameJRB.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
			    // Style 1 is set by the Frame button and 2 by the Solid button; the ButtonGroup
			    // below keeps only one of them selected.
			    imagePanel.blocker.style = 1;
				imagePanel.repaint();
           }
         });

		solidJRB.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
			    imagePanel.blocker.style = 2;
				imagePanel.repaint();
           }
          });

        ButtonGroup bg = new ButtonGroup();
        bg.add(frameJRB);
        bg.add(solidJRB);

		jPanel1.add(frameJRB);
		jPanel1.add(solidJRB);

		// Position
		JPanel jPanel2 = new JPanel();
		jPanel2.setBorder(new TitledBorder(new EtchedBorder(), "Dimesion and position"));
		jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));
		radiusLabel = new JLabel("Radius = 20", JLabel.CENTER);

        radiusSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 500, 0);
        radiusSlider.setPreferredSize(new Dimension(100, 20));
        // The listener is added after the slider gets its start value, so no event fires here and
        // blocker.radius keeps its prior value until the slider first moves; the other sliders
        // behave the same way.
        radiusSlider.addChangeListener(new ChangeListener() {
              public void stateChanged(ChangeEvent e) {

              JSlider source = (JSlider)e.getSource();
				int radius = source.getValue();
				   imagePanel.blocker.radius = radius;
				   radiusLabel.setText("Radius = " + radius);
				   imagePanel.repaint();
              }
            });

		jPanel2.add(radiusLabel);
        jPanel2.add(radiusSlider);


		leftLabel = new JLabel("Left edge = 0", JLabel.CENTER);
        leftSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 500, 0);
        leftSlider.setPreferredSize(new Dimension(100, 20));
        leftSlider.addChangeListener(new ChangeListener() {
              public void stateChanged(ChangeEvent e) {

              JSlider source = (JSlider)e.getSource();
				int left = source.getValue();

			   imagePanel.blocker.left = left;
			   leftLabel.setText("Left edge = " + left);
			   imagePanel.repaint();

              }
            });

		jPanel2.add(leftLabel);
        jPanel2.add(leftSlider);


		rightLabel = new JLabel("Right edge = 300", JLabel.CENTER);
        rightSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 500, 300);
        rightSlider.setPreferredSize(new Dimension(100, 20));
        rightSlider.addChangeListener(new ChangeListener() {
              public void stateChanged(ChangeEvent e) {

              JSlider source = (JSlider)e.getSource();
				int right = source.getValue();

			   imagePanel.blocker.right = right;
			   rightLabel.setText("Right edge = " + right);
			   imagePanel.repaint();

              }
            });

		jPanel2.add(rightLabel);
        jPanel2.add(rightSlider);

		widthLabel = new JLabel("Width = 10", JLabel.CENTER);

        widthSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 500, 0);
        widthSlider.setPreferredSize(new Dimension(100, 20));
        widthSlider.addChangeListener(new ChangeListener() {
              public void stateChanged(ChangeEvent e) {

              JSlider source = (JSlider)e.getSource();
				int width = source.getValue();
				   imagePanel.blocker.width = width;
				   widthLabel.setText("Width = " + width);
				   imagePanel.repaint();
              }
            });

		jPanel2.add(widthLabel);
        jPanel2.add(widthSlider);

        angleLabel = new JLabel("Angle = 0\u00B0", JLabel.CENTER);

        // The slider works in half-degree steps: its -360..360 range is halved to -180..180, so a
        // slider value of 91 gives blocker.angle 45.5 and the label Angle = 45.5°.
        angleSlider = new JSlider(SwingConstants.HORIZONTAL, -360, 360, 0);
        angleSlider.setPreferredSize(new Dimension(100, 20));
        angleSlider.addChangeListener(new ChangeListener() {
              public void stateChanged(ChangeEvent e) {

              JSlider source = (JSlider)e.getSource();
				double angle = source.getValue();
				   imagePanel.blocker.angle = angle/2.0;
				   angleLabel.setText("Angle = " + myFormatter.format(angle/2.0) + "\u00B0");
				   imagePanel.repaint();
              }
            });

		jPanel2.add(angleLabel);
        jPanel2.add(angleSlider);

		// Insert Blocker
		JPanel jPanel3 = new JPanel();
		showJCB = new JCheckBox("Insert the blocker", false);

		showJCB.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               // Copies the checkbox state into blocker.show, so the blocker is drawn only while
               // the box is ticked.
               if(showJCB.isSelected()) {
				   imagePanel.blocker.show = true;
               } else {
				   imagePanel.blocker.show = false;
               }
			   imagePanel.repaint();
           }
         });

		jPanel3.add(showJCB);

		// Main viewpanel
		BorderLayout borderLayout1 = new BorderLayout();
		JPanel panel = new JPanel();
		panel.setLayout(borderLayout1);

        // Style buttons at the top, the sliders in the centre, the insert checkbox at the bottom.
        panel.add(jPanel1, BorderLayout.NORTH);
        panel.add(jPanel2, BorderLayout.CENTER);
        panel.add(jPanel3, BorderLayout.SOUTH);

        return panel;
    }

	/**
	 * Builds a bare frame, an image panel with a null second argument and a 24 by 24 digital
	 * viewer, then shows only this dialog.
	 */
	public static void main(String args[]) {

		JFrame framT = new JFrame();

        framT.setIconImage(new ImageIcon(qsaedBlockerDialog.getResource("qsaed.gif")).getImage());

		qsaedImagePanel imagePanel = new qsaedImagePanel(framT, null, new qsaedDigitalViewer(24, 24));
        qsaedBlockerDialog blockerDialog = new qsaedBlockerDialog(framT, imagePanel);

        blockerDialog.setVisible(true);
    }

}
