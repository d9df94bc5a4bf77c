/*
 * Builds a non-modal Swing dialog that runs crystallographic image processing through a shared
 * CIP_display_dialog, whose cip object holds the loaded data, lattice values and per-symmetry
 * result arrays. Selecting a table row writes that row's index into display.cip.wpgr. Load clears
 * the result columns, resets the result arrays to -1 and calls doLoad on the data file. CIP
 * renders the processed images on the display panel, enables lattice spinners for the selected
 * group, copies non-negative results into the table and builds a contour map from
 * display.cip.diff. Save and Help delegate to the display panel and the help dialog.
 */
package xzli.project.emcip;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import xzli.jecp.contour.contour_calculation;
import xzli.jecp.contour.contour_dialog;
import xzli.jecp.contour.contour_panel;
import xzli.jecp.contour.contour_plot;
import xzli.project.emipa.contour_map_data;

public class CIP_implement_dialog extends JDialog{
	private static final long serialVersionUID = 9192020L;

	String[] header = {"Symmetry", "Phase residual (°)", "R-value (%)", "Extinction ratio"};
	/**
	 * One row per plane group in this fixed order; the row index is the wpgr code that
	 * adjust_lattice switches on and that the 21-step loops use into ampRes, phsRes and extTst, so
	 * reordering or adding rows shifts all of them. Columns 1 to 3 start as a single space and are
	 * overwritten by the CIP button.
	 */
	String[][] data = {{"p1",   " ", " ", " "},
					   {"p2",   " ", " ", " "},
					   {"p1m1", " ", " ", " "},
					   {"p11m", " ", " ", " "},
					   {"p1g1", " ", " ", " "},
					   {"p11g", " ", " ", " "},
					   {"c1m1", " ", " ", " "},
					   {"c11m", " ", " ", " "},
					   {"p2mm", " ", " ", " "},
					   {"p2mg", " ", " ", " "},
					   {"p2gm", " ", " ", " "},
					   {"p2gg", " ", " ", " "},
					   {"c2mm", " ", " ", " "},
					   {"p4",   " ", " ", " "},
					   {"p4m",  " ", " ", " "},
					   {"p4g",  " ", " ", " "},
					   {"p3",   " ", " ", " "},
					   {"p3m1", " ", " ", " "},
					   {"p31m", " ", " ", " "},
					   {"p6",   " ", " ", " "},
					   {"p6m",  " ", " ", " "}};

	JLabel a_JLB, b_JLB, gamma_JLB;
	JTextField a_JTF, b_JTF, gamma_JTF;
	JButton performJBT, saveJBT;
	JButton closeJBT, loadJBT;

	/**
	 * Optional digits drop trailing zeros, e.g. 90.0 prints as "90"; df23 has no required integer
	 * digit, so 0.38456 prints as ".385".
	 */
	DecimalFormat df31 = new DecimalFormat("###.#");
	DecimalFormat df23 = new DecimalFormat("##.###");
	DecimalFormat df21 = new DecimalFormat("##.#");	

	public CIP_display_dialog display;
	plane_sym_dialog help_dialog;

	//============================================================================================================
	public CIP_implement_dialog( JFrame parent, CIP_display_dialog cip_display) {
		super(parent);

		setTitle("Crystallographic Image Processing");
		display = cip_display;
		
		setModal(false); // true: disable the parent frame while the dialog is visible
		getContentPane().add(createPanel());
		
		pack();
		// Widens the packed size by 80 pixels, keeping the packed height.
		setSize(getWidth() + 80, getHeight());
		setLocationRelativeTo(null);
		setVisible(false);
				
		help_dialog = new plane_sym_dialog(parent);
		
		// hide the dialog when the cross button is pressed
		addWindowListener(new WindowAdapter() {
			// Closing only hides the dialog, so table contents and results survive; the standalone
			// main adds its own listener that exits.
			public void windowClosing ( WindowEvent then ) {
				 setVisible(false);
			}
		});
	
	}
	
