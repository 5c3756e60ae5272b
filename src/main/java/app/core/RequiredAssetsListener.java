/*
 * Reacts to progress events of the required-assets download. A checked result or a cached new
 * download is unpacked, and may be installed or lead to an update prompt. When no download was
 * recorded, the optional-assets check starts.
 */
package app.core;

import app.util.CacheEvent;
import app.util.CacheListener;

class RequiredAssetsListener extends CacheListener {

    final AssetUpdater owner;
    boolean downloading = false;

    RequiredAssetsListener(AssetUpdater o) {
        owner = o;
    }

    @Override
    public void onLoaded(CacheEvent event) {
        System.out.println("Unable to check for real view assets update.\nProblem: " + event.getMessage());
    }

    @Override
    public void onUpdated(CacheEvent event) {
        if (event.getIntValue() == CacheEvent.TYPE_CHECKING) {
            System.out.println("Checking online for asset update: " + event.getUrl().getPath());
        } else if (event.getIntValue() == CacheEvent.TYPE_CHECKED) {
            // The checked archive is unpacked only while both update checking and auto-update are
            // enabled.
            if (!owner.host.getSessionState().shouldCheckUpdate() || !owner.host.getSessionState().isAutoUpdateOn()) {
                return;
            }
            if (owner.unzipRequiredAssets(event)) {
                owner.host.getSessionState().shouldAskUpdate();
            }
        } else if (event.getIntValue() == CacheEvent.TYPE_DOWNLOADING) {
            downloading = true;
            System.out.println("Downloading newer assets: " + event.getUrl().getPath());
        } else if (event.isType(CacheEvent.TYPE_DOWNLOADED)) {
            // A new cached download is unpacked to read its required version first; installation
            // follows only when unzipRequiredAssets gives the go-ahead.
            if (event.isCached() && downloading) {
                owner.host.getSessionState().shouldAskUpdate();
                if (owner.unzipRequiredAssets(event)) {
                    owner.installRequiredAssets(event);
                }
            }
            // Optional assets are checked only when this listener has not recorded a download, so
            // a new required download holds off the optional check.
            if (!downloading) {
                owner.checkOptionalAssets();
            }
        }
    }

    @Override
    public void onError(CacheEvent event) {
    }
}
