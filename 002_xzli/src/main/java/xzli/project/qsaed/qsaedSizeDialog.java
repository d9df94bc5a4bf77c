/*
 * Builds a non-modal dialog that edits the settings of a qsaedImagePanel's saed object. It has a
 * slider for the edge grayscale, a checkbox that toggles the ROI frame, and text fields for ROI
 * size and TIFF ppi. The slider, checkbox and size field write into saed.paramCurr or the panel
 * and repaint at once, and the slider also reruns makeOperation. Done and the window close button
 * both hide the dialog and copy size and ppi from paramCurr into paramPrev.
 */
package xzli.project.qsaed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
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
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class qsaedSizeDialog extends JDialog {

    /**
     * Shared target of every listener below; all edits land in its fields or in saed.paramCurr.
     */
    qsaedImagePanel imagePanel;
    JCheckBox roiJCB;
    JTextField sizeJTF, ppiJTF;
    JLabel gscaleJLB;
    JSlider gscaleJSD;
    JButton  doneJBT;

    public qsaedSizeDialog(JFrame frame, qsaedImagePanel panel) {
        super(frame);
        setTitle("ROI and TIFF");
        this.imagePanel =panel;        

        // Non-modal, so the image panel stays usable and repaints live while values are edited.
        setModal(false);
        getContentPane().add(createPanel());

        setSize(250, 230);
        // Centres horizontally, then shifts 150 pixels right; on a 1920-wide screen x = 960 - 125
        // + 150 = 1035, and y is fixed at 50.
        setLocation((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2) - getWidth()/2 + 150 , 50);
        setVisible(false);
        // The window button is handled by the listener below, which hides the dialog instead of
        // disposing it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        addWindowListener(new WindowAdapter(){
          public void windowClosing(WindowEvent event){ 
              setVisible(false);
              imagePanel.saed.paramPrev.size = imagePanel.saed.paramCurr.size;
              imagePanel.saed.paramPrev.ppi = imagePanel.saed.paramCurr.ppi;
          }
        });

    }

    /**
     * Resolves filename relative to this class's package through Class.getResource.
     */
    private static URL getResource(String filename) {
        Class cl = qsaedSizeDialog.class;
        return(cl.getResource(filename));
    }


    public JPanel createPanel(){
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(new EtchedBorder(), "Edge grayscale" ));
        panel.setLayout(new GridLayout(1, 2));
        gscaleJLB = new JLabel("Grayscale: 12", SwingConstants.CENTER);
        // Range 0 to 255, initial value 12, matching the label text above.
        gscaleJSD = new JSlider(SwingConstants.HORIZONTAL, 0,255,12);//minimum, maximum, initial value
        gscaleJSD.setPreferredSize(new Dimension(80, 25));
        gscaleJSD.addChangeListener(new ChangeListener(){
            // Each move stores the value as bkgcolor, reruns makeOperation so the image reflects
            // it, then repaints.
            public void stateChanged(ChangeEvent e){
                gscaleJLB.setText("Grayscale: " + gscaleJSD.getValue());
                imagePanel.saed.paramCurr.bkgcolor = gscaleJSD.getValue();
                imagePanel.saed.makeOperation();
                imagePanel.repaint();
            }
        });
        panel.add(gscaleJLB);
        panel.add(gscaleJSD);


        JPanel panel1 = new JPanel();
        panel1.setBorder(new TitledBorder(new EtchedBorder(), "ROI size (pixel) & TIFF image (ppi)" ));
        roiJCB = new JCheckBox("Show region of interest (ROI)");
        roiJCB.setSelected(false);
        ActionListener roiActionListener = new ActionListener(){    
          public void actionPerformed(ActionEvent e)  {    
            AbstractButton abstractButton = (AbstractButton)e.getSource();   
            // Reads the selection from the event source's model; showFrame decides whether the
            // panel draws the ROI frame.
            imagePanel.showFrame = abstractButton.getModel().isSelected(); 
            imagePanel.repaint();    
          }    
        };    
        roiJCB.addActionListener(roiActionListener);
        panel1.add(roiJCB);


        // The listeners are attached after these defaults are set, so 432 and 300 are only
        // displayed and are not pushed into paramCurr.
        sizeJTF = new JTextField("432", 3);
        sizeJTF.setToolTipText("to display and save the image");
        ppiJTF = new JTextField("300", 3);
        ppiJTF.setToolTipText("to save the image in tif format");

        sizeJTF.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {}
            // Skipping an emptied field avoids calling nextToken with no tokens, which would throw
            // NoSuchElementException; the last size stays in effect.
            public void removeUpdate(DocumentEvent e) { if (sizeJTF.getText().trim().length() > 0) update(); }
            public void insertUpdate(DocumentEvent e) { update();}
            // Only the first whitespace-separated token is parsed, so "500 px" gives 500, while
            // "abc" shows the warning and leaves ut_size unchanged.
            public void update() {
                StringTokenizer tokenizer = new StringTokenizer(sizeJTF.getText());
                int size=0;
                try {
                    size=Integer.parseInt(tokenizer.nextToken());
                    // The value goes to ut_size, and repaint shows the new ROI immediately.
                    imagePanel.saed.paramCurr.ut_size = size;
                    imagePanel.repaint();
                }
                catch (NumberFormatException e) { warningDialog(); }
            }
        });
   
        ppiJTF.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {}
            public void removeUpdate(DocumentEvent e) { if (ppiJTF.getText().trim().length() > 0) update(); }
            public void insertUpdate(DocumentEvent e) { update(); }
            // Same parsing and empty-field guard as the size field, but it stores paramCurr.ppi
            // without repainting.
            public void update() {
                StringTokenizer tokenizer = new StringTokenizer(ppiJTF.getText());
                int ppi = 0;
                try {
                    ppi=Integer.parseInt(tokenizer.nextToken());
                    imagePanel.saed.paramCurr.ppi = ppi;
                }
                catch (NumberFormatException e) { warningDialog(); }
            }
        });


        // Grid layout: the checkbox spans both columns on row 0, and rows 1 and 2 pair a
        // right-aligned label in column 0 with its text field in column 1.
        panel1.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(1,2,1,2);
        gbc.fill = GridBagConstraints.HORIZONTAL;

        gbc.gridwidth=2; gbc.gridx=0; gbc.gridy=0; 
        panel1.add(roiJCB, gbc);

        gbc.gridwidth=1; gbc.gridx=0; gbc.gridy=1;
        panel1.add( new JLabel("ROI size (1<val<750) ", SwingConstants.RIGHT ), gbc);
        gbc.gridx=1; gbc.gridy=1;
        panel1.add(sizeJTF, gbc);

        gbc.gridx=0; gbc.gridy=2;
        panel1.add( new JLabel("TIFF ppi (1<val<999) ", SwingConstants.RIGHT ), gbc);
        gbc.gridx=1; gbc.gridy=2;
        panel1.add(ppiJTF, gbc);


        JPanel panel2 = new JPanel();
        doneJBT = new JButton("Done");
        ActionListener doneListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              // Hides the dialog but keeps its fields for the next showing; only size and ppi are
              // copied to paramPrev, while bkgcolor and ut_size are not.
              setVisible(false);
              imagePanel.saed.paramPrev.size = imagePanel.saed.paramCurr.size;
              imagePanel.saed.paramPrev.ppi = imagePanel.saed.paramCurr.ppi;
            }
        };
        doneJBT.addActionListener(doneListener);
        panel2.add(doneJBT);

        // Stacks the grayscale group on top, the ROI and TIFF fields in the centre and the Done
        // button at the bottom.
        JPanel panel0 = new JPanel();
        panel0.setLayout(new BorderLayout());
        panel0.add(panel, BorderLayout.NORTH);
        panel0.add(panel1, BorderLayout.CENTER);
        panel0.add(panel2, BorderLayout.SOUTH);
        return panel0;
    }


    /**
     * A null parent centres the message on screen rather than over this dialog.
     */
    private void warningDialog(){
        JOptionPane.showMessageDialog(null,"Input format is incorrect  ! ",  "WARNING", JOptionPane.WARNING_MESSAGE);  
    }
    private void rangeDialog(String info){
        JOptionPane.showMessageDialog(null, info, "INFO", JOptionPane.INFORMATION_MESSAGE);   
    }



    /**
     * Standalone launch: sets qsaed.gif as the frame icon and shows the dialog directly.
     */
    public static void main(String args[]){
        JFrame frame = new JFrame();
        frame.setIconImage(new ImageIcon(getResource("qsaed.gif")).getImage());

        new qsaedSizeDialog(frame, null).setVisible(true);
    }

}
