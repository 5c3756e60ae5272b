/*
 * Builds a fixed 450 by 400 Swing form that collects a credit card (type, number, expiry, CVV) and
 * a billing contact. It turns the entries into EPCard and EPCustomer objects or into a printable
 * summary. The basePath constructor fills the combo boxes and loads countries and states from two
 * text files under that path. Key listeners on most text fields call fireUserInputChanged after
 * each key release, which reruns isComplete and publishes a "UserInput" property change. Choosing
 * a country runs onCountryChanged, which makes either stateBox or postalCodeField the visible
 * source that getState reads.
 */
package app.util;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import inpay.EPCard;
import inpay.EPCustomer;

import app.widgets.ScalableLabel;
import app.widgets.StringComboBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CreditCardPanel extends JPanel
{
	/**
	 * Order matters: getCard and getExpirationMonth turn the selected index into the month number
	 * by adding one, so index 0 is month 1.
	 */
	private String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
	/**
	 * Shown in yearBox; getCard parses the selected entry with Integer.parseInt, so every entry
	 * must stay a plain decimal number.
	 */
	private String[] years = {"2018", "2019", "2020", "2021", "2022", "2023", "2024", "2025", "2026", "2027", "2028", "2029", "2030", "2031", "2032", "2033", "2034", "2035", "2036", "2037", "2038", "2039", "2040", "2041", "2042", "2043", "2044", "2045", "2046", "2047", "2048", "2049", "2050", "2051"};
	/**
	 * getCard maps these positions to card type codes 1 to 4 in this order, so reordering or
	 * inserting an entry changes the code sent for a card.
	 */
	private String[] cardTypes = {"Visa", "MasterCard", "American Express", "Discover"};
	/**
	 * Loaded by the basePath constructor and used both as the countryBox model and to look up the
	 * selected row, so box positions and list rows line up; it stays null after the no-argument
	 * constructor.
	 */
	private CountryList countryCodes;
	/**
	 * Plays the same role for stateBox: getState, getStateCode and fillSampleData index into it by
	 * the box's selected position.
	 */
	private StateList stateList;
	
	/**
	 * Most form rows are a JPanel with its own BoxLayout2, holding a right-aligned label 100
	 * pixels wide followed by its input; initComponents fills the rows and stacks them.
	 */
	private JPanel expirationPanel = new JPanel();
	private ScalableLabel expirationLabel = new ScalableLabel();
	private BoxLayout2 expirationLayout = new BoxLayout2();
	private JPanel cardNumberPanel = new JPanel();
	private ScalableLabel cardNumberLabel = new ScalableLabel();
	private JTextField cardNumberField = new JTextField();
	private BoxLayout2 cardNumberLayout = new BoxLayout2();
	private StringComboBox yearBox = new StringComboBox();
	private StringComboBox monthBox = new StringComboBox();
	private JPanel firstNamePanel = new JPanel();
	private ScalableLabel firstNameLabel = new ScalableLabel();
	private JTextField firstNameField = new JTextField();
	private BoxLayout2 firstNameLayout = new BoxLayout2();
	private JPanel addressPanel = new JPanel();
	private ScalableLabel addressLabel = new ScalableLabel();
	private JTextField addressField = new JTextField();
	private BoxLayout2 addressLayout = new BoxLayout2();
	private JPanel cityPanel = new JPanel();
	private ScalableLabel cityLabel = new ScalableLabel();
	private JTextField cityField = new JTextField();
	private ScalableLabel stateLabel = new ScalableLabel();
	private StringComboBox stateBox = new StringComboBox();
	private ScalableLabel zipLabel = new ScalableLabel();
	private JTextField zipField = new JTextField();
	private BoxLayout2 cityLayout = new BoxLayout2();
	private JPanel phonePanel = new JPanel();
	private ScalableLabel phoneLabel = new ScalableLabel();
	private JTextField phoneField = new JTextField();
	private BoxLayout2 phoneLayout = new BoxLayout2();
	private ScalableLabel cvvLabel = new ScalableLabel();
	private JTextField cvvField = new JTextField();
	private JPanel countryPanel = new JPanel();
	private ScalableLabel countryLabel = new ScalableLabel();
	private StringComboBox countryBox = new StringComboBox();
	private BoxLayout2 countryLayout = new BoxLayout2();
	private JPanel spacerPanel = new JPanel();
	private JPanel cardTypePanel = new JPanel();
	private ScalableLabel cardTypeLabel = new ScalableLabel();
	private StringComboBox cardTypeBox = new StringComboBox();
	private BoxLayout2 cardTypeLayout = new BoxLayout2();
	private ScalableLabel lastNameLabel = new ScalableLabel();
	private JTextField lastNameField = new JTextField();
	private JPanel lastNamePanel = new JPanel();
	private BoxLayout2 lastNameLayout = new BoxLayout2();
	private JPanel headerPanel = new JPanel();
	private ScalableLabel headerLabel = new ScalableLabel();
	private JPanel stateZipPanel = new JPanel();
	private BoxLayout2 stateZipLayout = new BoxLayout2();
	/**
	 * Sits in the state row next to stateBox, and onCountryChanged shows one of the two and hides
	 * the other; getState returns this field's untrimmed text while stateBox is hidden.
	 */
	private JTextField postalCodeField = new JTextField();
	private JPanel emailPanel = new JPanel();
	private BoxLayout2 emailLayout = new BoxLayout2();
	private ScalableLabel emailLabel = new ScalableLabel();
	private JTextField emailField = new JTextField();
	/**
	 * Stacks the row panels top to bottom, centred, with no vertical gap between them, as set in
	 * initComponents.
	 */
	private VerticalFlowLayout verticalLayout = new VerticalFlowLayout();

	/**
	 * Lays out the widgets only: no models are set here, and countryCodes and stateList stay null,
	 * so getCountryCode, getCustomer, getState and fillSampleData need the basePath constructor;
	 * any exception is printed and the panel is still returned.
	 */
	public CreditCardPanel()
	{
		try
		{
			initComponents();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * basePath is joined to each file name by plain concatenation, so it must already end with a
	 * path separator; if a step throws, the exception is printed and every later step is skipped.
	 */
	public CreditCardPanel(String basePath)
	{
		try
		{
			initComponents();
			yearBox.setModel(new DefaultComboBoxModel<String>(years));
			monthBox.setModel(new DefaultComboBoxModel<String>(months));
			cardTypeBox.setModel(new DefaultComboBoxModel<String>(cardTypes));
			
			cardTypePanel.setVisible(true);

			countryCodes = new CountryList(basePath + "ISO3166 Country Codes.txt");
			countryBox.setModel(new DefaultComboBoxModel<String>(countryCodes));
			// Runs after countryCodes is assigned, because a change of selection makes the item
			// listener from initComponents call onCountryChanged, which reads getCountryCode.
			countryBox.setSelectedIndex(countryCodes.getUsIndex());
			
			stateList = new StateList(basePath + "USPS State Abbreviations.txt");
			stateBox.setModel(new DefaultComboBoxModel<String>(stateList));
				
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Runs before any model is set, so the listeners are already in place when the basePath
	 * constructor changes the country selection; font style 0 is Font.PLAIN for labels and 1 is
	 * Font.BOLD for inputs.
	 */
	private void initComponents()
	{
		this.setLayout(verticalLayout);
		this.setBorder(BorderFactory.createEtchedBorder());
		if (Utils.isMac())
		{
			this.setMinimumSize(new Dimension(450, 400));
			this.setMaximumSize(new Dimension(450, 400));
			this.setPreferredSize(new Dimension(450, 400));
		}
		else
		{
			this.setMinimumSize(new Dimension(450, 400));
			this.setMaximumSize(new Dimension(450, 400));
			this.setPreferredSize(new Dimension(450, 400));
		}
		this.setSize(new Dimension(450, 400));

		cardNumberLabel.setFont(new java.awt.Font("Dialog", 0, 11));
		cardNumberLabel.setPreferredSize(new Dimension(100, 15));
		cardNumberLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cardNumberLabel.setText("Credit Card # ");
		cardNumberField.setFont(new java.awt.Font("Dialog", 1, 11));
		cardNumberField.setText("");
		// Key listeners go on the card number, name, address, city, ZIP, phone and email fields;
		// cvvField and postalCodeField get none, so typing there does not trigger
		// fireUserInputChanged.
		cardNumberField.addKeyListener(new CardNumberKeyListener(this));
		cardNumberPanel.setLayout(cardNumberLayout);
		expirationLabel.setFont(new java.awt.Font("Dialog", 0, 11));
		expirationLabel.setPreferredSize(new Dimension(100, 15));
		expirationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		expirationLabel.setText("Expiration Date: ");
		expirationPanel.setLayout(expirationLayout);
		firstNameLabel.setFont(new java.awt.Font("Dialog", 0, 11));
		firstNameLabel.setPreferredSize(new Dimension(100, 15));
		firstNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		firstNameLabel.setText("First Name: ");
		firstNameField.setFont(new java.awt.Font("Dialog", 1, 11));
		firstNameField.setText("");
		firstNameField.addKeyListener(new FirstNameKeyListener2(this));
		firstNamePanel.setLayout(firstNameLayout);
		addressLabel.setFont(new java.awt.Font("Dialog", 0, 11));
		addressLabel.setPreferredSize(new Dimension(100, 15));
		addressLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		addressLabel.setText("Address: ");
		addressField.setFont(new java.awt.Font("Dialog", 1, 11));
		addressField.setText("");
		addressField.addKeyListener(new AddressKeyListener2(this));
		addressPanel.setLayout(addressLayout);
		cityLabel.setFont(new java.awt.Font("Dialog", 0, 11));
		cityLabel.setPreferredSize(new Dimension(100, 15));
		cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cityLabel.setText("City: ");
		cityField.setFont(new java.awt.Font("Dialog", 1, 11));
		cityField.setText("");
		cityField.addKeyListener(new CityKeyListener2(this));
		stateLabel.setFont(new java.awt.Font("Dialog", 0, 11));
		stateLabel.setPreferredSize(new Dimension(100, 15));
		stateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		stateLabel.setText("  State/Parish: ");
		zipLabel.setFont(new java.awt.Font("Dialog", 0, 11));
		zipLabel.setText("  ZIP: ");
		zipField.setFont(new java.awt.Font("Dialog", 1, 11));
		zipField.setText("");
		zipField.addKeyListener(new ZipKeyListener2(this));
		cityPanel.setLayout(cityLayout);
		phoneLabel.setFont(new java.awt.Font("Dialog", 0, 11));
		phoneLabel.setPreferredSize(new Dimension(100, 15));
		phoneLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		phoneLabel.setText("Phone: ");
		phoneField.setFont(new java.awt.Font("Dialog", 1, 11));
		phoneField.setText("");
		phoneField.addKeyListener(new PhoneKeyListener2(this));
		phonePanel.setLayout(phoneLayout);
		emailLabel.setText("EMail: ");
		emailLabel.setFont(new java.awt.Font("Dialog", 0, 11));
		emailLabel.setPreferredSize(new Dimension(100, 15));
		emailLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		emailField.setFont(new java.awt.Font("Dialog", 1, 11));
		emailField.setText("");
		emailField.addKeyListener(new EmailKeyListener2(this));
		cvvLabel.setFont(new java.awt.Font("Dialog", 0, 11));
		cvvLabel.setText("  CVV2 # ");
		cvvField.setFont(new java.awt.Font("Dialog", 1, 11));
		cvvField.setText("");
		countryLabel.setFont(new java.awt.Font("Dialog", 0, 11));
		countryLabel.setPreferredSize(new Dimension(100, 15));
		countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		countryLabel.setText("Country: ");
		countryPanel.setLayout(countryLayout);
		cityPanel.setFont(new java.awt.Font("Dialog", 0, 11));
		monthBox.setFont(new java.awt.Font("Dialog", 1, 11));
		monthBox.setBackground(Color.white);
		yearBox.setFont(new java.awt.Font("Dialog", 1, 11));
		yearBox.setBackground(Color.white);
		countryBox.setFont(new java.awt.Font("Dialog", 1, 11));
		countryBox.setBackground(Color.white);
		// Only countryBox gets a listener; changing the month, year, state or card type fires no
		// "UserInput" event.
		countryBox.addItemListener(new CountryItemListener2(this));
		stateBox.setFont(new java.awt.Font("Dialog", 1, 11));
		stateBox.setBackground(Color.white);
		verticalLayout.setAlignment(FlowLayout.CENTER);
		verticalLayout.setVgap(0);
		cardTypeLabel.setFont(new java.awt.Font("Dialog", 0, 11));
		cardTypeLabel.setPreferredSize(new Dimension(100, 15));
		cardTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cardTypeLabel.setText("Credit Card Type: ");
		cardTypePanel.setLayout(cardTypeLayout);
		lastNameLabel.setFont(new java.awt.Font("Dialog", 0, 11));
		lastNameLabel.setPreferredSize(new Dimension(100, 15));
		lastNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		lastNameLabel.setText("Last Name: ");
		lastNameField.setFont(new java.awt.Font("Dialog", 1, 11));
		lastNameField.addKeyListener(new LastNameKeyListener2(this));
		lastNamePanel.setLayout(lastNameLayout);
		headerLabel.setFont(new java.awt.Font("Dialog", 0, 11));
		headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
		headerLabel.setText(" Credit Card Billing Information ");
		stateZipPanel.setLayout(stateZipLayout);
		postalCodeField.setFont(new java.awt.Font("Dialog", 1, 11));
		postalCodeField.setText("");
		cardTypeBox.setFont(new java.awt.Font("Dialog", 1, 11));
		emailPanel.setLayout(emailLayout);
		emailLabel.setPreferredSize(new Dimension(100, 15));
		emailLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		firstNamePanel.setPreferredSize(new Dimension(100, 21));

		// The expiry row puts the month and year boxes and then the CVV label and field on one
		// line.
		expirationPanel.add(expirationLabel, null);
		expirationPanel.add(monthBox, null);
		expirationPanel.add(yearBox, null);
		expirationPanel.add(cvvLabel, null);
		expirationPanel.add(cvvField, null);
		
		addressPanel.add(addressLabel, null);
		addressPanel.add(addressField, null);
		firstNamePanel.add(firstNameLabel, null);
		firstNamePanel.add(firstNameField, null);
		cardNumberPanel.add(cardNumberLabel, null);
		cardNumberPanel.add(cardNumberField, null);
		countryPanel.add(countryLabel, null);
		countryPanel.add(countryBox, null);
		phonePanel.add(phoneLabel, null);
		phonePanel.add(phoneField, null);
		cityPanel.add(cityLabel, null);
		cityPanel.add(cityField, null);
		cardTypePanel.add(cardTypeLabel, null);
		cardTypePanel.add(cardTypeBox, null);
		
		headerPanel.add(headerLabel);
		lastNamePanel.add(lastNameLabel, null);
		lastNamePanel.add(lastNameField, null);
		// stateBox and postalCodeField share the slot before the ZIP label; onCountryChanged picks
		// the visible one and relabels the ZIP field.
		stateZipPanel.add(stateLabel, null);
		stateZipPanel.add(stateBox, null);
		stateZipPanel.add(postalCodeField);
		stateZipPanel.add(zipLabel, null);
		stateZipPanel.add(zipField, null);
		emailPanel.add(emailLabel, null);
		emailPanel.add(emailField, null);
		
		// The order of these add calls is the on-screen order from top to bottom: card details, an
		// empty spacer, the billing header, then the contact rows.
		add(cardTypePanel);
		add(cardNumberPanel);
		add(expirationPanel);
		add(spacerPanel);
		add(headerPanel);
		add(firstNamePanel);
		add(lastNamePanel);
		add(countryPanel);
		add(addressPanel);
		add(cityPanel);
		add(stateZipPanel);
		add(phonePanel);
		add(emailPanel);
				
	}

	/**
	 * The old value is always "" and the new one never is, so the event is never suppressed as
	 * unchanged: "UserInput" listeners hear about every key release, even when the status stays
	 * the same.
	 */
	final void fireUserInputChanged()
	{
		if (isComplete())
		{
			this.firePropertyChange("UserInput", "", "complete");
		}
		else
		{
			this.firePropertyChange("UserInput", "", "incomplete");
		}
	}
	
	// US addresses pick a state from the list; other countries type the region in a text field
	void onCountryChanged(ItemEvent e)
	{
		// A combo box sends a deselect and a select event for each change, so this usually runs
		// twice; both runs read the current selection and end in the same state.
		if (getCountryCode().equalsIgnoreCase("US"))
		{
			zipLabel.setText("  ZIP: ");
			postalCodeField.setVisible(false);
			stateBox.setVisible(true);
		}
		else
		{
			zipLabel.setText("  Postal Code: ");
			postalCodeField.setVisible(true);
			stateBox.setVisible(false);
		}
	}
	
	/**
	 * The state comes from getState, so it is the state abbreviation for a US address and the
	 * typed region text otherwise.
	 */
	public EPCustomer getCustomer()
	{
		EPCustomer customer = new EPCustomer();
		customer.setAddress(getAddress());
		customer.setCity(getCity());
		customer.setCountry(getCountryCode());
		customer.setFirstName(getFirstName());
		customer.setLastName(getLastName());
		customer.setPhone(getPhone());
		customer.setState(getState());
		customer.setZip(getZip());
		customer.setEmail(getEmail());

		return customer;
	}

	public EPCard getCard()
	{
		EPCard card = new EPCard();
		// Maps box positions 0 to 3 to type codes 1 to 4; with no selection the index is -1 and
		// setCardType is never called.
		int cardTypeIndex = cardTypeBox.getSelectedIndex();
		if (cardTypeIndex == 0)
		{
			card.setCardType(1);
		}
		else if (cardTypeIndex == 1)
		{
			card.setCardType(2);
		}
		else if (cardTypeIndex == 2)
		{
			card.setCardType(3);
		}
		else if (cardTypeIndex == 3)
		{
			card.setCardType(4);
		}
		card.setNumber(getCardNumber());
		// Index 0 (January) becomes 1 and index 11 becomes 12.
		card.setExpMonth(monthBox.getSelectedIndex() + 1);
		// Throws if the selected year is null or not a number, for example when yearBox holds no
		// items.
		card.setExpYear(Integer.parseInt((String) yearBox.getSelectedItem()));
		// CVV presence is 1 while cvvField is visible and 0 while it is hidden; the trimmed CVV
		// text is sent either way.
		if (cvvField.isVisible())
		{
			card.setCVVPresence(1);
		}
		else
		{
			card.setCVVPresence(0);
		}
		card.setCVVData(cvvField.getText().trim());
		
		return card;
	}
	
	/**
	 * Only outer whitespace is trimmed, so inner spaces stay in the number passed to EPCard.
	 */
	public String getCardNumber()
	{
		return cardNumberField.getText().trim();
	}

	// Replaces every non-space character except the last four with 'x'
	public String getMaskedCardNumber()
	{
		// Masks by character position, not by digit count: "4111 1111 1111 1111" has 19
		// characters, so positions 0 to 14 are scanned and the result is "xxxx xxxx xxxx 1111"; a
		// number of four characters or fewer comes back unmasked.
		char[] raw = getCardNumber().toCharArray();
		for (int i = 0; i < raw.length - 4; i++)
		{
			if (raw[i] != ' ')
			{
				raw[i] = 'x';
			}
		}
		return new String(raw);
	}
	
	public String getExpirationMonth()
	{
		int month = monthBox.getSelectedIndex() + 1;
		// Zero-pads to two digits: index 5 gives "06" and index 11 gives "12"; with nothing
		// selected, index -1 gives "00".
		if (month < 10) { return "0" + month; } else { return "" + month; }
	}
	
	public String getExpirationYear()
	{
		// Returns the selected entry as it stands, and null when nothing is selected.
		return (String) yearBox.getSelectedItem();
	}
	
	public String getFullName()
	{
		return getFirstName() + ' ' + getLastName();
	}
	
	public String getFirstName()
	{
		return firstNameField.getText().trim();
	}
	
	public String getLastName()
	{
		return lastNameField.getText().trim();
	}
	
	public String getCountryCode()
	{
		// Reads the countryCodes row at the box's selected index, which works because countryBox's
		// model was built from countryCodes in the same order.
		return countryCodes.getValue(CountryList.COLUMN_NAME, countryBox.getSelectedIndex());
	}
	
	public boolean isDefaultCountrySelected()
	{
		// True when the box is on the index that countryCodes reports for the US entry, the same
		// index the basePath constructor selects.
		return (countryBox.getSelectedIndex() == countryCodes.getUsIndex());
	}
	
	public String getAddress()
	{
		return addressField.getText().trim();
	}
	
	public String getCity()
	{
		return cityField.getText().trim();
	}
	
	public String getState()
	{
		// stateBox.isVisible() decides the source, so the result follows the last onCountryChanged
		// run; the region text is returned untrimmed, unlike the other getters.
		return stateBox.isVisible() ? stateList.getStateAbbreviation(stateBox.getSelectedIndex()) : postalCodeField.getText();
	}
	
	public String getStateCode()
	{
		// Makes the same choice as getState, but the US branch returns stateList's state name for
		// the selected index.
		return stateBox.isVisible() ? stateList.getStateName(stateBox.getSelectedIndex()) : postalCodeField.getText();
	}

	public String getZip()
	{
		return zipField.getText().trim();
	}
	
	public String getPhone()
	{
		return phoneField.getText().trim();
	}

	public String getEmail()
	{
		return emailField.getText().trim();
	}

	/**
	 * Checks the raw, untrimmed length, so a field holding only spaces counts as filled; cvvField,
	 * postalCodeField and the combo boxes are not checked.
	 */
	public boolean isComplete()
	{
		boolean complete = true;

		if (cardNumberField.getText().length() == 0) { complete = false; }
		if (firstNameField.getText().length() == 0) { complete = false; }
		if (lastNameField.getText().length() == 0) { complete = false; }
		if (addressField.getText().length() == 0) { complete = false; }
		if (cityField.getText().length() == 0) { complete = false; }
		if (zipField.getText().length() == 0) { complete = false; }
		if (phoneField.getText().length() == 0) { complete = false; }
		if (emailField.getText().length() == 0) { complete = false; }
		
		return complete;
	}
	
	/**
	 * Fills all eight fields that isComplete checks, so the final fireUserInputChanged sends
	 * "complete"; it needs the basePath constructor because the state lookup uses stateList.
	 */
	public void fillSampleData()
	{
		cardNumberField.setText("4111 1111 1111 1111");
		// Index 5 selects the sixth entry of each box, which is June in monthBox.
		monthBox.setSelectedIndex(5);
		yearBox.setSelectedIndex(5);
		firstNameField.setText("First Name");
		lastNameField.setText("Last Name");
		addressField.setText("P.O. Box ABC");
		cityField.setText("City");
		// Selects the state through stateList.indexOfState, so the position follows the order of
		// the loaded state file.
		stateBox.setSelectedIndex(stateList.indexOfState("TEXAS"));
		zipField.setText("00000");
		phoneField.setText("000-000-0000");
		emailField.setText("test@demo.example");
		fireUserInputChanged();
	}

	@Override
	public String toString()
	{
		return formatSummary("\n");
	}

	/**
	 * Prints only the masked card number; every line but the last ends with lineBreak, and the two
	 * breaks after the expiry line leave one blank line.
	 */
	public String formatSummary(String lineBreak)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("Credit Card #" + getMaskedCardNumber());
		buffer.append(lineBreak);
		buffer.append("   expires: " + getExpirationMonth() + '/' + getExpirationYear());
		buffer.append(lineBreak);
		buffer.append(lineBreak);
		buffer.append("Billing Address:");
		buffer.append(lineBreak);
		buffer.append("    " + getFirstName() + ' ' + getLastName());
		buffer.append(lineBreak);
		buffer.append("    " + getAddress());
		buffer.append(lineBreak);
		// The region part comes from getState, so it changes with the selected country.
		buffer.append("    " + getCity() + ", " + getState() + "    " + getZip());
		buffer.append(lineBreak);
		buffer.append("Phone: " + getPhone());
		buffer.append(lineBreak);
		buffer.append("EMail: " + getEmail());
		
		return buffer.toString();
	}

}
