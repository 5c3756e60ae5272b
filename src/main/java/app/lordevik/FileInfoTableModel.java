/*
 * Read-only two-column table model listing the files in the dialog team's sketch data group. Each
 * call reads the dialog's team and session fields afresh, so the table reflects the group as it is
 * when Swing asks for a cell. If the group has no name, or has only one file, the model shows a
 * single placeholder row instead of the file list. Otherwise column 0 gives each file's label,
 * with at most one status suffix, and column 1 gives its modified time. getColumnWidth is not part
 * of AbstractTableModel; the dialog reads it to size the columns.
 */
package app.lordevik;

import app.core.LocalizedStrings;
import app.drill.TeamFile;
import app.drill.TeamGroup;

import javax.swing.table.AbstractTableModel;

class FileInfoTableModel extends AbstractTableModel {
  final LordeVikFileInfoDialog dialog;

  public FileInfoTableModel(LordeVikFileInfoDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public int getRowCount() {
    // Must agree with getValueAt: both fall back to one placeholder row under the same two checks,
    // so then only row 0 is requested. Example: a named group holding 3 files gives 3 rows.
    if (!dialog.team.getSketchData().hasName())
      return 1;
    else if (!dialog.team.getSketchData().hasMultipleFiles())
      return 1;
    else
      return dialog.team.getSketchData().getFiles().size();
  }

  @Override
  public String getColumnName(int col) {
    return col == 0 ? LocalizedStrings
        .getString("lordeVik.LordeVikFileInfo.9") : 
          LocalizedStrings.getString("lordeVik.LordeVikFileInfo.10");
  }

  @Override
  public int getColumnCount() {
    return 2;
  }

  @Override
  public Class getColumnClass(int col) {
    return String.class;
  }

  @Override
  public boolean isCellEditable(int row, int col) {
    return false;
  }

  public int getColumnWidth(int col) {
    // The widths add up to 390 pixels. The dialog copies them as preferred widths, not minimums.
    return col == 0 ? 245 : 145;
  }

  @Override
  public Object getValueAt(int row, int col) {
    TeamGroup fileSet = dialog.team.getSketchData();
    // These placeholder rows put a localized message in column 0 and an empty string in column 1.
    // No file is read in this case.
    if (!fileSet.hasName())
      return col == 0 ? LocalizedStrings
          .getString("lordeVik.LordeVikFileInfo.11") : "";
    else if (!fileSet.hasMultipleFiles())
      return col == 0 ? LocalizedStrings.getString(
          "lordeVik.LordeVikFileInfo.12") : "";
    // The row index maps straight onto the group's file list, which holds TeamFile objects.
    TeamFile file = (TeamFile) fileSet.getFiles().get(row);
    if (col == 0) {
      boolean openFile = file.matchesKey(fileSet.getCurrentFileKey());
      boolean locked = dialog.session.isCurrentUser(file.getKey());
      String fileName;
      // The branches are checked in order, so a file that is the group's current file gets only
      // that suffix, even if the session's isCurrentUser also accepts its key. Because of the row
      // > 0 test, row 0 never gets the inactive suffix.
      if (openFile)
        fileName = file.getLabel() + " "
            + LocalizedStrings.getString("lordeVik.LordeVikFileInfo.13");
      else if (locked)
        fileName = file.getLabel() + " "
            + LocalizedStrings.getString("lordeVik.LordeVikFileInfo.14");
      else if (row > 0 && !file.isActive())
        fileName = file.getLabel() + " "
            + LocalizedStrings.getString("lordeVik.LordeVikFileInfo.15");
      else
        fileName = file.getLabel();
      return fileName;
    } else if (col == 1) {
      // When the group is not usable, every row after the first shows a localized message in place
      // of its time. Row 0 always shows its time.
      if (row > 0 && !fileSet.isUsable())
        return LocalizedStrings.getString("lordeVik.LordeVikFileInfo.16");
      String modDate = file.getFormattedModifiedTime();
      if (file.isModified()) {
        // A star marks a modified file, for example "* " followed by the formatted time.
        modDate = "* " + modDate;
      }
      return modDate;
    }
    // Any column index other than 0 or 1 yields null.
    return null;
  }

  /**
   * Left empty because isCellEditable always returns false, so the table never edits a cell.
   */
  @Override
  public void setValueAt(Object value, int row, int col) {
  }
}
