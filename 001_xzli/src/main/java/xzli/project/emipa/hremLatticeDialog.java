/*
 * Builds a non-modal Swing dialog whose controls edit display settings held on an hremImagePanel.
 * Each listener writes one field of that panel, or calls one of its methods, and then repaints it,
 * so the panel is the shared state and the dialog keeps no copy of it. Radio buttons pick the
 * vector index, the divisor fields feed d1 and d2, and the two Plot buttons call set_lattice and
 * set_exact_lattice. Save asks for a file under ../results and passes the path to saveAsDATA.
 * Closing hides the dialog and clears display check boxes, whose listeners then switch the
 * matching panel flags off.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/** Class:  hremLatticeDialog
 *          Dialog to set the basic lattice vectors, the lattice and peak
 *          display styles, and to save the lattice and peak data.
 */

public class hremLatticeDialog extends javax.swing.JDialog
{

  /**
   * Panel that every listener reads from and writes to. It is stored without a null check, so the
   * first listener that fires dereferences it.
   */
  hremImagePanel imagePanel;
  JCheckBox vectorsJCB;
  JCheckBox latticeJCB, peakJCB;
  JLabel v0JLB, v1JLB, v2JLB;
  JTextField div1JTF, div2JTF;
  JButton plotJBT;
  /**
   * Names shown in the lattice colour combo. The selected index is used directly into colorArray,
   * so both arrays must keep the same length and order.
   */
  final String colorData[] = {"white", "red", "green", "blue", "black"};
  JComboBox <String> colorCombo;
  String color;
  final Color colorArray[] = {Color.white, Color.red, Color.green, Color.blue, Color.black};
  JLabel radiusJLB, radius2JLB;
  JTextField radiusJTF, radius2JTF;
  JCheckBox bicolorJCB;
  JSlider bicolorJSD;
  JLabel bicolorJLB;
  JButton scanJBT;

  /**
   * Peak colour names. These are parallel to colorArray2 in the same way colorData is parallel to
   * colorArray.
   */
  final String colorData2[] = {"white", "red", "green", "blue", "black"};
  JComboBox <String> colorCombo2;
  String color2;
  final Color colorArray2[] = {Color.white, Color.red, Color.green, Color.blue, Color.black};
  JRadioButton v0JRB, v1JRB, v2JRB;
  JCheckBox circleJCB, diskJCB, pointJCB, disk2JCB, point2JCB;

  DecimalFormat df = new DecimalFormat("#");

  /**
   * Owner frame passed to the JDialog constructor.
   */
  JFrame frame;

  JButton saveJBT, closeJBT;


