/*
 * Relays list selection changes to MessagerDialog.onSelectionChanged, which resets the per-message
 * buttons and loads the selected message's page.
 */
package app.notice;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener implements ListSelectionListener {

  final MessagerDialog dialog;

  SelectionListener(MessagerDialog dialog){
   this.dialog = dialog;
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {
    dialog.onSelectionChanged(e);
  }
}
