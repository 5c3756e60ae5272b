/*
 * Runs one synchronization pass of the local team document, in two phases for each role.
 * beginLeaderSync or beginMemberSync sets the syncing flag and then either queues downloads or
 * goes straight to phase two. When downloads are queued, SyncEventListener calls syncByLeaderPart2
 * or syncByMemberPart2 after they finish. Phase two merges loaded packages through MergeWorker,
 * saves, queues uploads, resumes the queue, clears the flag and asks the host to schedule an
 * update.
 */
package app.lordevik;

import java.io.IOException;
import app.core.ChunkWriter;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.drill.DrillPackage;
import app.drill.SyncSettings;
import app.drill.TeamFile;
import app.drill.TeamFileList;
import app.drill.TeamGroup;
import app.drill2.DrillFiler;
import app.model.AppClient;
import app.util.FileUtil;
import javax.swing.JOptionPane;
import model2.DocumentController;
import udb.UDBManager;

/**
 * Manages server synchronization for a TeamInfo object.
 */

public class SyncWorker
{
  /**
   * Set by each begin method and cleared at every exit of phase two, including cancellation and
   * exceptions.
   */
  private boolean syncing = false;

  /**
   * Package-visible so SyncEventListener can check it for pending requests.
   */
  SyncServer queue;
  private UDBManager statusPanel;

  private AppClient fileUploader;
  private DrillFiler memberTable;
  private DocumentController progress;

  private Drill team;

  LordeVikManager host;
  private MainController session;
  /**
   * Sketch data of pendingTeam; it is null until loadPendingTeam runs, so the version checks need
   * that call first.
   */
  private TeamGroup remoteTeam;
  private Drill pendingTeam;

  public SyncWorker(LordeVikManager dm, MainController sess,
    Drill teamInfo, DocumentController pd)
  {
    host = dm;
    session = sess;
    team = teamInfo;
    fileUploader = sess.getAudio();
    statusPanel = sess.getNav();
    memberTable = sess.getBoardView();
    progress = pd;
    queue = new SyncServer(sess, teamInfo);
    // This listener continues a pass after queued downloads complete, so it is attached before any
    // begin call.
    queue.addListener(new SyncEventListener(this));
  }

  public boolean isSyncing()
  {
    return syncing;
  }
  public boolean isQueueBusy()
  {
    return queue.isRunning();
  }

  final TeamGroup getLocalTeam()
  {
    return team.getSketchData();
  }
  private TeamFileList getMembers()
  {
    return getLocalTeam().getFiles();
  }
  private boolean isLeader()
  {
    return getLocalTeam().isUsable();
  }

  private boolean verifyLeaderAccess()
  {
    TeamGroup localTeam = team.getSketchData();
    TeamGroup pendingRemoteTeam = remoteTeam;
    if (!localTeam.isUsable())
    {
      DisplayUtil.showErrorDialog(LocalizedStrings.getString("lordeVik.SyncWorker.1") +
        localTeam.getCurrentFileName() +
        LocalizedStrings.getString("lordeVik.SyncWorker.2"));
      return false;
    }
    return true;
  }

  // Return code: -1 = abort; 0 = no newer version; 1 = newer version accepted.
  private int compareTeamVersions()
  {
    // A newer version is found only when the local team is usable and the pending team is unusable
    // or not sameAs it. For example, a usable local team with an unusable pending team opens the
    // dialog, and any answer but OK gives -1.
    TeamGroup localTeam = team.getSketchData();
    TeamGroup pendingRemoteTeam = remoteTeam;
    boolean newVersionDetected = (localTeam.isUsable() && !pendingRemoteTeam.isUsable() ||
      (!localTeam.sameAs(pendingRemoteTeam) && localTeam.isUsable()));
    if (newVersionDetected)
    {
      String message =
        LocalizedStrings.getString("lordeVik.SyncWorker.3");
      String question =
        LocalizedStrings.getString("lordeVik.SyncWorker.4");
      int replacementMode = 1;
      int response = DisplayUtil.showOptionDialog(message, question, replacementMode);
      if (response == JOptionPane.OK_OPTION)
        return 1;
      else
        return -1;
    }
    return 0;
  }

