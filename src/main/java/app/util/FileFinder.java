package app.util;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.Vector;

/**
 * A class for finding files of a certain name. This searches the local file system.
 * 
 */
public class FileFinder implements Runnable {
    private String pathSeparator = "/";
    private boolean searchSubfolders = true;
    private String excludedName = null;
    private String[] fileNames;
    private int searchedCount = 0;
    private File foundFile = null;
    private boolean searching = false;
    private Vector listeners = new Vector();
    private File currentDirectory = null;
    private boolean findFirst = true;
    private boolean skipSystemFolders = true;
    private boolean skipMacSystemFolders = true;
    private boolean skipAppBundles = false;
    private java.util.Vector foundFiles = new java.util.Vector();
    private volatile Thread searchThread = null;

    public boolean isMacOs() {
        // Mac OS X reports "Mac OS X" for the property "os.name" (The "X"
        // stands for the Roman numeral X :-) So to test for Mac, we test
        // whether "mac" is contained within the property, ignoring case.
        return System.getProperty("os.name").toLowerCase().indexOf("mac") != -1;
    }

    /** Returns true if the given File matches any of the FileNames */
    private boolean matchesName(File file) {
        String name = file.getName();
        for (int i = 0; i < fileNames.length; i++) {
            if (name.compareToIgnoreCase(fileNames[i]) == 0)
                return true;
        }
        return false;
    }

    private File searchDirectory(String path) {
        if (searchThread != Thread.currentThread())
            return null; // Search was stopped.

        java.io.File dir = new java.io.File(path);
        if (!dir.exists())
            return null;

        // On the Mac, skip hidden folders and mounted volumes.
        if (skipMacSystemFolders && isMacOs()) {

            if (dir.isHidden())
                return null;

            String lowerPath = dir.getPath().toLowerCase();

            if (lowerPath.indexOf("/automount/") != -1)
                return null;

            if (lowerPath.indexOf("/volumes/") != -1)
                return null;

        }

        currentDirectory = dir;
        searchedCount++;
        fireDirectoryEntered(currentDirectory);

        File[] files = dir.listFiles();

        if (files == null)
            // If no permission to access.
            return null;

        for (int i = 0; i < files.length; i++) {
            if (searchThread != Thread.currentThread())
                return null; // Search was stopped.

            File file = files[i];

            // Skip hidden files.
            if (file.isHidden())
                continue;

            if (file.isFile()) {
                if (matchesName(file)) {
                    fireFileFound(file);
                    if (findFirst) {
                        return file; // The only file found.
                    } else
                        foundFiles.add(file);
                }

            } else if (file.isDirectory() && searchSubfolders) {
                // Decide whether to descend into this folder.
                boolean bSearchInFolder = true;
                File recursiveResult = null;
                String name = file.getName();

                // Skip application bundles on the Mac.
                if (isMacOs() && skipAppBundles && name.toLowerCase().endsWith(".app"))
                    bSearchInFolder = false;

                if (skipSystemFolders) {
                    if (isMacOs() && name.compareToIgnoreCase("System Folder") == 0)
                        bSearchInFolder = false;
                    if (isMacOs() && name.compareToIgnoreCase("Applications (Mac OS 9)") == 0)
                        bSearchInFolder = false;
                    if (isMacOs() && name.compareToIgnoreCase("Network") == 0)
                        bSearchInFolder = false;
                    if (isMacOs() && name.compareToIgnoreCase("Private") == 0)
                        bSearchInFolder = false;
                    if (isMacOs() && name.compareToIgnoreCase("Library") == 0)
                        bSearchInFolder = false;
                    if (!isMacOs() && name.compareToIgnoreCase("Windows") == 0)
                        bSearchInFolder = false;
                }

                if (excludedName != null && (name.compareToIgnoreCase(excludedName) == 0))
                    bSearchInFolder = false;
                if (bSearchInFolder)
                    recursiveResult = searchDirectory(file.getPath());

                if (recursiveResult != null)
                    return recursiveResult;
            }
        }

        return null; // Nothing found.
    }

    public void run() {
        searching = true;

        for (Path rootPath : FileSystems.getDefault().getRootDirectories()) {
            String rootDir = rootPath.toString();
            File result = searchDirectory(rootDir);
            // Keep the first file found instead of overwriting it with later roots.
            if (result != null) {
                foundFile = result;
                break;
            }
        }

        // Notify listener and update prompt.
        searching = false;
        this.fireSearchFinished();

        if (searchThread == Thread.currentThread())
            searchThread = null; // Search is complete.
    }

    /**
     * Must call this before running the thread. If this is called while already searching,
     * then the old search is terminated automatically.
     */
    public void start() {
        if (searchThread != null)
            stop();

        searchThread = new Thread(this);
        searchThread.setName("FindFile");
        searchThread.start();
    }

    public void stop() {
        searchThread = null;
    }

    /** Sets whether the search should stop at the first file found, or keep searching */
    public void setFindFirst(boolean value) {
        findFirst = value;
    }

    /** Sets the name of a folder that is to be excluded in the search, or null (default). */
    public void setExcludedName(String value) {
        excludedName = value;
    }

    /** Sets whether system folders which may be encountered on various platforms should be skipped (avoided). */
    public void setSkipSystemFolders(boolean value) {
        skipSystemFolders = value;
    }

    /**
     * Sets whether hidden folders and mounted volumes on the Mac platform should be skipped in the search. Ignored if Mac
     * is not the current platform.
     */
    public void setSkipMacSystemFolders(boolean value) {
        skipMacSystemFolders = value;
    }

    /** Sets whether application bundles (folders ending in ".app") on the Mac should be skipped. */
    public void setSkipAppBundles(boolean value) {
        skipAppBundles = value;
    }

    /** Starts searching all root directories for the given file names */
    public void search(String[] names) {
        fileNames = names;
        searchedCount = 0;
        foundFile = null;
        foundFiles = new Vector();

        start();
    }

    /** Cancels the search */
    public void cancel() {
        this.stop();
    }

    /** Adds the given listener. Listeners are notified by search events */
    public synchronized void addListener(FileFinderListener listener) {
        listeners.addElement(listener);
    }

    /** Notifies listeners that the search has finished. */
    public void fireSearchFinished() {
        FileFinderEvent event = new FileFinderEvent(this);
        if (findFirst)
            event.setFile(foundFile);
        else
            event.setFiles(foundFiles);
        if (searchThread == null)
            event.setStatus(FileFinderEvent.STATUS_ABORTED);

        for (int i = 0; i < listeners.size(); i++) {
            ((FileFinderListener) listeners.elementAt(i)).searchFinished(event);
        }
    }

    /** Alerts listeners that the search entered a new directory */
    public void fireDirectoryEntered(File file) {
        FileFinderEvent event = new FileFinderEvent(this, file);

        for (int i = 0; i < listeners.size(); i++) {
            ((FileFinderListener) listeners.elementAt(i)).directoryEntered(event);
        }
    }

    /** Alerts listeners that a file with one of the searched names has been found */
    public void fireFileFound(File file) {
        FileFinderEvent event = new FileFinderEvent(this, file);

        for (int i = 0; i < listeners.size(); i++) {
            ((FileFinderListener) listeners.elementAt(i)).fileFound(event);
        }
    }

}
