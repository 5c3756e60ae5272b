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
    assertNotNull(app.getEditSession());
    assertNotNull(app.getBoardView());
  }

  @Test
  void theDockedSheetLeavesThePaletteAndToolPanelFree() throws Exception {
    render3d.MainPanelManager panels = TestApp.app().getModel();
    java.awt.Rectangle sheet = panels.getMideTor().getBounds();
    assertTrue(panels.getMideTor().isVisible());
    assertTrue(!sheet.intersects(panels.getToolBar().getBounds()), "palette beside the sheet");
    assertTrue(!sheet.intersects(new java.awt.Rectangle(panels.getToolView().getLocation(), new java.awt.Dimension(1, 1))), "tool panel beside the sheet");
    // The palette stays in front of the stage and the timeline.
    java.awt.Container pane = panels.getToolBar().getParent();
    assertTrue(pane.getComponentZOrder(panels.getToolBar()) < pane.getComponentZOrder(panels.getPlanView()));
  }

  @Test
  void theSheetInItsOwnWindowWithNoStoredPlaceLeavesTheMenuBarFree() throws Exception {
    render3d.MainPanelManager panels = TestApp.app().getModel();
    TestApp.onEdt(() -> panels.setMideTorDetached(true));
    try {
      java.awt.Point p = panels.getMideTor().detachedWindow.getLocation();
      assertTrue(p.x > 0 && p.y > 0, "opened at " + p);
    } finally {
      TestApp.onEdt(() -> panels.setMideTorDetached(false));
    }
  }

  /** A start leaves a file the user keeps in the documents folder under the name of its write test. */
  @Test
  void aTestTxtTheUserKeepsInDocumentsSurvivesAStart() throws Exception {
    TestApp.app();
    Path kept = TestApp.home.resolve("Documents/test.txt");
    Files.writeString(kept, "my notes");
    new PathConfig();
    assertEquals("my notes", Files.readString(kept));
  }
}
