/*
 * Modal prompt asking whether to apply changed 3D visuals, naming a user in its message. The
 * constructor builds three buttons: OK and cancel on the right, apply on the left. Each is wired
 * through its own listener class to onOk, onCancel or onApply. Callers fill the message with
 * setMessage, which also shows the dialog. Every handler sets choice and hides the dialog, and
 * isApproved then reports whether the result was APPLY. onApply also turns off the ApplyVisuals
 * prompt and saves preferences, so it approves and stops future prompts.
 */
package app.dialogs;

import app.util.Utils;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

public class VisualsChangedDialog extends JDialog {
  /**
   * Values held in choice: APPLY after OK or apply, DECLINE after cancel.
   */
  public static int APPLY = 0;
  public static int DECLINE = 1;
  private MainController owner;
  /**
   * Set to DECLINE in the constructor, so closing the window without pressing a button counts as
   * declined.
   */
  public int choice;
  private final JPanel contentPanel;
  private final ScalableLabel messageLabel;
  private final ScaledTextArea messageArea;
  /**
   * A scalable button, unlike cancelButton and applyButton, which are plain JButtons sized through
   * explicit preferred sizes.
   */
  private final ScalableButton okButton;
  private final JPanel buttonPanel;
  private final VerticalFlowLayout buttonLayout;
  private final JPanel southPanel;
  private final BorderLayout southLayout;
  private final JPanel messagePanel;
  private final BorderLayout messageLayout;
  private final Border panelBorder;
  private final Border emptyBorder;
  private final Border compoundBorder;
  private final JButton cancelButton;
  private final JButton applyButton;
  private final JPanel leftPanel;
  private float scale;

