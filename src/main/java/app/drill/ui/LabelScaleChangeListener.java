package app.drill.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards state changes to the options panel's onLabelScaleChanged.
 */
class LabelScaleChangeListener implements ChangeListener {
	final OptionsPanel panel;
	LabelScaleChangeListener(OptionsPanel panel) {
		this.panel = panel;
	}
	public void stateChanged(ChangeEvent e) {
		panel.onLabelScaleChanged(e);
	}
}
