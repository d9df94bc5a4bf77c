/*
 * Non-modal Swing dialog for working out a crystal orientation from the incident beam and three
 * Kikuchi pairs measured on a shared pattern panel. The spinners and radio buttons write widths,
 * angles, visibility flags and the current measurement target into core.pattern_panel and repaint
 * it. "Search hkl" runs analyze.find_hkl with the |g| tolerance, then saves candidates to a chosen
 * file using the angle tolerance. "Derive uvw" parses the three typed hkl triples into
 * analyze.ori_data and derives the three poles, and "Calculate" reads those poles to solve and
 * show the beam direction, so "Derive uvw" must run first.
 */
package xzli.project.saed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import xzli.project.saki_analysis_optional_dialog;
import xzli.project.saki_angle_error_dialog;
import xzli.project.saki_hklData;
import xzli.project.saki_reminder_dialog;

public class saki_kikuchi_analysis_dialog extends JDialog
{
   /**
    * Shows or hides only the item currently chosen in the beam/pair radio group.
    */
   JCheckBox measurement_show;
   /**
    * Only one of these can be selected at a time; the selected one decides which item the pattern
    * panel's mouse clicks define.
    */
   JRadioButton beam,pair1,pair2,pair3;
   /**
    * Each model pair holds the width and angle of one Kikuchi pair; suffix w is width, a is angle.
    */
   SpinnerNumberModel model1w,model1a;
   SpinnerNumberModel model2w,model2a;
   SpinnerNumberModel model3w,model3a;
   JSpinner width1_spinner,angle1_spinner;
   JSpinner width2_spinner,angle2_spinner;
   JSpinner width3_spinner,angle3_spinner;
   /**
    * lengthJTF and angleJTF hold the search tolerances; solutionJTF is declared but never created
    * here.
    */
   JTextField lengthJTF,angleJTF,solutionJTF;
   JButton  findJBT,saveJBT;
   JButton  hkl1JBT,hkl2JBT,hkl3JBT,zoneaxesJBT,calculateJBT;
   JTextField hkl1_JTF,hkl2_JTF,hkl3_JTF;
   JTextField uvw12_JTF,uvw23_JTF,uvw31_JTF;
   JTextField bp12_JTF,bp23_JTF,bp31_JTF;
   JTextField oriu_JTF,oriv_JTF,oriw_JTF;
   /**
    * Shared with the pattern panel and with analyze, so edits here show up directly in the drawing
    * and the analysis.
    */
   saki_core core;
   /**
    * Receives the beam U, V, W after each Calculate and is told to update.
    */
   saki_analysis_optional_dialog analysis_optional_dialog;

   /**
    * Optional # digits drop trailing zeros, so 7.0 formats as "7" and 12.5 as "12.5"; this one
    * keeps at most two decimals, the next two keep four and eight.
    */
   DecimalFormat myFormatter2=new DecimalFormat("##.##");
   DecimalFormat myFormatter4=new DecimalFormat("##.####");
   DecimalFormat myFormatter8=new DecimalFormat("#.########");

   /**
    * Holds ori_data (hkl triples, poles, beam) and the measured and calculated angles that the
    * buttons below read and write.
    */
   saki_kikuchi_analyze analyze;

   /**
    * Preferred height in pixels for spinners and buttons.
    */
   int item_h=21;//item height

   JFrame frame;
   saki_reminder_dialog reminder_dialog;
   saki_angle_error_dialog angle_error_dialog;

   /**
    * Choose how Calculate solves the beam: option1 analytical, option2 vector method.
    */
   JRadioButton option1,option2;

   /**
    * Builds the whole dialog up front but leaves it hidden; the caller shows it.
    */
   public saki_kikuchi_analysis_dialog(JFrame frame,saki_core core,saki_analysis_optional_dialog aod)
   {
      super(frame);

      // Helper dialogs are created once and reused: the reminder is shown after Derive uvw and
      // hidden after Calculate, and the angle-error dialog is refilled on each Calculate.
      this.reminder_dialog=new saki_reminder_dialog(frame);
      this.angle_error_dialog=new saki_angle_error_dialog(frame);

      this.frame=frame;

      setTitle("Analysis (3 K-poles)");

      this.core=core;

      this.analysis_optional_dialog=aod;

      // The analyzer works on the same core, so it sees the pair measurements set through this
      // dialog.
      this.analyze=new saki_kikuchi_analyze(this.core);

      setModal(false);

      Container cp=getContentPane();

      cp.add(createPanel());

      setSize(225,680);

      Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();

      // Places the dialog left of centre: on a 1920x1080 screen x = 960-309-225 = 426 and y =
      // (1080-680)/2 = 200.
      setLocation((int)screenSize.getWidth()/2-309-225,(int)(screenSize.getHeight()-getHeight())/2);

      setVisible(false);

      // Closing is handled only by the listener below, which hides the dialog rather than
      // disposing it, so it can be shown again with its state intact.
      setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

      addWindowListener(new WindowAdapter()
      {
        public void windowClosing(WindowEvent e)
        {
             setVisible(false);

             // Turns off the beam marker and resets the cursor so the panel no longer looks ready
             // for beam measurement once the dialog is hidden.
             saki_kikuchi_analysis_dialog.this.core.pattern_panel.beam_bool=false;

             saki_kikuchi_analysis_dialog.this.core.pattern_panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
             saki_kikuchi_analysis_dialog.this.core.pattern_panel.repaint();
        }
      });
   }

