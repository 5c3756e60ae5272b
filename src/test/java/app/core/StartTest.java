package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class StartTest {

  @Test
  void newProfileGetsFactorySettingsFilesAndManagers() throws Exception {
    MainController app = TestApp.app();

    // settings are created from the factory file in the data folder
    Path settings = TestApp.home.resolve(".config/Fieldmark Studio/lib/settings.txt");
    assertTrue(Files.exists(settings));
    assertEquals(100, app.getSessionState().getDisplayInt("UIScale", 0));

    // the factory documents are copied into the profile's documents folder
    Path docs = TestApp.home.resolve("Documents/Fieldmark Studio");
    assertTrue(Files.exists(docs.resolve("Print Settings/Printer Defaults.txt")));
    assertTrue(Files.exists(docs.resolve("Layouts/default.grd")));

    // the managers of the parts are created and joined to the panels
    assertNotNull(app.getModel());
    assertNotNull(app.getMenuHandler());
    assertNotNull(app.getGamePanel());
    assertNotNull(app.getBoardView());
  }
}
