package cast;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import R.MessageDialog;
import app.drill.Drill;
import app.drill.DrillRecord;
import app.drill.Performer;
import app.drill.PerformerList;
import app.util.FileUtil;
import app.util.Printer14Manager;
import app.util.Utils;
import app.widgets.NoFocusCheckBox;
import app.widgets.NoFocusRadioButton;
import app.widgets.ScalableButton;
import app.widgets.ScalableCheckBoxMenuItem;
import model2.CastEditor;
import model2.DocumentController;

import com.wildcrest.j2printerworks.J2TablePrinter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Cast editor with design-team categories: a table of the drill's cast records (symbol, label,
 * name, notes, height, category) edited on a copy that is committed on OK. Columns 3 (notes) and
 * 4 (height) can be hidden; the category column shows only with the designer option.
 */
public class CastEditor2 extends JDialog {
  private static final int LINE_HEIGHT = 18;
  private static final int NOTES_COLUMN = 3;
  private static final int HEIGHT_COLUMN = 4;

  final JTable castTable = new JTable();
  final PerformerTableModel tableModel = new PerformerTableModel(this);
  CastEditor castTableModel;
  final JComboBox categoryCombo = new JComboBox();
  PerformerList categories;
  final String[] columnHeaders = {
      LocalizedStrings.getString("cast.CastEditor.11"),
      LocalizedStrings.getString("cast.CastEditor.10"),
      LocalizedStrings.getString("cast.CastEditor.9"),
      LocalizedStrings.getString("cast.CastEditor.12"),
      LocalizedStrings.getString("cast.CastEditor.13"),
      LocalizedStrings.getString("cast.CastEditor2.1")};
  final NoFocusCheckBox symbolsBlackCheck = new NoFocusCheckBox();
  EditPermission editRights;
  /** Set once a category change has been confirmed; later changes go through without asking. */
  boolean rightsChecking = false;
  /** Set by any cell edit or import; closing asks to commit only while this is true. */
  boolean importPending = false;
  Font castFont;
  Drill production;
  MainController project;
  MainController owner;

  private final DocumentController controller;
  private final NoFocusRadioButton idSortButton = new NoFocusRadioButton();
  private final NoFocusRadioButton nameSortButton = new NoFocusRadioButton();
  private final NoFocusRadioButton labelSortButton = new NoFocusRadioButton();
  private final NoFocusRadioButton symbolSortButton = new NoFocusRadioButton();
  private final NoFocusCheckBox skipBlankCheck = new NoFocusCheckBox();
  private final NoFocusCheckBox expandCheck = new NoFocusCheckBox();
  private final ScalableCheckBoxMenuItem showDesignerItem = new ScalableCheckBoxMenuItem();
  private final ScalableCheckBoxMenuItem showHeightItem = new ScalableCheckBoxMenuItem();
  private final ScalableCheckBoxMenuItem showNotesItem = new ScalableCheckBoxMenuItem();
  private final JPopupMenu optionsMenu = new JPopupMenu();
  private final ScalableButton optionsButton = new ScalableButton();
  private final ScalableButton printButton = new ScalableButton();
  private final ScalableButton pdfButton = new ScalableButton();
  private final ScalableButton defaultsButton = new ScalableButton();
  private final ScalableButton importButton = new ScalableButton();
  private final ScalableButton categoriesButton = new ScalableButton();
  private final ScalableButton refreshButton = new ScalableButton();
  private final ScalableButton okButton = new ScalableButton();
  private final PrintHandler printHandler = new PrintHandler(this);
  private Printer14Manager printManager;
  private boolean blanksHidden = false;
  private String savePath = null;
  private String defaultFileName = "Untitled";

