package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event, unchanged, to the owning DrillRewriterPanel's onCancel method, so the
 * panel handles the secondary button's cancel.
 */
class SecondaryActionListener implements ActionListener {
    final DrillRewriterPanel owner;

    SecondaryActionListener(DrillRewriterPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onCancel(event);
    }
}
