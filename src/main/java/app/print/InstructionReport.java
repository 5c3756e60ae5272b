/*
 * Shows a modal dialog that previews a drill's instruction lists in a table, either one list for
 * the director or one page per performer, and sends them to a printer, a print preview or a PDF
 * file through a Printer14Manager job. The constructor scales fonts and sizes and then calls
 * loadPreferences. That call drives setSelectionMode, setSortMode and setReportMode, and each of
 * these calls refreshOptions to rebuild the list from the session's label layer, refresh the
 * SetList and rewrap group text into the table. The Print and PDF buttons start a background
 * thread whose run method uses printTable for the director view or printInstructions for
 * performers, then restores the table on the event thread. When the window opens it may click a
 * button itself, depending on the PrintController's mode, and close detaches the listeners and
 * closes the SetList.
 */
package app.print;

import R.MessageDialog;

import app.drill.CastList;
import app.drill.Drill;
import app.drill.DrillRecord;
import app.drill.Production;

import app.util.FileUtil;
import app.util.Printer14Manager;
import app.util.Utils;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;

import app.printing.PrintController;
import app.printing.PrintMode;

import app.widgets.NoFocusCheckBox;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.wildcrest.j2printerworks.J2FlowPrinter;
import com.wildcrest.j2printerworks.J2TablePrinter;
import com.wildcrest.j2printerworks.J2TextPrinter;

import drill.stagger.Group;
import drill.stagger.SetList;
import drill.stagger.StepSet;

import model2.CellSelection;
import model2.DocumentController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Print/preview form for Drills mode.
 *
 * Uses J2PrinterWorks.
 */
public class InstructionReport extends JDialog implements Runnable {
  /**
   * Column headings for the four-column performer view; labelsDirector below holds the first
   * three, and setReportMode compares its length with the table's column count to tell whether the
   * fourth column is currently removed.
   */
  final String[] labelsAll =
      new String[] { LocalizedStrings.getString("CommandSetEditor.15"),
          LocalizedStrings.getString("CommandSetEditor.2"),
          LocalizedStrings.getString("CommandSetEditor.3"),
          LocalizedStrings.getString("CommandSetEditor.4")
         };
  final String[] labelsDirector =
      new String[] { LocalizedStrings.getString("CommandSetEditor.15"),
          LocalizedStrings.getString("CommandSetEditor.2"),
          LocalizedStrings.getString("CommandSetEditor.3")
        };
  /**
   * The same instance is added to printJob in the constructor and removed in close, so it must not
   * be replaced in between.
   */
  private final PrintJobListener jobListener = new PrintJobListener(this);
  /**
   * Supplies the table's cells; selectInstruction fires a data change on it whenever the shown
   * performer changes.
   */
  private final ItemTableModel tableModel = new ItemTableModel(this);
  /**
   * Replaced in the constructor by a scaled font; it sets rowHeight and is the font refreshText
   * wraps on-screen text with.
   */
  Font labelFont = new Font("Arial", Font.PLAIN, 10);
  /**
   * Replaced in the constructor by a scaled font; buildTextPrinter wraps printed text with it.
   */
  private Font smallFont = new Font("Arial", Font.PLAIN, 9);
  /**
   * Registered on the table's column model in the constructor and removed in close.
   */
  private final ColumnMarginListener columnListener =
      new ColumnMarginListener(this);

  private Drill instructionSet;
  private MainController application;
  private ViewPreferences preferences;
  private DocumentController session;
  /**
   * Null means the dialog runs without a print controller; isPrinting then matches only
   * PrintMode.NoPrinterJob.
   */
  private PrintController printerJob = null;
  /**
   * Holds the worker started by onPrint or onSavePdf; run clears it when printing ends.
   */
  Thread printThread = null;
  private Printer14Manager printJob;
  int selectedIndex = 0;
  /**
   * Built by buildInstructions and set back to null by close; applySort does nothing while it is
   * null.
   */
  private CastList instructions = null;
  SetList sets;
  /**
   * Index into instructions of the performer shown in the table; updateNavigation enables Previous
   * and Next from it.
   */
  int currentIndex = 0;
  /**
   * Set by onPrint (false) and onSavePdf (true) before the thread starts, and read by printTable
   * and printInstructions to pick the PDF branch.
   */
  private boolean printingToPdf = false;
  private String fileName = "Untitled";
  /**
   * Full output path chosen by chooseOutputFile, directory plus file name; null until the first
   * choice.
   */
  private String filePath = null;

  /**
   * The three modes start as Undefined so the first set calls from loadPreferences never hit the
   * early return that skips a mode already in place.
   */
  RoleType reportMode = RoleType.Undefined;
  private RangeType selectionMode = RangeType.Undefined;
  private SymbolStyle sortMode = SymbolStyle.Undefined;
  /**
   * Selection saved when the dialog opens; buildInstructions copies it back into the label layer
   * in Selection mode.
   */
  private CellSelection selection;
  /**
   * Height of one text line in the table, font height plus 2; sizeRows multiplies it for expanded
   * rows.
   */
  private int rowHeight;
  /**
   * True while printInstructions builds and outputs pages.
   */
  boolean generating = false;
  /**
   * The fourth column taken out in director mode, kept so performer mode can add the same column
   * back.
   */
  private TableColumn removedColumn;

  //---------------------------------------------------   UI Components
  private final ButtonGroup modeGroup = new ButtonGroup();
  private final ButtonGroup selectionGroup = new ButtonGroup();
  private final ButtonGroup reportModeGroup = new ButtonGroup();
  private final JPanel contentPanel = new JPanel();
  private final BorderLayout contentLayout = new BorderLayout();
  private final JPanel southPanel = new JPanel();
  private final ScalableButton applyButton = new ScalableButton();
  private final JPanel actionPanel = new JPanel();
  private final ScalableButton closeButton = new ScalableButton();
  private final ScalableButton printButton = new ScalableButton();

