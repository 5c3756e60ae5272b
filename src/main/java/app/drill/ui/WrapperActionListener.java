package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owning panel's onPrimaryAction.
 */
class WrapperActionListener implements ActionListener {
    final OptionsPanel owner;

    WrapperActionListener(OptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.onPrimaryAction(e);
    }
}
