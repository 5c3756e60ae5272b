package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the action event on to the panel's color picker.
 */
class ColorButtonListener implements ActionListener {
  final LabelToolPanel owner;

  ColorButtonListener(LabelToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.owner.pickColor(event);
  }
}
