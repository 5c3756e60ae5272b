package app.drill3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for export browse button actions
 */
class ExportBrowseListener implements ActionListener {

  /**
   * Panel whose export file is added when the button is pressed.
   */
  final NewDrillPanel2 panel;

  ExportBrowseListener(final NewDrillPanel2 panel) {
    super();
    this.panel = panel;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    // The event is passed along unchanged.
    panel.addExportFile(e);
  }
}
