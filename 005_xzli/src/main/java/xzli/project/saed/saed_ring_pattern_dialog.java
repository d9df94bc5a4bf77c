/*
 * Builds a non-modal Swing dialog that sets the fcc lattice parameter and ring visibility for a
 * pattern panel reached through the shared saed_core. The radio buttons and the text field write
 * the lattice value into core.pattern_panel.fcc_a and then repaint that panel. The check box sets
 * core.pattern_panel.ring_bool. The constructor builds the controls once and leaves the dialog
 * hidden; closing it only hides it, so the same instance and its selections can be shown again.
 */
package xzli.project.saed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

// a dialog to define ring parameters 
public class saed_ring_pattern_dialog extends JDialog
{
    /**
     * All three buttons join one ButtonGroup in createPanel, so selecting one deselects the
     * others.
     */
    JRadioButton  AlJRB, AuJRB, fccJRB; // JRadioButtons
    JTextField    latticeJTF;           // JTextField 
    JCheckBox     showJCB;             // JCheckBox 

    saed_core core;
    DecimalFormat myFormatter = new DecimalFormat("##.##");

    public saed_ring_pattern_dialog(JFrame frame,
                        saed_core core)
    {
        super(frame);
        setTitle("Diffraction rings");
        this.core = core;
        setModal(false);
        getContentPane().add(createPanel());
        setSize(260, 170);
        // Centres the dialog horizontally near the top of the screen; on a 1920-pixel-wide screen,
        // x = 960 - 130 = 830.
        int x = (int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2 - getWidth()/2;
        setLocation(x, 50);
        setVisible(false);
        // Together with the listener below, the window's close button hides the dialog instead of
        // disposing it.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent event)
            {
                setVisible(false);
            }
        });
    }

    // Get Resource for Class
    private URL getResource(String name)
    {
        Class self_class = saed_ring_pattern_dialog.class;
        return self_class.getResource(name);
    }


    public JPanel createPanel()
    {
        // panel with the lattice parameter choices
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(new EtchedBorder(), "Lattice parameter"));
        // GridLayout(int rows, int cols)
        panel.setLayout(new GridLayout(2,2));
        // JRadioButtons
        AlJRB = new JRadioButton("fcc Al ", true);
        // AlJRB is created already selected, before this listener is attached, so no event fires
        // at startup; the field's initial "4.0495" matches that default.
        AlJRB.addItemListener(new ItemListener()
            {
            public void itemStateChanged(ItemEvent event)
                {
                if (event.getStateChange()==ItemEvent.SELECTED)
                    {
                    // The padding spaces are harmless if this text is later parsed, because
                    // Double.parseDouble ignores leading and trailing whitespace.
                    latticeJTF.setText(" 4.0495 ");
                    core.pattern_panel.fcc_a = 4.0495;
                    core.pattern_panel.repaint();
                    }
                }
            } );
        AuJRB = new JRadioButton("fcc Au ", false);
        AuJRB.addItemListener(new ItemListener()
            {
            public void itemStateChanged(ItemEvent event)
                {
                if (event.getStateChange()==ItemEvent.SELECTED)
                    {
                    latticeJTF.setText("4.080");
                    core.pattern_panel.fcc_a = 4.080;
                    core.pattern_panel.repaint();
                    }
                }
            } );
        fccJRB = new JRadioButton("fcc phase");
        fccJRB.addItemListener(new ItemListener()
            { 
            public void itemStateChanged(ItemEvent event)
                {
                if (event.getStateChange()==ItemEvent.SELECTED)
                    {
                    // Choosing "fcc phase" takes whatever the field currently holds; a non-numeric
                    // entry throws NumberFormatException before fcc_a is assigned.
                    core.pattern_panel.fcc_a = 
                        Double.parseDouble(latticeJTF.getText());
                    // A zero or negative entry is replaced by 1.0; typing -2 leaves both the field
                    // and fcc_a at 1.0.
                    if(core.pattern_panel.fcc_a<=0.0)
                    {
                        latticeJTF.setText("1.0");
                        core.pattern_panel.fcc_a = 1.0;
                    }
                    core.pattern_panel.repaint();
                    }
                }
            } );
        // JTextFields
        latticeJTF = new JTextField("4.0495");
        // size
        latticeJTF.setPreferredSize(new Dimension(50,25));
        latticeJTF.setMaximumSize(new Dimension(50,25));
        latticeJTF.setToolTipText("press 'enter' key ");
        // Pressing Enter applies the typed value whichever radio button is selected, so fcc_a can
        // differ from the Al or Au value while that button stays selected.
        latticeJTF.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                core.pattern_panel.fcc_a = Double.parseDouble(latticeJTF.getText());
                if(core.pattern_panel.fcc_a<=0.0){
                    latticeJTF.setText("1.0");
                    core.pattern_panel.fcc_a = 1.0;
                }
                core.pattern_panel.repaint();
            }
        });
        // Group
        ButtonGroup  group1 = new ButtonGroup();
        group1.add(AlJRB);
        group1.add(AuJRB);
        group1.add(fccJRB);

        // RadioButtons and the lattice parameter field
        panel.add(AlJRB);
        panel.add(AuJRB);
        panel.add(fccJRB);
        JPanel panel11 = new JPanel();
        panel11.setLayout(new BoxLayout(panel11, BoxLayout.X_AXIS));
        panel11.add(new JLabel("a=",SwingConstants.RIGHT));   
        panel11.add(latticeJTF);
        panel11.add(new JLabel("(\u212b)",SwingConstants.LEFT));
        panel.add(panel11);

        // panel2 with the show-rings check box
        JPanel panel2 = new JPanel();
        showJCB = new JCheckBox("Show rings" );
        // Both the select and deselect events set the flag and repaint, so the rings appear or
        // vanish immediately.
        showJCB.addItemListener(new ItemListener()
            {
            public void itemStateChanged(ItemEvent event)
                {
                if (event.getStateChange()==ItemEvent.SELECTED)
                    core.pattern_panel.ring_bool = true;
                else
                    core.pattern_panel.ring_bool = false; 
                core.pattern_panel.repaint();       
                }
            } );
        panel2.add(showJCB);

        // final panel3 
        JPanel panel3 = new JPanel();
        panel3.setLayout(new BorderLayout());
        // The lattice grid takes the centre and the check box row sits below it, fitting the fixed
        // 260 by 170 size set in the constructor.
        panel3.add(panel, "Center");
        panel3.add(panel2, "South");

        return panel3;
    }

    // test main() program
    public static void main(String[] args)
    {
        // With a null core the layout can be viewed, but any control that writes to
        // core.pattern_panel fails with a NullPointerException.
        saed_ring_pattern_dialog rND = new saed_ring_pattern_dialog(null, null);
        rND.setVisible(true);
    }

}
