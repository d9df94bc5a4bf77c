/*
 * Keeps the image panel's current ppi parameter in step with the dialog's ppi text field. Every
 * insertion or removal re-reads the field and stores its first integer token.
 */
package xzli.project.qsaed;

import java.util.StringTokenizer;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class QsaedVectorsDialogClosure3 implements DocumentListener {
    final qsaedVectorsDialog dialog;

    QsaedVectorsDialogClosure3(qsaedVectorsDialog dialog) {
            this.dialog = dialog;
    }

    public void changedUpdate(DocumentEvent e) {}

    public void removeUpdate(DocumentEvent e) { update();}

    public void insertUpdate(DocumentEvent e) { update();}

    /**
     * An empty field gives no token, so nextToken throws NoSuchElementException; it is ignored and
     * ppi keeps its last value.
     */
    public void update() {
        StringTokenizer tokenizer = new StringTokenizer(dialog.ppiJTF.getText());
        try {
            dialog.imagePanel.saed.paramCurr.ppi = Integer.parseInt(tokenizer.nextToken());
        }
        catch (NumberFormatException e) { qsaedVectorsDialog.access$000(dialog); }
        catch (java.util.NoSuchElementException e) {}
    }
};
