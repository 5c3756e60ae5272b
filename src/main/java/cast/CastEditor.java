/*
 * Shows a drill's cast as an editable table in a modal dialog, with controls for sort order,
 * blank-member filtering, row expansion, label assignment, import, printing and PDF export. The
 * editing constructor installs the table model, loads saved preferences (which pick a sort
 * button), syncs the page-layer model, then fills the type combos and column editors. Small
 * listener classes forward each button or combo event to a package-private handler here. The flags
 * modified, mapVisible and saveAsPending are shared between handlers, and closing with unsaved
 * changes asks whether to commit them through the edit session.
 */
package cast;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import R.MessageDialog;
import app.drill.Drill;
import app.drill.DrillRecord;
import app.drill.Performer;
import app.figurine.Figure;
import app.figurine.FigurineSet;
import app.util.FileUtil;
import app.util.IniFile;
import app.util.Printer14Manager;
import app.util.Utils;
import app.widgets.NoFocusCheckBox;
import app.widgets.NoFocusRadioButton;
import app.widgets.ScaledTextArea;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.StringComboBox;
import model2.DocumentController;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.wildcrest.j2printerworks.J2TablePrinter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

// Dialog for editing the cast list of a drill.
public class CastEditor extends JDialog {
  /**
   * Pixel height per text line when rows are expanded; updateRowHeights multiplies it by the
   * detail's counted lines plus one.
   */
  private static int LINE_HEIGHT=18;

  private final JPanel contentPanel=new JPanel();
  private final BorderLayout contentLayout=new BorderLayout();
  private final JPanel bottomPanel=new JPanel();
  private final ScalableButton detailsButton = new ScalableButton();
  private final JPanel buttonPanel=new JPanel();
  private final ScalableButton okButton=new ScalableButton();
  private final ScalableButton saveButton=new ScalableButton();
  private final BorderLayout buttonLayout=new BorderLayout();
  private final NoFocusRadioButton nameSymbolLabelSortButton=new NoFocusRadioButton();
  private final NoFocusRadioButton labelSymbolNameSortButton=new NoFocusRadioButton();
  private final NoFocusRadioButton symbolLabelSortButton=new NoFocusRadioButton();
  private final JPanel sortPanel=new JPanel();
  private final VerticalFlowLayout sortLayout=new VerticalFlowLayout();
  final NoFocusCheckBox symbolsBlackCheckBox=new NoFocusCheckBox();
  private final ScalableLabel sortCaption=new ScalableLabel();
  private final JPanel centerPanel=new JPanel();
  private final JPanel tablePanel =new JPanel();
  private final JScrollPane tableScrollPane=new JScrollPane();
  private final BorderLayout tableLayout=new BorderLayout();
  private final NoFocusRadioButton idSortButton=new NoFocusRadioButton();
  private final JTableHeader tableHeader=new JTableHeader();
  private final NoFocusCheckBox skipBlankCheckBox=new NoFocusCheckBox();
  private final Border panelBorder=BorderFactory.createEmptyBorder(5,5,5,5);
  private final ScalableButton importButton =new ScalableButton();
  private final StringComboBox castTypeCombo =new StringComboBox();
  private final JButton viewButton=new JButton();
  private final FigurineTableModel castTableModel = new FigurineTableModel(this);
  final JTable castTable=new JTable();
  final String[] columnNames={LocalizedStrings.getString("cast.CastEditor.9"),
                                      LocalizedStrings.getString("cast.CastEditor.10"),
                                      LocalizedStrings.getString("cast.CastEditor.11"),
                                      LocalizedStrings.getString("cast.RealViewMapEditor.32"),
                                      LocalizedStrings.getString("cast.CastEditor.12"),
                                      LocalizedStrings.getString("cast.CastEditor.13")};
  private final ScalableButton refreshButton=new ScalableButton();
  private final JPanel eastPanel=new JPanel();
  private final JPanel helpPanel=new JPanel();
  private final JPanel spacerPanel=new JPanel();
  private final ScalableLabel sortHeaderLabel=new ScalableLabel();
  private final JPanel descriptionPanel=new JPanel();
  private final ScaledTextArea descriptionArea=new ScaledTextArea();
  private final JPanel topPanel =new JPanel();
  private final ScalableLabel topLabel =new ScalableLabel();
  private final StringComboBox castTypeFilterCombo =new StringComboBox();
  private final NoFocusCheckBox expandCheckBox=new NoFocusCheckBox();

