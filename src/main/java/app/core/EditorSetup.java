package app.core;

import app.dialogs.CopyOldInstallDialog;
import app.setup.SettingsStore;
import app.tool.ToolPalette;
import app.tools.AdjustTool;
import app.tools.ArcTool;
import app.tools.ArrowTool;
import app.tools.BezierTool;
import app.tools.BlockTool;
import app.tools.BoxSelTool;
import app.tools.CircleTool;
import app.tools.CounterMarchTool;
import app.tools.CurveTool;
import app.tools.FacingTool;
import app.tools.FilledShapeTool;
import app.tools.FixedFloatTool;
import app.tools.FloorCoverTool;
import app.tools.FreeFormTool;
import app.tools.FtlTool;
import app.tools.GateTool;
import app.tools.GlueTool;
import app.tools.KnifeTool;
import app.tools.LabelTool;
import app.tools.LassoSelectTool;
import app.tools.LineTool;
import app.tools.MorphTool;
import app.tools.ObliqueTool;
import app.tools.PaceTool;
import app.tools.PasteRangeTool;
import app.tools.PasteTool;
import app.tools.PasteVisualsTool;
import app.tools.PerformerTool;
import app.tools.PlacementTool;
import app.tools.PointTool;
import app.tools.PointerTool;
import app.tools.PolygonTool;
import app.tools.ProfileSelectionTool;
import app.tools.PropsTool;
import app.tools.PushTool;
import app.tools.ResizeTool;
import app.tools.RotateTool;
import app.tools.SelectionHistoryTool;
import app.tools.SequentialTrackTool;
import app.tools.SketchLibraryTool;
import app.tools.SketchTool;
import app.tools.SpiralTool;
import app.tools.SpotlightTool;
import app.tools.StaggerTool;
import app.tools.TextTool;
import app.tools.TraditionalTool;
import app.tools.TrackTool;
import app.tools.VisualsTool;
import app.util.FileUtil;
import app.util.Utils;
import model2.DocumentController;
import render3d.MainFrame;
import render3d.MainWindow;

import java.io.File;

/**
 * Application-level orchestrator for the 3D editor.
 *
 * <p>Manages editor startup tasks including:
 *   <ul>
 *     <li>Directory initialization and migration of files from older installations</li>
 *     <li>Toolbar construction and palette layout</li>
 *     <li>Copying user fonts into the lib fonts folder</li>
 *     <li>Temporary file cleanup from prior sessions</li>
 *   </ul>
 *
 * <p>Settings-change notifications flow through
 * ({@link PerspectiveToggleListener}) so that the perspective view
 * controls respond to display-setting toggles.
 */
public class EditorSetup {

    /** Event dispatcher for settings-change notifications.
     *  Subscribers receive a callback when a setting is modified. */
    private SettingsStore prefs;

    /** Reference to the main application controller. */
    private MainController app;

    /** Document-level context shared across all tool handlers.
     *  Initialized on {@link #start} and used by {@link #refreshToolbars()}. */
    private DocumentController toolContext;

    /** License and feature-flag checks. Consulted before constructing
     *  tools and before migrating old installations. */
    private LicenseManager licenseInfo;

    /** Session-level view preferences. */
    private ViewPreferences preferences;

    /** Centralized path configuration for all application directories. */
    private PathConfig paths;

    /** Dialog that offers to copy files from an older installation. */
    private CopyOldInstallDialog installDialog;

    /** Toolbar manager for the editor palette. */
    private ToolPalette toolbarManager = null;

    /** Tracks whether the perspective view tools are currently shown.
     *  This flag is flipped by {@link #syncPerspectiveView()} in
     *  response to a settings-change event. */
    private boolean perspectiveClassicView = false;

    /** Perspective-frame pace tool. Non-null after the first
     * {@link #setupEditorToolbar} call that builds it. Its visibility follows
     * {@link #perspectiveClassicView}. */
    private PaceTool perspectiveToolbar = null;

    /** Facing menu for the perspective view. Non-null after the first
     * {@link #setupEditorToolbar} call that builds it. */
    private FacingTool perspectiveMenu = null;

