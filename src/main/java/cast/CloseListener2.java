/*
 * Hides the ImportExportDialog on any action, without disposing it or changing its recorded
 * result.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener2 implements ActionListener {

  final ImportExportDialog dialog;

  CloseListener2 (ImportExportDialog dialog) {
    this.dialog= dialog;
  }


  @Override
  public void actionPerformed (ActionEvent e) {
      dialog.setVisible(false);
  }
}
