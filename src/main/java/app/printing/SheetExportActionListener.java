package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the export action on to the dialog.
 */
class SheetExportActionListener implements ActionListener {
final SheetOptionsDialog adaptee;

SheetExportActionListener(SheetOptionsDialog adaptee) {
    this.adaptee = adaptee;
}

public void actionPerformed(ActionEvent e) {
    this.adaptee.onExport(e);
}
}
