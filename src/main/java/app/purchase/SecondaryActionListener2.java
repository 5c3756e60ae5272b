/*
 * Forwards each action event unchanged to the owning UpgradeSelectionPanel's onCloseClicked
 * handler, holding no state of its own.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener2 implements ActionListener {
    final UpgradeSelectionPanel owner;

    SecondaryActionListener2(UpgradeSelectionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onCloseClicked(e);
    }
}
