/*
 * Swing panel that collects a shipping address and reports after each edit whether the required
 * fields are filled. Key listeners on the text fields call notifyInputChanged, which fires a
 * "UserInput" property change with "complete" or "incomplete"; owners listen for that property
 * rather than polling. The country combo drives onCountryChanged, which swaps the state combo for
 * a free-text field outside the US. When a CreditCardPanel is attached through setAddressData, the
 * "Same as Billing" box appears and, when ticked, copies its values in and locks the fields. The
 * getters and formatAddress read the widgets directly, so there is no separate model to keep in
 * sync.
 */
package app.util;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.widgets.NoFocusCheckBox;
import app.widgets.ScalableLabel;
import app.widgets.StringComboBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class AddressForm extends JPanel
{
	/**
	 * Country table loaded from appDir; the combo's model is built from this same Vector, so combo
	 * indices map straight onto its rows when getCountry reads them.
	 */
	private CountryList countryCodes;
	/**
	 * State table backing stateCombo the same way; it stays null when the no-argument constructor
	 * is used.
	 */
	private StateList stateList;

	/**
	 * Billing source that ticking the box copies from; set only through setAddressData, which
	 * keeps the box hidden while this is null.
	 */
	private CreditCardPanel address = null;

	private JPanel companyPanel = new JPanel();
	private ScalableLabel companyLabel = new ScalableLabel();
	private JTextField companyField = new JTextField();
	private BoxLayout2 companyLayout = new BoxLayout2();
	private JPanel firstNamePanel = new JPanel();
	private ScalableLabel firstNameLabel = new ScalableLabel();
	private JTextField firstNameField = new JTextField();
	private BoxLayout2 firstNameLayout = new BoxLayout2();

	private JPanel addressPanel = new JPanel();
	private ScalableLabel addressLabel = new ScalableLabel();
	private JTextField addressField = new JTextField();
	private BoxLayout2 addressLayout = new BoxLayout2();
	private VerticalFlowLayout mainLayout = new VerticalFlowLayout();
	private JPanel cityPanel = new JPanel();
	private ScalableLabel cityLabel = new ScalableLabel();
	private JTextField cityField = new JTextField();
	private ScalableLabel stateLabel = new ScalableLabel();
	/**
	 * Shown for the US; stateTextField below is shown for other countries, and getState reads
	 * whichever one is visible.
	 */
	private StringComboBox stateCombo = new StringComboBox();
	private ScalableLabel zipLabel = new ScalableLabel();
	private JTextField zipField = new JTextField();
	private BoxLayout2 cityLayout = new BoxLayout2();
	private JPanel phonePanel = new JPanel();
	private ScalableLabel phoneLabel = new ScalableLabel();
	private JTextField phoneField = new JTextField();
	private BoxLayout2 phoneLayout = new BoxLayout2();
	private JPanel countryPanel = new JPanel();
	private ScalableLabel countryLabel = new ScalableLabel();
	private StringComboBox countryCombo = new StringComboBox();
	private BoxLayout2 countryLayout = new BoxLayout2();

	private ScalableLabel lastNameLabel = new ScalableLabel();
	private JTextField lastNameField = new JTextField();
	private JPanel lastNamePanel = new JPanel();
	private BoxLayout2 lastNameLayout = new BoxLayout2();
	private JPanel shippingHeaderPanel = new JPanel();
	private ScalableLabel shippingHeaderLabel = new ScalableLabel();
	private JPanel stateZipPanel = new JPanel();
	private BoxLayout2 stateZipLayout = new BoxLayout2();
	private JTextField stateTextField = new JTextField();
	private JPanel emailPanel = new JPanel();
	private BoxLayout2 emailLayout = new BoxLayout2();
	private ScalableLabel emailLabel = new ScalableLabel();
	private JTextField emailField = new JTextField();
	/**
	 * Hidden unless a billing source is attached; ticking it copies billing values and disables
	 * the fields.
	 */
	private NoFocusCheckBox sameAsBillingBox = new NoFocusCheckBox();

	private JPanel address2Panel = new JPanel();
	private ScalableLabel address2Label = new ScalableLabel();
	private JTextField address2Field = new JTextField();
	private BoxLayout2 address2Layout = new BoxLayout2();

	/**
	 * Builds only the widgets: countryCodes, stateList and address stay null, so the methods that
	 * read the lists need the appDir constructor.
	 */
	public AddressForm()
	{
		try
		{
			initComponents();
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
		}
	}

	/**
	 * Any exception, such as a missing list file, is printed and skips the remaining steps, so a
	 * failed country load also leaves the state list and billing source unset.
	 */
	public AddressForm(String appDir, CreditCardPanel address)
	{
		try
		{
			initComponents();

			// countryCodes is assigned before the combo gets its model and selection, because the
			// selection change reaches onCountryChanged through the listener added in
			// initComponents, and that handler reads countryCodes via getCountry.
			countryCodes = new CountryList(appDir + "ISO3166 Country Codes.txt");
			countryCombo.setModel(new DefaultComboBoxModel(countryCodes));
			countryCombo.setSelectedIndex(countryCodes.getUsIndex());

			stateList = new StateList(appDir + "USPS State Abbreviations.txt");
			stateCombo.setModel(new DefaultComboBoxModel(stateList));

			setAddressData(address);
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
		}
	}

	/**
	 * Same as the two-argument form with no billing source, so the Same as Billing box starts
	 * hidden.
	 */
	public AddressForm(String appDir)
	{
		this(appDir, null);
	}

	/**
	 * Builds and styles the widgets, then nests each label with its field in a per-row panel; the
	 * order of the add calls at the end sets the top-to-bottom row order under the vertical flow
	 * layout.
	 */
	private void initComponents()
	{
		this.setLayout(mainLayout);
		this.setBorder(BorderFactory.createEtchedBorder());
		// Minimum, maximum, preferred and current size are all pinned to 450x265 so containers can
		// neither stretch nor shrink the form.
		this.setMinimumSize(new Dimension(450, 265));
		this.setMaximumSize(new Dimension(450, 265));
		this.setPreferredSize(new Dimension(450, 265));
		this.setSize(new Dimension(450, 265));

		companyLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		// A 90-pixel preferred label width with right alignment makes the fields in each row start
		// at the same x position.
		companyLabel.setPreferredSize(new Dimension(90, 15));
		companyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		companyLabel.setText("Company: ");
		companyField.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		companyField.setText("");
		// Each of these key listeners reruns the completeness check on key release; address2Field
		// and stateTextField get none, so typing in them fires no UserInput event.
		companyField.addKeyListener(new CompanyKeyListener(this));
		companyPanel.setLayout(companyLayout);

		firstNameLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

		firstNameLabel.setPreferredSize(new Dimension(90, 15));
		firstNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		firstNameLabel.setText("First Name: ");

		firstNameField.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		firstNameField.setText("");
		firstNameField.addKeyListener(new FirstNameKeyListener(this));
		firstNamePanel.setLayout(firstNameLayout);

		addressLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		addressLabel.setPreferredSize(new Dimension(90, 15));
		addressLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		addressLabel.setText("Address: ");

		addressField.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		addressField.setText("");
		addressField.addKeyListener(new AddressKeyListener(this));
		addressPanel.setLayout(addressLayout);

		cityLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		cityLabel.setPreferredSize(new Dimension(90, 15));
		cityLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cityLabel.setText("City: ");

		cityField.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		cityField.setText("");
		cityField.addKeyListener(new CityKeyListener(this));

		stateLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		stateLabel.setPreferredSize(new Dimension(90, 15));
		stateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		stateLabel.setText("  State/Parish: ");

		zipLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		zipLabel.setText("  ZIP: ");

		zipField.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		zipField.setText("");
		zipField.addKeyListener(new ZipKeyListener(this));
		cityPanel.setLayout(cityLayout);

		phoneLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		phoneLabel.setPreferredSize(new Dimension(90, 15));
		phoneLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		phoneLabel.setText("Phone: ");

		phoneField.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		phoneField.setText("");
		phoneField.addKeyListener(new PhoneKeyListener(this));
		phonePanel.setLayout(phoneLayout);

		emailLabel.setText("EMail: ");
		emailLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		emailLabel.setPreferredSize(new Dimension(90, 15));
		emailLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		emailField.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		emailField.setText("");
		emailField.addKeyListener(new EmailKeyListener(this));

		countryLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		countryLabel.setPreferredSize(new Dimension(90, 15));
		countryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		countryLabel.setText("Country: ");
		countryPanel.setLayout(countryLayout);
		cityPanel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		countryCombo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));

		countryCombo.setBackground(Color.white);
		// Country changes toggle the state widgets through onCountryChanged.
		countryCombo.addItemListener(new CountryItemListener(this));

		stateCombo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		stateCombo.setBackground(Color.white);
		mainLayout.setAlignment(1);
		mainLayout.setVgap(0);

		lastNameLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		lastNameLabel.setPreferredSize(new Dimension(90, 15));
		lastNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		lastNameLabel.setText("Last Name: ");

		lastNameField.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));

		lastNameField.addKeyListener(new LastNameKeyListener(this));
		lastNamePanel.setLayout(lastNameLayout);
		shippingHeaderLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		shippingHeaderLabel.setHorizontalAlignment(SwingConstants.LEFT);
		shippingHeaderLabel.setText(" Shipping Address ");

		stateZipPanel.setLayout(stateZipLayout);
		stateTextField.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		stateTextField.setText("");
		emailPanel.setLayout(emailLayout);
		emailLabel.setPreferredSize(new Dimension(90, 15));
		emailLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		sameAsBillingBox.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		sameAsBillingBox.setFocusPainted(false);
		sameAsBillingBox.setText("Same as Billing Information");
		// Checkbox clicks are routed to onSameAsBillingChanged.
		sameAsBillingBox.addActionListener(new SameAsBillingListener(this));
		address2Label.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		address2Label.setPreferredSize(new Dimension(90, 15));
		address2Label.setText("Address (line 2): ");

		address2Field.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
		address2Field.setText("");
		address2Panel.setLayout(address2Layout);

		addressPanel.add(addressLabel);
		addressPanel.add(addressField);

		firstNamePanel.add(firstNameLabel);
		firstNamePanel.add(firstNameField);

		companyPanel.add(companyLabel);
		companyPanel.add(companyField);

		countryPanel.add(countryLabel);
		countryPanel.add(countryCombo);

		phonePanel.add(phoneLabel);
		phonePanel.add(phoneField);

		cityPanel.add(cityLabel);
		cityPanel.add(cityField);
		shippingHeaderPanel.add(shippingHeaderLabel);

		lastNamePanel.add(lastNameLabel);
		lastNamePanel.add(lastNameField);
		// Both state widgets are added here; visibility decides which one shows and which one
		// getState reads.
		stateZipPanel.add(stateLabel);
		stateZipPanel.add(stateCombo);
		stateZipPanel.add(stateTextField);
		stateZipPanel.add(zipLabel);
		stateZipPanel.add(zipField);
		emailPanel.add(emailLabel);
		emailPanel.add(emailField);

		address2Panel.add(address2Label);
		address2Panel.add(address2Field);

		add(shippingHeaderPanel);
		add(sameAsBillingBox);
		add(companyPanel);
		add(firstNamePanel);
		add(lastNamePanel);
		add(addressPanel);
		add(address2Panel);
		add(cityPanel);
		add(countryPanel);
		add(stateZipPanel);
		add(phonePanel);
		add(emailPanel);
	}

	/**
	 * Fires on every call: the old value is always "" and the new one is "complete" or
	 * "incomplete", so PropertyChangeSupport never drops it as unchanged and listeners may hear
	 * the same state repeatedly.
	 */
	final void notifyInputChanged()
	{
		if(isComplete())
		{
			firePropertyChange("UserInput", "", "complete");
		}
		else
		{
			firePropertyChange("UserInput", "", "incomplete");
		}
	}

	/**
	 * Compares the selected country's name column with "US" ignoring case: a match shows the state
	 * combo and the ZIP label, anything else shows the free-text state field and "Postal Code".
	 */
	void onCountryChanged(ItemEvent event)
	{
		if(getCountry().equalsIgnoreCase("US"))
		{
			zipLabel.setText("  ZIP: ");
			stateTextField.setVisible(false);
			stateCombo.setVisible(true);
		}
		else
		{
			zipLabel.setText("  Postal Code: ");
			stateTextField.setVisible(true);
			stateCombo.setVisible(false);
		}
	}

	void onSameAsBillingChanged(ActionEvent event)
	{
		if(sameAsBillingBox.isSelected())
		{
			firstNameField.setText(address.getFirstName());
			lastNameField.setText(address.getLastName());
			addressField.setText(address.getAddress());
			cityField.setText(address.getCity());
			// indexOfState returns -1 when nothing matches, which leaves the combo with no
			// selection.
			stateCombo.setSelectedIndex(stateList.indexOfState(address
				.getStateCode()));
			zipField.setText(address.getZip());
			phoneField.setText(address.getPhone());
			emailField.setText(address.getEmail());
		}
		else
		{
			clearFields();
		}

		setFieldsEnabled(!sameAsBillingBox.isSelected());
	}

	public String getFirstName()
	{
		return firstNameField.getText().trim();
	}

	public String getLastName()
	{
		return lastNameField.getText().trim();
	}

	/**
	 * Returns the name-column value of the row at the combo's selected index.
	 */
	public String getCountry()
	{
		return (countryCodes.getValue(CountryList.COLUMN_NAME, countryCombo
			.getSelectedIndex()));
	}

	public String getAddress()
	{
		return addressField.getText().trim();
	}

	public String getAddress2()
	{
		return address2Field.getText().trim();
	}

	public String getCity()
	{
		return cityField.getText().trim();
	}

	/**
	 * Uses the abbreviation of the selected state while the combo is showing, otherwise the raw
	 * typed text, which, unlike the other getters, is not trimmed.
	 */
	public String getState()
	{
		return stateCombo.isVisible() ? stateList.getStateAbbreviation(stateCombo
			.getSelectedIndex())
			: stateTextField.getText();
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
	 * Toggles the text fields and both combos, then rechecks completeness so listeners hear the
	 * current result.
	 */
	public void setFieldsEnabled(boolean enabled)
	{
		companyField.setEnabled(enabled);
		firstNameField.setEnabled(enabled);
		lastNameField.setEnabled(enabled);
		addressField.setEnabled(enabled);
		address2Field.setEnabled(enabled);
		cityField.setEnabled(enabled);
		stateCombo.setEnabled(enabled);
		zipField.setEnabled(enabled);
		countryCombo.setEnabled(enabled);
		phoneField.setEnabled(enabled);
		emailField.setEnabled(enabled);

		notifyInputChanged();
	}

	/**
	 * Empties the fields and deselects the state combo with index -1, then fires the completeness
	 * check, which now reports incomplete because the required fields are empty.
	 */
	public void clearFields()
	{
		companyField.setText("");
		firstNameField.setText("");
		lastNameField.setText("");
		addressField.setText("");
		address2Field.setText("");
		cityField.setText("");
		stateCombo.setSelectedIndex(-1);
		zipField.setText("");
		phoneField.setText("");
		emailField.setText("");

		notifyInputChanged();
	}

	/**
	 * Hiding the box also unticks it, so this method never leaves a hidden box ticked.
	 */
	public void setSameAsBillingVisible(boolean visible)
	{
		this.sameAsBillingBox.setVisible(visible);
		if(!visible)
		{
			this.sameAsBillingBox.setSelected(false);
		}
	}

	public boolean isComplete()
	{
		boolean ret = true;

		if(firstNameField.getText().length() == 0)
			ret = false;

		if(lastNameField.getText().length() == 0)
			ret = false;

		if(addressField.getText().length() == 0)
			ret = false;

		if(cityField.getText().length() == 0)
			ret = false;

		if(zipField.getText().length() == 0)
			ret = false;

		if(phoneField.getText().length() == 0)
			ret = false;

		if(emailField.getText().length() == 0)
			ret = false;

		return ret;
	}

	/**
	 * Uses "\n" endings; callers needing other endings call formatAddress directly.
	 */
	public String toString()
	{
		return (formatAddress("\n"));
	}

	public String formatAddress(String lineEnding)
	{
		StringBuffer result = new StringBuffer();

		result.append("Shipping Address:");
		result.append(lineEnding);

		result.append("    " + getFirstName() + ' ' + getLastName());
		result.append(lineEnding);
		result.append("    " + getAddress());
		result.append(lineEnding);

		if(getAddress2().length() > 0)
		{
			result.append("    " + getAddress2());
			result.append(lineEnding);
		}

		result.append("    " + getCity() + ", " + getState() + "    " + getZip());
		result.append(lineEnding);
		result.append("Phone: " + getPhone());
		result.append(lineEnding);
		result.append("EMail: " + getEmail());
		result.append(lineEnding);

		return (result.toString());
	}

	/**
	 * Stores the billing source and shows the checkbox only when it is non-null; passing null also
	 * unticks the box through setSameAsBillingVisible.
	 */
	public void setAddressData(CreditCardPanel address)
	{
		this.address = address;
		setSameAsBillingVisible(address != null);
	}
}
