/*
 * Renders table cells with a single JTextArea that is reused for every cell. On each call it
 * applies the owner's current labelFont and the cell's text, so font changes show on the next
 * repaint.
 */
package app.print;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

final class TextAreaCellRenderer implements TableCellRenderer {
    private JTextArea textArea;
    final InstructionReport owner;

    public TextAreaCellRenderer(InstructionReport owner) {
        this.owner = owner;
        textArea = new JTextArea();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        // The font is reset on every call, not once in the constructor, so it always matches the
        // owner's labelFont at paint time.
        textArea.setFont(owner.labelFont);
        // The value is cast to String. A non-String cell value would throw, but ItemTableModel
        // returns only strings or null.
        textArea.setText((String) value);
        return textArea;
    }
}
