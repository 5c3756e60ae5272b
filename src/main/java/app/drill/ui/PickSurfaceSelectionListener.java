/*
 * Forwards each list selection change to the dialog, which enables OK only while an item is
 * selected and refreshes the preview.
 */
package app.drill.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PickSurfaceSelectionListener implements ListSelectionListener {
    final PickSurfaceDialog dialog;

    PickSurfaceSelectionListener(final PickSurfaceDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        dialog.onSelectionChanged(e);
    }
}
