package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The show-preview toggle.
 */
class ShowPreviewActionListener implements ActionListener {

    final VisualsEditorPanel owner;

    ShowPreviewActionListener(VisualsEditorPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // All handling stays in the editor panel; this only forwards the event.
        owner.onShowPreviewToggled(e);
    }
}
