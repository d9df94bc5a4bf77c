/*
 * Swing tool that writes and inspects serialized License objects whose string fields are hidden by
 * a fixed character substitution. createPanel builds the frame: a software combo mapped to numeric
 * ids, a choice between serial-number and expiry-date licences, a serial field and date spinners.
 * Create encodes the chosen id, type, serial and date with encrypt, stores them in the shared
 * license field and serializes it to <name>.license.key in the working directory. View
 * deserializes a chosen .key file on a background thread and prints each field after decrypt,
 * which reverses encrypt using the same two key strings.
 */
package xzli.project;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import xzli.licence.License_file_filter;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** 
 * Generate licence.key files
 */
public class License_maker extends JFrame {
    private static final long serialVersionUID = 8212010L;
    /**
     * encrypt maps each character to the one at the same index in key2, so the two strings must
     * stay aligned position for position, and every character of text to encrypt must appear in
     * this string.
     */
    private   String key1 ="ABCDEFGHIJKLMNOPQRSTUVWXYZabcde"
	+" fghijklmnopqrstuvwxyz1234567890:;/.,@%#$&?_(){}[]-";

    /**
     * decrypt finds characters here and returns the key1 character at the same index, so this
     * string must hold every character encrypt can emit.
     */
    private   String key2 = "KvB1bLC2qN3YMdX4aD5JyO6Ae7-Pi8k9cQ0RlS@n%pF#hT"
	+" $sE&fU?u(Hg)Iw{G_x}V;r[Wz]t:Z/.o,mj";

    /**
     * One License instance is reused by every Create click; each click sets server_url and calls
     * init on it before serializing.
     */
    License license =  new License();
    JComboBox softwareJCB; 
    /**
     * Maps each combo label to the software id stored in the licence; a label added to sft but not
     * here yields null, and encrypt fails on null.
     */
    Hashtable<String,String> softwareHT;
    String software_name;
    String software_id;
    String license_type;
    JRadioButton snJRB,edJRB;

    JTextField sn_textfield;
    SpinnerNumberModel yearSNM,monthSNM,daySNM;
    /* 
     * Constructor of a frame
     */
    public  License_maker() {
	super("Licence Maker");
	getContentPane().add(createPanel());
	setSize(400,220);
	setLocationRelativeTo(null);
	setVisible(true);
	setDefaultCloseOperation(EXIT_ON_CLOSE);
    }

    /** 
     * Generate a panel to choose software and license type 
     * 
     * @return A panel with software name, specific value and license type
     */
    public  JPanel createPanel() {
	JPanel panel=new JPanel();
	JPanel panel_N=new JPanel();

	panel.setLayout(new BorderLayout());
	panel_N.setLayout(new GridLayout(1,2));

	// Here, you can modify the board for the software list.
	String [] sft={"PCED2", "QPCED2","SP","HOLZ","ED"};

// software ids:
// 8252010 ED
// 8242010 HOLZ
// 8232010 SP 
// 5272010 QPCED
// 8272010 PCED

	softwareHT=new Hashtable<String,String>();
	softwareHT.put("PCED2","8272010");
	softwareHT.put("QPCED2","5272010");
	softwareHT.put("SP","8232010");
	softwareHT.put("HOLZ","8242010");
	softwareHT.put("ED","8252010");

	softwareJCB=new JComboBox(sft);
// The initial screen shows this and uses it as the default name to generate the licence.key file.

	softwareJCB.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent ae) {
		}
	    });

	panel_N.add(new JLabel("Choose the software:",SwingConstants.CENTER));
	panel_N.add(softwareJCB);
	panel.add(panel_N,BorderLayout.NORTH);

	snJRB=new JRadioButton("Serial Number License");
	snJRB.setSelected(true);
	// ItemListener fires on both selection and deselection, so toggling between the radio buttons
	// resets the serial field to its initial number, replacing the status text written after a
	// Create.
	snJRB.addItemListener(new ItemListener(){
		public void itemStateChanged(ItemEvent ie) {
		    sn_textfield.setText("9191591888");  // Initial Number used in the creation
		}
	    });
	edJRB=new JRadioButton("Time Period License");
	edJRB.setSelected(false);
	edJRB.addItemListener(new ItemListener(){
		public void itemStateChanged(ItemEvent ie) {
		    
		}
	    });
	// The group keeps the two buttons exclusive, so Create only needs to test snJRB.
	ButtonGroup bg=new ButtonGroup();
	bg.add(snJRB);
	bg.add(edJRB);

	JPanel panel_C=new JPanel();
	panel_C.setBorder(new TitledBorder(new EtchedBorder(),license.today.toString()));
	panel_C.setLayout(new GridLayout(4,2));
	panel_C.add(snJRB);
	panel_C.add(new JLabel());
	panel_C.add(new JLabel("Driver SN:",SwingConstants.CENTER));
	sn_textfield=new JTextField("9191591888"); // Initial Serial Number
	panel_C.add(sn_textfield);

	panel_C.add(edJRB);panel_C.add(new JLabel());
	panel_C.add(new JLabel("Expiration date:",SwingConstants.CENTER));

