/*
 * A non-modal Swing dialog for calibrating the scale of a qsaedImagePanel as a ratio of nanometres
 * to pixels. Any edit in either text field recomputes the panel's pixelpernm as pixels divided by
 * nanometres, copies the current resize factor into original_factor, refreshes one label in the
 * panel's table and repaints. Closing hides the dialog instead of disposing of it, so the field
 * values stay for the next time it is shown.
 */
package xzli.project.qsaed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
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

public class qsaedMagnDialog extends JDialog {
	
	int dialog_w ,dialog_h;
	qsaedImagePanel imagePanel;
	JTextField nmJTF,pxJTF;
	JLabel nmJLB,pxJLB;
	JButton closeBtn;
	DecimalFormat myFormatter = new DecimalFormat("##.##");
	JFrame frame;
	
	public qsaedMagnDialog(JFrame f, 
						   qsaedImagePanel imagePanel)
	{
		super(f);
		frame=f;
		setTitle("Scale Calibration");
		setModal(false);
		getContentPane().add(createPanel());
		pack();
	
		// Adds 10 pixels to each dimension that pack() chose, giving the bordered panel some spare
		// room.
		this.setSize(this.getWidth()+10, this.getHeight()+10);	
		
		this.imagePanel=imagePanel;	
		if(this.imagePanel!=null){
		// 37.5 equals the default field values 75 / 2, so the panel starts out matching what the
		// dialog displays.
		this.imagePanel.pixelpernm=37.5;
		this.imagePanel.original_factor=1;
		this.imagePanel.final_factor=1;
		}
		
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();	
		int screen_w=(int)d.getWidth();
		int screen_h=(int)d.getHeight();
		// Places the dialog to the right of centre: on a 1920x1080 screen, x = (1920+770)/2 = 1345
		// and y = (1080-800)/2 = 140.
		setLocation((screen_w+800-30)/2, (screen_h-800)/2);
		
		setVisible(false);
		// The close button on the title bar only hides the window through the listener below, the
		// same as the Close button does.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent windowevent) {
            	setVisible(false);
            }
        });
	}
	
	/**
	 * Resolves fileName relative to this class's package and returns null when no such resource
	 * exists.
	 */
	private URL getResource(String fileName)
	{
		URL url=null;
		url = qsaedMagnDialog.class.getResource(fileName);
		return url;
	}
	
	private JPanel createPanel()										
	{
		GridBagConstraints gbc = new GridBagConstraints();
		
		JPanel barSettingPanel=new JPanel(new GridBagLayout());
		TitledBorder paraBorder=new TitledBorder(new EtchedBorder(),"nm and pixel");
		barSettingPanel.setBorder(paraBorder);			


		nmJTF=new JTextField("2",3);
		nmJTF.setMaximumSize(new Dimension(30,25));
		// Pressing Enter on an empty field restores the default "2", and that insert fires
		// update() again.
		nmJTF.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae) {		
				if(nmJTF.getText().equals(""))
					nmJTF.setText("2");
			}
			});
		nmJTF.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}
			public void removeUpdate(DocumentEvent e) {
				// Emptying the field does not trigger a recompute, so clearing it before typing a
				// new value shows no warning; every insert does recompute.
				if (!nmJTF.getText().equals("")) update();
			}
			public void insertUpdate(DocumentEvent e) {
				update();
			}
			public void update() {	
				try {		
					// For example, 75 pixels over 2 nm gives 37.5. Because this is double
					// division, an nm value of 0 gives Infinity rather than an exception.
					imagePanel.pixelpernm=Double.parseDouble(pxJTF.getText())/Double.parseDouble(nmJTF.getText());
					imagePanel.original_factor=imagePanel.saed.paramCurr.resize;
					// The nm field refreshes labelJLB from barNumber, while the pixel field
					// refreshes lengthJLB from barLength.
					imagePanel.table.labelJLB.setText(imagePanel.barNumber+"");
				
					imagePanel.repaint();
				} catch (final NumberFormatException e) {
					warningDialog();
				}
			}
			});
		
		
		pxJTF=new JTextField("75",3);
		pxJTF.setMaximumSize(new Dimension(30,25));
		pxJTF.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae) {		
				if(pxJTF.getText().equals(""))
					pxJTF.setText("75");
			}
			});
		pxJTF.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}
			public void removeUpdate(DocumentEvent e) {
				if (!pxJTF.getText().equals("")) update();
			}
			public void insertUpdate(DocumentEvent e) {
				update();
			}

			public void update() {
				
				try {		
					imagePanel.pixelpernm=Double.parseDouble(pxJTF.getText())/Double.parseDouble(nmJTF.getText());
					imagePanel.original_factor=imagePanel.saed.paramCurr.resize;
					imagePanel.table.lengthJLB.setText(imagePanel.barLength+"");
					
					imagePanel.repaint();
				} catch (final NumberFormatException e) {
					warningDialog();

				}
					
			
			}
			});

		// The fields and labels read as "[nm] nm ∕ [px] pixel" across one grid row.
		nmJLB=new JLabel("nm \u2215");
		pxJLB=new JLabel("pixel");
		
		
		gbc.insets=new Insets(0,5,0,5);
		gbc.gridx=0; gbc.gridy=0; barSettingPanel.add(nmJTF,gbc);
		gbc.gridx=1; gbc.gridy=0; barSettingPanel.add(nmJLB,gbc);
		gbc.gridx=2; gbc.gridy=0; barSettingPanel.add(pxJTF,gbc);
		gbc.gridx=3; gbc.gridy=0; barSettingPanel.add(pxJLB,gbc);
		
		closeBtn=new JButton("Close");
		closeBtn.setPreferredSize(new Dimension(100,25));		
		closeBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae) {			
				setVisible(false);
			}
			});


		JPanel p1=new JPanel();
		p1.setLayout(new BoxLayout(p1, BoxLayout.Y_AXIS));
		p1.add(barSettingPanel);
		JPanel p2 = new JPanel();
		p2.add(closeBtn);
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(p1, BorderLayout.CENTER);
		panel.add(p2, BorderLayout.PAGE_END);
		return panel;
	}
	final void warningDialog()										//Input Warning													
	{
		// With a null parent, the warning appears in its own default frame and is independent of
		// this dialog.
		JOptionPane.showMessageDialog(null, "Input format is incorrect  ! ", "WARNING", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Opens an empty frame carrying the program icon and shows the dialog with no image panel
	 * attached.
	 */
	public static void main(String[] args) {

		JFrame f=new JFrame();
		Image icon=new ImageIcon(qsaedMagnDialog.class.getResource("qsaed20.png")).getImage();
		f.setIconImage(icon);
		f.pack();
		f.setVisible(true);	
		f.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				System.exit(0);
			}
		});
		qsaedMagnDialog dialog=new qsaedMagnDialog(f, null);
		dialog.setVisible(true);
	}

}
