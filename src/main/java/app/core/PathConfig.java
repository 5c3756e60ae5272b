package app.core;

import app.util.FileUtil;
import app.util.IniFile;
import app.util.Utils;

import java.io.File;
import java.io.IOException;

/**
 * Manages all file-system paths used by the Editor.
 *
 * <p>The editor stores several categories of data:
 *
 * <ul>
 *   <li><b>Data roots</b> — the program and user data folders that hold
 *       the lib and temp folders.</li>
 *   <li><b>User documents path</b> — the folder in the user's documents
 *       where the editor stores layouts, drills, sketches, props,
 *       and other user-facing data.</li>
 *   <li><b>User desktop path</b> — the user's desktop directory.</li>
 * </ul>
 *
 * <p>The class also supports a <em>development mode</em>, driven by a
 * <code>developmentPaths.ini</code> file in the working directory. In
 * development mode, the data roots, the lib folder and the factory
 * settings file are read from that file.</p>
 */
public class PathConfig {


  /** Selects the data root: 0 for the program data root, anything else for the user data root. */
  private int pathMode = 0;

  /** Root directory for the editor data folder (user mode). */
  private String userDataRoot;

  /** Root directory for the editor data folder (program mode). */
  private String programDataPath;

  /** Current user-documents path. It may be redirected. */
  private String userDocumentsPath;

  /** User-documents path as computed at construction. */
  private String defaultUserDocumentsPath;

  /** User desktop path. */
  private String userDesktopPath;

  /**
   * Development-mode override file.  When non-null, the data roots,
   * the lib folder and the factory settings file are read from this INI file.
   */
  private IniFile developmentPaths = null;

  /**
   * Initialize all path fields.
   *
   * <p>On construction:</p>
   * <ol>
   *   <li>userDataRoot — resolved from FileUtil.getUserRoot() + app folder name</li>
   *   <li>programDataPath— FileUtil.getProgramRoot()   + app folder name</li>
   *   <li>userDocumentsPath and defaultUserDocumentsPath— from computeDefaultDocumentsPath()</li>
   *   <li>userDesktopPath— from computeDesktopPath()</li>
   *   <li>developmentPaths— loaded from developmentPaths.ini if present</li>
   * </ol>
   */
  public PathConfig() {
    // The user root is resolved with a trailing separator, and the program root has '/' added by
    // hand. Getters append names such as "lib/" straight onto these roots, so each must end with a
    // separator.
    userDataRoot = FileUtil.resolvePath(FileUtil.getUserRoot() + FileUtil.getAppFolderName(), true);
    programDataPath= FileUtil.getProgramRoot() + FileUtil.getAppFolderName() + '/';

    userDocumentsPath = computeDefaultDocumentsPath();
    // These are two separate calls. The documents override is checked with a test file each time,
    // and this field keeps the first result even after a redirect replaces userDocumentsPath.
    defaultUserDocumentsPath = computeDefaultDocumentsPath();

    userDesktopPath = computeDesktopPath();

    // The file is looked up relative to the working directory. When it is present, the data roots,
    // the app lib folder and the factory settings are read from its "Paths" section.
    if(FileUtil.exists("developmentPaths.ini"))
      developmentPaths = new IniFile("developmentPaths.ini");
  }

  /**
   * Compute the user's desktop directory.
   *
   * <p>On macOS it defaults to <code>~/Desktop/</code>; if that
   * folder does not exist, it uses <code>~/My Desktop/</code>.
   * On other platforms it uses FileUtil.getDesktopOverride() if set,
   * otherwise the same fallback logic.
   *
   * @return the desktop path
   */
  private String computeDesktopPath() {
    String path;

    if(Utils.isMac()) {
      path = System.getProperty("user.home");

      if(new File(path+"/Desktop/").exists())
        path += "/Desktop/";
      else
        path += "/My Desktop/";

      return FileUtil.resolvePath(path, true);
    }

    // An override on non-Mac platforms is normalised, not checked for existence.
    if(FileUtil.getDesktopOverride() != null)
      return FileUtil.normalizePath(FileUtil.getDesktopOverride(), true);

    path = System.getProperty("user.home");

    if(new File(path+"/Desktop/").exists())
      path += "/Desktop/";
    else
      path += "/My Desktop/";

    return FileUtil.resolvePath(path, true);
  }

