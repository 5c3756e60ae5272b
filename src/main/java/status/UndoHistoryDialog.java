/*
 * Non-modal window listing the edit session's undo snapshots, plus snapshot files on disk whose
 * document id matches the drill's last paint time, sorted by id. reloadEntries rebuilds the _data
 * vector that HistoryTableModel reads and SelectionListener indexes; it runs at construction,
 * after a delete, and whenever the session reports a history change. Restore either loads a file
 * snapshot or reverts the session in memory, and the keep-open toggle decides whether the window
 * hides afterwards. Delete removes a file after confirmation, or asks the session to drop an
 * in-memory snapshot.
 */
package status;

import R.MessageDialog;

import app.util.FileUtil;
import app.util.Utils;

import com.borland.jbcl.layout.BoxLayout2;

import app.ui.ScaledButton;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;

import app.core.ViewPreferences;
import app.core.MainController;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;

import app.drill.Drill;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class UndoHistoryDialog extends JDialog {
    private MainController _context;
    private ViewPreferences _settings;
    private Drill _drill;
    private EditSession _game;
    private final int nameCol = 0;
    private final int sizeCol = 1;
    private final int dateCol = 2;
    /**
     * The session's undo stack, iterated as UndoSnapshot entries in reloadEntries.
     */
    private SnapshotStack _list;
    /**
     * Package-visible so HistoryTableModel and SelectionListener can read it; table row numbers
     * are indexes into this vector.
     */
    Vector _data = new Vector();
    private final HistoryTableModel _model = new HistoryTableModel(this);
    final JTable _table = new JTable();
    private final JScrollPane _scroll = new JScrollPane();
    /**
     * The restore button (its listener calls onRename); package-visible so SelectionListener can
     * enable it.
     */
    final ScaledToggleButton _save = new ScaledToggleButton();
    private final ScaledToggleButton _close = new ScaledToggleButton();
    /**
     * Package-visible so SelectionListener can enable and relabel it.
     */
    final ScaledToggleButton _delete = new ScaledToggleButton();
    private final ScaledToggleButton _configure = new ScaledToggleButton();
    /**
     * Keep-open toggle, stored in the session state under UndoHistory / stickAround.
     */
    private final ScaledButton _check = new ScaledButton();
    private final SizedPanel _panel = new SizedPanel();
    private final SizedPanel _scrollPanel = new SizedPanel();
    private final SizedPanel _southPanel = new SizedPanel();
    private final SizedPanel _northPanel = new SizedPanel();
    private final SizedPanel _ctrlPanel = new SizedPanel();
    private final SizedPanel _delPanel = new SizedPanel();

    public UndoHistoryDialog(final MainController context, Drill drill) {
        // Non-modal (the third argument is false), so the main window stays usable while the
        // history is open.
        super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("undo.UndoHistory.11"), false);

        try {
            _context = context;
            _drill = drill;
            _settings = context.getSessionState();
            _game = context.getEditSession();
            // The undo stack must be set before reloadEntries, which iterates it.
            _list = _game.getUndoStack();

            this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            this.setAlwaysOnTop(true);
            buildUi();
            // Runs after buildUi, because the table creates its column objects only once setModel
            // has been called.
            sizeColumns();
            reloadEntries();

            // Registered after the first load; from then on, every history change in the session
            // triggers reloadEntries.
            _game.addUndoListener(new HistoryListener(this));

            // Restores the keep-open toggle from the value that onStickyToggle saves.
            _check.setSelected(_context.getSessionState().isControlPanelEnabled("UndoHistory", "stickAround", true));
            context.getDisplay();
            DisplayUtil.centerDialog(this);
            // The interval button has no text until this call, because buildUi never sets it.
            updateIntervalLabel();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Selection sort by ascending id. Each pass finds the smallest id from outerIndex onward and
     * swaps it into place; because of the <= comparison, ties resolve to the last equal id.
     * Example: ids [5, 2, 9] give 2 at index 1 in pass 0, swapped to [2, 5, 9], and later passes
     * find each element already in place. The inner loop always visits at least one element, so
     * whereIndex is set before the swap.
     */
    private void sortEntries() {
        for (int outerIndex = 0; outerIndex < _data.size(); ++outerIndex) {
            UndoSnapshot first = (UndoSnapshot) _data.elementAt(outerIndex);
            
            long earliest = Long.MAX_VALUE;
            int whereIndex = -1;
            UndoSnapshot whereItem = null;

            for (int innerIndex = outerIndex; innerIndex < _data.size(); ++innerIndex) {
                UndoSnapshot second = (UndoSnapshot) _data.elementAt(innerIndex);
                long thisEarlier = second.getId();

                if (thisEarlier <= earliest) {
                    earliest = thisEarlier;
                    whereIndex = innerIndex;
                    whereItem = second;
                }

            }
            // Swap: the outer element goes to where the minimum was, then the minimum goes to
            // outerIndex; when both indexes are the same, the same item is written twice.
            _data.setElementAt(first, whereIndex);
            _data.setElementAt(whereItem, outerIndex);
        }
    }

    // Reload item list, adding file snapshot not added yet.
    final void reloadEntries() {
        // In-memory snapshots from the undo stack are added first; sortEntries reorders everything
        // afterwards.
        _data.clear();
        for (UndoSnapshot entry: (Iterable<UndoSnapshot>) _list)
            _data.add(entry);

        // Only files whose name parses to a document id equal to the drill's last paint time are
        // loaded, so files for other drill states are skipped.
        String[] fileNameList = FileUtil.listFileNames(_context.getProfile().getSnapshotsDir());
        long afterTime = _drill.getLastPaintTime();

        for (String fileName: fileNameList) {
            if (EditSession.documentIdFromFileName(fileName) == afterTime) {
                // The full path is formed by appending the file name directly to the directory
                // string.
                UndoSnapshot entry = _game.loadSnapshot(_context.getProfile().getSnapshotsDir() + fileName);
                _data.add(entry);
            }
        }
        sortEntries();
        // A full data change clears the table selection, and that selection event runs
        // SelectionListener, which enables delete.
        _model.fireTableDataChanged();
        // Disabled after firing the change, because SelectionListener has just enabled delete
        // again.
        _delete.setEnabled(false);
    }

    private void buildUi() {
    	if (Utils.isMac())
    		this.setAlwaysOnTop(true);
    	
        _save.setText(LocalizedStrings.getString("undo.UndoHistory.1"));
        _save.setFixedWidth(90);
        _save.setForeground(Color.red);
        _save.setFont(DisplayUtil.plainFont(11));
        _save.setEnabled(false);
        // The restore button starts disabled; the first selection change enables it through
        // SelectionListener.
        _save.addActionListener(new RenameListener(this));

        _configure.setFixedWidth(160);
        _configure.setFont(DisplayUtil.plainFont(11));
        // This button's text is set later by updateIntervalLabel.
        _configure.addActionListener(new ConfigureListener(this));

        _delete.setText(LocalizedStrings.getString("undo.UndoHistory.2"));
        _delete.setFixedWidth(160);
        _delete.setFont(DisplayUtil.plainFont(11));
        // Delete starts disabled until a row is selected.
        _delete.setEnabled(false);
        _delete.addActionListener(new DeleteListener(this));

        _close.setText(LocalizedStrings.getString("undo.UndoHistory.3"));
        _close.setFixedWidth(90);
        _close.setFont(DisplayUtil.plainFont(11));

        _close.addActionListener(new CloseListener(this));
        _check.setText(LocalizedStrings.getString("undo.UndoHistory.12"));
        _check.setFixedWidth(90);
        _check.setFont(DisplayUtil.plainFont(11));
        _check.addActionListener(new StickyListener(this));

        _table.setFont(DisplayUtil.plainFont(11));
        _table.setRowHeight(DisplayUtil.scaleInt(18));
        _table.setModel(_model);
        _scroll.setFont(DisplayUtil.plainFont(11));
        _scroll.getViewport().add(_table);
        // Every selection change runs SelectionListener, which enables restore and delete and sets
        // the delete label.
        _table.getSelectionModel().addListSelectionListener(new SelectionListener(this));

        _scrollPanel.setLayout(new BorderLayout());
        _scrollPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        _scrollPanel.add(_scroll, BorderLayout.CENTER);
        
        _northPanel.setLayout(new BorderLayout());
        _northPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 0, 3));
        _northPanel.add(_configure, BorderLayout.WEST);
        _northPanel.add(_check, BorderLayout.EAST);
        
        _ctrlPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        _ctrlPanel.setLayout(new BoxLayout2());
        _ctrlPanel.add(_save);
        _ctrlPanel.add(_close);
        
        _delPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        _delPanel.setLayout(new BoxLayout2());
        _delPanel.add(_delete);

        // The south area holds the interval and keep-open buttons on top, delete on the left, and
        // restore and close on the right.
        _southPanel.setLayout(new BorderLayout());
        _southPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        _southPanel.add(_northPanel, BorderLayout.NORTH);
        _southPanel.add(_delPanel, BorderLayout.WEST);
        _southPanel.add(_ctrlPanel, BorderLayout.EAST);

        _panel.setLayout(new BorderLayout());
        _panel.add(_scrollPanel, BorderLayout.CENTER);
        _panel.add(_southPanel, BorderLayout.SOUTH);
        // The size is given in unscaled units and is scaled for the display.
        this.setSize(DisplayUtil.scaleDimension(400, 500));
        getContentPane().add(_panel);
    }

    /**
     * Picks one of two labels from the session's auto-snapshot flag; it runs at startup and after
     * every configure dialog, whether confirmed or cancelled.
     */
    private void updateIntervalLabel() {
        _configure.setText(_game.isAutoSnapshotEnabled() ? LocalizedStrings.getString("undo.UndoHistory.13"): LocalizedStrings.getString("undo.UndoHistory.14"));
    }

    /**
     * Applies the model's preferred widths, 250 and 80, to the two columns.
     */
    private void sizeColumns() {
        for (int col = 0; col < _model.getColumnCount(); ++col)
            _table.getColumnModel().getColumn(col).setPreferredWidth(_model.getColumnWidth(col));
    }

    /**
     * Hides without disposing, so showHistory can reopen the same window with its history listener
     * still registered.
     */
    final void onClose(final ActionEvent evt) {
        this.setVisible(false);
    }

    final void onStickyToggle(final ActionEvent evt) {
        // Saves the toggle's new state at once, so the next constructor call restores it.
        _context.getSessionState().setControlPanelBoolean("UndoHistory", "stickAround", _check.isSelected());
    }

    /**
     * The modal dialog blocks inside showDialog; the session's values change only on Okay, but the
     * label is refreshed either way.
     */
    final void onConfigure(final ActionEvent evt) {
        SnapshotIntervalDialog d = new SnapshotIntervalDialog();
        if (d.showDialog(_game.isAutoSnapshotEnabled(), _game.getAutoSnapshotInterval())) {
            _game.setAutoSnapshotEnabled(d.isIntervalChecked());
            _game.setAutoSnapshotInterval(d.getInterval());
        }
        updateIntervalLabel();
    }

    /**
     * A file-backed row asks for confirmation and deletes the file only on YES_OPTION. For an
     * in-memory row, the session removes the id, and a false result returns without reloading.
     */
    final void onDelete(final ActionEvent evt) {
        int row = _table.getSelectedRow();

        if (row == -1) {
            return;
        }
        UndoSnapshot entry = (UndoSnapshot) _data.elementAt(row);

        if (entry.hasPath()) {
            if (MessageDialog.showOkCancel(DisplayUtil.getMainFrame(), LocalizedStrings.getString("undo.UndoHistory.8")
                + " \"" + entry.getLabel() + "\"?", LocalizedStrings.getString("undo.UndoHistory.9"), JOptionPane.INFORMATION_MESSAGE) == JOptionPane.YES_OPTION)
                FileUtil.deleteFile(entry.getPath());
        } else {
        	if (! _game.removeSnapshot(entry.getId()))
        		return;
        }
        // Reached after a file deletion, a declined confirmation, or a successful in-memory
        // removal; the rebuild also clears the selection.
        reloadEntries();
    }


    /**
     * Restores the selected snapshot. A file-backed entry shows an info message, loads from disk
     * and marks the drill modified; an in-memory entry makes the session revert to that id.
     */
    final void onRename(final ActionEvent evt) {
        int row = _table.getSelectedRow();

        if (row == -1)
            return;
        // The running tool ends first, as the drill filer's loaders do: its cancel laid its start pages over the restore.
        _context.getModel().getToolBar().pause();
        UndoSnapshot e = (UndoSnapshot) _data.elementAt(row);

        if (e.hasPath()) {
            MessageDialog.showInfo(this, LocalizedStrings.getString("undo.UndoHistory.10") + " " + e.getLabel());
            e.loadFromFile();
            // Marks the drill modified, because its contents were just replaced from a file.
            _drill.modified = true;
        } else
            _game.revertTo(e.getId());

        // The window hides after a restore unless the keep-open toggle is selected.
        if (! _check.isSelected())
            this.setVisible(false);
    }

    /**
     * Shows the window again after onClose has hidden it.
     */
    public void showHistory() {
        this.setVisible(true);
    }

}// UndoHistoryDialog
