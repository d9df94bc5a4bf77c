/*
 * A non-modal dialog controls the region-of-interest frame of a diffraction pattern view: whether
 * it is shown, its size, and the PPI used for TIFF output. It can target either a
 * saed_pattern_panel or a saki_pattern_panel. The SAKI constructor chains to the standard one with
 * a null panel and then stores saki_panel. Every handler checks saki_panel first, writes there and
 * returns, and otherwise writes to pattern_panel. Values take effect as they are typed, and
 * closing only hides the dialog.
 */
package xzli.project.saed;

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

public class saed_size_dialog extends JDialog {
	JCheckBox roiJCB;
	JTextField sizeJTF;
	JTextField ppiJTF;
	JLabel gscaleJLB;
	JSlider gscaleJSD;
	JButton doneJBT;
	saed_pattern_panel pattern_panel;
	saki_pattern_panel saki_panel;// SAKI's pattern panel, when built by saki_gui
	//Constructor for SAKI
	public saed_size_dialog(JFrame frame,saki_pattern_panel panel) {
		// The cast picks the saed_pattern_panel overload; a bare null would match both
		// constructors and not compile.
		this(frame,(saed_pattern_panel)null);
		this.saki_panel=panel;
	}
	//Constructor
	public saed_size_dialog(JFrame frame,saed_pattern_panel panel) {
		super(frame);      
		setTitle("ROI and TIFF");
		this.pattern_panel=panel;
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
	
	private static URL getResource(String filename) {
		return saed_size_dialog.class.getResource(filename);
	}

	public JPanel createPanel() {
		JPanel jp1 = new JPanel();
		jp1.setBorder(new TitledBorder(new EtchedBorder(), "ROI size & TIFF image"));
		roiJCB     = new JCheckBox("Show ROI frame");
		roiJCB.setSelected(false);
		ActionListener listener_roi = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractButton abstractButton = (AbstractButton)e.getSource();
				// The SAKI panel takes priority; pattern_panel is used only when no SAKI panel was
				// given.
				if(saki_panel!=null){saki_panel.roiBool = abstractButton.getModel().isSelected(); saki_panel.repaint(); return;}
				pattern_panel.roiBool = abstractButton.getModel().isSelected();
			pattern_panel.repaint();
		}
		};
		roiJCB.addActionListener(listener_roi);
		jp1.add(roiJCB);
		//
		sizeJTF= new JTextField("500",3); 
		sizeJTF.setToolTipText("Output size for output");
		ppiJTF = new JTextField("300",3);
		ppiJTF.setToolTipText("Point Per Inch in TIFF format");
		// Set ROI size when text is entered
		sizeJTF.getDocument().addDocumentListener(new DocumentListener(){
			// Skips blank text, so clearing the field does not try to read a token that is not
			// there.
			public void removeUpdate(DocumentEvent e){if(!sizeJTF.getText().trim().isEmpty()) update();}
			public void changedUpdate(DocumentEvent e){}
			public void insertUpdate(DocumentEvent e){
				update();				
			}
			public void update() { // Set ROI size
				String info1=sizeJTF.getText();
				// Only the first whitespace-separated token is parsed, e.g. "500 px" yields 500; a
				// non-integer token shows the warning and leaves the old size in place.
				StringTokenizer tok1 = new StringTokenizer (info1);
				try{  
					int sizeint=Integer.parseInt(tok1.nextToken());
					if(saki_panel!=null){saki_panel.size = sizeint; saki_panel.repaint(); return;}
					pattern_panel.size = sizeint;
					pattern_panel.repaint();
				}catch(NumberFormatException e) {
					warningDialog();
				}
			}
		});
		// Set TIFF resolution when text is entered
		ppiJTF.getDocument().addDocumentListener(new DocumentListener(){
			public void removeUpdate(DocumentEvent e){if(!ppiJTF.getText().trim().isEmpty()) update();}
			public void changedUpdate(DocumentEvent e){}
			public void insertUpdate(DocumentEvent e){
				update();				
			}
			public void update() { // Set TIFF resolution
				String info1=ppiJTF.getText();
				StringTokenizer tok1 = new StringTokenizer (info1);
				try{
					int ppiint=Integer.parseInt(tok1.nextToken());
					// Unlike the size, a PPI change requests no repaint; it is only stored on the
					// panel.
					if(saki_panel!=null){saki_panel.ppi = ppiint; return;}
					pattern_panel.ppi = ppiint;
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
		// The box was already added under the default layout; adding it again re-inserts it with
		// these constraints, since a container first removes a component it already holds. It
		// spans both columns.
		jp1.add(roiJCB,constraintsR);
		//
		constraintsR.gridwidth = 1;
		constraintsR.gridx     = 0;
		constraintsR.gridy     = 1;
		// Labels sit in column 0 and their text fields in column 1, one row per setting, reusing
		// the same constraints object with gridwidth reset to 1.
		jp1.add(new JLabel("ROI size (1<val<800) ", SwingConstants.RIGHT), constraintsR);
		constraintsR.gridx     = 1;
		constraintsR.gridy     = 1;
		jp1.add(sizeJTF,constraintsR);
		//
		constraintsR.gridx     = 0;
		constraintsR.gridy     = 2;
		jp1.add(new JLabel("TIFF PPI (1<val<999) ", SwingConstants.RIGHT), constraintsR);
		constraintsR.gridx     = 1;
		constraintsR.gridy     = 2;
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
	//  Dialog for information
	private void rangeDialog(String s) {
		JOptionPane.showMessageDialog(null, s, 
				"INFO", JOptionPane.INFORMATION_MESSAGE);
	}

	//   The following is for the standalone test
	public static void main(String[] str) {
		JFrame jf= new JFrame();
		jf.setIconImage(new ImageIcon(getResource("saed.gif")).getImage());
		// The cast again selects the standard constructor, giving a dialog with no panel attached,
		// for viewing its layout.
		saed_size_dialog output = new saed_size_dialog(jf,(saed_pattern_panel)null);
		output.setVisible(true);	
	}
}
