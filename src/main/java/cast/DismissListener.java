package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the RealView map editor without saving its pending edits.
 */
class DismissListener implements ActionListener {
    final RealViewMapEditor editor;

    DismissListener(RealViewMapEditor editor) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        // No apply step runs first, so pending edits are not saved.
        editor.dispose();
    }
}
