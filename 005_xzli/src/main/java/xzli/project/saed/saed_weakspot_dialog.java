/*
 * Shows a non-modal dialog with two controls that change how the shared core's pattern panel is
 * drawn: a lattice-only toggle and a least radius that boosts weak spots. Each control writes
 * straight into fields of core.pattern_panel and then repaints it, so changes show at once.
 * Closing the window or pressing Close only hides the dialog, so it can be shown again with its
 * settings kept.
 */
package xzli.project.saed;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class saed_weakspot_dialog extends JDialog
{
  
  JCheckBox latticeOnlyJCB;
  JTextField leastRadiusJTF;
  JButton closeJBT;
  saed_core core;
  
  /**
   * The dialog starts hidden, so the caller must call setVisible(true) to show it. The listeners
   * read core on every event.
   */
  public saed_weakspot_dialog(JFrame jf,
			      saed_core core)
  {
      super(jf);
      setTitle("Lattice and weak reflections");
      this.core = core;
    setModal(false);
    
    getContentPane().add(createPanel());
    
    setSize(280,180);
    // Centres the dialog horizontally, then shifts it 150 pixels right. For example, on a
    // 1920-wide screen with the 280-wide dialog: 960 - 140 + 150 = 970, with the top at 50.
    setLocation(((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth())/2 -
		this.getWidth()/2+150, 50);
    setVisible(false);
    // Disabling the default close lets the listener below hide the dialog instead of disposing it.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter()
		      {
			  public void windowClosing(WindowEvent e)
			  {
			      setVisible(false);
			  }
		      });
    
  }
  
  private static URL getResource(String resourceName) 	{
    return saed_weakspot_dialog.class.getResource(resourceName);
  }
  public JPanel createPanel()
  {
    JPanel latticeOnlyJPN = new JPanel();
    latticeOnlyJCB = new JCheckBox("Reciprocal lattice only", false);
    latticeOnlyJCB.addActionListener( new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// Reads the selected state from the model of the event's source and stores it as the
		// lattice-only flag before the repaint.
		boolean lattice = ((AbstractButton) e.getSource()).getModel().isSelected();
		core.pattern_panel.prime.lattONLY = lattice;
		core.pattern_panel.repaint();
	    }
    });
    latticeOnlyJPN.add(latticeOnlyJCB);
    
    JPanel boostPanel = new JPanel();
    boostPanel.setBorder(new TitledBorder( new EtchedBorder(),
					     "Boost weak intensities for view"));
    boostPanel.setToolTipText("<html>In order to display weak diffraction spots, " +
    		"a least radius e.g. 2.0 for all 0.0<r<=2.0 (default 0.0) </html>");
    leastRadiusJTF = new JTextField("0.0", 3);
    leastRadiusJTF.setHorizontalAlignment(JTextField.CENTER);
    // Every insertion or removal reparses the field, so least_radius follows the text keystroke by
    // keystroke.
    leastRadiusJTF.getDocument().addDocumentListener(new DocumentListener()
    {    	
		public void changedUpdate(DocumentEvent e)
		{		
		}
		public void removeUpdate(DocumentEvent e)
		{		
			// Skips parsing once the field is empty or only spaces, which keeps the last radius
			// while the user deletes "2.0" to type a new value.
			if (!leastRadiusJTF.getText().trim().isEmpty())
				update();
		}
		public void insertUpdate(DocumentEvent e)
		{	
			update();
		}
		public void update()
		{
			// Only the first whitespace-separated token is parsed, so "2.5 x" gives 2.5.
			StringTokenizer st = new StringTokenizer(leastRadiusJTF.getText());
		    try
		    {
		    	core.pattern_panel.least_radius = Double.parseDouble(st.nextToken());	
		    }
		    catch (NumberFormatException e)
		    {
		    	// Text that is not a number resets the radius to 0.0, restores the default text
		    	// and shows a warning.
		    	core.pattern_panel.least_radius = 0.0;
		    	leastRadiusJTF.setText("0.0");
		    	warningDialog();
		    }
    		core.pattern_panel.repaint();   
		}	
	});
    boostPanel.add(new JLabel("Least radius", JLabel.CENTER));
    boostPanel.add(leastRadiusJTF);
    
    JPanel closeJPN = new JPanel();
    closeJBT = new JButton("Close");
    closeJBT.addActionListener( new ActionListener() {
	    public void actionPerformed(ActionEvent e)
	    {
		setVisible(false);
	    }
    });
    closeJPN.add(closeJBT);
    
    JPanel mainJPN = new JPanel();
    mainJPN.setLayout(new BorderLayout());
    mainJPN.add(latticeOnlyJPN, BorderLayout.NORTH);
    mainJPN.add(boostPanel, BorderLayout.CENTER);
    mainJPN.add(closeJPN, BorderLayout.SOUTH);
    
    return mainJPN;
  }
  
  final void warningDialog()
  {
      // With a null parent, the message is placed independently of this dialog.
      JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ", "WARNING", JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Launches the dialog alone, on a frame with the saed.gif icon and a null core.
   */
  public static void main(String[] args)
  {
    JFrame jf = new JFrame();
    jf.setIconImage(new ImageIcon(getResource("saed.gif")).getImage());
    saed_weakspot_dialog d = new saed_weakspot_dialog(jf, null);
    d.setVisible(true);
  }
}
