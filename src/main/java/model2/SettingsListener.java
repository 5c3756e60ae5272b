/*
 * Reloads the controller's display settings and licence flags whenever a preference change event
 * arrives.
 */
package model2;

import app.setup.SettingsEvent;

class SettingsListener extends app.setup.SettingsListener {
  final DocumentController controller;

  SettingsListener(DocumentController controller) {
    this.controller=controller;
  }

  @Override
  public void onSettingsChanged(SettingsEvent e) {
    controller.loadSettings();
  }
}
