/*
 * Builds a non-modal window that turns the drawing of circles and lines on a shared image panel on
 * or off and sets how many of each are drawn. Each control writes straight into the panel's fields
 * (concentric_bool, symmetric_bool, ring_n, fold_n) and then asks it to repaint, so the panel
 * reads those fields when it draws. Closing through the button or the window frame hides the
 * dialog, restores the default cursor and turns both drawings off.
 */
package xzli.project.qsaed;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keeps the check boxes and text fields as fields so the anonymous listeners can read them, and
 * keeps the panel they all write to.
 */
public class qsaedAlignmentDialog extends JDialog{

    JCheckBox ringJCB, lineJCB;
    JTextField ring_nJTF, fold_nJTF;
    JButton closeJBT;
    qsaedImagePanel imagePanel;

    /**
     * Controls are added before pack so the packed size is known. The width is then set to 220 and
     * 25 is added to the height, and the dialog is placed 150 pixels right of screen center, 50
     * from the top. For example, on a 1920-wide screen, 960 - 110 + 150 gives x = 1000. The dialog
     * starts hidden, so a caller must call setVisible(true).
     */
    public qsaedAlignmentDialog(JFrame jframe, qsaedImagePanel miPanel) {
        super(jframe);
        setTitle("Alignment");
        imagePanel = miPanel;

        setModal(false);
        getContentPane().add(createPanel());
        pack();
        setSize(220, getHeight() + 25);
        setLocation((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2 - getWidth()/2 + 150, 50);
        setVisible(false);

        // Closing is handed to the listener below, which hides the dialog instead of disposing it,
        // so it can be shown again with its fields kept.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                setVisible(false);
                imagePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                imagePanel.concentric_bool = false;
                imagePanel.symmetric_bool = false;
                imagePanel.repaint();
            }
        });
    }

    /**
     * Looks up the file relative to this class's package on the classpath, and returns null if it
     * is not found.
     */
    private static URL getResource(String fileName){
        URL url = qsaedAlignmentDialog.class.getResource(fileName);
        return url;
    }

    public JPanel createPanel() {

        JPanel panel_display = new JPanel();
        JLabel label_show = new JLabel("Show");
        // Both boxes start checked, but the panel flags are written only when a box is clicked, so
        // the panel's starting values are not set here.
        ringJCB = new JCheckBox("circles", true);
        lineJCB = new JCheckBox("lines", true);
        ringJCB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent Eaction) {
                AbstractButton absB = (AbstractButton) Eaction.getSource();
                boolean selected = absB.getModel().isSelected();
                imagePanel.concentric_bool = selected;
                imagePanel.repaint();
            }
        });
        lineJCB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent Eaction) {
                AbstractButton absB = (AbstractButton) Eaction.getSource();
                boolean selected = absB.getModel().isSelected();
                imagePanel.symmetric_bool = selected;
                imagePanel.repaint();
            }
        });
        panel_display.add(label_show);
        panel_display.add(ringJCB);
        panel_display.add(lineJCB);

        JPanel panel_symmetric = new JPanel();
        panel_symmetric.setBorder(new TitledBorder(new EtchedBorder(), ""));

        // The default texts "5" and "8" reach the panel only after the user edits a field.
        ring_nJTF = new JTextField("5",4);
        fold_nJTF = new JTextField("8",4);

        ring_nJTF.getDocument().addDocumentListener(new DocumentListener(){
            @Override
            public void insertUpdate(DocumentEvent e) {
                update();
            }

            // Skips the update when the field becomes blank, so clearing it to retype keeps the
            // last count.
            public void removeUpdate(DocumentEvent e) {
                if (ring_nJTF.getText().trim().length() > 0) {
                    update();
                }
            }

            public void changedUpdate(DocumentEvent e) {
            }

            // Parses only the first whitespace-separated token, so "7 x" sets 7. A token such as
            // "7x" shows the warning and leaves ring_n unchanged.
            public void update() {
                StringTokenizer stoPara = new StringTokenizer(ring_nJTF.getText());
                try {

                    imagePanel.ring_n = Integer.parseInt(stoPara.nextToken());
                    imagePanel.repaint();

                } catch (final NumberFormatException e) {
                    warningDialog();
                }
            }
        });

        fold_nJTF.getDocument().addDocumentListener(new DocumentListener(){
            @Override
            public void insertUpdate(DocumentEvent e) {
                update();
            }

            public void removeUpdate(DocumentEvent e) {
                // Same blank-field rule as the circle count.
                if (fold_nJTF.getText().trim().length() > 0) {
                    update();
                }
            }

            public void changedUpdate(DocumentEvent e) {
            }

            // Same parsing as the circle count, written to fold_n.
            public void update() {
                StringTokenizer stoPara = new StringTokenizer(fold_nJTF.getText());
                try {

                    imagePanel.fold_n = Integer.parseInt(stoPara.nextToken());
                    imagePanel.repaint();

                } catch (final NumberFormatException e) {
                    warningDialog();
                }
            }
        });
        panel_symmetric.add(new JLabel("Number of cirlces", JLabel.CENTER));
        panel_symmetric.add(ring_nJTF);
        panel_symmetric.add(new JLabel(" N-fold symmetry ", JLabel.CENTER));
        panel_symmetric.add(fold_nJTF);

        JPanel panel_buttons = new JPanel();
        closeJBT = new JButton("Close");
        // Same steps as the window-closing listener, so the panel stops drawing both shapes
        // whichever way the dialog is closed.
        closeJBT.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                imagePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                imagePanel.concentric_bool = false;
                imagePanel.symmetric_bool = false;
                imagePanel.repaint();
            }
        });
        panel_buttons.add(closeJBT);

        // The show toggles go on top, the count fields in the middle and the Close button at the
        // bottom.
        JPanel panel_control = new JPanel();
        panel_control.setLayout(new BorderLayout());
        panel_control.add(panel_display, BorderLayout.NORTH);
        panel_control.add(panel_symmetric, BorderLayout.CENTER);
        panel_control.add(panel_buttons, BorderLayout.SOUTH);

        return panel_control;
    }

    /**
     * With a null parent the message is not tied to this dialog's position.
     */
    private void warningDialog() {
        JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ",
                "WARNING", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Standalone start for viewing the layout: makes an owner frame whose icon is qsaed.gif,
     * loaded beside this class, and passes no image panel.
     */
    public static void main(String s[]) {
        JFrame tempJF = new JFrame();
        tempJF.setIconImage((new ImageIcon(getResource("qsaed.gif"))).getImage());
        qsaedAlignmentDialog tempMID = new qsaedAlignmentDialog(tempJF, null);
        tempMID.setVisible(true);
    }

}
