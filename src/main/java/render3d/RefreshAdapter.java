package render3d;

import teltetec.JobEvent;
import teltetec.FtpEventAdapter;

/**
 * Refreshes the main window's panels on job events.
 */
class RefreshAdapter extends FtpEventAdapter {
  final MainWindow owner;
  RefreshAdapter(MainWindow owner) { this.owner = owner; }
  /**
   * Each finished job triggers a refresh, whatever its content.
   */
  @Override public void onJobFinished(JobEvent job) { owner.refreshPanels(); }
}
