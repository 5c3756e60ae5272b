package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes an action to the owner's pickBrassFabric handler.
 */
class BrassPencilListener implements ActionListener{
    final PropsPanel owner;

    BrassPencilListener(PropsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.pickBrassFabric(e);
    }
}