  /** Debug helper: prints all resolved paths to standard output. */
  private void logPaths() {
    System.out.println(
            "Paths:\n" +
                    "    programDataPath=" + programDataPath + "\n" +
                    "    userDocumentsPath=" + userDocumentsPath + "\n" +
                    "    defaultUserDocumentsPath=" + defaultUserDocumentsPath + "\n" +
                    "    documentsPath=" + computeDocumentsDir() + "\n" +
                    "    userDesktopPath=" + userDesktopPath
    );
  }

  /**
   * Convert path separators to the native style.
   *
   * <p>On macOS and other systems that separate with '/', all backslashes become forward slashes.
   * Otherwise (Windows), all forward slashes become backslashes.
   *
   * @param path the raw path string
   * @return path in the platform-native format
   */
  public static String toPlatformPath(String path) {
    if(Utils.isMac() || File.separatorChar == '/')
      return path.replace('\\', '/');

    return path.replace('/', '\\');
  }

  // NOTE: This is different from computeDocumentsDir() !
  /**
   * Compute the default user documents directory.
   *
   * <p>On macOS the path is
   *   <code>~/Documents/Fieldmark Studio/</code> (or <code>~/My Documents/...</code>).
   *   Elsewhere, if FileUtil.getDocumentsOverride() is set and writable,
   *   its "Fieldmark Studio" subfolder is used; otherwise <code>~/Documents</code>.
   *
   * @return platform-normalised path, or null if the override is cleared while it is checked
   */
  private String computeDefaultDocumentsPath() {
    String path;

    if(Utils.isMac()) {
      path = System.getProperty("user.home");

      if(new File(path+"/Documents").exists())
        path += "/Documents";
      else
        path += "/My Documents";

      System.out.println("User Home Documents: " + toPlatformPath(path+"/Fieldmark Studio/"));
      return toPlatformPath(path+"/Fieldmark Studio/");
    }

    // Make sure we have a valid (writable) directory to work with
    try {
      // Any missing, absent or unwritable override falls back to the "Fieldmark Studio" folder in
      // the home Documents folder.
      if(FileUtil.getDocumentsOverride() == null
              || !FileUtil.exists(FileUtil.getDocumentsOverride())
              || !FileUtil.isWritable(FileUtil.getDocumentsOverride())) {
        path = System.getProperty("user.home");
        return toPlatformPath(path+"/Documents/Fieldmark Studio/");

      } else {
        // Attempt to create a test file, to ensure we have actual, functional write permissions
        if(new File(toPlatformPath(FileUtil.getDocumentsOverride()+"/test.txt")).createNewFile())
          new File(toPlatformPath(FileUtil.getDocumentsOverride()+"/test.txt")).delete();
      }
    } catch (IOException e) {
      e.printStackTrace();
      return toPlatformPath(System.getProperty("user.home")+"/Documents/Fieldmark Studio/");
    }

    // This second null check only matters if the override is cleared between the first check and
    // here.
    if(FileUtil.getDocumentsOverride() == null)
      return null;

    return toPlatformPath(FileUtil.getDocumentsOverride()+"/Fieldmark Studio/");
  }

  // NOTE: This is different from computeDefaultDocumentsPath() !
  /**
   * Compute the user's documents directory itself.
   *
   * <p>This mirrors computeDefaultDocumentsPath() but returns the
   * documents folder rather than the application's subfolder in it.</p>
   *
   * <p>Used by {@link #getDocumentsPath()}.
   *
   * @return platform-normalised path, or null if the override could not be written
   */
  private String computeDocumentsDir() {
    String path;

    if(Utils.isMac()) {
      path = System.getProperty("user.home");
      if(new File(path+"/Documents").exists())
        path += "/Documents";
      else
        path += "/My Documents";

      // On macOS this ends with a separator, but the non-Mac fallback below does not.
      return toPlatformPath(path+"/");
    }

    // Make sure we have a valid (writable) directory to work with
    try {
      if(FileUtil.getDocumentsOverride() == null
              || !FileUtil.exists(FileUtil.getDocumentsOverride())
              || !FileUtil.isWritable(FileUtil.getDocumentsOverride())) {
        path = System.getProperty("user.home");
        return toPlatformPath(path+"/Documents");

      } else {
        // Attempt to create a test file, to ensure we have actual, functional write permissions
        if(new File(toPlatformPath(FileUtil.getDocumentsOverride()+"/test.txt")).createNewFile())
          new File(toPlatformPath(FileUtil.getDocumentsOverride()+"/test.txt")).delete();
      }
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }

    if(FileUtil.getDocumentsOverride() == null)
      return null;

    return toPlatformPath(FileUtil.getDocumentsOverride()+"/");
  }

