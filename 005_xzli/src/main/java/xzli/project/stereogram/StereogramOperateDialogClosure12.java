/*
 * Action listener that rebuilds the crystal lattice of the phase currently chosen in the operate
 * dialog and replots its poles. It creates a CrystalLattice from that phase's seven fields, stores
 * it on the stpr object and on the display net, recomputes the pole list with Goniometer, and
 * redraws. All state is read from and written back to the shared dialog.
 */
package xzli.project.stereogram;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class StereogramOperateDialogClosure12
    implements ActionListener
{

    final StereogramOperateDialog dialog;

    StereogramOperateDialogClosure12(StereogramOperateDialog stereogramoperatedialog)
    {
        dialog = stereogramoperatedialog;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        if(dialog.phase1)
        {
            // The lattice is replaced first, so updateParameters and the later Goniometer call on
            // this object run with the new one already in place.
            dialog.stpr1.lattice = new CrystalLattice(dialog.a1, dialog.b1, dialog.c1, dialog.A1, dialog.B1, dialog.C1, dialog.T1);
            dialog.stpr1.updateParameters();
            dialog.WNDpane.net.lattice1 = dialog.stpr1.lattice;
        } else
        {
            dialog.stpr2.lattice = new CrystalLattice(dialog.a2, dialog.b2, dialog.c2, dialog.A2, dialog.B2, dialog.C2, dialog.T2);
            dialog.stpr2.updateParameters();
            dialog.WNDpane.net.lattice2 = dialog.stpr2.lattice;
        }
        // Pole type is set before the list is rebuilt and drawn, so drawing uses type 1 for either
        // phase.
        dialog.WNDpane.poleType = 1;
        // The cast through raw ArrayList compiles whatever list Goniometer declares; it fails at
        // run time if the returned object is not an ArrayList, and element types are not checked
        // here.
        if(dialog.phase1)
            dialog.WNDpane.phase1PoleList1 = (ArrayList<hklPole>) (ArrayList) dialog.stpr1.Goniometer(dialog.holder);
        else
            dialog.WNDpane.phase2PoleList1 = (ArrayList<hklPole>) (ArrayList) dialog.stpr2.Goniometer(dialog.holder);
        dialog.WNDpane.drawStereogram();
        dialog.repaint();
    }
}
