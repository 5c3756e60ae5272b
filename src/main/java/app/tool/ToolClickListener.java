/*
 * Action listener for the bound menu item that calls select on its tool; setMenuItem attaches and
 * detaches it.
 */
package app.tool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolClickListener implements ActionListener {
    final ToolButton owner;

    ToolClickListener(ToolButton owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.select();
    }
}
