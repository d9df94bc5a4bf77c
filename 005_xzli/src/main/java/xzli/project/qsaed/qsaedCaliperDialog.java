package xzli.project.qsaed;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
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

public class qsaedCaliperDialog extends JDialog {

    JTextField reciprocal_labelJTF ; 
    SpinnerModel angleModel = new SpinnerNumberModel(0d, -180d, 180d, 0.1);
    SpinnerModel lengthModel = new SpinnerNumberModel(100d, 0d, 1000d, 0.5);
    JSpinner angleSPN, lengthSPN;
    JCheckBox showJCB;
    JButton closeJBT;

    qsaedImagePanel imagePanel;
    // set the rounding of numbers!

    DecimalFormat myFormatter = new DecimalFormat("##.##");

    public qsaedCaliperDialog(JFrame jframe, qsaedImagePanel imagePanel) {

        super(jframe);
        setTitle("Caliper");
        this.imagePanel = imagePanel;
        this.setModal(false);
        this.getContentPane().add(createPanel());
        this.pack();
        this.setSize(this.getWidth() + 20, this.getHeight() + 10);
        Toolkit kit = Toolkit.getDefaultToolkit();
        Dimension screenSize = kit.getScreenSize();
        this.setLocation((int) screenSize.getWidth() / 2 - this.getWidth() - 300 - 8, ((int) screenSize.getHeight() - 600 - 104) / 2);
        this.setVisible(false);
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                setVisible(false);
            }
        });

    }

    private static URL getResource(String filename) {
        return (qsaedCaliperDialog.class.getResource(filename));
    }

    public JPanel createPanel() {

        JPanel optionsPanel = new JPanel();
        optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));

        JPanel labelPanel = new JPanel();
        labelPanel.setBorder(new TitledBorder(new EtchedBorder(), "Scale bar"));

        reciprocal_labelJTF = new JTextField("2" ,4);      

        reciprocal_labelJTF.getDocument().addDocumentListener(new DocumentListener() {

            public void changedUpdate(DocumentEvent e) {
            }

            public void removeUpdate(DocumentEvent e) {
                if (!reciprocal_labelJTF.getText().isEmpty())
                    update();
            }

            public void insertUpdate(DocumentEvent e) {
                update();
            }

            public void update() {
                try {

                    imagePanel.barNumber = Integer.parseInt(reciprocal_labelJTF.getText());
                    imagePanel.barLength = (int) Math.round((Double) lengthSPN.getValue());
                    imagePanel.barAngle = (int) Math.round((Double) angleSPN.getValue());
                    imagePanel.pixelnm = 1.*imagePanel.barLength / imagePanel.barNumber;
                    imagePanel.repaint();


                } catch (NumberFormatException e) {
                    warningDialog();
                }
            }
        });

        labelPanel.add(new JLabel("Label (1/nm) "));
        labelPanel.add(reciprocal_labelJTF);
        optionsPanel.add(labelPanel);

        JPanel calibrationPanel = new JPanel();
        calibrationPanel.setBorder(new TitledBorder(new EtchedBorder(), "Length and angle"));

        lengthSPN = new JSpinner(lengthModel);
        lengthSPN.setPreferredSize(new Dimension(50, 20));
        lengthSPN.setToolTipText("pixel");

        lengthSPN.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {

                imagePanel.barNumber = Integer.parseInt(reciprocal_labelJTF.getText());
                imagePanel.barLength = (int) Math.round((Double) lengthSPN.getValue());
                imagePanel.barAngle = (int) Math.round((Double) angleSPN.getValue());
                imagePanel.pixelnm = 1.*imagePanel.barLength / imagePanel.barNumber;
                imagePanel.repaint();

            }
        });

        angleSPN = new JSpinner(angleModel);
        angleSPN.setPreferredSize(new Dimension(50, 20));
        angleSPN.setToolTipText("degree");

        angleSPN.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {

                imagePanel.barNumber = Integer.parseInt(reciprocal_labelJTF.getText());
                imagePanel.barLength = (int) Math.round((Double) lengthSPN.getValue());
                imagePanel.barAngle = (int) Math.round((Double) angleSPN.getValue());
                imagePanel.pixelnm = 1.*imagePanel.barLength / imagePanel.barNumber;
                imagePanel.repaint();
            }
        });

        calibrationPanel.add(lengthSPN);
        calibrationPanel.add(angleSPN);
        optionsPanel.add(calibrationPanel);

        JPanel optionsPanel2 = new JPanel();

        showJCB = new JCheckBox(" Show ", false);
        showJCB.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                if (showJCB.isSelected()) {
                    imagePanel.ring_bool = true;
                } else {
                    imagePanel.ring_bool = false;
                }
                imagePanel.mouseX = imagePanel.saed.width / 2;
                imagePanel.mouseY = imagePanel.saed.height / 2;
                imagePanel.repaint();
            }
        });
        optionsPanel2.add(showJCB);

        closeJBT = new JButton("Close");
        closeJBT.setPreferredSize(new Dimension(70, 20));
        closeJBT.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });

        optionsPanel2.add(closeJBT);

        JPanel jp = new JPanel();
        jp.setLayout(new BorderLayout());

        jp.add(optionsPanel, BorderLayout.CENTER);
        jp.add(optionsPanel2, BorderLayout.SOUTH);

        return jp;
    }

    private void warningDialog() {
        JOptionPane.showMessageDialog(null, "Input format is incorrect! ", "Warning", JOptionPane.WARNING_MESSAGE);
    }

    public static void main(String[] args) {
        JFrame jf = new JFrame();
        jf.setIconImage((new ImageIcon(getResource("qsaed.png"))).getImage());
        new qsaedCaliperDialog(jf, null).setVisible(true);
    }
}
