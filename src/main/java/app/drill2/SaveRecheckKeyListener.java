/*
 * Re-checks the owning NewFileDialog's enabled state after every key release in the field it is
 * attached to.
 */
package app.drill2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SaveRecheckKeyListener extends KeyAdapter {
    final NewFileDialog saveDialog;

    SaveRecheckKeyListener(NewFileDialog dialog) {
        this.saveDialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        saveDialog.updateEnabledState();
    }
}
