package render3d;

import teltetec.JobEvent;
import teltetec.JobListener;

/**
 * Refreshes the main window's panels on job events.
 */
class RefreshAdapter extends JobListener {
  final MainWindow owner;
  RefreshAdapter(MainWindow owner) { this.owner = owner; }
  /**
   * Every job event triggers a refresh, whatever its content.
   */
  @Override public void onJobEvent(JobEvent job) { owner.refreshPanels(); }
}
