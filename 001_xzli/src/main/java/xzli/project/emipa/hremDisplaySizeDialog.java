/*
 * Provides a non-modal dialog whose slider sets the side length of the main window's image area as
 * a fraction of the screen's shorter side. The fraction is saved to the file emipa.pct in the
 * working directory. The constructor reads the saved fraction, or 0.9 if there is none, to size
 * the main window at start. Each slider move resizes the window and the image dimensions, and Save
 * stores the current length as a fraction for the next start.
 */
package xzli.project.emipa;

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
import java.io.OutputStream;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class hremDisplaySizeDialog extends JDialog{
	int original_length;
	int length;
	JLabel percentJLB;
	JSlider percentJSD;
	JButton saveJBT,doneJBT;
	emipa_gui gui;
	public hremDisplaySizeDialog(emipa_gui gui){
		super(gui);
		this.gui = gui;
		setTitle("Window size");
		setModal(false);
		
		setSize(240, 160);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The shorter screen side is the base for every length here, for example 1080 on a 1920 by
        // 1080 screen.
        original_length = (int)Math.min(screenSize.getWidth(),screenSize.getHeight());
       
        
		setLocationRelativeTo(null);
		
		// With base 1080 and the default 0.9, length is 972 and the slider starts at 900, so
		// slider values are thousandths of the base between 50% and 100%. The label and the slider
		// must exist before createPanel, which attaches listeners to them.
		length = (int) Math.round(original_length*read_data());
		percentJLB = new JLabel(""+length,SwingConstants.CENTER);
		percentJSD = new JSlider(500,1000, (int)Math.round(read_data()*(1000)));
		gui.setSize(length,length+100);
		
		getContentPane().add(createPanel());
		setVisible(false);
		
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter(){
        	public void windowClosing(WindowEvent e){
        		setVisible(false);
        		
        	}
        });
	}
	private static URL getResource(String s) {
	    return hremDisplaySizeDialog.class.getResource(s);
	}
	public JPanel createPanel(){
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(new EtchedBorder(),
	               "Size adjustment"));
		percentJSD.setPreferredSize(new Dimension(200,30));
		percentJSD.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				// Integer arithmetic truncates rather than rounds: base 1080 and slider 750 give
				// 1080 * 750 / 1000 = 810, so the image becomes 810 by 810, the output 607 by 405,
				// and the window 828 by 918.
				length = (int)(original_length*percentJSD.getValue()/1000);
				percentJLB.setText(""+length);
				gui.setSize(length+18,length+108);
				gui.imagePanel.hrem.width = length;
				gui.imagePanel.hrem.height = length;
				gui.imagePanel.hrem.paramCurr.output_width = length*3/4;
				gui.imagePanel.hrem.paramCurr.output_height = length/2;
				gui.repaint();
				
			}
		});
		
		panel.add(percentJLB);
		panel.add(percentJSD);
		JPanel buttonP = new JPanel();
		saveJBT =  new JButton("Save");
		saveJBT.addActionListener(new ActionListener(){
			  public void actionPerformed(ActionEvent e){
		      	   // Saves the achieved ratio rather than the slider value, for example 810 / 1080
		      	   // = 0.75, which read_data later multiplies back by the base.
		      	   write_data((double)length/original_length);
			  }
		});
		doneJBT =  new JButton("Done");
		doneJBT.addActionListener(new ActionListener(){
			  public void actionPerformed(ActionEvent e){
		      	   setVisible(false);
			  }
	    });
		buttonP.add(saveJBT);
		buttonP.add(doneJBT);
		
		JPanel eastPanel = new JPanel();
		eastPanel.setLayout(new BorderLayout());
		eastPanel.add(panel,BorderLayout.CENTER);
		eastPanel.add(buttonP,BorderLayout.SOUTH);
		return eastPanel;
	}
	public double read_data(){
		// Returned whenever the file is absent, is a directory, or cannot be read as a Double.
		double default_data = (double) 0.9;
		 
		File saver = new File("emipa.pct");
		if( !saver.exists() || saver.isDirectory() )  return default_data;
     
       	   try{
            
           ObjectInput s = new ObjectInputStream(new FileInputStream("emipa.pct"));
            // Expects a single serialized Double, as written by write_data.
            default_data = ((Double)s.readObject()).doubleValue();
          
            s.close();
                 
          }catch(ClassNotFoundException e){
                e.printStackTrace();
          }catch (Exception e){
               e.printStackTrace();
          }
         
     	  return default_data;
        
       }
	public void write_data(double data){
		try{
        // use buffering
            OutputStream file = new FileOutputStream( "emipa.pct" );
            OutputStream buffer = new BufferedOutputStream( file );
            ObjectOutput output = new ObjectOutputStream( buffer );
           
            // The double is boxed to a Double, matching the cast in read_data; closing the outer
            // stream flushes the buffer to the file.
            output.writeObject(data);   
            output.close();
        }  
        catch(IOException ex){
          ex.printStackTrace();
        }
	}
	 /**
	  * Opens the dialog against a new main window for testing.
	  */
	 public static void main(String args[]){
		 emipa_gui g = new emipa_gui();
		 new hremDisplaySizeDialog(g).setVisible(true);
	 }
}
