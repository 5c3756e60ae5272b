/*
 * Action listener on the "-" button that calls SyncSettingsDialog.onRemoveProfile, which removes
 * the profile picked in a confirmed selection dialog and then rebuilds the profile combo.
 */
package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//----------------------------------------------------------------------------
// CLASS: RemoveProfileListener
//----------------------------------------------------------------------------
/**
 * Forwards the remove button to the dialog.
 *
 */
class RemoveProfileListener
   implements ActionListener
{
   final SyncSettingsDialog dialog;

   RemoveProfileListener (SyncSettingsDialog dialog)
   {
      this.dialog = dialog;
   }

   public void actionPerformed (ActionEvent event)
   {
      dialog.onRemoveProfile (event);
   }
}
