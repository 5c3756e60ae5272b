/*
 * On any action event, switches the owning panel with enableOneChartMode; the event itself is not
 * passed on.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OneChartToggleListener implements ActionListener {
    final ChartPrintPanel owner;

    OneChartToggleListener(ChartPrintPanel owner) {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.enableOneChartMode();
    }
}
