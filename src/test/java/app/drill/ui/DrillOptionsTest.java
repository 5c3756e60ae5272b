package app.drill.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.core.MainController;
import app.drill.Drill;

import org.junit.jupiter.api.Test;

import render3d.TestApp;

class DrillOptionsTest {

  /** OK on Drill Options writes back what its Preferences tab shows: untouched, the drill keeps its maximum stride. */
  @Test
  void okKeepsTheMaximumStride() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    TestApp.onEdt(() -> {
      drill.setMaxStride(30f);
      new PreferencesPanel(drill, app).applySettings();
    });
    assertEquals(30f, drill.getMaxStride(), 1e-4);
  }
}
