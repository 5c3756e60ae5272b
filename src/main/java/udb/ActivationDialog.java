/*
 * Shows a modal dialog in which the user picks one stored UDB user name from a combo box whose
 * first entry is a fixed placeholder. The constructor builds the layout, appends the names from
 * the licensing store after that placeholder and then calls setVisible(true). Because the dialog
 * is modal, that call blocks, so the caller reads isConfirmed and getSelectedItem once the
 * constructor returns. OK accepts only a real name, while Cancel or closing the window leaves
 * confirmed false.
 */
package udb;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import app.core.DisplayUtil;
import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;
import R.MessageDialog;
import app.util.Utils;
import app.widgets.ScalableButton;
import app.widgets.StringComboBox;

public class ActivationDialog extends JDialog {
  /**
   * Stays false unless onConfirm accepted a selection, so closing the window by its frame also
   * reads as cancelled.
   */
  private boolean confirmed = false;
  /**
   * Null until a non-placeholder entry is confirmed.
   */
  private String selectedItem = null;
  //
  private VerticalFlowLayout flowLayout = new VerticalFlowLayout();
  private JLabel instructionLabel = new JLabel();
  private JLabel selectionLabel = new JLabel();
  private JPanel mainPanel = new JPanel();
  private JPanel formPanel = new JPanel();
  private JPanel southPanel = new JPanel();
  private JPanel buttonPanel = new JPanel();
  private ScalableButton okButton = new ScalableButton();
  private ScalableButton cancelButton = new ScalableButton();
  private StringComboBox bandCombo = new StringComboBox();
  
  public ActivationDialog(MainController playerController) {
    super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("UDBActivateDialog.22"), true);

    // Any failure while building the components is only printed, and the constructor still fills
    // the combo and shows the dialog.
    try {
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      initComponents();
      Utils.installButtons(this.getRootPane(), this.okButton, this.cancelButton);
      
      // Center the dialog.
      DisplayUtil.centerDialog(this);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    
    // Names are appended after initComponents has added the placeholder, so every real name sits
    // at index 1 or later.
    LicenseManager cp = playerController.getGameWindow();
    for (String nm : cp.getUDBUsers()) {
      bandCombo.addItem(nm);
    }
    
    // The dialog is modal, so this call returns only after onConfirm or onCancel hides the dialog
    // or the window is closed.
    setVisible(true);
  }
  
   /**
   * Initialize states and properties of all components.
   */
    private void initComponents() {
    if (Utils.isMac()) {
      setAlwaysOnTop(true);
    }
    //
    flowLayout.setHgap(8);
    flowLayout.setVgap(4);
    mainPanel.setLayout(new BorderLayout());

    instructionLabel.setFont(DisplayUtil.boldFont(11));
    instructionLabel.setText(LocalizedStrings.getString("UDBActivateDialog.23")); 
    
    selectionLabel.setFont(DisplayUtil.plainFont(11));
    selectionLabel.setText(LocalizedStrings.getString("UDBActivateDialog.24")); 
    
    bandCombo.setFont(DisplayUtil.plainFont(11));
    // Index 0 is reserved for this prompt entry, and onConfirm rejects it.
    bandCombo.addItem(LocalizedStrings.getString("UDBActivateDialog.25"));
    
    okButton.setFont(DisplayUtil.plainFont(11));
    okButton.setText(LocalizedStrings.getString("track.PageTabOptions.9"));
    okButton.addActionListener(new ConfirmListener(this));
    
    cancelButton.setFont(DisplayUtil.plainFont(11));
    cancelButton.setText(LocalizedStrings.getString("track.PageTabOptions.11"));
    cancelButton.addActionListener(new CancelListener3(this));

    formPanel.setLayout(flowLayout);
    formPanel.add(instructionLabel, null);
    formPanel.add(selectionLabel, null);
    formPanel.add(bandCombo, null);
    buttonPanel.add(okButton, null);
    buttonPanel.add(cancelButton, null);
    //
    southPanel.setLayout(new BorderLayout());
    southPanel.add(buttonPanel, BorderLayout.EAST);
    //
    mainPanel.add(formPanel, BorderLayout.CENTER);
    mainPanel.add(southPanel, BorderLayout.SOUTH);
    
    this.setSize(DisplayUtil.scaleDimension(400, 170));
    this.getContentPane().add(mainPanel);
  }
  
  //================ Event Handlers =============
  
  final void onConfirm(ActionEvent e) {
    // The placeholder is at index 0, so choosing it shows the selection prompt again and keeps the
    // dialog open.
    if (bandCombo.getSelectedIndex() == 0) {
      MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("UDBActivateDialog.24"));
      return;
    }
    
    selectedItem = (String)bandCombo.getSelectedItem();
    confirmed = true;
    // Hiding rather than disposing ends the modal wait in the constructor and leaves the stored
    // selection readable.
    this.setVisible(false);
  }

  final void onCancel(ActionEvent e) {
    confirmed = false;
    this.setVisible(false);
  }
  
  //************* Public Methods ****************
 /**
   * Returns true if the Ok button was pushed to hide the dialog, or
   * false if the window was canceled in any way.
   *
   * @return true if the dialog was confirmed before closing
   */
  public boolean isConfirmed() {
    return confirmed;
  }
  
  public String getSelectedItem() {
    return selectedItem;
  }

  
}
