/*
 * Each time the Test Charge button fires, opens a new GatewayTestDialog with a fixed title and the
 * panel's ownerFrame as parent, passing true as the third argument.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestChargeListener implements ActionListener {
    final UploadPanel owner;

    TestChargeListener(UploadPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        GatewayTestDialog testChargeDialog = new GatewayTestDialog(this.owner.ownerFrame, "Test ICHARGE Purchase", true);
        testChargeDialog.setVisible(true);
    }
}
