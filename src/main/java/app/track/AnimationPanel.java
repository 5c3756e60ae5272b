/*
 * A Swing control panel that drives a drill's track playback through three rows of controls:
 * rewind, a spring-back scroll slider and end on top, then play with sound (and pause in the
 * compact layout), then loop, all, step and fast toggles. The checked state of the MenuItemButtons
 * is the shared state the handlers read, so whether all is checked, for example, decides both the
 * playback range and what is reported. startPlayback and stopAndReset move the waveform panel
 * between display modes, place its cursor, and start or stop the PlaybackTimer, the manual
 * animator panel or the audio playlist. Registered SelectionListeners hear each change through
 * SelectionEvents, whose scale code and offsets tell start, frame update, range, pause and resume
 * apart. A PlayerListener attached to the frame selector window sets the playing flag and starts
 * the playlist on render events. Drill and playhead listeners, subscribed last in the constructor,
 * feed outside changes back in.
 */
package app.track;

import app.core.AnimationController;
import app.core.DisplayUtil;
import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.ClientEvent;
import app.drill.ClientListener;
import app.drill.Drill;
import app.drill.ui.DrillOptionsDialog;
import app.geom.AudioPlayer;
import app.portal.RealViewWindow;
import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;
import R.MenuItemButton;
import R.MessageDialog;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import realview.WorldListener;

/**
 * Animation control panel.
 */
public class AnimationPanel extends JPanel {

    /**
     * Unscaled panel size in pixels; buildUi and getScaledWidth multiply it by the UI scale.
     */
    private int baseWidth = 90;
    private int baseHeight = 70;

    /**
     * Holds SelectionListener instances added through addListener; every fire method casts each
     * element to SelectionListener and calls it in insertion order.
     */
    private final Vector listeners = new Vector();
    private JFrame frame;
    private MainController session;

    /**
     * Source of the audio timeline; it is started directly in audio-sync playback, and also by
     * PlayerListener on render events.
     */
    AnimationController playlist;
    WaveformPanel waveformPanel;
    ManualAnimatorPanel manualPanel;
    Drill drill;
    /**
     * Taken from the playlist in the constructor and used for load, realizing and volume checks
     * throughout the handlers.
     */
    AudioPlayer audioTrack = null;
    TrackContainer trackContainer;

    /**
     * Drives continuous scrolling while the position slider is held away from its centre;
     * onPositionChanged sets its speed.
     */
    private final ScrollRepeater scrollRepeater = new ScrollRepeater(this);
    /**
     * Package-visible so PlayerListener can start it; it advances standard animation, and
     * onPausePressed and onFastClicked stop and resume it.
     */
    final PlaybackTimer animationTimer = new PlaybackTimer(this);

    /**
     * Last known playback frame, written by startPlayback, showFrame and playhead-moved events
     * from the track container.
     */
    int currentFrame = 0;

    /**
     * Stays null until setFrameSelector is called; isFrameSelectorShown reads it only while
     * playing is true, and only PlayerListener (registered on this same window) sets playing to
     * true.
     */
    private RealViewWindow frameSelector = null;
    /**
     * Records whether the frame selector was collapsed before startPlayback expanded it, so
     * stopAndReset collapses it again only in that case.
     */
    private boolean wasPlaying = false;

    /**
     * Written by PlayerListener: true on a status callback and false on an update callback; it
     * gates isFrameSelectorShown and PlayerListener's render handling.
     */
    boolean playing = false;

    private String pendingText = "";

    /**
     * Read from the session in buildUi; it narrows the play button and is the only case in which
     * the pause button is added to the panel.
     */
    private boolean compactButtons = false;

    MenuItemButton playButton;
    MenuItemButton pauseButton;
    MenuItemButton stopButton;
    MenuItemButton loopButton;
    MenuItemButton allButton;
    MenuItemButton soundButton;
    MenuItemButton stepButton;
    MenuItemButton fastButton;
    MenuItemButton rewindButton;
    MenuItemButton endButton;
    /**
     * Spring-back scroll control: it rests at 8 of 0..16, and its distance from 8 sets the scroll
     * speed.
     */
    private final JSlider positionSlider = new JSlider();
    private final JSlider volumeSlider = new JSlider();

    private final JPanel sliderRow = new JPanel();
    private final BorderLayout sliderRowLayout = new BorderLayout();
    private final JPanel upperButtonRow = new JPanel();
    private final BoxLayout2 upperButtonLayout = new BoxLayout2();
    private final BoxLayout2 lowerButtonLayout = new BoxLayout2();
    private final JPanel lowerButtonRow = new JPanel();
    private final VerticalFlowLayout mainLayout = new VerticalFlowLayout();
    private final Border sliderRowBorder = BorderFactory.createEmptyBorder(0, 0, 3, 0);
    private final Border panelBorder = BorderFactory.createEmptyBorder(0, 3, 0, 0);