  private boolean shouldUpdateMembers()
  {
    // The version test is repeated so that a case compareTeamVersions already handled returns
    // false here; a designer file missing on either side also gives false.
    TeamGroup localTeam = team.getSketchData();
    TeamGroup pendingRemoteTeam = remoteTeam;
    boolean newVersionDetected = (localTeam.isUsable() && !pendingRemoteTeam.isUsable() ||
      (!localTeam.sameAs(pendingRemoteTeam) && localTeam.isUsable()));
    if (newVersionDetected)
      return false;

    TeamFile currentMember = localTeam.findFile(host.getDesignerEmail());
    TeamFile pendingMember = pendingRemoteTeam.findFile(host.getDesignerEmail());
    if (currentMember == null || pendingMember == null)
      return false;

    boolean memberIsActiveFlag = currentMember.isActive();
    boolean newer = !currentMember.hasSameModifiedTime(pendingMember);
    // True, after an error dialog, when the two designer files differ in modified time and the
    // pending team is usable, or when the local one is inactive.
    if (newer && pendingRemoteTeam.isUsable())
    {
      DisplayUtil.showErrorDialog(LocalizedStrings.getString("lordeVik.SyncWorker.5"));
      return true;
    }
    if (!memberIsActiveFlag)
    {
      DisplayUtil.showErrorDialog(LocalizedStrings.getString("lordeVik.SyncWorker.6"));
      return true;
    }
    return false;
  }

  private void loadPendingTeam(String srcPath)
  {
    // Builds a fresh Drill from the package, unpacked under the profile's temp dir, and replaces
    // both pendingTeam and remoteTeam.
    DrillPackage pack = new DrillPackage(srcPath, session.getProfile().getTempDir());
    pendingTeam = new Drill();
    pendingTeam.loadFromPackage(pack);
    pendingTeam.setSourcePath(pack.getFullPath());
    remoteTeam = pendingTeam.getSketchData();
  }
  private boolean uploadPendingFiles()
  {
    // Queues a download for each non-current member file that is modified and returns true if any
    // was queued, which makes beginLeaderSync wait for the listener. Each non-current file's tag
    // is cleared first, so syncByLeaderPart2, which acts only on tagged files, does not reuse an
    // earlier tag.
    boolean result = false;
    for (TeamFile gm : (Iterable<TeamFile>) getMembers())
      if (!gm.isCurrent())
      {
        gm.setTag(null);
        if (gm.isModified()) // if ever saved, get it
        {
          SyncServerRequest rq =
            SyncServerRequest.forDownload(gm);
          queue.enqueue(rq);
          queue.resume();
          result = true;
        }
      }
    return result;
  }

  // Exports the team for the 3D viewer and the status panel when the settings ask for it.
  private void publishTeamFiles() throws IOException
  {
    TeamGroup localTeam = getLocalTeam();
    SyncSettings g = localTeam.getSettings();
    // When either flag is set, the document is written to a temp file named from its display name
    // with a .3da extension and handed to the uploader with its title, page count, first step
    // label and tempo code.
    boolean outputByStudio = (g.verbose || g.compress);
    if (outputByStudio)
    {
      ChunkWriter writer = new ChunkWriter(team, progress);
      String sketchDir = team.getDisplayName();
      String leafName = FileUtil.toFileName(sketchDir);
      leafName = FileUtil.withExtension(leafName, ".3da");
      String destPath = session.getProfile().resolveTempPath(leafName);
      writer.setOutputPath(destPath);
      writer.write();
      String title = team.getTitle();
      String performers = "3D Viewer";
      int performerCount = team.getPageCount();
      String timeSignature = team.getStepList().getLabelAt(0, false);
      String tempoCode = team.getTempoCode();
      fileUploader.uploadMobileFile(destPath, title, performers, performerCount, timeSignature, tempoCode);
    }
    // The local host here shadows the field, and the user name is passed only when retry is set
    // and the name is non-empty.
    boolean outputByStatusPanel = g.autoStart || g.secure;
    if (outputByStatusPanel)
    {
      String addr = g.serverPath;
      String host = g.proxyHost;
      String userName = g.retry && !g.userName.isEmpty() ? g.userName : null;
      statusPanel.showExporterForCode(addr, host, userName);
    }
  }

