package cast;

import java.awt.Font;

import javax.swing.JTable;

/**
 * Shows a symbol character of the RealView map editor as plain text at the UI scale, so the key
 * that types it can be read.
 */
class ScaledFontRenderer extends FontRenderer {

    ScaledFontRenderer(RealViewMapEditor editor) {
        super(editor);
    }

    Font fontFor(JTable table) {
        // At scale 1.5 the text is 18 points, in the table's own font family and style.
        return table.getFont().deriveFont(12f * editor.scale);
    }
}
