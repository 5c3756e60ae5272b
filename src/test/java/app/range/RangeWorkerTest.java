package app.range;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import analysis.grid.GridModel;
import app.core.MainController;
import app.drill.Drill;
import app.drill.Performer;
import app.geom.Vector2;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.model.TestMessages;

import render3d.TestApp;

class RangeWorkerTest {

  /** Performer 1 stands at x[page] on each page. */
  private static void layOut(Drill drill, float... x) {
    drill.resetDrill(x.length, new GridModel());
    for (int page = 0; page < x.length; page++) {
      Performer p = new Performer();
      p.setIdShort((short) 1);
      p.moveTo(new Vector2(x[page], 0));
      drill.getPage(page).addItem(p);
    }
  }

  private static float xAt(Drill drill, int page) {
    return drill.getPage(page).findById(1).position.x;
  }

  /**
   * Lays performer 1 out at x[page] (pages 0-2 walk 0, 4, 8), runs the given stretch of pages 0-2 over pages 0-4
   * on the edit thread, checks that he then walks in steps of 2, and goes on with the rest of the test there.
   */
  private static void stretched(float[] x, Consumer<RangeWorker> stretch, BiConsumer<RangeWorker, Drill> then)
      throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    TestApp.onEdt(() -> {
      RangeWorker range = app.getRangeWorker();
      layOut(drill, x);
      stretch.accept(range);
      for (int page = 0; page <= 4; page++)
        assertEquals(2f * page, xAt(drill, page), 1e-3, "page " + page);
      then.accept(range, drill);
    });
  }

  @Test
  void capturedRangeIsStretchedOverALongerRangeAndSqueezedBack() throws Exception {
    stretched(new float[] {0, 4, 8, 8, 8}, range -> {
      range.setAdjustFlags(false, false);
      assertFalse(range.applyRange(0, 4, false, false, 0), "nothing captured yet");
      range.selectRange(0, 2);
      assertTrue(range.applyRange(0, 4, false, false, 0));
    }, (range, drill) -> {
      // pages 0-4 squeezed into pages 0-2 keep every other page
      range.selectRange(0, 4);
      assertTrue(range.applyRange(0, 2, false, false, 0));
      assertEquals(0f, xAt(drill, 0), 1e-3);
      assertEquals(4f, xAt(drill, 1), 1e-3);
      assertEquals(8f, xAt(drill, 2), 1e-3);
    });
  }

  @Test
  void longerTransitionInsertsPagesAndAShorterOneRemovesThem() throws Exception {
    MainController app = TestApp.app();
    Drill sets = TestApp.drill();
    stretched(new float[] {0, 4, 8, 3}, range -> {
      sets.getStepList().addTab(3, 0);
      range.selectRange(0, 2);
      range.applyCounts(4, 2, 2); // the 2 counts of pages 0-2 become 4, as Tools > Transition Length does
    }, (range, drill) -> {
      assertEquals(6, drill.getPageCount());
      assertEquals(3f, xAt(drill, 5), 1e-3, "the page after the range moves on");
      assertTrue(drill.getStepList().findByPageNumber(5) != null, "and its set with it");
      app.track.TrackContainer timeline = app.getModel().getPlanView();
      assertEquals(0, timeline.getRightCount(), "the timeline marks the stretched range");
      assertEquals(4, timeline.getLeftCount());
      range.selectRange(0, 4);
      range.applyCounts(2, 4, 4);
      assertEquals(4, drill.getPageCount());
      assertEquals(8f, xAt(drill, 2), 1e-3);
      assertEquals(3f, xAt(drill, 3), 1e-3);
      assertTrue(drill.getStepList().findByPageNumber(3) != null);
      assertTrue(app.getEditSession().undo(), "each range edit takes a snapshot (Edit > Undo)");
      assertEquals(6, drill.getPageCount());
    });
  }

  @Test
  void pasteInsertedBeforeARangeAddsItsPagesAndKeepsTheRest() throws Exception {
    RangeWorker range = TestApp.app().getRangeWorker();
    Drill drill = TestApp.drill();
    TestApp.onEdt(() -> {
      layOut(drill, 0, 4, 8, 12);
      range.setAdjustFlags(false, false);
      range.selectRange(0, 2);
      // Paste Range, "Insert before" (the panel's default), pages 0-3: three pages go in before them
      assertTrue(range.applyRange(3, 0, true, false, 0));
      assertEquals(7, drill.getPageCount());
      assertEquals(8f, xAt(drill, 3), 1e-3, "the pasted range ends where it did");
      assertEquals(4f, xAt(drill, 4), 1e-3, "the pages after it are kept");
      assertEquals(12f, xAt(drill, 6), 1e-3);
    });
  }

  /** A paste stretched past the edition's 80 pages is refused and leaves the drill as it was. */
  @Test
  void refusedPasteLeavesTheDrillAsItWas() throws Exception {
    RangeWorker range = TestApp.app().getRangeWorker();
    Drill drill = TestApp.drill();
    float[] x = new float[85];
    TestApp.onEdt(() -> {
      layOut(drill, x);
      range.setAdjustFlags(false, false);
      range.selectRange(0, 2);
    });
    AtomicBoolean applied = new AtomicBoolean(true);
    SwingUtilities.invokeLater(() -> applied.set(range.applyRange(84, 0, true, false, 0)));
    assertEquals("This edition allows at most 80 pages.", TestMessages.ok());
    TestApp.onEdt(() -> {
      assertFalse(applied.get());
      assertEquals(85, drill.getPageCount());
    });
  }

  /** Performer 1 has no visuals on page 1 but differs from performer 2 on page 2: not one type. */
  @Test
  void visualsDifferingPastAPageWithoutThemAreNotUniform() throws Exception {
    RangeWorker range = TestApp.app().getRangeWorker();
    Drill drill = TestApp.drill();
    TestApp.onEdt(() -> {
      layOut(drill, 0, 0, 0);
      for (int page = 0; page < 3; page++) {
        Performer p = new Performer();
        p.setIdShort((short) 2);
        drill.getPage(page).addItem(p);
      }
      drill.getPage(2).findById(1).setTrack(new app.drill.PerformerVisuals());
      range.selectRange(0, 2);
      assertFalse(range.isUniformType(drill.getPage(0)));
    });
  }
}
