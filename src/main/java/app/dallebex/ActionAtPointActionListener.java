/*
 * Forwards each action event from its TraditionalToolPanel control to onActionAtPointToggled, so
 * the handling logic stays in the panel.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class ActionAtPointActionListener implements ActionListener {
    final  TraditionalToolPanel owner;
    ActionAtPointActionListener(  TraditionalToolPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e) {
        owner.onActionAtPointToggled(e);
    }

}
