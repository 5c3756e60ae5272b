package cast;

import javax.swing.table.AbstractTableModel;

import app.core.LocalizedStrings;

import realview.PartAsset;
import realview.RealViewModel;

/**
 * Table model of the RealView map editor: one row per symbol character; the columns are the
 * symbol (large and plain), the uniform, the hat, the equipment and the figurine.
 */
final class ColumnTableModel extends AbstractTableModel {
    final RealViewMapEditor editor;

    ColumnTableModel(RealViewMapEditor editor) {
        this.editor = editor;
    }

    public int getRowCount() {
        return editor.cells.size();
    }

    public int getColumnCount() {
        return editor.columnNames.length;
    }

    public String getColumnName(int column) {
        return editor.columnNames[column];
    }

    /** Pixel widths scaled by the editor's UI scale. */
    int getColumnWidth(int column) {
        // Columns 0 and 1 hold a single character, so they are narrow. At scale 1.5 they are 75
        // pixels wide and the others 225.
        int width = column < 2 ? 50 : 150;
        return Math.round(width * editor.scale);
    }

    public boolean isCellEditable(int row, int column) {
        // Both symbol columns show the same character and cannot be edited; only columns 2 to 5
        // can.
        return column >= 2;
    }

    public Object getValueAt(int row, int column) {
        CharacterCell cell = editor.cellAt(row);
        switch (column) {
        case 0:
        case 1:
            return String.valueOf(cell.symbol);
        case 2:
            return cell.uniform;
        case 3:
            return cell.hat;
        case 4:
            return cell.equipment;
        default:
            // Column 5, and any higher index, returns the figurine.
            return cell.figurine;
        }
    }

    /** The combo editors hand back their item; a text item (the first of each list) clears the column. */
    public void setValueAt(Object value, int row, int column) {
        CharacterCell cell = editor.cellAt(row);
        if (column == 2) {
            cell.uniform = value instanceof PartAsset ? (PartAsset) value : null;
        }
        if (column == 3) {
            cell.hat = value instanceof RealViewModel ? (RealViewModel) value : null;
        }
        if (column == 4) {
            cell.equipment = value instanceof RealViewModel ? (RealViewModel) value : null;
        }
        if (column == 5) {
            // The first figurine item is localized text, so it is matched by its localized string
            // and not by type.
            cell.figurine = value == null || value.equals(LocalizedStrings.getString("cast.RealViewMapEditor.51"))
                    ? null : value.toString();
        }
        // Any edit turns Apply on, even one that sets the value already there.
        editor.setApplyEnabled(true);
        fireTableRowsUpdated(row, row);
    }
}
