/*
 * Routes the history dialog's keep-open toggle to onStickyToggle, which saves its state in the
 * session's control-panel settings.
 */
package status;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StickyListener implements ActionListener {
    final UndoHistoryDialog _page;

    StickyListener(final UndoHistoryDialog page) {
        _page = page;
    }


    @Override
    public void actionPerformed(final ActionEvent evt) {
        _page.onStickyToggle(evt);
    }
}// StickyListener
