/*
 * Provides a non-modal caliper dialog that turns a measured on-image length in pixels and a typed
 * distance in nm into a pixels-per-nm scale shared by the image panel and the FFT panel. Editing
 * the nm field or the length spinner recomputes the scale, writes it into both panels, reloads bar
 * numbers from the scale bar dialog's text fields and repaints. The checkbox and the angle spinner
 * only toggle and rotate the drawn caliper. All state lives in fields of the panels passed to the
 * constructor, so those panels must exist before any listener fires.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class hremCaliperDialog extends JDialog{

	hremImagePanel imagePanel;
    fftDisplayPanel fftPanel;
    hremScaleBarDialog scalebarDialog;
   
    JCheckBox showJCB; 
    JLabel pixelJLB;
    JLabel angleJLB;
    JLabel nmJLB;
    JTextField nmJTF;
    
    /**
     * The angle runs from -180 to 180 degrees in 0.1 steps; the length runs from 0 to 1000 pixels
     * in 0.5 steps and starts at 75.
     */
    SpinnerModel angleModel = new SpinnerNumberModel(0.0, -180.0, 180.0, 0.1);
    SpinnerModel lengthModel = new SpinnerNumberModel(75.0, 0.0, 1000.0, 0.5);
    JSpinner angleSPN;
    JSpinner lengthSPN;
    JButton closeJBT;
  
    DecimalFormat myFormatter = new DecimalFormat("##.##");
    
    public hremCaliperDialog(JFrame frame, hremImagePanel imagePanel, fftDisplayPanel fftPanel, hremScaleBarDialog scalebarDialog){
    	super(frame);
    	setTitle("Caliper");
    	this.imagePanel =imagePanel;
    	this.fftPanel=fftPanel;
    	this.scalebarDialog=scalebarDialog;
    	setModal(false);
    	getContentPane().add(createPanel());
		pack();
		// Keeps the packed height but fixes the width at 215.
		setSize(215, getHeight());
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screen_w = (int)screenSize.getWidth();
        int screen_h = (int)screenSize.getHeight();
    	// With a 1920 by 1080 screen and a width of 215, this places the dialog at x = 960 - 215 -
    	// 308 = 437 and y = (1080 - 704) / 2 = 188.
    	setLocation((screen_w/2)-getWidth()-300-8, (screen_h-600-104)/2);
    	setVisible(false);	
    	// Closing from the title bar only hides the dialog, so the Show checkbox and the drawn
    	// caliper stay as they are; the Close button below clears both.
    	setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter(){
        	public void windowClosing(WindowEvent e){
        		setVisible(false);
        	}
        });
    	
    }
    private static URL getResource(String s) {
        return hremCaliperDialog.class.getResource(s);
    }
    
    public JPanel createPanel(){
    	 JPanel point_panel = new JPanel();
    	 point_panel.setBorder(new TitledBorder(new EtchedBorder(), "Caliper & scalebar label"));
    	 point_panel.setToolTipText("convert pixel to nm");
         
         showJCB = new JCheckBox(" Show ",false);
         showJCB.addActionListener(new ActionListener(){
         	public void actionPerformed(ActionEvent e){
         		// The image panel reads this flag when it paints, so the repaint is what makes the
         		// change appear.
         		imagePanel.showCaliperBool = showJCB.isSelected();
         		imagePanel.repaint();
         	}
         });
         point_panel.add(showJCB);
         
         nmJLB = new JLabel("nm");
       
       
         nmJTF = new JTextField("2", 3);
         nmJTF.setMaximumSize(new Dimension(30,25));
         // Pressing Enter on an empty field restores the default of 2 nm; setText fires
         // insertUpdate, so the scale is recomputed at once.
         nmJTF.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e)
             {
                 if( nmJTF.getText().equals("") ){
                	 nmJTF.setText("2");
                 }
             }
         });
         nmJTF.getDocument().addDocumentListener(new DocumentListener() {
             public void changedUpdate(DocumentEvent e) {}
             // Deleting all the text is ignored, so clearing the field before typing a new value
             // does not raise the warning.
             public void removeUpdate(DocumentEvent e) {
                 if( !nmJTF.getText().isEmpty() ) update();
             }
             public void insertUpdate(DocumentEvent e){
                 update();
             }
             public void update(){
            	 try{
            		 // The resize factor cancels out: with length 75, nm 2 and resize 1.5,
            		 // pixelpernm_x1 is 75 / 3 = 25 and pixelpernm is 25 * 1.5 = 37.5, the same as
            		 // 75 / 2.
            		 imagePanel.pixelpernm_x1 = ((Double)lengthSPN.getValue())/(imagePanel.hrem.paramCurr.resize*Double.parseDouble(nmJTF.getText()));
            		 imagePanel.pixelpernm = imagePanel.pixelpernm_x1*imagePanel.hrem.paramCurr.resize;
            		 imagePanel.scalebarUpdate();
            		
            		 // This value is copied from the image panel, so it must follow the
            		 // computation above.
            		 fftPanel.pixelpernm=imagePanel.pixelpernm;
            		 fftPanel.scalebarUpdate();
            		 
            		 // Bar numbers come from the scale bar dialog's text fields. Any of them that
            		 // is not an integer, like a non-numeric nm value, ends in the warning below,
            		 // and the steps after the failing parse are skipped.
            		 imagePanel.barNumber = Integer.parseInt(scalebarDialog.imgJTF.getText());
            		 imagePanel.scalebarUpdate();
            		 fftPanel.barNumber = Integer.parseInt(scalebarDialog.fftJTF.getText());
            		 fftPanel.scalebarUpdate();
            		 fftPanel.barNumber2 = Integer.parseInt(scalebarDialog.ifftJTF.getText());
            		 fftPanel.scalebarUpdate();
            		 
            		 
            		 
            		 imagePanel.repaint();
            		 fftPanel.repaint();
            		 
            		}catch (NumberFormatException e2){
            		 warningDialog();
            		}
               }
            });  
         point_panel.add(nmJTF);
         point_panel.add(nmJLB);
         
         JPanel caliper_panel = new JPanel(); 
    	 caliper_panel.setBorder(new TitledBorder(new EtchedBorder(), "Length (pixel) & angle (\u00b0)"));
    	 caliper_panel.setToolTipText("to measure the scale bar");
         
         lengthSPN = new JSpinner(lengthModel);
         lengthSPN.setPreferredSize(new Dimension (50, 20));
         lengthSPN.addChangeListener(new ChangeListener(){
        	   public void stateChanged(ChangeEvent e){
        		   // The length is stored in the current parameters before any parsing, so it is
        		   // kept even when the nm text is invalid.
        		   imagePanel.hrem.paramCurr.scalebar_length = (Double)lengthSPN.getValue();
        		   try{
                	  
                		 imagePanel.pixelpernm_x1 = ((Double)lengthSPN.getValue())/(imagePanel.hrem.paramCurr.resize*Double.parseDouble(nmJTF.getText()));
                		 imagePanel.pixelpernm = imagePanel.pixelpernm_x1*imagePanel.hrem.paramCurr.resize;
                		 imagePanel.scalebarUpdate();
                		
                		 fftPanel.pixelpernm=imagePanel.pixelpernm;
                		 fftPanel.scalebarUpdate();
                	
                		 // Unlike update() in the nm field listener, this path reloads only the
                		 // two FFT bar numbers and leaves imagePanel.barNumber as it is.
                		 fftPanel.barNumber = Integer.parseInt(scalebarDialog.fftJTF.getText());
                		 fftPanel.scalebarUpdate();
                		 fftPanel.barNumber2 = Integer.parseInt(scalebarDialog.ifftJTF.getText());
                		 fftPanel.scalebarUpdate();
                		
                		 
                		 
                		 imagePanel.repaint();
                		 fftPanel.repaint();
                		 
                		}catch (NumberFormatException e2){
                		 warningDialog();
                		}
                	   imagePanel.repaint();
        	  }  });
         caliper_panel.add(lengthSPN);
         
         angleSPN = new JSpinner(angleModel);
         angleSPN.setPreferredSize(new Dimension (50, 20));
         angleSPN.addChangeListener(new ChangeListener(){
        	  public void stateChanged(ChangeEvent e){
        		  double angle = (Double)angleSPN.getValue();
        		  // Only the drawn caliper angle changes; the scale does not depend on it.
        		  imagePanel.caliperAngle = (Double)angleSPN.getValue();
        		  imagePanel.repaint();
        	  	}
         });
         caliper_panel.add(angleSPN);
         
         JPanel close_panel = new JPanel();
         closeJBT = new JButton("Close");
         closeJBT.setPreferredSize(new Dimension (75, 20));
         closeJBT.addActionListener(new ActionListener(){
        	 public void actionPerformed(ActionEvent e){
        		 // The checkbox is cleared as well, so it matches the hidden caliper when the
        		 // dialog is reopened.
        		 showJCB.setSelected(false);
        		 imagePanel.showCaliperBool = false;
       		     imagePanel.repaint();
        		 setVisible(false);
        	}    
         });
         close_panel.add(closeJBT);
         
        
         
         JPanel panel = new JPanel();
         panel.setLayout(new BorderLayout());
         panel.add(point_panel,BorderLayout.NORTH);
         panel.add(caliper_panel,BorderLayout.CENTER);
         panel.add(close_panel,BorderLayout.SOUTH);
         return panel;
    }
    /**
     * With no parent component, the message box is centred on the screen rather than on this
     * dialog.
     */
    private  void warningDialog(){
		JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ","WARNING", JOptionPane.WARNING_MESSAGE); 
	}
	/**
	 * Stand-alone launch with a throwaway frame, fresh panels and no scale bar dialog. The FFT
	 * panel given to the image panel is a different instance from the one given to the dialog, and
	 * the icon is loaded relative to this class's package.
	 */
	public static void main(String args[]){
		
		 JFrame foo=new JFrame();
		 foo.setIconImage(new ImageIcon (getResource("scalebar.png")).getImage());
		 hremProfileFrame profileFrame = new hremProfileFrame();
		 fftDisplayPanel fftPanel = new fftDisplayPanel();
		 hremImagePanel hremPanel = new hremImagePanel(foo,profileFrame,fftPanel);
		 fftDisplayPanel fftD_Panel = new fftDisplayPanel();
		 hremCaliperDialog displayD = new hremCaliperDialog(foo,hremPanel,fftD_Panel,null);
		 displayD.setVisible(true);
 }
}
