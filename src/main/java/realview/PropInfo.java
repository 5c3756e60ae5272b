/*
 * Reads one prop ini section into plain fields, exactly as PartInfo does, plus an optional
 * DefaultSize vector. ID is required: -1, meaning absent, raises an exception that is rethrown
 * unchecked. Group defaults to -1, Title to "Untitled", Description and Vendor to empty, and the
 * rest to null.
 */
package realview;

import app.util.IniFile;
import com.jme3.math.Vector3f;

public class PropInfo {
    /**
     * Back-reference to the asset that parsed this section. Assets that reuse the same PropInfo do
     * not change it.
     */
    PropAsset asset;

    int assetId;
    int group;
    String title;
    String description;
    String vendor;
    String vendorUrl;
    String path;
    Vector3f translation;
    Vector3f rotation;
    Vector3f scale;
    Vector3f defaultSize;
    String connectingBodyPart;
    String materialPath;
    String texturePath;
    String animationPrefix;

    public PropInfo(PropAsset propAsset, IniFile iniFile, String token) {
        try {
            this.asset = propAsset;
            this.assetId = iniFile.getInt(token, "ID", -1);
            if (this.assetId == -1)
                throw new Exception("Informaion in realViewAsset.ini for " + token + " not found.");
            this.group = iniFile.getInt(token, "Group", -1);
            this.title = iniFile.getValue(token, "Title", "Untitled");
            this.description = iniFile.getValue(token, "Description", "");
            this.vendor = iniFile.getValue(token, "Vendor", "");
            this.vendorUrl = iniFile.getValue(token, "VendorURL", null);
            this.path = iniFile.getValue(token, "Path", null);
            this.translation = iniFile.getVector(token, "Translation", (Vector3f)null);
            this.rotation = iniFile.getVector(token, "Rotation", (Vector3f)null);
            this.scale = iniFile.getVector(token, "Scale", (Vector3f)null);
            this.connectingBodyPart = iniFile.getValue(token, "ConnectingBodyPart", null);
            this.materialPath = iniFile.getValue(token, "MaterialPath", null);
            this.texturePath = iniFile.getValue(token, "TexturePath", null);
            // Stays null when absent; PropAsset.getDefaultSize returns it unchanged.
            this.defaultSize = iniFile.getVector(token, "DefaultSize", (Vector3f)null);
            this.animationPrefix = iniFile.getValue(token, "animationPrefix", null);
        } catch(Throwable t) {
            // sneakyThrow always throws; writing throw here satisfies the compiler's reachability
            // check.
            throw sneakyThrow(t);
        }
    }

    /**
     * Clears only the back-reference; every parsed field stays readable.
     */
    public void release() {
        this.asset = null;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
