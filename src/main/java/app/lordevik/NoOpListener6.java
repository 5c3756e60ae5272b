/*
 * Action listener attached to checkBox3 in SyncSettingsDialog; its handler has an empty body, so a
 * click only toggles the box, whose state saveSettings copies to secure on OK.
 */
package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//----------------------------------------------------------------------------
// CLASS: NoOpListener6
//----------------------------------------------------------------------------
/**
 * Listener that does nothing.
 *
 */
class NoOpListener6
   implements ActionListener
{
   final SyncSettingsDialog dialog;

   NoOpListener6 (SyncSettingsDialog dialog)
   {
      this.dialog = dialog;
   }

   public void actionPerformed (ActionEvent event)
   {
   }
}
