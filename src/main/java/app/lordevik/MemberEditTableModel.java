/*
 * Three-column table model over the editor's assignments vector, showing name, location value and
 * visual value as strings. Name cells can be edited only by the sync session's owner. Edits to the
 * other columns arrive as a MemberComboItem; the editor confirms them, they are written to the
 * ItemRecord, and then the whole table refreshes.
 */
package app.lordevik;

import javax.swing.table.AbstractTableModel;
import R.MessageDialog;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.drill.ItemRecord;
import app.drill.TeamFile;
import app.drill.ViewMode;

class MemberEditTableModel extends AbstractTableModel
  {
    final LordeVikEditor owner;

    public MemberEditTableModel(LordeVikEditor editor)
    {
      owner = editor;
    }
    public int getRowCount()
    {
      return owner.assignments.size();
    }
    public String getColumnName(int j)
    {
      if (j == 0)
        return LocalizedStrings.getString("lordeVikEditor.15");
      else if (j == 1)
        return LocalizedStrings.getString("lordeVikEditor.16");
      else if (j == 2)
        return LocalizedStrings.getString("lordeVikEditor.17");
      return "";
    }
    public int getColumnCount()
    {
      return 3;
    }
    public Class getColumnClass(int j)
    {
      return String.class;
    }
    public boolean isCellEditable(int i, int j)
    {
      // the name column is editable only by the owner
      if (j == 0 && !owner.syncSession.isOwner())
        return false;
      return true;
    }
    public Object getValueAt(int i, int j)
    {
      ItemRecord assignment = (ItemRecord) owner.assignments.elementAt(i);
      if (j == 0)
        return assignment.getName();
      else if (j == 1)
        return assignment.getValue(ViewMode.Locations);
      else if (j == 2)
        return assignment.getValue(ViewMode.Visuals);
      return null;
    }

    public void setValueAt(Object value, int i, int j)
    {
      // Row 0 is never written: any edit to it only shows an information message and returns.
      if (i == 0)
      {
        MessageDialog.showInfo(DisplayUtil.getMainFrame(),
          LocalizedStrings.getString("lordeVikEditor.18") + "\n\n" +
            LocalizedStrings.getString("lordeVikEditor.19"));
        return;
      }
      if (j == 0)
      {
        ((ItemRecord) owner.assignments.elementAt(i)).setName((String) value);
        return;
      }
      // The cell's current text goes to confirmAssignment with the new item, and a refusal leaves
      // the row unchanged.
      MemberComboItem cand = (MemberComboItem) value;
      String category = (String) getValueAt(i, j);
      if (!owner.confirmAssignment(cand, category))
        return;

      // A null item, or one without a member, falls back to the team's file by effective name for
      // locations or by effective code for visuals.
      TeamFile newName = cand == null ? null : cand.member;
      if (newName == null)
      {
        if (j == 1)
          newName = owner.team.getFileByEffectiveName();
        if (j == 2)
          newName = owner.team.getFileByEffectiveCode();
      }

      boolean online = owner.syncOnline;
      ItemRecord assignment = (ItemRecord) owner.assignments.elementAt(i);
      if (j == 1)
        assignment.setValueFrom(ViewMode.Locations, newName, online);
      if (j == 2)
        assignment.setValueFrom(ViewMode.Visuals, newName, online);
      // Signals a whole-table change, so every row repaints, not just the edited cell.
      fireTableDataChanged();
    }
  }
