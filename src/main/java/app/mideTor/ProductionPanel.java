/*
 * Shows one section of a Drill document's step list in an editable JTable and lets the user add
 * and delete steps, print or export the sheet, and dock, detach or resize the panel. selectSheet
 * copies the section's steps into markerSet, the table model is told to reload, and
 * updateRowHeights then sizes each row from the wrapped text of that row's entry. Edits reach the
 * document through commitEdit, which ends an open cell edit or records a snapshot in the edit
 * session. selectRowAt, showMarker and selectMarker turn rows into page numbers and back, and
 * report the result to registered SheetListeners. Column widths and panel size and location are
 * saved to the session settings and read back from them.
 */
package app.mideTor;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.dialogs.PageTabLockChecker;
import R.DockPanel;
import R.HelperButton;
import R.MenuItemButton;
import app.drill.Drill;
import app.drill.PageTabList;
import app.drill.SheetEntry;
import app.drill.TabLayerInfo;
import app.drill.TabLayerList;
import render3d.MainPanelManager;
import status.EditSession;
import app.ui.ScaledButton;
import app.ui.ScaledControl;
import app.ui.ScaledToggleButton;
import app.util.Utils;
import app.widgets.ScalableLabel;

import com.borland.jbcl.layout.BoxLayout2;

import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class ProductionPanel extends DockPanel {
	/**
	 * Base row height in pixels. The constructor multiplies it by the UI scale, so at scale 1.5 it
	 * becomes round(25.5) = 26.
	 */
	private int rowHeight = 17;
	MainController app;
	private DisplayUtil productionData;
	Drill document;
	JFrame mainFrame;
	private ViewPreferences settings;
	/**
	 * While this is non-null, saveLocation, restoreLocation and onShow act on this window instead
	 * of only the docked panel.
	 */
	public ProductionDialog detachedWindow = null;
	EditSession messages;
	private MainPanelManager sheetHost;
	/**
	 * Copy of the document's steps for the selected section, rebuilt by selectSheet. It is null
	 * until the first selectSheet, and showMarker and selectMarker return early while it is null.
	 */
	PageTabList markerSet = null;
	/**
	 * Holds the section index last passed to selectSheet. addRows reuses it to rebuild the rows,
	 * and the export methods pass it to the filer.
	 */
	int selectedColumn = 0;
	/**
	 * Thirteen header texts in model order, built by initLabels. Columns 5 to 12 can be renamed
	 * through the session settings.
	 */
	String[] columnNames;
	/**
	 * Design widths for the 13 columns. buildUi3 scales them in place, and restoreColumnWidths
	 * overwrites them with saved values.
	 */
	int[] columnWidths = { 30, 30, 30, 40, 50, 100, 100, 100, 100, 100, 100,
			100, 100 };
	/**
	 * Per-column flags that hideUnprintedColumns fills for a print table, indexed by column
	 * position.
	 */
	boolean[] columnHidden = new boolean[columnWidths.length];
	/**
	 * Cleared for good once the user ticks the "don't ask again" box in the delete confirmation.
	 */
	private boolean confirmDelete = true;
	/**
	 * Registered SheetListeners. Add and remove are synchronized, and the fire methods walk the
	 * list by index.
	 */
	private final Vector listeners = new Vector();
	/**
	 * While true, commitEdit returns without doing anything.
	 */
	boolean suppressCommit = false;
	int fontSize = 10;
	/**
	 * Supplies the alpha that paint uses. Its animating and fading flags decide whether setVisible
	 * lets a show request through.
	 */
	private SheetFader fader = new SheetFader(this);
	/**
	 * Read from the "Effects" setting. When it is false, setShown sets visibility directly and the
	 * fader is not used.
	 */
	boolean effectsEnabled = true;
	boolean active = true;
	/**
	 * Height of the detached window before onShow collapsed it to a strip. It is also the lower
	 * bound for the height returned by getExpandedSize.
	 */
	private int savedHeight = 0;
	/**
	 * startDrag sets this and dragSize, and resizeDrag needs both, so a drag has to begin with
	 * startDrag.
	 */
	private Point dragStart;
	private Dimension dragSize;
	private final CornerDragListener dragListener = new CornerDragListener(
			this);
	/**
	 * Set by addRows and deleteRow. While it is set, setShown ignores hide requests, and the next
	 * show request clears it.
	 */
	boolean dirty = false;
	/**
	 * True only while selectMarker is changing the table selection. selectRowAt forwards it with
	 * its notification.
	 */
	boolean adjusting = false;
	/**
	 * When true, selectMarker returns at once and leaves the selection unchanged.
	 */
	boolean ignoreRowSelect = false;

	final ProductionTableModel tableModel = new ProductionTableModel(this);
	final JTable table = new JTable();
	private final BorderLayout borderLayout = new BorderLayout();
	private final BoxLayout2 headerLayout = new BoxLayout2();
	private final BoxLayout2 toolbarLayout = new BoxLayout2();
	private final BoxLayout2 columnLayout = new BoxLayout2();
	private final ScalableLabel resizeTab = new ScalableLabel();
	private final ScalableLabel printLabel = new ScalableLabel();
	MenuItemButton pinButton;
	private final ScaledToggleButton addButton = new ScaledToggleButton();
	private final ScaledToggleButton deleteButton = new ScaledToggleButton();
	private HelperButton scaleBar;
	final ScaledControl actionCombo = new ScaledControl();
	final ScaledButton expandRowsCheck = new ScaledButton();
	final ScaledControl tabCombo = new ScaledControl();

	private final JPanel contentPanel = new JPanel();
	private final JPanel footerPanel = new JPanel();
	private final JPanel buttonPanel = new JPanel();
	private final JScrollPane scrollPane = new JScrollPane();
	private final JPanel togglePanel = new JPanel();
	private final JPanel dragPanel = new JPanel();
	private float scale = 1.0F;
	/**
	 * True only for the time selectRowAt is notifying listeners of a row change.
	 */
	boolean updatingRow = false;
	/**
	 * Tracks whether the lock warnings were shown. addRows sets it to true in any case, and
	 * deleteRow stores whatever showLockWarnings returns.
	 */
	private boolean helpShown = false;

	public ProductionPanel() {
		try {
			buildUi3();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * The order of steps matters here. The fields read from main must be set before initLabels and
	 * buildUi3 use them, scaleBar and pinButton must exist before buildUi3 adds them to panels,
	 * and selectSheet(0) must fill markerSet before configureColumns calls updateRowHeights. That
	 * method reads markerSet for every table row.
	 */
	public ProductionPanel(MainController main, Drill drill) {
		super("Production", DockPanel.defaultRaised, main);
		enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);

		try {
			this.app = main;
			this.document = drill;
			this.sheetHost = main.getModel();
			this.productionData = main.getDisplay();
			this.mainFrame = DisplayUtil.getMainFrame();
			this.settings = main.getSessionState();
			this.messages = main.getEditSession();
			// The font size comes from the "MideTorFontSize" setting, defaulting to 10. buildUi3
			// later multiplies it by the scale.
			this.fontSize = Math.round(settings.getDisplayInt(
					"MideTorFontSize", 10));

			initLabels();
			this.scale = DisplayUtil.getUiScale();
			rowHeight = Math.round(rowHeight * scale);

			scaleBar = new HelperButton(app.getProfile().getImagesDir(), scale,
					25);
			// The detach image is used in the normal state and the pin image in the other two,
			// with a dark variant picked whenever the dark theme is active.
			this.pinButton = new MenuItemButton(
					app.getProfile().resolveImagePath(
							DisplayUtil.isDarkTheme() ? "window.detach.dark.png"
									: "window.detach.png"),
					app.getProfile().resolveImagePath(
							DisplayUtil.isDarkTheme() ? "window.pin.dark.png"
									: "window.pin.png"),
					app.getProfile().resolveImagePath(
							DisplayUtil.isDarkTheme() ? "window.pin.dark.png"
									: "window.pin.png"));
			this.actionCombo.setVisible(true);

			// Row expansion starts from the "MideTorExpandedRows" setting, default true.
			// updateRowHeights consults this check state on every pass.
			this.expandRowsCheck
					.setSelected(app.getSessionState().getDisplayBoolean(
							"MideTorExpandedRows", true));

			expandRowsCheck.setVisible(true);

			buildUi3();

			selectSheet(0);
			refreshTabs();

			configureColumns(table);

			setSide(1);
			setExpandedWithoutOwner(false);
			setEastPanel(togglePanel);
			setHeaderSize(15);

			addListeners();
			reloadEffects();

			updateRowHeights(table);
			setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildUi3() {
		this.setHeaderTitle(LocalizedStrings
				.getString("mideTor.ProductionPanel.28"));
		setOpaque(true);

		// The widths are replaced in place, so every call applies scaleInt to values that were
		// already converted.
		for (int i = 0; i < columnWidths.length; i++) {
			columnWidths[i] = DisplayUtil.scaleInt(columnWidths[i]);
		}

		resizeTab.setScale(scale);
		resizeTab.setScaledSize(new Dimension(20, 20));
		final Image text = Toolkit.getDefaultToolkit().getImage(
				app.getProfile().resolveImagePath(
						DisplayUtil.isDarkTheme() ? "resizeTab.dark.png"
								: "resizeTab.png"));
		// A width of -1 makes getScaledInstance keep the icon's aspect ratio while fitting it to
		// the scaled 20-pixel height.
		resizeTab.setIcon(new ImageIcon(text.getScaledInstance(-1, DisplayUtil
				.scaleInt(20), Image.SCALE_SMOOTH)));

		resizeTab.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		printLabel.setOpaque(false);
		printLabel.setScale(scale);
		printLabel.setText(LocalizedStrings.getString("printer.ChartPrinter.150") + " ");

		addButton.setScale(scale);
		addButton.setScaledSize(new Dimension(75, 20));
		addButton.setText(LocalizedStrings
				.getString("mideTor.ProductionPanel.29"));
		// Starts disabled. updateButtons later turns it on to match the panel's enabled state.
		addButton.setEnabled(false);
		addButton.setFocusPainted(false);
		addButton.addActionListener(new AddRowsListener(this));

		deleteButton.setScale(scale);
		deleteButton.setScaledSize(new Dimension(75, 20));
		deleteButton.setFocusPainted(false);
		deleteButton.setText(LocalizedStrings
				.getString("mideTor.ProductionPanel.30"));
		deleteButton.addActionListener(new DeleteRowListener(this));

		pinButton.setScale(scale);
		pinButton.setSize(new Dimension(20, 20));
		pinButton.addMouseListener(new ProductionPressListener(this));

		this.actionCombo.setScale(scale);
		this.actionCombo.setScaledSize(new Dimension(75, 24));
		// exportSelected reads the chosen position of these four entries: 1 prints, 2 and 3
		// export, and 0 does nothing.
		this.actionCombo.addItem(LocalizedStrings
				.getString("mideTor.ProductionPanel.31"));
		this.actionCombo.addItem(LocalizedStrings
				.getString("mideTor.ProductionPanel.32"));
		this.actionCombo.addItem(LocalizedStrings
				.getString("mideTor.ProductionPanel.33"));
		this.actionCombo.addItem(LocalizedStrings
				.getString("mideTor.ProductionPanel.34"));
		this.actionCombo.addActionListener(new ComboResetListener(this));

		this.tabCombo.setScale(scale);
		this.tabCombo.setFocusable(false);
		this.tabCombo.addItemListener(new ItemChangeListener(this));
		scaleBar.addMouseListener(new MideTorClickListener(this));
		expandRowsCheck.setScale(scale);
		expandRowsCheck.setOpaque(true);
		expandRowsCheck.setFocusPainted(false);
		expandRowsCheck
				.setText(LocalizedStrings
						.getString("mideTor.ProductionPanel.40"));
		expandRowsCheck.addActionListener(new ExpandRowsListener(this));
		this.togglePanel.setLayout(toolbarLayout);
		this.togglePanel.setOpaque(false);
		this.togglePanel.add(printLabel);
		this.togglePanel.add(tabCombo);

		this.togglePanel.add(pinButton);
		this.togglePanel.setSize(Math.round(15 * scale), Math.round(15 * scale));

		dragPanel.setOpaque(true);
		dragPanel.setLayout(columnLayout);
		dragPanel.add(scaleBar);
		dragPanel.add(resizeTab);
		// One listener receives both the press and the motion events on the corner panel, which is
		// what a drag-resize needs.
		dragPanel.addMouseListener(dragListener);
		dragPanel.addMouseMotionListener(dragListener);

		// Only the thickness of each scroll bar is scaled. For example, a 16-pixel vertical bar at
		// scale 1.5 becomes (int) 24.0 = 24 pixels wide, and its length is left alone.
		this.scrollPane.getVerticalScrollBar().setPreferredSize(
				new Dimension((int) (this.scrollPane.getVerticalScrollBar()
						.getPreferredSize().getWidth() * scale),
						(int) this.scrollPane.getVerticalScrollBar()
								.getPreferredSize().getHeight()));
		this.scrollPane.getHorizontalScrollBar().setPreferredSize(
				new Dimension(
						(int) this.scrollPane.getHorizontalScrollBar()
								.getPreferredSize().getWidth(),
						(int) (this.scrollPane.getHorizontalScrollBar()
								.getPreferredSize().getHeight() * scale)));
		this.scrollPane.getViewport().setBackground(
				DisplayUtil.getBackgroundColor());
		this.scrollPane.getViewport().add(this.table);

		// The header and cells use fontSize times the scale, so 10 at scale 1.5 gives a 15-point
		// Dialog font.
		this.table.getTableHeader().setFont(
				new Font("Dialog", Font.PLAIN, Math.round(fontSize * scale)));
		this.table.setFont(new Font("Dialog", Font.PLAIN, Math.round(fontSize
				* scale)));
		this.table.setShowHorizontalLines(true);
		this.table.setShowVerticalLines(true);
		this.table.setModel(tableModel);
		// With auto-resize off, the columns keep the widths set on them and the scroll pane
		// scrolls sideways when they are too wide.
		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		this.table.getTableHeader().addMouseListener(
				new ColumnResizeMouseAdapter(this));

		buttonPanel.setLayout(headerLayout);
		buttonPanel.setOpaque(true);
		buttonPanel.add(this.deleteButton);
		buttonPanel.add(this.addButton);
		buttonPanel.add(this.actionCombo);

		this.footerPanel.setLayout(borderLayout);
		this.footerPanel.setOpaque(true);
		// The footer's preferred size scales with the UI, giving 250 by 23 pixels at scale 1.
		footerPanel.setPreferredSize(new Dimension(Math.round(250 * scale),
				Math.round(23 * scale)));

		this.footerPanel.add(dragPanel, BorderLayout.EAST);
		this.footerPanel.add(buttonPanel, BorderLayout.WEST);
		this.footerPanel.add(expandRowsCheck, BorderLayout.CENTER);

		this.contentPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
		this.contentPanel.setLayout(new BorderLayout());
		this.contentPanel.add(scrollPane, BorderLayout.CENTER);
		this.contentPanel.add(footerPanel, BorderLayout.SOUTH);
		setCenterPanel(contentPanel);
	}

	private void initLabels() {
		// Headers 5 to 12 fall back to the localized defaults when no custom label is stored.
		// hideUnprintedColumns compares headers against these same lookups, so the two places must
		// stay in step.
		this.columnNames = new String[] {
				LocalizedStrings.getString("mideTor.ProductionPanel.10"),
				LocalizedStrings.getString("mideTor.ProductionPanel.11"),
				LocalizedStrings.getString("mideTor.ProductionPanel.21"),
				LocalizedStrings.getString("mideTor.ProductionPanel.12"),
				LocalizedStrings.getString("mideTor.ProductionPanel.13"),
				settings.getDisplayString("ProductionMeasuresLabel",
						LocalizedStrings.getString("mideTor.ProductionPanel.14")),
				settings.getDisplayString("ProductionTitleLabel",
						LocalizedStrings.getString("mideTor.ProductionPanel.15")),
				settings.getDisplayString("ProductionNote1Label",
						LocalizedStrings.getString("mideTor.ProductionPanel.16")),
				settings.getDisplayString("ProductionNote2Label",
						LocalizedStrings.getString("mideTor.ProductionPanel.17")),
				settings.getDisplayString("ProductionNote3Label",
						LocalizedStrings.getString("mideTor.ProductionPanel.18")),
				settings.getDisplayString("ProductionNote4Label",
						LocalizedStrings.getString("mideTor.ProductionPanel.19")),
				settings.getDisplayString("ProductionNote5Label",
						LocalizedStrings.getString("mideTor.ProductionPanel.20")),
				settings.getDisplayString("ProductionTempo", LocalizedStrings.getString("menuTools.PageTabEditor.19")) };
	}

	private void addListeners() {

		// These hooks tie the panel to the settings, the document and three views of the sheet
		// host. They are added after buildUi3, once the table and its selection model exist.
		settings.getPrefs().addListener(new MideTorRefreshListener(this));
		document.addListener(new ProductionDataListener(this));
		sheetHost.getScrollView().addStageListener(new ProductionTableListener(this));
		sheetHost.getToolView().addListener(new EnabledToggleListener(this));
		sheetHost.getPlanView().addListener(new ProductionSelectionListener(this));

		final ListSelectionModel selectionModel = this.table
				.getSelectionModel();
		// Single selection makes getSelectedRow a single, well-defined row for commitEdit and
		// deleteRow.
		selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		selectionModel.addListSelectionListener(new RowSelectionListener(this));
	}

	final void refreshTabs() {
		// The section combo is rebuilt from the document's current selection, so its positions
		// match the section indexes that selectSheet expects.
		final TabLayerList pages = document.getCurrentSelection();

		this.tabCombo.removeAllItems();
		for (TabLayerInfo nextPage : (Iterable<TabLayerInfo>) pages) {
			this.tabCombo.addItem(nextPage);
		}
	}

	private void configureColumns(JTable table) {
		// Saved widths are loaded into columnWidths first, so the model's getColumnWidth can
		// return them in the loop below.
		restoreColumnWidths();

		for (int columnIndex = 0; columnIndex < table.getColumnCount(); columnIndex++) {
			table.getColumnModel().getColumn(columnIndex)
					.setPreferredWidth(((ProductionTableModel) table.getModel())
							.getColumnWidth(columnIndex));
		}

		// This edit field uses the unscaled fontSize, unlike the table itself, which uses fontSize
		// times the scale.
		final JTextField editField = new JTextField();
		editField.setFont(new Font("Dialog", Font.PLAIN, fontSize));
		editField.setBorder(new LineBorder(Color.BLACK));
		final DefaultCellEditor cellEditor = new DefaultCellEditor(editField);

		// The positions here refer to the column model as it is now. They are correct only while
		// all 13 columns are present in model order.
		table.getColumnModel().getColumn(5).setCellEditor(cellEditor);
		table.getColumnModel().getColumn(6).setCellEditor(cellEditor);
		// Columns 7 to 11 each get their own SatelliteController editor and PreviewDialog
		// renderer. Columns 5 and 6 share the single text-field editor.
		table.getColumnModel().getColumn(7)
				.setCellEditor(new SatelliteController(this));
		table.getColumnModel().getColumn(8)
				.setCellEditor(new SatelliteController(this));
		table.getColumnModel().getColumn(9)
				.setCellEditor(new SatelliteController(this));
		table.getColumnModel().getColumn(10)
				.setCellEditor(new SatelliteController(this));
		table.getColumnModel().getColumn(11)
				.setCellEditor(new SatelliteController(this));

		table.getColumnModel().getColumn(7)
				.setCellRenderer(new PreviewDialog(this));
		table.getColumnModel().getColumn(8)
				.setCellRenderer(new PreviewDialog(this));
		table.getColumnModel().getColumn(9)
				.setCellRenderer(new PreviewDialog(this));
		table.getColumnModel().getColumn(10)
				.setCellRenderer(new PreviewDialog(this));
		table.getColumnModel().getColumn(11)
				.setCellRenderer(new PreviewDialog(this));

		updateRowHeights(table);
	}

	/**
	 * The visible rows become a copy of the step list for that section. The first call shows the
	 * first section.
	 */
	void selectSheet(int which) {
		selectedColumn = which;
		this.markerSet = this.document.getStepList().copyForSectionIndex(
				selectedColumn);

		// Tells the table that every row may have changed, so it reads the new copy. The row
		// heights are then recomputed for the new content.
		tableModel.fireTableDataChanged();
		updateRowHeights(table);
	}

	/**
	 * Each header is compared with the current label for that field. A column is flagged when its
	 * "PrintProduction..." setting is false, and any header that matches nothing stays visible.
	 */
	private void hideUnprintedColumns(JTable table) {
		for (int column = 0; column < columnHidden.length; column++) {
			if (table
					.getColumnModel()
					.getColumn(column)
					.getHeaderValue()
					.equals(app.getSessionState().getDisplayString(
							"ProductionTransitionLabel",
							LocalizedStrings
									.getString("mideTor.ProductionPanel.13")))) {
				columnHidden[column] = !app.getSessionState().getDisplayBoolean(
						"PrintProductionTransition", true);
			} else if (table
					.getColumnModel()
					.getColumn(column)
					.getHeaderValue()
					.equals(LocalizedStrings
							.getString("mideTor.ProductionPanel.11"))) {
				columnHidden[column] = !app.getSessionState().getDisplayBoolean(
						"PrintProductionSubTab", true);
			} else if (table
					.getColumnModel()
					.getColumn(column)
					.getHeaderValue()
					.equals(app.getSessionState().getDisplayString("ProductionTitleLabel",
							LocalizedStrings
									.getString("mideTor.ProductionPanel.15")))) {
				columnHidden[column] = !app.getSessionState().getDisplayBoolean(
						"PrintProductionTitle", true);
			} else if (table
					.getColumnModel()
					.getColumn(column)
					.getHeaderValue()
					.equals(app.getSessionState().getDisplayString("ProductionMeasuresLabel",
							LocalizedStrings
									.getString("mideTor.ProductionPanel.14")))) {
				columnHidden[column] = !app.getSessionState().getDisplayBoolean(
						"PrintProductionMeasures", true);
			} else if (table
					.getColumnModel()
					.getColumn(column)
					.getHeaderValue()
					.equals(app.getSessionState().getDisplayString("ProductionNote1Label",
							LocalizedStrings
									.getString("mideTor.ProductionPanel.16")))) {
				columnHidden[column] = !app.getSessionState().getDisplayBoolean(
						"PrintProductionNote1", true);
			} else if (table
					.getColumnModel()
					.getColumn(column)
					.getHeaderValue()
					.equals(app.getSessionState().getDisplayString("ProductionNote2Label",
							LocalizedStrings
									.getString("mideTor.ProductionPanel.17")))) {
				columnHidden[column] = !app.getSessionState().getDisplayBoolean(
						"PrintProductionNote2", true);
			} else if (table
					.getColumnModel()
					.getColumn(column)
					.getHeaderValue()
					.equals(app.getSessionState().getDisplayString("ProductionNote3Label",
							LocalizedStrings
									.getString("mideTor.ProductionPanel.18")))) {
				columnHidden[column] = !app.getSessionState().getDisplayBoolean(
						"PrintProductionNote3", true);
			} else if (table
					.getColumnModel()
					.getColumn(column)
					.getHeaderValue()
					.equals(app.getSessionState().getDisplayString("ProductionNote4Label",
							LocalizedStrings
									.getString("mideTor.ProductionPanel.19")))) {
				columnHidden[column] = !app.getSessionState().getDisplayBoolean(
						"PrintProductionNote4", true);
			} else if (table
					.getColumnModel()
					.getColumn(column)
					.getHeaderValue()
					.equals(app.getSessionState().getDisplayString("ProductionNote5Label",
							LocalizedStrings
									.getString("mideTor.ProductionPanel.20")))) {
				columnHidden[column] = !app.getSessionState().getDisplayBoolean(
						"PrintProductionNote5", true);
			} else {
				columnHidden[column] = false;
			}
		}

		// Columns are removed from the last to the first so that the positions still to be checked
		// stay valid. For example, with columns 4 and 7 flagged, removing 7 first leaves column 4
		// at position 4.
		for (int column = columnHidden.length - 1; column >= 0; column--) {
			if (columnHidden[column])
				table.getColumnModel().removeColumn(
						table.getColumnModel().getColumn(column));
		}
	}

	/**
	 * This does nothing while suppressCommit is set. Otherwise it applies only when both a row and
	 * a column are selected. An open editor is stopped so its value reaches the model, whose write
	 * makes the entry. Otherwise an edit is opened and immediately closed on the edit session, even
	 * if nothing was being edited.
	 */
	final void commitEdit() {
		if (suppressCommit)
			return;

		final int activeSelection = table.getSelectedRow();
		final int activeColumn = table.getSelectedColumn();
		// A value of -1 means no row or column is selected, and then nothing is committed.
		if (activeSelection != -1 && activeColumn != -1) {
			if (tableModel.isCellEditable(activeSelection, activeColumn)) {
				if (table.isEditing()) {
					table.getCellEditor(activeSelection, activeColumn)
							.stopCellEditing();
					// the written cell made its own entry (the model's setValueAt)
					return;
				}
			}

			updateRowHeights(table);
			// A running tool's open edit takes the sheet's change in; its start snapshot stays.
			if (this.app.getEditSession().hasUncommittedSnapshot())
				return;
			// Taking a snapshot, committing it and then discarding the pending one records the
			// sheet's current state as a single edit entry.
			this.app.getEditSession().takeSnapshot(this, "Edit Production Sheet");
			this.app.getEditSession().commitPendingSnapshot(true);
			this.app.getEditSession().discardPendingSnapshot();
		}
	}

	final void updateButtons() {
		// Both buttons follow the panel's enabled state.
		this.deleteButton.setEnabled(isEnabled());
		this.addButton.setEnabled(isEnabled());
	}

	void updateRowHeights(JTable table) {

		// Row n is assumed to show markerSet entry n. Rows whose entry is null, or that are
		// handled while the on-screen table has no Graphics, keep their existing height.
		for (int row = 0; row < table.getRowCount(); row++) {

			final SheetEntry pageDef = markerSet.getTab(row);

			int rowHeight = this.rowHeight;
			int maxLines = 1;

			// text is measured against the on-screen table, also when sizing a print table
			final Graphics graphics = this.table.getGraphics();
			if (graphics != null && table.getColumnModel() != null
					&& pageDef != null) {

				// Each check demands one more column than the position it reads. For example,
				// column 7 is measured only when the table has at least 9 columns. Columns 7 to 11
				// hold entry texts 1 to 5.
				if (table.getColumnModel().getColumnCount() - 1 > 7)
					maxLines = Math.max(maxLines, countLines(
							pageDef.getText(1), this.table.getColumnModel()
									.getColumn(7).getWidth(), table.getFont(),
							graphics));
				if (table.getColumnModel().getColumnCount() - 1 > 8)
					maxLines = Math.max(maxLines, countLines(
							pageDef.getText(2), this.table.getColumnModel()
									.getColumn(8).getWidth(), table.getFont(),
							graphics));
				if (table.getColumnModel().getColumnCount() - 1 > 9)
					maxLines = Math.max(maxLines, countLines(
							pageDef.getText(3), this.table.getColumnModel()
									.getColumn(9).getWidth(), table.getFont(),
							graphics));
				if (table.getColumnModel().getColumnCount() - 1 > 10)
					maxLines = Math.max(maxLines, countLines(
							pageDef.getText(4), this.table.getColumnModel()
									.getColumn(10).getWidth(), table.getFont(),
							graphics));
				if (table.getColumnModel().getColumnCount() - 1 > 11)
					maxLines = Math.max(maxLines, countLines(
							pageDef.getText(5), this.table.getColumnModel()
									.getColumn(11).getWidth(), table.getFont(),
							graphics));

				// An expanded row is as tall as its tallest wrapped text. With a 15-pixel font
				// height and 3 lines, that is 1 + 3 × 16 = 49 pixels on Mac and 3 × 15 = 45
				// elsewhere. Rows that are not expanded keep the base rowHeight.
				if (expandRowsCheck.isSelected()) {
					if (Utils.isMac())
						rowHeight = 1 + maxLines
								* (graphics.getFontMetrics(table.getFont())
										.getHeight() + 1);
					else
						rowHeight = maxLines
								* (graphics.getFontMetrics(table.getFont())
										.getHeight());
				}

				table.setRowHeight(row, rowHeight);
			}
		}
	}

	// Estimates how many lines the text takes when word-wrapped to boxWidth.
	private int countLines(final String value, int boxWidth, Font font,
			Graphics graphics) {
		// The method walks the text one character at a time. A space ends a word, and that word's
		// width, space included, is added to the current line or starts a new one. For example,
		// with 5-pixel characters and a 30-pixel box, "aa bb cc" wraps once at "bb", then once
		// more at the end, giving 2 wraps plus 1 line = 3. An empty string gives 1.
		int wrapCount = 0;
		int lineCount = 1;
		int lineWidth = 0;
		int wordWidth = 0;
		int wordCount = 0;

		for (int charIdx = 0; charIdx < value.length(); charIdx++) {
			if (value.charAt(charIdx) == '\n') {
				lineCount++;
				wordWidth = 0;
				lineWidth = 0;
			} else if (value.charAt(charIdx) == ' ') {
				wordCount++;
				wordWidth += graphics.getFontMetrics(font).stringWidth(
						String.valueOf(value.charAt(charIdx)));

				if (lineWidth + wordWidth < boxWidth) {
					lineWidth += wordWidth;
					wordWidth = 0;
				} else {
					wrapCount++;
					lineWidth = wordWidth;
					wordWidth = 0;
				}
			} else {
				wordWidth += graphics.getFontMetrics(font).stringWidth(
						String.valueOf(value.charAt(charIdx)));
			}
		}

		// The last line counts as an extra wrap only if it has width, fits in the box and at least
		// one wrap has already happened. Characters after the final space never enter lineWidth.
		if (lineWidth != 0) {
			if (lineWidth < boxWidth) {
				if (wrapCount >= 1)
					wrapCount++;
			}
		}

		return wrapCount + lineCount;
	}

	void resizeDrag(MouseEvent event) {
		final Point eventLocation = Utils.toScreenPoint(event.getPoint(),
				dragPanel);
		// The offsets are measured in screen coordinates from the point saved by startDrag and are
		// added to the size saved then.
		final int dx = eventLocation.x - dragStart.x;
		final int dy = eventLocation.y - dragStart.y;

		// The panel can shrink no smaller than 210 by 150. When docked, it is also kept inside the
		// host frame, so with an 800-pixel frame at scale 1 the height stops at 800 − 45 − 90 =
		// 665. That limit can drop below the 150 minimum.
		int newWidth = Math.max(dragSize.width + dx, 210);
		int newHeight = Math.max(dragSize.height + dy, 150);
		if (isExpanded()) {
			getOwnerContainer().setSize(newWidth, newHeight);
		} else {
			newHeight = Math.min(newHeight, sheetHost.getFrame().getHeight()
					- 45 - Math.round(90 * scale));
			newWidth = Math.min(newWidth, sheetHost.getFrame().getWidth() - 15);
			setSize(newWidth, newHeight);
		}
	}

	void startDrag(MouseEvent event) {
		dragStart = Utils.toScreenPoint(event.getPoint(), dragPanel);
		// When expanded, the owner container is the thing being resized, so its size is the
		// starting point.
		if (isExpanded()) {
			dragSize = getOwnerContainer().getSize();
		} else {
			dragSize = getSize();
		}
	}

	final void reloadEffects() {
		// Reloads the effects flag and rebuilds the header labels, so renamed columns pick up new
		// names after a settings change.
		effectsEnabled = settings.getDisplayBoolean("Effects", true);
		initLabels();
	}

	void selectRowAt(int row) {
		// Row numbers outside the table are ignored.
		if (row >= tableModel.getRowCount() || row < 0)
			return;

		updatingRow = true;
		// Column 3 of the model holds the row's page number as an Integer, and that page number is
		// sent to the listeners.
		this.fireSelectionChanged(((Integer) tableModel.getValueAt(row, 3)),
				adjusting);

		updatingRow = false;
	}

	void showMarker(int pageNumber) {
		if (markerSet == null)
			return;

		// When no entry has exactly this page number, the entry after the page is used. If that
		// lookup also finds nothing, listeners receive a null entry.
		SheetEntry markerPage = markerSet.findByPageNumber(pageNumber);
		if (markerPage == null) {
			markerPage = markerSet.getTabAfter(pageNumber);
		}

		fireMarkerMoved(pageNumber, markerPage);
	}

	void selectMarker(int pageNumber) {

		if (ignoreRowSelect)
			return;

		if (markerSet == null)
			return;

		SheetEntry nextDefinition = markerSet.getTabForPage(pageNumber);
		if (nextDefinition == null)
			return;

		// While the selection is set here, adjusting marks the change as coming from the code and
		// not from the user.
		adjusting = true;
		int selectedRowIndex = markerSet.indexOf(nextDefinition);
		ListSelectionModel selectionModel = table.getSelectionModel();
		selectionModel.setSelectionInterval(selectedRowIndex, selectedRowIndex);
		adjusting = false;

		this.fireMarkerMoved(pageNumber, nextDefinition);
	}

	/**
	 * The pin state is flipped first, and the new state decides between "Window" and "Popup". A
	 * pending edit is committed on both paths. Only the popup path saves its location. When the
	 * MideTor setting is false, the sheet is hidden instead.
	 */
	final void toggleDetach() {
		pinButton.setSelected(!pinButton.isSelected());
		if (!getContext().getSessionState().getDisplayBoolean(
				"MideTor", true)) {
			commitEdit();
			sheetHost.hideMideTor();

		} else {
			commitEdit();
			if (pinButton.isSelected()) {
				getContext().getSessionState().setDisplayString(
						"MideTorType", "Window");
			} else {
				getContext().getSessionState().setDisplayString(
						"MideTorType", "Popup");
				saveLocation();
			}
			sheetHost
					.setMideTorDetached(pinButton
							.isSelected());

		}
		// Clears the status message in every case, whether the sheet was hidden, pinned or turned
		// into a popup.
		app.getStatusPanel().setMessage(null);
		
	}

	public void buildUi() {
		toggleDetach();
	}

	void onTabChanged(ItemEvent event) {
		this.commitEdit();
		// While refreshTabs empties the combo no section is selected.
		if (this.tabCombo.getSelectedIndex() < 0)
			return;
		selectSheet(((byte) this.tabCombo.getSelectedIndex()));
	}

	/**
	 * The lock warnings appear at most once, since helpShown becomes true after this check
	 * whatever the warnings return.
	 */
	private void addRows(ActionEvent event) {
		if (!helpShown) {
			helpShown = new PageTabLockChecker(app.getLordeVikManager())
					.showLockWarnings();
		}
		helpShown = true;
		final NewPageTabDialog dialog = new NewPageTabDialog(document, app);
		boolean showDialog = true;
		// The same dialog is shown again for as long as its remember option is chosen, even after
		// a cancel. Each accepted entry is inserted into the document's step list and recorded as
		// a separate edit.
		while (showDialog) {
			dialog.showDialog();

			if (dialog.isAccepted()) {
				int insertIndex = dialog.getInsertIndex();
				int sheetIndex = dialog.getSectionIndex();

				this.app.getEditSession().takeSnapshot(
						this,
						LocalizedStrings
								.getString("mideTor.ProductionPanel.35")
								+ " " + insertIndex);
				document.getStepList().addTabWithNames(insertIndex, sheetIndex,
						dialog.getTabType(), dialog.getTitleText(),
						dialog.getMeasure(), dialog.getMeasuresText());

				this.app.getEditSession().commitPendingSnapshot(true);
				this.app.getEditSession().discardPendingSnapshot();
				document.getStepList().notifyChanged();
			}

			showDialog = dialog.isRememberChosen();
		}
		// After the loop the copy is rebuilt from the document, because markerSet does not follow
		// changes to the document's step list.
		dirty = true;
		selectSheet(this.selectedColumn);
		updateRowHeights(table);
	}

	void deleteRow(ActionEvent event) {
		if (!helpShown) {
			helpShown = new PageTabLockChecker(app.getLordeVikManager())
					.showLockWarnings();
		}
		// Any open edit is committed before the selected row is read, so it is not lost when the
		// row is removed.
		this.commitEdit();

		final int tableRow = this.table.getSelectedRow();
		if (tableRow == -1)
			return;

		final SheetEntry pageDef = markerSet.getTab(tableRow);
		// Confirmation is asked only while confirmDelete is set. dirty is set even when the user
		// then cancels.
		if (confirmDelete) {
			final ProductionControls confirmDialog = new ProductionControls(
					productionData);
			confirmDialog.ask(pageDef.index);
			confirmDelete = !confirmDialog.isDontAskAgain();
			dirty = true;

			if (!confirmDialog.isConfirmed())
				return;
		}

		this.app.getEditSession().takeSnapshot(
				this,
				LocalizedStrings
						.getString("mideTor.ProductionPanel.36")
						+ " " + pageDef.index);
		// The entry is removed from the document's step list and not from the markerSet copy. It
		// is located by the entry's index together with the selected section.
		document.getStepList().removeElement(
				markerSet.findTab(pageDef.index, selectedTabIndex()));
		this.app.getEditSession().commitPendingSnapshot(true);
		this.app.getEditSession().discardPendingSnapshot();
		document.getStepList().notifyChanged();
		updateRowHeights(table);
	}

	void exportSelected(ActionEvent event) {

		final int index = actionCombo.getSelectedIndex();

		if (index == 1)
			printSheet();

		if (index == 2)
			exportFile();

		if (index == 3)
			exportText();
	}

	/**
	 * Widths are saved by model index, translated to view position, and joined with ':'. For
	 * example, "30:30:30:40:50" is stored under MideTorColumns.
	 */
	private void saveColumnWidths() {
		final StringBuffer columnsList = new StringBuffer();
		for (int columnIndex = 0; columnIndex < table.getColumnCount(); columnIndex++) {
			if (columnIndex > 0)
				columnsList.append(":");

			int translatedIndex = table.convertColumnIndexToView(columnIndex);
			final int displayWidth = table.getColumnModel()
					.getColumn(translatedIndex).getWidth();
			columnsList.append(displayWidth);
		}
		app.getSessionState().setDisplayString("MideTorColumns",
				columnsList.toString());
	}

	private void restoreColumnWidths() {
		String value = app.getSessionState().getDisplayString(
				"MideTorColumns", null);

		if (value == null)
			return;

		// Each saved field replaces one width. An empty field gives 100, so "30::40" yields 30,
		// 100, 40. Fields beyond the table's column count are ignored, and a field that is not a
		// number makes parseInt throw.
		final String values[] = value.split(":");
		final int columnCount = Math.min(values.length, table.getColumnCount());

		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			if (values[columnIndex].length() < 1) {
				columnWidths[columnIndex] = 100;
			} else {
				columnWidths[columnIndex] = Integer
						.parseInt(values[columnIndex]);
			}
		}
	}

	public void setShown(boolean shown) {

		// The checks run in a fixed order: an inactive panel ignores the call, without effects
		// visibility is set directly, a pending dirty state blocks hiding, and only then does the
		// fader animate the change.
		if (!active) {
			return;
		}
		if (!effectsEnabled) {
			this.setVisible(shown);
			return;
		}

		if (dirty) {
			if (!shown)
				return;
		}

		dirty = false;

		if (this.isVisible() == shown)
			return;

		this.fader.fade(shown);
	}

	@Override
	public void setVisible(boolean visible) {
		// Every visibility change first commits the open edit and recomputes the row heights.
		commitEdit();
		updateRowHeights(table);
		if (!active | !effectsEnabled) {
			super.setVisible(visible);
		}
		// A show request reaches super here only while the fader is running, unless the branch
		// above already applied it. A hide request always reaches it.
		if (!fader.animating && !fader.fading && visible) {
			return;
		}

		super.setVisible(visible);

		if (!visible)
			app.getStatusPanel().setMessage(null);
	}

	public void commitPending() {
		this.commitEdit();
	}

	@Override
	public void resetLocation() {
		// The default place is just below the top edge. With scale 1 and a 900-pixel frame, it is
		// at (0, 17) with a size of 300 by 900 − 45 − 90 = 765.
		this.setLocation(0, Math.round(17 * scale));
		this.setSize(new Dimension(Math.round(300 * scale), mainFrame
				.getHeight()
				- 45 - Math.round(90 * scale)));
	}

	@Override
	public void saveLocation() {
		// Column widths are saved together with the panel size. The location is saved only when a
		// detached window exists.
		saveColumnWidths();

		settings.setPanelSize(getLocationKey(), getExpandedSize());

		if (detachedWindow != null) {
			settings.setPanelLocation(getLocationKey(), detachedWindow
					.getLocation());
		}
	}

	@Override
	public void restoreLocation(Rectangle r) {

		Dimension size = getContext().getSessionState().getPanelSize(
				getLocationKey());

		// A docked panel with a saved size takes that size and reloads its column widths.
		// Otherwise the saved location and size are applied to the detached window.
		if (detachedWindow == null && size != null) {
			this.setSize(size);
			restoreColumnWidths();
			return;
		}
		final Point location = getContext().getSessionState()
				.findPanelLocation(getLocationKey());
		if (location != null)
			detachedWindow.setLocation(location);
		if (size != null)
			detachedWindow.setSize(size);

	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = ((Graphics2D) g);
		// The fader's alpha applies to everything the panel and its children paint. The composite
		// is reset to opaque afterwards so later drawing on this Graphics is not faded.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				fader.getAlpha()));

		super.paint(g);

		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				1.0f));
	}

	public void setUpdatingRow(boolean value) {
		this.updatingRow = value;
	}

	public void setActive(boolean value) {
		this.active = value;
	}

	public void setPinned(boolean selected) {
		this.pinButton.setSelected(selected);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The table and both row buttons follow the panel's enabled state.
		super.setEnabled(enabled);
		table.setEnabled(enabled);
		updateButtons();
	}

	public void printSheet() {

		commitEdit();

		saveColumnWidths();

		try {
			// This switches the application-wide look and feel to Metal, which also affects
			// components created later. Any failure is ignored.
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		} catch (Exception e) {
		}

		// The print table has its own model, so moving and removing its columns leaves the
		// on-screen table unchanged.
		final ProductionTableModel printTableModel = new ProductionTableModel(this);
		final JTable printTable = new JTable(printTableModel);
		// Custom editors and renderers are installed before the columns are reordered or removed.
		// The index-based setup in configureColumns needs all 13 columns in model order.
		configureColumns(printTable);

		// Columns are matched by header text. Each matched print column copies the on-screen
		// renderer and is moved to the same view position, so the printout follows the user's
		// column order.
		for (int columnIndex = 0; columnIndex < this.table.getColumnCount(); columnIndex++) {
			for (int printCount = 0; printCount < printTable.getColumnCount(); printCount++) {
				if (this.table.getColumnModel().getColumn(columnIndex)
						.getHeaderValue()
						.equals(printTable.getColumnModel().getColumn(
								printCount).getHeaderValue())) {
					printTable
							.getColumnModel()
							.getColumn(printCount)
							.setCellRenderer(
									this.table.getColumnModel()
											.getColumn(columnIndex)
											.getCellRenderer());
					printTable.getColumnModel().moveColumn(printCount,
							columnIndex);
				}
			}
		}

		// Setting width, minimum, maximum and preferred width to the same value fixes each printed
		// column at its on-screen width.
		for (int columnIndex = 0; columnIndex < this.table.getColumnCount(); columnIndex++) {
			for (int printIndex = 0; printIndex < printTable.getColumnCount(); printIndex++) {
				if (this.table.getColumnModel().getColumn(columnIndex)
						.getHeaderValue()
						.equals(
								printTable.getColumnModel()
										.getColumn(printIndex)
										.getHeaderValue())) {
					printTable
							.getColumnModel()
							.getColumn(printIndex)
							.setWidth(
									this.table.getColumnModel().getColumn(
											columnIndex).getWidth());
					printTable
							.getColumnModel()
							.getColumn(printIndex)
							.setMaxWidth(
									this.table.getColumnModel().getColumn(
											columnIndex).getWidth());
					printTable
							.getColumnModel()
							.getColumn(printIndex)
							.setMinWidth(
									this.table.getColumnModel().getColumn(
											columnIndex).getWidth());
					printTable
							.getColumnModel()
							.getColumn(printIndex)
							.setPreferredWidth(
									this.table.getColumnModel().getColumn(
											columnIndex).getWidth());
				}
			}

		}

		printTable.getTableHeader().setFont(
				this.table.getTableHeader().getFont());
		printTable.setFont(this.table.getFont());
		printTable.setShowHorizontalLines(true);
		printTable.setShowVerticalLines(true);
		printTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Hidden columns are removed last, after all the index-based setup is done.
		hideUnprintedColumns(printTable);

		updateRowHeights(printTable);
		ProductionPrinter newPrinter = new ProductionPrinter(app, printTable,
				this.document);
		newPrinter.printTable();
	}

	public void exportFile() {
		commitEdit();
		// The filer receives the on-screen table and the current section index after any pending
		// edit has been committed.
		ProductionFiler filer = new ProductionFiler(app, table, this.document, selectedColumn);
		filer.showSave();
		updateRowHeights(table);
	}

	public void exportText() {
		commitEdit();
		ProductionFiler filer = new ProductionFiler(app, table, this.document, selectedColumn);
		filer.showOpen();
		updateRowHeights(table);
	}

	public void onRefresh(ActionEvent event) {
		// Any pending edit is committed before the add-rows dialog opens.
		commitEdit();
		this.addRows(event);
		updateRowHeights(table);
	}

	Dimension getExpandedSize() {
		// A collapsed window still reports its full height. For example, a 27-pixel strip with
		// savedHeight 400 gives 400.
		return new Dimension(this.getWidth(), Math.max(this.getHeight(),
				savedHeight));
	}

	// Toggles the detached window between a collapsed strip and its saved height.
	@Override
	public void onShow() {
		if (this.detachedWindow == null) {
			return;
		}

		// The strip height is round(18 × scale), for example 27 at scale 1.5. An exact match
		// restores savedHeight; any other height is saved first and then collapsed to the strip.
		if (this.getHeight() == Math.round(18 * scale)) {
			this.detachedWindow.setSize(new Dimension(this.getWidth(),
					savedHeight));
		} else {
			savedHeight = this.getHeight();
			this.detachedWindow.setSize(new Dimension(this.getWidth(), Math
					.round(18 * scale)));
		}
		updateRowHeights(table);
	}

	public int selectedTabIndex() {
		// Returns -1 while the combo has no selection, for example while refreshTabs is rebuilding
		// it.
		return tabCombo.getSelectedIndex();
	}

	public synchronized void addListener(SheetListener listener) {
		listeners.addElement(listener);
	}

	public synchronized void removeListener(SheetListener listener) {
		listeners.removeElement(listener);
	}

	protected void fireSelectionChanged(int pageNumber, boolean adjusting) {
		// The event carries the page number and the selected section index, and every registered
		// listener receives it in order of registration.
		final ProductionSheetEvent event = new ProductionSheetEvent(this,
				"SelectionChanged", pageNumber, tabCombo
						.getSelectedIndex());
		for (int i = 0; i < listeners.size(); i++) {
			((SheetListener) listeners.elementAt(i)).selectionChanged(event);
		}
	}

	protected void fireMarkerMoved(int pageNumber, SheetEntry pageDef) {
		// The event also carries the entry for that page, which can be null when showMarker finds
		// none.
		final ProductionSheetEvent event = new ProductionSheetEvent(this,
				"MarkerMoved", pageNumber, tabCombo
						.getSelectedIndex(), pageDef);
		for (int i = 0; i < listeners.size(); i++) {
			((SheetListener) listeners.elementAt(i)).markerMoved(event);
		}
	}

}
