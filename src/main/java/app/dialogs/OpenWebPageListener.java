/*
 * Forwards view-page button clicks to the owning PurchaseInfoDialog's openWebPage, passing the
 * event through unchanged.
 */
package app.dialogs;

class OpenWebPageListener implements java.awt.event.ActionListener {
    final PurchaseInfoDialog dialog;

    OpenWebPageListener(PurchaseInfoDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      dialog.openWebPage(e);
    }
}
