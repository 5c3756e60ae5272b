/*
 * Edits a cast-table cell in a multi-line text area. A double press opens a TextInputDialog, and
 * if it is accepted its text replaces the area's content. Ending an edit always makes the cast
 * editor recompute its row heights.
 */
package cast;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;

import app.mideTor.TextInputDialog;

class TextAreaCellEditor extends AbstractCellEditor implements MouseListener, TableCellEditor
{
    JTextArea                           textArea = new JTextArea();
    final CastEditor2                   editor;

    public TextAreaCellEditor(CastEditor2 targetEditor)
    {
        this.editor = targetEditor;
        textArea.addMouseListener(this);
        textArea.setFont(editor.castTable.getFont());
    }

    // This is the method that returns the cell editor value.
    public Object getCellEditorValue()
    {
        return textArea.getText();
    }

    // This is the method that returns the component to display
    // as the editor in the JTable.
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column)
    {
        String name = (String) value;
        textArea.setText(name);
        return textArea;
    }

    // Override stopCellEditing
    public boolean stopCellEditing()
    {
        // Row heights are recomputed after the value is committed, so a cell whose text gained or
        // lost lines is resized; the method returns true whatever the superclass call does.
        super.stopCellEditing();
        editor.updateRowHeights();
        return true;
    }

    public void mousePressed(MouseEvent e)
    {
        int clickCount = e.getClickCount();
        // Only a press with a click count of exactly 2 opens the dialog; other presses return here
        // without changing anything.
        if (clickCount != 2) return;

        TextInputDialog dialog = new TextInputDialog(editor.owner, textArea.getText(), true, "");
        dialog.setVisible(true);
        if (dialog.isAccepted())
        {
            String input = dialog.getText();
            textArea.setText(input);
        }
        // Editing stops whether or not the dialog was accepted, so cancelling still commits the
        // text already in the area.
        stopCellEditing();
    }

    public void mouseEntered(MouseEvent e)
    {

    }

    public void mouseExited(MouseEvent e)
    {

    }

    public void mouseReleased(MouseEvent e)
    {

    }

    public void mouseClicked(MouseEvent e)
    {
    }
}
