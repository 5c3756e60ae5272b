/*
 * Forwards a press of the OK button to NewSketchDialog.onOk, which marks the dialog confirmed and
 * hides it.
 */
package app.drill2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {
    final NewSketchDialog newSketchDialog;

    OkActionListener(NewSketchDialog dialog) {
        newSketchDialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        newSketchDialog.onOk(event);
    }
}
