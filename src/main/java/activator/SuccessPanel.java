/*
 * Shows the result of a successful activation on one of two cards in a CardLayout. The online card
 * holds a wrapped, read-only explanation; the phone card holds a success text plus read-only code
 * and name rows. Both constructors build the same interface, and showResult later picks the card;
 * in phone mode it also fills the two fields from the session preferences. Until showResult runs,
 * the online card is visible because it was added first.
 */
package activator;

import app.ftpclient.AccountInfo;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Shown when the license is successfully validated.
 */
public class SuccessPanel extends ActivationPanelBase {

  /**
   * Read-only; shows the account name in phone mode.
   */
  private JTextField nameField = new JTextField();
  private ScalableLabel nameLabel = new ScalableLabel();
  /**
   * Read-only; shows the account prefix in phone mode.
   */
  private JTextField codeField = new JTextField();
  private JTextPane successText = new JTextPane();
  private ScalableLabel codeLabel = new ScalableLabel();
  private JPanel successPanel = new JPanel();
  private BorderLayout successLayout = new BorderLayout();
  private JPanel codeRow = new JPanel();
  private BoxLayout2 codeRowLayout = new BoxLayout2();
  private JPanel nameRow = new JPanel();
  private BoxLayout2 nameRowLayout = new BoxLayout2();
  private JPanel nameSpacer = new JPanel();
  private JPanel codeSpacer = new JPanel();
  private JPanel phonePanel = new JPanel();
  private VerticalFlowLayout phoneLayout = new VerticalFlowLayout();
  /**
   * Switches this panel between the "onlineActivation" and "phoneActivation" cards.
   */
  private CardLayout cardLayout = new CardLayout();
  private JPanel onlinePanel = new JPanel();
  private VerticalFlowLayout onlineLayout = new VerticalFlowLayout();
  private JPanel onlineBody = new JPanel();
  private ScaledTextArea onlineText = new ScaledTextArea();
  private BorderLayout onlineBodyLayout = new BorderLayout();
  private Border textPadding = BorderFactory.createEmptyBorder(5, 5, 5, 5);
  private Border emptyBorder = BorderFactory.createEmptyBorder();
  /**
   * An empty outer border with five pixels of padding inside, applied to onlineText.
   */
  private Border compoundBorder = BorderFactory.createCompoundBorder(emptyBorder, textPadding);


