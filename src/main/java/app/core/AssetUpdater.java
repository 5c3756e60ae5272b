/*
 * Keeps the program's downloadable assets up to date through a URL cache rooted in the profile's
 * cache folder. A check for required assets starts the download with RequiredAssetsListener, which
 * reacts to each progress event and can start the optional-assets check. OptionalAssetsListener
 * asks the user before an optional download, and OptionalAssetUnzipper unpacks the result. Both
 * listeners are built once and reused for every check. A ProxyListener registered on the
 * preferences repeats the required check when the HTTP proxy setting changes.
 */
package app.core;

import app.dialogs.RestartNeededDialog;
import app.dialogs.UpdateAvailableDialog;
import app.setup.SettingsEvent;
import app.util.CacheEvent;
import app.util.CacheListener;
import app.util.FileUtil;
import app.util.IniFile;
import app.util.UrlCacheManager;
import app.util.Zipper;
import java.net.MalformedURLException;
import java.net.URL;

public class AssetUpdater {

    MainController host;
    private String baseDir;
    private UrlCacheManager downloader;
    /**
     * zipNames and categoryNames are read in pairs by index, so their lengths and order must
     * match; index 4, "FabricSamples.zip", goes to "Fabric", the same folder as index 0.
     */
    String[] zipNames = {"FabricTemplates.zip", "SurfaceTemplates.zip",
        "PropTemplates.zip", "FloorCoverTemplates.zip", "FabricSamples.zip",
        "SurfaceSamples.zip", "PropSamples.zip", "FloorCoverSamples.zip", "Layouts.zip", "Grounds.zip", "Templates.zip"};

    String[] categoryNames = {"Fabric", "Surfaces", "Props", "Floor Covers",
        "Fabric", "Surfaces", "Props", "Floor Covers", "Layouts", "Grounds", "Templates"};
    /**
     * Both listeners are created in the constructor and reused by every later check, so their
     * downloading flags keep the values set by earlier checks.
     */
    CacheListener requiredListener;
    CacheListener optionalListener;

    public AssetUpdater(MainController controller) {
        requiredListener = new RequiredAssetsListener(this);
        optionalListener = new OptionalAssetsListener(this);
        host = controller;
        baseDir = host.getProfile().getCacheDir();
        downloader = new UrlCacheManager(baseDir);
        // On a first run the cache is cleared and the custom folder registered before any proxy
        // settings or checks.
        if (host.getGameWindow().isFirstRun()) {
            loadCustomAssets();
        }
        // Proxy request fields are applied before any download starts; later changes reach
        // onProxyChanged through the listener added next.
        downloader.setRequestFields(host.getSessionState().getProxies("HTTP"));
        host.getSessionState().getPrefs().addListener(new ProxyListener(this));
    }

    public void checkForUpdates() {
        checkRequiredAssets();
    }

    /**
     * Repeats the required check only for the HTTP line of the Proxies section, and only while the
     * PerspectiveView display flag is on, with true passed as its default.
     */
    void onProxyChanged(SettingsEvent event) {
        if (event.matchesSection("Proxies")) {
            if (event.matchesLine("HTTP")) {
                if (host.getSessionState().getDisplayBoolean("PerspectiveView", true)) {
                    checkRequiredAssets();
                }
            }
        }
    }

    /**
     * Extracts the same downloaded archive into the required-assets folder, then asks for a
     * restart; any exception ends the method silently, without the dialog.
     */
    void installRequiredAssets(CacheEvent event) {
        try {
            String requiredDir = host.getProfile().getRequiredAssetsDir();
            System.out.println("Unzipping new required assets to : " + requiredDir);
            Zipper unzipper = new Zipper();
            unzipper.extract(event.getLocalUrl().getPath(), requiredDir);
            host.getSessionState().shouldAskUpdate();
            new RestartNeededDialog(host).setVisible(true);
        } catch (Exception ex) {
        }
    }

    final void installOptionalAssets(CacheEvent event) {
        System.out.println("Unzipping new optional assets...");
        // The unzipper's constructor starts the whole chain, so no reference to it is kept here.
        new OptionalAssetUnzipper(this, event.getLocalUrl().getPath(), FileUtil.ensureDirectory(host.getProfile().getOptionalAssetsDir(), true));
    }

    // Unpacks the downloaded archive into its own folder (made here: Zipper puts the entries beside a
    // missing one), then checks the program version its assets require.
    final boolean unzipRequiredAssets(CacheEvent event) {
        try {
            String assetDir = FileUtil.ensureDirectory(host.getProfile().getOptionalAssetsDir(), true);
            long timeStart = System.currentTimeMillis();
            Zipper unzipper = new Zipper();
            unzipper.extract(event.getLocalUrl().getPath(), assetDir);

            System.out.println("unzip time:" + (System.currentTimeMillis() - timeStart));
            IniFile ini = new IniFile(assetDir + "realViewAssets.ini");
            String version = ini.getValue("General", "RequiredVersion", null);
            String url = ini.getValue("General", "UpdatePage", null);
            // Returns true only when showUpdate returns false; RequiredAssetsListener takes true
            // as the go-ahead, and any exception above gives false.
            return !new UpdateAvailableDialog(DisplayUtil.getMainFrame(), host).showUpdate(version, url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true once the download has been started; it returns false when the session says not
     * to check or the URL is malformed.
     */
    final boolean checkOptionalAssets() {
        if (!host.getSessionState().shouldCheckOptUpdate()) {
            return false;
        }
        try {
            URL url = new URL(host.getLastEvent().optionalAssetsUrl());
            downloader.openResource(url, true).startWithListener(optionalListener);
            return true;
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Gated by the auto-update setting; the URL comes from the host's last event, and a malformed
     * one only prints a trace and returns false.
     */
    public boolean checkRequiredAssets() {
        if (!host.getSessionState().isAutoUpdateOn()) {
            return false;
        }
        try {
            URL url = new URL(host.getLastEvent().assetsUrl());
            downloader.openResource(url, true).startWithListener(requiredListener);
            return true;
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Removes the AskOptUpdate preference and clears the download cache, then creates the
     * customAssets folder under the required-assets folder and registers it.
     */
    public void loadCustomAssets() {
        host.getSessionState().shouldAskUpdate();
        host.getSessionState().getPrefs().removeKey("RealView", "AskOptUpdate");
        downloader.clearCache();
        FileUtil.registerAssetDirectory(FileUtil.ensureDirectory(host.getProfile().getRequiredAssetsDir() + "customAssets/", true));
    }
}
