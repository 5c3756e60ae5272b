/*
 * Collects a group name and a bulk code in a modal dialog that blocks inside its constructor until
 * OK or Cancel hides it. OK stores both fields and then checks them. An empty group name, or a
 * code that CheckCodeCodec.parseChecked rejects with -1, keeps the dialog open; confirmed is set
 * only when both checks pass. Callers construct the dialog and read isConfirmed before using
 * getGroupName and getBulkCode.
 */
package app.telrotec;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.Utils;
import app.widgets.ScalableButton;
import app.widgets.TypewriterTextField;
import R.CheckCodeCodec;
import R.MessageDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog asking for a group name and a bulk code.
 *
 * @see JDialog
 */
public class BulkCodeDialog extends JDialog {
  /**
   * Only onOkClicked sets this to true. It stays false after Cancel or when the window is closed.
   */
  private boolean confirmed = false;
  /**
   * Null until OK is first pressed. It is set even when validation then fails, so check
   * isConfirmed before using it.
   */
  private String groupName = null;
  private String bulkCode = null;
  private final VerticalFlowLayout verticalLayout = new VerticalFlowLayout();
  private final JLabel groupPrompt = new JLabel();

  private final JLabel groupLabel = new JLabel();
  private final JLabel codeLabel = new JLabel();

  private final ScalableButton okButton = new ScalableButton();
  private final ScalableButton cancelButton = new ScalableButton();

  private final TypewriterTextField groupField = new TypewriterTextField();
  private final TypewriterTextField codeField = new TypewriterTextField();

  private final JPanel mainPanel = new JPanel();
  private final JPanel inputPanel = new JPanel();
  private final JPanel southPanel = new JPanel();
  private final JPanel buttonPanel = new JPanel();

  public BulkCodeDialog(MainController session) {
    super(DisplayUtil.getMainFrame(), "Add a Fieldcraft Starter New Bulk Code", true);
    try {
      // Closing the window disposes it and leaves confirmed unchanged.
      this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      initComponents();
      Utils.installButtons(getRootPane(), okButton, cancelButton);
      DisplayUtil.centerDialog(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // On a modal dialog this call blocks until onOkClicked or onCancelClicked hides it, so the
    // constructor returns only after the user answers.
    setVisible(true);
  }

  /**
   * Initialize the gui components
   */
  private void initComponents() {
    if (Utils.isMac()) {
      this.setAlwaysOnTop(true);
    }

    verticalLayout.setHgap(8);
    verticalLayout.setVgap(5);

    groupPrompt.setFont(DisplayUtil.boldFont(11));
    groupPrompt.setText("Enter the name of the group this will be used for:");

    groupLabel.setFont(DisplayUtil.plainFont(11));
    groupLabel.setText("Group Name");

    codeLabel.setFont(DisplayUtil.plainFont(11));
    codeLabel.setText("Bulk Code");

    okButton.setFont(DisplayUtil.plainFont(11));
    okButton.setText(LocalizedStrings.getString("track.PageTabOptions.9"));
    okButton.addActionListener(new FirstActionListener(this));

    cancelButton.setFont(DisplayUtil.plainFont(11));
    cancelButton.setText(LocalizedStrings.getString("track.PageTabOptions.11"));
    cancelButton.addActionListener(new SecondActionListener(this));

    inputPanel.setLayout(verticalLayout);
    inputPanel.add(groupPrompt);
    inputPanel.add(groupLabel);
    inputPanel.add(groupField);
    inputPanel.add(codeLabel);
    inputPanel.add(codeField);

    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    southPanel.setLayout(new BorderLayout());
    southPanel.add(buttonPanel, BorderLayout.EAST);

    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(inputPanel, BorderLayout.CENTER);
    mainPanel.add(southPanel, BorderLayout.SOUTH);

    this.setSize(DisplayUtil.scaleDimension(400, 250));

    getContentPane().add(mainPanel);
  }

  /**
   * Event handler for the OK button
   *
   * @param e
   */
  final void onOkClicked(ActionEvent e) {
    groupName = groupField.getText();
    bulkCode = codeField.getText();

    // An empty group name shows a message and leaves the dialog open for another try. A name made
    // only of spaces passes this check.
    if(groupName.isEmpty()){
      MessageDialog.showInfo(DisplayUtil.getMainFrame(),
          LocalizedStrings.getString("UDBActivateDialog.19"));
      return;
    }

    // A result of -1 means the code was rejected, so a message is shown and the dialog stays open.
    if(CheckCodeCodec.parseChecked(bulkCode) == -1){
      MessageDialog.showInfo(DisplayUtil.getMainFrame(),
          LocalizedStrings.getString("portal.PracticeCodeDialog.10"));
      return;
    }

    confirmed = true;
    setVisible(false);
  }

  /**
   * Event handler for the Cancel button
   *
   * @param e
   */
  final void onCancelClicked(ActionEvent e) {
    confirmed = false;
    setVisible(false);
  }

  /**
   * True if the user confirmed the dialog, false if they cancelled it
   * @return
   */
  public boolean isConfirmed() {
    return confirmed;
  }

  public String getGroupName() {
    return groupName;
  }

  public String getBulkCode() {
    return bulkCode;
  }
}
