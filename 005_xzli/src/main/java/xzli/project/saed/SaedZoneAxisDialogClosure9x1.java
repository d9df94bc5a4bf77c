/*
 * Runs a zone-axis search using the dialog's three vectors, tolerance and match factor, then
 * toggles save by result count.
 */
package xzli.project.saed;

class SaedZoneAxisDialogClosure9x1 extends SwingWorker {
    final saed_zone_axis_dialog$9 outer;

    SaedZoneAxisDialogClosure9x1( saed_zone_axis_dialog$9 outerinstance) {
        super();
        outer = outerinstance;
    }

    public Object construct() {
        outer.this$0.za_search.searchHKL(outer.this$0.v1, outer.this$0.v2, outer.this$0.v3, outer.this$0.tolerance, outer.this$0.core.pattern_panel.matchfactor);
        // Save stays disabled when the search finds no zone axis.
        if(outer.this$0.za_search.zone_axis_list.size() == 0) {
            outer.this$0.saveJBT.setEnabled(false);
        }
        else {
            outer.this$0.saveJBT.setEnabled(true);
        }
        return null;
    }

    /**
     * Re-enables find and closes the progress window.
     */
    public void finished() {
        outer.this$0.findJBT.setEnabled(true);
        outer.this$0.progress.dispose();
    }
}
