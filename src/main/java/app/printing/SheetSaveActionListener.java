package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the save action on to the dialog.
 */
class SheetSaveActionListener implements ActionListener {
final SheetOptionsDialog adaptee;

SheetSaveActionListener(SheetOptionsDialog adaptee) {
    this.adaptee = adaptee;
}

public void actionPerformed(ActionEvent e) {
    this.adaptee.onSave(e);
}
}
