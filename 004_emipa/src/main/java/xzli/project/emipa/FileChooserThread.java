/*
 * Runs, on its own thread, a single query of the given chooser's selected file, discarding the
 * result.
 */
package xzli.project.emipa;

import javax.swing.JFileChooser;

class FileChooserThread extends Thread {
    final JFileChooser chooser;
    final Object outer; /* enclosing listener */

    FileChooserThread(Object outer, JFileChooser chooser) {
	this.outer = outer;
	this.chooser = chooser;
    }

    public void run() {
	chooser.getSelectedFile();
    }
}
