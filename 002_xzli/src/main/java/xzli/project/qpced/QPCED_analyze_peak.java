/*
 * Builds a non-modal peak-analysis tool window on top of the base dialog's profile process, and
 * wires each control to that process, the shown profile and the viewer's peak table. Search adds
 * the detected points to the process's peak list. The Add/Del radio buttons set the profile's
 * selection code, and the delete row removes one peak by its 1-based table number. Refine fits
 * each section between the found boundaries with the chosen peak shape, while Adjust opens a
 * revise dialog built on the same process. After a change the table is refreshed and the profile
 * repainted.
 */
package xzli.project.qpced;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This is a JDialog subclass. It is used to be peak analyzing. It includes toolbars -- peak search,
 * editing peaks with the mouse, deleting a table row, refining (pseudo-Voigtian and Pearson VII)
 * and adjusting peaks one by one.
 * 
 *
 */
public class QPCED_analyze_peak extends QPCED_analyze_dialog{

			
	JTextField peakNoJTF;
	JButton delJBT;
	public JRadioButton addJRB;
	public JRadioButton delJRB;
	JRadioButton pVoigtJRB;
	JRadioButton pearson7JRB;
	
	

	public QPCED_analyze_peak(JFrame parent, QPCED_show_profile profile, 
								QPCED_profile_data data, QPCED_viewer viewer ){
		super(parent, profile, data);	
		this.setTitle("Peak Analysis");
		this.viewer = viewer;
		// The viewer's peak panel is pointed at this dialog's own process, the one the base
		// constructor attached to the profile, so the table lists the same peak list that search,
		// delete and refine change.
		this.viewer.peakPanel.setProfileProcess(process);
		
		// The revise dialog is created once here and reused; the Adjust button only makes it
		// visible.
		reviseDialog = new QPCED_peak_revise_dialog(parent, process, profile, viewer);
		
		this.setModal(false);
		this.getContentPane().add( createPanel() );
		
		this.setSize( new Dimension(220,  450) );
		Dimension dim =  java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// The left edge sits half the parent's width to the right of screen centre, and the dialog
		// is centred vertically. For example, a 1920x1080 screen with an 800-wide parent gives x =
		// 960 + 400 = 1360 and y = 540 - 225 = 315.
		this.setLocation( ((int)dim.getWidth())/2 + parent.getWidth()/2, 
							((int)dim.getHeight())/2 - this.getHeight()/2  );
		this.setVisible(false);
		this.addWindowListener(  new WindowAdapter(){
			public void windowActivated(WindowEvent winEvt){
				// Whenever the window gains focus, the profile's selection code is reset from the
				// radio buttons (4 for Add, 3 for Del), so the profile's mode matches what the
				// dialog shows.
				profile.selection = addJRB.isSelected() ? 4 : 3;
			}
		});
	}
	
	
	
	QPCED_peak_revise_dialog reviseDialog;

	private ImageIcon setGIF(String name){
		ImageIcon icon = null;
		try{
			// If the resource is missing, ImageIcon throws NullPointerException on the null URL;
			// it is caught and the method returns null.
			icon = new ImageIcon(QPCED_analyze_peak.class.getResource(name) );
		}catch(NullPointerException ex){
			System.out.println("in setGIF " + ex);
		}
		return icon;
	}
	
