/*
 * Forwards a click on the OK button to the dialog's onOk handler, which applies the don't-show
 * toggle and hides the dialog.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SketchSegmentOkListener implements ActionListener {
    final SketchSegmentDialog adaptee;

    SketchSegmentOkListener(SketchSegmentDialog dialog) {
        this.adaptee = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.adaptee.onOk(event);
    }
}
