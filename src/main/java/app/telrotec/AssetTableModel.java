/*
 * Presents an AssetList as a read-only Swing table with six string columns per AssetRecord.
 * loadTable must run before rows are rendered. It stores the frame, handler and controller,
 * installs this model on the JTable, fires a structure change, and then sets each column's
 * preferred width. The price column depends on the controller stored there.
 */
package app.telrotec;

import java.awt.Frame;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import app.core.MainController;
import app.model.AppClient;
import app.util.BlinkingButton;

public class AssetTableModel extends AbstractTableModel {
	private int nameColumn = 0;
	private int descriptionColumn = 1;
	private int typeColumn = 2;
	private int sizeColumn = 3;
	private int priceColumn = 4;
	private int versionColumn = 5;
	private int columnCount = 6;
	private boolean visible = true;
	private Frame owner;
	private AppClient selectionHandler;
	private boolean loading = false;
	private int sortIndex = 0;
	private AssetList assets;
	private long serial;
	private boolean dirty = false;
	private BlinkingButton library;
	private boolean changed = false;
	private MainController account;

	/**
	 * The controller field stays null until load or loadTable is called.
	 */
	public AssetTableModel(long s, AssetList a, BlinkingButton l) {
		assets = a;
		library = l;
		serial = s;
	}

	public void load(Frame f, JTable t, AppClient s, String value, MainController owner) {
		loadTable(f, t, s, value, owner, false);
	}

	public void loadTable(Frame f, JTable t, AppClient s, String value, MainController owner, boolean sortable) {
		account = owner;
		this.owner = f;
		selectionHandler = s;
		t.setModel(this);
		// Widths are set after the structure change so that they apply to the rebuilt columns.
		fireTableStructureChanged();
		for (int j = 0; j < getColumnCount(); j++) {
			t.getColumnModel().getColumn(j).setPreferredWidth(columnWidth(j));
		}
	}

	/**
	 * Description columns get 200, name columns get 170, and every other column gets 70.
	 */
	public int columnWidth(int c) {
		if (c == descriptionColumn) {
			return 200;
		}
		if (c == nameColumn) {
			return 170;
		}
		if (c == typeColumn) {
			return 70;
		}
		return 70;
	}

	@Override
	public int getRowCount() {
		// The row count follows the list's size directly, so changes to the list appear only after
		// a table event is fired.
		return assets.size();
	}

	@Override
	public int getColumnCount() {
		return columnCount;
	}

	@Override
	public String getColumnName(int c) {
		if (c == descriptionColumn) {
			return "Description";
		} else if (c == nameColumn) {
			return "Name";
		} else if (c == typeColumn) {
			return "Type";
		} else if (c == sizeColumn) {
			return "File Size";
		} else if (c == priceColumn) {
			return "Price";
		} else if (c == versionColumn) {
			return "Minimum Version";
		} else {
			return "Column " + c;
		}
	}

	@Override
	public Class getColumnClass(int c) {
		return String.class;
	}

	@Override
	public boolean isCellEditable(int r, int c) {
		return false;
	}

	@Override
	public Object getValueAt(int r, int c) {
		// Columns are matched in order. The description column, and any index that matches
		// nothing, falls through to the description.
		AssetRecord t = assets.getRecord(r);
		if (c == nameColumn) {
			return t.getName();
		}

		if (c == typeColumn) {
			return t.getType();
		}

		if (c == sizeColumn) {
			return t.getSizeText();
		}

		if (c == versionColumn) {
			return t.getMinVersion();
		}

		if (c == priceColumn) {
			// Shows "Purchased" when the controller's audio object reports the record's id as
			// bought; otherwise the record's price text is shown.
			if (account.getAudio().isPurchased(t.getId())) {
					return "Purchased";
			} else {
			return t.getPriceText();
			}
		}

		return t.getDescription();
	}

	@Override
	public void setValueAt(Object value, int r, int c) {
	}

	public boolean isChanged() {
		return changed;
	}

	public void clearChanged() {
		changed = false;
	}
}
