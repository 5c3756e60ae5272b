/*
 * Keeps an external folder that mirrors the attachments of the open drill package, and polls it
 * every three seconds. openFor builds the folder and starts the Swing timer, whose PollListener
 * calls checkForChanges unless updating or busy is set. Each check first unpacks any drill
 * document dropped into the folder, then compares the file count with lastFileCount to announce
 * additions or deletions, and finally offers to copy edited files back. close stops the timer and
 * deletes the folder; refreshFor rebuilds the folder or reopens it. Objects in listeners receive
 * ExternalFilesEvent notifications.
 */
package app.externals;

import R.MessageDialog;

import app.drill.Drill;
import app.drill.DrillPackage;

import app.util.FileUtil;

import app.core.MainController;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;

import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.Timer;

public class ExternalFilesMonitor
{
    // ----------------------------------------------------------------------------

    MainController project;
    /**
     * Receives attachments unpacked from a dropped document, and is passed to the board view's
     * file-name check after edits are copied back.
     */
    Drill   attachmentStore;

    private final ExternalFileList files = new ExternalFileList(this );
    private final Vector listeners = new Vector();
    /**
     * Number of counted files at the last check or rebuild; countFiles is compared with it to
     * detect added or deleted files. It is zero after close.
     */
    private int lastFileCount = 0;

    /**
     * busy covers a running checkForChanges; updating covers openFor, close and refreshFor while
     * they rewrite the folder. PollListener skips a tick while either is set.
     */
    boolean busy = false;
    boolean updating = false;

    /**
     * Fires every 3000 ms. A javax.swing.Timer runs its action on the event dispatch thread, where
     * the dialogs opened during a check are shown.
     */
    private final Timer pollTimer = new Timer( 3000, new PollListener(this) );

    // ============================================================================

    public String getFolderPath()
    {
        // Remains set after close, because reset clears only the entries and the document;
        // hasExternalFolder therefore keeps testing the last path.
        return files.folder;
    }

    public boolean hasExternalFolder()
    {
        return FileUtil.hasFolder( getFolderPath() );
    }

    // ============================================================================

    public ExternalFilesMonitor( MainController project, Drill attachmentStore )
    {
        this.project = project ;
        this.attachmentStore = attachmentStore;

        pollTimer.setRepeats( true );
    }

    // ============================================================================

    private String findDocumentFile( String folder )
    {
        // Returns the first .3dz or .3dzatt file in the folder, or null when there is none.
        String[] files = FileUtil.listFiles( folder );

        for( String s : files)
        {
            if( FileUtil.hasExtension( s, ".3dz") || FileUtil.hasExtension( s, ".3dzatt")) {
                return folder + "/" + s;
            }
        }
        return null;
    }

    // ============================================================================

    final void checkForChanges()
    {
        // Reentry guard: a check already in progress makes this call return at once.
        if( busy ) return;

        busy = true;

        // Expansion runs first and resets lastFileCount after re-exporting, so the unpacked files
        // are not reported as additions below.
        expandAttachments();

        int count = files.countFiles();
        // Example: 5 files counted last time and 6 now show the "ExternalFilesAdded" helper,
        // notify listeners, and rebuild the entries so the new file is tracked.
        if( count > lastFileCount)
        {
            project.getClock().openHelper("ExternalFilesAdded" );
            fireAdded();
            files.rebuild();
        }
        else if( count < lastFileCount )
        {
            project.getClock().openHelper("ExternalFilesDeleted" );
            fireDeleted();
            files.rebuild();
        }
        // Runs whatever the count did, so edits to existing files are always offered for copying
        // back, with a prompt.
        files.applyChanges( true  );
        lastFileCount = count;

        busy = false;
    }

    // ============================================================================

