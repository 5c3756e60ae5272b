package app.core;

import static org.junit.jupiter.api.Assertions.assertTrue;

import app.drill.Drill;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class AutoSaverTest {

  @Test
  void anEditAfterTheIntervalSavesTheDrill() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    Path file = TestApp.home.resolve("Documents/Fieldmark Studio/Drills/auto.3dj");
    AutoSaver saver = app.getSettings();
    TestApp.onEdt(() -> {
      drill.setFileNameOnly(file.toString());
      saver.activate();
      // the interval has passed and the drill holds unsaved work
      saver.dirty = true;
      drill.modified = true;
      app.getGamePanel().recordUndo(-1, null, "Edit");
    });
    for (int i = 0; i < 100 && !Files.exists(file); i++)
      Thread.sleep(50);
    assertTrue(Files.exists(file));
  }
}
