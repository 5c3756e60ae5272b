package render3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.MainController;
import app.drill2.SaveFirstDialog;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class MainWindowTest {

  @Test
  void menusOpenFromTheFrame() throws Exception {
    MainWindow menu = TestApp.frame().menuBar;
    List<String> commands = new ArrayList<>();
    for (int i = 0; i < menu.getMenuCount(); i++) {
      JMenu m = menu.getMenu(i);
      if (m == null) continue;
      for (int j = 0; j < m.getItemCount(); j++)
        if (m.getItem(j) != null) commands.add(m.getItem(j).getActionCommand());
    }
    assertTrue(commands.contains("Quit"));
    assertTrue(commands.contains("Undo"));
    assertTrue(commands.contains("UndoHistory"));
    assertTrue(commands.contains("HelpTopics"));
    assertTrue(commands.contains("Feedback"));
    assertTrue(commands.contains("Preferences"));
    assertTrue(commands.contains("Print"));
  }

  @Test
  void everyPaletteToolHasItsNameInTheToolsMenu() throws Exception {
    MainWindow menu = TestApp.frame().menuBar;
    List<String> missing = new ArrayList<>();
    for (Object t : menu.stateModel.getTools()) {
      String name = ((app.tool.ToolButton) t).getName();
      if (name == null || name.startsWith("!")) missing.add(((app.tool.ToolButton) t).getToolName() + ": " + name);
    }
    assertEquals(List.of(), missing);
  }

  @Test
  void quitAsksBeforeClosingUnsavedWork() throws Exception {
    MainWindow menu = TestApp.frame().menuBar;
    menu.drill.modified = true;
    SwingUtilities.invokeLater(menu::confirmQuit);

    // The question comes up; closing it without an answer cancels the quit.
    SaveFirstDialog dialog = TestApp.awaitWindow(SaveFirstDialog.class, 5000);
    assertNotNull(dialog);
    TestApp.onEdt(() -> dialog.setVisible(false));
    TestApp.onEdt(() -> { });
    assertEquals(true, menu.drill.modified);
  }

  @Test
  void openAsksOnceAboutUnsavedWork() throws Exception {
    MainWindow menu = TestApp.frame().menuBar;
    menu.drill.modified = true;
    SwingUtilities.invokeLater(() -> TestApp.menuItem("Open").doClick());
    int asked = 0;
    for (SaveFirstDialog d; (d = TestApp.awaitWindow(SaveFirstDialog.class, 2000)) != null; asked++)
      TestApp.onEdt(TestApp.button(d, "Don't Save")::doClick);
    app.drill2.OpenFileDialog open = TestApp.awaitWindow(app.drill2.OpenFileDialog.class, 5000);
    TestApp.onEdt(open::dispose);
    assertEquals(1, asked);
  }

  @Test
  void spliceWaitsForASelection() throws Exception {
    MainWindow menu = TestApp.frame().menuBar;
    List<Boolean> enabled = new ArrayList<>();
    TestApp.onEdt(() -> {
      menu.history.getLabelLayer().current.clear();
      menu.refreshMenus();
      enabled.add(TestApp.menuItem("SplicePerformers").isEnabled());
    });
    assertEquals(List.of(false), enabled);
  }

  @Test
  void saveAsVariantWaitsForAProduction() throws Exception {
    // Without a production the variant wizard opened on its drills page with no project and hung.
    MainWindow menu = TestApp.frame().menuBar;
    List<Boolean> enabled = new ArrayList<>();
    TestApp.onEdt(() -> {
      menu.drill.setProduction(null);
      menu.refreshMenus();
      enabled.add(TestApp.menuItem("SaveAsVariant").isEnabled());
    });
    assertEquals(List.of(false), enabled);
  }

  @Test
  void theFigurineEditorListsTheProfilesFiguresSavesAnEditAndClosesOnSave() throws Exception {
    MainController app = TestApp.app();
    List<Object> seen = new ArrayList<>();
    TestApp.onEdt(() -> {
      TestApp.menuItem("FigurineEditor").doClick();
      for (java.awt.Window w : java.awt.Window.getWindows()) {
        perspective.FigurineEditorPanel panel = w.isShowing() ? TestApp.find(w, perspective.FigurineEditorPanel.class) : null;
        if (panel == null) continue;
        seen.add(((javax.swing.JComboBox<?>) TestApp.field(panel, "figurineCombo")).getItemCount());
        javax.swing.JTextField size = (javax.swing.JTextField) TestApp.field(panel, "nameField");
        size.setText("70");
        for (java.awt.event.KeyListener l : size.getKeyListeners())
          l.keyReleased(new java.awt.event.KeyEvent(size, java.awt.event.KeyEvent.KEY_RELEASED, 0L, 0, java.awt.event.KeyEvent.VK_0, '0'));
        TestApp.button(panel, "Save").doClick();
        seen.add(w.isDisplayable());
      }
    });
    // The factory figurine (default.fig) is listed; its size is saved in centimetres, then the editor closes.
    assertEquals(List.of(1, false), seen);
    String fig = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(app.getProfile().getFigurinesDir(), "default.fig")));
    assertTrue(fig.contains("size=178"), fig);
  }

  /** Cancel with unsaved figurine edits asks first; choosing to save them saves and closes the editor. */
  @Test
  void cancellingTheFigurineEditorCanSaveTheEditsFirst() throws Exception {
    List<Boolean> open = new ArrayList<>();
    TestApp.answering(w -> {
      if (w instanceof R.MessageDialog) TestApp.button(w, "Yes").doClick();
    }, () -> {
      TestApp.menuItem("FigurineEditor").doClick();
      for (java.awt.Window w : java.awt.Window.getWindows()) {
        perspective.FigurineEditorPanel panel = w.isShowing() ? TestApp.find(w, perspective.FigurineEditorPanel.class) : null;
        if (panel == null) continue;
        javax.swing.JTextField size = (javax.swing.JTextField) TestApp.field(panel, "nameField");
        size.setText("69");
        for (java.awt.event.KeyListener l : size.getKeyListeners())
          l.keyReleased(new java.awt.event.KeyEvent(size, java.awt.event.KeyEvent.KEY_RELEASED, 0L, 0, java.awt.event.KeyEvent.VK_9, '9'));
        TestApp.button(panel, "Cancel").doClick();
        open.add(w.isDisplayable());
      }
    });
    assertEquals(List.of(false), open);
  }

  @Test
  void copyHandsTheSelectedPerformersToThePasteTool() throws Exception {
    MainController app = TestApp.app();
    List<Integer> held = new ArrayList<>();
    TestApp.onEdt(() -> {
      TestApp.cast(6, 100, 100);
      TestApp.use("PointerTool");
      TestApp.drag(app.getModel().getScrollView().getCanvas(), 120, 80, 400, 120);
      TestApp.menuItem("Copy").doClick();
      held.add(app.getLayoutState().getCurrentItems().size());
    });
    assertEquals(List.of(6), held);
  }

  @Test
  void swapPositionsWorksOnTheSelection() throws Exception {
    MainWindow menu = TestApp.frame().menuBar;
    List<Integer> seen = new ArrayList<>();
    TestApp.onEdt(() -> {
      TestApp.cast(4, 100, 100);
      menu.stateModel.pause();
      menu.history.getLabelLayer().clearClipboard();
      TestApp.use("PointerTool");
      TestApp.drag(menu.app.getModel().getScrollView().getCanvas(), 120, 80, 200, 120);
    });
    TestApp.answering(w -> {
      if (w instanceof app.dialogs3.SwapPositionsDialog && seen.isEmpty())
        seen.add(menu.history.getLabelLayer().current.size());
      if (w instanceof javax.swing.JDialog) w.setVisible(false);
    }, () -> TestApp.menuItem("SwapPositions").doClick());
    assertEquals(List.of(2), seen);
  }

  /** The shipped default scheme holds the keys the menu sets, so applying it keeps them. */
  @Test
  void theDefaultSchemeKeepsTheMenusKeys() throws Exception {
    MainWindow menu = TestApp.frame().menuBar;
    String path = new java.io.File(getClass().getResource("/lib/factory/forUserDocuments/Shortcuts/Default.txt").toURI()).getPath();
    List<KeyStroke> keys = new ArrayList<>();
    TestApp.onEdt(() -> {
      KeyStroke save = TestApp.menuItem("Save").getAccelerator();
      new shortcut.editor.KeyScheme(menu.app, path, menu).resetAll();
      keys.add(save);
      keys.add(TestApp.menuItem("Save").getAccelerator());
      keys.add(TestApp.menuItem("HelpTopics").getAccelerator());
    });
    assertEquals(List.of(keys.get(0), keys.get(0), KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0)), keys);
  }

  /** The scheme chosen in the shortcut editor sets the keys when the menu is built at the next start. */
  @Test
  void theChosenSchemeSetsTheKeysOfANewMenu() throws Exception {
    MainWindow menu = TestApp.frame().menuBar;
    java.nio.file.Path mine = java.nio.file.Paths.get(menu.app.getProfile().resolveShortcutPath("Mine.txt"));
    java.nio.file.Files.createDirectories(mine.getParent());
    java.nio.file.Files.write(mine, List.of("[Shortcuts]", "File:Save=ctrl shift S"));
    List<KeyStroke> keys = new ArrayList<>();
    TestApp.onEdt(() -> {
      menu.preferences.setDisplayString("Shortcuts", "Mine");
      menu.initLayout();
      keys.add(TestApp.menuItem("Save").getAccelerator());
      menu.preferences.setDisplayString("Shortcuts", "Default");
      menu.initLayout();
    });
    java.nio.file.Files.delete(mine);
    assertEquals(List.of(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK)), keys);
  }
}
