/*
 * Builds a 256-level histogram of the image panel's display image, rescaled so its peak is 100,
 * and draws it shifted right by the shared brightness value and stretched by a height percentage,
 * with two red markers at the range slider's values. The brightness and both slider values live on
 * hremPanel.hrem, so the dialog and the image code read and write the same state. The mouse wheel
 * and arrow keys change either the brightness or the percentage, depending on which radio button
 * is chosen. Those changes only redraw the dialog; the image is reprocessed when Process or
 * Restore calls makeOperation. setHistogram has to be called for the bars to show current data,
 * because the histogram array starts as all zeros.
 */
package xzli.project.emipa;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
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

import rangeslider.RangeSlider;

/**
 * Create a histogram dialog, the main feature is to adjust the brightness and
 * contrast in the image
 * 
 */
@SuppressWarnings("serial")
public class histogramDialog extends JDialog implements MouseListener,
		MouseWheelListener, KeyListener {

	/**
	 * Width and height of the display image as read by the last setHistogram call.
	 */
	int w, h;
	hremImagePanel hremPanel;

	Boolean bool_direct = true;

	/**
	 * One entry per grey level 0..255, holding pixel counts rescaled so that the tallest bin is
	 * 100.
	 */
	double[] histogram = new double[256];
	/**
	 * Bar heights from the last paint, after the brightness shift and percentage scaling and
	 * clipped to 100.
	 */
	double[] display = new double[256];

	JRadioButton horizontalJRB, verticalJRB;
	private RangeSlider rangeSlider;
	/**
	 * Height scale in percent applied to every bar; 100 leaves bars unchanged, and Restore sets it
	 * back to 100.
	 */
	double precentage = 100;
	/**
	 * 1 means wheel and arrow keys shift the histogram through brightness, 2 means they scale its
	 * height; 2 matches the radio button selected at start.
	 */
	int choice = 2;

	JButton restoreJBT, applyJBT;

	/** Creates new histogram dialog */
	public histogramDialog(JFrame frame, hremImagePanel pnl) {
		super(frame);
		setTitle("Histogram");

		addMouseListener(this);
		addMouseWheelListener(this);
		addKeyListener(this);
		// The dialog itself takes focus so the key listener gets arrow keys; the buttons and radio
		// buttons are made non-focusable for the same reason.
		setFocusable(true);

		setIconImage((new ImageIcon(getResource("ipa24.png"))).getImage());

		setSize(new Dimension(320, 260));

		setLocationRelativeTo(null);

		setVisible(false);

		// Set before the panel is built, because the painter and listeners read this field rather
		// than the pnl argument.
		hremPanel = pnl;
		getContentPane().add(createPanel(pnl));

		// Closing only hides the dialog, so brightness, percentage and slider values are kept when
		// it is shown again.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		}); // listener for pressing "x"
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1
				|| e.getButton() == MouseEvent.BUTTON2
				|| e.getButton() == MouseEvent.BUTTON3) {
		}
		repaint();

	}

	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
		}
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
		setFocusable(true);
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Wheel rotation below zero (rolled away from the user) raises the value: brightness moves by
	 * 1 in mode 1, the percentage by 10 in mode 2.
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		double temp = 0;

		if (e.getWheelRotation() < 0) {
			if (choice == 1) {
				hremPanel.hrem.brightness++;
			} else if (choice == 2) {
				temp = precentage;
				precentage = temp + 10;
			}
		} else {
			if (choice == 1) {
				hremPanel.hrem.brightness--;
			} else if (choice == 2) {
				temp = precentage;
				precentage = temp - 10;
			}
		}

		repaint();
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * setSelected does not fire the radio buttons' action listeners, so choice is set here as
	 * well: left/right select horizontal and move brightness by 1, down/up select vertical and
	 * move the percentage by 5.
	 */
	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		double temp = 0;

		if (keyCode == KeyEvent.VK_RIGHT || keyCode == KeyEvent.VK_KP_RIGHT) {
			horizontalJRB.setSelected(true);
			choice = 1;
			temp = hremPanel.hrem.brightness;
			hremPanel.hrem.brightness = (int) temp + 1;
		}

		if (keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_KP_LEFT) {
			horizontalJRB.setSelected(true);
			choice = 1;
			temp = hremPanel.hrem.brightness;
			hremPanel.hrem.brightness = (int) temp - 1;
		}

		if (keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_KP_DOWN) {
			verticalJRB.setSelected(true);
			choice = 2;
			temp = precentage;
			precentage = temp - 5;
		}

		if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_KP_UP) {
			verticalJRB.setSelected(true);
			choice = 2;
			temp = precentage;
			precentage = temp + 5;
		}

		repaint();
	}

	public void keyReleased(KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.VK_SHIFT:
			break;
		case KeyEvent.VK_CONTROL:
			break;
		case KeyEvent.VK_ALT:
			break;
		}
	}

	private static URL getResource(String fileName) {
		URL url = histogramDialog.class.getResource(fileName);
		return url;
	}

	private void infoDialog(JFrame frame) {
		JOptionPane.showMessageDialog(frame, "uncheck the Histogram box",
				"INFO", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Leaves the previous histogram unchanged when there is no display image.
	 */
	public void setHistogram() {
		if (hremPanel.hrem.display_image != null) {
			// Set pixels' value to pixel array
			int[][] pixel = hremPanel.hrem.setImageData(hremPanel.hrem.display_image);
			int i, j;
			int index = 0;
			double max = 1;

			// pixel is indexed [x][y], so the outer loop runs over the width.
			w = hremPanel.hrem.display_image.getWidth();
			h = hremPanel.hrem.display_image.getHeight();

			// reset histogram array
			for (i = 0; i < 256; i++)
				histogram[i] = 0;

			// Set up the histogram array
			for (i = 0; i < w; i++) {
				for (j = 0; j < h; j++) {

					// 16-bit values are mapped onto 0..255, e.g. 32768 × 255/65535 = 127.5, which
					// rounds to 128, and 65535 goes to 255.
					if (hremPanel.hrem.image_bits == 8)
						index = (int) Math.round(pixel[i][j]);
					else if (hremPanel.hrem.image_bits == 16)
						index = (int) Math.round(pixel[i][j] * (255.0 / 65535.0));
					histogram[index] = histogram[index] + 1;

				}
			}

			// Find the peak of histogram array
			for (i = 0; i < 256; i++) {
				// max starts at 1, so an image whose bins are all zero divides by 1 and keeps
				// zeros instead of dividing by zero.
				max = Math.max(max, histogram[i]);
			}

			// Rescale the intensity level to a range [0, 100]
			for (i = 0; i < 256; i++) {
				// E.g. with a peak of 500 pixels, a bin of 250 becomes 50.
				histogram[i] = (histogram[i] * 100.0) / max;
			}
		}
	}

	/**
	 * Lays out the mode radio buttons at the top, the histogram drawing in the centre, and the
	 * range slider with the Restore and Process buttons at the bottom.
	 */
	private JPanel createPanel(hremImagePanel pnl) {

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());

		JPanel optionPanel = new JPanel();
		horizontalJRB = new JRadioButton("horizontal");
		horizontalJRB.setFocusable(false);
		horizontalJRB
				.setToolTipText("<html>To shift the position of the histogram with the mouse wheel or the arrow keys. </html>");
		horizontalJRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean selected = ((JRadioButton) (e.getSource()))
						.isSelected();
				if (selected) {
					choice = 1;

					repaint();
				}
			}
		});// end of ActionListener

		verticalJRB = new JRadioButton("vertical", true); // set up one radio
															// button as
															// default
		verticalJRB.setFocusable(false);
		verticalJRB
				.setToolTipText("<html>To adjust the height of the histogram with the mouse wheel or the arrow keys. </html>");
		verticalJRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean selected = ((JRadioButton) (e.getSource()))
						.isSelected();
				if (selected) {
					choice = 2;

					repaint();
				}
			}
		});

		// The group keeps exactly one of the two modes selected.
		ButtonGroup group = new ButtonGroup(); // link them as a group
		group.add(horizontalJRB);
		group.add(verticalJRB);

		optionPanel.add(new JLabel("Adjustment ")); // put two radio buttons onto
													// the panel
		optionPanel.add(horizontalJRB);
		optionPanel.add(verticalJRB);

		JPanel gPnl = new JPanel();
		gPnl.setLayout(new GridLayout(1, 1)); // a single-cell grid

		// Draws inside a 258 × 120 box centred in the panel; column i sits at left edge + i + 1
		// and rises from the box's bottom edge by display[i], so the clip at 100 keeps bars inside
		// the box.
		JPanel pnl2 = new JPanel() { // draws the histogram and the range markers
			public void paintComponent(Graphics g1) {
				super.paintComponent(g1);
				Graphics2D g2 = (Graphics2D) g1;

				int xOffset = 256 + 2;
				int yOffset = 60 * 2;
				int brightness = hremPanel.hrem.brightness;

				g2.setColor(Color.blue);
				g2.setStroke(new BasicStroke(1f));

				// Column i shows bin i − brightness and is empty when that index falls outside
				// 0..255; e.g. brightness 10 leaves columns 0..9 empty and column 10 shows bin 0,
				// and at 150 percent a bin of 80 becomes 120, which is clipped to 100.
				for (int i = 0; i < 256; i++) {
					if (i - brightness >= 256)
						display[i] = 0;
					if (i - brightness >= 0 && i - brightness < 256)
						display[i] = (double) histogram[i - brightness]
								* (double) (precentage / 100.0);
					if (i - brightness < 0)
						display[i] = 0;
					if (display[i] > 100)
						display[i] = 100;

					g2.draw(new Line2D.Double((getWidth() - xOffset) / 2 + i
							+ 1, (getHeight() + yOffset) / 2 - display[i],
							(getWidth() - xOffset) / 2 + i + 1,
							(getHeight() + yOffset) / 2));
				}

				// The markers use the same x mapping as the bars, so a slider value v lines up
				// with column v and spans the full box height.
				Line2D.Double R1 = new Line2D.Double((getWidth() - xOffset) / 2
						+ hremPanel.hrem.rangeSliderValue1 + 1,
						(getHeight() - yOffset) / 2, (getWidth() - xOffset) / 2
								+ hremPanel.hrem.rangeSliderValue1 + 1,
						(getHeight() + yOffset) / 2);
				Line2D.Double R2 = new Line2D.Double((getWidth() - xOffset) / 2
						+ hremPanel.hrem.rangeSliderValue2 + 1,
						(getHeight() - yOffset) / 2, (getWidth() - xOffset) / 2
								+ hremPanel.hrem.rangeSliderValue2 + 1,
						(getHeight() + yOffset) / 2);
				g2.setColor(Color.red);
				g2.setStroke(new BasicStroke(1f));
				g2.draw(R1);
				g2.draw(R2);

				Rectangle rect = new Rectangle(
						(getWidth() - xOffset) / 2,
						(getHeight() - yOffset) / 2,
						xOffset, yOffset);
				g2.setColor(Color.black);
				g2.setStroke(new BasicStroke(2f));
				g2.draw(rect);

			} // end of paintComponent
		};

		gPnl.add(pnl2); // add this new pnl2 onto gPnl

		// The slider range 0..255 matches the histogram levels, and it starts fully open at 0 and
		// 255.
		rangeSlider = new RangeSlider();
		rangeSlider.setFocusable(false);
		rangeSlider.setPreferredSize(new Dimension(260, rangeSlider
				.getPreferredSize().height));
		rangeSlider.setMinimum(0);
		rangeSlider.setMaximum(255);
		rangeSlider.setValue(0);
		rangeSlider.setUpperValue(255);
		rangeSlider.addChangeListener(new ChangeListener() {

			// Copies both slider ends into the shared image state and redraws the markers; the
			// image itself is changed only through makeOperation.
			public void stateChanged(ChangeEvent e) {
				RangeSlider slider = (RangeSlider) e.getSource();
				hremPanel.hrem.rangeSliderValue1 = slider.getValue();
				hremPanel.hrem.rangeSliderValue2 = slider.getUpperValue();

				repaint();
			}
		});

		JPanel sliderPanel = new JPanel();
		sliderPanel.add(rangeSlider);

		// ------------------ Another Panel here, for Restore & Apply buttons --------

		JPanel buttonPanel = new JPanel();

		restoreJBT = new JButton("Restore");
		restoreJBT.setFocusable(false);
		// Every value is reset before makeOperation runs, so the image is reprocessed with
		// brightness 0, 100 percent and the full 0..255 range.
		restoreJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rangeSlider.setValue(0);
				rangeSlider.setUpperValue(255);

				hremPanel.hrem.brightness = 0;
				precentage = 100;

				hremPanel.hrem.rangeSliderValue1 = 0;
				hremPanel.hrem.rangeSliderValue2 = 255;

				hremPanel.hrem.makeOperation();
				hremPanel.repaint();

				repaint();
			}
		});
		applyJBT = new JButton("Process");
		applyJBT.setFocusable(false);
		// Reprocesses the image with the current brightness and slider values, then redraws the
		// image panel and this dialog.
		applyJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				hremPanel.hrem.makeOperation();
				hremPanel.repaint();
				repaint();
			}
		});

		buttonPanel.add(restoreJBT);
		buttonPanel.add(applyJBT);

		// ---------------------------- South of main Panel ----------------------------
		JPanel SouthPanel = new JPanel();
		SouthPanel.setLayout(new BoxLayout(SouthPanel, BoxLayout.Y_AXIS));
		SouthPanel.add(sliderPanel);
		SouthPanel.add(buttonPanel);

		mainPanel.add(optionPanel, BorderLayout.NORTH);
		mainPanel.add(gPnl, BorderLayout.CENTER);
		mainPanel.add(SouthPanel, BorderLayout.SOUTH);

		return mainPanel;

	}// end of create panel

	/**
	 * Standalone launch with a fresh main frame and image panel; it has no display image, so no
	 * bars show.
	 */
	public static void main(String[] args) {

		emipa_gui frame = new emipa_gui();

		hremProfileFrame profileFrame = new hremProfileFrame();
		fftDisplayPanel fftPanel = new fftDisplayPanel();
		hremImagePanel pnl = new hremImagePanel(frame, profileFrame, fftPanel);

		histogramDialog set = new histogramDialog(frame, pnl);
		set.setVisible(true);

	}
}
