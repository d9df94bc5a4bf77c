package xzli.project.qsaed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class QsaedCaliperDialogClosure7 implements ChangeListener{

    final qsaedCaliperDialog dialog;

    QsaedCaliperDialogClosure7(final qsaedCaliperDialog dialog){
        this.dialog = dialog;
    }

    public void stateChanged(ChangeEvent e){
        dialog.imagePanel.repaint();
    }
}
