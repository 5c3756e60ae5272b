package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the preview action on to the dialog.
 */
class SheetPreviewActionListener implements ActionListener {
final SheetOptionsDialog adaptee;

SheetPreviewActionListener(SheetOptionsDialog adaptee) {
    this.adaptee = adaptee;
}

public void actionPerformed(ActionEvent e) {
    this.adaptee.onPreview(e);
}
}
