/*
 * Forwards each action event unchanged to the owner's onAltAction, giving the owner a second
 * handler separate from onAction.
 */
package app.settings.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerAltActionForwarder implements ActionListener {
  final AppContext2 owner;

  OwnerAltActionForwarder(AppContext2 ctx) {
    this.owner = ctx;
  }

  public void actionPerformed(ActionEvent ev) {
    this.owner.onAltAction(ev);
  }
}
