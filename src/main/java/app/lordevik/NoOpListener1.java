/*
 * Action listener attached to checkBox5 in SyncSettingsDialog; its handler has an empty body, so a
 * click only toggles the box, whose state saveSettings copies to retry on OK.
 */
package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//----------------------------------------------------------------------------
// CLASS: NoOpListener1
//----------------------------------------------------------------------------
/**
 * Listener that does nothing.
 *
 */
class NoOpListener1
   implements ActionListener
{
   final SyncSettingsDialog dialog;

   NoOpListener1 (SyncSettingsDialog dialog)
   {
      this.dialog = dialog;
   }

   public void actionPerformed (ActionEvent event)
   {
   }
}
