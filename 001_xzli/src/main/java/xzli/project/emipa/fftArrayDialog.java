/*
 * Builds a non-modal, initially hidden dialog that edits the state of a shared fftDisplayPanel
 * directly. Each control writes straight into the panel's fields and then repaints it. The slider
 * scales resolution_radius, the two exclusive radio buttons set mask_selected, and the text fields
 * parse integers into index_h and index_k. The check boxes toggle vector1_bool and vector2_bool.
 * Nothing is buffered, so the panel sees each edit at once. Closing only hides the dialog, so its
 * controls keep their values between showings.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class fftArrayDialog extends javax.swing.JDialog {
     JSlider resolutionJSD;

     JRadioButton  reflection_hJRB, 
                   reflection_kJRB;
     
     JTextField    vector_hJTF,
                   vector_kJTF;
     
     JCheckBox     array_hJCB,
                   array_kJCB;

	JButton saveJBT, closeJBT;

	/**
	 * Panel given by the caller; every listener below reads and writes its fields, so it must be
	 * set before any control can fire.
	 */
	fftDisplayPanel fftPanel;

	public fftArrayDialog (JFrame frame, fftDisplayPanel dis_Panel) {
		super(frame);
		setTitle("Reflection Array");

		fftPanel = dis_Panel;
		
		setModal(false);
		getContentPane().add(createPanel(frame));
		
		// Pack first so the height fits the contents, then force the width to 180 while keeping
		// that packed height.
		pack();
        setSize(180, getHeight());
        // Centres on the screen, then shifts right by half the owner's width; an 800-pixel-wide
        // owner moves the dialog 400 pixels right of screen centre.
        setLocationRelativeTo(null);
  		Point pt = this.getLocation();
		this.setLocation(pt.x + frame.getWidth()/2, pt.y );
		setVisible(false);
		// With DO_NOTHING_ON_CLOSE, the listener below is what makes the close box work, and it
		// only hides, so the same instance can be shown again with its settings intact.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
	}

	 /**
	  * Resolves the name relative to this class's package; Class.getResource returns null when
	  * nothing is found.
	  */
	 private static URL getResource(String filename) {
	    URL url = null;
	    url = fftArrayDialog.class.getResource(filename);
	    return url;
	  }
	 

	public JPanel createPanel(JFrame frame) {
		GridBagConstraints gbc = new GridBagConstraints();
	
		JLabel slJLB = new JLabel("Reflection scope");
        // Range 1 to 100, starting at 100, so the fraction computed below runs from 0.01 to 1.0 of
        // the panel's maximum radius.
        resolutionJSD = new JSlider(JSlider.HORIZONTAL, 1, 100, 100);

        resolutionJSD.setPreferredSize(new Dimension(140, 20));
        resolutionJSD.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
            // Slider moves are ignored unless the panel's choice is 2; the thumb still moves, but
            // the radius stays as it was.
            if(fftPanel.choice==2){
                JSlider source = (JSlider) e.getSource();
                double resolu = source.getValue() / 100.0;

                // Example: with resolution_maxradius 200 and the slider at 37, 0.37 * 200 = 74.0,
                // which rounds to a radius of 74.
                fftPanel.resolution_radius = (int) Math.round(fftPanel.resolution_maxradius * resolu);

	                fftPanel.repaint();
	                
	         	    // Repaint is only queued, so both the later paint and display_data, which runs
	         	    // now, see the new radius.
	         	    fftPanel.display_data(); 
         	    }
             }
        });

        JPanel radiusJPL = new JPanel(new GridBagLayout());
        radiusJPL.setBorder(new TitledBorder(new EtchedBorder(), "Radius adjustment"));
        gbc.gridx = 0;
        gbc.gridy = 0;
        radiusJPL.add(slJLB, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        radiusJPL.add(resolutionJSD, gbc);

        JPanel imadJPL = new JPanel();
        imadJPL.setLayout(new BoxLayout(imadJPL, BoxLayout.Y_AXIS));
        
        imadJPL.add(radiusJPL);
        
        JPanel vecJPL = new JPanel();
        vecJPL.setBorder(new TitledBorder(new EtchedBorder(), "Basic vectors")); 
        // Four rows, filled further down in this order: h radio and field, h check box, k radio
        // and field, k check box.
        vecJPL.setLayout(new GridLayout(4, 1));


        reflection_hJRB = new JRadioButton("Vector (h,0), h = ", true);
        reflection_hJRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The mask is written only when the button ends up selected, but the panel is
				// repainted in either case; h maps to mask 6 and k to mask 7.
				if (reflection_hJRB.isSelected()) {
					fftPanel.mask_selected = 6;
				}
				fftPanel.repaint();						
			}
		});

       reflection_kJRB = new JRadioButton("Vector (0,k), k = ");
       reflection_kJRB.addActionListener(new ActionListener() {
 			public void actionPerformed(ActionEvent e) {
 				if (reflection_kJRB.isSelected()) {
 					fftPanel.mask_selected = 7;
 				}
 				fftPanel.repaint();						
 			}
 		});

		// Grouping makes h and k mutually exclusive, so selecting one clears the other.
		ButtonGroup group = new ButtonGroup();
		group.add(reflection_hJRB);
		group.add(reflection_kJRB);

        
		vector_hJTF = new JTextField("1", 2);
		vector_hJTF.setMaximumSize(new Dimension(30, 20));
		vector_hJTF.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Pressing Enter on an empty field fills in 0; that setText fires insertUpdate,
				// which parses it and sets index_h to 0.
				if(vector_hJTF.getText().equals("")){
					vector_hJTF.setText("0");
				}
			}
		});
		vector_hJTF.getDocument().addDocumentListener(new DocumentListener(){
			public void changedUpdate(DocumentEvent e){
			}
			public void removeUpdate(DocumentEvent e){
				// Deleting down to blank text is skipped, so clearing the field to retype raises
				// no warning; the index keeps its last value until new text arrives.
				if(!vector_hJTF.getText().trim().equals("")){
					update();
				}
			}
			public void insertUpdate(DocumentEvent e){
				update();
			}
			public void update(){
				// Only the first whitespace-separated token is used. Typing -3 comes as two
				// inserts: "-" sets index_h to -1, then "-3" sets it to -3.
				StringTokenizer st = new StringTokenizer(vector_hJTF.getText());
         	    try{         	    	
					String check = st.nextToken();
					// a lone minus sign counts as -1
					if(check.equals("-")){
						fftPanel.index_h = -1;
					}else{
						fftPanel.index_h = Integer.parseInt(check);
					}
					fftPanel.repaint();
					
				}catch (NumberFormatException e) {
					// On a bad token such as "2a" a warning appears and index_h keeps its previous
					// value, since the assignment never ran.
					warningDialog();
				}
     	    }
		});         
    		
	    // Works the same way as the h field, but writes index_k.
	    vector_kJTF = new JTextField("1", 2);
	    vector_kJTF.setMaximumSize(new Dimension(30, 20));
	    vector_kJTF.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
		    	if(vector_kJTF.getText().equals("")){
		    		vector_kJTF.setText("0");
		    	}
		    }
	    });
		vector_kJTF.getDocument().addDocumentListener(new DocumentListener(){
			public void changedUpdate(DocumentEvent e){
			}
			public void removeUpdate(DocumentEvent e){
				if(!vector_kJTF.getText().trim().equals("")){
					update();
				}
			}
			public void insertUpdate(DocumentEvent e){
				update();
			}
			public void update(){
				StringTokenizer st = new StringTokenizer(vector_kJTF.getText());
         	    try{         	    	
					String check = st.nextToken();
					// a lone minus sign counts as -1
					if(check.equals("-")){
						fftPanel.index_k = -1;
					}else{
						fftPanel.index_k = Integer.parseInt(check);
					}
					fftPanel.repaint();
					
				}catch (NumberFormatException e) {
			      	warningDialog();
				}
     	    }
		});
	    
 	    // Checked by default, while the k box starts unchecked; each box copies its state into its
 	    // own panel flag and repaints.
 	    array_hJCB = new JCheckBox("Reflection h array", true);

 	    array_hJCB.addItemListener(new ItemListener(){
 	    	public void itemStateChanged(ItemEvent e){
 	    		if(e.getStateChange()==ItemEvent.SELECTED){
 	    			fftPanel.vector1_bool = true;
 	    		}else{
 	    			fftPanel.vector1_bool = false;
 	    		}
 	    		fftPanel.repaint();
 	    	}
 	    });

 	    array_kJCB = new JCheckBox("Reflection k array");

 	    array_kJCB.addItemListener(new ItemListener(){
 	    	public void itemStateChanged(ItemEvent e){
 	    		if(e.getStateChange()==ItemEvent.SELECTED){
 	    			fftPanel.vector2_bool = true;
 	    		}else{
 	    			fftPanel.vector2_bool = false;
 	    		}
 	    		fftPanel.repaint();	 	    	}
 	    });
 	    
 	    
 	    JPanel leftJPL = new JPanel();
        leftJPL.setLayout(new BoxLayout(leftJPL, BoxLayout.X_AXIS));
		leftJPL.add(reflection_hJRB);
        leftJPL.add(vector_hJTF);
		vecJPL.add(leftJPL);
 	    

 	    JPanel leftJPL2 = new JPanel();
		leftJPL2.add(array_hJCB);
 	    vecJPL.add(leftJPL2);        

 	    
 	    JPanel rightJPL = new JPanel();
        rightJPL.setLayout(new BoxLayout(rightJPL, BoxLayout.X_AXIS));
		rightJPL.add(reflection_kJRB);
        rightJPL.add(vector_kJTF);
		vecJPL.add(rightJPL);
		 	    
 	    JPanel rightJPL2 = new JPanel();
		rightJPL2.add(array_kJCB);
 	    vecJPL.add(rightJPL2);        

 	    JPanel combintJPL = new JPanel();
 	    combintJPL.setLayout(new BoxLayout(combintJPL, BoxLayout.Y_AXIS));      
 	    combintJPL.add(vecJPL);
 	    
 	    JPanel targetJPL = new JPanel();
  		closeJBT = new JButton("Close");
		closeJBT.setPreferredSize(new Dimension(75, 25));
		closeJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		targetJPL.add(closeJBT);
 	        
 	        
 		// Slider panel on top, vector controls in the centre, Close button at the bottom.
 		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(imadJPL, BorderLayout.PAGE_START);		
		panel.add(combintJPL, BorderLayout.CENTER);
		panel.add(targetJPL, BorderLayout.PAGE_END);
		return panel;
	}

	/**
	 * A null parent makes the message appear independent of this dialog, centred on the screen.
	 */
	private void warningDialog(){
		JOptionPane.showMessageDialog (null, "Input format is incorrect  ! ", "WARNING",
		JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Standalone launch with a new display panel; the dialog is shown at once instead of waiting
	 * to be opened by other code.
	 */
	public static void main(String args[]) {
		JFrame frame = new JFrame();
		frame.setIconImage((new ImageIcon(getResource("ipa24.png"))).getImage());
		fftDisplayPanel dispPanel = new fftDisplayPanel();
	    new fftArrayDialog(frame, dispPanel).setVisible(true);
	}
}
