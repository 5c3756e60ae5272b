package app.util;

import java.io.File;
import java.util.Vector;

// Describes the progress or result of a FileFinder search.
public class FileFinderEvent {
    public FileFinder finder;

    public static int STATUS_NONE = 0;
    public static int STATUS_SINGLE_FILE = 1;
    public static int STATUS_MULTIPLE_FILES = 2;
    public static int STATUS_ABORTED = 3;

    File file = null;
    /**
     * Stays STATUS_NONE when nothing was found.
     */
    int status = STATUS_NONE;
    Vector files = new Vector();

    public FileFinderEvent(FileFinder searchFile) {
        finder = searchFile;
    }

    public FileFinderEvent(FileFinder source, File file) {
        this(source);
        this.file = file;
    }

    /** Sets the file found by this event. */
    public void setFile(File file) {
        // Don't null out the file unless user aborted search.
        if (file != null) {
            // A null file leaves both status and file unchanged, so an empty single-file result
            // keeps STATUS_NONE.
            status = STATUS_SINGLE_FILE;
            this.file = file;
        }
    }

    /** Returns file found by event. */
    public File getFile() {
        return file;
    }

    /** Sets the status of this event. This can be used to indicate an abort or other event */
    public void setStatus(int value) {
        // Called after setFile or setFiles, this overrides the status they set; the finder uses it
        // for aborts.
        status = value;
    }

    /** One of the STATUS constants in FileFinderEvent. */
    public int getStatus() {
        return status;
    }

    public void setFiles(Vector v) {
        files = v;
        // An empty Vector leaves status and file unchanged. Otherwise file becomes the first
        // entry.
        if (files.size() > 0) {
            if (files.size() == 1)
                status = STATUS_SINGLE_FILE;
            else
                status = STATUS_MULTIPLE_FILES;

            file = (File) files.elementAt(0);
        }
    }
}
