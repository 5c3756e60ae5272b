/*
 * Action handler that has the upload/export dialog refresh its file-list mode first, then switches
 * the dialog into the upload-cancel outcome.
 */
package app.upload;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UploadCancelListener implements ActionListener {
    final UploadExportDialog _page;

    UploadCancelListener(final UploadExportDialog page) {
        _page = page;
    }


    @Override
    public void actionPerformed(final ActionEvent evt) {
        _page.updateFileListMode();
        _page.setCancelMode(Outcome.UploadCancel);
    }
}// UploadCancelListener
