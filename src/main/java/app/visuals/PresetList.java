/*
 * Keeps the in-memory list of visual presets and syncs it with one INI store whose path comes from
 * the host's profile. reload rebuilds the list from each store section whose name has the preset
 * extension. saveAll first deletes every preset and per-performer visual section, then has each
 * preset write itself back and saves the file, so deleted or renamed presets leave no old sections
 * behind. Names are matched ignoring case, and addPreset refuses a second preset with the same
 * name.
 */
package app.visuals;

import app.core.MainController;
import app.util.FileUtil;
import app.util.IniFile;

import java.util.Vector;

import javax.swing.DefaultListModel;

public class PresetList {
    private Vector presets = new Vector();
    private String presetDirectory;
    private IniFile store;


    public PresetList(MainController host) {
        this.presetDirectory = host.getProfile().getVisualPresetListFile();
        this.store = new IniFile(presetDirectory);
        reload();
    }

    /**
     * Sections ending in neither suffix are kept; the removed ones are all re-created by the
     * presets' save calls in saveAll.
     */
    private void removeVisualFiles() {
        for (String section : store.getSections()) {
            if (section.endsWith(".vis")) {
                store.removeSection(section);
            }
            if (section.endsWith(".preset")) {
                store.removeSection(section);
            }
        }
    }

    /**
     * Linear search ignoring case; returns null when no preset matches.
     */
    private VisualPreset findPreset(String title) {
        for (VisualPreset vp : (Vector<VisualPreset>) presets) {
            if (vp.name.equalsIgnoreCase(title)) {
                return vp;
            }
        }
        return null;
    }


    public void reload() {
        presets.removeAllElements();
        for (String section : store.getSections()) {
            if (!FileUtil.hasExtension(section, "preset")) {
                continue;
            }
            presets.addElement(new VisualPreset(this, section));
        }
    }

    public void saveAll() {
        removeVisualFiles();
        for (VisualPreset vp : (Vector<VisualPreset>) presets) {
            vp.save();
        }

        store.trySave();
    }

    /**
     * Returns a new array in list order, so callers can't change the list through it.
     */
    public VisualPreset[] getPresets() {
        VisualPreset[] list = new VisualPreset[presets.size()];
        int count = 0;
        for (VisualPreset vp : (Vector<VisualPreset>) presets) {
            list[count++] = vp;
        }
        return list;
    }

    public boolean removePreset(String title) {
        VisualPreset preset = findPreset(title);
        // Returns false when no preset has that title.
        return (preset == null ? false : presets.remove(preset));
    }

    public boolean addPreset(VisualPreset vp) {
        if (vp == null) {
            return false;
        }
        // A name that differs only in letter case counts as taken, because findPreset ignores
        // case.
        if (findPreset(vp.name) != null) {
            return false;
        }
        // The list becomes the owner so the preset loads and saves through this list's store.
        vp.owner = this;
        presets.add(vp);
        return true;
    }

    public boolean isEmpty() {
        return presets.isEmpty();
    }

    public IniFile getStore() {
        return store;
    }

    public VisualPreset createPreset(String presetName, Vector pvList) {
        return new VisualPreset(this, presetName, pvList);
    }

    public DefaultListModel toListModel() {
        DefaultListModel model = new DefaultListModel();
        for (VisualPreset preset : (Vector<VisualPreset>) presets) {
            model.addElement(preset);
        }
        return model;
    }
}
