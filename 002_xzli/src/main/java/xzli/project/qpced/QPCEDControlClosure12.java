/*
 * Toggles the maximum intensity profile overlay: when selected it fetches a fresh profile from the
 * data panel's process and hands it to the pattern before setting the draw flag; when deselected
 * it only clears the flag; both paths repaint.
 */
package xzli.project.qpced;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Toggles drawing of the maximum intensity profile.
 */
class QPCEDControlClosure12 implements ItemListener {
    final QPCED_control control;

    QPCEDControlClosure12(QPCED_control qpced_control) {
        control = qpced_control;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if(e.getStateChange() == ItemEvent.SELECTED) {
            double maxIntensityProfile[] = control.viewer.dataPanel.process.getMaxIntensityProfile();
            control.pattern.setMaxIntensityProfile(maxIntensityProfile);
            control.pattern.drawMaxIntensityProfile=true;
        }
        else {
            control.pattern.drawMaxIntensityProfile=false;
        }
        control.pattern.repaint();
    }
}
