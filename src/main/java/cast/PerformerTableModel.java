/*
 * Table model for the cast editor's performer table, reading and writing the DrillRecord entries
 * held in the owning CastEditor2's castTableModel. Column 0 shows the formatted id, 1 the label, 2
 * the name, 3 the detail, 4 the placement text and 5 the category; the visible column count and
 * headers come from the owner. Edits are trimmed and written back to the record, and the owner's
 * editRights decide which cells accept them. A category change on a record whose style is already
 * nonzero asks for confirmation, and rightsChecking records that it need not ask again.
 */
package cast;

import app.core.DisplayUtil;
import R.MessageDialog;
import app.drill.DrillRecord;
import app.drill.Performer;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

final class PerformerTableModel extends AbstractTableModel {
    final CastEditor2 owner;
    PerformerTableModel (final CastEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public int getColumnCount() {
        return owner.getVisibleColumnCount();
    }

    /**
     * Base widths by column index are 50, 100, 200, 260, 50 and 100 for columns 0 to 5, each
     * passed through DisplayUtil.scaleIntLimited with 2 as the second argument. Any other index
     * gets 0.
     */
    public int getColumnWidth(int i) {
        if (i == 2)
            return DisplayUtil.scaleIntLimited(200,2.f);
        if (i == 1)
            return DisplayUtil.scaleIntLimited(100,2.f);
        if (i == 0)
            return DisplayUtil.scaleIntLimited(50,2.f);
        if (i == 3)
            return DisplayUtil.scaleIntLimited(260,2.f);
        if (i == 4)
            return DisplayUtil.scaleIntLimited(50,2.f);
        if (i == 5)
            return DisplayUtil.scaleIntLimited(100,2.f);
        return 0;
    }

    @Override
    public Class getColumnClass(int column) {

        // Column 5 reports JComboBox and column 0 reports Performer; all other columns report
        // String.
        if (column == 5)
            return JComboBox.class;
        if (column == 0)
            return Performer.class;
        return String.class;
    }

    /**
     * Column 0 is never editable. Otherwise, Nothing blocks every cell, Everything and
     * Everything_Mobilized allow every cell, Only_Category allows only column 5 and
     * All_But_Category allows all but column 5. Any other value, including null, gives false.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 0)
            return false; // special case, never editable

        if (owner.editRights == EditPermission.Nothing)
            return false;

        if (owner.editRights == EditPermission.Everything_Mobilized) {
            return true;
        }
        if (owner.editRights == EditPermission.Everything) {
            return true;
        }
        if (owner.editRights == EditPermission.Only_Category) {
            return (columnIndex == 5); // only the category is editable
        }
        if (owner.editRights == EditPermission.All_But_Category) {
            return !(columnIndex == 5); // no editing category
        }

        return false;
    }

    @Override
    public int getRowCount() {
        // Without a castTableModel the table has zero rows instead of failing.
        return owner.castTableModel == null ? 0 : owner.castTableModel.size();
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (owner.castTableModel == null)
            return;
        // Set on every edit attempt before the column is checked, so it stays set even when the
        // category lookup below finds no match.
        owner.importPending = true;
        DrillRecord record = owner.castTableModel.getEntry(rowIndex);
        // Trimming removes the leading space that getValueAt adds for display; for example, "
        // Smith" is stored as "Smith".
        String newValue = ((String) aValue).trim();
        if (columnIndex == 2) {
            record.setName(newValue);
        }
        if (columnIndex == 1) {
            record.setLabel(newValue);
        }
        if (columnIndex == 3) {
            record.setDetail(newValue);
        }
        if (columnIndex == 4) {
            record.setPlacementText(newValue);
        }
        if (columnIndex == 5) {
            // The chosen text is matched to a category index, and -1 means no match, so the record
            // is left unchanged.
            int newCategoryIndex = owner.categories.indexOfPerformer(newValue);
            if (newCategoryIndex == -1)
                return;
            // A record with style 0 gets the new category without a prompt. Any other style is
            // confirmed first, unless rightsChecking is already true.
            if (record.getStyle() == 0) {
                record.setStyle((short) newCategoryIndex);
            } else {
                boolean changeIt = true;

                if (!owner.rightsChecking) {
                    changeIt = MessageDialog
                            .showOkCancel(
                                    DisplayUtil.getMainFrame(),
                                    "Changing this performer's category may loose work by a Design Team member\n"
                                            + "who had editorial control of the category this performers was previously associated.\n"
                                            + "To avoid loss of work, fully Sync changes of all Team Members, then lastly the\n"
                                            + "Team Leader before changing their category.\n\n"
                                            + "Okay to change this performers category? (will not ask again)",
                                    "Changing A Performer's Category",
                                    1) == JOptionPane.OK_OPTION;

                }
                // After one accepted change, rightsChecking stays true and later changes skip the
                // dialog. A cancel leaves it false, so the next change asks again.
                if (changeIt) {
                    record.setStyle((short) newCategoryIndex);
                    owner.rightsChecking = true;
                }
            }
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Without a castTableModel every cell reads as null.
        if (owner.castTableModel == null)
            return null;
        DrillRecord record = owner.castTableModel.getEntry(rowIndex);
        if (columnIndex == 2)
            return ' ' + record.getName();
        // Pipe characters in the label are shown as spaces, and the value gets the same leading
        // space as the other text columns.
        if (columnIndex == 1)
            return ' ' + record.getLabel().replace("|", " ");
        if (columnIndex == 0)
            return owner.formatId(record.getId());
        // The empty string makes this a string concatenation whatever type the getter returns.
        if (columnIndex == 3)
            return ' ' + "" + record.getDetail();
        if (columnIndex == 4)
            return ' ' + "" + record.getPlacementText();
        if (columnIndex == 5) {
            // The category shown is the combo item at the record's style index.
            return owner.categoryCombo.getItemAt(record.getStyle());
        }
        return null;
    }

    @Override
    public String getColumnName(int columnIndex) {
        // Headers come from the owner's columnHeaders array, indexed by column.
        return owner.columnHeaders[columnIndex];
    }

}
