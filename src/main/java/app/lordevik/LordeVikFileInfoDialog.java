/*
 * Modal dialog showing a file path, the team title, the group name, the current file and a table
 * of the group's files. The constructor reads its state from the controller, builds the components
 * and fills the labels. The caller then calls one of the show methods, which block in
 * setVisible(true). The okay and cancel listeners call onOkay or onCancel, which store a
 * DialogResult and hide the dialog. The show method then returns that stored result.
 * FileInfoTableModel reads the package-private team and session fields directly, so both are set
 * before the model is attached to the table.
 */
package app.lordevik;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.drill.Drill;
import app.drill.TeamFile;
import app.drill.TeamGroup;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class LordeVikFileInfoDialog extends JDialog {
  private MainController owner;
  private ViewPreferences project;
  /**
   * Package-private so FileInfoTableModel can read the team's sketch data group on every cell
   * lookup.
   */
  Drill team;
  private TeamGroup fileSet;
  /**
   * Package-private for FileInfoTableModel, which passes each file's key to isCurrentUser.
   */
  LordeVikManager session;
  /**
   * Comes from the session's getDesignerFile and may be null. In that case the current-file label
   * shows the group's selected file key instead.
   */
  private TeamFile selectedFile;
  /**
   * Starts as OkayButton, matching the cancel button the constructor hides. setButtonMode returns
   * early when the mode is unchanged, so this value must match the button's visibility.
   */
  private ButtonMode buttonMode = ButtonMode.OkayButton;
  /**
   * If the window is closed with its frame button, neither listener runs and the show methods
   * return whatever is stored here. On the first show that is OkayPressed.
   */
  private DialogResult result = DialogResult.OkayPressed;
  /**
   * Lays out the header panel's stacked rows with no gaps between them.
   */
  private final VerticalFlowLayout layout = new VerticalFlowLayout();
  /**
   * Built during field setup with only a reference to this dialog. It does not read team until the
   * table asks for rows, which happens after the constructor has assigned team.
   */
  private final FileInfoTableModel fileTableModel = new FileInfoTableModel(this);
  private final JTable fileTable = new JTable();
  private final JScrollPane fileScrollPane = new JScrollPane();
  private final JTextArea descriptionArea = new JTextArea();
  private final ScaledLabel caption3Label = new ScaledLabel();
  private final ScaledLabel caption4Label = new ScaledLabel();
  private final ScaledLabel caption5Label = new ScaledLabel();
  private final ScaledLabel caption6Label = new ScaledLabel();
  private final ScaledLabel titleLabel = new ScaledLabel();
  private final ScaledLabel errorLabel = new ScaledLabel();
  private final ScaledLabel value4Label = new ScaledLabel();
  private final ScaledLabel value5Label = new ScaledLabel();
  private final ScaledLabel value6Label = new ScaledLabel();
  private final ScaledToggleButton okayButton = new ScaledToggleButton();
  private final ScaledToggleButton cancelButton = new ScaledToggleButton();
  private final JPanel separatorPanel = new JPanel();
  private final JPanel descriptionPanel = new JPanel();
  private final JPanel rowOnePanel = new JPanel();
  private final JPanel rowTwoPanel = new JPanel();
  private final JPanel rowThreePanel = new JPanel();
  private final JPanel headerPanel = new JPanel();
  private final JPanel tablePanel = new JPanel();
  private final JPanel helpPanel = new JPanel();
  private final JPanel buttonPanel = new JPanel();
  private final JPanel titlePanel = new JPanel();
  private final JPanel footerPanel = new JPanel();
  private final JPanel contentPanel = new JPanel();

  public LordeVikFileInfoDialog(MainController controller, Drill team, String filePath) {
    // The true argument makes the dialog modal, so setVisible(true) in the show methods blocks
    // until setResult hides it.
    super(DisplayUtil.getMainFrame(), 
        LocalizedStrings.getString("lordeVik.LordeVikFileInfo.1"), true);
    // Any exception during setup is printed and swallowed, so the constructor still returns a
    // dialog object.
    try {
      owner = controller;
      this.team = team;
      project = controller.getSessionState();
      fileSet = team.getSketchData();
      session = controller.getLordeVikManager();
      selectedFile = session.getDesignerFile();
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      // Must run before adjustColumnWidths, because the table's columns are only created when
      // initComponents gives the table its model.
      initComponents();
      descriptionArea.setText(filePath);
      value4Label.setText(team.getTitle());
      value5Label.setText(selectedFile == null ? fileSet.getSelectedFileKey()
          : selectedFile.getLabel());
      value6Label.setText(fileSet.getGroupName());
      // These three start hidden. showMessage later reveals the error label, and setButtonMode
      // reveals the cancel button.
      titlePanel.setVisible(false);
      cancelButton.setVisible(false);
      errorLabel.setVisible(false);
      adjustColumnWidths();
      controller.getDisplay();
      // Centers using the scaled size that initComponents set.
      DisplayUtil.centerDialog(this);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void initComponents() {
    layout.setVgap(0);
    layout.setHgap(0);
    if (Utils.isMac()) {
      setAlwaysOnTop(true);
    }
    descriptionArea.setFont(DisplayUtil.plainFont(11));
    descriptionArea.setOpaque(false);
    descriptionArea.setEditable(false);
    descriptionArea.setLineWrap(true);
    descriptionArea.setWrapStyleWord(true);
    descriptionArea.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
    titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
    titleLabel.setFont(DisplayUtil.plainFont(11));
    titleLabel.setText(LocalizedStrings.getString("lordeVik.LordeVikFileInfo.2"));
    // All four caption labels get the same 90-pixel width, so their value labels line up in one
    // column.
    caption3Label.setWidth(90);
    caption3Label.setText(LocalizedStrings.getString("lordeVik.LordeVikFileInfo.3")+ " ");
    caption3Label.setHorizontalAlignment(SwingConstants.LEFT);
    caption3Label.setFont(DisplayUtil.plainFont(10));
    errorLabel.setWidth(200);
    errorLabel.setForeground(Color.red);
    errorLabel.setHorizontalAlignment(SwingConstants.LEFT);
    errorLabel.setFont(DisplayUtil.boldFont(10));
    caption4Label.setWidth(90);
    caption4Label.setText(LocalizedStrings.getString("lordeVik.LordeVikFileInfo.4") + " ");
    caption4Label.setHorizontalAlignment(SwingConstants.LEFT);
    caption4Label.setFont(DisplayUtil.plainFont(10));
    caption5Label.setWidth(90);
    caption5Label.setText(LocalizedStrings.getString("lordeVik.LordeVikFileInfo.5") + " ");
    caption5Label.setHorizontalAlignment(SwingConstants.LEFT);
    caption5Label.setFont(DisplayUtil.plainFont(10));
    caption6Label.setWidth(90);
    caption6Label.setText(LocalizedStrings.getString("lordeVik.LordeVikFileInfo.6")+ " ");
    caption6Label.setHorizontalAlignment(SwingConstants.LEFT);
    caption6Label.setFont(DisplayUtil.plainFont(10));
    value4Label.setFont(DisplayUtil.boldFont(10));
    value4Label.setHorizontalAlignment(SwingConstants.LEFT);
    value5Label.setFont(DisplayUtil.boldFont(10));
    value5Label.setHorizontalAlignment(SwingConstants.LEFT);
    value6Label.setFont(DisplayUtil.boldFont(10));
    value6Label.setHorizontalAlignment(SwingConstants.LEFT);
    okayButton.setText(LocalizedStrings.getString("lordeVik.LordeVikFileInfo.7") + " ");
    okayButton.setFixedWidth(90);
    okayButton.setFont(DisplayUtil.plainFont(11));
    // Each button gets its own listener object, which forwards the click to onOkay or onCancel on
    // this dialog.
    okayButton.addActionListener(new app.lordevik.OkayActionListener(this));
    cancelButton.setText(LocalizedStrings.getString("lordeVik.LordeVikFileInfo.8"));
    cancelButton.setFixedWidth(120);
    cancelButton.setFont(DisplayUtil.plainFont(11));
    cancelButton.addActionListener(new app.lordevik.CancelActionListener(this));
    fileTable.setFont(DisplayUtil.plainFont(10));
    // The row height is scaled with the display, like the fonts.
    fileTable.setRowHeight(DisplayUtil.scaleInt(16));
    fileTable.setModel(fileTableModel);
    fileScrollPane.setFont(DisplayUtil.plainFont(11));
    // Adding the table to the viewport makes it the scroll pane's view, so JTable puts its column
    // header in the scroll pane when it is shown.
    fileScrollPane.getViewport().add(fileTable);
    separatorPanel.setBorder(BorderFactory.createLineBorder(Color.gray));
    // A 1x1 panel with a gray line border acts as a thin rule between the file path text and the
    // detail rows.
    separatorPanel.setPreferredSize(new Dimension(1, 1));
    descriptionPanel.setLayout(new BoxLayout2());
    descriptionPanel.add(descriptionArea);
    descriptionPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
    rowOnePanel.setLayout(new BoxLayout2());
    rowOnePanel.add(caption4Label);
    rowOnePanel.add(value4Label);
    rowOnePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 0));
    rowTwoPanel.setLayout(new BoxLayout2());
    rowTwoPanel.add(caption5Label);
    rowTwoPanel.add(value5Label);
    rowTwoPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
    rowThreePanel.setLayout(new BoxLayout2());
    rowThreePanel.add(caption6Label);
    rowThreePanel.add(value6Label);
    rowThreePanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
    headerPanel.setLayout(layout);
    headerPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 0, 3));
    headerPanel.add(descriptionPanel);
    headerPanel.add(separatorPanel);
    // The rows are added as team title, then group name, then current file; rowThreePanel is
    // placed before rowTwoPanel.
    headerPanel.add(rowOnePanel);
    headerPanel.add(rowThreePanel);
    headerPanel.add(rowTwoPanel);
    tablePanel.setLayout(new BorderLayout());
    tablePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    tablePanel.add(fileScrollPane, BorderLayout.CENTER);
    titlePanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
    titlePanel.setLayout(new BoxLayout2());
    titlePanel.add(titleLabel);
    helpPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
    helpPanel.setLayout(new BoxLayout2());
    // The okay button sits in the footer's east side, while the cancel button and error label
    // share its west side.
    helpPanel.add(okayButton);
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
    buttonPanel.setLayout(new BoxLayout2());
    buttonPanel.add(cancelButton);
    buttonPanel.add(errorLabel);
    footerPanel.setLayout(new BorderLayout());
    footerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    footerPanel.add(titlePanel, BorderLayout.NORTH);
    footerPanel.add(helpPanel, BorderLayout.EAST);
    footerPanel.add(buttonPanel, BorderLayout.WEST);
    contentPanel.setLayout(new BorderLayout());
    contentPanel.add(headerPanel, BorderLayout.NORTH);
    contentPanel.add(tablePanel, BorderLayout.CENTER);
    contentPanel.add(footerPanel, BorderLayout.SOUTH);
    // The size is set here so that centerDialog in the constructor can center the dialog using it.
    setSize(DisplayUtil.scaleDimension(400, 300));
    getContentPane().add(contentPanel);
  }

  private void adjustColumnWidths() {
    // Copies the model's width for each column into the table's column model. This needs the
    // columns that setModel created.
    for (int i = 0; i < fileTableModel.getColumnCount(); i++) {
      fileTable.getColumnModel().getColumn(i).setPreferredWidth(
          fileTableModel.getColumnWidth(i));
    }
  }

  void onOkay(ActionEvent e) {
    setResult(DialogResult.OkayPressed);
  }

  final void onCancel(ActionEvent e) {
    setResult(DialogResult.CancelPressed);
  }

  /**
   * The result is stored before hiding, because hiding a modal dialog releases the blocked
   * setVisible(true) call, which then returns this field right away.
   */
  private void setResult(DialogResult newResult) {
    result = newResult;
    setVisible(false);
  }

  /**
   * Shows only the okay button with the description in black, and blocks until a button or the
   * window frame closes the dialog.
   */
  public DialogResult showOkayDialog() {
    setButtonMode(ButtonMode.OkayButton);
    setHighlighted(false);
    setVisible(true);
    return result;
  }

  /**
   * Differs from showOkayDialog only in drawing the description text in red. It also blocks, then
   * returns the stored result.
   */
  public DialogResult showOkayCancelDialog() {
    setButtonMode(ButtonMode.OkayButton);
    setHighlighted(true);
    setVisible(true);
    return result;
  }

  public void setHighlighted(boolean flag) {
    descriptionArea.setForeground(flag ? Color.red : Color.black);
  }

  /**
   * Only the constructor hides the error label, so once a message is shown it stays visible while
   * this dialog object lives.
   */
  public void showMessage(String message) {
    errorLabel.setText(message);
    errorLabel.setVisible(true);
  }

  public void setButtonMode(ButtonMode newButtonMode) {
    // Returns early when the mode is unchanged. Otherwise OkayButton hides the cancel button and
    // YesNoButtons shows it.
    if (buttonMode == newButtonMode) {
      return;
    }
    buttonMode = newButtonMode;
    if (buttonMode == ButtonMode.OkayButton) {
      cancelButton.setVisible(false);
    } else {
      cancelButton.setVisible(true);
    }
  }
}
