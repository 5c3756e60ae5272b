package app.printing;

import java.awt.event.ActionEvent;

/**
 * Sends the print button action on to the dialog.
 */
class PrintActionListener implements java.awt.event.ActionListener {
final SheetOptionsDialog adaptee;

PrintActionListener(SheetOptionsDialog adaptee) {
    this.adaptee = adaptee;
}

public void actionPerformed(ActionEvent e) {
    this.adaptee.onPrintAction(e);
}
}