  public VisualsChangedDialog(Frame owner, String title, boolean modal, MainController consumer) {
    super(owner, title, modal);
    this.choice = DECLINE;
    this.contentPanel = new JPanel();
    this.messageLabel = new ScalableLabel();
    this.messageArea = new ScaledTextArea();
    this.okButton = new ScalableButton();
    this.buttonPanel = new JPanel();
    this.buttonLayout = new VerticalFlowLayout();
    this.southPanel = new JPanel();
    this.southLayout = new BorderLayout();
    this.messagePanel = new JPanel();
    this.messageLayout = new BorderLayout();
    this.panelBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    this.emptyBorder = BorderFactory.createEmptyBorder();
    this.compoundBorder = BorderFactory.createCompoundBorder(this.emptyBorder, this.panelBorder);
    this.cancelButton = new JButton();
    this.applyButton = new JButton();
    this.leftPanel = new JPanel();
    this.scale = 1.0F;

    // Exceptions during setup are printed and swallowed, and the dialog is still returned.
    try {
      this.owner = consumer;
      this.scale = DisplayUtil.limitScale(2.5F);
      this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      this.layoutComponents();
      // 350 by 171 at scale 1.0; 525 by 257 at scale 1.5, where 256.5 rounds up.
      this.setSize(new Dimension(Math.round(350.0F * this.scale), Math.round(171.0F * this.scale)));
      consumer.getDisplay();
      DisplayUtil.centerDialog(this);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Modal, with no owner frame and no controller.
   */
  public VisualsChangedDialog() {
    this(null, "3D Visuals Changed", true, null);
  }

  public VisualsChangedDialog(Frame owner, MainController consumer) {
    this(owner, LocalizedStrings.getString("prompts.OkayToApplyVisuals.1"), true, consumer);
  }

  void layoutComponents() {
    // When Utils.isMac() is true, the dialog is kept above other windows.
    if(Utils.isMac()) {
      this.setAlwaysOnTop(true);
    }

    this.messageArea.setBorder(this.compoundBorder);
    this.contentPanel.setLayout(this.buttonLayout);
    this.messageLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(11.0F * this.scale)));
    this.messageLabel.setText(LocalizedStrings.getString("prompts.OkayToApplyVisuals.3"));
    this.messageArea.setBackground(UIManager.getColor("Label.background"));
    this.messageArea.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0F * this.scale)));
    this.messageArea.setDisabledTextColor(Color.lightGray);
    this.messageArea.setEditable(false);
    this.messageArea.setMargin(new Insets(5, 5, 5, 5));
    // setMessage overwrites this text before the dialog is shown.
    this.messageArea.setText("note here");
    this.messageArea.setLineWrap(true);
    this.messageArea.setWrapStyleWord(true);
    this.okButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0F * this.scale)));
    // OK and cancel get 90 by 24 times scale and apply gets 110 by 24; at scale 2.0 that is 180 by
    // 48 and 220 by 48.
    this.okButton.setPreferredSize(new Dimension(Math.round(90.0F * this.scale), Math.round(24.0F * this.scale)));
    this.okButton.setFocusPainted(false);
    this.okButton.setText(LocalizedStrings.getString("prompts.OkayToApplyVisuals.8"));
    this.okButton.addActionListener(new VisualsOkListener(this));
    this.setResizable(false);
    this.southPanel.setLayout(this.southLayout);
    this.messagePanel.setLayout(this.messageLayout);
    this.messagePanel.setBorder(BorderFactory.createLoweredBevelBorder());
    this.buttonLayout.setAlignment(1);
    // The content panel stacks label, bevelled message panel and south panel in the order added.
    // The south panel puts OK and cancel at its east edge and apply at its west edge.
    this.contentPanel.add(this.messageLabel);
    this.contentPanel.add(this.messagePanel);
    this.contentPanel.add(this.southPanel);
    this.buttonPanel.add(this.okButton);
    this.southPanel.add(this.buttonPanel, "East");
    this.buttonPanel.add(this.cancelButton);
    this.cancelButton.addActionListener(new VisualsCancelListener(this));
    this.cancelButton.setPreferredSize(new Dimension(Math.round(90.0F * this.scale), Math.round(24.0F * this.scale)));
    this.cancelButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0F * this.scale)));
    this.cancelButton.setFocusPainted(false);
    this.cancelButton.setText(LocalizedStrings.getString("prompts.OkayToApplyVisuals.10"));
    this.southPanel.add(this.leftPanel, "West");
    this.leftPanel.add(this.applyButton);
    this.applyButton.setPreferredSize(new Dimension(Math.round(110.0F * this.scale), Math.round(24.0F * this.scale)));
    this.applyButton.addActionListener(new VisualsApplyListener(this));
    this.applyButton.setFocusPainted(false);
    this.applyButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0F * this.scale)));
    this.applyButton.setText(LocalizedStrings.getString("prompts.OkayToApplyVisuals.12"));
    this.messagePanel.add(this.messageArea, "Center");
    this.getContentPane().add(this.contentPanel, "Center");
  }

  /**
   * Declines without touching session state or preferences.
   */
  final void onCancel(ActionEvent ae) {
    this.choice = DECLINE;
    this.setVisible(false);
  }

  final void onOk(ActionEvent ae) {
    this.choice = APPLY;
    this.setVisible(false);
  }

  /**
   * Unlike onOk, this also clears the ApplyVisuals prompt flag and saves preferences before
   * approving.
   */
  final void onApply(ActionEvent ae) {
    this.owner.getSessionState().setPromptEnabled("ApplyVisuals", false);
    this.owner.getSessionState().getPrefs().trySave();
    this.choice = APPLY;
    this.setVisible(false);
  }

  /**
   * True after onOk or onApply; false after onCancel or after the window is closed without a
   * button.
   */
  public boolean isApproved() {
    return this.choice == APPLY;
  }

  /**
   * hasPermission picks one of two localized sentence pairs placed around userName.
   * setVisible(true) then shows the dialog; when the dialog is modal, the call returns only after
   * a button or the window close hides it.
   */
  public void setMessage(boolean hasPermission, String userName) {
    if(hasPermission) {
      this.messageArea.setText(LocalizedStrings.getString("prompts.OkayToApplyVisuals.15") + userName + LocalizedStrings.getString("prompts.OkayToApplyVisuals.16"));
    } else {
      this.messageArea.setText(LocalizedStrings.getString("prompts.OkayToApplyVisuals.17") + userName + LocalizedStrings.getString("prompts.OkayToApplyVisuals.18"));
    }

    this.setVisible(true);
  }
}
