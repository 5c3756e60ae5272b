/*
 * Forwards Later button clicks to the owning UpdateAvailableDialog's onLaterClicked and drops the
 * event object.
 */
package app.dialogs;

class LaterListener implements java.awt.event.ActionListener {
    final UpdateAvailableDialog dialog;

    LaterListener(UpdateAvailableDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      dialog.onLaterClicked();
    }
}
