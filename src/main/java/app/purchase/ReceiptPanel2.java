package app.purchase;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

import app.widgets.ScalableButton;

/**
 * Page holding the printable receipt of the order just made; it is filled each time it is shown.
 */
public class ReceiptPanel2 extends StatusPanel {
	private final PurchaseDialog host;
	private ReceiptPanel receipt;
	private final ScalableButton printButton = new ScalableButton();
	private final ScalableButton closeButton = new ScalableButton();

	public ReceiptPanel2(PurchaseDialog host) {
		this.host = host;
		printButton.setText("Print Receipt");
		closeButton.setText("Close");
		// Before the page has first been shown there is no receipt, and Print does nothing.
		printButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (receipt != null) {
					receipt.printReceipt();
				}
			}
		});
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReceiptPanel2.this.host.setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new BorderLayout());
		buttons.add(printButton, BorderLayout.WEST);
		// The inherited status label sits between the two buttons.
		buttons.add(label, BorderLayout.CENTER);
		buttons.add(closeButton, BorderLayout.EAST);
		add(buttons, BorderLayout.SOUTH);
		// A new receipt is built on each showing so it matches the current order. The old one is
		// removed first so only one fills the centre.
		addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				if (receipt != null) {
					remove(receipt);
				}
				receipt = new ReceiptPanel(ReceiptPanel2.this.host);
				add(receipt, BorderLayout.CENTER);
				revalidate();
			}
		});
	}
}
