/*
 * Routes clicks on the interval dialog's toggle to onToggle, so the spinner and its labels follow
 * the toggle's selected state.
 */
package status;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleEnabledListener implements ActionListener {
    final SnapshotIntervalDialog _page;

    ToggleEnabledListener(final SnapshotIntervalDialog page) {
        _page = page;
    }


    @Override
    public void actionPerformed(final ActionEvent evt) {
        _page.onToggle(evt);
    }
}// ToggleEnabledListener
