package app.dialogs2;

import javax.swing.table.AbstractTableModel;

import app.core.LocalizedStrings;
import realview.FabricItem;

/**
 * The EntryTableModel displays data for an entries list by forwarding access to the 
 * corresponding list.  It doesn't store or edit any data itself.
 * Columns: 0 info, 1 name, 2 path, 3 edit, 4 close.
 */
class EntryTableModel extends AbstractTableModel {
	/**
	 * Reads entries through the panel on every call, so replacing the panel's list takes effect at
	 * once.
	 */
	final TextureMapPanel2 owner;
	
	//////////////////////////////////////////////////////////////////////////////

	/**
	 * Create a table model for the entries of the given panel.
	 */
	public EntryTableModel(TextureMapPanel2 owner) {
		this.owner = owner;
	}

	//////////////////////////////////////////////////////////////////////////////

	/**
	 * Return the number of entries to be displayed.
	 * Overrides javax.swing.table.TableModel#getRowCount.
	 */
	public int getRowCount() {
		return owner.entries.size();
	}

	/**
	 * Return the specified column name.
	 * Overrides javax.swing.table.TableModel#getColumnName
	 */
	public String getColumnName(int column) {
		// Only the name and path columns have headers.
		if ( column == 1 ) {
			return LocalizedStrings.getString("realView.RVDefaultTextureMapEditor.0");
		}
		else if ( column == 2 ) {
			return LocalizedStrings.getString("realView.RVDefaultTextureMapEditor.5");
		}
		else {
			return ""; // No column names for info, edit, or close
		}
	}

	/**
	 * Return the number of columns in the table model.
	 * Overrides javax.swing.table.TableModel#getColumnCount.
	 */
	public int getColumnCount() {
		// Must stay in step with the panel's column constants.
		return 5;
	}

	/**
	 * Return the class (String or Boolean) for the specified column.
	 * Overrides javax.swing.table.TableModel#getColumnClass.
	 */
	public Class getColumnClass(int column) {
		// Button columns report Boolean; they use their own renderers and editors.
		if ( column == 0 ) {
			return Boolean.class;
		}
		else if ( column == 3 ) {
			return Boolean.class;
		}
		else if ( column == 4 ) {
			return Boolean.class;
		}
		else {
			return String.class;
		}
	}

	/**
	 * Return true if the specified cell is editable, i.e. it has a button.
	 * Overrides javax.swing.table.TableModel#isCellEditable.
	 */
	public boolean isCellEditable(int row, int column) {
		// Button columns must be editable so clicks reach ButtonCellEditor.
		if ( column == 0 ) {
			return true;
		}
		else if ( column == 3 ) {
			return true;
		}
		else if ( column == 4 ) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Return the default column width for the specified column.
	 */
	public int getColumnWidth(int column) {
		// Widths in pixels: narrow button columns, wide name and path columns.
		if ( column == 0 ) {
			return 20;
		}
		else if ( column == 1 ) {
			return 275;
		}
		else if ( column == 2 ) {
			return 275;
		}
		else if ( column == 3 ) {
			return 20;
		}
		else if ( column == 4 ) {
			return 20;
		}
		else {
			return 0;
		}
	}

	/**
	 * Return the value for the specified row and column.
	 * Overrides javax.swing.table.TableModel#getValueAt.
	 */
	public Object getValueAt(int row, int column) {
		// Fetched before the column check, so even button cells need a valid row.
		FabricItem entry = (FabricItem) owner.entries.elementAt(row);
		if ( column == 1 ) {
			return entry.getLabel();
		}
		else if ( column == 2) {
			return entry.getFullPath();
		}
		else if ( column == 0 ) {
			return false; // Unused value.
		}
		else if ( column == 3 ) {
			return false; // Unused value.
		}
		else if ( column == 4 ) {
			return false; // Unused value.
		}
		else {
			return "";
		}
	}
}
