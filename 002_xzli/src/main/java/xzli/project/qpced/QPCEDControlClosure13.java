/*
 * Maps the profile-color combo-box name to a fixed AWT color on the pattern and repaints.
 */
package xzli.project.qpced;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Sets the color used to draw the intensity profile.
 */
class QPCEDControlClosure13 implements ActionListener {
    final QPCED_control control;

    QPCEDControlClosure13(QPCED_control qpced_control) {
        control = qpced_control;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JComboBox cb = (JComboBox)e.getSource();
        String t = (String)cb.getSelectedItem();
        // Names are matched case-sensitively against five literals; any other item leaves
        // profileColor as it was, though the pattern is still repainted.
        if(t.equals("Red")) control.pattern.profileColor=Color.RED;
        if(t.equals("Green")) control.pattern.profileColor=Color.GREEN;
        if(t.equals("Blue")) control.pattern.profileColor=Color.BLUE;
        if(t.equals("Black")) control.pattern.profileColor=Color.BLACK;
        if(t.equals("White")) control.pattern.profileColor=Color.WHITE;
        control.pattern.repaint();
    }
}
