/*
 * Edits a cast-table cell with an EditField. When the field fires its edit action, the typed text
 * is written into that row's DrillRecord as its name and editing ends.
 */
package cast;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import app.drill.DrillRecord;

class TextFieldCellEditor extends AbstractCellEditor implements ActionListener, TableCellEditor
{
    protected final String EDIT_COMMAND = "edit";
    String                 value;
    EditField              editField;
    final CastEditor2      editor;

    public TextFieldCellEditor(CastEditor2 targetEditor)
    {
        this.editor = targetEditor;
        editField = new EditField(editor);
        editField.setFont(editor.castTable.getFont());
        editField.setActionCommand(EDIT_COMMAND);
        editField.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e)
    {
        if (EDIT_COMMAND.equals(e.getActionCommand()))
        {
            // The record is looked up by the row stored in getTableCellEditorComponent, so that
            // method must run before the action; until it does, the lookup is given the field's
            // initial row of -1.
            DrillRecord record = editor.castTableModel.getEntry(editField.row);
            record.setName(editField.getText());
            fireEditingStopped(); // Make the renderer reappear.
        }
    }

    public Object getCellEditorValue()
    {
        return editField.getText();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column)
    {
        this.value = (String) value;
        editField.setText(this.value);
        // The row is kept on the field itself because actionPerformed receives no row to work
        // from.
        editField.row = row;
        editField.selectAll();
        return editField; // return the TextField which will be displayed in the
                          // cell
    }

}
