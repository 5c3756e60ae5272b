/*
 * Sends clicks on the grid swatch to the dialog's onSwatchClick, which uses the event source, so
 * this class matches the other swatch listeners.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GridSwatchListener implements ActionListener {

    final GridColorDialog gridColorDialog;

    GridSwatchListener(GridColorDialog gridcolorDialog) {
      gridColorDialog = gridcolorDialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
      gridColorDialog.onSwatchClick(evt);
    }
  }
