/*
 * Informational dialog showing one localized message about large print jobs, with an exit button.
 * The constructor lays out a text area above a button row, then sizes and centers the window. The
 * exit button reaches onExit through LargePrintJobsExitListener, and onExit only hides the dialog.
 * No choice is recorded, so callers just wait for the dialog to close.
 */
package app.dialogs;

import app.util.Utils;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.widgets.ScalableButton;
import app.widgets.ScaledTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

public class LargePrintJobsDialog extends JDialog {
  private final JPanel contentPanel = new JPanel();
  private final BorderLayout contentLayout = new BorderLayout();
  private final ScaledTextArea messageArea = new ScaledTextArea();
  private final JPanel buttonPanel = new JPanel();
  private final ScalableButton exitButton = new ScalableButton();
  private final BorderLayout buttonLayout = new BorderLayout();
  private final Border panelBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
  /**
   * Set from DisplayUtil.limitScale in the constructor and multiplied into both font sizes and the
   * window size.
   */
  private float scale = 1.0F;

  public LargePrintJobsDialog(Frame frame, String title, boolean modal, MainController consumer) {
    super(frame, title, modal);
    // Setup failures are printed and swallowed, which can leave the dialog unsized.
    try {
      this.scale = DisplayUtil.limitScale(2.5F);
      this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      this.layoutComponents();
      // pack computes preferred sizes first, but setSize then overrides them: 440 by 340 at scale
      // 1.0, 660 by 510 at scale 1.5.
      this.pack();
      this.setSize(new Dimension(Math.round(440.0F * this.scale), Math.round(340.0F * this.scale)));
      consumer.getDisplay();
      DisplayUtil.centerDialog(this);
      Utils.installButtons(this.getRootPane(), this.exitButton, this.exitButton);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Non-modal, with a fresh Frame and no controller.
   */
  public LargePrintJobsDialog() {
    this(new Frame(), "LargePrintJobs", false, null);
  }

  public LargePrintJobsDialog(Frame owner, MainController consumer) {
    this(owner, LocalizedStrings.getString("prompts.LargePrintJobs.2"), true, consumer);
  }

  /**
   * The message fills the center of a bordered panel. The exit button sits at the east end of the
   * south row, so it keeps its preferred width.
   */
  private void layoutComponents() {
    this.messageArea.setBorder(null);
    this.contentPanel.setLayout(this.contentLayout);
    this.messageArea.setFont(new Font("Dialog", Font.PLAIN, Math.round(12.0F * this.scale)));
    this.messageArea.setOpaque(true);
    this.messageArea.setEditable(false);
    this.messageArea.setMargin(new Insets(0, 0, 0, 0));
    this.messageArea.setText(LocalizedStrings.getString("prompts.LargePrintJobs.0"));
    this.messageArea.setLineWrap(true);
    this.messageArea.setWrapStyleWord(true);
    this.exitButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0F * this.scale)));
    this.exitButton.setText(LocalizedStrings.getString("common.Exit"));
    this.exitButton.addActionListener(new LargePrintJobsExitListener(this));
    this.buttonPanel.setLayout(this.buttonLayout);
    this.contentPanel.setBorder(this.panelBorder);
    this.getContentPane().add(this.contentPanel);
    this.contentPanel.add(this.messageArea, "Center");
    this.contentPanel.add(this.buttonPanel, "South");
    this.buttonPanel.add(this.exitButton, "East");
  }

  /**
   * Only hides the window and does not dispose it, so the same instance can be shown again.
   */
  public void onExit(ActionEvent ae) {
    this.setVisible(false);
  }
}
