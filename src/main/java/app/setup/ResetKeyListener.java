/*
 * Calls FactoryResetDialog.onConfirmChanged after every key release in the confirmation field, so
 * the reset button tracks the typed text.
 */
package app.setup;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ResetKeyListener extends KeyAdapter {
    final FactoryResetDialog dialog;

    ResetKeyListener(FactoryResetDialog dialog) {
        this.dialog = dialog;
    }// end ResetKeyListener()


    public void keyReleased(KeyEvent e) {

        dialog.onConfirmChanged(e);
    }// end keyReleased()
}// end class ResetKeyListener