// Expiration date spinners: month, day and year
	JPanel panel_Ex=new JPanel();
	monthSNM=new SpinnerNumberModel(1,1,12,1);
	JSpinner sp_m=new JSpinner(monthSNM);
	monthSNM.addChangeListener(new ChangeListener(){
		public void stateChanged(ChangeEvent ce) {}
	    });
	// Day allows 31 for every month; GregorianCalendar is lenient by default, so month 2, day 31,
	// year 2011 becomes 3 March 2011.
	daySNM=new SpinnerNumberModel(1,1,31,1);
	JSpinner sp_d=new JSpinner(daySNM);
	daySNM.addChangeListener(new ChangeListener(){
		public void stateChanged(ChangeEvent ce) {}
	    });

	yearSNM=new SpinnerNumberModel(2010,2010,2020,1);
	JSpinner sp_y=new JSpinner(yearSNM);
	yearSNM.addChangeListener(new ChangeListener(){
		public void stateChanged(ChangeEvent ce) {}
	    });

	panel_Ex.add(sp_m);
	panel_Ex.add(sp_d);
	panel_Ex.add(sp_y);
	panel_C.add(panel_Ex);              
	panel.add(panel_C,BorderLayout.CENTER);

        // Create two buttons to view the old license file or create a new one      
	JPanel panel_S=new JPanel();
	panel_S.setLayout(new GridLayout(1,2));
	JButton viewFileBtn=new JButton("View licence file");
	JButton createFileBtn=new JButton("Create licence file");
	panel_S.add(viewFileBtn);
	panel_S.add(createFileBtn);
	panel.add(panel_S,BorderLayout.SOUTH);

        // Button for viewing the old license file
	viewFileBtn.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent ae) {
		    final JFileChooser fc = new JFileChooser(new File("."));
		    String[] sfilter={"key","KEY"};
		    fc.setFileFilter(new License_file_filter(sfilter));
		    int ret=fc.showOpenDialog(new JFrame());
		    if(ret!=JFileChooser.APPROVE_OPTION) return;
		    // Reading runs off the event thread; any exception is swallowed, and an object that is
		    // not a License prints nothing.
		    Thread mt =new Thread() {
			    public void run() {
				String file_name=fc.getSelectedFile().getPath();
				FileInputStream fis=null;
				ObjectInputStream ois=null;
				try {
				    fis=new FileInputStream(file_name);
				    ois=new ObjectInputStream(fis);
				    Object obj;
				    obj=ois.readObject();
				    if(obj instanceof License) {
					License lic=(License)obj;
					System.out.println(lic.today.toString());
					System.out.println(decrypt(lic.server_url));
					System.out.println(decrypt(lic.software_id));
					System.out.println(decrypt(lic.type_code));
					System.out.println(decrypt(lic.sn_code));
					System.out.println(decrypt(lic.date_code));
				    }
				    
				}catch(Exception e) {}
			    }

			};
		    mt.start();
		}
	    });

     
        // Create the new license file button
	createFileBtn.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent ae) {
		    software_name=(String)softwareJCB.getSelectedItem();
		    software_id=softwareHT.get(software_name);
		    if(snJRB.isSelected()) license_type="encoded_sn";
		    else license_type="encoded_date";

		    String sn=sn_textfield.getText();
		    int y=yearSNM.getNumber().intValue();
		    // Calendar months are zero-based, so spinner month 1 becomes 0 (January).
		    int m=monthSNM.getNumber().intValue()-1;
		    int d=daySNM.getNumber().intValue();
		    GregorianCalendar gc=new GregorianCalendar(y,m,d);
		    try{
			license.server_url=encrypt("https://www.google.com");
			// Each field goes through encrypt; the Date text contains spaces and colons, both of
			// which appear in key1.
			license.init(encrypt(software_id),encrypt(license_type),encrypt(sn),encrypt(gc.getTime().toString()));
			// The file is named after the combo label, e.g. SP.license.key, and an existing file
			// of that name is overwritten.
			FileOutputStream outfile=new FileOutputStream(software_name+".license.key");
			ObjectOutputStream out=new ObjectOutputStream(outfile);
			out.writeObject(license);
			out.close();
			Toolkit.getDefaultToolkit().beep();
		}catch(IOException e) {
		    System.err.println("in"+software_name+"_licence_maker"+e);
		}
		// The status message replaces the serial number in the field, so a following Create
		// encodes this text as the serial unless a radio toggle resets it.
		sn_textfield.setText(software_name+".licence.key is created !");
	    }
	});
	return panel;
    }

    /** 
     * Encrypt a string 
     * 
     * @param input
     * @return Encrypted string
     */
    private	String encrypt(String input) {
	// Builds the result one character at a time: the index n of each input character in key1
	// selects the output character of key2. A character absent from key1 gives n = -1, and charAt
	// then throws StringIndexOutOfBoundsException.
	String s="";
	int  n,k;
	for(k=0;k<input.length();k++) {
	    n=key1.indexOf(input.charAt(k));
	    s+=key2.charAt(n);
	}
	return s;
    }

    /** 
     * Decrypt a string 
     * 
     * @param input
     * @return Decrypted string
     */
    private   String decrypt(String input) {
	// Inverse lookup: the index in key2 selects the key1 character, so decrypt(encrypt(s)) returns
	// s when each character used occurs once in key1 and its counterpart once in key2.
	String s="";
	int  n,k;
	for(k=0;k<input.length();k++) {
	    n=key2.indexOf(input.charAt(k));
	    s+=key1.charAt(n);
	}
	return s;
    }

    /** 
     * Test method for this class
     */    
    public static void main(String argv[]) {
	// Constructing the frame shows it; closing the window exits the JVM.
	License_maker lm=new License_maker();
    }
}
