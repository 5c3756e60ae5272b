package render3d;

import app.track.TrackAdapter;
import app.track.TrackEvent;

/**
 * Forwards track events to the main window.
 */
class ProjectEventAdapter extends TrackAdapter {
  final MainWindow owner;
  ProjectEventAdapter(MainWindow owner) { this.owner = owner; }
  /**
   * Only onRangeSelected is overridden; every other track callback keeps the adapter's default.
   */
  @Override public void onRangeSelected(TrackEvent event) { owner.handleTrackEvent(event); }
}
