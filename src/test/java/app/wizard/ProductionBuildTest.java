package app.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import analysis.grid.GridModel;
import app.core.MainController;
import app.drill.Drill;
import app.drill.DrillRecord;
import app.drill.Production;
import app.util.IniFile;
import app.util.Zipper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class ProductionBuildTest {

  /** Writes a one-page drill package with a named cast into the profile's drills folder. */
  private static void drillPackage(MainController app, String name) throws Exception {
    Drill drill = new Drill();
    drill.resetDrill(1, new GridModel());
    drill.getCastList().addEntry(new DrillRecord(1, "T1", "Pat"));
    TestApp.savePackage(drill, app.getProfile().getDrillsDir(), name, app.getProfile().getTempDir());
  }

  /**
   * Save as Production: the drill picked from the list goes into the production, and the build
   * writes MyShow.prod beside the drills with the drill's cast in masterCastList.ini.
   */
  @Test
  void pickedDrillIsBuiltIntoTheProductionFile() throws Exception {
    MainController app = TestApp.app();
    drillPackage(app, "Opener");
    File ipas = new File(app.getProfile().getTemplateScriptPath()).getParentFile();
    ipas.mkdirs();
    Files.copy(new File(getClass().getResource("/lib/factory/forAppDataLib/ipas/templates/template01.scp").toURI()).toPath(),
        new File(ipas, "template01.scp").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);

    Drill drill = TestApp.drill();
    ProductionWizardPanel[] panel = new ProductionWizardPanel[1];
    TestApp.onEdt(() -> {
      panel[0] = new ProductionWizardPanel(app);
      panel[0].load(app, drill, ProductionWizardDialog.MODE_SECOND);
    });
    panel[0].getProjectManager().createProject(app.getProfile().getDrillsDir(), "MyShow");
    PickDrillsPanel picks = TestApp.find(panel[0], PickDrillsPanel.class);
    picks.run();
    TestApp.onEdt(() -> {
      @SuppressWarnings("unchecked")
      JList<String> available = TestApp.find(picks, JList.class);
      available.setSelectedValue("Opener.3dz", false);
      picks.moveToPicked(null);
      picks.onActivate();
    });
    BuildPanel build = TestApp.find(panel[0], BuildPanel.class);
    assertTimeoutPreemptively(Duration.ofSeconds(60), build::run);

    File prod = new File(app.getProfile().getDrillsDir() + "MyShow.prod");
    assertTrue(prod.isFile(), "the production file beside the drills");
    File out = Files.createTempDirectory("prod").toFile();
    new Zipper().extract(prod.getPath(), out.getPath() + File.separator);
    IniFile cast = new IniFile(new File(out, "masterCastList.ini").getPath());
    String id = cast.getKeys("Files")[0];
    assertEquals("Opener", cast.getString("Files", id, ""));
    assertEquals("Pat", cast.getString(":" + id, "1", ""));
  }

  /** A production whose file list names a drill it no longer holds still lists the drills it holds. */
  @Test
  void aDrillGoneFromTheProductionLeavesTheOthersPicked() throws Exception {
    MainController app = TestApp.app();
    drillPackage(app, "Closer");
    Drill drill = TestApp.drill();
    ProductionWizardPanel[] panel = new ProductionWizardPanel[1];
    TestApp.onEdt(() -> {
      panel[0] = new ProductionWizardPanel(app);
      panel[0].load(app, drill, ProductionWizardDialog.MODE_SECOND);
    });
    Production show = panel[0].getProjectManager().createProject(app.getProfile().getDrillsDir(), "Tour");
    new File(show.getContentsDir()).mkdirs();
    Files.copy(new File(app.getProfile().getDrillsDir() + "Closer.3dz").toPath(), new File(show.getContentsDir() + "Closer.3dz").toPath());
    show.setFileList(new String[] {"Gone.3dz", "Closer.3dz"});
    PickDrillsPanel picks = TestApp.find(panel[0], PickDrillsPanel.class);
    picks.run();
    assertEquals(1, ((JList<?>) TestApp.field(picks, "pickedList")).getModel().getSize());
  }
}
