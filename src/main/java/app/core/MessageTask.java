/*
 * Carries a title, message and flags to the event dispatch thread, so showMessageDialog can be
 * called from any thread.
 */
package app.core;

import R.MessageDialog;

class MessageTask implements Runnable {
  final String title;
  final String message;
  final int flags;

  MessageTask(String title, String message, int flags) {
    this.title = title;
    this.message = message;
    this.flags = flags;
  }

  @Override
  public void run() {
    MessageDialog.showMessage(DisplayUtil.getMainFrame(), title, message, flags);
  }
}
