/*
 * Edits a cast table cell as text in a StyledTextField that uses the panel table's font. When the
 * field fires an action carrying the edit command, editing stops and the field's text becomes the
 * cell value.
 */
package app.drill3;

import app.ui.StyledTextField;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class TextCellEditor extends AbstractCellEditor implements ActionListener,
		TableCellEditor {

	protected final String editCommand = "edit";
	StyledTextField editor = new StyledTextField();

	public TextCellEditor(NewDrillPanel panel) {
		this.panel = panel;
		editor.setFont(panel.rowTable.getFont());
		editor.setActionCommand(editCommand);
		editor.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		if (editCommand.equals(e.getActionCommand())) {
			fireEditingStopped(); // Make the renderer reappear.
		}
	}

	// Implement the one CellEditor method that AbstractCellEditor doesn't.
	public Object getCellEditorValue() {
		return editor.getText();
	}

	// Implement the one method defined by TableCellEditor.
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// The cell value must be a String or null, since any other type makes this cast throw;
		// selecting all the text lets typing replace the old value.
		String s = (String) value;
		editor.setText(s);
		editor.selectAll();
		return editor;
	}
	final NewDrillPanel panel;
}
