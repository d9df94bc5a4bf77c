/*
 * Draws each list entry as one row of n left-aligned labels, filled from the pieces of the entry's
 * string split at colons and colored with the list's selection or normal colors; the same panel is
 * returned for every cell.
 */
package xzli.project.emipa;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class MyCellRenderer extends JPanel implements ListCellRenderer<Object>
{
    int n;
    JLabel[] column;

    public MyCellRenderer(int n) {
        this.n=n;
        column = new JLabel[this.n];
        setLayout(new GridLayout(1,this.n));

        for(int i=0; i<this.n; i++) {
            // Labels are made opaque so the background colors set during rendering get painted.
            column[i] = new JLabel("", JLabel.LEFT);
            column[i].setOpaque(true);
            add(column[i]);
        }
    }


    @Override
    public Component getListCellRendererComponent(
            JList<?> list,
            Object value, // value to display
            int index,  // cell index
            boolean isSelected, // is the cell selected
            boolean cellHasFocus // the list and the cell have the focus
    )
    {
        // The value must be a String with at least n colon-separated pieces: for n=2, "a:b:c"
        // shows a and b, but "a:" fails because split drops the trailing empty piece.
        String s = (String )value;
        String[] items=s.split(":");

        // set text and colors
        for(int i=0; i<this.n; i++) {

            column[i].setText(items[i]);

            if (isSelected) {
                column[i].setBackground(list.getSelectionBackground());
                column[i].setForeground(list.getSelectionForeground());
            } else {
                column[i].setBackground(list.getBackground());
                column[i].setForeground(list.getForeground());
            }
        }

        setEnabled(list.isEnabled());
        setFont(list.getFont());

        return this;
    }
}
