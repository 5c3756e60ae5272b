/*
 * Makes the texture map table's button cells clickable. Asking for the editor component records
 * the row and column, and a click on the button then runs the panel's action for that column and
 * refreshes the table.
 */
package app.dialogs2;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import app.widgets.ScalableButton;

/**
  * This class in an editor for the button in a table cell.
  */

final class TextureMapCellEditor extends AbstractCellEditor implements ActionListener, TableCellEditor {
	private final String editCommand = "edit";
	private int column;
	/**
	 * Set by getTableCellEditorComponent and read on the next click; both are -1 until the first
	 * edit starts.
	 */
	private int editRow = -1;
	private int editColumn = -1;
	private final ScalableButton editButton = new ScalableButton();
	final TextureMapPanel owner;

	public TextureMapCellEditor(TextureMapPanel owner, int column){
		super();
		this.owner=owner;
		this.column = column;
		editButton.setActionCommand(editCommand);
		editButton.addActionListener(this);
		editButton.setScale(owner.scale);
	}

	public void actionPerformed(ActionEvent e){
		if (!editCommand.equals(e.getActionCommand())) {
			return;
		}
		if (!owner.editable){
			return;
		}
		// Column 0 shows the entry's info, 3 edits it and 4 reverts it; any other column only refreshes.
		if (editColumn == 0){
			owner.openEditor(editRow);
		}
		if (editColumn == 3){
			owner.editEntry(editRow);
		}
		if (editColumn == 4){
			owner.revertEntry(editRow);
		}
		// After any action the whole table is redrawn, its selection cleared, and the button
		// restyled for the edited row.
		owner.tableModel.fireTableDataChanged();
		owner.table.clearSelection();
		owner.updateButton(column, editRow, editButton);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
		editRow = row;
		editColumn = column;
		owner.updateButton(this.column, row, editButton);
		return editButton;
	}

	/**
	 * Editing never changes the cell value; false matches what the model returns for button
	 * columns.
	 */
	public Object getCellEditorValue(){
		return false;
	}
}
