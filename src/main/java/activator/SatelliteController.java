package activator;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.core.LocalizedStrings;
import app.widgets.ScalableLabel;

/**
 * Form page with the new owner's contact: name, phone, e-mail (and whether it may be used) and the
 * kind of computer. Next becomes usable when name, phone and e-mail are filled.
 */
public class SatelliteController extends ActivationPanelBase
{
  private ActivationDialog host;
  private JTextField contactField = createField();
  private JTextField phoneField = createField();
  private JTextField emailField = createField();
  private JCheckBox emailUseBox = new JCheckBox();
  /**
   * The order is relied on below: index 0 is Windows, 1 is Macintosh, 2 is Linux.
   */
  private JComboBox computerTypeBox = new JComboBox(new String[] {"Windows", "Macintosh", "Linux"});

  public SatelliteController()
  {
    initComponents();
  }

  public SatelliteController(ActivationDialog host)
  {
    this.host = host;
    initComponents();
  }

  private void initComponents()
  {
    JPanel formPanel = new JPanel();
    VerticalFlowLayout formLayout = new VerticalFlowLayout();
    formLayout.setVgap(15);
    formPanel.setLayout(formLayout);
    formPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 20));
    ScalableLabel heading = new ScalableLabel();
    heading.setFont(new Font("Dialog", 1, 12));
    heading.setText(LocalizedStrings.getString("activator.SatelliteController.0"));
    formPanel.add(heading);
    formPanel.add(row("activator.SatelliteController.1", contactField));
    formPanel.add(row("activator.SatelliteController.2", phoneField));
    formPanel.add(row("activator.SatelliteController.3", emailField));
    emailUseBox.setText(LocalizedStrings.getString("activator.SatelliteController.4"));
    emailUseBox.setSelected(true);
    formPanel.add(emailUseBox);
    formPanel.add(row("activator.SatelliteController.5", computerTypeBox));
    String os = System.getProperty("os.name", "").toLowerCase();
    // A name starting with "mac" picks Macintosh and one starting with "windows" picks Windows.
    // Any other name, an empty one included, picks Linux.
    computerTypeBox.setSelectedIndex(os.startsWith("mac") ? 1 : os.startsWith("windows") ? 0 : 2);
    setLayout(new BorderLayout());
    add(formPanel, BorderLayout.CENTER);
  }

  private JPanel row(String labelKey, java.awt.Component field)
  {
    JPanel row = new JPanel(new BorderLayout());
    ScalableLabel label = new ScalableLabel();
    label.setFont(new Font("Dialog", 0, 12));
    label.setText(LocalizedStrings.getString(labelKey));
    row.add(label, BorderLayout.WEST);
    row.add(field, BorderLayout.CENTER);
    return row;
  }

  private JTextField createField()
  {
    JTextField field = new JTextField();
    field.setFont(new Font("Serif", 1, 14));
    field.addKeyListener(new java.awt.event.KeyAdapter()
    {
      @Override
      public void keyReleased(java.awt.event.KeyEvent e)
      {
        // Every key release in any of the three fields re-checks the whole form.
        validateFields();
      }
    });
    return field;
  }

  final void validateFields()
  {
    // The e-mail only needs an '@' after at least one character: "a@b" passes, "@b" and "ab" fail.
    // Name and phone only need to be non-empty after trimming.
    boolean correct = getContactName().length() > 0 && getPhone().length() > 0
        && getEmail().indexOf('@') > 0;
    host.setNextEnabledState(correct);
    host.setNextEnabled(true);
  }

  @Override
  public void prepare()
  {
    // Next is set from the values already in the fields, which may be kept from an earlier visit
    // to the page.
    requestFocus();
    validateFields();
  }

  @Override
  public void requestFocus()
  {
    contactField.requestFocus();
  }

  public String getContactName()
  {
    return contactField.getText().trim();
  }

  public String getPhone()
  {
    return phoneField.getText().trim();
  }

  public String getEmail()
  {
    return emailField.getText().trim();
  }

  public boolean isEmailUse()
  {
    return emailUseBox.isSelected();
  }

  public String getComputerType()
  {
    // Always one of the three names listed at construction.
    return (String) computerTypeBox.getSelectedItem();
  }
}
