/*
 * Asks the owning main window to refresh its panels when certain settings change. These are the
 * drill-books plug-in entry, four licensing entries, and the classic perspective flag whenever it
 * differs from the window's cached copy. Each check is separate, so one event can trigger more
 * than one refresh.
 */
package render3d;

import app.setup.SettingsEvent;
import app.setup.SettingsListener;

/**
 * Refreshes the main window's panels when relevant preferences change.
 */
class PreferenceChangeAdapter extends SettingsListener {
  final MainWindow owner;
  PreferenceChangeAdapter(MainWindow owner) { this.owner = owner; }

  @Override
  public void onSettingsChanged(SettingsEvent event) {
    if (event.matchesSection("PlugIns") && event.matchesLine("Personalized Drill Books")) {
      owner.refreshPanels();
    }

    if (event.matchesSection("PlugIns") && event.matchesLine("Splice Tool")) {
    }

    // listen for licensing changes
    if (event.matchesSection("Licensing") && event.matchesLine("SNPrefix")) {
      owner.refreshPanels();
    }
    if (event.matchesSection("Licensing") && event.matchesLine("Restrictions")) {
      owner.refreshPanels();
    }
    if (event.matchesSection("Licensing") && event.matchesLine("Deauthorized")) {
      owner.refreshPanels();
    }
    if (event.matchesSection("Licensing") && event.matchesLine("Key")) {
      owner.refreshPanels();
    }

    // react to the classic perspective setting being toggled
    boolean shiftClassic = owner.app.getSessionState().getDisplayBoolean("PerspectiveClassicView", false);
    // The cached flag is updated before the refresh, so later events leave the panels alone until
    // the setting actually flips again.
    if (owner.classicView != shiftClassic) {
      owner.classicView = shiftClassic;
      owner.refreshPanels();
    }
  }
}
