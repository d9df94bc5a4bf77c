/*
 * Builds a non-modal dialog with a status label, a progress bar that shows its percentage on a 0
 * to 100 scale, and a Quit button. updateStatus queues the bar change on the Swing event thread,
 * so a background worker can call it. Quit interrupts the public worker and sets terminate, which
 * other code can poll. The worker field has to be assigned before the button is enabled, or the
 * listener throws NullPointerException.
 */
package xzli.jecp;

import java.awt.Component;
import java.awt.Image;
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

public class ProgressDialog extends JDialog
{
  public boolean terminate;
  public SwingWorker worker;
  
  JProgressBar progressBar = new JProgressBar();
  JButton interruptButton;
  Border spaceBelow = BorderFactory.createEmptyBorder(0, 0, 5, 0); 
  public JLabel label = null;
  
  public void updateStatus(final int value) 
  { 
    // invokeLater runs the update on the event dispatch thread, whichever thread calls
    // updateStatus.
    SwingUtilities.invokeLater(new Runnable() 
    {  
      public void run() 
      { 
        progressBar.setValue(value);
      } 
    }); 
  }

  
  ActionListener interruptListener = new ActionListener()
  {
    public void actionPerformed(ActionEvent e)
    {
      worker.interrupt();
      terminate = true;
    }
  };

  public ProgressDialog(String obj)
  {
	  terminate = false;
	  setTitle(obj);
	  label = new JLabel("phase");

	  progressBar.setStringPainted(true);
   
	  JPanel bottomPanel = new JPanel();
	  bottomPanel.setBorder(new TitledBorder(new EtchedBorder(), ""));

	  progressBar.setMaximum(100);
	  interruptButton = new JButton("Quit");
	  interruptButton.addActionListener(interruptListener);
	  // The button starts disabled, and no code in this class enables it.
	  interruptButton.setEnabled(false);

	  bottomPanel.setLayout(new BoxLayout( bottomPanel, BoxLayout.Y_AXIS ) );

	  bottomPanel.add(label);
	  bottomPanel.add(progressBar);
	  bottomPanel.add(interruptButton);
   
	  label.setAlignmentX(Component.CENTER_ALIGNMENT); 
	  interruptButton.setAlignmentX(Component.CENTER_ALIGNMENT);
   
	  Border origBorder = progressBar.getBorder();
	  // Wraps the bar's own border in an empty 5-pixel bottom margin, which separates the bar from
	  // the button.
	  progressBar.setBorder(BorderFactory.createCompoundBorder(spaceBelow, origBorder)); 

	  getContentPane().add(bottomPanel);

	  setVisible(true);
	  // pack runs after the dialog is shown, sizing it to its components; the following call then
	  // centres it on screen.
	  pack();

	  this.setLocationRelativeTo(null);
  }
  
  // main
  public static void main(String args[])
  {
    ProgressDialog ss = new ProgressDialog("test");
    // Loads svat.gif from the same package as this class through the class resource lookup.
    Image img=(new ImageIcon(ProgressDialog.class.getResource("svat.gif"))).getImage();

    ss.setIconImage(img);
    ss.label.setText("phase 1");
  }
}
