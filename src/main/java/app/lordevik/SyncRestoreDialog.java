/*
 * Lets the user replace the current drill's file with one of its backups from the sync folder. The
 * constructor stores the session parts, builds the widgets and sizes the columns. It then loads,
 * newest first, the backups whose names start with the selected file's base name plus a dot and
 * end in .3dj. The listener classes feed back into the dialog: a selection enables Restore, a
 * double-click presses it, and Cancel only hides the dialog. onRestore asks for confirmation,
 * copies the backup over the drill's file while the manager is locked, reloads the board and the
 * model, and reports the outcome.
 */
package app.lordevik;

import com.borland.jbcl.layout.BoxLayout2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import R.MessageDialog;
import app.drill.Drill;
import app.drill.DrillPackage;
import app.drill.TeamFile;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.util.FileUtil;
import app.util.Utils;

public class SyncRestoreDialog extends JDialog {
	private MainController session;
	/**
	 * Package-private because SyncFileEntry builds each backup's full path from this object's sync
	 * path.
	 */
	ViewPreferences workspace;
	private Drill teamModel;
	private TeamFile selectedFile;
	private LordeVikManager syncState;
	
	private final int ZERO_CODE = 0;
	private final int ONE_CODE = 1;
	private final int TWO_CODE = 2;

	private final SyncFileTableModel fileTableModel = new SyncFileTableModel(this);
	private final JTable fileTable = new JTable();
	private final JScrollPane tableScroll = new JScrollPane();
	private final ScaledLabel infoLabel = new ScaledLabel();
	final ScaledToggleButton restoreButton = new ScaledToggleButton();
	private final ScaledToggleButton cancelButton = new ScaledToggleButton();
	private final JPanel contentPanel = new JPanel();
	private final JPanel northPanel = new JPanel();
	private final JPanel centerPanel = new JPanel();
	private final JPanel southPanel = new JPanel();
	private final JPanel eastPanel = new JPanel();

	/**
	 * Raw vector of SyncFileEntry shared with the table model and onRestore; its order, set by
	 * sortEntriesByDate, is the table's row order.
	 */
	Vector entries = new Vector();

	// ====================================================================================
	// -- constructors ------------------------------------------------------

	public SyncRestoreDialog(MainController session, Drill teamModel, TeamFile selectedFile) {
		super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("lordeVik.SyncRestore.1"), true);
		try {
			this.session = session;
			this.teamModel = teamModel;
			this.workspace = session.getSessionState();
			this.selectedFile = selectedFile;
			this.syncState = session.getLordeVikManager();

			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			initComponents();
			sizeColumns();
			// Runs after initComponents, so the vector is already filled when the dialog is first
			// shown.
			loadEntries();

			session.getDisplay();
			DisplayUtil.centerDialog(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// ====================================================================================
	// -- private methods ------------------------------------------------------

	private void loadEntries() {
		// With no selected file or an empty file name the table stays empty, so Restore can never
		// be enabled.
		if(selectedFile == null) return;
		if(Utils.isNullOrEmpty(selectedFile.getFileName())) return;
		
		// Example: with base name drill, drill.3dj and drill.backup.3dj match, while drillx.3dj
		// and drill.bak do not.
		String name = FileUtil.baseName(selectedFile.getFileName());
		String[] list = FileUtil.listFiles(workspace.getSyncPath());
		// Cleared before refilling so that a repeated load does not keep old rows.
		entries.clear();
		for (String s : list) {
			if(s.startsWith(name+'.') && s.endsWith(".3dj")) {
				entries.add(new SyncFileEntry(this, s));
			}
		}
		this.sortEntriesByDate();
	}
	
	private void initComponents() {
		if (Utils.isMac()) {
			setAlwaysOnTop(true);
		}

		infoLabel.setText(LocalizedStrings.getString("lordeVik.SyncRestore.2"));
		infoLabel.setFont(DisplayUtil.boldFont(11));

		restoreButton.setText(LocalizedStrings.getString("lordeVik.SyncRestore.3"));
		restoreButton.setFixedWidth(90);
		restoreButton.setForeground(Color.red);
		restoreButton.setFont(DisplayUtil.plainFont(11));
		// Starts disabled; only a table selection turns it on.
		restoreButton.setEnabled(false);
		restoreButton.addActionListener(new RestoreClickListener(this));

		cancelButton.setText(LocalizedStrings.getString("lordeVik.SyncRestore.4"));
		cancelButton.setFixedWidth(90);
		cancelButton.setFont(DisplayUtil.plainFont(11));
		
		
		cancelButton.addActionListener(new CancelClickListener(this));

		fileTable.setFont(DisplayUtil.plainFont(11));
		fileTable.setRowHeight(DisplayUtil.scaleInt(18));
		fileTable.setModel(fileTableModel);
		tableScroll.setFont(DisplayUtil.plainFont(11));
		tableScroll.getViewport().add(fileTable);
		// A selection enables Restore and a double-click presses it, so both routes end in
		// onRestore.
		fileTable.getSelectionModel().addListSelectionListener(new EntrySelectionListener(this));
		fileTable.addMouseListener(new EntryDoubleClickAdapter(this));

		northPanel.setLayout(new BoxLayout2());
		northPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 0, 3));
		northPanel.add(infoLabel);

		centerPanel.setLayout(new BorderLayout());
		centerPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		centerPanel.add(tableScroll, BorderLayout.CENTER);

		eastPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		eastPanel.setLayout(new BoxLayout2());
		eastPanel.add(restoreButton);
		eastPanel.add(cancelButton);

		southPanel.setLayout(new BorderLayout());
		southPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		southPanel.add(eastPanel, BorderLayout.EAST);

		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(northPanel, BorderLayout.NORTH);
		contentPanel.add(centerPanel, BorderLayout.CENTER);
		contentPanel.add(southPanel, BorderLayout.SOUTH);

		setSize(DisplayUtil.scaleDimension(300, 300));

		getContentPane().add(contentPanel);
	}

