/*
 * A modal dialog that lengthens or shortens a Drill's page sequence. The user chooses count mode,
 * which inserts copies of a page, or range mode, which removes a run of pages. In count mode, one
 * choice copies a page after a typed index and the other appends copies of the last page. Key
 * listeners check each field as it is typed, reset bad values and select the matching radio
 * button. The OK button runs applyChanges, which records the whole edit between one snapshot call
 * and one commit. setSequenceLength lets other code resize the sequence through the same insert
 * and delete paths without showing the dialog.
 */
package app.dialogs3;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.drill.ColoredItem;
import app.drill.Drill;
import app.drill.Page;
import app.drill.PropList;
import app.util.Utils;
import app.widgets.NoFocusRadioButton;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.SignedIntegerField;
import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import R.MessageDialog;
import render3d.MainPanelManager;

/**
 * Dialog to add or remove performers.
 */

public class CountEditorDialog extends JDialog {

  private MainController editor;
  private Drill sequence;
  private MainPanelManager sheetView;
  /**
   * Read from the drill controller in the constructor before initComponents runs, because
   * initComponents picks each label text from this flag only once.
   */
  private boolean tabMode = false;
  private final JPanel mainPanel = new JPanel();
  private final ScalableButton okButton = new ScalableButton();
  private final ScalableButton cancelButton = new ScalableButton();
  private final NoFocusRadioButton countRadio = new NoFocusRadioButton();
  private final NoFocusRadioButton rangeRadio = new NoFocusRadioButton();
  private final ScalableLabel countLabel = new ScalableLabel();
  private final ScalableLabel countHintLabel = new ScalableLabel();
  private final SignedIntegerField countField = new SignedIntegerField();
  private final SignedIntegerField lastCountField = new SignedIntegerField();
  private final NoFocusRadioButton appendRadio = new NoFocusRadioButton();
  private final NoFocusRadioButton replaceRadio = new NoFocusRadioButton();
  private final SignedIntegerField startIndexField = new SignedIntegerField();
  private final ScalableLabel startHintLabel = new ScalableLabel();
  private final ScalableLabel rangeLabel = new ScalableLabel();
  private final SignedIntegerField endIndexField = new SignedIntegerField();
  private final ScalableLabel hintLabel = new ScalableLabel();
  private final JPanel buttonPanel = new JPanel();
  private final JPanel southPanel = new JPanel();
  private final BorderLayout southLayout = new BorderLayout();
  private final JPanel countPanel = new JPanel();
  private final JPanel appendPanel = new JPanel();
  private final JPanel rangePanel = new JPanel();
  private final JPanel startPanel = new JPanel();
  private final BorderLayout mainLayout = new BorderLayout();
  private final BoxLayout2 startLayout = new BoxLayout2();
  private final BoxLayout2 rangeLayout = new BoxLayout2();
  private final BoxLayout2 appendLayout = new BoxLayout2();
  private final BoxLayout2 countLayout = new BoxLayout2();
  private final VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
  private final ButtonGroup countGroup = new ButtonGroup();
  private final ButtonGroup insertGroup = new ButtonGroup();
  private final JPanel replacePanel = new JPanel();
  private final BoxLayout2 replaceLayout = new BoxLayout2();
  /**
   * The left insets of 30 and 40 indent each sub-panel under the radio button it belongs to in the
   * vertical button panel.
   */
  private final Border countBorder = BorderFactory.createEmptyBorder(0, 30, 0, 0);
  private final Border appendBorder = BorderFactory.createEmptyBorder(0, 30, 0, 0);
  private final Border replaceBorder = BorderFactory.createEmptyBorder(0, 30, 0, 0);
  private final Border startBorder = BorderFactory.createEmptyBorder(0, 40, 0, 0);
  private final Border rangeBorder = BorderFactory.createEmptyBorder(0, 40, 0, 0);
  private final Border buttonBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
  private final Border southBorder = BorderFactory.createCompoundBorder(
      BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white,
          new Color(117, 117, 117), new Color(168, 168, 168)), BorderFactory.createEmptyBorder(5, 5, 5, 5)
      );


  /**
   * The fields are assigned before initComponents because the label texts depend on tabMode. Any
   * exception during setup is printed and not rethrown, so the constructor always returns a
   * dialog.
   */
  public CountEditorDialog(MainController editor, Drill sequence) {
    super(DisplayUtil.getMainFrame(), LocalizedStrings.getString("menuTools.CountEditor.1"), true);
    try {
      this.editor = editor;
      this.sequence = sequence;
      this.sheetView = editor.getModel();
          this.tabMode = editor.getDrillController().isModified();
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      initComponents();
      // This runs after initComponents, which sets mainPanel to red, so this later call decides
      // the colour that is shown.
      mainPanel.setBackground(DisplayUtil.getBackgroundColor());
      southPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
      DisplayUtil.centerDialog(this);
      Utils.installButtons(getRootPane(), okButton, cancelButton);
      // On a reverted sequence, only the replace choice of count mode can be used: the after-index
      // radio and field are disabled and replace is preselected, so insertRows always takes its
      // first branch.
      if (sequence.isReverted()) {
        setTitle(LocalizedStrings.getString("menuTools.CountEditor.12"));
            appendRadio.setEnabled(false);
        replaceRadio.setSelected(true);
        lastCountField.setEnabled(false);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  /**
   * Initialize the dialog.
   */
  private void initComponents() {
    // On macOS the dialog is kept above other windows.
    if (Utils.isMac())
      this.setAlwaysOnTop(true);
    setSize(DisplayUtil.scaleDimension(300, 240));
    Dimension dim = DisplayUtil.scaleDimension(35, 18);
    mainPanel.setLayout(mainLayout);
    okButton.setFont(DisplayUtil.plainFont(11));
    okButton.setPreferredSize(DisplayUtil.scaleDimension(80, 23));
    okButton.setText(LocalizedStrings.getString("common.Okay"));
    okButton.addActionListener(new OkButtonListener(this));
    cancelButton.setFont(DisplayUtil.plainFont(11));
    cancelButton.setPreferredSize(DisplayUtil.scaleDimension(100, 23));
    cancelButton.setText(LocalizedStrings.getString("common.Cancel"));
    cancelButton.addActionListener(new CancelButtonListener(this));
    // The starting state is count mode with the after-index choice selected.
    countRadio.setSelected(true);
    countRadio.setText(!tabMode ? LocalizedStrings.getString("menuTools.CountEditor.6") : LocalizedStrings.getString("menuTools.CountEditor.15"));
    countRadio.setFont(DisplayUtil.plainFont(11));
    countRadio.setOpaque(true);
    countRadio.setRequestFocusEnabled(false);
    countRadio.setFocusPainted(false);
    rangeRadio.setText(!tabMode ? LocalizedStrings.getString("menuTools.CountEditor.8") : LocalizedStrings.getString("menuTools.CountEditor.16"));
    rangeRadio.setFont(DisplayUtil.plainFont(11));
    rangeRadio.setOpaque(true);
    rangeRadio.setRequestFocusEnabled(false);
    rangeRadio.setFocusPainted(false);
    countLabel.setFont(DisplayUtil.plainFont(10));
    countLabel.setText(LocalizedStrings.getString("menuTools.CountEditor.11"));
    countHintLabel.setFont(DisplayUtil.plainFont(10));
    countHintLabel.setText(!tabMode ? LocalizedStrings.getString("menuTools.CountEditor.13") : LocalizedStrings.getString("menuTools.CountEditor.19"));
    countField.setFont(DisplayUtil.plainFont(11));
    // These defaults (count 1, after-index 0, start 0, end 1) match the values the validators
    // reset to, so a fresh dialog passes every check.
    countField.setIntValue(1);
    countField.setFixedSize(dim);
    // Each key release in the count field runs validatePrimary through this adapter.
    countField.addKeyListener(new KeyReleaseAdapter(this));
    lastCountField.setFont(DisplayUtil.plainFont(11));
    lastCountField.setIntValue(0);
    lastCountField.setFixedSize(dim);
    lastCountField.addKeyListener(new LastCountKeyListener(this));
    appendRadio.setFocusPainted(false);
    appendRadio.setFont(DisplayUtil.plainFont(10));
    appendRadio.setOpaque(true);
    appendRadio.setRequestFocusEnabled(false);
    appendRadio.setSelected(true);
    appendRadio.setText(!tabMode ? LocalizedStrings.getString("menuTools.CountEditor.17") :
        LocalizedStrings.getString("menuTools.CountEditor.20") + " ");
    replaceRadio.setText(LocalizedStrings.getString("menuTools.CountEditor.18"));
    replaceRadio.addActionListener(new ActionForwardListener(this));
    replaceRadio.setFocusPainted(false);
    replaceRadio.setFont(DisplayUtil.plainFont(10));
    replaceRadio.setOpaque(true);
    replaceRadio.setRequestFocusEnabled(false);
    startIndexField.setFont(DisplayUtil.plainFont(11));
    startIndexField.setIntValue(0);
    startIndexField.setFixedSize(dim);
    startIndexField.addKeyListener(new StartIndexKeyListener(this));
    startHintLabel.setFont(DisplayUtil.plainFont(10));
    startHintLabel.setText(!tabMode ? LocalizedStrings.getString("menuTools.CountEditor.22") :
            LocalizedStrings.getString("menuTools.CountEditor.21") + " ");
    rangeLabel.setFont(DisplayUtil.plainFont(10));
    rangeLabel.setBorder(null);
    rangeLabel.setText(LocalizedStrings.getString("menuTools.CountEditor.24"));
    endIndexField.setFont(DisplayUtil.plainFont(11));
    endIndexField.setIntValue(1);
    endIndexField.setFixedSize(dim);
    endIndexField.addKeyListener(new EndIndexKeyListener(this));
    hintLabel.setFont(DisplayUtil.plainFont(10));
    hintLabel.setText(!tabMode ? LocalizedStrings.getString("menuTools.CountEditor.27") : LocalizedStrings.getString("menuTools.CountEditor.19"));
    southPanel.setLayout(southLayout);
    startPanel.setLayout(startLayout);
    rangePanel.setLayout(rangeLayout);
    appendPanel.setLayout(appendLayout);
    countPanel.setLayout(countLayout);
    buttonPanel.setLayout(buttonLayout);
    replacePanel.setLayout(replaceLayout);
    buttonLayout.setAlignment(1);
    buttonLayout.setHgap(0);
    buttonLayout.setVgap(0);
    countPanel.setBorder(countBorder);
    countPanel.setOpaque(true);
    appendPanel.setBorder(appendBorder);
    appendPanel.setOpaque(true);
    replacePanel.setBorder(replaceBorder);
    replacePanel.setOpaque(true);
    startPanel.setBorder(startBorder);
    startPanel.setOpaque(true);
    rangePanel.setBorder(rangeBorder);
    rangePanel.setOpaque(true);
    buttonPanel.setBorder(buttonBorder);
    buttonPanel.setOpaque(true);
    // The constructor replaces this colour right after this method returns.
    mainPanel.setBackground(Color.red);
    southPanel.setBorder(southBorder);
    getContentPane().add(mainPanel);
    countPanel.add(countLabel);
    countPanel.add(countField);
    countPanel.add(countHintLabel);
    appendPanel.add(appendRadio);
    appendPanel.add(lastCountField);
    rangePanel.add(rangeLabel);
    rangePanel.add(endIndexField);
    rangePanel.add(hintLabel);
    startPanel.add(startHintLabel);
    startPanel.add(startIndexField);
    replacePanel.add(replaceRadio);
    buttonPanel.add(countRadio);
    buttonPanel.add(countPanel);
    buttonPanel.add(appendPanel);
    buttonPanel.add(replacePanel);
    buttonPanel.add(rangeRadio);
    buttonPanel.add(rangePanel);
    buttonPanel.add(startPanel);
    southPanel.add(okButton, "West");
    southPanel.add(cancelButton, "East");
    mainPanel.add(buttonPanel, "Center");
    mainPanel.add(southPanel, "South");
    // The two groups make count versus range, and append versus replace, mutually exclusive
    // choices.
    countGroup.add(countRadio);
    countGroup.add(rangeRadio);
    insertGroup.add(appendRadio);
    insertGroup.add(replaceRadio);
  }


  /**
   * Hide dialog.
   */
  void hideDialog(ActionEvent evt) {
    // The dialog is only made invisible, not disposed, so its field values remain if the same
    // instance is shown again.
    setVisible(false);
  }


  /**
   * Retrieve count field.
   */
  private int parseCount() {
    // The after-index field is parsed from its raw text. Any failure, such as empty or non-numeric
    // text, yields 0, which means "after the first page".
    try {
      return Integer.parseInt(lastCountField.getText());
    }
    catch (Exception ex) {
      return 0;
    }
  }


  /**
   * Check entered count.
   */
  void validateCount(KeyEvent evt) {
    // Typing in the after-index field forces count mode and the after-index choice. A value of
    // page count or more, for example 5 with 5 pages, shows an error and resets the field to 0.
    // Negative values are not checked here.
    countRadio.setSelected(true);
    appendRadio.setSelected(true);
    if (parseCount() >= sequence.getPageCount()) {
        new MessageDialog(DisplayUtil.getMainFrame());
      MessageDialog.showMessage(DisplayUtil.getMainFrame(), LocalizedStrings.getString("menuTools.CountEditor.29") +
          (new Integer(sequence.getPageCount())).toString() + LocalizedStrings.getString("menuTools.CountEditor.0"), LocalizedStrings.getString("menuTools.CountEditor.31"), JOptionPane.ERROR_MESSAGE);
      setCountFieldText(0);
    }
  }


  /**
   * Set count text.
   */
  private void setCountFieldText(int count) {
    lastCountField.setText((new Integer(count)).toString());
    // Focus returns to the field so the user can keep typing over the reset value.
    lastCountField.requestFocus();
  }


  /**
   * Set primary count text.
   */
  private void setPrimaryFieldText(int count) {
    countField.setText((new Integer(count)).toString());
    countField.requestFocus();
  }


  /**
   * Parse primary count field.
   */
  private int readPrimaryCount() {
    // This uses the field's own integer conversion, unlike parseCount, which parses the text
    // directly.
    return countField.getIntValue();
  }


  /**
   * Validate entered performers count.
   */
  void validatePrimary(KeyEvent evt) {
    // Only negative counts are rejected and reset to 1. A count of 0 is accepted, and insertRows
    // then inserts nothing unless the sequence is reverted.
    countRadio.setSelected(true);
    if (readPrimaryCount() < 0) {
        new MessageDialog(DisplayUtil.getMainFrame());
      MessageDialog.showMessage(DisplayUtil.getMainFrame(), LocalizedStrings.getString("menuTools.CountEditor.32"), LocalizedStrings.getString("menuTools.CountEditor.33"), JOptionPane.ERROR_MESSAGE);
      setPrimaryFieldText(1);
    }
  }


  /**
   * Parse start index field.
   */
  private int readStartIndex() {
    return startIndexField.getIntValue();
  }


  /**
   * Set start index text.
   */
  private void setStartIndexText(int index) {
    startIndexField.setText((new Integer(index)).toString());
    startIndexField.requestFocus();
  }


  /**
   * Validate start index.
   */
  void validateStartIndex(KeyEvent evt) {
    // A start index at or past the page count is reset to 0. Range mode is selected afterwards in
    // every case, valid or not.
    if (readStartIndex() >= sequence.getPageCount()) {
        new MessageDialog(DisplayUtil.getMainFrame());
      MessageDialog.showMessage(DisplayUtil.getMainFrame(), LocalizedStrings.getString("menuTools.CountEditor.34") +
          (new Integer(sequence.getPageCount())).toString() + LocalizedStrings.getString("menuTools.CountEditor.35"),
          LocalizedStrings.getString("menuTools.CountEditor.36"), JOptionPane.ERROR_MESSAGE);
      setStartIndexText(0);
    }
    rangeRadio.setSelected(true);
  }


  /**
   * Set count radio button selected.
   */
  void selectCountRadio(ActionEvent evt) {
    countRadio.setSelected(true);
  }


  /**
   * Parse end index field.
   */
  private int readEndIndex() {
    return endIndexField.getIntValue();
  }


  /**
   * Set end index text.
   */
  private void setEndIndexText(int index) {
    endIndexField.setText((new Integer(index)).toString());
    endIndexField.requestFocus();
  }


  /**
   * Validate end index.
   */
  void validateEndIndex(KeyEvent evt) {
    // In range mode, endIndexField holds how many pages to remove, so zero or a negative value is
    // replaced with 1.
    if (readEndIndex() <= 0) {
        new MessageDialog(DisplayUtil.getMainFrame());
      MessageDialog.showMessage(DisplayUtil.getMainFrame(), LocalizedStrings.getString("menuTools.CountEditor.37"), LocalizedStrings.getString("menuTools.CountEditor.38"), JOptionPane.ERROR_MESSAGE);
      setEndIndexText(1);
    }
    rangeRadio.setSelected(true);
  }


  /**
   * Apply changes when the OK button is pressed.
   */
  void applyChanges(ActionEvent evt) {
      // The snapshot is taken before any page changes and committed after them, so the whole
      // insert or delete is recorded as one step.
      this.editor.getEditSession().takeSnapshot(this, LocalizedStrings.getString("menuTools.CountEditor.39"));
    if (countRadio.isSelected()) {

      setTitle(LocalizedStrings.getString("menuTools.CountEditor.25"));
      // When replace is selected, copies of the last page are appended at the end. Otherwise
      // copies of the page at the typed after-index are inserted after it.
      insertRows(readPrimaryCount(), replaceRadio.isSelected());

    }
    else {

      setTitle(LocalizedStrings.getString("menuTools.CountEditor.26"));
      // The end field is passed as the number of pages to remove and the start field as the first
      // slot to remove from.
      deleteRows(readEndIndex(), readStartIndex());

    }
      this.editor.getEditSession().commitPendingSnapshot(true);
    setVisible(false);
  }


  /**
   * Insert a number of performers to the sequence.
   */
  private void insertRows(int number, boolean replace) {
    // This branch appends pages. For example, with 4 pages and number 2, last is 3 and the new
    // pages land at slots 4 and 5. On a reverted sequence at least one page is always added, and
    // each page starts fresh instead of copying the last one.
    if (replace) {
      if (this.sequence.isReverted())
        number = Math.max(number, 1);
      // The last index is -1 when the sequence is empty; getPage is then expected to return
      // null, which leads to a fresh page.
      int last = this.sequence.getPageCount() - 1;  // page to copy
      Page lastPage = this.sequence.getPage(last);
          Page copy;
          if (lastPage == null || this.sequence.isReverted())
              copy = new Page(this.sequence);
          else // Create new page based on the last one
              copy = new Page(this.sequence, lastPage);
      // Every pass builds its page from the same template, copy, not from the page inserted before
      // it, so all new pages start identical.
      for (int i = 0; i < number; i++) {
        setTitle(LocalizedStrings.getString("menuTools.CountEditor.40") + " " + i +
            " " + LocalizedStrings.getString("menuTools.CountEditor.41") + " " + number +
            " " + LocalizedStrings.getString("menuTools.CountEditor.42"));
              Page page = new Page(this.sequence, copy);
        int n = page.size();
        for (int j = 0; j < n; j++) {
          // Each item's kind is set to 4 on a reverted sequence and 3 otherwise.
          page.getItem(j).setKind( (this.sequence.isReverted()) ?
                   (byte) 4 : (byte) 3);
        }
        // The slot i + last + 1 keeps the new pages in order after the original end of the
        // sequence.
        this.sequence.insertPage(i + last + 1, page, false);
        if (this.sequence.isReverted())
          this.sequence.movePage(this.sequence.getPageCount() - 1);
      }
      // The plan view is redrawn for the new pages.
      sheetView.getPlanView().refreshView();
    }
    else {
      // The source index comes from the after-index field's raw text. An unparsable value
      // therefore copies page 0.
      int index = parseCount();
      Page page = this.sequence.getPage(index);  // copy
      Page copy = new Page(this.sequence, page);
      PropList props = copy.getOrCreateGrid();
      // The template's grid list loses two item types before any copy is made, so the inserted
      // pages do not carry items of those types.
      props.removeType(ColoredItem.TYPE_COLORED);
      props.removeType(2);
      // i starts at 1 so the first copy lands directly after the source page. For example, index 2
      // and number 3 fill slots 3, 4 and 5.
      for (int i = 1; i <= number; i++)
        this.sequence.insertPage(i + index, new Page(this.sequence, copy), false);
      // The range worker is told that number pages were inserted at index, and the plan view then
      // moves to the source page.
      this.editor.getRangeWorker().insertRange(index, number);
      sheetView.getPlanView().seekTo(index, index);
    }
    // Both branches mark the sequence as modified, even when number is 0 and nothing was inserted.
    this.sequence.modified = true;
  }


  /**
   * Remove rows from the sequence.
   */
  private void deleteRows(int number, int start) {
    // first keeps the slot to remove from. On a reverted sequence only start is moved down by one,
    // so pages are removed at first while the range update and view seek use the slot before it.
    // For example, a start of 3 removes at 3 and seeks to 2.
    int first = start;
    if (sequence.isReverted())
      start--;
    for (int i = 0; i < number; i++) {
      setTitle(LocalizedStrings.getString("menuTools.CountEditor.43") + " " + i +
                 " " + LocalizedStrings.getString("menuTools.CountEditor.44") + " " + number +
                 " " + LocalizedStrings.getString("menuTools.CountEditor.45"));
      // Each pass works on the same slot, the chosen start, relying on the sequence to close the
      // gap; the pass is skipped once that slot is empty.
      if (sequence.getPage(first) != null) {
        sequence.removePage(
            first, (sequence.getPage(first) == null) ? true : false);
        sequence.modified = true;
      }
    }
    // The range worker always receives the full requested count as a negative value, even if some
    // passes were skipped because the slot was empty.
    this.editor.getRangeWorker().insertRange(start, -number);
    sheetView.getPlanView().seekTo(start, start);
    sequence.fireStepChanged();
  }


  /**
   * Set sequence length.
   */
  public void setSequenceLength(int n) {
    // For example, with 10 pages, n = 7 gives delta -3 and deleteRows(3, 7), which removes slots 7
    // to 9. n = 12 appends two copies of the last page. n = 10 changes nothing. No snapshot is
    // taken here, unlike in applyChanges.
    int delta = n - sequence.getPageCount();
    if (delta > 0) {
      insertRows(delta, true);
    }
    else if (delta < 0)
      deleteRows(Math.abs(delta), sequence.getPageCount() + delta);
  }


  /**
   * Show dialog.
   */
  public void showDialog() {
    // A locked sequence shows an information message instead of the dialog, so its pages cannot be
    // edited through it.
    if (sequence.isLocked())
      MessageDialog.showInfo(
          this, LocalizedStrings.getString("menuTools.CountEditor.28"));
    else
      setVisible(true);
  }
}
