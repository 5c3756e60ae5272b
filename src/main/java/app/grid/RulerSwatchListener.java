/*
 * Sends clicks on the ruler swatch to the dialog's onSwatchClick, which reads the swatch from the
 * event source and opens the chooser.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RulerSwatchListener implements ActionListener {

    final GridColorDialog gridColorDialog;

    RulerSwatchListener(GridColorDialog gridcolorDialog) {
      gridColorDialog = gridcolorDialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
      gridColorDialog.onSwatchClick(evt);
    }
  }
