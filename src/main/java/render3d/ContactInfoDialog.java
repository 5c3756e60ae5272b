/*
 * Builds a scaled contact form whose five text fields (first name, last name, phone, email, postal
 * code) are prefilled from the session's game window, then shows it from the constructor. When the
 * dialog is modal, setVisible(true) blocks until the dialog is hidden, so the caller reads
 * isConfirmed and the field getters after the constructor returns. The OK, privacy and cancel
 * buttons reach onOk, onPrivacy and onCancel through small listener classes that hold a reference
 * back to this dialog. Only onOk sets confirmed to true, and only after every field passes its
 * length check; onCancel clears it.
 */
package render3d;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.Utils;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import R.MessageDialog;
import web.BrowserLauncher;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Dialog that collects the user's contact information.
 */

public class ContactInfoDialog extends JDialog {

  /**
   * Starts false and stays false unless onOk accepts the form, so closing the window through its
   * frame, which disposes it without touching this flag, reads as not confirmed.
   */
  private boolean confirmed = false;
  /**
   * Must be assigned before initComponents runs, because every text field is prefilled from
   * session.getGameWindow().
   */
  private MainController session;
  private Frame owner;
  final private JPanel mainPanel = new JPanel();
  final private JPanel formPanel = new JPanel();
  final private VerticalFlowLayout formLayout = new VerticalFlowLayout();
  final private BorderLayout rootLayout = new BorderLayout();
  final private JPanel southPanel = new JPanel();
  final private JPanel buttonPanel = new JPanel();
  final private ScalableButton okButton = new ScalableButton();
  final private ScalableButton privacyButton = new ScalableButton();
  final private ScalableButton cancelButton = new ScalableButton();
  final private ScalableLabel titleLabel = new ScalableLabel();
  final private JPanel northPanel = new JPanel();
  final private BorderLayout northLayout = new BorderLayout();
  final private BorderLayout southLayout = new BorderLayout();
  final private JPanel westPanel = new JPanel();

  final private JPanel separatorPanel = new JPanel();
  final private JPanel linkPanel = new JPanel();
  final private VerticalFlowLayout linkLayout = new VerticalFlowLayout();
  final private ScalableLabel italicLabelTop = new ScalableLabel();
  final private ScalableLabel italicLabelBottom = new ScalableLabel();

  final private JPanel spacerPanel = new JPanel();
  private ScalableLabel phoneLabel = new ScalableLabel();
  private JTextField phoneField = new JTextField();
  private JTextField emailField = new JTextField();
  final private ScalableLabel emailLabel = new ScalableLabel();
  
  private JTextField postalCodeField = new JTextField();
  final private ScalableLabel postalCodeLabel = new ScalableLabel();
  
  private JTextField firstNameField = new JTextField();
  final private ScalableLabel firstNameLabel = new ScalableLabel();
  
  private JTextField lastNameField = new JTextField();
  final private ScalableLabel lastNameLabel = new ScalableLabel();
  
  
  /**
   * Multiplier for every pixel size and font size in the dialog; it is set once in the constructor
   * before setSize and initComponents, which both depend on it.
   */
  private float scale = 1.0f;
  

  /**
   * Creates and shows the contact information dialog.
   *
   * @param frame Frame
   * @param title String
   * @param modal boolean
   * @param session MainController
   */
  public ContactInfoDialog(Frame frame, String title, boolean modal, MainController session) {

    super(frame, title, modal);

    try {

      if (Utils.isMac()) {
        setAlwaysOnTop(true);
      }
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      this.session = session;
      // If limitScale returns 1.5, the dialog becomes 900 by 600 pixels and 11-point fonts become
      // Math.round(16.5) = 17.
      scale = DisplayUtil.limitScale(2.5f); 
      setSize(new Dimension(Math.round(600*scale), Math.round(400*scale)));
      initComponents();
      DisplayUtil.centerDialog(this);
    }
    catch (Exception ex) {
      // Any setup failure is only printed, and the dialog is still shown below with whatever
      // components were built before the exception.
      ex.printStackTrace();
    }
    // For a modal dialog this call returns only after onOk or onCancel hides the dialog, which is
    // when the caller can read the result.
    setVisible(true);

  }

