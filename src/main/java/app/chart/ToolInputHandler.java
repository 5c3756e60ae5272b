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
   public void onGridChanged(ClientEvent evt) {

      // The grid record is loaded with false, while the drill's data at onDrillLoaded is loaded
      // with true.
      tool.loadFigure(evt.getGridModel(), false);
   }

   @Override
   public void onPageChanged(ClientEvent evt) {

      // Redraws only when the page index equals one of the view's two bounds.
      if (evt.getIndex() == tool.startIndex || evt.getIndex() == tool.endIndex) {
         tool.refresh();
      }
   }

   @Override
   public void onDrillLoaded(ClientEvent evt) {

      tool.loadFigure(evt.getSource().getData(), true);
      tool.refresh();
   }

   @Override
   public void onTitleChanged(ClientEvent evt) {

      tool.refresh();
   }

   @Override
   public void onRowChanged(ClientEvent evt) {
      // A row change matters only while edges are drawn.
      if (tool.edgesVisible) {
         tool.refresh();
      }
   }

   @Override
   public void onSelectedIdChanged(ClientEvent evt) {

      tool.refresh();
   }
}
