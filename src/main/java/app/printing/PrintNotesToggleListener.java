/*
 * Sends each action event to ChartPrintPanel.noOpAction, passing the event through unchanged, with
 * no logic of its own.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintNotesToggleListener implements ActionListener {
    final ChartPrintPanel owner;

    PrintNotesToggleListener(ChartPrintPanel owner) {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.noOpAction(e);
    }
}
