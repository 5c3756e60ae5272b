/*
 * Re-applies the renderer version and flash setting whenever any setting changes.
 */
package perspective;

class PreferencesListener extends app.setup.SettingsListener {
  final PerspectivePanel owner;

  PreferencesListener(PerspectivePanel owner) {
    this.owner = owner;
  }

  @Override
  public void onSettingsChanged(app.setup.SettingsEvent e) {
    owner.applyPreferences();
  }
}
