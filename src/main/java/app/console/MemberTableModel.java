/*
 * Presents the team's files as a read-only, two-column string table, reading panel.team's sketch
 * data on every call instead of keeping rows. A single message row stands in when the group has no
 * name or fewer than two files. Otherwise each file gets a row with a marked label and either its
 * transfer state or its modification time. LordeVikPanel.refresh redraws it, and so does each
 * animation cycle.
 */
package app.console;

import javax.swing.table.AbstractTableModel;

import app.core.LocalizedStrings;
import app.drill.TeamFile;
import app.drill.TeamGroup;
import app.drill.TransferState;

class MemberTableModel extends AbstractTableModel {

    final LordeVikPanel panel;

    public MemberTableModel(LordeVikPanel team) {
        super();
        this.panel = team;
    }

    @Override
    public int getRowCount() {
        // One placeholder row when the group is unnamed or has a single file; getValueAt then
        // returns a message instead of indexing the files.
        if (!panel.team.getSketchData().hasName())
            return 1;
        else if ( ! panel.team.getSketchData().hasMultipleFiles())
            return 1;
        else
            return panel.team.getSketchData().getFiles().size();
    }

    @Override
    public String getColumnName(int i) {
        return i == 0 ? LocalizedStrings.getString("console.LordeVikPanel.1") : LocalizedStrings.getString("console.LordeVikPanel.2");
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public Object getValueAt(int nodeIndex, int columnIndex) {
        TeamGroup data = panel.team.getSketchData();
        // These checks run in this order, and each gives a message in column 0 and an empty column
        // 1. If sheet info is missing while several files exist, every row repeats the first
        // message.
        if ( ! panel.team.hasSheetInfo())
            return columnIndex == 0 ? LocalizedStrings.getString("console.LordeVikPanel.3") : "" ;
        if ( ! data.hasName())
            return columnIndex == 0 ? LocalizedStrings.getString("console.LordeVikPanel.4") : "" ;
        if (! data.hasMultipleFiles())
            return columnIndex == 0 ? LocalizedStrings.getString("console.LordeVikPanel.5") : "" ;
        TeamFile file = (TeamFile) data.getFiles().get(nodeIndex);
        // Suffix priority: current file, then the current user's key, then inactive. Row 0 never
        // gets the inactive suffix.
        if (columnIndex == 0) {
            boolean active = file.matchesKey(data.getCurrentFileKey());
            boolean locked = panel.account.isCurrentUser(file.getKey());
            String s;

            if (active)
                s = file.getLabel() + " " + LocalizedStrings.getString("console.LordeVikPanel.6");
            else if (locked)
                s = file.getLabel() + " " + LocalizedStrings.getString("console.LordeVikPanel.7");
            else if (nodeIndex > 0 && ! file.isActive())
                s = file.getLabel() + " " + LocalizedStrings.getString("console.LordeVikPanel.8");
            else
                s = file.getLabel();

            return s;
        }
        else if (columnIndex == 1) {
            // A transfer in progress replaces the time. Otherwise, rows after the first show key 9
            // when the group is unusable, or the time plus the inactive suffix for an inactive
            // file. A modified file shows "* " followed by the time.
            if (file.status == TransferState.Uploading)
                return LocalizedStrings.getString("console.LordeVikPanel.24");
            else if (file.status == TransferState.Downloading)
                return LocalizedStrings.getString("console.LordeVikPanel.25");
            else {
                String s = file.getFormattedModifiedTime();
                if (nodeIndex > 0 && ! data.isUsable())
                    return LocalizedStrings.getString("console.LordeVikPanel.9");
                else if (nodeIndex > 0 && ! file.isActive())
                    return s + " " + LocalizedStrings.getString("console.LordeVikPanel.8");
                else if (file.isModified())
                    return "* " + s;
                else
                    return s;

            }
        }
        else
            return null;
    }

    /**
     * Does nothing, matching isCellEditable returning false.
     */
    @Override
    public void setValueAt(Object o, int nodeIndex, int columnIndex) { ; }

}
