package render3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.drill2.SaveFirstDialog;

import java.awt.Window;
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
  void quitAsksBeforeClosingUnsavedWork() throws Exception {
    MainWindow menu = TestApp.frame().menuBar;
    menu.drill.modified = true;
    SwingUtilities.invokeLater(menu::confirmQuit);

    // The question comes up; closing it without an answer cancels the quit.
    SaveFirstDialog asked = null;
    for (int i = 0; i < 100 && asked == null; i++) {
      Thread.sleep(50);
      for (Window w : Window.getWindows())
        if (w instanceof SaveFirstDialog && w.isVisible()) asked = (SaveFirstDialog) w;
    }
    assertNotNull(asked);
    final SaveFirstDialog dialog = asked;
    TestApp.onEdt(() -> dialog.setVisible(false));
    TestApp.onEdt(() -> { });
    assertEquals(true, menu.drill.modified);
  }

  @Test
  void spliceWaitsForASelection() throws Exception {
    MainWindow menu = TestApp.frame().menuBar;
    List<Boolean> enabled = new ArrayList<>();
    TestApp.onEdt(() -> {
      menu.history.getLabelLayer().current.clear();
      menu.refreshMenus();
      for (int i = 0; i < menu.getMenuCount(); i++) {
        JMenu m = menu.getMenu(i);
        for (int j = 0; m != null && j < m.getItemCount(); j++)
          if (m.getItem(j) != null && "SplicePerformers".equals(m.getItem(j).getActionCommand()))
            enabled.add(m.getItem(j).isEnabled());
      }
    });
    assertEquals(List.of(false), enabled);
  }
}
