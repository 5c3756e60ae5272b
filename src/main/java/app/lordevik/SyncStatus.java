package app.lordevik;

/**
 * SyncFilesAvailableOnline is the status passed to hasSyncStatus after a sync action.
 */
public enum SyncStatus {
   Unknown,
   NotSetup,
   NoSyncFilesAvailableOnline,
   SyncFilesAvailableOnline;
}
