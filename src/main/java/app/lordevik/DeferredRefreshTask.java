/*
 * Calls the held manager's doUpdate each time run is invoked, adding nothing else.
 */
package app.lordevik;

class DeferredRefreshTask implements Runnable {
   final LordeVikManager manager;

   DeferredRefreshTask( LordeVikManager manager ) {
      this.manager = manager;
   }

   public void run() {
      manager.doUpdate();
   }
}
