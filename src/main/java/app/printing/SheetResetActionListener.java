package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls the dialog reset; the event itself is dropped.
 */
class SheetResetActionListener implements ActionListener {
final SheetOptionsDialog adaptee;

SheetResetActionListener(SheetOptionsDialog adaptee) {
    this.adaptee = adaptee;
}

public void actionPerformed(ActionEvent e) {
    this.adaptee.onReset();
}
}
