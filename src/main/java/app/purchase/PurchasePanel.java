/*
 * Builds a Swing checkout page and ties it to an order model taken from the owning PurchaseDialog.
 * initLabel lays out parallel columns: product selectors, price labels, total labels and
 * Information buttons. refreshState binds each row to an item code in that model, and the model's
 * recalculate then fills in prices and totals. showUpdateDialog lets the user pick an install and
 * passes its version and prefix to applyUpgrade, which attaches update pricing to the edition
 * items. onActivate refreshes the group-install text and may enable the recalculate button. Any
 * call into the model needs the one-argument constructor, since the default constructor leaves
 * purchaseState null.
 */
package app.purchase;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.widgets.NoFocusCheckBox;
import app.widgets.NoFocusRadioButton;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * This is the checkout page panel which accesses properties on a PurchaseDialog
 * to make itself meaningful. It binds the product selections, prices and totals
 * to the dialog's order model.
 */
public class PurchasePanel extends StatusPanel {
	/**
	 * Owning dialog: it supplies the order model, parent frame and session, and closeWindow hides
	 * it. Null when the default constructor is used.
	 */
	private PurchaseDialog mainFrame;
	/**
	 * Order model fetched once in the constructor; every selection, enable flag, upgrade and total
	 * on this page goes through it by item code.
	 */
	private OrderTableModel purchaseState;

	private BorderLayout mainLayout = new BorderLayout();

	/**
	 * Despite its name, this panel holds the price column: a header, one price label per row and a
	 * spacer. It sits in summaryPanel beside totalsPanel.
	 */
	private JPanel optionsPanel = new JPanel();
	private VerticalFlowLayout optionsLayout = new VerticalFlowLayout();
	/**
	 * Left column of the product table: the editions header, four edition radio buttons, the
	 * Accessories header and the accessory rows. initLabel fixes its preferred size at 300x214.
	 */
	private JPanel productsPanel = new JPanel();
	private VerticalFlowLayout productsLayout = new VerticalFlowLayout();

	private NoFocusRadioButton basicEditionButton = new NoFocusRadioButton();
	private NoFocusRadioButton interactiveEditionButton = new NoFocusRadioButton();
	private NoFocusRadioButton professionalEditionButton = new NoFocusRadioButton();
	private ScalableLabel editionsHeader = new ScalableLabel();
	private ScalableLabel priceHeader = new ScalableLabel();
	private ScalableLabel basicPriceLabel = new ScalableLabel();
	private ScalableLabel interactivePriceLabel = new ScalableLabel();
	private ScalableLabel professionalPriceLabel = new ScalableLabel();

	/**
	 * Wraps pricesPanel, the column of Information buttons, on the east side of centerPanel.
	 */
	private JPanel eastPanel = new JPanel();
	private ScalableLabel totalHeader = new ScalableLabel();

	private JPanel centerPanel = new JPanel();
	private BorderLayout centerLayout = new BorderLayout();
	private JPanel southPanel = new JPanel();
	private BorderLayout southLayout = new BorderLayout();

	/**
	 * Vertical stack in the page centre, top to bottom: the pricing-note row, the product table,
	 * then the disabled notice.
	 */
	private JPanel mainCenterPanel = new JPanel();
	private ScalableLabel disabledMessage = new ScalableLabel();
	/**
	 * Hidden by the one-argument constructor and shown again by setMessage; it holds the two red
	 * notice labels.
	 */
	private JPanel disabledPanel = new JPanel();
	private ScalableLabel disabledHint = new ScalableLabel();
	private VerticalFlowLayout disabledLayout = new VerticalFlowLayout();

	private ScalableLabel titleLabel = new ScalableLabel();
	private JPanel headerPanel = new JPanel();

	private JPanel totalsPanel = new JPanel();
	/**
	 * Despite its name, this holds the column of Information buttons, not prices.
	 */
	private JPanel pricesPanel = new JPanel();
	private GridLayout pricesGrid = new GridLayout();
	private VerticalFlowLayout pricesLayout = new VerticalFlowLayout();
	private VerticalFlowLayout totalsLayout = new VerticalFlowLayout();

	private ScalableLabel pricesTitleLabel = new ScalableLabel();

	private ScalableButton professionalInfoButton = new ScalableButton();
	private ScalableButton interactiveInfoButton = new ScalableButton();
	private ScalableButton basicInfoButton = new ScalableButton();
	private ScalableButton floorCoverInfoButton = new ScalableButton();
	private ScalableButton traditionalToolsInfoButton = new ScalableButton();
	private ScalableButton velviRaInfoButton = new ScalableButton();
	private ScalableButton spiralToolInfoButton = new ScalableButton();
	private ScalableButton groupInstallInfoButton = new ScalableButton(); 
	private ScalableButton marchPadInfoButton = new ScalableButton();
	
	private ScalableLabel accessoriesHeader = new ScalableLabel();

	private NoFocusCheckBox floorCoverCheckBox = new NoFocusCheckBox();
	private NoFocusCheckBox traditionalToolsCheckBox = new NoFocusCheckBox();
	private NoFocusCheckBox spiralToolCheckBox = new NoFocusCheckBox();
	private NoFocusCheckBox velviRaCheckBox = new NoFocusCheckBox();
	
	private NoFocusCheckBox marchPadCheckBox = new NoFocusCheckBox();

	private NoFocusCheckBox groupInstallCheckBox = new NoFocusCheckBox();

