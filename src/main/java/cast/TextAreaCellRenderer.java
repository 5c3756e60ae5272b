/*
 * Renders cast-table cells as a text area in a 12-point plain font, using the table's selection
 * colors for selected rows and alternating backgrounds for the others.
 */
package cast;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

import app.core.DisplayUtil;

class TextAreaCellRenderer extends JTextArea implements TableCellRenderer
{
    final CastEditor2 editor;

    public TextAreaCellRenderer(CastEditor2 targetEditor)
    {
        this.editor = targetEditor;
        setFont(DisplayUtil.plainFont(12));
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
    {
        // The value must be a String or null; any other type throws ClassCastException.
        this.setText((String) value);

        // selected
        if (isSelected)
        {
            this.setBackground(table.getSelectionBackground());
            this.setForeground(table.getSelectionForeground());
        }
        // not selected
        else
        {
            // odd rows
            if ((row % 2) == 1)
            {
                this.setBackground(Color.white);
                this.setForeground(table.getForeground());
            }
            // even rows
            else
            {
                this.setBackground(table.getBackground());
                this.setForeground(table.getForeground());
            }
        }

        return this;
    }
}
