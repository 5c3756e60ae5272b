/*
 * Routes each action event to ChartPrintPanel.selectPreviousSecondary; NextSecondaryListener is
 * the matching listener that calls selectNextSecondary.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousSecondaryListener implements ActionListener {
    final ChartPrintPanel owner;

    PreviousSecondaryListener(ChartPrintPanel owner) {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.selectPreviousSecondary(e);
    }
}
