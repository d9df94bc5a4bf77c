/*
 * Non-modal settings window for the region marked on an image panel: each control writes straight
 * into fields of the hremImagePanel (and, for the radius, the fftDisplayPanel) passed in, then
 * asks the image panel to repaint so the change shows at once. The constructor seeds the area
 * rectangle at 256,256 with size 256 by 256, builds the controls through createPanel, and leaves
 * the dialog hidden. Closing only hides it, so one instance keeps its control settings and can be
 * shown again. Nothing is read back from the panels; the dialog only pushes values into them.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class imageSelectionDialog extends JDialog
{
/**
 * Display names; getColorName indexes this array by position, and the color combo's listener maps
 * these exact strings back to Color constants, so order and spelling must stay in step with both.
 */
String[] colorData = { "Black", "White", "Red" ,
                         "Yellow", "Blue", "Green"};
JSlider radiusJSD;
JComboBox<String> colorCombo;
/**
 * Stroke widths as text; the width listener parses the chosen entry with Float.parseFloat, so each
 * entry must be a valid float.
 */
String[] widthData = {"0.5", "1", "2" , "3", "4", "5"};
JComboBox<String> widthCombo;
JCheckBox drawAreaJCB;
JRadioButton squareJRB, circleJRB;
JButton closeJBN;

hremImagePanel imagePanel;
fftDisplayPanel fftPanel;
java.text.DecimalFormat myFormatter;

public imageSelectionDialog( JFrame ownerFrame,  hremImagePanel myHremPanel, fftDisplayPanel myFFTPanel)
   {
   super(ownerFrame);
   myFormatter = new java.text.DecimalFormat("##.###");
   setTitle("Area Selection");

   imagePanel = myHremPanel;
   fftPanel = myFFTPanel;

   // Both combos start at index 2 (Red, and width 2). Their listeners are attached later in
   // createPanel, so this initial choice fires nothing and does not change the image panel's own
   // color or stroke.
   colorCombo = new JComboBox(colorData);
   colorCombo.setSelectedIndex(2);
   widthCombo = new JComboBox(widthData);
   widthCombo.setSelectedIndex(2);

   setAlwaysOnTop(false);

    // Starting region is 256 by 256 with its corner at 256,256, written directly into the panel's
    // hrem object before any user drag.
    imagePanel.hrem.area_x =  256;
    imagePanel.hrem.area_y = 256;
    imagePanel.hrem.area_w = 256;
    imagePanel.hrem.area_h = 256;

   setModal(false);
   getContentPane().add(createPanel());
   pack();
   // Fixed width of 220 pixels; the packed height gets 10 extra pixels.
   setSize( 220, getHeight() + 10 );
   // Centres horizontally, then shifts 150 pixels left, 50 pixels from the top; e.g. a 1920-wide
   // screen gives 960 - 110 - 150 = 700.
   setLocation(((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth())/2 - getWidth()/2 - 150, 50);
   setVisible(false);
   // The close box does nothing by itself; the listener below hides the dialog instead of
   // disposing it, the same as the Close button.
   setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
   addWindowListener(new WindowAdapter() {
               public void windowClosing(WindowEvent evt)
                  {
                  setVisible(false);
                  }
         } );
   }


private static URL getResource( String str ) {
    return ( imageSelectionDialog.class.getResource(str) );
}

/**
 * Maps a Color to its colorData name by reference comparison with the Color constants, so an equal
 * but distinct Color object is not matched; any color that matches none of them yields index 5,
 * Green.
 */
private String getColorName( Color color ){
    int id = 5;
    if (color == Color.BLACK) id = 0;
    if (color == Color.WHITE) id = 1;
    if (color == Color.RED) id = 2;
    if (color ==Color.YELLOW) id = 3;
    if (color ==Color.BLUE) id = 4;
    if (color ==Color.GREEN) id = 5;
    return colorData[id];
    }

public JPanel createPanel( )
{
    drawAreaJCB = new JCheckBox("Draw the area frame" );
    drawAreaJCB.setToolTipText( "hold mouse-LEFT-button and drag" );

    drawAreaJCB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent a) {
         AbstractButton b = (AbstractButton)a.getSource();
         // The checkbox state directly toggles whether the image panel draws the area frame.
         imagePanel.area_bool = b.getModel().isSelected() ? true : false;
         imagePanel.repaint();
        }

    });
   //---------------------------------------------------

    JPanel declinePanel = new JPanel();
    declinePanel.add( drawAreaJCB );


   //-------------------------
   JPanel fillPanel = new JPanel();
   fillPanel.setLayout(new GridBagLayout());
   GridBagConstraints c = new GridBagConstraints();

   // Square is the default shape, which is why the radius slider starts disabled; the image panel
   // receives areaType 1 for square and 2 for circle.
   squareJRB = new JRadioButton("Square", true);
   squareJRB.addActionListener(
   new ActionListener () {
   public void actionPerformed(ActionEvent ae) {
       radiusJSD.setEnabled(false);
       imagePanel.areaType = 1;
       imagePanel.repaint();
       }
   });
   circleJRB = new JRadioButton("Circle");
   circleJRB.addActionListener(
   new ActionListener () {
   public void actionPerformed(ActionEvent ae) {
       radiusJSD.setEnabled(true);
       imagePanel.areaType = 2;
       imagePanel.repaint();
       }
   });
 // Group the radio buttons.
   ButtonGroup group = new ButtonGroup();
   group.add(squareJRB);
   group.add(circleJRB);

   c.gridwidth = 1;
   c.anchor = GridBagConstraints.LINE_START;
   c.insets = new Insets(1,1,3,1);
   c.gridx = 0;  c.gridy = 0;
   fillPanel.add( squareJRB, c);

   c.gridx = 1;  c.gridy = 0;
   fillPanel.add( circleJRB, c);
