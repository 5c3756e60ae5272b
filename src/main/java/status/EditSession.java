/*
 * Keeps the undo and redo history of one drill document as two stacks of UndoSnapshot objects,
 * with the newest snapshot at the end of each. An edit is recorded in one of two ways: recordUndo
 * captures it at once, or takeSnapshot captures the state before a tool edits and
 * commitPendingSnapshot pushes it afterwards, optionally with the post-edit state as redo data.
 * undo and redo move the top snapshot between the stacks, restore the document from it, then
 * notify the registered listeners. recordAutoSnapshot also saves every few records to a named file
 * in the profile's snapshots folder. The constructor reads the auto-snapshot settings and hooks
 * document loads, and attachEditor hooks the plan view so lastEvent follows the track panel.
 */
package status;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.Drill;
import app.track.TrackEvent;
import app.util.FileUtil;
import app.util.Utils;

import analysis.grid.PlotModel;

import model2.DocumentController;
import model2.SelectionManager;

import R.MessageDialog;

import render3d.MainPanelManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class EditSession {

    /**
     * Hands out the live stack, not a copy, so a caller's changes alter the history directly.
     */
    public SnapshotStack getUndoStack() {
        return undoStack;
    }
    //~ Instance fields ......................................

    MainController host;
    private MainPanelManager editor;

    /**
     * Raw vector of HistoryListenerAdapter objects; every fire method casts each element to that
     * type.
     */
    private Vector listeners = new Vector();

    /**
     * The document that each snapshot serializes when created and reads back when restored.
     */
    Drill document;

    /**
     * Both stacks keep the newest snapshot last; pushUndo and pushRedo drop entries from index 0
     * when a limit is passed.
     */
    private SnapshotStack undoStack = new SnapshotStack(this);
    private SnapshotStack redoStack = new SnapshotStack(this);

    /**
     * Latest track event from a WaveformPanel, set by UndoSourceListener; each new snapshot copies
     * it so applyState can restore the panel's selection.
     */
    TrackEvent lastEvent;
    DocumentController workspace;
    /**
     * Label layer of the workspace; its clipboard and template bindings are captured into every
     * snapshot.
     */
    SelectionManager actionContext;

    /**
     * Snapshot taken by takeSnapshot, later either committed to the undo stack or discarded; its
     * saved flag tells which.
     */
    private UndoSnapshot pendingSnapshot = null;
    /**
     * When true, snapshot states are compressed into memory; when false, they are written to .udo
     * and .rdo files under the profile's undo path.
     */
    boolean keepInMemory = true;

    /**
     * A 32768-byte scratch area shared by compress and decompress; each pass copies its contents
     * to the output stream before the next pass overwrites it.
     */
    private byte[] buffer = new byte[16384 * 2];

    /**
     * Returns arr deflated at the fastest level. finish must come before the loop, because
     * finished only turns true once the deflater knows no more input follows. Each deflate pass
     * fills at most the 32768-byte buffer, which is then copied into bos.
     */
    public byte[] compress(byte[] arr) {
        byte[] b = null;

        Deflater deflater = new Deflater();
        deflater.setLevel(Deflater.BEST_SPEED);
        deflater.setInput(arr);
        deflater.finish();

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        int count;
        try {
            while (!deflater.finished()) {
                count = deflater.deflate(buffer); // number of compressed bytes produced
                bos.write(buffer, 0, count); // Write data to the output stream.
            }
        } catch (Exception e2) {
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception z) {
            }
        }

        return bos.toByteArray();
    }

    /**
     * Reverses compress: it inflates until the end of the compressed stream, copying each pass of
     * up to 32768 bytes into bos. The input is expected to be one complete stream as compress
     * produces it.
     */
    public byte[] decompress(byte[] arr) {
        byte[] b = null;
        Inflater decompresser = new Inflater();

        decompresser.setInput(arr);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int count;
        try {
            while (!decompresser.finished()) {
                count = decompresser.inflate(buffer); // number of uncompressed bytes produced
                bos.write(buffer, 0, count); // Write data to the output stream.
            }

        } catch (Exception e2) {
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception z) {
            }
        }
        return bos.toByteArray();
    }
    /**
     * User setting, kept in session state under UndoHistory, that lets recordAutoSnapshot write
     * named snapshot files.
     */
    private boolean autoSnapshotEnabled = true;
    // Off while a tool drags, so no auto snapshot is taken mid-edit; the end of the edit turns it on.
    private boolean recording = true;
    /**
     * Number of recordAutoSnapshot calls between two automatic snapshot files.
     */
    private int autoSnapshotInterval = 20;
    /**
     * Countdown to the next automatic snapshot file. The constructor leaves it at 0, so the first
     * recordAutoSnapshot decrements it to -1 and saves at once, then restarts it at the interval.
     */
    private int changesUntilSnapshot;
    /**
     * Id of the snapshot last restored by popUndo or popRedo when that snapshot had no redo data,
     * or -1 after a new record. The pop methods skip a snapshot with this id so that its state is
     * not applied twice.
     */
    private long lastSnapshotId = -1;

    /**
     * Searches from the top, where recent ids lie; returns -1 for id -1 or for an id not on the
     * stack.
     */
    private int findUndoIndex(long id) {
        if (id != -1) {
            for (int i = undoStack.size() - 1; i >= 0; --i) {
                if (undoStack.elementAt(i).id == id) {
                    return i;
                }
            }
        }

        return -1;
    }

    private int findRedoIndex(long id) {
        if (id != -1) {
            for (int i = redoStack.size() - 1; i >= 0; --i) {
                if (redoStack.elementAt(i).id == id) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * A pending snapshot counts as committed once its id is on the undo stack.
     */
    private boolean containsSnapshot(UndoSnapshot b) {
        return findUndoIndex(b.id) != -1;
    }

    /**
     * Appends b, then evicts from the bottom until at most 100 snapshots and at most 100 MiB of
     * in-memory compressed data remain, deleting each evicted snapshot's files. For example, the
     * 101st push removes the oldest entry. Returns b so that createUndoSnapshot can hand it on;
     * null is ignored.
     */
    private UndoSnapshot pushUndo(UndoSnapshot b) {
        if (b == null) {
            // Filter null items.
            return null;
        }

        undoStack.add(b);

        while (undoStack.size() > MAX_MEMORY_UNDO_COUNT) {
            undoStack.remove(0).deleteFiles();
        }

        while (undoStack.getTotalBytes() > MAX_MEMORY_UNDO_BYTES) {
            undoStack.remove(0).deleteFiles();
        }

        return b;
    }

    /**
     * Applies the same count and byte limits as pushUndo, to the redo stack.
     */
    private void pushRedo(UndoSnapshot b) {
        if (b == null) {
            // Filter null items.
            return;
        }

        redoStack.add(b);

        while (redoStack.size() > MAX_MEMORY_UNDO_COUNT) {
            redoStack.remove(0).deleteFiles();
        }

        while (redoStack.getTotalBytes() > MAX_MEMORY_UNDO_BYTES) {
            redoStack.remove(0).deleteFiles();
        }
    }

    /**
     * Moves the top redo snapshot back onto the undo stack and returns it, skipping one whose
     * state is already current, as popUndo does, but only while more redo entries remain.
     */
    private UndoSnapshot popRedo() {
        if (redoStack.isEmpty()) {
            return null;
        }

        UndoSnapshot b = redoStack.lastElement();
        pushUndo(b);
        redoStack.remove(b);

        if (!(redoStack.isEmpty()) && (lastSnapshotId == b.id)) {
            // This is the same snapshot that was just restored so pop the
            // next one.
            return popRedo();
        } else {
            // Only a snapshot without redo data restores the same state on undo and on redo, so
            // only such snapshots are remembered for skipping.
            if (!b.hasRedo()) {
                lastSnapshotId = b.id;
            }

            return b;
        }
    }

    /**
     * Moves the top undo snapshot onto the redo stack and returns the one whose state undo should
     * restore.
     */
    private UndoSnapshot popUndo() {
        if (undoStack.isEmpty()) {
            return null;
        }

        UndoSnapshot b = undoStack.lastElement();
        pushRedo(b);
        undoStack.remove(b);

        // Suppose undo holds A and B, and B has no redo data. Undo restores B and sets
        // lastSnapshotId to B; redo then moves B back and restores it again. A following undo
        // finds B on top with that id, moves it aside and recurses to A, so the state already
        // shown is not restored a second time.
        if (!(undoStack.isEmpty()) && (lastSnapshotId == b.id)) {
            // This is the same snapshot that was just restored so pop the
            // next one.
            return popUndo();
        } else {
            if (!b.hasRedo()) {
                lastSnapshotId = b.id;
            }

            return b;
        }
    }

    /**
     * Returns the top of the undo stack without moving it, or null when the stack is empty.
     */
    private UndoSnapshot peekUndo() {
        return undoStack.isEmpty() ? null : (UndoSnapshot) undoStack.lastElement();
    }

    public static final int MAX_MEMORY_UNDO_COUNT = 100;

    /**
     * 104857600 bytes, counted by SnapshotStack.getTotalBytes over in-memory data only.
     */
    public static final long MAX_MEMORY_UNDO_BYTES = 100 * 1024 * 1024;

    // Builds "<base>.<id>.<document time>.3dj" with both numbers in base 36.
    private String buildSnapshotFileName(String name, long id) {
        // Returns null for a missing name. With id 1295, the time part is zz.
        if (Utils.isNullOrEmpty(name)) {
            return null;
        }
        String base = FileUtil.removeExtension(name);
        String ts = Long.toString(id, Character.MAX_RADIX);
        String doc = Long.toString(document.getLastPaintTime(), Character.MAX_RADIX);
        return base + '.' + ts + '.' + doc + ".3dj";
    }

    /**
     * True when the stripped name ends in .3dj, has at least four dot-separated parts, and the
     * second- and third-to-last parts are positive base-36 numbers. Parts are read from the end,
     * so a base containing dots still matches; Show.zz.10.3dj passes, with time 1295 and document
     * time 36.
     */
    public static boolean isSnapshotFileName(String name) {
        if (Utils.isNullOrEmpty(name)) {
            return false;
        }
        name = FileUtil.stripPath(name);
        if (!FileUtil.hasSuffix(name, ".3dj")) {
            return false;
        }
        String[] a = name.split("\\.");
        int n = a.length;
        if ((a == null) || (n < 4)) {
            return false;
        } else {
            try {
                Long s = Long.parseLong(a[n - 2], Character.MAX_RADIX);
                Long t = Long.parseLong(a[n - 3], Character.MAX_RADIX);
                return (s > 0) && (t > 0);
            } catch (Exception ex) {
                return false;
            }
        }
    }

    /**
     * Returns the base-36 document time, which is the second-to-last part, or -1 for a name that
     * is not a snapshot name.
     */
    public static long documentIdFromFileName(String name) {
        if (!isSnapshotFileName(name)) {
            return -1;
        }
        name = FileUtil.stripPath(name);

        String[] a = name.split("\\.");
        int n = a.length;
        long s;
        try {
            s = Long.parseLong(a[n - 2], Character.MAX_RADIX);
            return s;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Returns the base-36 snapshot time, which is the third-to-last part, or -1; loaded snapshots
     * use it as their id.
     */
    public static long timeFromFileName(String name) {
        if (!isSnapshotFileName(name)) {
            return -1;
        }
        name = FileUtil.stripPath(name);

        String[] a = name.split("\\.");
        int n = a.length;

        long t;
        try {
            t = Long.parseLong(a[n - 3], Character.MAX_RADIX);
            return t;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Strips the folder, then three dot-separated parts, one for each part buildSnapshotFileName
     * appends after the base.
     */
    public static String getSnapshotBaseName(String name) {
        name = FileUtil.stripPath(name);

        return FileUtil.dropExtension(FileUtil.dropExtension(FileUtil.dropExtension(name)));
    }

    /**
     * Empties both stacks without deleting snapshot files and points FileUtil's base directory at
     * the snapshots folder; a pending snapshot is left as it is.
     */
    public void clearHistory() {
        undoStack.clear();
        redoStack.clear();

        FileUtil.setBaseDirectory(host.getProfile().getSnapshotsDir());
        this.fireStateChanged();
    }

    /**
     * Turns recording back on even when nothing is pending. An uncommitted snapshot's files are
     * deleted; a committed one stays on the undo stack and only the reference is dropped.
     */
    public void discardPendingSnapshot() {
        recording = true;
        if (!(hasPendingSnapshot())) {
            return;
        } else if (!pendingSnapshot.saved) {
            pendingSnapshot.deleteFiles();
        }

        pendingSnapshot = null;
    }

    public boolean hasPendingSnapshot() {
        return pendingSnapshot != null;
    }

    /** True while the pending snapshot is an open edit's start, not yet committed. */
    public boolean hasUncommittedSnapshot() {
        return hasPendingSnapshot() && !pendingSnapshot.saved;
    }

    /**
     * Captures the current state as the undo state of a new pending snapshot, replacing any
     * earlier pending one. Returns its id, or -1 after showing the write error.
     */
    public long takeSnapshot(Object parent, String description) {
        discardPendingSnapshot();

        try {
            pendingSnapshot = new UndoSnapshot(this, parent, description);
            return pendingSnapshot.id;
        } catch (IOException ex) {
            MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("undo.UndoManager.2") + " " + ex.getMessage());
            return -1;
        }
    }

    /**
     * Refuses a snapshot whose id is already on the undo stack, so it cannot be committed twice.
     * writeSnapshot also stores the current, post-edit state as the redo state. As a new record,
     * it empties the redo stack.
     */
    public boolean commitPendingSnapshot(boolean writeSnapshot) {

        if (!hasPendingSnapshot()) {
            System.out.println("No snapshot was taken to save.");
            return false;
        } else if (containsSnapshot(pendingSnapshot)) {
            return false;
        }

        // Without this step the snapshot has no redo data, and redo would restore its pre-edit
        // state instead.
        if (writeSnapshot) {
            pendingSnapshot.createRedoFile();
        }

        pushUndo(pendingSnapshot);
        // The new edit ends the redo branch; the cleared entries keep their files.
        redoStack.clear();
        // Marks the snapshot as committed, so a later discardPendingSnapshot keeps its files.
        pendingSnapshot.saved = true;
        // Lets the next undo restore this snapshot instead of skipping it.
        lastSnapshotId = -1;
        this.fireStateChanged();
        // A tool's edit is recorded here, not in recordUndo: it gives the auto-saver the same chance.
        host.getAutoSaver().scheduleSave(document.getFileNameRaw());
        return true;
    }

    /**
     * Puts the document back to the pending snapshot's state without touching either stack.
     * Returns true whenever a snapshot is pending; a read error is shown to the user rather than
     * returned.
     */
    public boolean restorePendingSnapshot(boolean restoreCounts) {
        if (!(hasPendingSnapshot())) {
            System.out.println("No snapshot was taken to recall.");
            return false;
        } else {
            try {
                pendingSnapshot.restoreUndo(restoreCounts);
                fireRestored(pendingSnapshot);
            } catch (IOException ex) {
                MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("undo.UndoManager.3") + " " + ex.getMessage());
            }
            return true;
        }
    }

    /**
     * Pushes a fresh snapshot of the current state under the given id; returns null after showing
     * the error if the snapshot cannot be written.
     */
    private UndoSnapshot createUndoSnapshot(long id, Object action, String description) {
        try {
            return pushUndo(new UndoSnapshot(this, id, action, description));
        } catch (IOException ex) {
            MessageDialog.showInfo(
                    DisplayUtil.getMainFrame(),
                    LocalizedStrings.getString("undo.UndoManager.1") + " " + ex.getMessage());

            return null;
        }
    }

    /**
     * Records the current state as a new undo entry. If parentId is on the undo stack, that entry
     * and its files are replaced by the new entry, which keeps the same id; -1 gives a new id from
     * the clock. Returns the id, or -1 on failure.
     */
    public long recordUndo(long parentId, Object action, String description) {

        int parentIndex = findUndoIndex(parentId);

        if (parentIndex != -1) {
            undoStack.remove(parentIndex).deleteFiles();
        }

        UndoSnapshot b = createUndoSnapshot(parentId, action, description);

        if (b == null) {
            return -1;
        }

        redoStack.clear();
        this.lastSnapshotId = -1;
        fireStateChanged();
        // Each recorded edit gives the auto-saver a chance to save once its interval has passed.
        host.getAutoSaver().scheduleSave(document.getFileNameRaw());
        return b.id;
    }

    /**
     * Records with a fresh id and, while auto snapshots are enabled and recording is on, counts
     * down. With interval 20, a counter started at 20 reaches 0 on the 20th call, which saves that
     * snapshot to a named file and restarts the count.
     */
    public long recordAutoSnapshot(Object action, String description) {
        long id = recordUndo(-1, action, description);

        if (autoSnapshotEnabled && recording) {
            --changesUntilSnapshot;

            if (changesUntilSnapshot <= 0) {
                saveSnapshot(id, LocalizedStrings.getString("undo.UndoManager.4"));
                changesUntilSnapshot = autoSnapshotInterval;
            }
        }

        return id;
    }

    /**
     * With peek, the top snapshot is restored but stays on the undo stack; otherwise it moves to
     * redo first. Listeners learn of the new stacks before the restore, and the track view's
     * counts are restored too.
     */
    public boolean stepUndo(boolean peek) {
        if (undoStack.isEmpty()) {
            return false;
        }

        UndoSnapshot b = peek ? peekUndo() : popUndo();
        fireStateChanged();

        try {
            b.restoreUndo(true);
            fireUndone(b);
            return true;
        } catch (IOException ex) {
            MessageDialog.showInfo(
                    DisplayUtil.getMainFrame(),
                    LocalizedStrings.getString("undo.UndoManager.5") + " " + ex.getMessage());

            return false;
        }
    }

    /**
     * Removes each snapshot above parentId, from the top down; does nothing if parentId is not on
     * the undo stack.
     */
    private void trimUndoTo(long parentId) {
        if (findUndoIndex(parentId) == -1) {
            return;
        }

        while (!undoStack.isEmpty()) {
            UndoSnapshot b = undoStack.lastElement();

            if ((b == null) || (b.id == parentId)) {
                return;
            }

            removeSnapshot(b.id);
        }

    }

    /**
     * With undo holding A, B and C, revertTo with A's id drops C and B, then undoes A, restoring
     * A's state. For an id not on the stack, it just undoes the top.
     */
    public boolean revertTo(long id) {
        if (id == -1) {
            return false;
        }

        trimUndoTo(id);

        return undo();
    }

    public boolean undo() {
        return stepUndo(false);
    }


    public boolean hasRedo() {
        return !redoStack.isEmpty();
    }

    /**
     * Moves the top redo snapshot back to undo and restores its redo state, or its undo state if
     * it has none; track counts are not restored.
     */
    public boolean redo() {
        if (redoStack.isEmpty()) {
            return false;
        }

        UndoSnapshot b = popRedo();
        fireStateChanged();

        try {
            b.restoreRedo(false);
            fireRedone(b);
            return true;
        } catch (IOException ex) {
            MessageDialog.showInfo(
                    DisplayUtil.getMainFrame(),
                    LocalizedStrings.getString("undo.UndoManager.6") + " " + ex.getMessage());

            return false;
        }
    }

    /**
     * Drops the id from either stack without deleting files; listeners hear of it only if
     * something was removed.
     */
    public boolean removeSnapshot(long id) {
        boolean changed = false;
        int ix = findUndoIndex(id);

        if (ix != -1) {
            undoStack.remove(ix);
            changed = true;
        }

        ix = findRedoIndex(id);

        if (ix != -1) {
            redoStack.remove(ix);
            changed = true;
        }

        if (changed) {
            fireStateChanged();
        }

        return changed;
    }

    /**
     * Orders the two ends: describeRange(7, 3) gives the localized word followed by (3-7), and
     * equal ends give just the single number.
     */
    public static String describeRange(int from, int to) {
        int max = Math.max(from, to);
        int min = Math.min(from, to);

        return (min == max) ? (" " + LocalizedStrings.getString("undo.UndoManager.0") + " " + min + "") : (" " + LocalizedStrings.getString("undo.UndoManager.0") + " (" + min + "-" + max + ")");
    }

    /**
     * Writes the undo state of the snapshot with this id to a .3dj file in the snapshots folder.
     * An empty description opens a prompt; cancelling or entering nothing returns false, as does
     * an id not on the undo stack.
     */
    public boolean saveSnapshot(long id, String description) {
        int ix = findUndoIndex(id);

        if (ix == -1) {
            return false;
        }

        if (Utils.isNullOrEmpty(description)) {
            description = MessageDialog.showInputSimple(DisplayUtil.getMainFrame(), 
                    LocalizedStrings.getString("undo.UndoManager.7") 
                    );

            if (Utils.isNullOrEmpty(description)) {
                return false;
            }
        }



        try {
            // The current time becomes the file's time part, so each save gets its own name.
            String name = buildSnapshotFileName(description, System.currentTimeMillis());
            // The name is joined straight onto the snapshots folder string.
            String path = host.getProfile().getSnapshotsDir() + name;
            // This constructor only records the path, so nothing is read here.
            UndoSnapshot snapshot = new UndoSnapshot(this, path, "Snapshot: " + name);
            undoStack.elementAt(ix).saveToFile(snapshot.path);
            fireStateChanged();
        } catch (Exception ex) {
            ex.printStackTrace();

        }

        return true;
    }

    /**
     * Builds a snapshot backed by the given file and labelled with its base name; the file is read
     * only when restoreUndo runs. Returns null on error.
     */
    public UndoSnapshot loadSnapshot(String fileName) {
        try {
            String description = getSnapshotBaseName(fileName);

            return new UndoSnapshot(this, fileName, LocalizedStrings.getString("undo.UndoManager.8") + " " + description);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Also restarts the countdown and saves the value in session state. A value of 0 or less makes
     * every auto record save a file, because the countdown is at or below 0 after one decrement.
     */
    public void setAutoSnapshotInterval(int value) {
        this.autoSnapshotInterval = value;
        changesUntilSnapshot = autoSnapshotInterval;
        host.getSessionState().setControlPanelInt("UndoHistory", "autoSnapshotInterval", autoSnapshotInterval);
    }

    public void setAutoSnapshotEnabled(boolean enabled) {
        this.autoSnapshotEnabled = enabled;
        host.getSessionState().setControlPanelBoolean("UndoHistory", "autoSnapshotEnabled", autoSnapshotEnabled);
    }

    /**
     * Not saved in session state; discardPendingSnapshot turns it back on.
     */
    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecording() {
        return recording;
    }

    public int getAutoSnapshotInterval() {
        return autoSnapshotInterval;
    }

    public boolean isAutoSnapshotEnabled() {
        return autoSnapshotEnabled;
    }
        //~ Methods ..............................................................................

    public EditSession(MainController host, Drill source, DocumentController va, PlotModel graph) {
        
        this.document = source;
        this.host = host;
        this.workspace = va;

        this.actionContext = va.getLabelLayer();

        // The current field values serve as defaults when session state has no setting, so a new
        // profile gets auto snapshots on with interval 20.
        this.autoSnapshotEnabled = host.getSessionState().
                isControlPanelEnabled("UndoHistory", "autoSnapshotEnabled", autoSnapshotEnabled);

        autoSnapshotInterval = host.getSessionState().getControlPanelInt("UndoHistory",
                "autoSnapshotInterval", autoSnapshotInterval);
        // Each document load clears the history through this listener.
        source.addListener(new UndoProjectListener(this));


    }

    /**
     * Until this runs, lastEvent stays null, and every snapshot taken copies that null.
     */
    public void attachEditor(MainPanelManager v) {
        this.editor = v;
        v.getPlanView().addListener(new UndoSourceListener(this));
    }

    /**
     * Undo is reported through onAdded, with the snapshot as the event's first snapshot; after
     * every listener is called, the document's highlight event fires.
     */
    private void fireUndone(UndoSnapshot b) {
        HistoryEvent event = new HistoryEvent(this, b, null);

        for (Object o : listeners) {
            ((HistoryListenerAdapter)o).onAdded(event);
        }
        document.fireHighlight();
    }

    /**
     * A pending-snapshot restore is reported through onCleared.
     */
    private void fireRestored(UndoSnapshot b) {
        HistoryEvent event = new HistoryEvent(this, b, null);

        for (Object o : listeners) {
            ((HistoryListenerAdapter)o).onCleared(event);
        }
        document.fireHighlight();
    }

    /**
     * Redo is reported through onRemoved, with the snapshot as the event's second snapshot.
     */
    private void fireRedone(UndoSnapshot b) {
        HistoryEvent event = new HistoryEvent(this, null, b);

        for (Object o : listeners) {
            ((HistoryListenerAdapter)o).onRemoved(event);
        }
        document.fireHighlight();
    }

    /**
     * Sends onChanged with the current tops of both stacks, or null for an empty stack.
     */
    private void fireStateChanged() {
        HistoryEvent event = new HistoryEvent(this,
                undoStack.isEmpty() ? null : undoStack.lastElement(),
                redoStack.isEmpty() ? null : redoStack.lastElement());

        for (Object o : listeners) {
            ((HistoryListenerAdapter)o).onChanged(event);
        }
    }

    public synchronized void addUndoListener(HistoryListenerAdapter l) {
        listeners.addElement(l);
    }
}
