package app.track;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import analysis.grid.GridModel;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.drill.Performer;
import app.geom.Vector2;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import R.MenuItemButton;
import render3d.TestApp;

class AnimationPanelTest {

  @Test
  void playRunsThePlayheadThroughTheMarkedRangeAndSendsTheFrameUpdateOnlyAtStart() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    TrackContainer track = app.getModel().getPlanView();
    List<Integer> frames = new CopyOnWriteArrayList<>();
    SelectionListener stage = new SelectionListener() {
      @Override
      public void onStartChanged(SelectionEvent e) {
        if (e.getScale() == 2) frames.add(e.getOffset());
      }
    };
    TestApp.onEdt(() -> {
      drill.resetDrill(4, new GridModel());
      for (int page = 0; page < 4; page++) {
        Performer p = new Performer();
        p.setIdShort((short) 1);
        p.moveTo(new Vector2(page, 0));
        drill.getPage(page).addItem(p);
      }
      track.addListener(stage);
      track.getTertiaryTrack().uncheck(); // not all pages: the marked range
      track.selectRange(0, 3);
      MenuItemButton play = track.getPrimaryTrack();
      play.dispatchEvent(new MouseEvent(play, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false));
    });
    List<Integer> cursor = new CopyOnWriteArrayList<>();
    long deadline = System.currentTimeMillis() + 15000;
    while (!(cursor.contains(1) && cursor.lastIndexOf(3) > cursor.indexOf(1)) && System.currentTimeMillis() < deadline) {
      Thread.sleep(20);
      TestApp.onEdt(() -> cursor.add(track.trackView.getCursorPosition()));
    }
    TestApp.onEdt(() -> {
      track.showAnimationPanel();
      track.removeListener(stage);
    });
    assertTrue(cursor.contains(2) && cursor.lastIndexOf(3) > cursor.indexOf(2), "playhead seen at: " + cursor);
    // each frame update restarts the 3D view's playback from the start page
    assertEquals(List.of(0), frames);
  }

  @Test
  void stepModeStepsTheShownCountWithTheArrowKeysAndDoneReturnsToTheRange() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    TrackContainer track = app.getModel().getPlanView();
    List<Integer> shown = new CopyOnWriteArrayList<>();
    TrackAdapter stage = new TrackAdapter() {
      @Override
      public void onPlayheadMoved(TrackEvent e) {
        shown.add(e.getLeftCountCopy());
      }
    };
    TestApp.onEdt(() -> {
      AnimationPanel buttons = (AnimationPanel) javax.swing.SwingUtilities.getAncestorOfClass(AnimationPanel.class, track.getPrimaryTrack());
      // the 3D view (hidden here) follows the drill, the track and the sheet as it does once shown
      Object view = TestApp.field(buttons, "frameSelector");
      app.drill.ClientListener scene = (app.drill.ClientListener) TestApp.field(view, "projectListener");
      drill.addClientListener(scene); // the new drill's time list reaches it
      drill.resetDrill(8, new GridModel());
      drill.removeClientListener(scene);
      drill.getStepList().addTab(5, 0); // a set at the range's count, for the 3D view's HUD
      drill.notifyChanged();
      drill.getFileIo().setDirty(false);
      track.addListener((TrackAdapter) TestApp.field(view, "navListener"));
      app.getModel().getMideTor().addListener((app.mideTor.SheetListener) TestApp.field(view, "sheetListener"));
      track.getTertiaryTrack().uncheck();
      track.selectRange(2, 5);
      track.fireSelection(); // as the set's tab chooses the range
      press(track.getQuaternaryTrack()); // step
      press(track.getPrimaryTrack()); // play: the stepping panel takes the keys
      track.addListener(stage);
      for (int i = 0; i < 2; i++)
        buttons.manualPanel.onKeyPressed(new KeyEvent(buttons.manualPanel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
      track.removeListener(stage);
      assertEquals(4, TestApp.field(TestApp.field(view, "viewController"), "pageIndex"), "3D figures at the stepped count");
      buttons.manualPanel.onDone(null);
      press(track.getQuaternaryTrack());
      assertTrue(buttons.isVisible(), "Done returns to the play buttons");
      assertEquals(TrackEvent.STANDARD_MODE, track.trackView.getDisplayMode());
      track.removeListener((TrackAdapter) TestApp.field(view, "navListener"));
      app.getModel().getMideTor().removeListener((app.mideTor.SheetListener) TestApp.field(view, "sheetListener"));
      // its HUD shows the range's count again, not the last stepped one
      String hud = String.join("|", (String[]) TestApp.field(view, "hudLines"));
      assertTrue(hud.contains(LocalizedStrings.getString("settings.AppOptions.HUDSetup.16") + " 5 "), hud);
    });
    assertEquals(List.of(3, 4), shown);
  }

  private static void press(MenuItemButton b) {
    b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false));
  }

  @Test
  void playWithSoundStartsTheMusicAndStopStopsIt(@TempDir File dir) throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    TrackContainer track = app.getModel().getPlanView();
    File wav = tone(dir, "tone.wav");
    TestApp.onEdt(() -> drill.resetDrill(4, new GridModel())); // a new drill releases the music
    app.geom.AudioPlayer music = app.getAnimationController().getTimeline();
    assertEquals(0, music.open(wav.toURI().toURL().toString()));
    for (int i = 0; i < 100 && music.isRealizing(); i++) Thread.sleep(50);
    boolean[] playing = new boolean[2];
    assertFalse(music.isRealizing());
    TestApp.onEdt(() -> {
      // with the 3D view shown, the music waits for its first rendered frame
      for (java.awt.Window w : java.awt.Window.getWindows())
        if (w instanceof app.portal.RealViewWindow) w.setVisible(false);
      drill.getTimeList().append2(0.0); // counts at 0 s and 30 s: frames wait for the music
      drill.getTimeList().append2(30.0);
      track.getSenaryTrack().check();
      press(track.getPrimaryTrack());
      playing[0] = music.isPlaying();
      press(track.getPrimaryTrack());
      playing[1] = music.isPlaying();
      track.getSenaryTrack().uncheck();
      drill.getTimeList().clearPoints();
    });
    music.release();
    assertTrue(playing[0], "music plays with the drill");
    assertFalse(playing[1], "stop stops the music");
  }

  /** Other music chosen while a WAV is open takes its place. */
  @Test
  void aSecondWavOpensInPlaceOfTheFirst(@TempDir File dir) throws Exception {
    app.geom.AudioPlayer music = new app.geom.AudioPlayer();
    assertEquals(0, music.open(tone(dir, "first.wav").toURI().toURL().toString()));
    assertEquals(0, music.open(tone(dir, "second.wav").toURI().toURL().toString()));
    music.close();
  }

  @Test
  void syncStyleAppliedInTheSyncDialogIsStoredAndASyncIsPending() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    TrackContainer track = app.getModel().getPlanView();
    Thread opener = new Thread(() -> new AudioFileSyncDialog(DisplayUtil.getMainFrame(), track, app, drill));
    opener.setDaemon(true);
    opener.start(); // the dialog is modal: it shows itself from its constructor
    AudioFileSyncDialog dialog = TestApp.awaitWindow(AudioFileSyncDialog.class, 10000);
    TestApp.onEdt(() -> {
      drill.getFileIo().setDirty(false);
      dialog.rangeRadio.setSelected(true);
      dialog.onApply(null);
    });
    opener.join(5000);
    assertFalse(dialog.isVisible());
    assertEquals(4, app.getSessionState().getAudioSyncStyle(), "page range style");
    assertTrue(drill.getFileIo().needsSave(), "the new style waits for a sync");
    drill.getFileIo().setDirty(false);
  }

  @Test
  void trimIgnoringSilenceStaysSoWhenTheSyncDialogIsAppliedAgain() throws Exception {
    MainController app = TestApp.app();
    Drill drill = TestApp.drill();
    TrackContainer track = app.getModel().getPlanView();
    TestApp.onEdt(() -> {
      drill.resetDrill(4, new GridModel());
      drill.getStepList().addTab(2, 0); // a selected set: trim can be chosen
      drill.notifyChanged();
    });
    app.getSessionState().setAudioSync(3, -1, -1, 0); // trim, ignoring silence
    Thread opener = new Thread(() -> new AudioFileSyncDialog(DisplayUtil.getMainFrame(), track, app, drill));
    opener.setDaemon(true);
    opener.start();
    AudioFileSyncDialog dialog = TestApp.awaitWindow(AudioFileSyncDialog.class, 10000);
    TestApp.onEdt(() -> dialog.onApply(null));
    opener.join(5000);
    assertEquals(3, app.getSessionState().getAudioSyncStyle());
    drill.getFileIo().setDirty(false);
  }

  /** One second of silence, 8 kHz mono 16-bit, written as a WAV file under the given name. */
  private static File tone(File dir, String name) throws Exception {
    File wav = new File(dir, name);
    AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[16000]), new AudioFormat(8000f, 16, 1, true, false), 8000),
        AudioFileFormat.Type.WAVE, wav);
    return wav;
  }

  @Test
  void theWaveformToggleShowsForMusicWithSamplesAndTurnsTheWaveformOn(@TempDir File dir) throws Exception {
    MainController app = TestApp.app();
    WaveformPanel view = app.getModel().getPlanView().trackView;
    app.geom.AudioPlayer music = app.getAnimationController().getTimeline();
    // the queued player (OGG by name) decodes by content, so a WAV under an .ogg name gives samples
    assertEquals(0, music.open(tone(dir, "tone.ogg").toURI().toURL().toString()));
    TestApp.onEdt(() -> app.getAnimationController().notifyLoaded());
    boolean shown = view.scrollButton.isVisible();
    TestApp.onEdt(() -> view.onWaveformToggle(null)); // as a click on the toggle does
    boolean on = view.isWaveformMode();
    TestApp.onEdt(() -> view.onWaveformToggle(null));
    assertEquals(0, music.open(tone(dir, "tone.wav").toURI().toURL().toString())); // JMF: no samples
    TestApp.onEdt(() -> app.getAnimationController().notifyLoaded());
    // JMF realizes on its own thread, and a release while it does can wait for ever.
    javax.media.Player player = (javax.media.Player) TestApp.field(music, "player");
    for (int i = 0; i < 100 && player.getState() < javax.media.Controller.Realized; i++) Thread.sleep(50);
    music.release();
    assertTrue(shown, "the toggle shows when the music has samples");
    assertTrue(on, "the toggle turns the waveform on");
    assertFalse(view.scrollButton.isVisible(), "no toggle without samples");
  }
}
