/*
 * Builds a small dialog for a peak range, with From and To text fields that both start at "0". The
 * fields are package-visible, so other classes in the package read the typed values from them.
 * Closing the window only hides it, so the same instance keeps its entries and can be shown again.
 */
package xzli.project.qpced;

import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * QPCED_remove_range: a dialog to define the peak range to be removed
 */

public class QPCED_remove_range extends JDialog{	
	JTextField fromJTF;
	JTextField toJTF;
	public QPCED_remove_range(JFrame jfrm)
	{
		super(jfrm);
		setTitle("To Be Removed");
		setModal(false);
		getContentPane().add(createPanel());
		setSize(170,110);
		// x is screen centre plus 320 pixels; y is fixed at 395.
		setLocation((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2+320, 395);
		setVisible(false);
		// Together with the listener below, this makes the close button hide the dialog instead of
		// disposing it.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE );
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent we)
			{
				setVisible(false);
			}
		});
	}
	public JPanel createPanel()
	{
		JPanel pan0=new JPanel();
		pan0.setLayout(new BoxLayout(pan0,BoxLayout.Y_AXIS));
		
		JPanel pan1=new JPanel();
		TitledBorder border=BorderFactory.createTitledBorder("Peak range");
		border.setTitlePosition(TitledBorder.TOP);		
		pan1.setBorder(border); 
		pan1.setLayout(new GridLayout(2,2));
		// The text fields accept any text; nothing in this class checks that it is a number.
		fromJTF=new JTextField("0");
		toJTF=new JTextField("0");
		pan1.add(new JLabel("From", JLabel.CENTER));
		pan1.add(fromJTF);
		pan1.add(new JLabel("To", JLabel.CENTER));
		pan1.add(toJTF);

		pan0.add(pan1);		
				
		return pan0;
	}
	
	public static void main(String[] args) {
		JDialog jd=new QPCED_remove_range(null);
		jd.setVisible(true);
	}

}
