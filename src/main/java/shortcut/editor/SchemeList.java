/*
 * Keeps the key schemes as a Vector, filled at construction with one KeyScheme per file in the
 * profile's shortcut directory, each built against the same menu bar. It also tracks the scheme
 * named "Default" for later lookup; addScheme and removeScheme keep that reference in step.
 * Removing a scheme deletes its file at once.
 */
package shortcut.editor;

import app.core.MainController;
import app.util.FileUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JMenuBar;

public class SchemeList extends Vector {
  private KeyScheme defaultScheme = null;
  private MainController app;

  public SchemeList(MainController app, JMenuBar menuBar) {
    this.app = app;
    loadSchemes(app.getProfile().getShortcutsDir(), menuBar);
  }

  private void loadSchemes(String keysDirPath, JMenuBar menuBar) {
    String[] shortcutFileNames = FileUtil.listFiles(keysDirPath);
    for (int i = 0; i < shortcutFileNames.length; i++) {
      addScheme(new KeyScheme(app, app.getProfile().resolveShortcutPath(shortcutFileNames[i]), menuBar));
    }
  }

  private void updateDefault() {
    // Rescans after a removal; if several schemes count as default, the last one in the list wins.
    defaultScheme = null;
    Iterator i = this.iterator();
    while (i.hasNext()) {
      KeyScheme keyScheme = (KeyScheme) i.next();
      if (keyScheme.isDefault()) {
        defaultScheme = keyScheme;
      }
    }
  }

  public KeyScheme getScheme(int ndx) {
    return (KeyScheme) elementAt(ndx);
  }

  public KeyScheme findScheme(String name) {
    Iterator i = this.iterator();
    while (i.hasNext()) {
      KeyScheme scheme = (KeyScheme) i.next();
      // Case-insensitive and first match wins; null when none matches.
      if (scheme.getName().equalsIgnoreCase(name)) {
        return scheme;
      }
    }
    return null;
  }

  public KeyScheme getDefaultScheme() {
    return defaultScheme;
  }

  public void saveAll() throws IOException {
    Iterator i = this.iterator();
    while (i.hasNext()) {
      ((KeyScheme) i.next()).saveTo(app);
    }
  }

  public KeyScheme addScheme(KeyScheme keyScheme) {
    addElement(keyScheme);
    // A later default-named addition replaces the earlier reference.
    if (keyScheme.isDefault()) {
      defaultScheme = keyScheme;
    }
    return keyScheme;
  }

  public void removeScheme(KeyScheme scheme) {
    removeElement(scheme);
    // The file is deleted immediately, not when saveAll next runs.
    scheme.deleteFile();
    updateDefault();
  }
}
