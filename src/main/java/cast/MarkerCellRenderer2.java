package cast;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import app.drill.Performer;

/**
 * Draws the performer of a row of the old cast editor as its symbol, in the performer's colour or
 * black when the editor asks for black symbols.
 */
final class MarkerCellRenderer2 extends JComponent implements TableCellRenderer
{
    final CastEditor editor;
    /**
     * One-character buffer that every cell reuses, so painting needs no new array.
     */
    private final char[] chars = {' '};
    private int rowHeight = 0;

    MarkerCellRenderer2(CastEditor editor)
    {
        this.editor = editor;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
    {
        Performer performer = (Performer) value;
        // An empty row draws a blank space in black.
        chars[0] = performer == null ? ' ' : performer.symbol;
        setForeground(performer == null || editor.symbolsBlackCheckBox.isSelected()
                ? Color.black : performer.getColor(editor.cast));
        setFont(editor.castFont);
        // Kept for paintComponent, which centres the glyph in the row's height rather than the
        // component's height.
        rowHeight = table.getRowHeight(row);
        return this;
    }

    public void paintComponent(Graphics g)
    {
        FontMetrics fm = g.getFontMetrics();
        g.setColor(getForeground());
        // For a 20-pixel row and an ascent of 12, the baseline is 10 + 6 - 1 = 15. The x offset
        // centres the glyph's width.
        g.drawChars(chars, 0, 1, (getWidth() - fm.charWidth(chars[0])) / 2, rowHeight / 2 + fm.getAscent() / 2 - 1);
    }
}
