/*
 * Forwards every action event to ChartPrintPanel.onPathsChanged unchanged; the listener holds no
 * state beyond its owning panel.
 */
package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PathsComboListener implements ActionListener {
    final ChartPrintPanel owner;

    PathsComboListener(ChartPrintPanel owner) {
        this.owner = owner;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        owner.onPathsChanged(e);
    }
}
