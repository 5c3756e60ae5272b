/*
 * Fired once by DelayedRefresh's timer; calls onShow on whichever panel is current when it fires,
 * not when the refresh was created.
 */
package activator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTimerListener implements ActionListener {

  final DelayedRefresh refresh;
  
  RefreshTimerListener(DelayedRefresh refresh) {
    this.refresh = refresh;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    refresh.dialog.currentPanel.onShow();
  }
}
