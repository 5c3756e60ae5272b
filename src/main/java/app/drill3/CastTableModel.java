/*
 * Base for the cast table models, holding the owning panel and a refresh hook that
 * NewDrillPanel.setTableModel calls after each model swap.
 */
package app.drill3;

import javax.swing.table.AbstractTableModel;

abstract class CastTableModel extends AbstractTableModel {
	final NewDrillPanel owner;

	CastTableModel(NewDrillPanel owner) {
		this.owner = owner;
	}

	public int getColumnCount2(int i) {
		return 0;
	}

	public void refresh() {
		// nothing here, override in subclasses
	}
}
