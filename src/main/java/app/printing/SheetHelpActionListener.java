package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the help action on to the dialog.
 */
class SheetHelpActionListener implements ActionListener {
final SheetOptionsDialog adaptee;

SheetHelpActionListener(SheetOptionsDialog adaptee) {
    this.adaptee = adaptee;
}

public void actionPerformed(ActionEvent e) {
    this.adaptee.onHelp(e);
}
}