  /**
   * Return the user's documents folder.
   *
   * @return platform-normalised path of the user's documents folder
   */
  public String getDocumentsPath(){
    return computeDocumentsDir();
  }

  /**
   * @return the user documents folder path used by this application
   */
  public String getUserDocumentsPath(){
    return userDocumentsPath;
  }

  /**
   * @return the user.home property value
   */
  public static String getUserHome() {
    return System.getProperty("user.home", ".");
  }

  /**
   * @return the user.dir property value converted to the platform format
   */
  public static String getWorkingDir() {
    return toPlatformPath(System.getProperty("user.dir", ".")+'/');
  }

  /**
   * @return the written combination of the user.dir property value and the given path, to the platform format
   */
  public static String resolveWorkingPath(String path){
    return toPlatformPath(getWorkingDir()+path);
  }

  /**
   * @return the user's desktop folder path
   */
  public String getUserDesktopPath(){
    return userDesktopPath;
  }

  /**
   * Return the settings file path for the current path mode.
   *
   * @return the settings file path
   */
  public String getDataRoot() {
    // The name says data root, yet this returns settings.txt in the lib folder for the current
    // mode.
    return getSettingsFile(pathMode);
  }

  /**
   * Return the given mode's settings file path.
   *
   * @param mode: 0 for default; otherwise user
   * @return the settings file path
   */
  public String getSettingsFile(int mode) {
    // For example, a program root "C:/Data/App/" in mode 0 gives "C:\Data\App\lib\settings.txt" on
    // Windows.
    return getLibDir(mode) + "settings.txt";
  }

  /**
   * Return the factory-settings file path.
   *
   * @return the factory settings file path, as given in either a file called "developmentPaths.ini", or found at the path "factory/settings.txt"
   */
  public String getFactorySettingsFile() {
    return developmentPaths == null ?
            getFactoryDir()     + "settings.txt" :
            toPlatformPath(developmentPaths.getValue("Paths", "toFactorySettingsFile", null));
  }

  /**
   * @return true if a file called "developmentPaths.ini" was found, otherwise false
   */
  public boolean hasDevelopmentPaths(){
    return developmentPaths != null;
  }

  /**
   * @param mode: 0 for default; otherwise user
   * @return the file path where data for this editor is read, from the given mode; if a file called "developmentPaths.ini" was found, uses the "toAppDataRoot" value for mode 0, and "toUserAppDataRoot" otherwise
   */
  public String getAppDataRoot(int mode) {
    // Mode 0 means the program root, and any other value means the user root. In development mode
    // both come from INI values, which must end with a separator.
    if(mode==0)
      return developmentPaths == null ?
              programDataPath :
              toPlatformPath(developmentPaths.getValue("Paths", "toAppDataRoot", null));

    return developmentPaths == null ?
            userDataRoot :
            toPlatformPath(developmentPaths.getValue("Paths", "toUserAppDataRoot", null));
  }

  /**
   * @return the result of getAppDataRoot(), with the mode being the value given to the setPathMode() function
   */
  public String getAppDataRootDefault() {
    return getAppDataRoot(pathMode);
  }

  /**
   * Set the mode used by other path functions and return values, to be either "global" or "user"
   *
   * @param options: 0 for "global" mode, and anything else for "user" mode
   */
  public void setPathMode(int options) {
    // Any value is accepted, and anything other than 0 selects the user root for every lib, temp,
    // font and cache path.
    pathMode = options;
  }

  /**
   * @param mode: 0 for default, otherwise "user" (see setPathMode())
   * @return the lib folder directory (using the mode to determine whether to use "toAppDataRoot" or "toUserAppDataRoot" for development paths)
   */
  public String getLibDir(int mode) {
    return toPlatformPath(getAppDataRoot(mode) + "lib/");
  }

  /**
   * @return the result given by the getLibDir() function, with the mode as the value of the given setPathMode value
   */
  public String getLibDirCurrent() {
    return getLibDir(pathMode);
  }

  /**
   * @param file
   * @return the result given by the getLibDirCurrent() function, with the given file appended to the end, forming a direct file path into the lib folder
   */
  public String resolveLibPath(String file) {
    return getLibDirCurrent() + file;
  }

