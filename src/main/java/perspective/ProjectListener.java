package perspective;

import app.core.LocalizedStrings;
import app.drill.ClientEvent;
import app.drill.ClientListener;
import app.figurine.FigureEvent;

class ProjectListener extends ClientListener {
   final PerspectivePanel owner;

   ProjectListener(PerspectivePanel owner) {
      this.owner = owner;
   }

   /**
    * Rebuild the rendered image every time.
    */
   @Override
   public void onGridChanged(ClientEvent e) {
      owner.refreshImage();
   }

   /**
    * Refresh if the event concerns the selected performer.
    */
   @Override
   public void onPageChanged(ClientEvent e) {
      // getProgress is compared against the selected performer index.
      if (e.getIndex() == owner.canvas.getSelectedPerformer()) {
         owner.canvas.refresh();
      }
   }

   /**
    * Refresh if the event concerns the selected performer.
    */
   @Override
   public void onSelectedIdChanged(ClientEvent e) {
      if (e.getIndex() == owner.canvas.getSelectedPerformer()) {
         owner.canvas.refresh();
      }
   }

   /**
    * Reset the selection if the event concerns -1 or the selected performer.
    */
   @Override
   public void onRowChanged(ClientEvent e) {
      // Non-short-circuit OR; both sides are evaluated. A value of -1 resets whatever is selected.
      if (e.getIndex() == -1 | e.getIndex() == owner.canvas.getSelectedPerformer()) {
         owner.canvas.resetSelection();
         owner.canvas.refresh();
      }
   }

   @Override
   public void onDrillLoaded(ClientEvent e) {
      // Resumes the selection updates that onBeforeChange stopped, then starts again at performer 0,
      // page 0.
      owner.suppressUpdates = false;
      owner.refreshImage();
      owner.clearSelection();
      owner.canvas.selectPerformer(0, 0);
   }

   @Override
   public void onBeforeChange(ClientEvent e) {
      owner.suppressUpdates = true;
   }

   @Override
   public void onFigurineSetReleased(FigureEvent e) {
      owner.setTitleAndBlink(owner.title, false);
      owner.canvas.redrawImage();
   }

   @Override
   public void onFigurineSetStopping(FigureEvent e) {
      owner.canvas.redrawImage();
   }

   @Override
   public void onFigurineSetProgress(FigureEvent e) {
      owner.setTitleAndBlink(owner.title, false);
      owner.canvas.redrawImage();
   }

   @Override
   public void onFigurineSetCreated(FigureEvent e) {
      // The blink keeps running until the set is released or reports progress.
      owner.setTitleAndBlink(LocalizedStrings.getString("perspective.PerspectivePanel.7") + e.getDetail(), true);
   }
}
