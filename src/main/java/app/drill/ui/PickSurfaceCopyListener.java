/*
 * Routes the copy button to the dialog, which copies the shown file into the satellite directory
 * or browses for one.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PickSurfaceCopyListener implements ActionListener {
    final PickSurfaceDialog dialog;

    PickSurfaceCopyListener(final PickSurfaceDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onCopyClicked(e);
    }
}
