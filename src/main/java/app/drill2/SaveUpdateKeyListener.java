/*
 * After each key release, asks the owning NewFileDialog to recompute which of its controls are
 * enabled.
 */
package app.drill2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SaveUpdateKeyListener extends KeyAdapter {
    final NewFileDialog saveDialog;

    SaveUpdateKeyListener(NewFileDialog accessOwner) {
        this.saveDialog = accessOwner;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        saveDialog.updateEnabledState();
    }
}