  /**
   * rights limit what the table lets the user change; null means no team restriction.
   */
  public CastEditor2(DocumentController controller, Drill production, Frame frame, EditPermission rights) {
    super(frame, LocalizedStrings.getString("cast.CastEditor.8"), true);
    this.controller = controller;
    this.production = production;
    this.project = controller.getScene();
    this.owner = project;
    this.editRights = rights == null ? EditPermission.Everything : rights;
    printManager = project.getResources();
    castTableModel = controller.getPageLayer();
    castFont = production.getSymbolFont();
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    buildUi();
    castTable.setModel(tableModel);
    fillCategories();
    loadSettings();
    production.getCastList().applyMapping(production);
    castTableModel.syncWithStore();
    castTableModel.sizeFormat2();
    setSkipBlankMembers(skipBlankCheck.isSelected());
    applySort();
    rebuildColumns();
    setSize(DisplayUtil.scaleDimension(950, 750));
    DisplayUtil.centerDialog(this);
  }

  private void buildUi() {
    if (Utils.isMac()) {
      setAlwaysOnTop(true);
    }
    JPanel content = new JPanel(new BorderLayout());
    content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    JScrollPane scroll = new JScrollPane(castTable);
    content.add(scroll, BorderLayout.CENTER);
    castTable.setRowHeight(24);
    castTable.setDefaultRenderer(Performer.class, new MarkerCellRenderer(this));

    JPanel sortPanel = new JPanel(new GridLayout(0, 1));
    initRadio(idSortButton, "cast.CastEditor.28", new SourceListener(this));
    initRadio(nameSortButton, "cast.CastEditor.16", new NameSortListener(this));
    initRadio(labelSortButton, "cast.CastEditor.18", new LabelSortListener(this));
    initRadio(symbolSortButton, "cast.CastEditor.20", new SymbolSortListener(this));
    sortPanel.add(idSortButton);
    sortPanel.add(nameSortButton);
    sortPanel.add(labelSortButton);
    sortPanel.add(symbolSortButton);
    symbolsBlackCheck.setText(LocalizedStrings.getString("cast.CastEditor.22"));
    symbolsBlackCheck.addActionListener(new RefreshTableListener(this));
    skipBlankCheck.setText(LocalizedStrings.getString("cast.CastEditor.31"));
    skipBlankCheck.addActionListener(new SkipBlankCheckListener(this));
    expandCheck.setText(LocalizedStrings.getString("cast.CastEditor.33"));
    expandCheck.addActionListener(new ExpandCheckListener(this));
    sortPanel.add(symbolsBlackCheck);
    sortPanel.add(skipBlankCheck);
    sortPanel.add(expandCheck);

    showDesignerItem.setText(LocalizedStrings.getString("cast.CastEditor2.2"));
    showDesignerItem.addActionListener(new ShowDesignerItemListener(this));
    showHeightItem.setText(LocalizedStrings.getString("cast.CastEditor2.3"));
    showHeightItem.addActionListener(new ShowHeightItemListener(this));
    showNotesItem.setText(LocalizedStrings.getString("cast.CastEditor2.4"));
    showNotesItem.addActionListener(new ShowNotesItemListener(this));
    optionsMenu.add(showDesignerItem);
    optionsMenu.add(showHeightItem);
    optionsMenu.add(showNotesItem);

    JPanel buttonPanel = new JPanel(new GridLayout(0, 2, 8, 2));
    initButton(optionsButton, "cast.CastEditor2.5", new TableOptionsListener(this));
    initButton(printButton, "cast.CastEditor.39", new PrintCastListener(this));
    initButton(pdfButton, "cast.CastEditor.41", new PdfExportListener(this));
    initButton(defaultsButton, "cast.CastEditor2.6", new SaveDefaultsListener(this));
    initButton(importButton, "cast.CastImporter.43", new ImportDataListener(this));
    initButton(categoriesButton, "cast.CastEditor2.7", new RefreshActionListener(this));
    initButton(refreshButton, "cast.CastEditor.37", new RefreshTableListener(this));
    initButton(okButton, "cast.CastEditor2.8", new AcceptAndCloseListener(this));
    buttonPanel.add(optionsButton);
    buttonPanel.add(categoriesButton);
    buttonPanel.add(printButton);
    buttonPanel.add(pdfButton);
    buttonPanel.add(importButton);
    buttonPanel.add(refreshButton);
    buttonPanel.add(defaultsButton);
    buttonPanel.add(okButton);

    JPanel bottom = new JPanel(new BorderLayout());
    bottom.add(sortPanel, BorderLayout.WEST);
    bottom.add(buttonPanel, BorderLayout.EAST);
    content.add(bottom, BorderLayout.SOUTH);
    getContentPane().add(content);
  }