	/**
	 * Its default GridLayout puts one column per component in a single row, so the price column
	 * and the total column sit side by side in equal cells.
	 */
	private JPanel summaryPanel = new JPanel();
	private GridLayout summaryGrid = new GridLayout();

	private ScalableLabel priceSpacerLabel = new ScalableLabel();
	private ScalableLabel floorCoverPriceLabel = new ScalableLabel();
	private ScalableLabel traditionalToolsPriceLabel = new ScalableLabel();
	private ScalableLabel spiralToolPriceLabel = new ScalableLabel();
	private ScalableLabel velviRaPriceLabel = new ScalableLabel();
	private ScalableLabel marchPadPriceLabel = new ScalableLabel();

	private ScalableLabel groupInstallPriceLabel = new ScalableLabel();

	private ScalableLabel basicTotalLabel = new ScalableLabel();
	private ScalableLabel interactiveTotalLabel = new ScalableLabel();
	private ScalableLabel professionalTotalLabel = new ScalableLabel();
	private ScalableLabel floorCoverTotalLabel = new ScalableLabel();
	private ScalableLabel traditionalToolsTotalLabel = new ScalableLabel();
	private ScalableLabel spiralToolTotalLabel = new ScalableLabel();
	/**
	 * Lowered bevel plus a 5-pixel empty inset, drawn around the product table (centerPanel).
	 */
	private Border pricesBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
			Color.white, Color.white, new Color(109, 109, 110), new Color(156, 156, 158)), BorderFactory.createEmptyBorder(
			5, 5, 5, 5));
	private ScalableLabel velviRaTotalLabel = new ScalableLabel();
	private ScalableLabel marchPadTotalLabel = new ScalableLabel();
	private ScalableLabel groupInstallTotalLabel = new ScalableLabel();
	private ScalableLabel totalsSpacerLabel = new ScalableLabel();

	/**
	 * Bound together with continueButton by bindTotals in refreshState; starts at "0" in bold
	 * 12-point.
	 */
	private ScalableLabel grandTotalLabel = new ScalableLabel();
	/**
	 * Holds all four edition buttons, viewerButton included, so at most one edition can be
	 * selected at a time.
	 */
	private ButtonGroup editionGroup = new ButtonGroup();

	private ScalableLabel pricesSpacerLabel = new ScalableLabel();

	/**
	 * Puts the March Pad check box and its quantity spinner on one row of the product column.
	 */
	private JPanel quantityPanel = new JPanel();
	/**
	 * Quantity for item MPAD, bound with the March Pad row in refreshState; initLabel starts it at
	 * 1.
	 */
	private JSpinner quantitySpinner = new JSpinner();
	private BoxLayout2 quantityLayout = new BoxLayout2();

	private ScalableLabel pricingNote = new ScalableLabel();

	private ScalableButton continueButton = new ScalableButton();
	private ScalableButton exitButton = new ScalableButton();

	private VerticalFlowLayout mainCenterLayout = new VerticalFlowLayout();

	private JPanel pricingPanel = new JPanel();
	private ScalableButton recalculateButton = new ScalableButton();
	private JPanel pricingSpacerPanel = new JPanel();
	/**
	 * Same bevel-plus-inset style as pricesBorder with slightly different shadow shades; used
	 * around the south button bar.
	 */
	private Border infoBorder = BorderFactory.createCompoundBorder(
			BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117),
					new Color(168, 168, 168)), BorderFactory.createEmptyBorder(5, 5, 5, 5));

	/**
	 * The four viewer fields have package access and are bound to item 3DJV in refreshState.
	 */
	NoFocusRadioButton viewerButton = new NoFocusRadioButton();

	ScalableLabel viewerPriceLabel = new ScalableLabel();

	ScalableLabel viewerTotalLabel = new ScalableLabel();

	ScalableButton viewerInfoButton = new ScalableButton();

	/**
	 * Set once an install is picked in showUpdateDialog. While true, setColor no longer recolours
	 * the recalculate button. Nothing in this class resets it.
	 */
	private boolean recalculateApplied = false;

	/**
	 * Builds the layout only: mainFrame and purchaseState stay null, so methods that reach the
	 * model or dialog cannot work on such an instance. An exception during layout is printed and
	 * swallowed, leaving a partly built panel.
	 */
	public PurchasePanel() {
		try {
			initLabel();
		} // ends try
		catch (Exception e) {
			e.printStackTrace();
		} // ends catch
	} // Ends default constructor

	/**
	 * These colour calls must stay after initLabel. They replace the orange header and footer and
	 * the pink background that initLabel applies. The recalculate button starts enabled only when
	 * the dialog reports a reactivation, and onActivate may enable it later. A null dialog throws
	 * inside the try, and the exception is printed and swallowed.
	 */
	public PurchasePanel(PurchaseDialog mainFrame) {
		try {
			this.mainFrame = mainFrame;
			this.purchaseState = mainFrame.getPurchaseFlow();
			initLabel();
			// Keeps the disabled notice out of the layout until setMessage is called.
			disabledPanel.setVisible(false);
			headerPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
			southPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
			recalculateButton.setEnabled(mainFrame.hasReactivation());
			setBackground(DisplayUtil.getBackgroundColor());

		} // ends try
		catch (Exception e) {
			e.printStackTrace();
		} // ends catch
	} // ends overloaded constructor

	/**
	 * Price placeholder: shows "---" until the model writes a price into the label.
	 */
	private void initValueLabel(ScalableLabel label) {
		label.setFont(new Font("Dialog", Font.PLAIN, 11));
		label.setPreferredSize(new Dimension(21, 20));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setText("---");
	}

	/**
	 * Total placeholder that starts at "0".
	 */
	private void initZeroLabel(ScalableLabel label) {
		label.setFont(new Font("Dialog", Font.PLAIN, 11));
		label.setPreferredSize(new Dimension(21, 20));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setText("0");
	}

	/**
	 * Shared accessory style, applied to every accessory check box except velviRaCheckBox, which
	 * initLabel styles inline. Clearing the selected icon leaves the look-and-feel default mark.
	 */
	private void initCheckBox(NoFocusCheckBox box, String text) {
		box.setFont(new Font("Dialog", Font.PLAIN, 11));
		box.setPreferredSize(new Dimension(200, 20));
		box.setSelectedIcon(null);
		box.setText(text);
		box.setFocusPainted(false);
	}

	/**
	 * Shared style for the four edition radio buttons. The 200-pixel width matches the accessory
	 * check boxes, so the product column stays one width.
	 */
	private void initOptionButton(NoFocusRadioButton button, String text) {
		button.setFont(new Font("Dialog", Font.PLAIN, 11));
		button.setPreferredSize(new Dimension(200, 20));
		button.setSelectedIcon(null);
		button.setText(text);
		button.setFocusPainted(false);
	}

	/**
	 * Information buttons get a fixed 100x20 size. Their text is hard-coded rather than taken from
	 * LocalizedStrings like the Continue and Exit buttons.
	 */
	private void initInfoButton(ScalableButton button) {
		button.setFont(new Font("Dialog", Font.PLAIN, 11));
		button.setFocusPainted(false);
		button.setText("Information");
		button.setPreferredSize(new Dimension(100, 20));
		button.setFocusPainted(false);
	}

	/**
	 * Bold header with the same 20-pixel preferred height as the other row components, which helps
	 * the stacked columns line up.
	 */
	private void initHeaderLabel(ScalableLabel label, String text, int alignment) {
		label.setFont(new Font("Dialog", Font.BOLD, 11));
		label.setPreferredSize(new Dimension(21, 20));
		label.setText(text);
		label.setHorizontalAlignment(alignment);
	}

	/**
	 * A single space rather than empty text, with the 20-pixel height, fills the row opposite the
	 * Accessories header in columns that have no header there.
	 */
	private void initBlankLabel(ScalableLabel label) {
		label.setFont(new Font("Dialog", Font.BOLD, 11));
		label.setPreferredSize(new Dimension(21, 20));
		label.setText(" ");
	}

	/**
	 * Configures layouts, fonts and listeners first, then assembles the component tree. The price
	 * and total columns add their labels in the same order as the product column, with a blank
	 * spacer opposite the Accessories header. A new product row therefore has to go into each
	 * column at the matching position, and be bound in refreshState.
	 */
	private void initLabel() {
		this.setLayout(mainLayout);
		optionsPanel.setLayout(optionsLayout);
		productsPanel.setLayout(productsLayout);
		eastPanel.setLayout(pricesGrid);
		centerPanel.setLayout(centerLayout);
		southPanel.setLayout(southLayout);
		mainCenterPanel.setLayout(mainCenterLayout);
		disabledMessage.setFont(new Font("Dialog", Font.BOLD, 11));
		disabledMessage.setForeground(Color.red);
		disabledMessage.setHorizontalAlignment(SwingConstants.CENTER);
		disabledMessage.setText("This window is currently disabled.");
		disabledHint.setFont(new Font("Dialog", Font.BOLD, 11));
		disabledHint.setForeground(Color.red);
		disabledHint.setHorizontalAlignment(SwingConstants.CENTER);
		disabledHint.setText("Click \"Information\" for alternate purchasing options.");
		disabledPanel.setLayout(disabledLayout);
		titleLabel.setFont(new Font("Dialog", Font.BOLD, 14));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setText("Select Stepwise 3D Products below to purchase and receive instantly.");
		centerPanel.setBorder(pricesBorder);
		centerPanel.setPreferredSize(new Dimension(456, 270));
		// Orange here and the pink background below are replaced by DisplayUtil colours in the
		// one-argument constructor; the default constructor keeps them.
		southPanel.setBackground(Color.orange);
		southPanel.setBorder(infoBorder);
		pricesPanel.setLayout(pricesLayout);
		totalsPanel.setLayout(totalsLayout);
		pricesTitleLabel.setText(" ");
		summaryPanel.setLayout(summaryGrid);
		priceSpacerLabel.setText(" ");
		optionsLayout.setHgap(0);
		optionsLayout.setVgap(0);
		productsLayout.setHgap(0);
		productsLayout.setVgap(0);
		pricesLayout.setHgap(0);
		pricesLayout.setVgap(0);
		totalsLayout.setHgap(0);
		totalsLayout.setVgap(0);
		disabledLayout.setHgap(0);
		disabledLayout.setVgap(0);
		productsPanel.setPreferredSize(new Dimension(300, 214));
		// Each edition button gets its own listener class, each handed this panel. No listener is
		// added to the accessory check boxes here.
		basicEditionButton.addActionListener(new ConfirmListener(this));
		interactiveEditionButton.addActionListener(new ConfirmAltListener(this));
		professionalEditionButton.addActionListener(new PanelToggleOnListener(this));
		viewerButton.addActionListener(new PanelToggleOffListener(this));
		quantityPanel.setLayout(quantityLayout);
		// Caps the spinner's width at 40 pixels while leaving its height unbounded inside the box
		// layout.
		quantitySpinner.setMaximumSize(new Dimension(40, 32767));
		quantitySpinner.setPreferredSize(new Dimension(40, 18));
		continueButton.setFont(new Font("Dialog", Font.BOLD, 11));
		continueButton.setForeground(Color.red);
		continueButton.setMaximumSize(new Dimension(120, 25));
		continueButton.setMinimumSize(new Dimension(120, 25));
		continueButton.setPreferredSize(new Dimension(120, 23));
		continueButton.setText(LocalizedStrings.getString("common.Continue"));
		continueButton.addActionListener(new PrimaryActionListener(this));
		grandTotalLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		exitButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		exitButton.setMaximumSize(new Dimension(120, 25));
		exitButton.setMinimumSize(new Dimension(120, 25));
		exitButton.setPreferredSize(new Dimension(120, 23));
		exitButton.setText(LocalizedStrings.getString("common.Exit"));
		exitButton.addActionListener(new Messages(this));
		// Registers a component listener on this panel; refreshState's ComponentEvent parameter
		// matches what such a listener receives.
		this.addComponentListener(new ShownAdapter(this));
		mainCenterLayout.setAlignment(1);
		headerPanel.setBackground(Color.orange);
		headerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		// The Personalized Drill Book row is styled inline with the same values the helpers use,
		// except that the check box gets no preferred size. Its Information button also goes
		// through initInfoButton later.
		velviRaCheckBox.setFont(new Font("Dialog", Font.PLAIN, 11));
		velviRaCheckBox.setFocusPainted(false);
		velviRaCheckBox.setText("Personalized Drill Book Plug-In");
		velviRaPriceLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		velviRaPriceLabel.setPreferredSize(new Dimension(21, 20));
		velviRaPriceLabel.setHorizontalAlignment(SwingConstants.CENTER);
		velviRaPriceLabel.setText("---");
		velviRaTotalLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		velviRaTotalLabel.setPreferredSize(new Dimension(21, 20));
		velviRaTotalLabel.setHorizontalAlignment(SwingConstants.CENTER);
		velviRaTotalLabel.setText("0");
		velviRaInfoButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		velviRaInfoButton.setPreferredSize(new Dimension(100, 20));
		velviRaInfoButton.setFocusPainted(false);
		velviRaInfoButton.setText("Information");
		// Fixes the Information column's width at 120 pixels while letting its height grow.
		pricesPanel.setMaximumSize(new Dimension(120, 32767));
		pricesPanel.setMinimumSize(new Dimension(120, 231));
		pricesPanel.setPreferredSize(new Dimension(120, 220));
		pricingNote.setFont(new Font("Dialog", Font.BOLD, 13));
		pricingNote.setText("Click here for special pricing when updating from an earlier version. -> ");
		recalculateButton.setFont(new Font("Dialog", Font.BOLD, 13));
		recalculateButton.setPreferredSize(new Dimension(125, 57));
		recalculateButton
				.setText("<html><body><center> Re-calculate <br> Pricing <br> For Updates </center></body></html>");
		recalculateButton.addActionListener(new SecondaryActionListener(this));
		this.setBackground(Color.pink);
		this.setOpaque(true);
		mainCenterPanel.setOpaque(true);
		disabledPanel.setOpaque(true);
		pricingPanel.setOpaque(true);
		pricingSpacerPanel.setOpaque(true);
		viewerButton.setText("3D Director's Viewer (1 year subscription)");
		viewerPriceLabel.setHorizontalAlignment(SwingConstants.CENTER);
		viewerPriceLabel.setText("---");
		viewerTotalLabel.setHorizontalAlignment(SwingConstants.CENTER);
		viewerTotalLabel.setText("0");
		viewerInfoButton.setText("Information");

		// Component tree assembly begins here; the styling above must already be applied.
		centerPanel.add(productsPanel, BorderLayout.WEST);
		eastPanel.add(pricesPanel);
		centerPanel.add(eastPanel, BorderLayout.EAST);
		disabledPanel.add(disabledMessage);
		disabledPanel.add(disabledHint);
		this.add(headerPanel, BorderLayout.NORTH);
		headerPanel.add(titleLabel);
		centerPanel.add(summaryPanel, BorderLayout.CENTER);
		summaryPanel.add(optionsPanel);
		summaryPanel.add(totalsPanel);
		quantityPanel.add(marchPadCheckBox);
		quantityPanel.add(quantitySpinner);
		// Starting March Pad quantity of 1.
		quantitySpinner.setValue(new Integer(1));

		initHeaderLabel(priceHeader, "Price (US)", SwingConstants.CENTER);
		initValueLabel(basicPriceLabel);
		initValueLabel(interactivePriceLabel);
		initValueLabel(professionalPriceLabel);
		initValueLabel(viewerPriceLabel);
		initBlankLabel(priceSpacerLabel);
		initValueLabel(floorCoverPriceLabel);
		initValueLabel(traditionalToolsPriceLabel);
		initValueLabel(spiralToolPriceLabel);
		initValueLabel(marchPadPriceLabel);
		initValueLabel(groupInstallPriceLabel);

		// Price column, in the product column's order: header, four editions, spacer, then six
		// accessory rows.
		optionsPanel.add(priceHeader);
		optionsPanel.add(basicPriceLabel);
		optionsPanel.add(interactivePriceLabel);
		optionsPanel.add(professionalPriceLabel);
		optionsPanel.add(viewerPriceLabel);
		optionsPanel.add(priceSpacerLabel);
		optionsPanel.add(floorCoverPriceLabel);
		optionsPanel.add(traditionalToolsPriceLabel);
		optionsPanel.add(spiralToolPriceLabel);
		optionsPanel.add(velviRaPriceLabel);
		optionsPanel.add(marchPadPriceLabel);
		optionsPanel.add(groupInstallPriceLabel);

		initHeaderLabel(totalHeader, "Total(US)", SwingConstants.CENTER);
		initZeroLabel(basicTotalLabel);
		initZeroLabel(interactiveTotalLabel);
		initZeroLabel(professionalTotalLabel);
		initZeroLabel(viewerTotalLabel);
		initBlankLabel(totalsSpacerLabel);
		initZeroLabel(floorCoverTotalLabel);
		initZeroLabel(traditionalToolsTotalLabel);
		initZeroLabel(spiralToolTotalLabel);
		initZeroLabel(marchPadTotalLabel);
		initZeroLabel(groupInstallTotalLabel);
		initZeroLabel(grandTotalLabel);
		// Total column, in the same order as the price column, with grandTotalLabel as one extra
		// final row.
		totalsPanel.add(totalHeader);
		totalsPanel.add(basicTotalLabel);
		totalsPanel.add(interactiveTotalLabel);
		totalsPanel.add(professionalTotalLabel);
		totalsPanel.add(viewerTotalLabel);
		totalsPanel.add(totalsSpacerLabel);
		totalsPanel.add(floorCoverTotalLabel);
		totalsPanel.add(traditionalToolsTotalLabel);
		totalsPanel.add(spiralToolTotalLabel);
		totalsPanel.add(velviRaTotalLabel);
		totalsPanel.add(marchPadTotalLabel);
		totalsPanel.add(groupInstallTotalLabel);
		totalsPanel.add(grandTotalLabel);

		initHeaderLabel(editionsHeader, "3D Editions (v.10)", SwingConstants.LEFT);
		initOptionButton(basicEditionButton, "3D Basic Edition");
		initOptionButton(interactiveEditionButton, "3D Interactive Edition");
		initOptionButton(professionalEditionButton, "3D Professional (includes Plug-Ins)");
		initOptionButton(viewerButton, "3D Director's Viewer (1 year subscription)");
		initHeaderLabel(accessoriesHeader, "Accessories", SwingConstants.LEFT);
		initCheckBox(floorCoverCheckBox, "Floor Covers Plug-In");
		initCheckBox(traditionalToolsCheckBox, "Traditional Tools Plug-In");
		initCheckBox(spiralToolCheckBox, "Spiral Tool Plug-In");
		initCheckBox(marchPadCheckBox, "Stepwise March Pad     Quantity:");
		initCheckBox(groupInstallCheckBox, "Performer's Practice Tools Group Installs");
		// This order fixes the rows that the price and total columns follow.
		productsPanel.add(editionsHeader);

		productsPanel.add(basicEditionButton);
		productsPanel.add(interactiveEditionButton);
		productsPanel.add(professionalEditionButton);
		productsPanel.add(viewerButton);
		productsPanel.add(accessoriesHeader);
		productsPanel.add(floorCoverCheckBox);
		productsPanel.add(traditionalToolsCheckBox);
		productsPanel.add(spiralToolCheckBox);
		productsPanel.add(velviRaCheckBox);

		// The March Pad row is the quantity panel built above, so the spinner sits beside the
		// check box.
		productsPanel.add(quantityPanel);

		productsPanel.add(groupInstallCheckBox);
		// Replaces the single space set earlier with empty bold header text; the preferred size
		// still keeps the row's height.
		initHeaderLabel(pricesTitleLabel, "", SwingConstants.LEFT);

		initInfoButton(basicInfoButton);
		initInfoButton(interactiveInfoButton);
		initInfoButton(professionalInfoButton);
		initInfoButton(viewerInfoButton);
		initBlankLabel(pricesSpacerLabel);
		initInfoButton(floorCoverInfoButton);
		initInfoButton(traditionalToolsInfoButton);
		initInfoButton(spiralToolInfoButton);

		initInfoButton(velviRaInfoButton);
		initInfoButton(groupInstallInfoButton); 
		initInfoButton(marchPadInfoButton);

		// Information column: an empty header, then buttons, with a spacer opposite the
		// Accessories header.
		pricesPanel.add(pricesTitleLabel);
		pricesPanel.add(basicInfoButton);
		pricesPanel.add(interactiveInfoButton);
		pricesPanel.add(professionalInfoButton);
		pricesPanel.add(viewerInfoButton);
		pricesPanel.add(pricesSpacerLabel);
		pricesPanel.add(floorCoverInfoButton);
		pricesPanel.add(traditionalToolsInfoButton);
		pricesPanel.add(spiralToolInfoButton);
		pricesPanel.add(velviRaInfoButton);
		pricesPanel.add(groupInstallInfoButton); 
		pricesPanel.add(marchPadInfoButton); 
		this.add(southPanel, BorderLayout.SOUTH);
		this.add(mainCenterPanel, BorderLayout.CENTER);
		// viewerButton joins the edition group, so choosing the viewer clears any edition choice.
		editionGroup.add(basicEditionButton);
		editionGroup.add(interactiveEditionButton);
		editionGroup.add(professionalEditionButton);
		editionGroup.add(viewerButton);
		// statusArea is the status component inherited from StatusPanel
		southPanel.add(label, BorderLayout.CENTER);
		// Continue sits on the right and Exit on the left, with the inherited status label in the
		// centre.
		southPanel.add(continueButton, BorderLayout.EAST);
		southPanel.add(exitButton, BorderLayout.WEST);
		// Adding order sets the vertical order in mainCenterPanel: pricing note, product table,
		// disabled notice.
		mainCenterPanel.add(pricingPanel);
		pricingPanel.add(pricingNote);
		pricingPanel.add(recalculateButton);
		pricingPanel.add(pricingSpacerPanel);
		mainCenterPanel.add(centerPanel);
		mainCenterPanel.add(disabledPanel);

	} // ends initLabel method

	/**
	 * Enables or disables the four plug-in items PLGF, PLGT, PLGL and PLGD. refreshState binds
	 * these to the Floor Covers, Traditional Tools, Spiral Tool and Personalized Drill Book rows.
	 * Group installs and March Pad are untouched. The final recalculate makes totals reflect the
	 * new state.
	 */
	void setPlugInsEnabled(boolean enabled) {

		this.purchaseState.setItemEnabled("PLGF", enabled);
		this.purchaseState.setItemEnabled("PLGT", enabled);
		this.purchaseState.setItemEnabled("PLGL", enabled);
		this.purchaseState.setItemEnabled("PLGD", enabled);
		this.purchaseState.recalculate();

	}

	/**
	 * Selects or clears the same four plug-in items, then recalculates. For example,
	 * setPlugInsChecked(false) clears all four whatever the user had chosen before.
	 */
	void setPlugInsChecked(boolean checked) {

		this.purchaseState.setItemSelected("PLGF", checked);
		this.purchaseState.setItemSelected("PLGT", checked);
		this.purchaseState.setItemSelected("PLGL", checked);
		this.purchaseState.setItemSelected("PLGD", checked);
		this.purchaseState.recalculate();

	}

	/**
	 * Only hides the owning dialog, so it can be shown again; the event argument is not read.
	 */
	void closeWindow(ActionEvent e) {

		this.mainFrame.setVisible(false);

	}

	/**
	 * The old value "" and new value "newPurchasePanel" differ, so listeners on the "Purchase"
	 * property are notified on every call. The event argument is not read.
	 */
	void firePurchase(ActionEvent e) {

		this.firePropertyChange("Purchase", "", "newPurchasePanel");

	}

	/**
	 * Binds each item code to its selector, price label, total label and Information button; March
	 * Pad alone also gets the quantity spinner. It then binds the grand total with the Continue
	 * button, refreshes the group-install text, disables that item and recalculates. Runs against
	 * purchaseState, so it needs the one-argument constructor.
	 */
	void refreshState(ComponentEvent e) {

		this.purchaseState.bindItem("3DJH", basicEditionButton, basicPriceLabel, basicTotalLabel, basicInfoButton);
		this.purchaseState.bindItem("3DJIA", interactiveEditionButton, interactivePriceLabel, interactiveTotalLabel,
				interactiveInfoButton);
		this.purchaseState.bindItem("3DJPRO", professionalEditionButton, professionalPriceLabel, professionalTotalLabel,
				professionalInfoButton);
		this.purchaseState.bindItem("3DJV", viewerButton, viewerPriceLabel, viewerTotalLabel, viewerInfoButton);

		this.purchaseState.bindItem("PLGF", floorCoverCheckBox, floorCoverPriceLabel, floorCoverTotalLabel,
				floorCoverInfoButton);
		this.purchaseState.bindItem("PLGT", traditionalToolsCheckBox, traditionalToolsPriceLabel,
				traditionalToolsTotalLabel, traditionalToolsInfoButton);
		this.purchaseState.bindItem("PLGL", spiralToolCheckBox, spiralToolPriceLabel, spiralToolTotalLabel,
				spiralToolInfoButton);
		this.purchaseState.bindItem("PLGD", velviRaCheckBox, velviRaPriceLabel, velviRaTotalLabel,
				velviRaInfoButton);
		this.purchaseState.bindItem("PPT:GRP", groupInstallCheckBox, groupInstallPriceLabel, groupInstallTotalLabel,
				groupInstallInfoButton);

		this.purchaseState.bindItem("MPAD", marchPadCheckBox, marchPadPriceLabel, marchPadTotalLabel,
				quantitySpinner, marchPadInfoButton);

		// Grand total label and Continue button are bound as one pair.
		this.purchaseState.bindTotals(grandTotalLabel, continueButton);

		// Set the duration of the performer's practice tools plug-in
		groupInstallCheckBox.setText("Performer's Practice Tools Group Installs ("
				+ purchaseState.getDurationText("PPT:GRP") + ")");

		// Group installs stay disabled on this page.
		this.purchaseState.setItemEnabled("PPT:GRP", false);

		// Recalculate runs last, so the labels reflect the fresh bindings and the disabled
		// group-install item.
		this.purchaseState.recalculate();

	}

	/**
	 * @param update notification of update version info
	 * @param productCode building code to prevent false "upgrade" enabling
	 */
	private void applyUpgrade(int update, String productCode) {

		// Version 0 returns before recalculate, so totals stay as they were. Versions with no
		// branch below, such as 1 or 10, match nothing and only trigger the final recalculate.
		if (update == 0) {

			return;

		}

		// Check whether update notifications need to be turned on.
		if (update == 2) {

			// Versions 2 and 3 ignore productCode. Interactive and Professional get upgrade codes
			// prefixed "3DJH.<version>:", Basic is left alone, and the Professional update is
			// preselected.
			this.purchaseState.findItem("3DJIA").setUpgrade("3DJH.2:3DJIA", "3D Interactive UPDATE from v2");

			this.purchaseState.findItem("3DJPRO").setUpgrade("3DJH.2:3DJPRO", "3D Professional UPDATE from v2");

			// Preselect the Professional update.
			this.purchaseState.setItemSelected("3DJH.2:3DJPRO", true);

		}

		if (update == 3) {

			this.purchaseState.findItem("3DJIA").setUpgrade("3DJH.3:3DJIA", "3D Interactive UPDATE from v3");

			this.purchaseState.findItem("3DJPRO").setUpgrade("3DJH.3:3DJPRO", "3D Professional UPDATE form v3");

			// Preselect the Professional update.
			this.purchaseState.setItemSelected("3DJH.3:3DJPRO", true);

		}

		// For versions 4 to 8 the upgrade code is "<productCode>.<version>:<target>", covering the
		// editions at or above the installed one. A Basic install gets all three, Interactive gets
		// Interactive and Professional, and Professional gets Professional only. For example,
		// update 5 with productCode "3DJIA" sets "3DJIA.5:3DJIA" and "3DJIA.5:3DJPRO". A code
		// matching none of the three sets no upgrade, and a null productCode throws from equals.
		if (update == 4) {

			if (productCode.equals("3DJH")) {

				this.purchaseState.findItem("3DJH").setUpgrade("3DJH.4:3DJH", "3D Basic UPDATE from v4 (Basic)");
				this.purchaseState.findItem("3DJIA").setUpgrade("3DJH.4:3DJIA", "3D Interactive UPDATE from v4 (Basic)");
				this.purchaseState.findItem("3DJPRO").setUpgrade("3DJH.4:3DJPRO",
						"3D Professional UPDATE from v4 (Basic)");

			}

			if (productCode.equals("3DJIA")) {

				this.purchaseState.findItem("3DJIA").setUpgrade("3DJIA.4:3DJIA",
						"3D Interactive UPDATE from v4 (Interactive)");
				this.purchaseState.findItem("3DJPRO").setUpgrade("3DJIA.4:3DJPRO",
						"3D Professional UPDATE from v4 (Interactive)");

			}

			if (productCode.equals("3DJPRO")) {

				this.purchaseState.findItem("3DJPRO").setUpgrade("3DJPRO.4:3DJPRO",
						"3D Professional UPDATE from v4 (Professional)");

			}

			this.purchaseState.setItemSelected("3DJPRO.4:3DJPRO", true);

		}

		if (update == 5) {

			if (productCode.equals("3DJH")) {

				this.purchaseState.findItem("3DJH").setUpgrade("3DJH.5:3DJH", "3D Basic UPDATE from v5 (Basic)");
				this.purchaseState.findItem("3DJIA").setUpgrade("3DJH.5:3DJIA", "3D Interactive UPDATE from v5 (Basic)");
				this.purchaseState.findItem("3DJPRO").setUpgrade("3DJH.5:3DJPRO", "3D Professional UPDATE from v5 (Basic)");

			}

			if (productCode.equals("3DJIA")) {

				this.purchaseState.findItem("3DJIA").setUpgrade("3DJIA.5:3DJIA",
						"3D Interactive UPDATE from v5 (Interactive)");
				this.purchaseState.findItem("3DJPRO").setUpgrade("3DJIA.5:3DJPRO",
						"3D Professional UPDATE from v5 (Interactive)");

			}

			if (productCode.equals("3DJPRO")) {

				this.purchaseState.findItem("3DJPRO").setUpgrade("3DJPRO.5:3DJPRO",
						"3D Professional UPDATE from v5 (Professional)");

			}

			this.purchaseState.setItemSelected("3DJPRO.5:3DJPRO", true);

		}

		if (update == 6) {

			if (productCode.equals("3DJH")) {

				this.purchaseState.findItem("3DJH").setUpgrade("3DJH.6:3DJH", "3D Basic UPDATE from v6 (Basic)");
				this.purchaseState.findItem("3DJIA").setUpgrade("3DJH.6:3DJIA", "3D Interactive UPDATE from v6 (Basic)");
				this.purchaseState.findItem("3DJPRO").setUpgrade("3DJH.6:3DJPRO", "3D Professional UPDATE from v6 (Basic)");

			}

			if (productCode.equals("3DJIA")) {

				this.purchaseState.findItem("3DJIA").setUpgrade("3DJIA.6:3DJIA",
						"3D Interactive UPDATE from v6 (Interactive)");
				this.purchaseState.findItem("3DJPRO").setUpgrade("3DJIA.6:3DJPRO",
						"3D Professional UPDATE from v6 (Interactive)");

			}

			if (productCode.equals("3DJPRO")) {

				this.purchaseState.findItem("3DJPRO").setUpgrade("3DJPRO.6:3DJPRO",
						"3D Professional UPDATE from v6 (Professional)");

			}

			this.purchaseState.setItemSelected("3DJPRO.6:3DJPRO", true);

		}

		if (update == 7) {

			if (productCode.equals("3DJH")) {

				this.purchaseState.findItem("3DJH").setUpgrade("3DJH.7:3DJH", "3D Basic UPDATE from v7 (Basic)");
				this.purchaseState.findItem("3DJIA").setUpgrade("3DJH.7:3DJIA", "3D Interactive UPDATE from v7 (Basic)");
				this.purchaseState.findItem("3DJPRO").setUpgrade("3DJH.7:3DJPRO", "3D Professional UPDATE from v7 (Basic)");

			}

			if (productCode.equals("3DJIA")) {

				this.purchaseState.findItem("3DJIA").setUpgrade("3DJIA.7:3DJIA",
						"3D Interactive UPDATE from v7 (Interactive)");
				this.purchaseState.findItem("3DJPRO").setUpgrade("3DJIA.7:3DJPRO",
						"3D Professional UPDATE from v7 (Interactive)");

			}

			if (productCode.equals("3DJPRO")) {

				this.purchaseState.findItem("3DJPRO").setUpgrade("3DJPRO.7:3DJPRO",
						"3D Professional UPDATE from v7 (Professional)");

			}

			this.purchaseState.setItemSelected("3DJPRO.7:3DJPRO", true);

		}

		if (update == 8) {

			if (productCode.equals("3DJH")) {

				this.purchaseState.findItem("3DJH").setUpgrade("3DJH.8:3DJH", "3D Basic UPDATE from v8 (Basic)");
				this.purchaseState.findItem("3DJIA").setUpgrade("3DJH.8:3DJIA", "3D Interactive UPDATE from v8 (Basic)");
				this.purchaseState.findItem("3DJPRO").setUpgrade("3DJH.8:3DJPRO", "3D Professional UPDATE from v8 (Basic)");

			}

			if (productCode.equals("3DJIA")) {

				this.purchaseState.findItem("3DJIA").setUpgrade("3DJIA.8:3DJIA",
						"3D Interactive UPDATE from v8 (Interactive)");
				this.purchaseState.findItem("3DJPRO").setUpgrade("3DJIA.8:3DJPRO",
						"3D Professional UPDATE from v8 (Interactive)");

			}

			if (productCode.equals("3DJPRO")) {

				this.purchaseState.findItem("3DJPRO").setUpgrade("3DJPRO.8:3DJPRO",
						"3D Professional UPDATE from v8 (Professional)");

			}

			this.purchaseState.setItemSelected("3DJPRO.8:3DJPRO", true);

		}

		// Version 9 codes carry no version number: "3DJH:3DJIA" rather than "3DJH.9:3DJIA".
		if (update == 9) {

			if (productCode.equals("3DJH")) {

				this.purchaseState.findItem("3DJH").setUpgrade("3DJH:3DJH", "3D Basic UPDATE from v9 (Basic)");
				this.purchaseState.findItem("3DJIA").setUpgrade("3DJH:3DJIA", "3D Interactive UPDATE from v9 (Basic)");
				this.purchaseState.findItem("3DJPRO").setUpgrade("3DJH:3DJPRO", "3D Professional UPDATE from v9 (Basic)");

			}

			if (productCode.equals("3DJIA")) {

				this.purchaseState.findItem("3DJIA").setUpgrade("3DJIA:3DJIA",
						"3D Interactive UPDATE from v9 (Interactive)");
				this.purchaseState.findItem("3DJPRO").setUpgrade("3DJIA:3DJPRO",
						"3D Professional UPDATE from v9 (Interactive)");

			}

			if (productCode.equals("3DJPRO")) {

				this.purchaseState.findItem("3DJPRO").setUpgrade("3DJPRO:3DJPRO",
						"3D Professional UPDATE from v9 (Professional)");

			}

			this.purchaseState.setItemSelected("3DJPRO:3DJPRO", true);

		}

		// Finalize changes to the total amount.
		this.purchaseState.recalculate();

	}

	/**
	 * Opens an install picker on the dialog's parent frame and session. If showAndPick returns
	 * false the method returns at once, so no upgrade is applied and recalculateApplied stays
	 * false. Otherwise it applies update pricing for the picked install's major version and
	 * prefix, then hands the install to the model.
	 */
	void showUpdateDialog(ActionEvent e) {
		InstallLocatorDialog ild = new InstallLocatorDialog(this.mainFrame.getParentFrame(),
				this.mainFrame.getSession());
		if (!ild.showAndPick()) return;
		InstallInfo ii = ild.getSelectedInstall();
		// For versions 4 to 9 snPrefix must be non-null, since applyUpgrade calls equals on it.
		applyUpgrade(ii.majorVersion, ii.snPrefix);
		purchaseState.setCodeHolder(ii);
		// Set only after a successful pick, so setColor stops recolouring the recalculate button
		// from here on.
		recalculateApplied = true;
	}

	/**
	 * Refreshes the group-install duration text from the dialog's current purchase flow, then
	 * recalculates. The test uses the non-short-circuit |, so isDemoExpired and isTrial are both
	 * called every time. The button is enabled when the demo has expired or the licence is not a
	 * trial. This method never disables it, so once enabled it stays enabled.
	 */
	@Override
	public void onActivate() {
		// Set the duration of the performer's practice tools plug-in
		groupInstallCheckBox.setText("Performer's Practice Tools Group Installs ("
				+ mainFrame.getPurchaseFlow().getDurationText("PPT:GRP") + ")");

		purchaseState.recalculate();
		// Enable recalculation for expired or non-trial licenses.
		if (mainFrame.getSession().getGameWindow().isDemoExpired() | !mainFrame.getSession().getGameWindow().isTrial()) {
			recalculateButton.setEnabled(true);
		}

	}

	/**
	 * Setting any message also shows the disabled notice; nothing in this class hides it again.
	 */
	@Override
	public void setMessage(String msg) {
		super.setMessage(msg);
		disabledPanel.setVisible(true);
	}

	/**
	 * Does not call super. The colour goes only to the recalculate button's text, and only while
	 * that button is enabled and no upgrade has been picked; any other call is ignored.
	 */
	@Override
	public void setColor(Color c) {
		if (recalculateButton.isEnabled() && !recalculateApplied)
			recalculateButton.setForeground(c);
	}
}
