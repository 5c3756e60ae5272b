package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to ConfirmDialog2 through its access$000 method.
 */
class ActionForwarder implements ActionListener {
    final ConfirmDialog2 owner;

    ActionForwarder(ConfirmDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ConfirmDialog2.access$000(this.owner, e);
    }
}
