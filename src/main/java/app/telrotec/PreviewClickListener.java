/*
 * Forwards Preview button clicks, including double clicks relayed through doClick, to
 * AssetLibraryDialog.onPreviewClicked.
 */
package app.telrotec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewClickListener implements ActionListener {
  final AssetLibraryDialog dialog;

  PreviewClickListener(AssetLibraryDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.onPreviewClicked(e);
  }
}
