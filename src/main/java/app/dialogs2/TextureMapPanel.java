/*
 * A Swing panel that lists texture mapping entries in a table, with button columns to show an
 * item's info, pick a new texture file, and reset or clear an entry, plus south buttons that open
 * folders in a browser. setup fills the entry list from the drill's overlay options, the app
 * context's fabric items and merged equipment descriptors, and stores the controller that icon
 * loading and the dialogs rely on. Cell editors and renderers get this panel and call back into
 * updateButton, openEditor, editEntry and revertEntry. Edits set the modified flag, which setup
 * clears, and callers read the result through getEntries and isModified.
 */
package app.dialogs2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URI;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import app.core.DisplayUtil;
import app.core.MainController;
import app.drill.Drill;
import app.widgets.ScalableButton;
import realview.AppContext;
import realview.FabricItem;
import realview.IdList;
import web.BrowserLauncher2;

public class TextureMapPanel extends JPanel {
	// Main
	private MainController context;
	/**
	 * Set by editEntry and revertEntry, cleared at the end of setup, and read through isModified.
	 */
	private boolean modified = false;
	/**
	 * Enables the pencil and reset buttons; setEditable refreshes the table so the buttons pick up
	 * a new value.
	 */
	boolean editable = true;
	
	/**
	 * Folder taken from the drill's sheet info; while it is null, matchesFilter returns false for
	 * every row.
	 */
	private String filterPrefix = null;

	// Table
	private final int KIND_INFO = 0;
	private final int KIND_NAME = 1;
	private final int KIND_VALUE = 2;
	private final int KIND_PENCIL = 3;
	private final int KIND_RESET = 4;
	/**
	 * KIND_NAME, KIND_VALUE and KIND_SOURCE have no branch in updateButton, so a button of those
	 * kinds gets only the shared styling.
	 */
	private final int KIND_SOURCE = 5;

	// Data
	IdList sourceMappings;
	/**
	 * defaultMappings comes from the session and is compared in isDefaultValue; sourceMappings
	 * comes from the drill and is used by hasDefault.
	 */
	IdList defaultMappings;
	/**
	 * Starts empty so the table model has a list before setup runs; setup replaces it.
	 */
	IdList entries = new IdList();
	/**
	 * Must be created before table below, because field initializers run in order and the JTable
	 * constructor takes this model.
	 */
	final TextureMapTableModel tableModel = new TextureMapTableModel(this);
	
	// Interface
	private final JTableHeader tableHeader = new JTableHeader();
	private final JPanel southPanel = new JPanel();
	private final JPanel centerPanel = new JPanel();
	private final JButton browseButton = new JButton();
	final JTable table = new JTable(tableModel);
	private final JPanel northPanel = new JPanel();
	private final JScrollPane scrollPane = new JScrollPane();
	private final ScalableButton useButton = new ScalableButton();
	private final JPanel buttonPanel = new JPanel();
	/**
	 * Multiplies font sizes, row height and icon width; initComponents reads it, so the
	 * constructor assigns it first.
	 */
	float scale = 1.0f;

	/**
	 * Chooses the reset column's icon and state. A row with no file gets a disabled close box. A
	 * row with a file and a source mapping whose path equals the default gets a disabled close
	 * box; if the path differs, it gets the reset icon, enabled only when editable. A row with a
	 * file but no source mapping gets a close box, enabled only when editable.
	 */
	private void updateCloseButton(int row, ScalableButton button) {
		if (!isFixed(row)) { // Not editable
			button.setIcon(loadIcon(DisplayUtil.isDarkTheme() ? "closeBox.dark.png" : "closeBox.png", button.getWidth()));
			button.setEnabled(false); 
		}
		// Fixed entries may have associated originals if they're modified
		else if (hasDefault(row)) {
			// User has not modified entry
			if (isDefaultValue(row)) {
				button.setIcon(loadIcon(DisplayUtil.isDarkTheme() ? "closeBox.dark.png" : "closeBox.png", button.getWidth()));
				button.setEnabled(false); 
			}
			// User has modified entry
			else {
				button.setIcon(loadIcon(DisplayUtil.isDarkTheme() ? "resetToFav.dark.png" : "resetToFav.png", button.getWidth()));
				button.setEnabled(editable);
			}			
		} 
		// No default entry
		else {
			button.setIcon(loadIcon(DisplayUtil.isDarkTheme() ? "closeBox.dark.png" : "closeBox.png", button.getWidth()));
			button.setEnabled(editable); // Respect Edit ability flag
		}
		button.setScale(scale);
	}
	
