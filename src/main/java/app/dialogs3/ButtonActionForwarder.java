package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionForwarder implements ActionListener {
    final SwapPositionsDialog owner;

    ButtonActionForwarder(SwapPositionsDialog owner) {
        this.owner = owner;
    }

    /**
     * Every action event goes to onCancel, unfiltered.
     */
    public void actionPerformed(ActionEvent evt) {
        this.owner.onCancel(evt);
    }
}
