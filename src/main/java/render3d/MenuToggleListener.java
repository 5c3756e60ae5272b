package render3d;

import app.lordevik.SyncEventAdapter;
import app.lordevik.SyncEvent;

/**
 * Listens for the sync session connecting, disconnecting and changing visibility, and switches the
 * plan, tool and scroll panels of the shared view.
 */
class MenuToggleListener extends SyncEventAdapter {
  final MainPanelManager view;

  MenuToggleListener(MainPanelManager a) {
    view = a;
  }

  @Override
  public void onConnected(SyncEvent e) {
    // When the sync session is already active, only the plan view is brought back; otherwise all plan
    // panels are made visible.
    if (view.modelEvents.isSessionActive()) view.planView.setVisible(true);
    else view.setPlanPanelsVisible(true);
  }

  @Override
  public void onDisconnected(SyncEvent e) {
    view.setPlanPanelsVisible(false);
  }

  @Override
  public void onVisibilityChanged(SyncEvent e) {

    // A toggle while syncing is ignored, so visibility never changes mid-operation.
    if (view.modelEvents.isSyncing()) return;

    boolean show = view.modelEvents.isSessionActive();

    if (!show) {
      view.setPanelsVisible(true);
      view.toolBar.setVisible(true);
    }
    else {
      view.setPanelsVisible(false);
      // The floating tool bar frame, when it exists, takes the place of the docked tool panel.
      if (view.toolBarFrame != null) view.toolBarFrame.setVisible(true);
      else view.toolPanel.setVisible(true);

      // show is always true in this branch, so the plan view is made visible.
      view.planView.setVisible(show);
      view.toolBar.setVisible(false);
      view.scrollView.setVisible(true);
    }
  }
}
