/*
 * When the swatch fires, opens the color dialog over the main frame. The dialog's palette comes
 * from the host project's document info, and it starts from the swatch's current value.
 */
package app.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;

class ColorChooserListener implements ActionListener {
   final ActionButtons buttons;
   
   ColorChooserListener(ActionButtons buttons) {
      this.buttons = buttons;
   }
   
   @Override
   public void actionPerformed(ActionEvent e) {
      buttons.colorDialog.setPalette(buttons.host.getProject().getDocumentInfo());
      Color c = buttons.colorDialog.showDialog(DisplayUtil.getMainFrame(),LocalizedStrings.getString("controlPanel.CPSymbolColorPanel.2"),buttons.colorSwatch.initButton());
      // A null result leaves the swatch unchanged.
      if (c != null)
         buttons.colorSwatch.setColor(c);
   }
}