  /**
   * No-args constructor.
   */
  public SuccessPanel() {
    super(false);
    try {
      buildUi();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }



  /**
   * Constructor.
   */
  public SuccessPanel(ActivationDialog frame) {
    // The frame argument is neither stored nor used, so this builds exactly what the no-args
    // constructor builds.
    super(false);
    try {
      buildUi();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Builds up the panel.
   */
  private void buildUi() {
    onlineText.setBorder(compoundBorder);
    nameField.setFont(new Font("Serif", Font.BOLD, 14));
    nameField.setForeground(Color.red);
    // The height limit is Integer.MAX_VALUE, so only the width is capped, at 150 pixels.
    nameField.setMaximumSize(new Dimension(150, 2147483647));
    nameField.setPreferredSize(new Dimension(150, 26));
    nameField.setEditable(false);
    nameField.setText("");
    nameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
    nameLabel.setPreferredSize(new Dimension(100, 15));
    nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    nameLabel.setText(LocalizedStrings.getString("activator.ActivationSuccessPanel.3"));
    codeField.setFont(new Font("Serif", Font.BOLD, 14));
    codeField.setForeground(Color.red);
    // Same scheme as nameField: the width is capped at 425 and the height is unlimited.
    codeField.setMaximumSize(new Dimension(425, 2147483647));
    codeField.setPreferredSize(new Dimension(425, 26));
    codeField.setEditable(false);
    codeField.setText("");
    successText.setFont(new Font("Dialog", Font.PLAIN, 12));
    successText.setOpaque(true);
    successText.setEditable(false);
    successText.setMargin(new Insets(10, 10, 10, 10));
    // Joins three localized pieces with no separator, so any spacing must come from the strings
    // themselves.
    successText.setText(LocalizedStrings.getString("activator.ActivationSuccessPanel.7") + LocalizedStrings.getString("activator.ActivationSuccessPanel.8") + LocalizedStrings.getString("activator.ActivationSuccessPanel.9"));
    codeLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
    codeLabel.setPreferredSize(new Dimension(100, 15));
    codeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    codeLabel.setText(LocalizedStrings.getString("activator.ActivationSuccessPanel.11"));
    successPanel.setLayout(successLayout);
    successPanel.setBackground(Color.lightGray);
    successPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    codeRow.setLayout(codeRowLayout);
    nameRow.setLayout(nameRowLayout);
    phoneLayout.setAlignment(FlowLayout.CENTER);
    phoneLayout.setVgap(20);
    onlinePanel.setLayout(onlineLayout);
    onlineLayout.setAlignment(FlowLayout.CENTER);
    onlineLayout.setVgap(20);
    onlineText.setFont(new Font("Dialog", Font.PLAIN, 12));
    onlineText.setOpaque(true);
    onlineText.setEditable(false);
    onlineText.setMargin(new Insets(10, 10, 10, 10));
    onlineText.setLineWrap(true);
    onlineText.setWrapStyleWord(true);
    onlineBody.setLayout(onlineBodyLayout);
    onlineBody.setBackground(Color.lightGray);
    onlineBody.setBorder(BorderFactory.createLoweredBevelBorder());
    this.setBackground(Color.pink);
    this.setOpaque(true);
    onlinePanel.setOpaque(true);
    phonePanel.setOpaque(true);
    codeRow.setOpaque(true);
    nameRow.setOpaque(true);
    codeSpacer.setOpaque(true);
    nameSpacer.setOpaque(true);
    codeRow.add(codeLabel);
    codeRow.add(codeField);
    codeRow.add(codeSpacer);
    nameRow.add(nameLabel);
    nameRow.add(nameField);
    nameRow.add(nameSpacer);
    successPanel.add(successText, BorderLayout.CENTER);
    // Seven localized pieces, then a fixed number and a final period, all joined with no
    // separators.
    onlineText.setText(LocalizedStrings.getString("activator.ActivationSuccessPanel.13") + LocalizedStrings.getString("activator.ActivationSuccessPanel.14") + LocalizedStrings.getString("activator.ActivationSuccessPanel.15") + LocalizedStrings.getString("activator.ActivationSuccessPanel.16") + LocalizedStrings.getString("activator.ActivationSuccessPanel.17") + LocalizedStrings.getString("activator.ActivationSuccessPanel.18") + LocalizedStrings.getString("activator.ActivationSuccessPanel.19") + "800-555-0199" + ".");
    phonePanel.setLayout(phoneLayout);
    phonePanel.add(successPanel);
    phonePanel.add(codeRow);
    phonePanel.add(nameRow);
    // 20-pixel side margins around whichever card is showing.
    this.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));
    // The first card added, onlinePanel, stays visible until showResult switches cards.
    this.setLayout(cardLayout);
    this.add(onlinePanel, "onlineActivation");
    onlinePanel.add(onlineBody);
    this.add(phonePanel, "phoneActivation");
    onlineBody.add(onlineText, BorderLayout.CENTER);
  }


  /**
   * Shows the card for the chosen mode and tints that card's text box with the alternate
   * background color. In phone mode it builds an AccountInfo of type "home" from the "home1" value
   * under "Accounts" in the session preferences (empty by default). It then copies the prefix into
   * the code field and the name into the name field; online mode leaves both fields untouched.
   */
  public void showResult(MainController controller, boolean phoneActivationMode) {
    if (phoneActivationMode) {
      //code and name need to be filled in
      AccountInfo accountInfo = new AccountInfo(controller.getSessionState().getPrefs().getValue("Accounts", "home1", ""), "home");
      codeField.setText(accountInfo.getPrefix());
      nameField.setText(accountInfo.getName());
      cardLayout.show(this, "phoneActivation");
      // Only the visible card's box is recolored; the other keeps the light gray set in buildUi.
      successPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
    }
    else {
      cardLayout.show(this, "onlineActivation");
      onlineBody.setBackground(DisplayUtil.getBackgroundColorAlt());
    }
  }


}
