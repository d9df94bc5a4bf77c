/*
 * Shows a titled window with a phase label, a progress bar running to 100 and a Quit button. A
 * background task reports progress through updateStatus, which queues the bar update onto the
 * Swing event thread. The task can also set the public label to name the current phase. Quit calls
 * interrupt on the assigned worker and raises terminate, which the task can poll to stop. The
 * button starts disabled.
 */
package xzli.project.pced;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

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

/**
 * <p>完成进度对话框。</p>
 */

public class ProgressDialog extends JDialog
{
  /**
   * Starts false and is set to true only by Quit; it is never reset here.
   */
  public boolean terminate;
  public SwingWorker worker;

  JProgressBar progressBar = new JProgressBar();
  JButton interruptButton;

  Border spaceBelow = BorderFactory.createEmptyBorder(0,0,5,0);
  public JLabel label = null;

  public static URL getResource(String resourceName)
  {
      return ProgressDialog.class.getResource(resourceName);
  }

  /**
   * Can be called from any thread, because the update is queued onto the event thread. The value
   * is on the bar's 0 to 100 scale, so 40 paints as 40%.
   */
  public void updateStatus(final int value)
  {
    SwingUtilities.invokeLater(new Runnable(){
        public void run()
        {
            progressBar.setValue(value);
        }
    });
  }


  ActionListener interruptListener = new ActionListener()
  {
    public void actionPerformed(ActionEvent evt)
    {
      // worker must be assigned before Quit is clicked, since it is dereferenced here.
      worker.interrupt();
      terminate = true;
    }
  };

  public ProgressDialog(String title)
  {
    terminate = false;
    this.setTitle(title);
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
    panel.add( progressBar );
    panel.add( interruptButton );
    // 0.5 centres the label and button horizontally in the vertical BoxLayout.
    label.setAlignmentX(0.5f);
    interruptButton.setAlignmentX(0.5f);

    Border border = progressBar.getBorder();
    // Wraps the bar's own border with 5 pixels of empty space below, separating the bar from the
    // button.
    progressBar.setBorder(BorderFactory.createCompoundBorder(spaceBelow,border));
    this.getContentPane().add(panel);
    this.setVisible(true);
    this.pack();
    this.setLocationRelativeTo(null);
  }

  public static void main(String[] args)
  {
    ProgressDialog pd = new ProgressDialog("test");
    Image image = null;
    image = new ImageIcon(getResource("pced.gif")).getImage();
    pd.setIconImage(image);
    pd.label.setText("phase 1");
  }
}
