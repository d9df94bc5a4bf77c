/*
 * Shows a small Swing dialog with a caption label, a percentage bar and a Quit button for tracking
 * a SwingWorker task. The constructor builds and displays it at once. The button starts disabled,
 * so callers enable it after assigning worker. updateStatus may be called from any thread because
 * it posts the bar change to the event dispatch thread. Pressing Quit interrupts the worker and
 * sets the public terminate flag.
 */
package xzli.project.saed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import swingworker.SwingWorker;

public class ProgressDialog extends JDialog {
	public boolean terminate;
	public SwingWorker worker;
	JProgressBar progressBar = new JProgressBar();
	
	public JButton interruptButton;
	Border spaceBelow = BorderFactory.createEmptyBorder(0, 0, 5, 0);
	public JLabel label = null;
			
	    /**
	     * value reads as a percentage, since the bar's maximum is 100.
	     */
	    public void updateStatus(final int value) {
	    	SwingUtilities.invokeLater(new Runnable() {
	            public void run() {
	            	progressBar.setValue(value);
	            }
	        });
	    }
   
    /**
     * worker must be set before the button is pressed, because the listener calls it without a
     * null check.
     */
    ActionListener interruptListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
           
        	worker.interrupt();
        	terminate=true;
        }
    };
    
    public ProgressDialog(String title) {
    	terminate = false;
    	 setTitle(title);
    	 label = new JLabel("phase");
    	 progressBar.setStringPainted(true);
         
         JPanel panel = new JPanel();
         panel.setBorder(new TitledBorder(new EtchedBorder(), ""));
         progressBar.setMaximum(100);
         interruptButton = new JButton("Quit");
         interruptButton.addActionListener(interruptListener);
         interruptButton.setEnabled(false);

         panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
         panel.add(label);    
         panel.add(progressBar);
         panel.add(interruptButton);
         label.setAlignmentX(Component.CENTER_ALIGNMENT);
         interruptButton.setAlignmentX(Component.CENTER_ALIGNMENT);
         Border border = progressBar.getBorder();
         progressBar.setBorder(BorderFactory.createCompoundBorder(spaceBelow, border));

         getContentPane().add(panel);
         // After showing, pack sizes the dialog to its contents; it is then widened by 50 and
         // heightened by 10 pixels and centered on the screen.
         setVisible(true);
         pack();
         setSize(getWidth()+50,getHeight()+10);
         setLocationRelativeTo(null);
    }
   
	/**
	 * Loads saed.gif, found relative to this class, as the window icon.
	 */
	public static void main(String[] args) {

		ProgressDialog test = new ProgressDialog("test");
		test.setIconImage(new ImageIcon(ProgressDialog.class.getResource("saed.gif")).getImage()); 
		test.label.setText("phase 1");
		
	
	
	}

}
