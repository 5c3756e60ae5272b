package app.core;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class EditorSetupTest {

  @Test
  void theStartMakesTheUserFoldersAndCopiesTheUserFontsForTheProgram() throws Exception {
    MainController app = TestApp.app();
    PathConfig paths = app.getProfile();
    // Each folder the start makes must be a directory. The path is the failure message.
    for (String dir : new String[] { paths.getDrillsDir(), paths.getSnapshotsDir(), paths.getCastListsDir(),
        paths.getDrillsSyncBackupDir(), paths.getVersionShortcutsDir(), paths.getFontsDir() })
      assertTrue(new File(dir).isDirectory(), dir);

    // A font put into the user's Fonts folder (as a migration does) reaches the program's fonts
    // at the next start; a font already there is kept.
    Files.writeString(Path.of(paths.getFontsUserDir(), "Extra.ttf"), "new");
    // Kept.ttf is written into both folders with different text, so the check below tells which
    // copy survived the start.
    Files.writeString(Path.of(paths.getFontsUserDir(), "Kept.ttf"), "new");
    Files.writeString(Path.of(paths.getFontsDir(), "Kept.ttf"), "old");
    render3d.MainWindow menu = TestApp.frame().menuBar;
    // start runs on the EDT, and the copies are checked after it returns.
    TestApp.onEdt(() -> new EditorSetup(app).start(menu, app.getHost()));
    assertTrue(Files.exists(Path.of(paths.getFontsDir(), "Extra.ttf")));
    assertTrue(Files.readString(Path.of(paths.getFontsDir(), "Kept.ttf")).equals("old"));
  }
}
