/*
 * Holds ShortcutEntry objects in a raw Vector and adds lookups by name and by key stroke, ini
 * saving, deep copying and accelerator application across all entries. Each method casts elements
 * to ShortcutEntry.
 */
package shortcut.editor;

import app.util.IniFile;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.KeyStroke;

public class ShortcutList extends Vector {
    public ShortcutList() {
        super();
    }

    /**
     * Clears the whole section first, so entries that no longer have a key disappear from the file
     * instead of keeping old values.
     */
    public void save(IniFile iniFile) {
        iniFile.removeSection("Shortcuts");
        for (Iterator i = iterator(); i.hasNext(); ) {
            ShortcutEntry entry = (ShortcutEntry) i.next();
            entry.save(iniFile);
        }
    }

    public ShortcutEntry getShortcut(int index) {
        return (ShortcutEntry) elementAt(index);
    }

    /**
     * Names are normalized and compared without regard to case, and the first match is returned.
     */
    public ShortcutEntry findByName(String name) {
        for (Iterator i = iterator(); i.hasNext(); ) {
            ShortcutEntry entry = (ShortcutEntry) i.next();
            if (entry.matchesName(name)) {
                return entry;
            }
        }
        return null;
    }

    public ShortcutEntry findByKeyStroke(KeyStroke key) {
        for (Iterator i = iterator(); i.hasNext(); ) {
            ShortcutEntry entry = (ShortcutEntry) i.next();
            if (entry.matchesKeyStroke(key)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Each entry is copied, so editing key strokes in the new list leaves this list unchanged; the
     * menu items are still shared.
     */
    public ShortcutList copy() {
        ShortcutList list = new ShortcutList();
        for (Iterator i = iterator(); i.hasNext(); ) {
            ShortcutEntry entry = (ShortcutEntry) i.next();
            list.addElement(entry.copy());
        }
        return list;
    }

    /**
     * Entries without a key stroke pass null, which removes the accelerator from their menu items.
     */
    public void applyAccelerators() {
        for (Iterator i = iterator(); i.hasNext(); ) {
            ShortcutEntry entry = (ShortcutEntry) i.next();
            entry.applyAccelerator();
        }
    }
}
