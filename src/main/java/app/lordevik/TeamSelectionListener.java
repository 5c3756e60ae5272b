package app.lordevik;

import app.drill.Drill;
import app.drill.TeamFile;
import udb.EventAdapter;
import udb.UdbEvent;

/**
 * Only loginSucceeded does work; every record callback is deliberately empty.
 */
class TeamSelectionListener extends EventAdapter {
   final LordeVikManager manager;
   final Drill drill;

   TeamSelectionListener( LordeVikManager manager, Drill drill ) {
      this.manager = manager;
      this.drill = drill;
   }

   // Assigns the current user as designer when auto-assign is on
   // and the stored designer is no longer a session member.

   public void loginSucceeded( UdbEvent event ) {
      // The stored designer is the session's current file; a removed member's file is suspended.
      TeamFile designer = manager.getSession().getCurrentFile();
      boolean memberExists = designer != null && designer.isActive();
      if ( drill.getSketchData().isLoaded() && !memberExists ) {
         manager.registerDesigner();
      }

   }

   public void onRecordAdded( UdbEvent event ) {
   }

   public void onRecordRemoved( UdbEvent event ) {
   }

   public void onRecordChanged( UdbEvent event ) {
   }

   public void onRecordLoaded( UdbEvent event ) {
   }

   public void onRecordSaved( UdbEvent event ) {
   }

   public void onRecordCleared( UdbEvent event ) {
   }
}
