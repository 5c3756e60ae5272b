/*
 * Forwards Download button clicks to the owning UpdateAvailableDialog's onDownloadClicked and
 * drops the event object.
 */
package app.dialogs;

class DownloadListener implements java.awt.event.ActionListener {
    final UpdateAvailableDialog dialog;

    DownloadListener(UpdateAvailableDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      dialog.onDownloadClicked();
    }
}
