package app.printing;

import java.awt.event.ActionEvent;

/**
 * Sends the print button action on to the dialog.
 */
class SheetPrintActionListener implements java.awt.event.ActionListener {
final SheetOptionsDialog adaptee;

SheetPrintActionListener(SheetOptionsDialog adaptee) {
    this.adaptee = adaptee;
}

/**
 * Clears PDF and preview modes, so the job goes to the printer.
 */
public void actionPerformed(ActionEvent e) {
    this.adaptee.onPrintAction(e);
}
}
