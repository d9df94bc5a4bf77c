/*
 * A modeless settings dialog that writes the image panel's shared parameters in place as the user
 * works it. A slider sets paramCurr.bkgcolor and reruns makeOperation, a checkbox toggles the
 * panel's showFrame flag, and two text fields write paramCurr.ut_size and paramCurr.ppi on each
 * edit. There is no apply step: every change goes straight to imagePanel.saed or imagePanel, and
 * most changes also repaint the panel. Hiding the dialog, by Done or by the window's close box,
 * copies paramCurr.size and paramCurr.ppi into paramPrev. Every listener uses imagePanel, so it
 * must be set before any control is used.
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
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class qsaedRioDialog extends JDialog {

	JCheckBox roiJCB;
	JTextField sizeJTF, ppiJTF;
	JLabel gscaleJLB;
	JSlider gscaleJSD;
	JButton doneJBT;
	qsaedImagePanel imagePanel;
	
	/**
	 * The dialog is modeless so the image panel stays usable while it is open; it uses a fixed
	 * 250x230 size instead of pack and stays hidden until setVisible(true) is called.
	 */
	public qsaedRioDialog(JFrame frame, qsaedImagePanel imagePanel) {
		super(frame);
		setTitle("ROI and TIFF");
		this.imagePanel = imagePanel;
		setModal(false);
		getContentPane().add(createPanel());
	
		setSize(250, 230);
		// getWidth() already returns 250 here because setSize ran first; on a 1920-pixel-wide
		// screen x = 960 - 125 + 150 = 985.
		setLocation(((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth())/2-getWidth()/2+150,
					50);     //right of the screen centre, near the top
		setVisible(false);
		// Closing only hides the window, so its widgets and listeners survive for the next
		// showing, and it makes the same paramPrev copy as the Done button.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener (new WindowAdapter(){
		  public void windowClosing(WindowEvent evt) {
				qsaedRioDialog.this.setVisible(false);
				qsaedRioDialog.this.imagePanel.saed.paramPrev.size=qsaedRioDialog.this.imagePanel.saed.paramCurr.size;
				qsaedRioDialog.this.imagePanel.saed.paramPrev.ppi=qsaedRioDialog.this.imagePanel.saed.paramCurr.ppi;
			}
		} );
	}
	
	/**
	 * Resolves name relative to this class's package on the classpath; main uses it to load the
	 * frame icon.
	 */
	private static URL getResource(String name) {
		return qsaedRioDialog.class.getResource(name);
	}
	
	/**
	 * Builds three stacked sections: the grayscale slider on top, the ROI checkbox and size and
	 * ppi fields in the middle, and Done at the bottom. The starting widget values 12, 432 and 300
	 * are set before the listeners are added, so they are not written to the parameters; only
	 * later user changes reach them.
	 */
	public JPanel createPanel() {
		JPanel top = new JPanel();
		top.setBorder (new TitledBorder (new EtchedBorder (), "Edge grayscale"));
		top.setLayout(new GridLayout(1, 2));
		gscaleJLB = new JLabel("Grayscale: 12", SwingConstants.CENTER);
		// Range 0 to 255 starting at 12, which matches the label text above, so the label and
		// slider agree before the first move.
		gscaleJSD = new JSlider(JSlider.HORIZONTAL, 0, 255, 12); 
		gscaleJSD.setPreferredSize(new Dimension(80, 25));
		gscaleJSD.addChangeListener(new ChangeListener() {
		        // There is no getValueIsAdjusting check, so this fires on every step while
		        // dragging and reruns makeOperation each time; the panel is repainted only after
		        // makeOperation returns.
		        public void stateChanged(ChangeEvent evt) {
		           gscaleJLB.setText("Grayscale: "+gscaleJSD.getValue());
		           imagePanel.saed.paramCurr.bkgcolor = gscaleJSD.getValue();
		           imagePanel.saed.makeOperation();
					imagePanel.repaint();	           
		        }
		        
		    });		
		top.add(gscaleJLB);
		top.add(gscaleJSD);

		
		JPanel middle = new JPanel();
		middle.setBorder (new TitledBorder (new EtchedBorder (), "ROI size (pixel) & TIFF image (ppi)"));		
		roiJCB = new JCheckBox("Show region of interest (ROI)");

		roiJCB.setSelected(false);
		ActionListener roiListener = new ActionListener() {
		  public void actionPerformed(ActionEvent actionEvent) {
			  // Reads the new state from the source button's model, so the flag follows the box on
			  // each click.
			  AbstractButton aboutButton = (AbstractButton) actionEvent.getSource();
		      imagePanel.showFrame = aboutButton.getModel().isSelected();
				imagePanel.repaint();
		    }
		};
		roiJCB.addActionListener(roiListener);
		
		middle.add(roiJCB);
		sizeJTF = new JTextField("432", 3);
		sizeJTF.setToolTipText("to display and save the image");
		ppiJTF = new JTextField("300", 3);
		ppiJTF.setToolTipText("to save the image in tif format");
		
		// Text is parsed on every insert and on any delete that leaves non-blank text, so a field
		// cleared with backspace keeps its last value. changedUpdate is left empty because it
		// reports attribute changes, which carry no new text.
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
			     // The text is split on whitespace and only the first token is parsed. For
			     // example, "432 px" stores 432, while "43a" shows the warning and leaves ut_size
			     // as it was.
			     StringTokenizer st = new StringTokenizer(sizeJTF.getText());
				 try{
				   int temp1=Integer.parseInt(st.nextToken());
					   imagePanel.saed.paramCurr.ut_size=temp1;
					   imagePanel.repaint();
					  
				 } catch (NumberFormatException e) {warningDialog();}
			  }
		   }
		);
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
			     // Stores ppi without a repaint; per its tooltip, this value is used when the
			     // image is saved as TIFF.
			     StringTokenizer st = new StringTokenizer(ppiJTF.getText());
				 try{
				    int temp1=Integer.parseInt(st.nextToken());
				    	imagePanel.saed.paramCurr.ppi=temp1;
					   
				 } catch (NumberFormatException e) {warningDialog();}
		     }
		   }
		);		
		
		middle.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// Natural height, maximum width
		c.insets = new Insets(1, 2, 1, 2);
		c.fill = GridBagConstraints.HORIZONTAL;                                                                                                                  
		c.gridwidth = 2;                                                                                                                                             
		c.gridx = 0; c.gridy = 0;                
		// roiJCB was already added to middle above, so adding it again moves it into this cell,
		// where it appears once and spans both columns.
		middle.add(roiJCB, c);
		// c is reused for every cell, so gridwidth must be reset to 1 here or each label would
		// keep spanning both columns.
		c.gridwidth = 1;                                                                                                                                             
		c.gridx = 0; c.gridy = 1;                                                                                                                                             
		middle.add(new JLabel("ROI size (1<val<750) ", SwingConstants.RIGHT), c);
		c.gridx = 1; c.gridy = 1;                    
		middle.add(sizeJTF, c);
		c.gridx = 0; c.gridy = 2; 
		middle.add(new JLabel("TIFF ppi (1<val<999) ", SwingConstants.RIGHT), c);
		c.gridx = 1; c.gridy = 2;                    
		middle.add(ppiJTF, c);

        JPanel bottom = new JPanel();
		doneJBT = new JButton("Done");
		doneJBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // As with the close box, the dialog is hidden rather than disposed, and size and
                // ppi are copied from paramCurr to paramPrev.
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
     * Because the parent is null, the message is placed on the screen rather than over this
     * dialog.
     */
    private void warningDialog() {
       JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ", "WARNING", JOptionPane.WARNING_MESSAGE);}

	private void rangeDialog(String info) {
       JOptionPane.showMessageDialog(null, info, "INFO", JOptionPane.INFORMATION_MESSAGE);}

	/**
	 * Shows the dialog on a new frame whose icon is loaded from qsaed.gif beside this class.
	 */
	public static void main(String[] args) {
		JFrame myframe = new JFrame();
        myframe.setIconImage(new ImageIcon(qsaedRioDialog.getResource("qsaed.gif")).getImage());
		qsaedRioDialog srr = new qsaedRioDialog(myframe, null);
		srr.setVisible(true);
	}
}
