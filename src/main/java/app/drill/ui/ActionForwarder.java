package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to ConfirmDialog2 through its access$000 method.
 */
class ActionForwarder implements ActionListener {
    final DrillOptionsDialog owner;

    ActionForwarder(DrillOptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.onOk(e);
    }
}
