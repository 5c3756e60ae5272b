package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps the expanded-rows choice of the production sheet and re-measures its rows.
 */
class ExpandRowsListener implements ActionListener {
	final ProductionPanel panel;

	ExpandRowsListener(ProductionPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		// Stored in session state before the rows are measured again.
		panel.app.getSessionState().setDisplayBoolean("MideTorExpandedRows",
				panel.expandRowsCheck.isSelected());
		panel.updateRowHeights(panel.table);
	}
}
