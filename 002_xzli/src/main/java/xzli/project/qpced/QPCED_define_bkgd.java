/*
 * Shows a non-modal dialog of background controls for a QPCED_show_profile. Each handler writes to
 * the profile or to its process object and then repaints the profile. Search stores the step width
 * and computes the net intensity, and Create computes the background. The checkbox switches the
 * point markers, and the lower button toggles backgroundSign between 0 and 1. Closing the window
 * only hides it, so the same instance can be shown again.
 */
package xzli.project.qpced;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class QPCED_define_bkgd extends JDialog
{
	QPCED_show_profile profile;

	JTextField stepJTF;
	JCheckBox showJCB;
	JRadioButton addJRB, delJRB;
	JButton searchJBN, createJBN, bgRemoveBtn;

	public QPCED_define_bkgd(JFrame f, QPCED_show_profile profile)
	{
		super(f);
		setTitle("Background");
		this.profile = profile;
		setModal(false);
		getContentPane().add(createPanel());
		setSize(170, 290);
		// Placed 320 pixels right of the screen center at a fixed height of 405.
		setLocation( (int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2+320,405 );
		setVisible(false);
		// Together with the listener below, closing hides the dialog instead of disposing it.
		setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
		addWindowListener(
			new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					setVisible(false);
				}
			}
		);
	}

	public JPanel createPanel()
	{
		JPanel autoAddPanel = new JPanel();
		autoAddPanel.setPreferredSize(new Dimension(150, 90));
		autoAddPanel.setLayout(new BoxLayout(autoAddPanel,BoxLayout.Y_AXIS));
		autoAddPanel.setBorder(new TitledBorder(new EtchedBorder(), "Automatically search"));

		JPanel stepPanel = new JPanel();
		JLabel stepJLB = new JLabel("Step width");
		// The default text has spaces around it, so the handler trims before parsing.
		stepJTF = new JTextField(" 20 ");  //default value 20
		stepPanel.add(stepJLB); stepPanel.add(stepJTF);

		searchJBN = new JButton("Search");
		searchJBN.setAlignmentX(0.5f);
		searchJBN.setPreferredSize(new Dimension(80,25));
		searchJBN.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					//set the calculation parameters
					profile.process.averagewide = Integer.parseInt(stepJTF.getText().trim());
					//calc the net intensity
					profile.process.calcNet(0.5, 100);
					//make the graph to a current state
					profile.repaint();
				}
			}
		);
		autoAddPanel.add(stepPanel);
		autoAddPanel.add(searchJBN);

		JPanel manuAddPanel = new JPanel();
		manuAddPanel.setPreferredSize(new Dimension(150, 120));
		manuAddPanel.setLayout(new BoxLayout(manuAddPanel,BoxLayout.Y_AXIS));
		manuAddPanel.setToolTipText("Add points: Alt+mouse left click");
		manuAddPanel.setBorder(new TitledBorder(new EtchedBorder(), "Manually create"));

		showJCB = new JCheckBox("Show points", true);
		showJCB.setAlignmentX(0.5f);

		showJCB.addItemListener(
			new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					// bkgd_mark follows the checkbox, so the markers show or hide on the next
					// repaint.
					if (e.getStateChange() == ItemEvent.SELECTED)
						profile.bkgd_mark = true;
					else
						profile.bkgd_mark = false;
					profile.repaint();
				}
			}
		);

		addJRB = new JRadioButton("Add", true);
		addJRB.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{

				}
			}
		);
		delJRB = new JRadioButton("Remove", false);
		delJRB.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{

				}
			}
		);
		// The group makes Add and Remove mutually exclusive.
		ButtonGroup addDencode = new ButtonGroup();
		addDencode.add(addJRB);
		addDencode.add(delJRB);
		JPanel subPanel = new JPanel();
		subPanel.add(addJRB);subPanel.add(delJRB);

		createJBN = new JButton("Create");
		createJBN.setAlignmentX(0.5f);
		createJBN.setPreferredSize(new Dimension(80,25));
		createJBN.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					profile.process.calcBkgd();
					profile.repaint();
				}
			}
		);
		manuAddPanel.add(showJCB);
		manuAddPanel.add(subPanel);
		manuAddPanel.add(createJBN);

		bgRemoveBtn = new JButton("Remove");
		bgRemoveBtn.setPreferredSize(new Dimension(80,25));
		bgRemoveBtn.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The label names the next action: after backgroundSign becomes 1 the button
					// reads Restore, and pressing it sets the value back to 0.
					if (profile.backgroundSign == 1)
					{
						bgRemoveBtn.setText("Remove");
						profile.backgroundSign = 0;
					}
					else
					{
						bgRemoveBtn.setText("Restore");
						profile.backgroundSign = 1;
					}
					profile.repaint();
				}
			}
		);


		//panel for 1'st and 2'nd panels
		JPanel jpsub1 = new JPanel();
		jpsub1.add(autoAddPanel);jpsub1.add(manuAddPanel);

		JPanel jpsub2 = new JPanel();
		jpsub2.add(bgRemoveBtn);

		JPanel jpm = new JPanel();
		jpm.setLayout(new BorderLayout());
		jpm.add(jpsub1,BorderLayout.CENTER);
		jpm.add(jpsub2,BorderLayout.SOUTH);

		return jpm;
	}

	/**
	 * Renders each list entry "a:b" as two left-aligned labels, e.g. "12:0.5" becomes "12" and
	 * "0.5". The value must be a String that splits into at least two non-empty parts, or indexing
	 * column 1 throws.
	 */
	static class segmentRenderer extends JPanel implements ListCellRenderer
	{
		int columnCount=2;
		JLabel[] column = new JLabel[columnCount];
		public segmentRenderer()
		{
			setLayout(new GridLayout(1,columnCount));
			for(int i=0; i<columnCount; i++)
			{
				column[i] = new JLabel("",JLabel.LEFT);
				// Opaque labels let the selection and list backgrounds set below actually paint.
				column[i].setOpaque(true);
				add(column[i]);
			}
		}
		public Component getListCellRendererComponent(
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus
		)
		{
			String s = (String) value;
			String[] segString = s.split(":");
			for(int i=0; i<columnCount; i++)
			{
				column[i].setText(segString[i]);
				if(isSelected)
				{
					column[i].setBackground(list.getSelectionBackground());
					column[i].setForeground(list.getSelectionForeground());
				}
				else
				{
					column[i].setBackground(list.getBackground());
					column[i].setForeground(list.getForeground());
				}
			}
			// The panel copies the list's enabled state and font.
			setEnabled(list.isEnabled());
			setFont(list.getFont());
			return this;
		}
	}


	/**
	 * Error message for non-numeric input, shown with no parent component.
	 */
	protected void requireNumDialog()
	{
		JOptionPane.showMessageDialog(
			null,
			"Wrong on the input!\nTry again (number required).",
			"Info",
			JOptionPane.ERROR_MESSAGE
			);
	}

	/**
	 * Information message shown with no parent component.
	 */
	protected void reminderDialog()
	{
		JOptionPane.showMessageDialog(
			null,
			"Select the point from the point list,\n"
			+"which needs to be modified or removed",
			"Info",
			JOptionPane.INFORMATION_MESSAGE
		);
	}



	/**
	 * Launches the dialog alone, with a profile built with 100 and a null second argument, and no
	 * owner frame.
	 */
	public static void main(String args[])
	{
		QPCED_show_profile jp = new QPCED_show_profile(100, null);
		new QPCED_define_bkgd(null, jp).setVisible(true);
	}
}
