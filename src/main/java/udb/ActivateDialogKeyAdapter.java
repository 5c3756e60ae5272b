/*
 * Forwards every key release from the activation code field to ActivateDialog2.onCodeKeyReleased,
 * which enables the Enter button.
 */
package udb;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ActivateDialogKeyAdapter extends KeyAdapter
{
    private final ActivateDialog2 dialog;

    ActivateDialogKeyAdapter(ActivateDialog2 dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
        dialog.onCodeKeyReleased(e);
    }
}
