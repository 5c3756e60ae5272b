/*
 * Forwards each action event to ChartPrinter.openLargePrintJobsDialog, handing over the event so
 * the printer decides what to open.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowSelectionListener implements ActionListener {
    final ChartPrinter owner;

    RowSelectionListener(ChartPrinter owner) {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.openLargePrintJobsDialog(e);
    }
}
