/*
 * Forwards each action event unchanged to the owner's onAction method, so that one AppContext2
 * handles it.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionForwarder implements ActionListener {
  final AppContext2 owner;

  OwnerActionForwarder(AppContext2 ctx) {
    this.owner = ctx;
  }

  public void actionPerformed(ActionEvent ev) {
    this.owner.onAction(ev);
  }
}
