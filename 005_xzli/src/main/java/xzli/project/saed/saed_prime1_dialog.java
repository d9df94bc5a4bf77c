/*
 * A non-modal dialog edits two general simulation settings, the accelerating voltage and the
 * reciprocal-space resolution limit. Each keystroke or slider move writes the new value straight
 * into the shared saed_core: its prime parameters, its pattern panel and its Bloch-wave flag. An
 * HT edit also rewrites the HT label on the calculation dialog. There is no apply step, so the
 * handlers run whenever their control changes. Closing the dialog only hides it, so the same
 * instance keeps its values and can be shown again.
 */
package xzli.project.saed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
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

import xzli.project.CrystalStructure;

public class saed_prime1_dialog extends JDialog {
	JTextField htJTF;
	JCheckBox showJCB;
	JLabel resolution;
	JSlider resolutionJSD;
	/**
	 * Owner of the HT label; each HT edit dereferences it, so it must be non-null once the text
	 * field is edited.
	 */
	saed_calculate_dialog calc_dialog;
	/**
	 * Shared simulation state; both the HT handler and the resolution handler write into its prime
	 * parameters, pattern panel and blochw object.
	 */
	saed_core core;
	//Constructor
	public saed_prime1_dialog(JFrame frame,saed_calculate_dialog calc_d,saed_core C) {
		super(frame);      
		setTitle("General parameters");
		calc_dialog=calc_d;
		core=C;
		setModal(false);
		Container contentPane = getContentPane();
		contentPane.add(createPanel());
		pack();
		// Shrinks the packed height by 20 pixels, then centres the dialog horizontally 50 pixels
		// below the top of the screen.
		setSize(getWidth(), getHeight()-20);
		Point location=new Point((int)((Toolkit.getDefaultToolkit().getScreenSize().getWidth())/2)-getWidth()/2, 50);
		setLocation(location);
		setVisible(false);
		// The frame's close button only hides the dialog through the listener below, matching the
		// Close button, so field and slider values persist between showings.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		WindowListener wndCloser = new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		}; 
		addWindowListener(wndCloser);
	}
	
	private static URL getResource(String filename) {
		return saed_prime1_dialog.class.getResource(filename);
	}

	public JPanel createPanel() {
		JPanel jp1 = new JPanel();
		jp1.setBorder(new TitledBorder(new EtchedBorder(), ""));
		jp1.setLayout(new BorderLayout());
		JPanel jp2 = new JPanel();
		jp2.setPreferredSize(new Dimension(200, 50));
		htJTF= new JTextField("200.0",4); 
		htJTF.getDocument().addDocumentListener(new DocumentListener(){
			public void removeUpdate(DocumentEvent e){
				// Runs only while some text remains, so deleting the whole field does not trigger
				// a parse and its error dialog.
				if(htJTF.getText().length()>0)
					updateValue(e);
			}
			public void changedUpdate(DocumentEvent e){}
			public void insertUpdate(DocumentEvent e){
				updateValue(e);				
			}
			private void updateValue(DocumentEvent ev){
				// If parsing fails, the error dialog is shown and this default of 200 is still
				// written to the label, core.prime.ht and the flags below.
				double Ht=200;
				try {
				   Ht=Double.parseDouble(htJTF.getText());
				}
				catch(Exception e) {
					error_inputDialog();
				}
				calc_dialog.htJLB.setText("Microscope HT: "+ Ht +" (kV)");
				core.prime.ht=Ht;
				// An HT change discards the current simulated pattern and raises
				// blochw.eigen_bool, the same flag the resolution slider raises.
				core.pattern_panel.clean_simulation();
				core.blochw.eigen_bool=true; 
			}
		});
		jp2.add(new JLabel("High valtage (kV) ", SwingConstants.CENTER));
		jp2.add(htJTF);
		//
		JPanel jp5=new JPanel();
		resolution= new JLabel("Resolution: 2.0 (1/\u00c5)");
		showJCB= new JCheckBox("Show");
		showJCB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				if (((JCheckBox) ae.getSource()).isSelected())
					core.pattern_panel.resolution_bool = true;  
				else core.pattern_panel.resolution_bool = false;
				core.pattern_panel.repaint();
			}
		});
		// The slider holds the resolution times 100 as an int: 50..300 maps to 0.5..3.0 1/Å, and
		// the default 200 matches the initial 2.0 label.
		resolutionJSD= new JSlider(JSlider.HORIZONTAL,50,300,200);
		resolutionJSD.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				double resolution_value=(double)resolutionJSD.getValue()/100.0; 
				// The pattern drops trailing zeros, e.g. slider 250 shows "2.5" and 200 shows "2".
				DecimalFormat myFormatter = new DecimalFormat("##.##");
				resolution.setText("Resolution: "+ myFormatter.format(resolution_value) +" (1/\u00c5)");
				core.prime.rlimit=resolution_value;
				core.pattern_panel.resolution = resolution_value;
				//Also need to adjust cycleNUM
				CrystalStructure cs=(CrystalStructure)core.crystal_htable.get(core.current_phase);
				// cycleNum becomes the largest of 1 and ceil(resolution × a, b, c) for the current
				// phase's cell. For example, resolution 2.0 with a=b=c=4.05 gives ceil(8.1)=9.
				int cycleNum = 1;
				int dummy    = (int)Math.ceil(resolution_value*cs.a);
				if (cycleNum<dummy) cycleNum=dummy;
				dummy        = (int)Math.ceil(resolution_value*cs.b);
				if (cycleNum<dummy) cycleNum=dummy;
				dummy        = (int)Math.ceil(resolution_value*cs.c);
				if (cycleNum<dummy) cycleNum=dummy;
 				core.prime.cycleNum=cycleNum;
 				core.blochw.eigen_bool=true;
 				core.pattern_panel.repaint();
			}
		});
		jp5.add(showJCB);
		jp5.add(resolution);
		JPanel jp6=new JPanel();
		jp6.add(resolutionJSD);
		//
		JPanel jp1a = new JPanel();
		JButton jb3 = new JButton("Close");
		jb3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					setVisible(false);
			}
		});
		jp1a.add(jb3);
		// Put all panels & buttons together to jpanel
		JPanel jpp = new JPanel();
		jpp.setLayout(new BoxLayout(jpp,BoxLayout.Y_AXIS));
		jpp.add(jp2);
		jpp.add(jp5);
		jpp.add(jp6);
		jp1.add(jpp,BorderLayout.CENTER);
		jp1.add(jp1a,BorderLayout.SOUTH);
		return jp1;
	}
	
	//  Dialog for input errors
	private void error_inputDialog() {
		JOptionPane.showMessageDialog(null, 
				"Error in input data !\nYou may [reset] to check the correct format.\n", 
				"Data format check", JOptionPane.ERROR_MESSAGE);
	}	

	//   The following is for the standalone test
	public static void main(String[] str) {
		JFrame jf= new JFrame();
		// Builds the dialog with a null calculation dialog and null core to display its layout;
		// the icon is looked up relative to this class's package.
		jf.setIconImage(new ImageIcon(getResource("saed.gif")).getImage());
		saed_prime1_dialog prime = new saed_prime1_dialog(jf,null,null);
		prime.setVisible(true);	
	}

}
