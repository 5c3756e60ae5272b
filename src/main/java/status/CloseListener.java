/*
 * Forwards the history dialog's Close click to onClose, which hides the window without disposing
 * it.
 */
package status;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
    final UndoHistoryDialog _page;

    CloseListener(final UndoHistoryDialog page) {
        _page = page;
    }


    @Override
    public void actionPerformed(final ActionEvent evt) {
        _page.onClose(evt);
    }
}// CloseListener
