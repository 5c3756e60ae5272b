package app.drill3;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Enables or disables delete button depending on whether a row is selected.
 * 
 */
class RowSelectionListener implements ListSelectionListener {

	final NewDrillPanel panel;

	RowSelectionListener(NewDrillPanel panel) {
		this.panel = panel;
	}

	/**
	 * Acts only on the final selection event, so the button is not toggled during a drag.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) {
			panel.deleteButton.setEnabled(panel.rowTable.getSelectedRow() >= 0);
		}
	}
}
