/*
 * Handles palette combo-box changes: showFlg always follows the chosen name, but the image is
 * rebuilt and repainted only while the pseudo-color checkbox is ticked.
 */
package xzli.project.qpced;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Applies the chosen palette when pseudo-color display is enabled.
 */
class QPCEDControlClosure11 implements ActionListener {
    final QPCED_control control;

    QPCEDControlClosure11(QPCED_control qpced_control) {
        control = qpced_control;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JComboBox cb = (JComboBox)e.getSource();
        String t = (String)cb.getSelectedItem();
        control.pattern.showFlg = QPCED_control.access$400(control,t);
        // When unticked, the original image stays on screen and the palette takes effect only once
        // the checkbox is selected again.
        if(control.pseudoColorJCB.isSelected()) {
            control.pattern.displayImage = control.viewer.dataPanel.imagedata.createPseudoColorImage(control.paletteData[control.pattern.showFlg-1]);
            control.pattern.repaint();
        }
    }
}
