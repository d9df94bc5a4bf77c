/*
 * Converts hexagonal-crystal indices between the three-index Miller form and the four-index
 * Miller-Bravais form in a small non-modal dialog. createPanel builds a plane row and a direction
 * row of paired text fields, and a radio-button pair chooses between them. Each arrow button reads
 * the selected row with getArray, computes the other form and writes it into the partner field.
 * Direction results are divided by the factor from commonFactorFilter3 or commonFactorFilter4 so
 * they stay whole and reduced. Unparseable input raises warningDialog, and the missing values
 * become zeros.
 */
package xzli.project;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class HexagonalSystemDialog extends JDialog
{
	private static final long serialVersionUID = 21020162211L;
	/**
	 * Pixel size of the dialog; it is set and read only in the constructor.
	 */
	int dialog_w, dialog_h;
	protected JRadioButton jrb_plane, jrb_direction;
	protected JTextField jtf_hkl, jtf_hkil, jtf_uvw, jtf_uvtw;
	protected JButton jbn_left, jbn_right;

	public HexagonalSystemDialog(JFrame frame)
	{
		super(frame);
		setTitle("Hexagonal system");
		// Non-modal, so the owner frame keeps taking input while the converter is open.
		setModal(false);

		// Put content panel on dialog
		getContentPane().add(createPanel());

		// set the size of main dialog
		dialog_w = 270;
		dialog_h = 230;

		// set the initial size of main dialog and location
		setSize(dialog_w, dialog_h);
		setLocationRelativeTo(null);//put main dialog in the middle of screen
		// Built hidden; the owner calls setVisible(true) to show it.
		setVisible(false);

		// Set closing instructions for the dialog
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		// Add a windowListener for the close button "X" on the dialog
		addWindowListener(new WindowAdapter()
		{
			// Closing only hides the dialog, so the same instance and its field contents can be
			// shown again.
			public void windowClosing(WindowEvent e)
			{
				// Hide the dialog when click the close button "X"
				setVisible(false);
			}
		});
	}

	private static URL getResource(String resource)
	{
		return HexagonalSystemDialog.class.getResource(resource);
	}

	public JPanel createPanel()
	{
		JPanel jp_main = new JPanel();

		jp_main.setLayout(new BorderLayout());

		JPanel jp_convert = new JPanel();

		TitledBorder title=BorderFactory.createTitledBorder("Miller notation");
		title.setTitlePosition(TitledBorder.TOP);
		// Nests two titled borders: the inner one labels the top-left edge with the three-index
		// name, the outer one the bottom-right edge with the four-index name, matching the left
		// and right fields.
		TitledBorder tborder = new TitledBorder(title, "Miller-Bravais notation", TitledBorder.RIGHT, TitledBorder.BOTTOM);
		jp_convert.setBorder(tborder);

		jrb_plane = new JRadioButton("Plane / Reflection index       ", true);
		jrb_plane.setToolTipText("(h k l) or (H K I L)");
		jtf_hkl = new JTextField("1 2 3", 5);
		jtf_hkl.setHorizontalAlignment(JTextField.CENTER);
		// Defaults are a consistent pair: forward conversion of plane 1 2 3 gives 1 2 -3 3.
		jtf_hkil = new JTextField("1 2 -3 3", 5);
		jtf_hkil.setHorizontalAlignment(JTextField.CENTER);

		jrb_direction = new JRadioButton("Direction / Zone axis index");
		jrb_direction.setToolTipText("(u v w) or (U V T W)");
		jtf_uvw = new JTextField("1 2 3", 5);
		jtf_uvw.setHorizontalAlignment(JTextField.CENTER);
		// 0 1 -1 3 is the forward conversion of direction 1 2 3.
		jtf_uvtw = new JTextField("0 1 -1 3", 5);
		jtf_uvtw.setHorizontalAlignment(JTextField.CENTER);

		// The group makes the choice exclusive, and the buttons test jrb_plane alone to pick plane
		// or direction.
		ButtonGroup bgp = new ButtonGroup();
		bgp.add(jrb_plane);
		bgp.add(jrb_direction);

		JLabel jla_convert = new JLabel("     \u21C4    ");
		JLabel jla_convert2 = new JLabel("     \u21C4    ");

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		jp_convert.setLayout(gridbag);

		// Rows 0 and 2 hold the radio buttons across all three columns; rows 1 and 3 hold the
		// three-index field, the arrow label and the four-index field.
		c.gridwidth = 3;
		c.gridheight = 1;
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(1, 1, 1, 1);
		jp_convert.add(jrb_plane, c);

		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 1;
		jp_convert.add(jtf_hkl, c);

		c.gridx = 1;
		c.gridy = 1;
		jp_convert.add(jla_convert, c);

		c.gridx = 2;
		c.gridy = 1;
		jp_convert.add(jtf_hkil, c);

		c.gridwidth = 3;
		c.gridx = 0;
		c.gridy = 2;
		jp_convert.add(jrb_direction, c);

		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 3;
		jp_convert.add(jtf_uvw, c);

		c.gridx = 1;
		c.gridy = 3;
		jp_convert.add(jla_convert2, c);

		c.gridx = 2;
		c.gridy = 3;
		jp_convert.add(jtf_uvtw, c);

		JPanel jp_button = new JPanel();

		// Left-pointing arrow: converts the selected four-index field back to three indices.
		jbn_right = new JButton("\u25C4");
		jbn_right.setToolTipText("Backward convert");
		jbn_right.setPreferredSize(new Dimension(50, 25));
		jbn_right.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int u, v, w, g;
				int[] temp = new int[4];

				if (jrb_plane.isSelected() == true)
				{
					temp = getArray(jtf_hkil, 4);
					// For planes, the third index i is dropped because i = -(h+k) is implied.
					jtf_hkl.setText(" " + temp[0] + " " + temp[1] + " " + temp[3]);
				}
				else
				{
					temp = getArray(jtf_uvtw, 4);
					// Direction [U V T W] maps to [U-T, V-T, W]; for example, 0 1 -1 3 gives 1 2 3
					// with factor 1.
					u = temp[0] - temp[2];
					v = temp[1] - temp[2];
					w = temp[3];
					g = commonFactorFilter3(u, v, w);
					jtf_uvw.setText(" " + u / g + " " + v / g + " " + w / g);
				}
			}
		});
		jp_button.add(jbn_right);

		// Right-pointing arrow: converts the selected three-index field to four indices.
		jbn_left = new JButton("\u25BA");
		jbn_left.setToolTipText("Forward convert");
		jbn_left.setPreferredSize(new Dimension(50, 25));
		jbn_left.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int i_s, u, v, t, w, g;
				int[] temp = new int[3];

				if (jrb_plane.isSelected() == true)
				{
					temp = getArray(jtf_hkl, 3);
					// The inserted index makes h + k + i = 0; for example, 1 2 gives -3.
					i_s = -(temp[0] + temp[1]);
					jtf_hkil.setText(" " + temp[0] + " " + temp[1] + " " + i_s + " " + temp[2]);
				}
				else
				{
					temp = getArray(jtf_uvw, 3);
					// Direction [u v w] becomes [2u-v, 2v-u, -(u+v), 3w] and is then reduced; for
					// example, 1 2 3 gives 0 3 -3 9, the factor is 3, and the result is 0 1 -1 3.
					u = 2 * temp[0] - temp[1];
					v = 2 * temp[1] - temp[0];
					t = -(temp[0] + temp[1]);
					w = 3 * temp[2];
					g = commonFactorFilter4(u, v, t, w);
					jtf_uvtw.setText(" " + u / g + " " + v / g + " " + t / g + " " + w / g);
				}
			}
		});
		jp_button.add(jbn_left);

		// Add conversion panel and button panel to main dialog panel
		jp_main.add(jp_convert, BorderLayout.CENTER);
		jp_main.add(jp_button, BorderLayout.SOUTH);
		return jp_main;
	}

	/**
	 * Reads the first n whitespace-separated integers and ignores any extra tokens. A non-integer
	 * or too few tokens shows the warning and returns the values parsed so far followed by zeros,
	 * so the caller still writes a result.
	 */
	private int[] getArray(JTextField jtf_1, int n)
	{
		int[] temp = new int[n];
		try
		{
			StringTokenizer st = new StringTokenizer(jtf_1.getText());
			for (int i = 0; i < n; i++)
			{
				temp[i] = Integer.parseInt(st.nextToken());
			}
		}
		catch (Exception e)
		{
			warningDialog();
		}
		return temp;
	}

	protected void warningDialog()
	{
		JOptionPane.showMessageDialog(this, "<html><center><font size = 4>Wrong formate for input number</font></center></html>", "Info ...",
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Returns the product of those candidates from 11 down to 2 that divide all three values, each
	 * tested once against values already reduced by larger ones. For example, (4, 8, 12) accepts
	 * 4, leaving (1, 2, 3), rejects 3 and 2, and returns 4. A zero value never blocks a divisor.
	 */
	protected int commonFactorFilter3(int a, int b, int c)
	{
		double[] d = { 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
		double a1 = a;
		double b1 = b;
		double c1 = c;
		int k = 1;
		for (int j = 9; j >= 0; j--)
		{
			// A quotient is whole exactly when its ceiling equals its floor.
			if ((Math.ceil(a1 / d[j]) == Math.floor(a1 / d[j])) && (Math.ceil(b1 / d[j]) == Math.floor(b1 / d[j]))
					&& (Math.ceil(c1 / d[j]) == Math.floor(c1 / d[j])))
			{
				k = k * (int) d[j];
				a1 = a1 / d[j];
				b1 = b1 / d[j];
				c1 = c1 / d[j];
			}
		}
		return k;
	}

	/**
	 * The same descending trial division as commonFactorFilter3, applied across four values.
	 */
	protected int commonFactorFilter4(int a, int b, int c, int d)
	{
		double[] p = { 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
		double a1 = a;
		double b1 = b;
		double c1 = c;
		double d1 = d;
		int k = 1;
		for (int j = 9; j >= 0; j--)
		{
			if ((Math.ceil(a1 / p[j]) == Math.floor(a1 / p[j])) && (Math.ceil(b1 / p[j]) == Math.floor(b1 / p[j]))
					&& (Math.ceil(c1 / p[j]) == Math.floor(c1 / p[j])) && (Math.ceil(d1 / p[j]) == Math.floor(d1 / p[j])))
			{
				k = k * (int) p[j];
				a1 = a1 / p[j];
				b1 = b1 / p[j];
				c1 = c1 / p[j];
				d1 = d1 / p[j];
			}
		}
		return k;
	}

	/**
	 * Test harness: the owner frame is never shown and only carries an icon loaded from a
	 * classpath resource beside this class.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame("TEST");
		frame.setIconImage((new ImageIcon(getResource("miller_bravais.gif"))).getImage());
		JDialog p = new HexagonalSystemDialog(frame);
		p.setVisible(true);
	}
}
