package app.mideTor;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import app.drill.SheetEntry;

/**
 * Edits a note cell of the production sheet (columns 7 to 11) in a TextInputDialog, which
 * writes the note to the set when it is accepted. A mouse starts the edit with a double click.
 */
class SatelliteController extends AbstractCellEditor implements TableCellEditor {
	final ProductionPanel panel;
	private final JLabel shown = new JLabel();
	private Object value;

	SatelliteController(ProductionPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean isCellEditable(EventObject event) {
		// Keyboard and programmatic edits start at once; a mouse needs at least a double click.
		return !(event instanceof MouseEvent) || ((MouseEvent) event).getClickCount() >= 2;
	}

	public Object getCellEditorValue() {
		return value;
	}

	public Component getTableCellEditorComponent(JTable table, Object cellValue,
			boolean isSelected, int row, int column) {
		value = cellValue;
		shown.setText(cellValue == null ? "" : cellValue.toString());
		final SheetEntry entry = panel.markerSet.getTab(row);
		// The model index picks the right note even after the user has moved columns.
		final int editKind = table.convertColumnIndexToModel(column);
		final String title = table.getColumnName(column);
		// The dialog opens later, after the table has installed this editor. The edit is cancelled
		// first so the cell keeps its value; the dialog writes the note itself.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				cancelCellEditing();
				// A row with no set opens no dialog.
				if (entry != null) {
					new TextInputDialog(panel.app, shown.getText(), false, title, entry, editKind,
							entry.getSheetId(), panel.document.getStepList()).setVisible(true);
				}
			}
		});
		return shown;
	}
}
