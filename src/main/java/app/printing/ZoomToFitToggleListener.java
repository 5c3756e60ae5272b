/*
 * Hands each action event to ChartPrintPanel.onZoomToFitOptions unchanged; the listener keeps only
 * a reference to its owning panel.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomToFitToggleListener implements ActionListener {
    final ChartPrintPanel owner;

    ZoomToFitToggleListener(ChartPrintPanel owner) {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.onZoomToFitOptions(e);
    }
}
