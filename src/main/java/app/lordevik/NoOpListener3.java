/*
 * Action listener attached to profileCombo in SyncSettingsDialog; its empty handler reacts to no
 * selection change, and saveSettings reads the selected entry on OK to set host, path and proxy.
 */
package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//----------------------------------------------------------------------------
// CLASS: NoOpListener3
//----------------------------------------------------------------------------
/**
 * Listener that does nothing.
 *
 */
class NoOpListener3
   implements ActionListener
{
   final SyncSettingsDialog dialog;

   NoOpListener3 (SyncSettingsDialog dialog)
   {
      this.dialog = dialog;
   }

   public void actionPerformed (ActionEvent event)
   {
   }
}
