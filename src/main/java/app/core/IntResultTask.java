/*
 * Shows an OK/Cancel dialog on the event dispatch thread and passes its answer back through
 * DisplayUtil.lastResult, which showOptionDialog reads.
 */
package app.core;

import R.MessageDialog;

class IntResultTask implements Runnable {
  final String title;
  final String body;
  final int option;

  IntResultTask(String title, String body, int option) {
    this.title = title;
    this.body = body;
    this.option = option;
  }

  @Override
  public void run() {
    DisplayUtil.lastResult =
      MessageDialog.showOkCancel(DisplayUtil.getMainFrame(), title, body,
        option);
  }
}
