/*
 * Presents a print-options dialog offering a choice between full size and a zoom percentage, plus
 * landscape, mirror, sort and tile check boxes, and encodes the choices as a compact option
 * string. The constructor builds and packs the widgets and wires the small listener classes back
 * to the package-private handlers here. OK and Cancel set the confirmed flag and hide the dialog,
 * after which the caller reads isConfirmed and getOptionString. The string-taking constructor
 * parses such a string back into selections, so saved choices can be restored.
 */
package app.sheet;

import app.widgets.NoFocusCheckBox;
import app.widgets.NoFocusRadioButton;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;

import app.util.Utils;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

public class ZoomPrintOptionsDialog extends JDialog {
  private JPanel contentPanel = new JPanel();
  private ScalableLabel titleLabel = new ScalableLabel();
  private NoFocusRadioButton fullSizeRadio = new NoFocusRadioButton();
  private NoFocusCheckBox allPagesBox = new NoFocusCheckBox();
  private NoFocusCheckBox sortBox = new NoFocusCheckBox();
  private NoFocusCheckBox tileBox = new NoFocusCheckBox();
  private ScalableButton okButton = new ScalableButton();
  private ScalableButton cancelButton = new ScalableButton();
  private NoFocusCheckBox landscapeBox = new NoFocusCheckBox();
  private NoFocusCheckBox mirrorBox = new NoFocusCheckBox();
  /**
   * Set only by confirm and cancel; closing the window through its frame leaves the last value in
   * place.
   */
  private boolean confirmed = false;
  private JPanel southPanel = new JPanel();
  private JPanel centerPanel = new JPanel();
  private BorderLayout contentLayout = new BorderLayout();
  private VerticalFlowLayout flowLayout = new VerticalFlowLayout();
  private JPanel buttonPanel = new JPanel();
  private BorderLayout southLayout = new BorderLayout();
  private Border emptyBorder = BorderFactory.createEmptyBorder(5,0,0,0);
  private final NoFocusRadioButton zoomRadio = new NoFocusRadioButton();
  private final JPanel zoomRowPanel = new JPanel();
  private final JTextField zoomField = new JTextField();
  private final JLabel percentLabel = new JLabel();
  private final JPanel spacerPanel = new JPanel();
  private ButtonGroup radioGroup = new ButtonGroup();
  /**
   * Initial text of the zoom field, so an untouched zoom choice encodes as X100.
   */
  private int defaultZoom = 100;

