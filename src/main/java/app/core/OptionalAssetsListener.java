/*
 * Reacts to progress events of the optional-assets download. It prints the check, asks the user
 * when a download begins, stops the download if the user declines, and installs the archive once
 * it is cached.
 */
package app.core;

import app.dialogs2.OptionalAssetChoiceDialog;
import app.util.CacheEvent;
import app.util.CacheListener;

class OptionalAssetsListener extends CacheListener {

    final AssetUpdater owner;
    /**
     * Set only after the user accepts, so installation happens only for a download the user agreed
     * to.
     */
    boolean downloading = false;

    OptionalAssetsListener(AssetUpdater o) {
        owner = o;
    }

    @Override
    public void onLoaded(CacheEvent event) {
        System.out.println("Unable to check for real view optional assets update.\nProblem: " + event.getMessage());
    }

    @Override
    public void onUpdated(CacheEvent event) {
        if (event.getIntValue() == CacheEvent.TYPE_CHECKING) {
            System.out.println("Checking online for optional asset update: " + event.getUrl().getPath());
        } else if (event.getIntValue() == CacheEvent.TYPE_NOT_NEEDED || event.getIntValue() == CacheEvent.TYPE_CHECKED) {
            return;
        } else if (event.getIntValue() == CacheEvent.TYPE_DOWNLOADING) {
            OptionalAssetChoiceDialog dialog = new OptionalAssetChoiceDialog(owner.host);
            dialog.setVisible(true);
            if (!dialog.isAccepted()) {
                // Stopping the source ends this download; downloading stays as it was, so the
                // later install depends on earlier checks.
                event.getSource().stop();
                return;
            }
            downloading = true;
            System.out.println("Downloading newer optional assets: " + event.getUrl().getPath());
        } else if (event.isType(CacheEvent.TYPE_DOWNLOADED)) {
            // Installs only a cached download that was accepted in this listener.
            if (event.isCached() && downloading) {
                owner.installOptionalAssets(event);
            }
        }
    }

    @Override
    public void onError(CacheEvent event) {
    }
}
