/*
 * Routes each action event to ChartPrintPanel.selectNextSecondary; its counterpart
 * PreviousSecondaryListener calls selectPreviousSecondary instead.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextSecondaryListener implements ActionListener {
    final ChartPrintPanel owner;

    NextSecondaryListener(ChartPrintPanel owner) {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.selectNextSecondary(e);
    }
}
