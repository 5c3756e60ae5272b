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
  @Override public void onTitleChanged(ClientEvent event) {
    // The title-change handler receives whether the stored preferences version is current.
    owner.handleTitleChange(owner.preferences.isVersionCurrent());
  }
  /**
   * The flag is set on create and cleared on release, so it reflects only the latest figure event.
   */
  @Override public void onFigurineSetCreated(FigureEvent event) { owner.figureActive = true; }
  @Override public void onFigurineSetReleased(FigureEvent event) { owner.figureActive = false; }
}
