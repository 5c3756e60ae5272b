/*
 * Re-evaluates the dialog's enabled states whenever the first check box is toggled, so the
 * dependent second box follows its selection.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxActionListener implements ActionListener {
    final NewSketchDialog newSketchDialog;

    CheckBoxActionListener(NewSketchDialog newSketchDialog) {
        this.newSketchDialog = newSketchDialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        newSketchDialog.updateOkState();
    }
}