  private final BorderLayout southLayout = new BorderLayout();
  private final JPanel westPanel = new JPanel();
  private final VerticalFlowLayout westLayout = new VerticalFlowLayout();
  private final JPanel centerPanel = new JPanel();
  private final JPanel tablePanel = new JPanel();
  private final JScrollPane tableScrollPane = new JScrollPane();
  private final BorderLayout tableLayout = new BorderLayout();
  private final JTableHeader tableHeader = new JTableHeader();
  private final Border panelBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
  private final JButton pdfButton = new JButton();
  private final JTable table = new JTable();
  private final JPanel eastPanel = new JPanel();
  private final JPanel buttonBar = new JPanel();
  private final ScalableLabel titleLabel = new ScalableLabel();
  private final JPanel optionsPanel = new JPanel();
  private final NoFocusCheckBox expandButton = new NoFocusCheckBox();
  private final JPanel spacerPanel = new JPanel();
  private final JPanel northPanel = new JPanel();
  final JRadioButton directorRadio = new JRadioButton();
  private final JRadioButton performerRadio = new JRadioButton();
  private final JRadioButton allRadio = new JRadioButton();
  private final JRadioButton selectionRadio = new JRadioButton();
  private final JRadioButton originalRadio = new JRadioButton();
  private final JRadioButton labelSymbolRadio = new JRadioButton();
  private final JRadioButton nameSymbolRadio = new JRadioButton();
  private final JRadioButton symbolLabelRadio = new JRadioButton();
  private final JPanel headerPanel = new JPanel();
  private final JLabel statusLabel = new JLabel();
  private final JButton previousButton = new JButton();
  private final JButton nextButton = new JButton();
  private final JPanel navPanel = new JPanel();
  private final JPanel statusBar = new JPanel();
  private final JLabel optionsLabel = new JLabel();
  final JLabel printingLabel = new JLabel();

  /**
   * UI scale, clamped to at most 2 in the constructor; every font size and pixel size in the
   * layout is multiplied by it.
   */
  private float scale = 1f;
  final Timer refreshTimer = new Timer(1, new PrintingPageLabelListener(this));

  //------------------------------------------------------------   Constructors
  /**
   * Creates an empty InstructionReport.
   */
  public InstructionReport() {
    // Uses a new Frame as owner and is not modal; it builds no layout and sets no controller or
    // job, so it only packs and centres an empty dialog.
    this(new Frame(), "InstructionReport", false);
  }

