/*
 * Notice telling the user to select a sketch segment, with a don't-show toggle and an OK button.
 * The constructor lays out the message above a button row, then sizes and centers the window. OK
 * reaches onOk through SketchSegmentOkListener. onOk turns off the SelectSketchSection prompt in
 * session state when the toggle is selected, then hides the dialog.
 */
package app.dialogs;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.ui.ScaledButton;
import app.util.Utils;
import app.widgets.ScalableButton;
import app.widgets.ScaledTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

public class SketchSegmentDialog extends JDialog {
  private MainController owner;
  private final BorderLayout contentLayout = new BorderLayout();
  private final Border panelBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
  private final BorderLayout buttonLayout = new BorderLayout();
  private final JPanel textPanel = new JPanel();
  private final ScaledTextArea messageArea = new ScaledTextArea();
  private final JPanel buttonPanel = new JPanel();
  private final ScalableButton okButton = new ScalableButton();
  /**
   * Declared as a ScaledButton, yet onOk reads isSelected on it, so its selection state carries
   * the don't-show choice.
   */
  private final ScaledButton dontShowCheckBox = new ScaledButton();
  /**
   * Used only for the window size; fonts are sized separately through plainFontLimited.
   */
  private float scale = 1.0F;

  public SketchSegmentDialog(Frame owner, String title, boolean modal, MainController mainController) {
    super(owner, title, modal);
    try {
      scale = DisplayUtil.limitScale(2.5F);
      this.owner = mainController;
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      layoutComponents();
      pack();
      // Overrides the packed size: 300 by 100 at scale 1.0, 600 by 200 at scale 2.0.
      setSize(new Dimension(Math.round(300.0F * scale), Math.round(100.0F * scale)));
      DisplayUtil.centerDialog(this);
      Utils.installButtons(getRootPane(), okButton, okButton);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public SketchSegmentDialog() {
    this(new Frame(), LocalizedStrings.getString("prompts.SelectSketchSegment.0"), false, null);
  }

  public SketchSegmentDialog(Frame owner, MainController mainController) {
    this(owner, LocalizedStrings.getString("prompts.SelectSketchSegment.0"), true, mainController);
  }

  private void layoutComponents() {
    // When Utils.isMac() is true, the dialog is kept above other windows.
    if(Utils.isMac()) {
      setAlwaysOnTop(true);
    }

    messageArea.setBorder(null);
    textPanel.setLayout(contentLayout);
    textPanel.setBorder(panelBorder);
    buttonPanel.setLayout(buttonLayout);
    // Font sizes 12 and 11 are passed to plainFontLimited along with 2.5, the same value the
    // constructor gives limitScale.
    messageArea.setFont(DisplayUtil.plainFontLimited(12, 2.5F));
    messageArea.setOpaque(true);
    messageArea.setEditable(false);
    messageArea.setMargin(new Insets(0, 0, 0, 0));
    messageArea.setText(LocalizedStrings.getString("prompts.SelectSketchSegment.1"));
    messageArea.setLineWrap(true);
    messageArea.setWrapStyleWord(true);
    dontShowCheckBox.setOpaque(true);
    dontShowCheckBox.setText(LocalizedStrings.getString("Common.DontShow"));
    dontShowCheckBox.setFont(DisplayUtil.plainFontLimited(11, 2.5F));
    okButton.setText(LocalizedStrings.getString("common.Okay"));
    okButton.setFont(DisplayUtil.plainFontLimited(11, 2.5F));
    okButton.addActionListener(new SketchSegmentOkListener(this));
    textPanel.add(messageArea, "Center");
    textPanel.add(buttonPanel, "South");
    buttonPanel.add(dontShowCheckBox, "West");
    buttonPanel.add(okButton, "East");
    getContentPane().add(textPanel);
  }

  /**
   * Clears the SelectSketchSection prompt flag only when the toggle is selected; the dialog is
   * hidden either way.
   */
  public void onOk(ActionEvent ae) {
    if(dontShowCheckBox.isSelected()) {
      owner.getSessionState().setPromptEnabled("SelectSketchSection", false);
    }

    this.setVisible(false);
  }
}