  private void initRadio(NoFocusRadioButton button, String key, java.awt.event.ActionListener l) {
    button.setText(LocalizedStrings.getString(key));
    button.setFocusPainted(false);
    button.addActionListener(l);
  }

  private void initButton(ScalableButton button, String key, java.awt.event.ActionListener l) {
    button.setText(LocalizedStrings.getString(key));
    button.setFocusPainted(false);
    button.addActionListener(l);
  }

  /** Designer (category) column shown: 6 model columns, else 5. */
  int getVisibleColumnCount() {
    return showDesignerItem.isSelected() ? 6 : 5;
  }

  /** Performer ids show in base 36, as cast list files write them. */
  String formatId(long id) {
    return Long.toString(id, 36);
  }

  Performer findCastMember(long id) {
    int groups = production.getPageCount();
    for (int n = 0; n < groups; n++) {
      Performer member = production.getPerformerAt(n).findById(id);
      if (member != null) {
        return member;
      }
    }
    return null;
  }

  /** Rebuilds the category combo from the drill's design-team categories. */
  void fillCategories() {
    categories = production.getSymbolList().getPerformers();
    categoryCombo.removeAllItems();
    for (Object name : categories.getPerformerNames()) {
      categoryCombo.addItem(name);
    }
  }

  /** Recreates the table columns for the current options, then sizes and equips them. */
  private void rebuildColumns() {
    tableModel.fireTableStructureChanged();
    for (int n = 0; n < castTable.getColumnCount(); n++) {
      TableColumn column = castTable.getColumnModel().getColumn(n);
      column.setPreferredWidth(tableModel.getColumnWidth(n));
    }
    castTable.getColumnModel().getColumn(2).setCellEditor(new TextFieldCellEditor(this));
    castTable.getColumnModel().getColumn(1).setCellEditor(new PerformerCellEditor(this));
    castTable.getColumnModel().getColumn(NOTES_COLUMN).setCellEditor(new TextAreaCellEditor(this));
    castTable.getColumnModel().getColumn(NOTES_COLUMN).setCellRenderer(new TextAreaCellRenderer(this));
    castTable.getColumnModel().getColumn(HEIGHT_COLUMN).setCellEditor(new PerformerCellEditor(this));
    if (getVisibleColumnCount() > 5) {
      castTable.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(categoryCombo));
    }
    // Hidden columns go last to first so the indexes above stay valid.
    if (!showHeightItem.isSelected()) {
      castTable.removeColumn(castTable.getColumnModel().getColumn(HEIGHT_COLUMN));
    }
    if (!showNotesItem.isSelected()) {
      castTable.removeColumn(castTable.getColumnModel().getColumn(NOTES_COLUMN));
    }
    updateRowHeights();
  }

  void onRadioSelected(NoFocusRadioButton selected) {
    commitEdits();
    idSortButton.setSelected(selected == idSortButton);
    nameSortButton.setSelected(selected == nameSortButton);
    labelSortButton.setSelected(selected == labelSortButton);
    symbolSortButton.setSelected(selected == symbolSortButton);
    applySort();
    tableModel.fireTableDataChanged();
    updateRowHeights();
  }

  /** The id sort button. */
  void newSource(NoFocusRadioButton selected) {
    onRadioSelected(selected);
  }

  private void applySort() {
    if (idSortButton.isSelected()) {
      castTableModel.sortById();
    }
    if (nameSortButton.isSelected()) {
      castTableModel.sortByLeftColumn();
    }
    if (labelSortButton.isSelected()) {
      castTableModel.sortByRightColumn();
    }
    if (symbolSortButton.isSelected()) {
      castTableModel.sortByCenterColumn();
    }
  }

  /** Blank members are the placeholder records for performers with no cast data of their own. */
  private void setSkipBlankMembers(boolean state) {
    if (state && !blanksHidden) {
      for (int n = castTableModel.size() - 1; n >= 0; n--) {
        if (castTableModel.getEntry(n).isPlaceholder()) {
          castTableModel.remove(n);
        }
      }
    }
    if (!state && blanksHidden) {
      castTableModel.sizeFormat2();
    }
    blanksHidden = state;
  }

  /** Stops a cell edit in progress so its value reaches the record. */
  void commitEdits() {
    if (castTable.isEditing()) {
      castTable.getCellEditor().stopCellEditing();
    }
  }

  private int countLines(String text) {
    int lines = 0;
    for (int n = 0; n < text.length() - 1; n++) {
      if (text.charAt(n) == '\n') {
        ++lines;
      }
    }
    return lines;
  }

  /** With expand on, a row is as high as its notes need (18 pixels a line, 20 at least). */
  void updateRowHeights() {
    for (int n = 0; n < castTable.getRowCount(); n++) {
      DrillRecord record = castTableModel.getEntry(n);
      int height = 20;
      if (expandCheck.isSelected() && record != null) {
        height = Math.max(20, (countLines(record.getDetail()) + 1) * LINE_HEIGHT);
      }
      castTable.setRowHeight(n, height);
    }
  }

  void onShowDesignerChanged(ActionEvent e) {
    commitEdits();
    rebuildColumns();
  }

  void onShowHeightChanged(ActionEvent e) {
    commitEdits();
    rebuildColumns();
  }

  void onShowNotesChanged(ActionEvent e) {
    commitEdits();
    rebuildColumns();
  }

  void onSkipBlankChanged(ActionEvent e) {
    commitEdits();
    setSkipBlankMembers(skipBlankCheck.isSelected());
    applySort();
    tableModel.fireTableDataChanged();
    updateRowHeights();
  }

  void onExpandChanged(ActionEvent e) {
    commitEdits();
    updateRowHeights();
  }

  void refreshTable(ActionEvent e) {
    tableModel.fireTableDataChanged();
    updateRowHeights();
  }

  void openTableOptions(ActionEvent e) {
    optionsMenu.show(optionsButton, 0, optionsButton.getHeight());
  }

  void importData(ActionEvent e) {
    commitEdits();
    CastImporter dialog = new CastImporter(true, production, project, controller);
    if (dialog.showDialog()) {
      importPending = true;
      applySort();
      tableModel.fireTableDataChanged();
      updateRowHeights();
    }
  }

  /** Saves the sort and view options as the profile defaults, once the user agrees. */
  void confirmSave(ActionEvent e) {
    if (MessageDialog.showYesNo(this, LocalizedStrings.getString("cast.CastEditor.80")) == JOptionPane.YES_OPTION) {
      saveSettings();
    }
  }

  void printCast(ActionEvent e) {
    commitEdits();
    printTable(null);
  }

  /** Exports the table to a PDF file chosen by the user. */
  void exportPdf(ActionEvent e) {
    commitEdits();
    FileDialog chooser = new FileDialog(DisplayUtil.getMainFrame(), LocalizedStrings.getString("cast.CastEditor.50"), FileDialog.SAVE);
    chooser.setFile(defaultFileName);
    chooser.setDirectory(savePath == null ? project.getProfile().getUserDocumentsPath() : savePath);
    chooser.setVisible(true);
    if (chooser.getFile() == null) {
      return;
    }
    defaultFileName = FileUtil.withExtension(chooser.getFile(), "pdf");
    savePath = chooser.getDirectory();
    printTable(savePath + defaultFileName);
  }

  /** Prints through the preview, or writes pdfPath when one is given; the PrintHandler ends it. */
  private void printTable(String pdfPath) {
    J2TablePrinter printer = new J2TablePrinter();
    printer.setTable(castTable);
    printer.setHorizontalAlignment(-1);
    printer.setHorizontalPageRule(0);
    printer.setLeftHeader((production.isUntitled() ? LocalizedStrings.getString("cast.CastEditor.74")
        : LocalizedStrings.getString("cast.CastEditor.75")) + production.getTitle());
    printer.setRightHeader(LocalizedStrings.getString("cast.CastEditor.76"));
    setButtonsEnabled(false);
    printManager.reset();
    printManager.addChangeListener(printHandler);
    printManager.startJob(LocalizedStrings.getString("cast.CastEditor.77"));
    printManager.addPageable(printer);
    printManager.loadPageSetup("Cast", printManager.landscapeFlag, false);
    if (pdfPath != null) {
      printManager.setPrintDialogUsed(false);
      printManager.savePdfSafely(pdfPath);
    } else {
      printManager.setPrintDialogUsed(true);
      if (printManager.showPrintPreview(this)) {
        printManager.saveSettings("Cast");
      }
    }
  }

  /** Ends a print command ("DONE" or "CANCELLED"): the print listener goes and the buttons return. */
  void finishWithCommand(String command) {
    printManager.removeChangeListener(printHandler);
    setButtonsEnabled(true);
  }

  private void setButtonsEnabled(boolean enabled) {
    printButton.setEnabled(enabled);
    pdfButton.setEnabled(enabled);
    okButton.setEnabled(enabled);
  }

  /** Commits the edited copy to the drill (asking first when edits are pending) and closes. */
  void acceptAndClose(ActionEvent e) {
    commitEdits();
    if (importPending) {
      int reply = MessageDialog.showConfirm(DisplayUtil.getMainFrame(),
          LocalizedStrings.getString("cast.CastEditor.72"), LocalizedStrings.getString("cast.CastEditor.73"), 2, JOptionPane.QUESTION_MESSAGE);
      if (reply == JOptionPane.CANCEL_OPTION) {
        return;
      }
      if (reply == JOptionPane.YES_OPTION) {
        project.getEditSession().takeSnapshot(this, LocalizedStrings.getString("cast.CastEditor.81"));
        castTableModel.commit();
        project.getEditSession().commitPendingSnapshot(true);
      }
      importPending = false;
    }
    controller.fullRefresh();
    setVisible(false);
    dispose();
  }

  private void saveSettings() {
    ViewPreferences prefs = project.getSessionState();
    String sort = "symbol.label.name";
    if (nameSortButton.isSelected()) {
      sort = "name.symbol.label";
    }
    if (labelSortButton.isSelected()) {
      sort = "label.symbol.name";
    }
    if (idSortButton.isSelected()) {
      sort = "id";
    }
    prefs.setPrintingString("CastSort", sort);
    prefs.setPrintingBoolean("CastSymbolsBlack", symbolsBlackCheck.isSelected());
    prefs.setPrintingBoolean("SkipBlankCastMembers", skipBlankCheck.isSelected());
    prefs.setPrintingBoolean("CastExpand", expandCheck.isSelected());
    prefs.setPrintingBoolean("CastShowDesigner", showDesignerItem.isSelected());
    prefs.setPrintingBoolean("CastShowHeight", showHeightItem.isSelected());
    prefs.setPrintingBoolean("CastShowNotes", showNotesItem.isSelected());
  }

  private void loadSettings() {
    ViewPreferences prefs = project.getSessionState();
    String sort = prefs.getPrintingString("CastSort", "symbol.label.name");
    NoFocusRadioButton selected = symbolSortButton;
    if (sort.equals("name.symbol.label")) {
      selected = nameSortButton;
    }
    if (sort.equals("label.symbol.name")) {
      selected = labelSortButton;
    }
    if (sort.equals("id")) {
      selected = idSortButton;
    }
    idSortButton.setSelected(selected == idSortButton);
    nameSortButton.setSelected(selected == nameSortButton);
    labelSortButton.setSelected(selected == labelSortButton);
    symbolSortButton.setSelected(selected == symbolSortButton);
    symbolsBlackCheck.setSelected(prefs.getPrintingBoolean("CastSymbolsBlack", true));
    skipBlankCheck.setSelected(prefs.getPrintingBoolean("SkipBlankCastMembers", true));
    expandCheck.setSelected(prefs.getPrintingBoolean("CastExpand", true));
    showDesignerItem.setSelected(prefs.getPrintingBoolean("CastShowDesigner", true));
    showHeightItem.setSelected(prefs.getPrintingBoolean("CastShowHeight", true));
    showNotesItem.setSelected(prefs.getPrintingBoolean("CastShowNotes", true));
  }
}