  // Copies the leader's file for active members who have none yet and queues their uploads.
  private void uploadMissingMemberFiles()
  {
    try
    {
      String profilePath = session.getProfile().getTempDir();
      String srcPath = team.getSheetInfo().getPackagePath();
      String srcFileName = FileUtil.stripPath(srcPath);
      for (TeamFile gm : (Iterable<TeamFile>) getMembers())
      {
        // Active, non-current members without properties get a fresh copy of the leader package;
        // the queue is resumed later by syncByLeaderPart2.
        if (!gm.isCurrent() && !gm.hasProperties() && gm.isActive())
        {
          String destFileName = DesignFileUtils.buildDesignFileName(gm, srcFileName);
          String destPath = profilePath + destFileName;
          if (FileUtil.fileExists(destPath))
            FileUtil.deleteFile(destPath);
          FileUtil.copyFile(srcPath, destPath);
          SyncServerRequest rq =
            SyncServerRequest.forWorkfileUpload(gm, destPath);
          queue.enqueue(rq);
        }
      }
    }
    catch (Exception ex)
    {
      // A failure ends the loop, so later members get no request, and the error is shown rather
      // than thrown.
      ex.printStackTrace();
      DisplayUtil.showErrorDialog("uploadMissingTeamMemberFiles2 " + ex);
    }
  }

  /**
   * Updates the server when the current user is leader of a TeamInfo.
   */
  public void beginLeaderSync()
  {
    syncing = true;
    // Phase two runs at once when the user is not leader or no download was queued.
    if (!isLeader())
      syncByLeaderPart2();
    else if (!uploadPendingFiles())
      syncByLeaderPart2();
  }

  final void syncByLeaderPart2()
  {
    try
    {
      // Update the content of missing performer files with the content of the leader.
      if (isLeader())
        for (TeamFile gm : (Iterable<TeamFile>) getMembers())
        {
          if (!gm.isCurrent() && gm.hasTag())
          {
            String srcFileName = FileUtil.stripPath(gm.getTag());
            String destFileName = DesignFileUtils.buildDesignFileName(gm, srcFileName);
            // A tagged file is merged only when its tag is a valid design file whose name already
            // equals, ignoring case, the name built for this member.
            boolean fileNamesAreEnough =
              DesignFileUtils.isValidDesignFile(gm.getTag()) &&
              destFileName.equalsIgnoreCase(srcFileName);
            if (fileNamesAreEnough)
            {
              String srcPath = gm.getTag();
              loadPendingTeam(srcPath);
              // The merge runs only if the loaded team is usable and its selection is not current;
              // the saved time is updated either way.
              boolean localSelectionIsEmpty =
                !remoteTeam.isSelectionCurrent() && remoteTeam.isUsable();
              if (localSelectionIsEmpty)
              {
                MergeWorker copier = new MergeWorker(session, team, progress);
                copier.mergeInto(pendingTeam);
                if (getLocalTeam().isLoaded())
                  copier.applyActiveSlot();
              }
              gm.updateSavedTime();
            }
          }
        }
      // Upload group file list and selection.
      memberTable.saveOrPrompt(team);

      SyncServerRequest rq =
        SyncServerRequest.forUpload(getLocalTeam().getCurrentFile());
      queue.enqueue(rq);
      if (isLeader())
      {
        publishTeamFiles();
        uploadMissingMemberFiles();
        for (TeamFile gm : (Iterable<TeamFile>) getMembers())
          gm.updateSavedTime();
      }
      queue.resume();

      // The pass still completes when the host is disabled; the error text depends on whether the
      // team holds several files.
      if (!host.isEnabled())
      {
        String filePath = team.getSheetInfo().getPackagePath();
        String fileName = FileUtil.stripPath(filePath);
        boolean lostWorkfiles = getLocalTeam().hasMultipleFiles();
        if (lostWorkfiles)
          DisplayUtil.showErrorDialog(
            LocalizedStrings.getString("lordeVik.SyncWorker.7") +
              fileName + LocalizedStrings.getString("lordeVik.SyncWorker.8"));
        else
          DisplayUtil.showErrorDialog(
            LocalizedStrings.getString("lordeVik.SyncWorker.9") +
              fileName + LocalizedStrings.getString("lordeVik.SyncWorker.10"));
      }
      syncing = false;
      host.scheduleUpdate();
    }
    catch (Exception ex)
    {
      // Stopping the queue and clearing the flag keep the worker from staying marked as syncing.
      Thread.dumpStack();
      queue.stop();
      syncing = false;
      DisplayUtil.showErrorDialog("syncByLeaderPt2 " + ex);
    }
  }

