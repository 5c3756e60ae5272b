/*
 * Keeps the console tabs in step with the sync manager. The sync tab icon blinks while sync files
 * are available online, and the tab strip is locked while connected. Selection moves to the sync
 * tab while a session is active.
 */
package app.console;

import app.lordevik.SyncEventAdapter;
import app.lordevik.SyncEvent;
import app.lordevik.SyncStatus;

class SyncStateListener extends SyncEventAdapter
{
  final ConsolePanel owner;

  SyncStateListener(ConsolePanel panel) {
    owner = panel;
  }

  @Override
  public void onTeamSynced(SyncEvent event)
  {
    if (owner.syncState.hasSyncStatus(SyncStatus.SyncFilesAvailableOnline))
    {
      // show tab icon and start blinking
      owner.syncIndicator.start();
    }
    else
    {
      owner.syncIndicator.stop();
    }
  }

  @Override
  public void onConnected(SyncEvent event)
  {
    owner.tabs.setEnabled(false);
  }

  @Override
  public void onDisconnected(SyncEvent event)
  {
    owner.syncIndicator.stop();

    // The tabs stay locked after a disconnect for as long as sync remains enabled.
    if (owner.syncState.isEnabled()) {
      return;
    }
    owner.tabs.setEnabled(true);
  }

  @Override
  public void onEnabledChanged(SyncEvent event)
  {
    // While sync is running, locking the tabs is left to the connect and disconnect handlers.
    if (owner.syncState.isRunning()) {
      return;
    }
    owner.tabs.setEnabled(!owner.syncState.isEnabled());
  }

  @Override
  public void onVisibilityChanged(SyncEvent event)
  {
    if (owner.syncState.isSessionActive())
    {
     owner.tabs.setSelectedComponent(owner.manualSyncPanel);
    }
    else
    {
     owner.tabs.setSelectedIndex(owner.consoleTabIndex);
    }
  }
}