    /**
     * Constructs the editor setup and connects event listeners.
     *
     * @param app the main application controller
     */
    public EditorSetup(MainController app) {
        // Every collaborator is taken from the controller here, so the controller must already
        // hold its window, session state, profile and preferences when this runs; the listener
        // subscribed below can call syncPerspectiveView before start has built the toolbar.
        this.app = app;
        this.licenseInfo = app.getGameWindow();
        this.preferences = app.getSessionState();
        this.paths = app.getProfile();
        this.prefs = preferences.getPrefs();
        this.installDialog = new CopyOldInstallDialog(DisplayUtil.getMainFrame(), app);

        // Listen for perspective-view toggle changes via a dedicated
        // SettingsListener subscription.
        prefs.addListener(new PerspectiveToggleListener(this));
    }

    /** Reflects the current "PerspectiveClassicView" setting onto
     * the toolbar buttons. Called by {@link PerspectiveToggleListener}
     * on settings-change events.
     */
    final void syncPerspectiveView() {
        // Both buttons are null until a toolbar with the full game set has been built, and the
        // null check below returns before the flag is stored. A toggle that arrives before that is
        // dropped, and setupEditorToolbar reads the setting afresh when it builds the buttons.
        boolean classicView = preferences.getDisplayBoolean(
                                   "PerspectiveClassicView", false);
        // Returning on an unchanged value avoids a relayout of the palette for settings events
        // that do not touch this key.
        if (classicView == perspectiveClassicView) return;
        if (perspectiveToolbar == null || perspectiveMenu == null) return;
        // The flag is stored only after both null checks pass, so it always matches what the
        // buttons actually show.
        perspectiveClassicView = classicView;
        perspectiveToolbar.setVisible(perspectiveClassicView);
        perspectiveMenu.setVisible(perspectiveClassicView);
        // Showing or hiding a button changes the rows, so the palette must lay out again;
        // toolbarManager is set whenever the buttons exist, because both are built inside
        // setupEditorToolbar.
        toolbarManager.layoutTools();
    }

    /**
     * Starts up the editor and builds the toolbar.
     * <br>Initializes all user data directories.
     */
    public void start(MainWindow mainWindow, DocumentController toolContext) {
        // Kept so refreshToolbars can rebuild the palette later with the same document context.
        this.toolContext = toolContext;

        // Ensure all directories exist before we load any data.
        new File(paths.getAudioDir()).mkdir();
        // Plain mkdir creates only the last folder, so each of these relies on the user documents
        // folder existing; the mkdirs calls also create missing parents, and an already existing
        // folder is left as it is.
        new File(paths.getDrillsDir()).mkdir();
        new File(paths.getMobileAppDir()).mkdir();
        new File(paths.getQrCodeDir()).mkdir();
        new File(paths.getFigurineSetsDir()).mkdirs();
        new File(paths.getFloorCoversDir()).mkdir();
        new File(paths.getFontsUserDir()).mkdir();
        new File(paths.getLayoutsDir()).mkdir();
        new File(paths.getPropsDir()).mkdir();
        new File(paths.getFabricDir()).mkdir();
        new File(paths.getSurfacesDir()).mkdir();
        new File(paths.getSatelliteViewsDir()).mkdir();
        new File(paths.getGroundsDir()).mkdir();
        new File(paths.getShortcutsDir()).mkdirs();
        // The version folder sits inside the shortcuts folder, so it has to come after the
        // shortcuts folder is made above.
        new File(paths.getVersionShortcutsDir()).mkdir();
        new File(paths.getProductionSheetsDir()).mkdirs();
        new File(paths.getUpdatesDir()).mkdirs();
        new File(paths.getUdbAppDir()).mkdirs();
        new File(paths.getTemplatesDir()).mkdirs();
        new File(paths.getSnapshotsDir()).mkdirs();
        new File(paths.getPrintSettingsDir()).mkdirs();
        new File(paths.getSketchesDir()).mkdir();
        // Sync Backups lives under Drills, which is created earlier in this list.
        new File(paths.getDrillsSyncBackupDir()).mkdirs();
        new File(paths.getCastListsDir()).mkdirs();

        // The copy runs after both folders exist. Because the version folder lies inside the
        // shortcuts folder, the source tree contains the destination.
        FileUtil.copyTree(paths.getShortcutsDir(), paths.getVersionShortcutsDir(), false);

        // All three migrations share one dialog and one "CopyOldInstallFiles" prompt setting. A
        // COPY choice in an earlier one turns the prompt off, so the later ones may skip asking;
        // the order below decides which old installation is offered first.
        migrateInteractiveInstall();
        migrateLegacyInstall();
        migrateJavaInstall();

        // The palette is filled before the window lays itself out.
        setupEditorToolbar(toolContext, app);
        mainWindow.initLayout();

        // Fonts are copied only after any migration has brought old fonts into the user fonts
        // folder.
        initializeFonts();

        onResumeHook();
        onStartupHook();

        // The cleanup and the data load run last, after the toolbar and the fonts are in place.
        prepareTempDirs();
    }

