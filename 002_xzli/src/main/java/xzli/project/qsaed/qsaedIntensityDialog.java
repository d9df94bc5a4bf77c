/*
 * Non-modal dialog that drives the background and intensity steps on a shared image panel. Its
 * controls write straight into the image panel's fields and into the background view reached
 * through imagePanel.saed.bkg, then request repaints. The Extract button also resets a separate
 * adjustment dialog. The tipsBool flag, mirrored from a checkbox, makes each action first open a
 * hint dialog. Closing, whether by the window control or the Close button, hides the dialog and
 * clears the panel's reflection marks instead of disposing it.
 */
package xzli.project.qsaed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * qsaedIntensityDialog is a GUI Control panel for qsaed program
 */

public class qsaedIntensityDialog extends JDialog
{
  /**
   * Resolves a path relative to this class's package through its class loader, returning null when
   * nothing is found.
   */
  private URL getResource(String key)
  {
    return qsaedIntensityDialog.class.getResource(key);
  }
  protected qsaedImagePanel imagePanel;
  /**
   * Kept as a field so code outside createPanel, such as the pattern-radius listener, can move it,
   * which fires its change listener.
   */
  JSlider resolutionSlider;
  JCheckBox tipsBox;
  /**
   * Both default to false. tipsBool follows tipsBox, which also starts unchecked, and decides
   * whether hint dialogs open.
   */
  boolean soundBool, tipsBool;
  /**
   * Shows at most two decimals without trailing zeros; used for the converted vector lengths.
   */
  DecimalFormat myFormatter = new DecimalFormat("##.##");
  
  JFrame frame;
  
