/*
 * Opens the container's settings dialog whenever the track view fires a disable event.
 */
package app.track;

class TrackChangeListener extends TrackAdapter {
	final TrackContainer container;
	TrackChangeListener(TrackContainer container) { this.container = container; }

@Override public void onDisable(TrackEvent event) {
	container.openResolution();
}}
