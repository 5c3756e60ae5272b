/*
 * Forwards each Prepare Secure Connection button action to the owning UploadPanel's clearVisuals
 * method, without passing on the event.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrepareSecureListener implements ActionListener {
    final UploadPanel owner;

    PrepareSecureListener(UploadPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.clearVisuals();
    }
}
