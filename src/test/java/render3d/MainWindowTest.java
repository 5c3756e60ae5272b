package render3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.MainController;
import app.drill2.SaveFirstDialog;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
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
  void copyHandsTheSelectedPerformersToThePasteTool() throws Exception {
    MainController app = TestApp.app();
    List<Integer> held = new ArrayList<>();
    TestApp.onEdt(() -> {
      TestApp.cast(6, 100, 100);
      TestApp.use("PointerTool");
      TestApp.drag(app.getModel().getScrollView().getCanvas(), 120, 80, 400, 120);
      TestApp.menuItem("Copy").doClick();
      held.add(app.getHistoryView().getCurrentItems().size());
    });
    assertEquals(List.of(6), held);
  }
}
