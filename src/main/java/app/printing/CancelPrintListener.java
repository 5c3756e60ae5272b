/*
 * Forwards each action event unchanged to the owning ChartPrintPanel's onCancelPrint handler, with
 * no filtering of its own.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelPrintListener implements ActionListener {
    final ChartPrintPanel owner;

    CancelPrintListener(ChartPrintPanel owner) {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.onCancelPrint(e);
    }
}
