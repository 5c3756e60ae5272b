/*
 * Carries one status text and starts a 2 ms one-shot Swing timer, whose StatusUpdater writes that
 * text into the dialog's status field on the event thread.
 */
package app.notice;

import javax.swing.Timer;

class StatusMessage {

  Timer timer;
  String text;
  
  final MessagerDialog dialog;

  public StatusMessage(MessagerDialog dialog, String status) {
      this.dialog = dialog;
      timer = new Timer(2, new StatusUpdater(dialog, this));
      text = null;
      text = status;
      timer.setRepeats(false);
      timer.start();
  }
}
