/*
 * Unpacks optional assets as a chain of instances, each extracting one archive and then creating
 * the next. The first instance extracts the downloaded archive into the optional-assets folder.
 * Each later instance takes the zipNames entry at its index from that folder into the user
 * documents folder under the matching category name. A missing archive is skipped at once. After
 * the last index a NewOptionalAssets entry is logged.
 */
package app.core;

import app.util.FileUtil;
import app.util.ZipEvent;
import app.util.ZipListener;
import app.util.Zipper;

// Unpacks the downloaded archive, then each bundled category archive in turn.
class OptionalAssetUnzipper extends ZipListener {

    final AssetUpdater owner;
    private Zipper unzipper = new Zipper();
    /**
     * -1 marks the downloaded archive itself; unzipNext raises it to 0 for the first zipNames
     * entry.
     */
    private int index = -1;
    private String baseDir;

    public OptionalAssetUnzipper(AssetUpdater o, String sourceDir, String destDir) {
        this.owner = o;
        baseDir = destDir;
        start(sourceDir, destDir);
    }

    public OptionalAssetUnzipper(AssetUpdater o, String sourceDir, int i) {
        this.owner = o;
        index = i;
        baseDir = sourceDir;
        // For index 4 this unpacks baseDir + "FabricSamples.zip" into the documents path +
        // "Fabric".
        start(sourceDir + owner.zipNames[index], owner.host.getProfile().getUserDocumentsPath() + owner.categoryNames[index]);
    }

    private void start(String zipName, String destDir) {
        // Skipping a missing archive still advances, so the chain goes on to every later index.
        if (!FileUtil.fileExists(zipName)) {
            System.out.println("   Not included: " + zipName);
            unzipNext();
            return;
        }
        System.out.println("   Unzipping: " + zipName + " to " + destDir);
        unzipper.addListener(this);
        unzipper.extractInBackground(zipName, destDir);
    }

    private void finish() {
        // Detaching stops further events reaching this instance; with unzipper set to null, start
        // can't run again on it.
        unzipper.removeListener(this);
        unzipper = null;
    }

    private void unzipNext() {
        finish();
        index++;
        // The last index is zipNames.length - 1, so with 11 names the chain ends after index 10.
        if (index < owner.zipNames.length) {
            new OptionalAssetUnzipper(owner, baseDir, index);
        } else {
            owner.host.getClock().log("NewOptionalAssets");
            System.out.println("Finished Optional Assets...");
        }
    }

    @Override
    public void onStart(ZipEvent event) {
        // Only start events of type TYPE_FILES advance the chain; other types are ignored.
        if (event.getType() == ZipEvent.TYPE_FILES) {
            unzipNext();
        }
    }

    @Override
    public void onEntry(ZipEvent event) {
        System.out.println("        " + event.getFile().getName());
    }
}
