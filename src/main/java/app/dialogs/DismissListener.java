/*
 * Hides the owning UpdateAvailableDialog when its Skip button is clicked, without any further
 * action.
 */
package app.dialogs;

class DismissListener implements java.awt.event.ActionListener {
    final UpdateAvailableDialog dialog;

    DismissListener(UpdateAvailableDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      dialog.setVisible(false);
    }
}