	void updateButton(int type, int row, ScalableButton button) {
		if (type == KIND_INFO) {
			button.setIcon(loadIcon(DisplayUtil.isDarkTheme() ? "info.dark.png" : "info.png", button.getWidth()));
			FabricItem item = (FabricItem) entries.elementAt(row);
			// The info button is clickable only for items that have an overlay texture.
			button.setEnabled(item.hasOverlayTexture());
			button.setBorderPainted(false);
		}
		if (type == KIND_PENCIL) {
			button.setIcon(loadIcon(DisplayUtil.isDarkTheme() ? "pencilTool.dark.png" : "pencilTool.png", button.getWidth()));
			button.setEnabled(editable);
			button.setBorderPainted(true);
		}
		if (type == KIND_RESET) {
			updateCloseButton(row, button);
			button.setBorderPainted(true);
		}
		// Shared styling applied to every kind after its own branch.
		button.setSelected(false);
		button.setFocusPainted(false);
		button.setHorizontalAlignment(SwingConstants.CENTER);
		
		button.setScale(scale);
	}

	/**
	 * Leaves context unset and entries empty; any exception during setup is printed, not rethrown.
	 */
	public TextureMapPanel() {
		try {
			initComponents();
			initColumns();
			northPanel.setVisible(false);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public TextureMapPanel(MainController context, Drill drill, AppContext appContext, float scale) {
		try {
			this.scale = scale;
			if (scale > 2.5) {
				scale = 2.5f;
			}
			
			initComponents();
			initColumns();
			
			// Runs after the table is wired, and sets the context that loadIcon and the dialogs
			// use.
			setup(context, drill, appContext);
			northPanel.setVisible(false);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Initialization
	private void initComponents() {		
		this.setLayout(new BorderLayout());
		setOpaque(true);

		southPanel.add(buttonPanel);
		southPanel.setLayout(new BorderLayout());

		buttonPanel.add(browseButton);
		browseButton.setFocusPainted(false);
		browseButton.addActionListener(new BrowseButtonListener(this));
		// Font size is 11 times the scale, rounded, so a scale of 1.5 gives 16.5 and then 17.
		browseButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f * scale))); 
		browseButton.setText(app.core.LocalizedStrings.getString("realView.RVTextureMapEditor.15")); 

		buttonPanel.add(useButton);
		useButton.addActionListener(new UseButtonListener(this));
		useButton.setFont(new Font("Dialog", Font.PLAIN,Math.round(11f * scale))); 
		useButton.setText(app.core.LocalizedStrings.getString("realView.RVTextureMapEditor.17")); 

		southPanel.setOpaque(true);

		// CenterPanel
		centerPanel.setLayout(new BorderLayout());
		centerPanel.setOpaque(true);
		centerPanel.setBorder(new EmptyBorder(0, 8, 0, 8));

		tableHeader.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(12f * scale))); 
		table.setTableHeader(tableHeader);
		// The header shares the table's column model so its widths and order follow the table.
		tableHeader.setColumnModel(table.getColumnModel());

