/*
 * Forwards Skip button clicks to the owning PurchaseInfoDialog's onSkipClicked, passing the event
 * through unchanged.
 */
package app.dialogs;

class SkipListener implements java.awt.event.ActionListener {
    final PurchaseInfoDialog dialog;

    SkipListener(PurchaseInfoDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      dialog.onSkipClicked(e);
    }
}
