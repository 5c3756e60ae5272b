package app.dialogs2;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import R.MessageDialog;
import app.drill.Drill;
import realview.AppContext;
import realview.FabricItem;
import realview.IdList;
import web.BrowserLauncher2;

/**
 * The Component that handles displaying and editing all product entries.
 * There is a table that displays entries.  Rows can be selected by clicking.
 * Buttons in each row show info for that row, edit its contents or clear it.
 * 
 */

public class TextureMapPanel2 extends JPanel {
	/**
	 * Set only by load; stays null after the no-argument constructor, so loadIcon then yields no
	 * icon.
	 */
	private MainController editor;
	/**
	 * Set by editEntry and clearEntry, reset to false by load; callers read it through isModified.
	 */
	private boolean modified = false;
	private AppContext mapSource;

	//////////////////////////////////////////////////////////////////////////////

	private final int colInfo = 0;
	private final int colName = 1;
	private final int colValue = 2;
	private final int colEdit = 3;
	private final int colClose = 4;
	private final int colCount = 5;

	/**
	 * Replaced in load by the session's overlay options, so edits change that shared list
	 * directly.
	 */
	IdList entries = new IdList();
	final EntryTableModel tableModel = new EntryTableModel(this);
	private final JTableHeader tableHeader = new JTableHeader();

	private final JPanel southPanel = new JPanel();
	private final JPanel centerPanel = new JPanel();
	/**
	 * Built with tableModel, so tableModel must be initialised first; field order matters here.
	 */
	final JTable table = new JTable(tableModel);

	private final JPanel titlePanel = new JPanel();
	private final JScrollPane scrollPane = new JScrollPane();
	private final JButton browseButton = new JButton();
	private final JLabel titleLabel = new JLabel();
	private final JLabel hintLabel = new JLabel();
	private final JPanel westPanel = new JPanel();
	private final JLabel locationLabel = new JLabel();
	private final JPanel buttonPanel = new JPanel();
	private final JButton viewButton = new JButton();
	/**
	 * UI scale factor; fonts use base size times scale, e.g. 11 at 1.5 becomes 17 after rounding.
	 */
	float scale = 1f;
	String sourcePath;

	//////////////////////////////////////////////////////////////////////////////

