/*
 * Holds typed settings in one hashtable keyed by a type prefix plus the lowercased key. 'p' marks
 * paths and 'c' marks config values, so lookups ignore case and the two kinds never collide.
 * Getters cast the stored object back to the type asked for.
 */
package app.geom;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

/**
 * Typed settings store.<br>
 */
public class SettingsStore {

  /**
   * One key can hold both a path and a config value, for example "phome" and "chome".
   */
  Hashtable values = new Hashtable();

  private void putTyped(char type, String key, Object value) {
    // A char plus a String concatenates, so 'p' + "Home" becomes the key "phome".
    values.put(type + key.toLowerCase(), value);
  }

  private Object getTyped(char type, String key) {
    return values.get(type + key.toLowerCase());
  }

  public String getPathSuffixed(String key, String subpath) {
    String result = (String) getTyped('p', key);
    // Subpath is appended as is, with no separator added.
    return (subpath == null) ? result: result + subpath;
  }

  public String getPath(String key) {
    return getPathSuffixed(key, null);
  }

  public void setPath(String key, String path) {
    putTyped('p', key, path);
  }

  private Object getConfigObject(String key) {
    return getTyped('c', key);
  }

  private void putConfig(String key, Object value) {
    putTyped('c', key, value);
  }

  public String getString(String key) {
    // An absent key returns null here, and from the Font and Color getters too.
    return (String) getConfigObject(key);
  }

  public void setString(String key, String data) {
    putConfig(key, data);
  }

  public short getShort(String key) {
    // An absent key makes unboxing throw NullPointerException. A value stored by another setter,
    // such as setInt read with getShort, throws ClassCastException.
    return ( (Short) getConfigObject(key)).shortValue();
  }

  public void setShort(String key, short data) {
    putConfig(key, new Short(data));
  }

  public int getInt(String key) {
    return ( (Integer) getConfigObject(key)).intValue();
  }

  public void setInt(String key, int data) {
    putConfig(key, new Integer(data));
  }

  public float getFloat(String key) {
    return ( (Float) getConfigObject(key)).floatValue();
  }

  public void setFloat(String key, float data) {
    putConfig(key, new Float(data));
  }

  public boolean getBoolean(String key) {
    return ( (Boolean) getConfigObject(key)).booleanValue();
  }

  public void setBoolean(String key, boolean value) {
    putConfig(key, new Boolean(value));
  }

  public Font getFont(String key) {
    return (Font) getConfigObject(key);
  }

  public void setFont(String key, Font data) {
    putConfig(key, data);
  }

  public Color getColor(String key) {
    return (Color) getConfigObject(key);
  }

  public void setColor(String key, Color data) {
    putConfig(key, data);
  }

}
