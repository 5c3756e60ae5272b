package app.lordevik;

// Reopens the editor once a pending sync has been reported.
class CacheRefreshListener extends SyncEventAdapter
  {
    final LordeVikEditor owner;

    CacheRefreshListener(LordeVikEditor editor)
    {
      owner = editor;
    }

    /**
     * Always detaches the listener, then reopens the editor only if a sync was pending, clearing
     * the flag first so it opens once.
     */
    public void onTeamSynced(SyncEvent ev)
    {
      owner.syncSession.removeListener(owner.syncListener);
      if (!owner.syncPending)
        return;
      owner.syncPending = false;
      owner.openEditor();
    }
  }
