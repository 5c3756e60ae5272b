/*
 * Edits performer table cells with one StyledTextField that uses the cast table's font. The table
 * calls getTableCellEditorComponent to load the cell text into the field. An action from the field
 * that carries the edit command ends editing, and getCellEditorValue then hands the field's text
 * back to the table.
 */
package cast;

import app.ui.StyledTextField;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class PerformerCellEditor extends AbstractCellEditor implements
        ActionListener, TableCellEditor {
    /**
     * Action command set on the field; actionPerformed stops editing only for events that carry
     * it.
     */
    protected final String editCommand = "edit";
    StyledTextField editor = new StyledTextField();
    final CastEditor2 owner;

    public PerformerCellEditor(final CastEditor2 owner) {
        super();
        this.owner = owner;
        // Copies the cast table's font so the editor text matches the cells, which requires the
        // owner's castTable to exist already.
        editor.setFont(owner.castTable.getFont());
        editor.setActionCommand(editCommand);
        editor.addActionListener(this);
    }

    // Implement the one CellEditor method that AbstractCellEditor doesn't.
    @Override
    public Object getCellEditorValue() {
        return editor.getText();
    }

    // Implement the ActionListener interface.
    @Override
    public void actionPerformed(ActionEvent e) {
        if (editCommand.equals(e.getActionCommand())) {
            fireEditingStopped();
        }
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        // The cell value is cast to String, and selecting all of it lets the first keystroke
        // replace the old text.
        String text = (String) value;
        editor.setText(text);
        editor.selectAll();
        return editor;
    }

}
