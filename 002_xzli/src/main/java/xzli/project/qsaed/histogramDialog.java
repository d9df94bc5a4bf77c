/*
 * Shows a dialog that plots a 256-bin intensity histogram of the image panel's display image and
 * lets the user shift it, scale it, and pick a lower and an upper intensity bound. setHistogram
 * fills the normalized histogram array, and the plot panel's paintComponent reads that array on
 * each repaint, shifting it by the shared brightness value and scaling it by precentage into the
 * display array. The mouse wheel, the arrow keys and the radio buttons edit either brightness or
 * precentage, depending on choice. The range slider writes its two values straight into the
 * panel's saed object, and Process and Restore then call makeOperation on that object and repaint
 * the image panel.
 */
package xzli.project.qsaed;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Line2D;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public class histogramDialog extends JDialog implements MouseListener, MouseWheelListener, KeyListener {
	/**
	 * Width and height of the display image, set by setHistogram.
	 */
	int w, h;
	qsaedImagePanel saedPanel;
	Boolean bool_direct = true;
	/**
	 * Normalized pixel counts per intensity bin, scaled so the tallest bin is 100; stays all zero
	 * until setHistogram runs on an image.
	 */
	double[] histogram = new double[256];
	/**
	 * Bar heights actually drawn, rebuilt from histogram on each repaint after shifting, scaling
	 * and clipping to 100.
	 */
	double[] display = new double[256];
	JRadioButton horizontalJRB, verticalJRB;
	private RangeSlider rangeSlider;
	/**
	 * Vertical scale of the plot in percent: at 100, heights are drawn as they are; at 150, a bin
	 * of 60 is drawn as 90.
	 */
	double precentage = 100;
	/**
	 * Selects what the wheel edits: 1 shifts brightness and 2 changes precentage. It starts at 2
	 * to match the preselected vertical button.
	 */
	int choice = 2;
	JButton restoreJBT, applyJBT;

	public histogramDialog(JFrame frame, qsaedImagePanel saedPanel) {
		super(frame);
		this.setTitle("Histogram");

		// The dialog listens to its own input events. Making it focusable here, and making the
		// controls below non-focusable, keeps key focus on the dialog so the arrow keys reach
		// keyPressed.
		this.addMouseListener(this);
		this.addMouseWheelListener(this);
		this.addKeyListener(this);
		this.setFocusable(true);

		Image image;
		image = new ImageIcon(getResource("qsaed.png")).getImage();
		this.setIconImage(image);

		this.setSize(new Dimension(320, 260));
		this.setLocationRelativeTo(null);
		this.setVisible(false);
		this.saedPanel = saedPanel;
		this.getContentPane().add(createPanel(saedPanel));
		// Closing only hides the dialog rather than disposing it, so the same instance can be
		// shown again with its histogram and settings intact.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1) {
		}
		if (e.getButton() == MouseEvent.BUTTON2) {
		}
		if (e.getButton() == MouseEvent.BUTTON3) {
		}
		repaint();
	}

	@Override
	public void mousePressed(MouseEvent me) {
		if (SwingUtilities.isLeftMouseButton(me)) {
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		setFocusable(true);
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		// Rolling the wheel up (negative rotation) raises the chosen value, brightness by 1 or
		// precentage by 10 per notch, and rolling down lowers it; neither value is bounded here.
		if (e.getWheelRotation() < 0) {
			if (choice == 1) {
				saedPanel.saed.brightness += 1;
			} else if (choice == 2) {
				precentage += 10;
			}
		} else {
			if (choice == 1) {
				saedPanel.saed.brightness -= 1;
			} else if (choice == 2) {
				precentage -= 10;
			}
		}
		repaint();
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		int code = e.getKeyCode();
		// The arrow keys also switch the mode and sync the radio buttons. Left and right step
		// brightness by 1, while up and down step precentage by 5, half the wheel step.
		if (code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_KP_RIGHT) {
			horizontalJRB.setSelected(true);
			choice = 1;
			saedPanel.saed.brightness += 1;
		}
		if (code == KeyEvent.VK_LEFT || code == KeyEvent.VK_KP_LEFT) {
			horizontalJRB.setSelected(true);
			choice = 1;
			saedPanel.saed.brightness -= 1;
		}
		if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_KP_DOWN) {
			verticalJRB.setSelected(true);
			choice = 2;
			precentage -= 5;
		}
		if (code == KeyEvent.VK_UP || code == KeyEvent.VK_KP_UP) {
			verticalJRB.setSelected(true);
			choice = 2;
			precentage += 5;
		}
		repaint();
	}

	@Override
	public void keyReleased(KeyEvent e) {
		int code = e.getKeyCode();
		switch (code) {
		case KeyEvent.VK_1:
			break;
		case KeyEvent.VK_2:
			break;
		case KeyEvent.VK_3:
			break;
		}
	}

	/**
	 * Looks the name up relative to this class's package on the class path.
	 */
	private static URL getResource(String fileName) {
		URL url = null;
		url = histogramDialog.class.getResource(fileName);
		return url;
	}

	private void infoDialog(JFrame frame) {
		JOptionPane.showMessageDialog(frame, "uncheck the Histogram box", "INFO", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Rebuilds histogram from the current display image, and does nothing when no display image is
	 * set, so the old counts stay. 8-bit values are used directly as bin numbers, while 16-bit
	 * values are scaled down, so 32768 becomes round(127.50) = 127.
	 */
	public void setHistogram() {
		if (saedPanel.saed.display_image != null) {
			float[][] data = saedPanel.saed.setImageData(saedPanel.saed.display_image);
			w = saedPanel.saed.display_image.getWidth();
			h = saedPanel.saed.display_image.getHeight();

			// max starts at 1, so when every bin is empty the normalization divides by 1 rather
			// than 0.
			double max = 1;
			int binNO = 0;
			// Clears the previous counts before tallying.
			for (int i = 0; i < 256; i++) {
				histogram[i] = 0;
			}
			for (int i = 0; i < w; i++) {
				for (int j = 0; j < h; j++) {
					if (saedPanel.saed.image_bits == 8) {
						binNO = (int) Math.round(data[i][j]);
					} else if (saedPanel.saed.image_bits == 16) {
						// scale 0..65535 down to 0..255
						binNO = (int) Math.round(data[i][j] * (255 / 65535.0));
					}
					histogram[binNO] = histogram[binNO] + 1;
				}
			}
			for (int i = 0; i < 256; i++) {
				max = Math.max(max, histogram[i]);
			}
			// Normalizes so the tallest bin becomes 100: with a peak of 500 pixels, a bin holding
			// 125 pixels becomes 25.
			for (int i = 0; i < 256; i++) {
				histogram[i] = histogram[i] * 100.0 / max;
			}
		}
	}

	// screen display
	private JPanel createPanel(qsaedImagePanel imagePanel) {
		// top level jpanel
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		// jpanel for adjust option
		JPanel optionJPN = new JPanel();
		horizontalJRB = new JRadioButton("horizontal");
		horizontalJRB.setFocusable(false);
		horizontalJRB.setToolTipText(
		"<html>To shift the position of the histogram with the mouse wheel or the arrow keys. </html>");
		horizontalJRB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JRadioButton jrb = (JRadioButton) e.getSource();
				if (jrb.isSelected()) {
					choice = 1;
					repaint();
				}
			}
		});
		verticalJRB = new JRadioButton("vertical", true);
		verticalJRB.setFocusable(false);
		verticalJRB.setToolTipText(
		"<html>To adjust the height of the histogram with the mouse wheel or the arrow keys. </html>");
		verticalJRB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JRadioButton jrb = (JRadioButton) e.getSource();
				if (jrb.isSelected()) {
					choice = 2;
					repaint();
				}
			}
		});

		// add to button group
		ButtonGroup group = new ButtonGroup();
		group.add(horizontalJRB);
		group.add(verticalJRB);

		// add radio button to jpanel
		optionJPN.add(new JLabel("Adjustment "));
		optionJPN.add(horizontalJRB);
		optionJPN.add(verticalJRB);

		// jpanel for histogram ploting
		JPanel histogramJPN = new JPanel();
		histogramJPN.setLayout(new GridLayout(1, 1));
		histogramJPN.add(new JPanel() {
			@Override
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				Graphics2D g2dPlot = (Graphics2D) g;
				// The plot box is 258 by 120 pixels and centered in the panel; bar i is drawn at x
				// = left edge + i + 1, so the 256 bars fill its inside.
				int w = 256 + 2;
				int h = 120;
				// calculate histogram display data
				int a = saedPanel.saed.brightness;
				Line2D.Double line2d;
				g2dPlot.setColor(Color.blue);
				g2dPlot.setStroke(new BasicStroke(1));

				for (int i = 0; i < 256; i++) {
					if (i - a >= 256)
						display[i] = 0;
					if (i - a >= 0 && i - a < 256)
						display[i] = histogram[i - a] * (precentage / 100.0);
					if (i - a < 0)
						display[i] = 0;
					// Clipping to 100 keeps each bar inside the 120-pixel-high box.
					if (display[i] > 100)
						display[i] = 100;
					// Each bar rises from the box's bottom edge by display[i] pixels.
					line2d = new Line2D.Double((getWidth() - w) / 2 + i + 1, (getHeight() + h) / 2 - display[i],
							(getWidth() - w) / 2 + i + 1, (getHeight() + h) / 2);
					g2dPlot.draw(line2d);
				}
				// The red markers at the two slider values use the same x mapping as the bars, so
				// slider value v lines up with bar v.
				Line2D.Double line2d1 = new Line2D.Double((getWidth() - w) / 2 + saedPanel.saed.rangeSliderValue1 + 1,
						(getHeight() - h) / 2,
						(getWidth() - w) / 2 + saedPanel.saed.rangeSliderValue1 + 1,
						(getHeight() + h) / 2);
				Line2D.Double line2d2 = new Line2D.Double((getWidth() - w) / 2 + saedPanel.saed.rangeSliderValue2 + 1,
						(getHeight() - h) / 2,
						(getWidth() - w) / 2 + saedPanel.saed.rangeSliderValue2 + 1,
						(getHeight() + h) / 2);
				g2dPlot.setColor(Color.red);
				g2dPlot.setStroke(new BasicStroke(1));
				g2dPlot.draw(line2d1);
				g2dPlot.draw(line2d2);

				Rectangle rect = new Rectangle((getWidth() - w) / 2, (getHeight() - h) / 2, w, h);
				g2dPlot.setColor(Color.BLACK);
				g2dPlot.setStroke(new BasicStroke(2));
				g2dPlot.draw(rect);
			}
		});

		// add slider
		rangeSlider = new RangeSlider();
		rangeSlider.setFocusable(false);
		rangeSlider.setPreferredSize(new Dimension(260, rangeSlider.getPreferredSize().height));
		// The range 0 to 255 matches the 256 histogram bins.
		rangeSlider.setMinimum(0);
		rangeSlider.setMaximum(255);
		rangeSlider.setValue(0);
		rangeSlider.setUpperValue(255);
		// Add a change listener to the slider
		rangeSlider.addChangeListener(new ChangeListener() {
			// Copies both slider values into the shared saed object and repaints so the red
			// markers follow.
			public void stateChanged(ChangeEvent e) {
				// Get the source of the change event
				RangeSlider slider = (RangeSlider) e.getSource();
				// Get the lower and upper values of the slider
				saedPanel.saed.rangeSliderValue1 = slider.getValue();
				saedPanel.saed.rangeSliderValue2 = slider.getUpperValue();
				repaint();
			}
		});
		JPanel panel0 = new JPanel();
		panel0.add(rangeSlider);

		// add button
		JPanel btnSliderJPN = new JPanel();
		restoreJBT = new JButton("Restore");
		restoreJBT.setFocusable(false);
		restoreJBT.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Resets the slider, the shift, the scale and both bounds to their defaults (0,
				// 100 percent, 0 and 255), then reruns makeOperation and repaints both the image
				// panel and this dialog.
				rangeSlider.setValue(0);
				rangeSlider.setUpperValue(255);
				saedPanel.saed.brightness = 0;
				precentage = 100;
				saedPanel.saed.rangeSliderValue1 = 0;
				saedPanel.saed.rangeSliderValue2 = 255;
				saedPanel.saed.makeOperation();
				saedPanel.repaint();
				repaint();
			}
		});
		applyJBT = new JButton("Process");
		applyJBT.setFocusable(false);
		applyJBT.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Runs makeOperation with the current settings, then repaints the image panel and
				// the plot.
				saedPanel.saed.makeOperation();
				saedPanel.repaint();
				repaint();
			}
		});
		btnSliderJPN.add(restoreJBT);
		btnSliderJPN.add(applyJBT);

		JPanel panel1 = new JPanel();
		panel1.setLayout(new BoxLayout(panel1, BoxLayout.Y_AXIS));
		panel1.add(panel0);
		panel1.add(btnSliderJPN);

		panel.add(optionJPN, BorderLayout.NORTH);
		panel.add(histogramJPN, BorderLayout.CENTER);
		panel.add(panel1, BorderLayout.SOUTH);

		return panel;
	}

	// main
	public static void main(String args[]) {
		// Builds a frame and an image panel to show the dialog on its own; setHistogram is never
		// called, so the bars stay at zero height.
		qsaedGUI frame = new qsaedGUI();
		qsaedLineProfile profileICP = new qsaedLineProfile(10);
		qsaedDigitalViewer diffViewICP = new qsaedDigitalViewer(10, 10);
		qsaedImagePanel saedPanel = new qsaedImagePanel((qsaedGUI) frame, profileICP, diffViewICP);
		histogramDialog histogramDialog = new histogramDialog(frame, saedPanel);
		histogramDialog.setVisible(true);
	}
}
