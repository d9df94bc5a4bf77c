/*
 * Lets the user size the main window as 50–100% of the shorter screen side and keeps that fraction
 * between runs in a serialized file. The constructor reads the stored fraction, sizes the window
 * and sets up the slider. Slider changes resize the window and write the new side length into the
 * pattern panel and its saed object. Save stores the applied fraction, and Done or the close box
 * only hides the dialog.
 */
package xzli.project.saed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class saki_displaySizeDialog extends JDialog {

    /**
     * Shorter screen side in pixels, the base that every percentage is taken of.
     */
    int original_length;
    /**
     * Current side length in pixels of the square pattern area.
     */
    int length;
    JLabel percentJLB;
    JSlider percentJSD;
    JButton saveJBT, doneJBT;
    saki_gui gui;
    saki_pattern_panel pattern_panel;

    public saki_displaySizeDialog(saki_gui saki, saki_pattern_panel saki_pattern_panel) {
        super(saki);
        gui = saki;
        setTitle("Window size");
        pattern_panel = saki_pattern_panel;
        setModal(false);
        setSize(250, 160);

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // For a 1920x1080 screen this gives 1080.
        original_length = (int) (Math.min(dim.getWidth(), dim.getHeight()));
        setLocationRelativeTo(null);
        // With no saved file the fraction defaults to 0.9, so 1080 gives 972 and the slider starts
        // at 90.
        length = (int) Math.round(original_length * read_data());
        percentJLB = new JLabel("" + length, JLabel.CENTER);
        percentJSD = new JSlider(50, 100, (int) Math.round(read_data() * 100));
        // The first size is square, while slider changes add 100 pixels to the height.
        gui.setSize(length, length);

        getContentPane().add(createPanel());
        setVisible(false);
        // Closing only hides the dialog, so it can be shown again with its slider state kept.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                setVisible(false);
            }
        });
    }

    private static URL getResource(final String filename) {
        return saki_displaySizeDialog.class.getResource(filename);
    }

    public JPanel createPanel() {

        JPanel jpl1 = new JPanel();
        jpl1.setBorder(new TitledBorder(new EtchedBorder(), "Size adjustment"));

        percentJSD.setPreferredSize(new Dimension(200, 30));
        percentJSD.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Integer arithmetic multiplies first and truncates once, so 1080 at 75% gives
                // 810.
                length = original_length * percentJSD.getValue() / 100;
                percentJLB.setText("" +  length);
                gui.setSize(length,length+100);
                // The panel gets a square drawing area with its center at half the side, for
                // example 405 for 810.
                pattern_panel.length = length;
                pattern_panel.width = length;
                pattern_panel.height = length;
                pattern_panel.center_x = length/2;
                pattern_panel.center_y = length/2;
                pattern_panel.saed.length = length;
            }
        });
        jpl1.add(percentJLB);
        jpl1.add(percentJSD);

        JPanel jpl2 = new JPanel();

        saveJBT = new JButton(("Save"));
        saveJBT.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Saves the ratio actually applied, for example 810/1080 = 0.75, which read_data
                // returns on the next start.
                write_data( (double)length/original_length);
            }
        });

        doneJBT = new JButton(("Done"));
        doneJBT.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        jpl2.add(saveJBT);
        jpl2.add(doneJBT);
        
        JPanel jpl = new JPanel();
        jpl.setLayout(new BorderLayout());
        jpl.add(jpl1, BorderLayout.CENTER);
        jpl.add(jpl2, BorderLayout.SOUTH);

        return jpl;
    }

    /**
     * Returns 0.9 when the file is missing, is a directory, or cannot be read or cast; read errors
     * are only printed.
     */
    public double read_data() {
        double percent = 0.9;
        // A relative name, so it resolves against the working directory.
        File file = new File("saki.pct");
        if(file.exists() && !file.isDirectory()) {
            try{
                ObjectInput oi = new ObjectInputStream(new FileInputStream("saki.pct"));
                Object o = oi.readObject();
                // Unboxes a stored Double, and any other stored type throws a ClassCastException
                // that is caught below.
                percent = (double)o;
                oi.close();
            } catch(ClassNotFoundException e) {
                e.printStackTrace();
            } catch(Exception e)    {
                e.printStackTrace();
            }
        }
        return percent;
    }

    /**
     * Replaces saki.pct with one serialized Double, and I/O errors are only printed.
     */
    public void write_data(double percent) {
        ObjectOutput oi;
        try {
            FileOutputStream fos = new FileOutputStream("saki.pct");
            BufferedOutputStream bos = new BufferedOutputStream(fos);  
            oi = new ObjectOutputStream(bos);
            oi.writeObject(percent);
            oi.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog on its own, with no pattern panel attached.
     */
    public static void main(final String[] args) {
        final saki_gui saki = new saki_gui();
        saki_displaySizeDialog dialog = new saki_displaySizeDialog(saki, null);
        dialog.setVisible(true);
    }
}
