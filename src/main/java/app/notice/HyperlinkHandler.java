/*
 * Passes hyperlink events from the HTML pane to MessagerDialog.handleLink, which acts only on
 * activated links and dispatches by the link description's prefix.
 */
package app.notice;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HyperlinkHandler implements HyperlinkListener {

  final MessagerDialog dialog;

  HyperlinkHandler(MessagerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    dialog.handleLink(e);
  }
}
