package app.dialogs3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event, unchanged, to the owning DrillRewriterPanel's onApply method, which
 * handles the apply action.
 */
class MainActionListener implements ActionListener {
    final DrillRewriterPanel owner;

    MainActionListener(DrillRewriterPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onApply(event);
    }
}
