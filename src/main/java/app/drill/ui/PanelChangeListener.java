package app.drill.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards state changes to the options panel's onPanelChange.
 */
class PanelChangeListener implements ChangeListener {
	final OptionsPanel panel;
	PanelChangeListener(OptionsPanel panel) {
		this.panel = panel;
	}
	public void stateChanged(ChangeEvent e) {
		panel.onPanelChange(e);
	}
}
