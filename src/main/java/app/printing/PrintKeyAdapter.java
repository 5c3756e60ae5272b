/*
 * Passes each key-release event to the dialog's onKeyReleased; key presses and typed keys use
 * KeyAdapter's empty methods.
 */
package app.printing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PrintKeyAdapter extends KeyAdapter {
final SheetOptionsDialog adaptee;

PrintKeyAdapter(SheetOptionsDialog adaptee) {
    this.adaptee = adaptee;
}

public void keyReleased(KeyEvent k) {
    this.adaptee.onKeyReleased(k);
}
}
