/*
 * Draws a one-dimensional profile and its peaks on a square panel, and lets the mouse edit
 * background points and peaks held in a shared QPCED_profile_process. paint recomputes three
 * layout heights from the panel length, then draws the frames, background marks, coordinate
 * readout and data curve, and the peaks in one of three forms chosen from a popup menu. Mouse
 * presses act according to selection, write into the process lists and refresh the viewer's peak
 * table. setProfileProcess must run before the first paint, and mouse editing relies on tempH1
 * from an earlier paint.
 */
package xzli.project.qpced;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

@SuppressWarnings("serial") 
public class QPCED_show_profile extends JPanel implements MouseListener,
                                                          MouseMotionListener {

	private final static long serialVersionUID = 7012010L;

	private int length = 0;
	/**
	 * Layout heights set in paint from length: tempH1-30 is the profile baseline and tempH3-30 the
	 * difference baseline. For length 601 they are 395, 203 and 497, giving baselines at y 365 and
	 * 467.
	 */
	private int tempH1, tempH2, tempH3;  

	public QPCED_profile_process process = null;

	protected QPCED_viewer viewer = null;

	/**
	 * Last pointer position from mouseMoved; the start value of -100 keeps the readout off the
	 * panel until the mouse moves.
	 */
	int mCurrentX = 0, mCurrentY = 0;      

	int mPreviousX = 0, mPreviousY = 0;       

	/**
	 * Where the coordinate readout text is drawn, recomputed from the pointer on every paint.
	 */
	int crossX = 0, crossY = 0;

	public boolean bkgd_mark;

	/**
	 * Edit mode for left presses: 2 adds and 1 removes a background point, 4 adds and 3 removes a
	 * peak; any other value only repaints.
	 */
	int selection;  


	/**
	 * 0 draws the original data with its background; any other value draws the net profile
	 * instead.
	 */
	public int backgroundSign = 0; 

	/**
	 * Peak form code set by the popup items: 0 bars, 1 each peak's own curve, 2 the calculated sum
	 * with a difference trace.
	 */
	public int peakformSign = 0;  

	JPopupMenu popup;

	JMenuItem bkgd_pt_undo = new JMenuItem("Undo (background point)");

	JMenuItem bkgd_pt_clear = new JMenuItem("Clear (background points)");

	public JRadioButtonMenuItem peakform0 = new JRadioButtonMenuItem("Bar");

	public JRadioButtonMenuItem peakform1 =
		new JRadioButtonMenuItem("Overlap=Superposed");

	public JRadioButtonMenuItem peakform2 =
		new JRadioButtonMenuItem("Overlap=Composed");

	ButtonGroup group=new ButtonGroup();

	ActionListener lst;

	/**
	 * Chooses the curve model for peak form 1: 1 uses pvoigtian and 2 uses pearson7; the
	 * constructor sets 1.
	 */
	int flg;

	
	QPCED_pseudo_voigtian pvoigtian;
	
	QPCED_pearson7 pearson7;
	
	/**
	 * Last single-peak curve, one value per pixel column, overwritten for each peak drawn in form
	 * 1.
	 */
	double [] peakProfile;

	/**
	 * pLength is both the side of the drawn square and the number of columns plotted in peak forms
	 * 1 and 2.
	 */
	public QPCED_show_profile(int pLength, QPCED_viewer viewer) {

		length = pLength;
		this.setToolTipText("<html>Click mouse-right-button <br>" +
							" to choose the display mode </html>");
		flg=1;  
		pvoigtian = new QPCED_pseudo_voigtian();
		pearson7 = new QPCED_pearson7();
		this.viewer = viewer;
		this.setBackground(Color.black);
		this.setForeground(Color.white);
		mCurrentX = -100;
		mCurrentY = -100;
		mPreviousX = -100;
		mPreviousY = -100;
		crossX = -1;
		crossY = -1;
		bkgd_mark = true;
		backgroundSign = 0;  
		peakformSign = 0;    

		// The popup and mouse listeners are set up here but the process is not, so
		// setProfileProcess must follow before display.
		createPopuMenu();
		addMouseListener(this);
		addMouseMotionListener(this);


	}

	public void setProfileProcess(QPCED_profile_process process) {
		this.process = process;
	}

	public void createPopuMenu() {
		popup = new JPopupMenu();
		popup.setLabel("Background Point/Peak Form");
        javax.swing.border.Border segmentBevelBorder = new BevelBorder(BevelBorder.RAISED);
        popup.setBorder(segmentBevelBorder);
		
		popup.setCursor(
			java.awt.Cursor.getPredefinedCursor(
				java.awt.Cursor.HAND_CURSOR));
		this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		
		// Bar starts selected to match peakformSign 0; the ButtonGroup keeps only one form
		// selected at a time.
		peakform0.setSelected(true);
		// Each radio item gets its own listener that stores its form code and repaints; lst only
		// holds each listener briefly.
		lst = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				peakformSign = 0;
				repaint();
			}
		};
		peakform0.addActionListener(lst);

		peakform1.setSelected(false);
		lst = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				peakformSign = 1;
				repaint();
			}
		};
		peakform1.addActionListener(lst);

		peakform2.setSelected(false);
		lst = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				peakformSign = 2;
				repaint();
			}
		};
		peakform2.addActionListener(lst);

		group.add(peakform0);
		group.add(peakform1);
		group.add(peakform2);
		popup.add(peakform0);
		popup.add(peakform1);
		popup.add(peakform2);

	}

	public void mouseEntered(MouseEvent event) {
		setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
		repaint();
	}
	public void mouseExited(MouseEvent event) {
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		repaint();
	}
	public void mouseClicked(MouseEvent event) {

	}
	/**
	 * The popup is checked on both press and release because platforms differ on which of the two
	 * events is the popup trigger.
	 */
	public void mouseReleased(MouseEvent event) {
        if (event.isPopupTrigger()) {
           popup.show(event.getComponent(), event.getX(), event.getY());
        }
	}
	public void mouseMoved(MouseEvent event) {
		mCurrentX = event.getX();
		mCurrentY = event.getY();
		repaint();
	}
	public void mouseDragged(MouseEvent event) { }

	/**
	 * Background points use the last mouseMoved position in screen pixels, while peak edits
	 * convert the press point to column x-1 and height tempH1-30-y. With a baseline at 365, a
	 * press at (101, 265) adds a peak at position 100 with height 100. Peak edits then refresh the
	 * viewer's peak table so it matches process.peakList.
	 */
	public void mousePressed(MouseEvent event) {
		if (SwingUtilities.isLeftMouseButton(event)) {
			int x0;
			if (selection == 2) {
				process.bkgdList_add(new Point(mCurrentX, mCurrentY));
			} else if (selection == 1) {
				process.bkgdList_remove(new Point(mCurrentX, mCurrentY));
			} else if (selection == 4) {  
				double xcs, ycs;
				xcs = event.getX()-1;
				ycs = tempH1-30 - event.getY();  
				QPCED_peak peak = new QPCED_peak(xcs,ycs);
				process.peakList.add(peak);
				viewer.peakPanel.updatePeakListTable();
			} else if (selection == 3) {  
				x0 = event.getX()-1;
				process.peakList_remove(x0);
				viewer.peakPanel.updatePeakListTable();
			}
		}
        if (event.isPopupTrigger()) {
           popup.show(event.getComponent(), event.getX(), event.getY());
        }
		
		repaint();
	}

	/**
	 * Clears the square and frames an upper area for the profile and a lower one for the
	 * difference, then layers marks, readout, data and peaks, with grey baselines drawn last.
	 */
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
	 	int i;
		// Recomputed on each paint so that mouse handling uses the current layout.
		tempH1 = (int) ((length-2) * 0.66);   
		tempH2 = (int) ((length-2) * 0.34);   
		tempH3 = (int) ((length-2) * 0.83);   
																	   
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, length, length);
		g2.setColor(Color.BLACK);
		g2.drawRect(1, 1, length-2, tempH1-20);
		g2.drawRect(1, tempH1-20+10, length-2, tempH2-40);

		if (bkgd_mark) {
			// Each background point gets a 12-pixel X centred on its stored screen position.
			for (i = 0; i < process.bkgdList.size(); i ++) {
				Point p = process.bkgdList.get(i);
				g2.drawLine(p.x - 6, p.y - 6, p.x + 6, p.y + 6);
				g2.drawLine(p.x - 6, p.y + 6, p.x + 6, p.y - 6);
			}
		}

		if (mCurrentX > 0 || mCurrentX < length) {
			if ((mCurrentY > 0) || (mCurrentY < length)) {
				crossX = mCurrentX;
				crossY = mCurrentY - 5;
				// Keeps the readout inside the panel by moving it 55 pixels left near the right
				// edge and below the pointer near the top; it shows the same column and height
				// conversion used for adding peaks.
				if (mCurrentX > length - 50) {
					crossX = mCurrentX - 55;
				}
				if (mCurrentY < 50) {
					crossY = mCurrentY + 15;
				}
				g2.drawString("(" + (mCurrentX-1) + "," + (tempH1-30-mCurrentY) + ")",
							  crossX, crossY);
			}
		}


		if (backgroundSign == 0) {
			
			if (process.length != 0) {
				
				if (process.background != null) {
					g2.setColor(Color.GRAY);
					// Data column i is drawn at x i+1, just inside the frame, as a short vertical
					// tick at its value above the baseline.
					for (i = 0; i < process.length; i ++) {
						g2.drawLine(i+1,tempH1-30-(int)(process.background[i]),
								i+1,tempH1-30-(int)(process.background[i]) + 1);
					}
				}
				g2.setColor(Color.BLUE);
				for (i = 0; i < process.length; i ++) {
					g2.drawLine(i+1, tempH1 - 30 - (int)(process.original[i]) -1,
							i+1,tempH1- 30 - (int)(process.original[i]) + 1);
				}
				
			}
		} else {

			if (process.length != 0) {
				g2.setColor(Color.BLUE);
				for (i = 0; i < process.length; i ++) {
					g2.drawLine(i+1, tempH1 - 30 - (int)(process.net[i]) -1,
							i+1, tempH1 - 30 - (int)(process.net[i]) + 1);
				}
			}
		}

		if (!process.peakList.isEmpty()) {
			
			g2.setColor(Color.RED);
			if (peakformSign == 0) {
				
				// Bar form: a vertical line from the baseline up to each peak's height at its
				// position column.
				for (i = 0; i < process.peakList.size(); i ++) {
					QPCED_peak peak = process.peakList.get(i);
				    g2.drawLine((int)(peak.position) + 1, tempH1-30,
							    (int)(peak.position) + 1,
								tempH1-30 - (int)(peak.height));
				
				}
			} else if (peakformSign == 1) { 
				
				for (i = 0; i < process.peakList.size(); i ++) {
					QPCED_peak peak = process.peakList.get(i);
					// farray(length) gives one value per column, and the curve is recomputed for
					// every peak in the list.
					if (flg == 1) {
						pvoigtian.setPeak(peak);
						peakProfile = pvoigtian.farray(length);
					}
					
					else if (flg == 2) {
						pearson7.setPeak(peak);
						peakProfile = pearson7.farray(length);
					}
					
					for (int h=0; h<length; h++) {
						g2.drawLine(h+1,tempH1-30-(int)peakProfile[h] +1,
							        h+1,tempH1-30-(int)peakProfile[h] -1);
					}
					
				}
			} else if (peakformSign == 2) { 
				
				// Form 2 reads length entries from calculated and different, so both arrays must
				// be at least that long.
				for (i = 0; i < length; i ++) {
					g2.drawLine(i+1,tempH1-30-(int)(process.calculated[i])+1,
						        i+1,tempH1-30-(int)(process.calculated[i])-1);
				}
					
				// Residuals are clamped to the range -80 to 80 inside process.different itself, so
				// the stored values change and the trace stays within the lower frame.
				for (i = 0; i < length; i ++) {
					if(process.different[i] > 80.0) {
						process.different[i] = 80.0;
					}
					if(process.different[i] < -80.0) {
						process.different[i] = -80.0;
					}
					
					g2.drawLine(i+1,tempH3-30,i+1,tempH3-30-(int)(process.different[i]));
				}
			}
		}

		// Grey baselines for the profile and the difference trace, drawn over everything else.
		g2.setColor(Color.GRAY);   
		g2.drawLine(2, tempH1-30, length-2, tempH1-30);
		g2.drawLine(2, tempH3-30, length-2, tempH3-30);
	}


	
	/**
	 * Echoes each key character to standard output, with an extra line for the letter a.
	 */
	public class MyKeyListener extends KeyAdapter {
		public void keyPressed(KeyEvent e) {
			String keyString = Character.toString(e.getKeyChar());
			System.out.println(keyString);
			if (keyString.equals("a")) {
				System.out.println("key a");
			}
		}

	}

	/**
	 * Standalone demo: a 601-pixel panel with an empty process, in a frame that ends the JVM when
	 * closed.
	 */
	public static void main(String [] a) {
		QPCED_viewer viewer = new QPCED_viewer(null, 40, 20, 600, 100);
		QPCED_show_profile showProfile =
			            new QPCED_show_profile(601, viewer);

		QPCED_profile_process process = new QPCED_profile_process();

		showProfile.setProfileProcess(process);

		JFrame frame = new JFrame();
		frame.addWindowListener(new WindowAdapter() {

				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}

			});

		frame.setTitle("QPCED_show_profile");
		frame.getContentPane().add(showProfile);
		frame.pack();
		frame.setSize(628, 700);
		frame.setVisible(true);
		frame.repaint();
 	}

}
