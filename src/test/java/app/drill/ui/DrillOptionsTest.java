package app.drill.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

  /** Music chosen on Drill Options (the chooser's "file:" location in its field) is the drill's source as it is. */
  @Test
  void chosenMusicIsTheSourceAsTheChooserGivesIt() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    java.io.File wav = TestApp.home.resolve("tone.wav").toFile();
    javax.sound.sampled.AudioFormat format = new javax.sound.sampled.AudioFormat(8000f, 16, 1, true, false);
    javax.sound.sampled.AudioSystem.write(new javax.sound.sampled.AudioInputStream(new java.io.ByteArrayInputStream(new byte[16000]), format, 8000),
        javax.sound.sampled.AudioFileFormat.Type.WAVE, wav);
    String chosen = "file:" + wav.getPath();
    // The timeline opens the music at once; a machine without sound answers with a message.
    TestApp.answering(w -> { if (w instanceof javax.swing.JDialog) w.setVisible(false); }, () -> {
      PreferencesPanel panel = new PreferencesPanel(drill, app);
      try {
        java.lang.reflect.Field field = PreferencesPanel.class.getDeclaredField("audioFileField");
        field.setAccessible(true);
        ((javax.swing.JTextField) field.get(panel)).setText(chosen);
      } catch (ReflectiveOperationException e) {
        throw new AssertionError(e);
      }
      panel.applySettings();
    });
    assertEquals(chosen, drill.getFileIo().getSource());
  }

  /** "Save as Defaults" asks first, then keeps a print size given as negative (the chooser's negate box) for new drills. */
  @Test
  void saveAsDefaultsKeepsANegativePrintSize() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    boolean[] asked = new boolean[1];
    TestApp.answering(w -> {
      if (w instanceof R.MessageDialog) {
        asked[0] = true;
        ((javax.swing.AbstractButton) TestApp.field(w, "primaryButton")).doClick();
      } else if (w instanceof java.awt.FileDialog) w.setVisible(false);
    }, () -> {
      drill.setSymbolSize(-14);
      TestApp.button(new PreferencesPanel(drill, app), "Save as Defaults").doClick();
    });
    assertTrue(asked[0], "the defaults question");
    assertEquals(-14, app.getSessionState().getNewDrillInt("SymbolPrintSize", 0));
  }
}
