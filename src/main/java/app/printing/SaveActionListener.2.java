package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the save action on to the dialog.
 */
class SaveActionListener implements ActionListener {
final SheetOptionsDialog stub;

SaveActionListener(SheetOptionsDialog adaptee) {
    this.stub = adaptee;
}

public void actionPerformed(ActionEvent e) {
    this.stub.onSave(e);
}
}
