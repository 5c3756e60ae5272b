/*
 * Forwards the interval dialog's Cancel click to onCancel, which records a cancelled result and
 * hides the dialog.
 */
package status;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
    final SnapshotIntervalDialog _page;

    CancelListener(final SnapshotIntervalDialog page) {
        _page = page;
    }


    @Override
    public void actionPerformed(final ActionEvent evt) {
        _page.onCancel(evt);
    }
}// CancelListener
