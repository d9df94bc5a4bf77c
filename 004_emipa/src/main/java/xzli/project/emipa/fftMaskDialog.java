/*
 * A non-modal Swing palette of six icon labels picks which mask shape an FFT display panel draws.
 * Each label click first calls setUnselected to reset every icon and flag, then shows its own
 * selected image, sets its flag, writes a number from 1 to 6 into the panel's mask_selected and
 * repaints. The sixth label also shows the companion array dialog. A Hide check box toggles the
 * panel's mask_bool, and both Close and the window close box only hide the dialog. The constructor
 * reads the panel and height from the array dialog, so that dialog must be built first.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class fftMaskDialog extends JDialog {
	
 /*
  *  low_u.png; low_s.png: low pass circle
  *  high_u.png; high_s.png: high pass circle
  *  middle_u.png; middle_s.png: band pass circles
  *  rectangle_u.png; rectangle_s.png: rectangle area
  *  pair_u.png; pair_s.png: a pair of reflections
  *  array_u.png; array_s.png: an array of reflections
  */
	
  int low = 1, band = 0, high = 0, rectangle = 0, pair = 0, array = 0;
	
  /**
   * Fields ending in _u hold the image a label shows when not chosen, and those ending in _s the
   * image it shows when chosen.
   */
  ImageIcon low_u, band_u, high_u, rectangle_u, pair_u, array_u;
  ImageIcon low_s, band_s, high_s, rectangle_s, pair_s, array_s;
  JLabel low_label,band_label,high_label,rectangle_label,pair_label,array_label;
	
  JCheckBox hideJCB;
  JButton closeJBT;
	
  /**
   * The shared display whose mask_selected and mask_bool fields this dialog writes before each
   * repaint.
   */
  fftDisplayPanel fftPanel;
  fftArrayDialog arrayDialog;
	
  public fftMaskDialog(JFrame parent, fftArrayDialog arrayDialog) {
    super(parent);
    setTitle("FFT Mask");
    this.arrayDialog = arrayDialog;
    // The panel comes from arrayDialog, so both dialogs drive the same display; arrayDialog must
    // be non-null here.
    this.fftPanel = arrayDialog.fftPanel;
    setModal(false);
    getContentPane().add(createPanel(parent));
    pack();
    // Width is fixed at 220 pixels, while the height keeps the packed height plus 10.
    setSize(220, getHeight() + 10);
    setLocationRelativeTo(null);
    Point pt = getLocation();
    // Centered on screen first, then shifted right by half the parent width and up by the array
    // dialog height; a parent 800 wide and an array dialog 150 high move it 400 right and 150 up.
    setLocation(pt.x + parent.getWidth() / 2, pt.y - arrayDialog.getHeight());
    setVisible(false);
    // Closing only hides the window rather than disposing it, so the selection survives and the
    // dialog can be shown again.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent evt) {    
          setVisible(false);
        }
    });
  }
  
  /**
   * Resolves the name against this class's package on the classpath; a missing image gives null.
   */
  private static URL getResource(String path) {
    return fftMaskDialog.class.getResource(path);
  }
  
  public JPanel createPanel(JFrame parent) {
    
    GridBagConstraints gridConstraints = new GridBagConstraints();   
	JPanel panel = new JPanel(new GridBagLayout());
	panel.setBorder(new TitledBorder(new EtchedBorder(), ""));

	low_u = new ImageIcon(getResource("low_u.png"));
	low_s = new ImageIcon(getResource("low_s.png"));
	low_label = new JLabel(low_s);
    low_label.setToolTipText("low pass circle");
    low_label.addMouseListener(new MouseAdapter() {
		  public void mouseClicked(MouseEvent event) {
			  // Clicking an already chosen label skips the reset but still sets mask_selected and
			  // repaints.
			  if(low==0) {
				  setUnselected();
				  low_label.setIcon(low_s);
				  low=1;
			  }
			  // The panel reads these codes: 1 low, 2 high, 3 band, 4 rectangle, 5 pair, 6 array.
			  fftPanel.mask_selected = 1;
			  fftPanel.repaint();
		  }
	 });
	 
	high_u = new ImageIcon(getResource("high_u.png"));
	high_s = new ImageIcon(getResource("high_s.png"));
	high_label = new JLabel(high_u);
    high_label.setToolTipText("high pass circle");
    high_label.addMouseListener(new MouseAdapter() {
		  public void mouseClicked(MouseEvent event) {
			  if(high==0) {
				  setUnselected();
				  high_label.setIcon(high_s);
				  high=1;
			  }
			  fftPanel.mask_selected = 2;
			  fftPanel.repaint();
         }
	 });

	band_u = new ImageIcon(getResource("middle_u.png"));
	band_s = new ImageIcon(getResource("middle_s.png"));
	band_label = new JLabel(band_u);
    band_label.setToolTipText("band pass circles");
    band_label.addMouseListener(new MouseAdapter() {
	      public void mouseClicked(MouseEvent event) {
	    	  if(band==0) {
				  setUnselected();
				  band_label.setIcon(band_s);
				  band=1;
			  }
			  fftPanel.mask_selected = 3;
			  fftPanel.repaint();
	      }
	 });
	 
	rectangle_u = new ImageIcon(getResource("rectangle_u.png"));
	rectangle_s = new ImageIcon(getResource("rectangle_s.png"));
	rectangle_label = new JLabel(rectangle_u);
    rectangle_label.setToolTipText("rectangle area");
    rectangle_label.addMouseListener(new MouseAdapter() {
		  public void mouseClicked(MouseEvent event) {
			  if(rectangle==0) {
				  setUnselected();
				  rectangle_label.setIcon(rectangle_s);
				  rectangle=1;
			  }
			  fftPanel.mask_selected = 4;
			  fftPanel.repaint();
		  }
	 });

	pair_u = new ImageIcon(getResource("pair_u.png"));
	pair_s = new ImageIcon(getResource("pair_s.png"));
	pair_label = new JLabel(pair_u);
    pair_label.setToolTipText("a pair of reflections");
    pair_label.addMouseListener(new MouseAdapter() {
	      public void mouseClicked(MouseEvent event) {
	    	  if(pair==0) {
				  setUnselected();
				  pair_label.setIcon(pair_s);
				  pair=1;
			  }
	    	  fftPanel.mask_selected = 5;
			  fftPanel.repaint();
	      }
	 });
	 
	array_u = new ImageIcon(getResource("array_u.png"));
	array_s = new ImageIcon(getResource("array_s.png"));
	array_label = new JLabel(array_u);
    array_label.setToolTipText("an array of reflections");
    array_label.addMouseListener(new MouseAdapter() {
	      public void mouseClicked(MouseEvent event) {
	    	  if(array==0) {
				  setUnselected();
				  array_label.setIcon(array_s);
				  array=1;
			  }
	    	  fftPanel.mask_selected = 6;
	    	  // The array settings dialog opens on every click of this label; setUnselected hides
	    	  // it again when another shape is chosen.
	    	  arrayDialog.setVisible(true);
			  fftPanel.repaint();
			  
	      }
	 });

	// GridBagLayout copies the constraints on each add, so one object is reused for all six cells
	// with the same 10-pixel margins.
	gridConstraints.insets = new Insets(10, 10, 10, 10);
	
	// Icons sit in a three-by-two grid: low, high and band on the top row; rectangle, pair and
	// array below.
	gridConstraints.gridx = 0;
    gridConstraints.gridy = 0;
	panel.add(low_label, gridConstraints);	
	
	gridConstraints.gridx = 1;
    gridConstraints.gridy = 0;
	panel.add(high_label, gridConstraints);
	
	gridConstraints.gridx = 2;
    gridConstraints.gridy = 0;
	panel.add(band_label, gridConstraints);

    gridConstraints.gridx = 0;
    gridConstraints.gridy = 1;
	panel.add(rectangle_label, gridConstraints);
	
	gridConstraints.gridx = 1;
    gridConstraints.gridy = 1;
	panel.add(pair_label, gridConstraints);
	
	gridConstraints.gridx = 2;
    gridConstraints.gridy = 1;
	panel.add(array_label, gridConstraints);	
	
    JPanel panel2 = new JPanel();
	
    hideJCB = new JCheckBox(" Hide ", false);
    hideJCB.setPreferredSize(new Dimension(75, 25));
    // A ChangeListener also fires on rollover and press, not only on a change in the check state;
    // each call just re-applies the same value.
    hideJCB.addChangeListener(new ChangeListener() {
	  public void stateChanged(ChangeEvent event) {
		// A checked box hides the mask by clearing mask_bool; unchecking restores it.
		if (hideJCB.isSelected()) {
	      fftPanel.mask_bool = false;
		} else {
	      fftPanel.mask_bool = true;
		}
		fftPanel.repaint();
      }
    });
    panel2.add(hideJCB);

	closeJBT = new JButton("Close");
	closeJBT.setPreferredSize(new Dimension(75, 25));
	closeJBT.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent event) {
		  setVisible(false);
	  }
	});
    panel2.add(closeJBT);

    // The icon grid fills the center, with the Hide and Close row along the bottom edge.
    JPanel panel3 = new JPanel();
    panel3.setLayout(new BorderLayout());
    panel3.add(panel, BorderLayout.CENTER);
    panel3.add(panel2, BorderLayout.PAGE_END);
	return panel3;
    
  }
  
  private void warningDialog() {
    String warningInfo = "Input format is incorrect  ! ";

    JOptionPane.showMessageDialog(null, warningInfo, "WARNING",
            JOptionPane.WARNING_MESSAGE);
  }
  
  /**
   * Resets all six flags and icons and hides the array dialog; click handlers call this before
   * marking their own label, so the order of those steps matters.
   */
  public void setUnselected() {
	  
	low_label.setIcon(low_u);
	low=0;
	    
	band_label.setIcon(band_u);
	band=0;
	
	high_label.setIcon(high_u);
	high=0;
		 
	rectangle_label.setIcon(rectangle_u);
	rectangle=0;
		 
	pair_label.setIcon(pair_u);
	pair=0;
		 
	array_label.setIcon(array_u);
	array=0;
	 
	arrayDialog.setVisible(false);
  }   
  
  /**
   * Standalone launcher: the panel, then the array dialog, then this dialog must be created in
   * that order, because the constructor reads arrayDialog's panel and height.
   */
  public static void main(String s[]) {
      
	JFrame parent = new JFrame();
	
	Image iconImage = new ImageIcon(getResource("emipa.gif")).getImage();
	parent.setIconImage(iconImage);
	
	fftDisplayPanel fftPanel0 = new fftDisplayPanel();
	fftArrayDialog arrayDialog0 = new fftArrayDialog(parent, fftPanel0);
	
    fftMaskDialog maskDialog = new fftMaskDialog(parent, arrayDialog0);
    maskDialog.setVisible(true);
  }
  
}
