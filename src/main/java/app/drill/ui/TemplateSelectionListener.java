/*
 * Forwards every list selection event, including ones still adjusting, to onSelectionChanged,
 * which keeps the OK button and name field in sync.
 */
package app.drill.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TemplateSelectionListener implements ListSelectionListener {
	final PickTemplateDialog owner;
	TemplateSelectionListener(PickTemplateDialog owner) {
		this.owner = owner;
	}
	public void valueChanged(ListSelectionEvent e) {
		owner.onSelectionChanged(e);
	}
}
