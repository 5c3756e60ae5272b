/*
 * Modal list of the printer names known to the main controller's resources; the user's choice is
 * read back through isAccepted and getSelectedPrinter. The constructor that takes a controller
 * builds the components through the base constructor, fills the list's backing vector and then
 * shows the dialog. Because the dialog is modal, that constructor returns only after OK, Cancel or
 * the window close hides it. OK records the selected name and accepts; Cancel and the window close
 * leave accepted false.
 */
package app.printing;

import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.util.Utils;
import app.widgets.ScalableButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PrinterSelectDialog extends JDialog {

  /**
   * Starts false, so closing through the window frame counts as a cancel.
   */
  private boolean accepted = false;
  /**
   * Null until OK is pressed, and it stays null if OK is pressed with no row selected.
   */
  private String selectedPrinter = null;

  /**
   * Backing data for printerList; the controller-taking constructor fills it after the list has
   * been created.
   */
  private Vector printers = new Vector();
  private JList printerList;
  private final JPanel mainPanel = new JPanel();
  private final JPanel centerPanel = new JPanel();
  private final VerticalFlowLayout listLayout = new VerticalFlowLayout();
  private final BorderLayout borderLayout = new BorderLayout();
  private final JPanel southPanel = new JPanel();
  private final JPanel eastPanel = new JPanel();
  private final ScalableButton okButton = new ScalableButton();
  private final ScalableButton cancelButton = new ScalableButton();
  private final BorderLayout southLayout = new BorderLayout();
  private final JPanel northPanel = new JPanel();
  private final JLabel messageLabel = new JLabel();

  public PrinterSelectDialog(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    try {
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      initComponents();
      // Fixed size, set after the components are added and before centring.
      setSize(new Dimension(400, 275));
      DisplayUtil.centerDialog(this);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public PrinterSelectDialog() {
    // Owned by a new Frame that nothing stores or shows; the dialog is non-modal and its list is
    // empty.
    this(new Frame(), LocalizedStrings.getString("printer.Printer.6"), false);
  }

  public PrinterSelectDialog(Frame parent, MainController printerSource) {
    this(parent, LocalizedStrings.getString("printer.Printer.6"), true);

    // Names are read once at construction, so a printer that appears later is not listed.
    String printerNames[] = printerSource.getResources().getPrinterNames();
    for (int i = 0; i < printerNames.length; i++) {
      printers.add(printerNames[i]);
    }
    // Blocks here until onOk or onCancel hides the dialog; callers read the result once
    // construction returns.
    setVisible(true);
  }

  private void initComponents() {

    if (Utils.isMac()) {
      this.setAlwaysOnTop(true);
    }
    printerList = new JList(printers);
    printerList.setSize(200, 100);
    mainPanel.setLayout(borderLayout);
    okButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    okButton.setText(LocalizedStrings.getString("track.PageTabOptions.9"));
    okButton.addActionListener(new SelectOkListener(this));
    cancelButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    cancelButton.setText(LocalizedStrings.getString("track.PageTabOptions.11"));
    cancelButton.addActionListener(new SelectCancelListener(this));
    mainPanel.add(northPanel, BorderLayout.NORTH);
    northPanel.add(messageLabel, null);
    messageLabel.setText(LocalizedStrings.getString("printer.Printer.8"));
    centerPanel.setLayout(listLayout);
    listLayout.setAlignment(1);
    listLayout.setVgap(0);
    mainPanel.add(centerPanel, BorderLayout.CENTER);
    centerPanel.add(new JScrollPane(printerList), BorderLayout.CENTER);
    southPanel.setLayout(southLayout);
    getContentPane().add(mainPanel);
    mainPanel.add(southPanel, BorderLayout.SOUTH);
    eastPanel.add(okButton, null);
    eastPanel.add(cancelButton, null);
    southPanel.add(eastPanel, BorderLayout.EAST);
  }

  /**
   * Takes whatever row is selected, possibly none. The dialog is hidden rather than disposed, so
   * its fields stay readable.
   */
  final void onOk(ActionEvent ev) {
    selectedPrinter = (String)printerList.getSelectedValue();
    accepted = true;
    setVisible(false);
  }

  /**
   * Also clears an earlier acceptance if the dialog is reused.
   */
  final void onCancel(ActionEvent ev) {
    accepted = false;
    setVisible(false);
  }

  public boolean isAccepted() {
    return accepted;
  }

  public String getSelectedPrinter() {
    return selectedPrinter;
  }
}
