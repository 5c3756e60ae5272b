package app.purchase;

import java.awt.Font;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import teltetec.BlockFile;

/**
 * The order: the catalog read from the system prefs, which items are chosen, and the totals. It
 * is the table model of the summary and receipt pages and keeps the bound buttons and labels of
 * the purchase page up to date.
 * Catalog: section [Catalog], "CODE=description;price;duration"; upgrade prices in [Upgrades],
 * "OLD:NEW=price" (the SKUs given to OrderItem.setUpgrade).
 */
public class OrderTableModel extends AbstractTableModel {
	/**
	 * Dialog the model belongs to; none of the code in this class reads it.
	 */
	private final PurchaseDialog host;
	/**
	 * Catalog items and placeholders in insertion order. This order is the row order of the table
	 * and of the renewal page.
	 */
	private final Vector<OrderItem> items = new Vector<OrderItem>();
	private BlockFile catalog;
	private boolean showCodes = true;
	private JLabel grandTotalLabel;
	private AbstractButton continueButton;
	private InstallInfo codeHolder;
	private JTable table;

	public OrderTableModel(PurchaseDialog host) {
		this.host = host;
	}

	/**
	 * A null prefs only clears the catalog, so upgradePrice returns its fallbacks. Items already
	 * bound are updated in place, so their controls stay bound.
	 */
	public void loadCatalog(BlockFile prefs) {
		catalog = prefs;
		if (prefs == null) {
			return;
		}
		String[] codes = prefs.getKeys("Catalog");
		for (int i = 0; i < codes.length; i++) {
			// Example: "Pro;49.95" gives description "Pro", price 49.95 and an empty duration. An
			// unparsable price counts as 0.
			String[] f = prefs.getValue("Catalog", codes[i], "").split(";");
			// findItem also matches upgrade SKUs, so a catalog code equal to an item's upgrade SKU
			// updates that item.
			OrderItem item = findItem(codes[i]);
			if (item == null) {
				item = new OrderItem(this, codes[i], "", 0, "");
				items.add(item);
			}
			item.description = f.length > 0 ? f[0] : codes[i];
			item.price = f.length > 1 ? parsePrice(f[1]) : 0;
			item.duration = f.length > 2 ? f[2] : "";
		}
		recalculate();
	}

	double upgradePrice(String sku, double fallback) {
		if (catalog == null) {
			return fallback;
		}
		// A missing key round-trips the fallback through text. An entry that does not parse gives
		// 0, not the fallback.
		return parsePrice(catalog.getValue("Upgrades", sku, Double.toString(fallback)));
	}

