/*
 * Builds a non-modal Swing dialog around one CIP engine held in cip. Choosing a plane group in the
 * list writes its index to cip.wpgr and swaps the group's picture. Load reads data through
 * cip.doLoad, Apply runs cip.process, and Save calls cip.doSave. After Load and Apply the
 * read-only lattice fields and the reflection list are refilled from cip.diff, so they show only
 * what cip last produced. Figures of merit are reset on Load; after Apply they are computed only
 * for groups other than p1, and the extinction ratio only for six of them. Closing hides the
 * dialog, so its state survives for the next showing.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p>
 * crystallographic image processing
 * </P>
 */
public class contour_cip_dialog extends JDialog
{
    private static final long serialVersionUID = 9192020L;

    /* FIELDS */
    final String[] spgr2d = { "p1", "p2", "p1m1", "p11m", "p1g1", "p11g",
            "c1m1", "c11m", "p2mm", "p2mg", "p2gm", "p2gg", "c2mm", "p4",
            "p4mm", "p4gm", "p3", "p3m1", "p31m", "p6", "p6mm"
    };

    /**
     * Filled from spgr2d in the constructor, so a list index equals the position in spgr2d; that
     * index is what gets written to cip.wpgr, e.g. selecting p4 gives 13.
     */
    DefaultListModel<String> listModel = new DefaultListModel<String>();

    JList<String>     list = new JList<String>(listModel);

    JLabel  a_JLB,          b_JLB,          gamma_JLB   ;

    JTextField  a_JTF,          b_JTF,          gamma_JTF   ;
    JList<String>     reflectionJList;

    DefaultListModel<String> reflectionlist; 
    JButton     loadJBT,        applyJBT,       saveJBT,        closeJBT    ;

    /**
     * df1 keeps at most one decimal and drops a trailing zero, e.g. 12.34 gives 12.3 and 90.0
     * gives 90. df2 keeps up to three decimals for lengths. Neither pattern forces an integer
     * digit, so 0.4567 shows as .457.
     */
    DecimalFormat df1 = new DecimalFormat("###.#"),
                  df2 = new DecimalFormat("##.###");

    /**
     * Shared engine: list selection writes its wpgr, and the Load and Apply handlers read lattice
     * and reflections back from its diff.
     */
    public  CIP         cip;
    /**
     * The three figure-of-merit labels show "---" whenever no value applies.
     */
    JLabel             R_values;
    JLabel             Phase_residual;
    JLabel             Extinction_ratio;

    /* CONSTRUCTORS */
    /*
     * Make contour_cip_dialog class GUI.
     */
    public contour_cip_dialog(JFrame aFrame)
    {
        super(aFrame);
        setTitle("Crystallographic Image Processing");
        cip  = new CIP();
        R_values = new JLabel("---");
        Phase_residual = new JLabel("---");
        Extinction_ratio = new JLabel("---");
        
        // Must run before createPanel so the list already holds its 21 entries when createPanel
        // selects index 0; on an empty model that selection would not take.
        for (int i = 0; i < spgr2d.length; i++) listModel.addElement(spgr2d[i]);
        // Non-modal, so the owner frame stays usable while the dialog is open.
        setModal(false);
        getContentPane().add(createPanel());

        //Pack and center the dialog
        pack();
        // Pads the packed size by 20 pixels in width and 10 in height.
        setSize(getWidth()+20, getHeight()+10);
        setLocationRelativeTo(null); 
        this.setVisible(false);
        // Closing only hides the dialog, keeping cip and the filled fields for the next time it is
        // shown.
        this.addWindowListener(new WindowAdapter()
        {   public void windowClosing(WindowEvent e)
            {   setVisible(false);
            }
        });
    }

    protected void warningDialog(int type)
    {
    }    

    /* Concatenates the space-separated tokens of s. */
    public String removeSpaces(String s)
    {   StringTokenizer st = new StringTokenizer(s," ",false);
        // Splits only on the space character, so tabs are kept: "p 2  mm" gives "p2mm", and an
        // empty or all-space string gives "".
        String t="";
        while (st.hasMoreElements()) t += st.nextElement();
        return t;
    }

