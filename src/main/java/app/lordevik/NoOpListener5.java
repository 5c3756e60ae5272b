/*
 * Action listener attached to checkBox2 in SyncSettingsDialog; its handler has an empty body, so a
 * click only toggles the box, whose state saveSettings copies to verbose on OK.
 */
package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//----------------------------------------------------------------------------
// CLASS: NoOpListener5
//----------------------------------------------------------------------------
/**
 * Listener that does nothing.
 *
 */
class NoOpListener5
   implements ActionListener
{
   final SyncSettingsDialog dialog;

   NoOpListener5 (SyncSettingsDialog dialog)
   {
      this.dialog = dialog;
   }

   public void actionPerformed (ActionEvent event)
   {
   }
}
