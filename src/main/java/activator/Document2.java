package activator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.core.LocalizedStrings;
import R.MessageDialog;
import teltetec.DownloadException;

/**
 * Starts the online check of the serial held by the DelayedCall: the account is logged into with
 * the serial, its files are fetched, and the dialog's input step (checkProductKey) follows.
 */
class Document2 implements ActionListener {
  final DelayedCall call;

  Document2(DelayedCall call) {
    this.call = call;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    ActivationDialog dialog = call.dialog;
    try {
      dialog.statusPanel.setTitle(LocalizedStrings.getString("Activator.61"));
      dialog.showPanel(dialog.statusPanel);
      dialog.getSession().getJobSettings().setFtpUser(call.message);
      dialog.getSession().startTaskListFor(dialog.stepNeedsInputId, true);
    }
    catch (DownloadException ex) {
      MessageDialog.showInfo(dialog, LocalizedStrings.getString("Activator.62") + ex.getMessage());
    }
  }
}
