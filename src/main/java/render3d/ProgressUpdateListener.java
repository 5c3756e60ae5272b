/*
 * Connects job transfer events to the classic perspective panel; job start and abort events are
 * ignored.
 */
package render3d;

import teltetec.JobEvent;
import teltetec.FtpEventAdapter;

/**
 * Refreshes the classic perspective panel when a job makes progress, finishes a task or completes.
 */
class ProgressUpdateListener extends FtpEventAdapter {
  final MainPanelManager view;

  ProgressUpdateListener(MainPanelManager a) {
    view = a;
  }

  @Override
  public void onJobStarted(JobEvent e) {
  }

  @Override
  public void onFileTransferProgress(JobEvent e) {
    // The panel may be null, and the redraw is then skipped; the same check guards both finish
    // handlers.
    if (view.perspectiveClassicPanel != null) view.perspectiveClassicPanel.redraw();
  }

  @Override
  public void onTaskFinished(JobEvent e) {
    if (view.perspectiveClassicPanel != null)view.perspectiveClassicPanel.redraw();
  }

  @Override
  public void onJobFinished(JobEvent e) {
    if (view.perspectiveClassicPanel != null) view.perspectiveClassicPanel.redraw();
  }

  @Override
  public void onJobAborted(JobEvent e) {
  }
}
