package cast;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a symbol character of the RealView map editor in the drill's symbol font.
 */
class FontRenderer extends DefaultTableCellRenderer {
    final RealViewMapEditor editor;

    FontRenderer(RealViewMapEditor editor) {
        this.editor = editor;
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    /** The font the character is shown in. */
    Font fontFor(JTable table) {
        // Subclasses override only this to change the font. The table argument is not read here.
        return editor.font;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // The superclass sets the text, the colours and the table's font first. The font is set
        // afterwards, so this one wins.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setFont(fontFor(table));
        return this;
    }
}
