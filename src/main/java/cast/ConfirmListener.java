package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the figurine-column check box to the RealView map editor.
 */
class ConfirmListener implements ActionListener {
    final RealViewMapEditor editor;

    ConfirmListener(RealViewMapEditor editor) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        // The event is passed on whole; the editor decides what the toggle does.
        editor.onToggleFigurineColumn(e);
    }
}
