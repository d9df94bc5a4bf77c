/*
 * Thread that loads the file chosen for one of two phases and pushes it into the main window's
 * parts. For phase 1 or 2, it records the file name on the display net, hands the value
 * StereogramGUI.access$300 returns for the file to the operate dialog's lattice parameters and to
 * the reflection list dialog, then redraws. The chooser must already hold a selection when run
 * starts.
 */
package xzli.project.stereogram;

import java.io.File;

import javax.swing.JFileChooser;

class StereogramGUIClosure55 extends Thread
{

    final JFileChooser fileChooser;
    final int phase;
    final StereogramGUI gui;

    /**
     * phase selects which set of fields is filled: 1 or 2; any other value only triggers the
     * redraw.
     */
    StereogramGUIClosure55(final StereogramGUI gui, final JFileChooser fileChooser, final int phase)
    {
        this.gui = gui;
        this.fileChooser = fileChooser;
        this.phase = phase;
    }

    @Override
    public void run()
    {
        // getName is called on this directly, so a chooser with no selection cannot be used here.
        File inputCellFile = fileChooser.getSelectedFile();
        if(phase == 1)
        {
            gui.displayPanel.net.fname1 = inputCellFile.getName();
            // access$300 is called separately for each destination rather than once and shared.
            gui.operateDialog.setLatticeParameters(1, StereogramGUI.access$300(gui, inputCellFile));
            gui.reflectionlistDialog.cs1 = StereogramGUI.access$300(gui, inputCellFile);
        }
        if(phase == 2)
        {
            gui.displayPanel.net.fname2 = inputCellFile.getName();
            gui.operateDialog.setLatticeParameters(2, StereogramGUI.access$300(gui, inputCellFile));
            gui.reflectionlistDialog.cs2 = StereogramGUI.access$300(gui, inputCellFile);
        }
        // Drawing comes after both phases' fields are set, so the stereogram reflects the new
        // file.
        gui.displayPanel.drawStereogram();
        gui.repaint();
    }
}
