/*
 * Modal dialog in which the user picks or types a code and applies it to one portal file. The
 * combo box lists a blank entry at index 0, the last used code at index 1, and stored codes from
 * the game window after that; choosing an entry copies its code into the text field. onApply
 * checks the typed code with CheckCodeCodec, combines it with the file's numeric id, sends the
 * result through the controller's audio object and shows the reply. Add and Remove change the
 * stored codes through the game window, then refill the combo box. The constructor returns only
 * once the dialog has been hidden.
 */
package app.telrotec;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.ScaledTextArea;
import app.widgets.StringComboBox;
import app.widgets.TypewriterTextField;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.Utils;
import R.CheckCodeCodec;
import R.MessageDialog;
import web.BrowserLauncher;

/**
* PracticeCodeDialog - Lets the user pick or enter a practice or bulk code
* and activates it for the given portal file.
*/
public class PracticeCodeDialog extends JDialog {
  private MainController controller;
  /**
   * Set to true after an activation was sent, whatever the reply said, and to false by Cancel.
   */
  private boolean confirmed = false;
  private final JPanel mainPanel = new JPanel();
  private final ScalableButton cancelButton = new ScalableButton();
  private final ScalableButton applyButton = new ScalableButton();
  private final ScalableButton addButton = new ScalableButton();
  private final ScalableButton removeButton = new ScalableButton();
  private final ScalableButton openFilerButton = new ScalableButton();
  private final JPanel bottomPanel = new JPanel();
  private final JPanel buttonPanel = new JPanel();
  private final JPanel inputPanel = new JPanel();
  private final BorderLayout bottomLayout = new BorderLayout();
  private final VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
  private final JPanel leftPanel = new JPanel();
  private final VerticalFlowLayout leftLayout = new VerticalFlowLayout();
  private final JPanel spacerPanel = new JPanel();
  private final JPanel centerPanel = new JPanel();
  private final BorderLayout centerLayout = new BorderLayout();
  private final JPanel headerPanel = new JPanel();
  private final BoxLayout2 headerLayout = new BoxLayout2();
  private final BorderLayout mainLayout = new BorderLayout();
  private final VerticalFlowLayout inputLayout = new VerticalFlowLayout();
  private final Border headerBorder = BorderFactory.createEmptyBorder(10, 10, 0, 10);
  private final Border centerBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
  private final Border bottomBorder = BorderFactory.createEmptyBorder(0, 10, 10, 10);
  private final JPanel codeFieldPanel = new JPanel();
  private final BorderLayout codeLayout = new BorderLayout();
  private final ScaledTextArea codeField = new ScaledTextArea();
  private final TypewriterTextField codeInput = new TypewriterTextField();
  private final ScalableLabel titleLabel = new ScalableLabel();
  private float scale = 1.0f;
  private final StringComboBox codeCombo = new StringComboBox();
  private final ScalableLabel instructionLabel = new ScalableLabel();
  /**
   * Supplies the numeric id and the name used when sending the activation.
   */
  private FileInfo portalFile;

  public PracticeCodeDialog(MainController controller, Frame owner, String title, boolean modal, FileInfo portalFile) {
    // Always passes true, so the dialog is modal whatever the modal argument says; that is what
    // lets setVisible(true) below block the constructor.
    super(owner, title, true);
    this.portalFile = portalFile;
    this.controller = controller;
    this.scale = DisplayUtil.limitScale(2.5f);

    if (Utils.isMac())
      setAlwaysOnTop(true);

    // Failures while building the UI are printed, and construction continues so the dialog still
    // appears.
    try {
      initComponents();
      DisplayUtil.centerDialog(this);
    }
    catch (Throwable th) {
      th.printStackTrace();
    }

    Utils.installButtons(getRootPane(), applyButton, cancelButton);

    mainPanel.setBackground(DisplayUtil.getBackgroundColor());
    spacerPanel.setBackground(DisplayUtil.getBackgroundColorAlt());

    // Clears the text field after refreshCodeList, which may have filled it while items were
    // added, so the dialog opens with an empty input.
    showCodeAtIndex(0);
    // Shown last, once placed: the modal call blocks until onApply or onCancel hides the dialog.
    setVisible(true);
  }

