/*
 * Rebuilds the frame title on every preferences change; MainFrame registers it when the window
 * opens.
 */
package render3d;

import app.setup.SettingsEvent;
import app.setup.SettingsListener;

class ViewChangeListener extends SettingsListener {
  final MainFrame frame;

  ViewChangeListener(MainFrame a) {
    frame = a;
  }

  @Override
  public void onSettingsChanged(SettingsEvent e) {
    frame.refreshTitle();
  }
}
