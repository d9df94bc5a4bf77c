/*
 * Provides a non-modal dialog that sizes the main window and the pattern panel to a square side
 * given as a percentage of the smaller screen dimension. The starting fraction comes from a
 * serialized Double in "saed.pct" in the working directory, and Save writes the current fraction
 * back to that file. The slider listener recomputes the side length and pushes it into the pattern
 * panel's size, center and saed length fields before repainting. Closing the window or pressing
 * Done only hides the dialog.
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
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class saed_displaySizeDialog  extends JDialog {
    /**
     * Smaller of the screen width and height in pixels; every size here is a fraction of it.
     */
    int  original_length ;
    /**
     * Current side length in pixels, kept in step with the slider and shown in percentJLB.
     */
    int  length;

    JLabel percentJLB;
    JSlider percentJSD;

    JButton saveJBT;
    JButton doneJBT;

    saed_gui gui;
    saed_pattern_panel pattern_panel;


    public saed_displaySizeDialog( saed_gui gui, saed_pattern_panel pattern_panel) {
      super(gui);

        this.gui = gui;
        setTitle("Window size");
        this.pattern_panel =pattern_panel;
        setModal(false);
        setSize(250,160);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        original_length = (int)(Math.min(screenSize.getWidth(), screenSize.getHeight()));
        setLocationRelativeTo(null);

        // With nothing saved and a 1080-pixel-high screen this gives round(1080*0.9) = 972.
        length = (int)Math.round(original_length*read_data());
        percentJLB = new JLabel(""+length,SwingConstants.CENTER);

        // The slider covers 50 to 100 percent and starts at the saved fraction, e.g. 0.9 gives 90;
        // the file is read a second time here.
        percentJSD = new JSlider( JSlider.HORIZONTAL,50, 100, (int)Math.round(read_data()*100));
        // At startup the window is length by length, while the slider listener later adds 100 to
        // the height.
        this.gui.setSize(length, length);

        getContentPane().add(createPanel());

        setVisible(false);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                setVisible(false);
            }
        });

    }

    private static URL getResource(String path) {
        return saed_displaySizeDialog.class.getResource(path);
    }

    public JPanel createPanel() {
        JPanel panel1 = new JPanel();
        panel1.setBorder(new TitledBorder(new EtchedBorder(),"Size adjustment"));

        percentJSD.setPreferredSize(new Dimension(200,30));
        percentJSD.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
               // Integer arithmetic: with original_length 1080 and value 75, 1080*75 = 81000, and
               // dividing by 100 gives 810.
               length = (int)(original_length*percentJSD.getValue()/100);
               percentJLB.setText(""+length);
               gui.setSize(length,length+100);

               pattern_panel.length = length;
               pattern_panel.width = length;
               pattern_panel.height = length;
               // The center is half the side, e.g. 810 gives 405.
               pattern_panel.center_x = (int)(length)/2;
               pattern_panel.center_y = (int)(length)/2;
               pattern_panel.saed.length = length;

               pattern_panel.repaint();

            }
        });

        panel1.add(percentJLB);
        panel1.add(percentJSD);

        JPanel panel2 = new JPanel();
        saveJBT = new JButton("Save");
        saveJBT.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Stores the fraction rather than the pixel count, e.g. 810/1080 = 0.75, so the
                // next start rescales it to that screen.
                write_data(length/( double )original_length);
            }
        });

        doneJBT = new JButton("Done");
        doneJBT.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                setVisible(false);
            }
        });
        panel2.add(saveJBT);
        panel2.add(doneJBT);

        JPanel panelP = new JPanel();
        panelP.setLayout(new BorderLayout());
        panelP.add(panel1,"Center");
        panelP.add(panel2,"South");

        return panelP;

    }


   // saved window size as a fraction of the smaller screen side, 0.9 if nothing was saved
   public  double  read_data() {
       double size = 0.9 ;
            File f = new File("saed.pct");
            if(f.exists() && !f.isDirectory()) { 
                try {
                    ObjectInput in = new ObjectInputStream(new FileInputStream("saed.pct"));
                    // Any read or cast failure, such as a file holding something other than a
                    // Double, is printed and leaves the 0.9 default.
                    size = (double)(in.readObject( ));  
                    in.close();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
       return size;
   }
    public void write_data( double size ) {
        try {
            // Overwrites saed.pct in the working directory; close flushes the buffered stream, and
            // an I/O error is only printed.
            FileOutputStream OutS =  new FileOutputStream("saed.pct");
            BufferedOutputStream in = new BufferedOutputStream(OutS);
            
            ObjectOutput out = new ObjectOutputStream(in);
            out.writeObject(size);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

  public static void main ( String [] args) {
      saed_gui gui = new saed_gui();
      saed_displaySizeDialog size_dialog = new saed_displaySizeDialog(gui,null);
      size_dialog.setVisible(true);
  }

}