  /**
   * @return the result given by the getAppDataRootDefault() function, with the temp folder added onto the end, forming the directory to the temp folder
   */
  public String getTempDir() {
    // prepareTempDirs creates this folder again at startup after clearing it.
    return toPlatformPath(getAppDataRootDefault() + "temp/");
  }

  /**
   * @param file
   * @return the result given by the getTempDir() function, with the given file appended to the end, forming a direct file path into the temp folder
   */
  public String resolveTempPath(String file) {
    return getTempDir() + file;
  }

  /**
   * @return the result given by the getAppRootLib() function, with the images folder added onto the end, forming a the directory to the image folder
   */
  public String getImagesDir() {
    return toPlatformPath(getAppRootLib() + "images/");
  }

  /**
   * @param file
   * @return the result given by the getImagesDir() function, with the given file appended to the end, forming a direct file path into the images folder
   */
  public String resolveImagePath(String file) {
    return getImagesDir() + file;
  }

  /**
   * @return the result given by the getLibDirCurrent function, with the fonts folder added onto the end, forming a the directory to the fonts folder
   */
  public String getFontsDir() {
    return toPlatformPath(getLibDirCurrent() + "fonts/");
  }

  /**
   * @param file
   * @return the result given by the getFontsDir() function, with the given file appended to the end, forming a direct file path into the fonts folder
   */
  public String resolveFontPath(String file) {
    return getFontsDir() + file;
  }

  /**
   * @return the result given by the getLibDirCurrent function, with the figurines folder added onto the end, forming a the directory to the figurines folder
   */
  public String getFigurinesDir() {
    return toPlatformPath(getLibDirCurrent() + "figurines/");
  }

  /**
   * @return the result given by the getLibDirCurrent function, with the cache folder added onto the end, forming a the directory to the cache folder
   */
  public String getCacheDir() {
    return toPlatformPath(getLibDirCurrent() + "cache/");
  }

  /**
   * @param file
   * @return the result given by the getTempDir function, with the "undo/" folder added onto the end, and the given file name added to the end of that, forming a direct file path into the undo folder
   */
  public String resolveUndoPath(String file) {
    return getTempDir() + "undo/" + file;
  }

  /**
   * @return the undo folder within the temp folder
   */
  public String getUndoDir() {
    // Passing an empty name gives the undo folder itself, with its trailing separator.
    return resolveUndoPath("");
  }

  /**
   * @return the template script (path into the template01.scp file of the ipas/templates folder)
   */
  public String getTemplateScriptPath() {
    return toPlatformPath(getLibDirCurrent() + "ipas/templates/template01.scp");
  }


  /**
   * @return the folder of this Java application's "lib" folder, or, if a file called "developmentPaths.ini" is found, the "toAppRootLib" value
   */
  public String getAppRootLib() {
    // Outside development mode this is the lib folder under the working directory, separate from
    // the data root lib folders that getLibDir returns.
    return developmentPaths == null ?
            resolveWorkingPath(toPlatformPath("lib/")) :
            toPlatformPath(developmentPaths.getValue("Paths", "toAppRootLib", null));
  }

  /**
   * @return the folder of the lib folder, with the docs folder added at the end, forming the documentation folder
   */
  public String getDocsDir() {
    return getAppRootLib() + "docs/";
  }

  /**
   * @param dir
   * @return the result given by the getDocsDir() function, with the given directory added at the end, forming a file path through the documentation folder
   */
  public String resolveDocsPath(String dir) {
    return getDocsDir() + dir;
  }

  /**
   * @return the exact same thing as getDocsDir()
   */
  public String getDocsDirAlias() {
    return getDocsDir();
  }

  /**
   * Forces the user Documents (getUserDocumentsPath()) to a folder on the desktop.
   */
  public void redirectToDesktop() {
    logPaths();

    System.out.println("Redirecting to Desktop");

    // Only userDocumentsPath changes. The default path and every folder that start already created
    // keep pointing at the old location, and start creates folders at the new one only if it runs
    // after this.
    userDocumentsPath = userDesktopPath + "Temporary User 3D Documents/";

    logPaths();
  }

  /**
   * Forces the user Documents (getUserDocumentsPath()) to a folder in the given directory.
   *
   * @param path: the path for this function to redirect the user documents location to
   */
  public void redirectToDocuments(String path) {
    logPaths();

    // This prints the same message as redirectToDesktop even though the target is the given path.
    // The path must end with a separator, because the subfolder name is appended directly.
    System.out.println("Redirecting to Desktop");
    userDocumentsPath = path + "Fieldmark Studio/";

    logPaths();
  }

