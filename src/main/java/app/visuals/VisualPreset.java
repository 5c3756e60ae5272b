/*
 * A named set of per-performer visuals, with flags that choose which kinds of visual data the
 * preset applies. The visuals array is indexed by performer id and may hold null gaps. save writes
 * each non-null entry to its own section, keyed by name and index, and lists those indexes in the
 * preset's section; load rebuilds the array from that list. stripDisabled and stripEnabled reset
 * the visual fields whose flags are off or on, so getVisualCopy returns a copy holding only the
 * enabled parts. load and save go through the owner's store and do nothing while the preset has no
 * owner.
 */
package app.visuals;

import app.drill.PerformerVisuals;
import app.util.FileUtil;
import app.util.IniFile;

import java.util.Vector;

public class VisualPreset {
    /**
     * The PresetList whose INI store this preset reads and writes; while it is null, load and save
     * return at once.
     */
    PresetList owner;
    public String name;

    /**
     * Indexed by performer id; a slot is null when that performer has no stored visual.
     */
    private PerformerVisuals[] visuals;
    public int sequence = 0;

    public boolean uniform = false;
    public boolean hat = false;
    public boolean equipment = false;

    public boolean bodyMoves = false;
    public boolean equipmentMoves = false;

    public boolean facing = false;
    public boolean marching = false;
    public boolean holding = false;
    public boolean accessory1 = false;
    public boolean accessory2 = false;
    public boolean accessory3 = false;

    /**
     * Stored, loaded and copied, but neither strip method reads it.
     */
    public boolean invertSequence = false;

    public VisualPreset(VisualPreset other) {
        owner = other.owner;
        name = other.name;
        // The array is new, and each non-null visual goes through the PerformerVisuals copy
        // constructor; null slots stay null.
        visuals = new PerformerVisuals[other.visuals.length];
        for (int i = 0; i < other.visuals.length; i++) {
            visuals[i] = (other.visuals[i] == null ? null :
                          new PerformerVisuals(other.visuals[i]));
        }
        sequence = other.sequence;
        uniform = other.uniform;
        bodyMoves = other.bodyMoves;
        hat = other.hat;
        equipment = other.equipment;
        equipmentMoves = other.equipmentMoves;
        bodyMoves = other.bodyMoves;
        facing = other.facing;
        marching = other.marching;
        holding = other.holding;
        invertSequence = other.invertSequence;
        accessory1 = other.accessory1;
        accessory2 = other.accessory2;
        accessory3 = other.accessory3;
    }

    public VisualPreset(PresetList owner, String presetName,
                        PerformerVisuals pv) {
        this.owner = owner;
        // The stored name is FileUtil.baseName of presetName; getPresetKey and getVisualKey build
        // section names from it.
        name = FileUtil.baseName(presetName);
        // A one-element array, so this visual belongs to performer id 0 and getVisual returns null
        // for every other id.
        visuals = new PerformerVisuals[1];
        visuals[0] = pv;

    }

    public VisualPreset(PresetList owner, String presetName, Vector pvList) {
        this.owner = owner;
        name = FileUtil.baseName(presetName);
        visuals = new PerformerVisuals[pvList.size()];
        // The array is sized to the vector, so copyInto fills it exactly; an element that is not a
        // PerformerVisuals raises ArrayStoreException.
        pvList.copyInto(visuals);
    }

    public VisualPreset(PresetList owner, String presetName) {
        this.owner = owner;
        name = FileUtil.baseName(presetName);
        // Fields not found in the store keep the defaults they get at declaration.
        load();
    }


    private void load() {
        if (owner == null) {
            return;
        }
        IniFile ini = owner.getStore();

        String key = getPresetKey();

        String[] visualIds = ini.getStringArray(key, "visuals");
        // A preset saved with no visuals stores an empty list, which reads back as one empty id.
        if (visualIds.length == 1 && visualIds[0].length() == 0) {
            visualIds = new String[0];
        }
        // The length is the last id plus one, which assumes save wrote the ids in ascending order.
        // Example: ids 0, 2 and 5 give length 6, leaving slots 1, 3 and 4 null.
        visuals = new PerformerVisuals[visualIds.length == 0 ? 0 :
                Integer.parseInt(visualIds[visualIds.length - 1]) + 1];
        for (int i = 0; i < visuals.length; i++) {
            visuals[i] = null;
        }
        for (int i = 0; i < visualIds.length; i++) {
            int num = Integer.parseInt(visualIds[i]);
            // Each visual is read from its own section, for example name.2.vis for id 2.
            visuals[num] = new PerformerVisuals(ini, getVisualKey(num));
        }
        // A missing key falls back to 0 or false, so a section without some keys still loads.
        sequence = ini.getInt(key, "sequence", 0);
        uniform = ini.getBoolean(key, "uniform", false);
        hat = ini.getBoolean(key, "hat", false);
        equipment = ini.getBoolean(key, "equipment", false);
        equipmentMoves = ini.getBoolean(key, "equipmentMoves", false);
        bodyMoves = ini.getBoolean(key, "bodyMoves", false);
        facing = ini.getBoolean(key, "facing", false);
        marching = ini.getBoolean(key, "marching", false);
        holding = ini.getBoolean(key, "holding", false);
        invertSequence = ini.getBoolean(key, "invertSequence", false);
        accessory1 = ini.getBoolean(key, "accessory1", false);
        accessory2 = ini.getBoolean(key, "accessory2", false);
        accessory3 = ini.getBoolean(key, "accessory3", false);
    }

