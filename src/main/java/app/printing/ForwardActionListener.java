/*
 * Passes each action event straight to the owning SheetOptionsDialog's forward method, with no
 * filtering of its own.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardActionListener implements ActionListener {
    final SheetOptionsDialog owner;

    ForwardActionListener(SheetOptionsDialog owner) {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.forward(e);
    }
}
