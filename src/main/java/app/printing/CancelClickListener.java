/*
 * Relays each action event to its ChartPrinter, whose returnToPreview method decides what happens
 * next.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelClickListener implements ActionListener {
    final ChartPrinter owner;

    CancelClickListener(ChartPrinter owner) {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.returnToPreview(e);
    }
}
