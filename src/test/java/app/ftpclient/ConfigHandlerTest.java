package app.ftpclient;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.core.MainController;
import app.setup.StartupConfigurator;
import app.util.IniFile;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import render3d.TestApp;
import standin.UdbServer;

class ConfigHandlerTest {

  /**
   * At start the master switches are fetched from the HTTPS address the settings' [MasterSwitches]
   * Host and Path name (here the stand-in) and applied to the settings: the UDB limits and server.
   */
  @Test
  void theMasterSwitchesOfTheSettingsAddressAreLoadedAndApplied() throws Exception {
    File dir = Files.createTempDirectory("switches").toFile();
    // The server's real port is read back with getPort and written into Host, not fixed here.
    UdbServer server = new UdbServer(0, dir).start();
    // Trust is set up before StartupConfigurator makes any HTTPS fetch from this server.
    server.trustThisServer();
    try {
      // Served files live under www, so Path=switches.ini names www/switches.ini.
      new File(dir, "www").mkdirs();
      Files.writeString(new File(dir, "www/switches.ini").toPath(),
          "[UDB]\nServerAddress=" + server.getAddress() + "\nTestServerAddress=" + server.getAddress()
          + "\n[3DUDB]\nServerAddress=" + server.getAddress() + "\nmaxSongs=33\n");
      MainController app = TestApp.app();
      IniFile prefs = app.getSessionState().getPrefs();
      prefs.setValue("MasterSwitches", "Host", "localhost:" + server.getPort());
      prefs.setValue("MasterSwitches", "Path", "switches.ini");
      // Building the configurator starts the fetch, which applies the settings asynchronously.
      new StartupConfigurator(app, null, prefs);
      // Polls up to 20 seconds (200 × 100 ms) until maxSongs leaves its fallback of 20 and reads
      // 33.
      for (int i = 0; i < 200 && prefs.getInt("3DUDB", "maxSongs", 20) != 33; i++) {
        Thread.sleep(100);
      }
      assertEquals(33, prefs.getInt("3DUDB", "maxSongs", 20));
      assertEquals(server.getAddress(), prefs.getValue("UDB", "ServerAddress", null));
    } finally {
      // Stopped in finally, so the server is shut down even when an assertion fails.
      server.stop();
    }
  }

  /** A switches path the server has no file for is a missing file: the settings' UDB address stays. */
  @Test
  void aMissingSwitchesFileLeavesTheSettings() throws Exception {
    UdbServer server = new UdbServer(0, Files.createTempDirectory("switches").toFile()).start();
    server.trustThisServer();
    try {
      IniFile prefs = TestApp.app().getSessionState().getPrefs();
      String udb = prefs.getValue("UDB", "ServerAddress", null);
      prefs.setValue("MasterSwitches", "Host", "localhost:" + server.getPort());
      prefs.setValue("MasterSwitches", "Path", "missing.ini");
      new StartupConfigurator(TestApp.app(), null, prefs);
      // A missing file changes nothing that could be polled, so this joins the MasterPanel thread
      // for up to 20 seconds.
      for (Thread t : Thread.getAllStackTraces().keySet())
        if (t.getName().equals("MasterPanel")) t.join(20000);
      // The address seen before the run, null included, must be unchanged.
      assertEquals(udb, prefs.getValue("UDB", "ServerAddress", null));
    } finally {
      server.stop();
    }
  }
}
