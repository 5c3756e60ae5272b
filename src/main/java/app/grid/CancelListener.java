/*
 * Routes each Cancel button click to the dialog's onCancel, which restores the snapshot,
 * re-applies it to the owner and hides the dialog.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {

    final GridColorDialog gridColorDialog;

    CancelListener(GridColorDialog gridcolorDialog) {
      gridColorDialog = gridcolorDialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
      gridColorDialog.onCancel(evt);
    }
  }
