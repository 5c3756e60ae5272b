package app.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import analysis.grid.GridModel;
import app.core.DisplayUtil;
import app.core.MainController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import realview.RealViewSource;
import render3d.TestApp;

class GridDesignerDialogTest {

  /** Key and position of each pin line (VTMJ, HZMJ, ...), and the GRID and BORD numbers. */
  private static List<String> layoutOf(GridModel model) {
    List<String> out = new ArrayList<>();
    for (int i = 0; i < model.size(); i++) {
      String line = model.lineAt(i);
      String key = line.substring(0, 4);
      if (key.equals("GRID"))
        for (int t = 1; t <= 4; t++) out.add("GRID" + t + "=" + GridModel.getIntToken(line, t));
      else if (key.equals("BORD"))
        for (int t = 1; t <= 4; t++) out.add("BORD" + t + "=" + GridModel.getFloatToken(line, t));
      else if (key.matches("(VT|HZ)(MJ|MN|HS|HM|TK)"))
        out.add(key + " " + GridModel.getFloatToken(line, 1));
    }
    out.sort(null);
    return out;
  }

  @Test
  void openedLayoutIsSavedWithItsGridBordersAndPins() throws Exception {
    MainController app = TestApp.app();
    GridModel layout = new GridModel(app.getProfile().resolveLayoutPath("default.grd"));
    List<String> expected = layoutOf(layout);
    assertFalse(expected.isEmpty());
    TestApp.onEdt(() -> {
      GridDesignerDialog dialog = new GridDesignerDialog(DisplayUtil.getMainFrame(), app, layout, new RealViewSource());
      dialog.loadDocument(layout);
      assertSame(layout, app.getDrillController().getTrack().getUnitSet(), "the opened layout is on the board");
      assertEquals(expected, layoutOf(dialog.buildDocument()));
      dialog.dispose();
    });
  }

  @Test
  void editedLayoutSavedAndReopenedKeepsTheEdits(@TempDir File dir) throws Exception {
    MainController app = TestApp.app();
    GridModel layout = new GridModel(app.getProfile().resolveLayoutPath("default.grd"));
    String path = new File(dir, "edited.grd").getPath();
    String mark = layout.lineAt(findKey(layout, "MARK"));
    TestApp.onEdt(() -> {
      GridDesignerDialog dialog = new GridDesignerDialog(DisplayUtil.getMainFrame(), app, layout, new RealViewSource());
      dialog.loadDocument(layout);
      dialog.increaseMarkerSize(null);
      dialog.applyLightPreset(null);
      GridModel edited = dialog.buildDocument();
      try {
        edited.saveFile(path);
        dialog.loadDocument(new GridModel(path));
      } catch (java.io.IOException e) {
        throw new RuntimeException(e);
      }
      dialog.applyColors();
      GridModel reopened = dialog.buildDocument();
      assertEquals(edited.size(), reopened.size());
      for (int i = 0; i < edited.size(); i++) assertEquals(edited.lineAt(i), reopened.lineAt(i));
      assertNotEquals(mark, reopened.lineAt(findKey(reopened, "MARK")), "marker size edit kept");
      dialog.dispose();
    });
  }

  /** The bottom row's buttons read as what they run: Save writes the layout to its file. */
  @Test
  void theButtonCaptionedSaveSavesTheLayout(@TempDir File dir) throws Exception {
    MainController app = TestApp.app();
    GridModel layout = new GridModel(app.getProfile().resolveLayoutPath("default.grd"));
    File saved = new File(dir, "saved.grd");
    TestApp.onEdt(() -> {
      GridDesignerDialog dialog = new GridDesignerDialog(DisplayUtil.getMainFrame(), app, layout, new RealViewSource());
      dialog.loadDocument(layout);
      ((javax.swing.JCheckBox) TestApp.field(dialog, "saveOptionsCheck")).setSelected(false);
      TestApp.setField(dialog, "currentFilePath", saved.getPath());
      TestApp.click(TestApp.button(dialog.getContentPane(), "Save"), 5, 5);
      dialog.dispose();
    });
    assertEquals(layoutOf(layout), layoutOf(new GridModel(saved.getPath())));
  }

  private static int findKey(GridModel m, String key) {
    for (int i = 0; i < m.size(); i++) if (m.lineAt(i).startsWith(key)) return i;
    return -1;
  }

  /** The step box spaces the preview's grid lines as the stage reads the GRID line's step count. */
  @Test
  void theStepBoxSpacesThePreviewsGridLines() throws Exception {
    MainController app = TestApp.app();
    GridModel layout = new GridModel(app.getProfile().resolveLayoutPath("default.grd"));
    TestApp.onEdt(() -> {
      GridDesignerDialog dialog = new GridDesignerDialog(DisplayUtil.getMainFrame(), app, layout, new RealViewSource());
      ((javax.swing.JComboBox<?>) TestApp.field(dialog, "stepBox")).setSelectedIndex(3);
      assertEquals(4f, dialog.gridModel.getMarkerWidth() / dialog.gridModel.getXUnit(), 0.01f);
      dialog.dispose();
    });
  }

  /** A layout opened after one with a cover image keeps no cover of its own, and saves none. */
  @Test
  void aLayoutWithoutACoverDoesNotTakeThePreviousOne() throws Exception {
    MainController app = TestApp.app();
    GridModel layout = new GridModel(app.getProfile().resolveLayoutPath("default.grd"));
    TestApp.onEdt(() -> {
      GridDesignerDialog dialog = new GridDesignerDialog(DisplayUtil.getMainFrame(), app, layout, new RealViewSource());
      dialog.loadDocument(layout);
      TestApp.setField(dialog, "coverPath", "/covers/turf.png");
      dialog.loadDocument(layout);
      assertEquals(-1, findKey(dialog.buildDocument(), "COVR"));
      dialog.dispose();
    });
  }
}
