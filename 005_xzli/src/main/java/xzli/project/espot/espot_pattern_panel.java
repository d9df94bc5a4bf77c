package xzli.project.espot;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;

import javax.swing.JPanel;

import xzli.jecp.myPoint;

public class espot_pattern_panel extends JPanel {
	
	espot_data data;
	int length = 800, width=length, height=length;
	int center_x = length/2, center_y = length/2;
	
	double angle=0.d;		// orientation (rad)
	double prime_zoom=1.d;	// spot spacing
	double prime_scale=1.d;	// spot size
	double adjustment=1.d;	// part of the resolution shown
	
	final static double preset_zoom = 150;	// pixel per 1/A
	
	public espot_pattern_panel( espot_data data ) {
		this.data=data; }
	
	public myPoint get_position( espot_refl_data refl ){ // lattice position of a spot on the panel
		espot_latt_data latt=data.diff_data.latt_data;
		double x=refl.p*latt.v1*Math.cos(latt.angle1) + refl.q*latt.v2*Math.cos(latt.angle2);
		double y=refl.p*latt.v1*Math.sin(latt.angle1) + refl.q*latt.v2*Math.sin(latt.angle2);
		double xt=( x*Math.cos(angle) - y*Math.sin(angle) )*preset_zoom*prime_zoom;
		double yt=( x*Math.sin(angle) + y*Math.cos(angle) )*preset_zoom*prime_zoom;
		return new myPoint( center_x+xt, center_y-yt ); }
	
	public void paintComponent( Graphics g ){
		super.paintComponent(g);
		Graphics2D g2=(Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.white);
		g2.fillRect(0, 0, getWidth(), getHeight());
		
		espot_diff_data diff_data=data.diff_data;
		ArrayList<espot_refl_data> refl_list=diff_data.refl_list;
		if( refl_list.size()==0 ) return;
		
		double max_I=0.d; // strongest spot but 000
		for( espot_refl_data refl : refl_list ) if( !(refl.p==0 && refl.q==0) ) max_I=Math.max( max_I, refl.amplitude*refl.amplitude );
		double preset_scale=27000/max_I;
		
		g2.setColor(diff_data.color);
		g2.drawOval(center_x - 7, center_y - 7, 14, 14);
		
		for( espot_refl_data refl : refl_list ){
			if( refl.weight==0 || (refl.p==0 && refl.q==0) ) continue;
			myPoint xy=get_position(refl);
			
			double reflSize=Math.pow( refl.amplitude*refl.amplitude*preset_scale*prime_scale, 1.0/3.0 );
			g2.setColor(diff_data.color);
			g2.fillOval( (int)Math.round(xy.x-reflSize/2), (int)Math.round(xy.y-reflSize/2), (int)Math.round(reflSize), (int)Math.round(reflSize) );
			
			double explSize=Math.pow( refl.ampl_exp*refl.ampl_exp*preset_scale*prime_scale, 1.0/3.0 );
			g2.setColor(diff_data.color_exp);
			g2.drawOval( (int)Math.round(xy.x-explSize/2), (int)Math.round(xy.y-explSize/2), (int)Math.round(explSize), (int)Math.round(explSize) ); } } }
