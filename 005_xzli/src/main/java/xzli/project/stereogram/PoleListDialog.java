/*
 * A modeless dialog that edits, as text, the pole lists that the stereogram display pane keeps for
 * each of two phases. The radio buttons pick a phase. Load copies that phase's uvwPole entries and
 * then its hklPole entries from operate.displayPane into poleListModel as strings. Insert and
 * Remove edit the model, and Update converts every model string back through operate.stpr1 or
 * operate.stpr2 into the display pane's lists before redrawing. Load is expected to run before
 * Update, because Update rewrites the selected phase's lists from whatever the model holds at that
 * moment.
 */
package xzli.project.stereogram;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/***
 * 
 * It's a dialog that displays the reflection and zone poles recorded in the program. 
 * You can view, insert, delete, load, and update the pole list here. 
 * If any changes occur in the pole list, you can update the two-phase stereograms. 
 *
 */



public class PoleListDialog extends JDialog implements FocusListener {
	
	private static final long serialVersionUID = 92720151545L;
	/**
	 * Shared state: Load reads the pole lists held in its displayPane, and Update clears and
	 * refills them, using stpr1 or stpr2 to turn each string back into a pole.
	 */
	StereogramOperateDialog operate;
	
	/**
	 * Grouped below, so exactly one is selected; that one decides which phase's lists Load and
	 * Update touch.
	 */
	JRadioButton jrb_phase1, jrb_phase2;
	JTextField jtf_pole;
	JButton jbt_remove, jbt_add, jbt_load, jbt_save, jbt_close;
	
	String description;
	JList<String> jls_pole;
	/**
	 * Backing store of the JList; each row is one pole written as text, such as "1 -1 1".
	 */
	DefaultListModel<String> poleListModel;
	
	/***
	 * Dialog Constructor. 
	 * @param frame The father window.
	 */
	public PoleListDialog(JFrame frame, StereogramOperateDialog operate) {
		// Modeless, so the owning frame stays usable while the list is open.
		super(frame);
		setTitle("Pole list");
		setModal(false);
		this.operate=operate;
		
		getContentPane().add(createPanel());
		
		setSize(240, 280); 
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Places the dialog left of screen centre; on a 1920x1080 screen, x = 960 - 400 - 240 =
		// 320 and y = (1080 - 280) / 2 = 400.
		int x = (int) screenSize.getWidth()/2 - 400 - 240;
		int y = (int) (screenSize.getHeight() - getHeight()) / 2 ;
		setLocation(x, y);  
		setVisible(false);
		
		// Closing the window only hides it, so the model keeps its rows and the same dialog can be
		// shown again.
		addWindowListener(new WindowAdapter(){
      		@Override
      		public void windowClosing(WindowEvent evt) {
      			setVisible(false);
            } 
      	});
	}
	
	private URL getResource(String s){
    	return PoleListDialog.class.getResource(s);
    }
	@Override
	public void focusGained(FocusEvent e) {
	}
	@Override
	public void focusLost(FocusEvent e) {
	}
	/**
	 * Shown by Remove when no row is selected; the null parent centres the message on the screen.
	 */
	protected void reminderDialog(){
		JOptionPane.showMessageDialog(null,
                "The pole list is empty !",
                "Info", JOptionPane.INFORMATION_MESSAGE);
	}
	/**
	 * Shown by Insert when the text field does not hold three integers separated by single spaces.
	 */
	protected void requireNumDialog(){
		JOptionPane.showMessageDialog(null,
                "Reqested input format:\n"
                +"Integer with one space, e.g.,  1 -1 1",
                "Info", JOptionPane.ERROR_MESSAGE);
	}
	

