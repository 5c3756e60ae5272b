/*
 * Adapter that passes each list selection change to PickSurfaceDialog2.onSelectionChanged, which
 * updates the OK button, the preview and pathField.
 */
package app.drill.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SurfaceSelectionListener implements ListSelectionListener {
    final PickSurfaceDialog2 owner;

    SurfaceSelectionListener(PickSurfaceDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        this.owner.onSelectionChanged(e);
    }
}
