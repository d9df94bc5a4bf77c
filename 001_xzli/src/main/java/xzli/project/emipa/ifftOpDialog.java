/*
 * A non-modal dialog whose checkboxes and sliders write display settings straight into the
 * fftDisplayPanel held by the given fftDisplayFrame, then ask that panel to repaint. The
 * constructor builds the content through createPanel, places the dialog and leaves it hidden.
 * Closing the window and pressing Close both only hide it, so the same instance and its control
 * states can be shown again. Zoom and brightness slider positions are indexes into the zoom and
 * exposure tables, so the panel only receives one of those ten values. A zoom change also makes
 * the frame adjust its size before the repaint.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ifftOpDialog extends JDialog{
  
  JCheckBox       invertJCB,pseudoColorJCB;
  JSlider         zoomJSD,exposureJSD,gammaJSD;
  /**
   * Zoom factor for each zoom slider position 0 to 9; for example, position 3 gives 1.6.
   */
  double zoom[] = {1.0,1.2,1.4,1.6,1.8,2.0,2.2,2.4,2.6,2.8};
  /**
   * Exposure for each brightness slider position; the slider range 0 to 9 matches the ten entries,
   * so the lookup stays in bounds.
   */
  double exposure[] = {1.0,10.0,25.0,50.0,75.0,100.0,250.0,500.0,750.0,1000.0};
  JButton         closeJBT;
  hremImagePanel  imagePanel;
  fftDisplayFrame fftFrame;
  fftDisplayPanel fftPanel;
  
  public ifftOpDialog(JFrame frame, hremImagePanel imagePanel, fftDisplayFrame fftFrame) {
    super(frame);
    
    setTitle("IFFT Adjustment");
    
    this.imagePanel = imagePanel;
    this.fftFrame = fftFrame;
    
    // Reads the panel from the frame, so fftFrame must not be null or construction throws
    // NullPointerException.
    fftPanel = this.fftFrame.displayPanel;
    
    setModal(false);
    
    getContentPane().add(createPanel());
    setSize(220,250);
    setLocationRelativeTo (null);
    Point myLocation = this.getLocation();
    // Moves right by half the owner frame's width and up by half the dialog's height from the
    // centred position; with a frame 800 wide and a dialog 250 high, that is x+400 and y-125.
    this.setLocation(myLocation.x + (frame.getWidth()/2), myLocation.y - (getHeight()/2));
    setVisible(false);
    // The default close is turned off so that the window listener below only hides the dialog
    // instead of disposing it.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent event) {
        setVisible(false);
      }
    });
    
  }
  
  private static URL getResource(String filename) {
    return fftOpDialog.class.getResource(filename);
  }
  
  public JPanel createPanel() {
    
    JPanel headJPN, optionsJPN, slidersJPN,buttonPanel,
    rootPane;

    headJPN = new JPanel();

//// Options
   optionsJPN = new JPanel();
    optionsJPN.setBorder(new TitledBorder(new EtchedBorder(),""));
    optionsJPN.setLayout(new BoxLayout(optionsJPN,BoxLayout.X_AXIS));
    
    invertJCB = new JCheckBox("Inverted contrast");
    invertJCB.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent arg) {
        // The checkbox state maps directly onto invert_bool, and the panel repaints either way.
        if (arg.getStateChange() == ItemEvent.SELECTED) {
          fftPanel.invert_bool = true;
        }
        else {
          fftPanel.invert_bool = false;
        }
        fftPanel.repaint();
      } // end of itemStateChanged
    }
    );

    pseudoColorJCB = new JCheckBox("Pseudo color");
    pseudoColorJCB.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent arg) {
        } // end of itemStateChanged
    }
    );

    JPanel checkboxPanel = new JPanel();
    checkboxPanel.setLayout(new GridLayout(2,1));


    checkboxPanel.add(invertJCB);
    checkboxPanel.add(pseudoColorJCB);

    optionsJPN.add(new JLabel("        "));
    optionsJPN.add(checkboxPanel);
    
