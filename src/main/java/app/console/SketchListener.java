package app.console;

import app.drill.ClientEvent;
import app.drill.ClientListener;

/**
 * Refreshes the performer count of the status panel when the drill reports a
 * change.
 */

class SketchListener extends ClientListener {


  final WorkareaStatus owner;


  SketchListener(final WorkareaStatus owner) {
    super();
    this.owner = owner;
  }


  /**
   * Both drill-loaded and loaded events refresh the second count in the first row.
   */
  @Override
  public void onDrillLoaded(final ClientEvent event) {
    owner.updateSketchCount(event);
  }


  @Override
  public void onLoaded(final ClientEvent event) {
    owner.updateSketchCount(event);
  }


}
