package app.core;

import static org.junit.jupiter.api.Assertions.assertTrue;

import app.drill.Drill;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import render3d.TestApp;
import status.EditSession;

class AutoSaverTest {

  @Test
  void anEditAfterTheIntervalSavesTheDrill() throws Exception {
    assertSavedAfter("auto.3dj", session -> session.recordUndo(-1, null, "Edit"));
  }

  /** A tool's edit is committed from its pending snapshot, not recorded: it is auto-saved as well. */
  @Test
  void aToolsEditAfterTheIntervalSavesTheDrill() throws Exception {
    assertSavedAfter("tool.3dj", session -> session.commitPendingSnapshot(true));
  }

  /** The edit comes after the interval has passed, on a drill with unsaved work. */
  private static void assertSavedAfter(String name, Consumer<EditSession> edit) throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    Path file = TestApp.home.resolve("Documents/Fieldmark Studio/Drills/" + name);
    AutoSaver saver = app.getAutoSaver();
    TestApp.onEdt(() -> {
      drill.setFileNameOnly(file.toString());
      saver.activate();
      app.getEditSession().takeSnapshot(saver, "Edit");
      saver.dirty = true;
      drill.modified = true;
      edit.accept(app.getEditSession());
    });
    for (int i = 0; i < 100 && !Files.exists(file); i++)
      Thread.sleep(50);
    assertTrue(Files.exists(file));
  }

  /** A new interval counts from now, not after the old one has run out. */
  @Test
  void aNewIntervalStartsOver() throws Exception {
    AutoSaver saver = TestApp.app().getAutoSaver();
    TestApp.onEdt(() -> {
      saver.activate(); // running on the profile's 30 minutes
      saver.dirty = false;
      saver.setIntervalMinutes(0);
    });
    for (int i = 0; i < 40 && !saver.dirty; i++)
      Thread.sleep(50);
    TestApp.onEdt(() -> saver.setIntervalMinutes(30));
    assertTrue(saver.dirty);
  }
}
