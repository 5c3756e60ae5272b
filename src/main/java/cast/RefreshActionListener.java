/*
 * Commits pending edits and shows a CategoryEditorDialog for the owner's project and production.
 * It then reloads the categories and tells the table that all its data changed, so category cells
 * update.
 */
package cast;

import app.lordevik.CategoryEditorDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
    final CastEditor2 owner;

    RefreshActionListener(final CastEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.commitEdits();
        CategoryEditorDialog dialog = new CategoryEditorDialog(owner.project,
                owner.production);
        dialog.showDialog();
        owner.fillCategories();
        owner.tableModel.fireTableDataChanged();
    }
}
