/*
 * Forwards each Clear Visuals button action to the owning UploadPanel's uploader by calling its
 * refreshAll method.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearVisualsListener implements ActionListener {
    final UploadPanel owner;

    ClearVisualsListener(UploadPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.uploader.refreshAll();
    }
}
