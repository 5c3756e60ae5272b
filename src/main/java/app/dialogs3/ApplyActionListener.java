package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {
    final SwapPositionsDialog owner;

    ApplyActionListener(SwapPositionsDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        this.owner.onEnableOk(evt);
    }
}
