package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the skip button press to onSkip.
 */
class CopyOldInstallSkipListener implements ActionListener {
    final CopyOldInstallDialog adaptee;

    CopyOldInstallSkipListener(CopyOldInstallDialog dialog) {
        this.adaptee = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.adaptee.onSkip(event);
    }
}
