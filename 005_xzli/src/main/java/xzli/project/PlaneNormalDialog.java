/*
 * A small non-modal dialog that turns a Miller index (h k l) into the plane normal direction for
 * one of two phases. Pressing Transform parses the index text and asks the stereogram operate
 * dialog to refresh its lattices. It then writes the string returned by the chosen phase's lattice
 * into a read-only field. The dialog starts hidden and is hidden again rather than disposed on
 * close, so one instance can be reopened many times.
 */
package xzli.project;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import xzli.project.stereogram.StereogramOperateDialog;

public class PlaneNormalDialog extends JDialog
{
    /**
     * Set after createPanel runs and used only for the size passed to setSize.
     */
    int dialog_w, dialog_h;
    protected JRadioButton jrb_phase1, jrb_phase2;
    protected JTextField jtf_hkl, jtf_uvw;
    protected JButton jbn_calculate;
    /**
     * Source of both lattices; it is read only when Transform is clicked, so assigning it after
     * the panel is built is enough.
     */
    StereogramOperateDialog operate;

    private static final long serialVersionUID = 11520160436L;

    public PlaneNormalDialog(final JFrame parent, StereogramOperateDialog operate)
    {
	super(parent);
	setTitle("The normal to a crystal plane");
	setModal(false);
        getContentPane().add( createPanel() );

        dialog_w = 280;
        dialog_h = 220;

        // The size is set before setLocationRelativeTo so that centering uses the final dialog
        // size.
        setSize(dialog_w, dialog_h);
        setLocationRelativeTo(null);// put the dialog to the center of the screen
        setVisible(false);

        this.operate = operate;

        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);// closing is handled by the window listener below
        this.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e) //override method
            {
                 // only hide the dialog so it can be shown again
                 setVisible(false);
            }
        });
    }

    private static URL getResource(String name)
    {
        return PlaneNormalDialog.class.getResource(name);
    }


    public JPanel createPanel()
    {
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());

        JPanel jp1 = new JPanel();

        jrb_phase1 = new JRadioButton("Phase 1", true);
        jrb_phase2 = new JRadioButton("Phase 2");

	// The group makes the two buttons exclusive, with phase 1 selected at the start, so exactly
	// one lattice branch in calculate applies.
	ButtonGroup bg = new ButtonGroup();
	bg.add(jrb_phase1);
    	bg.add(jrb_phase2);

        jp1.add(jrb_phase1);
        jp1.add(jrb_phase2);

        JPanel jp2 = new JPanel();
        jp2.setBorder(new TitledBorder(new EtchedBorder(), "Crystal plane & Plane normal"));
        jp2.setPreferredSize(new Dimension(180,55));
        jp2.setMinimumSize(new Dimension(180,55));

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        jp2.setLayout(gbl);

        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(1,1,1,1);
        // Each component goes into column 0 on its own row, with only gridy changed between adds;
        // GridBagLayout copies the constraints on add, so later changes do not affect earlier
        // components.
        c.fill = GridBagConstraints.VERTICAL;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0;
        c.weighty = 0;

        JLabel jlb1 = new JLabel("Crystal plane & Miller index (h k l) ", SwingConstants.RIGHT);
        JLabel jllb = new JLabel("Plane normal in direct space [u v w] ", SwingConstants.RIGHT);
        jtf_hkl = new JTextField("0 0 1", 6);
        jtf_hkl.setHorizontalAlignment(SwingConstants.CENTER);
        // A read-only placeholder until the first transform fills it.
        jtf_uvw = new JTextField("? ? ?", 6);
        jtf_uvw.setHorizontalAlignment(SwingConstants.CENTER);
        jtf_uvw.setEditable(false);

	jp2.add(jlb1, c);

        c.gridy = 1;
	jp2.add(jtf_hkl, c);

        c.gridy = 2;
	jp2.add(jllb, c);

        c.gridy = 3;
	jp2.add(jtf_uvw, c);

        JPanel jp3 = new JPanel();
        jbn_calculate = new JButton("Transform");
        jbn_calculate.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
               jtf_uvw.setText(PlaneNormalDialog.this.calculate());
               repaint();
            }
        });
        jp3.add(jbn_calculate);

        p.add(jp1, BorderLayout.NORTH);
        p.add(jp2, BorderLayout.CENTER);
        p.add(jp3, BorderLayout.SOUTH);

        return p;
    }

    public String calculate()
    {
	// Defaults used when the input cannot be parsed, so a bad entry still yields the normal of (0
	// 0 1) after the warning.
	int h = 0, k = 0, l = 1;
        
        try
        {
           StringTokenizer stok = new StringTokenizer(jtf_hkl.getText());
           // Exactly three whitespace-separated integers are required; "1 2" shows the warning and
           // keeps 0 0 1, while "1 x 3" sets h = 1, fails on k, warns and computes with 1 0 1.
           if ( stok.countTokens() == 3 )
           {
              h = Integer.parseInt(stok.nextToken());
              k = Integer.parseInt(stok.nextToken());
              l = Integer.parseInt(stok.nextToken());
           }
           else
           {
              wrongNumberFormatDialog();
           }
        }
        catch (Exception e)
        {
           wrongNumberFormatDialog();
        }

        // Refreshes the lattice data from the operate dialog before either phase is queried.
        operate.getLattice();   

        String result = null;

        // With the button group only one of these two tests is true, so result holds that phase's
        // text.
        if (jrb_phase1.isSelected())
           result = operate.stpr1.lattice.getPlaneNormal(h, k, l);

        if (jrb_phase2.isSelected())
           result = operate.stpr2.lattice.getPlaneNormal(h, k, l);
               
        return result;
    }


  protected void wrongNumberFormatDialog()
  {
    // An information dialog with no parent component; calculate carries on with its defaults after
    // it closes.
    JOptionPane.showMessageDialog(null, "<html><center><font size = 4>wrong formate for input number</font></center></html>", "Info ...", JOptionPane.INFORMATION_MESSAGE);
  }

    public static void main(String [] args)
    {
	JFrame p = new JFrame();
        ImageIcon icon = new ImageIcon(getResource("spica.gif"));
        p.setIconImage(icon.getImage());

        // Built without an operate dialog, so this entry point only shows the layout.
        PlaneNormalDialog m = new PlaneNormalDialog(p, null);
        m.setVisible(true);
    }
}