		centerPanel.add(scrollPane);
		scrollPane.setViewportView(table);
		table.setShowVerticalLines(false);
		table.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11f * scale))); 
		// A scale of 2 gives rows 40 pixels high.
		table.setRowHeight(Math.round(20f * scale)); 

		this.add(northPanel, "North"); 
		// A preferred width of 0 is fine here because BorderLayout stretches the north area across
		// the panel.
		northPanel.setPreferredSize(new Dimension(0, Math.round(50f * scale)));
		northPanel.setLayout(new BorderLayout());
		northPanel.setOpaque(true);

		this.add(southPanel, "South"); 

		// With no constraint, BorderLayout places the scroll area in the center.
		this.add(centerPanel);
	}

	// Center renderers
	private void initColumns() {
		// Info button
		TableColumn column = table.getColumnModel().getColumn(0);
		// Column indexes: 0 is info, 3 is pencil, 4 is reset; 1 and 2 use the text renderer.
		column.setCellEditor(new TextureMapCellEditor(this, KIND_INFO));
		column.setCellRenderer(new TextureMapCellButton(this, KIND_INFO));

		// Pencil
		TableColumn column2 = table.getColumnModel().getColumn(3);
		column2.setCellEditor(new TextureMapCellEditor(this, KIND_PENCIL));
		column2.setCellRenderer(new TextureMapCellButton(this, KIND_PENCIL));

		// Reset button
		TableColumn column3 = table.getColumnModel().getColumn(4);
		column3.setCellEditor(new TextureMapCellEditor(this, KIND_RESET));
		column3.setCellRenderer(new TextureMapCellButton(this, KIND_RESET));

		table.getColumnModel().getColumn(1).setCellRenderer(new TextureMapCellRenderer(this));
		table.getColumnModel().getColumn(2).setCellRenderer(new TextureMapCellRenderer(this));

		// Force widths
		for (int i = 0; i < table.getColumnCount(); i++) {
			// Preferred widths come from the model, one per column.
			table.getColumnModel().getColumn(i).setPreferredWidth(tableModel.getColumnWidth(i));
		}
	}

	/**
	 * Scales the image to a width of 20 times scale times 0.75, rounded: 15 pixels at scale 1 and
	 * 30 at scale 2. A height of -1 keeps the aspect ratio.
	 */
	private ImageIcon loadIcon(String name, int w) {
		Image sourceIcon = Toolkit.getDefaultToolkit().getImage(context.getProfile().resolveImagePath(name));
		if (context == null) {
			return null;
		} else {
			ImageIcon i = new ImageIcon(sourceIcon.getScaledInstance((int) Math.round(20 * scale * 0.75), -1,
					Image.SCALE_SMOOTH));
			return i;
		}
	}

	void openEditor(int row) {
		ProductDisplayDialog myEditor = new ProductDisplayDialog(context, (FabricItem)entries.elementAt(row), scale);
		myEditor.setVisible(true);
	}

	/**
	 * Opens the picker with the entry's label and current path. On cancel nothing changes; on
	 * accept the new path is stored, the whole table is refreshed so reset icons are worked out
	 * again, and the panel is marked modified.
	 */
	final void editEntry(int i) {
		FabricItem res = (FabricItem)entries.elementAt(i);
		PickTextureDialog pickTexture = new PickTextureDialog(context, res.getLabel());
		pickTexture.showDialogForPath(res.getFullPath());
		if (pickTexture.accepted == false) {
			return;
		} else {
			FabricItem srcToChange = (FabricItem)entries.elementAt(i);
			srcToChange.setFullPath(pickTexture.getSelectedPath());
			tableModel.fireTableDataChanged();
			modified = true;
		}
	}

	/**
	 * A row counts as fixed when its item has a file.
	 */
	private boolean isFixed(int i) {
		FabricItem res = (FabricItem)entries.elementAt(i);
		return res.hasFile();
	}
	
	/**
	 * Returns false when the session defaults have no entry for the row's key.
	 */
	private boolean isDefaultValue(int i) {
		FabricItem res = (FabricItem)entries.elementAt(i);
		
		FabricItem defaultVal = defaultMappings.findByKey(res.getKey());
		if (defaultVal == null) {
			return false;
		}
		else {
			// The stored default is a file name, so the profile's fabric folder is prefixed before
			// comparing. The match ignores case, so "Fabric/" + "wood.png" matches "FABRIC/WOOD.PNG".
			String defaultPath = context.getProfile().getFabricDir() + defaultVal.getFullPath();
			String currentValue = res.getFullPath();
			if (defaultPath.equalsIgnoreCase(currentValue)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses a case-sensitive prefix test, unlike the case-insensitive comparison in isDefaultValue.
	 */
	final boolean matchesFilter(int row) {
		FabricItem res = (FabricItem)entries.elementAt(row);
		if (res.hasFile() == true && filterPrefix != null) {
			return res.getFullPath().startsWith(filterPrefix);
		}
		return false;
	}
	
	/**
	 * Looks the key up in sourceMappings, the drill's sketch options, not in the session defaults
	 * that isDefaultValue uses.
	 */
	final boolean hasDefault(int row) {
		FabricItem res = (FabricItem)entries.elementAt(row);
		FabricItem defaultVal = sourceMappings.findByKey(res.getKey());
		if (defaultVal == null) {
			return false;
		}
		return true;
	}
	
	final void revertEntry(int i) {
		FabricItem res = (FabricItem)entries.elementAt(i);
		// Clearing the path marks the panel modified even if the entry already had no path.
		res.clearPath();
		
		tableModel.fireTableDataChanged();
		modified = true;
	}
	
	final void openWebsite() {
		// Does nothing when the data loader has no folder.
		String url = context.getExternalFilesMonitor().getFolderPath();
		if (url == null) {
			return;
		}

		try {
			// A trailing slash is added to the folder path before it is turned into a file URI;
			// any exception from converting or launching is ignored, so nothing opens and no error
			// shows.
			String prefix = url + '/';
			URI address = BrowserLauncher2.toFileUri(prefix, "");
			BrowserLauncher2 b = new BrowserLauncher2(DisplayUtil.getMainFrame());
			b.open(address);
		} catch (Exception e) {
		}
	}

	final void openManual() {
		// Opens the profile's fabric folder as given, with no trailing slash and no null check.
		String url = context.getProfile().getFabricDir();
		try {
			URI address = BrowserLauncher2.toFileUri(url, "");
			BrowserLauncher2 b = new BrowserLauncher2(DisplayUtil.getMainFrame());
			b.open(address);
		} catch (Exception e) {
		}
	}
	
	public void setup(MainController c, Drill thisDrill, AppContext appContext) {
		context = c;
		
		if (thisDrill.hasSheetInfo() == true) {
			filterPrefix = thisDrill.getSheetInfo().getFolder();  
		}
		else {
			filterPrefix = null;
		}
		
		defaultMappings = c.getSessionState().createRealViewSettings();
		sourceMappings = thisDrill.getSketchOptions();
		// entries becomes the list returned by getOverlayOptions, and the app's fabric items are
		// then added to that list.
		entries = thisDrill.getOverlayOptions();
		
		entries.addAll(appContext.getFabricItems());
		
		// Descriptors are merged from the equipment lists of type codes 8, 2, 3, 5 and 4, in that
		// order.
		entries.mergeDescriptors(appContext.getEquipmentList().findByType(8));
		entries.mergeDescriptors(appContext.getEquipmentList().findByType(2));
		entries.mergeDescriptors(appContext.getEquipmentList().findByType(3));

		entries.mergeDescriptors(appContext.getEquipmentList().findByType(5));
		entries.mergeDescriptors(appContext.getEquipmentList().findByType(4));

		// Browsing is possible only when the external files monitor has a folder.
		if (context.getExternalFilesMonitor().hasExternalFolder()) {
			browseButton.setEnabled(true);
		} else {
			browseButton.setEnabled(false);
		}
		// Cleared last so the loading above does not count as an edit.
		modified = false;	
	}
	
	/**
	 * Returns the panel's own list, so callers see its entries, including any edits.
	 */
	public IdList getEntries() {
		return entries;
	}
	
	public boolean isModified() {
		return this.modified;
	}

	public void setEditable(boolean b) {
		this.editable = b;
		// Firing a data change makes the table repaint, so the buttons take the new editable
		// state.
		this.tableModel.fireTableDataChanged();
		
	}
}
