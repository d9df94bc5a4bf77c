/*
 * Builds a small dialog whose controls write directly into the scalebar_label of a
 * QPCED_show_pattern panel and then ask that panel to repaint. The text fields parse the bar
 * length and the x/y shift on every edit. The arrow buttons set a position code. Three combo boxes
 * pick thickness, font size and color from parallel string and value arrays. A check box toggles
 * the label's bool flag, and turning it on re-reads the length field and calls updateBarLength.
 * Closing the window only hides it, so one instance keeps its state and can be shown again.
 */
package xzli.project.qpced;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class QPCED_scalebar_dialog extends JDialog {
	
   int dialog_w;
   int dialog_h;

   /**
    * Panel whose scalebar_label every listener changes; the listeners read this field when each
    * event fires, not when they are built.
    */
   QPCED_show_pattern imagePanel;
   
   JTextField imgJTF,xJTF,yJTF;
   JButton leftJBT,rightJBT;
   
   /**
    * Each entry is passed to Integer.parseInt when picked, so every entry must be a plain decimal
    * integer.
    */
   final String fontsizeData[]={"28","32","36","40","44","48","52","56","60"};
   JComboBox<String> fontsizeCombo;
   String chosenFontsize;

   final String thicknessData[]={"4","6","8","10","12"};
   JComboBox<String> thicknessCombo;
   String  chosenThickness;

   final String colorData[]={"Gray","White","Black","Red","Blue","Yellow"};
   JComboBox<String> fontcolorCombo;
   String  chosenFontcolor;
   /**
    * Parallel to colorData by index: the combo's selected index picks the Color here, so both
    * arrays must keep the same order and length, six entries each.
    */
   final Color colorArray[]={Color.gray,Color.white,Color.black,Color.red,Color.blue,Color.yellow};

   JCheckBox hideJCB;
   JButton closeBtn;

   DecimalFormat myFormatter = new DecimalFormat("##.##");
   JFrame frame;

   public QPCED_scalebar_dialog(JFrame frame,QPCED_show_pattern imagePanel){
	   
   	   super(frame);
   	   this.frame = frame;
   	    
   	   setTitle("Scale Bar Tool");
   	    
   	   fontsizeCombo=new JComboBox<String>(fontsizeData);
   	   thicknessCombo=new JComboBox<String>(thicknessData); 
   	   fontcolorCombo=new JComboBox<String>(colorData);
   	    
   	   // createPanel runs before imagePanel is assigned below. This works because the listeners
   	   // read the field only when an event fires. The combos also get index 0 before their
   	   // listeners are attached, so nothing fires during construction.
   	   getContentPane().add(createPanel());
   	    
   	   pack();		
   	   // Width is fixed at 230 pixels, while height keeps the packed value plus 10 pixels of
   	   // slack.
   	   dialog_w = 230; 
   	   dialog_h = getHeight()+10;
   	   setSize(dialog_w,dialog_h);	
    	   	    
   	   this.imagePanel = imagePanel;
	    
   	   Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
   	   int screenWidth = (int) screenSize.getWidth();
   	   int screenHeight = (int) screenSize.getHeight();	  
   	   // Places the dialog relative to an 800-pixel area; on a 1920x1080 screen this gives
   	   // x=(1920+770)/2=1345 and y=(1080-800)/2+30=170.
   	   setLocation((screenWidth+800-30)/2,(screenHeight-800)/2+30);

   	   setVisible(false);
   	   // The title-bar close button only hides the dialog, through the listener below, the same as
   	   // the Close button.
   	   setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
   	   addWindowListener(new WindowAdapter(){
   		public void windowClosing(WindowEvent e){
   			setVisible(false);
   		}
   	   });
   }
   
   private URL getResource(String name){
      // Resolves name relative to this class's package on the class path and returns null when
      // nothing is found.
      return QPCED_scalebar_dialog.class.getResource(name);  
   }
      
   private JPanel createPanel(){

   	   GridBagConstraints gbc = new GridBagConstraints();

   	   JPanel scalePanel = new JPanel(new GridBagLayout());
   	   JLabel scalebarTitle;
   	   
   	   imgJTF = new JTextField("2",3);
   	   // Pressing Enter on an empty field restores the default 2, and the insert notification that
   	   // follows sends 2 to the label.
   	   imgJTF.addActionListener(new java.awt.event.ActionListener() {
           public void actionPerformed(java.awt.event.ActionEvent evt) {
        	   if((imgJTF.getText()).equals("")){
        		   imgJTF.setText("2");
        	   }
           }
       });
   	   imgJTF.getDocument().addDocumentListener(new DocumentListener() {
   		    public void changedUpdate(DocumentEvent e) {}
   		    // Clearing the field is ignored, so deleting all digits to type a new value does not
   		    // raise a parse warning; the label keeps its last number.
   		    public void removeUpdate(DocumentEvent e) {
   		        if(!imgJTF.getText().equals("")) update();
   		    }
   		    public void insertUpdate(DocumentEvent e) {
   		        update();
   		    }
   		    public void update(){
	  		    	try{
	  		    		// Any text that is not an integer, such as "2a", reaches the catch. Empty
	  		    		// text cannot get here because removeUpdate filters it out and an insert
	  		    		// always leaves text behind.
	  		    		imagePanel.scalebar_label.number = Integer.parseInt(imgJTF.getText());	
	  		    		imagePanel.updateBarLength();
	  		    		imagePanel.repaint();
	  		    	}catch(NumberFormatException e){
	  		    		warningDialog();
	  		    		// the document cannot be changed while it notifies its listeners
	  		    		SwingUtilities.invokeLater(new Runnable(){
	  		    			public void run(){
	  		    				// The reset fires a remove, which leaves empty text and is
	  		    				// skipped, and then an insert that applies 2.
	  		    				imgJTF.setText("2");
	  		    			}
	  		    		});
	  		    	}
   		    }
   		});
   	   
   	   scalebarTitle = new JLabel("1 / nm",SwingConstants.CENTER);
   	   
       // One row holds the caption, the length field and the unit label in grid columns 0 to 2.
       gbc.insets = new Insets(1,3,1,2);
       gbc.gridx = 0;
       gbc.gridy = 0;
       scalePanel.add(new JLabel("Length = "),gbc);
       gbc.gridx = 1;
       gbc.gridy = 0;
       scalePanel.add(imgJTF,gbc);
       gbc.gridx = 2;
       gbc.gridy = 0;
       scalePanel.add(scalebarTitle,gbc);
       
       xJTF = new JTextField("0",3);
       xJTF.addActionListener(new java.awt.event.ActionListener() {
           public void actionPerformed(java.awt.event.ActionEvent evt) {
        	   if((xJTF.getText()).equals("")){
        		   xJTF.setText("0");
        	   }
           }
       });
       xJTF.getDocument().addDocumentListener(new DocumentListener() {
    		    public void changedUpdate(DocumentEvent e) {}
    		    public void removeUpdate(DocumentEvent e) {
    		        if(!xJTF.getText().equals("")) update();
    		    }
    		    public void insertUpdate(DocumentEvent e) {
    		        update();
    		    }
    		    public void update(){
    		    	try{
    		    		String x = xJTF.getText();
    		    		// A lone minus sign is what the field holds while a negative number is
    		    		// being typed. It is mapped to -1 so it raises no warning, and the next
    		    		// digit, as in "-5", parses normally.
    		    		if(x.equals("-")){
    		    			imagePanel.scalebar_label.shift.x = -1; 
    		    		}else{
        		    	    imagePanel.scalebar_label.shift.x = Integer.parseInt(x);
    		    		}
    		    		imagePanel.repaint();	
    		    	}catch(NumberFormatException e){
    		    		// Unlike the length field, bad text is left in place; the shift keeps its
    		    		// last valid value until the text parses again.
    		    		warningDialog();
    		    	}
    		    }
    		});
       
       yJTF = new JTextField("0",3);
       yJTF.addActionListener(new java.awt.event.ActionListener() {
           public void actionPerformed(java.awt.event.ActionEvent evt) {
        	   if((yJTF.getText()).equals("")){
        		   yJTF.setText("0");
        	   }
           }
       });
       yJTF.getDocument().addDocumentListener(new DocumentListener() {
    		    public void changedUpdate(DocumentEvent e) {}
    		    public void removeUpdate(DocumentEvent e) {
    		        if(!yJTF.getText().equals("")) update();
    		    }
    		    public void insertUpdate(DocumentEvent e) {
    		        update();
    		    }
    		    public void update(){
    		    	try{
    		    		String y = yJTF.getText();
    		    		// Same handling as the x field: "-" gives -1, and anything else must parse
    		    		// as an integer.
    		    		if(y.equals("-")){
    		    		   imagePanel.scalebar_label.shift.y = -1; 
    		    		}else{
    		    		   imagePanel.scalebar_label.shift.y = Integer.parseInt(y);
    		    		}
    		    		imagePanel.repaint();	
    		    	}catch(NumberFormatException e){
    		    		warningDialog();
    		    	}
    		    }
    		});

       
       leftJBT = new JButton("\u2190 Left");
       leftJBT.addActionListener(new ActionListener(){
    	   public void  actionPerformed(ActionEvent e){
    		   // This button sets position code 1 and the Right button sets 2; the panel reads the
    		   // code when it repaints.
    		   imagePanel.scalebar_label.position = 1;
    	       imagePanel.repaint();
    	   }
       });
       rightJBT = new JButton("Right \u2192");
       rightJBT.addActionListener(new ActionListener(){
    	   public void  actionPerformed(ActionEvent e){
    		   imagePanel.scalebar_label.position = 2;
    	       imagePanel.repaint();
    	   }
       });
       
       GridBagConstraints gbc1 = new GridBagConstraints();
       JPanel positionPanel = new JPanel(new GridBagLayout());
       positionPanel.setBorder(new TitledBorder(new EtchedBorder(),"Position"));

       gbc1.gridwidth=1;
       gbc1.insets = new Insets(1,3,1,2);
       gbc1.gridx = 0;
       gbc1.gridy = 0;
       positionPanel.add(new JLabel("Shift x"),gbc1);
       gbc1.gridx = 1;
       gbc1.gridy = 0;
       positionPanel.add(xJTF,gbc1);
       gbc1.gridx = 2;
       gbc1.gridy = 0;
       positionPanel.add(new JLabel("Shift y"),gbc1);
       gbc1.gridx = 3;
       gbc1.gridy = 0;
       positionPanel.add(yJTF,gbc1);
       // In the second row each button spans two columns, so it sits under one label/field pair.
       gbc1.gridwidth=2;
       gbc1.gridx = 0;
       gbc1.gridy = 1;
       positionPanel.add(leftJBT,gbc1);
       gbc1.gridx = 2;
       gbc1.gridy = 1;
       positionPanel.add(rightJBT,gbc1);
       
       //Appearance
       GridBagConstraints gbc2 = new GridBagConstraints();
       JPanel appearancePanel = new JPanel(new GridBagLayout());
       appearancePanel.setBorder(new TitledBorder(new EtchedBorder(),"Appearance"));
       
       JLabel fontsizeJL = new JLabel("Font size",SwingConstants.CENTER);
       JLabel thicknessJL = new JLabel("Thickness",SwingConstants.CENTER);
       JLabel colorJL = new JLabel("Color",SwingConstants.CENTER);

       fontsizeCombo.setEditable(false);
       fontsizeCombo.setPreferredSize(new Dimension(100,20));
       fontsizeCombo.setAlignmentX(JComponent.RIGHT_ALIGNMENT);
       fontsizeCombo.setSelectedIndex(0);
       fontsizeCombo.addActionListener(new ActionListener(){
    	   public void  actionPerformed(ActionEvent e){
    	      // The selected index maps into fontsizeData; for example, index 2 gives size 36.
    	      int i = ((JComboBox)e.getSource()).getSelectedIndex();
    	      imagePanel.scalebar_label.size = Integer.parseInt(fontsizeData[i]);
    	      imagePanel.repaint();
    	   }
       });
       thicknessCombo.setEditable(false);
       thicknessCombo.setPreferredSize(new Dimension(100,20));
       thicknessCombo.setAlignmentX(JComponent.RIGHT_ALIGNMENT);
       thicknessCombo.setSelectedIndex(0);
       thicknessCombo.addActionListener(new ActionListener(){
    	   public void  actionPerformed(ActionEvent e){
    		  int i = ((JComboBox)e.getSource()).getSelectedIndex();
    	      // The index maps into thicknessData; for example, index 3 gives thickness 10.
    	      imagePanel.scalebar_label.thickness = Integer.parseInt(thicknessData[i]);
    	      imagePanel.repaint();
    	   }
       });
       fontcolorCombo.setEditable(false);
       fontcolorCombo.setPreferredSize(new Dimension(100,20));
       fontcolorCombo.setAlignmentX(JComponent.RIGHT_ALIGNMENT);
       fontcolorCombo.setSelectedIndex(0);
       fontcolorCombo.addActionListener(new ActionListener(){
    	   public void  actionPerformed(ActionEvent e){
    		  int i = ((JComboBox)e.getSource()).getSelectedIndex();
    	      // colorArray is read by the same index as the name shown; for example, index 3,
    	      // "Red", gives Color.red.
    	      imagePanel.scalebar_label.color = colorArray[i];
    	      imagePanel.repaint();
    	   }
       });
 
       gbc2.insets = new Insets(1,5,2,5);
       // Labels go in column 0 and combos in column 1, in three rows ordered thickness, font size,
       // color; fill BOTH stretches each to its cell.
       gbc2.anchor = GridBagConstraints.WEST;
       gbc2.fill = GridBagConstraints.BOTH;
       gbc2.gridx = 0;
       gbc2.gridy = 0;
       appearancePanel.add(thicknessJL,gbc2);
       gbc2.gridx = 1;
       gbc2.gridy = 0; 
       appearancePanel.add(thicknessCombo,gbc2);
       gbc2.gridx = 0;
       gbc2.gridy = 1; 
       appearancePanel.add(fontsizeJL,gbc2);
       gbc2.gridx = 1;
       gbc2.gridy = 1;
       appearancePanel.add(fontsizeCombo,gbc2);
       gbc2.gridx = 0;
       gbc2.gridy = 2;    
       appearancePanel.add(colorJL,gbc2); 
       gbc2.gridx = 1;
       gbc2.gridy = 2;
       appearancePanel.add(fontcolorCombo,gbc2);
       
       JPanel paramaterPanel = new JPanel();
       paramaterPanel.setLayout(new BoxLayout(paramaterPanel,BoxLayout.Y_AXIS));
       paramaterPanel.add(scalePanel);
       paramaterPanel.add(positionPanel);
       paramaterPanel.add(appearancePanel);
       
       // Starts checked. The listener is added only after construction, so this initial state is
       // not written to the label, and the label's own initial bool stays as it is.
       hideJCB = new JCheckBox(" Hide ",true);
   	   hideJCB.addChangeListener(new ChangeListener(){
   		 // A ChangeListener also fires on rollover and press, not only on toggles, so this body
   		 // can run several times per click; each run re-applies the same state.
   		 public void stateChanged(ChangeEvent ce) {
   			if(hideJCB.isSelected()){
   				imagePanel.scalebar_label.bool = false;
   			}else{
   				imagePanel.scalebar_label.bool = true;
   				// Showing the bar re-reads the length text and recomputes the bar length, so the
   				// visible bar matches the current field value.
   				imagePanel.scalebar_label.number = Integer.parseInt(imgJTF.getText());
   				imagePanel.updateBarLength();
   			}
   			imagePanel.repaint();
   		 }
   	  });
   	   
      closeBtn = new JButton("Close");
      closeBtn.setPreferredSize(new Dimension(100,25));
      closeBtn.addActionListener(new ActionListener(){
    	  public void  actionPerformed(ActionEvent e){
    		  setVisible(false);
    	  }
      });
      
      JPanel rollPanel= new JPanel();
      rollPanel.setLayout(new BoxLayout(rollPanel,BoxLayout.Y_AXIS));
      rollPanel.add(paramaterPanel);
      
      JPanel btnPanel = new JPanel();
      btnPanel.add(hideJCB);
      btnPanel.add(closeBtn);
      
      JPanel elementPanel = new JPanel();
   	  elementPanel.setLayout(new BorderLayout());
   	  elementPanel.add(rollPanel,BorderLayout.CENTER);
   	  // The parameter panels fill the center, and the Hide/Close row stays at the bottom edge.
   	  elementPanel.add(btnPanel,BorderLayout.PAGE_END);
    	    
   	  return elementPanel;
   }
   
   private void warningDialog(){
	   // A null parent centers the message on the screen rather than over this dialog.
	   JOptionPane.showMessageDialog(null,"Input format is incorrect  ! ","WARNING",JOptionPane.WARNING_MESSAGE);
   }
   
   /**
    * Standalone launcher: it shows an empty frame with the qpced.png icon, resolved relative to
    * this class's package, and opens the dialog over it with no image panel. Closing the frame
    * ends the program.
    */
   public static void main(String args[]){  
	   JFrame frame = new JFrame();
	   frame.setIconImage(new ImageIcon(QPCED_scalebar_dialog.class.getResource("qpced.png")).getImage());
       frame.pack();
       frame.setVisible(true); 
       frame.addWindowListener(new WindowAdapter(){
      	 public void windowClosing(WindowEvent e){
    		 System.exit(0);
    	 }
       });
       QPCED_scalebar_dialog dialog = new QPCED_scalebar_dialog(frame,null);
       dialog.setVisible(true);    	   
   }


}
