package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes an action to the owner's onStageClicked handler.
 */
class SourceActionListener implements ActionListener{
    final PropsPanel owner;

    SourceActionListener(PropsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.pickWindowFabric(e);
    }
}
