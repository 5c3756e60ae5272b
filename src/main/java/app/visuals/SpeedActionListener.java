/*
 * Relays a change of the speed combo to the speed panel's registered listener, if one is set, with
 * a null event.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpeedActionListener implements ActionListener {
    final SpeedPanel panel;
    SpeedActionListener(SpeedPanel panel) {
        this.panel = panel;
    }


	public void actionPerformed(ActionEvent e) {
		if (panel.actionListener != null)
			panel.actionListener.actionPerformed(null);
	}
}
