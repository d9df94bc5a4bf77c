/*
 * Shows a Wulff net inside a scrolling view and lets the user change what it draws and where
 * through a right-click menu, the mouse and the keyboard. The four pole lists start empty and are
 * handed to the net on every redraw, so callers fill them and then call drawStereogram. Every
 * handler follows the same pattern: change a field on the net (a display flag, the centre xc/yc or
 * currentScale), then redraw the stereogram and repaint. The ctrl flag, set and cleared by key
 * events, switches a mouse press from a plain press into recentring the net on the clicked point.
 */
package xzli.project.stereogram;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class WulffNetDisplayPane extends JScrollPane implements
		MouseListener, MouseMotionListener, KeyListener {

	public int xtiltmax, ytiltmax;
	WulffNet net;
	/**
	 * Pole lists are created once here and never replaced, so outside code that holds a reference
	 * keeps seeing the same lists that drawStereogram passes to the net.
	 */
	public ArrayList<hklPole> phase1PoleList1;
	public ArrayList<uvwPole> phase1PoleList2;
	public ArrayList<hklPole> phase2PoleList1;
	public ArrayList<uvwPole> phase2PoleList2;

	public JCheckBox jcb_threshold1, jcb_threshold2;
	/**
	 * Net-space coordinates of the last press or click, stored so a later drag can compare its
	 * distance from the centre with the press's distance.
	 */
	int mouseX, mouseY;

	/**
	 * Only read in mouseEntered, where it picks the default cursor instead of the hand.
	 */
	boolean select = false;
	/**
	 * True while a key event with the Ctrl modifier has been seen and no key release without it
	 * has arrived since; mousePressed reads it to decide whether to recentre.
	 */
	boolean ctrl = false;

	public WulffNetDisplayPane() {
		// The lists must exist before drawStereogram runs at the end of the constructor, because
		// they are passed straight to the net.
		phase1PoleList1 = new ArrayList<hklPole>();
		phase1PoleList2 = new ArrayList<uvwPole>();
		phase2PoleList1 = new ArrayList<hklPole>();
		phase2PoleList2 = new ArrayList<uvwPole>();

		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
		setFocusable(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		net = new WulffNet();
		// The net is the viewport's view and can itself hold focus, so it forwards its key events
		// here as well, and the arrow keys and Ctrl work whichever of the two has focus.
		net.addKeyListener(this);


		// call this to force scroll pane to render scroll bars.
		setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_ALWAYS);
		setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_ALWAYS);
		getViewport().add(net);
		drawStereogram();
		// Adds a second mouse listener (the popup listener) alongside this class's own handlers.
		createPopuMenu();

	}


	/**
	 * Focus can only be taken once the pane is part of a displayable window, so it is requested
	 * here rather than in the constructor; that lets key events arrive without a first click.
	 */
	public void addNotify() {
		super.addNotify();
		requestFocus();
	}

	/**
	 * Each check item copies its selected state into one net display flag and redraws. The initial
	 * ticks set here are not copied into the net, so the net's flags keep their own starting
	 * values until an item is toggled.
	 */
	public void createPopuMenu() {

		// create a popup menu
		final JPopupMenu PopupMenu = new JPopupMenu("");
		PopupMenu.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		JCheckBoxMenuItem show_cross = new JCheckBoxMenuItem(
				"Show central cross", true);
		show_cross.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton item = (AbstractButton) e
						.getSource();
				ButtonModel model = item.getModel();
				if (model.isSelected())
					net.cross = true;
				else
					net.cross = false;
				drawStereogram();
				repaint();
			}
		});
		PopupMenu.add(show_cross);

		JCheckBoxMenuItem mi_show_net = new JCheckBoxMenuItem(
				"Show the Wulff net", true);
		mi_show_net.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton item = (AbstractButton) e
						.getSource();
				ButtonModel model = item.getModel();
				boolean selected = model.isSelected();
				net.showWulffNet = selected;
				drawStereogram();
				repaint();
			}
		});
		PopupMenu.add(mi_show_net);

		JCheckBoxMenuItem mi_symmetric_net = new JCheckBoxMenuItem(
				"Show a symmetric net", false);
		mi_symmetric_net.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton item = (AbstractButton) e
						.getSource();
				ButtonModel model = item.getModel();
				boolean selected = model.isSelected();
				net.showSymmetricNet = selected;
				drawStereogram();
				repaint();
			}
		});
		PopupMenu.add(mi_symmetric_net);
		PopupMenu.add(new JPopupMenu.Separator());

		JCheckBoxMenuItem mi_show_filename1 = new JCheckBoxMenuItem(
				"Show filename of phase 1", true);
		mi_show_filename1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton item = (AbstractButton) e
						.getSource();
				ButtonModel model = item.getModel();
				boolean selected = model.isSelected();
				net.showFileName1 = selected;
				drawStereogram();
				repaint();
			}
		});
		PopupMenu.add(mi_show_filename1);

		JCheckBoxMenuItem mi_show_filename2 = new JCheckBoxMenuItem(
				"Show filename of phase 2", true);
		mi_show_filename2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton item = (AbstractButton) e
						.getSource();
				ButtonModel model = item.getModel();
				boolean selected = model.isSelected();
				net.showFileName2 = selected;
				drawStereogram();
				repaint();
			}
		});
		PopupMenu.add(mi_show_filename2);

		PopupMenu.add(new JPopupMenu.Separator());
		JCheckBoxMenuItem mi_show_pole1 = new JCheckBoxMenuItem(
				"Show poles of phase 1", true);
		mi_show_pole1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton item = (AbstractButton) e
						.getSource();
				ButtonModel model = item.getModel();
				boolean selected = model.isSelected();
				net.showPhase1 = selected;
				drawStereogram();
				repaint();
			}
		});
		PopupMenu.add(mi_show_pole1);

		JCheckBoxMenuItem mi_show_pole2 = new JCheckBoxMenuItem(
				"Show poles of phase 2", true);

		mi_show_pole2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton item = (AbstractButton) e
						.getSource();
				ButtonModel model = item.getModel();
				boolean selected = model.isSelected();
				net.showPhase2 = selected;
				drawStereogram();
				repaint();
			}
		});
		PopupMenu.add(mi_show_pole2);
		PopupMenu.add(new JPopupMenu.Separator());

		JCheckBoxMenuItem mi_show_poleLabel1 = new JCheckBoxMenuItem(
				"Show pole labels of phase 1", true);
		mi_show_poleLabel1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton item = (AbstractButton) e
						.getSource();
				ButtonModel model = item.getModel();
				boolean selected = model.isSelected();
				net.showPoleLabel1 = selected;
				drawStereogram();
				repaint();
			}
		});
		PopupMenu.add(mi_show_poleLabel1);

		JCheckBoxMenuItem mi_show_poleLabel2 = new JCheckBoxMenuItem(
				"Show pole labels of phase 2", true);
		mi_show_poleLabel2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton item = (AbstractButton) e
						.getSource();
				ButtonModel model = item.getModel();
				boolean selected = model.isSelected();
				net.showPoleLabel2 = selected;
				drawStereogram();
				repaint();
			}
		});
		PopupMenu.add(mi_show_poleLabel2);

		PopupMenu.add(new JPopupMenu.Separator());
		JCheckBoxMenuItem mi_show_trace1 = new JCheckBoxMenuItem(
				"Show trace of phase 1");
		mi_show_trace1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton item = (AbstractButton) e
						.getSource();
				ButtonModel model = item.getModel();
				boolean selected = model.isSelected();
				net.showTrace1 = selected;
				drawStereogram();
				repaint();
			}
		});
		PopupMenu.add(mi_show_trace1);

		JCheckBoxMenuItem mi_show_trace2 = new JCheckBoxMenuItem(
				"Show trace of phase 2");
		mi_show_trace2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton item = (AbstractButton) e
						.getSource();
				ButtonModel model = item.getModel();
				boolean selected = model.isSelected();
				net.showTrace2 = selected;
				drawStereogram();
				repaint();
			}
		});
		PopupMenu.add(mi_show_trace2);
		
		PopupMenu.add(new JPopupMenu.Separator());
		JCheckBoxMenuItem map1 = new JCheckBoxMenuItem(
				"Show Kikuchi map of phase 1");
		map1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton AbstractButton = (AbstractButton) e
						.getSource();
				ButtonModel ButtonModel = AbstractButton.getModel();
				boolean selected = ButtonModel.isSelected();
				net.showKikuchi1 = selected;
				drawStereogram();
				repaint();
			}
		});
		PopupMenu.add(map1);
		
		JCheckBoxMenuItem map2 = new JCheckBoxMenuItem(
				"Show Kikuchi map of phase 2");
		map2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton AbstractButton = (AbstractButton) e
						.getSource();
				ButtonModel ButtonModel = AbstractButton.getModel();
				boolean selected = ButtonModel.isSelected();
				net.showKikuchi2 = selected;
				drawStereogram();
				repaint();
			}
		});
		PopupMenu.add(map2);
		
		
		
		PopupMenu.add(new JPopupMenu.Separator());
		JCheckBoxMenuItem mi_show_angles = new JCheckBoxMenuItem(
				"Show angles of holder");
		mi_show_angles.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton AbstractButton = (AbstractButton) e
						.getSource();
				ButtonModel ButtonModel = AbstractButton.getModel();
				boolean selected = ButtonModel.isSelected();
				net.showTiltRotateAngle = selected;
				drawStereogram();
				repaint();
			}
		});
		PopupMenu.add(mi_show_angles);
		JCheckBoxMenuItem mi_show_limit = new JCheckBoxMenuItem(
				"Show limits of holder");
		mi_show_limit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton AbstractButton = (AbstractButton) e
						.getSource();
				ButtonModel ButtonModel = AbstractButton.getModel();
				boolean selected = ButtonModel.isSelected();
				net.showHolderLimit = selected;
				drawStereogram();
				repaint();
			}
		});
		PopupMenu.add(mi_show_limit);

		// The popup listener is registered on this pane, so the menu opens wherever the pane's own
		// mouse events are delivered.
		addMouseListener(new PopupListener(PopupMenu));

	} // end of createPopuMenu

	public void mouseClicked(MouseEvent e) {

		// Adding the viewport's view position turns a pane-relative event point into a point on
		// the net, which may be scrolled.
		Point mousePoint = viewport.getViewPosition();
		mouseX = e.getX() + (int) mousePoint.getX();
		mouseY = e.getY() + (int) mousePoint.getY();
		if (SwingUtilities.isLeftMouseButton(e)) {

		}
	}

	public void mousePressed(MouseEvent e) {
		Point mousePoint = viewport.getViewPosition();
		mouseX = e.getX() + (int) mousePoint.getX();
		mouseY = e.getY() + (int) mousePoint.getY();
		// The recentring shift moves the net so the pressed point lands on the middle of the dim
		// by dim drawing area; with dim 600 (middle 300), a press at (400, 250) adds -100 to xc
		// and +50 to yc.
		if (ctrl) {
			// move the clicked point to the centre of the net
			net.xc = net.xc + (int) ((net.dim / 2 - mouseX));
			net.yc = net.yc + (int) ((net.dim / 2 - mouseY));

			drawStereogram();
			repaint();
		}

	}

	public void mouseReleased(MouseEvent e) {

		int mx = e.getX();
		int my = e.getY();

	}

	public void mouseEntered(MouseEvent e) {
		if (select)
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		else
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

	}

	public void mouseExited(MouseEvent e) {
		setCursor(Cursor.getDefaultCursor());

	}

	public void mouseMoved(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {

		Point mousePoint = viewport.getViewPosition();
		int mx = e.getX() + (int) mousePoint.getX();
		int my = e.getY() + (int) mousePoint.getY();

		// Scale is the ratio of the drag point's distance from the centre to the press point's,
		// measured against the press each time rather than added up; pressed 100 px from the
		// centre and dragged to 150 px gives 1.5. A press exactly at the centre makes the divisor
		// 0, and the result follows Java double division.
		net.currentScale = distance(mx, my) / distance(mouseX, mouseY);

		drawStereogram();
		repaint();
	}

	public void keyPressed(KeyEvent e) {

		// Each arrow key moves the net centre by one pixel; up and down change yc because screen y
		// grows downward.
		if (e.getKeyCode() == KeyEvent.VK_LEFT) {
			System.out.println("cTDirection = LEFT");
			net.xc--;
		}
		if (e.getKeyCode() == KeyEvent.VK_UP) {
			net.yc--;
		}
		if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
			net.xc++;
		}
		if (e.getKeyCode() == KeyEvent.VK_DOWN) {
			net.yc++;
		}

		// Redraw runs on every key press, including a press of Ctrl alone.
		drawStereogram();
		repaint();

		if ((e.getModifiers() & KeyEvent.CTRL_MASK) != 0) {
			ctrl = true;

			setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		}

	}

	public void keyReleased(KeyEvent e) {
		// Any release whose event carries no Ctrl modifier clears the flag and restores the hand
		// cursor.
		if ((e.getModifiers() & KeyEvent.CTRL_MASK) == 0) {
			ctrl = false;

			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		}
	}

	public void keyTyped(KeyEvent e) {
	}

	// the following is to measure the distance of a point from the centre of the net
	public double distance(int x, int y) {
		return Math.sqrt(Math.pow(x - net.dim / 2, 2)
				+ Math.pow(y - net.dim / 2, 2));
	}

	public void drawStereogram() {

		// The argument order is the phase 1 and phase 2 hkl lists first, then the phase 1 and
		// phase 2 uvw lists, not grouped by phase.
		net.drawWulffNet(phase1PoleList1, phase2PoleList1, phase1PoleList2, phase2PoleList2);

	}

	class PopupListener extends MouseAdapter {
		JPopupMenu popup;

		PopupListener(JPopupMenu popupMenu) {
			popup = popupMenu;
		}

		@Override
		public void mousePressed(MouseEvent me) {
			maybeShowPopup(me);
		}

		@Override
		public void mouseReleased(MouseEvent me) {
			maybeShowPopup(me);
		}

		/**
		 * Both press and release are checked because platforms differ on which of the two events
		 * counts as the popup trigger.
		 */
		private void maybeShowPopup(MouseEvent me) {
			if (me.isPopupTrigger()) {
				popup.show(me.getComponent(), me.getX(), me.getY());
			}
		}
	} // PopupListener

	/**
	 * Standalone demo: a 600 by 600 frame holding an empty pane, exiting the JVM when the window
	 * closes.
	 */
	public static void main(String[] a) {

		JFrame test = new JFrame("JECP/Stereogram");
		WulffNetDisplayPane pane = new WulffNetDisplayPane();
		test.getContentPane().add(pane);
		test.setLocation(200, 200);
		int dim = 600;
		test.setSize(dim, dim);
		test.setVisible(true);
		test.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

	}
}
