/*
 * Keeps one ExternalFile per attachment of the current DrillPackage, pairing the copy inside the
 * package folder with its mirror in an external folder. loadFor sets the folder and the document,
 * then rebuild fills the list, either into per-category subfolders or flat. export copies the
 * package files out, and hasChanges with applyChanges copies edited mirrors back in. countFiles
 * counts what is really on disk, so ExternalFilesMonitor can notice files added to or deleted from
 * the folder.
 */
package app.externals;

import R.MessageDialog;

import app.drill.DrillPackage;

import app.util.FileUtil;
import app.util.Utils;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;

import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Elements are ExternalFile objects; the loops below cast each raw Vector element back to that
 * type.
 */
class ExternalFileList extends Vector
{
    // ============================================================================
    // Fields
    // ============================================================================

    String folder = null;
    /**
     * Package whose files are listed; null after reset, and then clearChanged and syncChanged do
     * nothing.
     */
    private DrillPackage document = null;
    /**
     * Handed to every ExternalFile so copyToProject can report through fireFileLoaded; export and
     * syncChanged also reach the project through it.
     */
    final ExternalFilesMonitor monitor;

    // ============================================================================
    // Construction
    // ============================================================================

    ExternalFileList( ExternalFilesMonitor monitor )
    {
        super();
        this.monitor = monitor;
    }

    // ============================================================================

    boolean isCurrentDocument( DrillPackage pkg )
    {
        // This is an identity test, so a different DrillPackage object for the same package counts
        // as another document; after reset, any non-null pkg fails it.
        return ( document == pkg);
    }

    // ============================================================================

    final void reset()
    {
        removeAllElements();
        document = null;
    }

    // ============================================================================

    private void addCategoryFiles( String folder, String[] files )
    {
        // An empty array, or one whose first name is null or empty, adds nothing for this
        // category; once the first name is present, later names are not checked.
        if( files.length == 0
        ||  Utils.isNullOrEmpty( files[0] )) return;

        for( String name : files)
        {
            // The name is appended without a separator, so getFolder is expected to end in one.
            // The mirror goes under a subfolder named after the category: folder "/x/Show1
            // External Files", category "Audio" and name "a.wav" give "/x/Show1 External
            // Files/Audio/a.wav".
            String srcPath = this.document.getFolder() + name;
            String dstPath = this.folder + "/" + folder + "/" + name;

            ExternalFile file = new ExternalFile( monitor, srcPath, dstPath);
            add( file );
        }
    }

    // ============================================================================

    private void addFiles( String[] files)
    {
        for( String name : files)
        {
            String srcPath = this.document.getFolder() + name;
            // Without categories, mirrors sit directly in the external folder.
            String dstPath = this.folder + "/" + name;

            // Files with the listed extensions are left out of the mirror, so they are never
            // copied out or watched.
            boolean suppress = false;

            if( FileUtil.hasExtension( srcPath, "ini")) suppress = true;
            if( FileUtil.hasExtension( srcPath, ".3dj")) suppress = true;
            if( FileUtil.hasExtension( srcPath, ".3dzatt")) suppress = true;

            if( ! suppress)
            {
                ExternalFile file = new ExternalFile( monitor, srcPath, dstPath);
                add( file );
            }
        }
    }

    // ============================================================================

    void loadFor( String folderPath, DrillPackage document )
    {
        // Switching documents empties the list first; for the same document, rebuild below still
        // replaces every entry.
        if(! isCurrentDocument( document))
        {
            reset();
        }

        this.folder = folderPath;
        this.document = document;

        rebuild();
    }

    // ============================================================================

    final void rebuild()
    {
        // Entries are recreated from scratch, so each new ExternalFile takes its baseline
        // timestamp from the mirror as it is now. document must already have been set by loadFor.
        removeAllElements();
        DrillPackage doc = this.document;

        // Packages with a "Files" section are mirrored by category; any other package is mirrored
        // flat from listFiles.
        if( doc.hasSection( "Files"))
        {
            if( doc.includesAudio() ) {
                addCategoryFiles("Audio", doc.getAudioFiles());
            }

            if( doc.includesProps() )
            {
                addCategoryFiles(
                        "Props", doc.getPropFiles() );
            }

            if( doc.includesFloorCover() )
            {
                addCategoryFiles(
                        "Floor Covers",
                        doc.getFloorCoverFiles());
            }

            if( doc.includesFabric() )
            {
                addCategoryFiles(
                        "Fabric",
                        doc.getFabricFiles() );
            }

            if( doc.includesSurface() )
            {
                addCategoryFiles(
                        "Surface",
                        doc.getSurfaceFiles() );

                // Satellite view files share the "Surface" subfolder and are added only when
                // surface is included.
                addCategoryFiles(
                        "Surface",
                        doc.getSatelliteViewFiles() );
            }
        }
        else {
            addFiles( doc.listFiles() );
        }
    }

