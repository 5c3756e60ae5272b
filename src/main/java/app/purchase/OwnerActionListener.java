/*
 * Forwards each action event unchanged to the owning UpgradeSelectionPanel's onUpgradePurchase
 * handler, holding no state of its own.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {
    final UpgradeSelectionPanel owner;

    OwnerActionListener(UpgradeSelectionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onUpgradePurchase(e);
    }
}
