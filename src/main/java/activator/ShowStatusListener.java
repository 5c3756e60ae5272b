package activator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.core.LocalizedStrings;

/**
 * Shows the end of the online setup on the status panel; Exit is then the only way out.
 */
class ShowStatusListener implements ActionListener {
  final ActivationDialog dialog;

  ShowStatusListener(ActivationDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.settings.setMessageShown(true);
    dialog.statusPanel.setMessage(LocalizedStrings.getString("Activator.30"));
    dialog.subtitleLabel.setText(LocalizedStrings.getString("Activator.31"));
    dialog.nextButton.setText(LocalizedStrings.getString("common.Exit"));
    // Enabled explicitly, since Next may have been disabled by the page shown before.
    dialog.nextButton.setEnabled(true);
    // Hidden rather than disabled, so only Exit remains in the row.
    dialog.backButton.setVisible(false);
    dialog.cancelButton.setVisible(false);
  }
}
