/*
 * Reacts only to key releases, passing each one to the dialog so that typing in the zoom field
 * selects the zoom option.
 */
package app.sheet;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ZoomKeyListener extends KeyAdapter {
  final ZoomPrintOptionsDialog dialog;
  ZoomKeyListener(ZoomPrintOptionsDialog dialog) {
    this.dialog = dialog;
  }
  @Override
  public void keyReleased(KeyEvent e) {
    dialog.selectZoomRadio(e);
  }
}
