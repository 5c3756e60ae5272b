/*
 * Forwards every action event it receives, unchanged, to the owning PreviewDialog's handleControl
 * method.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlBar implements ActionListener {
    final PreviewDialog owner;

    ControlBar(PreviewDialog previewDialog) {
        this.owner = previewDialog;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.handleControl(e);
    }
}