    /**
     * Copies user fonts into the lib fonts folder without overwriting anything. If either folder
     * is missing, or the user folder is empty, nothing happens.
     */
    private void initializeFonts() {
        String docFont = app.getProfile().getFontsUserDir();
        String libFont = paths.getFontsDir();

        if(!new File(docFont).exists())
            return;

        if(!new File(libFont).exists())
            return;

        // The names are joined straight onto the folder paths. This works because getFontsUserDir
        // and getFontsDir both end with a separator.
        String[] names = FileUtil.listNames(docFont);  // Grab all the file names in the folder

        if(names.length==0)
            return;

        for(int i = 0, l = names.length; i < l; i++) {
            String name = names[i];

            // Skip files with .txt extension, and don't copy over existing files.
            if(FileUtil.hasExtension(name, "txt"))
                continue;

            if(FileUtil.fileExists(libFont + name))
                continue;

            FileUtil.copyFile(docFont + name, libFont + name);
        }
    }

    private void onStartupHook() {
    }

    /**
     * Cleans up temporary folders from prior editor runs.
     *
     * <p>Clears the temp folders under the lib folder, the data root and
     * the working directory, recreates the data root's temp folder and registers the QR code folder and the
     * custom asset payloads folder as search paths.
     */
    public void prepareTempDirs() {
        // Three temp folders are cleared: the lib one, the data root one and the one relative to
        // the working directory.
        FileUtil.clearDirectory(app.getProfile().getLibDirCurrent() + "temp");
        FileUtil.clearDirectory(app.getProfile().getAppDataRootDefault() + "temp");
        FileUtil.clearDirectory("temp");
        (new File(app.getProfile().getAppDataRootDefault() + "temp")).mkdirs();
        FileUtil.addSearchPath(app.getProfile().getQrCodeDir());
        FileUtil.addSearchPath(FileUtil.resolvePath(app.getProfile().getLibDirCurrent()  + "customAssets/payloads/", true));
    }

    /**
     * Migrates files from an older installation in the
     * <code>C:/Program Files/py3d/</code> folder into the new installation.
     * This is done interactively and will only take place if a py3d.jar
     * file is found in that folder.
     * <br>
     * Files from the old installation are NOT changed or moved, only copied.
     */
    public void migrateLegacyInstall() {
        // Each of the following checks is a condition for going further: not on macOS, isAllowed
        // is false, and the standard set flag is present.
        if(Utils.isMac())
            return;

        if(licenseInfo.isAllowed())
            return;

        if(! licenseInfo.hasFlag(LicenseManager.FLAG_STANDARD_SET))
            return;

        if(!FileUtil.fileExists("C:/Program Files/py3d/py3d.jar"))
            return;

        // Closing or declining the dialog returns without changing the prompt setting, so the
        // offer comes up again at the next start.
        if(installDialog.shouldCopyOldInstallFiles()) {
            installDialog.setVisible(true);

            if(installDialog.choice!=CopyOldInstallDialog.COPY)
                return;

            FileUtil.copyDirectory("C:/Program Files/py3d/Drills", paths.getDrillsDir());
            FileUtil.copyDirectory("C:/Program Files/py3d/Layouts", paths.getLayoutsDir());
            FileUtil.copyDirectory("C:/Program Files/py3d/Floor Covers", paths.getFloorCoversDir());
            FileUtil.copyDirectory("C:/Program Files/py3d/Props", paths.getPropsDir());
            FileUtil.copyDirectory("C:/Program Files/py3d/Fonts", paths.getFontsUserDir());

            // This is reached only after a COPY choice, and it stops later startups and the other
            // migrations from asking again.
            preferences.setPromptEnabled("CopyOldInstallFiles", false);
        }
    }

