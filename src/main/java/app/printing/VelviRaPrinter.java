/*
 * Runs a modal dialog that turns a drill document into per-performer chart pages, one page per
 * printed step, and sends them to print preview, a printer or one PDF file per performer. The
 * constructor loads saved options into the widgets; button handlers start run on a worker thread,
 * which builds the performer list and, per performer, assembles a J2FlowPrinter, hands it to the
 * PrintManager and disposes it. Options persist as program defaults or named presets in
 * ViewPreferences. Coordinate terms are mirrored between text fields and the document's grid
 * layer, and the grid picked here is applied while open and restored on close.
 */
package app.printing;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.wildcrest.j2printerworks.J2FlowPrinter;
import com.wildcrest.j2printerworks.J2Pageable;
import com.wildcrest.j2printerworks.J2PanelPrinter;
import com.wildcrest.j2printerworks.PageEject;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import R.MessageDialog;
import app.core.DisplayUtil;
import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.dialogs.LargePrintJobsDialog;
import app.drill.CastList;
import app.drill.Drill;
import app.drill.DrillRecord;
import app.drill.PageTabList;
import app.drill.Performer;
import app.drill.Production;
import app.drill.SheetEntry;
import app.velvira.CoverPage;
import app.velvira.VelviRaPage;
import app.velvira.DrillChartPanel;
import app.velvira.PanelGrid;
import app.geom.Vector2;
import app.util.FileUtil;
import app.util.PrintManager;
import app.util.Printer14Manager;
import app.util.Utils;
import app.widgets.NoFocusCheckBox;
import app.widgets.NoFocusRadioButton;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.StringComboBox;
import analysis.grid.ChartView;
import analysis.grid.GridModel;
import analysis.grid.PlotModel;
import model2.CoordFormatter;
import model2.DocumentController;

