package app.printing;

import java.awt.event.ActionEvent;

/**
 * Sends the cancel button action on to the dialog.
 */
class SheetCancelActionListener implements java.awt.event.ActionListener {
final SheetOptionsDialog adaptee;

SheetCancelActionListener(SheetOptionsDialog adaptee) {
    this.adaptee = adaptee;
}

/**
 * The dialog cancels the job and shows its buttons card again.
 */
public void actionPerformed(ActionEvent e) {
    this.adaptee.onCancelAction(e);
}
}
