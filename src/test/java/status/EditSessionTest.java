package status;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.core.MainController;
import app.drill.Drill;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class EditSessionTest {

  @Test
  void undoRestoresTheEditAndRedoReappliesIt() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    EditSession session = app.getGamePanel();
    TestApp.onEdt(() -> {
      app.getModel().getPlanView().fireSelection();
      drill.setStride(22.5f);
      session.takeSnapshot(null, "Rename");
      drill.setStride(30f);
      session.commitPendingSnapshot(true);

      assertTrue(session.undo());
      assertEquals(22.5f, drill.getStride());
      assertTrue(session.redo());
      assertEquals(30f, drill.getStride());
    });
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
