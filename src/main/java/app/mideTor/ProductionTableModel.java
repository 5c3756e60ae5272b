package app.mideTor;

import javax.swing.table.AbstractTableModel;

import app.drill.PageTabList;
import app.drill.SheetEntry;
import app.util.Utils;

/**
 * The rows of the production sheet: one a set of the tab layer shown, with its set label,
 * subset mark (X sub-tab, P waypoint), time, count, transition from the previous set, measures,
 * title, the five notes and the tempo. Measures, title, notes and tempo can be edited; an edit is
 * written to the drill's own step list as one undoable entry.
 */
class ProductionTableModel extends AbstractTableModel {
	final ProductionPanel panel;

	ProductionTableModel(ProductionPanel panel) {
		this.panel = panel;
	}

	public int getColumnWidth(int column) {
		return panel.columnWidths[column];
	}

	@Override
	public String getColumnName(int column) {
		return panel.columnNames[column];
	}

	public int getColumnCount() {
		return panel.columnNames.length;
	}

	public int getRowCount() {
		return panel.markerSet == null ? 0 : panel.markerSet.size();
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return (column == 3 || column == 4) ? Integer.class : String.class;
	}

	public Object getValueAt(int row, int column) {
		PageTabList sets = panel.markerSet;
		SheetEntry entry = sets.getTab(row);
		if (entry == null) {
			return null;
		}
		switch (column) {
		case 0:
			return sets.getLabelForPage(entry.index, false);
		case 1:
			return entry.isWaypoint() ? "P" : (entry.isSubTab() ? "X" : "");
		case 2:
			return panel.document.getFileIo().size() > entry.index
					? Utils.formatTime(((Double) panel.document.getFileIo().get(entry.index)).doubleValue())
					: "";
		case 3:
			return Integer.valueOf(entry.index);
		case 4:
			return Integer.valueOf(row == 0 ? entry.index : entry.index - sets.getTab(row - 1).index);
		case 5:
			return entry.getNote();
		case 6:
			return entry.getLabel();
		case 12:
			return entry.getNumberOverride() == null ? "" : entry.getNumberOverride();
		default:
			return entry.getText(column - 6);
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column >= 5 && panel.isEnabled();
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		SheetEntry shown = panel.markerSet.getTab(row);
		if (shown == null) {
			return;
		}
		PageTabList steps = panel.document.getStepList();
		SheetEntry entry = steps.findTab(shown.index, shown.getSheetId());
		if (entry == null) {
			return;
		}
		String text = value == null ? "" : value.toString();
		// The edit's entry holds the set as it was; a running tool's open edit takes the change in.
		status.EditSession history = panel.app.getEditSession();
		boolean own = !history.hasUncommittedSnapshot();
		if (own)
			history.takeSnapshot(panel, "Edit Production Sheet");
		if (column == 5) {
			entry.note = text;
			shown.note = text;
		} else if (column == 6) {
			entry.label = text;
			shown.label = text;
		} else if (column == 12) {
			entry.setNumberOverride(text);
			shown.setNumberOverride(text);
		} else {
			entry.setText(column - 6, text);
		}
		if (column < 7 || column > 11)
			steps.notifyChanged();
		if (own) {
			history.commitPendingSnapshot(true);
			history.discardPendingSnapshot();
		}
	}
}
