/*
 * Runs a save on its own thread: when started, it passes the absolute path of the file chosen in
 * the given chooser to the dialog's analyze object through save_ori.
 */
package xzli.project.saed;

import java.io.File;

import javax.swing.JFileChooser;

class SakiKikuchiAnalysisDialogClosure21 extends Thread {
//保存线程类SakiKikuchiAnalysisDialogClosure21.java
    final JFileChooser fileChooser;
    final saki_kikuchi_analysis_dialog dialog;

    SakiKikuchiAnalysisDialogClosure21(final saki_kikuchi_analysis_dialog dialog, final JFileChooser fileChooser) {
        super();
        this.dialog = dialog;
        this.fileChooser = fileChooser;
    }
    //线程运行
    @Override
    public void run() {
        // The selection is read when run() executes, not at construction, so it must be made
        // before start() is called.
        final File selectedFile = this.fileChooser.getSelectedFile();
        this.dialog.analyze.save_ori(selectedFile.getAbsolutePath());
    }
}
