/*
 * Builds a dialog panel where a user re-enters plug-in codes, and turns each valid one into an
 * enabled plug-in in the session's view preferences. Construction lays out the widgets and wires
 * three buttons through small listener classes. Exit hides the dialog, submit runs
 * reactivateProducts over four per-plug-in fields, and a code-entry button runs submitCode for a
 * typed name=code pair. Both paths check codes with matchesHashedName, call enablePlugIn and
 * shouldAskUpdate on a match, then report through a message dialog and a "Reactivation" property
 * change. The dialog, session and frame fields that the second constructor sets are used by the
 * action methods.
 */
package app.purchase;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import R.MessageDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class PluginReactivatePanel
  extends StatusPanel
{
  /**
   * Session controller taken from the dialog; supplies the serial number and the ViewPreferences
   * that check and enable plug-ins.
   */
  private MainController context;
  /**
   * Owner frame for every message and input dialog this panel opens.
   */
  private Frame frame;
  private PurchaseDialog dialog;
  private BorderLayout outerLayout = new BorderLayout();
  private JPanel fieldsPanel = new JPanel();
  private VerticalFlowLayout fieldsLayout = new VerticalFlowLayout();
  private JPanel labelPanel = new JPanel();
  private ScalableLabel introLabel = new ScalableLabel();
  private VerticalFlowLayout labelLayout = new VerticalFlowLayout();
  private ScalableLabel secondLabel = new ScalableLabel();
  private ScalableLabel thirdLabel = new ScalableLabel();
  private ScalableLabel headingLabel = new ScalableLabel();
  private ScalableLabel titleLabel = new ScalableLabel();
  private JPanel bodyPanel = new JPanel();
  private BorderLayout bodyLayout = new BorderLayout();
  private JPanel buttonPanel = new JPanel();
  private ScalableButton exitButton = new ScalableButton();
  private BorderLayout buttonLayout = new BorderLayout();
  private JPanel mainPanel = new JPanel();
  private VerticalFlowLayout mainLayout = new VerticalFlowLayout();
  /**
   * Code entry fields, one per plug-in; each sits in a row after a status label showing the serial
   * number and a dash, so the user types only the part after the dash.
   */
  private JTextField spiralField = new JTextField();
  private JTextField traditionalField = new JTextField();
  private JTextField floorField = new JTextField();
  private ScalableButton submitButton = new ScalableButton();
  private JPanel spiralRow = new JPanel();
  private JPanel traditionalRow = new JPanel();
  private JPanel floorRow = new JPanel();
  /**
   * Prefix labels for the code rows; initLabel gives them placeholder text and the dialog
   * constructor replaces it with the real serial number.
   */
  private ScalableLabel floorStatusLabel = new ScalableLabel();
  private ScalableLabel traditionalStatusLabel = new ScalableLabel();
  private ScalableLabel spiralStatusLabel = new ScalableLabel();
  private ScalableLabel headerLabel = new ScalableLabel();
  private ScalableLabel subtitleLabel = new ScalableLabel();
  private ScalableButton codeEntryButton = new ScalableButton();
  private JPanel codePanel = new JPanel();
  private BorderLayout codeLayout = new BorderLayout();
  private ScalableLabel productLabel = new ScalableLabel();
  private JPanel drillRow = new JPanel();
  private ScalableLabel drillStatusLabel = new ScalableLabel();
  private JTextField drillField = new JTextField();
  /**
   * Lowered bevel (type 1 is BevelBorder.LOWERED) with a 5-pixel empty inset inside it, placed
   * around the button bar.
   */
  private Border dialogBorder = BorderFactory.createCompoundBorder(
		  BorderFactory.createBevelBorder(1,Color.white,Color.white,new Color(117,117,117),new Color(168,168,168)), 
		  BorderFactory.createEmptyBorder(5,5,5,5));

  
  /**
   * Builds only the layout; dialog, context and frame stay null, so the action methods have no
   * session or owner frame to work with.
   */
  public PluginReactivatePanel()
  {
    try
    {
      initLabel();
    }
    catch (Exception exception)
    {
      // A failure during setup is only printed, so the panel can be returned partly built.
      exception.printStackTrace();
    }
  }
  
  public PluginReactivatePanel(PurchaseDialog purchasedialog)
  {
    try
    {
      dialog = purchasedialog;
      context = dialog.getSession();
      frame = dialog.getParentFrame();
      // initLabel must run before the next lines, because it sets the status labels to placeholder
      // text that these calls then overwrite with the serial number.
      initLabel();
      // Example: serial 12345 makes each prefix read "12345 -", which lines up with the "12345-"
      // prefix reactivateProducts puts before each code.
      floorStatusLabel.setText(context.getGameWindow().getSerialNumber() + " -");
      traditionalStatusLabel.setText(context.getGameWindow().getSerialNumber() + " -");
      spiralStatusLabel.setText(context.getGameWindow().getSerialNumber() + " -");
      drillStatusLabel.setText(context.getGameWindow().getSerialNumber() + " -");
      buttonPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
  
  /**
   * Sets fonts, sizes and texts, attaches the three button listeners and assembles the tree: the
   * button bar goes south, and the centre holds a vertical stack of headings, body and code-entry
   * row, with the body split into explanation labels on the west and code fields in the centre.
   */
  private void initLabel()
  {
    setLayout(outerLayout);
    fieldsPanel.setLayout(fieldsLayout);
    // Font style 0 is plain and 1 is bold; alignment 0 on the labels below is
    // SwingConstants.CENTER.
    introLabel.setFont(new Font("Dialog", 0, 11));
    introLabel.setPreferredSize(new Dimension(253, 30));
    introLabel.setText(LocalizedStrings.getString("catalog.PluginReactivatePanel.1"));
    labelPanel.setLayout(labelLayout);
    secondLabel.setFont(new Font("Dialog", 0, 11));
    secondLabel.setPreferredSize(new Dimension(253, 30));
    secondLabel.setText(LocalizedStrings.getString("catalog.PluginReactivatePanel.2"));
    thirdLabel.setFont(new Font("Dialog", 0, 11));
    thirdLabel.setPreferredSize(new Dimension(253, 30));
    thirdLabel.setText(LocalizedStrings.getString("catalog.PluginReactivatePanel.3"));
    headingLabel.setFont(new Font("Dialog", 1, 11));
    headingLabel.setText(LocalizedStrings.getString("catalog.PluginReactivatePanel.4"));
    titleLabel.setFont(new Font("Dialog", 1, 11));
    titleLabel.setHorizontalAlignment(0);
    titleLabel.setText(LocalizedStrings.getString("catalog.PluginReactivatePanel.5"));
    bodyPanel.setLayout(bodyLayout);
    exitButton.setFont(new Font("Dialog", 0, 11));
    exitButton.setPreferredSize(new Dimension(100, 23));
    exitButton.setText(LocalizedStrings.getString("common.Exit"));
    // Each button hands its event to one method of this panel through a listener object that keeps
    // a reference to the panel.
    exitButton.addActionListener(new ExitListener(this));
    buttonPanel.setLayout(buttonLayout);
    mainPanel.setLayout(mainLayout);
    mainLayout.setAlignment(1);
    // 10-pixel vertical gap between the stacked header, subtitle, body and code row.
    mainLayout.setVgap(10);
    bodyPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    buttonPanel.setBorder(dialogBorder);
    spiralField.setFont(new Font("Monospaced", 0, 12));
    spiralField.setPreferredSize(new Dimension(40, 20));
    spiralField.setText("");
    traditionalField.setFont(new Font("Monospaced", 0, 12));
    traditionalField.setPreferredSize(new Dimension(40, 20));
    traditionalField.setText("");
    floorField.setFont(new Font("Monospaced", 0, 12));
    floorField.setPreferredSize(new Dimension(40, 20));
    floorField.setText("");
    submitButton.setFont(new Font("Dialog", 1, 11));
    submitButton.setForeground(Color.red);
    submitButton.setText(LocalizedStrings.getString("catalog.PluginReactivatePanel.6"));
    submitButton.addActionListener(new ReactivateListener(this));
    floorStatusLabel.setFont(new Font("Monospaced", 0, 12));
    // Placeholder shown until the dialog constructor puts in the serial number.
    floorStatusLabel.setText("00000 -");
    traditionalStatusLabel.setFont(new Font("Monospaced", 0, 12));
    traditionalStatusLabel.setText("00000 -");
    spiralStatusLabel.setFont(new Font("Monospaced", 0, 12));
    spiralStatusLabel.setText("00000 -");
    headerLabel.setFont(new Font("Dialog", 1, 14));
    headerLabel.setHorizontalAlignment(0);
    headerLabel.setText(LocalizedStrings.getString("catalog.PluginReactivatePanel.7"));
    subtitleLabel.setFont(new Font("Dialog", 1, 12));
    subtitleLabel.setHorizontalAlignment(0);
    subtitleLabel.setText(LocalizedStrings.getString("catalog.PluginReactivatePanel.8"));
    codeEntryButton.setText(LocalizedStrings.getString("catalog.PluginReactivatePanel.9"));
    codeEntryButton.addActionListener(new CodeSubmitListener(this));
    codePanel.setLayout(codeLayout);
    productLabel.setFont(new Font("Dialog", 0, 11));
    productLabel.setPreferredSize(new Dimension(10, 30));
    productLabel.setText(LocalizedStrings.getString("catalog.PluginReactivatePanel.10"));
    drillStatusLabel.setFont(new Font("Monospaced", 0, 12));
    drillStatusLabel.setText("00000 -");
    drillField.setFont(new Font("Monospaced", 0, 12));
    drillField.setPreferredSize(new Dimension(40, 20));
    setOpaque(true);
    mainPanel.setOpaque(true);
    codePanel.setOpaque(true);
    drillRow.add(drillStatusLabel);
    drillRow.add(drillField);
    fieldsPanel.add(titleLabel);
    fieldsPanel.add(floorRow);
    floorRow.add(floorStatusLabel);
    floorRow.add(floorField);
    fieldsPanel.add(traditionalRow);
    traditionalRow.add(traditionalStatusLabel);
    traditionalRow.add(traditionalField);
    fieldsPanel.add(spiralRow);
    spiralRow.add(spiralStatusLabel);
    spiralRow.add(spiralField);
    fieldsPanel.add(drillRow);
    // The string constraints are BorderLayout region names.
    bodyPanel.add(labelPanel, "West");
    labelPanel.add(headingLabel);
    labelPanel.add(introLabel);
    labelPanel.add(secondLabel);
    labelPanel.add(thirdLabel);
    labelPanel.add(productLabel);
    bodyPanel.add(fieldsPanel, "Center");
    mainPanel.add(headerLabel);
    mainPanel.add(subtitleLabel);
    mainPanel.add(bodyPanel);
    mainPanel.add(codePanel);
    add(buttonPanel, "South");
    add(mainPanel, "Center");
    buttonPanel.add(exitButton, "West");
    buttonPanel.add(submitButton, "East");
    codePanel.add(codeEntryButton, "West");
  }
  
  void closeDialog(ActionEvent actionevent)
  {
    // Only hides the dialog and does not dispose it, so it can be shown again.
    dialog.setVisible(false);
  }
  
  // Checks each filled-in code against the serial number; an invalid code terminates the application.
  void reactivateProducts(ActionEvent actionevent)
  {
    ViewPreferences viewpreferences = context.getSessionState();
    // Prefix shared by all four checks: the serial plus a dash, so serial 12345 with field text
    // ABCD is checked as "12345-ABCD".
    String s = context.getGameWindow().getSerialNumber() + '-';
    
    // Blank fields are skipped, so only the plug-ins the user filled in are checked.
    if (floorField.getText().length() > 0)
    {
      // A match enables the plug-in, calls shouldAskUpdate and shows a success message.
      if (viewpreferences.matchesHashedName("3D Floor Cover Plug-In", 
        s + floorField.getText()))
      {
        viewpreferences.enablePlugIn("Floor Covers");
        viewpreferences.shouldAskUpdate();
        MessageDialog.showMessage(frame, "Floor Covers" + LocalizedStrings.getString("catalog.PluginReactivatePanel.11"), LocalizedStrings.getString("catalog.PluginReactivatePanel.12"), 1);
      }
      else
      {
        MessageDialog.showMessage(frame, LocalizedStrings.getString("catalog.PluginReactivatePanel.13") +
          "Floor Covers" + LocalizedStrings.getString("catalog.PluginReactivatePanel.14"), LocalizedStrings.getString("catalog.PluginReactivatePanel.12"), 1);
        // Exits right after the message, so fields further down are never checked, while fields
        // above that already matched stay enabled.
        System.exit(0);
      }
    }
    // Same pattern for the remaining fields, always in the order floor, traditional, spiral,
    // drill.
    if (traditionalField.getText().length() > 0)
    {
      if (viewpreferences.matchesHashedName("Traditional Tool Set", 
        s + traditionalField.getText()))
      {
        viewpreferences.enablePlugIn("Traditional Tool Set");
        viewpreferences.shouldAskUpdate();
        MessageDialog.showMessage(frame, "Traditional Tool Set" + LocalizedStrings.getString("catalog.PluginReactivatePanel.11"), LocalizedStrings.getString("catalog.PluginReactivatePanel.12"), 1);
      }
      else
      {
        MessageDialog.showMessage(frame, LocalizedStrings.getString("catalog.PluginReactivatePanel.13") +
          "Traditional Tool Set" + LocalizedStrings.getString("catalog.PluginReactivatePanel.14"), LocalizedStrings.getString("catalog.PluginReactivatePanel.12"), 1);
        System.exit(0);
      }
    }
    if (spiralField.getText().length() > 0)
    {
      if (viewpreferences.matchesHashedName("Corvel Spiral Drawing Tool", 
        s + spiralField.getText()))
      {
        viewpreferences.enablePlugIn("Corvel Spiral Drawing Tool");
        viewpreferences.shouldAskUpdate();
        MessageDialog.showMessage(frame, "Corvel Spiral Drawing Tool" + LocalizedStrings.getString("catalog.PluginReactivatePanel.11"), LocalizedStrings.getString("catalog.PluginReactivatePanel.12"), 1);
      }
      else
      {
        MessageDialog.showMessage(frame, LocalizedStrings.getString("catalog.PluginReactivatePanel.13") +
          "Corvel Spiral Drawing Tool" + LocalizedStrings.getString("catalog.PluginReactivatePanel.14"), LocalizedStrings.getString("catalog.PluginReactivatePanel.12"), 1);
        System.exit(0);
      }
    }
    if (drillField.getText().length() > 0)
    {
      if (viewpreferences.matchesHashedName("Personalized Drill Books", 
        s + drillField.getText()))
      {
        viewpreferences.enablePlugIn("Personalized Drill Books");
        viewpreferences.shouldAskUpdate();
        MessageDialog.showMessage(frame, "Personalized Drill Books" + LocalizedStrings.getString("catalog.PluginReactivatePanel.11"), LocalizedStrings.getString("catalog.PluginReactivatePanel.12"), 1);
      }
      else
      {
        MessageDialog.showMessage(frame, LocalizedStrings.getString("catalog.PluginReactivatePanel.13") +
          "Personalized Drill Books" + LocalizedStrings.getString("catalog.PluginReactivatePanel.14"), LocalizedStrings.getString("catalog.PluginReactivatePanel.12"), 1);
        System.exit(0);
      }
    }
    // Reached only when no filled-in code failed, including when every field was blank; old and
    // new values differ, so listeners are notified on each call.
    firePropertyChange("Reactivation", "", "completed");
  }
  
  // Expects input of the form "plug-in name=code".
  final void submitCode(ActionEvent actionevent)
  {
    // A null result is treated as the user cancelling and empty input as nothing to do; both
    // return without a message.
    String s = MessageDialog.showInputSimple(frame, LocalizedStrings.getString("catalog.PluginReactivatePanel.15"));
    
    if (s == null)
      return;
    if (s.length() == 0)
      return;
    // split takes a regular expression, but "=" has no special meaning there, so the text splits
    // at each equals sign.
    String s1 = "=";
    String as[] = s.split(s1);
    
    if (as == null)
      return;
    // split drops trailing empty strings, so "name=" or text with no equals sign yields fewer than
    // two parts and gets the format message; "a=b=c" passes, and only a and b are used.
    if (as.length < 2)
    {
      MessageDialog.showMessage(frame, LocalizedStrings.getString("catalog.PluginReactivatePanel.16"), LocalizedStrings.getString("catalog.PluginReactivatePanel.12"), 1);
      
      return;
    }
    ViewPreferences viewpreferences = context.getSessionState();
    
    // Unlike reactivateProducts, the code is checked against the name as typed, with no serial
    // prefix.
    if (viewpreferences.matchesHashedName(as[0], as[1]))
    {
      // A case-insensitive match of this one name is rewritten to its fixed spelling before
      // enabling, so the stored name does not depend on the letter case the user typed.
      if (as[0].equalsIgnoreCase("EASports"))
        as[0] = "EASports";
      viewpreferences.enablePlugIn(as[0]);
      viewpreferences.shouldAskUpdate();
      MessageDialog.showMessage(frame, as[0] + LocalizedStrings.getString("catalog.PluginReactivatePanel.17"), LocalizedStrings.getString("catalog.PluginReactivatePanel.12"), 1);
      firePropertyChange("Reactivation", "", "completed");
    }
    else
    {
      // A failed check does not exit here; it shows the message built from the same string key and
      // signals "failed" to property listeners.
      MessageDialog.showMessage(frame, as[0] + LocalizedStrings.getString("catalog.PluginReactivatePanel.17"), LocalizedStrings.getString("catalog.PluginReactivatePanel.12"), 1);
      firePropertyChange("Reactivation", "", "failed");
    }
  }
}
