package render3d;

import teltetec.JobEvent;
import teltetec.JobListener;

/**
 * Refreshes the classic perspective panel when a job updates, changes or completes.
 */
class ProgressUpdateListener extends JobListener {
  final MainPanelManager view;

  /**
   * Holds the view whose classic perspective panel is refreshed on job events.
   */
  ProgressUpdateListener(MainPanelManager a) {
    view = a;
  }

  @Override
  public void onStart(JobEvent e) {
  }

  @Override
  public void onUpdate(JobEvent e) {
    // The classic panel may not exist yet, so each refresh is skipped until it has been created.
    if (view.perspectiveClassicPanel != null) view.perspectiveClassicPanel.refresh();
  }

  @Override
  public void onChange(JobEvent e) {
    if (view.perspectiveClassicPanel != null)view.perspectiveClassicPanel.refresh();
  }

  @Override
  public void onComplete(JobEvent e) {
    if (view.perspectiveClassicPanel != null) view.perspectiveClassicPanel.refresh();
  }

  @Override
  public void onStop(JobEvent e) {
  }
}
