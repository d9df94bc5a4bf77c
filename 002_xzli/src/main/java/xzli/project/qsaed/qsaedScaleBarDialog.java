/*
 * Builds a non-modal Swing dialog that edits the scale bar drawn by a qsaedImagePanel. Each
 * control's listener writes one field of imagePanel.scalebar and then asks the panel to repaint,
 * so changes show as the user types or picks. Text fields are checked on every document change,
 * and input that does not parse brings up a warning box. Closing the dialog only hides it, so one
 * instance keeps its state and can be shown again.
 */
package xzli.project.qsaed;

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
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Interface: scale bar
 */
public class qsaedScaleBarDialog extends JDialog {

  // ----------------------------------------------------------------------------------
  int dialog_w, dialog_h;

  /**
   * Panel whose scalebar fields every listener writes; it is assigned after createPanel, so
   * listeners only read it when events fire, never during construction.
   */
  qsaedImagePanel imagePanel;

  /**
   * Bar length and the x/y shifts; each edit is parsed at once by a document listener.
   */
  JTextField imgJTF, xJTF, yJTF; // user input;

  JButton leftJBT, rightJBT; // user input;

  /**
   * Combo items are parsed back to ints by selected index, so every entry here must be a plain
   * integer string.
   */
  final String[] fontsizeData = { "28", "32", "36", "40", "44", "48", "52", "56", "60" };

  JComboBox<String> fontsizeCombo;

  String chosenFontsize;

  final String[] thicknessData = { "4", "6", "8", "10", "12" };

  JComboBox<String> thicknessCombo;

  String chosenThickness;

  /**
   * Names shown in the color combo; they pair by position with colorArray, e.g. index 3 "Red"
   * gives Color.red, so both arrays must keep the same order and length.
   */
  final String[] colorData = { "Gray", "White", "Black", "Red", "Blue", "Yellow" };

  JComboBox<String> fontcolorCombo;

  String chosenFontcolor;

  final Color[] colorArray = { Color.gray, Color.white, Color.black, Color.red,
      Color.blue, Color.yellow };

  JCheckBox hideJCB;

  JButton closeBtn;

  DecimalFormat myFormatter = new DecimalFormat("##.##");

  // ----------------------------------------------------------------------------------
  JFrame frame;

