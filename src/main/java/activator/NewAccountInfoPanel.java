/*
 * Collects the license owner's name and postal address in six text fields under an explanatory
 * banner, and keeps the host dialog's next-button state in step with whether every field is
 * filled. Each field comes from createField, which attaches a FieldKeyListener so each key release
 * reruns validateFields. prepare focuses the owner field and runs the same check when the page is
 * shown. The trimmed values are read back through the getters, for example by RegistrationReport.
 * Validation calls the host, so it needs the constructor that takes one.
 */
package activator;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import app.core.LocalizedStrings;
import app.widgets.ScaledTextArea;
import app.widgets.ScalableLabel;

public class NewAccountInfoPanel extends ActivationPanelBase
{
  /**
   * Receives the next-button state from validateFields; stays null when the no-argument
   * constructor is used.
   */
  private ActivationDialog host;
  private BorderLayout rootLayout = new BorderLayout();
  private JPanel formPanel = new JPanel();
  private VerticalFlowLayout formLayout = new VerticalFlowLayout();
  private JPanel ownerRow = new JPanel();
  private ScalableLabel ownerLabel = new ScalableLabel();
  private JPanel addressRow = new JPanel();
  private ScalableLabel addressLabel = new ScalableLabel();
  private JPanel cityStateRow = new JPanel();
  private ScalableLabel cityLabel = new ScalableLabel();
  private BorderLayout addressLayout = new BorderLayout();
  private BorderLayout ownerLayout = new BorderLayout();
  private JPanel zipCountryRow = new JPanel();
  private ScalableLabel zipLabel = new ScalableLabel();
  private Border formBorder = BorderFactory.createEmptyBorder(0, 20, 0, 20);
  private ScalableLabel headingLabel = new ScalableLabel();
  private ScalableLabel stateLabel = new ScalableLabel();
  private BoxLayout2 cityStateLayout = new BoxLayout2();
  private ScalableLabel countryLabel = new ScalableLabel();
  private BoxLayout2 zipCountryLayout = new BoxLayout2();
  private ScaledTextArea ownerNotice = new ScaledTextArea();
  /**
   * These fields are created during instance initialization, before the constructor body runs;
   * createField uses only this, so it needs no other field to be ready yet.
   */
  private JTextField cityField = createField();
  private JTextField ownerField = createField();
  private JTextField addressField = createField();
  private JTextField zipField = createField();
  private JTextField stateField = createField();
  private JTextField countryField = createField();
  private JPanel bannerPanel = new JPanel();
  private ScaledTextArea bannerText = new ScaledTextArea();
  private BorderLayout bannerLayout = new BorderLayout();

