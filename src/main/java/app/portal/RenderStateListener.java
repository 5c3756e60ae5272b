package app.portal;

import app.track.SelectionEvent;
import app.track.SelectionListener;

/**
 * Brings the export dialog back on its third page once an export has been
 * applied and the event reports a value of 1.
 */

class RenderStateListener extends SelectionListener {
    final MovieExportDialog dialog;

    RenderStateListener(MovieExportDialog d) {
        this.dialog = d;
    }

    @Override
    public void onStartChanged(SelectionEvent event) {
        // Ignores events until an export has been applied; the flag is cleared after one reopen so
        // later events do nothing.
        if (!dialog.exported)
            return;
        if(event.getScale() == 1) {
            dialog.setVisible(true);
            dialog.cardLayout.show(dialog.cardPanel, "page3");
            dialog.exported = false;
        }
    }
}
