/*
 * Loads a table of named keys from the "map" section of an ini descriptor and converts between key
 * codes, key tokens and readable names. It also turns a KeyStroke into text of the form "ctrl
 * shift TOKEN" and parses that form back. Every lookup scans the entries in load order, so when
 * two entries share a code or token, the first one wins. Entries that fail to parse are logged and
 * skipped, so the map may hold fewer entries than the section has keys.
 */
package shortcut.editor;

import app.util.IniFile;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.KeyStroke;

public class KeyMap {
    /**
     * Holds KeyMapEntry objects in the order their keys came back from the ini section.
     */
    private Vector entries = new Vector();

    public KeyMap(String descriptor) {
        IniFile map = new IniFile(descriptor);

        String[] keys = map.getKeys("map");

        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            // A missing value comes back as null, which makes the KeyMapEntry constructor throw;
            // the catch below then skips that key.
            String value = map.getValue("map", key, null);

            // Any exception from a malformed value is caught here, so one bad line never stops the
            // rest of the map from loading.
            try {
                entries.add(new KeyMapEntry(this, key, value));
            } catch (Exception e) {
                System.out.println("Invalid map entry: " + key + "=" + value);
            }
        }
    }

    private KeyMapEntry getEntry(int i) {
        return (KeyMapEntry) entries.elementAt(i);
    }

    /**
     * Returns the name of the first entry with this code, or null when no entry has it.
     */
    public String getNameForCode(int keyCode) {
        for (int i = 0; i < entries.size(); i++) {
            if (getEntry(i).code == keyCode) {
                return getEntry(i).name;
            }
        }
        return null;
    }

    public String getKeyToken(int keyCode) {
        for (int i = 0; i < entries.size(); i++) {
            if (getEntry(i).code == keyCode) {
                return getEntry(i).keyToken;
            }
        }
        return null;
    }

    /**
     * The token match ignores case, so "x" and "X" find the same entry; -1 means no match.
     */
    public int getCodeForToken(String token) {
        for (int i = 0; i < entries.size(); i++) {
            if (getEntry(i).keyToken.equalsIgnoreCase(token)) {
                return getEntry(i).code;
            }
        }
        return -1;
    }

    /**
     * Builds lower-case words, each followed by a space, in the order ctrl, alt, shift, command;
     * for example CTRL_MASK|SHIFT_MASK gives "ctrl shift ". Meta is written as "command", a word
     * parseKeyStroke reads back as META_MASK.
     */
    public String modifiersText(int modifier) {
        StringBuffer buffer = new StringBuffer();

        if ((modifier & KeyEvent.CTRL_MASK) != 0) {
            buffer.append("ctrl ");
        }
        if ((modifier & KeyEvent.ALT_MASK) != 0) {
            buffer.append("alt ");
        }
        if ((modifier & KeyEvent.SHIFT_MASK) != 0) {
            buffer.append("shift ");
        }
        if ((modifier & KeyEvent.META_MASK) != 0) {
            buffer.append("command ");
        }
        return buffer.toString();
    }

    public String getModifiersText(KeyStroke keyStroke) {
        return modifiersText(keyStroke.getModifiers());
    }

    /**
     * Returns the modifier words followed by the key token, for example "ctrl shift " + "X" gives
     * "ctrl shift X". This is the format parseKeyStroke accepts, and an empty string stands for no
     * key.
     */
    public String toText(KeyStroke key) {
        if (key == null) return "";

        String keyString = getKeyToken(key.getKeyCode());
        String modifiers = getModifiersText(key);

        return modifiers + keyString;
    }

    /**
     * Splits on single spaces. Modifier words are ORed into the mask, and every other word is
     * tried as a key token until one matches. For "control alt X", the mask becomes
     * CTRL_MASK|ALT_MASK and the key is the code for token X. The method returns null when no word
     * matched a token.
     */
    public KeyStroke parseKeyStroke(String text) {
        String[] parts = text.split(" ");

        int modifiers = 0;
        int keyCode = -1;
        String keyText = null;
        boolean typed = false;

        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];

            if (part.length() == 1) keyText = part;

            if (part.equals("typed")) typed = true;
            else if (part.equals("shift")) modifiers |= KeyEvent.SHIFT_MASK;
            else if (part.equals("ctrl")) modifiers |= KeyEvent.CTRL_MASK;
            else if (part.equals("control")) modifiers |= KeyEvent.CTRL_MASK;
            else if (part.equals("meta")) modifiers |= KeyEvent.META_MASK;
            else if (part.equals("command")) modifiers |= KeyEvent.META_MASK;
            else if (part.equals("alt")) modifiers |= KeyEvent.ALT_MASK;
            else {
                // assume it's a key.
                if (keyCode == -1) {
                    keyCode = getCodeForToken(part);
                }
            }
        }

        return (keyCode == -1) ? null : KeyStroke.getKeyStroke(keyCode, modifiers);
    }

    /**
     * Returns the codes in entry order; the shortcut dialog fills its key table from this array.
     */
    public int[] getCodes() {
        int[] codes=new int[entries.size()];
        for (int i=0; i<entries.size(); i++) {
            KeyMapEntry entry = getEntry(i);
            codes[i]=entry.code;
        }
        return codes;
    }


}
