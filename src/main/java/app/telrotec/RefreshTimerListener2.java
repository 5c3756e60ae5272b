/*
 * Timer callback that, on the Swing event thread, fires a data-changed event on the scheduler's
 * model, so any JTable using that model redraws all of its rows.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTimerListener2 implements ActionListener {
  RefreshScheduler scheduler;
  final AssignmentProgressTableModel model;

  public RefreshTimerListener2(AssignmentProgressTableModel model, RefreshScheduler scheduler) {
    this.model = model;
    this.scheduler = scheduler;
  }

  public void actionPerformed(ActionEvent evt) {
    scheduler.model.fireTableDataChanged();
  }
}
