/*
 * Read-only Swing table model that shows a FileInfoList as three text columns, one row per file.
 * The row count follows the list's size, headers come from localized strings, and cells are read
 * from the row's FileInfo on every call. scheduleRefresh starts a one-shot timer through
 * RefreshScheduler, which later fires a data-changed event on this model.
 */
package app.telrotec;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import app.core.LocalizedStrings;

public class AssignmentProgressTableModel extends AbstractTableModel {
  private int NAME_COLUMN = 0;
  private int DESCRIPTION_COLUMN = 1;
  private int PROGRESS_COLUMN = 2;
  private int COLUMN_COUNT = 3;
  private FileInfoList files;
  private JTable table;


  public AssignmentProgressTableModel(JTable table, FileInfoList files) {
    this.table = table;
    this.files = files;
  }

  public int getRowCount() {
    // A model built without a list reports zero rows, so a JTable can be shown before any files
    // are loaded.
    if (files == null) {
      return 0;
    }
    return files.size();
  }

  public int getColumnCount() {
    return COLUMN_COUNT;
  }

  public String getColumnName(int col) {
    if (col == NAME_COLUMN)
      return LocalizedStrings.getString("AssignmentProgressTableModel.0");
    else if (col == DESCRIPTION_COLUMN)
      return LocalizedStrings.getString("AssignmentProgressTableModel.1");
    else if (col == PROGRESS_COLUMN )
      return LocalizedStrings.getString("AssignmentProgressTableModel.2");
    else
      return "";
  }

  public Class getColumnClass(int col) {
    return String.class;
  }


  public boolean isCellEditable(int row, int col) {
    return false;
  }

  /**
   * Not part of the TableModel interface, so JTable never calls it; callers apply these widths to
   * the columns themselves, for example 200 for the name column.
   */
  public int getColumnWidth(int column) {
    if (column == NAME_COLUMN) {
      return 200;
    }
    else if (column == DESCRIPTION_COLUMN) {
      return 250;
    }
    else if (column == PROGRESS_COLUMN) {
      return 250;
    }
    else {
      return 0;
    }
  }

  /**
   * Any column past the three falls through to an empty string.
   */
  public Object getValueAt(int row, int col) {
    // Each call looks up the row's FileInfo afresh, so cells follow the list's current contents; a
    // row at or past the list size throws from the Vector lookup.
    if (col == NAME_COLUMN)
      return files.getFile(row).getName();
    else if (col == DESCRIPTION_COLUMN)
      return files.getFile(row).getDescription();
    else if (col == PROGRESS_COLUMN) {
      Object l = null;

      if (l == null) {
        return LocalizedStrings.getString("AssignmentProgressTableModel.4");
      }
      else {
        return l;
      }
    }
    else
      return "";
  }

  /**
   * Writes are dropped, which matches isCellEditable returning false for every cell.
   */
  public void setValueAt(Object o, int row, int col) {
    //Ignore
  }

  // Fires a table data change shortly after being called
  public void scheduleRefresh(int row, String key) {
    // Each call builds its own scheduler and timer, so several quick calls each fire their own
    // data-changed event.
    new RefreshScheduler(this, this);
  }
}
