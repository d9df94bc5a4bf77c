/*
 * Reads two whitespace-separated index triples from the lattice dialog's hkl1 and hkl2 fields into
 * the image panel's h1t..l2t, so "1 0 0" gives h1t=1, k1t=0, l1t=0. It then transforms and
 * repaints, beeping if soundBool is set. Tokens after the third are ignored. Too few tokens or a
 * non-integer throws partway, leaving the earlier fields already updated.
 */
package xzli.project.qsaed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

class QsaedLatticeDialogClosure17 implements ActionListener {

    final qsaedLatticeDialog dialog;

    QsaedLatticeDialogClosure17(qsaedLatticeDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        StringTokenizer st = new StringTokenizer(dialog.hkl1.getText());
        dialog.imagePanel.h1t = Integer.parseInt(st.nextToken());
        dialog.imagePanel.k1t = Integer.parseInt(st.nextToken());
        dialog.imagePanel.l1t = Integer.parseInt(st.nextToken());
        st = new StringTokenizer(dialog.hkl2.getText());
        dialog.imagePanel.h2t = Integer.parseInt(st.nextToken());
        dialog.imagePanel.k2t = Integer.parseInt(st.nextToken());
        dialog.imagePanel.l2t = Integer.parseInt(st.nextToken());
        dialog.imagePanel.transform();
        dialog.imagePanel.repaint();
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        if(dialog.soundBool)
            toolkit.beep();
    }
}
