package app.upload;

import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.MainController;

import java.io.File;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class UploadDialogTest {

  /**
   * Export (no login needed): Done writes the drill into the UDBapp folder, and the page then lists
   * the exported file among the local UDB files.
   */
  @Test
  void doneInExportModeWritesTheDrillAndListsTheExport() throws Exception {
    MainController app = TestApp.app();
    // Emptying the export folder first means any .udb listed must come from this run. listFiles
    // gives null if the folder is missing.
    File[] earlier = new File(app.getProfile().getUdbAppDir()).listFiles();
    for (int i = 0; earlier != null && i < earlier.length; i++) earlier[i].delete();
    UploadExportDialog[] page = new UploadExportDialog[1];
    UploadDialog[] dialog = new UploadDialog[1];
    TestApp.onEdt(() -> {
      try {
        dialog[0] = new UploadDialog(app, TestApp.drill(), "export", false, app.getHost(), null, false, null);
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
      JTabbedPane tabs = (JTabbedPane) ((JPanel) dialog[0].getContentPane().getComponent(0)).getComponent(0);
      page[0] = (UploadExportDialog) tabs.getComponentAt(0);
      // Export mode, so no login is needed.
      dialog[0].setUploadMode(false);
      page[0].start();
      page[0].handleAction(null);
    });
    try {
      boolean listed = false;
      // The listing can appear later, so this polls up to 200 × 50 ms = 10 s.
      for (int i = 0; i < 200 && !listed; i++) {
        Thread.sleep(50);
        ListModel<?> files = page[0].fileList.getModel();
        for (int j = 0; j < files.getSize(); j++) listed |= files.getElementAt(j).toString().endsWith(".udb");
      }
      assertTrue(listed, "the exported drill is not listed");
    } finally {
      // Stopped and disposed in finally, so a failed wait still closes the dialog.
      TestApp.onEdt(() -> {
        page[0].stop();
        dialog[0].dispose();
      });
    }
  }
}
