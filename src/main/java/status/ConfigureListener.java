/*
 * Routes the history dialog's interval button to onConfigure, which opens the modal interval
 * dialog and applies its values on Okay.
 */
package status;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigureListener implements ActionListener {
    final UndoHistoryDialog _page;

    ConfigureListener(final UndoHistoryDialog page) {
        _page = page;
    }


    @Override
    public void actionPerformed(final ActionEvent evt) {
        _page.onConfigure(evt);
    }
}// ConfigureListener
