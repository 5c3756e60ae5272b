package status;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the interval dialog's Okay click to onOkay, which marks the result as confirmed and
 * hides the modal dialog.
 */
class OkListener implements ActionListener {
    final SnapshotIntervalDialog _page;

    OkListener(final SnapshotIntervalDialog page) {
        _page = page;
    }


    @Override
    public void actionPerformed(final ActionEvent evt) {
        _page.onOkay(evt);
    }
}// OkListener
