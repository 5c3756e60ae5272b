/*
 * Forwards each resource-change event from the drill to AnimationController.handleEvent, which
 * then loads, clears or skips the track.
 */
package app.core;

import app.drill.ClientEvent;
import app.drill.ClientListener;

class AnimationAdapter extends ClientListener {
  final AnimationController controller;

  AnimationAdapter(AnimationController controller) {
    this.controller = controller;
  }

  @Override
  public void onResourceChanged(ClientEvent e) {
    controller.handleEvent(e);
  }
}
