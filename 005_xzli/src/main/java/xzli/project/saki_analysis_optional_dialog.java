/*
 * A non-modal dialog that shows the direction held in the public fields U, V, W in three-index
 * form and converts it to four-index form on request. U, V, W are only read here, never written.
 * update() chooses by the selected radio button: update4 shows the plain decimals and update2
 * shows reduced integers. The arrow button fills the right-hand column through hexagonal_system4
 * or hexagonal_system2 in the same way, and Clear blanks only that column. Closing the dialog only
 * hides it, so one instance and its field values live on between showings.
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
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class saki_analysis_optional_dialog extends JDialog {
	
	private static final long serialVersionUID = 4032018L;

	// widgets
	int                dialog_w, dialog_h;
	
	/**
	 * Three-index source values, 0 until set from outside; every display and conversion method
	 * copies or reads them and leaves them unchanged.
	 */
	public double       U, V, W;	
	/**
	 * Results of the last fractional conversion; only hexagonal_system4 writes them.
	 */
	private double      u, v, t, w;
	public JTextField jtf_U;      // indice in Miller notation
	public JTextField jtf_V;   
    public JTextField jtf_W;
    /**
     * Four-index results; written only by the convert button's methods and blanked by Clear.
     */
    protected JTextField jtf_u;      // indice in Miller-Bravais notation
	protected JTextField jtf_v;
	protected JTextField jtf_t;
	protected JTextField jtf_w;

	protected JButton jbn_convert;
	protected JButton jbn_clear;

	/**
	 * Kept in one ButtonGroup, so only one is selected and only one branch of update() and of the
	 * convert listener runs.
	 */
	JRadioButton jrb_fraction;
	JRadioButton jrb_integer;
		
	
	DecimalFormat myFormatter2 = new DecimalFormat("##");
	/**
	 * Up to four decimals with trailing zeros dropped, so 2/3 shows as "0.6667" and 2.0 as "2".
	 */
	DecimalFormat myFormatter4 = new DecimalFormat("#.####");
	
	public saki_analysis_optional_dialog(JFrame parent) {
		super(parent); 

		setTitle("Index options");
		
		setModal( false );	
		getContentPane().add(createPanel());
		            
		dialog_w = 225;
		dialog_h = 250;
        setSize(dialog_w, dialog_h);
        
        setLocationRelativeTo( null );
    	setVisible( false );	
        // Together with the listener below, a close request hides the dialog instead of disposing
        // it.
        setDefaultCloseOperation( javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE );   
	    addWindowListener(new WindowAdapter() {
	            public void windowClosing(WindowEvent e) {
	              setVisible( false );
			   }
          });
	}
		
	/**
	 * Resolves the name relative to this class's package; only main uses it, for the test frame
	 * icon.
	 */
	private static URL getResource( String name )
	{
		return saki_analysis_optional_dialog.class.getResource(  name );
	}
	
	/**
	 * Called once from the constructor; it assigns every widget field, so the update and
	 * conversion methods depend on it having run.
	 */
	public JPanel createPanel(){      
		
        JPanel jp1 = new JPanel();
		jp1.setLayout(new BorderLayout());       
		
        JPanel npanel = new JPanel();
        
        // Switching format redraws only the left column at once; the right column keeps its old
        // text until the arrow is pressed again.
        jrb_fraction = new JRadioButton("Fraction", true);
        jrb_fraction.addActionListener( new ActionListener() {
		public void actionPerformed( ActionEvent e ){
			update4();
		}
	    });   
        jrb_integer =  new JRadioButton("Integer");
        jrb_integer.addActionListener( new ActionListener() {
		public void actionPerformed( ActionEvent e ){
			 update2();
		}
	    });
	    ButtonGroup b_group = new ButtonGroup();
	    b_group.add(jrb_fraction);
	    b_group.add(jrb_integer);
		
		npanel.add(jrb_fraction);
		npanel.add(jrb_integer);
        
        JPanel center_Mataxis_panel = new JPanel();
        TitledBorder Mataxis_border = BorderFactory.createTitledBorder("Index format");
        Mataxis_border.setTitlePosition(TitledBorder.TOP);
        // Wraps the top-titled border in a second title drawn at the bottom right.
        TitledBorder tb1 = new TitledBorder(Mataxis_border,"Miller or Miller-Bravais notation",TitledBorder.RIGHT,TitledBorder.BOTTOM);
        center_Mataxis_panel.setBorder(tb1);  
 
        // Read-only and starting as a single space; only the methods below set their text.
        jtf_U = new JTextField(" ", 6);
        jtf_U.setEditable(false);
		jtf_U.setHorizontalAlignment(JTextField.CENTER);
		jtf_V = new JTextField(" ", 6);
        jtf_V.setEditable(false);
		jtf_V.setHorizontalAlignment(JTextField.CENTER);
		jtf_W = new JTextField(" ", 6);
        jtf_W.setEditable(false);
		jtf_W.setHorizontalAlignment(JTextField.CENTER);		
			
		jtf_u = new JTextField(" ", 6);
        jtf_u.setEditable(false);
		jtf_u.setHorizontalAlignment(JTextField.CENTER);
		jtf_v = new JTextField(" ", 6);
        jtf_v.setEditable(false);
		jtf_v.setHorizontalAlignment(JTextField.CENTER);
		jtf_t = new JTextField(" ", 6);
        jtf_t.setEditable(false);
		jtf_t.setHorizontalAlignment(JTextField.CENTER);
		jtf_w = new JTextField(" ", 6);
        jtf_w.setEditable(false);
		jtf_w.setHorizontalAlignment(JTextField.CENTER);
		
		jbn_convert = new JButton( "\u25BA" );
		jbn_convert.setPreferredSize(new Dimension(65, 20));
		jbn_convert.setToolTipText("Convert to Miller-Bravais notation");
	        jbn_convert.addActionListener(new ActionListener() {
	          public void actionPerformed(ActionEvent e) {
	          	if(jrb_fraction.isSelected()) hexagonal_system4();
	          	if(jrb_integer.isSelected()) hexagonal_system2();          	
		}
	        });
		
		// Columns 0 and 1 hold the three-index labels and fields, and columns 2 and 3 the
		// four-index ones; row 3 puts the convert button under W beside w.
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		center_Mataxis_panel.setLayout(gridbag);
		c.gridwidth    = 1;
		c.gridheight   = 1;
	        c.insets = new Insets(2,2,2,2);
        	    
		c.gridx = 0;
		c.gridy = 0;
		center_Mataxis_panel.add(new JLabel(" U "), c);
		c.gridx = 1;
		c.gridy = 0;
		center_Mataxis_panel.add(jtf_U, c);
		c.gridx = 2;
		c.gridy = 0;
		center_Mataxis_panel.add(new JLabel(" u "), c);
		c.gridx = 3;
		c.gridy = 0;
		center_Mataxis_panel.add(jtf_u, c);
		c.gridx = 0;
		c.gridy = 1;
		center_Mataxis_panel.add(new JLabel(" V "), c);
		c.gridx = 1;
		c.gridy = 1;
		center_Mataxis_panel.add(jtf_V, c);
		c.gridx = 2;
		c.gridy = 1;
		center_Mataxis_panel.add(new JLabel(" v "), c);
		c.gridx = 3;
		c.gridy = 1;
		center_Mataxis_panel.add(jtf_v, c);
		c.gridx = 0;
		c.gridy = 2;
		center_Mataxis_panel.add(new JLabel(" W "), c);
		c.gridx = 1;
		c.gridy = 2;
		center_Mataxis_panel.add(jtf_W, c);
		c.gridx = 2;
		c.gridy = 2;
		center_Mataxis_panel.add(new JLabel(" t "), c);
		c.gridx = 3;
		c.gridy = 2;
		center_Mataxis_panel.add(jtf_t, c);
		c.gridx = 0;
		c.gridy = 3;
		center_Mataxis_panel.add(new JLabel("  "), c);
		c.gridx = 1;
		c.gridy = 3;
		center_Mataxis_panel.add(jbn_convert, c);
		c.gridx = 2;
		c.gridy = 3;
		center_Mataxis_panel.add(new JLabel(" w "), c);
		c.gridx = 3;
		c.gridy = 3;
		center_Mataxis_panel.add(jtf_w, c);
		
        JPanel xzli_panel = new JPanel();
              
        // Leaves U, V, W untouched, because they mirror the source values.
        jbn_clear = new JButton("Clear");
	jbn_clear.setToolTipText("Miller-Bravais notation");
	jbn_clear.setPreferredSize(new Dimension(70, 20));
	jbn_clear.addActionListener( new ActionListener() {
	   public void actionPerformed( ActionEvent e ){
	       jtf_u.setText(" ");
	       jtf_v.setText(" ");
	       jtf_t.setText(" ");
	       jtf_w.setText(" ");
	      }
         });
        xzli_panel.add(jbn_clear);
        
	JButton jbn_close = new JButton( "Close" );
	jbn_close.setPreferredSize(new Dimension(70, 20));
	jbn_close.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ){
                setVisible( false );
            }
        });
        xzli_panel.add(jbn_close);

        jp1.add(npanel,BorderLayout.NORTH);
        jp1.add(center_Mataxis_panel,BorderLayout.CENTER);
        jp1.add(xzli_panel,BorderLayout.SOUTH);    
                
        return jp1;   
	}
	
	/**
	 * Works on local copies that shadow the fields. Zero components are excluded from the loop
	 * test, so an all-zero input skips the loop. Example: 0.5, 0.25, 0 → one pass gives 5, 2.5, 0
	 * → Math.round gives 5, 3, 0 before division.
	 */
	public void update2() {
	double U = this.U, V = this.V, W = this.W;
		
	// step 1: scale up until every index is at least 1 in magnitude
	while( (U != 0 && Math.abs(U) < 1) || (V != 0 && Math.abs(V) < 1) || (W != 0 && Math.abs(W) < 1) ) {
		U = U * 10;
		V = V * 10;
        	W = W * 10;
	}

	// Rounding comes before the divisor is taken, so remnants such as 2.5 are settled half-up
	// first.
	int comdiv  = common_divisor.find( (int)Math.round(U), (int)Math.round(V), (int)Math.round(W));
	int Uint = (int)Math.round(U)/comdiv;
	int Vint = (int)Math.round(V)/comdiv;
	int Wint = (int)Math.round(W)/comdiv;
	
	jtf_U.setText( myFormatter2.format(Uint) );
	jtf_V.setText( myFormatter2.format(Vint) );
	jtf_W.setText( myFormatter2.format(Wint) );
	}
	
	/**
	 * Repeats update2's reduction and then applies the integer form of the fractional formulas,
	 * which is three times hexagonal_system4's u, v, t. Example: 1, 0, 0 → u_p=2, v_p=-1, t_p=-1,
	 * w_p=0, which is then passed through common_divisor.find.
	 */
	private void hexagonal_system2() {
	double U = this.U, V = this.V, W = this.W;
		
	// step 1: scale up until every index is at least 1 in magnitude
	while( (U != 0 && Math.abs(U) < 1) || (V != 0 && Math.abs(V) < 1) || (W != 0 && Math.abs(W) < 1) ) {
		U = U * 10;
		V = V * 10;
        	W = W * 10;
	}

	int comdiv1  = common_divisor.find( (int)Math.round(U), (int)Math.round(V), (int)Math.round(W));
	int Uint = (int)Math.round(U)/comdiv1;
	int Vint = (int)Math.round(V)/comdiv1;
	int Wint = (int)Math.round(W)/comdiv1;
		
	// step 2: convert to Miller-Bravais indices and reduce
	int u_p = 2*Uint-Vint;
	int v_p = 2*Vint-Uint;
	// Equals -(Uint+Vint), so u+v+t stays 0 before the division.
	int t_p = -(u_p+v_p);
	// Multiplied by 3 so w keeps its ratio to u, v, t, which carry the factor 3 left out of the
	// fractional formulas.
	int w_p = 3*Wint;    
	int comdiv2 = common_divisor.find( u_p, v_p, t_p, w_p);
       
	jtf_u.setText( myFormatter2.format(u_p/comdiv2) );
	jtf_v.setText( myFormatter2.format(v_p/comdiv2) );
	jtf_t.setText( myFormatter2.format(t_p/comdiv2) );
	jtf_w.setText( myFormatter2.format(w_p/comdiv2) );
	}
	
	/**
	 * Shows U, V, W unreduced, to at most four decimals.
	 */
	public void update4() {
	jtf_U.setText( myFormatter4.format(U) );
	jtf_V.setText( myFormatter4.format(V) );
	jtf_W.setText( myFormatter4.format(W) );
	}
	
	/**
	 * Fractional conversion; u+v+t is always 0 because (2U−V)+(2V−U)−(U+V)=0. Example: 1, 0, 0 →
	 * "0.6667", "-0.3333", "-0.3333", "0".
	 */
	private void hexagonal_system4() {

	u = (2*U - V)/3;
	v = (2*V - U)/3;
	t = -(U+V)/3;
	w = W;

	jtf_u.setText( myFormatter4.format(u) );
	jtf_v.setText( myFormatter4.format(v) );
	jtf_t.setText( myFormatter4.format(t) );
	jtf_w.setText( myFormatter4.format(w) );
	}
	
	
	/**
	 * Refreshes only the left column, in whichever format is selected.
	 */
	public void update() {
	if ( jrb_fraction.isSelected() )  update4();
	if ( jrb_integer.isSelected() )   update2();
	}
	
	protected void warningDialog(){
		JOptionPane.showMessageDialog(this,"<html><center><font size = "+4+">Wrong formate for input number</font></center></html>","Info ...",JOptionPane.INFORMATION_MESSAGE);
	}
	
	
/**
 * Standalone launch under a throwaway frame; U, V, W stay 0.
 */
public static void main(final String[] args)
{
 JFrame dummy = new JFrame("TEST");
  dummy.setIconImage(new ImageIcon(getResource("saki.gif")).getImage());
  new saki_analysis_optional_dialog(dummy).setVisible(true);
}

 
  
}
