package app.portal;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import R.MessageDialog;
import app.model.ItemEventListener;
import app.model.AppClient;
import app.model.ProductionItem;
import app.util.FileUtil;
import app.util.IniFile;
import app.util.Zipper;
import javax.swing.JOptionPane;

/**
 * Listens to Pyware {@link ProductionItem} events and handles the
 * {@code TYPE_DOWNLOAD} case by unzipping the downloaded archive into the
 * appropriate asset directory and moving any contained PSD files to the
 * matching Pyware 3D template location.
 * <p>
 * Error codes ({@code TYPE_ERROR_ONE/TWO/THREE/FOUR}) and unknown codes are
 * displayed as localised dialogs. The other item callbacks are ignored.
 */
class AssetDownloadListener extends ItemEventListener {

    /** The controller whose application paths and client are used. */
    final RealViewController owner;

    /**
     * Constructs the listener.
     *
     * @param c  The {@link RealViewController} that owns this listener.
     */
    AssetDownloadListener(RealViewController c) {
        super();
        this.owner = c;
    }

    /**
     * Handles an item result whose title holds {@code ;}-separated fields,
     * the first being the result code.
     * <ul>
     *   <li>For {@link ProductionItem#TYPE_DOWNLOAD} with a zip file: unzips the downloaded file,
     *       moves PSD files to the correct Pyware 3D subfolder based on asset type,
     *       reloads project assets, and shows a success message.</li>
     *   <li>For error types ({@code TYPE_ERROR_ONE} through {@code TYPE_ERROR_FOUR}):
     *       shows a localised error dialog.</li>
     *   <li>For any other type: shows a generic failure dialog.</li>
     * </ul>
     *
     * @param item  The {@link ProductionItem} whose title carries the result.
     */
    @Override
    public void onR(ProductionItem item) {
        String data = item.getTitle();
        // The title must hold ";"-separated fields: [0] result code, [1] file name or message
        // text, [2] downloaded file path, [3] asset id. Every branch reads parts[1], and a
        // download reads all four, so fewer fields throw outside the try block.
        String[] parts = data.split(";");

        // The code must parse as an integer. A non-numeric code throws NumberFormatException,
        // which this method does not catch. Only this first comparison trims the field.
        if(Integer.parseInt(parts[0].trim()) == ProductionItem.TYPE_DOWNLOAD ){
            if(parts[1].endsWith(".zip")) // only zip archives are unpacked
                install(parts[2], parts[3]);
        }
        else if(Integer.parseInt(parts[0]) == ProductionItem.TYPE_ERROR_ONE){
            MessageDialog.showMessage(DisplayUtil.getMainFrame(), LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.35") + parts[1], LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.34"), JOptionPane.INFORMATION_MESSAGE);
        }
        else if(Integer.parseInt(parts[0]) == ProductionItem.TYPE_ERROR_TWO){
            MessageDialog.showMessage(DisplayUtil.getMainFrame(), LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.36") + parts[1], LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.34"), JOptionPane.INFORMATION_MESSAGE);
        }
        else if(Integer.parseInt(parts[0]) == ProductionItem.TYPE_ERROR_THREE){
            MessageDialog.showMessage(DisplayUtil.getMainFrame(), LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.37") + parts[1], LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.34"), JOptionPane.INFORMATION_MESSAGE);
        }
        else if(Integer.parseInt(parts[0]) == ProductionItem.TYPE_ERROR_FOUR){
            MessageDialog.showMessage(DisplayUtil.getMainFrame(), LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.38") + parts[1], LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.34"), JOptionPane.INFORMATION_MESSAGE);
        }
        else
            MessageDialog.showMessage(DisplayUtil.getMainFrame(), LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.39") +  parts[0]+"\n" + parts[1], LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.34"), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Unpacks a downloaded asset archive into the custom asset folder of its kind, adds its
     * catalogue entries to the 3D view and tells the user; the asset library's downloads come
     * here too (RealViewController.installAsset).
     *
     * @param path the downloaded zip file
     * @param id   the asset's id in the portal's list, which gives its kind
     */
    void install(String path, String id) {
        try {
            // Both paths start at their roots and gain one subfolder per matching asset
            // type. For a prop: asset root + "customAssets/Models/Props/" and document
            // root + "Pyware 3D/Props/Templates/". An unmatched type leaves both at the
            // roots.
            String assetMoveDirectory = owner.app.getProfile().getRequiredAssetsDir();

            String psdMoveDirectory = owner.app.getProfile().getUserDocumentsPath() + "Pyware 3D/";

            if(owner.app.getAudio().getAssetType(id) == AppClient.PROP_TYPE) {
                assetMoveDirectory += "customAssets/Models/Props/";
                psdMoveDirectory += "Props/Templates/";
            }
            if(owner.app.getAudio().getAssetType(id) == AppClient.EQUIPMENT_TYPE) {
                assetMoveDirectory += "customAssets/Models/Equipment/";
                psdMoveDirectory += "Fabric/Templates/";

            }
            if(owner.app.getAudio().getAssetType(id) == AppClient.BODY_TYPE) {
                assetMoveDirectory += "customAssets/Models/Bodies/";
                psdMoveDirectory += "Fabric/Templates/";

            }
            if(owner.app.getAudio().getAssetType(id) == AppClient.ACCESSORY_TYPE) {
                assetMoveDirectory += "customAssets/Models/Accessories/";
                psdMoveDirectory += "Fabric/Templates/";

            }
            // Zipper puts the entries beside a target folder that does not exist yet.
            new File(assetMoveDirectory).mkdirs();
            Zipper z = new Zipper();
            // Result entries are joined below to both directory strings, so they are
            // treated as paths relative to the extraction directory.
            String[] results = z.extract(FileUtil.normalizePath(path, false),FileUtil.normalizePath(assetMoveDirectory, true));
            String fileName = "";
            // The payload's own catalogue entries (its .ini sections) go into the custom
            // catalogue that the 3D view reloads below; the portal's list has no paths.
            IniFile catalogue = new IniFile(owner.app.getProfile().getRequiredAssetsDir() + "customAssets/realViewAssets.ini");
            for(String r:results) {
                // fileName keeps the name (no folder, no extension) of the last ".zip"
                // entry seen. If there is none, it stays empty and the message shows no name.
                if(r.endsWith(".zip"))
                    fileName = FileUtil.getDisplayName(r);
                if(r.endsWith(".ini"))
                    catalogue.mergeFile(FileUtil.normalizePath(assetMoveDirectory + r, false), true);
                if(r.endsWith(".psd")) { //move the PSD File under the Templates folder instead...
                    Path extracted = new File(FileUtil.normalizePath(assetMoveDirectory + r, false)).toPath();
                    Path result = new File(FileUtil.normalizePath(psdMoveDirectory + r, false)).toPath();
                    // An entry is skipped and left where it was extracted if it resolves
                    // outside either directory, or to the directory itself.
                    if(!isWithin(new File(assetMoveDirectory).toPath(), extracted)
                            || !isWithin(new File(psdMoveDirectory).toPath(), result)) {
                        continue;
                    }

                    File file = new File(String.valueOf(result));
                    File dir = new File(String.valueOf(file.getParent()));
                    // mkdirs creates every missing folder level, including the parents
                    // of the Templates folder.
                    if(!dir.exists()) { //make sure the Templates folder exists.
                        dir.mkdirs();
                    }
                    // The old target is deleted first because Files.move without
                    // REPLACE_EXISTING throws FileAlreadyExistsException when the target
                    // exists.
                    Files.deleteIfExists(result);
                    Files.move(extracted, result);
                }
            }
            // Assets are reloaded once, after all entries are handled and before the
            // success message.
            catalogue.save();
            owner.sceneHost.reloadAssets(owner.app.getAudio().getAssetIds());
            MessageDialog.showMessage(DisplayUtil.getMainFrame(), LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.31") +fileName.replace("_", " "), LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.30"), JOptionPane.INFORMATION_MESSAGE);
        }catch(Exception we) {
            // Any exception from extraction, moving or reloading ends the loop. Its text
            // is shown in a failure dialog, and files already moved stay moved.
            MessageDialog.showMessage(DisplayUtil.getMainFrame(), LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.32") +we.toString(), LocalizedStrings.getString("portal.PywareRealViewAssetLibrarian.33"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Tells whether a path lies inside the given base directory once both are
     * made absolute and normalised.
     */
    private static boolean isWithin(Path base, Path p) {
        // Normalising removes "." and ".." parts. For example, "base/../x" becomes "x" and does
        // not count as inside "base".
        Path b = base.toAbsolutePath().normalize();
        Path t = p.toAbsolutePath().normalize();
        // The base directory itself is excluded, so an entry resolving to exactly the folder is
        // rejected.
        return t.startsWith(b) && !t.equals(b);
    }

    /** Not used by this listener; no action taken. */
    public void onItemAdded(ProductionItem item) {}

    /** Not used by this listener; no action taken. */
    public void onItemRemoved(ProductionItem item) {}

    /** Not used by this listener; no action taken. */
    public void onItemStarted(ProductionItem item) {}

    /** Not used by this listener; no action taken. */
    public void onItemQueued(ProductionItem item) {}

    /** Not used by this listener; no action taken. */
    public void onItemProgress(ProductionItem item) {}

    /** Not used by this listener; no action taken. */
    public void onItemPaused(ProductionItem item) {}

    /** Not used by this listener; no action taken. */
    public void onItemResumed(ProductionItem item) {}

    /** Not used by this listener; no action taken. */
    public void onItemCancelled(ProductionItem item) {}


}
