/*
 * Binds one named command and its menu item to an optional key stroke, and keeps two strings
 * derived from that key stroke. One is the shortcut text, which save writes to the "Shortcuts" ini
 * section. The other is a dot-padded display line, which toString returns. Every setter calls
 * updateText, so both strings always follow the current key stroke. Names are normalized on the
 * way in, and they are compared without regard to case.
 */
package shortcut.editor;

import app.util.IniFile;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class ShortcutEntry {
    private KeyMap keyMap;
    private String name;
    private JMenuItem menuItem;
    private String fullText;

    private KeyStroke keyStroke = null;
    /**
     * An empty string means no key is assigned, and save skips such entries.
     */
    private String shortcutText = "";

    public ShortcutEntry() {
    }

    public ShortcutEntry(KeyMap keyMap, JMenuItem menuItem, String name) {
        this.keyMap = keyMap;
        this.name = normalizeName(name);
        this.menuItem = menuItem;
        updateText();
    }

    public void save(IniFile iniFile) {
        if (shortcutText.length() > 0) {
            iniFile.setValue("Shortcuts", name, shortcutText);
        }
    }

    /**
     * Pads the name with dots to 50 characters before appending the shortcut text. A 9-character
     * name gets 41 dots, while a name of 49 or more characters still gets one dot.
     */
    private void updateText() {
        String text = name + '.';
        for (int i = text.length(); i < 50; i++) {
            text = text + '.';
        }
        shortcutText = keyMap.toText(keyStroke);
        fullText = text + shortcutText;
    }

    /**
     * A spec that does not parse sets the key stroke to null, so the previous key is cleared; the
     * return value reports whether parsing succeeded.
     */
    public boolean setKeyFromText(String spec) {
        keyStroke = keyMap.parseKeyStroke(spec);
        updateText();
        return (keyStroke != null);
    }

    public void setKeyStroke(KeyStroke keyStroke) {
        this.keyStroke = keyStroke;
        updateText();
    }

    public String getShortcutText() {
        return shortcutText;
    }

    public KeyStroke getKeyStroke() {
        return keyStroke;
    }

    public String getName() {
        return name;
    }

    public boolean matchesName(String name) {
        return this.name.equalsIgnoreCase(normalizeName(name));
    }

    public boolean matchesKeyStroke(KeyStroke key) {
        // An entry with no key stroke never matches, not even a null argument.
        return keyStroke == null ? false : keyStroke.equals(key);
    }

    /**
     * Copies every field, but the copy shares the same menu item and KeyMap as the original.
     * Changing the copy's key stroke leaves the original alone, yet applying the copy's
     * accelerator changes the shared menu item.
     */
    public ShortcutEntry copy() {
        ShortcutEntry entry=new ShortcutEntry();

        entry.keyMap = keyMap;
        entry.fullText = fullText;
        entry.shortcutText = shortcutText;
        entry.name = name;
        entry.keyStroke = keyStroke;
        entry.menuItem = menuItem;

        return entry;
    }

    public void setMenuAccelerator(KeyStroke keyStroke) {
        // JMenu does not support accelerators.
        if (!JMenu.class.isInstance(menuItem)) {
            // Passing a null key stroke removes any accelerator the item had.
            menuItem.setAccelerator(keyStroke);
        }
    }

    public void applyAccelerator() {
        setMenuAccelerator(keyStroke);
    }

    public String toString() {
        return fullText;
    }

    /**
     * Strings beginning with "Edit:Undo" or "Edit:Redo" collapse to that prefix, so "Edit:Undo
     * Typing" becomes "Edit:Undo". The prefix test runs before trimming, so a name with leading
     * spaces is only trimmed.
     */
    public static String normalizeName(String name) {
        if (name == null) return null;

        // Any name starting with Edit:Undo or Edit:Redo is reduced to that prefix.
        if (name.startsWith("Edit:Undo")) return "Edit:Undo";
        if (name.startsWith("Edit:Redo")) return "Edit:Redo";

        return name.trim();
    }
}