  /**
   * When true, panels two to four get fixed preferred sizes 160 pixels wide, and pack below sizes
   * the dialog from these.
   */
  boolean add_this_line = true;
  /**
   * Constructor
   *
   * @param  frame      parent frame of this dialog
   * @param  imagePanel drawing panel in the front
   */
  public qsaedIntensityDialog(JFrame frame, qsaedImagePanel imagePanel, qsaedAdjustmentDialog adjustmentDialog)
  {
    // super(frame) makes the frame the dialog's owner; the frame is also kept as the parent for
    // hint dialogs.
    super(frame);
    this.frame = frame;
    this.imagePanel = imagePanel;
    this.adjustmentDialog = adjustmentDialog;
    setTitle("Intensity");
    setModal(false);
    
    getContentPane().add(createPanel());
    pack();
    setSize(this.getWidth(), this.getHeight());
    
    Toolkit tk = Toolkit.getDefaultToolkit();
    Dimension screenSize = tk.getScreenSize();
    int screenHeight = (int)screenSize.getHeight();
    int screenWidth = (int)screenSize.getWidth();
    // Placed right of the screen centre and shifted down by the panel's dialog_h: on a 1920 by
    // 1080 screen, x is (1920 + 770) / 2 = 1345 and y is 140 + dialog_h.
    setLocation((screenWidth+800-30)/2, (screenHeight-800)/2+this.imagePanel.dialog_h );

    setVisible(false);
    
    // DO_NOTHING_ON_CLOSE leaves closing to the listener below, so the window control only hides
    // the dialog and it can be shown again with its controls as they were.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
    	setVisible(false);
    	
        // Does the same clearing as the Close button; no repaint is requested here.
        qsaedIntensityDialog.this.imagePanel.resetRefls();
        qsaedIntensityDialog.this.imagePanel.reflsMark = false;
        qsaedIntensityDialog.this.imagePanel.showProfile = false;
      }
    });
  }
  
  JTextField stepJTF, loopJTF;
  JCheckBox smoothBox;
  /**
   * Assigned in createPanel; the Extract handlers read which one is selected.
   */
  JRadioButton pixelIntensityJRB, gaussianFunctionJRB;
  JButton extractionBtn;
  protected qsaedAdjustmentDialog adjustmentDialog;
  
  /**
   * Creates the main panel of the dialog.
   */
  private JPanel createPanel()
  {
    // Stacks four sections: the tips checkbox, background preparation, intensity settings, and the
    // Reset and Close buttons.
    JPanel panel = new JPanel();
    
    GridBagLayout gridbag = new GridBagLayout();
    panel.setLayout(gridbag);
    
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.CENTER;
    gridBagConstraints.fill = GridBagConstraints.VERTICAL;
    gridBagConstraints.gridheight = 1;
    // REMAINDER ends the row after each component, so every section sits on its own row in the
    // order it is added. One constraints object is reused because GridBagLayout stores a copy on
    // setConstraints.
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
    gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
    gridBagConstraints.insets = new Insets(1, 1, 1, 1);
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    
    // JPanel 1/6
    JPanel auxiliaryPanel1 = new JPanel();
    
    tipsBox = new JCheckBox("With hints and tips");
    tipsBox.setToolTipText("<html>To show a dialogue to clarify the usage of each button above. </html>");
    // Keeps tipsBool in step with the checkbox on each click.
    ActionListener taskPerformer = new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        JCheckBox cb = (JCheckBox)evt.getSource();
        if (cb.isSelected())
        {
          tipsBool = true;
        }
        else
        {
          tipsBool = false;
        }
        return;
      }
    };
    tipsBox.addActionListener(taskPerformer);
    auxiliaryPanel1.add(tipsBox);
    
    gridbag.setConstraints(auxiliaryPanel1, gridBagConstraints);
    panel.add(auxiliaryPanel1);
    
    // JPanel 2/6
    JPanel auxiliaryPanel2 = new JPanel();
    if(add_this_line) auxiliaryPanel2.setPreferredSize(new Dimension(160, 80));
    auxiliaryPanel2.setLayout( new GridLayout(2,1) );
    auxiliaryPanel2.setBorder(new TitledBorder(new EtchedBorder(), "Background"));
    
    JPanel auxiliaryPanel1_2_1 = new JPanel();
    smoothBox = new JCheckBox("Smooth", true);
    smoothBox.setToolTipText("<html>Generate the background curve<br> with or without a smooth process.</html>");
    // The Smooth state is read when Prepare is pressed, so this listener needs to do nothing.
    smoothBox.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent evt)
      {
      }
    });
    auxiliaryPanel1_2_1.add(smoothBox);
    
    JButton prepareButton = new JButton("Prepare");
    prepareButton.setPreferredSize(new Dimension(148, 20));
    prepareButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        if(tipsBool) new messageDialog(frame, "Be patient ...", "<html>Calculate background data.<br>It may take a few minuters.</html>");
		// The view is sized from the current ut_size by 300 and given the panel's origin, vectors,
		// peak radius and resolution, plus one smoothing loop of step 3, before prepareProfile is
		// called with the Smooth choice.
		imagePanel.saed.bkg.setSize(imagePanel.saed.paramCurr.ut_size, 300);
 		imagePanel.saed.bkg.setVisible(true);
        imagePanel.saed.bkg.setParam(imagePanel.v0x, imagePanel.v0y, 
            imagePanel.v1x, imagePanel.v1y, imagePanel.v2x, imagePanel.v2y, imagePanel.peakRadius, imagePanel.resolution);
        imagePanel.saed.bkg.smooth_loop = 1;
        imagePanel.saed.bkg.smooth_step = 3;
        imagePanel.saed.bkg.prepareProfile( smoothBox.isSelected() );
        imagePanel.saed.bkg.repaint();
      }
    });
    JPanel auxiliaryPanelButton1_2_2 = new JPanel();
    auxiliaryPanelButton1_2_2.add(prepareButton);
    
    auxiliaryPanel2.add(auxiliaryPanel1_2_1);
    auxiliaryPanel2.add(auxiliaryPanelButton1_2_2);
    gridbag.setConstraints(auxiliaryPanel2, gridBagConstraints);
    panel.add(auxiliaryPanel2);
    
    // JPanel 3/6
    JPanel auxiliaryPanel3 = new JPanel();
    if(add_this_line) auxiliaryPanel3.setPreferredSize(new Dimension(160, 140));
    auxiliaryPanel3.setLayout( new GridLayout(5,1, 5,5) );
    auxiliaryPanel3.setBorder(new TitledBorder(new EtchedBorder(), "Intensity"));
    
    JLabel resolutionJLB = new JLabel("Resolution", JLabel.CENTER);
    auxiliaryPanel3.add(resolutionJLB);
    // Horizontal slider (orientation 0) from 10 to 500, starting at 50; the starting value reaches
    // imagePanel only once the slider moves, since the listener fires on changes.
    resolutionSlider = new JSlider(0, 10, 500, 50);
    resolutionSlider.setPreferredSize( new Dimension(100, 10) );
    resolutionSlider.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent evt)
      {
        JSlider s = (JSlider)evt.getSource();
        int rr = s.getValue();
        imagePanel.resolution = rr;
        imagePanel.showSelectedRefls = false;
        imagePanel.showAllRefls = true;
        imagePanel.repaint();
        
        // update in Background
        imagePanel.saed.bkg.R = rr;
        imagePanel.saed.bkg.repaint();
      }
    });
    auxiliaryPanel3.add(resolutionSlider);
    
    JPanel bPanel = new JPanel();
    bPanel.setLayout( new GridLayout(2,1, 5,5) );
    pixelIntensityJRB = new JRadioButton("Sum of pixel intensity", true);
    gaussianFunctionJRB = new JRadioButton("2D Gaussian function");
    // Sharing a ButtonGroup makes the two choices exclusive, and the pixel-sum button starts
    // selected, so exactly one method is selected.
    ButtonGroup group = new ButtonGroup();
    group.add(pixelIntensityJRB);
    group.add(gaussianFunctionJRB);
    
    auxiliaryPanel3.add(pixelIntensityJRB);
    auxiliaryPanel3.add(gaussianFunctionJRB);
    
    extractionBtn = new JButton("Extract");
    extractionBtn.setPreferredSize(new Dimension(148, 20));
    extractionBtn.setToolTipText("Integrated intensity \u2212 Background intensity");
    extractionBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        if (tipsBool)
        {
          new messageDialog(frame, "Intensity", 
            "<html>Define Resolution first and <br>choose a method for intensities <br>of refractions.</html>");
        }
        
        // When the panel reports invalid input nothing changes: no computation, flag update or
        // adjustment reset.
        if (imagePanel.isInputValid())
        {
          // Because of the group, this else-if runs exactly one of intensity and intensity2 per
          // click.
          if(pixelIntensityJRB.isSelected())
          {
            imagePanel.intensity();
          }
          else if(gaussianFunctionJRB.isSelected())
          {
            imagePanel.intensity2();
          }
          
          imagePanel.showSelectedRefls = false;
          imagePanel.showAllRefls = false;
          imagePanel.showIntensity = true;
		  
		  System.out.println("imagePanel.showIntensity =true;");
          imagePanel.repaint();
          
          // reset the adjustment dialog to its default settings
          adjustmentDialog.overallLabel.setText("Scaling x 1.0");
          adjustmentDialog.overallSlider.setValue(9);
          adjustmentDialog.list.setSelectedIndex(0);
          adjustmentDialog.wpgrJTA.setText(qsaedAdjustmentDialog.p1);
          adjustmentDialog.FriedelJCB.setSelected(true);
          
          
          Toolkit toolkit = Toolkit.getDefaultToolkit();
          // soundBool decides whether a beep marks the end of extraction.
          if (soundBool) toolkit.beep();
        }
      }
    });
    auxiliaryPanel3.add(extractionBtn);
    
    gridbag.setConstraints(auxiliaryPanel3, gridBagConstraints);
    panel.add(auxiliaryPanel3);
    
    // JPanel 4/6
    JPanel auxiliaryPanel4 = new JPanel();
    if(add_this_line) auxiliaryPanel4.setPreferredSize(new Dimension(160, 60));
    JButton resetButton1 = new JButton("Reset");
    resetButton1.setPreferredSize(new Dimension(148, 20));
    resetButton1.setToolTipText("Re-do the quantification process");
    resetButton1.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        // Reset clears the marks and repaints but leaves the dialog open; Close below does the
        // same clearing and hides the dialog instead.
        imagePanel.resetRefls();
        imagePanel.reflsMark = false;
        imagePanel.showProfile = false;
        imagePanel.repaint();
      }
    });
    
    JButton cancelButton1 = new JButton("Close");
    cancelButton1.setPreferredSize(new Dimension(148, 20));
    cancelButton1.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        imagePanel.resetRefls();
        imagePanel.reflsMark = false;
        imagePanel.showProfile = false;
        setVisible(false);
      }
    });
    
    
    auxiliaryPanel4.add(resetButton1);
    auxiliaryPanel4.add(cancelButton1);
    
    gridbag.setConstraints(auxiliaryPanel4, gridBagConstraints);
    panel.add(auxiliaryPanel4);
    
    return panel;
  }
  
  /*
   * for test
   */
  public static void main(String[] args)
  {
    // Builds an 800 by 800 frame that exits the JVM on close and wires an image panel to a 16 by
    // 16 viewer and a 600 line profile. It then shows this dialog against that frame.
    qsaedGUI displayFrame = new qsaedGUI(); // just a stage
    // The icon path is resolved relative to qsaedControlDialog's package.
    displayFrame.setIconImage( new ImageIcon( qsaedControlDialog.class.getResource("qsaed20.png") ).getImage() );
    displayFrame.setLocation(20, 20);
    displayFrame.setSize(800, 800);
    displayFrame.setVisible(true);
    displayFrame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        System.exit(0);
      }
    });
    
    qsaedDigitalViewer bm = new qsaedDigitalViewer(16, 16);
    qsaedLineProfile lp = new qsaedLineProfile(600);
    qsaedImagePanel ip = new qsaedImagePanel(displayFrame, lp, bm);
    
    // The adjustment dialog is built first because this dialog's constructor takes it.
    qsaedAdjustmentDialog adjDialog = new qsaedAdjustmentDialog(displayFrame, ip);
    
    qsaedIntensityDialog cd = new qsaedIntensityDialog(displayFrame, ip, adjDialog);
    cd.setVisible(true);
    
  }
}
