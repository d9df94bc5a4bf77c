/*
 * Item listener that acts only when its item becomes selected: it sets labelOp on the input of the
 * core's pattern panel to 3 and repaints that panel, so deselection changes nothing.
 */
package xzli.project.saed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class saed_index_inten_dialog_label_listener implements ItemListener {

	final saed_index_inten_dialog ti_label;

	saed_index_inten_dialog_label_listener( saed_index_inten_dialog ti_label0 ) {
		ti_label = ti_label0;
	}

	public void itemStateChanged( ItemEvent ie ) {
		if ( ie.getStateChange() == ItemEvent.SELECTED ) {
			ti_label.core.pattern_panel.input.labelOp = 3;
			ti_label.core.pattern_panel.repaint();
		}
	}

}
