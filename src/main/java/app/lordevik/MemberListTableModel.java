/*
 * Two-column table model over a CategoryEditorDialog's categoryItems, showing a row number and
 * each ItemRecord's name. Only names below the first row can be edited, and an edit stores the
 * string straight into the record.
 */
package app.lordevik;

import javax.swing.table.AbstractTableModel;
import app.core.LocalizedStrings;
import app.drill.ItemRecord;

class MemberListTableModel extends AbstractTableModel
  {
    final CategoryEditorDialog owner;

    public MemberListTableModel(CategoryEditorDialog cmCategoryEditorDialog)
    {
      owner = cmCategoryEditorDialog;
    }

    public int getRowCount()
    {
      return owner.categoryItems.size();
    }
    public String getColumnName(int col)
    {
      if (col == 0)
        return LocalizedStrings.getString("lordeVikEditor.2");
      else if (col == 1)
        return LocalizedStrings.getString("lordeVikEditor.3");
      return "";
    }
    public int getColumnCount()
    {
      return 2;
    }
    public Class getColumnClass(int j)
    {
      return String.class;
    }
    public boolean isCellEditable(int y, int x)
    {
      // only names below the first row can be edited
      if (x == 1 && y > 0)
        return true;
      return false;
    }
    /**
     * Widths are 40 for the number column and 155 for the name column; any other index gives 0.
     */
    public int getColumnWidth(int x)
    {
      if (x == 0)
        return 40;
      else if (x == 1)
        return 155;
      return 0;
    }
    public Object getValueAt(int y, int x)
    {
      // Row numbers are 1-based, so row 0 reads "1".
      if (x == 0)
    	return (1 + y) + "";
      else if (x == 1)
        return  ((ItemRecord) owner.categoryItems.elementAt(y)).getName();
      else
        return "";
    }
    public void setValueAt(Object value, int y, int x)
    {
      // Only the name column is written, and the row is not checked here; the first-row lock comes
      // from isCellEditable alone.
      if (x == 1)
    	((ItemRecord) owner.categoryItems.elementAt(y)).setName((String) value);
    }
  }