	/**
	 * Blocks editing from the user interface only; the handlers still write results with
	 * setValueAt, which does not consult isCellEditable.
	 */
	DefaultTableModel model = new DefaultTableModel(data, header) {
		@Override
		public boolean isCellEditable(int row, int column) {
			return false; // non-editable cells
		}
    };
	JTable cip_table = new JTable(model){
		// Centers every cell; the cast relies on the renderer component being a JLabel, as the
		// default renderers are.
		public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
		     Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
		     ((JLabel)c).setHorizontalAlignment(JLabel.CENTER);
		     return c;
		}
	};
	//============================================================================================================
	protected void warningDialog(int ok) {
	}
	
	/**
	 * Joins the tokens split on plain spaces, e.g. "p 2 mm" becomes "p2mm"; tabs and other
	 * whitespace stay.
	 */
	public String removeSpaces (String s) {
		StringTokenizer st = new StringTokenizer(s," ",false);
		String word = "";
		while (st.hasMoreElements()) {	 
			word = word+st.nextElement();
		}
		return word;
	}
	
	/**
	 * Returns null when the resource is absent, so callers must check before using the icon.
	 */
	protected ImageIcon createImageIcon(String path) {
		URL imgURL = getClass().getResource(path);
		if (imgURL != null) {
		    return new ImageIcon(imgURL);
		} else {
		    System.err.println("Couldn't find file: " + path);
		    return null;
		}
	}
	//============================================================================================================	
	private int get_row(String wp) { // find the row that contains the same element
		int row = 0; 
		for(int i=0; i<data.length; i++) {
	         if ( data[i][0].contains(wp) ) {
	        	 row = i;
	        	 break;
	         }
	     }	
		return row;
	}
	
	public JPanel createPanel( ) {
		
		JPanel p0 = new JPanel();
		p0.setLayout(new BoxLayout(p0, BoxLayout.Y_AXIS));
		
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
	    
		cip_table.setBounds(30, 40, 100, 200); 
		cip_table.setPreferredScrollableViewportSize(cip_table.getPreferredSize()); // fit the table into the scroll pane
		cip_table.setCellSelectionEnabled(false);
		cip_table.setRowSelectionAllowed(true);
		cip_table.setFillsViewportHeight(true);
		// Runs before the selection listener is attached, so this initial selection does not
		// update display.cip.wpgr.
		cip_table.setRowSelectionInterval(0, 0);
		
		cip_table.getTableHeader().setBorder(new LineBorder(Color.decode("#006699"), 2)); // table header color
		JScrollPane jsc = new JScrollPane(cip_table);
		
		// table selection listener
		ListSelectionModel  rowSM = cip_table.getSelectionModel();
		rowSM.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With single selection the loop leaves str as the one selected row's name, which get_row
		// maps back to its index for the processing code.
		rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				String str = null;
				int[] selRow = cip_table.getSelectedRows();
				cip_table.getSelectedColumns();
				for (int i=0; i<selRow.length; i++) {
					str = (String)cip_table.getValueAt(selRow[i],0);
				}
				// wallpaper group symmetry
				display.cip.wpgr = get_row(str);
			}
		});	
		
		// show the a_JLB, b_JLB and gamma_JLB
		JPanel p1 = new JPanel(new GridBagLayout());
		p1.setBorder(new TitledBorder(new EtchedBorder(), "Lattice parameter (nm, °)"));
		a_JLB = new JLabel("a =");
		b_JLB = new JLabel("b =");
		gamma_JLB = new JLabel("γ =");
		//
		a_JTF = new JTextField ("0", 4);
		b_JTF = new JTextField ("0", 4);
		gamma_JTF = new JTextField ("0", 4);
		a_JTF.setEditable (false);
		b_JTF.setEditable (false);
		gamma_JTF.setEditable (false);
		//
	    GridBagConstraints gc = new GridBagConstraints();
	    gc.gridwidth = 1; gc.insets = new Insets(2,2,2,2); 
	    gc.gridx=0; gc.gridy=0; p1.add(a_JLB, gc); 
	    gc.gridx=1; gc.gridy=0; p1.add(a_JTF, gc); 
	    gc.gridx=2; gc.gridy=0; p1.add(b_JLB, gc);
	    gc.gridx=3; gc.gridy=0; p1.add(b_JTF, gc);
	    gc.gridx=4; gc.gridy=0; p1.add(gamma_JLB, gc); 
	    gc.gridx=5; gc.gridy=0; p1.add(gamma_JTF, gc);

		
		// do analysis 
		loadJBT = new JButton(" Load");
		loadJBT.setToolTipText("<html> load the reflections data from the HRTEM image (and the SAED amplitudes) </html>");
		loadJBT.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Blanks the result columns before loading, so results from an earlier run
				// disappear even when doLoad fails; the lattice fields change only when doLoad
				// returns true.
				int rows = model.getRowCount();
				for(int i=0; i<rows; i++) {
					cip_table.setValueAt(" ", i, 1);
					cip_table.setValueAt(" ", i, 2);
					cip_table.setValueAt(" ", i, 3);
				}
				if(display.cip.doLoad("difdata.txt")) {
					a_JTF.setText(df23.format(display.cip.diff.v1));
					b_JTF.setText(df23.format(display.cip.diff.v2));
					gamma_JTF.setText(df31.format(display.cip.diff.angle));
				}
				
				// -1 marks a group as having no result; the CIP handler skips rows whose phsRes is
				// negative.
				for(int j=0; j<21; j++) {
					display.cip.ampRes[j] = -1;
					display.cip.phsRes[j] = -1;
					display.cip.extTst[j] = -1;
				}
				display.panel.min_x = display.cip.min_x;
				display.panel.min_y = display.cip.min_y;
				display.panel.repaint();
				display.setVisible(true);
			}
		});
		
		performJBT = new JButton("CIP");
		performJBT.setToolTipText("do CIP & display processed image");
		performJBT.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
					display.cip.set_BufferImage(2, display.panel, 0, 0);
					display.cip.set_BufferImage(1, display.panel, 0, 0);
					a_JTF.setText(df23.format(display.cip.diff.v1));
					b_JTF.setText(df23.format(display.cip.diff.v2));
					gamma_JTF.setText(df31.format(display.cip.diff.angle));
					// Reads the wpgr chosen through the table, so the spinners follow the
					// currently selected group.
					adjust_lattice();
					display.panel.repaint();
			
					for(int j=0; j<21; j++) {
						// Row 0 (p1) shows no phase residual, rows 0 and 1 no R-value, and only
						// rows 4, 5, 6, 7, 9, 10, 11, 12 and 15 (p1g1, p11g, c1m1, c11m, p2mg,
						// p2gm, p2gg, c2mm, p4g) an extinction ratio; e.g. an extTst of 1.234 for
						// p2mg shows as "1.2".
						if( display.cip.phsRes[j] >= 0) {
							if ( j == 0 )
								cip_table.setValueAt("-", j, 1);
							else
								cip_table.setValueAt(df21.format(display.cip.phsRes[j]), j, 1);
							
							if ( j == 0 || j == 1 )
								cip_table.setValueAt("-", j, 2);
							else
								cip_table.setValueAt(df21.format(display.cip.ampRes[j]), j, 2);
							
							if ( j == 4 || j == 5 || j ==6 || j ==7 || j ==9 || j ==10 || j ==11 || j ==12 || j ==15  )
								cip_table.setValueAt(df21.format(display.cip.extTst[j]), j, 3);
							else
								cip_table.setValueAt("-", j, 3);	
						}
					}
					
					// ////////////////////////////////////////////////////////////
					display.map_data= new contour_map_data( );
					display.map_data.pja = display.cip.diff.v1;
					display.map_data.pjb = display.cip.diff.v2;
					display.map_data.phi = display.cip.diff.angle;
					
					display.map_data.pjm = (int)Math.round(display.panel.a_scaled);
					display.map_data.pjn = (int)Math.round(display.panel.b_scaled);
					
					display.map_data.map = new double[display.map_data.pjm][display.map_data.pjn];
				
					// The array allocated above is handed to contour_calculation and then to the
					// plot panel as den_data, so both work on the same map.
					display.cnt_cal = new contour_calculation(display.cip.diff, display.map_data);
					display.cnt_cal.potential_map();
					
					display.cnt_plot.panel.ah = display.map_data.pja;
					display.cnt_plot.panel.bv = display.map_data.pjb;
					display.cnt_plot.panel.gama = display.map_data.phi;
					display.cnt_plot.panel.den_data = display.map_data.map;
					display.cnt_plot.plot();
					// ////////////////////////////////////////////////////////////
					display.panel.min_x = display.cip.min_x;
					display.panel.min_y = display.cip.min_y;
					display.panel.repaint();
					display.setVisible(true);
					repaint();
			}
		});
		
		saveJBT = new JButton("Save");
		saveJBT.setToolTipText("Save the CIP image");
		saveJBT.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				display.panel.doSave();
				repaint();
			}
		});
		
		// show the help dialog
		closeJBT = new JButton("Help");
        closeJBT.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
				help_dialog.setVisible(true);
                repaint();
        	}
        });
		
		JPanel p2 = new JPanel(new GridBagLayout());		
		gc = new GridBagConstraints();
		gc.gridwidth = 1; gc.insets = new Insets(2,2,5,2);
		gc.gridx=0; gc.gridy=0; p2.add(loadJBT, gc);
		gc.gridx=1; gc.gridy=0; p2.add(performJBT, gc);
		gc.gridx=2; gc.gridy=0; p2.add(saveJBT, gc);
		gc.gridx=3; gc.gridy=0; p2.add(closeJBT, gc);
		
		// Lattice fields sit at the top, the table in the center and the buttons along the bottom.
		JPanel dp = new JPanel();
		dp.setLayout(new BorderLayout()); 
		p0.add(p1);
		p.add(jsc);
		dp.add(p0, BorderLayout.NORTH);
		dp.add(p, BorderLayout.CENTER);
		dp.add(p2, BorderLayout.SOUTH);
		return dp;
	}
	
	/**
	 * Disables both spinners, then re-enables by group: p1 (0) gets a and b, p1m1, p1g1 and c1m1
	 * (2, 4, 6) only a, p11m, p11g and c11m (3, 5, 7) only b, and the remaining groups neither.
	 * Any other index leaves both disabled and prints a message.
	 */
	public void adjust_lattice() {
		display.spinner_h.setEnabled(false); // a =
		display.spinner_v.setEnabled(false); // b =
		switch (display.cip.wpgr) {
		case 0:
			display.spinner_h.setEnabled(true); // a =
			display.spinner_v.setEnabled(true); // b =
			break;
		case 1:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
			break;
			
	    case 2:
	    case 4:
	    case 6:
			display.spinner_h.setEnabled(true); // a =
			break;
			
		case 3:
		case 5:
		case 7:
			display.spinner_v.setEnabled(true); // b =
			break;
		default:
			System.out.println("expanded wpgr is out of the range 1~21");
   		}
	}
	
	/**
	 * Creates missing parent directories too; the boolean from mkdirs is ignored, so a failed
	 * creation is reported only if it throws.
	 */
	public static void makeDir(String path) {
		File dir = new File(path);
		try{
			if(!dir.exists()) {
				dir.mkdirs();
			}
		}catch(Exception e){
			System.out.println("cannot create directory: "+path);
		}
	}
    
	// Run emip
	public static void main(String[] args) {
		
		JFrame frame = new JFrame();
	    frame.setIconImage((new ImageIcon(CIP_implement_dialog.class.getResource("cip24.png"))).getImage()); 
	    
	    CIP_display_panel cip_pl = new CIP_display_panel();
	    
	    contour_panel cnt_pl = new contour_panel();
	    contour_dialog cnt_dlg = new contour_dialog(frame, cnt_pl);
	    contour_plot cnt_plt = new contour_plot(frame, cnt_dlg);
	    
	    CIP_display_dialog cip_dlg = new CIP_display_dialog(frame, cip_pl, cnt_plt);
		CIP_implement_dialog dlg = new CIP_implement_dialog (frame, cip_dlg);
		dlg.addWindowListener(new WindowAdapter() {
			public void windowClosing ( WindowEvent then ) { System.exit(0); } });
		dlg.setVisible(true);
	}
	
}
