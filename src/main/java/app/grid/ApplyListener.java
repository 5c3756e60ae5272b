/*
 * Routes each Apply button click to the dialog's onApply, which records the apply result, updates
 * the owner and hides the dialog.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener {

    final GridColorDialog gridColorDialog;

    ApplyListener(GridColorDialog gridcolorDialog) {
      gridColorDialog = gridcolorDialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
      gridColorDialog.onApply(evt);
    }
  }
