package app.console;

import app.track.TrackAdapter;
import app.track.TrackEvent;

/**
 * Forwards track events to WorkareaStatus.
 */
class TrackRangeListener extends TrackAdapter {

  final WorkareaStatus owner;

  TrackRangeListener(WorkareaStatus panel) {
    owner = panel;
  }

  @Override
  public void onOpen(TrackEvent event)
  {
    owner.onRangeChanged(event);
  }

  @Override
  public void onChange(TrackEvent event)
  {
    // Only alternate-mode changes flag a pending restore and save the labels first.
    if (event.getWidth() == TrackEvent.ALTERNATE_MODE)
    {
      owner.pendingRestore = true;
      owner.saveLabels();
    }
  }
}
