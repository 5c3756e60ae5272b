/*
 * Asks for a symbol string and previews it live in a large font. SymbolKeyListener copies the
 * field text into the preview after each key release. The OK and Cancel listeners set the
 * confirmed flag and hide the dialog. With the two-argument constructor the dialog is modal, so a
 * caller shows it, then reads isConfirmed and getInputText. The no-argument constructor builds a
 * non-modal dialog owned by a new Frame and packs it.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.Utils;
import app.widgets.ScalableButton;
import model2.DocumentController;

public class SymbolInputDialog extends JDialog {
  /**
   * Package-private so that SymbolOkListener and SymbolCancelListener can set it. It starts false
   * and changes only when a button is pressed, so closing the window keeps the last value.
   */
  boolean confirmed = false;
  private final JPanel  mainPanel = new JPanel();
  private final ScalableButton okButton = new ScalableButton();
  private final ScalableButton cancelButton = new ScalableButton();
  private final JPanel bottomPanel = new JPanel();
  private final JPanel buttonPanel = new JPanel();
  private final BorderLayout borderLayout = new BorderLayout();
  private final JPanel inputRow = new JPanel();
  private final JPanel previewRow = new JPanel();
  private final JLabel inputLabel = new JLabel();
  /**
   * Package-private so that SymbolKeyListener can read it on each key release.
   */
  final JTextField inputField = new JTextField();
  private final JLabel previewLabel = new JLabel();
  final JLabel previewValue = new JLabel();
  private final JPanel spacer = new JPanel();
  private final JLabel hintLabel = new JLabel();

  public SymbolInputDialog() {
    // pack() sizes the dialog to its preferred layout, replacing the 500x188 set in
    // initComponents.
    super(new Frame(), "SymbolInputDialog", false);
    try {
      initComponents();
      pack();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public SymbolInputDialog(MainController app, DocumentController document) {
    // Modal, so setVisible(true) blocks the caller until OK or Cancel hides the dialog.
    super(DisplayUtil.getMainFrame(),
          LocalizedStrings.getString("utils.SymbolInputDialog.1"), true);
    try {
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      initComponents();
        app.getDisplay();
        DisplayUtil.centerDialog(this);
      // Gives OK and Cancel to Utils.installButtons once the root pane is built.
      Utils.installButtons(this.getRootPane(), okButton, cancelButton);
        // The preview uses the document's scaled font at size 24, unlike the rest of the dialog.
        this.previewValue.setFont(document.getScaledFont(24.0F));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void initComponents() {
        if (Utils.isMac()) {
      this.setAlwaysOnTop(true);
    }
      // A fixed, unscaled size, unlike the scaled sizes MessageDialog uses.
      this.setSize(new Dimension(500, 188));
	
      bottomPanel.setLayout(borderLayout);
      bottomPanel.add(buttonPanel, BorderLayout.EAST);
      cancelButton.setText(LocalizedStrings.getString("utils.SymbolInputDialog.2"));
      cancelButton.setFont(new Font("Dialog", Font.PLAIN, 12));
      cancelButton.addActionListener(new SymbolCancelListener(this));
      buttonPanel.add(okButton, null);
      buttonPanel.add(cancelButton, null);
      okButton.setText(LocalizedStrings.getString("utils.SymbolInputDialog.4"));
      okButton.addActionListener(new SymbolOkListener(this));
      okButton.setFont(new Font("Dialog", Font.PLAIN, 12));
      this.getContentPane().add(mainPanel, BorderLayout.CENTER);
      mainPanel.setBorder(new EmptyBorder(15, 5, 0, 5));
      // Vertical box of the input row, the preview row and a spacer, with 110-pixel right-aligned
      // labels so the field and the preview line up.
      mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
      mainPanel.add(inputRow, null);
      inputRow.setMaximumSize(new Dimension(1000, 0));
      inputRow.setPreferredSize(new Dimension(0, 25));
      inputRow.setLayout(new BorderLayout());
      inputRow.add(inputLabel, BorderLayout.WEST);
      inputLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      inputLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
      inputLabel.setPreferredSize(new Dimension(110, 0));
      inputLabel.setText(LocalizedStrings.getString("utils.SymbolInputDialog.7"));
      inputRow.add(inputField);
       inputField.addKeyListener(new SymbolKeyListener(this));
       mainPanel.add(previewRow, null);
       previewRow.setPreferredSize(new Dimension(0, 55));
       previewRow.setMaximumSize(new Dimension(1000, 0));
       previewRow.setLayout(new BorderLayout());
       previewRow.add(previewLabel, BorderLayout.WEST);
       previewLabel.setHorizontalAlignment(SwingConstants.RIGHT);
       previewLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
       previewLabel.setPreferredSize(new Dimension(110, 0));
       previewLabel.setMaximumSize(new Dimension(0, 0));
       previewLabel.setText(LocalizedStrings.getString("utils.SymbolInputDialog.9"));
       previewRow.add(previewValue);
       // Placeholder text shown until setSymbol is called or a key is released in the field.
       previewValue.setText(LocalizedStrings.getString("utils.SymbolInputDialog.0"));
      mainPanel.add(spacer);
      this.getContentPane().add(bottomPanel, BorderLayout.SOUTH);
      // The hint sits at the left of the bottom bar; the buttons are on the right.
      bottomPanel.add(hintLabel, BorderLayout.WEST);
  }

  public String getInputText() {
    // Returns the raw field text, without trimming; it is meaningful only when isConfirmed is
    // true.
    return this.inputField.getText();
  }

  public void setSymbol(String symbol) {
     // Fills both the field and the preview, so they agree before any typing.
     this.inputField.setText(symbol);
     this.previewValue.setText(symbol);
  }

  public void setHint(String hint) {
    // The char plus String concatenation adds a leading space as padding; a null hint is shown as
    // " null".
    this.hintLabel.setText(' ' + hint);
  }

    public boolean isConfirmed() {
        return this.confirmed;
    }
}