  // Constructor: hremLatticeDialog
  public hremLatticeDialog(JFrame f, hremImagePanel imagePanel)
  {
      // Passing the frame as owner keeps the dialog tied to that window, and setModal(false)
      // leaves the frame usable while the dialog is open.
      super(f);

      frame = f;
      setTitle("Lattice");
      setModal(false);


      this.imagePanel = imagePanel;

      colorCombo = new JComboBox<String>(colorData);
      colorCombo2 = new JComboBox<String>(colorData2);

      // Components
      JPanel topPanel = createPanel();
      getContentPane().add(topPanel);


      // displayed to the right of the screen center
      pack();
      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
      int width = (int)dim.getWidth();
      int height = (int)dim.getHeight();
      // Places the dialog by screen size alone. For example, on a 1920x1080 screen it lands at x =
      // (1920 + 770) / 2 = 1345 and y = (1080 - 800) / 2 = 140.
      setLocation( (width + 800 - 30) / 2, (height - 800) / 2 );
      setVisible(false);

      // Window listener: hide the dialog when the title-bar (X) is clicked
      setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);
      addWindowListener( new WindowAdapter()
      {
	public void windowClosing(WindowEvent e)  // 'X' on the title bar is clicked
	{
          setVisible(false);
          // Unchecking these boxes fires their change listeners, which set vectorsBool and
          // latticeBool to false and repaint the panel. The drawing then stops along with the
          // dialog.
          vectorsJCB.setSelected(false);
          latticeJCB.setSelected(false);
	}
      });
   }


  // Get url of icon
  private URL getResource(String fileName)
  {
    // Looks the name up as a class resource, so a bare name is resolved relative to this class's
    // package.
    URL url = hremLatticeDialog.class.getResource(fileName);
    return url;
  }



  // Create Panel
  private JPanel createPanel()
  {
    JLabel label;

    vectorsJCB = new JCheckBox("Vectors");

    // A JCheckBox ChangeListener also fires on rollover and press, not only on selection. Copying
    // isSelected() every time makes those extra calls harmless.
    vectorsJCB.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        boolean colorCheck = vectorsJCB.isSelected();

        imagePanel.vectorsBool = colorCheck;
        imagePanel.repaint();
      }
    });



    latticeJCB = new JCheckBox("Lattice");

    latticeJCB.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        boolean colorCheck = latticeJCB.isSelected();

        imagePanel.latticeBool = colorCheck;
        imagePanel.repaint();
      }
    });


    peakJCB = new JCheckBox("Peaks");

    peakJCB.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        boolean colorCheck = peakJCB.isSelected();

        imagePanel.peakBool = colorCheck;
        imagePanel.repaint();
      }
    });


    GridBagConstraints gbc = new GridBagConstraints();
    JPanel vectorsJPN = new JPanel(new GridBagLayout());
    vectorsJPN.setBorder(new javax.swing.border.TitledBorder(new EtchedBorder(), "Basic vectors"));

    vectorsJPN.setToolTipText("<html>" + "Select an action and then drag <br>the mouse to change the position." + "</html>");

    v0JRB = new JRadioButton("(x0, y0)", true);
    v0JRB.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        boolean selected = ((AbstractButton)e.getSource()).getModel().isSelected();
        // Only the index is passed to the panel; the computed selected flag is not used.
        // ButtonGroup keeps exactly one of the three buttons on.
        imagePanel.latticeVector = 0;
        imagePanel.repaint();
      }
    });


    v1JRB = new JRadioButton("(x1, y1)");
    v1JRB.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        boolean selected = ((AbstractButton)e.getSource()).getModel().isSelected();
        imagePanel.latticeVector = 1;
        imagePanel.repaint();
      }
    });

    v2JRB = new JRadioButton("(x2, y2)");
    v2JRB.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        boolean selected = ((AbstractButton)e.getSource()).getModel().isSelected();
        imagePanel.latticeVector = 2;
        imagePanel.repaint();
      }
    });

    ButtonGroup vectorsJBG = new ButtonGroup();
    vectorsJBG.add(v0JRB);
    vectorsJBG.add(v1JRB);
    vectorsJBG.add(v2JRB);


    div1JTF = new JTextField("1", 3);
    div1JTF.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
         // Only an empty field is reset to "1". Any other text goes straight to parseDouble when
         // Enter is pressed.
         if (div1JTF.getText().equals("")) div1JTF.setText("1");
         imagePanel.d1 = Double.parseDouble(div1JTF.getText());

         imagePanel.repaint();
      }
    });

    div2JTF = new JTextField("1", 3);
    div2JTF.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
         if (div2JTF.getText().equals("")) div2JTF.setText("1");

         imagePanel.d2 = Double.parseDouble(div2JTF.getText());
         imagePanel.repaint();
      }
    });


    // Basic vectors panel
    gbc.insets = new Insets(1, 2, 1, 2);

    // Row 0 holds the origin button and a label spanning two columns. gridwidth is set back to 1
    // afterwards so that rows 1 and 2 fit the button, "/" and divisor field into three single
    // cells.
    gbc.gridx = 0;
    gbc.gridy = 0;
    vectorsJPN.add(v0JRB, gbc);
    label = new JLabel("the origin");
    gbc.gridwidth=2;
    gbc.gridx = 1;
    vectorsJPN.add(label, gbc);
    gbc.gridwidth=1;


    gbc.gridx = 0;
    gbc.gridy = 1;
    vectorsJPN.add(v1JRB, gbc);
    label = new JLabel("  /  ");
    gbc.gridx = 1;
    vectorsJPN.add(label, gbc);
    gbc.gridx = 2;
    vectorsJPN.add(div1JTF, gbc);


    gbc.gridx = 0;
    gbc.gridy = 2;
    vectorsJPN.add(v2JRB, gbc);
    label = new JLabel("  /  ");
    gbc.gridx = 1;
    vectorsJPN.add(label, gbc);
    gbc.gridx = 2;
    vectorsJPN.add(div2JTF, gbc);



    colorCombo.setEditable(false);
    colorCombo.setPreferredSize(new Dimension(70, 20));
    colorCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
    // The selection is set before the listener is added, so the starting red is not pushed to the
    // panel here. latticeColor keeps whatever the panel set until the user picks a colour.
    colorCombo.setSelectedIndex(1);

    colorCombo.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
         int data = ((JComboBox)e.getSource()).getSelectedIndex();
         imagePanel.latticeColor = colorArray[data];
         imagePanel.repaint();
      }
    });


    colorCombo2.setEditable(false);
    colorCombo2.setPreferredSize(new Dimension(70, 20));
    colorCombo2.setAlignmentX(Component.RIGHT_ALIGNMENT);
    // Starts on index 0 (white). Here too the listener is added afterwards, so peakColor is not
    // changed at construction.
    colorCombo2.setSelectedIndex(0);

    colorCombo2.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
         int data = ((JComboBox)e.getSource()).getSelectedIndex();
         imagePanel.peakColor = colorArray2[data];
         imagePanel.repaint();
      }
    });


    circleJCB = new JCheckBox("Circle", true);
    ActionListener cbListener1 = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
         // ActionListener fires only when the user toggles the box. The initial true state of
         // circleJCB is therefore not copied to lattice_circleBool by this dialog.
         imagePanel.lattice_circleBool = circleJCB.isSelected();
         imagePanel.repaint();
      }
    };
    circleJCB.addActionListener(cbListener1);


    diskJCB = new JCheckBox("Disk");
    ActionListener cbListener2 = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
         imagePanel.lattice_diskBool = diskJCB.isSelected();
         imagePanel.repaint();
      }
    };
    diskJCB.addActionListener(cbListener2);



    pointJCB = new JCheckBox("Point");
    ActionListener cbListener3 = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
         imagePanel.lattice_pointBool = pointJCB.isSelected();
          imagePanel.repaint();
      }
    };
    pointJCB.addActionListener(cbListener3);


    radiusJLB = new JLabel("Radius", JLabel.CENTER);
    radiusJTF = new JTextField("5", 2);
    radiusJTF.getDocument().addDocumentListener(new DocumentListener()
    {
      public void changedUpdate(DocumentEvent e) {}

      // Skipping the update when the field has just become empty lets the user clear it without a
      // warning. latticeRadius keeps its last value in that case.
      public void removeUpdate(DocumentEvent e) {if(!radiusJTF.getText().isEmpty()) update();}

      public void insertUpdate(DocumentEvent e) {update();}

      // Runs on every keystroke. Typing "12" sets latticeRadius to 1 and then to 12, repainting
      // each time. A non-integer such as "1a" shows the warning and leaves the radius unchanged.
      public void update()
      {
        int value;

        try{value = Integer.parseInt(radiusJTF.getText());}
        catch(NumberFormatException num)
        {
          warningDialog();
          return;
        }
        imagePanel.latticeRadius = value;
        imagePanel.repaint();
      }
    });



    plotJBT = new JButton("Plot");
    plotJBT.setPreferredSize(new Dimension(56, 20) );

    plotJBT.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Both divisors are parsed in order and each is assigned as soon as it parses. With div1
        // "2" and div2 "x", d1 becomes 2, d2 keeps its old value, and the warning is shown.
        try {
          imagePanel.d1 = Double.parseDouble(div1JTF.getText());
          imagePanel.d2 = Double.parseDouble(div2JTF.getText());
        }
        catch (NumberFormatException num) {
          warningDialog();
        }

        // Runs even after a parse failure, using whatever d1 and d2 hold at that point.
        imagePanel.set_lattice();
        imagePanel.repaint();
      }
    });




    JPanel latticeJPN   = new JPanel();
    latticeJPN.add(diskJCB);
    latticeJPN.add(circleJCB);
    latticeJPN.add(pointJCB);


    JPanel latticeJ2PN   = new JPanel();
    latticeJ2PN.add(radiusJLB);
    latticeJ2PN.add(radiusJTF);
   latticeJ2PN.add(colorCombo);
    latticeJ2PN.add(plotJBT);


    point2JCB = new JCheckBox("Point");
    ActionListener cbListener5 = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
         imagePanel.peak_pointBool = point2JCB.isSelected();
          imagePanel.repaint();
      }
    };
    point2JCB.addActionListener(cbListener5);


    disk2JCB = new JCheckBox("Disk", true);
    ActionListener cbListener6 = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
         imagePanel.peak_diskBool = disk2JCB.isSelected();
          imagePanel.repaint();
      }
    };
    disk2JCB.addActionListener(cbListener6);



    bicolorJCB = new JCheckBox("Bicolor");
    bicolorJCB.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        JCheckBox checkBox = (JCheckBox) e.getSource();

        // The conditional just yields isSelected() unchanged.
        boolean colorCheck = (checkBox.isSelected() ? true: false);
        imagePanel.bicolorBool = colorCheck;
        imagePanel.repaint();
      }
    });

    // The starting text matches the slider's initial value of 128. The slider listener keeps it in
    // sync afterwards.
    bicolorJLB = new JLabel("128", JLabel.LEFT) ;




    // Lattice and color panel
    JPanel latticeJPN3 = new JPanel();
    latticeJPN3.setBorder(new javax.swing.border.TitledBorder(new EtchedBorder(),
                       "Lattice, color and style"));
    latticeJPN3.setLayout(new BoxLayout(latticeJPN3, BoxLayout.Y_AXIS));
    latticeJPN3.add(latticeJPN);
    latticeJPN3.add(latticeJ2PN);


    // Peak, color and style panel
    radius2JLB = new JLabel("Radius", JLabel.CENTER);
    radius2JTF = new JTextField("5", 2);
    radius2JTF.getDocument().addDocumentListener(new DocumentListener()
    {
      public void changedUpdate(DocumentEvent e) {}

      // Same clear-without-warning rule as the lattice radius field, applied to peakRadius.
      public void removeUpdate(DocumentEvent e) {if(!radius2JTF.getText().isEmpty()) update();}

      public void insertUpdate(DocumentEvent e) {update();}

      public void update()
      {
        int value;

        try{value = Integer.parseInt(radius2JTF.getText());}
        catch(NumberFormatException num)
        {
          warningDialog();
          return;
        }
        imagePanel.peakRadius = value;
        imagePanel.repaint();
      }
    });


    // The range 0 to 255 bounds redLine. The setting shown here has no effect on the panel until
    // the slider is first moved.
    bicolorJSD = new JSlider(JSlider.HORIZONTAL, 0, 255, 128);
    bicolorJSD.setPreferredSize(new Dimension(50, 20) );


    bicolorJSD.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        int value = bicolorJSD.getValue();
        bicolorJLB.setText( "" + value);

        imagePanel.redLine = value;
        imagePanel.repaint();
      }
    });


    scanJBT = new JButton("Plot");
    scanJBT.setPreferredSize(new Dimension(56, 20) );

    scanJBT.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Unlike the lattice Plot button, this one reads no fields. It only asks the panel to
        // recompute and repaint.
        imagePanel.set_exact_lattice();
        imagePanel.repaint();
      }
    });





    JPanel latticeJPN4   = new JPanel();
    latticeJPN4.add(disk2JCB);
    latticeJPN4.add(bicolorJCB);
    latticeJPN4.add(bicolorJSD);
    latticeJPN4.add(bicolorJLB);

    JPanel latticeJ2PN2   = new JPanel();
    latticeJ2PN2.add(radius2JLB);
    latticeJ2PN2.add(radius2JTF);
    latticeJ2PN2.add(colorCombo2);
    latticeJ2PN2.add(scanJBT);


    JPanel peakJPN3 = new JPanel();
    peakJPN3.setBorder(new javax.swing.border.TitledBorder(new EtchedBorder(),
                       "Peaks, color and style"));
    peakJPN3.setLayout(new BoxLayout(peakJPN3, BoxLayout.Y_AXIS));
    peakJPN3.add(latticeJPN4);
    peakJPN3.add(latticeJ2PN2);



    // Save and Close button panel
    saveJBT = new JButton("Save");
    saveJBT.setToolTipText("Save the lattice and peak data");

    saveJBT.addActionListener(new ActionListener()
    {
       public void actionPerformed(ActionEvent e)
       {
         String key = "";

         // The suggested name is the image file name up to its first dot plus "_peak". For
         // example, "sample.tif" gives "sample_peak". An empty name leaves the suggestion blank.
         if (imagePanel.hrem.fname.length() != 0){
           StringTokenizer st = new StringTokenizer(imagePanel.hrem.fname, ".");
           key = st.nextToken() + "_peak";
         }

         // The path is relative to the process working directory, so ../results depends on where
         // the program was launched.
         makeDir("../results");
         JFileChooser chooser = new JFileChooser(new File("../results"));
         chooser.setFileFilter(new FileNameExtensionFilter("ASCII", "txt"));
         chooser.setSelectedFile( new File(key));

         // This local frame hides the owner field. It exists only so the chooser shows the icon
         // loaded from simpa24.png.
         JFrame frame = new JFrame();
         Image image = new ImageIcon(hremLatticeDialog.class.getResource("simpa24.png")).getImage();
         frame.setIconImage(image);

         int returnVal = chooser.showSaveDialog(frame);
         // Cancel, closing the chooser and errors all return here without saving.
         if (returnVal != JFileChooser.APPROVE_OPTION)
           return;

         File file = chooser.getSelectedFile();

         String fileName = file.getAbsolutePath();

         // The check looks for ".txt" anywhere in the absolute path. A plain "sample_peak" becomes
         // "sample_peak.txt", while a name that already contains ".txt" is passed on as is.
         if (fileName.contains(".txt")) {
            imagePanel.saveAsDATA(fileName);
         }
         else {
            imagePanel.saveAsDATA(fileName + ".txt");
         }

         repaint();
       }
    });


    closeJBT = new JButton("Close");
    closeJBT.addActionListener(new ActionListener()
    {
       public void actionPerformed(ActionEvent e)
       {
         // Unlike closing from the title bar, this button also clears the Peaks box, so peakBool
         // is switched off as well.
         setVisible(false);
         vectorsJCB.setSelected(false);
         latticeJCB.setSelected(false);
         peakJCB.setSelected(false);
       }
    });


    JPanel displayPN = new JPanel();
    displayPN.setBorder(new javax.swing.border.TitledBorder(new EtchedBorder(), "Display option"));
    displayPN.add(vectorsJCB);
    displayPN.add(latticeJCB);
    displayPN.add(peakJCB);

    JPanel topPanel = new JPanel();
    topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
    topPanel.add(vectorsJPN);
    topPanel.add(latticeJPN3);
    topPanel.add(peakJPN3);

    JPanel buttonPanel = new JPanel();
    buttonPanel.add(saveJBT);
    buttonPanel.add(closeJBT);



    // The display check boxes go at the top, the three settings panels in the centre, and the Save
    // and Close buttons at the bottom.
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.add(displayPN, BorderLayout.PAGE_START);
    panel.add(topPanel, BorderLayout.CENTER);
    panel.add(buttonPanel, BorderLayout.PAGE_END);

    return panel;
  }




  /**
   * Converts a length in panel pixels to scaled pixels using the panel's pixelpernm, final_factor
   * and original_factor. For example, ilen 10, pixelpernm 5, final_factor 2 and original_factor 1
   * give round(10 * 5 * 2) = 100. The local resize value is not used in the result.
   */
  public int setBarLength(int ilen)
  {

  // When the imagePanel is magnified to 'final_factor' in pixel length,
  // the resizing ratio is: final_factor / original_factor
  //  where original_factor = (imagePanel pixel size) / (real image pixel size)
  //
  //  Therefore, the final image length of the length ilen in pixel in panel unit
  //  corresponds to:
  //
  //     ==> ilen * ( pixelpernm * final_factor / original_factor )

   double resize = imagePanel.hrem.paramCurr.resize;

   return (int)Math.round (ilen * imagePanel.pixelpernm  * (imagePanel.final_factor / imagePanel.original_factor));
  }




  /**
   * Scales ilen by twice area_w divided by pixelpernm, then by the inverse resize ratio. For
   * example, ilen 10, area_w 50, pixelpernm 5, original_factor 2 and final_factor 1 give round(10
   * * 20 * 2) = 400.
   */
  public int setBarLength2(int ilen)
  {

  // Length scaled by (area_w * 2 / pixelpernm) and the inverse resizing ratio:
  //
  //     ==> ilen * ( area_w * 2 / pixelpernm ) * ( original_factor / final_factor )

   double resize = imagePanel.hrem.paramCurr.resize;

   return (int) Math.round(ilen * (imagePanel.hrem.area_w*2 / imagePanel.pixelpernm) * (imagePanel.original_factor / imagePanel.final_factor) );
  }



  //-------------------------------------------------
  // Create a directory
  //-------------------------------------------------
  public static void makeDir(String filename)
  {
    // File.mkdir creates only the last directory level. A failure it reports by returning false
    // does not reach the catch block, which prints only for thrown exceptions.
    File file = new File(filename);
    try {
      if (!file.exists()) file.mkdir();
    }
    catch (Exception e) {
      System.out.println("cannot create directory: " + filename);
    }
  }



 // Warning dialog
  private void warningDialog()
  {
     // The null parent means the message is not attached to this dialog. Swing centres it on the
     // screen instead.
     JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ",
      "WARNING", JOptionPane.WARNING_MESSAGE);
  }



  // Testing
  public static void main(String args[])
  {
    JFrame frame = new JFrame();
    Image image = new ImageIcon(hremLatticeDialog.class.getResource("emipa.gif")).getImage();
    frame.setIconImage(image);
    frame.pack();
    frame.setVisible(true);

    // The dialog is built with no panel. The constructor and createPanel only store it and attach
    // listeners, so building and showing the layout works without one.
    hremImagePanel imagePanel = null;

    frame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        // Closing the test frame ends the JVM, which also takes down the dialog.
        System.exit(0);
      }
    });

    hremLatticeDialog dialog = new hremLatticeDialog(frame, imagePanel);

    dialog.setVisible(true);
  }
}
