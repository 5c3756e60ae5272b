/*
 * Passes each action event, the event included, on to the owning PreviewDialog's runDownload
 * method.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DownloadButtonListener implements ActionListener {
    final PreviewDialog owner;

    DownloadButtonListener(PreviewDialog previewDialog) {
        this.owner = previewDialog;
    }

    public void actionPerformed(ActionEvent e) {
    	this.owner.runDownload(e);
    }
}
