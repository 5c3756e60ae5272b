/*
 * Reads step and tab data from the controller's drill document for a grid view, and turns a
 * selection change into a cursor event. bindModel caches owner.document and must run before any
 * other method, because every reader goes through that cached model. Columns are section copies
 * taken from the step list. Cells are looked up in those copies by page number or by tab position
 * and returned as new SheetEntry copies. updateSelection reports its outcome only through
 * owner.fireCursorMoved, using -1 for any position with no result.
 */
package model2;

import app.drill.Drill;
import app.drill.PageTabList;
import app.drill.SheetEntry;
import app.util.Utils;

public class DataView {
    private DocumentController owner;
    private Drill model;

    public DataView(DocumentController controller) { owner = controller; }

    public void bindModel() { model = owner.document; }

    public PageTabList getColumn(int index) {
        return model.getStepList().copyForSectionIndex(index);
    }

    public boolean hasColumn(int column) {
        return model.getStepList().firstTabWithFlag(column) != null;
    }

    public SheetEntry getCellAt(int row, int column) {
        SheetEntry entry = model.getStepList().copyForSectionIndex(column).findByPageNumber(row);
        return entry == null ? null : new SheetEntry(entry);
    }

    public SheetEntry getCellInPrimary(int row) {
        // The column is whichever tab the scene model's getMideTor reports as selected; this
        // method looks the row up by page number, while getCellInSecondary uses getTab on the same
        // column.
        SheetEntry entry = model.getStepList().copyForSectionIndex(owner.scene.getModel().getMideTor().selectedTabIndex()).findByPageNumber(row);
        return entry == null ? null : new SheetEntry(entry);
    }

    public SheetEntry getCellInSecondary(int row) {
        SheetEntry entry = model.getStepList().copyForSectionIndex(owner.scene.getModel().getMideTor().selectedTabIndex()).getTab(row);
        return entry == null ? null : new SheetEntry(entry);
    }

    public boolean hasData() { return model.getStepCount() > 0; }

    public void updateSelection(int fromRow, int toRow, int column, CellSelection selection) {
        // When fromRow is below toRow the cursor is the tab before fromRow; otherwise it is the
        // tab after fromRow.
        int direction = (fromRow < toRow ? -1 : 1);
        if (selection == null) {
            owner.fireCursorMoved(-1, -1);
            return;
        }
        PageTabList entries = model.getStepList().copyForSectionIndex(column);
        SheetEntry cursor = direction == -1 ? entries.getTabBefore(fromRow) : entries.getTabAfter(fromRow);
        if (cursor == null || cursor.index == fromRow || cursor.index == toRow) {
            owner.fireCursorMoved(-1, -1);
            return;
        }
        int cursorAt = cursor.index;
        int uncertainFrom = -1;
        if (direction == -1) {
            // Walks from the row next to fromRow toward the cursor; the first row whose values
            // differ from fromRow's puts the start of the uncertain run one row past it. Example:
            // fromRow 5, cursor 2, row 3 differs, so uncertainFrom is 4.
            for (int h=fromRow - 1; h > cursorAt; h--) {
                if (!selection.sameValuesBetween(fromRow, h)) {
                    uncertainFrom = h + 1;
                    break;
                }
            }
        }
        else {
            // Scans down from just below the cursor to just above fromRow, comparing each row with
            // the cursor row.
            for (int h=cursorAt - 1; h > fromRow; h--) {
                if (!selection.sameValuesBetween(cursorAt, h)) {
                    uncertainFrom = h + 1;
                    break;
                }
            }
        }
        // A run that starts at either endpoint is not reported.
        if (uncertainFrom == fromRow || uncertainFrom == toRow)
            uncertainFrom = -1;
        if (selection.allNotedAt(cursorAt)) {
            cursorAt = -1;
            uncertainFrom = -1;
        }
        owner.fireCursorMoved(uncertainFrom, cursorAt);
    }
}
