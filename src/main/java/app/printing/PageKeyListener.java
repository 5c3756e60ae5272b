/*
 * Hands each key release to the owning ChartPrinter's onPageKeyReleased; key presses and typed
 * keys are ignored.
 */
package app.printing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PageKeyListener extends KeyAdapter {
  final ChartPrinter owner;
  PageKeyListener(ChartPrinter owner) {
    this.owner = owner;
  }

  @Override
public void keyReleased(KeyEvent e) {
    owner.onPageKeyReleased(e);
  }
}