    // ============================================================================

    private void clearChanged()
    {
        // The document may already have been reset
        if( document == null ) return;

        for( Object item : this)
        {
            ExternalFile file = (ExternalFile) item;
            file.changed = false;
        }
    }

    // ============================================================================

    private void syncChanged()
    {
        // The document may already have been reset
        if( document == null ) return;

        for( ExternalFile file: (Iterable<ExternalFile>) this)
        {
            // Only entries flagged by isModified are copied back, and each copy fires a
            // filesLoaded event.
            if( file.changed )
            {
                file.copyToProject();
            }
        }

        // The drill's files are checked again once, after all copies are done.
        monitor.project.getBoardView().checkFileNames( monitor.attachmentStore, monitor.attachmentStore.getFileNameRaw(), false );
    }

    // ============================================================================

    private boolean hasChanges()
    {
        // Stops at the first file whose mirror timestamp differs from the recorded one; isModified
        // stores the new timestamp and marks that file changed.
        for( ExternalFile file: (Iterable<ExternalFile>) this)
        {
            if( file.isModified()) {
                return true;
            }
        }
        return false;
    }

    // ============================================================================

    private int countFilesIn( String pathToFolder )
    {
        int count = 0;

        String[] files = FileUtil.listEntries( pathToFolder ).toArray( new String[0] );

        for( String name : files )
        {
            // Drill documents, ini files and text files, including the note that export writes,
            // are not counted, so the note never looks like an added file.
            if( FileUtil.hasExtension(name, ".3dz")
            ||  FileUtil.hasExtension(name, ".3dzatt")
            ||  FileUtil.hasExtension(name, ".ini")
            ||  FileUtil.hasExtension(name, ".txt")
            )
            {
                continue;
            }

            String pathToFile = pathToFolder + "/" + name;
            File item = new File( pathToFile );

            // A subfolder adds its own contents rather than itself: Audio/a.wav plus b.png at the
            // top level counts 2.
            if( item.isDirectory()) {
                count += countFilesIn( pathToFile );
            }
            else {
                count++;
            }
        }

        return count;
    }

    // ============================================================================

    final int countFiles()
    {
        // Counts under the folder set by loadFor.
        return countFilesIn( folder );
    }

    // ============================================================================

    public void applyChanges( boolean prompt )
    {
        // Nothing is asked when no mirror changed.
        if(! hasChanges()) return;

        // Without a prompt, the default YES copies changes back directly.
        int option = JOptionPane.YES_OPTION;
        if( prompt)
        {
            option = MessageDialog.showOkCancel(
                    DisplayUtil.getMainFrame(),
                    LocalizedStrings.getString("drill.DrillFiler.0"),
                    LocalizedStrings.getString("drill.DrillFiler.1"),
                    JOptionPane.YES_NO_CANCEL_OPTION);
        }
        // Any answer other than YES clears the changed flags. Because isModified has already
        // stored the new timestamp, that edit is not offered again unless the file changes once
        // more.
        if( option == JOptionPane.YES_OPTION) {
            syncChanged();

        } else {
            clearChanged();
        }
    }

    // ============================================================================

    public void export( boolean clearOld )
    {
        // clearOld removes the whole external folder; each copyToExternal then recreates its own
        // parent folder with mkdirs.
        if( clearOld)
        {
            FileUtil.deleteFolder( folder );
        }

        for( Object item : this)
        {
            ExternalFile file = (ExternalFile) item;
            file.copyToExternal();
        }

        // getAppRootLib must end in a separator. The note is written last, after the mirrored files.
        FileUtil.copyFile(
                monitor.project.getProfile().getAppRootLib() + "NoteForExternalsFolder.txt",
                folder + "/What is this folder.txt" );
    }

    // ============================================================================

}

// End of File
