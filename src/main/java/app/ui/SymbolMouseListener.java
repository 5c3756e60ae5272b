/*
 * Forwards each mouse press on the symbol field to ActionButtons.onSymbolMouse, which checks Alt
 * to choose its action.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SymbolMouseListener extends MouseAdapter {
   final ActionButtons buttons;

   SymbolMouseListener(ActionButtons buttons) {
      this.buttons = buttons;
   }

   @Override
   public void mousePressed(MouseEvent e) {
      buttons.onSymbolMouse(e);
   }
   
}
