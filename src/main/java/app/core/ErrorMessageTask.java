/*
 * Lets showErrorDialog show its info dialog on the event dispatch thread through invokeAndWait.
 */
package app.core;

import R.MessageDialog;

class ErrorMessageTask implements Runnable {
  final String message;

  ErrorMessageTask(String message) {
    this.message = message;
  }

  @Override
  public void run() {
    MessageDialog.showInfo(DisplayUtil.getMainFrame(), message);
  }
}
