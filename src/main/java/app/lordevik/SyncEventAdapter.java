package app.lordevik;

/**
 * Listener of LordeVikManager's sync events, one method per event type (see dispatchEvent); all
 * bodies are empty, so a subclass overrides only the events it handles.
 */
public class SyncEventAdapter
{
   public void onInitialized(final SyncEvent event)
   {
   }

   public void onConnected(final SyncEvent event)
   {
   }

   public void onDisconnected(final SyncEvent event)
   {
   }

   public void onVisibilityChanged(final SyncEvent event)
   {
   }

   public void onEnabledChanged(final SyncEvent event)
   {
   }

   public void onTeamSynced(final SyncEvent event)
   {
   }

   public void onRefresh(final SyncEvent event)
   {
   }

   public void onFetchedGroups(final SyncEvent event)
   {
   }

   public void onUpdatedFiles(final SyncEvent event)
   {
   }

   public void onUpdatedFilesEnd(final SyncEvent event)
   {
   }
}