  /**
   * @return the file path for the "Fonts" folder within the user's document folder
   */
  public String getFontsUserDir() {
    return toPlatformPath(userDocumentsPath + "Fonts/");
  }

  /**
   * @return the file path for the "factory" folder within the lib folder
   */
  public String getFactoryDir() {
    return toPlatformPath(getAppRootLib() + "factory/");
  }

  /**
   * @return the file path for the "Drills" folder within the user documents folder
   */
  public String getDrillsDir() {
    return toPlatformPath(userDocumentsPath + "Drills/");
  }

  /**
   * @param file
   * @return the result given by the getDrillsDir() function, with the given file appended to the end, forming a direct file path into the drills folder
   */
  public String resolveDrillPath(String file) {
    return getDrillsDir() +file;
  }

  /**
   * @return the file path for the "Sketches" folder within the user documents folder
   */
  public String getSketchesDir() {
    return toPlatformPath(userDocumentsPath + "Sketches/");
  }


  /**
   * @return the file path for the "Mobile App Files" folder within the user documents folder
   */
  public String getMobileAppDir() {
    return toPlatformPath(userDocumentsPath + "Mobile App Files/");
  }

  /**
   * @return the file path for the "UDBapp Files" folder within the user documents folder
   */
  public String getUdbAppDir() {
    return toPlatformPath(userDocumentsPath + "UDBapp Files/");
  }

  /**
   * @return the file path for the "QR Code Files" folder within the user documents folder
   */
  public String getQrCodeDir() {
    return toPlatformPath(userDocumentsPath + "QR Code Files/");
  }

  /**
   * @return the file path for the "Backups" folder (out of "Drills" folder) within the user documents folder
   */
  public String getDrillsBackupDir() {
    return toPlatformPath(userDocumentsPath + "Drills/Backups/");
  }

  /**
   * @return the file path for the "Sync Backups" folder (out of "Drills" folder) within the user documents folder
   */
  public String getDrillsSyncBackupDir() {
    return toPlatformPath(userDocumentsPath + "Drills/Sync Backups/");
  }

  /**
   * @return the user documents path as computed at construction
   */
  public String getDefaultUserDocumentsPath() {
    // This is null only when the override is cleared during construction, and toPlatformPath would
    // then fail.
    return toPlatformPath(defaultUserDocumentsPath);
  }

  /**
   * @return the file path for the "Shortcuts" folder within the user documents folder
   */
  public String getShortcutsDir() {
    return toPlatformPath(userDocumentsPath + "Shortcuts/");
  }

  /**
   * @param file
   * @return the result given by the getShortcutsDir() function, with the given file appended to the end, forming a direct file path into the shortcuts folder
   */
  public String resolveShortcutPath(String file) {
    return getShortcutsDir() + file;
  }

  /**
   * @return the file path for the "Version 9" folder within the shortcuts folder
   */
  public String getVersionShortcutsDir() {
    // This folder sits inside the Shortcuts folder, which is why start copies the shortcuts tree
    // into a folder under itself.
    return toPlatformPath(getShortcutsDir() + "Version 9/");
  }

  /**
   * @param file
   * @return the result given by the getVersionShortcutsDir() function, with the given file appended to the end, forming a direct file path into the shortcuts folder
   */
  public String resolveVersionShortcutPath(String file) {
    return getVersionShortcutsDir() + file;
  }

  /**
   * @return the file path for the "Production Sheets" folder within the user documents folder
   */
  public String getProductionSheetsDir() {
    return toPlatformPath(userDocumentsPath + "Production Sheets/");
  }

  /**
   * @return the file path for the "Cast Lists" folder within the user documents folder
   */
  public String getCastListsDir() {
    return toPlatformPath(userDocumentsPath + "Cast Lists/");
  }

  /**
   * @return the file path for the "Props" folder within the user documents folder
   */
  public String getPropsDir() {
    return toPlatformPath(userDocumentsPath + "Props/");
  }

  /**
   * @return the file path for the "Models" folder within the "Props" folder
   */
  public String getPropModelsDir()  { return toPlatformPath(userDocumentsPath + "Props/Models/"); }

  /**
   * @return the file path for the "Fabric" folder within the user documents folder
   */
  public String getFabricDir() {
    return toPlatformPath(userDocumentsPath + "Fabric/");
  }

  /**
   * @return the file path for the "Surfaces" folder within the user documents folder
   */
  public String getSurfacesDir() {
    return toPlatformPath(userDocumentsPath + "Surfaces/");
  }

