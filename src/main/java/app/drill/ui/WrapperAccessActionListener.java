package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to OptionsPanel through its access$400 method.
 */
class WrapperAccessActionListener implements ActionListener {
    final OptionsPanel owner;

    WrapperAccessActionListener(OptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.onGridToggled(e);
    }
}
