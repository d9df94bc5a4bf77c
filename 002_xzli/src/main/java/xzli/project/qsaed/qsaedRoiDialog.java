/*
 * A modeless dialog whose controls write straight into the image panel as the user edits them. The
 * checkbox sets imagePanel.roiBool, the size field sets imagePanel.roiSize, and the ppi field sets
 * imagePanel.saed.paramCurr.ppi; the first two also repaint the panel. Done and the window's close
 * box both hide the dialog and copy paramCurr.size and paramCurr.ppi into paramPrev. The dialog
 * keeps no values of its own beyond its widgets, since every setting lives on the image panel.
 */
package xzli.project.qsaed;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class qsaedRoiDialog extends JDialog {
	
	JCheckBox roiJCB;
	JTextField sizeJTF, ppiJTF;
	JLabel gscaleJLB;
	JSlider gscaleJSD;
	JButton doneJBT;
	qsaedImagePanel imagePanel;
	
	/**
	 * pack sizes the dialog to its content, and then 40 pixels of width and 10 of height are added
	 * as margin. setLocation runs after this, so it centres using that final width.
	 */
	public qsaedRoiDialog(JFrame frame, qsaedImagePanel imagePanel) {
		super(frame);
		setTitle("ROI and TIFF");
		getContentPane().add(createPanel());
		this.pack();
		this.setSize(this.getWidth()+40, this.getHeight()+10);
		
		// The listeners created in createPanel read this field when events fire, not when they are
		// built, so setting it after createPanel still reaches them.
		this.imagePanel = imagePanel;
		setLocation(((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth())/2-getWidth()/2+150,
					50);     //right of the screen centre, near the top
		setVisible(false);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// Closing only hides the window, so it can be shown again with its state intact, and it
		// copies size and ppi from paramCurr to paramPrev just as Done does.
		addWindowListener (new WindowAdapter(){
		  public void windowClosing(WindowEvent evt) {
				qsaedRoiDialog.this.setVisible(false);
				qsaedRoiDialog.this.imagePanel.saed.paramPrev.size=qsaedRoiDialog.this.imagePanel.saed.paramCurr.size;
				qsaedRoiDialog.this.imagePanel.saed.paramPrev.ppi=qsaedRoiDialog.this.imagePanel.saed.paramCurr.ppi;
			}
		} );
	}
	
	private static URL getResource(String name) {
		return qsaedRoiDialog.class.getResource(name);
	}
	
	/**
	 * Builds a checkbox row, a two-by-two grid of labels and fields, and a Done row, stacked with
	 * BorderLayout. The initial texts 500 and 300 are set before the listeners are added, so they
	 * are not pushed into the panel; only later edits are.
	 */
	public JPanel createPanel() {
		
		JPanel top = new JPanel();
		roiJCB = new JCheckBox("Show ROI");
		roiJCB.setSelected(false);
		ActionListener roiListener = new ActionListener() {
		  public void actionPerformed(ActionEvent actionEvent) {
			  // The flag is taken from the clicked button's model, so roiBool matches the box
			  // after every click, and the repaint then shows or hides the ROI.
			  AbstractButton aboutButton = (AbstractButton) actionEvent.getSource();
		      imagePanel.roiBool = aboutButton.getModel().isSelected();
				imagePanel.repaint();
		    }
		};
		roiJCB.addActionListener(roiListener);
		top.add(roiJCB);
		JPanel middle = new JPanel();
		middle.setBorder (new TitledBorder (new EtchedBorder (), "ROI (pixel) & TIFF (ppi)"));		
		sizeJTF = new JTextField("500", 3);
		sizeJTF.setToolTipText("to save the display image");
		ppiJTF = new JTextField("300", 3); 
		ppiJTF.setToolTipText("default 300");
		
		// Text is parsed on every insert and on any delete that leaves non-blank text, so emptying
		// the field keeps the previous roiSize. changedUpdate stays empty because attribute
		// changes carry no new text.
		sizeJTF.getDocument().addDocumentListener(
		   new DocumentListener(){
			  public void changedUpdate(DocumentEvent e) {
			  }
			  public void removeUpdate(DocumentEvent e) {
			     if (sizeJTF.getText().trim().length() > 0) update();
			  }
			  public void insertUpdate(DocumentEvent e) {
			     update();
			  }
			  public void update(){
			     // Only the first whitespace-separated token is parsed. For example, "500 px" sets
			     // roiSize to 500, while "5x0" raises NumberFormatException, shows the warning and
			     // leaves roiSize unchanged.
			     StringTokenizer st = new StringTokenizer(sizeJTF.getText());
				 try{
					   imagePanel.roiSize=Integer.parseInt(st.nextToken());
					   imagePanel.repaint();
					  
				 } catch (NumberFormatException e) {warningDialog();}
			  }
		   }
		);

		// Same parsing rule as the size field, but the value goes to paramCurr.ppi and the panel
		// is not repainted, since ppi does not change the display.
		ppiJTF.getDocument().addDocumentListener(
		   new DocumentListener(){
			  public void changedUpdate(DocumentEvent e) {
			  }
			  public void removeUpdate(DocumentEvent e) {
			     if (ppiJTF.getText().trim().length() > 0) update();
			  }
			  public void insertUpdate(DocumentEvent e) {
			     update();
			  }
			  public void update(){
			     StringTokenizer st = new StringTokenizer(ppiJTF.getText());
				 try{
				    imagePanel.saed.paramCurr.ppi=Integer.parseInt(st.nextToken());
					   
				 } catch (NumberFormatException e) {warningDialog();}
		     }
		   }
		);		
		
		middle.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// Every cell gets 1 pixel of padding above and below and 2 pixels at the sides, and
		// HORIZONTAL fill stretches labels and fields to their column width; c is reused for all
		// four cells.
		c.insets = new Insets(1, 2, 1, 2);
		c.fill = GridBagConstraints.HORIZONTAL;                                                                                                      
		c.gridwidth = 1;                                                                                                                                             
		c.gridx = 0; c.gridy = 0;                                                                                                                                             
		middle.add(new JLabel("ROI size ", SwingConstants.RIGHT), c);
		c.gridx = 1; c.gridy = 0;                    
		middle.add(sizeJTF, c);                                                                                                                                      
		c.gridx = 0; c.gridy = 1; 
		middle.add(new JLabel("TIFF ppi", SwingConstants.RIGHT), c);
		c.gridx = 1; c.gridy = 1;                    
		middle.add(ppiJTF, c);

        JPanel bottom = new JPanel();
		doneJBT = new JButton("Done");
        doneJBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // Hides rather than disposes the dialog and records the current size and ppi in
                // paramPrev, the same as the close box.
                setVisible(false);
                imagePanel.saed.paramPrev.size=imagePanel.saed.paramCurr.size;
				imagePanel.saed.paramPrev.ppi=imagePanel.saed.paramCurr.ppi;
            }});
        bottom.add(doneJBT);
		JPanel all = new JPanel();
		all.setLayout(new BorderLayout());
		all.add(top, BorderLayout.NORTH);
		all.add(middle, BorderLayout.CENTER);
		all.add(bottom, BorderLayout.SOUTH);
		
		return all ;
	}
	
    /**
     * Because the parent is null, the warning is placed on the screen rather than over this
     * dialog.
     */
    private void warningDialog() {
       JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ", "WARNING", JOptionPane.WARNING_MESSAGE);}

	private void rangeDialog(String info) {
       JOptionPane.showMessageDialog(null, info, "INFO", JOptionPane.INFORMATION_MESSAGE);}

	/**
	 * Builds a real image panel backed by a qsaedDigitalViewer so the dialog has a panel to write
	 * to, then shows only the dialog; the frame that owns it is never made visible.
	 */
	public static void main(String[] args) {
		JFrame myframe = new JFrame();
        myframe.setIconImage(new ImageIcon(qsaedRoiDialog.getResource("qsaed.png")).getImage());
        qsaedDigitalViewer digitalViewer = new qsaedDigitalViewer(20, 20);
        qsaedImagePanel roiImagePanel = new qsaedImagePanel(myframe, null, digitalViewer);
		qsaedRoiDialog srr = new qsaedRoiDialog(myframe, roiImagePanel);
		srr.setVisible(true);
	}
}
