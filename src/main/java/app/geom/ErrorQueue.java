/*
 * Queue listener that shows each queue error to the user in an error dialog carrying the event's
 * message.
 */
package app.geom;

import R.MessageDialog;

import audio.PlayerEvent;
import audio.PlayerListener;
import javax.swing.JOptionPane;

class ErrorQueue
    extends PlayerListener {
  final AudioPlayer owner;

  ErrorQueue(AudioPlayer owner) {
    this.owner = owner;
  }

  @Override
  public void onError(PlayerEvent e) {
    MessageDialog.showMessage(null, e.getMessage(), "Error Opening Audio File", JOptionPane.ERROR_MESSAGE);
  }
}
