/*
 * Forwards each Upload File button action to the owning UploadPanel's uploadFile method; the event
 * itself is not passed on.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UploadListener implements ActionListener {
    final UploadPanel owner;

    UploadListener(UploadPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.uploadFile();
    }
}