  /**
   * @return the file path for the "Satellite Views" folder within the user documents folder
   */
  public String getSatelliteViewsDir() {
    return toPlatformPath(userDocumentsPath + "Satellite Views/");
  }

  /**
   * @return the file path for the "Print Settings" folder within the user documents folder
   */
  public String getPrintSettingsDir() {
    return toPlatformPath(userDocumentsPath + "Print Settings/");
  }

  /**
   * @param name
   * @return the result given by the getSurfacesDir() function, with the given file appended to the end, forming a direct file path into the surfaces folder
   */
  public String resolveSurfacePath(String name) {
    return getSurfacesDir() + name;
  }

  /**
   * @return the file path for the "Grounds" folder within the user documents folder
   */
  public String getGroundsDir() {
    return toPlatformPath(userDocumentsPath + "Grounds/");
  }

  /**
   * @param name
   * @return the result given by the getGroundsDir() function, with the given file appended to the end, forming a direct file path into the grounds folder
   */
  public String resolveGroundsPath(String name) {
    return getGroundsDir() + name;
  }

  /**
   * @return the file path for the "Layouts" folder within the user documents folder
   */
  public String getLayoutsDir() {
    return 	toPlatformPath(userDocumentsPath + "Layouts/");
  }

  /**
   * @param name
   * @return the result given by the getLayoutsDir() function, with the given file appended to the end, forming a direct file path into the layouts folder
   */
  public String resolveLayoutPath(String name) {
    return getLayoutsDir() + name;
  }

  /**
   * @return the file path for the "Figurine Sets" folder within the user documents folder
   */
  public String getFigurineSetsDir() {
    return toPlatformPath(userDocumentsPath + "Figurine Sets/");
  }

  /**
   * @return the file path for the "Floor Covers" folder within the user documents folder
   */
  public String getFloorCoversDir() {
    return toPlatformPath(userDocumentsPath + "Floor Covers/");
  }

  /**
   * @param name
   * @return the result given by the getFloorCoversDir() function, with the given file appended to the end, forming a direct file path into the floor covers folder
   */
  public String resolveFloorCoverPath(String name) {
    return getFloorCoversDir() + name;
  }

  /**
   * @return the file path for the "Audio" folder within the user documents folder
   */
  public String getAudioDir() {
    return toPlatformPath(userDocumentsPath + "Audio/");
  }

  /**
   * @return the file path for the "Updates" folder within the user documents folder
   */
  public String getUpdatesDir() {
    return toPlatformPath(userDocumentsPath + "Updates/");
  }

  /**
   * @return the file path for the "Templates" folder within the user documents folder
   */
  public String getTemplatesDir() {
    return toPlatformPath(userDocumentsPath + "Templates/");
  }

  /**
   * @return the file path for the "Snapshots" folder within the user documents folder
   */
  public String getSnapshotsDir() {
    return toPlatformPath(userDocumentsPath + "Snapshots/");
  }

  /**
   * @return the folder of the Real View data: realViewAssets.zip and the customAssets folder
   */
  public String getRequiredAssetsDir() {
    return toPlatformPath(getLibDirCurrent() + "realview/");
  }

  /**
   * @return the folder where downloaded asset archives are unpacked before they are checked and
   * installed
   */
  public String getOptionalAssetsDir() {
    return toPlatformPath(getTempDir() + "assets/");
  }

  /**
   * @return the generated plain file path of the "ShortcutMap.txt" file within the lib folder
   */
  public String getShortcutMapFile() {
    return getAppRootLib() + "ShortcutMap.txt";
  }

  /**
   * @return the generated plain file path of the "ftp2.cmp" file within the lib folder
   */
  public String getFtpCompressedFile() {
    return getAppRootLib() + "ftp2.cmp";
  }

  /**
   * @return the file path for the "online3DMirror" folder within lib folder
   */
  public String getOnline3DMirrorDir() {
    return toPlatformPath(getLibDirCurrent() + "online3DMirror/");
  }

  /**
   * @return the generated plain file path of the "Arial.f3d" fonts file within the lib folder
   */
  public String getArialFontFile() {
    return toPlatformPath(getLibDirCurrent() + "fonts/Arial.f3d");
  }

  /**
   * @return the generated plain file path of the "Visual Preset List.ini" file within the shortcut folder
   */
  public String getVisualPresetListFile() {
    return resolveShortcutPath("Visual Preset List.ini");
  }

}
