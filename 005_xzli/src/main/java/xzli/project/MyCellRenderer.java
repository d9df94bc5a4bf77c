/*
 * Draws each list entry as one row of seven left-aligned labels, filled from the entry's
 * ':'-separated parts and colored with the list's selection or normal colors. The same panel and
 * labels serve every cell, so each call overwrites the previous cell's texts and colors.
 */
package xzli.project;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class MyCellRenderer extends JPanel implements ListCellRenderer<Object>
{
	int n = 7;
	JLabel[] column = new JLabel[n];

	public MyCellRenderer()
	{
		setLayout(new GridLayout(1, n));
		for (int i = 0; i < n; i++)
		{
			column[i] = new JLabel("", JLabel.LEFT);
			// Labels are transparent by default, so without this the background colors set below
			// would not show.
			column[i].setOpaque(true);
			add(column[i]);
		}
	}

	/*
	 * This method splits the ':'-separated value into the column labels,
	 * applies the selection colors and returns this panel.
	 */
	public Component getListCellRendererComponent(JList<?> list, Object o, int index, boolean isSelected, boolean cellHasFocus)
	{
		String S = (String) o;
		// Each value must be a String with at least seven parts; trailing empty parts are dropped
		// by split, so "a:b:c:d:e:f:" gives six and fails at index 6.
		String[] elements = S.split(":");
		for (int i = 0; i < n; i++)
		{
			column[i].setText(elements[i]);
			if (isSelected)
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
		// Set the enable and font.
		setEnabled(list.isEnabled());
		setFont(list.getFont());
		return this;
	}
}
