package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
    final SwapPositionsDialog owner;

    RefreshActionListener(SwapPositionsDialog owner) {
        this.owner = owner;
    }

    /**
     * Every action event goes to onEnableOk, unfiltered.
     */
    public void actionPerformed(ActionEvent evt) {
        this.owner.onEnableOk(evt);
    }
}
