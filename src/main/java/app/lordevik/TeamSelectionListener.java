package app.lordevik;

import java.util.Vector;

import app.drill.Drill;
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
      // The designer counts as a member when any session email matches it, ignoring case.
      boolean memberExists = false;
      String designerEmail = null;
      for ( String email : ( Vector<String> ) manager.getSession().getSessionSettings().members.getEmails() ) {
         if ( email.equalsIgnoreCase( drill.getSketchData().getSettings().designerEmail ) )
            memberExists = true;
      }
      if ( drill.getSketchData().getSettings().autoAssign && !memberExists ) {
         designerEmail = manager.getSession().getUserName();
         // A null user name is still stored when the exporter has a writer, which clears the
         // designer email.
         if ( designerEmail != null || event.getExporter().hasUpload() ) {
            drill.getSketchData().getSettings().designerEmail = designerEmail;
         }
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