    /* Returns an ImageIcon, or null if the path was invalid. */
    protected ImageIcon createImageIcon(String path)
    {   URL imgURL = getClass().getResource(path);
        // A relative path is looked up next to this class's package. When the image is missing the
        // caller gets null, and a label given null shows no picture.
        if (imgURL != null) 
        {   return new ImageIcon(imgURL);
        }
        else
        {   System.err.println("Couldn't find file: " + path);
            return null;
        }
    }

    /******************************************************************************
    * Create panel.
    ******************************************************************************/
    public JPanel createPanel()
    {
        // Starts with p1.png to match the list's initial selection of index 0.
        final JLabel wpgrJLB = new JLabel(createImageIcon("p1.png"));

        /* CREATE image p1 panel */
        JPanel   JPN_p1     = new JPanel();
        JPN_p1.setLayout(new BoxLayout(JPN_p1, BoxLayout.X_AXIS));
        JPN_p1.setBorder(BorderFactory.createTitledBorder(
                           BorderFactory.createEtchedBorder(),
                           "Plane crystallographic group", TitledBorder.CENTER,
                           TitledBorder.CENTER));

        // spacegrop image list
        list.setVisibleRowCount(9);
        // The listener is attached after this call, so this first selection does not write
        // cip.wpgr; cip keeps the value its own constructor gave.
        list.setSelectedIndex(0);
        JScrollPane JSP_list = new JScrollPane(list);
        list.addListSelectionListener(new ListSelectionListener()
        {   public void valueChanged(ListSelectionEvent e)
            {   if (!e.getValueIsAdjusting())
                {   cip.wpgr = list.getSelectedIndex();
                    String fn = list.getSelectedValue()+".png" ;
                    wpgrJLB.setIcon(createImageIcon(fn));
                }
            }
        });
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new GridLayout(1,1));
        buttonPane.add(JSP_list);
        JPN_p1.add(buttonPane);
        JPN_p1.add(wpgrJLB);
       

        // One constraints object is reused for every grid panel. gridwidth and insets carry over
        // between adds, so each panel sets them again before its first add.
        GridBagConstraints c = new GridBagConstraints();
        
        /* CREATE lattice parameter panel */
        JPanel   JPN_latt     = new JPanel(new GridBagLayout());
                 JPN_latt.setBorder(new TitledBorder(
                              new EtchedBorder(),"Lattice parameter (nm, \u00B0)"));

        a_JLB   = new JLabel("a ="); 
        b_JLB   = new JLabel("b ="); 
        gamma_JLB = new JLabel("\u03B3 =");    

        a_JTF   = new JTextField("0", 4);
        b_JTF = new JTextField("0", 4);
        gamma_JTF = new JTextField("0", 4);

        // insert parameter data fields
        a_JTF.setEditable(false);
        b_JTF.setEditable(false);
        gamma_JTF.setEditable(false);
        c.gridwidth         = 1  ;  // columns
        c.insets = new Insets(2, 2, 2, 2);  
        c.gridx = 0; c.gridy = 0; JPN_latt.add(a_JLB,  c);
        c.gridx = 1; c.gridy = 0; JPN_latt.add(a_JTF,  c);
        c.gridx = 2; c.gridy = 0; JPN_latt.add(b_JLB,  c);
        c.gridx = 3; c.gridy = 0; JPN_latt.add(b_JTF,  c);
        c.gridx = 4; c.gridy = 0; JPN_latt.add(gamma_JLB,c);
        c.gridx = 5; c.gridy = 0; JPN_latt.add(gamma_JTF,c);
        /* END CREATE lattice parameter panel */
        
        
        /* CREATE reflection panel */
        JPanel JPN_refl = new JPanel(new GridBagLayout());
        JPN_refl.setBorder(new TitledBorder(
                    new EtchedBorder(),"Reflection data (\u00B0, a.u.)"));       
        JLabel hJLB        = new JLabel("    h    ");
        JLabel kJLB        = new JLabel("    k    ");
        JLabel ampliJLB        = new JLabel("amplitude");
        JLabel phaseJLB        = new JLabel("  phase  ");
        reflectionlist = new DefaultListModel<String>();
        reflectionJList = new JList<String>(reflectionlist);  
        // Cells are drawn by a renderer built with right alignment.
        MyCellRenderer myCR = new MyCellRenderer(SwingConstants.RIGHT);
        reflectionJList.setCellRenderer(myCR);
        reflectionJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        reflectionJList.setVisibleRowCount(5);
        JScrollPane  reflectionJSP = new JScrollPane(reflectionJList);
        JPanel buttonPane2 = new JPanel();
        buttonPane2.setPreferredSize(new Dimension(230,100));
        buttonPane2.setLayout(new GridLayout(1,1));
        buttonPane2.add(reflectionJSP);
        
