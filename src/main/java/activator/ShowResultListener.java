/*
 * Turns the dialog into its closing message screen. It records in settings that the message was
 * shown, sets the body, message and subtitle texts, and shows the message panel. It then relabels
 * Next as an enabled Exit button and hides Back and Cancel.
 */
package activator;

import app.core.LocalizedStrings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowResultListener implements ActionListener {

  final ActivationDialog dialog;

  ShowResultListener(ActivationDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    //set global message shown
    dialog.settings.setMessageShown(true);
    dialog.bodyText.setText(LocalizedStrings.getString("Activator.29"));
    dialog.messagePanel.setMessage(LocalizedStrings.getString("Activator.30"));
    dialog.showPanel(dialog.messagePanel);
    dialog.subtitleLabel.setText(LocalizedStrings.getString("Activator.31"));
    dialog.nextButton.setText(LocalizedStrings.getString("common.Exit"));
    dialog.nextButton.setEnabled(true);
    dialog.backButton.setVisible(false);
    dialog.cancelButton.setVisible(false);
  }
}