public class VelviRaPrinter
    extends JDialog implements Runnable
{
  /**
   * Change listener that the full constructor registers on printJob; closeDialog and onClose
   * remove it, so a closed dialog stops receiving print-manager events.
   */
  private final VelviRaPrintHandler printerHelper = new VelviRaPrintHandler(this);
  /**
   * Controller that launched the dialog, or null. isPrintMode treats null as
   * PrintMode.NoPrinterJob; otherwise the controller's getPrinterJob value picks the action taken
   * automatically when the window opens.
   */
  private PrintController printerJob = null;
  private ViewPreferences settings;
  private LicenseManager printConfig;
  /**
   * Print manager taken from the controller; each output method reconfigures it for one performer,
   * and closeDialog and startDialog reset it.
   */
  PrintManager printJob;
  private Printer14Manager printJobFactory;
  private Frame ownerFrame;
  private MainController session;
  private DocumentController velviRaModel;
  /**
   * Grid layer whose twelve coordinate terms are copied into the term fields by
   * loadTermsFromDocument and written back by pushTermsToDocument.
   */
  private CoordFormatter termsSource;
  private Thread printThread = null;
  /**
   * Dot size and color passed to each chart panel through setDotStyle; startDialog replaces these
   * starting values with the SecondarySize and SecondaryColor display settings.
   */
  private int secondarySize = 2;
  private Color secondaryColor = Color.black;
  private Drill velviRaDocument = null;
  /**
   * Every pageable built for the performer now being output, the flow and each panel printer
   * alike, kept so clearPrintables can dispose them all before the next performer is built.
   */
  private Vector printables = new Vector();
  /**
   * Gate for output: exportPdfPages and printPagesDirect return at once while it is true, and run
   * stops looping over performers when it is still true after one is handled. run sets it true at
   * the start, the PDF branch clears it once a location is chosen, and onProgressCancel sets it
   * again.
   */
  boolean previewMode = true;
  private ImageIcon logoIcon;
  /**
   * Performer whose pages are being sent out; set by each output method and cleared before and
   * after a run.
   */
  DrillRecord currentDrill = null;
  /**
   * Picks the run mode: true, set by onRunWithCode, exports PDF files; false, set by
   * onPrintClicked, previews the first performer and prints the rest directly.
   */
  boolean previewing;
  /**
   * Base path for PDF output, replaced by chooseOutputPath; buildPdfPath appends the performer's
   * name to it for each file.
   */
  private String outputPath = LocalizedStrings.getString("printer.VelviRaPrinter.0");
  private final JPanel mainPanel = new JPanel();
  private final ScalableButton previewButton = new ScalableButton();
  /**
   * Holds two cards, "progress" and "buttons"; run shows the progress card while it works and
   * switches back to the buttons when it ends.
   */
  final JPanel cardPanel = new JPanel();
  private final NoFocusCheckBox coverCheckBox = new NoFocusCheckBox();
  private final NoFocusCheckBox mergeCheckBox = new NoFocusCheckBox();
  private final ScalableButton closeButton = new ScalableButton();
  private final JPanel optionsPanel = new JPanel();
  private final VerticalFlowLayout verticalLayout = new VerticalFlowLayout();
  private final BorderLayout borderLayout = new BorderLayout();
  private final JPanel optionsContainer = new JPanel();
  private final JPanel sortPanel = new JPanel();
  private final GridLayout gridLayout = new GridLayout();
  private final NoFocusRadioButton idSortRadio = new NoFocusRadioButton();
  private final NoFocusRadioButton nameSortRadio = new NoFocusRadioButton();
  private final VerticalFlowLayout sortLayout = new VerticalFlowLayout();
  private final NoFocusRadioButton symbolSortRadio = new NoFocusRadioButton();
  private final NoFocusRadioButton labelSortRadio = new NoFocusRadioButton();
  private final NoFocusCheckBox secondaryCheckBox = new NoFocusCheckBox();
  private final NoFocusCheckBox measuresCheckBox = new NoFocusCheckBox();
  private final NoFocusCheckBox setTitleCheckBox = new NoFocusCheckBox();
  private final Border etchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,
      Color.white, new Color(168, 168, 168));
  private final Border titledBorder = new TitledBorder(etchedBorder, LocalizedStrings.getString(
      "printer.VelviRaPrinter.1"));
  private final Border secondaryEtchedBorder = BorderFactory.createEtchedBorder(
      EtchedBorder.RAISED,
      Color.white, new Color(168, 168, 168));
  private final Border secondaryTitledBorder = new TitledBorder(secondaryEtchedBorder,
      LocalizedStrings.getString("printer.VelviRaPrinter.2"));
  private final ScalableLabel noticeLabel = new ScalableLabel();
  private final JPanel buttonPanel = new JPanel();
  private final JPanel footerPanel = new JPanel();
  private final JPanel progressPanel = new JPanel();
  private final BorderLayout footerLayout = new BorderLayout();
  final CardLayout cardLayout = new CardLayout();
  final ScalableLabel statusLabel = new ScalableLabel();
  private final BorderLayout progressLayout = new BorderLayout();
  private final ScalableButton cancelButton = new ScalableButton();
  private final ScalableButton helpButton = new ScalableButton();
  private final GridLayout buttonLayout = new GridLayout();
  private final BorderLayout contentLayout = new BorderLayout();
  private final ButtonGroup sortGroup = new ButtonGroup();
  private final Border outerEmptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
  private final Border innerEmptyBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
  private final ScalableButton saveDefaultsButton = new ScalableButton();
  private final NoFocusCheckBox blackSymbolsCheckBox = new NoFocusCheckBox();
  private final NoFocusCheckBox dotSymbolsCheckBox = new NoFocusCheckBox();
  private final NoFocusCheckBox labelsCheckBox = new NoFocusCheckBox();
  private final NoFocusCheckBox textCheckBox = new NoFocusCheckBox();
  private final NoFocusCheckBox printAllSetsCheckBox = new NoFocusCheckBox();
  private final NoFocusCheckBox printCountsCheckBox = new NoFocusCheckBox();
  private final ScalableLabel notesHintLabel = new ScalableLabel();
  private final JPanel headerPanel = new JPanel();
  private final ScalableLabel logoLabel = new ScalableLabel();
  private final BorderLayout headerLayout = new BorderLayout();
  private final JPanel textPanel = new JPanel();
  private final ScalableLabel titleLabel = new ScalableLabel();
  private final VerticalFlowLayout textLayout = new VerticalFlowLayout();
  private final ScalableLabel subtitleLabel = new ScalableLabel();
  private final ScalableLabel footerLabel = new ScalableLabel();
  private final ScalableButton pdfButton = new ScalableButton();
  private final NoFocusCheckBox midpointsCheckBox = new NoFocusCheckBox();
  private final JPanel overrideFontPanel = new JPanel();
  private final NoFocusCheckBox overrideFontCheckBox = new NoFocusCheckBox();
  private final JTextField overrideFontSizeField = new JTextField();
  private final NoFocusCheckBox notesCheckBox = new NoFocusCheckBox();
  private final JPanel notesRowPanel = new JPanel();
  private final JPanel notesPanel = new JPanel();
  private final NoFocusCheckBox note1Box = new NoFocusCheckBox();
  private final NoFocusCheckBox note2Box = new NoFocusCheckBox();
  private final NoFocusCheckBox note5Box = new NoFocusCheckBox();
  private final NoFocusCheckBox noteTextBoxBox = new NoFocusCheckBox();
  private final NoFocusCheckBox note3Box = new NoFocusCheckBox();
  private final NoFocusCheckBox note4Box = new NoFocusCheckBox();
  private final ScalableLabel notesFontSizeLabel = new ScalableLabel();
  private final JTextField proditNoteSizeField = new JTextField();
  /**
   * Step indices for the path-midpoint markers, written as side outputs by collectPathPoints and
   * read by buildDrillPanel straight afterwards; -1 means no marker on that side.
   */
  private int leftDrillIndex = 0;
  private int rightDrillIndex = 0;
  private final JPanel symbolsRowPanel = new JPanel();
  private final JPanel opacityRowPanel = new JPanel();
  private final ScalableLabel otherOpacityLabel = new ScalableLabel();
  private final ScalableLabel primarySizeLabel = new ScalableLabel();
  private final ScalableLabel otherSizeLabel = new ScalableLabel();
  private final JTextField otherOpacityField = new JTextField();
  private final JTextField primarySizeField = new JTextField();
  private final JTextField otherSizeField = new JTextField();
  private final JPanel coordinateRowPanel = new JPanel();
  private final ScalableLabel coordinateFontSizeLabel = new ScalableLabel();
  private final JTextField coordinateSizeField = new JTextField();
  private final JPanel midpointRowPanel = new JPanel();
  private final ScalableLabel midpointSizeLabel = new ScalableLabel();
  private final JTextField midpointSizeField = new JTextField();
  private final JPanel coordinatesPanel = new JPanel();
  private final JPanel termsTopPanel = new JPanel();
  private final JPanel stepsRowPanel = new JPanel();
  private final ScalableLabel stepsTermLabel = new ScalableLabel();
  private final JTextField stepsTermField = new JTextField();
  private final JPanel horzYardRowPanel = new JPanel();
  private final ScalableLabel horzYardTermLabel = new ScalableLabel();
  private final JTextField horzYardTermField = new JTextField();
  private final JPanel sideLineRowPanel = new JPanel();
  private final ScalableLabel sideLineTermLabel = new ScalableLabel();
  private final JTextField sideLineTermField = new JTextField();
  private final JPanel hashRowPanel = new JPanel();
  private final ScalableLabel hashTermLabel = new ScalableLabel();
  private final JTextField hashTermField = new JTextField();
  private final JPanel vertYardRowPanel = new JPanel();
  private final ScalableLabel vertYardTermLabel = new ScalableLabel();
  private final JTextField vertYardTermField = new JTextField();
  private final JPanel insideRowPanel = new JPanel();
  private final ScalableLabel insideTermLabel = new ScalableLabel();
  private final JTextField insideTermField = new JTextField();
  private final JPanel outsideRowPanel = new JPanel();
  private final ScalableLabel outsideTermLabel = new ScalableLabel();
  private final JTextField outsideTermField = new JTextField();
  private final JPanel inFrontRowPanel = new JPanel();
  private final ScalableLabel inFrontTermLabel = new ScalableLabel();
  private final JTextField inFrontTermField = new JTextField();
  private final JPanel behindRowPanel = new JPanel();
  private final ScalableLabel behindTermLabel = new ScalableLabel();
  private final JTextField behindTermField = new JTextField();
  private final JPanel termsColumnPanel = new JPanel();
  private final JPanel stepsColumnPanel = new JPanel();
  private final JPanel spacerOne = new JPanel();
  private final JPanel spacerTwo = new JPanel();
  private final JPanel spacerThree = new JPanel();
  private final JPanel spacerFour = new JPanel();
  private final JPanel actionRowPanel = new JPanel();
  private final ScalableButton swapTermsButton = new ScalableButton();
  private final ScalableLabel leftTermLabel = new ScalableLabel();
  private final ScalableLabel rightTermLabel = new ScalableLabel();
  private final ScalableLabel topTermLabel = new ScalableLabel();
  private final ScalableLabel bottomTermLabel = new ScalableLabel();
  private final JTextField leftTermField = new JTextField();
  private final JTextField rightTermField = new JTextField();
  private final JTextField topTermField = new JTextField();
  private final JTextField bottomTermField = new JTextField();
  private final JPanel row1Panel = new JPanel();
  private final JPanel row2Panel = new JPanel();
  private final JPanel row3Panel = new JPanel();
  private final JPanel row4Panel = new JPanel();
  private final VerticalFlowLayout stepsColumnLayout = new VerticalFlowLayout();
  private final VerticalFlowLayout termsColumnLayout = new VerticalFlowLayout();
  private final NoFocusCheckBox hashIdCheckBox = new NoFocusCheckBox();
  private JPanel performerColorPanel = new JPanel();
  private JPanel coordinateColorPanel = new JPanel();
  private final StringComboBox resolutionChooser = new StringComboBox();
  private final JPanel resolutionPanel = new JPanel();
  private final ScalableLabel resolutionLabel = new ScalableLabel();
  /**
   * Grid model the document had when the dialog opened; every close path puts it back, and
   * onGridChanged reuses it when the placeholder grid entry is picked.
   */
  private GridModel selectedDefaults = null;
  /**
   * Grid picked in gridChooser and applied to each drill by addDrillSet; it stays null until
   * onGridChanged accepts a selection.
   */
  private GridModel chosenDefaults = null;
  private final StringComboBox gridChooser = new StringComboBox();
  private final JPanel drillTitlesPanel = new JPanel();
  private final JPanel drill1Panel = new JPanel();
  private final ScalableLabel drill1Label = new ScalableLabel();
  private final JTextField drill1Field = new JTextField();
  private final JPanel drill2Panel = new JPanel();
  private final ScalableLabel drill2Label = new ScalableLabel();
  private final JTextField drill2Field = new JTextField();
  private final JPanel drill3Panel = new JPanel();
  private final ScalableLabel drill3Label = new ScalableLabel();
  private final JTextField drill3Field = new JTextField();
  private final JPanel drill4Panel = new JPanel();
  private final ScalableLabel drill4Label = new ScalableLabel();
  private final JTextField drill4Field = new JTextField();
  private final JPanel drill5Panel = new JPanel();
  private final ScalableLabel drill5Label = new ScalableLabel();
  private final JTextField drill5Field = new JTextField();
  private final JPanel drill6Panel = new JPanel();
  private final ScalableLabel drill6Label = new ScalableLabel();
  private final JTextField drill6Field = new JTextField();
  /**
   * Snapshot of the six drill title fields taken when run starts; entry i replaces the title of
   * the i-th production file while its pages are built, and an empty entry leaves that title
   * unchanged.
   */
  private String[] drillTitles;
  /**
   * Factor applied to the dialog size, fonts and most field sizes; the full constructor sets it
   * from DisplayUtil.limitScale(2.5f) before any widget is built.
   */
  private float scale = 1f;
  private final StringComboBox defaultsChooser = new StringComboBox();
  private final NoFocusCheckBox propImagesCheckBox = new NoFocusCheckBox();

  /**
   * Base constructor that the others chain to: keeps the owner frame, keeps the dialog above other
   * windows on macOS and disposes it on close. An exception here is printed and construction
   * carries on, so callers still receive a dialog.
   */
  public VelviRaPrinter(Frame frame, String string, boolean modal)
  {
    super(frame, string, modal);
    try
    {
      ownerFrame = frame;

      if (Utils.isMac())
        setAlwaysOnTop(true);

      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      Utils.installButtons(getRootPane(), pdfButton, closeButton);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Creates an unowned, non-modal dialog with an empty title; none of the session, document or
   * print fields are set and none of the loading steps run.
   */
  public VelviRaPrinter()
  {
    this(null, "", false);
  }

  /**
   * Main entry: wires the dialog to the session and document, builds the widgets, loads saved
   * options and readies the button card. The order matters: printerJob is assigned before
   * loadSettings, which asks isPrintMode whether a controller is present, and populateGrids fills
   * gridChooser before loadSettings selects the saved grid name in it.
   */
  public VelviRaPrinter(Frame frame, MainController controller,
      DocumentController theBook, Drill velviRa, PrintController printer)
  {
    this(frame, "UDB Velvira Printer", true);
    velviRaDocument = velviRa;
    session = controller;
    printJob = controller.getPrintManager();
    printJobFactory = controller.getResources();
    velviRaModel = theBook;
    termsSource = theBook.getGridLayer();
    settings = controller.getSessionState();
    printConfig = controller.getGameWindow();
    logoIcon = new ImageIcon(
        controller.getProfile().resolveImagePath("logo.3d.ppt.100x64.png"));
    scale = DisplayUtil.limitScale(2.5f);
    try
    {
      // A failure while building widgets is printed, and the dialog is still packed, centred and
      // loaded with settings.
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    pack();

    controller.getDisplay();
    DisplayUtil.centerDialog(this);

    // Remembered so every close path can put the document's grid back after gridChooser has
    // changed it.
    selectedDefaults = velviRaDocument.getUnitSet();
    printJob.addChangeListener(printerHelper);
    printerJob = printer;
    mainPanel.setBackground(DisplayUtil.getBackgroundColor());
    pdfButton.setVisible(true);
    populateGrids();
    loadSettings();
    startDialog();
  }

  /**
   * Builds and lays out every widget and attaches the listeners. Sizes and fonts are multiplied by
   * scale and rounded: with scale 1.5 the dialog starts at 1350 by 1350 and a 10-point font
   * becomes 15, though the constructor's later pack call resizes the dialog to its preferred size.
   */
  private void initComponents()
  {
    setSize(new Dimension(Math.round(900f * scale), Math.round(900f * scale)));
    getContentPane().setLayout(contentLayout);
    mainPanel.setLayout(borderLayout);
    performerColorPanel.setOpaque(true);
    coordinateColorPanel.setOpaque(true);
    midpointRowPanel.setOpaque(true);
    midpointRowPanel.setLayout(new BoxLayout2());
    symbolsRowPanel.setOpaque(true);
    symbolsRowPanel.setLayout(new BoxLayout2());
    opacityRowPanel.setOpaque(true);
    opacityRowPanel.setLayout(new BoxLayout2());
    coordinateRowPanel.setOpaque(true);
    coordinateRowPanel.setLayout(new BoxLayout2());
    coverCheckBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    coverCheckBox.setOpaque(true);
    coverCheckBox.setFocusPainted(false);
    coverCheckBox.setText(LocalizedStrings.getString("printer.VelviRaPrinter.16"));
    mergeCheckBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    mergeCheckBox.setOpaque(true);
    mergeCheckBox.setFocusPainted(false);
    mergeCheckBox.setText(LocalizedStrings.getString("printer.VelviRaPrinter.18"));
    printAllSetsCheckBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    printAllSetsCheckBox.setOpaque(true);
    printAllSetsCheckBox.setFocusPainted(false);
    printAllSetsCheckBox.setText("Print all sets");
    printCountsCheckBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    printCountsCheckBox.setOpaque(true);
    printCountsCheckBox.setFocusPainted(false);
    printCountsCheckBox.setText("Print Counts");
    closeButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    closeButton.setPreferredSize(new Dimension(
        Math.round(120 * scale), Math.round(28 * scale)));
    closeButton.setFocusPainted(false);
    closeButton.setText(LocalizedStrings.getString("printer.VelviRaPrinter.3"));
    closeButton.addActionListener(new ActionDelegateListener(this));
    optionsPanel.setLayout(verticalLayout);
    optionsContainer.setLayout(gridLayout);
    idSortRadio.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    idSortRadio.setOpaque(true);
    idSortRadio.setFocusPainted(false);
    idSortRadio.setText(LocalizedStrings.getString("printer.VelviRaPrinter.22"));
    nameSortRadio.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    nameSortRadio.setOpaque(true);
    nameSortRadio.setFocusPainted(false);
    nameSortRadio.setText(LocalizedStrings.getString("printer.VelviRaPrinter.24"));
    sortPanel.setLayout(sortLayout);
    symbolSortRadio.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    symbolSortRadio.setOpaque(true);
    symbolSortRadio.setFocusPainted(false);
    symbolSortRadio.setText(LocalizedStrings.getString("printer.VelviRaPrinter.26"));
    labelSortRadio.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    labelSortRadio.setOpaque(true);
    labelSortRadio.setFocusPainted(false);
    labelSortRadio.setText(LocalizedStrings.getString("printer.VelviRaPrinter.28"));
    measuresCheckBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    measuresCheckBox.setOpaque(true);
    measuresCheckBox.setFocusPainted(false);
    measuresCheckBox.setText("Print Measures");
    setTitleCheckBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    setTitleCheckBox.setOpaque(true);
    setTitleCheckBox.setFocusPainted(false);
    setTitleCheckBox.setText("Print Set Title");
    hashIdCheckBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    hashIdCheckBox.setOpaque(true);
    hashIdCheckBox.setFocusPainted(false);
    hashIdCheckBox.setText("Print Hash Identifier");
    resolutionChooser.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    resolutionChooser.setOpaque(true);
    resolutionPanel.setLayout(new BoxLayout(resolutionPanel, BoxLayout.X_AXIS));
    resolutionPanel.setOpaque(true);
    resolutionLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    resolutionPanel.add(resolutionLabel);
    resolutionLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.87"));
    resolutionPanel.add(resolutionLabel);
    resolutionPanel.add(resolutionChooser);
    resolutionChooser.setEnabled(true);
    // Five resolution entries, so valid indices run from 0 to 4; the chosen index is saved under
    // UDBVelviRaCoordinateResolution and handed to each page through setCopies.
    resolutionChooser.addItem(LocalizedStrings.getString("printer.CoordinatePrinter.33"));
    resolutionChooser.addItem(LocalizedStrings.getString("printer.CoordinatePrinter.35"));
    resolutionChooser.addItem(LocalizedStrings.getString("printer.CoordinatePrinter.37"));
    resolutionChooser.addItem(LocalizedStrings.getString("printer.CoordinatePrinter.39"));
    resolutionChooser.addItem(LocalizedStrings.getString("printer.CoordinatePrinter.40"));
    hashIdCheckBox.setText("Print Hash Identifier");
    secondaryCheckBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    secondaryCheckBox.setOpaque(true);
    secondaryCheckBox.setFocusPainted(false);
    secondaryCheckBox.setText(LocalizedStrings.getString("printer.VelviRaPrinter.30"));
    sortPanel.setFont(new Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    sortPanel.setBorder(titledBorder);
    sortPanel.setOpaque(true);
    optionsPanel.setBorder(secondaryTitledBorder);
    optionsPanel.setOpaque(true);
    noticeLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    noticeLabel.setText(LocalizedStrings.getString("printer.VelviRaPrinter.33"));
    cardPanel.setLayout(cardLayout);
    sortLayout.setVgap(0);
    footerPanel.setLayout(footerLayout);
    statusLabel.setFont(
        new Font("Dialog", Font.BOLD, Math.round(12 * scale)));
    statusLabel.setForeground(Color.red);
    statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
    statusLabel.setText(LocalizedStrings.getString("printer.VelviRaPrinter.35"));
    progressPanel.setLayout(progressLayout);
    progressPanel.setFont(new Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    progressPanel.setOpaque(true);
    cancelButton.setText(LocalizedStrings.getString("printer.VelviRaPrinter.37"));
    cancelButton.addActionListener(new CancelActionListener3(this));
    helpButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    helpButton.setText(LocalizedStrings.getString("printer.VelviRaPrinter.39"));
    helpButton.addActionListener(new PanelHelpListener(this));
    buttonPanel.setLayout(buttonLayout);
    mainPanel.setBackground(Color.red);
    mainPanel.setBorder(outerEmptyBorder);
    cardPanel.setBorder(innerEmptyBorder);
    saveDefaultsButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    saveDefaultsButton.setPreferredSize(new Dimension(150, 23));
    saveDefaultsButton.setText(LocalizedStrings.getString("printer.VelviRaPrinter.41"));
    saveDefaultsButton.addActionListener(new SaveDefaultsListener(this));
    blackSymbolsCheckBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    blackSymbolsCheckBox.setOpaque(true);
    blackSymbolsCheckBox.setFocusPainted(false);
    blackSymbolsCheckBox.setText(LocalizedStrings.getString("printer.VelviRaPrinter.43"));
    dotSymbolsCheckBox.setSelected(false);
    dotSymbolsCheckBox.setText(LocalizedStrings.getString("printer.ChartPrinter.118"));
    dotSymbolsCheckBox.setFocusPainted(false);
    dotSymbolsCheckBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    dotSymbolsCheckBox.setOpaque(true);
    labelsCheckBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    labelsCheckBox.setOpaque(true);
    labelsCheckBox.setFocusPainted(false);
    labelsCheckBox.setText(LocalizedStrings.getString("printer.VelviRaPrinter.45"));
    textCheckBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    textCheckBox.setOpaque(true);
    textCheckBox.setFocusPainted(false);
    textCheckBox.setText(LocalizedStrings.getString("printer.VelviRaPrinter.47"));
    verticalLayout.setVgap(0);
    notesHintLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    notesHintLabel.setText(LocalizedStrings.getString("printer.VelviRaPrinter.49"));
    optionsPanel.add(propImagesCheckBox);
    propImagesCheckBox.setOpaque(true);
    propImagesCheckBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    propImagesCheckBox.setFocusPainted(false);
    propImagesCheckBox.setText(LocalizedStrings.getString("printer.ChartPrinter.24"));
    otherOpacityLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    otherOpacityLabel.setOpaque(true);
    otherOpacityLabel.setText("Other Performer Opacity (transparent = 0, opaque = 255)");
    primarySizeLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    primarySizeLabel.setOpaque(true);
    primarySizeLabel.setText("Primary Dot Size");
    otherSizeLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    otherSizeLabel.setOpaque(true);
    otherSizeLabel.setText("Other Performer Size");
    otherOpacityField.setPreferredSize(new Dimension(
        Math.round(30 * scale), Math.round(20 * scale)));
    otherOpacityField.setMaximumSize(new Dimension(
        Math.round(30 * scale), Math.round(20 * scale)));
    otherOpacityField.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    performerColorPanel.setPreferredSize(new Dimension(150, 20));
    primarySizeField.setPreferredSize(new Dimension(
        Math.round(30 * scale), Math.round(20 * scale)));
    primarySizeField.setMaximumSize(new Dimension(
        Math.round(30 * scale), Math.round(20 * scale)));
    primarySizeField.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    otherSizeField.setPreferredSize(new Dimension(
        Math.round(30 * scale), Math.round(20 * scale)));
    otherSizeField.setMaximumSize(new Dimension(
        Math.round(30 * scale), Math.round(20 * scale)));
    otherSizeField.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    coordinateFontSizeLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    coordinateFontSizeLabel.setOpaque(true);
    coordinateFontSizeLabel.setText("Coordinate Font Size");
    coordinateFontSizeLabel.setPreferredSize(new Dimension(
        Math.round(110 * scale), Math.round(20 * scale)));
    coordinateSizeField.setPreferredSize(new Dimension(
        Math.round(30 * scale), Math.round(20 * scale)));
    coordinateSizeField.setMaximumSize(new Dimension(
        Math.round(30 * scale), Math.round(20 * scale)));
    coordinateSizeField.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    coordinateColorPanel.setPreferredSize(new Dimension(150, 20));
    midpointSizeLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    midpointSizeLabel.setOpaque(true);
    midpointSizeLabel.setText("  Midpoint Size  ");
    midpointSizeField.setPreferredSize(new Dimension(
        Math.round(30 * scale), Math.round(20 * scale)));
    midpointSizeField.setMaximumSize(new Dimension(
        Math.round(30 * scale), Math.round(20 * scale)));
    midpointSizeField.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    logoLabel.setIcon(logoIcon);
    headerPanel.setLayout(headerLayout);
    headerPanel.setOpaque(true);
    titleLabel.setText(LocalizedStrings.getString("printer.VelviRaPrinter.58"));
    subtitleLabel.setText(LocalizedStrings.getString("printer.VelviRaPrinter.59"));
    textPanel.setLayout(textLayout);
    footerLabel.setText(LocalizedStrings.getString("printer.VelviRaPrinter.60"));
    textPanel.setBackground(Color.orange);
    textPanel.setOpaque(true);
    textLayout.setAlignment(FlowLayout.CENTER);
    textLayout.setHgap(10);
    textLayout.setVgap(0);
    pdfButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    pdfButton.setText(LocalizedStrings.getString("printer.VelviRaPrinter.62"));
    pdfButton.addActionListener(new PanelSubmitListener(this));
    midpointsCheckBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    midpointsCheckBox.setOpaque(true);
    midpointsCheckBox.setText("Print Path Midpoints");
    midpointsCheckBox.setFocusPainted(false);
    optionsContainer.setOpaque(true);
    footerPanel.setOpaque(true);
    buttonPanel.setOpaque(true);
    getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);
    previewButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    previewButton.setFocusPainted(false);
    previewButton.setText("Preview");
    previewButton.setPreferredSize(new Dimension(120, 28));
    previewButton.addActionListener(new PrintActionListener3(this));
    cardPanel.setOpaque(true);
    buttonPanel.add(defaultsChooser);
    buttonPanel.add(saveDefaultsButton);
    buttonPanel.add(pdfButton);
    buttonPanel.add(previewButton);
    buttonPanel.add(closeButton);
    // These card names are the ones cardLayout.show uses in startDialog, run and onProgressCancel.
    cardPanel.add(progressPanel, "progress");
    optionsContainer.add(optionsPanel);
    optionsContainer.add(sortPanel);
    sortPanel.add(idSortRadio);
    sortPanel.add(nameSortRadio);
    sortPanel.add(symbolSortRadio);
    sortPanel.add(labelSortRadio);
    sortPanel.add(resolutionPanel);
    sortPanel.add(gridChooser);
    mainPanel.add(headerPanel, java.awt.BorderLayout.NORTH);
    optionsPanel.add(secondaryCheckBox);
    optionsPanel.add(coverCheckBox);
    optionsPanel.add(mergeCheckBox);
    optionsPanel.add(printAllSetsCheckBox);
    optionsPanel.add(blackSymbolsCheckBox);
    symbolsRowPanel.add(dotSymbolsCheckBox);
    symbolsRowPanel.add(primarySizeLabel);
    symbolsRowPanel.add(primarySizeField);
    symbolsRowPanel.add(otherSizeLabel);
    symbolsRowPanel.add(otherSizeField);
    optionsPanel.add(symbolsRowPanel);
    opacityRowPanel.add(otherOpacityLabel);
    opacityRowPanel.add(otherOpacityField);
    opacityRowPanel.add(performerColorPanel);
    optionsPanel.add(opacityRowPanel);
    optionsPanel.add(labelsCheckBox);
    optionsPanel.add(textCheckBox);
    optionsPanel.add(midpointRowPanel);
    midpointRowPanel.add(midpointsCheckBox);
    midpointRowPanel.add(midpointSizeLabel);
    midpointRowPanel.add(midpointSizeField);
    optionsPanel.add(printCountsCheckBox);
    optionsPanel.add(setTitleCheckBox);
    optionsPanel.add(measuresCheckBox);
    optionsPanel.add(hashIdCheckBox);
    coordinateRowPanel.add(coordinateFontSizeLabel);
    coordinateRowPanel.add(coordinateSizeField);
    coordinateRowPanel.add(coordinateColorPanel);
    optionsPanel.add(coordinateRowPanel);
    mainPanel.add(cardPanel, java.awt.BorderLayout.SOUTH);
    mainPanel.add(optionsContainer, java.awt.BorderLayout.CENTER);
    cardPanel.add(footerPanel, "buttons");
    progressPanel.add(statusLabel, java.awt.BorderLayout.CENTER);
    progressPanel.add(cancelButton, java.awt.BorderLayout.EAST);
    footerPanel.add(helpButton, java.awt.BorderLayout.WEST);
    footerPanel.add(buttonPanel, java.awt.BorderLayout.EAST);
    // Grouping makes the four sort radios exclusive, so applySort and both save methods see at
    // most one selected; until loadSettings matches a stored sort code, none is selected.
    sortGroup.add(idSortRadio);
    sortGroup.add(nameSortRadio);
    sortGroup.add(symbolSortRadio);
    sortGroup.add(labelSortRadio);
    overrideFontPanel.setOpaque(true);
    overrideFontPanel.setLayout(
        new BoxLayout(overrideFontPanel, BoxLayout.X_AXIS));
    overrideFontPanel.add(overrideFontCheckBox);
    overrideFontCheckBox.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    overrideFontCheckBox.setOpaque(true);
    overrideFontCheckBox.setText(
        LocalizedStrings.getString("printer.ChartPrinter.141"));
    overrideFontCheckBox.addActionListener(
        new PanelActionForwarder(this));
    overrideFontPanel.add(overrideFontSizeField);
    overrideFontSizeField.setPreferredSize(new Dimension(
        Math.round(30 * scale), Math.round(20 * scale)));
    overrideFontSizeField.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    notesPanel.add(notesCheckBox);
    notesCheckBox.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    notesCheckBox.setOpaque(true);
    notesCheckBox.setText(LocalizedStrings.getString("printer.ChartPrinter.138"));
    notesCheckBox.addActionListener(
        new PanelCommandForwarder(this));
    // Notes controls come first: master checkbox with font size field, then the row of note
    // selectors, then the six drill title fields.
    optionsPanel.add(notesPanel);
    optionsPanel.add(notesRowPanel);
    optionsPanel.add(drillTitlesPanel);
    notesFontSizeLabel.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    notesFontSizeLabel.setText(
        LocalizedStrings.getString("printer.ChartPrinter.139"));
    notesPanel.add(notesFontSizeLabel);
    proditNoteSizeField.setPreferredSize(new Dimension(
        Math.round(30 * scale), Math.round(20 * scale)));
    proditNoteSizeField.setMaximumSize(new Dimension(
        Math.round(30 * scale), Math.round(20 * scale)));
    proditNoteSizeField.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    // Starting notes font size; loadSettings and loadNamedSettings overwrite it with the stored
    // value.
    proditNoteSizeField.setText("20");
    notesPanel.add(proditNoteSizeField);
    notesRowPanel.setLayout(new BoxLayout(notesRowPanel, BoxLayout.X_AXIS));
    notesRowPanel.setOpaque(true);
    notesPanel.setLayout(new BoxLayout(notesPanel, BoxLayout.X_AXIS));
    notesPanel.setOpaque(true);
    // Note selectors 1 to 5 pick which of the step's text1 to text5 notes addDrillPages prints;
    // the textbox option adds the chart panel's own text instead.
    note1Box.setName("rbNote1");
    notesRowPanel.add(note1Box);
    note1Box.setOpaque(true);
    note1Box.setMargin(new Insets(2, 2, 2, 2));
    note1Box.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    note1Box.setText("1");
    note2Box.setName("rbNote2");
    notesRowPanel.add(note2Box);
    note2Box.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    note2Box.setMargin(new Insets(2, 2, 2, 2));
    note2Box.setOpaque(true);
    note2Box.setText("2");
    note3Box.setName("rbNote3");
    notesRowPanel.add(note3Box);
    note3Box.setMargin(new Insets(2, 2, 2, 2));
    note3Box.setOpaque(true);
    note3Box.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    note3Box.setText("3");
    note4Box.setName("rbNote4");
    notesRowPanel.add(note4Box);
    note4Box.setMargin(new Insets(2, 2, 2, 2));
    note4Box.setOpaque(true);
    note4Box.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    note4Box.setText("4");
    note5Box.setName("rbNote5");
    notesRowPanel.add(note5Box);
    note5Box.setMargin(new Insets(2, 2, 2, 2));
    note5Box.setOpaque(true);
    note5Box.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    note5Box.setText("5");
    noteTextBoxBox.setName("rbNoteTextBox");
    notesRowPanel.add(noteTextBoxBox);
    noteTextBoxBox.setMargin(new Insets(2, 2, 2, 2));
    noteTextBoxBox.setOpaque(true);
    noteTextBoxBox.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    noteTextBoxBox.setText("Textbox Notes");
    proditNoteSizeField.setPreferredSize(new Dimension(
        Math.round(30 * scale), Math.round(20 * scale)));
    proditNoteSizeField.setMaximumSize(new Dimension(
        Math.round(30 * scale), Math.round(20 * scale)));
    proditNoteSizeField.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    proditNoteSizeField.setText("20");
    notesPanel.add(proditNoteSizeField);
    coordinatesPanel.setLayout(new BoxLayout2());
    coordinatesPanel.add(termsColumnPanel);
    coordinatesPanel.add(stepsColumnPanel);
    termsColumnPanel.setOpaque(true);
    termsColumnPanel.setLayout(termsColumnLayout);
    stepsColumnPanel.setOpaque(true);
    stepsColumnPanel.setLayout(stepsColumnLayout);
    stepsColumnLayout.setHgap(5);
    stepsColumnLayout.setVgap(5);
    termsColumnLayout.setHgap(5);
    termsColumnLayout.setVgap(5);
    swapTermsButton.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    swapTermsButton.setPreferredSize(new Dimension(
        Math.round(135 * scale), Math.round(23 * scale)));
    swapTermsButton.setFocusPainted(false);
    swapTermsButton.setText(LocalizedStrings.getString("printer.CoordinatePrinter.108"));
    swapTermsButton.addActionListener(new LoadDefaultTermsListener(this));
    leftTermLabel.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    leftTermLabel.setPreferredSize(new Dimension(
        Math.round(100 * scale), Math.round(14 * scale)));
    leftTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    leftTermLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.46"));
    rightTermLabel.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    rightTermLabel.setPreferredSize(new Dimension(
        Math.round(100 * scale), Math.round(14 * scale)));
    rightTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    rightTermLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.48"));
    topTermLabel.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    topTermLabel.setPreferredSize(new Dimension(
        Math.round(100 * scale), Math.round(14 * scale)));
    topTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    topTermLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.50"));
    bottomTermLabel.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    bottomTermLabel.setPreferredSize(new Dimension(
        Math.round(100 * scale), Math.round(14 * scale)));
    bottomTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    bottomTermLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.52"));
    leftTermField.setFont(new Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    leftTermField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.54"));
    rightTermField.setFont(new Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    rightTermField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.56"));
    topTermField.setFont(new Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    topTermField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.58"));
    bottomTermField.setFont(new Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    bottomTermField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.60"));
    row3Panel.setLayout(new BoxLayout2());
    row4Panel.setLayout(new BoxLayout2());
    row1Panel.setLayout(new BoxLayout2());
    row2Panel.setLayout(new BoxLayout2());
    row3Panel.setOpaque(true);
    row4Panel.setOpaque(true);
    row1Panel.setOpaque(true);
    row2Panel.setOpaque(true);
    row3Panel.add(topTermLabel);
    row3Panel.add(topTermField);
    row4Panel.add(bottomTermLabel);
    row4Panel.add(bottomTermField);
    row1Panel.add(leftTermLabel);
    row1Panel.add(leftTermField);
    row2Panel.add(rightTermLabel);
    row2Panel.add(rightTermField);
    termsColumnPanel.add(row1Panel);
    termsColumnPanel.add(row2Panel);
    termsColumnPanel.add(row3Panel);
    termsColumnPanel.add(row4Panel);
    sortPanel.add(coordinatesPanel);
    coordinatesPanel.setOpaque(true);
    coordinatesPanel.add(termsTopPanel);
    termsTopPanel.setOpaque(true);
    termsTopPanel.setLayout(new BoxLayout2(termsTopPanel, BoxLayout.Y_AXIS));
    stepsColumnPanel.add(stepsRowPanel);
    stepsRowPanel.setLayout(new BoxLayout2(stepsRowPanel, BoxLayout.Y_AXIS));
    stepsRowPanel.setOpaque(true);
    stepsRowPanel.add(stepsTermLabel);
    stepsRowPanel.setLayout(new BoxLayout2());
    stepsTermLabel.setPreferredSize(new Dimension(
        Math.round(100 * scale), Math.round(14 * scale)));
    stepsTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    stepsTermLabel.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    stepsTermLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.983"));
    stepsRowPanel.add(stepsTermField);
    stepsTermField.setText("Steps");
    stepsTermField.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    stepsColumnPanel.add(horzYardRowPanel);
    horzYardRowPanel.setLayout(new BoxLayout2());
    horzYardRowPanel.setOpaque(true);
    horzYardRowPanel.add(horzYardTermLabel);
    horzYardTermLabel.setPreferredSize(new Dimension(
        Math.round(100 * scale), Math.round(14 * scale)));
    horzYardTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    horzYardTermLabel.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    horzYardTermLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.984"));
    horzYardRowPanel.add(horzYardTermField);
    horzYardTermField.setText("yd ln");
    horzYardTermField.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    stepsColumnPanel.add(vertYardRowPanel);
    vertYardRowPanel.setLayout(new BoxLayout2());
    vertYardRowPanel.setOpaque(true);
    vertYardRowPanel.add(vertYardTermLabel);
    vertYardTermLabel.setPreferredSize(new Dimension(
        Math.round(100 * scale), Math.round(14 * scale)));
    vertYardTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    vertYardTermLabel.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    vertYardTermLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.985"));
    vertYardRowPanel.add(vertYardTermField);
    vertYardTermField.setText("yd ln");
    vertYardTermField.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    stepsColumnPanel.add(sideLineRowPanel);
    sideLineRowPanel.setLayout(new BoxLayout2());
    sideLineRowPanel.setOpaque(true);
    sideLineRowPanel.add(sideLineTermLabel);
    sideLineTermLabel.setPreferredSize(new Dimension(
        Math.round(100 * scale), Math.round(14 * scale)));
    sideLineTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sideLineTermLabel.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    sideLineTermLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.986"));
    sideLineRowPanel.add(sideLineTermField);
    sideLineTermField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.986"));
    sideLineTermField.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    stepsColumnPanel.add(hashRowPanel);
    hashRowPanel.setLayout(new BoxLayout2());
    hashRowPanel.setOpaque(true);
    hashRowPanel.add(hashTermLabel);
    hashTermLabel.setPreferredSize(new Dimension(
        Math.round(100 * scale), Math.round(14 * scale)));
    hashTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    hashTermLabel.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    hashTermLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.265"));
    hashRowPanel.add(hashTermField);
    hashTermField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.265"));
    hashTermField.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    termsColumnPanel.add(insideRowPanel);
    insideRowPanel.setLayout(new BoxLayout2());
    insideRowPanel.setOpaque(true);
    insideRowPanel.add(insideTermLabel);
    insideTermLabel.setPreferredSize(new Dimension(
        Math.round(100 * scale), Math.round(14 * scale)));
    insideTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    insideTermLabel.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    insideTermLabel.setText("Inside");
    insideRowPanel.add(insideTermField);
    insideTermField.setText("Inside");
    insideTermField.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    termsColumnPanel.add(outsideRowPanel);
    outsideRowPanel.setLayout(new BoxLayout2());
    outsideRowPanel.setOpaque(true);
    outsideRowPanel.add(outsideTermLabel);
    outsideTermLabel.setPreferredSize(new Dimension(
        Math.round(100 * scale), Math.round(14 * scale)));
    outsideTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    outsideTermLabel.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    outsideTermLabel.setText("Outside");
    outsideRowPanel.add(outsideTermField);
    outsideTermField.setText("Outside");
    outsideTermField.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    termsColumnPanel.add(inFrontRowPanel);
    inFrontRowPanel.setLayout(new BoxLayout2());
    inFrontRowPanel.setOpaque(true);
    inFrontRowPanel.add(inFrontTermLabel);
    inFrontTermLabel.setPreferredSize(new Dimension(
        Math.round(100 * scale), Math.round(14 * scale)));
    inFrontTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    inFrontTermLabel.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    inFrontTermLabel.setText("In Front Of");
    inFrontRowPanel.add(inFrontTermField);
    inFrontTermField.setText("In Front Of");
    inFrontTermField.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    termsColumnPanel.add(behindRowPanel);
    behindRowPanel.setLayout(new BoxLayout2());
    behindRowPanel.setOpaque(true);
    behindRowPanel.add(behindTermLabel);
    behindTermLabel.setPreferredSize(new Dimension(
        Math.round(100 * scale), Math.round(14 * scale)));
    behindTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    behindTermLabel.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    behindTermLabel.setText("Behind");
    behindRowPanel.add(behindTermField);
    behindTermField.setText("Behind");
    behindTermField.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    spacerOne.setOpaque(true);
    spacerOne.setPreferredSize(new Dimension(14, 24));
    spacerTwo.setOpaque(true);
    spacerTwo.setPreferredSize(new Dimension(14, 24));
    spacerThree.setOpaque(true);
    spacerThree.setPreferredSize(new Dimension(14, 24));
    spacerFour.setOpaque(true);
    actionRowPanel.setOpaque(true);
    actionRowPanel.setLayout(new BoxLayout2());
    actionRowPanel.setBorder(new EmptyBorder(2, 70, 0, 0));
    stepsColumnPanel.add(spacerOne);
    stepsColumnPanel.add(spacerTwo);
    stepsColumnPanel.add(spacerThree);
    actionRowPanel.add(swapTermsButton);
    stepsColumnPanel.add(actionRowPanel);
    gridChooser.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    gridChooser.setPreferredSize(new Dimension(
        Math.round(150 * scale), Math.round(20 * scale)));
    gridChooser.setFocusable(false);
    gridChooser.addItemListener(new PanelItemForwarder(this));
    defaultsChooser.setFont(
        new java.awt.Font("", Font.PLAIN, Math.round(10 * scale)));
    defaultsChooser.setPreferredSize(new Dimension(
        Math.round(150 * scale), Math.round(20 * scale)));
    defaultsChooser.setFocusable(false);
    defaultsChooser.addItemListener(new PanelStateForwarder(this));
    drillTitlesPanel.setOpaque(true);
    // Two rows of three holding drill1Field to drill6Field, which run reads in that order into
    // drillTitles.
    drillTitlesPanel.setLayout(new GridLayout(2, 3, 5, 5));
    drill1Panel.setOpaque(true);
    drill1Panel.setLayout(new BoxLayout2());
    drill1Label.setOpaque(true);
    drill1Label.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    drill1Label.setText("Drill 1");
    drill1Field.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    drill1Field.setOpaque(true);
    drill1Panel.add(drill1Label);
    drill1Panel.add(drill1Field);
    drillTitlesPanel.add(drill1Panel);
    drill2Panel.setOpaque(true);
    drill2Panel.setLayout(new BoxLayout2());
    drill2Label.setOpaque(true);
    drill2Label.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    drill2Label.setText("Drill 2");
    drill2Field.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    drill2Field.setOpaque(true);
    drill2Panel.add(drill2Label);
    drill2Panel.add(drill2Field);
    drillTitlesPanel.add(drill2Panel);
    drill3Panel.setOpaque(true);
    drill3Panel.setLayout(new BoxLayout2());
    drill3Label.setOpaque(true);
    drill3Label.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    drill3Label.setText("Drill 3");
    drill3Field.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    drill3Field.setOpaque(true);
    drill3Panel.add(drill3Label);
    drill3Panel.add(drill3Field);
    drillTitlesPanel.add(drill3Panel);
    drill4Panel.setOpaque(true);
    drill4Panel.setLayout(new BoxLayout2());
    drill4Label.setOpaque(true);
    drill4Label.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    drill4Label.setText("Drill 4");
    drill4Field.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    drill4Field.setOpaque(true);
    drill4Panel.add(drill4Label);
    drill4Panel.add(drill4Field);
    drillTitlesPanel.add(drill4Panel);
    drill5Panel.setOpaque(true);
    drill5Panel.setLayout(new BoxLayout2());
    drill5Label.setOpaque(true);
    drill5Label.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    drill5Label.setText("Drill 5");
    drill5Field.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    drill5Field.setOpaque(true);
    drill5Panel.add(drill5Label);
    drill5Panel.add(drill5Field);
    drillTitlesPanel.add(drill5Panel);
    drill6Panel.setOpaque(true);
    drill6Panel.setLayout(new BoxLayout2());
    drill6Label.setOpaque(true);
    drill6Label.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * scale)));
    drill6Label.setText("Drill 6");
    drill6Field.setFont(
        new java.awt.Font("Dialog", Font.PLAIN, Math.round(12 * scale)));
    drill6Field.setOpaque(true);
    drill6Panel.add(drill6Label);
    drill6Panel.add(drill6Field);
    drillTitlesPanel.add(drill6Panel);
  }

  /**
   * After the default handling, closing the window runs closeDialog, and opening it triggers the
   * action the controller asked for: PreviewPrint and Print both click the preview button, PDF
   * clicks the PDF button, and with no controller nothing is clicked, leaving the choice to the
   * user.
   */
  @Override
  protected void processWindowEvent(WindowEvent e)
  {
    if (e.getID() == WindowEvent.WINDOW_ACTIVATED)
    {
    }
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
      closeDialog();
    if (e.getID() == WindowEvent.WINDOW_OPENED)
    {
      if (isPrintMode(PrintMode.PreviewPrint))
        previewButton.doClick();
      if (isPrintMode(PrintMode.Print))
        previewButton.doClick();
      if (isPrintMode(PrintMode.PDF))
        pdfButton.doClick();
    }
  }

  /**
   * With no controller only NoPrinterJob matches; otherwise only the mode the controller reports
   * matches. Example: a controller reporting PDF makes isPrintMode(PDF) true and
   * isPrintMode(NoPrinterJob) false.
   */
  private boolean isPrintMode(PrintMode mode)
  {
    return (printerJob == null) ? (mode == PrintMode.NoPrinterJob)
        : (mode == printerJob.getPrinterJob());
  }

  /**
   * Passes a command code to the launching controller's stage7Listener as an ActionEvent sourced
   * from this dialog. With a controller the dialog is closed first and then the event is sent;
   * with none, nothing is closed or sent.
   */
  final void runPrintAction(String commandCode)
  {
    if (!isPrintMode(PrintMode.NoPrinterJob))
      closeDialog();
    if (printerJob != null)
      printerJob.stage7Listener.actionPerformed(
          new ActionEvent(this, 0, commandCode));
  }

  /**
   * Shared close path: puts back the grid the document had on opening, hides the dialog, detaches
   * the change listener and resets the print manager. Unlike onClose it does not write the term
   * fields back to the document.
   */
  private void closeDialog()
  {
    velviRaDocument.setGridModel(selectedDefaults);
    setVisible(false);
    printJob.removeChangeListener(printerHelper);
    printJob.reset();
  }

  /**
   * Resets the print manager and readies the buttons card. The secondary option is enabled and
   * ticked only when the label layer's backup list has entries; otherwise it is cleared and
   * disabled, and run ignores it, since run checks both states.
   */
  private void startDialog()
  {
    printJob.reset();
    if (!velviRaModel.getLabelLayer().backup.isEmpty())
    {
      secondaryCheckBox.setEnabled(true);
      secondaryCheckBox.setSelected(true);
    } else
    {
      secondaryCheckBox.setSelected(false);
      secondaryCheckBox.setEnabled(false);
    }
    // Secondary dot size and color come from the display settings, falling back to the field
    // defaults of 2 and black.
    secondarySize = settings.getDisplayInt("SecondarySize", secondarySize);
    secondaryColor = settings.getDisplayColor("SecondaryColor", secondaryColor);

    cardLayout.show(cardPanel, "buttons");
    // An empty document has nothing to output, so the preview button starts disabled.
    previewButton.setEnabled(!velviRaDocument.isEmpty());
    populateDefaultsCombo(null);
  }

  /**
   * Rebuilds the presets combo: index 0 is the program defaults, index 1 the entry that creates a
   * preset, and stored preset names follow from index 2. i starts at 1 and is bumped before each
   * add, so it equals the new item's index; with names A and B and selection "b", B matches at
   * index 3. A name with no match selects index 0, and a null selection sets nothing explicitly.
   */
  private void populateDefaultsCombo(String selection)
  {
    int sel = 0;
    int i = 1;
    defaultsChooser.removeAllItems();
    defaultsChooser.addItem("Program Default");
    defaultsChooser.addItem("Add New Default");
    for (String item : settings.getLegacyKeys())
    {
      i++;
      defaultsChooser.addItem(item);
      if (selection != null)
      {
        if (selection.equalsIgnoreCase(item))
        {
          sel = i;
        }
      }
    }
    if (selection != null)
    {
      defaultsChooser.setSelectedIndex(sel);
    }
  }

  /**
   * Stores every option as program defaults under fixed keys. The sort choice becomes one of four
   * codes, the two font sizes go through their parsers, which give 0 on bad text, and the other
   * numeric fields are stored as raw text. The term fields are not part of these defaults.
   */
  private void saveSettings()
  {
    ViewPreferences prefs = session.getSessionState();

    prefs.setPrintingBoolean("UDBVelviRaCover", coverCheckBox.isSelected());
    prefs.setPrintingBoolean("UDBVelviRaMerge", mergeCheckBox.isSelected());
    prefs.setPrintingBoolean("UDBVelviRaPrintAllSets", printAllSetsCheckBox.isSelected());
    prefs.setPrintingBoolean("UDBVelviRaPrintCounts", printCountsCheckBox.isSelected());

    if (labelSortRadio.isSelected())
    {
      prefs.setPrintingString("UDBVelviRaSort", "label.symbol");
    }
    if (symbolSortRadio.isSelected())
    {
      prefs.setPrintingString("UDBVelviRaSort", "symbol.label");
    }
    if (nameSortRadio.isSelected())
    {
      prefs.setPrintingString("UDBVelviRaSort", "name.symbol.label");
    }
    if (idSortRadio.isSelected())
    {
      prefs.setPrintingString("UDBVelviRaSort", "id");
    }
    prefs.setPrintingBoolean("UDBVelviRaSymbolsBlack", blackSymbolsCheckBox.isSelected());
    prefs.setPrintingBoolean("UDBVelviRaSymbolsAsDots", dotSymbolsCheckBox.isSelected());
    prefs.setPrintingBoolean("UDBVelviRaLabels", labelsCheckBox.isSelected());
    prefs.setPrintingBoolean("UDBVelviRaText", textCheckBox.isSelected());
    prefs.setPrintingBoolean("UDBVelviRaPropImages", propImagesCheckBox.isSelected());
    prefs.setPrintingBoolean("UDBVelviRaOverrideTextBoxFont", overrideFontCheckBox.isSelected());
    prefs.setPrintingInt("UDBVelviRaOverrideTextBoxFontSize", overrideFontSize());
    prefs.setPrintingBoolean("UDBPrintMidpoints", midpointsCheckBox.isSelected());
    prefs.setPrintingBoolean("UDBVelviRaPrintMeasures", measuresCheckBox.isSelected());
    prefs.setPrintingBoolean("UDBVelviRaPrintSetTitle", setTitleCheckBox.isSelected());
    prefs.setPrintingBoolean("UDBVelviRaPrintHashIdentifier", hashIdCheckBox.isSelected());
    prefs.setPrintingBoolean("UDBVelviRaPrintNotes", notesCheckBox.isSelected());
    prefs.setPrintingInt("UDBVelviRaProdNoteFontSize", proditNoteSize());
    prefs.setPrintingBoolean("UDBDrillBookPrintNote1", note1Box.isSelected());
    prefs.setPrintingBoolean("UDBDrillBookPrintNote2", note2Box.isSelected());
    prefs.setPrintingBoolean("UDBDrillBookPrintNote3", note3Box.isSelected());
    prefs.setPrintingBoolean("UDBDrillBookPrintNote4", note4Box.isSelected());
    prefs.setPrintingBoolean("UDBDrillBookPrintNote5", note5Box.isSelected());
    prefs.setPrintingBoolean("UDBVelviRaPrintNoteTextBox", noteTextBoxBox.isSelected());
    prefs.setPrintingString("UDBVelviRaPrimarySize", primarySizeField.getText());
    prefs.setPrintingString("UDBVelviRaOtherSize", otherSizeField.getText());
    prefs.setPrintingString("UDBVelviRaOtherOpacity", otherOpacityField.getText());
    prefs.setPrintingString("UDBVelviRaCoordinateSize", coordinateSizeField.getText());
    prefs.setPrintingString("UDBVelviRaMidpointSize", midpointSizeField.getText());
    prefs.setPrintingInt("UDBVelviRaCoordinateResolution", resolutionChooser.getSelectedIndex());
    // Needs a selected grid entry; populateGrids always adds the placeholder entry, so the combo
    // is never empty here.
    prefs.setPrintingString("UDBVelviRaDefaultGrid", gridChooser.getSelectedItem().toString());
    prefs.setPrintingString("UDBDrillBookTitle1", drill1Field.getText());
    prefs.setPrintingString("UDBDrillBookTitle2", drill2Field.getText());
    prefs.setPrintingString("UDBDrillBookTitle3", drill3Field.getText());
    prefs.setPrintingString("UDBDrillBookTitle4", drill4Field.getText());
    prefs.setPrintingString("UDBDrillBookTitle5", drill5Field.getText());
    prefs.setPrintingString("UDBDrillBookTitle6", drill6Field.getText());
    prefs.shouldAskUpdate();
  }

  /**
   * Writes the same keys and values as saveSettings, filed under the preset name key, then
   * persists them with saveLegacyPrefs.
   */
  private void saveNamedSettings(String key)
  {
    ViewPreferences prefs = session.getSessionState();

    prefs.setLegacyBoolean(key, "UDBVelviRaCover", coverCheckBox.isSelected());
    prefs.setLegacyBoolean(key, "UDBVelviRaMerge", mergeCheckBox.isSelected());
    prefs.setLegacyBoolean(key, "UDBVelviRaPrintAllSets", printAllSetsCheckBox.isSelected());
    prefs.setLegacyBoolean(key, "UDBVelviRaPrintCounts", printCountsCheckBox.isSelected());

    if (labelSortRadio.isSelected())
    {
      prefs.setLegacyString(key, "UDBVelviRaSort", "label.symbol");
    }
    if (symbolSortRadio.isSelected())
    {
      prefs.setLegacyString(key, "UDBVelviRaSort", "symbol.label");
    }
    if (nameSortRadio.isSelected())
    {
      prefs.setLegacyString(key, "UDBVelviRaSort", "name.symbol.label");
    }
    if (idSortRadio.isSelected())
    {
      prefs.setLegacyString(key, "UDBVelviRaSort", "id");
    }
    prefs.setLegacyBoolean(key, "UDBVelviRaSymbolsBlack", blackSymbolsCheckBox.isSelected());
    prefs.setLegacyBoolean(key, "UDBVelviRaSymbolsAsDots", dotSymbolsCheckBox.isSelected());
    prefs.setLegacyBoolean(key, "UDBVelviRaLabels", labelsCheckBox.isSelected());
    prefs.setLegacyBoolean(key, "UDBVelviRaText", textCheckBox.isSelected());
    prefs.setLegacyBoolean(key, "UDBVelviRaPropImages", propImagesCheckBox.isSelected());
    prefs.setLegacyBoolean(key, "UDBVelviRaOverrideTextBoxFont", overrideFontCheckBox.isSelected());
    prefs.setLegacyInt(key, "UDBVelviRaOverrideTextBoxFontSize", overrideFontSize());
    prefs.setLegacyBoolean(key, "UDBPrintMidpoints", midpointsCheckBox.isSelected());
    prefs.setLegacyBoolean(key, "UDBVelviRaPrintMeasures", measuresCheckBox.isSelected());
    prefs.setLegacyBoolean(key, "UDBVelviRaPrintSetTitle", setTitleCheckBox.isSelected());
    prefs.setLegacyBoolean(key, "UDBVelviRaPrintHashIdentifier", hashIdCheckBox.isSelected());
    prefs.setLegacyBoolean(key, "UDBVelviRaPrintNotes", notesCheckBox.isSelected());
    prefs.setLegacyInt(key, "UDBVelviRaProdNoteFontSize", proditNoteSize());
    prefs.setLegacyBoolean(key, "UDBDrillBookPrintNote1", note1Box.isSelected());
    prefs.setLegacyBoolean(key, "UDBDrillBookPrintNote2", note2Box.isSelected());
    prefs.setLegacyBoolean(key, "UDBDrillBookPrintNote3", note3Box.isSelected());
    prefs.setLegacyBoolean(key, "UDBDrillBookPrintNote4", note4Box.isSelected());
    prefs.setLegacyBoolean(key, "UDBDrillBookPrintNote5", note5Box.isSelected());
    prefs.setLegacyBoolean(key, "UDBVelviRaPrintNoteTextBox", noteTextBoxBox.isSelected());
    prefs.setLegacyString(key, "UDBVelviRaPrimarySize", primarySizeField.getText());
    prefs.setLegacyString(key, "UDBVelviRaOtherSize", otherSizeField.getText());
    prefs.setLegacyString(key, "UDBVelviRaOtherOpacity", otherOpacityField.getText());
    prefs.setLegacyString(key, "UDBVelviRaCoordinateSize", coordinateSizeField.getText());
    prefs.setLegacyString(key, "UDBVelviRaMidpointSize", midpointSizeField.getText());
    prefs.setLegacyInt(key, "UDBVelviRaCoordinateResolution", resolutionChooser.getSelectedIndex());
    prefs.setLegacyString(key, "UDBVelviRaDefaultGrid", gridChooser.getSelectedItem().toString());
    prefs.setLegacyString(key, "UDBDrillBookTitle1", drill1Field.getText());
    prefs.setLegacyString(key, "UDBDrillBookTitle2", drill2Field.getText());
    prefs.setLegacyString(key, "UDBDrillBookTitle3", drill3Field.getText());
    prefs.setLegacyString(key, "UDBDrillBookTitle4", drill4Field.getText());
    prefs.setLegacyString(key, "UDBDrillBookTitle5", drill5Field.getText());
    prefs.setLegacyString(key, "UDBDrillBookTitle6", drill6Field.getText());
    prefs.saveLegacyPrefs();
  }

  /**
   * Loads program defaults into the widgets, using the shown fallback for any missing key. Terms
   * come from the document's grid layer rather than from preferences. The note options are read
   * before the suffix switch; everything from the cover option on is read with setUseSuffix on
   * whenever a controller is present, and the switch is turned off at the end.
   */
  private void loadSettings()
  {
    String sortSetting;
    ViewPreferences prefs = session.getSessionState();

    loadTermsFromDocument();
    note1Box.setSelected(prefs.getPrintingBoolean("UDBDrillBookPrintNote1", false));
    note2Box.setSelected(prefs.getPrintingBoolean("UDBDrillBookPrintNote2", false));
    note3Box.setSelected(prefs.getPrintingBoolean("UDBDrillBookPrintNote3", false));
    note4Box.setSelected(prefs.getPrintingBoolean("UDBDrillBookPrintNote4", false));
    note5Box.setSelected(prefs.getPrintingBoolean("UDBDrillBookPrintNote5", false));
    noteTextBoxBox.setSelected(prefs.getPrintingBoolean("UDBVelviRaPrintNoteTextBox", false));
    notesCheckBox.setSelected(prefs.getPrintingBoolean("UDBVelviRaPrintNotes", false));
    proditNoteSizeField.setText(prefs.getPrintingString("UDBVelviRaProdNoteFontSize", "20"));
    updateNotesState();

    prefs.setUseSuffix(!isPrintMode(PrintMode.NoPrinterJob));

    coverCheckBox.setSelected(prefs.getPrintingBoolean("UDBVelviRaCover", true));
    mergeCheckBox.setSelected(prefs.getPrintingBoolean("UDBVelviRaMerge", true));
    printAllSetsCheckBox.setSelected(prefs.getPrintingBoolean("UDBVelviRaPrintAllSets", false));
    printCountsCheckBox.setSelected(prefs.getPrintingBoolean("UDBVelviRaPrintCounts", true));
    // A stored value that matches none of the four codes leaves the radio group unchanged.
    sortSetting = prefs.getPrintingString("UDBVelviRaSort", "label.symbol");
    if (sortSetting.equals("label.symbol"))
    {
      labelSortRadio.setSelected(true);
    }
    if (sortSetting.equals("symbol.label"))
    {
      symbolSortRadio.setSelected(true);
    }
    if (sortSetting.equals("name.symbol.label"))
    {
      nameSortRadio.setSelected(true);
    }
    if (sortSetting.equals("id"))
    {
      idSortRadio.setSelected(true);
    }
    blackSymbolsCheckBox.setSelected(prefs.getPrintingBoolean("UDBVelviRaSymbolsBlack", true));
    dotSymbolsCheckBox.setSelected(prefs.getPrintingBoolean("UDBVelviRaSymbolsAsDots", false));
    labelsCheckBox.setSelected(prefs.getPrintingBoolean("UDBVelviRaLabels", true));
    textCheckBox.setSelected(prefs.getPrintingBoolean("UDBVelviRaText", true));
    propImagesCheckBox.setSelected(prefs.getPrintingBoolean("UDBVelviRaPropImages", true));
    overrideFontCheckBox.setSelected(prefs.getPrintingBoolean("UDBVelviRaOverrideTextBoxFont", false));
    overrideFontSizeField.setText(prefs.getPrintingString("UDBVelviRaOverrideTextBoxFontSize", "10"));
    updateOverrideFontState();
    midpointsCheckBox.setSelected(prefs.getPrintingBoolean("UDBPrintMidpoints", false));
    measuresCheckBox.setSelected(prefs.getPrintingBoolean("UDBVelviRaPrintMeasures", false));
    setTitleCheckBox.setSelected(prefs.getPrintingBoolean("UDBVelviRaPrintSetTitle", false));
    primarySizeField.setText(prefs.getPrintingString("UDBVelviRaPrimarySize", "22"));
    otherSizeField.setText(prefs.getPrintingString("UDBVelviRaOtherSize", "12"));
    otherOpacityField.setText(prefs.getPrintingString("UDBVelviRaOtherOpacity", "128"));
    hashIdCheckBox.setSelected(prefs.getPrintingBoolean("UDBVelviRaPrintHashIdentifier", true));
    coordinateSizeField.setText(prefs.getPrintingString("UDBVelviRaCoordinateSize", "22"));
    midpointSizeField.setText(prefs.getPrintingString("UDBVelviRaMidpointSize", "10"));
    // The stored value goes through Integer.parseInt, so non-numeric text throws
    // NumberFormatException, and an index outside 0 to 4 lies beyond the five entries added in
    // initComponents.
    resolutionChooser.setSelectedIndex(
        Integer.parseInt(prefs.getPrintingString("UDBVelviRaCoordinateResolution", "2")));
    // Matched by the stored grid name; the fallback is the placeholder name, the first entry
    // populateGrids adds.
    gridChooser.setSelectedItem(prefs.getPrintingString("UDBVelviRaDefaultGrid", "<" + LocalizedStrings.getString("stage.StageWindowPanel.1")
        + ">"));
    drill1Field.setText(prefs.getPrintingString("UDBDrillBookTitle1", ""));
    drill2Field.setText(prefs.getPrintingString("UDBDrillBookTitle2", ""));
    drill3Field.setText(prefs.getPrintingString("UDBDrillBookTitle3", ""));
    drill4Field.setText(prefs.getPrintingString("UDBDrillBookTitle4", ""));
    drill5Field.setText(prefs.getPrintingString("UDBDrillBookTitle5", ""));
    drill6Field.setText(prefs.getPrintingString("UDBDrillBookTitle6", ""));
    prefs.setUseSuffix(false);
  }

  /**
   * Loads a named preset with the same keys and fallbacks as loadSettings. Here the suffix switch
   * is turned on before anything is read, the note options included, and turned off again at the
   * end.
   */
  private void loadNamedSettings(String key)
  {
    String sortSetting;
    ViewPreferences prefs = session.getSessionState();

    prefs.setUseSuffix(!isPrintMode(PrintMode.NoPrinterJob));

    loadTermsFromDocument();

    note1Box.setSelected(prefs.getLegacyBoolean(key, "UDBDrillBookPrintNote1", false));
    note2Box.setSelected(prefs.getLegacyBoolean(key, "UDBDrillBookPrintNote2", false));
    note3Box.setSelected(prefs.getLegacyBoolean(key, "UDBDrillBookPrintNote3", false));
    note4Box.setSelected(prefs.getLegacyBoolean(key, "UDBDrillBookPrintNote4", false));
    note5Box.setSelected(prefs.getLegacyBoolean(key, "UDBDrillBookPrintNote5", false));
    noteTextBoxBox.setSelected(prefs.getLegacyBoolean(key, "UDBVelviRaPrintNoteTextBox", false));
    notesCheckBox.setSelected(prefs.getLegacyBoolean(key, "UDBVelviRaPrintNotes", false));
    proditNoteSizeField.setText(prefs.getLegacyString(key, "UDBVelviRaProdNoteFontSize", "20"));
    updateNotesState();

    coverCheckBox.setSelected(prefs.getLegacyBoolean(key, "UDBVelviRaCover", true));
    mergeCheckBox.setSelected(prefs.getLegacyBoolean(key, "UDBVelviRaMerge", true));
    printAllSetsCheckBox.setSelected(prefs.getLegacyBoolean(key, "UDBVelviRaPrintAllSets", false));
    printCountsCheckBox.setSelected(prefs.getLegacyBoolean(key, "UDBVelviRaPrintCounts", true));
    sortSetting = prefs.getLegacyString(key, "UDBVelviRaSort", "label.symbol");
    if (sortSetting.equals("label.symbol"))
    {
      labelSortRadio.setSelected(true);
    }
    if (sortSetting.equals("symbol.label"))
    {
      symbolSortRadio.setSelected(true);
    }
    if (sortSetting.equals("name.symbol.label"))
    {
      nameSortRadio.setSelected(true);
    }
    if (sortSetting.equals("id"))
    {
      idSortRadio.setSelected(true);
    }
    blackSymbolsCheckBox.setSelected(prefs.getLegacyBoolean(key, "UDBVelviRaSymbolsBlack", true));
    dotSymbolsCheckBox.setSelected(prefs.getLegacyBoolean(key, "UDBVelviRaSymbolsAsDots", false));
    labelsCheckBox.setSelected(prefs.getLegacyBoolean(key, "UDBVelviRaLabels", true));
    textCheckBox.setSelected(prefs.getLegacyBoolean(key, "UDBVelviRaText", true));
    propImagesCheckBox.setSelected(prefs.getLegacyBoolean(key, "UDBVelviRaPropImages", true));
    overrideFontCheckBox.setSelected(prefs.getLegacyBoolean(key, "UDBVelviRaOverrideTextBoxFont", false));
    overrideFontSizeField.setText(prefs.getLegacyString(key, "UDBVelviRaOverrideTextBoxFontSize", "10"));
    updateOverrideFontState();
    midpointsCheckBox.setSelected(prefs.getLegacyBoolean(key, "UDBPrintMidpoints", false));
    measuresCheckBox.setSelected(prefs.getLegacyBoolean(key, "UDBVelviRaPrintMeasures", false));
    setTitleCheckBox.setSelected(prefs.getLegacyBoolean(key, "UDBVelviRaPrintSetTitle", false));
    primarySizeField.setText(prefs.getLegacyString(key, "UDBVelviRaPrimarySize", "22"));
    otherSizeField.setText(prefs.getLegacyString(key, "UDBVelviRaOtherSize", "12"));
    otherOpacityField.setText(prefs.getLegacyString(key, "UDBVelviRaOtherOpacity", "128"));
    hashIdCheckBox.setSelected(prefs.getLegacyBoolean(key, "UDBVelviRaPrintHashIdentifier", true));
    coordinateSizeField.setText(prefs.getLegacyString(key, "UDBVelviRaCoordinateSize", "22"));
    midpointSizeField.setText(prefs.getLegacyString(key, "UDBVelviRaMidpointSize", "10"));
    resolutionChooser.setSelectedIndex(
        Integer.parseInt(prefs.getLegacyString(key, "UDBVelviRaCoordinateResolution", "2")));
    gridChooser.setSelectedItem(prefs.getLegacyString(key, "UDBVelviRaDefaultGrid", "<" + LocalizedStrings.getString("stage.StageWindowPanel.1")
        + ">"));
    drill1Field.setText(prefs.getLegacyString(key, "UDBDrillBookTitle1", ""));
    drill2Field.setText(prefs.getLegacyString(key, "UDBDrillBookTitle2", ""));
    drill3Field.setText(prefs.getLegacyString(key, "UDBDrillBookTitle3", ""));
    drill4Field.setText(prefs.getLegacyString(key, "UDBDrillBookTitle4", ""));
    drill5Field.setText(prefs.getLegacyString(key, "UDBDrillBookTitle5", ""));
    drill6Field.setText(prefs.getLegacyString(key, "UDBDrillBookTitle6", ""));
    prefs.setUseSuffix(false);
  }

  /**
   * Copies the twelve coordinate terms from the grid layer into the text fields;
   * pushTermsToDocument does the exact reverse.
   */
  private void loadTermsFromDocument()
  {
    topTermField.setText(termsSource.getTopTerm());
    bottomTermField.setText(termsSource.getBottomTerm());
    leftTermField.setText(termsSource.getLeftTerm());
    rightTermField.setText(termsSource.getRightTerm());
    stepsTermField.setText(termsSource.getStepsTerm());
    horzYardTermField.setText(termsSource.getHorzYardLineTerm());
    vertYardTermField.setText(termsSource.getVertYardLineTerm());
    sideLineTermField.setText(termsSource.getSideLineTerm());
    insideTermField.setText(termsSource.getInsideTerm());
    outsideTermField.setText(termsSource.getOutsideTerm());
    inFrontTermField.setText(termsSource.getInFrontTerm());
    behindTermField.setText(termsSource.getBehindTerm());
  }

  /**
   * Writes the edited terms back to the grid layer. onPrintClicked calls it before a print run so
   * the pages use the current field text, and onClose calls it so edits remain in the document
   * after the dialog closes.
   */
  private void pushTermsToDocument()
  {
    termsSource.setTopTerm(topTermField.getText());
    termsSource.setBottomTerm(bottomTermField.getText());
    termsSource.setLeftTerm(leftTermField.getText());
    termsSource.setRightTerm(rightTermField.getText());
    termsSource.setStepsTerm(stepsTermField.getText());
    termsSource.setHorzYardLineTerm(horzYardTermField.getText());
    termsSource.setVertYardLineTerm(vertYardTermField.getText());
    termsSource.setSideLineTerm(sideLineTermField.getText());
    termsSource.setInsideTerm(insideTermField.getText());
    termsSource.setOutsideTerm(outsideTermField.getText());
    termsSource.setInFrontTerm(inFrontTermField.getText());
    termsSource.setBehindTerm(behindTermField.getText());
  }

  /**
   * Resets the twelve term fields from the stored printing terms, falling back to localized
   * defaults, then pushes them to the document at once so the grid layer matches the fields.
   */
  final void loadDefaultTerms()
  {
    ViewPreferences prefs = session.getSessionState();
    leftTermField.setText(prefs.getPrintingString("LeftTerm",
        LocalizedStrings.getString("CoordinatePrinter.58")));
    rightTermField.setText(prefs.getPrintingString("RightTerm",
        LocalizedStrings.getString("CoordinatePrinter.56")));
    topTermField.setText(prefs.getPrintingString("TopTerm",
        LocalizedStrings.getString("CoordinatePrinter.50")));
    bottomTermField.setText(prefs.getPrintingString("BottomTerm",
        LocalizedStrings.getString("CoordinatePrinter.52")));
    stepsTermField.setText(prefs.getPrintingString("StepsTerm",
        LocalizedStrings.getString("CoordinatePrinter.983")));
    horzYardTermField.setText(prefs.getPrintingString("HorzYardLineTerm",
        LocalizedStrings.getString("CoordinatePrinter.984")));
    vertYardTermField.setText(prefs.getPrintingString("VertYardLineTerm",
        LocalizedStrings.getString("CoordinatePrinter.985")));
    sideLineTermField.setText(prefs.getPrintingString("SideLineTerm",
        LocalizedStrings.getString("CoordinatePrinter.986")));
    insideTermField.setText(prefs.getPrintingString("InsideTerm",
        LocalizedStrings.getString("CoordinatePrinter.109")));
    outsideTermField.setText(prefs.getPrintingString("OutsideTerm",
        LocalizedStrings.getString("CoordinatePrinter.110")));
    inFrontTermField.setText(prefs.getPrintingString("InFrontTerm",
        LocalizedStrings.getString("CoordinatePrinter.111")));
    behindTermField.setText(prefs.getPrintingString("BehindTerm",
        LocalizedStrings.getString("CoordinatePrinter.112")));
    pushTermsToDocument();
  }

  /**
   * Parses the override font size field; any failure, such as empty or non-numeric text, gives 0,
   * and saveSettings stores that 0.
   */
  private int overrideFontSize()
  {
    try
    {
      return Integer.parseInt(overrideFontSizeField.getText());
    }
    catch (Exception e)
    {
    }
    return 0;
  }

  final void onOverrideFontToggled(ActionEvent e)
  {
    updateOverrideFontState();
  }

  /**
   * The size field is editable only while the override checkbox is ticked; the load methods call
   * this after restoring the checkbox so the field follows the restored state.
   */
  private void updateOverrideFontState()
  {
    if (overrideFontCheckBox.isSelected())
    {
      overrideFontSizeField.setEnabled(true);
    } else
    {
      overrideFontSizeField.setEnabled(false);
    }
  }

  /**
   * Parses the notes font size field; any failure gives 0, which then reaches setNotes and the
   * saved settings.
   */
  private int proditNoteSize()
  {
    try
    {
      return Integer.parseInt(proditNoteSizeField.getText());
    }
    catch (Exception e)
    {
    }
    return 0;
  }

  final void onNotesToggled(ActionEvent e)
  {
    updateNotesState();
  }

  /**
   * Enables or disables the five note selectors, the textbox option and the size label and field
   * together with the master notes checkbox, so none can be changed while notes are off.
   */
  private void updateNotesState()
  {
    boolean on = notesCheckBox.isSelected();
    note1Box.setEnabled(on);
    note2Box.setEnabled(on);
    note3Box.setEnabled(on);
    note4Box.setEnabled(on);
    note5Box.setEnabled(on);
    noteTextBoxBox.setEnabled(on);
    notesFontSizeLabel.setEnabled(on);
    proditNoteSizeField.setEnabled(on);
  }

  /**
   * Walks back from the tab before currentStep to the nearest tab that will print, recursing once
   * per skipped tab. Unless all sets are printed, tabs whose included flag is false are skipped.
   * Example: included flags T, F, F, T at positions 0 to 3; from position 3 it checks 2 and 1,
   * skips both and returns tab 0. Returns null when nothing earlier qualifies.
   */
  private SheetEntry findPreviousTab(PageTabList sheets, int currentStep)
  {
    if (--currentStep < 0)
    {
      return null;
    } else
    {
      if (!printAllSetsCheckBox.isSelected()
          && !sheets.getTab(currentStep).included)
      {
        return findPreviousTab(sheets, currentStep);
      } else
      {
        return sheets.getTab(currentStep);
      }
    }
  }

  /**
   * Mirror of findPreviousTab that moves forward and stops at sheets.size(). Example: included
   * flags T, F, T; from position 0 it skips position 1 and returns tab 2, and from the last
   * position it returns null.
   */
  private SheetEntry findNextTab(PageTabList sheets, int currentStep)
  {
    if (++currentStep >= sheets.size())
    {
      return null;
    } else
    {
      if (!printAllSetsCheckBox.isSelected()
          && !sheets.getTab(currentStep).included)
      {
        return findNextTab(sheets, currentStep);
      } else
      {
        return sheets.getTab(currentStep);
      }
    }
  }

  /**
   * Scales the plot's existing size by the given factor and pans it to the performer's position at
   * the given step. A performer missing from that step leaves the pan as it is.
   */
  private void applyPlotScale(Drill velviRa, DrillRecord chair, PlotModel calculator,
      float nearestSize, int stepIndex)
  {
    // Example: a plot size of 500 scaled by 0.24, the factor buildDrillPanel passes, becomes
    // Math.round(120.0), which is 120.
    calculator.setSize(Math.round(calculator.getSize() * nearestSize));
    Performer member = velviRa.getPage(stepIndex).findById(chair.getId());
    if (member == null)
    {
      return;
    }
    Vector2 coordinates = member.position;
    // the plot's origin lies at the centre plus the pan, so the negated position centres the performer
    calculator.setPan(-Math.round(coordinates.x), -Math.round(coordinates.y));
  }

  /**
   * Collects the performer's positions from the previous printed step up to the current one, then
   * from the current one up to the next, so when both neighbours exist the current position
   * appears twice. Steps where the performer is missing add no point. As side outputs it sets
   * leftDrillIndex and rightDrillIndex for the midpoint markers.
   */
  private Vector2[] collectPathPoints(Drill drill, DrillRecord performer,
      SheetEntry previousSheet, SheetEntry currentSheet, SheetEntry nextSheet)
  {
    Vector pathPoints = new Vector();
    if (previousSheet != null)
    {
      for (int stepIndex = previousSheet.index; stepIndex <= currentSheet.index; stepIndex++)
      {
        Performer member = drill.getPage(stepIndex).findById(performer.getId());
        if (member != null)
        {
          pathPoints.add(member.position);
          // Midpoint between the two steps using integer division. Example: previous 4 and current
          // 10 give 10 - 6 / 2 = 7. Each pass rewrites the value, so it ends as -1 only when the
          // performer is missing at the current step, the last one visited.
          leftDrillIndex = currentSheet.index -
              Math.round((currentSheet.index - previousSheet.index)) / 2;
        } else
        {
          leftDrillIndex = -1;
        }
      }
    } else
    {
      leftDrillIndex = -1;
    }
    if (nextSheet != null)
    {
      for (int stepIndex = currentSheet.index; stepIndex <= nextSheet.index; stepIndex++)
      {
        Performer member = drill.getPage(stepIndex).findById(performer.getId());
        if (member != null)
        {
          pathPoints.add(member.position);
          // Example: current 10 and next 15 give 5 / 2 + 10 = 12. As with the left marker, the
          // last pass decides, so it is -1 when the performer is missing at the next step.
          rightDrillIndex =
              Math.round((nextSheet.index - currentSheet.index)) / 2 + currentSheet.index;
        } else
        {
          rightDrillIndex = -1;
        }
      }
    } else
    {
      rightDrillIndex = -1;
    }
    Vector2[] positions = new Vector2[pathPoints.size()];
    pathPoints.copyInto(positions);
    return positions;
  }

  /**
   * Sends the first performer's flow to the print manager on the calling thread. In Print mode the
   * controller's print file is the target and no print dialog is used; in other modes the print
   * dialog is enabled and this dialog becomes the owner. On macOS the method loops until the
   * manager stops reporting a running job.
   */
  private void previewPages(J2Pageable printFlow, String dialogTitle, DrillRecord chair)
  {
    currentDrill = chair;
    printJob.startJob(
        LocalizedStrings.getString("printer.VelviRaPrinter.107") +
            chair);
    printJob.addPageable(printFlow);
    printJob.setPreviewScale(1.0);
    printJob.setSeparateThread(false);
    printJob.setJobName(dialogTitle, PrintManager.landscapeFlag, true);
    if (isPrintMode(PrintMode.Print))
    {
      printJob.setPrinter(printerJob.getPrintFile());
      printJob.setPrintDialogUsed(false);
      printJob.startPrint();
    } else
    {
      printJob.setPrintDialogUsed(true);
      printJob.setOwner(this);
      if (Utils.isMac())
      {
        // wait until the job has finished
        while (printJob.isRunning())
        {
        }
      }
    }
  }

  /**
   * Prints one later performer's flow; while previewMode is true it only sets the owner and
   * returns. The manager is reset after startJob and before the flow is added, and on macOS the
   * call returns only once the job stops running.
   */
  private void printPagesDirect(J2Pageable printFlow, String dialogTitle, DrillRecord chair)
  {
    printJob.setOwner(this);
    if (previewMode)
    {
      return;
    }
    currentDrill = chair;
    printJob.startJob(
        LocalizedStrings.getString("printer.VelviRaPrinter.108") +
            chair);
    printJob.reset();
    printJob.addPageable(printFlow);
    printJob.setPreviewScale(1.0);
    printJob.setSeparateThread(false);
    printJob.setJobName(dialogTitle, PrintManager.landscapeFlag, true);
    printJob.setPrintDialogUsed(midpointsCheckBox.isSelected());
    printJob.startPrint();
    if (Utils.isMac())
    {
      // wait until the job has finished
      while (printJob.isRunning())
      {
      }
    }
  }

  /**
   * Builds the chart for one performer at the current step: a 1000 by 590 plot scaled by 0.24 and
   * panned onto the performer, a cover image when the unit set has one, and display options from
   * the checkboxes and size fields. The size fields go through Integer.parseInt, so non-numeric
   * text throws NumberFormatException, which reaches run's catch and ends the whole pass.
   */
  private DrillChartPanel buildDrillPanel(Drill drill, DrillRecord chair,
      SheetEntry previousSheet, SheetEntry currentSheet, SheetEntry nextSheet)
  {
    int stepIndex = currentSheet.index;
    Dimension size = new Dimension(Math.round(1000f), Math.round(590f));
    PlotModel calculator = new PlotModel(session.getProfile().getArialFontFile());
    calculator.setDimensions(size.width, size.height);
    ChartView view = new ChartView(calculator);
    view.load(drill.getUnitSet(), false);
    applyPlotScale(drill, chair, calculator, 0.24f, stepIndex);
    if (drill.getUnitSet().hasCover())
    {
      view.setImage(
          getToolkit().createImage(drill.getUnitSet().getCover()),
          new MediaTracker(this));
    } else
    {
      view.clearImages();
    }
    view.setModeAndThickness(1, 1);
    DrillChartPanel panel = new DrillChartPanel(session, drill, stepIndex, -1, 0, false);
    panel.setSize(size.width, size.height);
    panel.setPreferredSize(new Dimension(size.width, size.height));
    panel.setVisible(true);
    panel.setRuler(view);
    panel.setShowLabels(labelsCheckBox.isSelected());
    panel.setDoubleBuffered(false);
    panel.setSymbolsAsDots(dotSymbolsCheckBox.isSelected());
    panel.setBlackDots(blackSymbolsCheckBox.isSelected());
    panel.setShowSelection(false);
    panel.setDotStyle(secondaryColor, secondarySize);
    panel.setFlipSymbols(propImagesCheckBox.isSelected());
    panel.setSelectedLabelSize(Integer.parseInt(primarySizeField.getText()));
    panel.setLabelSize(Integer.parseInt(otherSizeField.getText()));
    panel.setLabelAlpha(Integer.parseInt(otherOpacityField.getText()));
    panel.setLineWidth(2.0f);
    drill.prepareForRender();
    view.updatePixels();
    // collectPathPoints sets the marker indices as a side effect, so it has to run before
    // setMarkers reads them below.
    panel.setPathPoints(collectPathPoints(drill, chair, previousSheet, currentSheet, nextSheet));
    panel.setMarkerSize(Integer.parseInt(midpointSizeField.getText()));
    panel.setShowMarks(midpointsCheckBox.isSelected());
    panel.setMarkers(leftDrillIndex, rightDrillIndex);
    panel.setSelectedId(chair.getId());
    return panel;
  }

  /**
   * Adds a page holding only a cover with the given message, used when a production file is empty
   * or lacks the performer. The panel printer is recorded in printables for later disposal, and
   * the PageEject makes the next content start on a new page.
   */
  private void addCoverPage(Drill drill, String message, J2FlowPrinter flow)
  {
    PanelGrid grid = new PanelGrid();
    CoverPage cover = new CoverPage(drill, message, session);
    grid.addPanel(cover);
    grid.addSpacer();
    J2PanelPrinter panel;
    panel = new J2PanelPrinter();
    printables.add(panel);
    panel.setPanel(grid);
    flow.addFlowable(panel);
    flow.addFlowable(new PageEject());
  }

  /**
   * Wraps one grid as a single page of the flow, records it for disposal and ends the page with a
   * PageEject.
   */
  private void addPanelGrid(J2FlowPrinter flow, PanelGrid grid)
  {
    J2PanelPrinter panel;
    panel = new J2PanelPrinter();
    printables.add(panel);
    panel.setPanel(grid);
    flow.addFlowable(panel);
    flow.addFlowable(new PageEject());
  }

  /**
   * Adds one performer's pages for a drill: an optional cover page, then one page per tab that is
   * included, or per tab of any kind when all sets are printed. Each page carries the chart from
   * buildDrillPanel, the page settings and, if enabled, the notes. Under the LicenseManager.MODE_0
   * restriction the loop stops at the first tab whose step index is above 2000.
   */
  private void addDrillPages(Drill drill, DrillRecord chair,
      J2FlowPrinter flow, boolean includeCover)
  {
    drill.saveDefaults();
    PageTabList tabList = drill.getStepList();
    int stepIndex = 0;
    PanelGrid drillPagesGrid = new PanelGrid();
    CoverPage coverPage = null;
    if (includeCover)
    {
      coverPage = new CoverPage(drill, chair, session);
      drillPagesGrid.addPanel(coverPage);
      addPanelGrid(flow, drillPagesGrid);
      // Clearing the grid here gives the next step a fresh grid, so the cover stays alone on its
      // page.
      drillPagesGrid = null;
    }
    stepIndex = 0;
    int stepCount = tabList.countTabs();
    while (stepIndex < stepCount)
    {
      SheetEntry currentTab;
      currentTab = tabList.getTab(stepIndex);
      // The first tab past step 2000 ends the loop, so no later tab is examined.
      if (printConfig.isRestrictionSet(LicenseManager.MODE_0) &&
          (currentTab.index > 2000))
      {
        break;
      }
      // Neighbours are looked up with the same included or all-sets rule as the current tab, and
      // they shape the path drawn through this step.
      SheetEntry previousTab = findPreviousTab(tabList, stepIndex);
      SheetEntry nextTab = findNextTab(tabList, stepIndex);
      if (currentTab.included || printAllSetsCheckBox.isSelected())
      {
        VelviRaPage onion;
        onion = new VelviRaPage(
            velviRaModel, session, drill, chair, stepIndex,
            measuresCheckBox.isSelected(), setTitleCheckBox.isSelected(),
            printAllSetsCheckBox.isSelected(), printCountsCheckBox.isSelected());
        DrillChartPanel grid = buildDrillPanel(drill, chair, previousTab, currentTab, nextTab);
        onion.setFontSize(Integer.parseInt(coordinateSizeField.getText()));
        onion.setShowHeader(hashIdCheckBox.isSelected());
        onion.addWidget(0, grid);
        // Passes the resolution chooser's index, which lies from 0 to 4.
        onion.setCopies(resolutionChooser.getSelectedIndex());
        onion.printPages(grid.getRuler(), chair);
        if (notesCheckBox.isSelected())
        {
          // Notes are built from each chosen note field that holds text, each followed by a
          // newline, then the chart's own text if the textbox option is on. Example: notes 1 and 3
          // chosen with texts "Mark time" and "Halt" give "Mark time\nHalt\n".
          String proditNoteText = "";
          if (note1Box.isSelected())
          {
            if (currentTab.text1 != null
                && currentTab.text1.length() > 0)
            {
              proditNoteText = proditNoteText + currentTab.text1 + "\n";
            }
          }
          if (note2Box.isSelected())
          {
            if (currentTab.text2 != null
                && currentTab.text2.length() > 0)
            {
              proditNoteText = proditNoteText + currentTab.text2 + "\n";
            }
          }
          if (note3Box.isSelected())
          {
            if (currentTab.text3 != null
                && currentTab.text3.length() > 0)
            {
              proditNoteText = proditNoteText + currentTab.text3 + "\n";
            }
          }
          if (note4Box.isSelected())
          {
            if (currentTab.text4 != null
                && currentTab.text4.length() > 0)
            {
              proditNoteText = proditNoteText + currentTab.text4 + "\n";
            }
          }
          if (note5Box.isSelected())
          {
            if (currentTab.text5 != null
                && currentTab.text5.length() > 0)
            {
              proditNoteText = proditNoteText + currentTab.text5 + "\n";
            }
          }
          if (noteTextBoxBox.isSelected())
          {
            proditNoteText = proditNoteText + grid.getText();
          }
          // The last argument is always true here, because this block runs only when the notes box
          // is ticked.
          onion.setNotes(proditNoteText, proditNoteSize(), notesCheckBox.isSelected());
        }
        if (drillPagesGrid == null)
        {
          drillPagesGrid = new PanelGrid();
        }
        drillPagesGrid.addPanel(onion);
      }
      // Flushing after every tab gives each printed step its own page, ended by a page eject.
      if (drillPagesGrid != null)
      {
        addPanelGrid(flow, drillPagesGrid);
        drillPagesGrid = null;
      }
      stepIndex++;
    }
  }

  /**
   * Prints one performer across every file of the production. All files are loaded first, reusing
   * the open document when its raw file name matches a path ignoring case. Each file then gets the
   * chosen grid and, when given, its title from drillTitles, restored after its pages are added. A
   * file that is empty, or has no match for the performer, yields a cover page with a message
   * instead of charts.
   */
  private void addDrillSet(J2FlowPrinter flow, DrillRecord chair)
  {
    String chairName = chair.getName();
    String currentDefault = null;
    Production ds = velviRaDocument.getDrillInfo();
    int drillCount = ds.getFileCount();
    Drill[] books = new Drill[drillCount];
    boolean includeCover;
    String openFile = velviRaDocument.getFileNameRaw();
    for (int bookIndex = 0; bookIndex < drillCount; bookIndex++)
    {
      if (ds.getEntryPath(bookIndex).equalsIgnoreCase(openFile))
      {
        books[bookIndex] = velviRaDocument;
      } else
      {
        books[bookIndex] = new Drill();
        books[bookIndex].loadFile(ds.getEntryPath(bookIndex));
      }
      books[bookIndex].saveDefaults();
    }
    for (int bookIndex = 0; bookIndex < books.length; bookIndex++)
    {
      Drill drill;
      drill = books[bookIndex];
      currentDefault = drill.getTitle();
      // Only the first file can open with a cover page, and only when the cover option is ticked.
      if (bookIndex == 0 && coverCheckBox.isSelected())
      {
        includeCover = true;
      } else
      {
        includeCover = false;
      }
      drill.setGridModel(chosenDefaults);
      if (bookIndex < drillTitles.length)
      {
        if (drillTitles[bookIndex].length() > 0)
        {
          drill.setFontName(drillTitles[bookIndex]);
        }
      }
      // Looks up this file's record for the performer from the open document's record and its
      // name; null means the file has no match.
      DrillRecord chairMatch = drill.getDotList().resolveEntry(
          chair, chairName);
      // An empty file and a file lacking the performer each get a cover page, with a different
      // localized message for each case.
      if (drill.isEmpty())
      {
        addCoverPage(drill, LocalizedStrings.getString("printer.VelviRaPrinter.109"), flow);
      } else
      {
        if (chairMatch == null)
        {
          addCoverPage(drill,
              LocalizedStrings.getString("printer.VelviRaPrinter.110"), flow);
        } else
        {
          addDrillPages(drill, chairMatch, flow, includeCover);
        }
      }
      // Puts back the value read through getTitle before the override.
      drill.setFontName(currentDefault);
    }
  }

  /**
   * Applies the selected sort; with the radios grouped at most one branch runs, and with none
   * selected the list keeps the label layer's order. Label sorts by the right column, name by the
   * left, id by id and symbol by the centre column.
   */
  private void applySort(CastList chairs)
  {
    if (labelSortRadio.isSelected())
    {
      chairs.sortByRightColumn();
    }
    if (nameSortRadio.isSelected())
    {
      chairs.sortByLeftColumn();
    }
    if (idSortRadio.isSelected())
    {
      chairs.sortById();
    }
    if (symbolSortRadio.isSelected())
    {
      chairs.sortByCenterColumn();
    }
  }

  /**
   * Builds the performer list from the label layer's current selection. If nothing is selected it
   * selects group 0 on the performer layer and everything from the source, which changes the
   * document's selection. Each id takes its record from the document's dot list, or a new record
   * holding only the id, so every selected id yields an entry.
   */
  private CastList buildDrillList()
  {
    DrillRecord record;
    CastList dots, chairs = new CastList();
    dots = velviRaDocument.getDotList();
    int dotCount = velviRaModel.getLabelLayer().current.size();
    if (dotCount == 0)
    {
      velviRaModel.getPerformerLayer().selectGroupAt(0);
      velviRaModel.getLabelLayer().selectAllFromSource();
      dotCount = velviRaModel.getLabelLayer().current.size();
    }
    for (int dotIndex = 0; dotIndex < dotCount; dotIndex++)
    {
      long dotId = velviRaModel.getLabelLayer().current.get(dotIndex).getId();
      record = dots.findByIdAuto(dotId);
      if (record == null)
      {
        record = new DrillRecord(dotId);
      }
      chairs.addEntry(record);
    }
    applySort(chairs);
    return chairs;
  }

  /**
   * Disposes every pageable built for the last performer, empties the list and requests garbage
   * collection before the next performer is built.
   */
  private void clearPrintables()
  {
    int i = 0;
    for (i = 0; i < printables.size(); i++)
    {
      ((J2Pageable) printables.elementAt(i)).dispose();
    }
    printables.removeAllElements();
    System.gc();
  }

  /**
   * Fills gridChooser with the placeholder entry standing for the document's own grid, then one
   * entry per file in the profile's drills directory.
   */
  private void populateGrids()
  {
    int i = 0;
    String gridFiles[] = FileUtil.listFiles(session.getProfile().getDrillsDir());
    gridChooser.addItem("<" + LocalizedStrings.getString("stage.StageWindowPanel.1") + ">");

    for (i = 0; i < gridFiles.length; i++)
    {
      String gridPath = gridFiles[i];
      gridChooser.addItem(gridPath);
    }
  }

  /**
   * Reacts only to a newly selected preset. Index 1 asks for a name, saves the current options
   * under it and rebuilds the combo with that name selected; since that name sits above index 1,
   * the next check reloads the settings just saved. Indices above 1 load the named preset, and
   * index 0 loads nothing.
   */
  final void onDefaultsChanged(ItemEvent e)
  {
    if (e.getStateChange() != ItemEvent.SELECTED)
    {
      return;
    }
    if (defaultsChooser.getSelectedIndex() == 1)
    {
      String newName = MessageDialog.showInputWithType(
          DisplayUtil.getMainFrame(),
          "Enter Custom Print Defaults Name",
          "Print Default Name", JOptionPane.QUESTION_MESSAGE);
      saveNamedSettings(newName);
      populateDefaultsCombo(newName);
    }
    if (defaultsChooser.getSelectedIndex() > 1)
    {
      loadNamedSettings(defaultsChooser.getSelectedItem().toString());
    }
  }

  /**
   * Ignores deselection events, which the combo also fires. A resolved path ending in '>', as the
   * placeholder name does, reuses the grid the document opened with; any other path loads a new
   * GridModel, checked against the document's file. The accepted grid becomes chosenDefaults and
   * is applied to the document at once. An IOException is printed and leaves the previous grid in
   * place.
   */
  final void onGridChanged(ItemEvent e)
  {
    if (e.getStateChange() != ItemEvent.SELECTED)
    {
      return;
    }
    final String gridName = (String) e.getItem();
    final String gridPath = session.getProfile().resolveLayoutPath(gridName);
    try
    {
      GridModel trans2d = null;
      if (gridPath.endsWith(">"))
      {
        trans2d = selectedDefaults;
      } else
      {
        trans2d = new GridModel(gridPath);
        session.getBoardView().checkDataset(trans2d, velviRaDocument.getFileNameRaw(), false);
      }
      if (trans2d != null)
      {
        chosenDefaults = trans2d;
        velviRaDocument.setGridModel(chosenDefaults);
      }
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Worker body for both output modes, started on its own thread by onPrintClicked or
   * onRunWithCode. It builds and sorts the performer list, then for each performer assembles a
   * fresh flow, sends it to PDF export, preview or direct print, and disposes it. Any exception is
   * printed, and the closing steps after the try always return the dialog to its idle state.
   */
  @Override
  public void run()
  {
    {
      try
      {
        boolean first = true;
        velviRaDocument.setSelectedId(-1L, 0);
        CastList chairs = buildDrillList();
        cardLayout.show(cardPanel, "progress");
        if (previewing)
        {
          statusLabel.setText(
              LocalizedStrings.getString("printer.VelviRaPrinter.112"));
        } else
        {
          statusLabel.setText(
              LocalizedStrings.getString("printer.VelviRaPrinter.113"));
        }
        currentDrill = null;
        // Output starts blocked; only a chosen PDF location opens the gate.
        previewMode = true;
        int index = 0;
        // Starts with an empty disposal list; clearPrintables empties it again after each
        // performer.
        printables.removeAllElements();
        // Snapshot of the six title fields, so addDrillSet and the single-document branch read a
        // fixed set during this run.
        drillTitles = new String[] {
            drill1Field.getText(), drill2Field.getText(),
            drill3Field.getText(), drill4Field.getText(),
            drill5Field.getText(), drill6Field.getText() };
        while (index < chairs.size())
        {
          J2FlowPrinter flow;
          flow = new J2FlowPrinter();
          // Recorded first so the flow is disposed together with its panel printers.
          printables.add(flow);
          DrillRecord chair = chairs.getEntry(index);
          boolean confirmed = true;
          // With the secondary option ticked and enabled, performers missing from the label
          // layer's current list are skipped and produce no output, though their empty flow is
          // still disposed.
          if (secondaryCheckBox.isSelected() &&
              secondaryCheckBox.isEnabled())
          {
            if (velviRaModel.getLabelLayer().current.findById(chair.getId()) == null)
            {
              confirmed = false;
            }
          }
          if (confirmed)
          {
            // Merge prints the performer from every production file; without it, or with no
            // production info, only the open document is printed, its title replaced by the first
            // title field for the duration when that field is non-empty.
            if (mergeCheckBox.isSelected() && velviRaDocument.hasDrillInfo())
            {
              addDrillSet(flow, chair);
            } else
            {
              String opFont = velviRaDocument.getTitle();
              if (drillTitles[0].length() > 0)
              {
                velviRaDocument.setFontName(drillTitles[0]);
              }
              addDrillPages(velviRaDocument, chair, flow, coverCheckBox.isSelected());
              velviRaDocument.setFontName(opFont);
            }

            // PDF run: the first performer asks for the output location, and a cancelled choice
            // keeps previewMode true, so the export is skipped and the loop ends. Print run: the
            // first performer goes to preview, later ones to direct printing.
            if (previewing)
            {
              if (first && chooseOutputPath())
              {
                previewMode = false;
              }
              exportPdfPages(flow, "UDBVelviRa", chair);
              first = false;
            } else if (first)
            {
              session.getClock().log("VelviRaPreview");
              previewPages(flow, "UDBVelviRa", chair);
              first = false;
            } else
            {
              printPagesDirect(flow, "UDBVelviRa", chair);
            }
            // Setting index to the list size ends the loop once index++ runs below; this happens
            // whenever previewMode is still true, including after onProgressCancel.
            if (previewMode)
              index = chairs.size(); // cancelled
          }
          // Runs for skipped performers too, so no pageables carry over from one performer to the
          // next.
          clearPrintables();
          index++;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // Reached after success or a caught failure alike, returning the dialog to its idle state.
    repaint();
    currentDrill = null;
    cardLayout.show(cardPanel, "buttons");
    statusLabel.setText("");
    printThread = null;
    velviRaDocument.prepareForRender();
  }

  /**
   * Close button path: restores the original grid, writes the term fields into the document,
   * refreshes the model and detaches the listener. Unlike closeDialog it does not reset the print
   * manager.
   */
  final void onClose(ActionEvent e)
  {
    velviRaDocument.setGridModel(selectedDefaults);
    pushTermsToDocument();
    velviRaModel.fullRefresh();
    printJob.removeChangeListener(printerHelper);
    velviRaDocument.prepareForRender();
    setVisible(false);
  }

  final void onOpenLargeJobs(ActionEvent e)
  {
    (new LargePrintJobsDialog(ownerFrame, session)).setVisible(true);
  }

  /**
   * With program defaults selected, options are saved only after the user confirms. A named
   * preset, at an index above 1, is saved whatever the answer, and index 1 saves nothing.
   */
  final void onSaveDefaults(ActionEvent e)
  {
    if (MessageDialog.showYesNo(this,
        LocalizedStrings.getString("printer.VelviRaPrinter.120")) == JOptionPane.YES_OPTION)
    {
      if (defaultsChooser.getSelectedIndex() == 0)
      {
        saveSettings();
      }
    }
    if (defaultsChooser.getSelectedIndex() > 1)
    {
      saveNamedSettings((String) defaultsChooser.getSelectedItem());
    }
  }

  /**
   * Sets previewMode so run stops after the current performer, cancels the active job and shows
   * the buttons again.
   */
  final void onProgressCancel(ActionEvent e)
  {
    previewMode = true;
    printJob.cancel();
    cardLayout.show(cardPanel, "buttons");
  }

  /**
   * Commits the term fields to the document, then starts run on a new thread in print mode.
   */
  final void onPrintClicked(ActionEvent e)
  {
    pushTermsToDocument();
    previewing = false;
    printThread = new Thread(this);
    printThread.setName(
        LocalizedStrings.getString("printer.VelviRaPrinter.122"));
    printThread.start();
  }

  /**
   * Opens EnsembleCodeDialog, passing whether the secondary option is active; only a confirmed
   * dialog starts run in PDF mode. Unlike onPrintClicked, the term fields are not pushed to the
   * document first.
   */
  final void onRunWithCode(ActionEvent e)
  {
    EnsembleCodeDialog dlg;
    boolean exportSecondary = secondaryCheckBox.isSelected() &&
        secondaryCheckBox.isEnabled();
    dlg = new EnsembleCodeDialog(ownerFrame, session, velviRaDocument,
        velviRaModel, exportSecondary);
    if (!dlg.isConfirmed())
    {
      return;
    }
    previewing = true;
    printThread = new Thread(this);
    printThread.setName(
        LocalizedStrings.getString("printer.VelviRaPrinter.123"));
    printThread.start();
  }

  /**
   * Appends a dot, the sanitized performer name and ".pdf" to the base path. Example: a base of
   * "/out/Show.pdf" becomes "/out/Show.pdf." followed by the sanitized name and ".pdf".
   */
  private String buildPdfPath(String outputPath, DrillRecord drill)
  {
    return (outputPath + '.' + FileUtil.sanitizeName(drill.toString()) + ".pdf");
  }

  /**
   * Exports one performer's flow to a PDF file named by buildPdfPath, with fixed page setup values
   * and no print dialog; nothing happens while previewMode is true.
   */
  private void exportPdfPages(J2Pageable printFlow, String dialogTitle, DrillRecord chair)
  {
    if (previewMode)
    {
      return;
    }
    currentDrill = chair;
    printJob.startJob(
        LocalizedStrings.getString("printer.VelviRaPrinter.126") +
            chair);
    printJob.addPageable(printFlow);
    printJob.setPreviewScale(1.0);
    printJob.setSeparateThread(false);
    printJob.setPageSetup(396.0, 306.0, PrintManager.landscapeFlag,
        0.22, 0.23, 0.28, 0.31);
    printJob.setPrintDialogUsed(false);
    printJob.exportPdf(buildPdfPath(outputPath, chair));
  }

  /**
   * Sets outputPath and returns true, or returns false if the user backs out. In PDF job mode the
   * folder comes from the print controller, with no prompt. Otherwise the user picks a folder, and
   * a folder ending in "documents" or "desktop" triggers a warning. OK on that warning accepts the
   * folder, "No" sets the retry flag and asks again, and Cancel aborts.
   */
  private boolean chooseOutputPath()
  {
    if (isPrintMode(PrintMode.PDF))
    {
      // The output directory is joined to the file name with no separator, so it has to end with
      // one already.
      outputPath = printerJob.getOutputDirectory() + "UDBVelviRa.pdf";
      return true;
    }
    JFileChooser chooser = null;
    File outputFolder = null;
    String outputName = null;
    String outputDirectoryName = null;
    boolean error = false;
    // Repeats until a folder is accepted; each pass uses a new chooser, so closing it without a
    // choice gives a null file and ends with false.
    do
    {
      error = false;
      chooser = new JFileChooser();
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      chooser.setDialogTitle(
          LocalizedStrings.getString("printer.VelviRaPrinter.127"));
      chooser.showOpenDialog(this);
      outputFolder = chooser.getSelectedFile();
      if (outputFolder == null)
      {
        return (false);
      }
      outputDirectoryName = outputFolder.getPath();
      // Matching ignores case and looks only at the end of the path, so "/home/a/Desktop" warns
      // but "/home/a/Desktop/shows" does not.
      if (outputDirectoryName.toLowerCase().endsWith("documents") |
          outputDirectoryName.toLowerCase().endsWith("desktop"))
      {
        int retry = MessageDialog.showOkCancel(ownerFrame,
            LocalizedStrings.getString("printer.VelviRaPrinter.130") +
                LocalizedStrings.getString("printer.VelviRaPrinter.131") +
                LocalizedStrings.getString("printer.VelviRaPrinter.132"),
            LocalizedStrings.getString("printer.VelviRaPrinter.133"),
            JOptionPane.WARNING_MESSAGE);
        if (retry == JOptionPane.CANCEL_OPTION)
        {
          return (false);
        }
        if (retry == JOptionPane.OK_OPTION)
        {
          error = false;
        } else
        {
          error = true;
        }
      }
    } while (error);
    // The file name is asked for only after the folder is settled; a null answer cancels the whole
    // choice.
    outputName = promptFileName();
    if (outputName == null)
    {
      return (false);
    }
    // A missing folder is created along with any missing parents.
    if (!FileUtil.directoryExists(outputDirectoryName))
    {
      outputFolder.mkdirs();
    }
    // Example: folder "/out" and name "Show" give "/out", the platform separator, then the result
    // of withExtension("Show", "pdf").
    outputPath = outputDirectoryName + File.separator +
        FileUtil.withExtension(outputName, "pdf");
    return (true);
  }

  /**
   * Shows a text prompt built from three localized strings and returns the input unchanged;
   * chooseOutputPath treats null as a cancel.
   */
  private String promptFileName()
  {
    String message;
    String outputName = null;
    message =
        LocalizedStrings.getString("printer.VelviRaPrinter.135") +
            LocalizedStrings.getString("printer.VelviRaPrinter.136") +
            LocalizedStrings.getString("printer.VelviRaPrinter.137");
    outputName = MessageDialog.showInputSimple(ownerFrame, message);
    return (outputName);
  }
}
