package app.core;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.dialogs.RestartNeededDialog;
import app.dialogs.UpdateAvailableDialog;

import com.sun.net.httpserver.HttpServer;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class AssetUpdaterTest {

  /**
   * Serves an asset release needing the program version, with the file, checks for it and closes
   * the window of the type it shows; returns that window, or null when none showed.
   */
  private static <T extends Window> T check(MainController app, String requiredVersion, String file, Class<T> shown)
      throws Exception {
    ByteArrayOutputStream zip = new ByteArrayOutputStream();
    try (ZipOutputStream out = new ZipOutputStream(zip)) {
      out.putNextEntry(new ZipEntry("realViewAssets.ini"));
      out.write(("[General]\nRequiredVersion=" + requiredVersion + "\n").getBytes());
      out.putNextEntry(new ZipEntry(file));
      out.write("new".getBytes());
    }
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      boolean required = exchange.getRequestURI().getPath().equals("/rvassets/assets.v11.0.1.zip");
      exchange.sendResponseHeaders(required ? 200 : 404, required ? zip.size() : -1);
      if (required) exchange.getResponseBody().write(zip.toByteArray());
      exchange.close();
    });
    server.start();
    try {
      // The web links go to the server of the settings; the other test's release is no longer cached.
      app.getSessionState().getPrefs().setValue("Web", "Server", "http://localhost:" + server.getAddress().getPort());
      Files.deleteIfExists(Path.of(app.getProfile().getCacheDir(), "rvassets/assets.v11.0.1.zip"));
      app.getAssetUpdater().checkForUpdates();
      T window = TestApp.awaitWindow(shown, 20000);
      if (window != null) TestApp.onEdt(window::dispose);
      return window;
    } finally {
      server.stop(0);
    }
  }

  @Test
  void newAssetsFromTheServerAreUnpackedIntoTheProfileAndAskForARestart() throws Exception {
    MainController app = TestApp.app();
    assertNotNull(check(app, "10.02.01", "Models/new.txt", RestartNeededDialog.class));
    assertTrue(Files.exists(Path.of(app.getProfile().getRequiredAssetsDir(), "Models/new.txt")));
  }

  /** Assets that need a newer program ask for its update and are not installed. */
  @Test
  void assetsForANewerProgramAskForTheUpdateInstead() throws Exception {
    MainController app = TestApp.app();
    assertNotNull(check(app, "10.03.00", "Models/newer.txt", UpdateAvailableDialog.class));
    assertFalse(Files.exists(Path.of(app.getProfile().getRequiredAssetsDir(), "Models/newer.txt")));
  }
}