	public JPanel createPanel(){
		/*****
		 * section1 -- search
		 ******/
		JPanel detailPanel = new JPanel();
		detailPanel.setLayout(new BoxLayout(detailPanel, BoxLayout.Y_AXIS) );

		JPanel peakSearchPanel = new JPanel();
		peakSearchPanel.setBorder(new TitledBorder(new EtchedBorder(), "Search possible peaks"));
		JButton peakSearchJBT = new JButton("Search");
		peakSearchJBT.setPreferredSize( new Dimension(80, 25));
		peakSearchJBT.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e){
				Point tmpPt;
				// Each returned point's x and y become a new peak appended to the list. The table
				// refresh and repaint run once per added peak, and an empty result changes
				// nothing.
				ArrayList al = process.findPeakPosition();
				for(int i = 0; i < al.size(); i ++){
					tmpPt = (Point)al.get(i);
					process.peakList.add( new QPCED_peak( tmpPt.x, tmpPt.y ) );
					viewer.peakPanel.updatePeakListTable();
					profile.repaint();
				}
			}
		});
		peakSearchPanel.add(peakSearchJBT);
		detailPanel.add(peakSearchPanel);
		
		/*********
		 * section2 -- edit by mouse
		 *********/
		
		JPanel peakAddDelPanel = new JPanel();
		peakAddDelPanel.setLayout(new GridLayout(1,1));
		peakAddDelPanel.setBorder(new TitledBorder(new EtchedBorder(), "Edit peaks with mouse"));

		
		JPanel singlePanel = new JPanel();
		singlePanel.setLayout(new GridLayout(1, 3));
		
		addJRB = new JRadioButton("Add", true);
		addJRB.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e ){
				profile.selection = 4; 
			}
		});
		delJRB = new JRadioButton("Del");
		delJRB.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e ){
				profile.selection = 3;
			}
		});
		ButtonGroup addDelGroup = new ButtonGroup();
		addDelGroup.add(addJRB);
		addDelGroup.add(delJRB);
		
		singlePanel.add( new JLabel("Peak", JLabel.CENTER) );		
		singlePanel.add(addJRB);
		singlePanel.add(delJRB);

		peakAddDelPanel.add(singlePanel);
		detailPanel.add(peakAddDelPanel);
		
		/********
		 * section3 -- Delete
		 ********/
		JPanel deletePanel = new JPanel();
		deletePanel.setBorder(new TitledBorder(new EtchedBorder(), "Delete a row in table"));
		JPanel tablePanel = new JPanel();
		peakNoJTF = new JTextField("0", 2);
		peakNoJTF.setToolTipText("Field:to");
		peakNoJTF.setPreferredSize(new Dimension(60, 25) );

		delJBT = new JButton("Delete");
		delJBT.setPreferredSize(new Dimension(70, 25) );
		delJBT.setToolTipText("Delete all peaks within Field:from ~ Field:to");
		delJBT.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e){
				try{
					// The field holds a 1-based table number. "3" removes index 2, while the
					// default "0" gives -1 and shows the out-of-range message. Text that is not an
					// integer shows the format message instead, and the profile is repainted in
					// every case.
					int startNo = Integer.parseInt(peakNoJTF.getText() ) - 1 ;
					if(startNo >= 0 && startNo < profile.process.peakList.size() ){
						profile.process.peakList.remove(startNo);
						profile.viewer.peakPanel.updatePeakListTable();
					}
					else{
						outOfRangeDialog();
					}
				}
				catch(NumberFormatException ne){
					requireNumDialog();
				}
				profile.repaint();
			}
		});
		tablePanel.add( new JLabel("No. ") );
		tablePanel.add(peakNoJTF);
		tablePanel.add(delJBT);
		deletePanel.add(tablePanel);
		detailPanel.add(deletePanel);
		
		/********
		 * section4 - refine
		 *******/
		JPanel refinePanel = new JPanel();
		refinePanel.setLayout(new GridLayout(3, 1));
		refinePanel.setBorder(new TitledBorder(new EtchedBorder(), "Refine all peaks" ) );
		
		pVoigtJRB = new JRadioButton("Pseudo-Voigtian", true);
		pVoigtJRB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// The profile and the process's least-squares object get the same shape code, 1
				// for pseudo-Voigt and 2 for Pearson VII, so drawing and fitting use the same
				// function.
				profile.flg = 1;
				process.ls.flg = 1;
			
			}
		});
		pearson7JRB = new JRadioButton("Pearson-VII");
		pearson7JRB.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				profile.flg = 2;
				process.ls.flg = 2;		
			}
		});
		
		ButtonGroup reminderGroup = new ButtonGroup();
		reminderGroup.add(pVoigtJRB);
		reminderGroup.add(pearson7JRB);
		
		refinePanel.add(pVoigtJRB);
		refinePanel.add(pearson7JRB);
	
		JButton refineJBT = new JButton("Refine");
		refineJBT.setPreferredSize(new Dimension(80, 25));
		refineJBT.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Consecutive boundaries form one section each, so n boundaries give n-1
				// refinements and fewer than two give none. For example, {0, 50, 120} refines (0,
				// 50) and then (50, 120).
				int[] section = process.findSectionPosition();
				for(int i = 0; i < section.length - 1; i ++)
					process.refinePeak(section[i], section[i + 1]);
				profile.repaint();
				viewer.peakPanel.updatePeakListTable();
			}
		});
		
		JPanel refine2Panel = new JPanel();
		refine2Panel.add(refineJBT);
		refinePanel.add(refine2Panel);
		
		detailPanel.add(refinePanel);
		
		/********
		 * section5 - adjust
		 *******/
		JPanel adjustPanel = new JPanel();
		adjustPanel.setBorder( new TitledBorder(new EtchedBorder(), "Adjust one by one") );
		JButton adjustJBN = new JButton("Adjust");
		adjustJBN.setPreferredSize(new Dimension(80, 25));
		adjustJBN.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				reviseDialog.setVisible(true);
			}
		});
		adjustPanel.add(adjustJBN);
		detailPanel.add(adjustPanel);
		
		JPanel closePanel = new JPanel();
		JButton closeJBN = new JButton("Close");
		closeJBN.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Closing only hides the dialog, so the radio-button settings and the revise
				// dialog are kept for the next time it is shown.
				QPCED_analyze_peak.this.setVisible(false);
			}
		});
		closePanel.add(closeJBN);
		
		detailPanel.add(closePanel);

		return detailPanel;
	}
	
	protected void requireNumDialog(){
		JOptionPane.showMessageDialog(null, "Integer number is required.",  "Wrong format", JOptionPane.ERROR_MESSAGE); 
	}
	
	protected void outOfRangeDialog(){
		JOptionPane.showMessageDialog(null, "The number is out of the range.", "Out of range",JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Builds a stand-alone frame, viewer, profile and 100-point data set so the dialog can be
	 * opened on its own.
	 */
	public static void main(String[] args) {

		JFrame frame = new JFrame();
		frame.setIconImage( new ImageIcon(QPCED_analyze_peak.class.getResource("qpced.gif")).getImage());
		QPCED_viewer viewer = new QPCED_viewer( frame , 10, 10, 100, 100);
		QPCED_show_profile p = new QPCED_show_profile(100, viewer);
		QPCED_profile_data data = new QPCED_profile_data(100);
		new QPCED_analyze_peak(frame, p, data, viewer).setVisible(true);
	}
}
