package app.printing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Sends key releases on to the dialog.
 */
class PrintKeyAdapter extends KeyAdapter {
final SheetOptionsDialog stub;

PrintKeyAdapter(SheetOptionsDialog adaptee) {
    this.stub = adaptee;
}

public void keyReleased(KeyEvent k) {
    this.stub.onKeyReleased(k);
}
}
