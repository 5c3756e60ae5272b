/*
 * Closes the owning interval dialog as not confirmed; the dialog binds it to the Escape key.
 */
package app.tool;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EscapeAction extends AbstractAction {

    final IntervalDialog owner;

    EscapeAction(IntervalDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.close();
    }
}