    private void expandAttachments()
    {
        String documentPath ;
        String folderPath ;

        folderPath = files.folder;
        // Nothing is done unless a drill document sits in the external folder.
        documentPath = findDocumentFile( folderPath );
        if( documentPath == null) {
            return;
        }

        try {

            int option = MessageDialog.showOkCancel(
                    DisplayUtil.getMainFrame(),
                    LocalizedStrings.getString("crew.ExternalFilesMonitor.1") + "\n"
                    + LocalizedStrings.getString("crew.ExternalFilesMonitor.2"),
                    LocalizedStrings.getString("crew.ExternalFilesMonitor.3"),
                    JOptionPane.YES_NO_CANCEL_OPTION);

            // Only YES adds the document's attachments; the following message reports either that
            // none were added or how many were.
            if( option == JOptionPane.YES_OPTION)
            {
                int count = attachmentStore.getSheetInfo().addAttachments(documentPath);
                if( count == 0) {
                    MessageDialog.showInfo(
                            DisplayUtil.getMainFrame(),
                            LocalizedStrings.getString("crew.ExternalFilesMonitor.4"));
                }
                else {
                    MessageDialog.showInfo(
                            DisplayUtil.getMainFrame(),
                            (count + " " + LocalizedStrings.getString("crew.ExternalFilesMonitor.5")));
                }
            }

            // Runs whatever the answer: the document is unpacked, then the list is rebuilt and
            // re-exported into a cleared folder.
            FileUtil.unpackAttachments(documentPath);
            files.rebuild();
            files.export(true);
            // New baseline, so the next check compares against the re-exported folder.
            lastFileCount = files.countFiles();
        }
        catch (Exception ex)
        {
            // On failure the error is printed and lastFileCount keeps its old value.
            System.out.println("Error expanding attachments: " + ex.toString());
        }
    }

    // ============================================================================

    public void openFor( DrillPackage pkg )
    {
        // A null package leaves all state untouched.
        if( pkg == null) {
            return;
        }

        // Blocks polling while the folder is being set up.
        updating = true;

        // No separator is added, so getDrillsDir must end in one. For example, root "/p/" with a
        // sanitized name "Show1" gives "/p/Show1 External Files".
        String path = project.getProfile().getDrillsDir()
                + FileUtil.sanitizeName( pkg.getPackagePath())
                + " External Files" ;

        // When the folder is missing, close first removes any previous package's folder
        // (files.folder still holds the old path), and then the new folder is created.
        if( ! FileUtil.directoryExists( path))
        {
            close();
            File folder = new File(path);
            folder.mkdirs();
        }

        files.loadFor( path, pkg );
        // false keeps anything already in an existing folder and copies the package files over it.
        files.export( false );
        // Baseline for the first poll, so the exported files are not reported as additions.
        lastFileCount = files.countFiles();

        pollTimer.start();

        updating = false;
    }

    // ============================================================================

    public void close()
    {
        // Without an existing folder there is nothing to stop or delete.
        if( ! hasExternalFolder()) return;

        updating = true;

        // The timer stops before deletion so no poll sees a half-deleted folder.
        pollTimer.stop();

        String path = files.folder;
        FileUtil.deleteRecursive(path );

        // If the folder survives the recursive delete, the user is told through the
        // "ExternalFilesLeftOpened" helper and listeners get filesLeftOpen.
        if( FileUtil.hasFolder(path))
        {
            project.getClock().openHelper("ExternalFilesLeftOpened" );
            fireLeftOpened();
        }

        files.reset();
        lastFileCount = 0;

        updating = false;
    }

    // ============================================================================

    public void refreshFor( DrillPackage pkg, boolean onlyIfOpen )
    {
        if( ! hasExternalFolder()) return;

        updating = true;

        // For the same document with onlyIfOpen false, the entries are rebuilt and re-exported
        // into the cleared folder; otherwise the folder is closed and reopened for pkg.
        if( files.isCurrentDocument( pkg ) && ! onlyIfOpen)
        {
            files.rebuild();
            files.export( true );
        }
        else {
            close();
            openFor( pkg );
        }

        // Resets the baseline after either path.
        lastFileCount = files.countFiles();
        updating = false;
    }

    // ============================================================================
    // Event Broadcast

    private void fireLeftOpened()
    {
        // Each broadcast builds a fresh event with the monitor as source and calls every object in
        // listeners, cast to ExternalFilesListener.
        ExternalFilesEvent event = new ExternalFilesEvent(this );
        for( Object listener: listeners) {
            ((ExternalFilesListener) listener).filesLeftOpen( event );
        }
    }

    private void fireDeleted()
    {
        ExternalFilesEvent event = new ExternalFilesEvent(this );
        for( Object listener: listeners) {
            ((ExternalFilesListener) listener).filesDeleted( event );
        }
    }

    private void fireAdded()
    {
        ExternalFilesEvent event = new ExternalFilesEvent(this );
        for( Object listener: listeners) {
            ((ExternalFilesListener) listener).filesAdded( event );
        }
    }

    void fireFileLoaded( ExternalFile file )
    {
        ExternalFilesEvent event = new ExternalFilesEvent(this );
        // Only load notifications carry the file that was copied into the package.
        event.file = file;
        for( Object listener: listeners) {
            ((ExternalFilesListener) listener).filesLoaded( event );
        }
    }

    // ============================================================================

}

// End of File
