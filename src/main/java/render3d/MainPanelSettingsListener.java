package render3d;

import app.setup.SettingsEvent;
import app.setup.SettingsListener;

/**
 * Forwards preference changes to the main panel manager.
 */
class MainPanelSettingsListener extends SettingsListener {
  final MainPanelManager owner;
  MainPanelSettingsListener(MainPanelManager owner) { this.owner = owner; }
  /**
   * The manager method is synchronized, so concurrent setting changes are applied one at a time.
   */
  @Override public void onSettingsChanged(SettingsEvent event) { owner.onPreferencesChanged(event); }
}
