/*
 * Modal dialog over the main frame that shows a message ending in a page number, a checkbox and
 * two buttons. The constructor builds and colors the components, then shows the dialog, blocking
 * until it is hidden. UseListener and CancelListener route the button clicks to onUse and
 * onCancel, which set the confirmed flag and hide the window. After construction returns, callers
 * read isConfirmed and isCheckSelected.
 */
package app.tool;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.Utils;
import app.widgets.NoFocusCheckBox;
import app.widgets.ScaledTextArea;
import app.widgets.ScalableButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class UseSketchDialog extends JDialog {

  /**
   * Becomes true only in onUse; cancel, closing the window or a failure while building all leave
   * it false.
   */
  private boolean confirmed=false;
  private int pageNumber;
  private boolean checkEnabled;

  private final JPanel mainPanel = new JPanel();

  private final ScalableButton useButton = new ScalableButton();
  private final ScalableButton cancelButton = new ScalableButton();
  private final NoFocusCheckBox checkBox = new NoFocusCheckBox();
  private final ScaledTextArea messageLabel = new ScaledTextArea();

  private final JPanel contentPanel = new JPanel();
  private final JPanel buttonPanel = new JPanel();

  private VerticalFlowLayout flowLayout = new VerticalFlowLayout();


  private final Border panelBorder =
     BorderFactory.createCompoundBorder(
        BorderFactory.createBevelBorder(
          BevelBorder.LOWERED,
          Color.white,
          Color.white,
          new Color(117,117,117),
          new Color(168,168,168)),
        BorderFactory.createEmptyBorder(5,5,5,5));

  /**
   * Multiplier for every pixel size and font size; stays 1.0 unless getUiScale succeeds.
   */
  private float scale = 1.0F;


  public UseSketchDialog(MainController mainController, int pageNumber,
                         boolean checkEnabled)
  {
    super(DisplayUtil.getMainFrame(),
          LocalizedStrings.getString("toolUtils.UseSketchPage.0"), true);

    // Any exception while building is printed and swallowed, so the dialog may never appear and
    // isConfirmed then returns false.
    try {
      scale = DisplayUtil.getUiScale();
      this.pageNumber =pageNumber;
      this.checkEnabled=checkEnabled;

      // Closing from the title bar disposes without going through onCancel, so confirmed keeps its
      // false value.
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      initComponents();
      // Runs after initComponents, so these colors replace the backgrounds set while building.
      updateColors(mainController.getDisplay());

      mainController.getDisplay();

      DisplayUtil.prepareComponent(getRootPane());

      Utils.installButtons(getRootPane(),useButton, cancelButton);

      // The dialog is modal, so this blocks until onUse or onCancel hides it or it is closed;
      // results can be read as soon as the constructor returns.
      setVisible(true);

    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public void updateColors(DisplayUtil display)
  {
    mainPanel.setBackground(DisplayUtil.getBackgroundColor());
    contentPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
  }

  void initComponents() {

    // With scale 1.5 the window is 450 by 188 pixels, since 187.5 rounds up.
    setSize(new Dimension(Math.round(300*scale), Math.round(125*scale)));
    if (Utils.isMac()) {
      this.setAlwaysOnTop(true);
    }

    useButton.setFont(new Font("Dialog", Font.PLAIN,  Math.round(11 * scale)));
    useButton.setPreferredSize(new Dimension(Math.round(140 * scale), Math.round(23 * scale)));
    useButton.setText(LocalizedStrings.getString("toolUtils.UseSketchPage.1"));
    useButton.addActionListener(new UseListener(this));
    cancelButton.setFont(new Font("Dialog", Font.PLAIN,  Math.round(11 * scale)));
    cancelButton.setPreferredSize(new Dimension(Math.round(100 * scale), Math.round(23 * scale)));
    cancelButton.setText(LocalizedStrings.getString("common.Cancel"));
    cancelButton.addActionListener(new CancelListener(this));

    checkBox.setSelected(true);
    checkBox.setText(LocalizedStrings.getString("toolUtils.UseSketchPage.2"));
    checkBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(11*scale)));
    checkBox.setOpaque(true);
    checkBox.setRequestFocusEnabled(false);
    checkBox.setFocusPainted(false);
    // When disabled the user cannot change the box, so it stays selected and isCheckSelected
    // returns true.
    checkBox.setEnabled(checkEnabled);

    messageLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*scale)));
    // For page 3 the text is the localized message followed by " 3.".
    messageLabel.setText(LocalizedStrings.getString("toolUtils.UseSketchPage.3") +
                " " + pageNumber + ".");

    contentPanel.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
    contentPanel.setOpaque(true);

    contentPanel.setLayout(flowLayout);
    buttonPanel.setLayout(new BorderLayout());
    buttonPanel.setBorder(panelBorder);

    mainPanel.setLayout(new BorderLayout());
    // This red is replaced by updateColors, which the constructor calls afterwards.
    mainPanel.setBackground(Color.red);
    contentPanel.add(messageLabel);
    contentPanel.add(checkBox);

    buttonPanel.add(useButton,BorderLayout.WEST);
    buttonPanel.add(cancelButton,BorderLayout.EAST);
    mainPanel.add(contentPanel, BorderLayout.CENTER);
    mainPanel.add(buttonPanel,BorderLayout.SOUTH);

    getContentPane().add(mainPanel);
  }

  /**
   * Hiding the dialog ends the modal wait in the constructor.
   */
  void onCancel(ActionEvent ae) {
    confirmed=false;
    setVisible(false);
  }

  final void onUse(ActionEvent ae) {
    confirmed=true;
    setVisible(false);
  }

  /************* public methods ************/

  public boolean isConfirmed() {
    return confirmed;
  }

  /**
   * Reads the checkbox's current state; meaningful once the constructor has returned.
   */
  public boolean isCheckSelected() {
    return checkBox.isSelected();
  }

}