  private void initComponents() {


    mainPanel.setLayout(rootLayout);
    
    // Each label gets a localized caption with ":  " appended, and each field gets a preferred
    // size of 80 by 24 scaled pixels before being filled with the stored value.
    firstNameLabel.setText(LocalizedStrings.getString("ContactInfo.0") + ":  ");
    
    firstNameLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*scale)));
    firstNameField.setPreferredSize(new Dimension(Math.round(80*scale), Math.round(24*scale)));
    firstNameField.setText(session.getGameWindow().getUserFirstName());
    firstNameField.setFocusable(true);
    
    lastNameLabel.setText(LocalizedStrings.getString("ContactInfo.1") + ":  ");
    lastNameLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*scale)));
    lastNameField.setPreferredSize(new Dimension(Math.round(80*scale), Math.round(24*scale)));
    lastNameField.setText(session.getGameWindow().getUserLastName());
    lastNameField.setFocusable(true);
    
    phoneLabel.setText(LocalizedStrings.getString("ContactInfo.2") + ":  ");
    phoneLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*scale)));
    phoneField.setPreferredSize(new Dimension(Math.round(80*scale), Math.round(24*scale)));
    phoneField.setText(session.getGameWindow().getPhone());
    phoneField.setFocusable(true);
    
    postalCodeLabel.setText(LocalizedStrings.getString("ContactInfo.3") + ":  ");
    postalCodeLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*scale)));
    postalCodeField.setPreferredSize(new Dimension(Math.round(80*scale), Math.round(20*scale)));
    postalCodeField.setText(session.getGameWindow().getPostalCode());
    postalCodeField.setFocusable(true);
    postalCodeField.setPreferredSize(new Dimension(Math.round(80*scale), Math.round(24*scale)));
    
    formPanel.setLayout(formLayout);
    
    okButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*scale)));
    okButton.setText(LocalizedStrings.getString("track.PageTabOptions.9"));
    // The listener forwards the click to onOk, which validates the fields and hides the dialog
    // only on success.
    okButton.addActionListener(new ContactInfoOkListener(this));
    
    privacyButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*scale)));
    privacyButton.setText(LocalizedStrings.getString("ContactInfo.8"));
    privacyButton.addActionListener(new ContactInfoPrivacyListener(this));
    
    cancelButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, Math.round(11*scale)));
    cancelButton.setText(LocalizedStrings.getString("track.PageTabOptions.11"));
    cancelButton.addActionListener(new ContactInfoCancelListener(this));
    
    southPanel.setLayout(southLayout);
    titleLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, Math.round(14*scale)));
    titleLabel.setText(LocalizedStrings.getString("track.PageTabOptions.13"));
    northPanel.setLayout(northLayout);
    formLayout.setAlignment(FlowLayout.CENTER);
    // The vertical gap is a fixed 8 pixels and is not multiplied by scale, unlike the component
    // sizes.
    formLayout.setVgap(8);
    
    separatorPanel.setBorder(BorderFactory.createEtchedBorder());
    separatorPanel.setPreferredSize(new Dimension(2, 2));
    
    linkPanel.setPreferredSize(new Dimension(Math.round(10*scale), Math.round(20*scale)));
    linkPanel.setLayout(linkLayout);
    linkLayout.setAlignment(FlowLayout.CENTER);
    linkLayout.setHgap(0);
    linkLayout.setVgap(0);
    
    italicLabelTop.setFont(new java.awt.Font("Dialog", java.awt.Font.ITALIC, Math.round(11*scale)));
    italicLabelTop.setHorizontalAlignment(SwingConstants.RIGHT);
    italicLabelTop.setText(LocalizedStrings.getString("track.PageTabOptions.19"));
    italicLabelBottom.setFont(new java.awt.Font("Dialog", java.awt.Font.ITALIC, Math.round(11*scale)));
    italicLabelBottom.setHorizontalAlignment(SwingConstants.RIGHT);
    italicLabelBottom.setText(LocalizedStrings.getString("track.PageTabOptions.14"));
    
    getContentPane().add(mainPanel);
    
    titleLabel.setText(LocalizedStrings.getString("ContactInfo.4") + ":  ");
    
    // The form panel stacks its children top to bottom in the order they are added, so this
    // sequence gives the visual order: title, then each label directly above its field.
    formPanel.add(titleLabel);
    linkPanel.add(separatorPanel);
    formPanel.add(firstNameLabel);
    formPanel.add(firstNameField);
    
    formPanel.add(lastNameLabel);
    formPanel.add(lastNameField);
    
    formPanel.add(phoneLabel);
    formPanel.add(phoneField);
    
    formPanel.add(emailLabel);
    formPanel.add(emailField);
    
    formPanel.add(postalCodeLabel);
    formPanel.add(postalCodeField);

    // The email label and all fields get their final fonts here, after the earlier per-label font
    // calls, so these later setFont calls decide how the field text is drawn.
    emailLabel.setOpaque(true);
    emailLabel.setFont(new java.awt.Font("", java.awt.Font.PLAIN, Math.round(11*scale)));
    emailField.setFont(new java.awt.Font("", java.awt.Font.PLAIN, Math.round(11*scale)));
    firstNameField.setFont(new java.awt.Font("", java.awt.Font.PLAIN, Math.round(11*scale)));
    lastNameField.setFont(new java.awt.Font("", java.awt.Font.PLAIN, Math.round(11*scale)));
    postalCodeField.setFont(new java.awt.Font("", java.awt.Font.PLAIN, Math.round(11*scale)));
    phoneField.setFont(new java.awt.Font("", java.awt.Font.PLAIN, Math.round(11*scale)));
    
    emailField.setFont(new java.awt.Font("", java.awt.Font.PLAIN, Math.round(11*scale)));
    emailField.setFocusable(true);
    emailField.setPreferredSize(new Dimension(Math.round(80*scale), Math.round(24*scale)));
    emailField.setText(session.getGameWindow().getEmail());
    
    emailLabel.setText(LocalizedStrings.getString("ContactInfo.7") + ":  ");

    // Final layout: the form fills the centre, and the south panel holds OK and Cancel on the east
    // side and the privacy button with a spacer on the west side.
    mainPanel.add(northPanel, java.awt.BorderLayout.NORTH);
    mainPanel.add(southPanel, java.awt.BorderLayout.SOUTH);
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    westPanel.add(privacyButton);
    mainPanel.add(formPanel, java.awt.BorderLayout.CENTER);
    southPanel.add(buttonPanel, java.awt.BorderLayout.EAST);
    southPanel.add(westPanel, java.awt.BorderLayout.WEST);
    westPanel.add(spacerPanel);

    // The spacer is 50 scaled pixels wide and zero tall, so it adds width beside the privacy
    // button without adding height.
    spacerPanel.setPreferredSize(new Dimension(Math.round(50*scale), Math.round(0*scale)));

    
  }
  
  
  /**
   * Runs when OK is pressed; lengths are measured after trimming, and the two conditions below are
   * exact complements, so each click either shows the error message or accepts and hides the
   * dialog.
   */
  final void onOk(ActionEvent e) {

    // Minimum trimmed lengths are 7 for phone and email, 4 for the postal code and 2 for each
    // name; for example a postal code of "  123 " trims to length 3, so the error is shown and the
    // dialog stays open.
    if (phoneField.getText().trim().length() < 7 || emailField.getText().trim().length() < 7 || postalCodeField.getText().trim().length() < 4 || firstNameField.getText().trim().length() < 2 || lastNameField.getText().trim().length() < 2) {
      //show a message that form is not complete
    	
    	MessageDialog.showMessage(this, LocalizedStrings.getString("ContactInfo.5"), LocalizedStrings.getString("ContactInfo.6"), JOptionPane.ERROR_MESSAGE);
    }

    // Reached only when every field meets its minimum (more than 6 equals at least 7, and so on);
    // setting confirmed before hiding makes it visible to a caller that is waiting in setVisible.
    if (emailField.getText().trim().length() > 6 && phoneField.getText().trim().length() > 6 && postalCodeField.getText().trim().length() > 3 && firstNameField.getText().trim().length() > 1 && lastNameField.getText().trim().length() > 1) {
      confirmed = true;
      setVisible(false);
    }

  }
  
  /**
   * Opens the privacy page in the system browser through BrowserLauncher; it neither hides the
   * dialog nor changes confirmed.
   */
  final void onPrivacy(ActionEvent e) {
	    
	  BrowserLauncher launcher = new BrowserLauncher(owner);
	  launcher.open("https://www.softwarevendor.example/privacy/");
	    
  }
  

  /**
   * Clears confirmed and hides the dialog, which releases a caller waiting on a modal dialog
   * whatever the fields contain.
   */
  final void onCancel(ActionEvent e) {

    confirmed = false;
    setVisible(false);

  }

  /**
   * The getters return the raw field text without trimming, so a caller can see leading or
   * trailing spaces that the length checks in onOk ignored.
   */
  public String getPhoneField(){
	  return phoneField.getText();
  }
  
  public String getEmailField(){
	  return emailField.getText();
  }
  
  public String getPostalCodeField(){
	  return postalCodeField.getText();
  }
  
  public String getFirstNameField(){
	  return firstNameField.getText();
  }
  
  public String getLastNameField(){
	  return lastNameField.getText();
  }
  
  /**
   * True only after onOk has accepted the form; read it after the dialog has been hidden.
   */
  public boolean isConfirmed(){
	  return confirmed;
  }
  
}
