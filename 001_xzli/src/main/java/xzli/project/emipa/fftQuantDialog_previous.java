/*
 * Builds a non-modal Swing dialog whose controls drive an fftDisplayPanel. A checkbox switches
 * both reflection vectors together, and each slider writes the panel's resolution_radius, with
 * every change followed by a repaint. Closing via the window or the Close button only hides the
 * dialog, so one instance is reused across showings.
 */
package xzli.project.emipa;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class fftQuantDialog_previous extends JDialog {
	
	/**
	 * Width is fixed at 220 after packing; only the height comes from the layout.
	 */
	int dialog_w;
	/**
	 * Packed preferred height plus 30 pixels, e.g. a packed height of 300 gives 330.
	 */
	int dialog_h;
	
	JCheckBox reflection_JCB;
	JSlider rangeJSD, resolutionJSD;
	JButton refineBtn, retrieveBtn, closeJBT;
	/**
	 * Set true in the constructor; when true, the Refine button beeps after repainting.
	 */
	boolean soundBool;
	/**
	 * Prints at most two fraction digits, e.g. 3.14159 becomes "3.14".
	 */
	DecimalFormat myFormatter = new DecimalFormat("##.##");

	protected fftDisplayPanel fftPanel;

	JFrame frame;
	
	public fftQuantDialog_previous(JFrame frame, fftDisplayPanel fftPanel){
		super(frame);
		this.frame = frame;
		setTitle("FFT Quantification");
		setModal(false);
		// The controls are built before fftPanel is assigned; this works because the listeners
		// read the field only when an event fires.
		getContentPane().add(createPanel());
		this.fftPanel = fftPanel;
		soundBool = true;
		pack();
        dialog_w = 220;
        dialog_h = (int)getHeight()+30;
		setSize(dialog_w, dialog_h);		
		Dimension d_dim = Toolkit.getDefaultToolkit().getScreenSize();
		int screen_Width = (int)(d_dim.getWidth());
		int screen_Height = (int)(d_dim.getHeight());			
		// Offsets the dialog right of centre, e.g. a 1920x1080 screen gives x = (1920+770)/2 =
		// 1345 and y = (1080-800)/2 = 140; screens shorter than 800 give a negative y.
		int x = (screen_Width+800-30)/2;
		int y = (screen_Height-800)/2;
		setLocation(x, y);
		setVisible(false);
		// Together with the listener below, a window close hides the dialog instead of disposing
		// it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent we){
				setVisible(false);
			}
		});
	}
	
	private URL getResource(String fileName){
		// Resolves the name relative to fftQuantDialog's class, not this one.
		return fftQuantDialog.class.getResource( fileName );
	}

	private JPanel createPanel(){
		JPanel gridJPN1 = new JPanel();
		reflection_JCB = new JCheckBox("Show reflections");				
		reflection_JCB.addItemListener(new ItemListener() {
	 		public void itemStateChanged(ItemEvent e) {
				int state = e.getStateChange();
				// Both vector flags are always set to the same value, so the two reflections show
				// or hide together.
				if ( state == ItemEvent.SELECTED ) {																				
					fftPanel.vector1_bool = true;
					fftPanel.vector2_bool = true;
				}
				else {																	
					fftPanel.vector1_bool = false;
					fftPanel.vector2_bool = false;
				}	
				fftPanel.repaint();
	 		}});
		gridJPN1.add(reflection_JCB);
		
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel gridJPN2 = new JPanel(new GridBagLayout());
		gridJPN2.add(gridJPN1);
		
		JPanel adjGFPanel = new JPanel(new GridBagLayout());
		adjGFPanel.setBorder(new TitledBorder(new EtchedBorder(), ""));
		JLabel range_LA = new JLabel("Reflection range");
		// Range 10 to 800, starting at 200; the listener fires only on change, so
		// resolution_radius is not written until the slider moves.
		rangeJSD = new JSlider(JSlider.HORIZONTAL, 10, 800, 200);
		rangeJSD.setPreferredSize(new Dimension(180, 20)); // w, h
		rangeJSD.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JSlider source = (JSlider)e.getSource();
				// Same field the Resolution slider writes, so whichever slider moved last decides
				// the value.
				fftPanel.resolution_radius = source.getValue();				
				fftPanel.repaint();
			}});
		// One constraints object is reused for every add; GridBagLayout copies the constraints on
		// each add, so resetting gridx/gridy per component is enough.
		gbc.gridx=0;gbc.gridy=0; 
		adjGFPanel.add(range_LA, gbc);
		gbc.gridx=0;gbc.gridy=1; 
		adjGFPanel.add(rangeJSD, gbc);
								
		refineBtn = new JButton("Refine");
		refineBtn.setToolTipText("<html>Click Refine button a few <br>times, Restult should be stable <br>otherwise redefine the vectors again.</html>");
		refineBtn.setPreferredSize(new Dimension(100, 25));		
		refineBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Refine only triggers a repaint, then beeps if soundBool is set.
				fftPanel.repaint();
				Toolkit tk = Toolkit.getDefaultToolkit();
				if(soundBool) tk.beep();
			}});
		gbc.gridx=0;gbc.gridy=2;
		adjGFPanel.add(refineBtn, gbc);
		
		JPanel methodPanel = new JPanel(new GridBagLayout());
		methodPanel.setBorder(new TitledBorder(new EtchedBorder(), ""));
		JLabel bgndlabelLA = new JLabel("Resolution");
		resolutionJSD = new JSlider(JSlider.HORIZONTAL, 10, 800, 200);
		resolutionJSD.setPreferredSize(new Dimension(180, 20)); // w, h
		resolutionJSD.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JSlider source = (JSlider)e.getSource();
				fftPanel.resolution_radius = source.getValue();				
				fftPanel.repaint();
			}});
		// Rows restart at 0 because this is a separate GridBagLayout panel.
		gbc.gridx=0;gbc.gridy=0; 
		methodPanel.add(bgndlabelLA, gbc);
		gbc.gridx=0;gbc.gridy=1; 
		methodPanel.add(resolutionJSD, gbc);
		
		retrieveBtn = new JButton("Retrieve");
		retrieveBtn.setPreferredSize(new Dimension(100, 25));
		retrieveBtn.setToolTipText("Integrated intensity − Background intensity");		
		retrieveBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {	
				
			}});
		gbc.gridx=0;gbc.gridy=2;
		methodPanel.add(retrieveBtn, gbc);

		JPanel btnsPanel = new JPanel();
		closeJBT = new JButton("Close");
		closeJBT.setPreferredSize(new Dimension(75, 25));
		closeJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				setVisible(false);
			}});			
		btnsPanel.add(closeJBT);
		
		JPanel allInclJPN = new JPanel();
		// Stacks the checkbox row, the range panel, the resolution panel and the Close button
		// vertically, in the order added.
		allInclJPN.setLayout(new BoxLayout(allInclJPN, BoxLayout.Y_AXIS));
		allInclJPN.add(gridJPN2);
		allInclJPN.add(adjGFPanel);
		allInclJPN.add(methodPanel);
		allInclJPN.add(btnsPanel);			
		return allInclJPN;	
	}
	
	private void warningDialog(){
		// A null parent centres the message on the screen rather than on this dialog.
		JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ", "WARNING", JOptionPane.WARNING_MESSAGE);
	}
	
	public static void main(String[] args){
		// Opens the dialog on its own, with no owner frame and no display panel.
		fftQuantDialog_previous af = new fftQuantDialog_previous(null, null);
		af.setVisible(true);
	}
}
