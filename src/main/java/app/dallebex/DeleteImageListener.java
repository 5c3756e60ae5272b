/*
 * Each click of the floor-cover panel's delete button logs the bare event "Delete" to the host,
 * with no value.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteImageListener implements ActionListener {
  final FloorCoverToolPanel owner;

  DeleteImageListener(FloorCoverToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.owner.host.logEvent("Delete");
  }
}
