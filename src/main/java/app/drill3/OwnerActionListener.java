package app.drill3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for surface button actions
 */
class OwnerActionListener implements ActionListener {

  /**
   * Panel whose surface entry is created when the button is pressed.
   */
  final NewDrillPanel2 panel;

  OwnerActionListener(final NewDrillPanel2 panel) {
    super();
    this.panel = panel;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    // The event is passed along unchanged.
    panel.addExportFile(e);
  }
}
