/*
 * Reloads the dialog's message list on each onJ item event; MessagerDialog registers it in
 * startSession and removes it in stopSession.
 */
package app.notice;

import app.model.ItemEventListener;
import app.model.ProductionItem;

class DialogRefreshListener extends ItemEventListener {

  final MessagerDialog dialog;

  DialogRefreshListener(MessagerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onJ(ProductionItem item) {
    dialog.reloadMessages();
  }
}
