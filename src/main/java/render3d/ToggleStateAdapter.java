package render3d;

import model2.DocumentEvent;
import model2.DocumentListener;

/**
 * Listens for document events on behalf of the main window.
 */
class ToggleStateAdapter extends DocumentListener {
  final MainWindow owner;
  ToggleStateAdapter(MainWindow owner) { this.owner = owner; }
  /**
   * Layout changes go to the window; label changes are handled here.
   */
  @Override public void onLayoutChanged(DocumentEvent event) { owner.handleDocumentEvent(event); }
  @Override public void onLabelsChanged(DocumentEvent event) {
    // The target is enabled for any nonzero index and disabled for index zero.
    owner.enableTarget.setEnabled(event.getIndex() != 0);
  }
}
