/*
 * Lets the user sync a drill's beats to playing audio by hand, from the keyboard. setTrack binds
 * the player, model and session settings and reads the sync mode and beat range. applyMode then
 * rewinds the audio and starts the model's time list recording. While it records, Space or Right
 * in the beat field records by mode: one time per beat, evenly spaced times between markers, a
 * two-tap span, or a whole list filled from the tempo. onDone stops the track and hands the time
 * list to the model, and onRestart resets and replays. setVisible lends Done to the root pane
 * while shown and restores its saved button and escape action on hiding.
 */
package app.track;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.drill.Drill;
import app.drill.ExportedResource;
import app.drill.PageTabList;
import app.drill.SheetEntry;
import app.geom.AudioPlayer;
import app.ui.ScaledLabel;
import app.util.Utils;
import R.MenuItemButton;
import R.MessageDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;

import javax.media.Time;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ManualAnimatorPanel extends JPanel
{
    // Reference to audio AudioPlayer that's playing the track
    private AudioPlayer transport = null;
    /**
     * The drill being synced; its step list and performer sets drive the tempo fill, and onDone
     * gives it the finished time list.
     */
    private Drill trackModel;
    /**
     * Session state that supplies the sync mode, the start and stop beats and the tempo.
     */
    private ViewPreferences trackSettings;
    /**
     * The model's list of beat times, filled by the key handlers; it is null until setTrack, and
     * onDone skips the handoff while it is null.
     */
    private ExportedResource timeList = null;
    /**
     * While true, showBeat leaves the beat field alone, which keeps the typed digits in place
     * while onKeyReleased moves the cursor.
     */
    boolean updatingText = false;
    /**
     * Supplies scrolling, playback control, the current selection and the image profile; buildUi
     * reads it, so it must be set first.
     */
    private TrackContainer host;
    /**
     * The root pane's default button, saved when the panel is shown and put back when it is
     * hidden.
     */
    private JButton savedDefaultButton = null;
    /**
     * The root pane's ESCAPE action, saved and restored along with savedDefaultButton.
     */
    private Action savedEscapeAction = null;
    /**
     * Section 0 of the host's current selection, walked by modes 2 and 3.
     */
    private PageTabList markerList = null;
    /**
     * -1 means before the first marker; nextMarker increments before it reads, so the first marker
     * read is at index 0.
     */
    private int currentIndex = -1;      // Marker number we're at
    private SheetEntry lastMarker = null;    // Last marker we marked
    private double lastMarkerTime = 0;  // Time last marker was recorded
    /**
     * Values above 0 match neither branch in onKeyPressed, so a third tap adds nothing.
     */
    private int tapCount = -1;           //-1 waiting for start, 0 waiting for end
    private int startBeat;               //Start Beat for Tapping
    private int totalBeats;              //Stop Beat for Tapping
    private double startTime = -1;       //Start time for tap tempo
    private double endTime = -1;         //Stop time for tap tempo
    /**
     * 1 steps beat by beat, 2 and 3 record between markers, 4 taps a start and an end, and 5 to 8
     * fill from the tempo; any other value records nothing on a key press.
     */
    private int mode;                    //Mode for Sync
    private final MenuItemButton doneButton = new MenuItemButton();
    private final MenuItemButton restartButton = new MenuItemButton();
    private final ScaledLabel titleLabel = new ScaledLabel();
    /**
     * Takes the key presses that drive the sync and shows the playhead's current beat.
     */
    private final JTextField beatField = new JTextField();
    private final ScaledLabel statusLabel = new ScaledLabel();
    private final JPanel inputPanel = new JPanel();
    private final JPanel buttonPanel = new JPanel();
    private final BoxLayout2 inputLayout = new BoxLayout2();
    private final BoxLayout2 buttonLayout = new BoxLayout2();

    private final VerticalFlowLayout mainLayout = new VerticalFlowLayout();
    /**
     * UI scale for the labels, the buttons and the field font; the host constructor reads it
     * before buildUi applies it.
     */
    private float scale = 1.0f;

    public ManualAnimatorPanel()
    {
        try
        {

            buildUi();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the UI at the display's scale and hides the field and both buttons; setVisible(true)
     * later shows the field and Done, and setTrack shows Restart.
     */
    public ManualAnimatorPanel(TrackContainer host)
    {
        this.host = host;
        try
        {
            // Stops any playback first (the player and its timer).
            host.getContext().getAnimationController().stop();
            scale = DisplayUtil.getUiScale();
            buildUi();
            beatField.setVisible(false);
            doneButton.setVisible(false);
            restartButton.setVisible(false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Resets or positions the time list and the audio for the current mode. Every mode other than
     * 1 clears all times, starts recording them anew and rewinds to zero.
     */
    private void applyMode()
    {
        if (mode == 1)
        {
            // Brings the view to the start beat before recording resumes there.
            host.scrollTo(startBeat);

            if (startBeat <= 0)
            {
                // A start beat of zero or less rewinds to the top of the track.
                timeList.startRecordingAt(0);
                transport.seek(new Time(0.0));
            }
            else
            {
                // Seeks to the time recorded eight beats before startBeat, which gives the player
                // a lead-in. A startBeat from 1 to 7 seeks to the time at index 0.
                transport.seek(new Time(((Double)timeList.get(Math.max(0, startBeat - 8))).doubleValue()));
                // Recording goes on from index startBeat rather than 0, after the seek has set the
                // lead-in.
                timeList.startRecordingAt(startBeat);
            }

        }

        if (mode == 2)
        {
            timeList.startRecordingAt(0);
            transport.seek(new Time(0.0));
        }

        if (mode == 3)
        {
            timeList.startRecordingAt(0);
            transport.seek(new Time(0.0));
        }

        if (mode == 4)
        {
            timeList.startRecordingAt(0);
            transport.seek(new Time(0.0));
        }

        if (mode == 5)//Sync by Tempo
        {
            timeList.startRecordingAt(0);
            transport.seek(new Time(0.0));
        }

        if (mode == 6)//Offset Sync by Tempo
        {
            timeList.startRecordingAt(0);
            transport.seek(new Time(0.0));
        }

        if (mode == 7)//Sync by Tempo Start ZERO
        {
            timeList.startRecordingAt(0);
            transport.seek(new Time(0.0));
        }

        if (mode == 8)//Offset Sync by Tempo START ZERO
        {
            timeList.startRecordingAt(0);
            transport.seek(new Time(0.0));
        }


    }

    /**
     * Binds a player and model and starts the sync afresh: marker and tap state are reset, the
     * mode and the start and stop beats come from the session, then applyMode rewinds. Those three
     * fields must be read before applyMode, which branches on mode and seeks from startBeat.
     */
    public void setTrack(AudioPlayer p, Drill model, MainController controller)
    {
        transport = p;
        this.trackSettings = controller.getSessionState();
        this.timeList = model.getTimeList();
        this.markerList = host.getCurrentSelection().copyForSectionIndex(0);
        this.currentIndex = -1;
        this.lastMarker = null;
        this.trackModel = model;
        this.tapCount = -1;
        statusLabel.setText(LocalizedStrings.getString("track.ManualAnimatorPanel.7"));
        restartButton.setVisible(true);
        restartButton.setScaled(new Dimension(45, 20), true);
        doneButton.setScaled(new Dimension(45, 20), true);
        mode = this.trackSettings.getAudioSyncStyle();
        startBeat = this.trackSettings.getAudioSyncStart();
        totalBeats = this.trackSettings.getAudioSyncStop();
        applyMode();
        // Focus goes to the beat field only when the panel is shown, since every sync key arrives
        // through the field's key handler.
        if (isVisible())
        {
            beatField.requestFocus();
        }
    }

    /**
     * Stacks the status label, the title and beat field row, and the Restart and Done row in a
     * vertical flow, then wires the listeners. Icons are resolved through the host's profile and
     * the playhead listener is added to the host, so host must be non-null here.
     */
    private void buildUi() {
        this.setLayout(mainLayout);
        this.mainLayout.setHgap(5);
        this.mainLayout.setVgap(0);

        this.statusLabel.setScale(this.scale);
        this.titleLabel.setScale(this.scale);
        this.titleLabel.setWidth(40);
        // The font size scales from 10 points; for example, a scale of 1.5 gives round(15.0) = 15.
        this.beatField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0F * this.scale)));
        this.doneButton.setScale(this.scale);
        this.doneButton.setSize(new Dimension(20, 20));
        this.doneButton.setFocusPainted(false);
        // The dark theme picks the dark icon, and both icon setters get the same path.
        this.doneButton.setIconFile(this.host.getContext().getProfile().resolveImagePath(
                DisplayUtil.isDarkTheme() ? "manualSyncDone.dark.png" : "manualSyncDone.png"));
        this.doneButton.setIconPath(this.host.getContext().getProfile().resolveImagePath(
                DisplayUtil.isDarkTheme() ? "manualSyncDone.dark.png" : "manualSyncDone.png"));
        this.doneButton.addActionListener(new DoneButtonListener(this));

        this.restartButton.setScale(this.scale);
        this.restartButton.setSize(new Dimension(20, 20));
        this.restartButton.setFocusPainted(false);
        this.restartButton.setIconFile(this.host.getContext().getProfile().resolveImagePath(
                DisplayUtil.isDarkTheme() ? "manualSyncRestart.dark.png" : "manualSyncRestart.png"));
        this.restartButton.setIconPath(this.host.getContext().getProfile().resolveImagePath(
                DisplayUtil.isDarkTheme() ? "manualSyncRestart.dark.png" : "manualSyncRestart.png"));
        this.restartButton.addActionListener(new RestartButtonListener(this));

        this.titleLabel.setText(LocalizedStrings.getString("track.ManualAnimatorPanel.5"));
        // Presses and releases in the field reach onKeyPressed and onKeyReleased through
        // TrackKeyHandler.
        this.beatField.addKeyListener(new TrackKeyHandler(this));
        // Each playhead move calls showBeat, so the field follows the host's current beat.
        this.host.addListener(new PlayheadListener(this));
        this.statusLabel.setForeground(Color.red);
        this.statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.statusLabel.setText(".");
        // The focus owner's InputVerifier isn't consulted when focus moves to this field.
        this.beatField.setVerifyInputWhenFocusTarget(false);
        this.inputPanel.setLayout(inputLayout);
        this.inputPanel.add(this.titleLabel);
        this.inputPanel.add(this.beatField);
        this.buttonPanel.setLayout(buttonLayout);
        this.buttonPanel.add(this.restartButton);
        this.buttonPanel.add(this.doneButton);
        // The order of adding sets the top-to-bottom order in the vertical flow.
        this.add(this.statusLabel, null);
        this.add(this.inputPanel, null);
        this.add(this.buttonPanel, null);
        if (isVisible()) {
            this.beatField.requestFocus();
        }


    }

    /**
     * Stops playback, ends recording, and hands the time list back to the model. Also called
     * directly when a tempo, marker or tap sync finishes. In step mode no sync ran (setTrack sets
     * the time list and the model together), so Done only ends the stepping.
     */
    void onDone(ActionEvent e) {
        host.pauseTrack();
        // Before setTrack there is no time list, so Done only pauses and switches panels.
        if (timeList != null) {
            timeList.setRecording(false);
            // Recording is switched off before the list goes to the model.
            trackModel.setTrack(timeList);
        }
        // the taps are in: back to the play buttons
        host.showAnimationPanel();
    }

    /**
     * Stops the track before re-applying the mode, then plays it again from the rewound place.
     */
    void onRestart(ActionEvent e)
    {
        // Stopping first keeps the player still while the state resets and applyMode seeks.
        host.stopTrack();
        // Same reset as setTrack, so the next key press starts a fresh tap, marker walk or step.
        tapCount = -1;
        currentIndex = -1;
        lastMarker = null;
        applyMode();
        // Plays again from the place applyMode sought.
        host.resumeTrack();
    }

    /**
     * Left steps back a beat. Space or Right records by mode while the time list records, and
     * otherwise steps forward a beat.
     */
    void onKeyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_LEFT)
        {
            host.scrollBy(-1);
        }
        else if (e.getKeyCode() == KeyEvent.VK_SPACE | e.getKeyCode() == KeyEvent.VK_RIGHT)
        {
            if ((timeList != null) && (timeList.isRecording()))
            {
                // Modes 5 to 8 fill every beat from the tempo in one press and then finish. Modes
                // 5 and 6 start at the current media time and 7 and 8 at zero, while 6 and 8 hold
                // each section's first beat at the previous tempo.
                if (mode == 5)
                {
                    System.out.println("Sync by Tempo.");
                    fillTimes(transport.getMediaTime().getSeconds(), false);
                    host.pauseTrack();
                    onDone(null);
                    // Tells the user the sync is done once the model has the list.
                    MessageDialog.showMessage(DisplayUtil.getMainFrame(),
                            LocalizedStrings.getString("track.ManualAnimatorPanel.10"),
                            LocalizedStrings.getString("track.ManualAnimatorPanel.9"),
                            JOptionPane.INFORMATION_MESSAGE);
                }
                else if (mode == 7)
                {
                    System.out.println("Sync by Tempo Start ZERO.");
                    fillTimes(0.0, false);
                    host.pauseTrack();
                    onDone(null);
                    MessageDialog.showMessage(DisplayUtil.getMainFrame(),
                            LocalizedStrings.getString("track.ManualAnimatorPanel.10"),
                            LocalizedStrings.getString("track.ManualAnimatorPanel.9"),
                            JOptionPane.INFORMATION_MESSAGE);
                }
                else if (mode == 8)
                {
                    System.out.println("Offset Sync by Tempo START ZERO.");
                    fillTimes(0.0, true);
                    host.pauseTrack();
                    onDone(null);
                    MessageDialog.showMessage(DisplayUtil.getMainFrame(),
                            LocalizedStrings.getString("track.ManualAnimatorPanel.10"),
                            LocalizedStrings.getString("track.ManualAnimatorPanel.9"),
                            JOptionPane.INFORMATION_MESSAGE);
                }
                else if (mode == 6)
                {
                    System.out.println("Offset Sync by Tempo.");
                    fillTimes(transport.getMediaTime().getSeconds(), true);
                    host.pauseTrack();
                    onDone(null);
                    MessageDialog.showMessage(DisplayUtil.getMainFrame(),
                            LocalizedStrings.getString("track.ManualAnimatorPanel.10"),
                            LocalizedStrings.getString("track.ManualAnimatorPanel.9"),
                            JOptionPane.INFORMATION_MESSAGE);
                }
                else if (mode == 1)
                {
                    // Step mode: each press stores the current audio time for this beat and
                    // advances the view one beat.
                    timeList.append2(transport.getMediaTime().getSeconds());
                    host.scrollBy(1);
                }

                else if (mode == 2)
                {
                    // Marker modes: 2 skips sub tabs, while 3 passes true so that sub tabs count
                    // as markers too.
                    recordMarker(false);

                }
                else if (mode == 3)
                {
                    recordMarker(true);
                }
                else if (mode == 4)
                {
                    // Tap tempo: the first press saves the start time and jumps the view to the
                    // stop beat. The second saves the end time, spreads the beats and finishes.
                    if (tapCount == -1)
                    {
                        startTime = transport.getMediaTime().getSeconds();
                        host.scrollTo(totalBeats);
                    } //end start
                    else if (tapCount == 0)
                    {
                        endTime = transport.getMediaTime().getSeconds();
                        host.pauseTrack();
                        this.fillBetween(); //update timelist
                        onDone(null);
                    } //end end
                    // Runs after either branch, moving -1 to 0 and 0 to 1.
                    tapCount++;
                } //end tap tempo
            } //end isRecording
            else
            {
                host.scrollBy(1); //not recording: just step forward
            }
        }
    }

    /**
     * Digit keys from the top row or the keypad move the host cursor to the beat typed in the
     * field, with updatingText set so the field isn't rewritten meanwhile; other keys are ignored.
     */
    void onKeyReleased(KeyEvent e)
    {
        if (((e.getKeyCode() >= KeyEvent.VK_0) && (e.getKeyCode() <= KeyEvent.VK_9))
                || ((e.getKeyCode() >= KeyEvent.VK_NUMPAD0) && (e.getKeyCode() <= KeyEvent.VK_NUMPAD9)))
        {
            updatingText = true;
            // An empty or non-numeric field gives beat 0.
            host.moveCursor(readBeatField(), 0, 0);
            updatingText = false;
        }
    }

    /**
     * Gives each performer set a tempo, then appends one time per set, starting at t1, each later
     * time 60 / tempo seconds after the one before. Tabs in section 0 of the step list start
     * sections, and a tab's number override sets the tempo for its section. With test set, each
     * section's first beat keeps the previous tempo. For example, t1 = 2.0 at 120 for 4 sets gives
     * 2.0, 2.5, 3.0, 3.5.
     */
    private void fillTimes(double t1, boolean test)
    {
        PageTabList line2 = this.trackModel.getStepList().copyForSectionIndex(
                0);
        int oldEnd = 0;
        int start;
        int stop;
        // Both start at the session tempo; in the tab loop oldTempo keeps the last positive tempo
        // for fallbacks and offsets.
        float displayTempo = this.trackSettings.getAudioSyncTempo();
        float oldTempo = this.trackSettings.getAudioSyncTempo();
        // One tempo per performer set, so the time list gets that many new entries.
        float[] tempoArray = new float[this.trackModel.getPerformerSets().size()];

        stop = this.trackModel.getPerformerSets().size() - 1;
        start = 0;
        if (line2.size() > 0)
        { //Tempo per section
            for (Iterator i = line2.iterator(); i.hasNext(); )
            {
                SheetEntry currentBeat = (SheetEntry) i.next();
                int prevIndex = currentBeat.index;
                // When getTabAfter gives back the same index, this is the last tab, and its
                // section runs to the last performer set.
                int nextIndex = line2.getTabAfter(prevIndex).index;
                if (currentBeat.index == nextIndex)//last tab Index same as current Index
                {
                    nextIndex = this.trackModel.getPerformerSets().size();
                }
                // An override must parse as an integer, or NumberFormatException leaves this
                // method; a parsed 0 or less falls back to oldTempo below.
                if ((currentBeat.getNumberOverride()).length() > 0)//is there an override?
                {
                    displayTempo = Integer.parseInt(currentBeat.getNumberOverride());
                }
                if (oldEnd == 0 && prevIndex != 0)
                {
                }

                // start carries over between tabs, so each section fills from where the last one
                // stopped up to the next tab's index; beats before the first tab take the first
                // tab's tempo.
                for (; start < nextIndex; start++)
                {
                    // For example, 120 before a tab at beat 8 whose override is 90, with test set:
                    // beat 8 gets 120 and beats 9 onward get 90. Since each time adds 60 / tempo
                    // of its own beat, the gap up to beat 8 stays 0.5 s.
                    if (displayTempo > 0 && start == prevIndex && test)//offset: first beat of a section keeps the previous tempo
                    {
                        tempoArray[start] = oldTempo;
                    }
                    else
                    {
                        if (displayTempo > 0)
                        {

                            tempoArray[start] = displayTempo;

                        }
                        else
                        {
                            tempoArray[start] = oldTempo;  //snap tempo to previous
                        }
                    }
                    if (displayTempo > 0) oldTempo = displayTempo;
                }

            }
        }
        else
        {
            // Without tabs the loop runs through the last entry, size - 1.
            for (int step2 = start; step2 <= stop; step2++)
            {
                // Without tabs displayTempo never changes, so each set gets the session tempo when
                // it is positive.
                if (displayTempo > 0)
                {

                    tempoArray[step2] = displayTempo;

                }
                else
                {
                    tempoArray[step2] = oldTempo;      //snap tempo to previous
                }
                oldTempo = displayTempo;
            }
        }

        for (int i1 = 0; i1 < tempoArray.length; i1++)
        {
            if (i1 == 0) // first use initial value
            {
                // Beat 0 lands exactly on t1.
                this.timeList.add(Double.valueOf(t1));
            }
            else
            { //set to next beat
                // For example, 120 beats per minute adds 60 / 120 = 0.5 s per beat.
                this.timeList.add(Double.valueOf(t1 + 60d / (double)tempoArray[i1]));
                // t1 advances so that each time builds on the one before.
                t1 = t1 + 60d / (double)tempoArray[i1];
            }

        }

        for (int i = 0; i < this.timeList.size(); i++)
        {
        }

    }

    /**
     * Reads the field as an int; the NumberFormatException that the Integer constructor throws on
     * empty or non-numeric text is caught and gives 0.
     */
    private int readBeatField()
    {
        try
        {
            return new Integer(beatField.getText()).intValue();
        }
        catch (Exception E)
        {
            return 0;
        }
    }

    void showBeat(int beat)
    {
        // Skipped while onKeyReleased moves the cursor from typed text.
        if (!updatingText)
        {
            beatField.setText(new Integer(beat).toString());
        }
    }

    /**
     * Try and go to the next marker.
     *
     * @return false unable to find a new marker.
     */

    private boolean moveToNextMarker(boolean singles)
    {
        // Looks ahead from currentIndex without changing it and scrolls the view to the next tab
        // that isn't a sub tab, or to any tab when singles is set. A sub tab met once currentIndex
        // has reached countTabs() - 1 sends the view to 0 instead. A false result means no tab
        // follows, which ends the recording.
        int nextIndex = currentIndex;
        SheetEntry nextEntry = null;
        while ((nextEntry = markerList.getTab(++nextIndex)) != null)
        {
            if ((!nextEntry.isSubTab()) || (singles))
            {
                host.scrollTo(nextEntry.index);
                return true;
            }
            else if ((currentIndex < markerList.countTabs() - 1) || (singles))
            {
                continue;
            }
            else
            {
                host.scrollTo(0); //snap to 0
                return true;
            }
        }
        return false;
    }

    /**
     * Scan forward for the next marker.
     *
     * @return The next marker, or null.
     */

    private SheetEntry nextMarker(boolean singles)
    {
        // Without a marker list there is nothing to scan.
        if (markerList == null)
        {
            return null;
        }
        while (true)
        {
            // currentIndex stays advanced between calls, so each press moves on from the last
            // marker read.
            currentIndex++;
            SheetEntry marker = markerList.getTab(currentIndex);
            if (marker == null)
            {
                // Past the end, the last tab comes back on every call.
                return markerList.getLastTab();
            }
            if (!singles && marker.isSubTab())    // skip sub tabs
            {
                // A sub tab before the last position is skipped, while a sub tab at the last
                // position ends the scan with null.
                if (currentIndex < markerList.countTabs() - 1)
                {
                    continue;
                }
                else
                {
                    return null;
                }
            }
            return marker;
        }
    }

    /**
     * Record the marker pressed.
     */

    private void recordMarker(boolean singles)
    {
        // The first press stores the current time for the first marker. Each later press spreads
        // one time per beat since the last marker, evenly up to now. For example, a last marker at
        // beat 0 at 10.0 s and this one at beat 4 at 12.0 s append 10.5, 11.0, 11.5 and 12.0. Then
        // the view moves to the following marker, or the sync finishes when none follows.
        SheetEntry marker = nextMarker(singles);
        int lastIndex = ((lastMarker == null) ? 0 : lastMarker.index);
        // duration counts beats from the last marker, or from beat 0 before any; it is only used
        // once a marker has been stored.
        int duration = marker.index - lastIndex;
        if (lastMarker == null)
        {
            lastMarker = marker;
            lastMarkerTime = transport.getMediaTime().getSeconds();
            timeList.append2(lastMarkerTime);
        }
        else if (duration > 0)
        {
            double totalDuration = transport.getMediaTime().getSeconds()
                    - lastMarkerTime;
            for (int step = 1; step <= duration; step++)
            {
                double mark = lastMarkerTime + totalDuration * ((double) step
                        / duration);
                timeList.append2(mark);
            }
            lastMarker = marker;
            // Using the last stored time as the base makes the next span start exactly where this
            // one ended.
            lastMarkerTime = timeList.endValue();
        }
        if (!moveToNextMarker(singles))
        {
            onDone(null);
        }
    }
    //Spread evenly spaced times between the tapped start and end
    private void fillBetween()
    {
        // Appends steps + 1 times, both ends included; for example, beats 0 to 4 tapped at 1.0 s
        // and 3.0 s give 1.0, 1.5, 2.0, 2.5 and 3.0.
        double duration = endTime - startTime;
        int steps = this.totalBeats - this.startBeat;
        // abs keeps the count positive when the stop beat comes before the start beat.
        steps = Math.abs(steps);
        for (int step = 0; step <= steps; step++)
        {
            double time = startTime + (double) step / steps * duration;
            timeList.append2(time);
        }
    }

    /**
     * Showing makes the field and Done visible, widens Done to 90 by 20 and takes over the root
     * pane's buttons; hiding sets the status text and restores them. Restart is hidden on both
     * paths here, and only setTrack shows it again.
     */
    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        beatField.setVisible(visible);
        doneButton.setVisible(visible);
        restartButton.setVisible(false);
        doneButton.setScaled(new Dimension(90, 20), true);
        if (visible)
        {
            beatField.requestFocus();
            // Saved before Utils.installButtons gets the root pane, so hiding can put them back.
            savedDefaultButton = getRootPane().getDefaultButton();
            savedEscapeAction = getRootPane().getActionMap().get("ESCAPE");
            Utils.installButtons(getRootPane(), doneButton, doneButton);
        }
        else
        {
            statusLabel.setText(LocalizedStrings.getString("track.ManualAnimatorPanel.8"));
            // Nothing is restored when nothing was saved, for example when the panel is hidden
            // before ever being shown.
            if (savedDefaultButton != null)
            {
                getRootPane().setDefaultButton(savedDefaultButton);
            }
            if (savedEscapeAction != null)
            {
                getRootPane().getActionMap().put("ESCAPE", savedEscapeAction);
            }
            doneButton.setDefaultCapable(false);
        }
    }

}
