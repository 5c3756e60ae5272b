/*
 * Lets the user choose one of four cast modes for a new drill (none, a cast file, all cast, new
 * cast) and edit the chosen cast in a table. Each radio button and table action goes through a
 * small listener class that calls back into this panel, and many of them end in
 * updateButtonStates. That method commits pending cell edits, points currentCast at one of three
 * CastList instances or null, swaps the table between the five- and three-column models, and
 * recomputes which buttons are enabled. The owning dialog reads the result through isCastSelected
 * and getCurrentCast, and calls commit when OK is pressed.
 */
package app.drill3;

import R.MessageDialog;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.ui.PickCastListDialog;
import app.ui.ScaledControl;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.SmallButton;
import app.util.FileUtil;
import cast.CastList;
import cast.CastListDialog;
import cast.CastMember;
import cast.ExportResult;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Panel for setting up the cast list of a new drill file.
 * 
 */
public class NewDrillPanel extends SizedPanel {
	private MainController context;
	private NewFileDialog2 dialog;
	/**
	 * Cast loaded from the file chosen in fileCombo; refreshCurrentCast reloads it only when
	 * currentCast is not already pointing at it.
	 */
	private CastList castList = new CastList();
	/**
	 * Cast edited in the all-cast mode and shown with the five-column model; the same instance is
	 * kept across mode switches.
	 */
	private CastList castListAll = new CastList();
	/**
	 * Cast edited in the new-cast mode and shown with the three-column model.
	 */
	private CastList castListNew = new CastList();
	/**
	 * Points at one of the three lists above, or is null in the no-cast mode or after a failed
	 * file load; commit, export and the dialog all read the cast from here.
	 */
	CastList currentCast = null;
	private final VerticalFlowLayout flowLayout = new VerticalFlowLayout();
	private final ButtonGroup modeGroup = new ButtonGroup();
	/**
	 * Both models are told of every data change together, whichever one is currently set on
	 * rowTable.
	 */
	private final FiveColumnDrillTableModel fiveColumnModel = new FiveColumnDrillTableModel(
			this);
	private final ThreeColumnDrillTableModel threeColumnModel = new ThreeColumnDrillTableModel(
			this);
	/**
	 * Package-visible because RowSelectionListener and TextCellEditor read it directly.
	 */
	final JTable rowTable = new JTable();
	private final JScrollPane rowScroll = new JScrollPane();
	private final Border rowBorder = BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(new Color(127, 157, 185), 2),
			BorderFactory.createEmptyBorder(5, 5, 5, 5));
	private final ScaledLabel titleLabel = new ScaledLabel();
	private final ScaledToggleButton selectFileButton = new ScaledToggleButton();
	private final ScaledToggleButton addRowButton = new ScaledToggleButton();
	/**
	 * Package-visible so RowSelectionListener can enable it directly when the table selection
	 * changes.
	 */
	final ScaledToggleButton deleteButton = new ScaledToggleButton();
	private final ScaledToggleButton exportButton = new ScaledToggleButton();
	private final SmallButton noCastRadio = new SmallButton();
	private final SmallButton fileRadio = new SmallButton();
	private final SmallButton allCastRadio = new SmallButton();
	private final SmallButton newCastRadio = new SmallButton();
	private final ScaledControl fileCombo = new ScaledControl();
	private final SizedPanel fileRow = new SizedPanel();
	private final SizedPanel buttonRow = new SizedPanel();
	private final SizedPanel northPanel = new SizedPanel();
	private final SizedPanel centerPanel = new SizedPanel();

	/**
	 * Returns true when a cast mode other than "none" is chosen.
	 */
	protected boolean isCastSelected() {
		return !(noCastRadio.isSelected());
	}

	protected CastList getCurrentCast() {
		return currentCast;
	}

	/**
	 * Builds the controls, fills the file list and then sets the initial enabled states, which
	 * read the radios and table built first. Any exception is only printed, leaving a partly built
	 * panel.
	 */
	public NewDrillPanel(NewFileDialog2 dialog, MainController context) {
		try {
			this.context = context;
			this.dialog = dialog;
			buildControls();
			loadFileList();
			updateButtonStates();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildControls() {
		titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
		titleLabel.setFont(DisplayUtil.plainFont(11));
		titleLabel
				.setText(LocalizedStrings.getString("drill.NewDrill.9"));
		selectFileButton.setFont(DisplayUtil.plainFont(11));
		selectFileButton.setFixedWidth(100);
		selectFileButton.setText(LocalizedStrings
				.getString("drill.NewDrill.10"));
		selectFileButton
				.addActionListener(new SelectFileListener(this));
		addRowButton.setFont(DisplayUtil.plainFont(11));
		addRowButton.setFixedWidth(100);
		addRowButton.setText(LocalizedStrings
				.getString("drill.NewDrill.11"));
		addRowButton.addActionListener(new AddRowListener(this));
		deleteButton.setFont(DisplayUtil.plainFont(11));
		deleteButton.setFixedWidth(100);
		deleteButton.setText(LocalizedStrings
				.getString("drill.NewDrill.12"));
		deleteButton.addActionListener(new DeleteRowListener(this));
		exportButton.setFont(DisplayUtil.plainFont(11));
		exportButton.setFixedWidth(100);
		exportButton.setText(LocalizedStrings
				.getString("drill.NewDrill.13"));
		exportButton.addActionListener(new ExportListener(this));
		fileRadio.setFont(DisplayUtil.plainFont(11));
		fileRadio.setText(LocalizedStrings.getString("drill.NewDrill.14"));
		fileRadio
				.addActionListener(new FileModeListener(this));
		// No-cast is the initial mode, so currentCast starts null and the first updateButtonStates
		// leaves the file list, select-file, add, delete and export controls all disabled.
		noCastRadio.setSelected(true);
		noCastRadio.setFont(DisplayUtil.plainFont(11));
		noCastRadio.setForeground(Color.red);
		noCastRadio.setText(LocalizedStrings
				.getString("drill.NewDrill.15"));
		noCastRadio.addActionListener(new RefreshListener(this));
		allCastRadio.setFont(DisplayUtil.plainFont(11));
		allCastRadio.setText(LocalizedStrings
				.getString("drill.NewDrill.16"));
		allCastRadio.addActionListener(new UseCastListener(this));
		// Starts disabled, as does newCastRadio below, so at first only the none and file modes
		// can be chosen.
		allCastRadio.setEnabled(false);
		newCastRadio.setFont(DisplayUtil.plainFont(11));
		newCastRadio.setText(LocalizedStrings
				.getString("drill.NewDrill.17"));
		newCastRadio.addActionListener(new ImportListener(this));
		newCastRadio.setEnabled(false);
		// Grouping the four radios keeps one mode selected at a time, which the if-chain in
		// refreshCurrentCast relies on.
		modeGroup.add(noCastRadio);
		modeGroup.add(allCastRadio);
		modeGroup.add(newCastRadio);
		modeGroup.add(fileRadio);
		fileCombo.setFixedWidth(300);
		fileCombo.setFont(DisplayUtil.plainFont(11));
		// Selection changes in the file list go to onItemChanged, which forces the chosen file to
		// be loaded.
		fileCombo.addItemListener(new ItemChangeListener(this));
		rowTable.setFont(DisplayUtil.plainFont(11));
		rowTable.setRowHeight(DisplayUtil.scaleInt(18));
		// The five-column model is shown first; refreshCurrentCast swaps models as the mode
		// changes.
		rowTable.setModel(fiveColumnModel);
		rowTable.setCellSelectionEnabled(true);
		// Selection changes also enable the delete button through RowSelectionListener, besides
		// the check in updateButtonStates.
		rowTable.getSelectionModel().addListSelectionListener(new RowSelectionListener(this));
		rowScroll.setBorder(rowBorder);
		rowScroll.setPreferredSize(DisplayUtil.scaleDimension(0, 200));
		rowScroll.setFont(DisplayUtil.plainFont(11));
		rowScroll.getViewport().add(rowTable);
		fileRow.setLayout(new BoxLayout2());
		fileRow.add(fileRadio);
		fileRow.add(fileCombo);
		fileRow.add(selectFileButton);
		fileRow.add(new SizedPanel()); // insert spacer
		buttonRow.setLayout(new BoxLayout2());
		buttonRow.add(addRowButton);
		buttonRow.add(deleteButton);
		buttonRow.add(exportButton);
		buttonRow.add(new SizedPanel()); // insert spacer
		flowLayout.setAlignment(1);
		flowLayout.setHgap(0);
		flowLayout.setVgap(2);
		northPanel.setLayout(flowLayout);
		northPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10)); // top
																				// 5
		northPanel.add(titleLabel);
		northPanel.add(noCastRadio);
		northPanel.add(fileRow);
		northPanel.add(allCastRadio);
		northPanel.add(newCastRadio);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10)); // 10
																				// on
																				// left
																				// and
																				// right
		centerPanel.add(this.rowScroll, BorderLayout.CENTER);
		this.centerPanel.add(buttonRow, BorderLayout.SOUTH);
		setBackground(DisplayUtil.getBackgroundColor());
		setLayout(new BorderLayout());
		add(northPanel, BorderLayout.NORTH);
		this.add(centerPanel, BorderLayout.CENTER);
	}

	/**
	 * Fills the file list with a leading entry whose path is empty, followed by each .txt or .csv
	 * file in the profile's drills folder. Each path is built by plain concatenation, so it relies
	 * on the folder string ending in a separator.
	 */
	private void loadFileList() {
		fileCombo.addItem(new FileItem2(this, ""));
		String folder = context.getProfile().getDrillsDir();
		for (String fileName : FileUtil.listFiles(folder)) {
			if (FileUtil.hasExtension(fileName, "txt")
					|| FileUtil.hasExtension(fileName, "csv")) {
				fileCombo.addItem(new FileItem2(this, folder + fileName));
			}
		} // for
	}

	/**
	 * Installs the model, then fires a structure change so the table rebuilds its columns for the
	 * new column count, then runs the model's refresh hook.
	 */
	private void setTableModel(CastTableModel model) {
		rowTable.setModel(model);
		model.fireTableStructureChanged();
		model.refresh();
	}

	/**
	 * Commits any pending cell edit and re-derives currentCast before computing enabled states,
	 * since export depends on currentCast. For example, with the file mode on and a loaded file
	 * whose list is empty, add is enabled, delete needs a selected row, and export stays disabled.
	 */
	final void updateButtonStates() {
		this.stopEditing();
		refreshCurrentCast();
		fileCombo.setEnabled(fileRadio.isSelected());
		selectFileButton.setEnabled(fileRadio.isSelected());
		addRowButton.setEnabled(!noCastRadio.isSelected());
		deleteButton.setEnabled(!noCastRadio.isSelected()
				&& (rowTable.getSelectedRow() > -1));
		exportButton.setEnabled(!(noCastRadio.isSelected()) && currentCast != null
				&& !currentCast.isEmpty());
	}

	/**
	 * Asks the selected cell's editor to stop editing, which commits typed text to the model
	 * before rows are added, removed, reloaded or validated; nothing happens when no row or column
	 * is selected.
	 */
	private void stopEditing() {
		int row = rowTable.getSelectedRow();
		int column = rowTable.getSelectedColumn();
		if ((row != -1) && (column != -1)) {
			rowTable.getCellEditor(row, column).stopCellEditing();
		}
	}
	
	/**
	 * Asks the controller's clock to open the helper named importCast; the three mode listeners
	 * call this before updateButtonStates.
	 */
	final void setImportFlag() {
		context.getClock().openHelper("importCast");
	}

	/**
	 * Returns the selected entry's path only when that file exists, otherwise an empty string; an
	 * empty list or no selection also gives an empty string. The cast to FileItem2 assumes every
	 * entry was added by this panel.
	 */
	private String getSelectedPath(ScaledControl combo) {
		if (combo.getItemCount() == 0)
			return "";
		FileItem2 item = (FileItem2) combo.getSelectedItem();
		if (item == null)
			return "";
		return FileUtil.fileExists(item.path) ? item.path : "";
	}

	/**
	 * Points currentCast at the list for the selected mode and shows the matching model: all cast
	 * uses five columns, new cast three, and a loaded file three when it has quantities, else
	 * five. The file is read from disk only when currentCast is not already castList, which is why
	 * onItemChanged clears currentCast first.
	 */
	private void refreshCurrentCast() {
		if (allCastRadio.isSelected()) {
			currentCast = castListAll;
			setTableModel(fiveColumnModel);
		} else if (newCastRadio.isSelected()) {
			currentCast = castListNew;
			setTableModel(threeColumnModel);
		} else if (fileRadio.isSelected()) {
			if (currentCast != castList) {
				currentCast = castList;
				// Loads with a comma separator from the selected path, which is empty when no
				// existing file is selected; a failed load leaves currentCast null.
				if (castList.load(this.getSelectedPath(fileCombo), ",")) {
					setTableModel(castList.hasQuantities() ? threeColumnModel
							: fiveColumnModel);
				} else {
					currentCast = null;
					fileCombo.setSelectedItem(0);
				}
			}
		} else {
			currentCast = null;
		}
		// Both models are told their data changed whatever the mode, so the visible one repaints
		// with the current list.
		fiveColumnModel.fireTableDataChanged();
		threeColumnModel.fireTableDataChanged();
	}

	/**
	 * Commits edits on every item event but reloads only on SELECTED; clearing currentCast first
	 * gets past the check in refreshCurrentCast, so the newly chosen file is read even when the
	 * file mode was already active.
	 */
	final void onItemChanged(ItemEvent e) {
		stopEditing();
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		currentCast = null;
		refreshCurrentCast();
	}

	/**
	 * Appends a blank CastMember to the current cast, then refreshes both models and the button
	 * states; the add button is enabled only outside the no-cast mode.
	 */
	final void addRow() {
		stopEditing();
		currentCast.addRow(new CastMember());
		fiveColumnModel.fireTableDataChanged();
		threeColumnModel.fireTableDataChanged();
		updateButtonStates();
	}

	/**
	 * Removes the row at the selected index; the delete button is enabled only while a row is
	 * selected.
	 */
	final void deleteRow() {
		stopEditing();
		this.currentCast.removeRow(rowTable.getSelectedRow());
		fiveColumnModel.fireTableDataChanged();
		threeColumnModel.fireTableDataChanged();
		updateButtonStates();
	}

	/**
	 * Shows the cast list dialog and saves the current cast with its chosen path and separator
	 * only when it reports CastListExported. updateButtonStates enables export only for a
	 * non-null, non-empty cast.
	 */
	final void exportCast() {
		CastListDialog dialog = new CastListDialog(context, null, null);
		ExportResult choice = dialog.showForPickExport();
		if (choice == ExportResult.CastListExported) {
			currentCast.save(dialog.getFullPath(), dialog.getSeparator());
		}
	}

	/**
	 * Opens the cast list picker at the current path and, if a file is chosen, adds it as a new
	 * entry, even when that path is already listed, and selects it.
	 */
	final void selectFile() {
		PickCastListDialog dialog = new PickCastListDialog(context);
		if (!dialog.chooseCastList(this.getSelectedPath(fileCombo)))
			return;
		FileItem2 item = new FileItem2(this, dialog.getCastListPath());
		fileCombo.addItem(item);
		fileCombo.setSelectedItem(item);
	}

	/**
	 * Fails, after showing a message, in the all-cast mode when the cast reports missing groupings
	 * and in the new-cast mode when it reports unquantified rows; the file and none modes pass.
	 */
	private boolean validateCast() {
		if (allCastRadio.isSelected() && currentCast.hasMissingGroupings()) {
			MessageDialog
					.showInfoDefault(LocalizedStrings
							.getString("drill.NewDrill.19"));
			return false;
		} else if (newCastRadio.isSelected() && currentCast.hasUnquantified()) {
			MessageDialog
					.showInfoDefault(LocalizedStrings
							.getString("drill.NewDrill.20"));
			return false;
		}
		return true;
	}
	
	protected boolean isCastValid() {
		boolean selected = true;
		return selected;
	}

	/**
	 * Called by the dialog's OK handler; a null currentCast, from the no-cast mode or a failed
	 * load, succeeds with nothing to do. Edits are committed and empty rows dropped before
	 * validation, so blank rows are not checked, and rows are normalized only once validation
	 * passes. A false result keeps the dialog open.
	 */
	protected boolean commit() {
		if (this.currentCast == null) {
			return true;
		}
		this.stopEditing();
		currentCast.removeEmptyRows();
		if (!validateCast())
			return false;
		currentCast.normalizeRows();
		return true;
	}
}
