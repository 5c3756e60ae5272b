/*
 * Action listener on the reset button that calls SyncSettingsDialog.onReset, which after one or
 * two confirmations resets the session, clears the drill's file name and hides the dialog.
 */
package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//----------------------------------------------------------------------------
// CLASS: ResetListener
//----------------------------------------------------------------------------
/**
 * Forwards the reset button to the dialog.
 *
 */
class ResetListener implements ActionListener
{
   final SyncSettingsDialog dialog;

   ResetListener (SyncSettingsDialog dialog)
   {
      this.dialog = dialog;
   }

   public void actionPerformed (ActionEvent event)
   {
      dialog.onReset (event);
   }
}
