/*
 * Action listener attached to checkBox4 in SyncSettingsDialog; its handler has an empty body, so a
 * click only toggles the box, whose state saveSettings copies to compress on OK.
 */
package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//----------------------------------------------------------------------------
// CLASS: NoOpListener7
//----------------------------------------------------------------------------
/**
 * Listener that does nothing.
 *
 */
class NoOpListener7
   implements ActionListener
{
   final SyncSettingsDialog dialog;

   NoOpListener7 (SyncSettingsDialog dialog)
   {
      this.dialog = dialog;
   }

   public void actionPerformed (ActionEvent event)
   {
   }
}
