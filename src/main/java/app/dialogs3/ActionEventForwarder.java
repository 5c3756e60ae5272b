package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionEventForwarder implements ActionListener {
    final SwapPositionsDialog owner;

    ActionEventForwarder(SwapPositionsDialog owner) {
        this.owner = owner;
    }

    /**
     * Every action event goes to onConfirm, unfiltered.
     */
    public void actionPerformed(ActionEvent evt) {
        this.owner.onConfirm(evt);
    }
}
