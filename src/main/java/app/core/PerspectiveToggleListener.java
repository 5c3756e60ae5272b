/*
 * Forwards each settings-change event to EditorSetup, which shows or hides its perspective tools.
 */
package app.core;

import app.setup.SettingsEvent;
import app.setup.SettingsListener;

class PerspectiveToggleListener extends SettingsListener  {final EditorSetup editorSetup;PerspectiveToggleListener(EditorSetup ed){super();editorSetup=ed;}
/**
 * Fires on every setting change; syncPerspectiveView returns early when PerspectiveClassicView has
 * not changed.
 */
@Override public void onSettingsChanged(SettingsEvent e){editorSetup.syncPerspectiveView();}}