	private static double parsePrice(String text) {
		try {
			// Malformed text prices at 0 instead of aborting the catalog load.
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String formatPrice(double price) {
		// Example: 49.5 gives "$49.50". The default locale decides the decimal separator.
		return String.format("$%.2f", price);
	}

	/** The item of that code, or of that upgrade SKU. */
	public OrderItem findItem(String code) {
		for (OrderItem item : items) {
			// The argument goes on the left, so an item whose upgradeSku is null just does not
			// match. The code passed in must not be null.
			if (item.code.equalsIgnoreCase(code) || code.equalsIgnoreCase(item.upgradeSku)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * A control can be bound before the catalog loads. The placeholder shows its code and costs 0
	 * until loadCatalog fills it.
	 */
	private OrderItem item(String code) {
		OrderItem item = findItem(code);
		if (item == null) {
			item = new OrderItem(this, code, code, 0, "");
			items.add(item);
		}
		return item;
	}

	public void bindItem(String code, AbstractButton button, JLabel priceLabel, JLabel totalLabel, AbstractButton infoButton) {
		item(code).bind(button, priceLabel, totalLabel, infoButton);
	}

	/** An item bought in a quantity (e.g. a pad), set by the spinner. */
	public void bindItem(String code, AbstractButton button, JLabel priceLabel, JLabel totalLabel, JSpinner quantity,
			AbstractButton infoButton) {
		OrderItem item = item(code);
		item.bind(button, priceLabel, totalLabel, infoButton);
		item.bindQuantity(quantity);
	}

	public void bindTotals(JLabel grandTotal, AbstractButton continueButton) {
		this.grandTotalLabel = grandTotal;
		this.continueButton = continueButton;
	}

	/**
	 * The labels and table do not change until recalculate is called.
	 */
	public void setItemEnabled(String code, boolean enabled) {
		item(code).enabled = enabled;
	}

	public void setItemSelected(String code, boolean selected) {
		item(code).selected = selected;
	}

	public int getItemCount() {
		return items.size();
	}

	public OrderItem getItem(int index) {
		return items.get(index);
	}

	public double getTotal() {
		double total = 0;
		for (OrderItem item : selectedItems()) {
			total += item.getLineTotal();
		}
		return total;
	}

	/**
	 * A new copy is built on every call; the table methods rebuild it for each cell.
	 */
	Vector<OrderItem> selectedItems() {
		Vector<OrderItem> chosen = new Vector<OrderItem>();
		for (OrderItem item : items) {
			if (item.isSelected()) {
				chosen.add(item);
			}
		}
		return chosen;
	}

	/**
	 * Items refresh before the totals are read, and the table event comes last, so every view sees
	 * the same state.
	 */
	public void recalculate() {
		for (OrderItem item : items) {
			item.refresh();
		}
		if (grandTotalLabel != null) {
			grandTotalLabel.setText(formatPrice(getTotal()));
		}
		if (continueButton != null) {
			// Continue needs at least one selected item, priced or not.
			continueButton.setEnabled(!selectedItems().isEmpty());
		}
		fireTableDataChanged();
	}

	public String getDurationText(String code) {
		OrderItem item = findItem(code);
		return item == null ? "" : item.duration;
	}

	public boolean hasPracticeGroup() {
		OrderItem item = findItem("PPT:GRP");
		return item != null && item.isSelected();
	}

	public boolean hasPricedItems() {
		for (OrderItem item : selectedItems()) {
			if (item.getPrice() > 0) {
				return true;
			}
		}
		return false;
	}

	/** The chosen program edition, if any. */
	public OrderItem getBaseItem() {
		// If several editions are selected, the first one in this list wins.
		String[] editions = {"3DJPRO", "3DJIA", "3DJH", "3DJV"};
		for (int i = 0; i < editions.length; i++) {
			OrderItem item = findItem(editions[i]);
			if (item != null && item.isSelected()) {
				return item;
			}
		}
		return null;
	}

	/** The older installation the upgrade prices are for. */
	public void setCodeHolder(InstallInfo install) {
		codeHolder = install;
	}

	public InstallInfo getCodeHolder() {
		return codeHolder;
	}

	public void attachTable(JTable table) {
		this.table = table;
		table.setModel(this);
	}

	public void setShowCodes(boolean show) {
		showCodes = show;
		// A structure event, since the column count changes with the flag.
		fireTableStructureChanged();
	}

	public void setFontSize(int size) {
		if (table != null) {
			table.setFont(table.getFont().deriveFont(Font.PLAIN, size));
			// Example: size 12 gives rows 18 pixels high.
			table.setRowHeight(size + 6);
		}
	}

	public int getRowCount() {
		// One extra row at the end holds the total.
		return selectedItems().size() + 1;
	}

	public int getColumnCount() {
		return showCodes ? 3 : 2;
	}

	public String getColumnName(int column) {
		String[] names = showCodes ? new String[] {"Code", "Item", "Price"} : new String[] {"Item", "Price"};
		return names[column];
	}

	public Object getValueAt(int row, int column) {
		Vector<OrderItem> chosen = selectedItems();
		// With codes hidden, column indices shift so that 1 is still the item and 2 the price.
		int col = showCodes ? column : column + 1;
		if (row == chosen.size()) {
			return col == 1 ? "Total" : col == 2 ? formatPrice(getTotal()) : "";
		}
		OrderItem item = chosen.get(row);
		// Example: quantity 3 shows "3 x Pad"; a quantity of 1 shows the bare description.
		String text = item.getQuantity() > 1 ? item.getQuantity() + " x " + item.getDescription() : item.getDescription();
		return col == 0 ? item.getCode() : col == 1 ? text : formatPrice(item.getLineTotal());
	}
}
