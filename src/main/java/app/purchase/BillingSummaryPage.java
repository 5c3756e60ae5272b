/*
 * Shows the order review step: a table driven by the host dialog's purchase flow model, with
 * read-only billing and shipping text above it. The constructor taking a PurchaseDialog stores the
 * host and the model and hands the table to the model; onShown reads both, so it relies on that
 * constructor. Every time the page becomes visible, onShown turns code display off in the model
 * and refills the text from the host. Back and Purchase Now clicks arrive through small listener
 * classes and leave as a UserInput property change whose new value, btnBack or btnContinue, tells
 * listeners which was pressed.
 */
package app.purchase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;

import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;

public class BillingSummaryPage extends StatusPanel {
	private PurchaseDialog host;
	/**
	 * Set from host.getPurchaseFlow(); it receives orderTable in the constructor and is asked in
	 * onShown whether any item carries a price.
	 */
	private OrderTableModel tableController;  
	private JPanel buttonPanel = new JPanel();
	private JPanel summaryPanel = new JPanel();
	private JPanel contentPanel = new JPanel();
	private ScalableButton purchaseButton = new ScalableButton();
	private ScalableButton backButton = new ScalableButton();
	private BorderLayout buttonPanelLayout = new BorderLayout();
	private JTable orderTable = new JTable();
	private JScrollPane tableScroll = new JScrollPane();
	private BorderLayout contentLayout = new BorderLayout();
	private BorderLayout pageLayout = new BorderLayout();
	private ScaledTextArea billingArea = new ScaledTextArea();
	private ScaledTextArea shippingArea = new ScaledTextArea();
	private JPanel detailsPanel = new JPanel();
	private JPanel headerPanel = new JPanel();
	private BorderLayout summaryLayout = new BorderLayout();
	private ScalableLabel verifyLabel = new ScalableLabel();
	private GridLayout detailsLayout = new GridLayout();
	/**
	 * Empty padding in pixels (top, left, bottom, right): 3 around the buttons, 5 at the table's
	 * sides, and 10 under the billing/shipping row.
	 */
	private Border buttonPanelBorder = BorderFactory.createEmptyBorder(3,3,3,3);
	private Border contentBorder = BorderFactory.createEmptyBorder(0,5,0,5);
	private Border detailsBorder = BorderFactory.createEmptyBorder(5,5,10,5);
	/**
	 * Builds the layout only: host and tableController stay null, so onShown cannot work on a page
	 * built this way.
	 */
	public BillingSummaryPage() {
		try {
			initLabel();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * initLabel runs first; an exception anywhere is printed and leaves the page partly wired, for
	 * example without the table attached to the model.
	 */
	public BillingSummaryPage(PurchaseDialog refDialog) {
		try {
			initLabel();
			host = refDialog;
			tableController = host.getPurchaseFlow();
			// Attaches this view to the controlling model
			tableController.attachTable(orderTable);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	private void initLabel() {
		billingArea.setBorder(null);
		shippingArea.setBorder(null);
		this.setLayout(pageLayout);
		// The adapter fires on every componentShown, not just the first, so returning to this page
		// refreshes its text.
		this.addComponentListener(new BillingShownAdapter(this));
		contentPanel.setLayout(contentLayout);
		// Style 1 is Font.BOLD and 0 is Font.PLAIN in these Font calls.
		purchaseButton.setFont(new Font("Dialog", 1, 11));
		purchaseButton.setForeground(Color.red);
		purchaseButton.setText(" Purchase Now! ");
		purchaseButton.addActionListener(new PurchaseButtonListener(this));
		backButton.setFont(new Font("Dialog", 0, 11));
		backButton.setPreferredSize(new Dimension(100, 23));
		backButton.setText("< Back");
		backButton.addActionListener(new BillingBackButtonListener(this));
		buttonPanel.setLayout(buttonPanelLayout);
		summaryPanel.setLayout(summaryLayout);
		summaryPanel.setPreferredSize(new Dimension(10, 190));
		
		billingArea.setFont(new Font("Dialog", 0, 11));
		billingArea.setOpaque(true);
		billingArea.setEditable(false);
		// Placeholder until onShown replaces it with the host's card info.
		billingArea.setText("Billing Information");
		billingArea.setLineWrap(true);
		billingArea.setWrapStyleWord(true);
		shippingArea.setFont(new Font("Dialog", 0, 11));
		shippingArea.setOpaque(true);
		shippingArea.setEditable(false);
		shippingArea.setText("Shipping Information");
		shippingArea.setLineWrap(true);
		shippingArea.setWrapStyleWord(true);
		verifyLabel.setFont(new Font("Dialog", 1, 14));
		verifyLabel.setText("Verify your order and click \"Purchase Now\" to buy.");
		detailsPanel.setLayout(detailsLayout);
		// Rows keep GridLayout's default of 1, which wins over the column count, so the two text
		// areas sit side by side in one row.
		detailsLayout.setColumns(2);
		
		this.setBorder(null);
		detailsPanel.setBorder(detailsBorder);
		contentPanel.setBorder(contentBorder);
		headerPanel.setBorder(BorderFactory.createEtchedBorder());
		buttonPanel.setBorder(buttonPanelBorder);
		
		// Nested containers last...
		contentPanel.add(tableScroll, BorderLayout.CENTER);
		// Adding to the viewport makes the table the scroll pane's view.
		tableScroll.getViewport().add(orderTable, null);
		buttonPanel.add(backButton, BorderLayout.WEST);
		buttonPanel.add(purchaseButton, BorderLayout.EAST);
		this.add(buttonPanel, BorderLayout.SOUTH);
		this.add(contentPanel, BorderLayout.CENTER);
		this.add(summaryPanel, BorderLayout.NORTH);
		detailsPanel.add(billingArea, null);
		detailsPanel.add(shippingArea, null);
		summaryPanel.add(headerPanel, BorderLayout.NORTH);
		headerPanel.add(verifyLabel, null);
		summaryPanel.add(detailsPanel, BorderLayout.CENTER);
		
		
	}
	/**
	 * Shipping text appears only when hasPricedItems is true, prefixed by two newlines; otherwise
	 * it is cleared. Billing text always comes from the host's card info.
	 */
	void onShown(ComponentEvent evt) {
		tableController.setShowCodes(false);
		billingArea.setText(host.getCardInfo().toString());
		if (tableController.hasPricedItems()) 
			shippingArea.setText("\n\n" + host.getShipInfo().toString());
		else
			shippingArea.setText("");	


	}
	void onContinueClicked(ActionEvent e) {
		// firePropertyChange fires only when old and new values differ; "" against "btnContinue"
		// always does, so every click is delivered.
		this.firePropertyChange("UserInput", "", "btnContinue");
	}
	
	void onBackClicked(ActionEvent e) {
		this.firePropertyChange("UserInput", "", "btnBack");
	}
}
