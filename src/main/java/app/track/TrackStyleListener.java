package app.track;

import app.setup.SettingsEvent;
import app.setup.SettingsListener;

/**
 * <b>TrackStyleListener</b> applies changed settings to the {@link TrackContainer}.
 */
class TrackStyleListener extends SettingsListener {
	final  TrackContainer container;
	TrackStyleListener(TrackContainer container) { this.container = container; }
	    
/**
 * Every settings change reapplies all track settings.
 */
@Override public void onSettingsChanged(SettingsEvent e) { container.applySettings(e); }}
