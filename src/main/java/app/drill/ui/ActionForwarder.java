/*
 * Adapter that turns each action event it receives into one call on its DrillOptionsDialog,
 * handing the event on unchanged.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the OK button to DrillOptionsDialog.onOk.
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
