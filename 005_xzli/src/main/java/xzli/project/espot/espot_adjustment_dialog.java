/*
 * Non-modal Swing dialog whose four sliders write orientation, zoom, scale and a resolution cutoff
 * into a shared espot_pattern_panel and repaint it after each change. The panel's fields are the
 * shared state; the dialog holds no values of its own apart from the slider positions. The
 * resolution slider also rewrites the weight of every reflection in the panel's diffraction data,
 * which switches each reflection between 0 and 1.
 */
package xzli.project.espot;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class espot_adjustment_dialog extends JDialog {
	
	espot_pattern_panel pattern_panel;
	JSlider orientationJSD;
	JSlider zoomJSD;
	JSlider scaleJSD;
	JSlider resolutionJSD;
	DecimalFormat decimal=new DecimalFormat("0.000");
	
	public espot_adjustment_dialog( JFrame parent, espot_pattern_panel pattern_panel ) {
		super(parent);
		this.setTitle("Adjustment");
		this.pattern_panel=pattern_panel;		
		this.setModal(false);
		this.getContentPane().add(createPanel());
		this.setSize(200,230);
		// Places the dialog to the right of screen centre by half the parent's width at a fixed y
		// of 405; parent must be non-null here.
		this.setLocation(  (int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2+parent.getWidth()/2,405  );
		this.setVisible(false);
		// Closing only hides the dialog, so it keeps its slider positions and can be shown again
		// without being rebuilt.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() { 
				public void windowClosing(WindowEvent e){ setVisible(false); } }); }
	
	private static URL getResource(String id) { return ( espot_adjustment_dialog.class ).getResource(id); }
	
	public JPanel createPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
				
		JLabel orientationJLB = new JLabel("Orientation 0.0°");
		orientationJLB.setAlignmentX(0.F);

		JLabel zoomJLB = new JLabel("Zoom 1.000");
		zoomJLB.setAlignmentX(0.F);

		JLabel scaleJLB = new JLabel("Scale 1.000");
		scaleJLB.setAlignmentX(0.F);

		JLabel resolutionJLB = new JLabel("Resolution x 100%");

		// Slider units are tenths of a degree, so -1800..1800 gives -180.0..180.0°; a value of 455
		// shows "Orientation 45.5°" and stores about 0.794 radians.
		orientationJSD = new JSlider(-1800, 1800, 0);
		orientationJSD.setPreferredSize(new Dimension(80, 20));
		orientationJSD.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				JSlider source = (JSlider)e.getSource();
				
				double angle=source.getValue()/10.d;
				orientationJLB.setText("Orientation "+angle+"°");				
				pattern_panel.angle=Math.toRadians( angle );
				
				pattern_panel.repaint();				
				} } );

		zoomJSD = new JSlider(-90, 90, 0);
		zoomJSD.setPreferredSize(new Dimension(80, 20));
		zoomJSD.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				JSlider source = (JSlider)e.getSource();
				// Exponential mapping, 2^(v/30): v=30 gives 2.000, v=-90 gives 0.125 and v=90
				// gives 8.000, so equal slider steps multiply the zoom by equal factors.
				double zoom=Math.pow(2, (source.getValue()/30.d) );				
				zoomJLB.setText("Zoom "+decimal.format(zoom));
				
				pattern_panel.prime_zoom =zoom;				
				pattern_panel.repaint();				
				} } );

		scaleJSD = new JSlider(-120, 120, 0);
		scaleJSD.setPreferredSize(new Dimension(80, 20));
		scaleJSD.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				JSlider source = (JSlider)e.getSource();
				// Same 2^(v/30) rule as zoom over a wider range: -120..120 covers 0.0625 to 16.
				double scale=Math.pow(2, (source.getValue()/30.d) );				
				scaleJLB.setText("Scale "+decimal.format(scale));
				pattern_panel.prime_scale=scale;
			
				pattern_panel.repaint();				
				} } );
		
		resolutionJSD = new JSlider(1, 100, 100);
		resolutionJSD.setPreferredSize(new Dimension(80, 20));
		resolutionJSD.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				JSlider source = (JSlider)e.getSource();
				
				double resolution_value=source.getValue();
				resolutionJLB.setText("Resolution (x "+(int)resolution_value+"%)");
				// A percentage from 1 to 100 becomes a factor from 0.01 to 1 applied to the
				// lattice resolution limit.
				pattern_panel.adjustment=resolution_value/100.d;
				
		
				espot_latt_data latt_data=pattern_panel.data.diff_data.latt_data;
				ArrayList<espot_refl_data> refl_list=pattern_panel.data.diff_data.refl_list;
					
				for( int i=0; i<refl_list.size(); i++ ){
				
					espot_refl_data refl=refl_list.get(i);
					String refl_uvw=""+refl.p+refl.q;					
					
				    // Length of p·v1 + q·v2 by the law of cosines, using the angle between the two
				    // lattice vectors; with v1=v2=1, a 90° gap and p=q=1 the length is √2.
				    double refl_resolution=Math.sqrt( Math.pow( (double)refl.p*latt_data.v1, 2) + Math.pow( (double)refl.q*latt_data.v2, 2) +
				    		                   2*( (double)refl.p*latt_data.v1 )*( (double)refl.q*latt_data.v2 )* Math.cos( latt_data.angle2-latt_data.angle1 ) );
				   
					// Reflections at or beyond the scaled limit get weight 0 and the rest get 1,
					// so raising the slider can restore reflections hidden earlier. With
					// resolution 2 and 50%, the √2 example above is hidden.
					if( refl_resolution >= (double) latt_data.resolution*pattern_panel.adjustment ){ refl.weight=0.d; }				
					else { refl.weight=1.d; } } 	   			
				pattern_panel.repaint();				
				} } );

		JPanel scrollPanel = new JPanel();
		scrollPanel.setBorder( new TitledBorder( new EtchedBorder(),"" ) );
		scrollPanel.setLayout(new BoxLayout(scrollPanel, BoxLayout.Y_AXIS));
		scrollPanel.add(orientationJLB);
		scrollPanel.add(orientationJSD);
		scrollPanel.add(zoomJLB);
		scrollPanel.add(zoomJSD);
		scrollPanel.add(scaleJLB);
		scrollPanel.add(scaleJSD);
		scrollPanel.add(resolutionJLB);
		scrollPanel.add(resolutionJSD);
		panel.add(scrollPanel);

		JButton closeJBT = new JButton("Close");
		closeJBT.addActionListener(new ActionListener(){			
			public void actionPerformed(ActionEvent arg){
				setVisible(false);
				} } );
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(closeJBT);
		
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(panel, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		return mainPanel; }

	private void error_inputDialog(){
		
		String msg="Error in input data !\nYou may [reset] to check the correct format.\n";
		JOptionPane.showMessageDialog( null, msg, "Data format check",  JOptionPane.ERROR_MESSAGE);
		} 
	
	public static void main(String[] args) {//debug
		
		   JFrame parent = new JFrame();
	       parent.setIconImage(new ImageIcon( getResource("espot.png")).getImage());
	       
	       espot_data data=new espot_data();
	       espot_pattern_panel pattern_panel=new espot_pattern_panel(data);
    	   espot_adjustment_dialog adjustmentFrame =new espot_adjustment_dialog( parent, pattern_panel );
    	   adjustmentFrame.setVisible(true); } }
