/*
 * Reacts to the pseudo-color checkbox: when ticked it looks up the palette index for the chosen
 * name and rebuilds the display image from that palette; when unticked it sets showFlg to 0 and
 * rebuilds from "Original"; both paths repaint.
 */
package xzli.project.qpced;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Switches the pattern between the selected pseudo-color palette and the original image.
 */
class QPCEDControlClosure10 implements ItemListener {
    final QPCED_control control;

    QPCEDControlClosure10(QPCED_control qpced_control) {
        control = qpced_control;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if(e.getStateChange() == ItemEvent.SELECTED) {
            String colorName = (String) control.pseudoColorList.getSelectedItem();
            // The index is 1-based here, as paletteData is read at showFlg-1.
            control.pattern.showFlg = QPCED_control.access$400(control,colorName);
            control.pattern.displayImage = control.viewer.dataPanel.imagedata.createPseudoColorImage(control.paletteData[control.pattern.showFlg-1]);
        }
        else {
            control.pattern.showFlg = 0;
            control.pattern.displayImage = control.viewer.dataPanel.imagedata.createPseudoColorImage("Original");
        }
        control.pattern.repaint();
    }
}