	/***
	 * Remove all the spaces in a string. 
	 * @param str Input string.
	 * @return String with no space.
	 */
	public String removeSpaces(String str)  {  
        // Space is the only delimiter, so tabs survive; for example " 1 -1 1" gives the tokens
        // "1", "-1" and "1" and the result "1-11", and an empty input returns "".
        StringTokenizer st = new StringTokenizer(str," ",false);  
        String t = "";   
        while (st.hasMoreElements())    
            t += st.nextElement();   
        return t;
    }  
	public JPanel createPanel(){
		JPanel jp_main = new JPanel();
		jp_main.setLayout(new BorderLayout());
		
		JPanel jp_phase=new JPanel();
		jrb_phase1=new JRadioButton("Phase 1", true);
		jrb_phase1.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange()==e.SELECTED);
				else;	
			}
		});
		
		jrb_phase2=new JRadioButton("Phase 2");
		jrb_phase2.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange()==e.SELECTED);
				else;
				
			}
		});
		
		ButtonGroup groups=new ButtonGroup();
		groups.add(jrb_phase1);
		groups.add(jrb_phase2);
		
		jp_phase.add(jrb_phase1);
		jp_phase.add(jrb_phase2);
		
		jp_main.add(jp_phase,BorderLayout.NORTH);
		
		description="List of pole labels";
	
		JPanel jp_center = new JPanel();
		jp_center.setBorder(new TitledBorder(new EtchedBorder(), description));
		// One row, two equal cells: the list on the left and the edit controls on the right.
		jp_center.setLayout(new GridLayout(1, 2));
				
		GridBagLayout gridbag = new GridBagLayout();     
		GridBagConstraints c = new GridBagConstraints();    
        c.anchor = GridBagConstraints.WEST;   
        c.fill = GridBagConstraints.VERTICAL;   
        c.gridheight = 1;   
        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so each component ends its row and
        // the label, field and buttons stack vertically in the order they are added.
        c.gridwidth = 0;   
        c.gridx = GridBagConstraints.RELATIVE;   
        c.gridy = GridBagConstraints.RELATIVE;   
        c.insets = new Insets(2, 2, 2, 2);     
        c.weightx = 0.0;   
        c.weighty = 0.0;       
		
        JPanel jp_pole = new JPanel();
	    jp_pole.setLayout(new GridLayout(1, 1));  
		
	    poleListModel = new DefaultListModel<String>();
		jls_pole=new JList<String>(poleListModel);
		MyCellRenderer renderer=new MyCellRenderer();
		jls_pole.setCellRenderer(renderer);
		// With single selection, getSelectedValue in Remove refers to the one highlighted row.
		jls_pole.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jls_pole.setVisibleRowCount(5);
		jp_pole.add(new JScrollPane(jls_pole));
		
		JPanel jp_poleEdit = new JPanel();
		jp_poleEdit.setLayout(gridbag);
		
		jtf_pole = new JTextField(" ", 7);
		jtf_pole.setHorizontalAlignment(JTextField.CENTER);
		jtf_pole.setPreferredSize(new Dimension(80,25));
		jtf_pole.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				
			}
		});
		
		jbt_remove = new JButton("Remove");
		jbt_remove.setPreferredSize(new Dimension(80,25));
		jbt_remove.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// The removed text is copied into the field first, so it can be edited and
				// inserted again. removeElement drops the first row equal to that string, so with
				// duplicates the earliest copy goes.
				if(!jls_pole.isSelectionEmpty()){
					String temp=jls_pole.getSelectedValue(); 
					jtf_pole.setText(temp);
					poleListModel.removeElement(temp);
				}
				else reminderDialog();
			}
		});
		
		jbt_add = new JButton("Insert");
		jbt_add.setPreferredSize(new Dimension(80,25));
		jbt_add.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// Validation parses the first three space-separated tokens as integers and ignores
				// any further tokens. "1 -1 1" passes; a double space yields an empty token and a
				// NumberFormatException. The initial " " splits to an empty array, so elements[0]
				// throws. Every such exception is caught, and on success the raw text is added
				// unchanged.
				boolean requireNum=true;
				String temp=null;
				try{
					temp=jtf_pole.getText();
					String elements[] = temp.split(" ");
					int x=Integer.parseInt(elements[0]);
					int y=Integer.parseInt(elements[1]);
					int z=Integer.parseInt(elements[2]);
				}
				catch(Exception ez){
					requireNum=false;
					requireNumDialog();
				}
				// Adds only after parsing succeeded; duplicates of an existing row are accepted.
				if(requireNum)poleListModel.addElement(temp);
			}
		});
		
		JLabel label=new JLabel("   Pole label   ", JLabel.CENTER);
		gridbag.setConstraints(label, c);
		jp_poleEdit.add(label);
		gridbag.setConstraints(jtf_pole, c);
		jp_poleEdit.add(jtf_pole);
		gridbag.setConstraints(jbt_remove, c);
		jp_poleEdit.add(jbt_remove);
		gridbag.setConstraints(jbt_add, c);
		jp_poleEdit.add(jbt_add);
				
		jp_center.add(jp_pole);
		jp_center.add(jp_poleEdit);
		jp_main.add(jp_center,BorderLayout.CENTER);
		JPanel jp_south=new JPanel();
		
		jbt_load=new JButton("Load");
		jbt_load.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// Clears the model, then appends the selected phase's uvwPole strings followed by
				// its hklPole strings, each via toString.
				poleListModel.clear();
				if(jrb_phase1.isSelected()&&operate.displayPane.phase1PoleList2.size()!=0)
				for(int i=0;i<operate.displayPane.phase1PoleList2.size();i++){
					uvwPole uvw=operate.displayPane.phase1PoleList2.get(i);
					poleListModel.addElement(uvw.toString());
					}
				if(jrb_phase1.isSelected()&&operate.displayPane.phase1PoleList1.size()!=0)
					for(int i=0;i<operate.displayPane.phase1PoleList1.size();i++){
						hklPole hkl=operate.displayPane.phase1PoleList1.get(i);
						poleListModel.addElement(hkl.toString());	
				}
				if(jrb_phase2.isSelected()&&operate.displayPane.phase2PoleList2.size()!=0)
				for(int i=0;i<operate.displayPane.phase2PoleList2.size();i++){
					uvwPole uvw=operate.displayPane.phase2PoleList2.get(i);
					poleListModel.addElement(uvw.toString());
					}
				if(jrb_phase2.isSelected()&&operate.displayPane.phase2PoleList1.size()!=0)
					for(int i=0;i<operate.displayPane.phase2PoleList1.size();i++){
						hklPole hkl=operate.displayPane.phase2PoleList1.get(i);
						poleListModel.addElement(hkl.toString());	
				}
			}
			
		});
		
		jbt_save=new JButton("Update");
		jbt_save.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each list of the selected phase is rebuilt only if it currently holds entries:
				// it is cleared and refilled with one converted pole per model row. An empty list
				// stays empty, and if both lists hold entries each receives every row.
				if(jrb_phase1.isSelected()){
					if(operate.displayPane.phase1PoleList2.size()!=0){
						operate.displayPane.phase1PoleList2.clear();
						for(int i=0;i<poleListModel.getSize();i++){
							uvwPole uvw=operate.stpr1.calculateUVWPole(
									poleListModel.getElementAt(i));	
							operate.displayPane.phase1PoleList2.add(uvw);	
						}
					}
					if(operate.displayPane.phase1PoleList1.size()!=0){
						operate.displayPane.phase1PoleList1.clear();
						for(int i=0;i<poleListModel.getSize();i++){
							// The hklPole conversion also takes the phase's hkl_projpole, and each
							// new pole goes through set_trace before it is stored.
							hklPole hkl=operate.stpr1.calculateHKLPole(
								poleListModel.getElementAt(i),operate.stpr1.hkl_projpole);
							operate.stpr1.set_trace(hkl);
							operate.displayPane.phase1PoleList1.add(hkl);	
						}
					}
				}
				if(jrb_phase2.isSelected()){
					if(operate.displayPane.phase2PoleList2.size()!=0){
						operate.displayPane.phase2PoleList2.clear();
						for(int i=0;i<poleListModel.getSize();i++){
							uvwPole uvw=operate.stpr2.calculateUVWPole(
									poleListModel.getElementAt(i));	
							operate.displayPane.phase2PoleList2.add(uvw);	
						}
					}
					if(operate.displayPane.phase2PoleList1.size()!=0){
						operate.displayPane.phase2PoleList1.clear();
						for(int i=0;i<poleListModel.getSize();i++){
							hklPole hkl=operate.stpr2.calculateHKLPole(
								poleListModel.getElementAt(i),operate.stpr2.hkl_projpole);
							operate.stpr2.set_trace(hkl);
							operate.displayPane.phase2PoleList1.add(hkl);	
						}
					}
				}
				
				// Runs after both phases' lists are rebuilt, so the redraw reads the updated
				// lists.
				operate.displayPane.drawStereogram();
				operate.displayPane.repaint();
				
			}
			
		});
		
		jbt_close = new JButton("Close");
		jbt_close.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// Hides, like closing the window, so the list contents are kept.
				setVisible(false);		
			}	
		});
		
		jp_south.add(jbt_load);
		jp_south.add(jbt_save);
		jp_south.add(jbt_close);
		jp_main.add(jp_south,BorderLayout.SOUTH);
		
		return jp_main;
	}
	
	/***
	 * JList with multiple columns. 
	 *
	 */
	static class MyCellRenderer extends JPanel implements ListCellRenderer{
		private static final long serialVersionUID = 92120151135L;
		int n; 
		JLabel[] column;
	
		public MyCellRenderer(){  
			n=1;
			column=new JLabel[n];
	 	    setLayout(new GridLayout(1, n));       
	        for(int i=0;i<n;i++){	        	
	            column[i]=new JLabel("",JLabel.CENTER);      
	            // Opaque labels are required for the selection background colours set below to be
	            // painted.
	            column[i].setOpaque(true);  
	            add(column[i]);  
	        }	
		}
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {	 		           
	        String[] temp=((String) value).split(":");
	        for(int i=0;i<n;i++){	        	
				column[i].setText(temp[i]);  
	            if(isSelected){  
	            	column[i].setBackground(list.getSelectionBackground());  
	            	column[i].setForeground(list.getSelectionForeground());  
	            }else{  
	            	column[i].setBackground(list.getBackground());  
	            	column[i].setForeground(list.getForeground());  
	            }       	
			}  
			// Copies the list's enabled state and font so the rows match the list.
			setEnabled(list.isEnabled());  
			setFont(list.getFont()); 
			return this;			
		}    
	}
	/**
	 * Test entry point that wires a new display pane, setting dialogs and operate dialog, then
	 * shows the pole list; the frame itself is never shown.
	 */
	public static void main(String[] args) {
		WulffNetDisplayPane displayPane=new WulffNetDisplayPane();
		JFrame frame=new JFrame();
		PoleSettingDialog psd=new PoleSettingDialog(frame);
		HolderSettingDialog hsd=new HolderSettingDialog(frame);
		WavelengthSettingDialog wsd=new WavelengthSettingDialog(frame);
		StereogramOperateDialog sod=new StereogramOperateDialog(frame,displayPane,psd,hsd,wsd);
		PoleListDialog pld=new PoleListDialog(frame, sod);
		pld.setVisible(true);
		// Rows added after setVisible still appear, because the JList listens to its model.
		for(int i=0;i<10;i++)pld.poleListModel.addElement("0 0 1");
		
	}
}