  /**
   * Updates the server when the current user is a member of a TeamInfo.
   */
  public void beginMemberSync()
  {
    syncing = true;
    TeamFile me = getLocalTeam().getCurrentFile();
    // A download is needed when the file is modified or has no tag yet; phase two then waits for
    // the listener.
    boolean canStartSync = (me.isModified() || !me.hasTag());
    if (canStartSync)
    {
      SyncServerRequest rq =
        SyncServerRequest.forSyncDownload(me);
      queue.enqueue(rq);
      queue.resume();
    }
    else
      syncByMemberPart2();
  }

  // Called directly by beginMemberSync or when its download has finished.
  final void syncByMemberPart2()
  {
    try
    {
      boolean dirty = false;
      String srcPath = team.getSheetInfo().getPackagePath();
      // The tag is read before team is reopened from that file, while pendingTeam is loaded from
      // the local package path.
      String tempPath = getLocalTeam().getCurrentFile().getTag();
      loadPendingTeam(srcPath);
      memberTable.openDrillFile(team, tempPath, null, true);

      boolean markedAsIgnored = false;;
      // Returns to the package content and ends the pass without saving or uploading.
      int leaderAction = compareTeamVersions();
      if (leaderAction == -1) // Cancel upgrade dialog: re-enter offline workfile
      {
        memberTable.openDrillFile(team, srcPath, null, true);
        syncing = false;
        return;
      }
      // Accepting a newer version and failing the leader check both skip the merge but still mark
      // the document for upload.
      if (leaderAction == 1)
      {
        markedAsIgnored = true;
        dirty = true;
      }
      if (!verifyLeaderAccess())
      {
        markedAsIgnored = true;
        dirty = true;
      }
      if (shouldUpdateMembers())
        markedAsIgnored = true;
      MergeWorker copier = new MergeWorker(session, team, progress);
      // dirty can be true before this point only together with markedAsIgnored, so overwriting it
      // loses nothing.
      if (!markedAsIgnored)
        dirty = copier.mergeInto(pendingTeam);
      if (copier.applyChanges(pendingTeam))
        dirty = true;
      // The file is stamped, saved to the package and reopened from it whether or not anything
      // changed.
      getLocalTeam().getCurrentFile().updateSavedTime();
      memberTable.saveToPackage(srcPath, team);
      memberTable.openDrillFile(team, srcPath, null, true);
      TeamFile me = host.getDesignerFile();
      // Only a dirty document is uploaded; a clean pass stamps the team with the current time
      // instead.
      if (dirty && me != null)
      {
        SyncServerRequest rq =
          SyncServerRequest.forWorkfileUpload(me, srcPath);
        queue.enqueue(rq);
        queue.resume();
      }
      if (!dirty)
      {
        getLocalTeam().setTimestamp(System.currentTimeMillis());
        if (me != null)
          me.updateSavedTime();
      }
      if (getLocalTeam().isUsable())
        DisplayUtil.showErrorDialog(LocalizedStrings.getString("lordeVik.SyncWorker.11"));
      else
        DisplayUtil.showErrorDialog(LocalizedStrings.getString("lordeVik.SyncWorker.12"));
      syncing = false;
      host.scheduleUpdate();
    }
    catch (Exception ex)
    {
      Thread.dumpStack();
      queue.stop();
      syncing = false;
      DisplayUtil.showErrorDialog("syncByMemberPt2 " + ex);
    }
  }
}
