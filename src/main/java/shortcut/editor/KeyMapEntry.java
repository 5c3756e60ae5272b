/*
 * Holds one parsed line of the key map: a name, plus a value of the form "token code" split on a
 * space.
 */
package shortcut.editor;

class KeyMapEntry {
    final KeyMap owner;
    String name;
    String keyToken;
    int code;

    public KeyMapEntry(KeyMap map, String name, String value) {
        owner = map;
        this.name = name;
        String[] parts = value.split(" ");
        this.keyToken = parts[0];
        this.code = Integer.parseInt(parts[1]);
    }
}