        c.gridwidth          = 1  ;  // columns
        c.insets = new Insets(2, 8, 2, 8); 
        c.gridx              = 0  ;  c.gridy = 0; JPN_refl.add(hJLB,  c); 
        c.gridx              = 1  ;  c.gridy = 0; JPN_refl.add(kJLB,  c); 
        c.gridx              = 2  ;  c.gridy = 0; JPN_refl.add(ampliJLB,  c); 
        c.gridx              = 3  ;  c.gridy = 0; JPN_refl.add(phaseJLB,  c);
        // Width 4 lets the reflection list span the four header columns above it.
        c.gridwidth    = 4 ;  // columns
        c.gridx = 0; c.gridy = 1; JPN_refl.add(buttonPane2, c);
        /* END CREATE reflection panel */


        //Figures of merit panel
        JPanel JPN_figm = new JPanel(new GridBagLayout());
        JPN_figm.setBorder(new TitledBorder(
                           new EtchedBorder(),"Figure of merit"));

    	c.gridwidth          = 1   ;  // columns
    	c.insets = new Insets(2, 10, 2, 10);  
	    c.gridx = 0; c.gridy = 0; JPN_figm.add(new JLabel("R-values (%)"),  c);
	    c.gridx = 1; c.gridy = 0; JPN_figm.add(new JLabel("Phase residual (\u00B0)"),  c);
	    c.gridx = 2; c.gridy = 0; JPN_figm.add(new JLabel("Extinction ratio"),  c);
        c.gridx = 0; c.gridy = 1; JPN_figm.add(R_values,  c);
        c.gridx = 1; c.gridy = 1; JPN_figm.add(Phase_residual,  c);
        c.gridx = 2; c.gridy = 1; JPN_figm.add(Extinction_ratio,c);
        

        loadJBT = new JButton(" Load");
        loadJBT.setToolTipText("<html> Select the p1 and click Apply to (re)load </html>");
        loadJBT.addActionListener(new ActionListener()
        {   public void actionPerformed(ActionEvent e)
            {   list.setSelectedIndex(0);
            	// The file name is fixed and has no directory part; how it is resolved is up to
            	// doLoad.
            	cip.doLoad("difdata.txt");
                // The dialog is hidden while its fields are refilled and shown again at the end of
                // this handler.
                setVisible(false);
                a_JTF.setText(""+df2.format(cip.diff.v1));
                b_JTF.setText(""+df2.format(cip.diff.v2));
                gamma_JTF.setText(""+df1.format(cip.diff.angle));
                reflectionlist.removeAllElements();
                for(int i=0; i<cip.diff.refl_list.size(); i++) 
			    {   contour_refl_data rptr = cip.diff.refl_list.get(i);
	                // Each row reads p:q:amplitude:phase with df1, e.g. p=1, q=-1, amplitude
	                // 123.44 and phase 180.0 give 1:-1:123.4:180.
	                String s=""+rptr.p+":"+rptr.q+":"
                            +df1.format(rptr.amplitude)+":"
	                        +df1.format(rptr.phase);
                    reflectionlist.addElement(s);
	            }  
	            // Figures from a previous Apply no longer match the freshly loaded data, so they
	            // are cleared.
	            R_values.setText("---"); 
	            Phase_residual.setText("---");
	            Extinction_ratio.setText("---");
                setVisible(true);                           		        	    	
            }
        });

