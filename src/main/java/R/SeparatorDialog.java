/*
 * Modal dialog over the main frame that asks for a field separator: tab, comma, or any text typed
 * next to Other. askSeparator turns a hint into a starting choice, shows the dialog, blocks until
 * OK or Cancel hides it, and returns whether OK was pressed. getSeparator reads the choice
 * afterwards. The OK and Cancel buttons reach onOk and onCancel through two small listener
 * classes.
 */
package R;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.SmallButton;
import app.ui.StyledTextField;
import app.util.Utils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

  public class SeparatorDialog extends JDialog {

  /**
   * Set by onOk and cleared by onCancel; askSeparator returns it once the modal dialog is hidden.
   */
  private boolean confirmed = false;

  private VerticalFlowLayout layout = new VerticalFlowLayout();
  /**
   * Grouping keeps at most one of the tab, comma and other options selected.
   */
  private ButtonGroup separatorGroup = new ButtonGroup();
  private ScaledToggleButton okButton = new ScaledToggleButton();
  private ScaledToggleButton cancelButton = new ScaledToggleButton();
  SmallButton csvLabel = new SmallButton();
  SmallButton tabOption = new SmallButton();
  SmallButton commaOption = new SmallButton();
  SmallButton otherOption = new SmallButton();
  StyledTextField otherField = new StyledTextField();
  private ScaledLabel separatorLabel = new ScaledLabel();
  private SizedPanel optionsPanel = new SizedPanel();
  private SizedPanel contentPanel = new SizedPanel();
  private SizedPanel buttonPanel = new SizedPanel();
  private SizedPanel centerPanel = new SizedPanel();
  private SizedPanel southPanel = new SizedPanel();

    public SeparatorDialog(String title) {
    super(DisplayUtil.getMainFrame(), title, true);
      if (Utils.isMac()) {
        setAlwaysOnTop(true);
      }
    try {
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      buildUi();
      DisplayUtil.centerDialog(this);
      // Tab is selected before any hint is applied; askSeparator replaces this choice.
      tabOption.setSelected(true);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

    private void buildUi() {
    setSize(DisplayUtil.scaleDimension(300, 160));
    separatorGroup.add(tabOption);
    separatorGroup.add(commaOption);
    separatorGroup.add(otherOption);
    commaOption.setFont(DisplayUtil.plainFont(11));
    okButton.setText("Okay");
    okButton.addActionListener(new SeparatorOkListener(this));
    commaOption.setFont(DisplayUtil.plainFont(11));
    cancelButton.setText(LocalizedStrings.getString("utils.PickBackupDirectory.5"));
    cancelButton.addActionListener(new SeparatorCancelListener(this));
    csvLabel.setFont(DisplayUtil.plainFont(11));
    csvLabel.setText("CSV File (.csv) - Comma Separated Values");
    commaOption.setFont(DisplayUtil.plainFont(11));
    commaOption.setText("COMMA Separated");
    tabOption.setFont(DisplayUtil.plainFont(11));
    tabOption.setText("TAB Separated");
    otherOption.setFixedWidth(70);
    otherOption.setFont(DisplayUtil.plainFont(11));
    otherOption.setText("Other");
    otherField.setColumns(50);
    separatorLabel.setHorizontalAlignment(SwingConstants.LEFT);
    separatorLabel.setFont(DisplayUtil.plainFont(11));
    separatorLabel.setText("Field Separator: ");
    optionsPanel.setLayout(new BoxLayout2());
    optionsPanel.add(otherOption);
    optionsPanel.add(otherField);
	optionsPanel.add(new SizedPanel());
	layout.setVgap(3);
    contentPanel.setLayout(layout);
    contentPanel.add(separatorLabel);
    contentPanel.add(tabOption);
    contentPanel.add(commaOption);
    contentPanel.add(optionsPanel);
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    centerPanel.setLayout(new BorderLayout());
    centerPanel.add(contentPanel, BorderLayout.CENTER);
    southPanel.setLayout(new BorderLayout());
    southPanel.add(buttonPanel, BorderLayout.EAST);
    this.getContentPane().add(centerPanel, BorderLayout.CENTER);
    this.getContentPane().add(southPanel, BorderLayout.SOUTH);
  }

    void onCancel(ActionEvent e) {
    confirmed = false;
    this.setVisible(false);
  }

    final void onOk(ActionEvent e) {
    confirmed = true;
    this.setVisible(false);
  }

    private void selectSeparator(String sep) {
    // Only the first character is checked, so ",;" selects comma and getSeparator later yields
    // just ",". Anything that does not start with a comma or tab, including null or empty, selects
    // Other and copies sep into the text field.
    if (!Utils.isNullOrEmpty(sep) && sep.charAt(0) == ',') {
      commaOption.setSelected(true);
    }
    else if (!Utils.isNullOrEmpty(sep) && sep.charAt(0) == '\t') {
      tabOption.setSelected(true);
    }
    else {
      otherOption.setSelected(true);
      otherField.setText(sep);
    }
  }

    public String getSeparator() {
    // Comma is checked first, then Other returns the typed text as is (possibly empty), and tab is
    // the fallback for every other state.
    if (commaOption.isSelected()) {
      return ",";
    }
    if (otherOption.isSelected()) {
      return otherField.getText();
    }
    return "\t";
  }

    /**
     * A null or empty hint becomes TAB, and the words tab and comma in any case become the
     * characters they name. So "Comma" preselects the comma option, while ";" goes to Other with
     * ";" typed in.
     */
    public boolean askSeparator(String sep) {
	if (Utils.isNullOrEmpty(sep)) {
	  sep = "TAB";
	}
	if (sep.startsWith("CSV")) {
	  sep = "\t";
	}
	if (sep.equalsIgnoreCase("tab")) {
	  sep = "\t";
	}else if (sep.equalsIgnoreCase("comma")) {
	  sep = ",";
	}
	selectSeparator(sep);
	// setVisible blocks here because the dialog is modal, and returns after onOk or onCancel hides
	// it.
	setVisible(true);
	return confirmed;
  }

}
