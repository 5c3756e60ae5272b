/*
 * Button handler for the upload/export dialog that empties the file list's selection and then
 * disables the list, so nothing new can be picked.
 */
package app.upload;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSelectionListener implements ActionListener {
    final UploadExportDialog _page;

    ClearSelectionListener(final UploadExportDialog page) {
        _page = page;
    }


    @Override
    public void actionPerformed(final ActionEvent evt) {
        _page.fileList.clearSelection();
        _page.fileList.setEnabled(false);
    }
}// ClearSelectionListener