  /**
   * Creates the panel without a host dialog.
   */
  public NewAccountInfoPanel()
  {
    // Any exception from building the layout is printed and swallowed, leaving a partly built
    // panel.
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
   * Creates the panel for the given host dialog.
   * @param host ActivationDialog that this panel will feed
   */
  public NewAccountInfoPanel(ActivationDialog host)
  {
    try
    {
      this.host = host;
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void initComponents()
  {
    bannerText.setBorder(null);
    ownerNotice.setBorder(null);

    //owner_name, address, city, state, zip, country
    ownerLabel.setFont(new java.awt.Font("Dialog", 0, 12));
    ownerLabel.setText(LocalizedStrings.getString("activator.NewAccountInfoPanel1.1"));

    addressLabel.setFont(new java.awt.Font("Dialog", 0, 12));
    addressLabel.setText(LocalizedStrings.getString("activator.NewAccountInfoPanel1.3"));

    addressField.setText("");
    cityLabel.setFont(new java.awt.Font("Dialog", 0, 12));
    cityLabel.setText(LocalizedStrings.getString("activator.NewAccountInfoPanel1.6"));

    // Replaces the area created at declaration with the italic notice built by createNoticeArea;
    // it is placed under the owner field at the end of this method.
    ownerNotice = createNoticeArea(LocalizedStrings.getString(
      "activator.NewAccountInfoPanel1.7"));

    addressRow.setLayout(addressLayout);
    ownerRow.setLayout(ownerLayout);
    cityField.setText("");
    cityStateRow.setLayout(cityStateLayout);

    zipLabel.setFont(new java.awt.Font("Dialog", 0, 12));
    zipLabel.setText(LocalizedStrings.getString("activator.NewAccountInfoPanel1.10"));

    zipCountryRow.setLayout(zipCountryLayout);
    headingLabel.setFont(new java.awt.Font("Dialog", 1, 12));
    headingLabel.setText(LocalizedStrings.getString("activator.NewAccountInfoPanel1.12"));

    stateLabel.setFont(new java.awt.Font("Dialog", 0, 12));
    stateLabel.setText(LocalizedStrings.getString("activator.NewAccountInfoPanel1.14"));

    // Width is capped at 150 pixels with height left at Integer.MAX_VALUE, and the preferred size
    // is 150 by 22, so the state field stays narrow beside the city field in its row.
    stateField.setMaximumSize(new Dimension(150, 2147483647));
    stateField.setPreferredSize(new Dimension(150, 22));
    stateField.setText("");

    countryLabel.setFont(new java.awt.Font("Dialog", 0, 12));
    countryLabel.setText(LocalizedStrings.getString("activator.NewAccountInfoPanel1.17"));

    countryField.setText("");
    bannerText.setFont(new java.awt.Font("Dialog", 0, 12));
    bannerText.setOpaque(true);
    bannerText.setRequestFocusEnabled(false);
    bannerText.setEditable(false);
    bannerText.setMargin(new Insets(10, 10, 10, 10));
    // The banner is five localized pieces joined with nothing between them, so any spacing or line
    // breaks must be inside the strings themselves.
    bannerText.setText(LocalizedStrings.getString(
      "activator.NewAccountInfoPanel1.20") +
      LocalizedStrings.getString("activator.NewAccountInfoPanel1.21") +
      LocalizedStrings.getString("activator.NewAccountInfoPanel1.22") +
      LocalizedStrings.getString("activator.NewAccountInfoPanel1.23") +
      LocalizedStrings.getString("activator.NewAccountInfoPanel1.24"));
    bannerText.setLineWrap(true);
    bannerText.setWrapStyleWord(true);
    bannerPanel.setLayout(bannerLayout);
    bannerPanel.setBackground(Color.lightGray);
    bannerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    bannerPanel.setOpaque(true);

    setOpaque(true);
    formPanel.setOpaque(true);
    ownerRow.setOpaque(true);
    addressRow.setOpaque(true);
    cityStateRow.setOpaque(true);
    zipCountryRow.setOpaque(true);

    // In each BorderLayout row the label sits at WEST at its own width and the field at CENTER
    // takes the rest of the width.
    addressRow.add(addressField, java.awt.BorderLayout.CENTER);
    addressRow.add(addressLabel, java.awt.BorderLayout.WEST);
    ownerRow.add(ownerField, java.awt.BorderLayout.CENTER);
    ownerRow.add(ownerLabel, java.awt.BorderLayout.WEST);

    // City and state share one row in the order city label, city field, state label, state field.
    cityStateRow.add(cityLabel, null);
    cityStateRow.add(cityField, null);
    cityStateRow.add(stateLabel, null);
    cityStateRow.add(stateField);

    zipCountryRow.add(zipLabel, null);
    zipCountryRow.add(zipField, null);
    zipCountryRow.add(countryLabel, null);
    zipCountryRow.add(countryField, null);

    setLayout(rootLayout);
    add(bannerPanel, BorderLayout.NORTH);
    bannerPanel.add(bannerText, java.awt.BorderLayout.CENTER);

    // Rows stack top to bottom with 20 pixels between them, in the order added: heading, owner,
    // address, city and state, zip and country.
    formLayout.setAlignment(1);
    formLayout.setVgap(20);
    formPanel.setBorder(formBorder);
    formPanel.setLayout(formLayout);
    formPanel.add(headingLabel);
    formPanel.add(ownerRow);
    formPanel.add(addressRow);
    formPanel.add(cityStateRow);
    formPanel.add(zipCountryRow);

    add(formPanel, java.awt.BorderLayout.CENTER);
    // The notice sits below the owner field inside ownerRow, which is why that row uses a
    // BorderLayout.
    ownerRow.add(ownerNotice, java.awt.BorderLayout.SOUTH);

  }

  /**
   * Creates a non-editable, italic notice text area for the form.
   * @param noticeString String
   * @return ScaledTextArea
   */
  private ScaledTextArea createNoticeArea(String noticeString)
  {
    ScaledTextArea stArea = new ScaledTextArea(noticeString);
    stArea.setBorder(null);
    // Font style 2 is italic; the 20-pixel left margin indents the notice under the field.
    stArea.setFont(new java.awt.Font("Dialog", 2, 12));
    stArea.setOpaque(true);
    stArea.setEditable(false);
    stArea.setFocusable(false);
    stArea.setMargin(new Insets(0, 20, 0, 0));
    stArea.setLineWrap(true);
    stArea.setWrapStyleWord(true);

    return stArea;
  }

  /**
   * Creates a standardized field for the form.
   * @return JTextField
   */
  private JTextField createField()
  {
    JTextField field = new JTextField();
    // Style 1 is bold, so every form field shows bold 14-point serif text.
    field.setFont(new java.awt.Font("Serif", 1, 14));
    // Each field gets its own listener, so typing in any of the six reruns validateFields.
    field.addKeyListener(new FieldKeyListener(this));

    return field;
  }

  /**
   * Method to determine when the NEXT button is clickable. Button becomes
   * clickable when all fields are filled.
   */
  final void validateFields()
  {
    // The checks stop at the first empty field in the order owner, address, city, state, zip,
    // country, so correct stays true only when all six are non-empty. Length is taken on the raw
    // text, so a field holding only spaces counts as filled even though its getter returns an
    // empty string.
    boolean correct = true;

    if (ownerField.getText().length() == 0)
    {
      correct = false;
    }
    else if (addressField.getText().length() == 0)
    {
      correct = false;
    }
    else if (cityField.getText().length() == 0)
    {
      correct = false;
    }
    else if (stateField.getText().length() == 0)
    {
      correct = false;
    }
    else if (zipField.getText().length() == 0)
    {
      correct = false;
    }
    else if (countryField.getText().length() == 0)
    {
      correct = false;
    }

    // Only the enabled state depends on the check; setNextEnabled is always passed true.
    host.setNextEnabledState(correct);
    host.setNextEnabled(true);
  } // end validateFields method

  /**
   * Focuses the owner field and forces validation for page completion.
   */
  @Override
  public void prepare()
  {
    // Focus goes to the owner field first, then the check runs so the button reflects any text
    // left from an earlier visit to the page.
    requestFocus();
    validateFields();
  }

  /**
   * Overridden so that focusing the panel puts the cursor in the owner field.
   */
  @Override
  public void requestFocus()
  {
    ownerField.requestFocus();
  }

  // GETTER methods
  public String getOwnerName()
  {
    // Each getter trims surrounding whitespace; an untouched field yields an empty string.
    return ownerField.getText().trim();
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
    return stateField.getText().trim();
  }

  public String getZip()
  {
    return zipField.getText().trim();
  }

  public String getCountry()
  {
    return countryField.getText().trim();
  }
}
