/*
 * Lets the user resize the main window and its two drawing panels with a slider, and keeps the
 * chosen size between runs. The size is a fraction of the shorter screen side. The constructor
 * reads the stored fraction and sizes the window. The slider listener turns the slider value into
 * a pixel length and pushes it into the window and both panels, and Save writes the current
 * fraction back to the file the constructor reads.
 */
package xzli.project.espot;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import xzli.jecp.contour.contour_panel;

public class espot_displaySizeDialog extends JDialog {
	
	/**
	 * Shorter of the screen width and height in pixels; every size here is a fraction of it.
	 */
	int original_length;
	int length;
	JLabel  percentJLB;
	JSlider percentJSD;
	JButton saveJBT;
	JButton doneJBT; 		
	espot_gui gui;
	espot_pattern_panel pattern_panel;
	contour_panel contour_panel;
	
	public espot_displaySizeDialog(espot_gui gui, espot_pattern_panel pattern_panel,contour_panel contour_panel ) {
		super(gui);
		this.gui=gui;
		this.setTitle("Window size");
		this.pattern_panel=pattern_panel;
		this.contour_panel=contour_panel;		
		this.setModal(false);
		this.setSize(250,160);
		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		original_length=(int)Math.min( screenSize.getWidth(), screenSize.getHeight() );
		this.setLocationRelativeTo(null);
		// Saved fraction times the screen side, rounded; e.g. 0.9 of a 1080-pixel side gives 972.
		length=(int)Math.round( original_length*read_data() );

		percentJLB=new JLabel(""+length, JLabel.CENTER );
		// The slider runs from 50 to 100 percent and starts at the saved fraction; read_data is
		// called a second time, so the file is read twice.
		percentJSD = new JSlider(50, 100, (int)Math.round(read_data()*100));

		// The window is square here, while the slider listener later adds 100 pixels to its
		// height.
		gui.setSize(length, length);
		
		this.getContentPane().add( createPanel() );
	
		this.setVisible(false);
		// Closing only hides the dialog, so it can be shown again with its slider position kept.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() { 
				public void windowClosing(WindowEvent e){ setVisible(false);
				                                          } }); }

	private static URL getResource(String id) { return ( espot_displaySizeDialog.class ).getResource(id); }
	
	public JPanel createPanel() {
		JPanel panel = new JPanel();
		TitledBorder tb1 = new TitledBorder( new EtchedBorder(),"Size adjustment"  );
		panel.setBorder(tb1);

		percentJSD.setPreferredSize(new Dimension(200, 30));
		percentJSD.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				// Integer arithmetic, multiplying before dividing: a 1080 side at 75 gives 810,
				// with no rounding.
				length=original_length*percentJSD.getValue()/100;
				percentJLB.setText(""+length);
				gui.setSize(length,length+100);
				
				// The pattern panel's centre is reset to the middle of the new square before it
				// repaints.
				pattern_panel.length=length;
				pattern_panel.width=length;
				pattern_panel.height=length;
				pattern_panel.center_x=length/2;
				pattern_panel.center_y=length/2;
				
				contour_panel.width=length;
				contour_panel.height=length; // contour_panel centres itself on width/2, height/2
				
				pattern_panel.repaint();
				} } );
		
		panel.add(percentJLB);
		panel.add(percentJSD);		
		
		JPanel panelBtn = new JPanel();
		
		saveJBT = new JButton("Save");
		saveJBT.addActionListener(new ActionListener(){			
			public void actionPerformed(ActionEvent arg){
				// Stored as a fraction rather than pixels, so the saved size scales with the
				// screen; e.g. 810/1080 stores 0.75.
				write_data( (double)length/original_length );
				} } );
		
		doneJBT = new JButton("Done");
		doneJBT.addActionListener(new ActionListener(){			
			public void actionPerformed(ActionEvent arg){
				setVisible(false);
				} } );

		
	
		panelBtn.add(saveJBT);
		panelBtn.add(doneJBT);
		
		JPanel mainPanel=new JPanel();
		mainPanel.setLayout(new BorderLayout() );
		mainPanel.add(panel,BorderLayout.CENTER);
		mainPanel.add(panelBtn,BorderLayout.SOUTH);
		return mainPanel; }

	public double read_data(){
				
		double percent=0.9d;
		
		// A relative name, so the file is looked up in the working directory; write_data uses the
		// same name.
		File file2=new File( "espot.pct" );
		if( file2.exists() && !file2.isDirectory() ) { 
			try {
				ObjectInput is=new ObjectInputStream( new FileInputStream( "espot.pct" ) );
				// The file must hold a serialized Double as written by write_data; on any failure
				// the stack trace is printed and the 0.9 default stays.
				percent=(Double)( is.readObject() );
				is.close(); }
		    catch (ClassNotFoundException e) { e.printStackTrace(); }
		    catch (Exception e) { e.printStackTrace(); }	}
		
		return percent; }
	
	public void write_data( double percent ){
		try { FileOutputStream fos = new FileOutputStream( "espot.pct" );
		      BufferedOutputStream bos = new BufferedOutputStream(fos);
			  ObjectOutput os = new ObjectOutputStream(bos);
			  os.writeObject( Double.valueOf( percent ) );
			  os.close(); }
		catch (IOException e) { e.printStackTrace(); } }
			
	
	public static void main(String[] args) {//debug
		espot_gui gui=new espot_gui();
		
    	   espot_displaySizeDialog mapFrame =new espot_displaySizeDialog( gui, null, null );
    	   mapFrame.setVisible(true); } }
