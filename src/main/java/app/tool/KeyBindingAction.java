/*
 * Swing action whose name is a key string; each time it fires, it passes the event's command
 * string to the owner's onKeyAction.
 */
package app.tool;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class KeyBindingAction extends AbstractAction {
    final ToolButton owner;

    KeyBindingAction(ToolButton owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        owner.onKeyAction(ae.getActionCommand());
    }
}
