/*
 * Relays SyncServer callbacks to its SyncWorker and that worker's host. Finished downloads can
 * start phase two of a leader or member sync. A finished upload refreshes the group files and
 * stamps the saved time of the uploaded member. Server state changes are dispatched through the
 * host as SyncEvents with codes 8, 9 and 10.
 */
package app.lordevik;

import app.drill.TeamFile;
import app.drill.TeamFileList;

class SyncEventListener extends SyncServerListener
{
  final SyncWorker owner;
  SyncEventListener(SyncWorker syncWorker)
  {
    owner = syncWorker;
  }

  @Override
  public void onDownloadFinished(SyncServerEvent ev)
  {
    // Leader phase two starts only when the request carries code 102, the event carries code 8,
    // and no 102 request is left in the queue.
    boolean gmDownloadsComplete = ev.requestHasCode(102);
    if (gmDownloadsComplete && ev.hasCode(8))
    {
      boolean uploadPending0 = !owner.queue.hasRequest(102);
      if (uploadPending0)
        owner.syncByLeaderPart2();
    }
    if (ev.requestHasCode(104))
      owner.syncByMemberPart2();
  }

  @Override
  public void onUploadFinished(SyncServerEvent ev)
  {
    owner.host.syncGroupFiles();
    TeamFileList uploader = owner.host.getSessionSettings();
    TeamFile gm = uploader.findFileByKey(ev.getFileName());
    if (gm == null)
      return;
    gm.updateSavedTime();
    boolean isSelf = owner.host.isCurrentUser(gm.getKey());
    if (isSelf)
      owner.getLocalTeam().setTimestampFrom(gm);
  }

  @Override
  public void onServerWorking(SyncServerEvent ev)
  {
    owner.host.dispatchEvent(new SyncEvent(this, 8));
  }

  @Override
  public void onServerIdle(SyncServerEvent ev)
  {
    owner.host.dispatchEvent(new SyncEvent(this, 9));
  }

  @Override
  public void onServerFailed(SyncServerEvent ev)
  {
    owner.host.dispatchEvent(new SyncEvent(this, 10));
  }
}