        applyJBT = new JButton("Apply");
        applyJBT.addActionListener(new ActionListener()
        {   public void actionPerformed(ActionEvent e)
            {   cip.process();
                a_JTF.setText(""+df2.format(cip.diff.v1));
                b_JTF.setText(""+df2.format(cip.diff.v2));
                gamma_JTF.setText(""+df1.format(cip.diff.angle));
                reflectionlist.removeAllElements();
                for(int i=0; i<cip.diff.refl_list.size(); i++) 
			    {   contour_refl_data rptr = cip.diff.refl_list.get(i);
	                String s=""+rptr.p+":"+rptr.q+":"
                            +df1.format(rptr.amplitude)+":"
	                        +df1.format(rptr.phase);
                    reflectionlist.addElement(s);
	            }   
       	        // Index 0 is p1, the group for which no figures of merit are shown.
       	        if(cip.wpgr==0)		        	    	
				{	R_values.setText("---"); 
	                Phase_residual.setText("---");
	                Extinction_ratio.setText("---");
				}
				else
				{   R_values.setText(""+cip.R_values());
	                Phase_residual.setText(""+cip.Phase_residuals());
	                // Indices 4, 5, 9, 10, 11 and 15 are p1g1, p11g, p2mg, p2gm, p2gg and p4gm in
	                // spgr2d; only these groups get an extinction ratio.
	                if(cip.wpgr==4 || cip.wpgr==5 ||
	                   cip.wpgr==9 || cip.wpgr==10||
	                   cip.wpgr==11|| cip.wpgr==15 )
	                     Extinction_ratio.setText(""+cip.Extinction_ratio());
	                else
	                     Extinction_ratio.setText("---");
				}
            }
        });

        saveJBT = new JButton("Save");
        saveJBT.addActionListener(new ActionListener()
        {    public void actionPerformed(ActionEvent e)
             {   cip.doSave("fft_cip.txt"); }
        });
        
        closeJBT = new JButton("Close");
        closeJBT.addActionListener(new ActionListener()
        {    public void actionPerformed(ActionEvent e)
            {     
	            // Hides rather than disposes, the same as the window-closing handler.
	            setVisible(false);                           		        	    	
            }
        });
        
        // set the action buttons
        JPanel   JPN_Buts     = new JPanel(new GridBagLayout());

        // Places the four buttons in one row, in the order Load, Apply, Save, Close.
        c.gridwidth = 1;    c.insets = new Insets(2, 10, 5, 10);
        c.gridx = 0; c.gridy = 0; JPN_Buts.add(loadJBT,c);
        c.gridx = 1; c.gridy = 0; JPN_Buts.add(applyJBT,c);
        c.gridx = 2; c.gridy = 0; JPN_Buts.add(saveJBT,c);
        c.gridx = 3; c.gridy = 0; JPN_Buts.add(closeJBT, c);
        
        // Add data fields to the param panel
        JPanel jpnMaster = new JPanel();
        jpnMaster.setLayout(new BorderLayout());
        
        JPanel jpn_data=new JPanel();
        // Axis value 1 is BoxLayout.Y_AXIS, so the lattice, reflection and figure panels stack
        // vertically.
        jpn_data.setLayout(new BoxLayout(jpn_data, 1));
        jpn_data.add(JPN_latt);
        jpn_data.add(JPN_refl);
        jpn_data.add(JPN_figm);
        jpnMaster.add(JPN_p1  , BorderLayout.NORTH );
        jpnMaster.add(jpn_data, BorderLayout.CENTER);
        jpnMaster.add(JPN_Buts, BorderLayout.SOUTH );
        return jpnMaster;
    }


    /*
     * Make directory.
     */
    public static void makeDir(String dirc)
    {
        File fd = new File(dirc); 
        try
        {
            // mkdir creates only the last path element, so the parent directories must already
            // exist. The message is printed only when a call throws, e.g. a SecurityException.
            if(!fd.exists()) fd.mkdir();
        }
        catch (Exception ex)
        {
            System.out.println("cannot create directory: " + dirc);
        }
    }

	public static void main(String[] args)
	{
		// An invisible frame acts as owner so the dialog can run standalone; its icon is loaded
		// relative to the hremQuantDialog class.
		JFrame dummyJFrame = new JFrame();
		dummyJFrame.setIconImage(new ImageIcon(hremQuantDialog.class.getResource("emipa.gif")).getImage());
		
		(new contour_cip_dialog(dummyJFrame)).setVisible(true);
	}
}
