/*
 * Table model that reads groups from the owning report's set list. The column count and column
 * names follow the report mode: Director uses labelsDirector and every other mode uses labelsAll.
 * All cells are read-only and every column is typed as String.
 */
package app.print;

import drill.stagger.Group;

import javax.swing.table.AbstractTableModel;

final class ItemTableModel extends AbstractTableModel {
    final InstructionReport owner;

    ItemTableModel(InstructionReport owner) {
        this.owner = owner;
    }

    @Override
    public int getColumnCount() {
        return (owner.reportMode == RoleType.Director) ? owner.labelsDirector.length : owner.labelsAll.length;
    }

    @Override
    public int getRowCount() {
        // With no set list loaded, the table shows zero rows instead of failing.
        return (owner.sets == null) ? 0 : owner.sets.countGroups();
    }

    @Override
    public String getColumnName(int column) {
        // This uses the same mode test as getColumnCount, so names and count always come from the
        // same label array.
        return (owner.reportMode == RoleType.Director) ? owner.labelsDirector[column] : owner.labelsAll[column];
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Group commandSet = owner.sets.groupAt(row);
        // A row with no group yields an empty string, so the cell renders blank.
        if (commandSet == null) {
            return "";
        }
        if (column == 0) {
            return commandSet.getEndPoint().formatLabel(true);
        }
        if (column == 1) {
            return commandSet.getComment();
        }
        if (column == 2) {
            return commandSet.getLabel();
        }
        if (column == 3) {
            return commandSet.getTag();
        }
        // Column 4 is always blank, and any index past 4 returns null.
        if (column == 4) {
            return "";
        }
        return null;
    }

    @Override
    public Class getColumnClass(int column) {
        return String.class;
    }
}
