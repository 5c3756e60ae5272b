package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses to the dialog's openWithPrompt method.
 */
class OpenWithPromptPressRelay extends MouseAdapter {
  final GridDesignerDialog owner;

  OpenWithPromptPressRelay(GridDesignerDialog dialog) {
    this.owner = dialog;
  }

  public void mousePressed(MouseEvent event) {
    owner.openWithPrompt(event);
  }
}
