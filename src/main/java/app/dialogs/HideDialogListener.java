/*
 * Forwards Close button clicks to the owning PurchaseInfoDialog's hideDialog, passing the event
 * through unchanged.
 */
package app.dialogs;

class HideDialogListener implements java.awt.event.ActionListener {
    final PurchaseInfoDialog dialog;

    HideDialogListener(PurchaseInfoDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      dialog.hideDialog(e);
    }
}
