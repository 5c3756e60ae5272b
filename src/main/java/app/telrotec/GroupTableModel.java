/*
 * Serves a caller-supplied list of maps as a read-only, three-column table of group name, user
 * role and account name. The constructor keeps the list it is given, not a copy, and each row
 * reads its cells from one map by fixed keys.
 */
package app.telrotec;

import java.util.ArrayList;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class GroupTableModel extends AbstractTableModel
{
    private ArrayList rows;
    public GroupTableModel(ArrayList r)
    {
        rows = r;
    }

    public int getRowCount()
    {
        return rows.size();
    }

    public String getColumnName(int column)
    {
        if (column == 0) return "Group Name";
        if (column == 1) return "User Role";
        if (column == 2) return "Account Name";
        return "";
    }
    public int getColumnCount(){return 3;}
    public Class getColumnClass(int column){return String.class;}
    public boolean isCellEditable(int row, int column){return false;}

    /**
     * This width table is not part of AbstractTableModel, so the code that owns the table must
     * apply it; any column outside 0 to 2 gets 0.
     */
    public int getColumnWidth(int column)
    {
        if (column == 0) return 350;
        if (column == 1) return 200;
        if (column == 2) return 350;
        return 0;
    }




    public Object getValueAt(int row, int column)
    {
        // Each row must be a Map, or the cast fails; a key absent from the map yields a null cell.
        if (column == 0) return ((Map)rows.get(row)).get("GroupName");
        if (column == 1) return ((Map)rows.get(row)).get("GroupUserRole");
        if (column == 2) return ((Map)rows.get(row)).get("GroupAccountName");
        
        return "";
    }

}
