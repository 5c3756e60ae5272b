/*
 * Forwards a click on the exit button to the dialog's onExit handler, which hides the dialog.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LargePrintJobsExitListener implements ActionListener {
    final LargePrintJobsDialog adaptee;

    LargePrintJobsExitListener(LargePrintJobsDialog dialog) {
        this.adaptee = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.adaptee.onExit(event);
    }
}
