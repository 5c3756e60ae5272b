package app.upload;

import udb.EventAdapter;
import udb.UdbEvent;

import R.MessageDialog;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;

/**
 * Maps queue events to dialog state. All calls go straight to the dialog, and it assumes the
 * dialog is still open.
 */
class DialogTaskListener extends EventAdapter {

final UploadExportDialog dialog;

  DialogTaskListener(UploadExportDialog dlg) {
    dialog = dlg;
  }

  @Override
  public void loginSucceeded(UdbEvent event) {
    dialog.setCancelMode(Outcome.UploadCancel);
    dialog.updateOptionState();
    dialog.updateFileListMode();
    dialog.setMessage(LocalizedStrings.getString("udb.UDBUploadExportDialog.1"));
    // The selection is deferred until idle, because the remote key list is only reliable once the
    // queue settles.
    if (dialog.closeWhenDone )
      dialog.pendingSelect = true;
  }

  @Override
  public void logoutSucceeded(UdbEvent event) {
    dialog.setMessage(LocalizedStrings.getString("udb.UDBUploadExportDialog.2"));
}

  @Override
  public void songListLoaded(UdbEvent event) {
    dialog.updateFileListMode();
    if (dialog.pendingSelect){
      dialog.applySelection();
      dialog.pendingSelect = false;
    }
   }

  @Override
  public void filePrepared(UdbEvent event) {
    dialog.updateFileListMode();
    // In update mode, a finished task completes the dialog. In keep mode it locks "update" so the
    // user stays on the remote list.
    if ( dialog.updateButton.isSelected() ) {
      dialog.setMessage(LocalizedStrings.getString("udb.UDBUploadExportDialog.3"));
      dialog.setCancelMode(Outcome.Done);
    }
    else
    {
      dialog.setMessage(LocalizedStrings.getString("udb.UDBUploadExportDialog.23"));
      dialog.updateButton.setEnabled(false);
    }
  }
  @Override
  public void uploadStarted(UdbEvent event) {
    dialog.setMessage(LocalizedStrings.getString("udb.UDBUploadExportDialog.4"));
  }

  @Override
  public void uploadProgress(UdbEvent event) {
    dialog.setMessage(
            LocalizedStrings.getString("udb.UDBUploadExportDialog.4") + " " +
                    event.getProgressPercent() + "%");
}

  @Override
  public void uploadSucceeded(UdbEvent event) {
    dialog.setMessage(LocalizedStrings.getString("udb.UDBUploadExportDialog.5"));
    dialog.updateFileListMode();
}

  @Override
  public void processorStarted(UdbEvent event) {
    dialog.setMessage(LocalizedStrings.getString("udb.UDBUploadExportDialog.6") + "...");
}

  @Override
  public void processorStatus(UdbEvent event) {
    dialog.setMessage(
      LocalizedStrings.getString("udb.UDBUploadExportDialog.6")
        + " " + event.getProgressPercent() + "%");
}

  @Override
  public void processorSucceeded(UdbEvent event) {
    dialog.setMessage(LocalizedStrings.getString("udb.UDBUploadExportDialog.7"));
    dialog.setCancelMode(Outcome.Done);
    dialog.updateFileListMode();
    if (dialog.closeWhenDone){
      dialog.uploadDone = true;
      // The status query should lead to another refresh, and refreshRemoteList closes the dialog
      // once uploadDone is set.
      dialog.controller.submitStatusQuery();
    }

}

  @Override
  public void taskFailed(UdbEvent event) {
    System.out.println("taskFailed event in UDBUploadExportDialog.PanelEUPickDrills");
    // Error code 1 switches the dialog to export mode instead of closing it. Any other error is
    // shown and the dialog is closed.
    if (event.hasErrorCode(1)) {
      dialog.setMessage(LocalizedStrings.getString("udb.UDBUploadExportDialog.8"));
      dialog.setCancelMode(Outcome.ExportCancel);
      MessageDialog.showInfo(DisplayUtil.getMainFrame(),
                             LocalizedStrings.getString("udb.UDBManager.20"));
      dialog.setUploadMode(false);
    }
    else {
      MessageDialog.showInfo(DisplayUtil.getMainFrame(), event.getErrorMessage());
      dialog.commitAndClose();
    }
  }

}
