package app.geom;

import R.MessageDialog;

import audio.PlayerEvent;
import audio.PlayerListener;

/**
 * Shows each queue error message in a dialog with no parent window.
 */
class ErrorQueue
    extends PlayerListener {
  final AudioPlayer owner;

  ErrorQueue(AudioPlayer owner) {
    this.owner = owner;
  }

  @Override
  public void onError(PlayerEvent e) {
    MessageDialog.showMessage(null, e.getMessage(), "Error Opening Audio File", 0);
  }
}
