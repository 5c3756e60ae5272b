/*
 * Sends each click of the choose-image button to the floor-cover panel's chooseImage, which runs
 * the file dialog.
 */
package app.dallebex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooseImageListener implements ActionListener {
  final FloorCoverToolPanel owner;

  ChooseImageListener(FloorCoverToolPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    this.owner.chooseImage(event);
  }
}