  private DocumentController owner;
  private Printer14Manager printManager;
  Drill cast;
  MainController project;
  Font castFont;
  model2.CastEditor castModel;
  /**
   * Set by import and by type-filter changes and cleared once confirmDiscard commits; closeDialog
   * only prompts while it is true.
   */
  boolean modified=false;
  /**
   * True while blank entries have been removed from castModel; setSkipBlankMembers compares
   * against it so a removal or restore runs only on an actual change.
   */
  private boolean mapVisible=false;
  /**
   * Chooses the route in saveCast: true writes a PDF to savePath, false shows the print preview.
   */
  private boolean saveAsPending=false;
  private String defaultFileName="Untitled";
  /**
   * Null until the first file is chosen; then the chosen directory followed by the PDF file name,
   * which saveCast writes to.
   */
  private String savePath=null;

  /**
   * Builds and sizes the dialog; the fixed 950x750 size set after pack replaces the packed size.
   * Exceptions while building are printed and construction still completes.
   */
  public CastEditor(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      if (Utils.isMac()) {
        setAlwaysOnTop(true);
      }
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      buildUi();
      pack();
      setSize(new Dimension(950, 750));
      DisplayUtil.centerDialog(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public CastEditor() {
    this(new Frame(), "CastEditor", false);
    try {
      buildUi();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Editing constructor. castModel must be set before loadSettings, since the sort button it
   * selects runs applySort on castModel, and the table model must be installed before
   * configureColumns and loadCastTypes reach columns 3 to 5.
   */
  public CastEditor(MainController project, Drill cast, DocumentController owner) {
    this(DisplayUtil.getMainFrame(), LocalizedStrings.getString("cast.CastEditor.8"), true);
    this.project=project;
    printManager=project.getResources();
    this.owner=owner;
    this.cast=cast;
    castTable.setModel(castTableModel);
    castModel =owner.getPageLayer();

    buttonPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
    sortPanel.setBackground(DisplayUtil.getBackgroundColorAlt());
    contentPanel.setBackground(DisplayUtil.getBackgroundColor());

    loadSettings();
    cast.getDotList().applyMapping(cast);
    castModel.syncWithStore();
    // setSelected in loadSettings fires no action event, so the saved skip-blank state is applied
    // here by hand.
    if (skipBlankCheckBox.isSelected()) {
      setSkipBlankMembers(true);
    }
    expandCheckBox.setVisible(true);
    topPanel.setVisible(true);
    refreshButton.setVisible(true);
    loadCastTypes();
    configureColumns();
    printManager.reset();
    // Sorts again after syncWithStore and the blank-member step, using whichever sort button
    // loadSettings selected.
    applySort();
    // Row heights depend on the expand checkbox loaded above, so they are computed only now.
    updateRowHeights();
    // Registered last so filling the filter combo in loadCastTypes does not reach
    // onCastTypeChanged.
    castTypeFilterCombo.addItemListener(new ItemStateForwarder(this));
  }

  /**
   * Creates and lays out every widget and connects each to its listener; it reads no cast or model
   * data, so it can run before those fields are set.
   */
  private void buildUi() {
    if (Utils.isMac()) {
      setAlwaysOnTop(true);
    }
    contentPanel.setLayout(contentLayout);
    bottomPanel.setLayout(buttonLayout);
    nameSymbolLabelSortButton.setFont(new Font("Dialog", Font.PLAIN, 10));
    nameSymbolLabelSortButton.setOpaque(true);
    nameSymbolLabelSortButton.setPreferredSize(new Dimension(142, 18));
    nameSymbolLabelSortButton.setFocusPainted(false);
    nameSymbolLabelSortButton.setText(LocalizedStrings.getString("cast.CastEditor.16"));
    nameSymbolLabelSortButton.addActionListener(new SortByNameListener(this));
    labelSymbolNameSortButton.setFont(new Font("Dialog", Font.PLAIN, 10));
    labelSymbolNameSortButton.setOpaque(true);
    labelSymbolNameSortButton.setPreferredSize(new Dimension(142, 18));
    labelSymbolNameSortButton.setFocusPainted(false);
    labelSymbolNameSortButton.setText(LocalizedStrings.getString("cast.CastEditor.18"));
    labelSymbolNameSortButton.addActionListener(new SortByLabelListener(this));
    symbolLabelSortButton.setFont(new Font("Dialog", Font.PLAIN, 10));
    symbolLabelSortButton.setOpaque(true);
    symbolLabelSortButton.setPreferredSize(new Dimension(142, 18));
    symbolLabelSortButton.setFocusPainted(false);
    symbolLabelSortButton.setText(LocalizedStrings.getString("cast.CastEditor.20"));
    symbolLabelSortButton.addActionListener(new SortBySymbolListener(this));
    sortPanel.setLayout(sortLayout);
    sortLayout.setAlignment(1);
    sortLayout.setHgap(0);
    sortLayout.setVgap(0);
    symbolsBlackCheckBox.setFont(new Font("Dialog", Font.PLAIN, 10));
    symbolsBlackCheckBox.setOpaque(true);
    symbolsBlackCheckBox.setPreferredSize(new Dimension(130, 18));
    symbolsBlackCheckBox.setFocusPainted(false);
    symbolsBlackCheckBox.setText(LocalizedStrings.getString("cast.CastEditor.22"));
    symbolsBlackCheckBox.addActionListener(new RefreshListener(this));
    sortPanel.add(sortHeaderLabel);
    sortHeaderLabel.setHorizontalAlignment(SwingConstants.CENTER);
    sortHeaderLabel.setFont(new Font("Dialog", Font.BOLD, 11));
    sortHeaderLabel.setText(LocalizedStrings.getString("cast.CastEditor.26"));
    sortCaption.setFont(new Font("Dialog", Font.PLAIN, 11));
    sortCaption.setText(LocalizedStrings.getString("cast.CastEditor.26"));
    tablePanel.setLayout(tableLayout);
    idSortButton.setFont(new Font("Dialog", Font.PLAIN, 10));
    idSortButton.setOpaque(true);
    idSortButton.setPreferredSize(new Dimension(102, 18));
    idSortButton.setFocusPainted(false);
    idSortButton.setText(LocalizedStrings.getString("cast.CastEditor.28"));
    idSortButton.addActionListener(new FigurineSourceListener(this));
    tableHeader.setFont(new Font("Dialog", Font.PLAIN, 12));
    skipBlankCheckBox.setFont(new Font("Dialog", Font.PLAIN, 10));
    skipBlankCheckBox.setOpaque(true);
    skipBlankCheckBox.setFocusPainted(false);
    skipBlankCheckBox.setText(LocalizedStrings.getString("cast.CastEditor.31"));
    skipBlankCheckBox.addActionListener(new SkipBlankToggleListener(this));
    expandCheckBox.setFont(new Font("Dialog", Font.PLAIN, 10));
    expandCheckBox.setOpaque(true);
    expandCheckBox.setFocusPainted(false);
    expandCheckBox.setText(LocalizedStrings.getString("cast.CastEditor.33"));
    expandCheckBox.addActionListener(new TableSelectionListener(this));
    // This red background does not last in the editing constructor, which sets contentPanel to the
    // display background colour after buildUi.
    contentPanel.setBackground(Color.red);
    contentPanel.setBorder(panelBorder);
    bottomPanel.setOpaque(true);
    bottomPanel.setPreferredSize(new Dimension(373, 190));
    sortPanel.setOpaque(true);
    centerPanel.setOpaque(true);
    centerPanel.setLayout(new BorderLayout());
    getContentPane().add(contentPanel);
    contentPanel.add(bottomPanel, BorderLayout.SOUTH);
    sortPanel.add(sortCaption);
    sortPanel.add(idSortButton);
    sortPanel.add(nameSymbolLabelSortButton);
    sortPanel.add(labelSymbolNameSortButton);
    sortPanel.add(symbolLabelSortButton);
    sortPanel.add(symbolsBlackCheckBox);
    sortPanel.add(skipBlankCheckBox);
    sortPanel.add(expandCheckBox);

    contentPanel.add(tablePanel, BorderLayout.CENTER);
    bottomPanel.add(centerPanel, BorderLayout.CENTER);
    centerPanel.add(helpPanel, BorderLayout.SOUTH);
    helpPanel.setOpaque(true);
    helpPanel.setLayout(new BorderLayout());
    detailsButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    helpPanel.add(detailsButton, BorderLayout.WEST);
    detailsButton.setFocusPainted(false);
    detailsButton.setText(LocalizedStrings.getString("cast.CastEditor.35"));
    detailsButton.addActionListener(new ApplySettingsListener(this));

    centerPanel.add(descriptionPanel, BorderLayout.CENTER);
    descriptionPanel.setOpaque(true);
    descriptionPanel.setLayout(new BorderLayout());
    descriptionPanel.add(descriptionArea);
    descriptionArea.setOpaque(true);
    descriptionArea.setMargin(new Insets(5, 5, 5, 5));
    descriptionArea.setFont(new Font("Dialog", Font.PLAIN, 11));
    descriptionArea.setText(
            "\n" + LocalizedStrings.getString("cast.CastEditor.32") + "\n" +
            LocalizedStrings.getString("cast.SymbolMapEditor.18") + "\n" +
            LocalizedStrings.getString("cast.CastEditor.36") + "\n" +
            LocalizedStrings.getString("cast.CastEditor.38")
            );

    centerPanel.add(topPanel, BorderLayout.NORTH);
    topPanel.setOpaque(true);
    topPanel.setLayout(new BorderLayout());
    topPanel.add(topLabel, BorderLayout.WEST);
    topLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    topLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
    topLabel.setText(LocalizedStrings.getString("cast.CastEditor.29")+"   ");
    topPanel.add(castTypeFilterCombo);
    castTypeFilterCombo.setFont(new Font("Dialog", Font.PLAIN, 11));
    bottomPanel.add(sortPanel, BorderLayout.WEST);
    bottomPanel.add(eastPanel, BorderLayout.EAST);
    eastPanel.setOpaque(true);
    eastPanel.setLayout(new BorderLayout());
    buttonPanel.add(spacerPanel);
    spacerPanel.setOpaque(true);
    buttonPanel.add(saveButton);
    buttonPanel.add(refreshButton);
    buttonPanel.add(viewButton);
    buttonPanel.add(importButton);
    buttonPanel.add(okButton);
    saveButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    saveButton.setText(LocalizedStrings.getString("cast.CastEditor.39"));
    saveButton.addActionListener(new SaveListener(this));
    viewButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    viewButton.setText(LocalizedStrings.getString("cast.CastEditor.41"));
    // This button's listener calls saveAs, the PDF export path.
    viewButton.addActionListener(new SaveAsListener(this));
    importButton.setEnabled(true);
    importButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    importButton.setText(LocalizedStrings.getString("cast.CastImporter.43"));
    importButton.addActionListener(new ImportListener(this));
    // The refresh button's listener calls onView, which opens the view-map editor.
    refreshButton.addActionListener(new ViewListener(this));
    refreshButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    refreshButton.setText(LocalizedStrings.getString("cast.CastEditor.37"));
    buttonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    eastPanel.add(buttonPanel, BorderLayout.SOUTH);
    // Two-column grid with any number of rows; the six components added above, spacer first, fill
    // three rows.
    GridLayout layout=new GridLayout(0,2);
    layout.setHgap(8);
    buttonPanel.setLayout(layout);
    buttonPanel.setPreferredSize(new Dimension(400, 100));
    okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    okButton.setFocusPainted(false);
    okButton.setText("OK");
    okButton.addActionListener(new CloseListener(this));
    tablePanel.add(tableScrollPane, BorderLayout.CENTER);
    tableScrollPane.getViewport().add(castTable);
    // Default 24-pixel rows; updateRowHeights later sets each row to 20 pixels or more.
    castTable.setRowHeight(24);
    castTable.setTableHeader(tableHeader);
    castTable.setDefaultRenderer(Performer.class,new MarkerCellRenderer2(this));
    tableHeader.setColumnModel(castTable.getColumnModel());
  }

//  Must be called after setting model (DataModel)
  private void configureColumns() {
    // Each column's preferred and minimum width come from the table model; columns 4 and 5 then
    // get their own editors, so the model must supply at least six columns.
    for (int n=0;n < castTable.getColumnCount();n++) {
      TableColumn column=castTable.getColumnModel().getColumn(n);
      column.setPreferredWidth(castTableModel.columnWidth(n));
      column.setMinWidth(castTableModel.columnWidth(n));
    }
    castTable.getColumnModel().getColumn(4).setCellEditor(new TextAreaCellEditor2(this));
    castTable.getColumnModel().getColumn(4).setCellRenderer(new TextAreaCellRenderer(null));
    castTable.getColumnModel().getColumn(5).setCellEditor(new FigurineCellEditor(this));
  }

//  Select one sort button (of four) and deselect others.
  void selectSort(NoFocusRadioButton selected) {
    // Each button is selected exactly when it is the one passed, keeping the four exclusive by
    // hand; then the model is sorted and the table told to redraw every row.
    idSortButton.setSelected(selected==idSortButton);
    nameSymbolLabelSortButton.setSelected(selected==nameSymbolLabelSortButton);
    labelSymbolNameSortButton.setSelected(selected==labelSymbolNameSortButton);
    symbolLabelSortButton.setSelected(selected==symbolLabelSortButton);
    applySort();
    castTableModel.fireTableDataChanged();
  }

//  Set items to file names in project directory that have an ".fig" suffix.
  private void loadCastTypes() {
    // The figurine folder comes from the profile unless FigurineSet.isDefaultLoaded(cast) is true,
    // in which case the cast's sheet folder is used.
    String folder=project.getProfile().getFigurinesDir();
    if (FigurineSet.isDefaultLoaded(cast)) {
      folder=cast.getSheetInfo().getFolder();
    }
    Vector files=FigurineSet.listFiles(folder,true);
    // Three fixed entries come first; the .fig titles follow in file-list order.
    castTypeCombo.addItem(LocalizedStrings.getString("cast.CastEditor.46"));
    castTypeCombo.addItem(LocalizedStrings.getString("cast.CastEditor.47"));
    castTypeCombo.addItem(LocalizedStrings.getString("cast.CastEditor.48"));
    for (int n=0;n < files.size();n++) {
      String file=(String)files.elementAt(n);
      // A .fig file whose title matches the third fixed entry, ignoring case, is skipped so that
      // title is not listed twice; each kept file is read twice, once to compare and once to add.
      if (FileUtil.hasExtension(file,"fig") &&
          !Figure.readTitle(new IniFile(file)).equalsIgnoreCase(LocalizedStrings.getString("cast.CastEditor.48"))) {
        castTypeCombo.addItem(Figure.readTitle(new IniFile(file)));
      }
    }
    castTypeCombo.setMaximumRowCount(16);
    // Column 3 is edited through this combo, so its entries are the values offered in that column.
    castTable.getColumnModel().getColumn(3).setCellEditor(
            new DefaultCellEditor(castTypeCombo));

    // The leading empty entry is the filter's neutral choice; onCastTypeChanged returns at once
    // while it is selected.
    castTypeFilterCombo.addItem("");
    for (int n=0;n < castTypeCombo.getItemCount();n++) {
      castTypeFilterCombo.addItem(castTypeCombo.getItemAt(n));
    }
  }

//  Select a save-file name for PDF file.
  private boolean chooseSaveFile() {
    FileDialog fileChooser=new FileDialog(DisplayUtil.getMainFrame(),
                LocalizedStrings.getString("cast.CastEditor.50"),FileDialog.SAVE);
    // The dialog opens in the user documents folder until a file has been chosen, then at
    // savePath.
    fileChooser.setFile(defaultFileName);
    if (savePath == null) {
      fileChooser.setDirectory(project.getProfile().getUserDocumentsPath());
    }
    else {
      fileChooser.setDirectory(savePath);
    }
    fileChooser.setVisible(true);
    String name=fileChooser.getFile();
//  Nothing to do if user cancels.
    if (name == null) {
      return false;
    }
    // The name passed through FileUtil.withExtension with "pdf" becomes the next default name, and
    // savePath is the directory string followed directly by it, the full path saveCast writes to.
    defaultFileName=FileUtil.withExtension(name,"pdf");
    savePath=fileChooser.getDirectory() + defaultFileName;
    return true;
  }

  private void saveSettings() {
    // Stores one sort key for the selected button, using the same strings loadSettings matches;
    // with no button selected the stored CastSort is left unchanged.
    ViewPreferences prefs=project.getSessionState();
    if (nameSymbolLabelSortButton.isSelected()) {
      prefs.setPrintingString("CastSort","name.symbol.label");
    }
    if (labelSymbolNameSortButton.isSelected()) {
      prefs.setPrintingString("CastSort","label.symbol.name");
    }
    if (symbolLabelSortButton.isSelected()) {
      prefs.setPrintingString("CastSort","symbol.label.name");
    }
    if (idSortButton.isSelected()) {
      prefs.setPrintingString("CastSort","id");
    }
    prefs.setPrintingBoolean("CastSymbolsBlack",symbolsBlackCheckBox.isSelected());
    prefs.setPrintingBoolean("SkipBlankCastMembers",skipBlankCheckBox.isSelected());
    prefs.setPrintingBoolean("CastExpand",expandCheckBox.isSelected());
    prefs.shouldAskUpdate();
  }

  private void loadSettings() {
    ViewPreferences prefs=project.getSessionState();
    castFont=cast.getSymbolFont();
    // Defaults to "symbol.label.name"; an unrecognised key calls selectSort for no button, so the
    // buttons keep their current state.
    String sort=prefs.getPrintingString("CastSort","symbol.label.name");
    if (sort.equals("name.symbol.label")) {
      selectSort(nameSymbolLabelSortButton);
    }
    if (sort.equals("label.symbol.name")) {
      selectSort(labelSymbolNameSortButton);
    }
    if (sort.equals("symbol.label.name")) {
      selectSort(symbolLabelSortButton);
    }
    if (sort.equals("id")) {
      selectSort(idSortButton);
    }
    // All three checkboxes default to true when no preference is stored.
    symbolsBlackCheckBox.setSelected(prefs.getPrintingBoolean("CastSymbolsBlack",true));
    skipBlankCheckBox.setSelected(prefs.getPrintingBoolean("SkipBlankCastMembers",true));
    expandCheckBox.setSelected(prefs.getPrintingBoolean("CastExpand",true));
  }

  private void setSkipBlankMembers(boolean state) {
    // Acts only on a change of state: turning on while blanks are present removes them, turning
    // off after a removal calls sizeFormat2; a repeated call with the same state only rewrites
    // mapVisible.
    if (state && !mapVisible) {
      castModel.removeBlankEntries();
    }
    if (!state && mapVisible) {
      castModel.sizeFormat2();
    }
    mapVisible=state;
  }

//  Search for performer with specified ID in cast list.
  Performer findMember(long id) {
    // Pages are searched in order and the first hit wins; the caller gets a new Performer built
    // from it, or null when no page holds the ID.
    int groups=cast.getPageCount();
    for (int n=0;n < groups;n++) {
      Performer member=cast.getPage(n).findById(id);
      if (member != null) {
        return new Performer(member);
      }
    }
    return null;
  }

  private void applySort() {
    // One branch runs for the button selectSort selected; with none selected the model order is
    // left as it is.
    if (idSortButton.isSelected()) {
      castModel.sortById();
    }
    if (nameSymbolLabelSortButton.isSelected()) {
      castModel.sortByLeftColumn();
    }
    if (labelSymbolNameSortButton.isSelected()) {
      castModel.sortByRightColumn();
    }
    if (symbolLabelSortButton.isSelected()) {
      castModel.sortByCenterColumn();
    }
  }

//  If modification was made, confirm before abandoning changes.
  private boolean confirmDiscard() {
    int reply=MessageDialog.showConfirm(DisplayUtil.getMainFrame(),
       LocalizedStrings.getString("cast.CastEditor.72"),
       LocalizedStrings.getString("cast.CastEditor.73"),
       2, JOptionPane.QUESTION_MESSAGE);

//  Commit the changes when the first option is chosen.
    if (reply == JOptionPane.YES_OPTION) {
      // The snapshot is taken before castModel.commit and committed after it, so the commit falls
      // between the two edit-session calls; modified is then cleared.
      project.getEditSession().takeSnapshot(this,LocalizedStrings.getString("cast.CastEditor.81"));
      castModel.commit();
      project.getEditSession().commitPendingSnapshot(true);
      modified=false;
    }
    // Only a cancel reply returns false and keeps the dialog open; any reply other than yes
    // returns true without committing.
    return reply != JOptionPane.CANCEL_OPTION;
  }

//  Set right and left page headers corresponding to current drill sheet.
  private void setPrintHeaders(J2TablePrinter printer) {
    String title;
    // Untitled and titled casts get differently prefixed left headers; the right header text is
    // fixed.
    if (cast.isUntitled()) {
      title=LocalizedStrings.getString("cast.CastEditor.74")+cast.getTitle();
    } else {
      title=LocalizedStrings.getString("cast.CastEditor.75")+cast.getTitle();
    }
    printer.setLeftHeader(title);
    printer.setRightHeader(LocalizedStrings.getString("cast.CastEditor.76"));
  }

//  Complete any pending cell update before use.
  private void stopCellEditing() {
    // Returns when either index is -1, meaning no selected cell; otherwise an active editor on an
    // editable selected cell is stopped so its value reaches the model before saving, printing or
    // closing.
    int row=castTable.getSelectedRow();
    int col=castTable.getSelectedColumn();

    if (row == -1 | col == -1) {
      return;
    }
    if (castTableModel.isCellEditable(row,col) && castTable.isEditing()) {
      castTable.getCellEditor(row,col).stopCellEditing();
    }
  }

//  Return the number of end-of-line characters in string.
  private int countLines(String text) {
    int lines=0;
    if (text != null) {
      // The loop stops before the last character, so a trailing newline is not counted: "a\nb\n"
      // gives 1, "a\nb" gives 1, and null or an empty string gives 0.
      for (int n=0;n < text.length()-1;n++) {
        if (text.charAt(n) == '\n') {
          ++lines;
        }
      }
    }
    return lines;
  }

//  Add or remove extra line height as needed depending on amount of table
//  data.
  final void updateRowHeights() {
    for (int n=0;n < castTable.getRowCount();n++) {
      DrillRecord row= castModel.getEntry(n);
      // Collapsed rows are 20 pixels; expanded rows take LINE_HEIGHT per counted line plus one, at
      // least 20, e.g. 2 lines give (2+1)*18 = 54 and none gives max(20, 18) = 20.
      // castModel.getEntry is indexed by table row, so it needs an entry for every row.
      int height=20;
      if (expandCheckBox.isSelected()) {
        height=Math.max(20,(countLines(row.getDetail())+1)*LINE_HEIGHT);
      }
      castTable.setRowHeight(n,height);
    }
  }

//  Print the cast table, or write it to the chosen PDF file.
  private void saveCast() {
    // Pending cell edits are committed first so the printed table shows them.
    stopCellEditing();

    J2TablePrinter printer=new J2TablePrinter();
    printer.setTable(castTable);
    printer.setHorizontalAlignment(-1);
    printer.setHorizontalPageRule(0);
    setPrintHeaders(printer);
    printManager.startJob(LocalizedStrings.getString("cast.CastEditor.77"));
    printManager.addPageable(printer);
    printManager.loadPageSetup("Cast",printManager.landscapeFlag,false);
    // Save As writes the PDF straight to savePath without a print dialog; plain Save shows the
    // print preview and stores the Cast page settings only when the preview returns true.
    if (saveAsPending) {
      printManager.setPrintDialogUsed(false);
      printManager.savePdfSafely(savePath);
    } else {
      printManager.setPrintDialogUsed(true);
      if (printManager.showPrintPreview(this)) {
        printManager.saveSettings("Cast");
      }
    }
  }

//  Save cast list to a user-specified PDF file, for printing or export.
  void saveAs(ActionEvent e) {
    stopCellEditing();
    // A cancelled file dialog leaves saveAsPending and savePath as they were and prints nothing.
    if (!chooseSaveFile()) {
      return;
    }
    saveAsPending=true;
    saveCast();
  }

  final void save(ActionEvent e) {
    stopCellEditing();
    // Cleared here so an earlier Save As does not turn this save into a PDF write.
    saveAsPending=false;
    saveCast();
  }

  final void closeDialog(ActionEvent e) {
    stopCellEditing();
    // With unsaved changes a cancel reply keeps the dialog open; otherwise the owner is fully
    // refreshed and the dialog hidden rather than disposed.
    if (modified) {
      if (!confirmDiscard()) {
        return;
      }
    }
    owner.fullRefresh();
    setVisible(false);
  }

//  Save all settings as profile defaults.
  final void applySettings(ActionEvent e) {
    // Settings are stored only on a yes reply.
    if (MessageDialog.showYesNo(this,LocalizedStrings.getString("cast.CastEditor.80")) == JOptionPane.YES_OPTION) {
      saveSettings();
    }
  }

  /**
   * Redraws every row without reloading or re-sorting the model; it is wired to the black-symbols
   * checkbox.
   */
  final void onRefresh(ActionEvent e) {
    castTableModel.fireTableDataChanged();
  }

//  Refresh screen when row deselected.
  final void onTableSelection(ActionEvent e) {
    // Wired to the expand checkbox: with no row selected all row heights are recomputed from its
    // state; with a row selected only the current edit is stopped and heights stay as they were.
    int row=castTable.getSelectedRow();
    if (row == -1) {
      updateRowHeights();
    } else {
      stopCellEditing();
    }
  }

  final void onSkipBlankToggle(ActionEvent e) {
    // The edit is stopped before blank entries may be removed, then the table redraws.
    stopCellEditing();
    setSkipBlankMembers(skipBlankCheckBox.isSelected());
    castTableModel.fireTableDataChanged();
  }

//  Run the cast importer; mark the cast modified when it reports a change.
  final void onImport(ActionEvent e) {
    stopCellEditing();
    CastImporter dialog=new CastImporter(true,cast,project,owner);
    // A false result from showDialog leaves modified and the table untouched.
    if (dialog.showDialog()) {
      modified=true;
      castTableModel.fireTableDataChanged();
    }
  }

//  Display SymbolMapEditor
  final void onView(ActionEvent e) {
    stopCellEditing();
    // A new map editor is created on each press.
    new RealViewMapEditor(project).setVisible(true);
  }

  void onCastTypeChanged(ItemEvent e) {
    stopCellEditing();
    // The empty entry does nothing; an entry starting with "<l" clears every row's label, any
    // other entry becomes the label of every row, and the cast is then marked modified.
    String type=(String)castTypeFilterCombo.getSelectedItem();
    if (type.length() == 0) {
      return;
    }
    if (type.startsWith("<l")) {
      type="";
    }
    for (int n=0;n < castTable.getRowCount();n++) {
      DrillRecord row=castModel.getEntry(n);
      row.setLabel(type);
    }
    modified=true;
    castTableModel.fireTableDataChanged();
  }
}
