/*
 * Calls ChartPrintPanel.enableThumbnailsMode with each action event; unlike OneChartToggleListener
 * and PrintAllToggleListener, it passes the event along.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThumbnailsToggleListener implements ActionListener {
    final ChartPrintPanel owner;

    ThumbnailsToggleListener(ChartPrintPanel owner) {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.enableThumbnailsMode(e);
    }
}
