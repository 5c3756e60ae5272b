/*
 * Reprojects the controller's layers through updateViewport on each plot change event.
 */
package model2;

import analysis.grid.PlotEvent;
import analysis.grid.PlotListener;

class ViewportListener extends PlotListener {
  final DocumentController controller;

  ViewportListener(DocumentController controller) {
    this.controller=controller;
  }

  @Override
  public void plotChanged(PlotEvent e) {
    controller.updateViewport();
  }
}
