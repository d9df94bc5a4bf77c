/*
 * Renders each list entry as one row of seven equal-width labels side by side, filling them from
 * the colon-separated fields of the entry's string and coloring them with the list's selection or
 * normal colors.
 */
package xzli.jecp;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class MyCellRenderer extends JPanel implements ListCellRenderer<Object> {
	int columnCount=7;
	JLabel[] columns = new JLabel[columnCount];
	
	  public MyCellRenderer() {
		 super();
		 setLayout(new GridLayout(1, columnCount));
		 for(int i=0;i<columnCount;i++){
	        columns[i] = new JLabel("", SwingConstants.LEFT);
	        // Labels are opaque so their background color is painted.
	        columns[i].setOpaque(true);
	        add(columns[i]);
		 }
	  }

	  // each list value is a colon-separated row, one field per column
	  public Component getListCellRendererComponent(
	    JList<?> list, Object value, int index,
	    boolean isSelected, boolean cellHasFocus)
	  {
	     // The value must be a String with at least seven fields: "a:b:c:d:e:f:g" fills columns 0
	     // to 6, and any further fields are ignored.
	     String[] myv=((String)value).split(":");
	     for(int i=0;i<columnCount;i++) {
	     columns[i].setText(myv[i]);
	     if (isSelected) {
	        columns[i].setBackground(list.getSelectionBackground());
	        columns[i].setForeground(list.getSelectionForeground());
	     } else {
	        columns[i].setBackground(list.getBackground());
	        columns[i].setForeground(list.getForeground());
	     }
	     }
	     setEnabled(list.isEnabled());
	     setFont(list.getFont());
	     return this;
	  }
}
