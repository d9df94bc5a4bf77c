/*
 * Shows a modal dialog with one message above an OK button that closes it. The constructor stores
 * the message before createPanel reads it, then packs the dialog, centres it on screen and shows
 * it. Because the dialog is modal, the constructor does not return until the dialog is closed.
 * main opens a test dialog with a hidden owner frame that carries an icon.
 */
package xzli.project.emipa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class messageDialog extends JDialog {
	private static final long serialVersionUID = 11192017L;
	String message;

    public messageDialog ( JFrame f,
                String title, String message )
                  {
                  super(f);
                  setTitle( title );
                  setModal(true);
                  // This must be set before createPanel runs, because the label reads this field.
                  this.message = message;
                  getContentPane().add( createPanel() );
                  pack();
                  setLocationRelativeTo(null);
                  setVisible(true);
                  }

public JPanel createPanel( )
   {
    JPanel myPanel = new JPanel();
    myPanel.setLayout(new BorderLayout());
    // Swing renders text that starts with <html> as HTML, so a message can break lines with <br>,
    // as main does.
    JLabel jlb = new JLabel(message, JLabel.CENTER);

    JButton jbn = new JButton("OK");
    jbn.setPreferredSize(new Dimension(75,25));
    jbn.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ae)
            {
            dispose();
            }});

     JPanel b = new JPanel();
     // A 1 by 1 grid makes the label fill the whole centre area.
     b.setLayout( new GridLayout(1,1 )  );
     b.add(jlb);
     myPanel.add(b, BorderLayout.CENTER);

      b = new JPanel();
     b.add(jbn);
     myPanel.add(b, BorderLayout.SOUTH);
   return  myPanel;
   }

public static void main (String[] args )
   {
   JFrame  f = new JFrame();
   f.setIconImage( new ImageIcon(
      messageDialog.class.getResource("emipa24.png") ).getImage() );
   // The hidden frame only acts as owner, and a dialog takes its icon from its owner.
   f.setVisible(false);
   messageDialog l = new messageDialog( f, "test", "<html>click <br> OK</html>");
   }

}
