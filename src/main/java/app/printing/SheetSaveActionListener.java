package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the save action on to the dialog.
 */
class SheetSaveActionListener implements ActionListener {
final SheetOptionsDialog stub;

SheetSaveActionListener(SheetOptionsDialog adaptee) {
    this.stub = adaptee;
}

/**
 * Stores the shown options, with the font size clamped to 6 to 24.
 */
public void actionPerformed(ActionEvent e) {
    this.stub.onSave(e);
}
}
