package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the close action on to the dialog.
 */
class SheetCloseActionListener implements ActionListener {
final SheetOptionsDialog adaptee;

SheetCloseActionListener(SheetOptionsDialog adaptee) {
    this.adaptee = adaptee;
}

public void actionPerformed(ActionEvent e) {
    this.adaptee.onClose(e);
}
}
