/*
 * Forwards each plot change to DrillController.onRefresh, which calls the drill's refreshView and
 * ignores the event's contents.
 */
package app.drill2;

import analysis.grid.PlotEvent;
import analysis.grid.PlotListener;

class PageRefreshListener extends PlotListener {
        final DrillController controller;

        PageRefreshListener(DrillController controller) {
            this.controller = controller;
        }

        @Override
        public void plotChanged(PlotEvent event) {
            controller.onRefresh(event);
        }
    }
