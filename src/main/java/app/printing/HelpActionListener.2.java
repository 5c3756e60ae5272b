package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the help action on to the dialog.
 */
class HelpActionListener implements ActionListener {
final SheetOptionsDialog stub;

HelpActionListener(SheetOptionsDialog adaptee) {
    this.stub = adaptee;
}

public void actionPerformed(ActionEvent e) {
    this.stub.onHelp(e);
}
}
