/*
 * Non-modal dialog that controls alignment overlays on core.pattern_panel. Two checkboxes switch
 * the circle and line overlays, and two text fields set the number of circles and the order of
 * symmetry; each change writes the matching pattern_panel field and repaints it. Closing by the
 * window button or by Close hides the dialog and restores the default cursor, and only Close also
 * clears both checkboxes.
 */
package xzli.project.saed;

import java.awt.BorderLayout;
import java.awt.Cursor;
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
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class saki_alignment_dialog extends JDialog {

	
	JCheckBox ringJCB, lineJCB;
	JTextField ring_nJTF, fold_nJTF;
	JButton closeJBT;

	saki_core core;
		
	public saki_alignment_dialog(JFrame frame, saki_core core) {
		super(frame);
		setTitle("Alignment");
		this.core = core;
		setModal(false);
		getContentPane().add( createPanel() );
		setSize(225,180);
		// Places the dialog left of screen centre at x = half the screen width minus the dialog
		// width minus 309, y = 50; on a 1920-pixel screen that is 960 - 225 - 309 = 426.
		setLocation( (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2-this.getWidth()-309,50);
		setVisible(false);
		// The window close button goes to the listener below, which hides rather than disposes, so
		// the same dialog can be shown again.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				setVisible(false);
				saki_alignment_dialog.this.core.pattern_panel.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
				saki_alignment_dialog.this.core.pattern_panel.repaint();	
					
			}
		});
	}

	
	private URL getResource( String filename ) {
		URL url = saki_alignment_dialog.class.getResource( filename );
		return url;
	}
	
	
	public JPanel createPanel() {
	
		JPanel JPL0 = new JPanel();
		
		ringJCB = new JCheckBox("Show circles", false);
		lineJCB = new JCheckBox("Show lines", false);
		
		ringJCB.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Copies the current selected state on every change event, so repeated events
				// leave the flag matching the box.
				boolean state = ((AbstractButton) e.getSource()).getModel().isSelected();
				core.pattern_panel.concentric_bool = state;
				core.pattern_panel.repaint();
			}
		});
		
		lineJCB.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				boolean state = ((AbstractButton) e.getSource()).getModel().isSelected();
				core.pattern_panel.symmetric_bool = state;
				core.pattern_panel.repaint();
			}
		});
		
		JPL0.add(ringJCB);
		JPL0.add(lineJCB);
		
		JPanel JPL2 = new JPanel();
		JPL2.setBorder( new TitledBorder(new EtchedBorder(), "") );
		ring_nJTF = new JTextField("5",4);
		fold_nJTF = new JTextField("8",4);
		
		ring_nJTF.getDocument().addDocumentListener( new DocumentListener() {
			public void changedUpdate(DocumentEvent de){}
			// Deletion updates only while text remains, so clearing the field to retype does not
			// raise the warning; only the first whitespace-separated token is parsed, so "12 x"
			// sets 12.
			public void removeUpdate(DocumentEvent de){if(!ring_nJTF.getText().trim().isEmpty()) update();}
			
			public void insertUpdate(DocumentEvent de){update();}
			
			public void update(){
				StringTokenizer tokenizer = new StringTokenizer(ring_nJTF.getText() );
				try {
					core.pattern_panel.ring_n = ( Integer.parseInt(tokenizer.nextToken()) );
					core.pattern_panel.repaint();
				}
				catch (NumberFormatException e) {
					// Non-integer text leaves ring_n unchanged and shows the warning.
					warningDialog();
				}
			}
		});
		
		fold_nJTF.getDocument().addDocumentListener( new DocumentListener() {
			public void changedUpdate(DocumentEvent de){}
			public void removeUpdate(DocumentEvent de){if(!fold_nJTF.getText().trim().isEmpty()) update();}		
			public void insertUpdate(DocumentEvent de){update();}
			
			public void update(){
				StringTokenizer tokenizer = new StringTokenizer(fold_nJTF.getText() );
				try {
					core.pattern_panel.fold_n = ( Integer.parseInt(tokenizer.nextToken()) );
					core.pattern_panel.repaint();
				}
				catch (NumberFormatException e) {
					warningDialog();
				}
			}
		});
		
		JPL2.add( new JLabel("Number of cirlces", SwingConstants.CENTER) );
		JPL2.add(ring_nJTF);
		JPL2.add( new JLabel(" N-fold symmetry ", SwingConstants.CENTER) );
		JPL2.add(fold_nJTF);
	
		JPanel JPL3 = new JPanel();
		closeJBT = new JButton("Close");
		closeJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Unchecking the boxes fires their change listeners, which set both overlay flags
				// back to false before the repaint.
				setVisible(false);
				core.pattern_panel.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
				ringJCB.setSelected(false);
				lineJCB.setSelected(false);
				core.pattern_panel.repaint();
			}
		});
		
		JPL3.add(closeJBT);
		
		JPanel jplx = new JPanel();
		jplx.setLayout( new BorderLayout() );
		jplx.add(JPL0,"North");
		jplx.add(JPL2,"Center");
		jplx.add(JPL3,"South");
		return jplx;
		
	}
	
	private void warningDialog() {
		JOptionPane.showMessageDialog(null, "Input format is incorrect  ! " , "WARNING", JOptionPane.INFORMATION_MESSAGE);
		
	}
	
	
	/**
	 * Launches the dialog on its own with a fresh pattern panel and core.
	 */
	public static void main(String[] args) {
		
		
		JFrame frame = new JFrame();
        frame.setIconImage(new ImageIcon( saki_alignment_dialog.class.getResource("saki.gif") ).getImage() );
        saki_pattern_panel bkg = new saki_pattern_panel();
        saki_core aa = new saki_core( bkg );

        new saki_alignment_dialog(frame, aa).setVisible(true);
	}
	
}
