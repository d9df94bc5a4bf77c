/*
 * Lets the user resize the main QPCED_GUI window and its pattern drawing with a slider scaled
 * against the shorter screen side, and saves the chosen fraction. The constructor reads the saved
 * fraction from qpced.pct in the working directory (0.9 if none), sizes the GUI and builds the
 * panel. Each slider change pushes the new length into the GUI, its pattern and the pattern's
 * process, then repaints. Save writes the current fraction back to the file. Done and the close
 * button only hide the dialog, which is non-modal and starts hidden.
 */
package xzli.project.qpced;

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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class qpcedDisplaySizeDialog extends JDialog{
	/**
	 * Shorter side of the screen in pixels; every window length is a fraction of it.
	 */
	int original_length;
	int length;
	JLabel   percentJLB;
	JSlider  percentJSD;
	JButton saveJBT;
	JButton doneJBT;
	    
    QPCED_GUI gui;
    public qpcedDisplaySizeDialog(QPCED_GUI gui){
    	  super(gui); 
    	 
    	  this.gui=gui;
      	  this.setTitle("Window size");
      	  this.setModal(false);
      	  this.setSize(240, 160);      

	      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	 	  original_length= (int) Math.min(screenSize.getWidth(), screenSize.getHeight());
	      this.setLocationRelativeTo(null);

	      // With a 1080-pixel side and the default 0.9, the length is 972; read_data is called
	      // again on the next lines, so the file is read twice.
	      length=(int)Math.round(original_length*read_data());
          percentJLB=new JLabel(""+length,SwingConstants.CENTER);
          // The slider works in thousandths of the screen side, from 500 to 1000. A saved fraction
          // outside 0.5 to 1.0 gives an out-of-range start value, which JSlider rejects with
          // IllegalArgumentException.
          percentJSD=new JSlider(JSlider.HORIZONTAL,500,1000,(int)Math.round(1000*read_data()));
	      // The initial size adds 100 to the height only, while the slider listener later adds 18
	      // to the width and 108 to the height.
	      this.gui.setSize(length, length+100);
         
	      getContentPane().add(createPanel());  
	      this.setVisible(false);
		  this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	      this.addWindowListener(new WindowAdapter() {
		        public void windowClosing(WindowEvent e) {
		              setVisible(false);
		      	}         	      
	      });
   }  
 	private static URL getResource(String path) {
    	return qpcedDisplaySizeDialog.class.getResource(path);
    }
	  
    public JPanel createPanel(){
    	JPanel p1= new JPanel();
    	p1.setBorder(new TitledBorder(new EtchedBorder(), "Size adjustment"));    	
		percentJSD.setPreferredSize(new Dimension(200, 30));  
        percentJSD.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent src){
				// Multiplying before the integer division keeps precision: 1080*750/1000 = 810,
				// whereas 750/1000 alone would truncate to 0.
				length=qpcedDisplaySizeDialog.this.original_length*
				qpcedDisplaySizeDialog.this.percentJSD.getValue()/1000;
				qpcedDisplaySizeDialog.this.percentJLB.setText(""+length);
				qpcedDisplaySizeDialog.this.gui.setSize(qpcedDisplaySizeDialog.this.length+18, qpcedDisplaySizeDialog.this.length+108);
				// The pattern, its process and the GUI all get the same length, so they draw at
				// one size before the repaint.
				qpcedDisplaySizeDialog.this.gui.pattern.length=length;
				qpcedDisplaySizeDialog.this.gui.pattern.process.length=length;
				qpcedDisplaySizeDialog.this.gui.setLength(length);
				qpcedDisplaySizeDialog.this.gui.repaint();
			}  		
        });
        
        p1.add(percentJLB);
        p1.add(percentJSD);
       
	    JPanel panel=new JPanel();
	    saveJBT=new JButton("Save");
	    saveJBT.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
			
				// Stores the fraction, not the pixel length, so the saved size scales to another
				// screen; 810/1080 saves 0.75.
				qpcedDisplaySizeDialog.this.write_data((double)qpcedDisplaySizeDialog.this.length/qpcedDisplaySizeDialog.this.original_length);    		
			}
		});
		doneJBT=new JButton("Done");
		doneJBT.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				qpcedDisplaySizeDialog.this.setVisible(false);
			}
		});
	    panel.add(saveJBT);
	    panel.add(doneJBT);
		JPanel jp= new JPanel();
		jp.setLayout(new BorderLayout());
		jp.add(p1, BorderLayout.CENTER);
		jp.add(panel, BorderLayout.SOUTH);
  	    return jp;    	
    }	
    
    /**
     * Returns 0.9 when qpced.pct is missing, is a directory, or can't be read as a Double; errors
     * are only printed.
     */
    public double read_data(){
      	double percent=0.9;
      	File file=new File("qpced.pct");
        if(file.exists()&&!file.isDirectory()){
               try{
             	  ObjectInput in = new ObjectInputStream(new FileInputStream("qpced.pct"));
                   // now read the Object
                   percent =(Double)in.readObject();
                   in.close();
               }catch (ClassNotFoundException cnf) {
                   cnf.printStackTrace();
              } catch (Exception e) {
                   e.printStackTrace();
               }   
        }     
      	return percent;
    }
    /**
     * Replaces the contents of qpced.pct with the boxed Double; failures are printed, not
     * rethrown.
     */
    public void write_data(double percent){
          try {
                   FileOutputStream fileOut = new FileOutputStream("qpced.pct");
                   BufferedOutputStream bufOut=new BufferedOutputStream(fileOut);
                   ObjectOutput out = new ObjectOutputStream(bufOut);
                   out.writeObject(percent);                   
                   out.close();
            } catch (IOException i) {  
                  i.printStackTrace();
            } 
    }	

	/**
	 * Standalone entry point that shows the dialog over a new QPCED_GUI.
	 */
	public static void main(String[] args) {
	    QPCED_GUI gui= new QPCED_GUI();
		new qpcedDisplaySizeDialog(gui).setVisible(true);
	}
}
