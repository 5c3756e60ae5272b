package app.grid;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Routes focus loss and gain to the dialog's shared static focus handlers.
 */
class RelayFocusQ extends FocusAdapter {
  final GridDesignerDialog owner;

  RelayFocusQ(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void focusLost(FocusEvent event) {
    owner.onFieldFocusLost(event);
  }

  public void focusGained(FocusEvent event) {
    owner.onFieldFocusGained(event);
  }
}
