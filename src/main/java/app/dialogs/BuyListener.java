/*
 * Forwards Buy button clicks to the owning PurchaseInfoDialog's onBuyClicked, passing the event
 * through unchanged.
 */
package app.dialogs;

class BuyListener implements java.awt.event.ActionListener {
    final PurchaseInfoDialog dialog;

    BuyListener(PurchaseInfoDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      dialog.onBuyClicked(e);
    }
}
