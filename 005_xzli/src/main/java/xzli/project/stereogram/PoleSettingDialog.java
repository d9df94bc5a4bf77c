/*
 * A non-modal Swing dialog that collects pole range limits for two crystal phases: maxima for the
 * uvw and hkl indices, a maximum reciprocal spacing g, and an extinction-rule toggle. Two radio
 * buttons switch a CardLayout between two cards with the same layout, and each card owns its own
 * public fields for other code to read. Closing the window or pressing Close only hides the
 * dialog, so the typed values stay available and it can be shown again. Default restores values
 * only on the card whose phase is selected.
 */
package xzli.project.stereogram;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class PoleSettingDialog extends JDialog
{
	 private static final long serialVersionUID = 91820151441L;
	 
	 /**
	  * The constructor sets these to 230 by 280 and passes them to setSize.
	  */
	 int dialog_w, dialog_h; 				// dialog size
	 
	 protected JRadioButton jrb_phase1, jrb_phase2;
	 public JTextField jtf_uvwMax1;
	 public JTextField jtf_hklMax1, jtf_gMax1;
	 public JTextField jtf_uvwMax2;
	 public JTextField jtf_hklMax2, jtf_gMax2;
	 public JCheckBox jcb_extinction1, jcb_extinction2;	 
	 protected JButton jbn_close, jbn_default;
	 
	 public StereogramOperateDialog operate;
	 
	 /**
	  * These keys link each radio button's listener to the card registered under the same key in
	  * cardsPanel, so both places must use identical strings.
	  */
	 final String key1 = "phase1";
	 final String key2 = "phase2";
	 /**
	  * Assigned in createPanel and read by the radio listeners only when an event arrives, so it
	  * exists before any phase switch can happen.
	  */
	 JPanel cardsPanel;
	 
	 public PoleSettingDialog(JFrame frame)
	 {
	     super(frame);
	     
	     this.setTitle("Pole range");
	     this.setModal(false);
	     // The whole widget tree, with its listeners, is built here before the size is fixed and
	     // the window is centred on the screen.
	     this.getContentPane().add(createPanel());
	     
	     dialog_w = 230;
	     dialog_h = 280;	
	     
	     this.setSize(dialog_w, dialog_h); 
	     this.setLocationRelativeTo(null);	
	     this.setVisible(false); 
	     
	     // Default closing is turned off and replaced by hiding, so the dialog object and its
	     // field contents survive between showings.
	     this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);	
		 this.addWindowListener(new WindowAdapter() 
		 {
			public void windowClosing(WindowEvent e)
			{ 
			    PoleSettingDialog.this.setVisible(false); 
		    }
	     });	 
	}

	
	/**
	 * Resolves the path relative to this class's package; only main uses it, to load the frame
	 * icon.
	 */
	private static URL getResource(String path)
	{
	   return PoleSettingDialog.class.getResource(path);
	}
    

    // Build the window for the pole setting dialog
    public JPanel createPanel()
    {
    	JPanel panel = new JPanel();
	    panel.setLayout(new BorderLayout());
	    
	    JPanel topPanel = new JPanel();
	    
	    // Phase 1 starts selected before any listener is attached, so no event fires here; the
	    // CardLayout already shows card1 because it is added first.
	    jrb_phase1 = new JRadioButton("Phase 1", true);
	    jrb_phase1.addItemListener(new ItemListener()
	    {
	        public void itemStateChanged(ItemEvent e)
	        {
	           // An ItemListener is called for deselection as well, and the ButtonGroup deselects
	           // the other button on each switch; checking for SELECTED gives one show call per
	           // switch.
	           if (e.getStateChange() == ItemEvent.SELECTED)
	           {
	               CardLayout cl = (CardLayout)(cardsPanel.getLayout());
	               cl.show(cardsPanel, key1);
	           }
	        }
	    });
	    
	    jrb_phase2 = new JRadioButton("Phase 2");
	    jrb_phase2.addItemListener(new ItemListener()
	    {
	    	public void itemStateChanged(ItemEvent e)
	        {
	           if (e.getStateChange() == ItemEvent.SELECTED)
	           {
	               CardLayout cl = (CardLayout)(cardsPanel.getLayout());
	               cl.show(cardsPanel, key2);
	           }
	        }
	    });
	    
	    // The group makes the two buttons mutually exclusive, so normally exactly one phase is
	    // selected, which reset depends on.
	    ButtonGroup bgrp = new ButtonGroup();
	    bgrp.add(jrb_phase1);
	    bgrp.add(jrb_phase2);
	    topPanel.add(jrb_phase1);
	    topPanel.add(jrb_phase2);
	    
	    // Card 1
	    JPanel card1 = new JPanel();
	    GridBagLayout gbn = new GridBagLayout();
		GridBagConstraints gbc  = new GridBagConstraints();
		card1.setLayout(gbn);
		gbc.anchor  = GridBagConstraints.WEST;	
		gbc.fill    = GridBagConstraints.BOTH;
		gbc.gridheight = 1;
		// REMAINDER gives each added component a row of its own, so the uvw panel and the hkl
		// panel stack vertically.
		gbc.gridwidth  = GridBagConstraints.REMAINDER;
		gbc.gridx   = GridBagConstraints.RELATIVE;
		gbc.gridy   = GridBagConstraints.RELATIVE;
		gbc.insets  = new Insets(1, 1, 1, 1);
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
	    
	    JPanel jp_range11 = new JPanel();
	    // Fixed preferred and minimum sizes keep the titled box at the same height and width when
	    // the dialog is resized.
	    jp_range11.setPreferredSize(new Dimension(180, 55));
	    jp_range11.setMinimumSize(new Dimension(180, 55));
	    jp_range11.setBorder(new TitledBorder(new EtchedBorder(), " Range of uvw "));
	    
	    JPanel jp1 = new JPanel();
	    jp1.setLayout(new GridLayout(1, 1));
	    JLabel jlb3 = new JLabel("    |u| |v| |w| (\u2264)   ", JLabel.RIGHT);
	    jp1.add(jlb3);
	    
	    JPanel jp2 = new JPanel();
	    jp2.setLayout(new GridLayout(1, 1));
	    // The text holds three space-separated maxima, for |u|, |v| and |w| in that order; the
	    // value 4 only sets the field's preferred width in columns.
	    jtf_uvwMax1 = new JTextField("3 3 3", 4);
	    jp2.add(jtf_uvwMax1);
	    
	    jp_range11.add(jp1);
	    jp_range11.add(jp2);        
	    
	    JPanel jp_range12 = new JPanel();
	    jp_range12.setPreferredSize(new Dimension(180, 100));
	    jp_range12.setMinimumSize(new Dimension(180, 100));
	    jp_range12.setBorder(new TitledBorder(new EtchedBorder(), " Range of hkl "));
	    
	    JPanel jp3 = new JPanel();
	    jp3.setLayout(new GridLayout(2, 1));
	    jlb3 = new JLabel("    |h| |k| |l| (\u2264)   ", JLabel.RIGHT);
	    JLabel jlb4 = new JLabel("  Max g (\u212B\u207B\u00B9)   ", JLabel.RIGHT);
	    jlb4.setToolTipText("Maxmium reciprocal spacing");
	    jp3.add(jlb3);
	    jp3.add(jlb4);
	    
	    JPanel jp4 = new JPanel();
	    jp4.setLayout(new GridLayout(2, 1));
	    jtf_hklMax1 = new JTextField("3 3 3", 4);
	    // Starts at 1.0, while reset writes 3.0 into this field.
	    jtf_gMax1 = new JTextField("1.0", 4);
	    jp4.add(jtf_hklMax1);
	    jp4.add(jtf_gMax1);
	    
	    jp_range12.add(jp3);
	    jp_range12.add(jp4);
	    jcb_extinction1 = new JCheckBox("Apply extincation rules ");
	    jcb_extinction1.setToolTipText("Crystal lattice type");
	    jp_range12.add(jcb_extinction1);
	    
	    card1.add(jp_range11, gbc);
	    card1.add(jp_range12, gbc);
	    
	    
	    // Card 2
	    JPanel card2 = new JPanel();
	    // Card 2 reuses the same layout manager and the same constraints object as card 1, so both
	    // cards come out with the same row layout.
	    card2.setLayout(gbn);
	    
	    JPanel jp_range21 = new JPanel();
	    jp_range21.setPreferredSize(new Dimension(180, 55));
	    jp_range21.setMinimumSize(new Dimension(180, 55));
	    jp_range21.setBorder(new TitledBorder(new EtchedBorder(), " Range of uvw "));
	    
	    JPanel jp5 = new JPanel();
	    jp5.setLayout(new GridLayout(1, 1));
	    jlb3 = new JLabel("    |u| |v| |w| (\u2264)   ", JLabel.RIGHT);
	    jp5.add(jlb3);
	    
	    JPanel jp6 = new JPanel();
	    jp6.setLayout(new GridLayout(1, 1));
	    jtf_uvwMax2 = new JTextField("3 3 3", 4);
	    jp6.add(jtf_uvwMax2);
	    
	    jp_range21.add(jp5);
	    jp_range21.add(jp6);        
	    
	    JPanel jp_range22 = new JPanel();
	    jp_range22.setPreferredSize(new Dimension(180, 100));
	    jp_range22.setMinimumSize(new Dimension(180, 100));
	    jp_range22.setBorder(new TitledBorder(new EtchedBorder(), " Range of hkl "));
	    
	    JPanel jp7 = new JPanel();
	    jp7.setLayout(new GridLayout(2, 1));
	    jlb3 = new JLabel("    |h| |k| |l| (\u2264)   ", JLabel.RIGHT);
	    jlb4 = new JLabel("  Max g (\u212B\u207B\u00B9)   ", JLabel.RIGHT);
	    jlb4.setToolTipText("Maxmium reciprocal spacing");
	    jp7.add(jlb3);
	    jp7.add(jlb4);
	    
	    JPanel jp8 = new JPanel();
	    jp8.setLayout(new GridLayout(2, 1));
	    jtf_hklMax2 = new JTextField("3 3 3", 4);
	    jtf_gMax2 = new JTextField("1.0", 4);
	    jp8.add(jtf_hklMax2);
	    jp8.add(jtf_gMax2);
	    
	    jp_range22.add(jp7);
	    jp_range22.add(jp8);
	    jcb_extinction2 = new JCheckBox("Apply extincation rules ");
	    jcb_extinction2.setToolTipText("Crystal lattice type");
	    jp_range22.add(jcb_extinction2);
	    
	    card2.add(jp_range21, gbc);
	    card2.add(jp_range22, gbc);
	    
	    //Create the panel that contains the "cards".
        cardsPanel = new JPanel(new CardLayout());
        cardsPanel.add(card1, key1);
        cardsPanel.add(card2, key2);
	    
	    
	    JPanel bottomPanel = new JPanel();
	    jbn_close = new JButton("Close");
	    jbn_close.setPreferredSize(new Dimension(75, 25));
	    jbn_close.addActionListener(new ActionListener()
	    {
	    	public void actionPerformed(ActionEvent e)
	    	{
	    		// Hides rather than disposes, the same as the window's close box, so the fields
	    		// keep what was typed.
	    		PoleSettingDialog.this.setVisible(false);
	    	}
	    });
	    bottomPanel.add(jbn_close);
	    jbn_default = new JButton("Default");
	    jbn_default.setPreferredSize(new Dimension(75, 25));
	    jbn_default.addActionListener(new ActionListener()
	    {
	    	public void actionPerformed(ActionEvent e)
	    	{
	    		PoleSettingDialog.this.reset();
	    	}
	    });
	    bottomPanel.add(jbn_default);
	    
	    panel.add(topPanel, BorderLayout.NORTH);
	    panel.add(cardsPanel, BorderLayout.CENTER);
	    panel.add(bottomPanel, BorderLayout.SOUTH);
	    
	    return panel;
    }
    
    /**
     * Restores defaults on the card of the selected phase only: both index fields become "3 3 3",
     * g becomes "3.0" and extinction is checked. For example, with Phase 2 selected the Phase 1
     * card is left untouched.
     */
    public void reset()
    {
    	if(jrb_phase1.isSelected())
    	{
    		jtf_uvwMax1.setText("3 3 3");
    		jtf_hklMax1.setText("3 3 3");
    		jtf_gMax1.setText("3.0");
    		jcb_extinction1.setSelected(true);
    	}
    	// A separate if rather than else, so the outcome depends only on each button's own
    	// selection state.
    	if(jrb_phase2.isSelected())
    	{
    		jtf_uvwMax2.setText("3 3 3");
    		jtf_hklMax2.setText("3 3 3");
    		jtf_gMax2.setText("3.0");
    		jcb_extinction2.setSelected(true);
    	}
    }
    
	/// Test pole setting dialog
    public static void main(String[] args)
    {
        // An invisible owner frame is created only so the dialog has a parent that can carry the
        // icon; the frame itself is never shown.
        JFrame frame = new JFrame(); 
        frame.setIconImage(new ImageIcon(getResource("spica.gif")).getImage());
        
        PoleSettingDialog dialog = new PoleSettingDialog(frame); 
        // The constructor leaves the dialog hidden, so the test must show it explicitly.
        dialog.setVisible(true);
    }
    
}
