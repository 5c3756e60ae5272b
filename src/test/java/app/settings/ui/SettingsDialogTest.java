package app.settings.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import app.core.MainController;
import app.drill.Drill;
import app.setup.SettingsStore;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import render3d.MainWindow;
import render3d.TestApp;

class SettingsDialogTest {

  /** OK on the preferences saves the proxy tab to the settings file, where the next start reads it. */
  @Test
  void okSavesTheProxyToTheSettingsFileForTheNextStart() throws Exception {
    MainController app = TestApp.app();
    MainWindow menu = TestApp.frame().menuBar;
    Drill drill = TestApp.drill();
    TestApp.onEdt(() -> {
      SettingsDialog dialog = new SettingsDialog(menu, app, drill);
      HttpProxyPanel http = TestApp.find(dialog, HttpProxyPanel.class);
      List<JTextField> fields = TestApp.all(http, JTextField.class);
      // Fields 0 and 1 of the proxy tab are host and port, in that order.
      fields.get(0).setText("proxy.example.test");
      fields.get(1).setText("3128");
      http.dirty = true;
      dialog.saveAndClose(null);
      dialog.dispose();
    });
    Path file;
    try (var files = Files.walk(TestApp.home)) {
      // The settings file is found by walking the test home for a path ending in lib/settings.txt.
      file = files.filter(p -> p.endsWith("lib/settings.txt")).findFirst().get();
    }
    // A new store reads the file as the next start would.
    SettingsStore next = new SettingsStore(file.toString());
    // Four entries are kept, the last two empty because only host and port were set.
    assertArrayEquals(new String[] {"proxy.example.test", "3128", "", ""},
        next.getStringArray("Proxies", "HTTP"));
  }

  /** The Plug-ins tab's Refresh is the way to the reactivation page of the purchase dialog. */
  @Test
  void pluginsRefreshOpensTheReactivationPage() throws Exception {
    MainController app = TestApp.app();
    MainWindow menu = TestApp.frame().menuBar;
    Drill drill = TestApp.drill();
    java.awt.Frame frame = TestApp.frame();
    SettingsDialog[] dialog = new SettingsDialog[1];
    javax.swing.AbstractButton[] refresh = new javax.swing.AbstractButton[1];
    TestApp.onEdt(() -> {
      dialog[0] = new SettingsDialog(menu, app, drill);
      PluginsPanel plugins = TestApp.find(dialog[0], PluginsPanel.class);
      plugins.setup(frame, app);
      refresh[0] = TestApp.button(plugins, "Refresh");
    });
    // The click is queued rather than run and waited on, so this thread can watch for the window
    // it opens.
    javax.swing.SwingUtilities.invokeLater(refresh[0]::doClick);
    // Waits up to 10000 ms for a window of this class.
    app.purchase.PurchaseDialog page = TestApp.awaitWindow(app.purchase.PurchaseDialog.class, 10000);
    TestApp.onEdt(() -> {
      // Cleanup runs before the assert, so the settings dialog is disposed even when no page
      // opened.
      if (page != null) page.setVisible(false);
      dialog[0].dispose();
    });
    org.junit.jupiter.api.Assertions.assertNotNull(page, "the reactivation page opened");
  }
}
