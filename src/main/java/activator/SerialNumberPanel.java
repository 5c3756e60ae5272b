/*
 * Collects a product code and a three-part serial (a five-character body plus two keys) and
 * decides when the dialog may move on. Key listeners normalize each field and call updateState,
 * which enables Next and the inputs based on the product choice, the second field and the
 * countdown. onShow resets the page and then either starts the trial Countdown or tries to fill
 * everything from a tag file and advance at once. isSerialValid checks part lengths and compares
 * the assembled serial with one built by the game window.
 */
package activator;

import app.core.LocalizedStrings;
import app.util.FileUtil;
import app.util.IniFile;
import app.widgets.ScalableLabel;
import app.widgets.StringComboBox;
import R.MessageDialog;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Asks end-user for the serial number.
 * @see ActivationDialog
 */
public class SerialNumberPanel extends ActivationPanelBase {
  /**
   * Owning dialog. It stays null with the no-args constructor, and updateState, onShow and
   * isSerialValid all dereference it.
   */
  ActivationDialog frame;
  /**
   * Counts key releases across the second and third fields together; nothing in this class resets
   * it.
   */
  private int keyCount = 0;
  private boolean serialValid = false;
  private BorderLayout borderLayout = new BorderLayout();
  private JPanel mainPanel = new JPanel();
  private VerticalFlowLayout mainLayout = new VerticalFlowLayout();
  private JPanel productPanel = new JPanel();
  private JPanel productRow = new JPanel();
  private ScalableLabel productLabel = new ScalableLabel();
  private ScalableLabel dashLabel = new ScalableLabel();
  /**
   * Package-visible for ProductItemListener. Index 0 is a blank entry meaning no product is
   * chosen.
   */
  StringComboBox productCombo = new StringComboBox();
  JTextField serialField1 = new JTextField();
  private JTextField serialField2 = new JTextField();
  private JPanel serialPanel = new JPanel();
  private VerticalFlowLayout serialLayout = new VerticalFlowLayout();
  private BoxLayout2 productRowLayout = new BoxLayout2();
  private JPanel hintPanel = new JPanel();
  private ScalableLabel hintLabel = new ScalableLabel();
  private BoxLayout2 productLayout = new BoxLayout2();
  private ScalableLabel secondDashLabel = new ScalableLabel();
  private BoxLayout2 hintLayout = new BoxLayout2();
  private Border mainBorder = BorderFactory.createEmptyBorder(0, 30, 0, 30);
  private JPanel timerPanel = new JPanel();
  private ScalableLabel timerHintLabel = new ScalableLabel();
  private BoxLayout2 timerLayout = new BoxLayout2();
  /**
   * Built during field setup with this panel as owner; it reads the panel's fields only when
   * started, ticked or expired.
   */
  private Countdown countdown = new Countdown(this);
  /**
   * Package-visible because Countdown writes the remaining seconds into it.
   */
  ScalableLabel timerLabel = new ScalableLabel();
  private JTextField serialField3 = new JTextField();


