/*
 * Forwards pick button presses to the sheet-picking dialog's onPickSheet, which opens a file
 * chooser and switches the list to the chosen folder.
 */
package app.drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PickSheetActionListener implements ActionListener {

    final PickMideTorDialog dialog;

    PickSheetActionListener(PickMideTorDialog d) {
        dialog = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onPickSheet(e);
    }
}
