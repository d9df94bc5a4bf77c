/*
 * Runs a save of the za_search list reached through outer.this$0 off the calling thread, using the
 * chooser's selected file as the target path.
 */
package xzli.project.saed;

import java.io.File;

import javax.swing.JFileChooser;

class SaedZoneAxisDialogClosure11x1 extends Thread {
    final JFileChooser fileChooser;
    final saed_zone_axis_dialog$11 outer;

    SaedZoneAxisDialogClosure11x1( saed_zone_axis_dialog$11 outerinstance, JFileChooser chooser) {
        super();
        outer = outerinstance;
        fileChooser = chooser;
    }

    public void run() {
        // The chooser is read only when run executes, so the selection at that moment, not at
        // construction, decides the path saved.
        File file = fileChooser.getSelectedFile();
        outer.this$0.za_search.saveList(file.getAbsolutePath());
    }
}
