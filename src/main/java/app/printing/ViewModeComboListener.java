/*
 * Forwards every action event to ChartPrintPanel.onViewModeChanged, passing the event unchanged so
 * the panel handles the view switch.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewModeComboListener implements ActionListener {
    final ChartPrintPanel owner;

    ViewModeComboListener(ChartPrintPanel owner) {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.onViewModeChanged(e);
    }
}
