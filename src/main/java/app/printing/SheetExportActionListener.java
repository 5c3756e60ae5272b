package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the export action on to the dialog.
 */
class SheetExportActionListener implements ActionListener {
final SheetOptionsDialog stub;

SheetExportActionListener(SheetOptionsDialog adaptee) {
    this.stub = adaptee;
}

/**
 * The dialog asks for a PDF path first; a cancelled chooser prints nothing.
 */
public void actionPerformed(ActionEvent e) {
    this.stub.onExport(e);
}
}
