package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//----------------------------------------------------------------------------
// CLASS: CancelListener2
//----------------------------------------------------------------------------
/**
 * Forwards the Cancel button to the dialog.
 *
 */
class CancelListener2
   implements ActionListener
{
   /**
    * Target dialog; Cancel forwards to it, so any effects of cancelling belong to the dialog.
    */
   final SyncSettingsDialog dialog;

   CancelListener2 (SyncSettingsDialog dialog)
   {
      this.dialog = dialog;
   }

   public void actionPerformed (ActionEvent event)
   {
      // Calls onCancel, which clears confirmed, restores the pending snapshot and hides the dialog.
      dialog.onCancel (event);
   }
}
