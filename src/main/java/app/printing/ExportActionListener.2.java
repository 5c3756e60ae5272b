package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the export action on to the dialog.
 */
class ExportActionListener implements ActionListener {
final SheetOptionsDialog stub;

ExportActionListener(SheetOptionsDialog adaptee) {
    this.stub = adaptee;
}

public void actionPerformed(ActionEvent e) {
    this.stub.onExport(e);
}
}