  /**
   * No-args constructor.
   */
  public SerialNumberPanel() {
    try {
      buildUi();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }


  /**
   * Constructor for this panel.
   * @param frame The dialog containing this panel.
   * @see ActivationDialog
   */
  public SerialNumberPanel(ActivationDialog frame) {
    try {
      this.frame = frame;
      buildUi();
      // The blank first entry keeps index 0 as no product, and the order of the three codes
      // matches the indices set in tryAutoFill.
      productCombo.addItem("");
      productCombo.addItem("3DJH");
      productCombo.addItem("3DJIA");
      productCombo.addItem("3DJPRO");
      // Replaces the label text set in buildUi, with 10 inserted between two localized parts.
      productLabel.setText(LocalizedStrings.getString("activator.SerialNumberPanel.7") + 10 + LocalizedStrings.getString("activator.SerialNumberPanel.8"));
      timerLabel.setVisible(false);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }


  /**
   * Builds up the panel.
   */
  private void buildUi() {
    productLabel.setFont(new Font("Dialog", 0, 12));
    productLabel.setText(LocalizedStrings.getString("activator.SerialNumberPanel.10"));
    serialField1.setFont(new Font("Monospaced", Font.BOLD, 14));
    serialField1.setPreferredSize(new Dimension(60, 24));
    // All three serial fields start disabled; updateState enables them once a product is picked
    // and no countdown is running.
    serialField1.setEnabled(false);
    serialField1.setText("");
    serialField1.addKeyListener(new SerialKey1Listener(this));
    dashLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    dashLabel.setText("-");
    serialField2.setEnabled(false);
    serialField2.setFont(new Font("Monospaced", Font.BOLD, 14));
    serialField2.setPreferredSize(new Dimension(60, 24));
    serialField2.setText("");
    serialField2.addKeyListener(new SerialKey2Listener(this));
    productCombo.setFont(new Font("Monospaced", Font.BOLD, 14));
    productCombo.setPreferredSize(new Dimension(110, 24));
    productCombo.addItemListener(new ProductItemListener(this));
    serialPanel.setLayout(serialLayout);
    hintLabel.setEnabled(false);
    hintLabel.setFont(new Font("Dialog", 0, 12));
    hintLabel.setText(LocalizedStrings.getString("activator.SerialNumberPanel.19"));
    productPanel.setLayout(productLayout);
    productRow.setLayout(new BoxLayout2());
    hintPanel.setLayout(hintLayout);
    mainLayout.setVgap(20);
    mainPanel.setBorder(mainBorder);
    mainPanel.setOpaque(true);
    timerHintLabel.setEnabled(false);
    timerHintLabel.setFont(new Font("Dialog", 0, 12));
    timerHintLabel.setText(LocalizedStrings.getString("activator.SerialNumberPanel.21"));
    timerPanel.setLayout(timerLayout);
    timerLabel.setFont(new Font("Dialog", Font.BOLD, 14));
    timerLabel.setForeground(Color.red);
    timerLabel.setHorizontalAlignment(SwingConstants.CENTER);
    productPanel.setOpaque(true);
    productRow.setOpaque(true);
    serialPanel.setOpaque(true);
    secondDashLabel.setOpaque(true);
    secondDashLabel.setText("-");
    timerPanel.setOpaque(true);
    hintPanel.setOpaque(true);
    serialField3.setFont(new Font("Monospaced", Font.BOLD, 14));
    serialField3.setPreferredSize(new Dimension(60, 24));
    serialField3.setEnabled(false);
    serialField3.addKeyListener(new SerialKey3Listener(this));
    productRow.add(productLabel);
    productPanel.add(productCombo);
    productPanel.add(serialField1);
    productPanel.add(dashLabel);
    productPanel.add(serialField2);
    productPanel.add(secondDashLabel);
    productPanel.add(serialField3);
    timerPanel.add(timerHintLabel);
    serialPanel.add(productRow);
    serialPanel.add(productPanel);
    hintPanel.add(hintLabel);
    mainLayout.setAlignment(FlowLayout.CENTER);
    mainPanel.setLayout(mainLayout);
    // From top to bottom: timer label, product label row, the combo with the three dash-separated
    // fields, the timer hint, then the general hint.
    mainPanel.add(timerLabel);
    mainPanel.add(serialPanel);
    mainPanel.add(timerPanel);
    mainPanel.add(hintPanel);
    setLayout(borderLayout);
    add(mainPanel, BorderLayout.CENTER);
  }


  void onSerial1Released(KeyEvent e) {
    // The letter O becomes the digit 0 as it is typed, so the field shows the same text that
    // getSerialBody returns.
    String t = serialField1.getText().trim().toUpperCase().replace('O', '0');
    serialField1.setText(t);
    updateState();
  }


  final void onSerial2Released(KeyEvent e) {
    String t = serialField2.getText().trim().toUpperCase();
    serialField2.setText(t);
    // The counter is shared with the third field and compared before it is incremented. Counts 0
    // to 24 pass; from 25 on, every release here shows the message and clears this field.
    if (this.keyCount++ > 24) {
      MessageDialog.showInfo(null, LocalizedStrings.getString("activator.SerialNumberPanel.25"));
      serialField2.setText("");
    }
    updateState();
  }


  final void onSerial3Released(KeyEvent e) {
    String t = serialField3.getText().trim().toUpperCase();
    serialField3.setText(t);
    // Uses the same shared counter: from the 50th counted release on, this field warns and clears.
    if (this.keyCount++ > 48) {
      MessageDialog.showInfo(null, LocalizedStrings.getString("activator.SerialNumberPanel.27"));
      serialField3.setText("");
    }
    updateState();
  }


  final void updateState() {
    // Example: product index 2, key text "A" and the timer stopped give true; index 0 gives false
    // whatever was typed.
    this.serialValid = serialField2.getText().length() > 0 && !countdown.isRunning() && productCombo.getSelectedIndex() > 0;
    frame.setNextEnabledState(this.serialValid);
    frame.setNextEnabled(serialValid);
    timerHintLabel.setEnabled(serialValid);
    hintLabel.setEnabled(serialValid);
    // The serial fields follow the product choice and the countdown, while the combo locks only
    // while the countdown runs.
    serialField2.setEnabled(productCombo.getSelectedIndex() > 0 && !countdown.isRunning());
    serialField3.setEnabled(productCombo.getSelectedIndex() > 0 && !countdown.isRunning());
    serialField1.setEnabled(productCombo.getSelectedIndex() > 0 && !countdown.isRunning());
    productCombo.setEnabled(!countdown.isRunning());
  }


  @Override
  public void onShow() {
    // Clears the Next state and the hints; updateState then recomputes them from the current
    // fields.
    frame.setNextEnabledState(false);
    timerHintLabel.setEnabled(false);
    hintLabel.setEnabled(false);
    this.serialValid = false;
    updateState();
    requestFocus();
    // In trial mode the countdown starts and locks the inputs; auto-fill is not tried.
    if (frame.getActivatorConfig().getGameWindow().isTrial()) {
      this.countdown.start();
    }
    else {
      //try for auto-fill
      if (this.tryAutoFill()) {
        // Auto-fill succeeded, so Next is enabled and clicked without waiting for the user, and
        // the key-release checks never run.
        frame.setNextEnabledState(true);
        frame.clickNext();
      }
    }
  }


  /**
   * Returns false when the profile has no tag file. Otherwise the tag file is deleted after the
   * IniFile is built and before its values are read. The matching product is selected (an unknown
   * or empty ProdCode leaves the combo as it is), SN, SNKey1 and SNKey2 are copied into the three
   * fields with empty defaults, and the method returns true even when every value is empty.
   */
  private boolean tryAutoFill() {
    //get flag file name
    String tagFile = frame.getActivatorConfig().getProfile().resolveLibPath("autoFill.SN.tag");
    if (!FileUtil.exists(tagFile)) {
      return false;
    }
    //read flag file
    IniFile f = new IniFile(tagFile);
    FileUtil.deleteFile(tagFile);
    //auto fill
    String prod = f.getValue("AUTOFILL", "ProdCode", "");
    if (prod.equals("3DJH")) {
      this.productCombo.setSelectedIndex(1);
    }
    if (prod.equals("3DJIA")) {
      this.productCombo.setSelectedIndex(2);
    }
    if (prod.equals("3DJPRO")) {
      this.productCombo.setSelectedIndex(3);
    }
    this.serialField1.setText(f.getValue("AUTOFILL", "SN", ""));
    this.serialField2.setText(f.getValue("AUTOFILL", "SNKey1", ""));
    this.serialField3.setText(f.getValue("AUTOFILL", "SNKey2", ""));
    return true;
  }


  public boolean isSerialValid() {
    // Part lengths include the leading dash, so each key needs five typed characters. Body "AB0CD"
    // with keys "12345" and "67890" passes these checks.
    if (this.getSerialBody().length() != 5) {
      return false;
    }
    if (this.getKey1Part().length() != 6) {
      return false;
    }
    if (this.getKey2Part().length() != 6) {
      return false;
    }
    // Builds, for example, "X-AB0CD-12345-67890" for product X, which must exactly equal
    // buildSerial's result for the same product and body.
    String checker = this.getProductCode() + '-' + this.getSerialBody() + this.getKey1Part() + this.getKey2Part();
    return checker.equals(frame.getActivatorConfig().getGameWindow().buildSerial(this.getProductCode(), this.getSerialBody()));
  }


  @Override
  public void onHide() {
  }


  @Override
  public void requestFocus() {
    serialField1.requestFocus();
  }


  public String getKey1Part() {
    return '-' + serialField2.getText().trim().toUpperCase();
  }


  public String getKey2Part() {
    return '-' + serialField3.getText().trim().toUpperCase();
  }


  public String getSerialBody() {
    return serialField1.getText().trim().toUpperCase().replace('O', '0');
  }

  
  /**
   * With emptyKeys true, returns only the product and body, such as "X-AB0CD"; otherwise both
   * dash-prefixed keys are appended, as in "X-AB0CD-12345-67890".
   */
  public String getSerial(boolean emptyKeys) {
    if (emptyKeys) {
      return this.getProductCode() + '-' + this.getSerialBody();
    }
    return this.getProductCode() + '-' + this.getSerialBody() + this.getKey1Part() + this.getKey2Part();
  }


  public void setProductCode(String productCode) {
    if (productCode == null) {
      productCombo.setSelectedIndex(0);
    }
    else {
      this.productCombo.setSelectedItem(productCode);
    }
  }


  public String getProductCode() {
    return (String) this.productCombo.getSelectedItem();
  }

}
