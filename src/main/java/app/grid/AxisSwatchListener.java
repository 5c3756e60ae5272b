/*
 * Sends clicks on the axis swatch to the dialog's onSwatchClick, which finds the clicked swatch
 * from the event source and opens the chooser.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AxisSwatchListener implements ActionListener {

    final GridColorDialog gridColorDialog;

    AxisSwatchListener(GridColorDialog gridcolorDialog) {
      gridColorDialog = gridcolorDialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
      gridColorDialog.onSwatchClick(evt);
    }
  }
