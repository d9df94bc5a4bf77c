/*
 * A non-modal Swing dialog that shows the poles of one of two phases as text rows in a list and
 * lets the user edit them. Load copies the chosen phase's pole lists from operate.displayPane into
 * the shared list model through toString. Insert and Remove edit that model. Update rebuilds the
 * phase's pole lists by recalculating every row through stpr1 or stpr2, then redraws the
 * stereogram. The radio buttons pick the phase for both Load and Update, so they should show the
 * same phase between the two clicks.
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
import javax.swing.ImageIcon;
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
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class PoleListDialog extends JDialog implements FocusListener{

	private static final long serialVersionUID = 92720151545L;
	/**
	 * The owning dialog, through which displayPane, stpr1 and stpr2 are reached; it must be
	 * non-null before Load or Update is clicked.
	 */
	StereogramOperateDialog operate;
	JRadioButton jrb_phase1, jrb_phase2;//两个选项
	JTextField jtf_pole;//输入框
	JButton jbt_remove, jbt_add, jbt_load,jbt_save, jbt_close;//按钮
	
	String description;//panel名字
	JList<String> jls_pole;//列表
	
	/**
	 * Holds one string per pole. The list view, Insert, Remove, Load, Update and main all read or
	 * write this one model.
	 */
	DefaultListModel<String> poleListModel;//由pole组成的列表元素模型
	
	public PoleListDialog(JFrame frame, StereogramOperateDialog operate) {
		super(frame);
		setTitle("Pole list");
		// The icon is set on the parent frame, not on this dialog, so frame must be non-null.
		frame.setIconImage(new ImageIcon(getResource("spica.gif")).getImage());
		setModal(false);
		
		this.operate = operate;
		
		getContentPane().add(createPanel());
		setSize(240, 280);
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		// The dialog's left edge sits 640 pixels left of the screen centre, and it is centred
		// vertically; e.g. on a 1920x1080 screen x = 960-640 = 320 and y = (1080-280)/2 = 400.
		setLocation((int)screenSize.getWidth()/2-400-240,(int)(screenSize.getHeight()-this.getHeight())/2);
		setVisible(false);
		
		// Closing only hides the dialog, so the list rows and the selected phase remain when it is
		// shown again.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e)
			{setVisible(false);}
		});
	}
	
	/**
	 * Resolves filename relative to this class's package on the classpath and returns null if it
	 * is not found.
	 */
	private URL getResource(String filename){
		URL url = PoleListDialog.class.getResource(filename); 
		return url;
	}
	
	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
	}
	
	/**
	 * Shown by Remove when no row is selected.
	 */
	protected void reminderDialog() {
		JOptionPane.showMessageDialog(null, "The pole list is empty !",
				"Info", JOptionPane.INFORMATION_MESSAGE);
		return;
	}
	
	/**
	 * Shown by Insert when the field text does not start with three integers.
	 */
	protected void requireNumDialog() {
		JOptionPane
				.showMessageDialog(null,
						"Reqested input format:\nInteger with one space, e.g.,  1 -1 1",
						"Info", JOptionPane.ERROR_MESSAGE);
		return;
	}
		
	/**
	 * Drops every space and joins the remaining tokens; e.g. " 1 -1 1" gives "1-11". Only the
	 * space character is a delimiter, so tabs are kept.
	 */
	public String removeSpaces(String s)//清除空格
	{
		StringTokenizer st = new StringTokenizer(s," ",false);
		String t = "";
		while(st.hasMoreElements()) t += st.nextElement();
		return t;
	}
	
	public JPanel createPanel(){
		JPanel jpn = new JPanel();
		jpn.setLayout(new BorderLayout());
		
		//phase选择部分
		JPanel jpn_phase=new JPanel();
		// Phase 1 starts selected, and the button group keeps the choice exclusive. The listeners
		// do nothing, because Load and Update read the selection at click time.
		jrb_phase1 = new JRadioButton("Phase 1", true);
		jrb_phase1.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				if(event.getStateChange()==ItemEvent.SELECTED){
				}
			}
		});
		
		jrb_phase2 = new JRadioButton("Phase 2");
		jrb_phase2.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				if(event.getStateChange() == ItemEvent.SELECTED){
				}
			}
		});
		
		ButtonGroup bg = new ButtonGroup();
		bg.add(jrb_phase1);
		bg.add(jrb_phase2);
		
		jpn_phase.add(jrb_phase1);
		jpn_phase.add(jrb_phase2);
		
		jpn.add(jpn_phase,BorderLayout.NORTH);
		//pole标签部分
		description = "List of pole labels";
		JPanel jpn_label=new JPanel();
		jpn_label.setBorder(new TitledBorder(new EtchedBorder(),description));
		
		// Two equal-width cells: the scrolling list on the left and the label, field and buttons
		// on the right.
		jpn_label.setLayout(new GridLayout(1,2));
		
		GridBagLayout gridbag_label=new GridBagLayout();
		GridBagConstraints c_label=new GridBagConstraints();
		c_label.anchor=GridBagConstraints.WEST;
		c_label.fill=GridBagConstraints.VERTICAL;
		c_label.gridheight=1;
		// REMAINDER ends each row after its component, so the label, field and both buttons stack
		// in one column.
		c_label.gridwidth=GridBagConstraints.REMAINDER;
		c_label.gridx=GridBagConstraints.RELATIVE;
		c_label.gridy=GridBagConstraints.RELATIVE;
		c_label.insets=new Insets(2,2,2,2);
		c_label.weightx=0.0;
		c_label.weighty=0.0;
		
		//列表部分
		JPanel jpn_list = new JPanel();
		jpn_list.setLayout(new GridLayout(1,1));
		
		poleListModel = new DefaultListModel<String>();
		jls_pole = new JList<String>(poleListModel);
		MyCellRenderer mcr = new MyCellRenderer();
		jls_pole.setCellRenderer(mcr);
		// Single selection lets Remove work on exactly one row.
		jls_pole.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jls_pole.setVisibleRowCount(5);
		JScrollPane jsp_pole = new JScrollPane(jls_pole);
		jpn_list.add(jsp_pole);
		
		//按钮部分
		JPanel jpn_button = new JPanel();
		jpn_button.setLayout(gridbag_label);
		
		jtf_pole = new JTextField(" ",7);
		jtf_pole.setHorizontalAlignment(JTextField.CENTER);
		jtf_pole.setPreferredSize(new Dimension(80, 25));
		jtf_pole.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				
			}
		});
		
		jbt_remove = new JButton("Remove");
		jbt_remove.setPreferredSize(new Dimension(80,25));
		jbt_remove.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The removed text is copied into the field so it can be edited and inserted
				// again. removeElement drops the first equal entry, so with duplicate rows that
				// entry may sit above the selected one.
				if(!jls_pole.isSelectionEmpty()){
					Object o = jls_pole.getSelectedValue();
					jtf_pole.setText((String)o);
					poleListModel.removeElement(o);
				}
				else{
					reminderDialog();
				}
			}
		});
		jbt_add = new JButton("Insert");
		jbt_add.setPreferredSize(new Dimension(80,25));
		jbt_add.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// Validation splits on single spaces and parses the first three tokens. Any
				// exception clears flag, which covers too few tokens and non-integer text. Tokens
				// past the third are not checked. "1 -1 1" passes, but "1  -1 1" yields an empty
				// second token and fails. Stored text is left untrimmed.
				String tmp = null;
				int flag = 1;
				try {					
					tmp = jtf_pole.getText();
					String[] input = tmp.split(" ");
					@SuppressWarnings("unused")
					int i;
					i=Integer.parseInt(input[0]);
					i=Integer.parseInt(input[1]);
					i=Integer.parseInt(input[2]);
				} catch (Exception e2) {	
					flag = 0;
					requireNumDialog();
				}
				if(flag != 0) {
					poleListModel.addElement(tmp);
				}
			}
		});
		JLabel jlb_label = new JLabel("   Pole label   ",SwingConstants.CENTER);
		gridbag_label.setConstraints(jlb_label, c_label);
		jpn_button.add(jlb_label);
		gridbag_label.setConstraints(jtf_pole, c_label);
		jpn_button.add(jtf_pole);
		gridbag_label.setConstraints(jbt_remove, c_label);
		jpn_button.add(jbt_remove);
		gridbag_label.setConstraints(jbt_add, c_label);
		jpn_button.add(jbt_add);
		
		jpn_label.add(jpn_list);
		jpn_label.add(jpn_button);
		
		jpn.add(jpn_label,BorderLayout.CENTER);
		
		//功能选项
		JPanel jpn_option = new JPanel();
		
		jbt_load = new JButton("Load");
		jbt_load.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Load replaces every row. For the selected phase, the uvwPole list (List2) is
				// added first and the hklPole list (List1) after it, one row per pole.
				poleListModel.clear();
				
				if(jrb_phase1.isSelected()){
					if(operate.displayPane.phase1PoleList2.size() != 0){
						for(int i=0; i< operate.displayPane.phase1PoleList2.size(); i++){
							uvwPole t = (uvwPole)(operate.displayPane.phase1PoleList2.get(i));
							poleListModel.addElement((t.toString()));
						}	
					}				
				}
				if(jrb_phase1.isSelected()){
					if(operate.displayPane.phase1PoleList1.size() != 0){
						for(int i=0; i< operate.displayPane.phase1PoleList1.size(); i++){
							hklPole t = (hklPole)(operate.displayPane.phase1PoleList1.get(i));
							poleListModel.addElement(t.toString());
						}
					}
				}	
				if(jrb_phase2.isSelected()){
					if(operate.displayPane.phase2PoleList2.size() != 0){
						for(int i=0; i< operate.displayPane.phase2PoleList2.size(); i++){
							uvwPole t = (uvwPole)(operate.displayPane.phase2PoleList2.get(i));
							poleListModel.addElement(t.toString());
						}
					}				
				}
				if(jrb_phase2.isSelected()){
					if(operate.displayPane.phase2PoleList1.size() != 0){
						for(int i=0; i< operate.displayPane.phase2PoleList1.size(); i++){
							hklPole t = (hklPole)(operate.displayPane.phase2PoleList1.get(i));
							poleListModel.addElement(t.toString());
						}
					}
				}
				
			}
		});
		
		jbt_save = new JButton("Update");
		jbt_save.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				int[] t = new int[3];
				
				// Each pole list is rebuilt only if it was non-empty before; an empty list stays
				// empty. A rebuilt list is cleared, then refilled from every row in the model.
				if(jrb_phase1.isSelected()){
					if(operate.displayPane.phase1PoleList2.size() != 0){
						operate.displayPane.phase1PoleList2.clear();
						uvwPole tmp = null;
						for(int i=0; i< poleListModel.getSize(); i++){
							// Each row string is turned back into a pole using the phase's uvw
							// projection pole.
							tmp =  operate.stpr1.calculateUVWPole(poleListModel.getElementAt(i), operate.stpr1.uvw_projpole);
							operate.displayPane.phase1PoleList2.add(tmp);
						}
					}				
				}
				if(jrb_phase1.isSelected()){
					if(operate.displayPane.phase1PoleList1.size() != 0){
						operate.displayPane.phase1PoleList1.clear();
						hklPole tmp = null;
						for(int i=0; i< poleListModel.getSize(); i++){
							tmp =  operate.stpr1.calculateHKLPole(poleListModel.getElementAt(i), operate.stpr1.hkl_projpole);
							// hkl poles also get set_trace before they are stored, but uvw poles
							// do not.
							operate.stpr1.set_trace(tmp);
							operate.displayPane.phase1PoleList1.add(tmp);
						}
					}
				}
				if(jrb_phase2.isSelected()){
					if(operate.displayPane.phase2PoleList2.size() != 0){
						operate.displayPane.phase2PoleList2.clear();
						uvwPole tmp = null;
						for(int i=0; i< poleListModel.getSize(); i++){
							tmp = operate.stpr2.calculateUVWPole(poleListModel.getElementAt(i), operate.stpr2.uvw_projpole);
							operate.displayPane.phase2PoleList2.add(tmp);
						}
					}				
				}
				if(jrb_phase2.isSelected()){
					if(operate.displayPane.phase2PoleList1.size() != 0){
						operate.displayPane.phase2PoleList1.clear();
						hklPole tmp = null;
						for(int i=0; i< poleListModel.getSize(); i++){
							tmp =  operate.stpr2.calculateHKLPole(poleListModel.getElementAt(i), operate.stpr2.hkl_projpole);
							operate.stpr2.set_trace(tmp);
							operate.displayPane.phase2PoleList1.add(tmp);
						}
					}
				}
				
				// The redraw runs once, after all the lists are rebuilt, and repaint then shows
				// the result.
				operate.displayPane.drawStereogram();
				operate.displayPane.repaint();
			}
		});
		
		jbt_close = new JButton("Close");
		jbt_close.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		
		jpn_option.add(jbt_load);
		jpn_option.add(jbt_save);
		jpn_option.add(jbt_close);
		
		jpn.add(jpn_option,BorderLayout.SOUTH);
		
		return jpn;
	}
	
	/**
	 * A single renderer instance draws every row. It lays out columnCount labels in one grid row,
	 * and each label shows one colon-separated field of the value. With one column, "1 -1 1:x"
	 * shows "1 -1 1", and a value with no colon is shown whole.
	 */
	static class MyCellRenderer extends JPanel implements ListCellRenderer {
		private static final long serialVersionUID = 92120151135L;
		int columnCount=1;
		/**
		 * Sized from columnCount, which must be set before this initializer runs. Field
		 * initializers run in declaration order.
		 */
		JLabel[] column =new JLabel[columnCount];
		
		 public MyCellRenderer(){
			 setLayout(new GridLayout(1,columnCount));
			 for(int i=0; i<columnCount; i++) {
				 column[i] = new JLabel("",SwingConstants.CENTER);
				 // The labels are opaque so that their selection or normal background colours are
				 // painted.
				 column[i].setOpaque(true);
				 add(column[i]);
			 }
			 
		 }
		 
		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {		
			// Rows must be Strings. With more columns than fields, strs[i] would go past the end
			// of the array.
			String[] strs = ((String)value).split(":");
			for(int i=0; i<columnCount; i++) {
			
			column[i].setText(strs[i]);
			
			if (isSelected) {
				column[i].setBackground(list.getSelectionBackground());
				column[i].setForeground(list.getSelectionForeground());
			}
			else {
				column[i].setBackground(list.getBackground());
				column[i].setForeground(list.getForeground());
			}
			
			}
			setEnabled(list.isEnabled());
			setFont(list.getFont());
			
			return this;
			
		}
		 
		 
	}
	
	/**
	 * Builds the collaborating dialogs with their default constructors, then shows this dialog
	 * with ten "0 0 1" rows, without going through Load.
	 */
	public static void main(String[] args) {
		WulffNetDisplayPane wndp = new WulffNetDisplayPane();
		JFrame frame = new JFrame();
		PoleSettingDialog pdg = new PoleSettingDialog(frame);
		HolderSettingDialog hdg = new HolderSettingDialog(frame);
		WavelengthSettingDialog wdg = new  WavelengthSettingDialog(frame);
		
		StereogramOperateDialog labdg = 
				new StereogramOperateDialog(frame,wndp,pdg,hdg,wdg);
		PoleListDialog pldg =
				new PoleListDialog(frame,labdg);
		pldg.setVisible(true);
		for(int i=0; i<10; i++) {
			pldg.poleListModel.addElement("0 0 1");
		}
	}

}
