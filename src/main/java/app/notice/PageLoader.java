/*
 * Runnable queued by loadSelectedPage with invokeLater. It shows the chosen message's page,
 * restores the default status text, and then enables the delete and remind buttons.
 */
package app.notice;

import java.net.URL;

class PageLoader implements Runnable {

  final URL url;
  final MessagerDialog dialog;

  PageLoader(MessagerDialog dialog, URL url) {
    this.dialog = dialog;
    this.url = url;
  }

  @Override
  public void run() {
    dialog.showPage(url);
    dialog.showStatus(MessagerDialog.defaultTitle);
    dialog.deleteButton.setEnabled(true);
    dialog.removeButton.setEnabled(true);
  }
}
