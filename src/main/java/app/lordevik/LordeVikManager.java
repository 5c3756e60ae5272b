/*
 * Coordinates one designer's part in a shared team drill. It works out which team file belongs to
 * the current designer, copies the group's online file list into the session, sets what the
 * designer may see, and uses dialogs when the open file does not match the selected team file. Its
 * state is the drill's sketch data (reached through getSession), a cached designer file, the
 * visibility level and the running and enabled flags. activate starts a leader or member sync
 * through SyncWorker, and running stays true until doUpdate clears it. Changes reach listeners as
 * numbered SyncEvents through dispatchEvent.
 */
package app.lordevik;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import R.MessageDialog;
import app.core.MainController;
import app.core.DisplayUtil;
import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.dialogs3.FileBackupDialog;
import app.drill.ItemCategory;
import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;
import app.drill.PerformerStatus;
import app.drill.TaskCategory;
import app.drill.TeamFile;
import app.drill.TeamFileList;
import app.drill.TeamGroup;
import app.drill.TrackList;
import app.drill.ViewMode;
import app.drill2.DrillFiler;
import app.model.AppClient;
import app.util.FileUtil;
import app.util.Utils;
import model2.DocumentController;
import render3d.MainPanelManager;
import udb.UDBManager;

/**
 * Holds no session data of its own beyond caches and flags; session values are read through
 * team.getSketchData() each time, so they follow whatever drill the editor currently holds.
 */
public class LordeVikManager
{
  /** The current designer tier */
  public static ProductTier currentDesigner = ProductTier.None;

  private MainController context;
  /**
   * The drill being edited; getSession() returns its sketch data, so almost every check below goes
   * through this field.
   */
  Drill team;

  private LicenseManager account;
  private AppClient groupApi;
  UDBManager notifier;
  private DrillFiler teamStore;
  SyncWorker syncer;

  /**
   * Cache filled by loadDesignerFile; null means not yet looked up or not found, so
   * getDesignerFile tries the lookup again on each call until it finds a file.
   */
  TeamFile designerFile = null;

  /**
   * Only read by hasSyncStatus; promptSyncIfAvailable offers a sync only when this equals
   * SyncFilesAvailableOnline.
   */
  private SyncStatus syncState = SyncStatus.Unknown;
  /**
   * Starts at Everybody, so nothing is hidden until updateVisibility or setVisibility picks a
   * narrower level.
   */
  private VisibilityLevel visibility = VisibilityLevel.Everybody;

  /**
   * Changed only through setActive, which also fires event 5; confirmPrivacy skips its dialog
   * while this is true.
   */
  boolean enabled = false;
  /**
   * Guards activate and synchronizeTeam against starting again; set in activate and cleared in
   * doUpdate or when confirmPrivacy refuses.
   */
  boolean running = false;
  boolean disabled = false;
  boolean locked = false;
  boolean dirty = false;

  /**
   * Public flag set true while showTeamDialog replaces or reloads the drill, and set false again
   * on each path that gets past the dialogs.
   */
  public boolean syncing = false;

  public boolean isSessionActive()
  {
    return getSession().hasName();
  }

  public boolean isOnline()
  {
    return getSession().isUsable();
  }

