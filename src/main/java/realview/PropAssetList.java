/*
 * Holds the scene's prop assets, loaded from ini sections whose names start with "rvprp". loadAll
 * clears the list and loads every matching section. loadAuthorized adds only ids that are not yet
 * present and not in the unauthorized list, without clearing. A section that fails to load is
 * printed and skipped. duplicate makes a new asset that shares an existing asset's PropInfo.
 */
package realview;

import app.util.FileUtil;
import app.util.IniFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class PropAssetList extends Vector<PropAsset> {
    AppContext scene;

    public PropAssetList(AppContext scene) {
        this.scene = scene;
    }

    void loadAll(IniFile iniFile) {
        removeAllElements();
        for (String token :  iniFile.getSections()) {
            if (FileUtil.hasPrefix(token, "rvprp")) {
                try {
                    this.add(new PropAsset(this, iniFile, token));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    void loadAuthorized(IniFile iniFile, ArrayList unauthorizedIds) {
        String[] sections = iniFile.getSections();
        for (String token : sections) {
            boolean foundInLists = false;
            if (FileUtil.hasPrefix(token, "rvprp")) {
                try {
                    // A missing ID reads as -1, and the PropAsset constructor then throws; the
                    // catch below absorbs it.
                    int assetId = iniFile.getInt(token, "ID", -1);
                    if (findById(assetId) == null) {
                        Iterator it = unauthorizedIds.iterator();
                        while(it.hasNext()) {
                            String s = (String)it.next();
                            // Compares as decimal text, ignoring case; id 42 matches the entry
                            // "42".
                            if (s.equalsIgnoreCase(Integer.toString(assetId)))
                                foundInLists = true;
                        }

                        if (foundInLists)
                            System.out.println(assetId + " asset is not authorized for use on your account.");
                        else
                            this.add(new PropAsset(this, iniFile, token));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Linear scan that returns the first asset with the id, or null.
     */
    public PropAsset findById(int assetId) {
        for (PropAsset asset : (Iterable<PropAsset>) this) {
            if (asset.matchesId(assetId))
                return asset;
        }
        return null;
    }

    /**
     * An unknown id leaves asset null, so getInfo throws inside the try and the method returns
     * that null. Any other construction failure returns the original asset instead of a copy.
     */
    public PropAsset duplicate(int assetId) {
        PropAsset asset = findById(assetId);
        PropAsset newprop;
        try {
            newprop = new PropAsset(this, asset.getInfo());
            System.out.println("new prop null " + newprop == null);
        } catch (Exception ex) {
            System.out.println("Null prop ID: "+ assetId);
            System.out.println("prop null " + asset == null);
            ex.printStackTrace();
            return asset;
        }
        return newprop;
    }
}
