/*
 * Forwards the dialog window's closing event to cleanup() and its opening event to onOpened();
 * initComponents registers it on the dialog.
 */
package app.purchase;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {
    final PurchaseDialog dialog;

    DialogWindowListener(PurchaseDialog aThis) {
        dialog = aThis;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.cleanup(e);
    }

    @Override
    public void windowOpened(WindowEvent e) {
        dialog.onOpened(e);
    }
}
