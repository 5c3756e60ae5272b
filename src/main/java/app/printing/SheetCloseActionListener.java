package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the close action on to the dialog.
 */
class SheetCloseActionListener implements ActionListener {
final SheetOptionsDialog stub;

SheetCloseActionListener(SheetOptionsDialog adaptee) {
    this.stub = adaptee;
}

/**
 * Closing reports "CANCELLED" to the print controller, when there is one.
 */
public void actionPerformed(ActionEvent e) {
    this.stub.onClose(e);
}
}
