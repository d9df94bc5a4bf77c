/*
 * Builds a non-modal caliper tool window whose controls write straight into fields of the shared
 * pattern panel and repaint it. Check boxes switch the caliper display and lock the companion
 * dialog's zoom controls, radio buttons pick caliper or circle shape, a text field sets the
 * scale-bar value in 1/nm and shows its pixel length, and two spinners set zoom and caliper angle.
 * The zoom spinner shares its model with the companion dialog, so both follow one value, and each
 * zoom change also moves that dialog's slider and refreshes the pixel length.
 */
package xzli.project.saed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class saed_caliper_dialog extends JDialog
{
   JTextField
      reciprocal_labelJTF,
      reciprocal_lengthJTF;

   /**
    * Angle runs from -180 to 180 in steps of 0.1; the length model goes from 0 to 1000 in steps of
    * 0.5, starting at 75.
    */
   SpinnerModel
      angleModel = new SpinnerNumberModel(0.0, -180.0, 180.0, 0.1),
      lengthModel = new SpinnerNumberModel(75.0, 0.0, 1000.0, 0.5);

   JSpinner
      angleSPN,
      lengthSPN;

   JCheckBox
      showJCB, 
      lockJCB;
   
   JRadioButton
      caliperJRB,
      circleJRB;

   JButton
      closeJBT;

   saed_prime2_dialog
      prime2_dialog;

   saed_core
      core;
   
   DecimalFormat myFormatter = new DecimalFormat("##.##");

   public saed_caliper_dialog( JFrame parent, saed_prime2_dialog temp_prime2_dialog )
   {
      super(parent);
      setTitle("Caliper"); 
      prime2_dialog = temp_prime2_dialog;
      core = prime2_dialog.core;
      setModal( false );
      getContentPane().add(createPanel());
      pack();
      setSize( getWidth()+20, getHeight() +10 );
      Dimension 
         screenSize =Toolkit.getDefaultToolkit().getScreenSize(); //  screen resolution
      // Places the dialog left of screen centre: on a 1920x1080 screen with a 200-pixel-wide
      // dialog, x = 960 - 200 - 300 - 8 = 452 and y = (1080 - 600 - 104)/2 = 188.
      int
         width = (int)screenSize.getWidth()/2 - getWidth() - 300 - 8,
        height = ( (int)screenSize.getHeight() - 600 -104 )/2;
      setLocation(width, height);
      setVisible( false );
      
      // Closing only hides the window, so its control states survive and the same instance can be
      // shown again.
      setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter ()
      {
         public void windowClosing(WindowEvent e)
         {
            setVisible( false );
         }
      });                
   }

   /**
    * Resolves the name relative to this class's package on the class path, giving null if nothing
    * is found.
    */
   private static URL getResource(String fileName)
   {
      return saed_caliper_dialog.class.getResource( fileName );
   }
   
   public JPanel createPanel()
   {
      JPanel
         panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

      JPanel
      typePanel = new JPanel();
      typePanel.setBorder(new TitledBorder(new EtchedBorder(),"Caliper or circle"));
      typePanel.setLayout(new GridLayout(2,2));
      
   showJCB = new JCheckBox(" Show ",false);
   showJCB.addActionListener(new ActionListener()
   {
      public void actionPerformed(ActionEvent e)
      {
         // Mirrors the box state into the panel's flag, then repaints so the panel picks up the
         // change.
         if(showJCB.isSelected())
         {
            core.pattern_panel.show_caliper_bool=true;
         }
         else
         {
            core.pattern_panel.show_caliper_bool=false;
         }
         core.pattern_panel.repaint();
      }
   });
   typePanel.add(showJCB);

   lockJCB = new JCheckBox(" Lock ",false);
   lockJCB.setToolTipText("<html>"+" KEEP the scale bar measurement and <br>"+
         "LOCK zoom value for simulated pattern"+" </html>");
   lockJCB.addActionListener(new ActionListener()
   {
      public void actionPerformed(ActionEvent e)
      {
         // While locked, the companion dialog's zoom slider and spinner are disabled, so the zoom
         // cannot be changed from there.
         if(lockJCB.isSelected())
         {
            prime2_dialog.zoomSlider.setEnabled(false);
            prime2_dialog.zoomSpinner.setEnabled(false);
         }
         else
         {
            prime2_dialog.zoomSlider.setEnabled(true);
            prime2_dialog.zoomSpinner.setEnabled(true);
         }
         core.pattern_panel.repaint();
      }
   });
   typePanel.add(lockJCB);
      
      caliperJRB = new JRadioButton("Caliper",true);
      caliperJRB.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // Shape codes written to the panel: 1 for caliper, 2 for circle.
            core.pattern_panel.caliper_type = 1;
            core.pattern_panel.repaint();
         }
      });
      circleJRB = new JRadioButton("Circle");
      circleJRB.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            core.pattern_panel.caliper_type = 2;
            core.pattern_panel.repaint();
         }
      });
      // The group keeps exactly one shape selected; caliper starts selected, but caliper_type is
      // only written when a button is clicked.
      ButtonGroup
      localGroup  = new ButtonGroup();
      localGroup.add(caliperJRB);
      localGroup.add(circleJRB);
      typePanel.add(caliperJRB);
      typePanel.add(circleJRB);
      
      
      JPanel
      scale_fittingPanel = new JPanel();
      scale_fittingPanel.setLayout(new BoxLayout(scale_fittingPanel, BoxLayout.Y_AXIS));
      
      JPanel
      scalePanel = new JPanel();
      scalePanel.setBorder(new TitledBorder(new EtchedBorder(),"Scale bar"));
      scalePanel.setLayout(new GridBagLayout());   
      GridBagConstraints
      constraints = new GridBagConstraints();
      constraints.insets = new Insets(1, 2, 1, 2);
      
         reciprocal_labelJTF = new JTextField("5",3);
         DocumentListener listener = new DocumentListener() 
         {
            public void changedUpdate(DocumentEvent e) {}
            public void insertUpdate(DocumentEvent e) { done(e); }
            // Deleting the last character leaves an empty field, which is skipped so clearing the
            // box before typing a new value does not pop up the number error.
            public void removeUpdate(DocumentEvent e) { if (reciprocal_labelJTF.getText().length() > 0) done(e); }
            private void done(DocumentEvent e) 
            {
               try
               {
                  // The typed value is scaled by 0.1 into g_marker, and its pixel length is
                  // g_marker * 150 * zoom rounded to one decimal: typing 5 at zoom 1 gives 0.5 and
                  // 75.0 pixels.
                  core.pattern_panel.g_marker = Double.parseDouble(reciprocal_labelJTF.getText())*0.1;
                  double len =  core.pattern_panel.g_marker*150.0*core.pattern_panel.prime.zoom;
                  reciprocal_lengthJTF.setText(""+ (Math.round(len*10.0)/10.0));
                  core.pattern_panel.repaint();
               }
               catch(NumberFormatException nfe)
               {
                  // Any text that Double.parseDouble rejects, such as 5a, leaves g_marker
                  // unchanged and shows this message.
                  JOptionPane.showMessageDialog(saed_caliper_dialog.this, "Require a number, e.g. 5");
               }
            }
         };
         // The listener is attached after the initial 5 is set, so no event fires during
         // construction, while reciprocal_lengthJTF is still null.
         reciprocal_labelJTF.getDocument().addDocumentListener(listener);
         constraints.gridx=0;
         constraints.gridy=0;
         scalePanel.add(reciprocal_labelJTF,constraints);
         constraints.gridx=1;
         constraints.gridy=0;
         scalePanel.add(new JLabel(" (1/nm)"),constraints);

      reciprocal_lengthJTF = new JTextField("200",3);
      // The placeholder 200 is replaced at once by the length computed from the panel's current
      // g_marker and zoom; the field is read-only and changes only through code.
      double  len = core.pattern_panel.g_marker*
                    150.0*core.pattern_panel.prime.zoom;
      reciprocal_lengthJTF.setText(""+ (Math.round(len*10.0)/10.0));
      reciprocal_lengthJTF.setEditable(false);
      constraints.gridx=0;
      constraints.gridy=1;
      scalePanel.add(reciprocal_lengthJTF,constraints);
      constraints.gridx=1;
      constraints.gridy=1;
      scalePanel.add(new JLabel(" (pixels)"),constraints);

      JPanel
      fittingPanel = new JPanel();
      fittingPanel.setBorder(new TitledBorder(new EtchedBorder(),"Fitting"));
      fittingPanel.setLayout(new GridBagLayout());
      constraints = new GridBagConstraints();      
      constraints.insets = new Insets(1, 2, 1, 2);
      
      constraints.gridwidth=2;
      constraints.gridx=0;
      constraints.gridy=0;
      fittingPanel.add(new JLabel("On length & angle"),constraints);
         
      // Using the companion dialog's zoom model means this spinner and that dialog's zoom spinner
      // show one value, and a change made from either side fires this listener.
      lengthSPN = new JSpinner(prime2_dialog.zoomModel);
      lengthSPN.setPreferredSize(new Dimension( 50, 20));
      lengthSPN.addChangeListener(new ChangeListener()
      {
         public void stateChanged(ChangeEvent e)
         {
            double zoom = prime2_dialog.zoomModel.getNumber().doubleValue();
            // The zoom is stored on the panel's prime object first, because the pixel length below
            // reads it back from there.
            core.pattern_panel.prime.zoom = zoom;
            core.pattern_panel.repaint();
            // slider position: 30 steps per doubling of the zoom
            double value = (Math.log(zoom)/Math.log(2))*30.0;
            // Example: zoom 2 gives log2(2)*30 = 30, zoom 0.5 gives -30, and zoom 1 puts the
            // slider at 0.
            prime2_dialog.zoomSlider.setValue((int)Math.round(value));
            
            
            double len =  core.pattern_panel.g_marker*150.0*core.pattern_panel.prime.zoom;
            reciprocal_lengthJTF.setText(""+ (Math.round(len*10.0)/10.0));
         }
      });
      
      angleSPN = new JSpinner(angleModel);
      angleSPN.setPreferredSize(new Dimension( 50, 20));
      angleSPN.addChangeListener(new ChangeListener()
      {
         public void stateChanged(ChangeEvent e)
         {
            // The model was built from double arguments, so the value is a Double and the cast
            // holds.
            core.pattern_panel.caliper_angle = (Double)angleSPN.getValue();
            core.pattern_panel.repaint();
         }
      });
      constraints.gridwidth=1;
      constraints.gridx=0;
      constraints.gridy=1;
      fittingPanel.add(lengthSPN,constraints);
      constraints.gridx=1;
      constraints.gridy=1;
      fittingPanel.add(angleSPN,constraints);
      
      scale_fittingPanel.add(typePanel);
      scale_fittingPanel.add(scalePanel);
      scale_fittingPanel.add(fittingPanel);
      
      JPanel
      buttonPanel = new JPanel();
      closeJBT = new JButton("Close");
      closeJBT.addActionListener(new ActionListener() 
      {
         public void actionPerformed(ActionEvent e) 
         {
            // Hides rather than disposes, matching the window-close behaviour.
            setVisible(false); 
         } 
      });
      buttonPanel.add( closeJBT);
      
      JPanel
      pan = new JPanel();
      pan.setLayout(new BorderLayout());
      pan.add(scale_fittingPanel,BorderLayout.CENTER);
      pan.add(buttonPanel,BorderLayout.SOUTH);
      return pan;
   }

   private void warningDialog()
   {
      JOptionPane.showMessageDialog(null, "Input format is incorrect "+" ! ","WARNING",
            JOptionPane.WARNING_MESSAGE);
   }
   /**
    * Standalone launch: builds a pattern panel, core and companion dialog around a frame that is
    * never made visible, then shows only the caliper dialog.
    */
   public static void main( String[] args )
   {
         
      JFrame
          frame = new JFrame();
      frame.setIconImage(new ImageIcon(getResource("saed.png")).getImage());
      saed_pattern_panel
          pp = new saed_pattern_panel();
      saed_core
          core = new saed_core(pp);
      saed_prime2_dialog
          prime2_dialog = new saed_prime2_dialog(frame, null, core );
      saed_caliper_dialog
          dialog = new saed_caliper_dialog( frame, prime2_dialog );
      dialog.setVisible( true );
   } 
}
