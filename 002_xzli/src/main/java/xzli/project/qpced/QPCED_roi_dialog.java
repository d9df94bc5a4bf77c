/*
 * Builds a small hidden dialog whose controls write straight into fields of a shared
 * QPCED_show_pattern panel: a check box switches its showFrame flag, and two text fields set its
 * size and ppi as the user types. Each edit is parsed at once, and a value that is not a whole
 * number brings up a warning popup while the panel keeps its previous value. Closing the window or
 * pressing Done only hides the dialog, so the same instance and its typed values can be shown
 * again by the owner.
 */
package xzli.project.qpced;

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
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * QPCED_roi_dialog: a dialog to set the ROI size and the TIFF resolution
 */
public class QPCED_roi_dialog extends JDialog{
	JCheckBox roiJCB;		
	JTextField sizeJTF;
	JTextField ppiJTF;
	JButton doneJBT;
	QPCED_show_pattern imagePanel;

	public QPCED_roi_dialog(JFrame jfrm, QPCED_show_pattern imagePanel){
		super(jfrm);
		setTitle("ROI and TIFF");
		setSize(220,190);	
		this.imagePanel=imagePanel;
		getContentPane().add(createPanel());		
		// Places the dialog at half the screen width plus half the panel length plus 10, 50 pixels
		// from the top; with a 1920 wide screen and length 600 that gives x = 960 + 300 + 10 =
		// 1270.
		setLocation((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2+imagePanel.length/2+10,50);
		setVisible(false);
		// Closing is turned into hiding by the listener below rather than disposal, so the dialog
		// is never destroyed by the window button.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE );
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e)
			{
				setVisible(false);
			}
		});
	}
	private static URL getResource(String resourcename){
		// Looks the name up relative to the QPCED_size_dialog class, so the icon must sit beside
		// that class on the class path.
		return QPCED_size_dialog.class.getResource(resourcename);		
	}
	

	public JPanel createPanel()
	{
		JPanel panel1=new JPanel();
		roiJCB = new JCheckBox("Show ROI");
		roiJCB.setToolTipText("Region of interest");
		roiJCB.setSelected(false);
		ActionListener roilistener=new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				AbstractButton abstractButton=(AbstractButton) e.getSource();
				// Reads the new selection state from the event source and repaints so the ROI
				// frame appears or disappears immediately.
				imagePanel.showFrame=abstractButton.getModel().isSelected();
				imagePanel.repaint();
			}			
		};
		roiJCB.addActionListener(roilistener);
		panel1.add(roiJCB);
		 
		JPanel panel4=new JPanel();
		panel4.setBorder(new TitledBorder(new EtchedBorder(),"ROI size (pixel) & TIFF (ppi)"));
		// The starting ROI size is three quarters of the panel length, e.g. 600 gives 450.
		sizeJTF=new JTextField(""+Math.round(imagePanel.length*3/4),3);
		sizeJTF.setToolTipText("to display and save the image"); 
		ppiJTF=new JTextField("300",3);
		ppiJTF.setToolTipText("TIFF ppi default value 300 ");

		sizeJTF.getDocument().addDocumentListener(new DocumentListener(){
			public void changedUpdate(DocumentEvent e){	}
			public void removeUpdate(DocumentEvent e){
				// Guarded so that clearing the field, which leaves no token to parse, does not
				// trigger a parse.
				if(sizeJTF.getText().trim().length()>0) update();
			}
			public void insertUpdate(DocumentEvent e){
				update();
			}
			public void update(){
				// Only the first whitespace-separated token is used, so "300 px" sets 300.
				StringTokenizer st=new StringTokenizer(sizeJTF.getText());
				try{
					int size=Integer.parseInt(st.nextToken());
					imagePanel.size=size;
					imagePanel.repaint();					
				}catch(NumberFormatException ne){
					warningDialog();
				}						
			}
		});
	

		ppiJTF.getDocument().addDocumentListener(new DocumentListener(){
			public void changedUpdate(DocumentEvent e){	}
			public void removeUpdate(DocumentEvent e){
				if(ppiJTF.getText().trim().length()>0) update();
			}
			public void insertUpdate(DocumentEvent e){
				update();
			}
			public void update(){
				StringTokenizer st=new StringTokenizer(ppiJTF.getText());
				try{
					int ppi=Integer.parseInt(st.nextToken());
					// Only stored, with no repaint, since ppi does not change what is drawn.
					imagePanel.ppi=ppi;					
				}catch(NumberFormatException ne){
					warningDialog();
				}				
			}
		});
		
		// Two rows, each a right-aligned label in column 0 and its field in column 1.
		panel4.setLayout(new GridBagLayout());
		GridBagConstraints gbc=new GridBagConstraints();			
		gbc.insets=new Insets(1,2,1,2);
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.gridwidth=1;
		gbc.gridx=0;gbc.gridy=0;
		panel4.add(new JLabel("ROI size ",SwingConstants.RIGHT),gbc);
		gbc.gridx=1;gbc.gridy=0;
		panel4.add(sizeJTF,gbc);
		gbc.gridx=0;gbc.gridy=1;
		panel4.add(new JLabel("TIFF ppi",SwingConstants.RIGHT),gbc);
		gbc.gridx=1;gbc.gridy=1;
		panel4.add(ppiJTF,gbc);
		
		JPanel panel5=new JPanel();
		doneJBT=new JButton("Done");
		doneJBT.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){				
				setVisible(false);
			}
		});
		panel5.add(doneJBT);
		
		JPanel panel=new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(panel1, BorderLayout.NORTH);
		panel.add(panel4, BorderLayout.CENTER);
		panel.add(panel5, BorderLayout.SOUTH);
			
		return panel;
	}
	
	private void warningDialog(){
		// A null parent centres the popup on the screen rather than on this dialog.
		JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ", 
				"WARNING", JOptionPane.CANCEL_OPTION);
	}
	private void rangeDialog(String msg){
		JOptionPane.showMessageDialog(null, msg, 
				"INFO", JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Standalone demo that builds a 600-length panel and shows the dialog by itself.
	 */
	public static void main(String[] args) {
		JFrame jf=new JFrame();
		jf.setIconImage(new ImageIcon(getResource("qpced.png")).getImage());
		QPCED_show_pattern imagePanel=new QPCED_show_pattern(600, null);
		QPCED_roi_dialog sd=new QPCED_roi_dialog(jf, imagePanel);
		
		sd.setVisible(true);
	}

}
