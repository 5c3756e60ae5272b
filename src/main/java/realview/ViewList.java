package realview;

import com.jme3.scene.Spatial;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import app.util.IniFile;
import app.util.FileUtil;

/**
 * <dl>
 * <dt><b>Description: </b></dt>
 *     <dd>ViewList maintains a list of {@link AvatarPart}s loaded from INI files.</dd>
 * </dl>
 * 
 */
public class ViewList extends Vector<AvatarPart> {

    AppContext app;

    /**
     * @param app application context passed to each AvatarPart
     */
    public ViewList(AppContext app) {
        this.app = app;
    }
    
    /** 
     * @return a new copy of the default AvatarPart (ID 1000)
     */
    private AvatarPart defaultView() {
        // Callers get null if no part with ID 1000 is loaded, because p.copy() then throws and the
        // exception is caught.
        AvatarPart p = findById(1000); 
        try {
            return p.copy();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Load the ViewList from an INI file
     * @param listFile resource list to load
     */
    synchronized void load(IniFile listFile) {
        // Replaces the whole list, so parts from an earlier load are dropped before the new
        // sections are read. Synchronized with getViewOrDefault: the render thread reloads the
        // catalogue while the view's controller builds performers on the event thread.
        removeAllElements();
        for (String name : listFile.getSections()) {
            // Only sections whose names start with "bod" are turned into AvatarParts; all other
            // sections are skipped.
            if (FileUtil.hasPrefix(name, "bod")) {
                try {
                    AvatarPart p = new AvatarPart(app, listFile, name);
                    add(p);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Load missing {@link AvatarPart}s from an INI file
     * @param listFile INI file to load
     * @param missingList IDs of {@link AvatarPart}s not to load
     */
    void loadMissing(IniFile listFile, ArrayList missingList) {
        for (String name : listFile.getSections()) {
            if (FileUtil.hasPrefix(name, "bod")) {
                try {
                    // A section with no ID reads as -1, so it is added unless a part already
                    // matches -1 or -1 is in missingList.
                    int id = listFile.getInt(name, "ID", -1);
                    // Parts already in the list win over ones in this file, so loading never
                    // replaces or duplicates an existing ID.
                    if (findById(id) == null && !missingList.contains(id)) {
                        AvatarPart p = new AvatarPart(app, listFile, name);
                        add(p);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @param viewID AvatarPart with this ViewID
     * @return AvatarPart 3D model spatial matching viewID, or null if not found
     */
    Spatial getSpatial(int viewID) {
        AvatarPart part = findById(viewID);
        return part == null
                ? null
                : part.getSpatial();
    }

    /** Return copy of AvatarPart matching viewID
     * @param viewID AvatarPart to return
     * @return AvatarPart
     */
    synchronized AvatarPart getViewOrDefault(int viewID) {
        // Callers always get a copy, so changing the returned part never changes the shared list
        // entry.
        AvatarPart view = findById(viewID);
        if (view == null) {
            return defaultView();
        } else {
            try {
                return view.copy();
            } catch (Exception e) {
                e.printStackTrace();
                return defaultView();
            }
        }
    }

    /**
     * Loads new texture for each {@link AvatarPart} in the ViewList
     * @param texList the new texture list
     * @param textureIDs the IDs of resources whose texture is replaced
     * @param opacityIDs the IDs passed on for opacity
     */
    void updateAll(Vector texList, IdList textureIDs, IdList opacityIDs) {            
        for (Iterator<AvatarPart> i = this.iterator(); i.hasNext();) {
            AvatarPart p = i.next();
            p.applyTextureList(texList, textureIDs, opacityIDs);
        }
    }

    /** 
     * @param id AvatarPartID to look for 
     * @return AvatarPart with the ID, or null
     */
    public AvatarPart findById(int id) {
        // This is a linear scan that returns the first part whose hasId matches, so an earlier
        // entry hides later duplicates.
        for (Iterator<AvatarPart> i = this.iterator(); i.hasNext();) {
            AvatarPart p = i.next();
            if (p.hasId(id)) {
                return p;
            }
        }
        return null;
    }
}
