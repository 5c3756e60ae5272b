/*
 * Each settings-change event makes DisplayUtil reload its scales, colors and flags from the
 * preferences.
 */
package app.core;

import app.setup.SettingsEvent;
import app.setup.SettingsListener;

class SettingsReloader extends SettingsListener {
  final DisplayUtil displayUtil;

  SettingsReloader(DisplayUtil displayUtil) {
    this.displayUtil = displayUtil;
  }

  @Override
  public void onSettingsChanged(SettingsEvent e) {
    displayUtil.loadSettings();
  }
}
