package cast;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;

/**
 * Multi-line notes editor of the old cast editor; row heights follow the text after each edit.
 */
class TextAreaCellEditor2 extends AbstractCellEditor implements TableCellEditor
{
    final CastEditor editor;
    private final JTextArea textArea = new JTextArea();

    TextAreaCellEditor2(CastEditor editor)
    {
        this.editor = editor;
        // Uses the table's font, so the text keeps its size while it is being edited.
        textArea.setFont(editor.castTable.getFont());
    }

    public Object getCellEditorValue()
    {
        return textArea.getText();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column)
    {
        // The value must be a String or null; any other type throws ClassCastException.
        textArea.setText((String) value);
        return textArea;
    }

    public boolean stopCellEditing()
    {
        // The value is stored before the row heights are recomputed, so the heights follow the new
        // text. Editing always counts as stopped.
        super.stopCellEditing();
        editor.updateRowHeights();
        return true;
    }
}
