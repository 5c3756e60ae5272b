package app.lordevik;

import app.drill.ClientEvent;
import app.drill.ClientListener;
import app.drill.Drill;

/**
 * Maps client lifecycle events onto the manager; before-change and after-change events toggle the locked flag.
 */
class SyncEventHandler extends ClientListener {
   final LordeVikManager manager;
   final Drill drill;

   SyncEventHandler( LordeVikManager manager, Drill drill ) {
      this.manager = manager;
      this.drill = drill;
   }

   public void onSymbolsChanged( ClientEvent event ) {
      manager.applyVisibility();
   }

   public void onLoaded( ClientEvent event ) {
      manager.applyVisibility();
   }

   // Reload the designer linkage and update visibility.

   public void onTeamGroupChanged( ClientEvent event ) {
      manager.loadDesignerFile();
      manager.updateVisibility();
      manager.applyVisibility();
   }

   public void onBeforeChange( ClientEvent event ) {
      // Stays set until a drill load or an after-change event clears it.
      manager.locked = true;
   }

   public void onRefresh( ClientEvent event ) {
      manager.getSession().setSelectedFileKey( manager.getDesignerEmail() );
   }

   public void onDrillLoaded( ClientEvent event ) {
      manager.syncGroupFiles();
      manager.loadDesignerFile();
      manager.stampLastSync();
      manager.updateVisibility();
      manager.applyVisibility();
      manager.synchronizeTeam();
      manager.onUpdated();
      // Without sheet info the method returns before fireRefresh and before locked is cleared.
      if ( drill.getSheetInfo() == null ) {
         return;
      }
      // Only when the drill is idle and no sync is in progress.
      if ( !drill.isSaving() && !drill.isUntitled() && !manager.syncing && !manager.enabled && !manager.running
         && !manager.syncer.isQueueBusy() ) {

         if ( manager.isOnline() && manager.canEdit() ) {
            if ( manager.hasDesignerFile() ) {
               drill.getCurrentSelection().promoteByName( manager.designerFile.getKey() );
            }
         }

         // Show the team dialog.
         manager.showTeamDialog();
         manager.updateVisibility();
      }
      manager.fireRefresh();

      // Reached on every path that gets past the sheet-info check.
      manager.locked = false;
   }

   public void onAfterChange( ClientEvent event ) {
      manager.locked = false;
   }
}
