/*
 * A small non-modal Swing dialog that shows three angles (ϕ12, ϕ23, ϕ31) and a ΔϕDelta value
 * beside each, in read-only text fields. The constructor builds the panel through createPanel,
 * sizes and places the dialog, and leaves it hidden. Other code fills the public text fields and
 * then shows the dialog. Both the window close control and the Close button only hide the dialog,
 * so one instance can be shown again with its field contents kept. main opens the dialog over an
 * untitled test frame.
 */
package xzli.project;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class saki_angle_error_dialog extends JDialog {
	
	private static final long serialVersionUID = 4092018L;

	// widgets
	int                dialog_w, dialog_h;
	
	/**
	 * Public so code outside the dialog can write the computed values. They are assigned in
	 * createPanel, so they are null until the constructor has run.
	 */
	public JTextField jtf_angle12;
	public JTextField jtf_angle23;
	public JTextField jtf_angle31;
	
	public JTextField jtf_delta12;
	public JTextField jtf_delta23;
	public JTextField jtf_delta31;
	
	protected JButton jbn_close;
		
	DecimalFormat myFormatter2 = new DecimalFormat("##.##");
	DecimalFormat myFormatter4 = new DecimalFormat("##.####");
	
	public saki_angle_error_dialog(JFrame parent) {
		super(parent); 

		setTitle("Calculated Angles");
		
		setModal( false );	
		// The panel is added before setSize, so the fixed 225x180 size below applies to the
		// finished content.
		getContentPane().add(createPanel());
		            
		dialog_w = 225;
		dialog_h = 180;
        setSize(dialog_w, dialog_h);
        
        // Centering on the screen must come after setSize, because it uses the current size. The
        // next call then moves the dialog one dialog width (225 px) left of that centered spot.
        setLocationRelativeTo( null );
        setLocation( (int)getLocation().getX() - dialog_w,
        			 (int)getLocation().getY() );    	
    	setVisible( false );	
        // The default close action is disabled so that the listener below can hide the window. The
        // dialog object and its field values are kept.
        setDefaultCloseOperation( javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE );   
	    addWindowListener(new WindowAdapter() {
	            public void windowClosing(WindowEvent e) {
	              setVisible( false );
			   }
          });
	}
	
	private static URL getResource( String name )
	{
		// The name is resolved against HexagonalSystemDialog's class, so a relative name such as
		// "saki.gif" is looked up beside that class.
		return HexagonalSystemDialog.class.getResource(  name );
	}

	/**
	 * Each call makes new widgets and reassigns the public text fields to them. References taken
	 * before a second call would still point at the old fields.
	 */
	public JPanel createPanel(){
		
		JPanel jp1 = new JPanel();
		jp1.setLayout(new BorderLayout());       		
                
        JPanel center_hexagonal_panel = new JPanel();
        TitledBorder hexagonal_border = BorderFactory.createTitledBorder("Calculation by using the UVW");
        hexagonal_border.setTitlePosition(TitledBorder.TOP);
        center_hexagonal_panel.setBorder(hexagonal_border);
        
        // Each field starts as a single space, is five columns wide and is read-only, so only code
        // can set its text.
        jtf_angle12 = new JTextField(" ", 5);
        jtf_angle12.setEditable(false);
		jtf_angle12.setHorizontalAlignment(JTextField.CENTER);
		jtf_angle23 = new JTextField(" ", 5);
        jtf_angle23.setEditable(false);
		jtf_angle23.setHorizontalAlignment(JTextField.CENTER);
		jtf_angle31 = new JTextField(" ", 5);
        jtf_angle31.setEditable(false);
		jtf_angle31.setHorizontalAlignment(JTextField.CENTER);
		
		jtf_delta12 = new JTextField(" ", 5);
        jtf_delta12.setEditable(false);
		jtf_delta12.setHorizontalAlignment(JTextField.CENTER);
		jtf_delta23 = new JTextField(" ", 5);
        jtf_delta23.setEditable(false);
		jtf_delta23.setHorizontalAlignment(JTextField.CENTER);
		jtf_delta31 = new JTextField(" ", 5);
        jtf_delta31.setEditable(false);
		jtf_delta31.setHorizontalAlignment(JTextField.CENTER);
		
		jbn_close = new JButton( "Close" );
		jbn_close.setPreferredSize(new Dimension(100, 18));
		// Hides the dialog, which is the same effect as closing the window.
		jbn_close.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ){
                setVisible( false );
            }
        });
        
		GridBagLayout gridbag = new GridBagLayout();
		// One constraints object is reused for every cell. Only gridx and gridy change, and the
		// 2-pixel insets apply to all cells. Row n holds: label, angle field, Δϕ label, delta
		// field.
		GridBagConstraints c = new GridBagConstraints();
		center_hexagonal_panel.setLayout(gridbag);
		c.gridwidth    = 1;
		c.gridheight   = 1;
	        c.insets = new Insets(2,2,2,2);
        	    
		c.gridx = 0;
		c.gridy = 0;
		center_hexagonal_panel.add(new JLabel("\u03D512"), c);
		c.gridx = 1;
		c.gridy = 0;
		center_hexagonal_panel.add(jtf_angle12, c);
		c.gridx = 2;
		c.gridy = 0;
		center_hexagonal_panel.add(new JLabel("\u0394\u03D5"), c);
		c.gridx = 3;
		c.gridy = 0;
		center_hexagonal_panel.add(jtf_delta12, c);
		c.gridx = 0;
		c.gridy = 1;
		center_hexagonal_panel.add(new JLabel("\u03D523"), c);
		c.gridx = 1;
		c.gridy = 1;
		center_hexagonal_panel.add(jtf_angle23, c);
		c.gridx = 2;
		c.gridy = 1;
		center_hexagonal_panel.add(new JLabel("\u0394\u03D5"), c);
		c.gridx = 3;
		c.gridy = 1;
		center_hexagonal_panel.add(jtf_delta23, c);
		c.gridx = 0;
		c.gridy = 2;
		center_hexagonal_panel.add(new JLabel("\u03D531"), c);
		c.gridx = 1;
		c.gridy = 2;
		center_hexagonal_panel.add(jtf_angle31, c);
		c.gridx = 2;
		c.gridy = 2;
		center_hexagonal_panel.add(new JLabel("\u0394\u03D5"), c);
		c.gridx = 3;
		c.gridy = 2;
		center_hexagonal_panel.add(jtf_delta31, c);
		
		JPanel southpanel = new JPanel();
		southpanel.add(jbn_close);
		
        jp1.add(center_hexagonal_panel,BorderLayout.CENTER);
        jp1.add(southpanel,BorderLayout.SOUTH);    
                
        return jp1;   
	}	
	
	protected void warningDialog(){
		JOptionPane.showMessageDialog(this,"<html><center><font size = "+4+">Wrong formate for input number</font></center></html>","Info ...",JOptionPane.INFORMATION_MESSAGE);
	}

public static void main(final String[] args)
{
 JFrame dummy = new JFrame("TEST");
  // The frame is never made visible. It only serves as the dialog's owner and supplies its icon.
  dummy.setIconImage(new ImageIcon(getResource("saki.gif")).getImage());
  new saki_angle_error_dialog(dummy).setVisible(true);
}
  
}
