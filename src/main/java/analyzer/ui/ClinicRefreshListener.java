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

	@Override
	public void onAfterChange(ClientEvent e) { // Drill.fireAfterChange
		panel.onDataChanged();
	}

	@Override
	public void onDrillLoadFinished(ClientEvent e) { // Drill.fireLoaded
		panel.onDataChanged();
	}

	@Override
	public void onPageCountChanged(ClientEvent e) { // Drill.firePageCountChanged
		panel.onDataChanged();
	}
}