	/**
	 * Create an empty editor.
	 */
	public TextureMapPanel2() {
		// The empty editor has no layout or columns; only the title panel is hidden.
		try {
			titlePanel.setVisible(false);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create an editor and load its entries from the given controller.
	 */
	public TextureMapPanel2(MainController editor, Drill drill) {
		try {
			// The map source must be resolved before load, which adds its items as entries.
			this.mapSource = editor.getModel().getPerspectiveView().getViewport();
			this.scale = DisplayUtil.getUiScale();
			table.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
			// Row height is fixed at 30 and not multiplied by scale, unlike the fonts.
			table.setRowHeight(30);
			buildLayout();
			// Columns must exist before setupColumns, which fetches them by index from the column
			// model.
			setupColumns();
			load(editor, drill, mapSource);
			// The title stays hidden until setTitle is called.
			titlePanel.setVisible(false);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	//////////////////////////////////////////////////////////////////////////////

	private void buildLayout() {
		setLayout(new BorderLayout());
		setOpaque(true);
		southPanel.setOpaque(true);
		southPanel.setLayout(new BorderLayout());
		centerPanel.setLayout(new BorderLayout());
		centerPanel.setOpaque(true);
		centerPanel.setBorder(new EmptyBorder(0, 8, 0, 8));

		// Update the table header
		tableHeader.setFont(new Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
		table.setTableHeader(tableHeader);
		// The header must share the table's column model so header and columns stay aligned.
		tableHeader.setColumnModel(table.getColumnModel());
		centerPanel.add(scrollPane);
		scrollPane.setViewportView(table);
		table.setShowVerticalLines(false);

		// Build a simple one line title
		add(titlePanel, BorderLayout.NORTH);
		titlePanel.setOpaque(true);
		titlePanel.add(titleLabel);
		titleLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(11 * scale)));
		titleLabel.setText("<title>");

		// Add a help comment
		add(southPanel, BorderLayout.SOUTH);
		southPanel.add(hintLabel, BorderLayout.NORTH);
		hintLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hintLabel.setFont(new Font("Dialog", Font.ITALIC, Math.round(11 * scale)));
		hintLabel.setText(LocalizedStrings.getString("realView.RVDefaultTextureMapEditor.13"));

		// Add the view and browse buttons and a location
		southPanel.add(westPanel, BorderLayout.WEST);
		westPanel.setLayout(new BorderLayout());
		westPanel.setOpaque(true);
		westPanel.add(buttonPanel);
		buttonPanel.setOpaque(true);
		buttonPanel.add(viewButton);
		viewButton.addActionListener(new ViewListener(this));
		viewButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
		viewButton.setFocusPainted(false);
		viewButton.setText(LocalizedStrings.getString("realView.RVDefaultTextureMapEditor.15"));
		buttonPanel.add(browseButton);
		browseButton.setFocusPainted(false);
		browseButton.addActionListener(new BrowseListener(this));
		// This button's font family comes from a localized string rather than "Dialog".
		browseButton.setFont(new Font(LocalizedStrings.getString("realView.RVDefaultTextureMapEditor.16"), Font.PLAIN, Math.round(11 * scale)));
		browseButton.setText(LocalizedStrings.getString("realView.RVDefaultTextureMapEditor.17"));
		buttonPanel.add(locationLabel);
		locationLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
		locationLabel.setText(LocalizedStrings.getString("realView.RVDefaultTextureMapEditor.19"));

		add(centerPanel);
	}

	/**
	 * Set the cell renderers and editors for the button and label columns,
	 * and the preferred column widths.
	 */
	private void setupColumns() {
		// Info, edit and close share one editor/renderer class, told apart by the column index
		// they are given.
		TableColumn column = table.getColumnModel().getColumn(colInfo);
		column.setCellEditor(new ButtonCellEditor(this, colInfo));
		column.setCellRenderer(new ButtonCellRenderer(this, colInfo));
		column = table.getColumnModel().getColumn(colEdit);
		column.setCellEditor(new ButtonCellEditor(this, colEdit));
		column.setCellRenderer(new ButtonCellRenderer(this, colEdit));
		column = table.getColumnModel().getColumn(colClose);
		column.setCellEditor(new ButtonCellEditor(this, colClose));
		column.setCellRenderer(new ButtonCellRenderer(this, colClose));
		table.getColumnModel().getColumn(colName).setCellRenderer(new LabelCellRenderer(this));
		table.getColumnModel().getColumn(colValue).setCellRenderer(new LabelCellRenderer(this));
		// Preferred widths come from the model; column widths are not scaled.
		for (int i = 0; i < table.getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).setPreferredWidth(tableModel.getColumnWidth(i));
		}
	}

	//////////////////////////////////////////////////////////////////////////////

	/**
	 * Load the named icon file.
	 */
	private ImageIcon loadIcon(String name) {
		// Returns null when no controller is set, so buttons show no icon.
		return (editor == null) ? null : new ImageIcon(editor.getProfile().resolveImagePath(name));
	}

	/**
	 * Display an entry info dialog.
	 * Used by the ButtonCellEditor when entry info button is pressed.
	 */
	void showEntryDialog(int row) {
		// The dialog gets the scale so its own fonts match this panel.
		new ProductDisplayDialog(editor, (FabricItem) entries.elementAt(row), scale).setVisible(true);
	}

	/**
	 * Edit an entry. Used by the ButtonCellEditor when edit button is pressed.
	 * If the user accepts the dialog then the entry's path is set to the selected one.
	 *   @param row: offset into the entries pointing at some object to be edited
	 */
	final void editEntry(int row) {
		// The dialog title is the entry name and it opens at the entry's current path.
		PickTextureDialog dialog = new PickTextureDialog(editor, ((FabricItem) entries.elementAt(row)).getLabel());
		dialog.showDialog(((FabricItem) entries.elementAt(row)).getFullPath());
		// A cancelled dialog leaves the entry and the modified flag untouched.
		if (!dialog.accepted)
			return;
		((FabricItem) entries.elementAt(row)).setFullPath(dialog.getSelectedPath());
		tableModel.fireTableDataChanged();
		modified = true;

	}

	/**
	 * Clear an entry. Used by the ButtonCellEditor when close button is pressed.
	 * @param row the row to be cleared
	 */
	final void clearEntry(int row) {
		((FabricItem) entries.elementAt(row)).clearPath();
		// The whole table is refreshed because button enabled states may change.
		tableModel.fireTableDataChanged();
		modified = true;
	}

	/**
	 * Open the location shown in the location label in the browser.
	 */
	final void openInViewer() {
		JFrame parentFrame = DisplayUtil.getMainFrame();
		// The location path is shown to the user as-is if the browser cannot be opened.
		String path = editor.getProfile().getFabricDir();
		try {
			BrowserLauncher2 launcher = new BrowserLauncher2(parentFrame);
			java.net.URI url = BrowserLauncher2.toFileUri(path, "");
			launcher.open(url);
		}
		catch (Exception e) {
			MessageDialog.showInfo(parentFrame, LocalizedStrings.getString("realView.RVDefaultTextureMapEditor.21") + path);
		}
	}

	//////////////////////////////////////////////////////////////////////////////

	/**
	 * Initialize for editing a new set of entries with data from the given map source.
	 */
	public void load(MainController editor, Drill drill, AppContext mapSource) {
		this.editor = editor;
		// The list starts from the saved texture settings, and the six items are appended to it.
		entries = editor.getSessionState().createRealViewSettings();
		// The primary item first, then resource items in the order 8, 2, 3, 5, 4; row order
		// follows this.
		entries.mergeSources(mapSource.getViewList());
		entries.mergeDescriptors(mapSource.getEquipmentList().findByType(8));
		entries.mergeDescriptors(mapSource.getEquipmentList().findByType(2));
		entries.mergeDescriptors(mapSource.getEquipmentList().findByType(3));
		entries.mergeDescriptors(mapSource.getEquipmentList().findByType(5));
		entries.mergeDescriptors(mapSource.getEquipmentList().findByType(4));
		locationLabel.setText(LocalizedStrings.getString("realView.RVDefaultTextureMapEditor.22") + editor.getProfile().getFabricDir());
		sourcePath = mapSource.getSourcePath();
		// The view button is shown only when a source path exists.
		viewButton.setVisible(sourcePath != null);
		// Loading is not an edit, so the flag is cleared after populating.
		modified = false;
	}

	/**
	 * Return the entries associated with this editor after editing.
	 */
	public IdList getEntries() {
		return entries;
	}

	/**
	 * Return true if the editor is modified.
	 */
	public boolean isModified() {
		return modified;
	}

	/**
	 * Set a title.
	 */
	public void setTitle(String text) {
		titleLabel.setText(text);
		titlePanel.setVisible(true);
	}

	/**
	 * Update the button based on its column and possible updated content.
	 * @param column the column for a particular column type
	 * @param row the row of a particular button
	 * @param button the button to be updated
	 * 
	 */
	void updateButton(int column, int row, JButton button) {
		// Icon names have a dark variant chosen by the current theme.
		if (column == colInfo) {
			button.setIcon(loadIcon(DisplayUtil.isDarkTheme() ? "info.dark.png" : "info.png"));
			// Info is enabled only when the entry has info to show.
			button.setEnabled(((FabricItem) entries.elementAt(row)).hasOverlayTexture());
			button.setBorderPainted(false);
		}
		if (column == colEdit) {
			button.setIcon(loadIcon(DisplayUtil.isDarkTheme() ? "pencilTool.dark.png" : "pencilTool.png"));
			button.setEnabled(true);
			button.setBorderPainted(true);
		}
		if (column == colClose) {
			button.setIcon(loadIcon(DisplayUtil.isDarkTheme() ? "closeBox.dark.png" : "closeBox.png"));
			// Close is enabled only when the entry can be removed.
			button.setEnabled(((FabricItem) entries.elementAt(row)).hasFile());
			button.setBorderPainted(true);
		}
		button.setSelected(false);
		button.setFocusPainted(false);
		button.setHorizontalAlignment(SwingConstants.CENTER);
	}
}