  public boolean hasSyncStatus(SyncStatus syncStatus)
  {
    return syncState == syncStatus;
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public boolean isRunning()
  {
    return running;
  }

  public boolean isSyncing()
  {
    // Asks the SyncWorker's queue, not the syncing field, so it reports background work rather
    // than the dialog flow in showTeamDialog.
    return syncer.isQueueBusy();
  }

  public TeamGroup getSession()
  {
    return team.getSketchData();
  }

  public TeamFileList getSessionSettings()
  {
    return getSession().getFiles();
  }

  public boolean canEdit()
  {
    // Editing needs both a usable group and a loaded session; either one false gives false.
    return isOnline() && getSession().isLoaded();
  }

  public boolean hasVisibility(VisibilityLevel level)
  {
    return level == visibility;
  }

  public TeamFile getDesignerFile()
  {
    // Lazy lookup: the first non-null result is cached, and later calls return it without
    // searching the session again.
    return (designerFile == null) ? loadDesignerFile() : designerFile;
  }

  public boolean isCurrentUser(String analystName)
  {
    // Case-insensitive, so names that differ only in letter case count as the current user.
    return getDesignerEmail().equalsIgnoreCase(analystName);
  }

  public boolean isOwner()
  {
    // Ownership means the session's current file is keyed by this designer's e-mail.
    return getSession().isCurrentFile(getDesignerEmail());
  }

  public boolean isSharedWithOthers()
  {
    // True only when the designer has a file in the session and the current file belongs to
    // someone else.
    return hasDesignerFile() && !isOwner();
  }

  public boolean hasDesignerFile()
  {
    return (getDesignerFile() != null);
  }

  /**
   * Takes its collaborators from the controller, builds the SyncWorker, then adds its own status
   * listener and hooks selection and drill events back to this manager.
   */
  public LordeVikManager(MainController appContext, Drill editor, DocumentController docController)
  {
    context = appContext;
    team = editor;
    account = appContext.getGameWindow();
    groupApi = appContext.getAudio();
    teamStore = appContext.getBoardView();
    notifier = appContext.getNav();

    syncer = new SyncWorker(this, appContext, editor, docController);

    // listeners is initialised before this body runs, since Java runs field initialisers first, so
    // registering here is allowed.
    addListener(new StatusListener(this));

    appContext.getNav().addListener(new TeamSelectionListener(this, editor));
    editor.addListener(new SyncEventHandler(this, editor));

    clearState();
  }

  public void attachToPanels(MainPanelManager panels)
  {
    // The busy-flag listener is attached separately because the panel manager is passed in after
    // construction.
    panels.getToolView().addListener(new BusyFlagListener(this));
  }

  final TeamFile loadDesignerFile()
  {
    // With no session name there is nothing to search, so the cache is set to null; otherwise the
    // file is looked up by the designer's e-mail.
    designerFile = (!getSession().hasName()) ? null : getSession().findFile(getDesignerEmail());
    return designerFile;
  }

  final void stampLastSync()
  {
    // Reads the cached field directly, with no lookup; with no cached file the drill's nextId
    // becomes 0, otherwise it becomes that file's saved time.
    team.nextId = (designerFile == null) ? 0 : designerFile.getSavedTime();
    team.refreshUi();
  }

  /**
   * Walks every performer of every page and asks each whether it should be hidden; a page with at
   * least one performer whose selection changed is taken out of the document, and the result is
   * true if any page was removed.
   */
  public boolean applyVisibility()
  {
    boolean result = false;
    String analystName = getDesignerEmail();
    TeamGroup groups = getSession();

    for (Page p : team.getPerformerSets())
    {
      boolean hiding = false;

      for (Performer g : p)
      {
        // Starts by hiding when the group is usable or the level is Nobody; the checks below clear
        // it. Example: level OnlyVisuals and the designer can perform this performer in Visuals,
        // so selectForHide becomes false.
        boolean selectForHide = groups.isUsable() || (visibility == VisibilityLevel.Nobody);

        if (visibility == VisibilityLevel.Everybody)
          selectForHide = false;
        else if (visibility == VisibilityLevel.OnlyLocations && groups.canPerform(g, ViewMode.Locations, analystName))
          selectForHide = false;
        else if (visibility == VisibilityLevel.OnlyVisuals && groups.canPerform(g, ViewMode.Visuals, analystName))
          selectForHide = false;
        else if (visibility == VisibilityLevel.OnlyLabels && groups.isAssignedTo(TaskCategory.CastListAndLabels, analystName))
          selectForHide = false;
        else if (visibility == VisibilityLevel.OnlyLabels && isOwner())
          selectForHide = false;
        else if (g.isFailed())
          selectForHide = false;

        // updateSelected returns true when the performer's selection changed, and that marks the
        // page for removal.
        if (g.updateSelected(selectForHide))
          hiding = true;
      }

      if (hiding)
      {
        // Removal is per page, after its performers are all checked, so one changed performer
        // removes the whole page.
        p.removeFromDocument();
        result = true;
      }
    }

    return result;
  }

  private void clearState()
  { }

  /** A newly picked team group starts afresh: no files or assignments, this designer's own file current. */
  void resetGroup()
  {
    getSession().reset();
    registerDesigner();
  }

  public void syncGroupFiles()
  {
    // Needs both a named session and sheet info on the drill; without them nothing is pushed or
    // matched.
    if (!getSession().hasName() || !team.hasSheetInfo())
      return;

    // Sends the group ids to the service and reloads its file list so groupApi.getFiles() below is
    // current.
    pushTeamGroup();

    String currFileName = FileUtil.getFileName(team.getFileName());
    String currFamily = DesignFileUtils.parseNamePart(FileNamePart.FileFamily, currFileName);
    String currExt = DesignFileUtils.parseNamePart(FileNamePart.Suffix, currFileName);

    // An owner whose file name has no family part falls back to the session display name, cleaned
    // by sanitizeName, as the family to match.
    if (Utils.isNullOrEmpty(currFamily) && isOwner())
      currFamily = FileUtil.sanitizeName(getSession().getDisplayName());

    // Properties are cleared first so a team file with no entry in the new list keeps none of the
    // old values.
    getSessionSettings().clearProperties();

    for (int i = 0; i < groupApi.getFiles().size(); i++)
    {
      @SuppressWarnings("unchecked")
      Map<String, String> properties = (Map<String, String>) groupApi.getFiles().get(i);
      String fileName = properties.get("FileName");
      String fileFamily = DesignFileUtils.parseNamePart(FileNamePart.FileFamily, fileName);
      String ext = DesignFileUtils.parseNamePart(FileNamePart.Suffix, fileName);
      String user = DesignFileUtils.parseNamePart(FileNamePart.UserName, fileName);

      TeamFile tf = null;

      // Entries whose name parses into a family and a user are matched by family and suffix, then
      // by the user as the label; other entries are matched only if their whole name equals the
      // session display name, and then map to the current file.
      if (!Utils.isNullOrEmpty(fileFamily) && !Utils.isNullOrEmpty(user))
      {
        if (fileFamily.equalsIgnoreCase(currFamily) && ext.equalsIgnoreCase(currExt))
          tf = getSession().findFileByLabel(user);
      }
      else if (fileName.equalsIgnoreCase(getSession().getDisplayName()))
      {
        tf = getSession().getCurrentFile();
      }

      // Entries that match no team file are skipped.
      if (tf != null)
        tf.setProperties(properties);
    }
  }

  /**
   * Picks a visibility level from what the designer may work on; a level the designer can still
   * use is kept, otherwise the order of choice is Locations, then Visuals, then Labels, and Nobody
   * when none apply.
   */
  public void updateVisibility()
  {
    // Outside a named session, or with no designer file, everything stays visible.
    if (!getSession().hasName() || !hasDesignerFile())
    {
      setVisibility(VisibilityLevel.Everybody);
      return;
    }

    if (!isOnline())
    {
      // Offline, the owner still sees everything and a member sees nothing.
      setVisibility(isOwner() ? VisibilityLevel.Everybody : VisibilityLevel.Nobody);
      return;
    }

    boolean gotLocations = getPerformerStatus(ViewMode.Locations) != PerformerStatus.NoPerformers;
    boolean gotVisuals = getPerformerStatus(ViewMode.Visuals) != PerformerStatus.NoPerformers;
    boolean gotLabelOwner = isLabelOwner(TaskCategory.CastListAndLabels);

    // These early returns keep the current narrow level as long as it still has something to show.
    if (visibility == VisibilityLevel.OnlyLocations && gotLocations)
      return;

    if (visibility == VisibilityLevel.OnlyVisuals && gotVisuals)
      return;

    if (visibility == VisibilityLevel.OnlyLabels && gotLabelOwner)
      return;

    // Example: no Location performers, but Visual ones exist, gives OnlyLocations, then
    // OnlyVisuals, which stays. If the designer owns only labels, the chain goes Locations,
    // Visuals, Labels. If all three are false, the final check forces Nobody.
    VisibilityLevel newLevel = VisibilityLevel.OnlyLocations;

    if (newLevel == VisibilityLevel.OnlyLocations && !gotLocations)
      newLevel = VisibilityLevel.OnlyVisuals;

    if (newLevel == VisibilityLevel.OnlyVisuals && !gotVisuals)
      newLevel = VisibilityLevel.OnlyLabels;

    if (newLevel == VisibilityLevel.OnlyLabels && !gotLabelOwner)
      newLevel = VisibilityLevel.OnlyLocations;

    if (!gotLocations && !gotVisuals && !gotLabelOwner)
      newLevel = VisibilityLevel.Nobody;

    setVisibility(newLevel);
  }

  final void onUpdated()
  {
  }

  /**
   * Returns false without a session name or when the service call throws; the exception is printed
   * and not passed on.
   */
  public boolean pushTeamGroup()
  {
    if (!getSession().hasName())
      return false;

    try
    {
      // All five group values come from the session, so the session must be loaded with its group
      // before this call.
      groupApi.setGroup(getSession().getGroupAccountId(), getSession().getGroupAccountName(), getSession().getGroupId(), getSession().getGroupName(), getSession().getGroupUserRole());
      groupApi.loadFiles();
    }
    catch(Exception e)
    {
      e.printStackTrace();
      System.out.println("setTeamGroupAPI: " + e);
      return false;
    }

    return true;
  }

  private boolean confirmPrivacy()
  {
    // An unmodified drill needs no confirmation.
    if (!team.modified)
      return true;

    int choice = 0;

    // When enabled, no dialog is shown and choice stays 0, which is JOptionPane.OK_OPTION, so the
    // drill is saved and true is returned.
    if (!enabled)
      choice = MessageDialog.showOkCancel(DisplayUtil.getMainFrame(), LocalizedStrings.getString("lordeVikManager.2"), LocalizedStrings.getString("lordeVikManager.1"), 1);

    if (choice != JOptionPane.OK_OPTION)
      return false;

    // Saving through the board view happens only after the user accepts.
    context.getBoardView().saveOrPrompt(team);
    return true;
  }

  /**
   * Runs only when the cached designer file is modified; it shows both timestamps and lets the
   * user download that file over the open drill, start a new drill, or keep the local copy.
   * Returns false when nothing was replaced.
   */
  public boolean showTeamDialog()
  {
    if (designerFile == null || !designerFile.isModified())
      return false;

    int choice = MessageDialog.showOkCancel(DisplayUtil.getMainFrame(), LocalizedStrings.getString("lordeVikManager.3") + " " + designerFile.getFormattedModifiedTime() + "\n" + LocalizedStrings.getString("lordeVikManager.4") + " " + getSession().getFormattedTimestamp() + "\n\n" + LocalizedStrings.getString("lordeVikManager.5"), LocalizedStrings.getString("lordeVikManager.6"), 2);

    // A first "No" leads to a second question; a second "No" marks the file as saved so the same
    // prompt is not shown for this change again.
    if (choice == JOptionPane.NO_OPTION)
    {
      choice = MessageDialog.showOkCancel(DisplayUtil.getMainFrame(), LocalizedStrings.getString("lordeVikManager.7"), LocalizedStrings.getString("lordeVikManager.8"), 2);

      if (choice == JOptionPane.NO_OPTION)
      {
        designerFile.updateSavedTime();
        return false;
      }
    }

    syncing = true;
    
    // Cancel at either dialog replaces the drill with a new one and skips the download.
    if (choice == JOptionPane.CANCEL_OPTION)
    {
      teamStore.newDrill(team);
      syncing = false;
      return true;
    }

    // The current drill is backed up before the downloaded file is renamed to its name and opened.
    FileBackupDialog backuper = new FileBackupDialog(context, team);
    backuper.performBackup();

    String name = team.getFileName();

    if (downloadDesignerFile(getDesignerFile()))
    {
      // The download stored its temporary path in the file's tag; renaming moves it to the current
      // drill's file name so the drill is reopened from the same path.
      FileUtil.renameDesignFile(designerFile.getTag(), name);

      // The snapshot is taken before the file is opened and committed afterwards, so the reload
      // can be undone as one step.
      context.getEditSession().takeSnapshot(this, LocalizedStrings.getString("lordeVikManager.9") + " " + designerFile.getFormattedModifiedTime());

      teamStore.openDrillFile(team, name, null, true);
      // After reopening, the designer's own file is selected and the group's file list is matched
      // again before the timestamps are set.
      getSession().setSelectedFileKey(getDesignerEmail());
      syncGroupFiles();
      designerFile.updateSavedTime();
      getSession().setTimestampFrom(designerFile);
      onUpdated();

      context.getEditSession().commitPendingSnapshot(true);
    }

    syncing = false;
    return true;
  }

  // offers to start syncing when the team's files are available online
  final void promptSyncIfAvailable()
  {
    // Each guard returns silently: a session, a designer file and an online-available status are
    // all required before the user is asked anything.
    if (!isSessionActive())
      return;

    if (!hasDesignerFile())
      return;

    if (!hasSyncStatus(SyncStatus.SyncFilesAvailableOnline))
      return;

    // The text of the question differs by connection state; when offline, acceptance calls
    // activate(false), which skips the initial save of a modified drill.
    if (!isOnline())
    {
      if (MessageDialog.showOkCancel(DisplayUtil.getMainFrame(), LocalizedStrings.getString("lordeVikManager.10"), LocalizedStrings.getString("lordeVikManager.11"), 1) == JOptionPane.OK_OPTION)
        activate(false);
    }
    else if (MessageDialog.showOkCancel(DisplayUtil.getMainFrame(), LocalizedStrings.getString("lordeVikManager.12"), LocalizedStrings.getString("lordeVikManager.13"), 1) == JOptionPane.OK_OPTION)
    {
      activate(true);
    }
  }

  /**
   * Compares the open drill's file name with the designer's team file and, through a chain of
   * dialogs, opens, creates or detaches the file; each branch returns, and only a case none of
   * them matches reaches the final print.
   */
  final void synchronizeTeam()
  {
    if (running)
      return;

    TeamGroup g = getSession();

    if (!isSessionActive())
      return;

    // Without sheet info the drill cannot be tied to a team file, so the name and the session data
    // are dropped after the dialog.
    if (!team.hasSheetInfo())
    {
      LordeVikFileInfoDialog dlg = new LordeVikFileInfoDialog(context, team, LocalizedStrings.getString("lordeVikManager.14"));
      dlg.showOkayCancelDialog();
      team.setFileNameInternal(null);
      team.getSketchData().reset();
      return;
    }

    String currFileName = team.getFileName();

    String baseName = FileUtil.getFileName(currFileName);
    DesignFileUtils.parseNamePart(FileNamePart.FileFamily, baseName);
    String user = DesignFileUtils.parseNamePart(FileNamePart.UserName, baseName);
    boolean currFileOk = DesignFileUtils.isValidDesignFile(baseName);
    // Checks whether the open file's name is a valid team-file name against whether the session's
    // selection is current; renaming is allowed only when these two disagree.
    boolean memberWithOwnerFile = g.isSelectionCurrent() && !currFileOk;
    boolean ownerWithMemberFile = !g.isSelectionCurrent() && currFileOk;
    boolean permitSameName = memberWithOwnerFile || ownerWithMemberFile;

    TeamFile file = getDesignerFile();
    // The per-member file name is built from the designer's team file and the open file's base
    // name and placed in the open file's directory.
    String fileName = DesignFileUtils.buildDesignFileName(file, baseName);
    String directory = FileUtil.getDirectory(currFileName);
    String muFileName = directory + fileName;
    boolean muFileExists = FileUtil.fileExists(muFileName);
    // A null name counts as no match, so a failed build never opens the dialog below.
    boolean sameFileMismatch = (fileName == null) ? false : fileName.equalsIgnoreCase(baseName);

    if (currFileOk && g.isSelectionCurrent() && sameFileMismatch)
    {
      LordeVikFileInfoDialog dlg = new LordeVikFileInfoDialog(context, team, LocalizedStrings.getString("lordeVikManager.15"));
      dlg.showOkayDialog();

      return;
    }
    else if (currFileOk && g.isSelectionCurrent() && !sameFileMismatch)
    {
      String poorFile = currFileOk ? user : g.getSelectedFileLabel();
      LordeVikFileInfoDialog dlg = new LordeVikFileInfoDialog(context, team, LocalizedStrings.getString("lordeVikManager.16") + " " + poorFile + ". " + LocalizedStrings.getString("lordeVikManager.17"));
      dlg.showMessage(LocalizedStrings.getString("lordeVikManager.18"));
      dlg.showOkayCancelDialog();

      team.setFileNameInternal(null);
      team.getSketchData().reset();

      return;
    }

    // When the name and the selection agree, the session data is reset after the dialog but the
    // file name is kept.
    if (!permitSameName)
    {
      LordeVikFileInfoDialog dlg = new LordeVikFileInfoDialog(context, team, LocalizedStrings.getString("lordeVikManager.22"));
      dlg.showMessage(LocalizedStrings.getString("lordeVikManager.23"));

      dlg.showOkayCancelDialog();
      team.getSketchData().reset();

      return;
    }

    // A missing designer file ends the flow and also clears the file name and the session data.
    if (!hasDesignerFile())
    {
      String poorFile = (currFileOk) ? user : g.getSelectedFileLabel();
      LordeVikFileInfoDialog dlg = new LordeVikFileInfoDialog(context, team, LocalizedStrings.getString("lordeVikManager.24") + " " + poorFile + ". " + LocalizedStrings.getString("lordeVikManager.25"));
      dlg.showMessage(LocalizedStrings.getString("lordeVikManager.26"));

      dlg.showOkayCancelDialog();

      team.setFileNameInternal(null);
      team.getSketchData().reset();
      return;
    }

    // An owner whose selection is current only gets a notice; otherwise the file name is cleared
    // but the session data is kept.
    if (isOwner())
    {
      if (g.isSelectionCurrent())
      {
        LordeVikFileInfoDialog dlg = new LordeVikFileInfoDialog(context, team, LocalizedStrings.getString("lordeVikManager.27"));
        dlg.showOkayDialog();

        return;
      }

      LordeVikFileInfoDialog dlg = new LordeVikFileInfoDialog(context, team, LocalizedStrings.getString("lordeVikManager.28") + " " + g.getSelectedFileLabel() + " " + LocalizedStrings.getString("lordeVikManager.29"));
      dlg.showMessage(LocalizedStrings.getString("lordeVikManager.30"));

      dlg.showOkayCancelDialog();

      team.setFileNameInternal(null);

      return;
    }

    if (isSharedWithOthers())
    {
      // A member whose group is unusable or whose file is inactive is told and stopped, and the
      // file name is left as it was.
      if (isSharedWithOthers() && (!g.isUsable() || !getDesignerFile().isActive()))
      {
        String poorFile = getSession().getCurrentFileName();
        LordeVikFileInfoDialog dlg = new LordeVikFileInfoDialog(context, team, LocalizedStrings.getString("lordeVikManager.31") + poorFile + " " + LocalizedStrings.getString("lordeVikManager.32"));
        dlg.showMessage(LocalizedStrings.getString("lordeVikManager.33"));
        dlg.showOkayCancelDialog();

        return;
      }

      if (g.isSelectedFile(file))
      {
        LordeVikFileInfoDialog dlg = new LordeVikFileInfoDialog(context, team, LocalizedStrings.getString("lordeVikManager.34"));
        dlg.showOkayDialog();

        return;
      }

      if (!g.isSelectionCurrent())
      {
        String poorFile = user;

        LordeVikFileInfoDialog dlg = new LordeVikFileInfoDialog(context, team, LocalizedStrings.getString("lordeVikManager.35") + " " + poorFile + " " + LocalizedStrings.getString("lordeVikManager.36"));
        dlg.showMessage(LocalizedStrings.getString("lordeVikManager.37"));
        dlg.showOkayCancelDialog();

        team.setFileNameInternal(null);

        return;
      }

      // At this point the selection is current. If the member's file already exists on disk it is
      // opened; if not, the drill is first saved under that name with a cleared timestamp, then
      // opened. The 3D flag is set when opening fails.
      if (g.isSelectionCurrent())
      {
        if (muFileExists)
        {
          int choice = MessageDialog.showOkCancel(DisplayUtil.getMainFrame(), LocalizedStrings.getString("lordeVikManager.38"), LocalizedStrings.getString("lordeVikManager.39"), 1);

          if (choice == JOptionPane.OK_OPTION)
          {
            boolean r = teamStore.openDrillFile(team, muFileName, null, true);
            team.setThreeDFlag(!r);
          }
          else // cancel so delete file reference
          {
            team.setFileNameInternal(null);
            team.getSketchData().reset();
          }

          return;
        }
        else
        {
          int choice = MessageDialog.showOkCancel(DisplayUtil.getMainFrame(), LocalizedStrings.getString("lordeVikManager.40"), LocalizedStrings.getString("lordeVikManager.41"), 1);

          if (choice == JOptionPane.OK_OPTION)
          {
            team.getSketchData().clearTimestamp();
            teamStore.saveToPackage(muFileName, team);
            boolean r = teamStore.openDrillFile(team, muFileName, null, true);
            team.setThreeDFlag(!r);
          }
          else // cancel so delete file reference
          {
            team.setFileNameInternal(null);
            team.getSketchData().reset();
          }

          return;
        }
      }
    }

    System.out.println("shouldnt get here");
  }

  /**
   * Downloads the file into the profile's temp directory under its own name and records the full
   * local path in the file's tag; on any exception the tag is cleared, the error is shown, and
   * false is returned.
   */
  private boolean downloadDesignerFile(TeamFile file)
  {
    try
    {
      String fileName = file.getFileName();
      String downloadDir = context.getProfile().getTempDir();
      String destFileName = downloadDir + fileName;
      groupApi.downloadFile(fileName, downloadDir, fileName);
      file.setTag(destFileName);
    }
    catch (Exception e)
    {
      file.setTag(null);
      e.printStackTrace();
      MessageDialog.showInfo(DisplayUtil.getMainFrame(), "downloadDesignerFile " + e);
      return false;
    }

    return true;
  }

  /**
   * Group details are pushed first so the upload goes to the session's group; the first step label
   * is sent as part of the file's summary.
   */
  public void uploadTeam()
  {
    pushTeamGroup();

    groupApi.uploadFile(team.getFileName(), team.getTitle(), LocalizedStrings.getString("lordeVikManager.42"), team.getPageCount(), team.getStepList().getLabelAt(0, false), team.getStepCount());
  }

  /**
   * The parameter decides only whether a modified drill is saved first; confirmPrivacy may then
   * ask again. running is set before any dialog so a second call during the prompts returns at
   * once.
   */
  public void activate(boolean value)
  {
    if (running)
      return;

    running = true;

    if (value && team.modified)
      context.getBoardView().saveOrPrompt(team);

    if (!confirmPrivacy())
    {
      running = false;
      return;
    }

    // Listeners hear about the connection before the snapshot and backup, and the group files are
    // matched before the sync begins.
    fireConnected();
    context.getEditSession().takeSnapshot(this, LocalizedStrings.getString("lordeVikManager.43") + " " + DisplayUtil.formatDateTime(System.currentTimeMillis()));

    FileBackupDialog backuperDialog = new FileBackupDialog(context, team);
    backuperDialog.performBackup();

    syncGroupFiles();
    
    // The owner runs the leader sync and anyone else the member sync.
    if (isOwner())
      syncer.beginLeaderSync();
    else
      syncer.beginMemberSync();
  }

  /**
   * Ends a sync on the event thread: visibility is worked out and applied, the drill is saved, the
   * snapshot taken in activate is committed, running is cleared, and the timer is restarted.
   * Listeners get the refresh and loaded events before running is cleared.
   */
  final void doUpdate()
  {
    team.fireStepChanged();
    updateVisibility();
    applyVisibility();
    fireVisibilityChanged();
    teamStore.saveOrPrompt(team);
    team.fireLoaded();
    context.getEditSession().commitPendingSnapshot(true);
    running = false;
    fireInitialized();
    timer.restart();
  }

  public void scheduleUpdate()
  {
    try
    {
      // Swing work must run on the event thread, so calls from other threads are queued with
      // invokeLater and run later.
      if (SwingUtilities.isEventDispatchThread())
      {
        doUpdate();
      }
      else
      {
        SwingUtilities.invokeLater(new DeferredRefreshTask(this));
      }
    }
    catch (Exception e)
    {
      // Exceptions are only printed, so a failed update can leave running true.
      e.printStackTrace();
    }
  }

  public boolean registerTeam()
  {
    int choice = MessageDialog.showOkCancel(DisplayUtil.getMainFrame(), LocalizedStrings.getString("lordeVikManager.44"), LocalizedStrings.getString("lordeVikManager.45"), 1);

    if (choice != JOptionPane.OK_OPTION)
      return false;

    // The session takes the drill's file name as its display name and the current time in
    // milliseconds as its id, for example 1700000000000.
    getSession().setDisplayName(team.getFileName());
    getSession().setSessionId(System.currentTimeMillis());
    clearState();
    restartTimer();
    fireTeamSynced();
    return true;
  }

  public boolean demobilizeTeam()
  {
    int choice = MessageDialog.showOkCancel(DisplayUtil.getMainFrame(), LocalizedStrings.getString("lordeVikManager.46"), LocalizedStrings.getString("lordeVikManager.47"), 1);

    if (choice != JOptionPane.OK_OPTION)
      return false;

    try
    {
      // An id of 0 marks the session as ended; the drill is then saved and uploaded, and
      // visibility is applied again.
      getSession().setSessionId(0);
      context.getBoardView().saveOrPrompt(team);
      uploadTeam();
      applyVisibility();
      fireTeamSynced();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      MessageDialog.showInfo(DisplayUtil.getMainFrame(), "demobilizeTeam " + e);
    }

    // Returns true once the user agrees, even if a later step threw and was shown as an error.
    return true;
  }

  /**
   * Loads all groups and returns the first whose "GroupID" matches the session's group id,
   * ignoring case; returns null when none matches or when loading fails.
   */
  public Map findTeamGroup()
  {
    try
    {
      String groupId = getSession().getGroupId();
      ArrayList groups = groupApi.loadGroups();

      for (int i = 0; i < groups.size(); i++)
      {
        @SuppressWarnings("unchecked")
        Map<String, String> group = (Map<String, String>) groups.get(i);
        String currGroupId = group.get("GroupID");

        if (groupId.equalsIgnoreCase(currGroupId))
          return group;
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      MessageDialog.showInfo(DisplayUtil.getMainFrame(), "getTeamGroupAPI " + e);
    }

    return null;
  }

  /**
   * The parameter hides the team field, so loadFromMap gets the group map and not the drill.
   */
  public void applyGroup(Map team)
  {
    getSession().loadFromMap(team);
    pushTeamGroup();
    // Restarting the timer schedules its listener to run again one millisecond after the group is
    // applied.
    timer.restart();
  }

  public void setVisibility(VisibilityLevel value)
  {
    VisibilityLevel oldWrapLevel = visibility;

    // the stored level takes the requested value
    visibility = value;

    // Each narrow level maps to its item category; Everybody and Nobody both use Locations.
    if (value == VisibilityLevel.OnlyLocations)
      team.setLocations(ItemCategory.Locations);
    else if (value == VisibilityLevel.OnlyVisuals)
      team.setLocations(ItemCategory.Visuals);
    else if (value == VisibilityLevel.OnlyLabels)
      team.setLocations(ItemCategory.Labels);
    else
      team.setLocations(ItemCategory.Locations);

    // Visibility is applied on every call, but the change event fires only when the level actually
    // changed.
    applyVisibility();

    if (value != oldWrapLevel)
      fireVisibilityChanged();
  }

  /**
   * Gives a label only for the three narrow levels; Everybody and Nobody return null.
   */
  public String getVisibilityLabel()
  {
    if (visibility == VisibilityLevel.OnlyLabels)
      return LocalizedStrings.getString("lordeVikManager.48");
    else if (visibility == VisibilityLevel.OnlyLocations)
      return LocalizedStrings.getString("lordeVikManager.49");
    if (visibility == VisibilityLevel.OnlyVisuals)
      return LocalizedStrings.getString("lordeVikManager.50");

    return null;
  }

  public void registerDesigner()
  {
    // Makes the designer's e-mail the selected file with empty text as the second argument and the
    // account's first and last names, then names the session after the drill file.
    getSession().selectFile(getDesignerEmail(), "", account.getUserFirstName(), account.getUserLastName());
    getSession().setDisplayName(team.getFileName());
  }

  /**
   * This and the three checks after it share the same guards: with no designer file or no session
   * name everything is allowed; with an unusable group or an inactive file, only the owner is
   * allowed everything.
   */
  public PerformerStatus getPerformerStatus(ViewMode mode)
  {
    if (!hasDesignerFile() || !getSession().hasName())
      return PerformerStatus.AllPerformers;

    if (!getSession().isUsable())
      return isOwner() ? PerformerStatus.AllPerformers : PerformerStatus.NoPerformers;

    if (!getDesignerFile().isActive())
      return isOwner() ? PerformerStatus.AllPerformers : PerformerStatus.NoPerformers;

    return getSession().getPerformerStatus(mode, getDesignerEmail());
  }

  public PerformerStatus getPerformerStatusIn(TrackList performerList, ViewMode mode)
  {
    if (!hasDesignerFile() || !getSession().hasName())
      return PerformerStatus.AllPerformers;

    if (!getSession().isUsable())
      return isOwner() ? PerformerStatus.AllPerformers : PerformerStatus.NoPerformers;

    if (!getDesignerFile().isActive())
      return isOwner() ? PerformerStatus.AllPerformers : PerformerStatus.NoPerformers;

    boolean hasAnalyzed = false;
    boolean hasNonanalyzed = false;
    String userName = getDesignerEmail();

    // Sorts each performer by whether the designer can perform it in this mode. Example: two
    // performable and one not gives SomePerformers. An empty list leaves both flags false and also
    // gives SomePerformers.
    for (Performer g : performerList)
    {
      if (getSession().canPerform(g, mode, userName))
        hasAnalyzed = true;
      else
        hasNonanalyzed = true;
    }

    PerformerStatus result = PerformerStatus.SomePerformers;

    if (hasAnalyzed && !hasNonanalyzed)
      result = PerformerStatus.AllPerformers;
    else if (!hasAnalyzed && hasNonanalyzed)
      result = PerformerStatus.NoPerformers;

    return result;
  }

  public boolean isLabelOwner(TaskCategory category)
  {
    if (!hasDesignerFile() || !getSession().hasName())
      return true;

    if (!getSession().isUsable())
      return isOwner();

    if (!getDesignerFile().isActive())
      return isOwner();

    // Owns the category only when the file name assigned to it equals the designer's e-mail,
    // ignoring case.
    String fileName = getSession().getAssignedFileName(category);
    return getDesignerEmail().equalsIgnoreCase(fileName);
  }

  public boolean isMemberOf(Performer group)
  {
    if (!hasDesignerFile() || !getSession().hasName())
      return true;

    if (!getSession().isUsable())
      return isOwner();

    if (!getDesignerFile().isActive())
      return isOwner();

    // Membership compares the performer's group id with the designer file's saved time, so the two
    // must use the same numbers.
    return (group.getGroupId() == getDesignerFile().getSavedTime());
  }

  public PerformerStatus getAggregatePerformers(TrackList items)
  {
    if (!hasDesignerFile() || !getSession().hasName())
      return PerformerStatus.AllPerformers;

    if (!getSession().isUsable())
      return isOwner() ? PerformerStatus.AllPerformers : PerformerStatus.NoPerformers;

    if (!getDesignerFile().isActive())
      return isOwner() ? PerformerStatus.AllPerformers : PerformerStatus.NoPerformers;

    boolean hasChecked = false;
    boolean hasUnchecked = false;

    // Only performers for which isFailed() is true are counted. If none are, both flags stay false
    // and the result is SomePerformers.
    for (Performer g : items)
    {
      if (!g.isFailed())
        continue;

      if (isMemberOf(g))
        hasChecked = true;
      else
        hasUnchecked = true;
    }

    PerformerStatus result = PerformerStatus.SomePerformers;

    if (hasChecked && !hasUnchecked)
      result = PerformerStatus.AllPerformers;
    else if (!hasChecked && hasUnchecked)
      result = PerformerStatus.NoPerformers;

    return result;
  }

  public boolean isTeamOwned()
  {
    if (!hasDesignerFile() || !getSession().hasName())
      return true;

    return isOwner();
  }

  /**
   * Returns false only when offline; asking for the current value returns true and fires no event.
   */
  public boolean setActive(boolean value)
  {
    if (!isOnline())
      return false;

    if (enabled == value)
      return true;

    enabled = value;

    clearState();

    fireEnabledChanged();

    return true;
  }

  public Vector getItems()
  {
    return getSession().getPerformers();
  }

  /**
   * Cycles through four tiers, starting and ending at None, then copies the cached file's saved
   * time into the drill's nextId.
   */
  public void cycleDesigner()
  {
    if (currentDesigner == ProductTier.None)
      currentDesigner = ProductTier.Dustin;
    else if (currentDesigner == ProductTier.Dustin)
      currentDesigner = ProductTier.Py;
    else if (currentDesigner == ProductTier.Py)
      currentDesigner = ProductTier.Tate;
    else
      currentDesigner = ProductTier.None;

    stampLastSync();
  }

  // currentDesigner overrides the account's e-mail when set
  public String getDesignerEmail()
  {
    // Each of the three tiers other than None returns its own fixed address; everything keyed by
    // e-mail, such as isOwner and the file lookups, follows it.
    if (currentDesigner == ProductTier.Dustin)
      return "designer.one@mail.example";
    else if (currentDesigner == ProductTier.Tate)
      return "designer.two@mail.example";
    else if (currentDesigner == ProductTier.Py)
      return "designer.three@mail.example";
    else
      return account.getEmail();
  }

  /**
   * A Swing Timer that fires on the event thread one millisecond after each restart and repeats by
   * default; it is set up before the constructor body runs.
   */
  private Timer timer = new Timer(1, new SyncActionListener(this));

  public void restartTimer()
  {
    timer.restart();
  }

  private Vector listeners = new Vector();

  /**
   * Adding and removing are synchronized on this manager, and dispatchEvent reads a clone, so
   * listeners may change the list while being notified.
   */
  public synchronized void addListener(SyncEventAdapter l)
  {
    listeners.addElement(l);
  }

  public synchronized void removeListener(SyncEventAdapter l)
  {
    listeners.removeElement(l);
  }

  /**
   * The fire methods here send codes 1 to 7: initialized, connected, disconnected, visibility
   * changed, enabled changed, team synced and refresh.
   */
  private void fireInitialized()
  {
    SyncEvent e = new SyncEvent(this, 1);
    dispatchEvent(e);
  }

  private void fireConnected()
  {
    SyncEvent e = new SyncEvent(this, 2);
    dispatchEvent(e);
  }

  final void fireDisconnected()
  {
    dispatchEvent(new SyncEvent(this, 3));
  }

  private void fireVisibilityChanged()
  {
    SyncEvent e = new SyncEvent(this, 4);
    dispatchEvent(e);
  }

  private void fireEnabledChanged()
  {
    SyncEvent e = new SyncEvent(this, 5);
    dispatchEvent(e);
  }

  private void fireTeamSynced()
  {
    SyncEvent e = new SyncEvent(this, 6);
    dispatchEvent(e);
  }

  final void fireRefresh()
  {
    SyncEvent e = new SyncEvent(this, 7);
    dispatchEvent(e);
  }

  public void dispatchEvent(SyncEvent e)
  {
    // notifies a snapshot of the listeners so they may unregister while being called
    for (Iterator i = ((Vector) listeners.clone()).iterator(); i.hasNext(); )
    {
      SyncEventAdapter li = (SyncEventAdapter) i.next();

      // Each listener gets only the callback for the event's code; codes 8 to 10 reach listeners
      // only when a caller passes such an event to dispatchEvent.
      if (e.isType(1))
        li.onInitialized(e);

      if (e.isType(2))
        li.onConnected(e);

      if (e.isType(8))
        li.onFetchedGroups(e);

      if (e.isType(9))
        li.onUpdatedFiles(e);

      if (e.isType(10))
        li.onUpdatedFilesEnd(e);

      if (e.isType(3))
        li.onDisconnected(e);

      if (e.isType(4))
        li.onVisibilityChanged(e);

      if (e.isType(5))
        li.onEnabledChanged(e);

      if (e.isType(6))
        li.onTeamSynced(e);

      if (e.isType(7))
        li.onRefresh(e);
    }
  }
  }