	private void sizeColumns() {
		// Only preferred widths are set here, so users can still resize these columns.
		for (int i = 0; i < fileTableModel.getColumnCount(); i++) {
			fileTable.getColumnModel().getColumn(i).setPreferredWidth(fileTableModel.getColumnWidth(i));
		}
	}

	/**
	 * Selection sort on lastModified, newest first: each pass finds the largest remaining time at
	 * or after j and swaps it into slot j, and a tie keeps the earlier entry. Example: times 5, 9,
	 * 7 become 9, 5, 7 after pass 0 and 9, 7, 5 after pass 1.
	 */
	private void sortEntriesByDate() {
		// sort entries by lastModified
		for (int j = 0; j < entries.size(); j++) {
			long devDate = 0;
			int devPos = -1;
			for (int k = j; k < entries.size(); k++) {
				SyncFileEntry e = (SyncFileEntry)entries.elementAt(k);
				if (e.lastModified > devDate) {
					devDate = e.lastModified;
					devPos = k;
				}
			}
			// move entry to pos j
			SyncFileEntry swp = (SyncFileEntry)entries.elementAt(j);
			entries.set(j, (SyncFileEntry)entries.elementAt(devPos));
			entries.set(devPos, swp);
		}
	}
	
	// ====================================================================================
	// -- events ------------------------------------------------------

	final void onCancel(ActionEvent e) {
		// Only hides the dialog; because the dialog is modal, this returns control to the caller
		// of showDialog.
		this.setVisible(false);
	}
	
	final void onRestore(ActionEvent e) {
		int row = fileTable.getSelectedRow();
		// A result of -1 means no row is selected, so there is nothing to restore.
		if(row == -1) return;
		// The row index maps directly to entries because the table has no sorter and its rows
		// follow the vector's order.
		SyncFileEntry entry = (SyncFileEntry)entries.elementAt(row);

		int choice = MessageDialog.showOkCancel(
				DisplayUtil.getMainFrame(), 
				LocalizedStrings.getString("lordeVik.SyncRestore.7") + " " + entry.displayDate + "?", 
				LocalizedStrings.getString("lordeVik.SyncRestore.8"), 
				1);
		// Any answer other than OK leaves the drill's file untouched.
		if (choice != JOptionPane.OK_OPTION) return;
		try {
			// lock the manager while the file is replaced
			syncState.locked = true;

			// copy sync file to selected
			DrillPackage info = teamModel.getSheetInfo();
			// The chosen backup is copied onto this full path, replacing the drill's current file.
			String path = info.getFullPath();
			FileUtil.copyFile(entry.path, path);

			session.getBoardView().reloadDrill(teamModel);
			// The board reloads the drill from the copied file, then the model reads its package.
			teamModel.loadFromPackage(info);
			
			MessageDialog.showInfo(
					DisplayUtil.getMainFrame(), 
					LocalizedStrings.getString("lordeVik.SyncRestore.9") + " " + entry.displayDate + "");
			// Cleared here on success; the catch below clears it when the copy or reload throws.
			syncState.locked = false;
		} catch (Exception ex) {
			System.out.println(ex);
			syncState.locked = false;
			MessageDialog.showInfo(DisplayUtil.getMainFrame(), String.valueOf(ex));
		}

		// Reached after both success and failure, so the dialog closes once a confirmed restore
		// has been attempted.
		this.setVisible(false);
	}
	
	// launch dialog
	public void showDialog() {
		// Blocks until the dialog is hidden, because the dialog is modal.
		setVisible(true);
	}
}
