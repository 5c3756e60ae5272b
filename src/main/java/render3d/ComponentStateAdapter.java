package render3d;

import app.drill.ClientEvent;
import app.drill.ClientListener;
import app.figurine.FigureEvent;

/**
 * Listens for client and figure events and updates the main window.
 */
class ComponentStateAdapter extends ClientListener {
  final MainWindow owner;
  ComponentStateAdapter(MainWindow owner) { this.owner = owner; }
  @Override public void onDrillLoaded(ClientEvent event) { owner.handleClientEvent(event); }
  @Override public void onCleared(ClientEvent event) {
    // The clear handler receives whether the stored preferences version is current.
    owner.updateAfterClear(owner.preferences.isVersionCurrent());
  }
  /**
   * The flag is set on add and cleared on remove, so it reflects only the latest figure event.
   */
  @Override public void onLocationAdded(FigureEvent event) { owner.figureActive = true; }
  @Override public void onLocationRemoved(FigureEvent event) { owner.figureActive = false; }
}