  public ZoomPrintOptionsDialog(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    // Any exception while building is printed and swallowed, so the dialog is still constructed,
    // possibly without some widgets.
    try {
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      buildLayout();
      this.pack();
      DisplayUtil.centerDialog(this);
      Utils.installButtons(this.getRootPane(), okButton, cancelButton);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public ZoomPrintOptionsDialog() {
    // Builds a modeless dialog with no owner and an empty title.
    this(null, "", false);
  }

  // Restores the selections from an option string such as "PSTLM" or "X150"
  public ZoomPrintOptionsDialog(Frame parent, String key) {
    // Always modal, so a caller's setVisible(true) blocks until the dialog is hidden.
    this(parent, LocalizedStrings.getString("printer.ZoomPrintOptionsDialog.1"), true);

    // Upper-casing makes the flag letters case-insensitive; key must be non-null or this throws
    // NullPointerException.
    key = key.toUpperCase();

    // Everything after the first X becomes the zoom text: "x150" becomes "X150" and fills the
    // field with "150". A key without an X, such as "PSL", selects full size instead.
    if (key.indexOf('X') != -1) {
      zoomRadio.setSelected(true);
      StringBuffer keyBuf = new StringBuffer();
      for (int i = key.indexOf('X')+1; i < key.length(); i++) {
        keyBuf.append(key.charAt(i));
      }
      zoomField.setText(keyBuf.toString());
    }
    else {
      fullSizeRadio.setSelected(true);
    }

    // The all-pages box is selected whatever the key says.
    allPagesBox.setSelected(true);
    // Each flag is found anywhere in the key, so order and the leading P do not matter; "PSL"
    // selects sort and landscape only.
    sortBox.setSelected(key.indexOf('S') != -1);
    tileBox.setSelected(key.indexOf('T') != -1);
    landscapeBox.setSelected(key.indexOf('L') != -1);
    mirrorBox.setSelected(key.indexOf('M') != -1);
  }

  private void buildLayout() {
    // When Utils.isMac() reports true, the dialog is kept above other windows.
    if (Utils.isMac()) {
      this.setAlwaysOnTop(true);
    }

    contentPanel.setLayout(contentLayout);
    titleLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
    titleLabel.setText(LocalizedStrings.getString("printer.ZoomPrintOptionsDialog.3"));
    fullSizeRadio.setFont(new Font("Dialog", Font.PLAIN, 11));
    fullSizeRadio.setFocusPainted(false);
    fullSizeRadio.setSelected(true);
    fullSizeRadio.setText(LocalizedStrings.getString("printer.ZoomPrintOptionsDialog.5"));
    allPagesBox.setFont(new Font("Dialog", Font.PLAIN, 11));
    allPagesBox.setFocusPainted(false);
    allPagesBox.setMargin(new Insets(2, 20, 2, 2));
    allPagesBox.setSelected(true);
    allPagesBox.setText(LocalizedStrings.getString("printer.ZoomPrintOptionsDialog.7"));
    allPagesBox.addActionListener(new AllPagesListener(this));
    sortBox.setFont(new Font("Dialog", Font.PLAIN, 11));
    sortBox.setFocusPainted(false);
    sortBox.setMargin(new Insets(2, 20, 2, 2));
    sortBox.setText(LocalizedStrings.getString("printer.ZoomPrintOptionsDialog.9"));
    tileBox.setFont(new Font("Dialog", Font.PLAIN, 11));
    tileBox.setFocusPainted(false);
    tileBox.setMargin(new Insets(2, 20, 2, 2));
    tileBox.setText(LocalizedStrings.getString("printer.ZoomPrintOptionsDialog.11"));
    okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    okButton.setPreferredSize(new Dimension(100, 23));
    okButton.setFocusPainted(false);
    okButton.setText(LocalizedStrings.getString("printer.ZoomPrintOptionsDialog.13"));
    okButton.addActionListener(new OkListener(this));
    cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    cancelButton.setPreferredSize(new Dimension(100, 23));
    cancelButton.setFocusPainted(false);
    cancelButton.setText(LocalizedStrings.getString("printer.ZoomPrintOptionsDialog.15"));
    cancelButton.addActionListener(new CancelListener(this));
    landscapeBox.setFont(new Font("Dialog", Font.PLAIN, 11));
    landscapeBox.setFocusPainted(false);
    landscapeBox.setMargin(new Insets(2, 20, 2, 2));
    landscapeBox.setText(LocalizedStrings.getString("printer.ZoomPrintOptionsDialog.17"));
    mirrorBox.setFont(new Font("Dialog", Font.PLAIN, 11));
    mirrorBox.setFocusPainted(false);
    mirrorBox.setMargin(new Insets(2, 20, 2, 2));
    mirrorBox.setText(LocalizedStrings.getString("printer.ZoomPrintOptionsDialog.19"));
    centerPanel.setLayout(flowLayout);
    southPanel.setLayout(southLayout);
    flowLayout.setVgap(0);
    contentPanel.setBorder(emptyBorder);
    this.getContentPane().add(contentPanel, BorderLayout.CENTER);
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    centerPanel.add(titleLabel);
    centerPanel.add(fullSizeRadio);
    centerPanel.add(allPagesBox);
    centerPanel.add(landscapeBox);
    centerPanel.add(mirrorBox);
    centerPanel.add(sortBox);
    centerPanel.add(tileBox);
    contentPanel.add(centerPanel, BorderLayout.CENTER);
    // The zoom row is appended after the check boxes, so it shows last in the vertical flow.
    centerPanel.add(zoomRowPanel);
    zoomRowPanel.setLayout(new BoxLayout(zoomRowPanel, BoxLayout.X_AXIS));
    zoomRowPanel.add(zoomRadio);
    zoomRadio.setFont(new Font("", Font.PLAIN, 11));
    zoomRadio.setText(LocalizedStrings.getString("printer.ZoomPrintOptionsDialog.18") + " ");
    zoomRowPanel.add(zoomField);
    zoomField.setPreferredSize(new Dimension(50, 25));
    zoomField.setText(Integer.toString(defaultZoom));
    // Any key released in the field selects the zoom radio, so typing a percentage switches the
    // choice away from full size.
    zoomField.addKeyListener(new ZoomKeyListener(this));
    // The group makes the two radios mutually exclusive; selecting one clears the other.
    radioGroup.add(zoomRadio);
    radioGroup.add(fullSizeRadio);
    zoomRowPanel.add(percentLabel);
    percentLabel.setText(" %");
    // A fixed 325-pixel-wide spacer fills the rest of the zoom row after the field and the percent
    // sign.
    spacerPanel.setPreferredSize(new Dimension(325, 5));
    zoomRowPanel.add(spacerPanel);
    contentPanel.add(southPanel, BorderLayout.SOUTH);
    southPanel.add(buttonPanel, BorderLayout.EAST);
  }

  void selectAllPages(ActionEvent e) {
    // The action fires after the click has toggled the box, so re-selecting it here keeps it
    // checked and the user cannot clear it.
    allPagesBox.setSelected(true);
  }

  void confirm(ActionEvent e) {
    confirmed = true;
    // Hiding returns control to a caller blocked in a modal setVisible(true).
    setVisible(false);
  }

  void cancel(ActionEvent e) {
    confirmed = false;
    setVisible(false);
  }

  /**
   * Full size yields P followed by S, T, L and M, in that fixed order, for each checked box; sort
   * plus mirror gives "PSM". Zoom yields X plus the field's integer and leaves out the check
   * boxes.
   */
  public String getOptionString() {
    if (fullSizeRadio.isSelected()) {
      StringBuffer buf = new StringBuffer();
      buf.append('P');

      if (sortBox.isSelected()) {
        buf.append('S');
      }

      if (tileBox.isSelected()) {
        buf.append('T');
      }

      if (landscapeBox.isSelected()) {
        buf.append('L');
      }

      if (mirrorBox.isSelected()) {
        buf.append('M');
      }

      return buf.toString();
    }
    else {
      StringBuffer buf = new StringBuffer();
      buf.append('X');
      // Parsing normalizes the text, so "075" becomes "X75"; blank or non-numeric text throws
      // NumberFormatException.
      buf.append(Integer.parseInt(zoomField.getText()));
      return buf.toString();
    }
  }

  public boolean isConfirmed() {
    return confirmed;
  }

  void selectZoomRadio(KeyEvent e) {
    // Through the button group this also deselects the full-size radio.
    zoomRadio.setSelected(true);
  }
}
