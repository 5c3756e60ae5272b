/*
 * Keeps the canvas performer and page in step with track events, skipping selection changes during
 * a canvas tool drag, and uses the display mode to switch document refreshing off and on.
 */
package perspective;

import app.track.TrackAdapter;
import app.track.TrackEvent;

class SelectionListener extends TrackAdapter {
   final PerspectivePanel owner;

   SelectionListener(PerspectivePanel owner) {
      this.owner = owner;
   }

   @Override
   public void onRangeSelected(TrackEvent event) {
      // The track list is cleared on every range selection, even when the performer stays the
      // same.
      owner.clearSelection();
      if (owner.canvas.getSelectedPerformer() != event.getLeftCount() && !owner.dragging) {
         owner.canvas.selectPerformer(event.getLeftCount(), 0);
      }
   }

   @Override
   public void onPlayheadMoved(TrackEvent event) {
      if (owner.suppressUpdates) {
         return;
      }
      // | binds tighter than &&, so this reads as (performer differs or page differs) and not
      // dragging.
      if (owner.canvas.getSelectedPerformer() != event.getLeftCountCopy() | owner.canvas.getPage() != event.getXOffset() && !owner.dragging) {
         owner.canvas.selectPerformer(event.getLeftCountCopy(), event.getXOffset());
      }
   }

   @Override
   public void onDisplayModeChanged(TrackEvent event) {
      // sourceBusy makes refreshFromDocument return early until the display mode leaves
      // ALTERNATE_MODE.
      owner.sourceBusy = event.getDisplayMode() == TrackEvent.ALTERNATE_MODE;
      if (event.getDisplayMode() == TrackEvent.ALTERNATE_MODE) {
         owner.clearSelection();
         owner.canvas.setLabelLayout(null);
      }
      else if (owner.sceneReady) {
         owner.refreshFromDocument();
         owner.canvas.setLabelLayout(owner.documentManager.getLabelLayer().current);
      }
      if (owner.canvas.getSelectedPerformer() != event.getLeftCountCopy()) {
         owner.canvas.selectPerformer(event.getLeftCountCopy(), 0);
      }
   }
}