  private void initComponents() {
    // Base size 500 by 350 pixels times scale.
    setSize(new Dimension(Math.round(500 * scale), Math.round(350 * scale)));
    mainPanel.setLayout(mainLayout);
    titleLabel.setFont(new Font("Dialog", 0, Math.round(11F * scale)));
    titleLabel.setText(LocalizedStrings.getString("portal.PracticeCodeDialog.0"));
    codeInput.setFont(new Font("Dialog", 0, Math.round(11F * scale)));
    instructionLabel.setFont(new Font("Dialog", 0, Math.round(11F * scale)));
    instructionLabel.setText(LocalizedStrings.getString("portal.PracticeCodeDialog.1"));
    codeCombo.setFont(new Font("Dialog", 0, Math.round(11F * scale)));
    // Registered before refreshCodeList runs at the end of this method, so adding items already
    // triggers it.
    codeCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        onCodeSelected(evt);
      }
    });

    cancelButton.setFont(new Font("Dialog", 0, Math.round(11F * scale)));
    cancelButton.setFocusPainted(false);
    cancelButton.setText(LocalizedStrings.getString("mideTor.ProductionFiler.11"));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        onCancel(evt);
      }
    });

    applyButton.setFont(new Font("Dialog", 0, Math.round(11F * scale)));
    applyButton.setFocusPainted(false);
    applyButton.setText(LocalizedStrings.getString("portal.PracticeCodeDialog.2"));
    applyButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        onApply(evt);
      }
    });

    openFilerButton.setFont(new Font("Dialog", 0, Math.round(11F * scale)));
    openFilerButton.setFocusPainted(false);
    openFilerButton.setText(LocalizedStrings.getString("UDBActivateDialog.3"));
    openFilerButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          onOpenFiler(evt);
        }
      });


    addButton.setFont(new Font("Dialog", 0, Math.round(11F * scale)));
    addButton.setFocusPainted(false);
    addButton.setText(LocalizedStrings.getString("portal.PracticeCodeDialog.3"));
    addButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        onAddCode(evt);
      }
    });

    removeButton.setFont(new Font("Dialog", 0, Math.round(11F * scale)));
    removeButton.setFocusPainted(false);
    removeButton.setText(LocalizedStrings.getString("portal.PracticeCodeDialog.4"));
    removeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        onRemoveCode(evt);
      }
    });

        // Read-only text area that shows fixed localized instructions in the center panel.
        codeField.setText(LocalizedStrings.getString("portal.PracticeCodeDialog.5"));
        codeField.setFont(new Font("Dialog", 0, Math.round(11F * scale)));
        codeField.setEditable(false);
        bottomPanel.setLayout(bottomLayout);
        buttonPanel.setLayout(buttonLayout);
        inputPanel.setLayout(inputLayout);
        inputLayout.setVgap(8);
        leftPanel.setLayout(leftLayout);
        centerPanel.setLayout(centerLayout);
        headerPanel.setLayout(headerLayout);
        headerPanel.setBorder(headerBorder);
        headerPanel.setOpaque(true);
        centerPanel.setBorder(centerBorder);
        centerPanel.setOpaque(true);
        bottomPanel.setBorder(bottomBorder);
        bottomPanel.setOpaque(true);
        codeFieldPanel.setLayout(codeLayout);
        codeFieldPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        codeFieldPanel.add(codeField);
        inputPanel.setOpaque(true);
        buttonPanel.setOpaque(true);
        leftPanel.setOpaque(true);

        getContentPane().add(mainPanel);
        inputPanel.add(instructionLabel);
        inputPanel.add(codeCombo);
        inputPanel.add(titleLabel);
        inputPanel.add(codeInput);
        bottomPanel.add(leftPanel, BorderLayout.WEST);
        bottomPanel.add(buttonPanel, BorderLayout.EAST);
        bottomPanel.add(inputPanel, BorderLayout.CENTER);
        buttonPanel.add(openFilerButton);
        buttonPanel.add(addButton);
        buttonPanel.add(removeButton);
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);
        mainPanel.add(headerPanel, BorderLayout.NORTH);
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        mainPanel.add(bottomPanel, BorderLayout.SOUTH);
        centerPanel.add(codeFieldPanel, BorderLayout.CENTER);
        // Adding the items also fires onCodeSelected for the first one.
        refreshCodeList();
    }

    private void refreshCodeList() {
      // The list is rebuilt in full on every call, so the indexes described in onCodeSelected hold
      // after each add or remove.
      codeCombo.removeAllItems();
      codeCombo.addItem(LocalizedStrings.getString("portal.PracticeCodeDialog.6"));
      // Item 1 shows a label followed by the last used code; with none saved, the default ""
      // leaves only the label and a space.
      codeCombo.addItem(LocalizedStrings.getString("portal.PracticeCodeDialog.7") + " " + controller.getGameWindow().getLicensingString("LastJuniorBulkCode", ""));
      // Stored codes start at index 2; each label is later passed back to getBulkCode to fetch its
      // code.
      for (final String code: controller.getGameWindow().getBulkCodes()) {
        codeCombo.addItem(code);
      }
    }

    private void onCodeSelected(ActionEvent evt) {
      // Index 0 clears the field, index 1 shows the last used code, and 2 or above looks up the
      // selected label. An index of -1 (no selection) goes to showCodeAtIndex, which treats any
      // value other than 0 like index 1.
      if (codeCombo.getSelectedIndex() > 1)
        showStoredCode((String) codeCombo.getSelectedItem());
      else
        showCodeAtIndex(codeCombo.getSelectedIndex());
    }

    private void showStoredCode(String label) {
      // The field shows the code stored under the chosen label, not the label text itself.
      String code = controller.getGameWindow().getBulkCode(label);
      codeInput.setText(code);
    }

    private void showCodeAtIndex(final int index) {
      if (index == 0)
        codeInput.setText("");
      else
        codeInput.setText(controller.getGameWindow().getLicensingString("LastJuniorBulkCode", ""));
    }

    final void onAddCode(ActionEvent ev) {
      final BulkCodeDialog dialog = new BulkCodeDialog(controller);
      // isConfirmed is read right after the dialog is constructed; the list is refreshed either
      // way.
      if (dialog.isConfirmed()) {
        controller.getGameWindow().addBulkCode(dialog.getGroupName(), dialog.getBulkCode());
      }
      refreshCodeList();
    }

    final void onRemoveCode(ActionEvent ev) {
      // Removes whatever entry is selected, including the two fixed entries, and then rebuilds the
      // list.
      controller.getGameWindow().removeBulkCode(codeCombo.getSelectedItem().toString());
      refreshCodeList();
    }

        final void onOpenFiler(ActionEvent ev) {
        BrowserLauncher bl = new BrowserLauncher(DisplayUtil.getMainFrame());
        // Opens, in the system browser, the URL taken from the controller's last event.
        bl.open(controller.getLastEvent().juniorUrl());
    }


    final void onCancel(ActionEvent ev) {
      confirmed = false;
      setVisible(false);
    }

    final void onApply(ActionEvent ev) {
      int code = 0;
      final String codeText = getEnteredCode();
      // Text that is empty after trimming shows an info message and keeps the dialog open, without
      // touching confirmed.
      if (codeText.isEmpty()) {
        MessageDialog.showInfo(PracticeCodeDialog.this, LocalizedStrings.getString("portal.PracticeCodeDialog.8"));
        return;
      }
      else {
        // The codec returns -1 for text it rejects; that case is handled just below.
        code = CheckCodeCodec.parseChecked(codeText);
      }
      // A rejected code shows a message and returns, so nothing is sent and the dialog stays open
      // for another try.
      if (code == -1) {
        MessageDialog.showConfirm(this,
                                  LocalizedStrings.getString("portal.PracticeCodeDialog.9"),
                                  LocalizedStrings.getString("portal.PracticeCodeDialog.10"),
                                  0, -1);
        return;
      }

      // getId pads with three spaces, so the id is trimmed before parsing, e.g. "1234   " gives
      // 1234. A non-numeric id throws NumberFormatException out of the button handler.
      int assetID = Integer.parseInt(portalFile.getId().trim());
      String assetActivationCode = CheckCodeCodec.encode(assetID, code);

      // The reply is read as fields separated by semicolons: field 0 decides success, and field 2
      // is shown to the user. A reply like "success;x;Done" shows "Done"; a reply with fewer than
      // three fields throws ArrayIndexOutOfBoundsException.
      String result = controller.getAudio().sendActivation(assetActivationCode,2,portalFile.getName());
      String[] res = result.split(";");
      if (res[0].equalsIgnoreCase("success")) {
        MessageDialog.showConfirm(this,
                                  LocalizedStrings.getString("portal.PracticeCodeDialog.11") + " " + res[2] + ".\n" + LocalizedStrings.getString("portal.PracticeCodeDialog.12") + " " + assetActivationCode,
                                  LocalizedStrings.getString("portal.PracticeCodeDialog.13"),
                                  0, -1);
      }
      else {
        MessageDialog.showConfirm(this,
                                  LocalizedStrings.getString("portal.PracticeCodeDialog.14") + " " + res[2] + ".\n" + LocalizedStrings.getString("portal.PracticeCodeDialog.15") + " " + assetActivationCode,
                                  LocalizedStrings.getString("portal.PracticeCodeDialog.16"),
                                  0, 0);
      }
      // The typed code is saved whatever the reply was, so the next dialog offers it as item 1.
      controller.getGameWindow().setLicensingString("LastJuniorBulkCode", codeText);
      confirmed = true;
      setVisible(false);
    }

    public String getEnteredCode() {
      // Removes outer spaces and converts to upper case, e.g. " ab12 " becomes "AB12".
      return codeInput.getText().trim().toUpperCase();
    }
  }
