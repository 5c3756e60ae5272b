/*
 * Forwards the skip button's clicks to DocumentsPathDialog.onSkip, which hides the dialog with
 * both accepted and reset set.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SkipListener implements ActionListener {
    final DocumentsPathDialog adaptee;

    SkipListener(DocumentsPathDialog adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.onSkip(e);
    }
}