    /**
     * Migrates files from an older Java installation in the
     * <code>C:/Program Files/Fieldmark Studio Java/</code> folder into the user
     * documents folders. This is done interactively and will
     * only take place if a py3d.jar file is found in that folder.
     * <br>
     * Files from the old installation are NOT changed or moved, only copied.
     */
    public void migrateJavaInstall() {
        // The guards are the same as in migrateLegacyInstall, with only the marker file and source
        // folders changed.
        if(Utils.isMac())
            return;

        if(licenseInfo.isAllowed())
            return;

        if(! licenseInfo.hasFlag(LicenseManager.FLAG_STANDARD_SET))
            return;

        if(!FileUtil.fileExists("C:/Program Files/Fieldmark Studio Java/py3d.jar"))
            return;

        if(installDialog.shouldCopyOldInstallFiles()) {
            installDialog.setVisible(true);

            if(installDialog.choice!=CopyOldInstallDialog.COPY)
                return;

            FileUtil.copyDirectory("C:/Program Files/Fieldmark Studio Java/Drills", paths.getDrillsDir());
            FileUtil.copyDirectory("C:/Program Files/Fieldmark Studio Java/Layouts", paths.getLayoutsDir());
            FileUtil.copyDirectory("C:/Program Files/Fieldmark Studio Java/Floor Covers", paths.getFloorCoversDir());
            FileUtil.copyDirectory("C:/Program Files/Fieldmark Studio Java/Props", paths.getPropsDir());
            FileUtil.copyDirectory("C:/Program Files/Fieldmark Studio Java/Fonts", paths.getFontsUserDir());

            // Same as in the other migrations: the prompt is turned off only after a COPY choice.
            preferences.setPromptEnabled("CopyOldInstallFiles", false);
        }
    }

    /**
     * Migrates files from an older Java Interactive installation in the
     * <code>C:/Program Files/Fieldmark Studio Java Interactive/</code> folder into the
     * user documents folders.
     * This is done interactively and will only take place if a lib/py3d.jar
     * file is found in that folder.
     * <br>
     * Files from the old installation are NOT changed or moved, only copied.
     */
    public void migrateInteractiveInstall() {
        // This one runs first in start, so when it copies, it may keep the other two from showing
        // the dialog.
        if(Utils.isMac())
            return;

        if(licenseInfo.isAllowed())
            return;

        if(! licenseInfo.hasFlag(LicenseManager.FLAG_STANDARD_SET))
            return;

        if(!FileUtil.fileExists("C:/Program Files/Fieldmark Studio Java Interactive/lib/py3d.jar"))
            return;

        if(installDialog.shouldCopyOldInstallFiles()) {
            installDialog.setVisible(true);

            if(installDialog.choice!=CopyOldInstallDialog.COPY)
                return;

            FileUtil.copyDirectory("C:/Program Files/Fieldmark Studio Java Interactive/Audio", paths.getAudioDir());
            FileUtil.copyDirectory("C:/Program Files/Fieldmark Studio Java Interactive/Drills", paths.getDrillsDir());
            FileUtil.copyDirectory("C:/Program Files/Fieldmark Studio Java Interactive/Floor Covers", paths.getFloorCoversDir());
            FileUtil.copyDirectory("C:/Program Files/Fieldmark Studio Java Interactive/Fonts", paths.getFontsUserDir());
            FileUtil.copyDirectory("C:/Program Files/Fieldmark Studio Java Interactive/Layouts", paths.getLayoutsDir());
            // The old Profiles folder is copied into the Shortcuts folder. This runs before start
            // copies Shortcuts into its version folder, so migrated profiles are carried along.
            FileUtil.copyDirectory("C:/Program Files/Fieldmark Studio Java Interactive/Profiles", paths.getShortcutsDir());
            FileUtil.copyDirectory("C:/Program Files/Fieldmark Studio Java Interactive/Props", paths.getPropsDir());

            // The prompt is turned off only after a COPY choice, as in the other migrations.
            preferences.setPromptEnabled("CopyOldInstallFiles", false);
        }
    }

    public void onResumeHook() { }

    /**
     * This needs start to have run first, since toolbarManager and toolContext are null until
     * then.
     */
    public void refreshToolbars() {
        // Clears and then rebuilds the toolbar buttons.
        toolbarManager.clearTools();
        // The perspective fields are set again only when the full game set is present; otherwise
        // they keep the buttons from the earlier build.
        setupEditorToolbar(toolContext, app);
    }

