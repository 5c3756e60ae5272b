package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the help action on to the dialog.
 */
class SheetHelpActionListener implements ActionListener {
final SheetOptionsDialog stub;

SheetHelpActionListener(SheetOptionsDialog adaptee) {
    this.stub = adaptee;
}

/**
 * Opens the "CoordinateSheets" help topic through the session's getClock().
 */
public void actionPerformed(ActionEvent e) {
    this.stub.onHelp(e);
}
}
