package app.purchase;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;

/**
 * Renewal page: offers the catalog's renewals (codes starting with "RENEW") as check boxes bound
 * to the order. Purchase fires "Purchase"; Close hides the dialog.
 */
public class UpgradeSelectionPanel extends StatusPanel {
	private final PurchaseDialog host;
	private final JPanel optionPanel = new JPanel();
	private final ScalableButton purchaseButton = new ScalableButton();
	private final ScalableButton closeButton = new ScalableButton();
	private final JLabel totalLabel = new JLabel();

	public UpgradeSelectionPanel(PurchaseDialog host) {
		this.host = host;
		ScalableLabel heading = new ScalableLabel();
		heading.setFont(new Font("Dialog", 1, 14));
		heading.setText("Renew your subscription");
		optionPanel.setLayout(new BoxLayout(optionPanel, BoxLayout.Y_AXIS));
		purchaseButton.setText("Purchase");
		closeButton.setText("Close");
		purchaseButton.addActionListener(new OwnerActionListener(this));
		closeButton.addActionListener(new SecondaryActionListener2(this));
		JPanel buttons = new JPanel(new BorderLayout());
		buttons.add(closeButton, BorderLayout.WEST);
		buttons.add(totalLabel, BorderLayout.CENTER);
		buttons.add(purchaseButton, BorderLayout.EAST);
		add(heading, BorderLayout.NORTH);
		add(optionPanel, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		addComponentListener(new PageShownListener(this));
	}

	/** Rebuilds the renewal choices from the order's catalog. */
	void refreshOptions(ComponentEvent e) {
		OrderTableModel order = host.getPurchaseFlow();
		optionPanel.removeAll();
		for (int i = 0; i < order.getItemCount(); i++) {
			OrderItem item = order.getItem(i);
			if (item.code.toUpperCase().startsWith("RENEW")) {
				JCheckBox box = new JCheckBox(item.getDescription());
				JLabel price = new JLabel();
				JPanel row = new JPanel(new BorderLayout());
				row.add(box, BorderLayout.CENTER);
				row.add(price, BorderLayout.EAST);
				optionPanel.add(row);
				// Each renewal binds only a box and a price label, with no line total or info
				// button.
				order.bindItem(item.code, box, price, null, null);
			}
		}
		// The grand total and continue button now point at this page. Purchase is enabled when any
		// item is selected, not only a renewal.
		order.bindTotals(totalLabel, purchaseButton);
		// Run after binding so the new boxes and labels show the current choices and prices.
		order.recalculate();
		revalidate();
	}

	void onUpgradePurchase(ActionEvent e) {
		// "upgradePanel" tells the dialog's listener which page asked for the purchase.
		firePropertyChange("Purchase", "", "upgradePanel");
	}

	void onCloseClicked(ActionEvent e) {
		host.setVisible(false);
	}
}