    /**
     * Constructs the primary editor tool palette and associates all tool objects
     * with their palette buttons.
     */
    public void setupEditorToolbar(DocumentController document, MainController app) {
        // Layout is held off while buttons are added and re-enabled at the end, so the palette is
        // not laid out again for each tool.
        toolbarManager = app.getModel().getToolBar();
        toolbarManager.setLayoutPending(false);

        boolean hasAllGameSet = licenseInfo.hasFlag(LicenseManager.FLAG_ALL_GAME_SET);
        boolean spotFirst = prefs.getBoolean("Setup", "SpotlightToolFirst", false);

        // The flag is reset from the setting on each build, so it matches the visibility given to
        // the new buttons below.
        perspectiveClassicView = preferences.getDisplayBoolean(
                                     "PerspectiveClassicView", false);

        // The setting only swaps the first two buttons: Spotlight comes either before or after
        // Pointer, and it is always present.
        if(spotFirst)
            toolbarManager.addToolAndShow(new SpotlightTool(document, app));
        toolbarManager.addToolAndShow(new PointerTool(document, app));
        if(!spotFirst)
            toolbarManager.addToolAndShow(new SpotlightTool(document, app));

        if(hasAllGameSet)   toolbarManager.addToolAndShow(new BoxSelTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new LassoSelectTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new ProfileSelectionTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new SelectionHistoryTool(document, app));
        toolbarManager.startNewRow();
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new KnifeTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new GlueTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new AdjustTool(document, app));

        // Enabling this plug-in adds no button here.
        if(hasAllGameSet && preferences.isPlugInEnabled("Splice Tool")) {
            // No tool is added for this plug-in.
        }
        if(hasAllGameSet) {
            perspectiveToolbar = new PaceTool(document, app);
            toolbarManager.addToolAndShow(perspectiveToolbar);
            perspectiveToolbar.setVisible(perspectiveClassicView);
        }
        if(hasAllGameSet) {
            perspectiveMenu = new FacingTool(document, app);
            toolbarManager.addToolAndShow(perspectiveMenu);
            perspectiveMenu.setVisible(perspectiveClassicView);
        }
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new PlacementTool(document, app));

        toolbarManager.startNewRow();
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new PointTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new LineTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new ArcTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new CurveTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new BezierTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new CircleTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new BlockTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new FilledShapeTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new FreeFormTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new PolygonTool(document, app));
        if(hasAllGameSet && preferences.isPlugInEnabled("Corvale Spiral Drawing Tool")) {
            toolbarManager.addToolAndShow(new SpiralTool(document, app));
        }

        toolbarManager.startNewRow();
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new PushTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new RotateTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new MorphTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new FtlTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new ResizeTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new TrackTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new FixedFloatTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new StaggerTool(document, app));
        if(hasAllGameSet && preferences.isPlugInEnabled("Traditional Tool Set")) {
            // The Traditional row is started only when the plug-in is enabled, so without it the
            // next startNewRow does not leave an empty row.
            if(hasAllGameSet)   toolbarManager.startNewRow();
            toolbarManager.addToolAndShow(new PerformerTool(document, app));
            toolbarManager.addToolAndShow(new CounterMarchTool(document, app));
            toolbarManager.addToolAndShow(new GateTool(document, app));
            toolbarManager.addToolAndShow(new TraditionalTool(document, app));
            toolbarManager.addToolAndShow(new SequentialTrackTool(document, app));
            toolbarManager.addToolAndShow(new ObliqueTool(document, app));
        }

        toolbarManager.startNewRow();
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new SketchTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new SketchLibraryTool(document, app));

        toolbarManager.startNewRow();
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new LabelTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new TextTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new ArrowTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new PropsTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new PasteTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new PasteRangeTool(document, app));
        if(hasAllGameSet)   toolbarManager.addToolAndShow(new PasteVisualsTool(document, app));
        // Floor Covers depends only on the plug-in, and Visuals on nothing, so a palette without
        // the full game set still offers these, Pointer and Spotlight.
        if(preferences.isPlugInEnabled("Floor Covers")) {
            toolbarManager.addToolAndShow(new FloorCoverTool(document, app));
        }
        toolbarManager.addToolAndShow(new VisualsTool(document, app));

        // This must come after the last add; leaving it out leaves the palette with layout pending
        // off.
        toolbarManager.setLayoutPending(true);
    }

    public void runEditor() {
        ((MainFrame)DisplayUtil.getMainFrame()).closeMenuAndQuit();
    }
}
