/*
 * Action listener on the dialog's "+" button that passes each click to
 * SyncSettingsDialog.onAddProfile, where a confirmed entry dialog adds a profile and rebuilds the
 * profile combo.
 */
package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//----------------------------------------------------------------------------
// CLASS: AddProfileListener
//----------------------------------------------------------------------------
/**
 * Forwards the add button to the dialog.
 *
 */
class AddProfileListener
   implements ActionListener
{
   final SyncSettingsDialog dialog;

   AddProfileListener (SyncSettingsDialog dialog)
   {
      this.dialog = dialog;
   }

   public void actionPerformed (ActionEvent event)
   {
      dialog.onAddProfile (event);
   }
}
