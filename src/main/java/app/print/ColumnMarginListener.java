/*
 * Listens to the report table's column model and reacts only to margin (width) changes. Those
 * trigger a rebuild of the owner's text; the other column events are ignored.
 */
package app.print;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

final class ColumnMarginListener implements TableColumnModelListener {
	final InstructionReport owner;

	ColumnMarginListener(InstructionReport owner) {
		this.owner = owner;
	}

	@Override
	public void columnAdded(TableColumnModelEvent e) {
	}

	@Override
	public void columnMarginChanged(ChangeEvent e) {
		// While the owner's generating flag is set, margin changes are dropped. Otherwise
		// refreshText runs with a null event, since no action event caused it.
		if (!owner.generating)
			owner.refreshText(null);
	}

	@Override
	public void columnMoved(TableColumnModelEvent e) {
	}

	@Override
	public void columnRemoved(TableColumnModelEvent e) {
	}

	@Override
	public void columnSelectionChanged(ListSelectionEvent e) {
	}
}
