/*
 * Holds one named set of menu shortcuts that is backed by a text file in the ini format. The
 * constructor walks the menu bar to build a ShortcutEntry for every leaf menu item, then overlays
 * the bindings read from the file, and saveTo writes them back. A binding stored under
 * "Edit:Paste" is moved to "Edit:Paste Performers" on load and moved back on save, so in memory it
 * lands on the entry with that name. copyAs yields a scheme with no file path, whose path is
 * resolved from its name on its first save.
 */
package shortcut.editor;

import app.core.MainController;
import app.util.FileUtil;
import app.util.IniFile;

import java.io.IOException;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class KeyScheme {
  private MainController app;
  private String filePath = null;
  private String name;
  private ShortcutList shortcuts;

  public KeyScheme() {
  }

  public KeyScheme(MainController app, String filePath, JMenuBar menuBar) {
    this.app = app;
    this.filePath = filePath;
    this.name = FileUtil.removeExtension(FileUtil.getFileName(filePath));
    // Must run before loadShortcuts, which looks entries up by name in the list this builds.
    collectShortcuts(menuBar);
    loadShortcuts();
  }

  public String toString() {
    return name;
  }

  // Moves an "Edit:Paste" binding to the "Edit:Paste Performers" key.
  private void stashPasteBinding(IniFile file) {
    String value = file.getValue("Shortcuts", "Edit:Paste", null);
    if (value == null) {
      return;
    }
    file.setValue("Shortcuts", "Edit:Paste Performers", value);
    file.removeKey("Shortcuts", "Edit:Paste");
  }

  // Moves an "Edit:Paste Performers" binding back to the "Edit:Paste" key.
  private void restorePasteBinding(IniFile file) {
    String value = file.getValue("Shortcuts", "Edit:Paste Performers", null);
    if (value == null) {
      return;
    }
    file.setValue("Shortcuts", "Edit:Paste", value);
    file.removeKey("Shortcuts", "Edit:Paste Performers");
  }

  private void loadShortcuts() {
    IniFile ini = new IniFile(this.filePath);
    // Done before the keys are read, so the renamed key is among them.
    this.stashPasteBinding(ini);
    String[] shortcutNames = ini.getKeys("Shortcuts");
    for (int i = 0; i < shortcutNames.length; i++) {
      ShortcutEntry shortcut = this.shortcuts.findByName(shortcutNames[i]);
      // File keys with no matching menu entry are skipped.
      if (shortcut != null) {
        shortcut.setKeyFromText(ini.getValue("Shortcuts", shortcutNames[i], "no shortcut"));
      }
    }
  }

  private void collectMenu(String parentMenu, JMenu menu) {
    if (menu == null) {
      return;
    }
    JMenuItem item;
    for (int i = 0; i < menu.getItemCount(); i++) {
      // JMenu.getItem returns null for components that are not menu items, such as separators, so
      // those are skipped.
      if ( (item = menu.getItem(i)) != null) {
        if (JMenu.class.isInstance(item)) {
          // Passes this menu's text plus ">" as the prefix, so item "Item" under submenu "Recent"
          // of "File" is named "File>Recent:Item".
          collectMenu(menu.getText() + ">", (JMenu) item);
        } else {
          String menuName = menu.getText();
          String shortcutName = ShortcutEntry.normalizeName(item.getText());
          shortcuts.addElement(new ShortcutEntry(app.getKeyMap(), item, parentMenu + menuName + ":" +  shortcutName));
        }
      }
    }
  }

  private void collectShortcuts(JMenuBar menuBar) {
    shortcuts = new ShortcutList();
    for (int i = 0; i < menuBar.getMenuCount(); i++) {
      collectMenu("", menuBar.getMenu(i));
    }
  }

  public KeyScheme copyAs(String name) {
    // The copy has no app and no file path, so saveTo derives its path from the new name on the
    // first save.
    KeyScheme k = new KeyScheme();
    k.name = name;
    k.shortcuts = this.shortcuts.copy();
    return k;
  }

  public ShortcutEntry getShortcut(int ndx) {
    return shortcuts.getShortcut(ndx);
  }

  public boolean isDefault() {
    // Case-insensitive, so a file named "default" also counts as the default scheme.
    return this.name.equalsIgnoreCase("Default");
  }

  public String getName() {
    return this.name;
  }

  public ShortcutList getShortcuts() {
    return shortcuts;
  }

  public void deleteFile() {
    if (filePath != null) {
      FileUtil.deleteFile(filePath);
    }
  }

  public void saveTo(MainController app) throws IOException {
    if (this.filePath == null) {
      // A scheme without a path gets its name plus ".txt", resolved through the profile's shortcut
      // path.
      this.filePath = app.getProfile().resolveShortcutPath(this.name + ".txt");
    }
    IniFile ini = new IniFile(this.filePath);
    this.shortcuts.save(ini);
    // Runs after the entries are written, so the file ends up with the "Edit:Paste" key again.
    this.restorePasteBinding(ini);
    ini.saveIfDirty();
  }

  public void resetAll() {
    this.shortcuts.applyAccelerators();
  }
}