    /**
     * UI scale factor applied to every button and row height in buildUi.
     */
    private float scale = 1.0f;
    private boolean showTooltips = true;

    /**
     * Created once and attached to a window only when setFrameSelector runs.
     */
    private final WorldListener playbackListener = new PlayerListener(this);

    /**
     * Stores the collaborators, builds the buttons and layout, then subscribes to drill and track
     * container events; the listeners come last because their callbacks use the buttons and panels
     * created before them.
     */
    public AnimationPanel(MainController model, TrackContainer container,
            WaveformPanel panel, ManualAnimatorPanel manual, Drill client) {
        super();

        // Any exception during setup is printed and swallowed, so the constructor still returns
        // and the license check below still runs.
        try {

            drill = client;
            session = model;

            frame = model.getModel().getFrame();
            trackContainer = container;
            waveformPanel = panel;
            manualPanel = manual;

            // Create the objects
            playlist = model.getAnimationController();
            // The panel keeps its own reference to the playlist's timeline; finalize compares the
            // two before releasing it.
            audioTrack = playlist.getTimeline();

            // Each button image has a dark and a light variant, picked by the current theme; the
            // play button also receives the stop image as a second icon, and its rollover keeps
            // the play image.
            playButton = new MenuItemButton(model.getProfile().resolveImagePath(DisplayUtil.isDarkTheme()
                    ? "buttonPlay.dark.png"
                    : "buttonPlay.png"),
                    model.getProfile().resolveImagePath(DisplayUtil.isDarkTheme()
                    ? "buttonStop.dark.png"
                    : "buttonStop.png"));
            playButton.setRolloverIconPath(model.getProfile().resolveImagePath(DisplayUtil.isDarkTheme()
                    ? "buttonPlay.dark.png"
                    : "buttonPlay.png"));
            pauseButton = new MenuItemButton(model.getProfile().resolveImagePath(DisplayUtil.isDarkTheme()
                    ? "buttonPause.dark.png"
                    : "buttonPause.png"));

            stopButton = new MenuItemButton(model.getProfile().resolveImagePath(DisplayUtil.isDarkTheme()
                    ? "buttonStop.dark.png"
                    : "buttonStop.png"));

            loopButton = new MenuItemButton(model.getProfile().resolveImagePath(DisplayUtil.isDarkTheme()
                    ? "buttonLoop.dark.png"
                    : "buttonLoop.png"));

            allButton = new MenuItemButton(model.getProfile().resolveImagePath(DisplayUtil.isDarkTheme()
                    ? "buttonAll.dark.png"
                    : "buttonAll.png"));
            soundButton = new MenuItemButton(model.getProfile().resolveImagePath(DisplayUtil.isDarkTheme()
                    ? "buttonSound.dark.png"
                    : "buttonSound.png"));
            stepButton = new MenuItemButton(model.getProfile().resolveImagePath(DisplayUtil.isDarkTheme()
                    ? "buttonStep.dark.png"
                    : "buttonStep.png"));

            fastButton = new MenuItemButton(model.getProfile().resolveImagePath(DisplayUtil.isDarkTheme()
                    ? "buttonFast.dark.png"
                    : "buttonFast.png"));
            rewindButton = new MenuItemButton(model.getProfile().resolveImagePath(DisplayUtil.isDarkTheme()
                    ? "countTrackBegin.dark.png"
                    : "countTrackBegin.png"));
            endButton = new MenuItemButton(model.getProfile().resolveImagePath(DisplayUtil.isDarkTheme()
                    ? "countTrackEnd.dark.png"
                    : "countTrackEnd.png"));

            // Session display setting, default true; when false, no tooltip text is set on any
            // button.
            showTooltips = model.getSessionState().getDisplayBoolean(
                    "ShowTabTitleToolTips", true);

            // Add the components
            buildUi();

            // Set background color
            setBackground(DisplayUtil.getBackgroundColorAlt());

            // Subscribe after components
            drill.addClientListener(new ClientListener() {
                @Override
                public void onBeforeChange(ClientEvent e) {
                    // Both drill callbacks (before a change and after a load) end any playback and
                    // turn audio sync off, so a newly loaded drill never starts in sound mode.
                    stopAndReset();
                    soundButton.uncheck();
                }

                @Override
                public void onDrillLoadFinished(ClientEvent e) {
                    stopAndReset();
                    soundButton.uncheck();
                }
            });

            // Subscribe at end
            container.addListener(new TrackAdapter() {
                @Override
                public void onPlayheadMoved(TrackEvent e) {
                    // Keeps currentFrame in step with the playhead when the container moves it.
                    updateFrameFromState(e);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The non-short-circuit | queries all three flags; if any one is set, the all button
        // starts selected, so the playback range defaults to the whole track.
        if (model.getGameWindow().hasFlag(LicenseManager.FLAG_GAME)
                | model.getGameWindow().hasFlag(LicenseManager.FLAG_DIRECTOR_VIEWER)
                | model.getGameWindow().hasFlag(LicenseManager.FLAG_DRILL_DESIGNER)) {
            allButton.setSelected(true);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the audio timeline when the panel is collected, unless it is missing or the
        // playlist still holds it.
        if (audioTrack != null && audioTrack != playlist.getTimeline()) {
            audioTrack.finalize();
        }
        audioTrack = null;
        pendingText = "";
    }

    /*
     * Adds all components.
     */
    private void buildUi() {

        // This setting also picks the play button width (41 or 63) and decides whether the pause
        // button is placed at all.
        compactButtons = session.getSessionState().isSmallWindow(); // compact buttons for the small window layout
        scale = DisplayUtil.getUiScale();

        // Add one level of padding and set scaled size
        setBorder(this.panelBorder);
        // Example: at scale 1.5 the preferred size is 135 by 105.
        setPreferredSize(new Dimension(Math.round(baseWidth * scale),
                Math.round(baseHeight * scale)));

        // Configure the controls
        positionSlider.setMaximum(16);
        positionSlider.setMajorTickSpacing(8);
        positionSlider.setMinorTickSpacing(2);
        positionSlider.setRequestFocusEnabled(false);
        positionSlider.setPaintTicks(true);
        positionSlider.setPaintTrack(false);
        positionSlider.setOpaque(true);
        // 8 is the midpoint of 0..16, where the computed scroll speed is zero.
        positionSlider.setValue(8);
        positionSlider.setFocusable(false);
        positionSlider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                onPositionChanged(e);
            }
        });
        // Press and release are handled by separate listeners: press switches the display mode,
        // and release recentres the slider and stops scrolling.
        positionSlider.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                onPositionReleased(e);
            }
        });
        positionSlider.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                onPositionPressed(e);
            }
        });
        volumeSlider.setMaximum(100);
        volumeSlider.setMajorTickSpacing(10);
        volumeSlider.setMinorTickSpacing(5);
        volumeSlider.setRequestFocusEnabled(false);
        volumeSlider.setPaintTicks(false);
        volumeSlider.setPaintTrack(true);
        volumeSlider.setOpaque(true);
        // Volume runs 0..100 and starts at full; each change goes straight to the audio timeline.
        volumeSlider.setValue(100);
        volumeSlider.setFocusable(false);
        volumeSlider.addChangeListener(new ChangeListener() {
            // Change audio volume
            @Override
            public void stateChanged(ChangeEvent e) {
                onVolumeChanged(e);
            }
        });
        rewindButton.setScale(scale);
        rewindButton.setSize(new Dimension(20, 20));
        rewindButton.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                onRewindClicked(e);
            }
        });
        endButton.setScale(scale);
        endButton.setPreferredSize(new Dimension(15, 10));
        endButton.setSize(new Dimension(20, 20));
        endButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                onEndClicked(e);
            }
        });
        playButton.setScale(scale);
        if (showTooltips) {
            playButton.setToolTipText(LocalizedStrings.getString(
                    "track.AnimationPanel.10"));
        }
        // The compact play button is narrower because the pause button shares the row with it.
        if (compactButtons) {
            playButton.setSize(new Dimension(41, 22));
        } else {
            playButton.setSize(new Dimension(63, 22));
        }
        playButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                onPlayPressed(e);
            }
        });
        pauseButton.setScale(scale);
        if (showTooltips) {
            pauseButton.setToolTipText(LocalizedStrings.getString(
                    "track.AnimationPanel.11"));
        }
        pauseButton.setSize(new Dimension(22, 20));
        pauseButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                onPausePressed(e);
            }
        });
        stopButton.setScale(scale);
        if (showTooltips) {
            stopButton.setToolTipText(LocalizedStrings.getString(
                    "track.AnimationPanel.12"));
        }
        stopButton.setSize(new Dimension(22, 22));
        // The stop button is checked on press and unchecked on release, so it shows as held only
        // while the mouse is down.
        stopButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                onStopPressed(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                onStopReleased(e);
            }
        });
        loopButton.setScale(scale);
        if (showTooltips) {
            loopButton.setToolTipText(LocalizedStrings.getString(
                    "track.AnimationPanel.13"));
        }
        loopButton.setSize(new Dimension(21, 21));
        loopButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                onLoopClicked(e);
            }
        });
        allButton.setScale(scale);
        if (showTooltips) {
            allButton.setToolTipText(LocalizedStrings.getString(
                    "track.AnimationPanel.14"));
        }
        allButton.setSize(new Dimension(21, 21));
        allButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                onAllClicked(e);
            }
        });
        soundButton.setScale(scale);
        if (showTooltips) {
            soundButton.setToolTipText(LocalizedStrings.getString(
                    "track.AnimationPanel.15"));
        }
        soundButton.setSize(new Dimension(21, 21));
        soundButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                onSoundClicked(e);
            }
        });
        stepButton.setScale(scale);
        if (showTooltips) {
            stepButton.setToolTipText(LocalizedStrings.getString(
                    "track.AnimationPanel.16"));
        }
        stepButton.setSize(new Dimension(21, 21));
        stepButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                onStepClicked(e);
            }
        });
        fastButton.setScale(scale);
        if (showTooltips) {
            fastButton.setToolTipText(LocalizedStrings.getString(
                    "track.AnimationPanel.17"));
        }
        fastButton.setSize(new Dimension(21, 21));
        fastButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                onFastClicked(e);
            }
        });

        // Configure panel
        setLayout(mainLayout);
        sliderRow.setLayout(sliderRowLayout);
        upperButtonRow.setLayout(upperButtonLayout);
        lowerButtonRow.setLayout(lowerButtonLayout);
        mainLayout.setHgap(0);
        mainLayout.setVgap(0);
        sliderRow.setBorder(sliderRowBorder);
        sliderRow.setOpaque(true);
        upperButtonRow.setOpaque(true);
        lowerButtonRow.setOpaque(true);

        // Mode toggles go in the bottom row; each row's height is its base value times scale, for
        // example 21 * 1.5 rounds to 32.
        lowerButtonRow.add(loopButton);
        lowerButtonRow.add(allButton);
        lowerButtonRow.add(stepButton);
        lowerButtonRow.add(fastButton);
        lowerButtonRow.setPreferredSize(new Dimension(10, Math.round(21 * scale)));

        upperButtonRow.add(playButton);
        // Without the compact layout, pause is reachable only through onPausePressed calls from
        // code; it is never placed on screen.
        if (compactButtons) {
            upperButtonRow.add(pauseButton);
        }
        upperButtonRow.add(soundButton);
        upperButtonRow.setPreferredSize(new Dimension(10, Math.round(20 * scale)));

        // Rewind and end sit on either side of the slider, which takes the centre of the
        // BorderLayout.
        sliderRow.add(rewindButton, BorderLayout.WEST);
        sliderRow.add(positionSlider, BorderLayout.CENTER);
        sliderRow.add(endButton, BorderLayout.EAST);
        sliderRow.setPreferredSize(new Dimension(10, Math.round(26 * scale)));

        add(sliderRow);
        add(upperButtonRow);
        add(lowerButtonRow);
    }

    /**
     * Stops playing, as if the stop button were pressed and released.
     */
    public void stop() {
        // Calls both halves so the stop button is left unchecked; when nothing is playing,
        // onStopPressed returns early and only the release half has an effect.
        onStopPressed(null);
        onStopReleased(null);
    }

    /**
     * Acts as if the play button were pressed.
     */
    public void play() {
        // Because onPlayPressed toggles, calling play while the play button is checked stops
        // playback instead; callers therefore call stop first when they want a restart.
        onPlayPressed(null);
    }

    /**
     * Returns the panel width scaled by the UI scale.
     */
    public int getScaledWidth() {
        // Example: at scale 1.25, 90 * 1.25 = 112.5, which Math.round turns into 113.
        return Math.round(baseWidth * scale);
    }

    /**
     * Returns whether the frame selector window is active and visible.
     */
    final boolean isFrameSelectorShown() {
        // Checks the playing flag first, so frameSelector is dereferenced only after
        // PlayerListener has reported a status from it.
        return playing ? frameSelector.isVisible() : false;
    }

    /**
     * Returns playback to default state.
     */
    final void stopAndReset() {
        // Collapse if needed
        if (isFrameSelectorShown() && wasPlaying) {
            // Collapses only when the selector had been collapsed before startPlayback expanded
            // it, which restores its earlier state.
            frameSelector.autoCollapse();
        }
        // No button state changes here; callers such as onStopPressed and onPlayPressed uncheck
        // the buttons themselves.
        animationTimer.stop();
        fireStarted();
        waveformPanel.setDisplayMode(TrackEvent.STANDARD_MODE);
    }

    /**
     * Switches the display mode for animation, resets the active frame for
     * playback and selects the playback mode.
     */
    private void startPlayback() {

        // The range event goes out before any mode switch, so listeners know the start and end
        // frames before playback begins.
        fireRangeChanged();

        // Expand if needed
        if (isFrameSelectorShown()) {
            // Must be read before autoExpand, which would otherwise change the collapsed state
            // being recorded.
            wasPlaying = frameSelector.isCollapsed();
            frameSelector.autoExpand();
        }

        waveformPanel.setDisplayMode(TrackEvent.ALTERNATE_MODE);

        // Set the correct frame to play
        int startFrame = getStartFrame();

        // Start one frame earlier when syncing audio
        if (soundButton.isChecked()) {
            // Example: a start frame of 25 becomes 24, and 0 stays 0 because of the clamp.
            startFrame = Math.max(startFrame - 1, 0);
        }
        waveformPanel.moveCursorTo(startFrame);
        currentFrame = startFrame;

        // Mode priority is step, then audio sync, then timer animation; sound checked without
        // ready file IO or loaded audio falls through to the timer, still using the start frame
        // shifted back by one.
        if (stepButton.isChecked()) {
            // Step mode

            manualPanel.setVisible(true);
            setVisible(false);

        } else if (soundButton.isChecked()
                && drill.getFileIo().isReady() && audioTrack.isLoaded()) {
            // Audio sync

            manualPanel.setVisible(true);
            // Goes through the overridden setVisible, which keeps the panel hidden anyway when the
            // drill is reverted.
            setVisible(false);

            // Audio sync always plays the full range, so the all button is forced on here.
            allButton.check();
            manualPanel.setTrack(audioTrack, drill, session);

            // The playlist is started only when no frame selector is shown. Otherwise
            // PlayerListener starts it on the next render event.
            if (!isFrameSelectorShown()) {
                playlist.start();
            }

            fireFrameUpdated();

        } else {
            // Standard animation

            manualPanel.setVisible(false);
            // The overridden setVisible may still hide the panel if the drill is reverted.
            setVisible(true);

            animationTimer.play();

            fireFrameUpdated();
        }
    }

    @Override
    public void setVisible(boolean v) {
        // A reverted drill overrides every request, so the panel is hidden whatever the caller
        // asked for.
        if (drill.isReverted()) {
            v = false;
        }
        super.setVisible(v);
    }

    /**
     * Shows a frame of the playback (a sub-step of subSteps within it): the playhead moves there
     * and the stage follows it. The frame update goes out only on start and seek: it restarts the
     * 3D view's playback.
     */
    final void showFrame(int index, int subStep, int subSteps) {
        // currentFrame is updated first so it matches the cursor position given to the waveform
        // panel.
        currentFrame = index;
        waveformPanel.moveCursor(index, subStep, subSteps);
    }

    /**
     * Gets the absolute sample start to play.
     */
    final int getStartFrame() {
        // The track's start position is the current page and its end the page before it, so
        // playback runs from the lower to the higher of the two.
        return allButton.isChecked()
                ? 0
                : Math.min(waveformPanel.getStartPosition(), waveformPanel.getEndPosition());
    }

    /**
     * Gets the absolute sample end to play.
     */
    final int getEndFrame() {
        // Example: start position 40 and end position 25 give a range of 25..40; with all checked
        // and 300 samples the range is 0..299.
        return allButton.isChecked()
                ? waveformPanel.getSampleCount() - 1
                : Math.max(waveformPanel.getStartPosition(), waveformPanel.getEndPosition());
    }

    /**
     * Updates the current frame from a track event.
     */
    private void updateFrameFromState(TrackEvent event) {
        // Takes its frame from the event's left count, not from the waveform cursor.
        currentFrame = event.getLeftCountCopy();
    }

    //------------------------------------------------------
    // Begin event handlers
    //------------------------------------------------------
    /**
     * Starts or stops animation playback. With Alt held down, opens the
     * options dialog instead.
     */
    private void onPlayPressed(MouseEvent e) {
        // A null event comes from play(), which never opens the dialog; only a real Alt-press
        // does.
        if (e != null && e.isAltDown()) {
            new DrillOptionsDialog(session, drill, 1).setVisible(true);
            return;
        }

        // Handle stop and reset states
        playButton.toggleChecked();
        // Any start or stop clears the paused state.
        pauseButton.uncheck();
        // The toggle has already happened, so unchecked here means the press was meant to stop
        // playback.
        if (playButton.isUnchecked()) {
            stopAndReset();
        } else if (audioTrack.isRealizing()) {
            MessageDialog.showInfo(this,
                    LocalizedStrings.getString("track.AnimationPanel.22"));
            // While the audio is still realizing, playback is refused and the play button is put
            // back to unchecked.
            playButton.uncheck();
        } else {
            startPlayback();
        }
    }

    /**
     * Pauses or resumes the animation.
     */
    private void onPausePressed(MouseEvent e) {
        // The cases below test the state after this toggle, not before it.
        pauseButton.toggleChecked();

        // Pause pressed while idle starts playback, and it is reported as resumed, not as started.
        if (playButton.isUnchecked() && pauseButton.isChecked()) {
            // Now playing
            playButton.check();
            startPlayback();
            fireResumed();

        } else if (playButton.isChecked() && !pauseButton.isChecked()) {
            // Now resumed
            animationTimer.play();
            fireResumed();

        } else {
            // Now paused
            animationTimer.stop();
            // Reached by any other combination, including play and pause both unchecked.
            firePaused();
        }
    }

    /**
     * Stops an already running animation.
     */
    final void onStopPressed(MouseEvent e) {
        // Does nothing when not playing, so stop() is harmless to call while idle.
        if (!playButton.isChecked()) {
            return;
        }
        // The stop button stays checked until onStopReleased.
        stopButton.check();
        playButton.uncheck();
        pauseButton.uncheck();
        stopAndReset();
    }

    /**
     * Handles the releasing of the stop button.
     */
    final void onStopReleased(MouseEvent e) {
        stopButton.uncheck();
    }

    /**
     * Checks or unchecks the timeline loop button.
     */
    final void onLoopClicked(MouseEvent e) {
        loopButton.toggleChecked();

        // Each mode toggle reports through its own listener method (loop uses onSelectionChanged),
        // with the new checked state carried in the event's dragging flag.
        SelectionEvent selectEvt = new SelectionEvent(this);
        selectEvt.setDragging(loopButton.isChecked());
        for (int i = 0; i < listeners.size(); i++) {
            ((SelectionListener) listeners.elementAt(i)).onSelectionChanged(
                    selectEvt);
        }
    }

    /**
     * Checks or unchecks the timeline animation range button.
     */
    final void onAllClicked(MouseEvent e) {
        allButton.toggleChecked();

        // A running playback restarts so that the new range applies. The range is read after the
        // toggle above, so the restart uses the new all state.
        if (isFrameSelectorShown() && playButton.isChecked()) {
            // The range is re-read after the toggle, so the restart already uses the new setting.
            stopAndReset();
            startPlayback();
        }

        SelectionEvent selectEvt = new SelectionEvent(this);
        // The all toggle reports through onDragStarted.
        selectEvt.setDragging(allButton.isChecked());
        for (int i = 0; i < listeners.size(); i++) {
            ((SelectionListener) listeners.elementAt(i)).onDragStarted(
                    selectEvt);
        }
    }

    /**
     * Toggles the audio sync mode.
     */
    final void onSoundClicked(MouseEvent e) {
        // Captured before stop(), which unchecks play, so the original state can be restored
        // afterwards.
        boolean playingNotPaused = playButton.isChecked()
                && pauseButton.isUnchecked();

        // Stop for changes
        if (playingNotPaused) {
            stop();
        }

        // Disable step controls
        soundButton.toggleChecked();
        // Sound, step and fast are mutually exclusive playback modes; turning one on clears the
        // other two.
        stepButton.uncheck();
        fastButton.uncheck();

        // This branch and the Alt check below read e directly, so this handler expects a real
        // mouse event, never null.
        if (soundButton.isChecked()) {

            if (!audioTrack.isLoaded()) {
                // No audio loaded yet
                if (MessageDialog.showOkCancel(frame,
                        LocalizedStrings.getString("track.AnimationPanel.25"),
                        LocalizedStrings.getString("track.AnimationPanel.26"),
                        1) == JOptionPane.OK_OPTION) {
                    new DrillOptionsDialog(session, drill, 1).setVisible(true);
                }
                // Checked again because the options dialog may have loaded audio; if it still
                // hasn't, the handler exits before listeners are told.
                if (!audioTrack.isLoaded()) {
                    soundButton.uncheck();
                    return;
                }
            }

            // Check for changes
            if ((drill.getFileIo().isEmpty() || e.isAltDown() || e.getButton() == MouseEvent.BUTTON3)
                    && !confirmPlayback()) {
                // Confirmation is required when the file IO is empty, on Alt, or on a right-click;
                // declining leaves playback stopped and skips the listener notification.
                return;
            }

            // Playback resumes only if it was running and not paused when the click arrived.
            if (playingNotPaused) {
                play();
            }

        } else if (e.isAltDown() && !confirmPlayback()) {
            // With sound turned off, only an Alt-click asks for confirmation.
            return;
        }

        // The sound toggle reports through onDragEnded.
        SelectionEvent selectEvt = new SelectionEvent(this);
        selectEvt.setDragging(soundButton.isChecked());
        for (int i = 0; i < listeners.size(); i++) {
            ((SelectionListener) listeners.elementAt(i)).onDragEnded(
                    selectEvt);
        }
    }

    /**
     * Returns whether it is safe to play audio.
     */
    private boolean confirmPlayback() {
        // This returns true when nothing needs saving, so onSoundClicked notifies listeners and
        // resumes playback.
        if (!drill.getFileIo().needsSave()) {
            // Returns without changing any buttons, so the caller alone decides whether to resume.
            return true;
        }

        // A result of 0 from the sync dialog cancels: sound is turned off and false is returned.
        if (new AudioFileSyncDialog(frame, trackContainer,
                session, drill).getResult() == 0) {
            soundButton.uncheck();
            return false;
        }

        // On any other result, sound and the full range are forced on and playback is started
        // fresh through stop then play.
        soundButton.check();
        allButton.check();
        stop();
        play();

        return true;
    }

    /**
     * Toggles the step mode.
     */
    final void onStepClicked(MouseEvent e) {
        // Uses only the play button, so a paused playback also counts as playing and is restarted
        // in the new mode.
        boolean playingNow = playButton.isChecked();
        if (playingNow) {
            stop();
        }

        // Toggle after resetting
        stepButton.toggleChecked();
        // Keeps step, sound and fast mutually exclusive.
        soundButton.uncheck();
        fastButton.uncheck();

        if (playingNow) {
            play();
        }

        // The step toggle reports through onReset.
        SelectionEvent selectEvt = new SelectionEvent(this);
        selectEvt.setDragging(stepButton.isChecked());
        for (int i = 0; i < listeners.size(); i++) {
            ((SelectionListener) listeners.elementAt(i)).onReset(
                    selectEvt);
        }
    }

    /**
     * Toggles the fast mode.
     */
    final void onFastClicked(MouseEvent e) {
        boolean playingNotPaused = playButton.isChecked()
                && pauseButton.isUnchecked();

        // Only the timer is paused; the button states and display mode stay as they are.
        if (playingNotPaused) {
            animationTimer.stop();
        }

        // Disable the other step controls
        fastButton.toggleChecked();
        stepButton.uncheck();
        soundButton.uncheck();

        // With the frame selector visible, a full restart is needed for the new speed mode to
        // apply.
        if (isFrameSelectorShown() && playButton.isChecked()) {
            stopAndReset();
            startPlayback();
        }

        // Resumes the timer whether or not the restart above ran.
        if (playingNotPaused) {
            animationTimer.play();
        }

        // The fast toggle reports through onVisibilityChanged.
        SelectionEvent selectEvt = new SelectionEvent(this);
        selectEvt.setDragging(fastButton.isChecked());
        for (int i = 0; i < listeners.size(); i++) {
            ((SelectionListener) listeners.elementAt(i)
                    ).onVisibilityChanged(selectEvt);
        }
    }

    /**
     * Handles mouse press on the slider.
     */
    final void onPositionPressed(MouseEvent e) {
        // While idle, grabbing the slider switches the waveform to the alternate display for
        // scrolling; during playback it sends a start event instead.
        if (playButton.isUnchecked()) {
            waveformPanel.setDisplayMode(TrackEvent.ALTERNATE_MODE);
        } else {
            fireStarted();
        }
    }

    /**
     * Handles continual slider events.
     */
    private void onPositionChanged(ChangeEvent e) {
        // Example: a value of 12 gives speed -4 and a value of 2 gives speed 6; the centre value 8
        // gives 0.
        int speed = 8 - positionSlider.getValue();
        // The first change only starts the repeater, and the speed is set from the next change
        // onward.
        if (scrollRepeater.isRunning()) {
            scrollRepeater.setSpeed(speed);
        } else {
            scrollRepeater.start();
        }
    }

    /**
     * Resets the slider and stops scrolling when the slider is released.
     */
    final void onPositionReleased(MouseEvent e) {
        // Clean up
        positionSlider.setValue(8);
        // The slider was recentred while the repeater was still running, so the resulting change
        // event set speed 0 instead of starting the repeater again.
        scrollRepeater.stop();

        // Undoes onPositionPressed: idle returns to standard mode, and playback sends a frame
        // update for the new cursor.
        if (playButton.isUnchecked()) {
            waveformPanel.setDisplayMode(TrackEvent.STANDARD_MODE);
        } else {
            fireFrameUpdated();
        }
    }

    /**
     * Change the volume level for the loaded audio timeline.
     */
    private void onVolumeChanged(ChangeEvent e) {
        // Sends the raw 0..100 slider value to the audio timeline.
        audioTrack.setVolume(volumeSlider.getValue());
    }

    /**
     * Handles changing to the beginning of the playback range.
     */
    final void onRewindClicked(MouseEvent e) {
        // In playback display mode the cursor jumps to the range start; otherwise the markers step
        // back one state.
        if (waveformPanel.getDisplayMode() == TrackEvent.ALTERNATE_MODE) {
            if (pauseButton.isUnchecked()) {
                fireStarted();
            }
            // When not paused, the jump is bracketed by a start event and a frame update, so
            // listeners restart from the new cursor.
            waveformPanel.moveCursorTo(getStartFrame());
            if (pauseButton.isUnchecked()) {
                fireFrameUpdated();
            }
        } else {
            // Outside playback display mode the markers move one state back, with the second
            // argument true.
            waveformPanel.moveMarkersByState(-1, true);
        }
    }

    /**
     * Handles changing to the end of the playback range.
     */
    final void onEndClicked(MouseEvent e) {
        if (waveformPanel.getDisplayMode() == TrackEvent.ALTERNATE_MODE) {
            if (pauseButton.isUnchecked()) {
                fireStarted();
            }
            // Unlike rewind, no frame update follows; the pause button is checked instead, so
            // playback stays at the end.
            waveformPanel.moveCursorTo(getEndFrame());
            pauseButton.check();
        } else {
            waveformPanel.moveMarkersByState(1, true);
        }
    }

    //------------------------------------------------------
    // Begin custom event listeners
    //------------------------------------------------------
    public synchronized void addListener(
            SelectionListener listener) {
        // Duplicates are not checked, so adding the same listener twice makes it receive each
        // event twice.
        listeners.addElement(listener);
    }

    public synchronized void removeListener(
            SelectionListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Sends start event to all listeners.
     */
    private void fireStarted() {
        // All five of these fire methods call onStartChanged and differ only in the scale code (1
        // through 5) and the offsets they attach; start carries no offset.
        SelectionEvent e = new SelectionEvent(this);
        e.setScale(1);

        for (int i = 0; i < listeners.size(); i++) {
            ((SelectionListener) listeners.elementAt(i)).onStartChanged(e);
        }
    }

    /**
     * Sends a frame update event with the cursor position to all listeners.
     */
    private void fireFrameUpdated() {
        SelectionEvent e = new SelectionEvent(this);
        e.setScale(2);
        // Carries the cursor's current position so listeners can jump to the frame being shown.
        e.setOffset(waveformPanel.getCursorPosition());

        for (int i = 0; i < listeners.size(); i++) {
            ((SelectionListener) listeners.elementAt(i)).onStartChanged(e);
        }
    }

    /**
     * Notifies paused state.
     */
    private void firePaused() {
        SelectionEvent e = new SelectionEvent(this);
        e.setScale(4);
        e.setOffset(waveformPanel.getCursorPosition());

        for (int i = 0; i < listeners.size(); i++) {
            ((SelectionListener) listeners.elementAt(i)).onStartChanged(e);
        }
    }

    /**
     * Notifies resumed state.
     */
    private void fireResumed() {
        SelectionEvent e = new SelectionEvent(this);
        e.setScale(5);
        e.setOffset(waveformPanel.getCursorPosition());

        for (int i = 0; i < listeners.size(); i++) {
            ((SelectionListener) listeners.elementAt(i)).onStartChanged(e);
        }
    }

    /**
     * Notifies listeners about the playback range.
     */
    private void fireRangeChanged() {
        SelectionEvent e = new SelectionEvent(this);
        e.setScale(3);
        // Carries both ends of the playback range, taken from the current state of the all button.
        e.setOffsets(getStartFrame(), getEndFrame());

        for (int i = 0; i < listeners.size(); i++) {
            ((SelectionListener) listeners.elementAt(i)).onStartChanged(e);
        }
    }

    /**
     * Sends end event to all listeners.
     */
    final void fireFrameSeek() {
        SelectionEvent e = new SelectionEvent(this);
        // Unlike the other fire methods this sets no scale code and goes to onEndChanged.
        e.setOffset(waveformPanel.getCursorPosition());

        for (int i = 0; i < listeners.size(); i++) {
            ((SelectionListener) listeners.elementAt(i)).onEndChanged(e);
        }
    }

    /**
     * Associates the frame selector window with this panel and registers the
     * playback listener on it.
     */
    public void setFrameSelector(RealViewWindow window) {
        // A null window is ignored, and any selector set earlier stays in place.
        if (window == null) {
            return;
        }
        // A second call attaches the same listener to the new window without detaching it from the
        // earlier one.
        frameSelector = window;
        frameSelector.addRenderListener(playbackListener);
    }

    /**
     * Confirms audio sync and toggles playback again if it was running.
     */
    public void playOrPause() {
        // Read before confirmPlayback, which may stop and restart playback itself.
        boolean playingNotPaused = playButton.isChecked()
                && pauseButton.isUnchecked();

        // A declined sync dialog leaves playback stopped with sound unchecked.
        if (!confirmPlayback()) {
            return;
        }

        if (playingNotPaused) {
            play();
        }
    }
}
