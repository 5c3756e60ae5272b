package app.purchase;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingConstants;

import app.ftpclient.LoginCredentials;
import app.util.CreditCardPanel;
import app.widgets.ScalableLabel;
import inpay.Icharge;
import inpay.InPayException;

/**
 * Page that charges the card when shown. The merchant account comes from the engine's parameters;
 * an approved sale gives the invoice number and fires "Purchase" = "completed", anything else
 * shows the gateway's answer and fires "Purchase" = "failed".
 */
public class ActivationPanel extends StatusPanel {
	private final PurchaseDialog host;
	private final ScalableLabel stateLabel = new ScalableLabel();
	private String invoiceNumber = "";

	public ActivationPanel(PurchaseDialog host) {
		this.host = host;
		stateLabel.setFont(new Font("Dialog", 1, 14));
		stateLabel.setHorizontalAlignment(SwingConstants.CENTER);
		add(stateLabel, BorderLayout.CENTER);
		add(label, BorderLayout.SOUTH);
		addComponentListener(new ComponentAdapter() {
			// Runs on every show of the page, not only the first.
			public void componentShown(ComponentEvent e) {
				processOrder();
			}
		});
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	void processOrder() {
		stateLabel.setText("Processing your order...");
		OrderTableModel order = host.getPurchaseFlow();
		CreditCardPanel card = host.getCardInfo();
		// The invoice sent is the current time in milliseconds; the one kept comes from the
		// approved response.
		String invoice = Long.toString(System.currentTimeMillis());
		String result;
		try {
			LoginCredentials merchant = host.getSession().getEngine().getParameters();
			Icharge charge = new Icharge();
			charge.setMerchantLogin(merchant.getCcLogin());
			charge.setMerchantPassword(merchant.getCcPassword());
			charge.setGatewayURL(merchant.getCcGatewayUrl());
			charge.setCustomer(card.getCustomer());
			charge.setCard(card.getCard());
			charge.setInvoiceNumber(invoice);
			// The US locale keeps a dot as the decimal point; e.g. 49.5 gives "49.50".
			charge.setTransactionAmount(String.format(java.util.Locale.US, "%.2f", order.getTotal()));
			StringBuffer desc = new StringBuffer();
			for (OrderItem item : order.selectedItems()) {
				desc.append(item.getCode()).append(' ');
			}
			// Selected item codes joined by spaces, e.g. "A B", with the trailing space trimmed.
			charge.setTransactionDesc(desc.toString().trim());
			charge.sale();
			if (charge.getResponse().getApproved()) {
				invoiceNumber = charge.getResponse().getInvoiceNumber();
				stateLabel.setText("Thank you for your order.");
				firePropertyChange("Purchase", "", "completed");
				// Returns so the failure path below runs only when the sale is not approved.
				return;
			}
			result = charge.getResponse().getText();
		} catch (InPayException e) {
			result = e.getMessage();
		}
		stateLabel.setText("");
		setMessage("The card was not charged: " + result);
		firePropertyChange("Purchase", "", "failed");
	}
}
