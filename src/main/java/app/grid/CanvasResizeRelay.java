package app.grid;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Passes canvas resize events to the dialog's onCanvasResized handler.
 */
class CanvasResizeRelay extends ComponentAdapter {
  final GridDesignerDialog owner;

  CanvasResizeRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void componentResized(ComponentEvent event) {
    owner.onCanvasResized(event);
  }
}
