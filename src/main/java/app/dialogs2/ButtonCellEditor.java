package app.dialogs2;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import app.widgets.ScalableButton;

/**
 * The editor for the info, edit, and close buttons in a TextureMapPanel2 table.
 */
final class ButtonCellEditor extends AbstractCellEditor
		implements ActionListener, TableCellEditor {
	final TextureMapPanel2 owner;
	private int columnIndex;
	private final String editCommand = "edit";
	
	/**
	 * Row and column of the cell being edited; -1 until the table first asks for the editor.
	 */
	private int row = -1;
	private int column = -1;
	
	private final ScalableButton button = new ScalableButton();

	// =================================================================

	/**
	 * Create an editor for the given panel and column index.
	 */
	public ButtonCellEditor(TextureMapPanel2 owner, int columnIndex) {
		this.owner = owner;
		this.columnIndex = columnIndex;
		// The action command lets actionPerformed ignore events not from this button.
		button.setActionCommand(editCommand);
		button.addActionListener(this);
		button.setScale(owner.scale);
		}

	/**
	 * Prompt the user to edit the cell.
	 */
	public void actionPerformed(ActionEvent e) {
		if (!editCommand.equals(e.getActionCommand())) {
			return;
		}

		// Columns 0, 3 and 4 are the info, edit and close columns
		if (column == 0) {owner.showEntryDialog(row);}
		if (column == 3) {owner.editEntry(row);}
		if (column == 4) {owner.clearEntry(row);}
	
		// Refresh and deselect after the action so renderers pick up new button states.
		owner.tableModel.fireTableDataChanged();
		owner.table.clearSelection();
		// Uses the index given at construction, not the clicked column, to refresh this button.
		owner.updateButton(columnIndex, row, button);
	}

	/**
	 * Get the component for the specified row and column.
	 * Overrides javax.swing.table.TableCellEditor#getTableCellEditorComponent.
	 */
	public Component getTableCellEditorComponent(
			final JTable table,
			final Object value,
			final boolean isSelected,
			final int row,
			final int column) {

		// Remembered so actionPerformed knows which row and column the click belongs to.
		this.row = row;
		this.column = column;
		owner.updateButton(columnIndex, row, button);
		return button;
	}

	/**
	 * Return no cell value.
	 * Implements javax.swing.CellEditor:
	 */
	public Object getCellEditorValue() {
		// The value is never stored; the model's button cells are not written back.
		return false; // One shot thing.
	}
}
