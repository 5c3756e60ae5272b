package analyzer.ui;

import app.ui.SettingEvent;
import app.ui.SettingListener;

/**
 * Ends batch marking when a tool setting changes while it runs, and redraws the panel.
 */
class ClinicActionAdapter extends SettingListener {
	final AbstractAnalyzerPanel panel;

	ClinicActionAdapter(AbstractAnalyzerPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onChange(SettingEvent e) {
		// Only batch marking is ended; outside it, a setting change just redraws.
		if (panel.batchMode) {
			panel.restoreToolSelection();
		}
		panel.repaint();
	}
}
