/*
 * Starts a Swing timer with a 2 millisecond delay that fires once; its listener then tells the
 * model that its table data changed.
 */
package app.telrotec;

import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;

class RefreshScheduler {
  private Timer timer;
  AbstractTableModel model;
  final AssignmentProgressTableModel owner;

  public RefreshScheduler(AssignmentProgressTableModel owner, AbstractTableModel model) {
    this.owner = owner;
    timer = new Timer(2, new RefreshTimerListener2(this.owner, this));
    this.model = model;
    // Without this the timer would repeat every 2 milliseconds and refresh the table without end.
    timer.setRepeats(false);
    timer.start();
  }
}
