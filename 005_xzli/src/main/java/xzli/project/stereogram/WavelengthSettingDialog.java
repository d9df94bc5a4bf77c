/*
 * Non-modal dialog with a high-voltage field and a wavelength field. Clicking the wavelength
 * button converts the voltage in kilovolts to a wavelength in ångström and writes it, rounded to
 * four decimals, into the wavelength field. The wavelength may also be typed in directly. Default
 * restores both fields, and closing only hides the dialog, so the fields keep their values between
 * openings.
 */
package xzli.project.stereogram;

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
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WavelengthSettingDialog extends JDialog {

    private static final long serialVersionUID = 101020152139L;
    /**
     * Fixed width and height the constructor applies to the dialog, 230 by 160.
     */
    int dialog_w,dialog_h;
    protected JTextField jtf_ht;
    protected JTextField jtf_wl;
    protected JButton jbn_wl;
    protected JButton jbn_close;
    protected JButton jbn_default;

    public WavelengthSettingDialog(JFrame jf) {
        super(jf);
        this.setTitle("Wavelength ");
        this.setModal(false);
        // The panel is added before sizing, so setSize applies to the finished contents.
        this.getContentPane().add(createPanel());

        this.dialog_w=230;
        this.dialog_h=160;
        this.setSize(dialog_w,dialog_h);
        this.setLocationRelativeTo(null);
        this.setVisible(false);
        // Closing is routed to the listener below, which hides instead of disposing, so the same
        // instance can be shown again with its fields intact.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter(){
                @Override
                public void windowClosing(WindowEvent e){
                    setVisible(false);
                }
        });
    }

    /**
     * Looks the file up relative to this class's package on the classpath.
     */
    private static URL getResource(String filename){
        return WavelengthSettingDialog.class.getResource(filename);
    }

    public JPanel createPanel(){
        JPanel jp_center = new JPanel();
        jp_center.setToolTipText("<html>Click Wavelength to calculate<br>wavelength from high voltage<br>or fill wavelength field directly</html>");
        jp_center.setLayout(new BorderLayout());
        JPanel jp_wtb = new JPanel();
        GridBagLayout gbl_wtb = new GridBagLayout();
        GridBagConstraints gbc_wtb = new GridBagConstraints();
        jp_wtb.setLayout(gbl_wtb);
        gbc_wtb.anchor = GridBagConstraints.WEST;
        gbc_wtb.fill = GridBagConstraints.VERTICAL;
        // Every added panel spans two columns and takes the remaining rows, and RELATIVE x places
        // each one to the right of the previous, so the label column and field column sit side by
        // side.
        gbc_wtb.gridwidth = 2;
        gbc_wtb.gridheight = GridBagConstraints.REMAINDER;
        gbc_wtb.gridx = GridBagConstraints.RELATIVE;
        gbc_wtb.gridy = GridBagConstraints.RELATIVE;
        gbc_wtb.insets = new Insets(1, 1, 1, 1);
        gbc_wtb.weightx = 0;
        gbc_wtb.weighty = 0;
        /*----------------------------------
         * labels for wavelength settings.
         *----------------------------------*/
        JPanel jp_label = new JPanel();
        // Two rows here line up with the two rows of text fields, pairing each label with its
        // field.
        jp_label.setLayout(new GridLayout(2,1));
        String l_wt = new String("High Voltage (kV)");
        JLabel jlab_wt = new JLabel(l_wt,JLabel.CENTER);
        jp_label.add(jlab_wt);
        ImageIcon smAni_s = new ImageIcon(getResource("mouse.png"));
        // This button doubles as the label of the wavelength row.
        jbn_wl = new JButton("Wavelength (\u212B)",smAni_s);
        jbn_wl.setContentAreaFilled(false);
        jbn_wl.setBorderPainted(false);
        jbn_wl.setFocusPainted(false);
        jbn_wl.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DecimalFormat df = new DecimalFormat("#.####");
                // jtf_wl is assigned further down, but the listener reads it only on click, after
                // createPanel has returned.
                jtf_wl.setText(df.format(calculate_wl()));
            }
        });
        jp_label.add(jbn_wl);
        /*------------------------------------------
         * field for wavelength (high voltage)
         *------------------------------------------*/
        JPanel jp_wt = new JPanel();
        jp_wt.setLayout(new GridLayout(2,1));
        // Default voltage 200 kV; its computed wavelength rounds to the default 0.0251 below.
        jtf_ht = new JTextField("200",4);
        jp_wt.add(jtf_ht);
        jtf_wl = new JTextField("0.0251",4);
        jp_wt.add(jtf_wl);

        gbl_wtb.setConstraints(jp_label,gbc_wtb);
        jp_wtb.add(jp_label);
        gbl_wtb.setConstraints(jp_wt,gbc_wtb);
        jp_wtb.add(jp_wt);

        JPanel jp_sab = new JPanel();
        jbn_close = new JButton("Close");
        jbn_close.setPreferredSize(new Dimension(75,25));
        jbn_close.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        jp_sab.add(jbn_close);
        jbn_default = new JButton("Default");
        jbn_default.setPreferredSize(new Dimension(75,25));
        jbn_default.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                reset();
            }
        });
        jp_sab.add(jbn_default);

        jp_center.add(jp_wtb,BorderLayout.CENTER);
        jp_center.add(jp_sab, BorderLayout.SOUTH);

        return jp_center;
    }

    /**
     * Restores the same pair of values the fields are created with.
     */
    public void reset(){
        jtf_ht.setText("200");
        jtf_wl.setText("0.0251");
    }
    
    /**
     * Calculate the relativistic wavelength.
     */
    private double calculate_wl(){
        // Stays 0 when parsing fails, so a bad entry shows 0 in the wavelength field after the
        // warning.
        double vp = 0;
        try{
            // The field is in kilovolts; this converts to volts, e.g. 200 becomes 200000.
            double vt = Double.parseDouble(jtf_ht.getText())*1000;
            // For 200000: 200000 + 9.77789e-7 * 4e10 = 239111.56; 150.5175645 / 239111.56 ≈
            // 0.00062949; its square root ≈ 0.02509, shown as 0.0251. Zero or negative voltages
            // give infinity or NaN here without an exception, so no warning appears.
            vp = Math.sqrt(150.5175645/(vt+(9.77789*1e-7)*Math.pow(vt,2)));
        }catch(Exception e){
            warningDialog();
        }
        return vp;
    }

    /**
     * Shown from calculate_wl when the voltage text is not a number.
     */
    protected void warningDialog() {
        JOptionPane.showMessageDialog(this,
                "<html><center><font size = 4>Wrong formate for input number</font></center></html>",
                "Info ...", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Standalone launcher that shows the dialog over an invisible frame carrying the application
     * icon.
     */
    public static void main(String[] args){
        JFrame test = new JFrame();
        test.setIconImage(new ImageIcon(getResource("spica.gif")).getImage());
        WavelengthSettingDialog wlsd = new WavelengthSettingDialog(test);
        wlsd.setVisible(true);
    }

}
