/*
 * Forwards a press of the Cancel button to NewSketchDialog.onCancel, which clears the confirmed
 * flag and hides the dialog.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
    final NewSketchDialog newSketchDialog;

    CancelActionListener(NewSketchDialog newSketchDialog) {
        this.newSketchDialog = newSketchDialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        newSketchDialog.onCancel(event);
    }
}
