package app.purchase;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;

/**
 * One product of the catalog: code, description, price and duration, and its state in the order.
 * A bound button selects it; its labels show the price and the line total. An upgrade replaces
 * the code (SKU), text and price while it applies.
 */
public class OrderItem {
	/**
	 * The base code; getCode returns the upgrade SKU instead while one is set.
	 */
	final String code;
	String description;
	double price;
	String duration;
	/**
	 * isSelected needs both flags; a disabled item keeps its selection and counts again once
	 * enabled.
	 */
	boolean selected = false;
	boolean enabled = true;
	String upgradeSku = null;
	String upgradeText = null;
	/**
	 * Read only while upgradeSku is non-null; setUpgrade prices it from the base price.
	 */
	double upgradePrice = 0;
	String activationCode = "";
	AbstractButton button;
	JLabel priceLabel;
	JLabel totalLabel;
	AbstractButton infoButton;
	JSpinner quantitySpinner;
	final OrderTableModel model;

	OrderItem(OrderTableModel model, String code, String description, double price, String duration) {
		this.model = model;
		this.code = code;
		this.description = description;
		this.price = price;
		this.duration = duration;
	}

	void bind(AbstractButton button, JLabel priceLabel, JLabel totalLabel, AbstractButton infoButton) {
		this.button = button;
		this.priceLabel = priceLabel;
		this.totalLabel = totalLabel;
		this.infoButton = infoButton;
		if (button != null) {
			button.addChangeListener(new EditorChangeListener(this));
		}
	}

	void bindQuantity(JSpinner spinner) {
		quantitySpinner = spinner;
		spinner.addChangeListener(new EditorChangeListener(this));
	}

	public int getQuantity() {
		// With no spinner bound the quantity is 1; e.g. a price of 20 and quantity 3 give a line
		// total of 60.
		return quantitySpinner == null ? 1 : ((Number) quantitySpinner.getValue()).intValue();
	}

	/** The price times the quantity. */
	public double getLineTotal() {
		return getPrice() * getQuantity();
	}

	/** Takes the selection from the bound button and recalculates the order. */
	void syncSelection() {
		if (button != null) {
			// With no bound button the stored state stays; the order is recalculated either way.
			selected = button.isSelected();
		}
		model.recalculate();
	}

	public void setUpgrade(String sku, String text) {
		upgradeSku = sku;
		upgradeText = text;
		upgradePrice = model.upgradePrice(sku, price);
	}

	public String getCode() {
		return upgradeSku != null ? upgradeSku : code;
	}

	public String getDescription() {
		return upgradeText != null ? upgradeText : description;
	}

	public double getPrice() {
		return upgradeSku != null ? upgradePrice : price;
	}

	public boolean isSelected() {
		return selected && enabled;
	}

	/** The serial number or code the vendor sent for this item after the purchase ("" before). */
	public String getActivationCode() {
		return activationCode;
	}

	void setActivationCode(String code) {
		activationCode = code == null ? "" : code;
	}

	/** Brings the bound controls up to date. */
	void refresh() {
		if (button != null) {
			button.setEnabled(enabled);
			button.setSelected(selected);
		}
		if (priceLabel != null) {
			priceLabel.setText(OrderTableModel.formatPrice(getPrice()));
		}
		if (totalLabel != null) {
			// The line total shows only while the item is both selected and enabled.
			totalLabel.setText(isSelected() ? OrderTableModel.formatPrice(getLineTotal()) : "");
		}
		if (infoButton != null) {
			infoButton.setToolTipText(getDescription());
		}
	}
}
