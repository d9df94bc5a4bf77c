package xzli.project.qpced;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class QPCED_licence_maker extends JFrame {
	
	JTextField sn_textfield;
	
	public QPCED_licence_maker() {
		super("Licence Maker");
		ImageIcon icon = null;
		icon = new ImageIcon(QPCED_licence_maker.class.getResource("qpced.gif"));
		this.setIconImage(icon.getImage());
		this.getContentPane().add(createPanel());
		this.setSize(200,100);
		this.setLocationRelativeTo(null);
		this.setVisible(true);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
	public JPanel createPanel() {
		JPanel jpn = new JPanel();
		jpn.setLayout(new BorderLayout());
		
		JLabel title_label = new JLabel("Current Driver SN:");
		jpn.add(title_label, BorderLayout.NORTH);
		
		this.sn_textfield = new JTextField();
		jpn.add(sn_textfield, BorderLayout.CENTER);
		
		JButton createjbn = new JButton("Create licence file");
		jpn.add(createjbn, BorderLayout.SOUTH);
		createjbn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				double sn = Double.parseDouble(sn_textfield.getText());
				String lic = make_code(sn);
				PrintWriter out;
				try {
					out = new PrintWriter(new BufferedWriter(new FileWriter("qpced.licence.key")));
					out.println("QPCED2.0 licence key");
					out.println(""+new Date());
					out.println(""+lic);
					out.close();
					Toolkit.getDefaultToolkit().beep();
				}
				catch(IOException e) {
					System.err.println("in QPCED_licence_maker"+e);
				}
				sn_textfield.setText("qpced.licence.key is created !");
			}
		});
		
		return jpn;
	}
	
	private String make_code(double sn) {
	  final double sq3 = Math.sqrt(3);
	  final double pi = Math.PI;
	  final double e = Math.E;
	  sn = Math.abs(sn);
	  double w = sn*sq3+Math.sqrt(sn)*pi+Math.pow(sn, 2)*e;
	  String res = Double.toString(w).substring(3, 13);
	  return res;
	}

	public static void main(String[] args) {
		new QPCED_licence_maker();
	}
}
