package app.externals;

import app.util.FileUtil;

import java.io.File;

/**
 * One mirrored file. projectPath lies inside the package and externalPath in the external folder.
 * Edits are detected only by last-modified time.
 */
public class ExternalFile
{
    // ====================================================================
    // Fields
    // ====================================================================

    long lastModified;          // Last-modifed datetime of external file
    String externalPath;        // Full path to external file
    String projectPath;         // Full path to in-project file
    String externalDir;         // Parent directory of external file
    final ExternalFilesMonitor monitor;

    /**
     * Set by isModified. Cleared after a copy in either direction, or when the user declines the
     * sync.
     */
    boolean changed;

    // ====================================================================
    // Construction
    // ====================================================================

    public ExternalFile(
            ExternalFilesMonitor monitor,
            String projectPath,
            String externalPath
            )
    {
        this.monitor = monitor;
        this.changed = false;

        this.projectPath = projectPath;
        this.externalPath = externalPath;

        this.externalDir = FileUtil.getParentPath( this.externalPath );

        File src = new File( externalPath );
        // File.lastModified returns 0 when the file does not exist yet.
        this.lastModified = src.lastModified();
    }

    // ====================================================================
    // Logic
    // ====================================================================

    public boolean isModified()
    {
        // This updates the stored time, so a repeat call returns false until the file changes
        // again. A deleted file reads as 0 and counts as modified once.
        File src = new File( externalPath );

        long latest = src.lastModified();
        if( latest == lastModified) return false;

        lastModified = latest;
        changed = true;
        return true;
    }

    public void copyToExternal()
    {
        // Make sure destination directory exists
        new File( externalDir ).mkdirs();

        // Copy file to external location
        FileUtil.copyFile( projectPath, externalPath );

        // Update last mod date from current file
        File src = new File( externalPath );
        // Stores the copy's own time, so the export itself is not mistaken for a user edit.
        lastModified = src.lastModified();

        changed = false;
    }

    public void copyToProject()
    {
        FileUtil.copyFile( externalPath, projectPath );

        // Listeners are notified after the copy and before the flag is cleared.
        monitor.fireFileLoaded( this );

        changed = false;
    }

    // ====================================================================

}

// End of File
