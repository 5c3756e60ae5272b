package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes an action to the owner's onSetupClicked handler.
 */
class ClassActionListener implements ActionListener{
    final PropsPanel owner;

    ClassActionListener(PropsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.pickDoorFabric(e);
    }
}
