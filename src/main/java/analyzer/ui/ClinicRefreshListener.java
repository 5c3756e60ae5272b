package analyzer.ui;

import app.drill.ClientEvent;
import app.drill.ClientListener;

/**
 * Runs the panel's analysis again whenever the drill's content changes or a drill is loaded.
 */
class ClinicRefreshListener extends ClientListener {
	final AbstractAnalyzerPanel panel;

	ClinicRefreshListener(AbstractAnalyzerPanel panel) {
		this.panel = panel;
	}

	public void afterChange(ClientEvent e) {
		panel.onDataChanged();
	}

	public void loadFinished(ClientEvent e) {
		panel.onDataChanged();
	}

	public void pageCountChanged(ClientEvent e) {
		panel.onDataChanged();
	}
}
