/*
 * Runs a manual team sync when an action fires: it returns early unless the manager is idle and
 * online, then syncs group files, may show the team dialog and reactivate, and refreshes.
 */
package app.lordevik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SyncActionListener implements ActionListener {
   final LordeVikManager manager;

   SyncActionListener( LordeVikManager manager ) {
      this.manager = manager;
   }

   public void actionPerformed( ActionEvent event ) {
      // Ignore the action while another sync or busy state is active,
      // or while the team is not ready.

      if ( manager.running || manager.disabled || manager.dirty || manager.locked || manager.syncer.isQueueBusy()
         || !manager.isOnline() )
         return;

      // Setting disabled before syncing makes a repeated action return at the guard above.
      manager.disabled = true;
      manager.syncGroupFiles();

      if ( manager.isOnline() ) {
         // Online status is checked again because syncing can change it.
         if ( manager.showTeamDialog() ) {
            manager.designerFile.updateSavedTime();
            manager.fireDisconnected();
         }
      }

      manager.onUpdated();

      // Reactivation needs both enabled and files available online.
      if ( manager.enabled )
         if ( manager.hasSyncStatus( SyncStatus.SyncFilesAvailableOnline ) )
            manager.activate( true );

      // Clearing disabled reopens the guard for the next action.
      manager.disabled = false;
   }
}
