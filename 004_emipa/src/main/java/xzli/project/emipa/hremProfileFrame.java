/*
 * Plots an integer array as a line profile in an always-on-top window that the user pans and
 * scales by dragging with the left button. The mouse handlers share state: a press records an
 * anchor, each drag derives a live shift and scale from that anchor and from the values committed
 * at the last release, and a release commits them. paint redraws everything each time: the
 * background, the axes, optional dotted gridlines from gridx and gridy, then the samples in the
 * chosen colour and type.
 */
package xzli.project.emipa;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

//------------------------------------------------------------------------------

public class hremProfileFrame extends JFrame implements MouseListener, MouseMotionListener {
	private JPanel pane;
	int n;
	int[] data;

	boolean mousePressed;
	/**
	 * shift and scale are the live values during a drag; shift2 and scale2 hold those committed at
	 * the last release.
	 */
	int mouseX1, mouseY1, mouseX2, mouseY2, shift, shift2;
	double scale, scale2;
	Color color;
	/**
	 * type 1 draws dots, 2 joined lines and 3 vertical bars down to the axis, and any other value
	 * draws no samples. gridx and gridy are the whole and tenths parts of the gridline spacing.
	 */
	int type, gridx, gridy;

	//--------------------------------------------------------------------------

	public hremProfileFrame(int n) {
		super("Line Profile Analysis");

		this.setAlwaysOnTop(true);

		this.addMouseListener(this);
		this.addMouseMotionListener(this);

		this.n = n;
		this.data = new int[this.n];

		mousePressed = false;
		shift = 0;
		shift2 = 0;
		scale = 1.0;
		scale2 = 1.0;
		color = Color.blue;
		type = 2;

		Object icon = null;

		this.setIconImage(new ImageIcon(hremProfileFrame.class.getResource("emipa.gif")).getImage());

		this.pane = new JPanel();

		this.getContentPane().add(this.pane);
		this.setSize(650, 300);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int w2 = (int) screenSize.getWidth();
		int h2 = (int) screenSize.getHeight();
		// Puts the window flush with the right screen edge and centred vertically; on a 1920x1080
		// screen it lands at (1270, 390).
		int x = w2 - this.getWidth();
		int y = h2 / 2 - this.getHeight() / 2;

		this.setLocation(x, y);

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
			}
		});
	}

	//--------------------------------------------------------------------------

	public void update(int[] data) {
		// Keeps the caller's array reference, and that array's length, not n, bounds the plotting
		// loop.
		this.data = data;

		this.repaint();
	}
	
	//--------------------------------------------------------------------------
	
	// interface MouseListener

	public void mouseClicked(MouseEvent evt) {
		if (evt.getButton() == 1) { // left button
		}
		else if (evt.getButton() == 2) { // middle button
		}
		else if (evt.getButton() == 3) { // right button

		}
	}

	public void mousePressed(MouseEvent evt) {
		mousePressed = true;

		if (SwingUtilities.isLeftMouseButton(evt)) {
			mouseX1 = evt.getX();
			mouseY1 = evt.getY();
		}
	}

	public void mouseReleased(MouseEvent evt) {
		if (true) {
			// Commits the live values on release of any button, so the next drag continues from
			// the current view.
			shift2 = shift;
			scale2 = scale;
		}
	}

	public void mouseEntered(MouseEvent evt) { }

	public void mouseExited(MouseEvent evt) { }
	
	//--------------------------------------------------------------------------

	// interface MouseMotionListener

	public void mouseDragged(MouseEvent evt) {
		// for left mouse button
		if (SwingUtilities.isLeftMouseButton(evt)) {
			mouseX2 = evt.getX();

			// Pans by the horizontal drag distance plus the committed shift; for example, a press
			// at 100, a drag to 130 and an earlier shift of 10 give 40.
			shift = mouseX2 - mouseX1 + shift2;

			mouseY2 = evt.getY();

			// Dragging up by d pixels gives (height + d) / height; in a 300-pixel window, dragging
			// up 30 gives 1.1. Multiplying by scale2 makes successive drags compound.
			scale = ((double) (this.getHeight() - (mouseY2 - mouseY1))) / ((double) this.getHeight());
			scale = scale * scale2;
		}

		this.repaint();
	}

	public void mouseMoved(MouseEvent evt) { }
	
	//--------------------------------------------------------------------------

	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		Shape shape;
		
		g2.setColor(Color.white);
		shape = new Rectangle2D.Double(0, 0, this.getWidth(), this.getHeight());
		g2.fill(shape);
		
		g2.setColor(Color.black);
		// The y axis sits at x = 20 and the x axis 20 pixels above the bottom edge.
		g2.drawLine(20, this.getHeight() - 10, 20, 50);
		g2.drawLine(10, this.getHeight() - 20, this.getWidth() - 20, this.getHeight() - 20);
		
		Stroke stroke = g2.getStroke();
		float[] dash1 = {1f};
		// Uses a thin dotted stroke for the gridlines; the saved stroke is restored before the
		// samples are drawn.
		g2.setStroke(new BasicStroke(0.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, dash1, 0f));
		
		double step = ((double) this.gridx) + 0.1 * ((double) this.gridy);
		
		if (this.gridx > 1 || this.gridy > 1) {
			// For a width of 650 and a step of 20.5, 610 / 20.5 is about 29.76, so 30 lines are
			// drawn for i = 0..29.
			int count = (int) Math.floor((this.getWidth() - 40) / step);
			
			for (int i = 0; i <= count; i++) {
				int x = (int) Math.round(20 + i * step);
				g2.drawLine(x, this.getHeight() - 20, x, 50);
				
				// label every second gridline
				if (Math.floor(i / 2.0) == Math.ceil(i / 2.0)) {
					// The label is the gridline index, placed just below the x axis.
					g2.drawString("" + i, x - 5, this.getHeight() - 8);
				}
			}
		}
		
		g2.setStroke(stroke);
		g2.setColor(this.color);

		// Each sample takes one pixel column starting at x = 20 plus the shift, and its value is
		// scaled upward from the x axis. Starting at 1 lets line mode join sample i-1 to sample i,
		// and an array shorter than 2 draws nothing.
		for (int i = 1; i < data.length; i++) {
			if (this.type == 1) {
				g2.drawOval(20 + (i - 1) + this.shift, this.getHeight() - 20 - (int) Math.round(data[i - 1] * scale), 1, 1);
			}
			
			if (this.type == 2) {
				g2.drawLine(20 + (i - 1) + this.shift, this.getHeight() - 20 - (int) Math.round(data[i - 1] * scale), 20 + i + this.shift, this.getHeight() - 20 - (int) Math.round(data[i] * scale));
			}
			
			if (this.type == 3) {
				g2.drawLine(20 + (i - 1) + this.shift, this.getHeight() - 20 - (int) Math.round(data[i - 1] * scale), 20 + (i - 1) + this.shift, this.getHeight() - 20);
			}
		}
	}

	//--------------------------------------------------------------------------

	public static void main(String[] args) {
		// Demo window with 600 zero-valued samples, which plot as a flat line along the x axis.
		new hremProfileFrame(600).setVisible(true);
	}
}
