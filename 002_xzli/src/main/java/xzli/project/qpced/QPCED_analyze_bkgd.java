/*
 * Builds a non-modal background tool window beside the main frame whose controls write straight
 * into the shared QPCED_show_profile and its process object, then repaint it. The step search
 * parses a width, stores it on the process and recomputes the net profile. The radio buttons and
 * checkbox set the profile's point mode and marker flag, which the profile's own mouse and paint
 * code then reads. Remove/Restore flips profile.backgroundSign. The height checkbox switches the
 * process height factor before updating.
 */
package xzli.project.qpced;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This is a subclass of JDialog. The parent is JFrame and is used as dialog. It includes
 * the background tools (step search, show/add/delete points, remove/restore background,
 * adjusted peak height).
 * 
 *
 */
public class QPCED_analyze_bkgd extends QPCED_analyze_dialog{

	
	JCheckBox leftupJCB; 
	JTextField stepJTF;
	JCheckBox showJCB;
	public JRadioButton addJRB;
	public JRadioButton delJRB;
	JButton searchJBN;
	public JButton bgRemoveBtn;


	public QPCED_analyze_bkgd(JFrame parent, QPCED_show_profile profile, QPCED_profile_data data){
		super(parent, profile, data);
		this.setTitle("Background");
		this.setModal(false);
		
		this.getContentPane().add(createPanel());
		
		this.pack();
		// Keeps the packed height plus 10 pixels but fixes the width at 220.
		this.setSize(220, this.getHeight()+10 );
		Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// Places the dialog just right of a screen-centred parent and centres it vertically. For
		// example, a 1920-wide screen and an 800-wide parent give x = 960 + 400 = 1360.
		this.setLocation( ((int)dim.getWidth())/2 + parent.getWidth()/2, 
				((int)dim.getHeight())/2 - this.getHeight()/2 );
		this.setVisible(false);
		// Closing only hides the window, so the same instance and its control state can be shown
		// again later.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(  new WindowAdapter(){
			public void windowClosing(WindowEvent winEvt){
				QPCED_analyze_bkgd.this.setVisible(false);
			}
			// Each time the dialog gains focus, profile.selection is set again from the radio
			// buttons (2 for Add, 1 for Del). Clicks on the profile then follow the mode shown
			// here.
			public void windowActivated(WindowEvent winEvt){
				profile.selection = addJRB.isSelected() ? 2 : 1;
			}
		});
		
	}
	
	/**
	 * Returns null instead of failing when the named resource is not found, because ImageIcon
	 * throws NullPointerException on a null URL.
	 */
	private ImageIcon setGIF(String name){
		ImageIcon icon = null;
		try{
			icon = new ImageIcon(QPCED_analyze_bkgd.class.getResource(name) );
		}catch(NullPointerException ex){
			System.out.println("in setGIF " + ex);
		}
		return icon;
	}
	
	
	/**
	 * creates panel of toobar.
	 * @return JPanel
	 */
	public JPanel createPanel(){

		JPanel bkgdPanel = new JPanel();
		bkgdPanel.setPreferredSize(new Dimension(150, 90));
		bkgdPanel.setLayout(new BoxLayout(bkgdPanel, BoxLayout.Y_AXIS));
		bkgdPanel.setBorder(new TitledBorder(new EtchedBorder(), "Bruechner's method"));
		
		JPanel searchPanel = new JPanel();
		JLabel stepLable = new JLabel("Step width");
		// The padded default text is why the search handler strips spaces before parsing.
		stepJTF = new JTextField(" 20 ");
		searchPanel.add(stepLable);
		searchPanel.add(stepJTF);
		searchJBN = new JButton("Search");
		searchJBN.setAlignmentX(JButton.CENTER_ALIGNMENT);
		searchJBN.setPreferredSize( new Dimension(80, 25) );
		searchJBN.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				String txt = stepJTF.getText();
				int step;
				try{
					// " 20 " becomes "20" and then 20. Non-integer text throws
					// NumberFormatException and shows the error dialog, leaving averagewide and
					// the profile untouched.
					step = Integer.parseInt( txt.replaceAll(" ", ""));
					// The width must be stored before calcNet runs so the recomputation uses the
					// new step.
					profile.process.averagewide = step;
					profile.process.calcNet(0.5, 100);
					
					profile.repaint();
				}catch(NumberFormatException ne){
					requireNumDialog();
				}
			}
		});

		bkgdPanel.add(searchPanel);
		bkgdPanel.add(searchJBN);
		
		JPanel handPanel = new JPanel();
		handPanel.setPreferredSize( new Dimension(150, 90) );
		handPanel.setLayout(new BoxLayout(handPanel, BoxLayout.Y_AXIS));
		handPanel.setToolTipText("Add/Del points: mouse left click");
		handPanel.setBorder(new TitledBorder(new EtchedBorder(), "Linear interpolation"));
		showJCB = new JCheckBox("Show points", true);
		showJCB.setAlignmentX(JCheckBox.CENTER_ALIGNMENT);
		showJCB.addItemListener( new ItemListener(){
			public void itemStateChanged( ItemEvent e ){
				// profile.bkgd_mark mirrors the checkbox, so the repaint shows or hides the
				// background points.
				if(e.getStateChange() == ItemEvent.SELECTED)	
					profile.bkgd_mark = true;
				else 	profile.bkgd_mark = false;
				profile.repaint();
			}
		});

		addJRB = new JRadioButton("Add", true);
		addJRB.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent e){
				profile.selection = 2;
			}
		});
		delJRB = new JRadioButton("Del");
		delJRB.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent e ){
				profile.selection = 1;
			}
		});
		// The group makes Add and Del mutually exclusive. Add starts selected, matching selection
		// 2 in windowActivated.
		ButtonGroup buttonGrp = new ButtonGroup();
		buttonGrp.add(addJRB);
		buttonGrp.add(delJRB);
		
		JPanel addDelPanel = new JPanel();
		addDelPanel.add(new JLabel("Point", JLabel.CENTER));
		addDelPanel.add(addJRB);
		addDelPanel.add(delJRB);
		handPanel.add(showJCB);
		handPanel.add(addDelPanel);
		
		bgRemoveBtn = new JButton("Remove");
		bgRemoveBtn.setPreferredSize( new Dimension(90, 25));
		bgRemoveBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Toggles the flag, and the label names the next action. With the flag at 0 the
				// button reads "Remove"; a click sets 1 and relabels it "Restore".
				if(profile.backgroundSign == 1) { 
					bgRemoveBtn.setText("Remove");  
					profile.backgroundSign = 0;
				}
				else { 
					bgRemoveBtn.setText("Restore");
					profile.backgroundSign = 1;
				}
				
				profile.repaint();
			}
		});
		
		JPanel tanPanel = new JPanel();
		leftupJCB = new JCheckBox("Adjusted peak height");
		leftupJCB.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Checked computes a best height factor; unchecked resets it to 1.0. update() must
				// run after either branch and before the repaint so the drawn data reflects the
				// factor.
				if( leftupJCB.isSelected() ) profile.process.setbestHeightfactor();
				else profile.process.heightfactor = 1.0;
				profile.process.update();
				profile.repaint();
			}
		});
		tanPanel.add(leftupJCB);
		
		// Stacks the search section above the interpolation section in equal-height rows.
		JPanel analyPanel = new JPanel();
		analyPanel.setLayout(new GridLayout(2, 1));
		analyPanel.add(bkgdPanel);
		analyPanel.add(handPanel);
		
		JPanel btnPanel = new JPanel();
		btnPanel.add(bgRemoveBtn);
		
		JPanel toolboxPanel = new JPanel();
		toolboxPanel.setLayout(new BorderLayout() );
		toolboxPanel.add(tanPanel,  BorderLayout.NORTH);
		toolboxPanel.add(analyPanel, BorderLayout.CENTER);
		toolboxPanel.add(btnPanel, BorderLayout.SOUTH);

		return toolboxPanel;
	}

	
	protected void requireNumDialog(){
		JOptionPane.showMessageDialog(null, "Wrong on the input format!\ninteger number is required.",  "Info", JOptionPane.ERROR_MESSAGE); 
	}
	
	protected void reminderDialog(){
		JOptionPane.showMessageDialog(null, "Select the point from the point list,\nwhich needs to be modified or removed", 
				"Info", JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Standalone launch that shows the dialog over a blank frame with freshly built 100-point
	 * profile objects.
	 */
	public static void main(String[] args) {

		JFrame frame = new JFrame();
		frame.setIconImage( new ImageIcon(QPCED_analyze_bkgd.class.getResource("background.gif")).getImage() );

		QPCED_viewer viewer = new QPCED_viewer(null, 40, 20, 600, 100);
		QPCED_show_profile p = new QPCED_show_profile(100, viewer);
		QPCED_profile_data data = new QPCED_profile_data(100);

		new QPCED_analyze_bkgd(frame, p, data).setVisible(true);

	}
}
