package solmenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class FolderChooserDialogTest {

  @Test
  void acceptsOnlyAFolderHoldingTheCredentialFileOfTheVersion() throws Exception {
    Path install = Files.createTempDirectory("install");
    Files.createDirectories(install.resolve("lib"));
    // Only the file's presence matters, so it is created empty.
    Files.createFile(install.resolve("lib/ftp2.cmp"));

    FolderChooserDialog v3 = new FolderChooserDialog(null, false);
    // The chosen folder is passed as the new value of the property event.
    v3.onSelectionChanged(new PropertyChangeEvent(this, "SelectedFileChangedProperty", null, install.toFile()));
    // The result is the credential file inside the folder, not the folder. getPath makes the
    // separators the same on both sides.
    assertEquals(install.resolve("lib/ftp2.cmp").toString(), new File(v3.getSelectedPath()).getPath());

    // version 2.1 looks for lib/ftp.cmp, which this folder lacks
    FolderChooserDialog v21 = new FolderChooserDialog(null, true);
    v21.onSelectionChanged(new PropertyChangeEvent(this, "SelectedFileChangedProperty", null, install.toFile()));
    assertNull(v21.getSelectedPath());

    AppFolderFilter filter = new AppFolderFilter(v3);
    assertTrue(filter.accept(install.toFile()));
    // The filter passes folders and rejects the file itself.
    assertFalse(filter.accept(install.resolve("lib/ftp2.cmp").toFile()));
    // Both dialogs are disposed so their windows do not reach other tests.
    v3.dispose();
    v21.dispose();
  }
}