  /**
   * Combos are created before createPanel, which configures them and attaches their listeners, so
   * this order must hold.
   */
  public qsaedScaleBarDialog(JFrame f, qsaedImagePanel ip) {
    super(f);
    frame = f;
    setTitle("Scale Bar Tool");

    // comboBox setup
    fontsizeCombo = new JComboBox<>(fontsizeData);
    thicknessCombo = new JComboBox<>(thicknessData);
    fontcolorCombo = new JComboBox<>(colorData);
    setModal(false);
    getContentPane().add(createPanel());

    // display
    pack();
    dialog_w = 230; // default window size
    // Width is fixed at 230 while height keeps the packed height plus 10 pixels of margin.
    dialog_h = this.getHeight() + 10;
    this.setSize(dialog_w, dialog_h);
    this.imagePanel = ip;
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    int width = (int) screenSize.getWidth();
    int height = (int) screenSize.getHeight();
    // On a 1920x1080 screen this places the dialog at x = (1920+770)/2 = 1345, y = (1080-800)/2+30
    // = 170.
    this.setLocation((width + 800 - 30) / 2, ((height - 800) / 2) + 30);
    this.setVisible(false); // not display as default

    // The window adapter below hides the dialog instead of disposing it, so field values survive
    // reopening.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        setVisible(false);
      }
    });
  }

  /**
   * Resolves the name relative to this class's package; Class.getResource returns null when
   * nothing matches.
   */
  private URL getResource(String filename) {
    URL url = qsaedScaleBarDialog.class.getResource(filename);
    return url;
  }

  // ----------------------------------------------------------------------------------
  private JPanel createPanel() {
    // Builds the whole content tree: length row, Position box, Appearance box, then the Hide
    // checkbox and Close button at the bottom.
    GridBagConstraints gbc = new GridBagConstraints();
    JPanel p0 = new JPanel(new GridBagLayout());

    // On Enter, an empty field is refilled with "2"; that insert fires the document listener,
    // which pushes 2 back to the scalebar.
    imgJTF = new JTextField("2", 3); // initial value: 2
    imgJTF.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (imgJTF.getText().equals(""))
          imgJTF.setText("2");
      }
    });
    imgJTF.getDocument().addDocumentListener(new DocumentListener() {

      @Override
      public void removeUpdate(DocumentEvent e) {
        // Skipping the empty case lets the user clear the field without a warning; the last parsed
        // value stays in the scalebar.
        if (!imgJTF.getText().isEmpty())
          update();
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
        update();

      }

      public void update() {
        try {
          // Only the length also calls updateBarLength before repaint; the shift and appearance
          // handlers repaint only. Any non-integer text, including a lone "-", opens the warning.
          imagePanel.scalebar.number = Integer.parseInt(imgJTF.getText());
          imagePanel.updateBarLength();
          imagePanel.repaint();
        } catch (NumberFormatException ee) {
          warningDialog();
        }
      }
    });
    JLabel unit = new JLabel("1 / nm", JLabel.CENTER);
    gbc.insets = new Insets(1, 3, 1, 2);

    gbc.gridx = 0;
    gbc.gridy = 0;
    p0.add(new JLabel("Length = "), gbc);
    gbc.gridx = 1;
    gbc.gridy = 0;
    p0.add(imgJTF, gbc);
    gbc.gridx = 2;
    gbc.gridy = 0;
    p0.add(unit, gbc);

    xJTF = new JTextField("0", 3);
    xJTF.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (xJTF.getText().equals(""))
          xJTF.setText("0");
      }
    });
    xJTF.getDocument().addDocumentListener(new DocumentListener() {

      @Override
      public void removeUpdate(DocumentEvent e) {
        if (!xJTF.getText().isEmpty())
          update();
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
        update();
      }

      public void update() {
        try {
          String strX = xJTF.getText();
          // A lone "-" is taken as -1 so typing the sign of a negative shift does not raise the
          // warning; the next digit replaces it, e.g. "-5" gives -5.
          if (strX.equals("-"))
            imagePanel.scalebar.shift.x = -1;
          else
            imagePanel.scalebar.shift.x = Integer.parseInt(strX);

          imagePanel.repaint();
        } catch (NumberFormatException ee) {
          warningDialog();
        }
      }
    });

    yJTF = new JTextField("0", 3);
    yJTF.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (yJTF.getText().equals(""))
          yJTF.setText("0");
      }
    });
    yJTF.getDocument().addDocumentListener(new DocumentListener() {

      @Override
      public void removeUpdate(DocumentEvent e) {
        if (!yJTF.getText().isEmpty())
          update();
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
        update();
      }

      public void update() {
        try {
          String strY = yJTF.getText();
          // Same rule as the x shift: a bare "-" is stored as -1 until the full number parses.
          if (strY.equals("-"))
            imagePanel.scalebar.shift.y = -1;
          else
            imagePanel.scalebar.shift.y = Integer.parseInt(strY);

          imagePanel.repaint();
        } catch (NumberFormatException ee) {
          warningDialog();
        }
      }
    });

    // --------------------------------------------------------------------------
    leftJBT = new JButton("\u2190 Left");
    leftJBT.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Left stores position 1 and Right stores 2; both repaint without touching the shifts.
        imagePanel.scalebar.position = 1;
        imagePanel.repaint();
      }
    });
    rightJBT = new JButton("Right \u2192");
    rightJBT.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        imagePanel.scalebar.position = 2;
        imagePanel.repaint();
      }
    });

    // --------------------------------------------------------------------------
    GridBagConstraints gbc_pos = new GridBagConstraints();
    JPanel p_pos = new JPanel(new GridBagLayout());
    p_pos.setBorder(new TitledBorder(new EtchedBorder(), "Position"));

    gbc_pos.gridwidth = 1;
    gbc_pos.insets = new Insets(1, 3, 1, 2);
    gbc_pos.gridx = 0;
    gbc_pos.gridy = 0;
    p_pos.add(new JLabel("Shift x"), gbc_pos);
    gbc_pos.gridx = 1;
    gbc_pos.gridy = 0;
    p_pos.add(xJTF, gbc_pos);
    gbc_pos.gridx = 2;
    gbc_pos.gridy = 0;
    p_pos.add(new JLabel("Shift y"), gbc_pos);
    gbc_pos.gridx = 3;
    gbc_pos.gridy = 0;
    p_pos.add(yJTF, gbc_pos);

    gbc_pos.gridwidth = 2;
    gbc_pos.gridx = 0;
    gbc_pos.gridy = 1;
    p_pos.add(leftJBT, gbc_pos);
    gbc_pos.gridx = 2;
    gbc_pos.gridy = 1;
    p_pos.add(rightJBT, gbc_pos);

    // --------------------------------------------------------------------------
    GridBagConstraints gbc_appr = new GridBagConstraints();
    JPanel p_appr = new JPanel(new GridBagLayout());
    p_appr.setBorder(new TitledBorder(new EtchedBorder(), "Appearance"));
    JLabel l_font = new JLabel("Font size", JLabel.CENTER);
    JLabel l_thick = new JLabel("Thickness", JLabel.CENTER);
    JLabel l_color = new JLabel("Color", JLabel.CENTER);

    fontsizeCombo.setEditable(false);
    fontsizeCombo.setPreferredSize(new Dimension(100, 20));
    fontsizeCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
    fontsizeCombo.setSelectedIndex(0);
    fontsizeCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The selected index reads the parallel data array, e.g. index 2 gives font size 36.
        int n = ((JComboBox<String>) e.getSource()).getSelectedIndex();
        imagePanel.scalebar.size = (Integer.parseInt(fontsizeData[n]));
        imagePanel.repaint();
      }
    });
    thicknessCombo.setEditable(false);
    thicknessCombo.setPreferredSize(new Dimension(100, 20));
    thicknessCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
    thicknessCombo.setSelectedIndex(0);
    thicknessCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int n = ((JComboBox<String>) e.getSource()).getSelectedIndex();
        // Index maps into thicknessData, e.g. index 0 gives 4.
        imagePanel.scalebar.thickness = (Integer.parseInt(thicknessData[n]));
        imagePanel.repaint();
      }
    });

    fontcolorCombo.setEditable(false);
    fontcolorCombo.setPreferredSize(new Dimension(100, 20));
    fontcolorCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
    fontcolorCombo.setSelectedIndex(0);
    fontcolorCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int n = ((JComboBox<String>) e.getSource()).getSelectedIndex();
        // Color comes from colorArray by the same index as the shown name.
        imagePanel.scalebar.color = colorArray[n];
        imagePanel.repaint();
      }
    });

    // --------------------------------------------------------------------------
    gbc_appr.insets = new Insets(1, 5, 2, 5);
    gbc_appr.anchor = GridBagConstraints.WEST;
    gbc_appr.fill = GridBagConstraints.BOTH;
    gbc_appr.gridx = 0;
    gbc_appr.gridy = 0;
    p_appr.add(l_thick, gbc_appr);
    gbc_appr.gridx = 1;
    gbc_appr.gridy = 0;
    p_appr.add(thicknessCombo, gbc_appr);

    gbc_appr.gridx = 0;
    gbc_appr.gridy = 1;
    p_appr.add(l_font, gbc_appr);
    gbc_appr.gridx = 1;
    gbc_appr.gridy = 1;
    p_appr.add(fontsizeCombo, gbc_appr);

    gbc_appr.gridx = 0;
    gbc_appr.gridy = 2;
    p_appr.add(l_color, gbc_appr);
    gbc_appr.gridx = 1;
    gbc_appr.gridy = 2;
    p_appr.add(fontcolorCombo, gbc_appr);

    // ----------------------------------------------------------------------
    JPanel p0_extend = new JPanel();
    // Stacks the length row, Position and Appearance panels vertically in that order.
    p0_extend.setLayout(new BoxLayout(p0_extend, BoxLayout.Y_AXIS));
    p0_extend.add(p0);
    p0_extend.add(p_pos);
    p0_extend.add(p_appr);

    hideJCB = new JCheckBox(" Hide ", true);
    hideJCB.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        // The checkbox starts selected, and scalebar.bool is set to the opposite of its state. A
        // ChangeListener also fires on rollover and press, so it may repaint with an unchanged
        // value.
        if (hideJCB.isSelected())
          imagePanel.scalebar.bool = false;
        else
          imagePanel.scalebar.bool = true;

        imagePanel.repaint();
      }
    });

    closeBtn = new JButton("Close");
    closeBtn.setPreferredSize(new Dimension(100, 25));
    closeBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Hides like the window's close box, keeping the dialog's state.
        setVisible(false);
      }
    });

    JPanel p0_check = new JPanel();
    p0_check.setLayout(new BoxLayout(p0_check, BoxLayout.Y_AXIS));
    p0_check.add(p0_extend);
    JPanel p0_check_btn = new JPanel();
    p0_check_btn.add(hideJCB);
    p0_check_btn.add(closeBtn);

    // Center holds the stacked settings; PAGE_END holds the Hide checkbox and Close button.
    JPanel pJP = new JPanel(); // check box & button all
    pJP.setLayout(new BorderLayout());
    pJP.add(p0_check, BorderLayout.CENTER);
    pJP.add(p0_check_btn, BorderLayout.PAGE_END);
    return pJP;
  }

  // ----------------------------------------------------------------------------------
  private void warningDialog() {
    // A null parent means the message box is not tied to this dialog's window.
    String warning = "Input format is incorrect  ! ";
    JOptionPane.showMessageDialog(null, warning, "WARNING", JOptionPane.WARNING_MESSAGE);
  }

  // ----------------------------------------------------------------------------------
  // Test
  public static void main(String[] args) {
    // Standalone launcher: makes an empty frame with an icon loaded from the class's package and
    // shows the dialog over it.
    JFrame f = new JFrame();
    Image iconImg = new ImageIcon(qsaedScaleBarDialog.class.getResource("qsaed20.png")).getImage();
    f.setIconImage(iconImg);
    f.pack();
    f.setVisible(true);
    f.addWindowListener(new QsaedScaleBarDialogClosure19());
    // Passes null as the image panel.
    JDialog scalebar = new qsaedScaleBarDialog(f, null);
    scalebar.setVisible(true);
  }
  // ----------------------------------------------------------------------------------
}
