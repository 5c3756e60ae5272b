package cast;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a symbol character of the RealView map editor as plain text at the UI scale, so the key
 * that types it can be read.
 */
class ScaledFontRenderer extends DefaultTableCellRenderer {
    final RealViewMapEditor editor;

    ScaledFontRenderer(RealViewMapEditor editor) {
        this.editor = editor;
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setFont(table.getFont().deriveFont(12f * editor.scale));
        return this;
    }
}