  public InstructionReport(Frame parent, String title, boolean modal) {
    super(parent, title, modal);

    // Any exception during setup is printed and swallowed, so the dialog object is still created.
    try {
      if (Utils.isMac()) {
        setAlwaysOnTop(true);
      }

      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      pack();
      DisplayUtil.centerDialog(this);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Creates an InstructionReport for the given drill and sets.
   */
  public InstructionReport(MainController application,
      DocumentController session,
      Drill instructionSet, SetList sets,
      PrintController printerJob) {
    // Modal and owned by the main frame, so the user must close it before going back to the
    // editor.
    super(DisplayUtil.getMainFrame(),
        LocalizedStrings.getString("CommandSetEditor.17"), true);

    try {
      this.application = application;
      preferences = application.getSessionState();
      printJob = application.getResources();
      this.instructionSet = instructionSet;
      this.sets = sets;
      this.session = session;
      this.printerJob = printerJob;
      // The fresh CellSelection is replaced two steps later by the value copy2 returns, which is
      // what buildInstructions restores from.
      this.selection = new CellSelection(session);

      // The current label selection is notified before copy2 is taken from it.
      session.getLabelLayer().current.notifyChanged();
      this.selection = session.getLabelLayer().current.copy2();
      fileName = LocalizedStrings.getString("cast.CastEditor.14");
      // A UI scale of 3 is clamped to 2, giving label fonts of round(10*2)=20 and round(9*2)=18
      // points.
      scale = DisplayUtil.getUiScale();
      if (scale > 2f) {
        scale = 2f;
      }

      // Mac uses Arial, other systems the "arialuni" font name, both at the scaled sizes.
      if (Utils.isMac()) {
        labelFont = new Font("Arial", Font.PLAIN, Math.round(10f * scale));
        smallFont = new Font("Arial", Font.PLAIN, Math.round(9f * scale));
      }
      else {
        labelFont = new Font("arialuni", Font.PLAIN, Math.round(10f * scale));
        smallFont = new Font("arialuni", Font.PLAIN, Math.round(9f * scale));
      }

      // The listener is attached before reset, so it also receives any change event the reset
      // produces.
      printJob.addChangeListener(jobListener);
      printJob.reset();
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      // The layout must exist before the column model listener, renderer and preferences below,
      // since loadPreferences rebuilds table contents.
      buildLayout();
      // Base size 950 by 750 pixels times scale; at scale 1.5 the dialog is 1425 by 1125.
      this.setSize(new Dimension(Math.round(950.0f * scale), Math.round(750.0f * scale)));

      application.getDisplay();
      DisplayUtil.centerDialog(this);
      Color altColor = DisplayUtil.getBackgroundColorAlt();
      actionPanel.setBackground(altColor);
      westPanel.setBackground(altColor);
      contentPanel.setBackground(altColor);
      optionsPanel.setBackground(altColor);
      eastPanel.setBackground(altColor);
      table.getColumnModel().addColumnModelListener(columnListener);
      // A 13-pixel font height gives rows of 15 pixels.
      rowHeight = table.getFontMetrics(labelFont).getHeight() + 2;
      table.setDefaultRenderer(Object.class, new TextAreaCellRenderer(this));
      // Runs last because it calls refreshOptions, which needs the table, sets, session and
      // printJob already in place.
      loadPreferences();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Builds the component tree. contentPanel holds the status label at the top, the scrolling table
   * in the centre and southPanel at the bottom. southPanel's centre has the title, the expand and
   * role and range controls on the west, the sort radios and a bar with the apply button and
   * printing label; its east side has the Previous/Next buttons above a grid of the action
   * buttons. Every font size is multiplied by scale.
   */
  private void buildLayout() {
    contentPanel.setLayout(contentLayout);
    southPanel.setLayout(southLayout);
    tablePanel.setLayout(tableLayout);
    tableHeader.setFont(new Font("Dialog", Font.PLAIN, Math.round(12f * scale)));
    // The constructor later overwrites this background with the alternate background colour.
    contentPanel.setBackground(Color.red);
    contentPanel.setBorder(panelBorder);
    southPanel.setOpaque(true);
    centerPanel.setOpaque(true);
    centerPanel.setLayout(new BorderLayout());
    this.getContentPane().add(contentPanel);
    contentPanel.add(southPanel, BorderLayout.SOUTH);
    contentPanel.add(tablePanel, BorderLayout.CENTER);
    southPanel.add(centerPanel, BorderLayout.CENTER);
    centerPanel.add(buttonBar, BorderLayout.SOUTH);
    buttonBar.setOpaque(true);
    buttonBar.setLayout(new BorderLayout());
    applyButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f * scale)));
    buttonBar.add(applyButton, BorderLayout.WEST);
    applyButton.setFocusPainted(false);
    applyButton.setText(LocalizedStrings.getString("cast.CastEditor.35"));
    applyButton.addActionListener(new ApplyButtonListener(this));
    buttonBar.add(printingLabel, BorderLayout.EAST);
    // Placeholder text; the label is hidden at the end of this method and again by run and
    // runPrintCommand.
    printingLabel.setText("<printing page>");
    centerPanel.add(optionsPanel);
    optionsPanel.add(optionsLabel);
    optionsLabel.setFont(new Font("", Font.PLAIN, Math.round(10f * scale)));
    optionsLabel.setText(LocalizedStrings.getString("CommandSetEditor.6"));
    optionsPanel.setBorder(new EmptyBorder(0, 20, 0, 0));
    optionsPanel.setOpaque(true);
    // The four sort radios share modeGroup, so only one can be selected, and setSortMode selects
    // the one that matches the mode.
    optionsPanel.setLayout(new VerticalFlowLayout());
    optionsPanel.add(originalRadio);
    originalRadio.addActionListener(new OriginalModeAction(this));
    modeGroup.add(originalRadio);
    originalRadio.setFocusPainted(false);
    originalRadio.setFont(new Font("", Font.PLAIN, Math.round(10f * scale)));
    originalRadio.setText(LocalizedStrings.getString("printer.CoordinatePrinter.68"));
    optionsPanel.add(labelSymbolRadio);
    labelSymbolRadio.addActionListener(new LabelSymbolModeAction(this));
    modeGroup.add(labelSymbolRadio);
    labelSymbolRadio.setFocusPainted(false);
    labelSymbolRadio.setFont(new Font("", Font.PLAIN, Math.round(10f * scale)));
    labelSymbolRadio.setText(LocalizedStrings.getString("printer.CoordinatePrinter.62"));
    optionsPanel.add(nameSymbolRadio);
    nameSymbolRadio.addActionListener(new NameSymbolModeAction(this));
    modeGroup.add(nameSymbolRadio);
    nameSymbolRadio.setFocusPainted(false);
    nameSymbolRadio.setFont(new Font("", Font.PLAIN, Math.round(10f * scale)));
    nameSymbolRadio.setText(LocalizedStrings.getString("printer.CoordinatePrinter.66"));
    optionsPanel.add(symbolLabelRadio);
    symbolLabelRadio.addActionListener(new SymbolLabelModeAction(this));
    modeGroup.add(symbolLabelRadio);
    symbolLabelRadio.setFocusPainted(false);
    symbolLabelRadio.setFont(new Font("", Font.PLAIN, Math.round(10f * scale)));
    symbolLabelRadio.setText(LocalizedStrings.getString("printer.CoordinatePrinter.64"));
    centerPanel.add(statusBar, BorderLayout.NORTH);
    statusBar.setOpaque(true);
    statusBar.setLayout(new BorderLayout());
    statusBar.add(titleLabel);
    titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
    titleLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(11f * scale)));
    titleLabel.setText(LocalizedStrings.getString("cast.CastEditor.24"));
    westPanel.setLayout(westLayout);
    centerPanel.add(westPanel, BorderLayout.WEST);
    westLayout.setAlignment(FlowLayout.LEFT);
    westLayout.setHgap(0);
    westLayout.setVgap(0);
    expandButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(10f * scale)));
    expandButton.setOpaque(true);
    expandButton.setFocusPainted(false);
    expandButton.setText(LocalizedStrings.getString("cast.CastEditor.33"));
    // Toggling expand rewraps text and resizes rows; sizeRows gives multi-line heights only while
    // it is selected.
    expandButton.addActionListener(new RefreshAction(this));
    westPanel.add(expandButton);
    westPanel.add(directorRadio);
    directorRadio.setFocusPainted(false);
    // The larger top inset spaces the role radios from the expand checkbox above them.
    directorRadio.setMargin(new Insets(10, 3, 2, 2));
    directorRadio.addActionListener(new DirectorRoleAction(this));
    reportModeGroup.add(directorRadio);
    directorRadio.setFont(new Font("", Font.PLAIN, Math.round(10f * scale)));
    directorRadio.setText(LocalizedStrings.getString("CommandSetEditor.7"));
    westPanel.add(performerRadio);
    performerRadio.setMargin(new Insets(2, 3, 2, 2));
    performerRadio.setFocusPainted(false);
    performerRadio.addActionListener(new PerformerRoleAction(this));
    reportModeGroup.add(performerRadio);
    performerRadio.setFont(new Font("", Font.PLAIN, Math.round(10f * scale)));
    performerRadio.setText(LocalizedStrings.getString("CommandSetEditor.8"));
    westPanel.add(allRadio);
    allRadio.setFocusPainted(false);
    selectionGroup.add(allRadio);
    // The 20-pixel left inset indents the range radios under the role choices.
    allRadio.setMargin(new Insets(0, 20, 2, 2));
    allRadio.setFont(new Font("", Font.PLAIN, Math.round(10f * scale)));
    allRadio.setText(LocalizedStrings.getString("CommandSetEditor.9"));
    allRadio.addActionListener(new SelectAllPagesListener(this));
    westPanel.add(selectionRadio);
    selectionRadio.setMargin(new Insets(0, 20, 2, 2));
    selectionGroup.add(selectionRadio);
    selectionRadio.setFocusPainted(false);
    selectionRadio.setFont(new Font("", Font.PLAIN, Math.round(10f * scale)));
    selectionRadio.setText(LocalizedStrings.getString("CommandSetEditor.10"));
    selectionRadio.addActionListener(new SelectSelectionPagesListener(this));
    southPanel.add(eastPanel, BorderLayout.EAST);
    eastPanel.setOpaque(true);
    eastPanel.setLayout(new BorderLayout());
    actionPanel.add(spacerPanel);
    spacerPanel.setOpaque(true);
    actionPanel.add(printButton);
    actionPanel.add(pdfButton);
    actionPanel.add(closeButton);
    printButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f * scale)));
    printButton.setText(LocalizedStrings.getString("cast.CastEditor.39"));
    printButton.addActionListener(new PrintButtonListener(this));
    pdfButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f * scale)));
    pdfButton.setText(LocalizedStrings.getString("cast.CastEditor.41"));
    pdfButton.addActionListener(new PdfButtonListener(this));
    actionPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    eastPanel.add(actionPanel, BorderLayout.SOUTH);
    // Zero rows and two columns lays the four children out as two rows: spacer and Print, then PDF
    // and Close.
    GridLayout gridLayout1 = new GridLayout(0, 2);
    gridLayout1.setHgap(8);
    actionPanel.setLayout(gridLayout1);
    actionPanel.setPreferredSize(new Dimension(Math.round(400.0f * scale), Math.round(90.0f * scale)));
    closeButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f * scale)));
    closeButton.setFocusPainted(false);
    closeButton.setText(LocalizedStrings.getString("cast.CastEditor.45"));
    closeButton.addActionListener(new CloseButtonListener(this));
    eastPanel.add(northPanel, BorderLayout.NORTH);
    northPanel.setOpaque(true);
    northPanel.setLayout(new BorderLayout());
    northPanel.add(navPanel, BorderLayout.EAST);
    navPanel.setOpaque(true);
    navPanel.setLayout(new BoxLayout(navPanel, BoxLayout.X_AXIS));
    navPanel.add(previousButton);
    previousButton.setFont(new Font("", Font.PLAIN, Math.round(11f * scale)));
    previousButton.addActionListener(new PreviousPageListener(this));
    previousButton.setText(LocalizedStrings.getString("CommandSetEditor.11"));
    navPanel.add(nextButton);
    nextButton.addActionListener(new NextPageListener(this));
    nextButton.setFont(new Font("", Font.PLAIN, Math.round(11f * scale)));
    nextButton.setText(LocalizedStrings.getString("CommandSetEditor.12"));
    tablePanel.add(tableScrollPane, BorderLayout.CENTER);
    tableScrollPane.getViewport().add(table);
    // Dragging a column edge only changes its right-hand neighbour, so column 0 keeps the fixed
    // width sizeColumns gives it.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
    table.setTableHeader(tableHeader);
    table.setModel(tableModel);
    // The header shares the table's column model, so removing or adding a column in setReportMode
    // updates both.
    tableHeader.setColumnModel(table.getColumnModel());
    contentPanel.add(headerPanel, BorderLayout.NORTH);
    headerPanel.add(statusLabel);
    statusLabel.setText(LocalizedStrings.getString("CommandSetEditor.13"));
    statusLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11f * scale)));
    printingLabel.setVisible(false);
  }

  /**
   * Commits any cell being edited before hiding, then detaches both listeners and closes the
   * SetList. Setting sets to null makes sizeRows and refreshText skip their set work, and
   * instructions is cleared.
   */
  final void close() {
    stopEditing();
    setVisible(false);
    printJob.removeChangeListener(jobListener);
    table.getColumnModel().removeColumnModelListener(columnListener);
    instructions = null;

    if (sets != null) {
      sets.close();
    }

    sets = null;
  }

  /**
   * Column 0 gets the same preferred, minimum and maximum width, so it cannot be resized; columns
   * 1 to 3 get only a preferred width. The loop covers only the columns present, so in the
   * three-column director view the k == 3 case never runs.
   */
  private void sizeColumns() {
    TableColumn tc;
    TableColumnModel tcm = table.getColumnModel();

    for (int k = 0; k < tcm.getColumnCount(); k++) {
      tc = tcm.getColumn(k);

      if (k == 0) {
        tc.setPreferredWidth(columnWidth(k));
        tc.setMaxWidth(columnWidth(k));
        tc.setMinWidth(columnWidth(k));
      }

      if (k == 1) {
        tc.setPreferredWidth(columnWidth(k));
      }

      if (k == 2) {
        tc.setPreferredWidth(columnWidth(k));
      }

      if (k == 3) {
        tc.setPreferredWidth(columnWidth(k));
      }
    }
  }

  /**
   * Row k is paired with sets.groupAt(k). With expand off every row is rowHeight tall; with it on
   * the tallest of label, tag and comment wins. With rowHeight 15, a comment holding two counted
   * newlines gives (2 + 1) * 15 = 45.
   */
  private void sizeRows() {
    if (sets == null) {
      return;
    }

    for (int k = 0; k < table.getRowCount(); k++) {
      Group grp = sets.groupAt(k);
      int h = rowHeight;

      if (this.expandButton.isSelected()) {
        int h1 = Math.max(rowHeight, (countLines(grp.getLabel()) + 1) * rowHeight);
        int h2 = Math.max(rowHeight, (countLines(grp.getTag()) + 1) * rowHeight);
        int h3 = Math.max(rowHeight, (countLines(grp.getComment()) + 1) * rowHeight);
        h = Math.max(Math.max(h1, h2), h3);
      }

      table.setRowHeight(k, h);
    }
  }

  /**
   * Returns false only when the user cancels the save dialog. In PDF mode no dialog appears: the
   * path becomes the controller's output directory, then the drill title, a space and
   * "Instructions.pdf". Otherwise the dialog opens in filePath if set, else the saved
   * lastPDFFilePath, else the user's documents folder. The chosen name always gets a pdf
   * extension, and its directory is saved for next time.
   */
  private boolean chooseOutputFile() {
    ViewPreferences prefs;

    if (isPrinting(PrintMode.PDF)) {
      fileName = "Instructions.pdf";
      filePath = printerJob.getOutputDirectory() + instructionSet.getTitle() + " " + fileName;

      return true;
    }

    prefs = application.getSessionState();

    FileDialog dlg = new FileDialog(DisplayUtil.getMainFrame(),
        LocalizedStrings.getString("CommandSetEditor.18"),
        FileDialog.SAVE);
    dlg.setFile(fileName);

    if (filePath == null) {
      if (prefs.getPrintingString("lastPDFFilePath", null) != null) {
        dlg.setDirectory(prefs.getPrintingString("lastPDFFilePath", null));
      }
      else {
        dlg.setDirectory(application.getProfile().getUserDocumentsPath());
      }
    }
    else {
      dlg.setDirectory(filePath);
    }

    dlg.setVisible(true);

    String file;
    file = dlg.getFile();

    if (file == null) {
      return false;
    }

    fileName = FileUtil.withExtension(file, "pdf");
    filePath = dlg.getDirectory() + fileName;
    prefs.setPrintingString("lastPDFFilePath", dlg.getDirectory());

    return true;
  }

  /**
   * Stores report mode as 0 for Director and 1 for anything else, select-all as a boolean and the
   * sort as an enum ordinal that loadPreferences reads back through sortModeFromOrdinal.
   */
  private void savePreferences() {
    preferences.setPrintingBoolean("InstructionSetExpand", expandButton.isSelected());
    preferences.setPrintingInt("InstructionReportMode",
        (reportMode == RoleType.Director) ? 0 : 1);
    preferences.setPrintingBoolean("InstructionSelectAll", selectionMode == RangeType.All);
    preferences.setPrintingInt("InstructionsSort", sortMode.ordinal());
    preferences.shouldAskUpdate();
  }

  /**
   * The suffix flag is on only while reading, and only when a print controller is present. The
   * defaults are expand on, all pages, LabelSymbol sort and director view. Selection mode, sort
   * and report mode are applied in that order, and each one rebuilds the list through
   * refreshOptions.
   */
  private void loadPreferences() {
    ViewPreferences prefs = preferences;
    prefs.setUseSuffix(!isPrinting(PrintMode.NoPrinterJob));
    expandButton.setSelected(prefs.getPrintingBoolean("InstructionSetExpand", true));

    if (prefs.getPrintingBoolean("InstructionSelectAll", true)) {
      setSelectionMode(RangeType.All);
      allRadio.setSelected(true);
    }
    else {
      setSelectionMode(RangeType.Selection);
      selectionRadio.setSelected(true);
    }

    setSortMode(sortModeFromOrdinal(
        prefs.getPrintingInt("InstructionsSort", SymbolStyle.LabelSymbol.ordinal())));

    if (prefs.getPrintingInt("InstructionReportMode", 0) == 0) {
      setReportMode(RoleType.Director);
      directorRadio.setSelected(true);
    }
    else {
      setReportMode(RoleType.Performer);
      performerRadio.setSelected(true);
    }

    prefs.setUseSuffix(false);
  }

  /**
   * Loads the page setup saved under the given name and sets the orientation, both with the
   * default print flag.
   */
  private void setDocumentName(String name) {
    printJob.loadPageSetup(name, Printer14Manager.defaultPrintFlag, false);
    printJob.setOrientation(Printer14Manager.defaultPrintFlag);
  }

  /**
   * Column 0 is a fixed 50 pixels times scale, and the rest of the total width is split into
   * sevenths by integer division. With a total of 750 at scale 1 the unit is (750 - 50) / 7 = 100.
   * Column 1 gets 100. Director gives column 2 600 and column 3 0; performer gives column 2 200
   * and column 3 400. Other indices get 0.
   */
  private int columnWidth(int col) {
    int tcw = table.getColumnModel().getTotalColumnWidth();
    int colWidth = Math.round(50f * scale);

    if (col == 0) {
      return colWidth;
    }

    if (col == 1) {
      return ((tcw - colWidth) / 7);
    }

    if (col == 2) {
      return ((reportMode == RoleType.Director) ? (((tcw - colWidth) / 7) * 6)
             : (((tcw - colWidth) / 7) * 2));
    }

    if (col == 3) {
      return ((reportMode == RoleType.Director) ? 0 : (((tcw - colWidth) / 7) * 4));
    }

    return 0;
  }

  /**
   * NameSymbol sorts by the left column, Original by id and SymbolLabel by the centre column. Any
   * other mode, including LabelSymbol and Undefined, sorts by the right column. The first entry is
   * selected afterwards.
   */
  private void applySort() {
    if (instructions == null) {
      return;
    }

    if (sortMode == SymbolStyle.NameSymbol) {
      instructions.sortByLeftColumn();
    }
    else if (sortMode == SymbolStyle.Original) {
      instructions.sortById();
    }
    else if (sortMode == SymbolStyle.SymbolLabel) {
      instructions.sortByCenterColumn();
    }
    else {
      instructions.sortByRightColumn();
    }

    selectInstruction(0);
  }

  /**
   * Rebuilds instructions from the label layer's current selection and returns whether any entries
   * result. It uses every performer of the current page when the mode is All, when the view is
   * Director, or when Selection mode has an empty saved selection. Ids with no match in the
   * drill's dot list get a new DrillRecord, so every selected id still appears.
   */
  private boolean buildInstructions() {
    CastList fullList = new CastList();
    boolean useAll = false;

    if ((selectionMode == RangeType.Selection) && selection.isEmpty()) {
      useAll = true;
    }

    if ((selectionMode == RangeType.All) | (reportMode == RoleType.Director)) {
      useAll = true;
    }

    // Either take every performer of the current page or restore the selection saved when the
    // dialog opened. No tool is running here, so the performer layer is loaded first.
    if (useAll) {
      session.getPerformerLayer().setMode((byte) 0);
      session.getPerformerLayer().selectGroupAt(instructionSet.getCurrentPage());
      session.getLabelLayer().selectAllFromSource();
    }
    else {
      session.getLabelLayer().current.copyFrom(selection);
    }

    CastList items = instructionSet.getDotList();

    // The loop reads the label layer after the branch above has loaded it, so its size reflects
    // either the whole page or the restored selection.
    for (int i = 0; i < session.getLabelLayer().current.size(); i++) {
      long id = session.getLabelLayer().current.getItem(i).getId();
      DrillRecord dot = items.findByIdAuto(id);

      if (dot == null) {
        dot = new DrillRecord(id);
      }

      fullList.addEntry(dot);
    }

    instructions = fullList;
    // The mapping is applied before sorting, so the sort sees the mapped records.
    instructions.applyMapping(instructionSet);
    applySort();

    return instructions.size() > 0;
  }

  /**
   * A null controller counts as PrintMode.NoPrinterJob; otherwise the mode must equal the
   * controller's printer job mode.
   */
  private boolean isPrinting(PrintMode mode) {
    return printerJob == null ? (mode == PrintMode.NoPrinterJob)
           : (mode == printerJob.getPrinterJob());
  }

  /**
   * On Mac the dialog is shown again first. Unless there is no print controller, the dialog is
   * closed, and then the title is passed as the command of an ActionEvent to the controller's
   * stage4Listener.
   */
  void runPrintCommand(String title) {
    if (Utils.isMac()) {
      setVisible(true);
    }

    printingLabel.setVisible(false);

    if (!isPrinting(PrintMode.NoPrinterJob)) {
      close();
    }

    if (printerJob != null) {
      printerJob.stage4Listener.actionPerformed(new ActionEvent(this, 0, title));
    }
  }

  /**
   * Commits an edit in progress so typed text reaches the model before printing, refreshing or
   * closing; with no selected row or column it does nothing.
   */
  private void stopEditing() {
    int row = table.getSelectedRow();
    int col = table.getSelectedColumn();

    if ((row == -1) | (col == -1)) {
      return;
    }

    if (tableModel.isCellEditable(row, col)) {
      if (table.isEditing()) {
        table.getCellEditor(row, col).stopCellEditing();
      }
    }
  }

  /**
   * If getEntry gives null the index and display stay unchanged. Otherwise it redraws the table,
   * sets the status header, refreshes the SetList for that performer's id, updates navigation and
   * rewraps text.
   */
  final void selectInstruction(int index) {
    DrillRecord item = instructions.getEntry(index);

    if (item == null) {
      return;
    }

    currentIndex = index;
    tableModel.fireTableDataChanged();
    statusLabel.setText(headerText(item));

    if (sets != null) {
      sets.refreshForPerformer(item.getId());
    }

    updateNavigation();
    refreshText(null);
  }

  /**
   * Director view disables both buttons. In performer view with 3 entries, index 0 enables only
   * Next and index 2 enables only Previous.
   */
  private void updateNavigation() {
    if (reportMode == RoleType.Director) {
      previousButton.setEnabled(false);
      nextButton.setEnabled(false);
    }
    else {
      previousButton.setEnabled(currentIndex > 0);
      nextButton.setEnabled(currentIndex < (instructions.size() - 1));
    }
  }

  /**
   * Called with true only in performer view, so the range and sort radios are greyed out for the
   * director list.
   */
  private void setOptionsEnabled(boolean val) {
    allRadio.setEnabled(val);
    selectionRadio.setEnabled(val);
    originalRadio.setEnabled(val);
    labelSymbolRadio.setEnabled(val);
    nameSymbolRadio.setEnabled(val);
    symbolLabelRadio.setEnabled(val);
  }

  /**
   * Any stored number that matches none of the three ordinals, including LabelSymbol's own,
   * returns LabelSymbol.
   */
  private SymbolStyle sortModeFromOrdinal(int mode) {
    if (mode == SymbolStyle.SymbolLabel.ordinal()) {
      return (SymbolStyle.SymbolLabel);
    }
    else if (mode == SymbolStyle.NameSymbol.ordinal()) {
      return (SymbolStyle.NameSymbol);
    }
    else if (mode == SymbolStyle.Original.ordinal()) {
      return (SymbolStyle.Original);
    }

    return (SymbolStyle.LabelSymbol);
  }

  /**
   * Counts newline characters, but the loop stops before the last character, so a newline in the
   * final position is not counted: "a\nb\n" gives 1. Null gives 0.
   */
  private int countLines(String str) {
    int lines = 0;

    if (str == null) {
      return lines;
    }

    for (int i = 0; i < str.length() - 1; i++) {
      if (str.charAt(i) == '\n') {
        lines++;
      }
    }

    return lines;
  }

  /**
   * Wraps text to the current pixel width of the given table column. It returns null when that
   * column is absent, as column 3 is in director view, and also when the model or column is null.
   */
  private String fitText(String text, Font font, byte column) {
    if (!(column < table.getColumnCount())) {
      return (null);
    }

    TableColumnModel tcm = table.getColumnModel();

    if (tcm == null) {
      return (null);
    }

    TableColumn tc = tcm.getColumn(column);

    if (tc == null) {
      return (null);
    }

    return application.getDisplay().wrapText(text, font, tc.getWidth());
  }

  private String lineAt(String text, int line) {
    String str[] = text.split("\n");

    if (line >= str.length) {
      return ("");
    }

    return str[line];
  }

  /**
   * Falls back to localized default name and caption. A non-empty name is cut to 20 characters, a
   * non-empty label replaces the caption, and the symbol stays a space when item is null. The
   * result is prefix, name, symbol and caption joined by single spaces.
   */
  private String headerText(DrillRecord item) {
    String caption = LocalizedStrings.getString("printer.CoordinatePrinter.15");
    String name = LocalizedStrings.getString("printer.CoordinatePrinter.210");
    char sym = ' ';

    if (item != null) {
      if (!"".equals(item.getName())) {
        name = item.getName().substring(0, Math.min(20, item.getName().length()));
      }

      if (!"".equals(item.getLabel())) {
        caption = item.getLabel();
      }

      sym = item.symbol;
    }

    return (LocalizedStrings.getString("printer.CoordinatePrinter.230") + " " + name
    + " " + sym + " " + caption);
  }

  //------------------------------------------------------------   Command Processing
  void onPrint(ActionEvent evt) {
    stopEditing();
    printingToPdf = false;
    printThread = new Thread(this);
    printThread.setName("InstructionPrinter");
    printThread.start();
  }

  /**
   * The output file is chosen first, and a cancelled choice aborts before any thread starts.
   */
  void onSavePdf(ActionEvent evt) {
    stopEditing();

    if (!chooseOutputFile()) {
      return;
    }

    printingToPdf = true;
    printThread = new Thread(this);
    printThread.setName("InstructionPrinter");
    printThread.start();
  }

  /**
   * Preferences are written only after the user answers yes.
   */
  void onSaveDefaults(ActionEvent evt) {
    if (MessageDialog.showYesNo(this, LocalizedStrings.getString("cast.CastEditor.80")) == JOptionPane.YES_OPTION) {
      savePreferences();
    }
  }

  /**
   * Synchronized because the print thread also reaches it, through buildInstructions, applySort
   * and selectInstruction. Each group's name, description and notes are wrapped to the widths of
   * columns 1, 2 and 3 into its comment, label and tag, then rows are resized to fit.
   */
  final synchronized void refreshText(ActionEvent evt) {
    stopEditing();

    if (sets != null) {
      for (StepSet set : sets) {
        for (Group grp : set) {
          grp.setComment(fitText(grp.getName(), labelFont, (byte)1));
          grp.setLabel(fitText(grp.getDescription(), labelFont, (byte)2));
          grp.setTag(fitText(grp.getNotes(), labelFont, (byte)3));
        }
      }
    }

    sizeRows();
  }

  /**
   * Returns at once when the mode is already in place. Otherwise it selects the matching radio,
   * sorts the current list, and then refreshOptions rebuilds and sorts the list again.
   */
  void setSortMode(SymbolStyle mode) {
    if (sortMode == mode) {
      return;
    }

    sortMode = mode;

    if (mode == SymbolStyle.Original) {
      originalRadio.setSelected(true);
    }

    if (mode == SymbolStyle.LabelSymbol) {
      labelSymbolRadio.setSelected(true);
    }

    if (mode == SymbolStyle.NameSymbol) {
      nameSymbolRadio.setSelected(true);
    }

    if (mode == SymbolStyle.SymbolLabel) {
      symbolLabelRadio.setSelected(true);
    }

    applySort();
    refreshOptions();
  }

  /**
   * Returns at once when unchanged; otherwise the list is rebuilt for the new range.
   */
  void setSelectionMode(RangeType mode) {
    if (selectionMode == mode) {
      return;
    }

    selectionMode = mode;
    refreshOptions();
  }

  /**
   * Director view removes column 3, keeping it in removedColumn, and resets the model and
   * structure. Performer view adds the kept column back only when exactly three columns are
   * showing. Columns are resized for the new proportions at the end. refreshOptions runs before
   * the column change, so the text it wraps uses the previous columns.
   */
  void setReportMode(RoleType mode) {
    if (reportMode == mode) {
      return;
    }

    reportMode = mode;
    refreshOptions();

    if (mode == RoleType.Director) {
      // Assumes four columns are present at this point.
      removedColumn = table.getColumnModel().getColumn(3);
      table.removeColumn(removedColumn);
      table.setModel(tableModel);
      tableModel.fireTableStructureChanged();
      sizeColumns();
    }
    else {
      if (table.getColumnCount() == labelsDirector.length) {
        table.addColumn(removedColumn);
      }
    }

    sizeColumns();
  }

  /**
   * The range and sort radios are enabled only in performer view. An empty rebuilt list returns
   * early, leaving the SetList and status text as they were. Director view refreshes the sets with
   * commands and sets a fixed status text; performer view refreshes for the first record and
   * selects it. Navigation and wrapped text are updated last.
   */
  private void refreshOptions() {
    setOptionsEnabled(reportMode == RoleType.Performer);

    if (!buildInstructions()) {
      System.out.println("!!!!! Problem in InstructionReport.optionsChanged");

      return;
    }

    if (sets != null) {
      if (reportMode == RoleType.Director) {
        sets.refreshWithCommands();
      }
      else {
        sets.refreshForPerformer(((DrillRecord)instructions.firstElement()).getId());
      }
    }

    if (reportMode == RoleType.Director) {
      statusLabel.setText("Director Instruction List");
    }
    else {
      selectInstruction(0);
    }

    updateNavigation();
    refreshText(null);
  }

  /**
   * Queues the whole on-screen table as one landscape pageable; with preview true it returns once
   * the table is queued. Otherwise there are three outputs. PDF mode saves to filePath with
   * savePdfSafely. Print mode prints to the controller's print file without a dialog. Any other
   * mode opens the preview dialog and saves the settings when it returns true; on Mac the dialog
   * is hidden first.
   */
  void printTable(boolean preview) {
    stopEditing();

    J2TablePrinter tableTc = new J2TablePrinter();
    tableTc.setTable(table);
    tableTc.setHorizontalAlignment(-1);
    tableTc.setHorizontalPageRule(0);
    printJob.startJob(LocalizedStrings.getString("cast.CastEditor.77"));
    printJob.addPageable(tableTc);

    if (preview) {
      return;
    }

    printJob.loadPageSetup("Instructions", Printer14Manager.landscapeFlag, false);

    if (printingToPdf) {
      printJob.setPrintDialogUsed(false);
      printJob.savePdfSafely(filePath);
    }
    else if (isPrinting(PrintMode.Print)) {
      printJob.setPrinter(printerJob.getPrintFile());
      printJob.setPrintDialogUsed(false);
      printJob.print();
    }
    else {
      printJob.setPrintDialogUsed(true);

      if (Utils.isMac()) {
        setVisible(false);
      }

      if (printJob.showPrintPreview(this)) {
        printJob.saveSettings("Instructions");
      }
    }
  }

  /**
   * Builds the printed text for one performer. The SetList is first refreshed for that id. A
   * performer-format drill yields a single localized line. Otherwise every group is rewrapped to
   * the pane's column widths in smallFont, then each set gets a "Set" header and each group prints
   * as rows of comment, label and tag separated by tabs.
   */
  private InfoTextPane buildTextPrinter(DrillRecord i, boolean flow) {
    J2TextPrinter tc = new J2TextPrinter();

    tc.setHeaderFont(new Font("Dialog", Font.BOLD, 12));
    tc.setHeaderStyle(1);
    tc.setLeftHeader(1, headerText(i));
    tc.setLeftHeader(0,
        headerText(i) + LocalizedStrings.getString("printer.CoordinatePrinter.194"));
    tc.setFooterStyle(0);
    tc.setLeftFooter(LocalizedStrings.getString("printer.CoordinatePrinter.195"));
    tc.setRightFooter(LocalizedStrings.getString("printer.CoordinatePrinter.196"));

    sets.refreshForPerformer(i.getId());

    InfoTextPane tp = new InfoTextPane(0, application);

    if (instructionSet.isPerformerFormat()) {
      tp.appendText(LocalizedStrings.getString("printer.CoordinatePrinter.225"), "PERFORMER");

      return tp;
    }

    for (StepSet set : sets) {
      for (Group grp : set) {
        grp.setComment(application.getDisplay().wrapText(grp.getName(), smallFont,
            tp.getColumnWidth(1)));
        grp.setLabel(application.getDisplay().wrapText(grp.getDescription(), smallFont,
            tp.getColumnWidth(2)));
        grp.setTag(application.getDisplay().wrapText(grp.getNotes(), smallFont,
            tp.getColumnWidth(3)));
      }
    }

    // This counter is incremented once per set.
    int ct = 0;

    for (StepSet set : sets) {
      tp.appendText("Set " + set.getEndPoint().formatLabel(true) + '\t', "COORD_HDR");
      ct++;

      for (Group grp : set) {
        int cy = DisplayUtil.countLines(grp.getComment());
        int ly = DisplayUtil.countLines(grp.getLabel());
        int ty = DisplayUtil.countLines(grp.getTag());

        // The tallest of the three cells sets the row count: a comment of 2 lines, label of 1 and
        // tag of 3 gives 3 rows, with the label blank in rows 2 and 3.
        int yc = Math.max(Math.max(cy, ly), ty);

        for (int j = 0; j < yc; j++) {
          // Continuation rows start with a tab so their cells line up under the first row, which
          // follows the set header.
          if (j > 0) {
            tp.appendText("\t", "COORD_HDR");
          }

          tp.appendText(lineAt(grp.getComment(), j) + '\t', "COORD_LINE");
          tp.appendText(lineAt(grp.getLabel(), j) + '\t', "COORD_LINE");
          tp.appendText(lineAt(grp.getTag(), j) + '\t', "COORD_LINE");

          if (((yc) > 1) && (j < (yc - 1))) {
            tp.appendNewLine();
          }
        }

        // Between groups of the same set, a newline and a leading tab start the next group under
        // the same column; a newline after each set ends the block.
        if ((set.size() > 1) && (set.indexOf(grp) < (set.size() - 1))) {
          tp.appendNewLine();
          tp.appendText("\t", "COORD_LINE");
        }
      }

      tp.appendNewLine();
    }

    return tp;
  }

  /**
   * Wraps one performer's pane in a page printer. Header slot 1 gets the title cut to 40
   * characters and slot 0 the full title, both beside the same performer header.
   */
  private J2TextPrinter buildTablePrinter(Drill instr, DrillRecord dot) {
    J2TextPrinter tc = new J2TextPrinter();

    tc.setHeaderFont(new Font("Dialog", Font.BOLD, 12));
    tc.setHeaderStyle(1);

    String ttl = instr.getTitle().substring(0, Math.min(40, instr.getTitle().length()));
    tc.setLeftHeader(1, headerText(dot));
    tc.setRightHeader(1, ttl);
    tc.setLeftHeader(0, headerText(dot));
    tc.setRightHeader(0, instr.getTitle());

    tc.setFooterStyle(0);
    tc.setLeftFooter(LocalizedStrings.getString("printer.CoordinatePrinter.232"));
    tc.setRightFooter(LocalizedStrings.getString("printer.CoordinatePrinter.233"));

    InfoTextPane prn = buildTextPrinter(dot, false);
    tc.setPane(prn);

    return (tc);
  }

  /**
   * Header text depends on whether the record has a name. One text printer holding this
   * performer's pane is added per file count of the drill's production info.
   */
  private J2FlowPrinter buildFlowPrinter(Drill instr, Drill[] music, DrillRecord i) {
    Production info = instr.getDrillInfo();
    J2FlowPrinter printer = new J2FlowPrinter();
    printer.setHeaderFont(new Font("Dialog", Font.BOLD, 14));
    printer.setHeaderStyle(1);

    if (i.hasName()) {
      printer.setCenterHeader(1,
          i.getName() + LocalizedStrings.getString("printer.CoordinatePrinter.235")
          + info.getTitle() + "\"");
      printer.setLeftHeader(0,
          LocalizedStrings.getString("printer.CoordinatePrinter.237") + i.getName()
          + LocalizedStrings.getString("printer.CoordinatePrinter.238"));
    }
    else {
      printer.setLeftHeader(LocalizedStrings.getString("printer.CoordinatePrinter.239"));
      printer.setRightHeader(
          LocalizedStrings.getString("printer.CoordinatePrinter.240") + info.getTitle()
          + "\"");
    }

    printer.setFooterStyle(0);
    printer.setLeftFooter(LocalizedStrings.getString("printer.CoordinatePrinter.242"));

    for (int k = 0; k < info.getFileCount(); k++) {
      J2TextPrinter tc = new J2TextPrinter();
      tc.setPane(buildTextPrinter(i, false));
      tc.setRightFooter(LocalizedStrings.getString("printer.CoordinatePrinter.243"));
      printer.addFlowable(tc);
    }

    return (printer);
  }

  /**
   * Rebuilds the list and queues one pageable per record. music stays null here, so each record
   * goes through buildTablePrinter. Without preview the output branches match printTable, except
   * that PDF uses savePdf and the page setup comes from setDocumentName.
   */
  void printInstructions(boolean preview) {
    generating = true;
    printJob.startJob(LocalizedStrings.getString("printer.CoordinatePrinter.244"));

    Drill[] music = null;
    buildInstructions();

    for (DrillRecord i : instructions) {
      if (music != null) {
        printJob.addPageable(buildFlowPrinter(instructionSet, music, i));
      }
      else
      {
        printJob.addPageable(buildTablePrinter(instructionSet, i));
      }
    }

    if (preview) {
      return;
    }

    setDocumentName("Instructions");

    if (printingToPdf) {
      printJob.setPrintDialogUsed(false);
      printJob.savePdf(filePath);
    }
    else if (isPrinting(PrintMode.Print)) {
      printJob.setPrinter(printerJob.getPrintFile());
      printJob.setPrintDialogUsed(false);
      printJob.print();
    }
    else {
      printJob.setPrintDialogUsed(true);

      if (Utils.isMac()) {
        setVisible(false);
      }

      if (printJob.showPrintPreview(this)) {
        printJob.saveSettings("Instructions");
      }
    }

    generating = false;
  }

  //-----------------------------------------------------   Event Handlers
  @Override
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);

    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      close();
    }

    if (e.getID() == WindowEvent.WINDOW_OPENED) {
      sizeColumns();
      refreshText(null);

      // Print and PreviewPrint modes both click Print; PDF mode clicks the PDF button.
      if (isPrinting(PrintMode.PreviewPrint)) {
        printButton.doClick();
      }

      if (isPrinting(PrintMode.Print)) {
        printButton.doClick();
      }

      if (isPrinting(PrintMode.PDF)) {
        pdfButton.doClick();
      }
    }
  }

  /**
   * Print worker. The job's separate-thread flag is saved and turned off so the job runs on this
   * thread, and it is restored afterwards. The table is hidden while printing. The director radio
   * chooses printTable, otherwise printInstructions. Exceptions are printed, so the finishing
   * steps still run.
   */
  @Override
  public void run() {
    boolean wasSeparateThread = printJob.isSeparateThread();
    printJob.setSeparateThread(false);
    printJob.startJob(LocalizedStrings.getString("printer.CoordinatePrinter.244"));
    tablePanel.setVisible(false);

    try {
      if (directorRadio.isSelected()) {
        printTable(false);
      }
      else {
        printInstructions(false);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    printThread = null;
    printJob.setSeparateThread(wasSeparateThread);
    // The table is shown and rebuilt on the event thread, which paints it.
    SwingUtilities.invokeLater(() -> {
      tablePanel.setVisible(true);
      printingLabel.setVisible(false);
      refreshOptions();
      refreshText(null);
    });
  }
}
