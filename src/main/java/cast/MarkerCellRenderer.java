/*
 * Paints a row marker for the cast table: the performer's symbol, then a red cross with the same
 * symbol drawn over it. getTableCellRendererComponent looks up the row's performer and stores the
 * symbol, color and row height in fields. paintComponent reads those fields back, so the two calls
 * must run in that order on this shared component.
 */
package cast;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import app.drill.DrillRecord;
import app.drill.Performer;

final class MarkerCellRenderer extends JComponent implements TableCellRenderer
{
    char[]            chars       = new char[1];
    Color             markerColor = Color.black;
    int               rowHeight   = 0;
    final CastEditor2 editor;

    public MarkerCellRenderer(CastEditor2 targetEditor)
    {
        this.editor = targetEditor;
        chars[0] = ' ';
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
    {
        // Performers are matched by the record's id; when none is found, the symbol and color
        // fields keep whatever the previous call left in them.
        DrillRecord record = editor.castTableModel.getEntry(row);
        Performer performer = editor.findCastMember(record.getId());
        if (performer != null)
        {
            chars[0] = performer.symbol;
            this.setForeground(performer.getColor(editor.production));
        }
        rowHeight = table.getRowHeight(row);
        this.setBackground(Color.white);
        this.setFont(editor.castFont);

        return this;
    }

    public void paintComponent(Graphics g)
    {
        Color colorHoard = g.getColor();

        int lineSize = 8;

        FontMetrics fm = g.getFontMetrics();
        int fontWidth = fm.charWidth(chars[0]);
        // Half the glyph width and ascent center the symbol on a point. With a width of 10 and an
        // ascent of 12, the symbol aimed at x 18 is drawn from x 13, with its baseline 5 pixels
        // below the row's middle.
        int hFontWidth = (int) ((double) fontWidth / 2D);
        int hFontHeight = ((int) ((double) fm.getAscent() / 2D)) - 1;

        int xGrid = 18;
        int yGrid = rowHeight / 2;

        if (editor.symbolsBlackCheck.isSelected())
        {
            g.setColor(Color.black);
        }
        // draw symbol
        g.drawChars(chars, 0, 1, xGrid - hFontWidth, yGrid + hFontHeight);

        // draw red cross
        xGrid += 25;

        g.setColor(Color.red);

        // horizontal line
        g.drawLine(xGrid - lineSize, yGrid, xGrid + lineSize, yGrid);
        // vertical line
        g.drawLine(xGrid, yGrid - lineSize, xGrid, yGrid + lineSize);

        g.setColor(Color.black);
        // With the black option off, the second symbol goes back to the color the Graphics held on
        // entry, so only the cross is drawn in red.
        if (!editor.symbolsBlackCheck.isSelected())
        {
            g.setColor(colorHoard);
        }
        // draw symbol over the cross
        g.drawChars(chars, 0, 1, xGrid - hFontWidth, yGrid + hFontHeight);
    }
}
