/*
 * Forwards every action event it receives to the dialog's importDrill method, passing the event
 * unchanged.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportDrillListener implements ActionListener {

  final ImportExportDialog dialog;

  ImportDrillListener (ImportExportDialog dialog) {
    this.dialog= dialog;
  }


  @Override
  public void actionPerformed (ActionEvent e) {
      dialog.importDrill (e);
  }
}
