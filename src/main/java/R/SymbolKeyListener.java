/*
 * Copies the input field's text into the preview label after every key release, so the preview
 * follows typing, deletions included.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SymbolKeyListener extends KeyAdapter {
    final SymbolInputDialog dialog;

    SymbolKeyListener(SymbolInputDialog dialog) {
        this.dialog = dialog;
    }

    public void keyReleased(KeyEvent e) {
        this.dialog.previewValue.setText(this.dialog.inputField.getText());
    }
}
