/*
 * Keeps the loaded equipment models as a Vector of RealViewModel objects built from the "eqp"
 * sections of an IniFile. It supports a full reload and an incremental load that skips known IDs.
 * It also offers lookups by ID or group, and a pass that reapplies textures to every item.
 */
package realview;

import app.util.FileUtil;
import app.util.IniFile;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Raw Vector: the lookup methods cast each element to RealViewModel, so any other element type
 * fails with ClassCastException.
 */
public class EquipmentList extends Vector {

    AppContext owner;

    public EquipmentList(AppContext owner) {
        this.owner = owner;
    }

    /**
     * Clears the list first. A section whose model constructor throws is printed and skipped, so
     * the rest still load.
     */
    void loadEquipment(IniFile table) {
        removeAllElements();
        for (String name: table.getSections()) {
            if (FileUtil.isType(name, "eqp")) {
                try {
                    RealViewModel item = new RealViewModel(this, table, name);
                    add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps existing items and adds only sections whose ID is neither loaded nor contained in
     * list.
     */
    void loadNewEquipment(IniFile table, ArrayList list) {
        for (String name: table.getSections()) {
            if (FileUtil.isType(name, "eqp")) {
                try {
                    // A section without an ID reads as -1.
                    int id = table.getInt(name, "ID", -1);
                    RealViewModel item = findById(id);
                    // contains receives the ID boxed as an Integer, so list must hold Integers to
                    // exclude anything.
                    if ((item == null) && !list.contains(id)) {
                        RealViewModel add = new RealViewModel(this, table, name);
                        add(add);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    void refreshAll(Vector palette, IdList chars, IdList units) {
        for (Object obj: this) {
            RealViewModel eqp = (RealViewModel) obj;
            eqp.applyBestTexture(palette, chars, units);
        }
    }

    /**
     * Linear scan that returns the first item matching the ID, or null when none matches.
     */
    public RealViewModel findById(int id) {
        for (Object obj: this) {
            RealViewModel item = (RealViewModel) obj;
            if (item.matchesId(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns a new array of the items whose info group equals type, in list order; it is empty
     * when none match.
     */
    public RealViewModel[] findByType(int type) {
        Vector list = new Vector();
        for (Object obj: this) {
            RealViewModel vxl = (RealViewModel) obj;
            if (vxl.getInfo().group == type) {
                list.add(vxl);
            }
        }
        RealViewModel[] arr = new RealViewModel[list.size()];
        list.copyInto(arr);
        return arr;
    }

    public AppContext getOwner() {
        return owner;
    }

}
