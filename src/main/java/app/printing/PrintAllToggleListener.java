/*
 * On any action event, calls the owning panel's enablePrintAllMode; like OneChartToggleListener,
 * it drops the event rather than forwarding it.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintAllToggleListener implements ActionListener {
    final ChartPrintPanel owner;

    PrintAllToggleListener(ChartPrintPanel owner) {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.enablePrintAllMode();
    }
}
