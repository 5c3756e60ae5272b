/*
 * Presents the owner's paletteItems vector as rows of ToolButton objects, with column names and
 * widths taken from the owner's arrays. Column 0 shows the button name and column 1 a checkbox
 * bound to its persisted flag. Any other column shows an empty string. Each edit first records a
 * snapshot through the owner's dialogs.
 */
package app.settings.ui;

import javax.swing.table.AbstractTableModel;

import app.tool.ToolButton;

class PaletteTableModel extends AbstractTableModel {
    final ToolPalettePanel owner;

    PaletteTableModel(ToolPalettePanel owner) {
        this.owner = owner;
    }

    @Override
    public int getRowCount() {
        // A null item vector counts as zero rows.
        return owner.paletteItems == null ? 0 : owner.paletteItems.size();
    }

    @Override
    public int getColumnCount() {
        return owner.columnNames.length;
    }

    @Override
    public Object getValueAt(int row, int column) {
        ToolButton button = (ToolButton)owner.paletteItems.elementAt(row);
        if (column == 0)
            return button.getName();
        else if (column == 1)
            return new Boolean(button.isPersisted());
        else
            return "";
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // The snapshot is taken before the edit and for every column, although only column 1
        // changes the button.
        owner.dialogs.takeSnapshot(this, "Customize Tool Palette");
        ToolButton button = (ToolButton)owner.paletteItems.elementAt(row);
        if (column == 1)
            button.setPersisted((Boolean) value);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Row 0's checkbox is locked. Otherwise every column except 0, 2 and 3 is editable: for
        // example, (2,1) is editable but (0,1) and (2,0) are not.
        if (column == 1 && row == 0)
            return false;
        return column != 0 && column != 2 && column != 3;
    }

    @Override
    public String getColumnName(int column) {
        return owner.columnNames[column];
    }

    public int columnWidth(int column) {
        return owner.columnWidths[column];
    }

    @Override
    public Class getColumnClass(int column) {
        // Reporting Boolean for column 1 makes JTable render and edit that column as a checkbox.
        if (column == 1)
            return Boolean.class;
        else
            return String.class;
    }
}
