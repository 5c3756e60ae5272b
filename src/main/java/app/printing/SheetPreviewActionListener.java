package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the preview action on to the dialog.
 */
class SheetPreviewActionListener implements ActionListener {
final SheetOptionsDialog stub;

SheetPreviewActionListener(SheetOptionsDialog adaptee) {
    this.stub = adaptee;
}

/**
 * Sets preview mode, clears PDF mode and starts the job thread.
 */
public void actionPerformed(ActionEvent e) {
    this.stub.onPreview(e);
}
}
