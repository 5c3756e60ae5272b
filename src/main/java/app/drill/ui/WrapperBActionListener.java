package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owning panel's onSecondaryAction.
 */
class WrapperBActionListener implements ActionListener {
    final OptionsPanel owner;

    WrapperBActionListener(OptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.onSecondaryAction(e);
    }
}
