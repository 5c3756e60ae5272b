package app.externals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import app.core.MainController;
import app.drill.DrillPackage;
import app.model.TestMessages;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import render3d.TestApp;
import ui.help.HelpDialog;

class Desktop2Test {

  /**
   * An opened package's files are mirrored to its "External Files" folder; an edit made there is
   * copied back into the package once the user agrees, and closing removes the folder.
   */
  @Test
  void anEditInTheExternalFolderGoesBackIntoThePackage() throws Exception {
    MainController app = TestApp.app();
    ExternalFilesMonitor mirror = app.getExternalFilesMonitor();
    Path base = Files.createTempDirectory("pkg");
    DrillPackage pkg = DrillPackage.createPackage("Opener.3dz", base + File.separator);
    Path inPackage = Files.writeString(Path.of(pkg.getFolder(), "notes.txt"), "first");
    TestApp.onEdt(() -> mirror.openFor(pkg));
    Path outside = Path.of(mirror.getFolderPath(), "notes.txt");
    assertEquals("first", Files.readString(outside));
    Files.writeString(outside, "edited");
    outside.toFile().setLastModified(System.currentTimeMillis() + 5000);
    SwingUtilities.invokeLater(mirror::checkForChanges);
    TestMessages.ok(); // "copy the changed files into the package?"
    for (int i = 0; i < 50 && !"edited".equals(Files.readString(inPackage)); i++)
      Thread.sleep(100);
    assertEquals("edited", Files.readString(inPackage));
    TestApp.onEdt(mirror::close);
    assertFalse(outside.getParent().toFile().exists());
  }

  /** A file copied into a subfolder of the external folder is announced as added. */
  @Test
  void aFileAddedInASubfolderIsAnnounced() throws Exception {
    ExternalFilesMonitor mirror = TestApp.app().getExternalFilesMonitor();
    DrillPackage pkg = DrillPackage.createPackage("Closer.3dz", Files.createTempDirectory("pkg") + File.separator);
    TestApp.onEdt(() -> mirror.openFor(pkg));
    Path clips = Files.createDirectories(Path.of(mirror.getFolderPath(), "Clips"));
    Files.writeString(clips.resolve("take1.wav"), "x");
    SwingUtilities.invokeLater(mirror::checkForChanges);
    HelpDialog added = TestApp.awaitWindow(HelpDialog.class, 5000);
    assertNotNull(added, "no \"External Files Added\" helper");
    TestApp.onEdt(added::dispose);
    TestApp.onEdt(mirror::close);
  }
}
