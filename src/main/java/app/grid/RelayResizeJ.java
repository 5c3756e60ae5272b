package app.grid;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Passes canvas resize events to the dialog's static onCanvasResized handler.
 */
class RelayResizeJ extends ComponentAdapter {
  final GridDesignerDialog owner;

  RelayResizeJ(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void componentResized(ComponentEvent event) {
    owner.onCanvasResized(event);
  }
}
