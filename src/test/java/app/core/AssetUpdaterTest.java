package app.core;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.dialogs.RestartNeededDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class AssetUpdaterTest {

  @Test
  void newAssetsFromTheServerAreUnpackedIntoTheProfileAndAskForARestart() throws Exception {
    MainController app = TestApp.app();
    ByteArrayOutputStream zip = new ByteArrayOutputStream();
    try (ZipOutputStream out = new ZipOutputStream(zip)) {
      out.putNextEntry(new ZipEntry("realViewAssets.ini"));
      out.write("[General]\nRequiredVersion=10.02.01\n".getBytes());
      out.putNextEntry(new ZipEntry("Models/new.txt"));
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
      // The web links go to the server of the settings.
      app.getSessionState().getPrefs().setValue("Web", "Server", "http://localhost:" + server.getAddress().getPort());
      app.getMenuBar().checkForUpdates();
      RestartNeededDialog restart = TestApp.awaitWindow(RestartNeededDialog.class, 20000);
      assertNotNull(restart);
      TestApp.onEdt(restart::dispose);
      assertTrue(Files.exists(Path.of(app.getProfile().getRequiredAssetsDir(), "Models/new.txt")));
    } finally {
      server.stop(0);
    }
  }
}
