package xzli.project.espot;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import xzli.jecp.contour.contour_panel;
import xzli.project.papm_latt_data;
import xzli.project.papm_refl_data;

public class espot_gui extends JFrame { // main frame of eSpot
	
	private static final long serialVersionUID = 5272010L; //used by the licence check
	
	espot_data data;
	espot_pattern_panel pattern_panel;
	contour_panel contour_panel;
	espot_displaySizeDialog display_size_dialog;
	espot_adjustment_dialog adjustment_dialog;
	int length;
	
	public espot_gui() {
		super( "eSpot: electron diffraction spot pattern" );
		setIconImage( new ImageIcon( getResource( "espot.png" ) ).getImage() );
		
		data = new espot_data();
		pattern_panel = new espot_pattern_panel( data );
		contour_panel = new contour_panel();
		
		display_size_dialog = new espot_displaySizeDialog( this, pattern_panel, contour_panel );
		length = display_size_dialog.length;
		setSize( length, length + 100 );
		setLocationRelativeTo( null );
		
		pattern_panel.length = length;
		pattern_panel.width = length;
		pattern_panel.height = length;
		pattern_panel.center_x = length / 2;
		pattern_panel.center_y = length / 2;
		contour_panel.width = length;
		contour_panel.height = length;
		
		adjustment_dialog = new espot_adjustment_dialog( this, pattern_panel );
		
		setJMenuBar( createMenuBar() );
		JPanel contentPane = new JPanel();
		contentPane.setLayout( new BorderLayout() );
		contentPane.add( pattern_panel, BorderLayout.CENTER );
		getContentPane().add( contentPane );
		setDefaultCloseOperation( EXIT_ON_CLOSE ); }
	
	private static URL getResource( String resource ) { return espot_gui.class.getResource( resource ); }
	
	public long getSerialVersionUID() { return serialVersionUID; }
	
	protected JMenuBar createMenuBar() {
		JMenuBar mb = new JMenuBar();
		
		JMenu menu = new JMenu( "Data" );
		JMenuItem mi1 = new JMenuItem( "Load calculated data (.apm.bin)" );
		mi1.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) { File file = choose(); if( file != null ) load( file, false ); } } );
		menu.add( mi1 );
		JMenuItem mi2 = new JMenuItem( "Load experimental data (.apm.bin)" );
		mi2.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) { File file = choose(); if( file != null ) load( file, true ); } } );
		menu.add( mi2 );
		menu.addSeparator();
		JMenuItem mi3 = new JMenuItem( "Exit" );
		mi3.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) { dispose(); System.exit( 0 ); } } );
		menu.add( mi3 );
		mb.add( menu );
		
		JMenu menu2 = new JMenu( "Auxiliary" );
		JMenuItem mi4 = new JMenuItem( "Adjustment" );
		mi4.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) { adjustment_dialog.setVisible( true ); } } );
		menu2.add( mi4 );
		JMenuItem mi5 = new JMenuItem( "Window size" );
		mi5.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) { display_size_dialog.setVisible( true ); } } );
		menu2.add( mi5 );
		mb.add( menu2 );
		return mb; }
	
	private File choose() {
		JFileChooser fc = new JFileChooser( new File( "../results/" ) );
		fc.setFileFilter( new FileNameExtensionFilter( "apm.bin", "bin" ) );
		if( fc.showOpenDialog( this ) != JFileChooser.APPROVE_OPTION ) return null;
		return fc.getSelectedFile(); }
	
	//////////////// load a .apm.bin of SAED (calculated) or QSAED (experimental) ////////////////
	@SuppressWarnings("unchecked")
	public void load( File file, boolean experimental ) {
		Hashtable<String,Object> hashtable;
		try( ObjectInputStream is = new ObjectInputStream( new FileInputStream( file ) ) ) {
			is.setObjectInputFilter( ObjectInputFilter.Config.createFilter( "java.lang.*;java.util.*;xzli.**;!*" ) );
			hashtable = (Hashtable<String,Object>) is.readObject(); }
		catch( Exception e ) {
			JOptionPane.showMessageDialog( this, "Cannot read " + file.getName(), "eSpot", JOptionPane.ERROR_MESSAGE );
			return; }
		
		espot_diff_data diff_data = data.diff_data;
		ArrayList<papm_refl_data> refls = (ArrayList<papm_refl_data>) hashtable.get( "refl" );
		if( experimental ) { // amplitudes matched by (p,q), brought to the calculated scale
			for( espot_refl_data refl : diff_data.refl_list ) refl.ampl_exp = 0.d;
			for( papm_refl_data r : refls )
				for( espot_refl_data refl : diff_data.refl_list )
					if( refl.p == r.p && refl.q == r.q ) refl.ampl_exp = r.amplitude;
			diff_data.scale_amplitude_exp(); }
		else {
			diff_data.clear();
			papm_latt_data latt = (papm_latt_data) hashtable.get( "latt" );
			diff_data.latt_data.resolution = latt.resolution;
			diff_data.latt_data.v1 = latt.v1;
			diff_data.latt_data.v2 = latt.v2;
			diff_data.latt_data.angle1 = latt.angle1;
			diff_data.latt_data.angle2 = latt.angle2;
			diff_data.latt_data.filename = latt.filename;
			diff_data.latt_data.uvw = latt.uvw;
			for( papm_refl_data r : refls ) diff_data.refl_list.add( new espot_refl_data( r.p, r.q, r.amplitude ) );
			for( ChangeListener l : adjustment_dialog.resolutionJSD.getChangeListeners() ) l.stateChanged( new ChangeEvent( adjustment_dialog.resolutionJSD ) ); }
		pattern_panel.repaint(); }
	
	public static void main( String[] args ) {
		espot_gui gui = new espot_gui();
		new License_user( "ESPOT.license.key" ).IsValidLicense( gui.getSerialVersionUID() ); // no mode to set: demo goes on
		gui.setVisible( true ); } }
