/*
 * Passes range selections on to WorkareaStatus. On a switch to alternate display mode it sets
 * pendingRestore and then saves the labels.
 */
package app.console;

import app.track.TrackAdapter;
import app.track.TrackEvent;

class TrackRangeListener extends TrackAdapter {

  final WorkareaStatus owner;

  TrackRangeListener(WorkareaStatus panel) {
    owner = panel;
  }

  @Override
  public void onRangeSelected(TrackEvent event)
  {
    owner.onRangeChanged(event);
  }

  @Override
  public void onDisplayModeChanged(TrackEvent event)
  {
    if (event.getDisplayMode() == TrackEvent.ALTERNATE_MODE)
    {
      owner.pendingRestore = true;
      owner.saveLabels();
    }
  }
}
