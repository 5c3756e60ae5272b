/*
 * No-op search callbacks; subclasses override just those they need.
 */
package app.util;

public class FileFinderListener {
    public void searchFinished(FileFinderEvent event) {
    }

    public void directoryEntered(FileFinderEvent event) {
    }

    public void fileFound(FileFinderEvent event) {
    }

}
