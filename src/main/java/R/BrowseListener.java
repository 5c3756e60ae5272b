/*
 * Forwards the browse button's clicks to DocumentsPathDialog.onBrowse, which opens a directory
 * chooser and fills the path field.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseListener implements ActionListener {
    final DocumentsPathDialog adaptee;

    BrowseListener(DocumentsPathDialog adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        adaptee.onBrowse(e);
    }
}
