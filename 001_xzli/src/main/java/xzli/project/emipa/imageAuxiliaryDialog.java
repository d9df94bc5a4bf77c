/*
 * A non-modal "Display options" dialog with four checkboxes that toggle drawing flags on an
 * hremImagePanel and repaint it. The filename box writes hrem.paramCurr.filename and copies the
 * value into paramPrev, so both parameter records agree. The initial checked states (filename off,
 * the other three on) are set before the listeners are attached, so they are not pushed to the
 * panel when the dialog is built; a flag changes only when the user toggles its box. imagePanel
 * must be non-null by then. Closing the window or pressing Close only hides the dialog, so it can
 * be reused.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class imageAuxiliaryDialog extends JDialog{

    private static final long serialVersionUID = 100320201227L;
//Options
    JCheckBox filenameJCB,imageJCB,crossJCB,mouselocationJCB;
    JLabel ppiLabel;

    JButton         closeJBN;
    hremImagePanel imagePanel;
    fftDisplayPanel fftPanel;

    DecimalFormat myFormatter = new DecimalFormat("##.###");
    
//Constructor:    
    public imageAuxiliaryDialog(JFrame frame, hremImagePanel imagePanel, fftDisplayPanel fftPanel) {
        super(frame);
    
        setTitle("Display options");
    
        this.imagePanel = imagePanel;
        this.fftPanel = fftPanel;

        setModal(false);
    
        getContentPane().add(createPanel());
        // pack first gives the natural height; the width is then fixed at 220, with 10 pixels of
        // extra height.
        pack();
        setSize(220,getHeight()+10);    

        // Places the dialog 50 pixels from the top, left of screen centre; on a 1920-wide screen
        // with a 220-wide dialog, x = 960 - 110 - 150 = 700.
        setLocation((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2-this.getWidth()/2-150,50);

        setVisible(false);
        // The default close is turned off so that the window listener below only hides the dialog
        // instead of disposing it.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
                setVisible(false);
            }
        });
    }
  
    private static URL getResource(String filename) {
        return imageAuxiliaryDialog.class.getResource(filename);
    }
  
    public JPanel createPanel() {
    
        JPanel optionsJPN, buttonPanel,
                rootPane;

////// Options
  
        JPanel checkBoxPanel = new JPanel();
        checkBoxPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints() ;

//filename 
        filenameJCB = new JCheckBox(" Image filename");
            filenameJCB.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent arg) {
                    if (arg.getStateChange() == ItemEvent.SELECTED) {
                        // Each listener maps SELECTED to true and any other state change to false.
                        imagePanel.hrem.paramCurr.filename = true;
                    }
                    else {
                         imagePanel.hrem.paramCurr.filename = false;
                    }
                    // Copies the new value into the previous parameter set so paramPrev matches
                    // paramCurr.
                    imagePanel.hrem.paramPrev.filename = imagePanel.hrem.paramCurr.filename;
                    imagePanel.repaint();
                    
                }
            }
            );

//Image
        imageJCB = new JCheckBox(" Display image",true);
            imageJCB.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent arg) {
                    if (arg.getStateChange() == ItemEvent.SELECTED) {
                        imagePanel.showImage = true;
                    }
                    else {
                        imagePanel.showImage = false;
                    }
                    imagePanel.repaint();
                }
            }
            );
            
//Central cross
        crossJCB = new JCheckBox(" Central cross ",true);
            crossJCB.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent arg) {
                    if (arg.getStateChange() == ItemEvent.SELECTED) {
                        imagePanel.cross_bool = true;
                    }
                    else {
                        imagePanel.cross_bool = false;
                    }
                    imagePanel.repaint();
                }
            }
            );

//Mouse location
        mouselocationJCB = new JCheckBox(" Mouse location ",true);
            mouselocationJCB.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent arg) {
                    if (arg.getStateChange() == ItemEvent.SELECTED) {
                        imagePanel.mouse_coord_bool = true;
                    }
                    else {
                        imagePanel.mouse_coord_bool = false;
                    }
                    imagePanel.repaint();
                }
            }
            );


        // One constraints object is reused for every checkbox and only gridy changes. Each box
        // therefore gets its own row in column 0, left-aligned with a 20-pixel left inset.
        gridBagConstraints.gridwidth = 1;  
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(1,20,1,1);
        gridBagConstraints.weightx = 0.9;

        gridBagConstraints.gridx =0;
        gridBagConstraints.gridy =0;
        checkBoxPanel.add(filenameJCB,gridBagConstraints);

        gridBagConstraints.gridx =0;
        gridBagConstraints.gridy =1;
        checkBoxPanel.add(imageJCB,gridBagConstraints);

        gridBagConstraints.gridx =0;
        gridBagConstraints.gridy =2;
        checkBoxPanel.add(crossJCB,gridBagConstraints);

        gridBagConstraints.gridx =0;
        gridBagConstraints.gridy =3;
        checkBoxPanel.add(mouselocationJCB,gridBagConstraints);


        optionsJPN = new JPanel();
        // The BoxLayout on the X axis holds only the grid panel, which sits inside the "Options"
        // titled border.
        optionsJPN.setBorder(new TitledBorder(new EtchedBorder(),"Options"));
        optionsJPN.setLayout(new BoxLayout(optionsJPN,BoxLayout.X_AXIS));

        optionsJPN.add(checkBoxPanel);
        
    
        buttonPanel = new JPanel();
        closeJBN = new JButton("Close");
        closeJBN.setPreferredSize(new Dimension(75, 25));
        closeJBN.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        }
        );


        buttonPanel.add(closeJBN);
  
        rootPane = new JPanel();
        rootPane.setLayout(new BorderLayout());
        rootPane.add(optionsJPN,"Center");
        // "Last" is the string for BorderLayout.PAGE_END, which puts the Close button below the
        // options.
        rootPane.add(buttonPanel,"Last");
        return rootPane;
    }
  
  
    /* Function for testing purposes */  
    public static void main(String args[]) {
        JFrame frame = new JFrame();

        frame.setIconImage(new ImageIcon(getResource("emipa24.png")).getImage());
 

        // Shows the dialog with no panels attached, so only its layout and the Close button can be
        // exercised.
        new imageAuxiliaryDialog(frame, null, null).setVisible(true);
    }

}