////  Sliders
    slidersJPN = new JPanel();    
    slidersJPN.setBorder(new TitledBorder(new EtchedBorder(),""));
    slidersJPN.setLayout(new BoxLayout(slidersJPN,BoxLayout.Y_AXIS));
    slidersJPN.setPreferredSize(new Dimension(200, 130));
        
    // Range 0 to 9 starting at 0, so the initial position matches zoom[0] = 1.0.
    zoomJSD = new JSlider(0,9,0);
    zoomJSD.setPreferredSize(new Dimension(100, 30));
    zoomJSD.setMaximumSize(new Dimension(100, 20));
    zoomJSD.setMajorTickSpacing(1);
    zoomJSD.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        JSlider source = (JSlider)e.getSource();
        fftPanel.zoom = zoom[source.getValue()];
        // The frame resizes for the new zoom before the panel repaints.
        fftFrame.adjustSize();
        fftPanel.repaint();
      }

    }
    );
    JPanel zPanel = new JPanel();
    zPanel.setLayout(new GridLayout(1,2));
    zPanel.add(new JLabel("Zoom", JLabel.CENTER));
    zPanel.add(zoomJSD);
    
    exposureJSD = new JSlider(0,9,0);
    exposureJSD.setPreferredSize(new Dimension(100, 30));
    exposureJSD.setMaximumSize(new Dimension(100, 20));
    exposureJSD.setMajorTickSpacing(1);
    exposureJSD.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        JSlider source = (JSlider)e.getSource();
        fftPanel.exposure = exposure[source.getValue()];
        fftPanel.repaint();
      }

    }
    );
    
    JPanel ePanel = new JPanel();
    ePanel.setLayout(new GridLayout(1,2));
    ePanel.add(new JLabel("Brightness", JLabel.CENTER));
    ePanel.add(exposureJSD);
            
    // Range 10 to 25 starting at 10; the listener reads no value from it and only triggers a
    // repaint.
    gammaJSD = new JSlider(10,25,10);
    gammaJSD.setPreferredSize(new Dimension(100, 30));
    gammaJSD.setMaximumSize(new Dimension(100, 20));
    gammaJSD.setMajorTickSpacing(1);
    gammaJSD.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        fftPanel.repaint();
      }

    }
    );
    
    JPanel gPanel = new JPanel();
    gPanel.setLayout(new GridLayout(1,2));
    gPanel.add(new JLabel("Gamma", JLabel.CENTER));
    gPanel.add(gammaJSD);
    
    slidersJPN.add(zPanel);
    slidersJPN.add(ePanel);
    slidersJPN.add(gPanel);
        
    JPanel panel = new JPanel();
    panel.setLayout(new GridLayout(2,1));
    
    panel.add(optionsJPN);
    panel.add(slidersJPN);
    
    buttonPanel = new JPanel();
    closeJBT = new JButton("Close");
    closeJBT.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
      }
    }
    );
    buttonPanel.add(closeJBT);
        
    rootPane = new JPanel();
    rootPane.setLayout(new BorderLayout());
    // headJPN is empty, so the North slot only adds a FlowLayout panel's default spacing.
    rootPane.add(headJPN,"North");
    rootPane.add(panel,"Center");
    rootPane.add(buttonPanel,"South");
    return rootPane;
  }
  
  
/* Functions for testing purposes */  
  public static void main(String args[]) {
    JFrame frame = new JFrame();

    frame.setIconImage(new ImageIcon(getResource("emipa.gif")).getImage());
    
    // Builds a stand-alone panel and frame so the dialog can be shown outside the main
    // application.
    fftDisplayPanel imagePanel = new fftDisplayPanel();
    fftDisplayFrame fftFrame = new fftDisplayFrame(imagePanel);

    
    new ifftOpDialog(frame, null, fftFrame).setVisible(true);
    
  }
}
