/*
 * Action handler that has the upload/export dialog refresh its file-list mode first, then switches
 * the dialog into the export-cancel outcome.
 */
package app.upload;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportCancelListener implements ActionListener {
    final UploadExportDialog _page;

    ExportCancelListener(final UploadExportDialog page) {
        _page = page;
    }


    @Override
    public void actionPerformed(final ActionEvent evt) {
        _page.updateFileListMode();
        _page.setCancelMode(Outcome.ExportCancel);
    }
}// ExportCancelListener
