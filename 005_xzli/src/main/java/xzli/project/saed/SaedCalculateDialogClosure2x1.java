/*
 * Runs one pattern calculation for the dialog. construct reads the input parameters, calculates
 * and records the pattern, then turns the Miller-Bravais option on the indices and zone-axis
 * dialogs on or off by whether the crystal is hexagonal. finished re-enables the run button,
 * copies the annexation checkbox choices into the pattern panel, labels the zone axis from the
 * zone field, repaints and closes the progress window.
 */
package xzli.project.saed;

class SaedCalculateDialogClosure2x1 extends SwingWorker
{
    final saed_calculate_dialog dialog;
    
    SaedCalculateDialogClosure2x1(saed_calculate_dialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public Object construct()
    {
        saed_input1_parameters saed_input1_parameters1 = dialog.set_input_parameters();
        // On null no calculation runs and nothing is recorded; only the dialog's error routine is
        // called.
        if(saed_input1_parameters1 != null)
        {
            dialog.core.calculate(saed_input1_parameters1);
            // Called after calculate, so it pairs the pattern just produced with the parameters
            // that made it.
            dialog.current_parameters(dialog.core.pattern_panel.current_pattern, saed_input1_parameters1);
            if(dialog.core.isHexagonal)
            {
                dialog.indices_dialog.Miller_BravaisJCB.setEnabled(true);
                dialog.zoneaxis_dialog.Miller_BravaisJCB.setEnabled(true);
            } else
            {
                dialog.indices_dialog.Miller_BravaisJCB.setEnabled(false);
                dialog.zoneaxis_dialog.Miller_BravaisJCB.setEnabled(false);
            }
        } else
        {
            dialog.error_inputDialog();
        }
        return null;
    }

    @Override
    public void finished()
    {
        dialog.runButton.setEnabled(true);
        // Each flag is copied from its annexation checkbox before the repaint below, so the redraw
        // uses the current choices.
        dialog.core.pattern_panel.theory_bool = dialog.annexation_dialog.theoryJCB.isSelected();
        dialog.core.pattern_panel.ht_bool = dialog.annexation_dialog.htJCB.isSelected();
        dialog.core.pattern_panel.fname_bool = dialog.annexation_dialog.filenameJCB.isSelected();
        dialog.core.pattern_panel.thick_bool = dialog.annexation_dialog.thickJCB.isSelected();
        dialog.core.pattern_panel.tilt_bool = dialog.annexation_dialog.tiltJCB.isSelected();
        dialog.core.pattern_panel.folz_bool = dialog.annexation_dialog.folzJCB.isSelected();
        // The zone field text is wrapped in brackets, e.g. 1 1 0 becomes "[1 1 0]".
        dialog.core.pattern_panel.current_pattern.zoneaxis.uvw = "[" + dialog.zoneJFD.getText() + "]";
        dialog.core.pattern_panel.repaint();
        dialog.progress.dispose();
    }
}