    public void save() {
        if (owner == null) {
            return;
        }
        IniFile ini = owner.getStore();

        // count also advances past null slots, so each saved id is the array index and gaps
        // survive a save and load: [a, null, b] saves ids 0 and 2 in sections name.0.vis and
        // name.2.vis.
        int count = 0;
        Vector nums = new Vector();
        for (PerformerVisuals v : visuals) {
            if (v != null) {
                nums.add((count) + "");
                v.saveTo(ini, getVisualKey(count));
            }
            count++;
        }

        String key = getPresetKey();

        ini.setVector(key, "visuals", nums);

        ini.setInt(key, "sequence", sequence);
        ini.setBoolean(key, "uniform", uniform);
        ini.setBoolean(key, "hat", hat);
        ini.setBoolean(key, "equipment", equipment);
        ini.setBoolean(key, "equipmentMoves", equipmentMoves);
        ini.setBoolean(key, "bodyMoves", bodyMoves);
        ini.setBoolean(key, "facing", facing);
        ini.setBoolean(key, "marching", marching);
        ini.setBoolean(key, "holding", holding);
        ini.setBoolean(key, "invertSequence", invertSequence);
        ini.setBoolean(key, "accessory1", accessory1);
        ini.setBoolean(key, "accessory2", accessory2);
        ini.setBoolean(key, "accessory3", accessory3);

    }

    /**
     * Section names depend on name, so after a rename the old sections are only dropped because
     * saveAll clears them before re-saving.
     */
    private String getPresetKey() {
        return name + ".preset";
    }

    private String getVisualKey(int num) {
        return name + "." + num + ".vis";
    }

    /**
     * JList shows each preset through this, so the list displays its name.
     */
    public String toString() {
        return name;
    }

    public PerformerVisuals getVisual(int performerId) {
        // An id out of range returns null, the same as an empty slot.
        if (performerId < 0 | performerId >= visuals.length) {
            return null;
        }
        return visuals[performerId];
    }

    public PerformerVisuals getVisualCopy(int performerId) {
        PerformerVisuals vis = getVisual(performerId);
        if (vis == null) {
            return null;
        }
        // Strips a copy, so the stored visual keeps all its fields.
        return stripDisabled(new PerformerVisuals(vis));
    }

    /**
     * Changes and returns the given object. Each group whose flag is false is reset: ids, types
     * and styles to 0, move counts to 127, the face angle to Float.MAX_VALUE. Example: with only
     * hat true, every group except the hat type is reset.
     */
    public PerformerVisuals stripDisabled(PerformerVisuals vis) {
        if (vis == null) {
            return null;
        }

        if (!uniform) {
            vis.setBodyTypeId(0);
        }

        if (!hat) {
            vis.setHatType(0);
        }
        if (!equipment) {
            vis.setEquipmentGroup(0);
            vis.setEquipmentType(0);
        }

        if (!equipmentMoves) {
            vis.setEquipmentMovement(0);
            vis.setEquipmentMoveCounts(127);
        }

        if (!bodyMoves) {
            vis.setBodyMovement(0);
            vis.setBodyMoveCounts(127);
        }

        if (!facing) {
            vis.setFaceAngle(Float.MAX_VALUE);
            vis.setFaceDirection(0);
            vis.setFaceMoveCounts(127);
            vis.setFaceStyle(0);
        }

        if (!holding) {
            vis.setStandStyle(0);
        }

        if (!marching) {
            vis.setWalkPace(0);
            vis.setWalkStyle(0);
        }

        if (!accessory1) {
            vis.setAccessory1Id(0);
        }
        if (!accessory2) {
            vis.setAccessory2Id(0);
        }
        if (!accessory3) {
            vis.setAccessory3Id(0);
        }

        return vis;
    }

    /**
     * Mirrors stripDisabled with the same reset values but acts on flags that are true, so on
     * equal inputs the two results keep opposite groups.
     */
    public PerformerVisuals stripEnabled(PerformerVisuals vis) {
        if (vis == null) {
            return null;
        }

        if (uniform) {
            vis.setBodyTypeId(0);
        }

        if (hat) {
            vis.setHatType(0);
        }

        if (equipment) {
            vis.setEquipmentGroup(0);
            vis.setEquipmentType(0);
        }

        if (equipmentMoves) {
            vis.setEquipmentMovement(0);
            vis.setEquipmentMoveCounts(127);
        }

        if (bodyMoves) {
            vis.setBodyMovement(0);
            vis.setBodyMoveCounts(127);
        }

        if (facing) {
            vis.setFaceAngle(Float.MAX_VALUE);
            vis.setFaceDirection(0);
            vis.setFaceMoveCounts(127);
            vis.setFaceStyle(0);
        }

        if (holding) {
            vis.setStandStyle(0);
        }

        if (marching) {
            vis.setWalkPace(0);
            vis.setWalkStyle(0);
        }

        if (accessory1) {
            vis.setAccessory1Id(0);
        }
        if (accessory2) {
            vis.setAccessory2Id(0);
        }
        if (accessory3) {
            vis.setAccessory3Id(0);
        }

        return vis;
    }
}
