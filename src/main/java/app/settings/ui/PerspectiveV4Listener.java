package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to PreviewDialog.onPerspectiveV4Clicked.
 */
class PerspectiveV4Listener implements ActionListener {
    final PreviewDialog owner;

    PerspectiveV4Listener(PreviewDialog previewDialog) {
        this.owner = previewDialog;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.onPerspectiveV4Clicked(e);
    }
}
