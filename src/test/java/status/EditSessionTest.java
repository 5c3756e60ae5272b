package status;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.MainController;

import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class EditSessionTest {

  @Test
  void editMenuUndoesAndRedoesAToolEdit() throws Exception {
    MainController app = TestApp.app();
    List<Float> y = new ArrayList<>();
    TestApp.onEdt(() -> {
      TestApp.cast(6, 100, 100);
      Component canvas = app.getModel().getScrollView().getCanvas();
      // The pointer selects the row, the Line tool puts it on a line 200 px lower, Accept.
      TestApp.use("PointerTool");
      TestApp.drag(canvas, 120, 80, 400, 120);
      TestApp.use("LineTool");
      TestApp.click(canvas, 100, 300);
      TestApp.click(canvas, 300, 300);
      app.getModel().getToolView().fireRefresh();
      y.add(app.getHost().getDocument().getPage(0).findById(1).position.y);
      TestApp.menuItem("Undo").doClick();
      y.add(app.getHost().getDocument().getPage(0).findById(1).position.y);
      TestApp.menuItem("Redo").doClick();
      y.add(app.getHost().getDocument().getPage(0).findById(1).position.y);
    });
    float row = app.getHost().getViewport().toPlotCoords(new Point(140, 100)).y;
    assertTrue(Math.abs(y.get(0) - row) > 1f, "the line moved the row");
    assertEquals(row, y.get(1), 0.01f);
    assertEquals(y.get(0), y.get(2), 0.01f);
  }

  @Test
  void aSnapshotLoadedFromAFileIsRestoredByRestoreUndo() throws Exception {
    MainController app = TestApp.app();
    EditSession s = app.getEditSession();
    List<Integer> n = new ArrayList<>();
    TestApp.onEdt(() -> {
      TestApp.cast(6, 100, 100);
      s.saveSnapshot(s.recordUndo(-1, null, "six"), "six");
      TestApp.cast(3, 100, 100);
      String dir = app.getProfile().getSnapshotsDir();
      try {
        s.loadSnapshot(dir + new java.io.File(dir).list((d, f) -> f.startsWith("six."))[0]).restoreUndo(true);
      } catch (java.io.IOException e) {
        throw new RuntimeException(e);
      }
      n.add(app.getHost().getDocument().getPage(0).size());
    });
    assertEquals(6, n.get(0));
  }

  @Test
  void theHistoryStillListsASavedSnapshotAfterAnUndo() throws Exception {
    MainController app = TestApp.app();
    EditSession s = app.getEditSession();
    List<String> labels = new ArrayList<>();
    TestApp.onEdt(() -> {
      TestApp.cast(6, 100, 100);
      s.recordUndo(-1, null, "five");
      s.saveSnapshot(s.recordUndo(-1, null, "six"), "kept");
      UndoHistoryDialog d = new UndoHistoryDialog(app, app.getHost().getDocument());
      s.undo();
      s.recordUndo(-1, null, "seven");
      for (Object o : d._data) labels.add(((UndoSnapshot) o).getLabel());
      d.dispose();
    });
    assertTrue(labels.contains("Snapshot kept"), labels.toString());
  }

  @Test
  void snapshotFileNamesCarryTimeAndDocument() {
    // "rs" and "k" are 1000 and 20 in base 36
    assertTrue(EditSession.isSnapshotFileName("/x/plan.rs.k.3dj"));
    assertEquals(1000, EditSession.timeFromFileName("/x/plan.rs.k.3dj"));
    assertEquals(20, EditSession.documentIdFromFileName("plan.rs.k.3dj"));
    assertEquals("my.plan", EditSession.getSnapshotBaseName("my.plan.rs.k.3dj"));
    assertFalse(EditSession.isSnapshotFileName("plan.3dj"));
    assertFalse(EditSession.isSnapshotFileName("plan.rs.k.3dz"));
    assertEquals(-1, EditSession.timeFromFileName("plan.0.k.3dj"));
  }
}
