/*
 * Shows each sync event's payload in an information message box over the main frame; the held
 * manager is not used.
 */
package app.lordevik;

import app.core.DisplayUtil;
import R.MessageDialog;

class StatusListener extends SyncEventAdapter {
   final LordeVikManager manager;

   StatusListener( LordeVikManager manager ) {
      this.manager = manager;
   }

   public void visitNode( SyncEvent event ) {
      MessageDialog.showInfo( DisplayUtil.getMainFrame(), event.getPayload() );
   }
}
