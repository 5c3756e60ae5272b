/*
 * Passes each action event to ChartPrintPanel.onOverrideFontToggled, which receives the event and
 * handles the toggle itself.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OverrideFontToggleListener implements ActionListener {
    final ChartPrintPanel owner;

    OverrideFontToggleListener(ChartPrintPanel owner) {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.onOverrideFontToggled(e);
    }
}
