/*
 * Action listener on the OK button that calls SyncSettingsDialog.onOk, which sets confirmed,
 * writes the controls into the sync settings and hides the modal dialog.
 */
package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//----------------------------------------------------------------------------
// CLASS: OkListener2
//----------------------------------------------------------------------------
/**
 * Forwards the OK button to the dialog.
 *
 */
class OkListener2
   implements ActionListener
{
   final SyncSettingsDialog dialog;

   OkListener2 (SyncSettingsDialog dialog)
   {
      this.dialog = dialog;
   }

   public void actionPerformed (ActionEvent event)
   {
      dialog.onOk (event);
   }
}
