package app.chart;

import app.drill.ClientEvent;
import app.drill.ClientListener;

/**
 *
 * Listens for client events and refreshes the chart view.
 *
 */
class ToolInputHandler extends ClientListener {

   /**
    * The chart view this listener refreshes; fixed at construction.
    */
   final ChartView tool;

   ToolInputHandler(ChartView t) {
      tool = t;
   }

   @Override
   public void onTaskCompleted(ClientEvent evt) {

      // The completed record is loaded with false, while the drill's data at onDrillLoaded is loaded
      // with true.
      tool.loadFigure(evt.getRecord(), false);
   }

   @Override
   public void onTaskUpdated(ClientEvent evt) {

      // Redraws only when the progress value equals one of the view's two bounds.
      if (evt.getProgress() == tool.startIndex || evt.getProgress() == tool.endIndex) {
         tool.refresh();
      }
   }

   @Override
   public void onDrillLoaded(ClientEvent evt) {

      tool.loadFigure(evt.getSource().getData(), true);
      tool.refresh();
   }

   @Override
   public void onCleared(ClientEvent evt) {

      tool.refresh();
   }

   @Override
   public void onTransferBegun(ClientEvent evt) {
      // Transfer start matters only while edges are drawn.
      if (tool.edgesVisible) {
         tool.refresh();
      }
   }

   @Override
   public void onStateChanged(ClientEvent evt) {

      tool.refresh();
   }
}
