/*
 * Hands each mouse press, unchanged, to the owning ChartPrinter's onPreviewMousePressed; all other
 * mouse events are ignored.
 */
package app.printing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PreviewMouseListener2 extends MouseAdapter {
  final ChartPrinter owner;
  PreviewMouseListener2(ChartPrinter owner) {
    this.owner = owner;
  }

  @Override
public void mousePressed(MouseEvent e) {
    owner.onPreviewMousePressed(e);
  }
}
