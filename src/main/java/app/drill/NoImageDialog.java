/*
 * Builds a modal, always-on-top Swing dialog with a message, a settable detail text and three
 * buttons. Each button's listener calls onOk, onRetry or onCancel, and each of these stores a
 * result code and hides the dialog. A caller therefore sets the detail, shows the dialog, and
 * reads getResult after the blocking show returns. Components sit at fixed pixel bounds in a panel
 * with no layout manager.
 */
package app.drill;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import app.core.LocalizedStrings;
import app.util.Utils;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;

public class NoImageDialog extends JDialog {

  /**
   * Codes returned by getResult: 0 for OK, 1 for Retry and 2 for Cancel.
   */
  public static int RESULT_OK = 0;
  public static int RESULT_RETRY = 1;
  public static int RESULT_CANCEL = 2;

  /**
   * The starting value, so a dialog hidden without any of the three button handlers reports
   * RESULT_RETRY.
   */
  int result = RESULT_RETRY;

  JPanel contentPanel = new JPanel();
  ScaledTextArea messageArea = new ScaledTextArea();
  JButton okButton = new JButton();
  JButton retryButton = new JButton();
  JButton cancelButton = new JButton();
  ScaledTextArea detailArea = new ScaledTextArea();
  ScalableLabel imageLabel = new ScalableLabel();

  public NoImageDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);

    try {
      // If setup throws, the exception is printed and the constructor still returns.
      initComponents();

      Utils.centerDialog(frame, this);
      Utils.installButtons(this.getRootPane(), okButton, cancelButton);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public NoImageDialog(Frame frame) {
    // The empty title is replaced by the localized one in initComponents.
    this(frame, "", true);
  }

  public NoImageDialog() {
    // The false modal argument has no lasting effect, because initComponents always calls
    // setModal(true).
    this(null, "", false);
  }

  void initComponents() {
    // Modality is forced whatever the constructor was given, so setVisible(true) blocks until a
    // button handler hides the dialog.
    this.setModal(true);
    this.setResizable(false);
    this.setTitle(LocalizedStrings.getString("drill.NoImageDlg.2")); //$NON-NLS-1$
    this.setAlwaysOnTop(true);
    imageLabel.setText(LocalizedStrings.getString("drill.NoImageDlg.3")); //$NON-NLS-1$
    imageLabel.setBounds(new Rectangle(14, 92, 234, 17));
    messageArea.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12)); //$NON-NLS-1$
    messageArea.setOpaque(true);
    messageArea.setEditable(false);
    messageArea.setText(LocalizedStrings.getString("drill.NoImageDlg.5") + LocalizedStrings.getString("drill.NoImageDlg.6") + LocalizedStrings.getString("drill.NoImageDlg.7") + LocalizedStrings.getString("drill.NoImageDlg.8")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    messageArea.setLineWrap(true);
    messageArea.setWrapStyleWord(true);
    messageArea.setBounds(new Rectangle(14, 14, 350, 74));
    okButton.setBounds(new Rectangle(100, 165, 280, 20));
    okButton.setText(LocalizedStrings.getString("drill.NoImageDlg.9")); //$NON-NLS-1$
    okButton.addActionListener(new NoImageOkListener(this));
    retryButton.setBounds(new Rectangle(100, 189, 280, 20));
    retryButton.setText(LocalizedStrings.getString("drill.NoImageDlg.10")); //$NON-NLS-1$
    retryButton.addActionListener(new NoImageRetryListener(this));
    cancelButton.setBounds(new Rectangle(100, 213, 280, 20));
    cancelButton.setText(LocalizedStrings.getString("drill.NoImageDlg.11")); //$NON-NLS-1$
    cancelButton.addActionListener(new NoImageCancelListener(this));
    detailArea.setText("..."); //$NON-NLS-1$
    detailArea.setBounds(new Rectangle(33, 118, 352, 50));
    detailArea.setFont(new java.awt.Font("Dialog", Font.BOLD, 10)); //$NON-NLS-1$
    detailArea.setOpaque(true);
    detailArea.setEditable(false);
    detailArea.setLineWrap(true);
    detailArea.setWrapStyleWord(true);
    // With a null layout, each child depends on the setBounds call made for it above.
    contentPanel.setLayout(null);
    contentPanel.add(messageArea, null);
    contentPanel.add(retryButton, null);
    contentPanel.add(cancelButton, null);
    contentPanel.add(detailArea, null);
    contentPanel.add(imageLabel, null);
    contentPanel.add(okButton, null);
    this.getContentPane().add(contentPanel, BorderLayout.CENTER);
    this.setSize(new Dimension(400, 275));
    // initComponents runs before Utils.centerDialog in the constructor, so this is only the
    // position that call starts from.
    this.setLocation(50, 50);
  }
  
  void onOk(ActionEvent e) {
	  // The code is stored before hiding, so it is already set when the blocked setVisible(true)
	  // returns to the caller.
	  result = RESULT_OK;
	  this.setVisible(false);
  }

  void onRetry(ActionEvent e) {
	  result = RESULT_RETRY;
	  this.setVisible(false);
  }

  void onCancel(ActionEvent e) {
	  result = RESULT_CANCEL;
	  this.setVisible(false);
  }

  public void setDetail(String str) {
    // Replaces the placeholder text; call this before showing, since a modal show blocks the
    // caller.
    detailArea.setText(str);
  }

  public int getResult() {
    return result;
  }
}