//---------------------------------------------------
   radiusJSD = new JSlider ( 1, 100, 100);
   radiusJSD.setEnabled(false);

   radiusJSD.addChangeListener(e -> {
       JSlider source = (JSlider)e.getSource();
       // The percent becomes a fraction shared by both panels, e.g. 40 gives 0.4; only the image
       // panel is repainted here.
       imagePanel.percent = source.getValue()/100.0;
       fftPanel.percent = source.getValue()/100.0;
       imagePanel.repaint();

    });

   c.fill = GridBagConstraints.HORIZONTAL;
   c.gridwidth = 1;
   c.gridx = 0;  c.gridy = 1;
   fillPanel.add( new JLabel(" Radius ( % ) ", JLabel.CENTER), c);
   c.gridx = 1;  c.gridy = 1;
   fillPanel.add(radiusJSD , c);
//---------------------------------------------------

   colorCombo.setEditable(false);
   colorCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
   colorCombo.addActionListener(
   new ActionListener(){public void actionPerformed(ActionEvent ae) {
     JComboBox cb = (JComboBox)ae.getSource();
   String colorName = (String)cb.getSelectedItem();
   // Names are compared one by one; a name not in the list leaves areaColor unchanged.
   if (colorName.equals("Black")) imagePanel.areaColor = Color.BLACK;
   if (colorName.equals("White")) imagePanel.areaColor = Color.WHITE;
   if (colorName.equals("Red")) imagePanel.areaColor = Color.RED;
   if (colorName.equals("Yellow")) imagePanel.areaColor = Color.YELLOW;
   if (colorName.equals("Blue")) imagePanel.areaColor = Color.BLUE;
   if (colorName.equals("Green")) imagePanel.areaColor = Color.GREEN;

    imagePanel.repaint();
   }}
    );
    //---------------------------------------------------

    widthCombo.setEditable(false);
   widthCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
   widthCombo.addActionListener(
   new ActionListener(){public void actionPerformed(ActionEvent ae) {
     JComboBox cb = (JComboBox)ae.getSource();

   String width = (String)cb.getSelectedItem();
   // For example "0.5" becomes 0.5f as the frame's stroke width.
   imagePanel.areaStroke = Float.parseFloat(width);
   imagePanel.repaint();
   }}
    );

   c.gridwidth = 1;
   c.gridx = 0;  c.gridy = 2;
   fillPanel.add( new JLabel(" Frame color ", SwingConstants.RIGHT), c);
   c.gridx = 1;  c.gridy = 2;
   fillPanel.add(colorCombo , c);
   // Larger bottom inset for the last row only; the same GridBagConstraints object is reused, so
   // this also holds for any later add with c.
   c.insets = new Insets(1,1,5,1);
   c.gridx = 0;  c.gridy = 3;
   fillPanel.add( new JLabel(" Stroke width ", SwingConstants.RIGHT), c);
   c.gridx = 1;  c.gridy = 3;
   fillPanel.add(widthCombo , c);
//---------------------------------------------------

   JPanel fillingPanel = new JPanel();
   fillingPanel.setLayout(new BoxLayout(fillingPanel, BoxLayout.Y_AXIS));
   fillingPanel.setBorder(new TitledBorder(new EtchedBorder(), ""));
   fillingPanel.add(fillPanel);
   //---------------------------------------------------

   JPanel closePanel = new JPanel();
   closeJBN = new JButton("Close");
   closeJBN.setPreferredSize(new Dimension(75,25));
   closeJBN.addActionListener (new ActionListener(){
        public void actionPerformed(ActionEvent a)
              { setVisible(false);}
      });
   closePanel.add(closeJBN);
   //---------------------------------------------------
   JPanel myPanel = new JPanel();
   myPanel.setToolTipText( "Press and drag to mark a square of the image." );
   myPanel.setLayout(new BorderLayout());

   myPanel.add(declinePanel, BorderLayout.PAGE_START);
   myPanel.add(fillingPanel, BorderLayout.CENTER);
   myPanel.add(closePanel, BorderLayout.PAGE_END);

      return myPanel;
   }
//----------------------------------------------------
public static void main( String[] args )
   {
   // Standalone launch that builds its own panels so the dialog can be shown alone; emipa.gif is
   // looked up relative to this class.
   JFrame f = new JFrame();
   f.setIconImage( new ImageIcon(getResource("emipa.gif")).getImage() );
   fftDisplayPanel fftPanel = new fftDisplayPanel();
   hremImagePanel hremPanel = new hremImagePanel(f, new hremProfileFrame(), fftPanel);
   imageSelectionDialog d = new imageSelectionDialog( f, hremPanel,fftPanel );
   d.setVisible(true);
   }

}
