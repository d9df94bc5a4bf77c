package xzli.project.stereogram;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class spica_size_dialog extends JDialog {
	JCheckBox roiJCB;
	JTextField sizeJTF;
	JTextField ppiJTF;
	JButton doneJBT;
	WulffNetDisplayPane display_panel;
	//Constructor
	public spica_size_dialog(JFrame frame,WulffNetDisplayPane panel) {
		super(frame);      
		setTitle("ROI and TIFF");
		this.display_panel=panel;
		setModal(false);
		Container contentPane = getContentPane();
		contentPane.add(createPanel());
		pack();
		setSize(getWidth()+20, getHeight()+10);
		Point location=new Point((int)((Toolkit.getDefaultToolkit().getScreenSize().getWidth())/2)-getWidth()/2+150, 50);
		setLocation(location);
		setVisible(false);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		WindowListener wndCloser = new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		}; 
		addWindowListener(wndCloser);
	}

	public JPanel createPanel() {
		JPanel jp1 = new JPanel();
		jp1.setBorder(new TitledBorder(new EtchedBorder(), "ROI size & TIFF image"));
		roiJCB     = new JCheckBox("Show ROI frame");
		roiJCB.setSelected(display_panel.net.roiBool);
		ActionListener listener_roi = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton abstractButton = (AbstractButton)e.getSource();
				display_panel.net.roiBool = abstractButton.getModel().isSelected();
				display_panel.repaint();
			}
		};
		roiJCB.addActionListener(listener_roi);
		//
		sizeJTF= new JTextField(""+display_panel.net.size,3); 
		sizeJTF.setToolTipText("Output size for output");
		ppiJTF = new JTextField(""+display_panel.net.ppi,3);
		ppiJTF.setToolTipText("Point Per Inch in TIFF format");
		// Set ROI size when text is entered
		sizeJTF.getDocument().addDocumentListener(new DocumentListener(){
			public void removeUpdate(DocumentEvent e){
				update();
			}
			public void changedUpdate(DocumentEvent e){}
			public void insertUpdate(DocumentEvent e){
				update();				
			}
			public void update() { // Set ROI size
				StringTokenizer tok1 = new StringTokenizer (sizeJTF.getText());
				if (!tok1.hasMoreTokens()) return; // emptied while being retyped
				try{  
					display_panel.net.size = Integer.parseInt(tok1.nextToken());
					display_panel.repaint();
				}catch(NumberFormatException e) {
					warningDialog();
				}
			}
		});
		// Set TIFF resolution when text is entered
		ppiJTF.getDocument().addDocumentListener(new DocumentListener(){
			public void removeUpdate(DocumentEvent e){
				update();
			}
			public void changedUpdate(DocumentEvent e){}
			public void insertUpdate(DocumentEvent e){
				update();				
			}
			public void update() { // Set TIFF resolution
				StringTokenizer tok1 = new StringTokenizer (ppiJTF.getText());
				if (!tok1.hasMoreTokens()) return; // emptied while being retyped
				try{
					display_panel.net.ppi = Integer.parseInt(tok1.nextToken());
				}catch(NumberFormatException e) {
					warningDialog();
				}
			}
		});
		//
		jp1.setLayout(new GridBagLayout());
		GridBagConstraints constraintsR = new GridBagConstraints();
		constraintsR.insets = new Insets(1, 2, 1, 2);
		constraintsR.fill  = GridBagConstraints.HORIZONTAL;
		//
		constraintsR.gridwidth = 2;
		constraintsR.gridx     = 0;
		constraintsR.gridy     = 0;
		jp1.add(roiJCB,constraintsR);
		//
		constraintsR.gridwidth = 1;
		constraintsR.gridx     = 0;
		constraintsR.gridy     = 1;
		jp1.add(new JLabel("ROI size (1<val<window) ", SwingConstants.RIGHT), constraintsR);
		constraintsR.gridx     = 1;
		jp1.add(sizeJTF,constraintsR);
		//
		constraintsR.gridx     = 0;
		constraintsR.gridy     = 2;
		jp1.add(new JLabel("TIFF PPI (1<val<999) ", SwingConstants.RIGHT), constraintsR);
		constraintsR.gridx     = 1;
		jp1.add(ppiJTF,constraintsR);
		// Done button
		JPanel jp2 = new JPanel();
		doneJBT = new JButton("Done");
		doneJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		jp2.add(doneJBT);
		JPanel jp3 = new JPanel();
		jp3.setLayout(new BorderLayout());
		jp3.add(jp1, BorderLayout.CENTER);
		jp3.add(jp2, BorderLayout.SOUTH);
		return jp3;
	}
 
	//  Dialog for warning about input format
	private void warningDialog() {
		JOptionPane.showMessageDialog(null, 
				"Input format is incorrect  ! ", 
				"WARNING", JOptionPane.WARNING_MESSAGE);
	}
}
