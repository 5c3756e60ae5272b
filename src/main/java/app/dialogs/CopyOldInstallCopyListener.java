/*
 * Forwards a click on the copy button to the dialog's onCopy handler, which records the copy
 * choice and hides the dialog.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyOldInstallCopyListener implements ActionListener {
    final CopyOldInstallDialog adaptee;

    CopyOldInstallCopyListener(CopyOldInstallDialog dialog) {
        this.adaptee = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.adaptee.onCopy(event);
    }
}
