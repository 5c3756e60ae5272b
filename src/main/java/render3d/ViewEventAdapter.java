package render3d;

import status.HistoryEvent;
import status.HistoryListenerAdapter;

/**
 * Forwards history events to the main window.
 */
class ViewEventAdapter extends HistoryListenerAdapter {
  final MainWindow owner;
  ViewEventAdapter(MainWindow owner) { this.owner = owner; }
  /**
   * Only onChanged is overridden; other history callbacks keep the adapter's default.
   */
  @Override public void onChanged(HistoryEvent event) { owner.handleHistoryEvent(event); }
}
