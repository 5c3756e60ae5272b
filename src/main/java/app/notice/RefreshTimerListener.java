/*
 * Timer callback for DelayedRefresh: when the 500 ms one-shot timer fires, it reloads the dialog's
 * messages on the event thread.
 */
package app.notice;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTimerListener implements ActionListener {

  final DelayedRefresh owner;

  RefreshTimerListener(DelayedRefresh owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
     owner.dialog.reloadMessages();
  }
}