  /**
   * Resolves the name relative to this class's package; returns null when no such resource exists.
   */
  private URL getResource(String filename)
  {
        URL url=null;
        url=saki_kikuchi_analysis_dialog.class.getResource(filename);
        return url;
  }


   public JPanel createPanel()
   {
      // Width runs from 0 to 800 in steps of 0.2, starting at 100; each change is copied straight
      // into the panel's first pair.
      model1w= new SpinnerNumberModel(100.0,0,800,0.2);
      width1_spinner=new JSpinner(model1w);

      model1w.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e)
            {
               core.pattern_panel.kikuchi_pair[0].width=model1w.getNumber().doubleValue();
               core.pattern_panel.repaint();
            }
         });

      // Angle runs from -180 to 180 degrees in steps of 0.2, starting at 0.
      model1a= new SpinnerNumberModel(0.0,-180,180,0.2);
      angle1_spinner=new JSpinner(model1a);
      angle1_spinner.setPreferredSize(new Dimension(50,item_h));

      model1a.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e)
            {
               // The sign is flipped on the way into the panel: a spinner value of 30 is stored as
               // -30.
               core.pattern_panel.kikuchi_pair[0].angle=-model1a.getNumber().doubleValue();
               core.pattern_panel.repaint();
            }
         });


      // Same wiring as pair 1, writing to kikuchi_pair[1].
      model2w= new SpinnerNumberModel(100.0,0,800,0.2);
      width2_spinner=new JSpinner(model2w);

      model2w.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e)
            {
               core.pattern_panel.kikuchi_pair[1].width=model2w.getNumber().doubleValue();
               core.pattern_panel.repaint();
            }
         });

      model2a= new SpinnerNumberModel(0.0,-180,180,0.2);
      angle2_spinner=new JSpinner(model2a);
      angle2_spinner.setPreferredSize(new Dimension(50,item_h));

      model2a.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e)
            {
               core.pattern_panel.kikuchi_pair[1].angle=-model2a.getNumber().doubleValue();
               core.pattern_panel.repaint();
            }
         });


      // Same wiring as pair 1, writing to kikuchi_pair[2].
      model3w= new SpinnerNumberModel(100.0,0,800,0.2);
      width3_spinner=new JSpinner(model3w);

      model3w.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e)
            {
               core.pattern_panel.kikuchi_pair[2].width=model3w.getNumber().doubleValue();
               core.pattern_panel.repaint();
            }
         });

      model3a= new SpinnerNumberModel(0.0,-180,180,0.2);
      angle3_spinner=new JSpinner(model3a);
      angle3_spinner.setPreferredSize(new Dimension(50,item_h));

      model3a.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e)
            {
               core.pattern_panel.kikuchi_pair[2].angle=-model3a.getNumber().doubleValue();
               core.pattern_panel.repaint();
            }
         });


      JPanel measurement_panel=new JPanel();
      measurement_panel.setLayout(new GridBagLayout());

      // One constraints object is reused for every add, so any field not reset before an add keeps
      // its last value.
      GridBagConstraints c=new GridBagConstraints();
      c.insets=new Insets(1,2,1,2);
      c.weightx=0.9;
      c.anchor=GridBagConstraints.NORTHWEST;

      //show or hide the beam and pairs
      measurement_show=new JCheckBox("Show");
      measurement_show.setSelected(true);

      // Because the radio buttons are grouped, only one branch condition can be true, so the
      // toggle affects just the selected item's flag.
      measurement_show.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event)
            {
                if(((JCheckBox)event.getSource()).isSelected())
                {
                   if(beam.isSelected())
                      core.pattern_panel.beam_bool=true;

                   if(pair1.isSelected())
                      core.pattern_panel.pair1_bool=true;

                   if(pair2.isSelected())
                      core.pattern_panel.pair2_bool=true;

                   if(pair3.isSelected())
                      core.pattern_panel.pair3_bool=true;

                }
                else
                {
                   if(beam.isSelected())
                      core.pattern_panel.beam_bool=false;

                   if(pair1.isSelected())
                      core.pattern_panel.pair1_bool=false;

                   if(pair2.isSelected())
                      core.pattern_panel.pair2_bool=false;

                   if(pair3.isSelected())
                      core.pattern_panel.pair3_bool=false;
                }

                core.pattern_panel.repaint();
            }
      });

      // Selecting an item syncs the Show box to that item's current flag and sets panel option 0
      // for the beam, or 1 to 3 for the pairs.
      beam=new JRadioButton("Incident beam",true);
      beam.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event)
            {
                if(core.pattern_panel.beam_bool)
                   measurement_show.setSelected(true);
                else
                   measurement_show.setSelected(false);

                core.pattern_panel.option=0;
                core.pattern_panel.repaint();
             }
      });

      pair1=new JRadioButton("Pair 1");
      pair1.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event)
            {
                if(core.pattern_panel.pair1_bool)
                   measurement_show.setSelected(true);
                else
                   measurement_show.setSelected(false);

                core.pattern_panel.option=1;
                core.pattern_panel.repaint();
            }
      });

      pair2=new JRadioButton("Pair 2");
      pair2.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event)
            {
                if(core.pattern_panel.pair2_bool)
                   measurement_show.setSelected(true);
                else
                   measurement_show.setSelected(false);

                core.pattern_panel.option=2;
                core.pattern_panel.repaint();
            }
      });

      pair3=new JRadioButton("Pair 3");
      pair3.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event)
            {
                if(core.pattern_panel.pair3_bool)
                   measurement_show.setSelected(true);
                else
                   measurement_show.setSelected(false);

                core.pattern_panel.option=3;
                core.pattern_panel.repaint();
            }
      });

      ButtonGroup group1=new ButtonGroup();
      group1.add(beam);
      group1.add(pair1);
      group1.add(pair2);
      group1.add(pair3);

      // The beam button spans columns 0-1 and the Show box sits in column 2, matching the
      // three-column grid below.
      c.gridwidth=2;
      c.gridx=0;
      c.gridy=0;
      measurement_panel.add(beam,c);
      c.gridwidth=1;
      c.gridx=2;
      c.gridy=0;
      measurement_panel.add(measurement_show,c);

      JLabel label2=new JLabel("Kikuchi");
      JLabel label3=new JLabel("Width");
      JLabel label4=new JLabel("Angle (\u00b0)");

      // From here on every cell is centred; the first row stays anchored top-left.
      c.anchor=GridBagConstraints.CENTER;

      c.gridx=0;
      c.gridy=1;
      measurement_panel.add(label2,c);
      c.gridx=1;
      c.gridy=1;
      measurement_panel.add(label3,c);
      c.gridx=2;
      c.gridy=1;
      measurement_panel.add(label4,c);

      c.gridx=0;
      c.gridy=2;
      measurement_panel.add(pair1,c);
      c.gridx=1;
      c.gridy=2;
      measurement_panel.add(width1_spinner,c);
      c.gridx=2;
      c.gridy=2;
      measurement_panel.add(angle1_spinner,c);

      c.gridx=0;
      c.gridy=3;
      measurement_panel.add(pair2,c);
      c.gridx=1;
      c.gridy=3;
      measurement_panel.add(width2_spinner,c);
      c.gridx=2;
      c.gridy=3;
      measurement_panel.add(angle2_spinner,c);

      c.gridx=0;
      c.gridy=4;
      measurement_panel.add(pair3,c);
      c.gridx=1;
      c.gridy=4;
      measurement_panel.add(width3_spinner,c);
      c.gridx=2;
      c.gridy=4;
      measurement_panel.add(angle3_spinner,c);

      JPanel pp1=new JPanel();
      pp1.setBorder(new TitledBorder(new EtchedBorder(),"Measurement"));
      pp1.setToolTipText("<html>Click the left button of the mouse to define <p>the position of the incident beam or,<p>Kikuchi pairs 1, 2, 3  </html>");
      pp1.add(measurement_panel);


      //find hkl
      JPanel findJP=new JPanel();
      findJP.setBorder(new TitledBorder(new EtchedBorder(),"Tolerance (\u00b1\u0394)"));
      GridBagConstraints gbc=new GridBagConstraints();
      findJP.setLayout(new GridBagLayout());
      gbc.insets=new Insets(1,2,1,2);

      // Default tolerances are 3.0 pixels for |g| and 2.0 degrees for the angle.
      lengthJTF=new JTextField("3.0",3);
      lengthJTF.setHorizontalAlignment(SwingConstants.CENTER);

      angleJTF=new JTextField("2.0",3);
      angleJTF.setHorizontalAlignment(SwingConstants.CENTER);

      gbc.gridx=0;gbc.gridy=0;findJP.add(new JLabel("|g| (pixel)",SwingConstants.CENTER),gbc);
      gbc.gridx=1;gbc.gridy=0;findJP.add(lengthJTF,gbc);
      gbc.gridx=2;gbc.gridy=0;findJP.add(new JLabel("Angle (\u00b0)",SwingConstants.CENTER),gbc);
      gbc.gridx=3;gbc.gridy=0;findJP.add(angleJTF,gbc);

      findJBT=new JButton("Search hkl");
      findJBT.setToolTipText("<html>The possible solutions will be saved to a file and the<br />final solution should be checked with a stereogram </html>");
      findJBT.setPreferredSize(new Dimension(105,item_h));
      // The button is disabled while the search and the modal save chooser run; finally re-enables
      // it even if parsing throws.
      findJBT.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event)
            {
               findJBT.setEnabled(false);

               try
               {
               Toolkit.getDefaultToolkit().beep();

               // Non-numeric text throws NumberFormatException, which is not caught here, so the
               // search and save are skipped for that click.
               double g=Double.parseDouble(lengthJTF.getText());
               double a=Double.parseDouble(angleJTF.getText());

               // find_hkl gets only the |g| tolerance; the angle tolerance is applied later in the
               // save step.
               analyze.find_hkl(g);

               save_hkl("klines3_analysis.txt",a);
               }
               finally
               {
               findJBT.setEnabled(true);
               }
            }
      });


      JPanel findJP2=new JPanel();
      findJP2.add(findJBT);


      //each JPanel below for a row
      JPanel hkl1JP=new JPanel();
      hkl1JP.setLayout(new BoxLayout(hkl1JP,BoxLayout.X_AXIS));
      hkl1JP.add(new JLabel("Pair 1 \u21e8"));

      // The icons only show the toggle state; the handler ignores that state and negates whatever
      // triple is typed on every click.
      JCheckBox hkl1JCB=new JCheckBox("[h k l]");
      hkl1JCB.setIcon(new ImageIcon(getResource("check_pos.gif")));
      hkl1JCB.setSelectedIcon(new ImageIcon(getResource("check_neg.gif")));
      hkl1JCB.setToolTipText("Change the sign");
      hkl1JP.add(hkl1JCB);
      hkl1JCB.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event)
         {
            // Empty text does nothing. Malformed text sets ori_data.hkl1 to null and shows a
            // warning. Valid text is negated and written back.
            if(hkl1_JTF.getText().length()!=0)
            {
               analyze.ori_data.hkl1=get_hklData(hkl1_JTF.getText());
               if(analyze.ori_data.hkl1!=null)
               {
                  analyze.ori_data.hkl1.flip_sign();
                  hkl1_JTF.setText(analyze.ori_data.hkl1.toString2());
               }
            }
         }
      });


      JPanel hkl2JP=new JPanel();
      hkl2JP.setLayout(new BoxLayout(hkl2JP,BoxLayout.X_AXIS));
      hkl2JP.add(new JLabel("Pair 2 \u21e8"));

      JCheckBox hkl2JCB=new JCheckBox("[h k l]");
      hkl2JCB.setIcon(new ImageIcon(getResource("check_pos.gif")));
      hkl2JCB.setSelectedIcon(new ImageIcon(getResource("check_neg.gif")));
      hkl2JCB.setToolTipText("Change the sign");
      hkl2JP.add(hkl2JCB);
      // Same sign-flip behaviour as pair 1, for ori_data.hkl2.
      hkl2JCB.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent event)
         {
            if(hkl2_JTF.getText().length()!=0)
            {
               analyze.ori_data.hkl2=get_hklData(hkl2_JTF.getText());
               if(analyze.ori_data.hkl2!=null)
               {
                  analyze.ori_data.hkl2.flip_sign();
                  hkl2_JTF.setText(analyze.ori_data.hkl2.toString2());
               }
            }
         }
      });


      JPanel hkl3JP=new JPanel();
      hkl3JP.setLayout(new BoxLayout(hkl3JP,BoxLayout.X_AXIS));
      hkl3JP.add(new JLabel("Pair 3 \u21e8"));

      JCheckBox hkl3JCB=new JCheckBox("[h k l]");
      hkl3JCB.setIcon(new ImageIcon(getResource("check_pos.gif")));
      hkl3JCB.setSelectedIcon(new ImageIcon(getResource("check_neg.gif")));
      hkl3JCB.setToolTipText("Change the sign");
      hkl3JP.add(hkl3JCB);
      // Same sign-flip behaviour as pair 1, for ori_data.hkl3.
      hkl3JCB.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent event)
         {
            if(hkl3_JTF.getText().length()!=0)
            {
               analyze.ori_data.hkl3=get_hklData(hkl3_JTF.getText());
               if(analyze.ori_data.hkl3!=null)
               {
                  analyze.ori_data.hkl3.flip_sign();
                  hkl3_JTF.setText(analyze.ori_data.hkl3.toString2());
               }
            }
         }
      });


      // User-editable hkl inputs, each expected to hold three whitespace-separated integers.
      hkl1_JTF=new JTextField(6);
      hkl2_JTF=new JTextField(6);
      hkl3_JTF=new JTextField(6);

      // Read-only outputs for the three poles derived from pairs of hkl planes.
      uvw12_JTF=new JTextField(6);
      uvw23_JTF=new JTextField(6);
      uvw31_JTF=new JTextField(6);

      uvw12_JTF.setHorizontalAlignment(SwingConstants.CENTER);
      uvw23_JTF.setHorizontalAlignment(SwingConstants.CENTER);
      uvw31_JTF.setHorizontalAlignment(SwingConstants.CENTER);

      uvw12_JTF.setEditable(false);
      uvw23_JTF.setEditable(false);
      uvw31_JTF.setEditable(false);

      uvw12_JTF.setToolTipText("Intersection of Pair 1 and Pair 2");
      uvw23_JTF.setToolTipText("Intersection of Pair 2 and Pair 3");
      uvw31_JTF.setToolTipText("Intersection of Pair 3 and Pair 1");

      // Read-only outputs for the angles between the incident beam and each pole.
      bp12_JTF=new JTextField(5);
      bp23_JTF=new JTextField(5);
      bp31_JTF=new JTextField(5);

      bp12_JTF.setHorizontalAlignment(SwingConstants.CENTER);
      bp23_JTF.setHorizontalAlignment(SwingConstants.CENTER);
      bp31_JTF.setHorizontalAlignment(SwingConstants.CENTER);

      bp12_JTF.setEditable(false);
      bp23_JTF.setEditable(false);
      bp31_JTF.setEditable(false);

      bp12_JTF.setToolTipText("Angle from Incident beam to Pole 12");
      bp23_JTF.setToolTipText("Angle from Incident beam to Pole 23");
      bp31_JTF.setToolTipText("Angle from Incident beam to Pole 31");

      // Read-only outputs for the beam direction components.
      oriu_JTF=new JTextField(5);
      oriv_JTF=new JTextField(5);
      oriw_JTF=new JTextField(5);

      oriu_JTF.setHorizontalAlignment(SwingConstants.CENTER);
      oriv_JTF.setHorizontalAlignment(SwingConstants.CENTER);
      oriw_JTF.setHorizontalAlignment(SwingConstants.CENTER);

      oriu_JTF.setEditable(false);
      oriv_JTF.setEditable(false);
      oriw_JTF.setEditable(false);

      JPanel pp2=new JPanel();
      pp2.setBorder(new TitledBorder(new EtchedBorder(),"Kikuchi Pairs and Poles"));
      GridBagConstraints d=new GridBagConstraints();
      pp2.setLayout(new GridBagLayout());

      d.insets=new Insets(1,2,1,2);
      // Row labels span two columns so the text fields line up in column 2.
      d.gridwidth=2;
      d.gridx=0;d.gridy=0;pp2.add(hkl1JP,d);
      d.gridx=0;d.gridy=1;pp2.add(hkl2JP,d);
      d.gridx=0;d.gridy=2;pp2.add(hkl3JP,d);

      d.gridwidth=1;
      d.gridx=2;d.gridy=0;pp2.add(hkl1_JTF,d);
      d.gridx=2;d.gridy=1;pp2.add(hkl2_JTF,d);
      d.gridx=2;d.gridy=2;pp2.add(hkl3_JTF,d);


      d.gridwidth=2;
      d.gridx=0;d.gridy=3;pp2.add(new JLabel("Pole 12 \u21e8 A: [u v w] "),d);
      d.gridx=0;d.gridy=4;pp2.add(new JLabel("Pole 23 \u21e8 B: [u v w] "),d);
      d.gridx=0;d.gridy=5;pp2.add(new JLabel("Pole 31 \u21e8 C: [u v w] "),d);
      d.gridwidth=1;
      d.gridx=2;d.gridy=3;pp2.add(uvw12_JTF,d);
      d.gridx=2;d.gridy=4;pp2.add(uvw23_JTF,d);
      d.gridx=2;d.gridy=5;pp2.add(uvw31_JTF,d);

      zoneaxesJBT=new JButton("Derive uvw");
      zoneaxesJBT.setPreferredSize(new Dimension(100,item_h));
      zoneaxesJBT.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event)
            {
               // All three triples are reparsed, so typed edits take effect. Any failure stops
               // here, and each bad field shows its own warning, so three empty fields give three
               // dialogs.
               analyze.ori_data.hkl1=get_hklData(hkl1_JTF.getText());
               analyze.ori_data.hkl2=get_hklData(hkl2_JTF.getText());
               analyze.ori_data.hkl3=get_hklData(hkl3_JTF.getText());
               if(analyze.ori_data.hkl1==null||analyze.ori_data.hkl2==null||analyze.ori_data.hkl3==null) return;

               // Fills ori_data.uvw12, uvw23 and uvw31 from the three hkl triples.
               analyze.set_uvwData();

               // A pole left null is skipped, so its field keeps the previous text.
               if(analyze.ori_data.uvw12 != null)
                  uvw12_JTF.setText(analyze.ori_data.uvw12.toString2());

               if(analyze.ori_data.uvw23 != null)
                  uvw23_JTF.setText(analyze.ori_data.uvw23.toString2());

               if(analyze.ori_data.uvw31 != null)
                  uvw31_JTF.setText(analyze.ori_data.uvw31.toString2());

               Toolkit.getDefaultToolkit().beep();

               reminder_dialog.setVisible(true);
            }
      });

      JPanel zoneaxesJP=new JPanel();
      zoneaxesJP.add( zoneaxesJBT);



      JPanel orientation2JP=new JPanel();
      orientation2JP.setBorder(new TitledBorder(new EtchedBorder(),"Precise Orientation (O)"));
      orientation2JP.setLayout(new GridBagLayout());
      GridBagConstraints e=new GridBagConstraints();
      e.insets=new Insets(1,2,1,2);

      JLabel label_angle=new JLabel("      Angle (\u00b0)",SwingConstants.RIGHT);
      JLabel label_zone=new JLabel("Zone axis",SwingConstants.CENTER);


      // The header labels span two columns each, above the angle and zone-axis column pairs.
      e.gridwidth=2;
      e.gridx=0;e.gridy=0;orientation2JP.add(label_angle,e);
      e.gridx=3;e.gridy=0;orientation2JP.add(label_zone,e);

      JLabel bplabel1=new JLabel("<html>\u03d5 <sub>OA</sub></html>",SwingConstants.CENTER);
      JLabel bplabel2=new JLabel("<html>\u03d5 <sub>OB</sub></html>",SwingConstants.CENTER);
      JLabel bplabel3=new JLabel("<html>\u03d5 <sub>OC</sub></html>",SwingConstants.CENTER);

      e.gridwidth=1;
      e.gridx=0;e.gridy=1;orientation2JP.add(bplabel1,e);
      e.gridx=0;e.gridy=2;orientation2JP.add(bplabel2,e);
      e.gridx=0;e.gridy=3;orientation2JP.add(bplabel3,e);

      e.gridx=1;e.gridy=1;orientation2JP.add(bp12_JTF,e);
      e.gridx=1;e.gridy=2;orientation2JP.add(bp23_JTF,e);
      e.gridx=1;e.gridy=3;orientation2JP.add(bp31_JTF,e);

      e.gridx=2;e.gridy=1;orientation2JP.add(new JLabel("    U",SwingConstants.CENTER),e);
      e.gridx=2;e.gridy=2;orientation2JP.add(new JLabel("    V",SwingConstants.CENTER),e);
      e.gridx=2;e.gridy=3;orientation2JP.add(new JLabel("    W",SwingConstants.CENTER),e);

      e.gridx=3;e.gridy=1;orientation2JP.add(oriu_JTF,e);
      e.gridx=3;e.gridy=2;orientation2JP.add(oriv_JTF,e);
      e.gridx=3;e.gridy=3;orientation2JP.add(oriw_JTF,e);


      JPanel calculateJP = new JPanel();
      calculateJP.setLayout(new BoxLayout(calculateJP,BoxLayout.Y_AXIS));

      calculateJBT=new JButton("Calculate");
      calculateJBT.setPreferredSize(new Dimension(100,item_h));
      // Reads the poles left in ori_data by Derive uvw; running it first uses whatever poles are
      // present.
      calculateJBT.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event)
            {
               // Computes the measured beam-to-pole angles angle12, angle23 and angle31 that are
               // shown next.
               analyze.set_ori_angles();

               bp12_JTF.setText(myFormatter2.format(analyze.angle12));
               bp23_JTF.setText(myFormatter2.format(analyze.angle23));
               bp31_JTF.setText(myFormatter2.format(analyze.angle31));

               // The analytical path solves the beam from the crystal system core.cs, the three
               // poles and their three measured angles, and stores the result as ori_data.beam.
               if(option1.isSelected())
               {
                  saki_precise_orientation cc=new saki_precise_orientation();
                  analyze.ori_data.beam=cc.get_solution(core.cs,analyze.ori_data.uvw12,analyze.ori_data.uvw23,analyze.ori_data.uvw31,analyze.angle12,analyze.angle23,analyze.angle31);
               }

               // The two options are grouped with option1 preselected, so exactly one of these
               // branches runs.
               if(option2.isSelected())
                  analyze.set_ori_uvw_vector_method();

               // Normalizes before display, so U, V and W are shown after normalizing and rounded
               // to four decimals.
               analyze.ori_data.normalized();

               oriu_JTF.setText(myFormatter4.format(analyze.ori_data.beam.u));
               oriv_JTF.setText(myFormatter4.format(analyze.ori_data.beam.v));
               oriw_JTF.setText(myFormatter4.format(analyze.ori_data.beam.w));

               // Recomputes the pole angles from the solved beam, filling cal_angle12..31 and the
               // delta12..31 differences shown in the error dialog.
               analyze.calculated_angle();

               if(option1.isSelected()) System.out.println("Analytical method:");
               if(option2.isSelected()) System.out.println("Vector method:");

               System.out.println("cal_angle12="+myFormatter2.format(analyze.cal_angle12));
               System.out.println("cal_angle23="+myFormatter2.format(analyze.cal_angle23));
               System.out.println("cal_angle31="+myFormatter2.format(analyze.cal_angle31));

               angle_error_dialog.jtf_angle12.setText(myFormatter2.format(analyze.cal_angle12));
               angle_error_dialog.jtf_angle23.setText(myFormatter2.format(analyze.cal_angle23));
               angle_error_dialog.jtf_angle31.setText(myFormatter2.format(analyze.cal_angle31));
               angle_error_dialog.jtf_delta12.setText(myFormatter2.format(analyze.delta12));
               angle_error_dialog.jtf_delta23.setText(myFormatter2.format(analyze.delta23));
               angle_error_dialog.jtf_delta31.setText(myFormatter2.format(analyze.delta31));
               angle_error_dialog.setVisible(true);


               // Passes the beam on to the optional analysis dialog before asking it to refresh.
               analysis_optional_dialog.U=analyze.ori_data.beam.u;
               analysis_optional_dialog.V=analyze.ori_data.beam.v;
               analysis_optional_dialog.W=analyze.ori_data.beam.w;

               analysis_optional_dialog.update();


               Toolkit.getDefaultToolkit().beep();

               // Hides the reminder that Derive uvw opened.
               reminder_dialog.setVisible(false);
            }
      });

      saveJBT=new JButton("Save");
      saveJBT.setToolTipText("Save the orientation of the incident beam");
      saveJBT.setPreferredSize(new Dimension(70,item_h));
      // Writes the current orientation from analyze; it does not recompute it, so Calculate should
      // run first.
      saveJBT.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event)
            {
               save_ori("klines3_orientation.txt");
            }
      });

      JPanel calJP1=new JPanel();
      calJP1.add(calculateJBT);
      calJP1.add(saveJBT);

      JPanel rb=new JPanel();//radiobutton
      option1=new JRadioButton("Analytical",true);
      option2=new JRadioButton("Vector");

      // Grouping makes the method choice exclusive.
      ButtonGroup group2=new ButtonGroup();
      group2.add(option1);
      group2.add(option2);

      rb.add(new JLabel("Method"));
      rb.add(option1);
      rb.add(option2);

      calculateJP.add(rb);
      calculateJP.add(calJP1);


      // Sections stack top to bottom in the order the workflow uses them: measure, search,
      // hkl/poles, derive, orientation, calculate.
      JPanel panel=new JPanel();
      panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
      panel.add(pp1);
      panel.add(findJP);
      panel.add(findJP2);
      panel.add(pp2);
      panel.add(zoneaxesJP);
      panel.add(orientation2JP);
      panel.add(calculateJP);

      return panel;
    }

  /**
   * Splits on whitespace and reads the first three tokens as h, k, l; later tokens are ignored. "2
   * 0 0" gives h=2, k=0, l=0. "1 1" runs out of tokens and "1,1,1" fails to parse, so both return
   * null after the warning.
   */
  private saki_hklData get_hklData(String hkl)
   {
      saki_hklData ds=new saki_hklData();
      StringTokenizer st=new StringTokenizer(hkl);
      try
      {
         ds.h=Integer.parseInt(st.nextToken());
         ds.k=Integer.parseInt(st.nextToken());
         ds.l=Integer.parseInt(st.nextToken());
      }
      catch(NumberFormatException | NoSuchElementException ex){ds=null;warningDialog();}
      return ds;
   }

   /**
    * Shown for any parse failure, whether the text was empty or malformed.
    */
   protected void warningDialog()
   {
      JOptionPane.showMessageDialog(frame,"Data empty !","info",JOptionPane.INFORMATION_MESSAGE);
   }

   /**
    * The folder is relative to the working directory and is created if absent. The throwaway frame
    * serves only as the chooser's parent and carries the icon.
    */
   private void save_hkl(String filename,final double angle_tolerance)
   {
      makeDir("../results/saki/");
      final JFileChooser fileChooser=new JFileChooser(new File("../results/saki/"));
      fileChooser.setFileFilter(new FileNameExtensionFilter("TXT","txt"));
      JFrame frame=new JFrame();
      frame.setIconImage(new ImageIcon(saki_kikuchi_analysis_dialog.class.getResource("saki.gif")).getImage());
      fileChooser.setSelectedFile(new File(filename));
      // Cancelling writes nothing. On approval the file is written on a new thread, so the dialog
      // stays responsive while analyze.save_hkl runs.
      if(fileChooser.showSaveDialog(frame)==JFileChooser.APPROVE_OPTION)
      {
         Thread myThread=new Thread()
         {
            public void run()
            {
                File file=fileChooser.getSelectedFile();
                analyze.save_hkl(file.getAbsolutePath(),angle_tolerance);
            }
         };

         myThread.start();
      }
   }

   /**
    * Same flow as save_hkl, using ../results and analyze.save_ori.
    */
   private void save_ori(String filename)
   {
      makeDir("../results");
      final JFileChooser fileChooser=new JFileChooser(new File("../results"));
      fileChooser.setFileFilter(new FileNameExtensionFilter("TXT","txt"));
      JFrame frame=new JFrame();
      frame.setIconImage(new ImageIcon(saki_kikuchi_analysis_dialog.class.getResource("saed.gif")).getImage());
      fileChooser.setSelectedFile(new File(filename));
      if(fileChooser.showSaveDialog(frame)==JFileChooser.APPROVE_OPTION)
      {
         Thread myThread=new Thread()
         {
            public void run()
            {
                File file=fileChooser.getSelectedFile();
                analyze.save_ori(file.getAbsolutePath());
            }
         };

         myThread.start();
      }
   }

   /**
    * The boolean from mkdirs is ignored, so a failed create is silent. The message is printed only
    * if an exception is thrown.
    */
   public static void makeDir(String pathname)
   {
      File dir=new File(pathname);
      try
      {
         if(!dir.exists())
         dir.mkdirs();
      }
      catch(Exception e){System.out.println("cannot create directory: "+pathname);}
   }

   /**
    * Standalone launch with a fresh pattern panel and core and no optional dialog; only the dialog
    * is shown, not the frame.
    */
   public static void main(String args[])
   {
        JFrame frame = new JFrame();

        frame.setIconImage(new ImageIcon(saki_kikuchi_analysis_dialog.class.getResource("saki.gif")).getImage());
        saki_pattern_panel pattern_panel=new saki_pattern_panel();
        saki_core core=new saki_core(pattern_panel);

        saki_kikuchi_analysis_dialog analysis_dialog=new saki_kikuchi_analysis_dialog(frame,core,null);
        analysis_dialog.setVisible(true);
   }
}
