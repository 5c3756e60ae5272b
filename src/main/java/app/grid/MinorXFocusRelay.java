package app.grid;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Routes focus loss and gain to the dialog's shared focus handlers.
 */
class MinorXFocusRelay extends FocusAdapter {
  final GridDesignerDialog owner;

  MinorXFocusRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void focusLost(FocusEvent event) {
    owner.onFieldFocusLost(event);
  }

  public void focusGained(FocusEvent event) {
    owner.onFieldFocusGained(event);
  }
}
