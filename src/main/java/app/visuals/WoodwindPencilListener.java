package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes an action to the owner's pickWoodwindFabric handler.
 */
class WoodwindPencilListener implements ActionListener{
    final PropsPanel owner;

    WoodwindPencilListener(PropsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.pickWoodwindFabric(e);
    }
}
