/*
 * Builds and runs a modal chart-printing dialog that turns the step list of a Drill into printed
 * pages, a print preview or a PDF, through Printer14Manager and J2PrinterWorks pageables. The
 * three-argument constructor wires the controller's printer and preferences and builds the widget
 * tree. showPreview or showPreviewFor then sets the optional PrintController, fills the choice
 * lists, builds the preview point lists and restores saved settings before showing the dialog. The
 * print and PDF buttons, or the window-opened event when a PrintController is set, lead to
 * runPrint, which builds one shared renderer and lays out all charts, one chart or thumbnails as
 * SheetHeaderPanel pages before doPrint sends them out. The pageables vector, pdfMode, pagePoints,
 * displaySet and the grid swapped into the source are shared state; quitChartPrinter restores the
 * captured grid, disposes the pageables and detaches from the printer.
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
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

import analysis.grid.ChartView;
import analysis.grid.GridModel;
import analysis.grid.PlotModel;
import R.ColorSwatch;
import R.ColorChooserDialog;
import R.FontChooserDialog;
import R.MessageDialog;
import app.core.DisplayUtil;
import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.dialogs.LargePrintJobsDialog;
import app.drill.Drill;
import app.drill.ExportedResource;
import app.drill.PageTabList;
import app.drill.SheetEntry;
import app.drill.TabLayerInfo;
import app.drill.TabType;
import app.setup.AppBrand;
import app.sheet.ColumnGridPanel;
import app.sheet.VelviRaPane;
import app.sheet.PrintGridPanel;
import app.sheet.SheetHeaderPanel;
import app.sheet.ZoomPrintOptionsDialog;
import app.ui.SizedPanel;
import app.util.FileUtil;
import app.util.Printer14Manager;
import app.util.Utils;
import app.widgets.NoFocusCheckBox;
import app.widgets.NoFocusRadioButton;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.SignedIntegerField;
import app.widgets.StringComboBox;

public class ChartPrinter extends JDialog {

    /**
     * Parent frame. It owns the file, font, color, message, zoom and help dialogs this class
     * opens, and its Graphics is passed to each page header's description.
     */
    private Frame owner;
    /**
     * Printer manager taken from the controller. The constructor resets it and registers
     * printListener, and quitChartPrinter removes the listener and resets it again, so each
     * registration here is paired with one removal there.
     */
    Printer14Manager printer;

    /**
     * Drill whose charts are printed. It stays null when only the two-argument or no-argument
     * constructor runs, and most methods below dereference it.
     */
    private Drill chartSource = null;
    private MainController context;

    /**
     * Session state. Print options are read from its printing keys in loadSettings and written
     * back in saveSettings, while showChart reads the marker size and color from its display keys.
     */
    private ViewPreferences prefs;

    /**
     * Page model created anew in each showChart call. runPrint sets it to 1500 by 855, every
     * PrintGridPanel takes that size, and buildPageRenderer draws over it.
     */
    private PlotModel pageDocument = null;
    /**
     * Renderer built once per runPrint and handed to every PrintGridPanel of that job, so all
     * pages of one job share one grid, cover image and line thickness.
     */
    private ChartView pageRenderer = null;
    private VelviRaPane chartPreview;

    /**
     * Page number passed to showChart. Both showChart and onChartNumberKey look it up with
     * findByPageNumber to find the chart's position in the step list.
     */
    private int chartIndex = 0;
    /**
     * Marker size and color passed to each PrintGridPanel through setMarker. showChart replaces
     * these start values with the display settings, which default to 4 and the brand black.
     */
    private int secondarySize = 2;
    private java.awt.Color secondaryColor = java.awt.Color.black;

    /**
     * Point list printed by the print-all and thumbnail modes. Only onChartSetSelected assigns it,
     * copying the section of the chosen chart set, so it stays null until a set is selected.
     */
    private PageTabList pagePoints = null;
    /**
     * One-tab list for the single-chart mode. showChart builds it, and onChartNumberKey renumbers
     * it when hasSecondary is true.
     */
    private PageTabList displaySet = null;
    /**
     * Chart set last applied. onChartSetSelected compares by reference to skip a repeated event
     * for the same set, and onChartNumberKey reuses its numbering flag.
     */
    private TabLayerInfo selectedSet = null;

    /**
     * True when showChart found a step-list entry for chartIndex. Only then is displaySet
     * renumbered by the number field and its label used as the set label in printSingleChart.
     */
    private boolean hasSecondary = false;
    /**
     * Option string forwarded to PrintGridPanel.setOptions together with the zoom-to-fit flag.
     * loadSettings defaults it to "PL", and openZoomOptions replaces it after a confirmed dialog.
     */
    private String zoomOptions = "";

    /**
     * Chosen output. startPdfPrint sets it to true and startDirectPrint sets it to false before
     * runPrint. When it is true, doPrint saves a PDF instead of printing or previewing.
     */
    private boolean pdfMode = false;
    /**
     * PDF file name and folder. doPrint joins them by plain string concatenation, so choosePdfFile
     * sets both together. The folder stays null until a file is chosen or a controller supplies
     * one.
     */
    private String pdfFileName = LocalizedStrings.getString("printer.ChartPrinter.1");
    private String pdfDirectory = null;

    /**
     * Logo shown on every page header. loadSettings rebuilds it from the source's logo image, or
     * leaves it null when the source has no images or no logo image.
     */
    private javax.swing.ImageIcon logoIcon = null;

    /**
     * Font names for production notes, set info and title. loadSettings replaces these start
     * values with saved names whose default depends on Utils.isMac(), and the three font choosers
     * update them.
     */
    private String prodNoteFontName = "arialuni";
    private String setInfoFontName = "arialuni";

    /**
     * Every J2Pageable created by a print routine is added here. This lets disposePages dispose
     * the flow printer and each panel printer once the dialog quits. runPrint empties the list at
     * the start of each job.
     */
    private Vector pageables = new Vector();

    /**
     * Values looked up by chart index in addSetInfo to print an audio-sync time. An empty resource
     * means no audio line is added.
     */
    private ExportedResource measures;

    private String titleFontName = "arialuni";
    /**
     * Progress listener registered on printer for the dialog's lifetime and removed in
     * quitChartPrinter.
     */
    private final PrintProgressHandler printListener = new PrintProgressHandler(this);

    /**
     * Non-null only when showPreviewFor receives a controller. isPrintType reads its job type to
     * choose automatic print, preview or PDF output. The printer file, the PDF output folder and
     * stage6Listener also come from it.
     */
    private PrintController printController = null;

    /**
     * Four etched borders with the same colors each back a titled border, one for each of the
     * print-type, options, info and text groups. initComponents sets the four title fonts to bold
     * Dialog scaled by uiScale.
     */
    private final Border outerEtchedBorder = BorderFactory.createEtchedBorder(java.awt.Color.white, new java.awt.Color(156, 156, 158));
    private final Border optionsBorder = new TitledBorder(outerEtchedBorder, LocalizedStrings.getString("printer.ChartPrinter.67"));
    private final Border secondaryEtchedBorder = BorderFactory.createEtchedBorder(java.awt.Color.white, new java.awt.Color(156, 156, 158));
    private final Border infoBorder = new TitledBorder(secondaryEtchedBorder, LocalizedStrings.getString("printer.ChartPrinter.69"));

    private final VerticalFlowLayout verticalLayout = new VerticalFlowLayout();
    private final Border textEtchedBorder = BorderFactory.createEtchedBorder(java.awt.Color.white, new java.awt.Color(156, 156, 158));
    private final Border textBorder = new TitledBorder(textEtchedBorder, LocalizedStrings.getString("printer.ChartPrinter.0"));
    private final GridLayout gridLayout = new GridLayout();
    private final Border panelPadding = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    private final Border frameBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    private final VerticalFlowLayout printTypeLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout flowLayout = new VerticalFlowLayout();
    private final Border printEtchedBorder = BorderFactory.createEtchedBorder(java.awt.Color.white, new java.awt.Color(156, 156, 158));
    private final Border printTypeBorder = new TitledBorder(printEtchedBorder, LocalizedStrings.getString("printer.ChartPrinter.2"));
    /**
     * Switches the bottom-right area between two cards added in initComponents: "progress", with
     * the status label and cancel button, and "buttons", with the output and settings buttons.
     */
    final java.awt.CardLayout cardLayout = new java.awt.CardLayout();
    /**
     * Grid the source held when the constructor ran. Selecting the bracketed entry of
     * defaultGridChoice brings it back.
     */
    private GridModel primaryPage = null;
    /**
     * Last grid set into the source by onDefaultGridSelected, either primaryPage or one loaded
     * from the layouts folder.
     */
    private GridModel secondaryPage = null;

    private final ScalableButton printButton = new ScalableButton();
    private final ScalableButton saveDefaultsButton = new ScalableButton();
    private final ScalableButton pdfButton = new ScalableButton();
    private final ScalableButton drawButton = new ScalableButton();
    private final ScalableButton prodNoteChooser = new ScalableButton();
    private final ScalableButton setInfoChooser = new ScalableButton();
    private final ScalableButton titleChooser = new ScalableButton();

    private final ScalableButton cancelButton = new ScalableButton();
    private final ScalableButton helpButton = new ScalableButton();
    /**
     * Swatch whose value, read through initButton(), is the grouping color saved in the settings,
     * passed to each chart panel and offered as the picker's start color.
     */
    private final ColorSwatch colorChooser = new ColorSwatch();
    private final ScalableLabel prodNoteLabel = new ScalableLabel();
    private final ScalableLabel noteFontLabel = new ScalableLabel();
    private final ScalableLabel pageLabel = new ScalableLabel();
    private final ScalableLabel sizeLabel = new ScalableLabel();

    private final ScalableLabel setInfoLabel = new ScalableLabel();
    private final ScalableLabel thumbsLabel = new ScalableLabel();
    private final ScalableLabel noteFontValue = new ScalableLabel();
    private final ScalableLabel setInfoValue = new ScalableLabel();
    private final ScalableLabel titleFontValue = new ScalableLabel();
    final ScalableLabel progressLabel = new ScalableLabel();
    private final ScalableLabel countsLabel = new ScalableLabel();
    private final ScalableLabel measureLabel = new ScalableLabel();
    private final ScalableLabel noteLabel = new ScalableLabel();
    /**
     * Size fields hold plain text. Their int getters turn any unparsable text into 0, while the
     * font choosers and addChartPage parse the title and note sizes directly.
     */
    private final JTextField prodNoteField = new JTextField();
    private final JTextField setInfoField = new JTextField();
    /**
     * The three print-type radios share no ButtonGroup. selectOneChart, selectPrintAll and
     * selectThumbnails clear the other two, and runPrint dispatches on the first selected one in
     * the order print all, one chart, thumbnails.
     */
    private final NoFocusRadioButton oneChartCheck = new NoFocusRadioButton();
    private final NoFocusRadioButton printAllCheck = new NoFocusRadioButton();
    private final NoFocusRadioButton thumbnailsCheck = new NoFocusRadioButton();
    /**
     * The previous and next radios decide which neighbouring chart getAdjacentChart pairs with
     * each page and which side the range and note merges in addSetInfo and getNoteText use.
     * selectPreviousOption and selectNextOption keep them exclusive.
     */
    private final NoFocusRadioButton previousRadio = new NoFocusRadioButton();
    private final NoFocusRadioButton nextRadio = new NoFocusRadioButton();
    /**
     * Each of the five note boxes adds one production note to the page through addProductionNotes
     * when checked.
     */
    private final NoFocusCheckBox note1Check = new NoFocusCheckBox();
    private final NoFocusCheckBox note2Check = new NoFocusCheckBox();
    private final NoFocusCheckBox note5Check = new NoFocusCheckBox();
    private final NoFocusCheckBox note3Check = new NoFocusCheckBox();
    private final NoFocusCheckBox note4Check = new NoFocusCheckBox();
    private final NoFocusCheckBox printNotesCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox thickerGridCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox countsCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox measuresCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox titleCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox overrideFontCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox symbolsBlackCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox labelsCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox textCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox propsCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox floorCoverCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox audioSyncCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox tempoCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox thickerCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox symbolsDotsCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox viewpointCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox centerpointCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox zoomToFitCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox facingCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox groupingCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox dateTimeCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox mergeSubsetCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox mergeNotesCheck = new NoFocusCheckBox();
    private final JTextField overrideFontSizeField = new JTextField();
    /**
     * Text parsed with Integer.parseInt in addChartPanel as the panel's label gap. Non-numeric
     * text here throws during a print, and runPrint's catch ends the job.
     */
    final SignedIntegerField chartDotSizeField = new SignedIntegerField();
    /**
     * Start number for chart numbering. onChartNumberKey reads it after every released key.
     */
    private final JTextField chartNumberField = new JTextField();
    private final JTextField thumbsPerPageField = new JTextField();
    private final JTextField titleFontSizeField = new JTextField();
    /**
     * Command-style menu. applyPrintAction runs the chosen preview action and returns the
     * selection to index 0.
     */
    private final StringComboBox secondaryChoice = new StringComboBox();
    private final StringComboBox overlayChoice = new StringComboBox();
    private final StringComboBox pathsChoice = new StringComboBox();
    private final StringComboBox pageSizeChoice = new StringComboBox();
    /**
     * Grid layouts offered for printing. onDefaultGridSelected swaps the selected one into the
     * source.
     */
    private final StringComboBox defaultGridChoice = new StringComboBox();
    /**
     * Chart sets from the source's current selection. Choosing one sets pagePoints.
     */
    private final StringComboBox chartSetChoice = new StringComboBox();

    private final JPanel noteRowPanel = new JPanel();

    private final JPanel fontRowPanel = new JPanel();

    private final JPanel spacerPanel = new JPanel();

    private final JPanel fontValuesPanel = new JPanel();
    private final JPanel groupingPanel = new JPanel();
    private final JPanel textSizePanel = new JPanel();
    private final JPanel floorPanel = new JPanel();
    private final JPanel fontPanel = new JPanel();
    private final JPanel groupingFillPanel = new JPanel();
    private final JPanel contentPanel = new JPanel();
    private final JPanel optionsPanel = new JPanel();
    private final JPanel infoPanel = new JPanel();
    private final JPanel textPanel = new JPanel();
    private final JPanel leftTopPanel = new JPanel();
    private final JPanel printTypePanel = new JPanel();
    private final JPanel pageSettingsPanel = new JPanel();
    private final JPanel previewHeaderPanel = new JPanel();
    private final JPanel centerPanel = new JPanel();
    private final JPanel bottomPanel = new JPanel();
    private final JPanel setInfoPanel = new JPanel();
    private final JPanel buttonsPanel = new JPanel();
    private final JPanel countsPanel = new JPanel();
    private final JPanel thumbsPanel = new JPanel();
    final JPanel cardPanel = new JPanel();
    private final JPanel progressPanel = new JPanel();

    /**
     * Color dialog for the grouping color. The same instance is reused for each pick, with its
     * palette reset from the source each time.
     */
    private final ColorChooserDialog colorPicker = new ColorChooserDialog();

    /**
     * Factor applied to every font size and dimension built in this class. For a factor of 1.5, an
     * 11-point label font becomes Math.round(16.5) = 17 and the dialog becomes 1920 by 1050
     * pixels.
     */
    private float uiScale = 1.0f;

    public ChartPrinter(Frame parent, String title, boolean modal) {
        // The dialog is built modal, disposes itself on close, and passes the root pane with the
        // save-defaults and print buttons to Utils.installButtons. Failures are printed and
        // construction continues.
        super(parent, title, true);
        try {
            owner = parent;
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            Utils.installButtons(this.getRootPane(), saveDefaultsButton, printButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a bare dialog with no owner, source, controller or printer. It does not call
     * initComponents, so contentPanel is never placed in the content pane here.
     */
    public ChartPrinter() {
        this(null, "", false);
        contentPanel.setBackground(Color.red);
    }

    /**
     * Main constructor, where order matters. uiScale must be set before initComponents sizes
     * widgets, chartPreview must exist before initComponents adds it to centerPanel, and
     * primaryPage is captured before any grid choice can swap the source's grid. Any exception is
     * printed and leaves later fields, such as measures, unset.
     */
    public ChartPrinter(Frame forFrame, Drill source, MainController controller) {
        this(forFrame, LocalizedStrings.getString("printer.ChartPrinter.9"), true);
        try {
            // printer, chartSource, context and prefs are assigned first because every later step
            // reads them.
            printer = controller.getResources();
            chartSource = source;
            context = controller;
            prefs = controller.getSessionState();

            uiScale = DisplayUtil.limitScale(2f);
            if (Utils.isMac()) {
                setAlwaysOnTop(true);
            }

            // Base size 1280 by 700 scaled by uiScale; for example, a factor of 1.25 gives 1600 by
            // 875.
            setSize(new Dimension(Math.round(1280 * uiScale), Math.round(700 * uiScale)));

            controller.getDisplay();
            DisplayUtil.centerDialog(this);
            // Created before initComponents, which places it in the center of centerPanel.
            chartPreview = new VelviRaPane(forFrame, uiScale);
            new PageTabList(source).addTab(0, 0);
            initComponents();

            // Captured before any grid choice runs. quitChartPrinter puts it back after
            // defaultGridChoice has swapped another grid into the source.
            primaryPage = source.getGridModel();

            helpButton.setVisible(true);

            contentPanel.setBackground(DisplayUtil.getBackgroundColor());

            // The printer is reset before printListener is attached. quitChartPrinter detaches the
            // listener and resets again, in the reverse order.
            printer.reset();
            printer.addChangeListener(printListener);
            // CardLayout shows the first card added, "progress", until this call switches to the
            // buttons card.
            cardLayout.show(cardPanel, "buttons");

            // Audio-sync values come from the drill controller's model and are read per chart in
            // addSetInfo.
            this.measures = controller.getDrillController().getModel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the widget tree in two passes. First each widget gets its scaled font, text, size and
     * adapter listener. Then the panels are nested: the print-type and text groups, the options
     * grid and the info grid across the top; the preview in the center; and page settings with the
     * card panel along the bottom. It reads uiScale and chartPreview, so it runs only after both
     * are set.
     */
    private void initComponents() {
        // Twelve rows by one column match the twelve components added to optionsPanel below.
        gridLayout.setColumns(1);
        gridLayout.setRows(12);
        verticalLayout.setHgap(0);
        verticalLayout.setVgap(0);
        flowLayout.setHgap(0);
        flowLayout.setVgap(0);
        printTypeLayout.setHgap(0);
        printTypeLayout.setVgap(0);
        ((TitledBorder) printTypeBorder).setTitleFont(new java.awt.Font("Dialog", Font.BOLD, Math.round(11.0f * uiScale)));
        ((TitledBorder) optionsBorder).setTitleFont(new java.awt.Font("Dialog", Font.BOLD, Math.round(11.0f * uiScale)));
        ((TitledBorder) infoBorder).setTitleFont(new java.awt.Font("Dialog", Font.BOLD, Math.round(11.0f * uiScale)));
        ((TitledBorder) textBorder).setTitleFont(new java.awt.Font("Dialog", Font.BOLD, Math.round(11.0f * uiScale)));

        // pageLabel sits in floorPanel between the dots check box and the dot-size field.
        pageLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        pageLabel.setOpaque(true);
        pageLabel.setText(LocalizedStrings.getString("printer.ChartPrinter.71"));

        sizeLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
        sizeLabel.setScale(uiScale);
        sizeLabel.setScaledSize(new Dimension(Math.round(100 * uiScale), Math.round(15 * uiScale)));
        sizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sizeLabel.setText(LocalizedStrings.getString("printer.ChartPrinter.54"));

        setInfoLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        setInfoLabel.setText(LocalizedStrings.getString("printer.ChartPrinter.58"));

        thumbsLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
        thumbsLabel.setText(LocalizedStrings.getString("printer.ChartPrinter.68"));

        progressLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, Math.round(12 * uiScale)));
        progressLabel.setForeground(java.awt.Color.red);
        progressLabel.setText(LocalizedStrings.getString("printer.ChartPrinter.72"));

        countsLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        countsLabel.setText(" " + LocalizedStrings.getString("printer.ChartPrinter.144") + " ");

        measureLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        measureLabel.setText("     " + LocalizedStrings.getString("printer.ChartPrinter.150") + " ");

        prodNoteLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        prodNoteLabel.setText(LocalizedStrings.getString("printer.ChartPrinter.138") + " " + LocalizedStrings.getString("printer.ChartPrinter.139"));

        noteLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        noteLabel.setText(LocalizedStrings.getString("printer.ChartPrinter.152") + " ");

        // Lowered bevel outside plus a 2-pixel empty margin inside. setInfoValue and
        // titleFontValue get the same compound border below.
        noteFontValue.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        noteFontValue.setText("  " + prodNoteFontName + "  ");
        noteFontValue.setBorder(BorderFactory.createLoweredBevelBorder());
        Border border = noteFontValue.getBorder();
        Border margin = new EmptyBorder(2, 2, 2, 2);
        noteFontValue.setBorder(new CompoundBorder(border, margin));

        noteFontLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        noteFontLabel.setText(" " + LocalizedStrings.getString("printer.ChartPrinter.136") + " ");

        setInfoValue.setFont(new java.awt.Font("Dialog", Font.BOLD, Math.round(10 * uiScale)));
        setInfoValue.setText(setInfoFontName);
        setInfoValue.setBorder(BorderFactory.createLoweredBevelBorder());
        Border border2 = setInfoValue.getBorder();
        Border margin2 = new EmptyBorder(2, 2, 2, 2);
        setInfoValue.setBorder(new CompoundBorder(border2, margin2));

        titleFontValue.setFont(new java.awt.Font("Dialog", Font.BOLD, Math.round(10 * uiScale)));
        titleFontValue.setText(" " + titleFontName + " ");
        titleFontValue.setBorder(BorderFactory.createLoweredBevelBorder());
        Border border3 = titleFontValue.getBorder();
        Border margin3 = new EmptyBorder(2, 2, 2, 2);
        titleFontValue.setBorder(new CompoundBorder(border3, margin3));

        saveDefaultsButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
        saveDefaultsButton.setFocusPainted(false);
        saveDefaultsButton.setText(LocalizedStrings.getString("printer.ChartPrinter.28"));
        // Opens a yes/no confirmation before saveSettings writes anything.
        saveDefaultsButton.addActionListener(new ConfirmSaveListener(this));

        pdfButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
        pdfButton.setScale(uiScale);
        pdfButton.setPreferredSize(new Dimension(130, 23));
        pdfButton.setFocusPainted(false);
        pdfButton.setText(LocalizedStrings.getString("printer.ChartPrinter.30"));
        // The PDF button goes through choosePdfFile before rendering, while the print button
        // renders at once.
        pdfButton.addActionListener(new PdfPrintListener(this));
        printButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
        printButton.setFocusPainted(false);
        printButton.setText(LocalizedStrings.getString("printer.ChartPrinter.12"));
        printButton.addActionListener(new DirectPrintListener(this));
        prodNoteChooser.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        prodNoteChooser.setText(LocalizedStrings.getString("common.Choose"));
        // The three Choose buttons and the help button react through MouseAdapter.mouseClicked
        // rather than an ActionListener. Only a mouse click opens their dialogs; pressing the
        // button from the keyboard does not.
        prodNoteChooser.addMouseListener(new NotesFontClickListener(this));
        helpButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        helpButton.setText(LocalizedStrings.getString("printer.ChartPrinter.77"));
        helpButton.addMouseListener(new LargeJobsHelpClickListener(this));
        colorChooser.setPreferredSize(new java.awt.Dimension(Math.round(18 * uiScale), Math.round(18 * uiScale)));
        colorChooser.setMaximumSize(new java.awt.Dimension(Math.round(18 * uiScale), Math.round(18 * uiScale)));
        colorChooser.setFocusable(false);
        // Clicking the swatch opens the color picker through pickGroupingColor, which also turns
        // grouping on.
        colorChooser.addActionListener(new GroupingColorPickListener(this));
        cancelButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
        cancelButton.setText(LocalizedStrings.getString("printer.ChartPrinter.70"));
        // Cancel sits on the progress card and closes the whole dialog through quitChartPrinter.
        cancelButton.addActionListener(new CancelClickListener(this));
        drawButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
        drawButton.setText(LocalizedStrings.getString("printer.ChartPrinter.62"));
        // This button calls returnToPreview, which cancels the printer job and shows the buttons
        // card again.
        drawButton.addActionListener(new RedrawButtonListener(this));
        titleChooser.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        titleChooser.setText(LocalizedStrings.getString("common.Choose"));
        titleChooser.addMouseListener(new TitleFontClickListener(this));
        setInfoChooser.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        setInfoChooser.setText(LocalizedStrings.getString("common.Choose"));
        setInfoChooser.addMouseListener(new SetInfoFontClickListener(this));

        // Print all starts selected, but loadSettings later replaces all three states from saved
        // settings.
        oneChartCheck.setSelected(false);
        oneChartCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.13"));
        oneChartCheck.setFocusPainted(false);
        oneChartCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        oneChartCheck.setOpaque(true);
        oneChartCheck.addActionListener(new OneChartCheckListener(this));
        printAllCheck.setSelected(true);
        printAllCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.15"));
        printAllCheck.setFocusPainted(false);
        printAllCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        printAllCheck.setOpaque(true);
        printAllCheck.addActionListener(new PrintAllCheckListener(this));
        thumbnailsCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        thumbnailsCheck.setOpaque(true);
        thumbnailsCheck.setFocusPainted(false);
        thumbnailsCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.18"));
        thumbnailsCheck.addActionListener(new ThumbnailsCheckListener(this));
        chartDotSizeField.setPreferredSize(new java.awt.Dimension(Math.round(30 * uiScale), Math.round(20 * uiScale)));
        chartDotSizeField.setMaximumSize(new java.awt.Dimension(Math.round(30 * uiScale), Math.round(20 * uiScale)));
        chartDotSizeField.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * uiScale)));
        // All three methods of this listener are empty, so typing here only changes the text read
        // when a page is built.
        chartDotSizeField.addKeyListener(new DotSizeFieldKeyListener(this));

        titleFontSizeField.setPreferredSize(new java.awt.Dimension(Math.round(30 * uiScale), Math.round(20 * uiScale)));
        titleFontSizeField.setMaximumSize(new java.awt.Dimension(Math.round(30 * uiScale), Math.round(20 * uiScale)));
        titleFontSizeField.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * uiScale)));
        // Default title font size; loadSettings applies the same default when nothing is saved.
        titleFontSizeField.setText("22");
        overrideFontSizeField.setPreferredSize(new java.awt.Dimension(Math.round(30 * uiScale), Math.round(20 * uiScale)));
        overrideFontSizeField.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * uiScale)));
        setInfoField.setPreferredSize(new java.awt.Dimension(Math.round(30 * uiScale), Math.round(20 * uiScale)));
        setInfoField.setMaximumSize(new java.awt.Dimension(Math.round(30 * uiScale), Math.round(20 * uiScale)));
        setInfoField.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * uiScale)));
        setInfoField.setText("18");
        symbolsBlackCheck.setSelected(true);
        symbolsBlackCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.19"));
        symbolsBlackCheck.setFocusPainted(false);
        symbolsBlackCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        symbolsBlackCheck.setOpaque(true);
        propsCheck.setSelected(true);
        propsCheck.setOpaque(true);
        propsCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        propsCheck.setFocusPainted(false);
        propsCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.24"));
        symbolsDotsCheck.setSelected(false);
        symbolsDotsCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.118"));
        symbolsDotsCheck.setFocusPainted(false);
        symbolsDotsCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        symbolsDotsCheck.setOpaque(true);
        floorCoverCheck.setSelected(true);
        floorCoverCheck.setOpaque(true);
        floorCoverCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        floorCoverCheck.setFocusPainted(false);
        floorCoverCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.22"));
        previousRadio.setText(LocalizedStrings.getString("printer.ChartPrinter.31"));
        previousRadio.setFocusPainted(false);
        previousRadio.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        previousRadio.setOpaque(true);
        previousRadio.addActionListener(new PreviousRadioListener(this));
        nextRadio.setText(LocalizedStrings.getString("printer.ChartPrinter.33"));
        nextRadio.setFocusPainted(false);
        nextRadio.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        nextRadio.setOpaque(true);
        nextRadio.addActionListener(new NextRadioListener(this));
        labelsCheck.setSelected(true);
        labelsCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.21"));
        labelsCheck.setFocusPainted(false);
        labelsCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        labelsCheck.setOpaque(true);
        thickerCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.25"));
        thickerCheck.setFocusPainted(false);
        thickerCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        thickerCheck.setOpaque(true);
        centerpointCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.37"));
        centerpointCheck.setFocusPainted(false);
        centerpointCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        centerpointCheck.setOpaque(true);
        thickerGridCheck.setOpaque(true);
        thickerGridCheck.setFocusPainted(false);
        thickerGridCheck.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * uiScale)));
        thickerGridCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.26"));

        facingCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        facingCheck.setOpaque(true);
        facingCheck.setFocusPainted(false);
        facingCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.75"));
        viewpointCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        viewpointCheck.setOpaque(true);
        viewpointCheck.setFocusPainted(false);
        viewpointCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.36"));
        groupingCheck.setPreferredSize(new java.awt.Dimension(Math.round(160 * uiScale), Math.round(20 * uiScale)));
        groupingCheck.setMaximumSize(new java.awt.Dimension(Math.round(160 * uiScale), Math.round(20 * uiScale)));
        groupingCheck.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * uiScale)));
        groupingCheck.setOpaque(true);
        groupingCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.143"));
        overrideFontCheck.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * uiScale)));
        overrideFontCheck.setOpaque(true);
        overrideFontCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.141"));
        // Toggling enables or disables the size field through updateOverrideFontState.
        overrideFontCheck.addActionListener(new OverrideFontCheckListener(this));
        zoomToFitCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        zoomToFitCheck.setOpaque(true);
        zoomToFitCheck.setFocusPainted(false);
        zoomToFitCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.60"));
        // The listener runs on every toggle, but openZoomOptions opens its dialog only when the
        // box has just become checked.
        zoomToFitCheck.addActionListener(new ZoomToFitCheckListener(this));
        countsCheck.setSelected(true);
        countsCheck.setOpaque(true);
        countsCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        countsCheck.setFocusPainted(false);
        countsCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.65"));
        mergeSubsetCheck.setPreferredSize(new java.awt.Dimension(Math.round(160 * uiScale), Math.round(20 * uiScale)));
        mergeSubsetCheck.setMaximumSize(new java.awt.Dimension(Math.round(160 * uiScale), Math.round(20 * uiScale)));
        mergeSubsetCheck.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * uiScale)));
        mergeSubsetCheck.setOpaque(true);
        mergeSubsetCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.17"));
        textCheck.setSelected(true);
        textCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.23"));
        textCheck.setFocusPainted(false);
        textCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        textCheck.setOpaque(true);
        measuresCheck.setSelected(true);
        measuresCheck.setOpaque(true);
        measuresCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        measuresCheck.setFocusPainted(false);
        measuresCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.63"));
        audioSyncCheck.setSelected(false);
        audioSyncCheck.setOpaque(true);
        audioSyncCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        audioSyncCheck.setFocusPainted(false);
        audioSyncCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.27"));
        tempoCheck.setSelected(false);
        tempoCheck.setOpaque(true);
        tempoCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        tempoCheck.setFocusPainted(false);
        tempoCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.148"));
        titleCheck.setSelected(true);
        titleCheck.setOpaque(true);
        titleCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        titleCheck.setFocusPainted(false);
        titleCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.66"));
        dateTimeCheck.setPreferredSize(new java.awt.Dimension(Math.round(160 * uiScale), Math.round(20 * uiScale)));
        dateTimeCheck.setMaximumSize(new java.awt.Dimension(Math.round(160 * uiScale), Math.round(20 * uiScale)));
        dateTimeCheck.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * uiScale)));
        dateTimeCheck.setOpaque(true);
        dateTimeCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.16"));

        mergeNotesCheck.setPreferredSize(new java.awt.Dimension(Math.round(160 * uiScale), Math.round(20 * uiScale)));
        mergeNotesCheck.setMaximumSize(new java.awt.Dimension(Math.round(160 * uiScale), Math.round(20 * uiScale)));
        mergeNotesCheck.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * uiScale)));
        mergeNotesCheck.setOpaque(true);
        mergeNotesCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.151"));
        printNotesCheck.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * uiScale)));
        printNotesCheck.setOpaque(true);
        printNotesCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.138"));
        // Routed to onEmptyAction, which does nothing; this box's state is only saved and loaded.
        printNotesCheck.addActionListener(new PrintNotesCheckListener(this));
        note1Check.setName("rbNote1");
        note1Check.setOpaque(true);
        note1Check.setMargin(new Insets(2, 0, 2, 2));
        note1Check.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * uiScale)));
        note1Check.setText("1");
        note2Check.setName("rbNote2");
        note2Check.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * uiScale)));
        note2Check.setMargin(new Insets(2, 2, 2, 2));
        note2Check.setOpaque(true);
        note2Check.setText("2");
        note3Check.setName("rbNote3");
        note3Check.setMargin(new Insets(2, 2, 2, 2));
        note3Check.setOpaque(true);
        note3Check.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * uiScale)));
        note3Check.setText("3");
        note4Check.setName("rbNote4");
        note4Check.setMargin(new Insets(2, 2, 2, 2));
        note4Check.setOpaque(true);
        note4Check.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * uiScale)));
        note4Check.setText("4");
        note5Check.setName("rbNote5");
        note5Check.setMargin(new Insets(2, 2, 2, 2));
        note5Check.setOpaque(true);
        note5Check.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * uiScale)));
        note5Check.setText("5");
        defaultGridChoice.setFont(new java.awt.Font("", Font.PLAIN, Math.round(Math.round(10 * uiScale))));
        defaultGridChoice.setPreferredSize(new java.awt.Dimension(Math.round(Math.round(150 * uiScale)), Math.round(Math.round(20 * uiScale))));
        defaultGridChoice.setFocusable(false);
        // Item events, including those raised by programmatic selection in loadSettings, go to
        // onDefaultGridSelected, which acts on SELECTED events only.
        defaultGridChoice.addItemListener(new DefaultGridChoiceListener(this));

        chartSetChoice.setFont(new java.awt.Font("", Font.PLAIN, Math.round(Math.round(10 * uiScale))));
        chartSetChoice.setPreferredSize(new java.awt.Dimension(Math.round(Math.round(200 * uiScale)), Math.round(Math.round(20 * uiScale))));
        chartSetChoice.setFocusable(false);
        // Item events go to onChartSetSelected, which ignores a set that is already applied.
        chartSetChoice.addItemListener(new ChartSetChoiceListener(this));
        secondaryChoice.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        secondaryChoice.setPreferredSize(new java.awt.Dimension(Math.round(85 * uiScale), Math.round(18 * uiScale)));
        // Index 0 is a prompt entry. applyPrintAction acts on indices 1 to 5 and then resets to 0,
        // so these six entries must stay in this order to match its branches.
        secondaryChoice.addActionListener(new SecondaryChoiceListener(this));
        secondaryChoice.addItem(LocalizedStrings.getString("printer.ChartPrinter.40"));
        secondaryChoice.addItem(LocalizedStrings.getString("printer.ChartPrinter.41"));
        secondaryChoice.addItem(LocalizedStrings.getString("printer.ChartPrinter.42"));
        secondaryChoice.addItem(LocalizedStrings.getString("printer.ChartPrinter.153"));
        secondaryChoice.addItem(LocalizedStrings.getString("printer.ChartPrinter.154"));
        secondaryChoice.addItem(LocalizedStrings.getString("printer.ChartPrinter.43"));
        secondaryChoice.setSelectedIndex(0);
        // Index 0 does nothing. applyOverlay turns the preview's second flag on for index 1 and
        // off for index 2, and saveSettings stores the chosen index as PrintChartOverlay.
        overlayChoice.addItem(LocalizedStrings.getString("printer.ChartPrinter.44"));
        overlayChoice.addItem(LocalizedStrings.getString("printer.ChartPrinter.45"));
        overlayChoice.addItem(LocalizedStrings.getString("printer.ChartPrinter.46"));
        overlayChoice.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        overlayChoice.setPreferredSize(new java.awt.Dimension(Math.round(95 * uiScale), Math.round(18 * uiScale)));
        overlayChoice.setSelectedIndex(0);
        overlayChoice.addActionListener(new OverlayChoiceListener(this));
        // Index 0 does nothing. applyPaths sets a different localized preview label for indices 1
        // to 3.
        pathsChoice.addItem(LocalizedStrings.getString("printer.ChartPrinter.48"));
        pathsChoice.addItem(LocalizedStrings.getString("printer.ChartPrinter.49"));
        pathsChoice.addItem(LocalizedStrings.getString("printer.ChartPrinter.50"));
        pathsChoice.addItem(LocalizedStrings.getString("printer.ChartPrinter.51"));
        pathsChoice.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        pathsChoice.setPreferredSize(new java.awt.Dimension(Math.round(85 * uiScale), Math.round(18 * uiScale)));
        pathsChoice.setSelectedIndex(0);
        pathsChoice.addActionListener(new PathsChoiceListener(this));
        // The selected index is passed as the paper size code twice: when chosen, through
        // applyPageSize for indices 1 to 3, and on every print, through doPrint for any index
        // including 0.
        pageSizeChoice.addItem(LocalizedStrings.getString("printer.ChartPrinter.48"));
        pageSizeChoice.addItem("(8.5 x 11)");
        pageSizeChoice.addItem("(11 x 14)");
        pageSizeChoice.addItem("(11 x 17)");
        pageSizeChoice.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10 * uiScale)));
        pageSizeChoice.setPreferredSize(new java.awt.Dimension(Math.round(100 * uiScale), Math.round(18 * uiScale)));
        pageSizeChoice.setSelectedIndex(0);
        pageSizeChoice.addActionListener(new PageSizeChoiceListener(this));
        // Empty or non-numeric text here reads as 0 through getThumbsPerPage, which
        // printThumbnailsAsFlow then treats as one thumbnail per page.
        thumbsPerPageField.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * uiScale)));
        thumbsPerPageField.setMaximumSize(new java.awt.Dimension(Math.round(20 * uiScale), Integer.MAX_VALUE));
        thumbsPerPageField.setMinimumSize(new java.awt.Dimension(Math.round(30 * uiScale), Math.round(20 * uiScale)));
        thumbsPerPageField.setPreferredSize(new java.awt.Dimension(Math.round(30 * uiScale), Math.round(20 * uiScale)));
        chartNumberField.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * uiScale)));
        chartNumberField.setMaximumSize(new java.awt.Dimension(Math.round(30 * uiScale), Integer.MAX_VALUE));
        chartNumberField.setPreferredSize(new java.awt.Dimension(Math.round(30 * uiScale), Math.round(20 * uiScale)));
        // Each released key renumbers the charts from this field's text through onChartNumberKey.
        chartNumberField.addKeyListener(new ChartNumberKeyListener(this));
        prodNoteField.setPreferredSize(new java.awt.Dimension(Math.round(30 * uiScale), Math.round(20 * uiScale)));
        prodNoteField.setMaximumSize(new java.awt.Dimension(Math.round(30 * uiScale), Math.round(20 * uiScale)));
        prodNoteField.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * uiScale)));
        prodNoteField.setText("18");


        // The grouping check and its color swatch share one cell of the info grid.
        groupingPanel.setLayout(new BoxLayout(groupingPanel, BoxLayout.X_AXIS));
        groupingPanel.setOpaque(true);
        groupingPanel.setPreferredSize(new java.awt.Dimension(Math.round(60 * uiScale), Math.round(20 * uiScale)));
        groupingPanel.add(groupingCheck, null);
        groupingPanel.add(colorChooser, null);

        groupingFillPanel.setOpaque(true);
        groupingFillPanel.setPreferredSize(new java.awt.Dimension(Math.round(60 * uiScale), Math.round(20 * uiScale)));

        textSizePanel.setOpaque(true);
        textSizePanel.setLayout(new BoxLayout(textSizePanel, BoxLayout.X_AXIS));
        textSizePanel.add(overrideFontCheck, null);
        textSizePanel.add(overrideFontSizeField, null);
        textSizePanel.add(groupingFillPanel, null);


        // The dots option, its label and the dot-size field share one cell of the info grid.
        floorPanel.setOpaque(true);
        floorPanel.setLayout(new BoxLayout2());
        floorPanel.add(symbolsDotsCheck, null);
        floorPanel.add(pageLabel, null);
        floorPanel.add(chartDotSizeField, null);

        infoPanel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
        infoPanel.setBorder(infoBorder);
        infoPanel.setOpaque(true);
        // With 10 rows fixed, GridLayout derives (15 + 10 - 1) / 10 = 2 columns for the 15
        // components below and fills them row by row. Each consecutive pair shares a row, and
        // defaultGridChoice sits alone in the eighth row.
        infoPanel.setLayout(new GridLayout(10, 2));
        infoPanel.add(symbolsBlackCheck, null);
        infoPanel.add(propsCheck, null);
        infoPanel.add(floorPanel, null);
        infoPanel.add(floorCoverCheck, null);
        infoPanel.add(labelsCheck, null);
        infoPanel.add(thickerCheck, null);
        infoPanel.add(centerpointCheck, null);
        infoPanel.add(thickerGridCheck, null);
        infoPanel.add(facingCheck, null);
        infoPanel.add(viewpointCheck, null);
        infoPanel.add(groupingPanel, null);
        infoPanel.add(textSizePanel, null);
        infoPanel.add(zoomToFitCheck, null);
        infoPanel.add(textCheck, null);
        infoPanel.add(defaultGridChoice, null);

        // Label plus the chart number field that onChartNumberKey reads.
        setInfoPanel.setLayout(new BoxLayout2());
        setInfoPanel.setOpaque(true);
        setInfoPanel.add(setInfoLabel, null);
        setInfoPanel.add(chartNumberField, null);
        textPanel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
        textPanel.setBorder(textBorder);
        textPanel.setOpaque(true);
        textPanel.setLayout(verticalLayout);
        textPanel.add(previousRadio, null);
        textPanel.add(nextRadio, null);
        textPanel.add(setInfoPanel, null);

        // Progress card content: the status label and the cancel button side by side.
        progressPanel.setOpaque(true);
        progressPanel.setLayout(new GridLayout());
        progressPanel.add(progressLabel, null);
        progressPanel.add(cancelButton, null);
        pageSettingsPanel.setLayout(new BoxLayout2());
        pageSettingsPanel.setOpaque(true);

        // Bottom-left controls: the draw button, a label and the four preview and page choices.
        pageSettingsPanel.add(drawButton, null);
        pageSettingsPanel.add(sizeLabel, null);
        pageSettingsPanel.add(secondaryChoice, null);
        pageSettingsPanel.add(overlayChoice, null);
        pageSettingsPanel.add(pathsChoice, null);
        pageSettingsPanel.add(pageSizeChoice, null);
        // The print-all radio shares a row with the chart-set choice that decides which points it
        // prints.
        countsPanel.setLayout(new BoxLayout2());
        countsPanel.setOpaque(true);
        countsPanel.add(printAllCheck, null);
        countsPanel.add(measureLabel, null);
        countsPanel.add(chartSetChoice, null);
        // The thumbnail radio sits beside its per-page count field and label.
        thumbsPanel.setOpaque(true);
        thumbsPanel.setLayout(new BoxLayout2());
        thumbsPanel.add(thumbnailsCheck, null);
        thumbsPanel.add(thumbsPerPageField, null);
        thumbsPanel.add(thumbsLabel, null);
        printTypePanel.setLayout(printTypeLayout);
        printTypePanel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
        printTypePanel.setBorder(printTypeBorder);
        printTypePanel.setOpaque(true);
        printTypePanel.add(oneChartCheck, null);
        printTypePanel.add(countsPanel, null);
        printTypePanel.add(thumbsPanel, null);

        leftTopPanel.setOpaque(true);
        leftTopPanel.setLayout(new BoxLayout2(leftTopPanel, BoxLayout.Y_AXIS));
        leftTopPanel.add(printTypePanel, null);
        leftTopPanel.add(textPanel, null);

        // Container.add moves a component that already has a parent, so the second add of
        // titleFontValue takes it out of its earlier slot. The row reads label, size field, font
        // name, chooser.
        fontPanel.setOpaque(true);
        fontPanel.setLayout(new BoxLayout(fontPanel, BoxLayout.X_AXIS));
        fontPanel.add(countsLabel, null);
        fontPanel.add(titleFontValue, null);
        fontPanel.add(titleFontSizeField, null);
        fontPanel.add(titleFontValue, null);
        fontPanel.add(titleChooser, null);

        fontValuesPanel.setOpaque(true);
        // The same applies to setInfoValue: the row reads label, size field, font name, chooser.
        fontValuesPanel.setLayout(new BoxLayout(fontValuesPanel, BoxLayout.X_AXIS));
        fontValuesPanel.add(noteFontLabel, null);
        fontValuesPanel.add(setInfoValue, null);
        fontValuesPanel.add(setInfoField, null);
        fontValuesPanel.add(setInfoValue, null);
        fontValuesPanel.add(setInfoChooser, null);


        // Production-note font row: label, size field, font name, chooser.
        fontRowPanel.setLayout(new BoxLayout(fontRowPanel, BoxLayout.X_AXIS));
        fontRowPanel.setOpaque(true);
        fontRowPanel.add(prodNoteLabel, null);
        fontRowPanel.add(prodNoteField, null);
        fontRowPanel.add(noteFontValue, null);
        fontRowPanel.add(prodNoteChooser, null);

        // Note label followed by the five note check boxes.
        noteRowPanel.setLayout(new BoxLayout(noteRowPanel, BoxLayout.X_AXIS));
        noteRowPanel.setOpaque(true);
        noteRowPanel.add(noteLabel, null);
        noteRowPanel.add(note1Check, null);
        noteRowPanel.add(note2Check, null);
        noteRowPanel.add(note3Check, null);
        noteRowPanel.add(note4Check, null);
        noteRowPanel.add(note5Check, null);

        optionsPanel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
        optionsPanel.setBorder(optionsBorder);
        optionsPanel.setOpaque(true);
        optionsPanel.setLayout(gridLayout);

        // Exactly twelve components fill the twelve rows set on gridLayout.
        optionsPanel.add(fontPanel, null);
        optionsPanel.add(fontValuesPanel, null);
        optionsPanel.add(countsCheck, null);
        optionsPanel.add(mergeSubsetCheck, null);
        optionsPanel.add(measuresCheck, null);
        optionsPanel.add(audioSyncCheck, null);
        optionsPanel.add(tempoCheck, null);
        optionsPanel.add(titleCheck, null);
        optionsPanel.add(dateTimeCheck, null);

        optionsPanel.add(mergeNotesCheck, null);
        optionsPanel.add(fontRowPanel, null);
        optionsPanel.add(noteRowPanel, null);

        // Buttons card: PDF, help, save defaults and print in equal cells.
        buttonsPanel.setLayout(new GridLayout());
        buttonsPanel.add(pdfButton, null);
        buttonsPanel.add(helpButton, null);
        buttonsPanel.add(saveDefaultsButton, null);
        buttonsPanel.add(printButton, null);

        previewHeaderPanel.setLayout(new BoxLayout2());
        previewHeaderPanel.setOpaque(true);
        // In the NORTH slot, BorderLayout uses only the preferred height, 240 scaled, and
        // stretches the width, so the small preferred width has no effect.
        previewHeaderPanel.setPreferredSize(new Dimension(Math.round(10 * uiScale), Math.round(240 * uiScale)));
        previewHeaderPanel.add(leftTopPanel, null);
        previewHeaderPanel.add(optionsPanel, null);
        previewHeaderPanel.add(infoPanel, null);
        previewHeaderPanel.add(new SizedPanel(), null);
        centerPanel.setLayout(new BorderLayout());

        centerPanel.setPreferredSize(new Dimension(5 , 10 ));
        centerPanel.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10 * uiScale)));
        centerPanel.setBorder(frameBorder);
        centerPanel.setOpaque(true);
        centerPanel.add(chartPreview, "Center");

        // CardLayout shows the first card added, "progress", until the constructor switches to
        // "buttons".
        cardPanel.setOpaque(true);
        cardPanel.setLayout(cardLayout);
        cardPanel.add(progressPanel, "progress");
        cardPanel.add(buttonsPanel, "buttons");

        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.setOpaque(true);
        bottomPanel.add(pageSettingsPanel, "West");
        bottomPanel.add(cardPanel, "East");
        contentPanel.setLayout(new BorderLayout());
        contentPanel.setBorder(panelPadding);
        contentPanel.setMaximumSize(new Dimension(Math.round(750 * uiScale), Math.round(140 * uiScale)));
        contentPanel.add(previewHeaderPanel, "North");
        contentPanel.add(bottomPanel, "South");
        contentPanel.add(centerPanel, "Center");
        // Dialog content: header north, preview center, controls south.
        this.getContentPane().add(contentPanel, "Center");

    }

    /**
     * Prepares the dialog for the chart numbered index. It fills the choice lists, creates the
     * page model, builds the one-chart list displaySet, sets the numbering field, applies the
     * license limit and finally loads the saved settings. showPreviewFor calls it before
     * setVisible, so all of this is ready when the window opens.
     */
    public void showChart(int index, int firstDisplay) {
        PageTabList sourceSet;

        sourceSet = chartSource.getStepList();

        chartPreview.setPoints(pagePoints);
        // Both methods append entries without clearing, so this method expects combos that are
        // still empty.
        populateGridChoices();
        populateChartSets();
        chartIndex = index;
        // The font file from the profile goes to the page model used for all pages of later jobs.
        pageDocument = new PlotModel(context.getProfile().getArialFontFile());
        secondarySize = prefs.getDisplayInt("SecondarySize", 4);
        secondaryColor = prefs.getDisplayColor("SecondaryColor", AppBrand.blackColor);

        setInfoValue.setFont(new java.awt.Font(setInfoFontName, Font.BOLD, Math.round(10 * uiScale)));
        noteFontValue.setFont(new java.awt.Font(prodNoteFontName, Font.PLAIN, Math.round(10 * uiScale)));
        titleFontValue.setFont(new java.awt.Font(titleFontName, Font.BOLD, Math.round(10 * uiScale)));

        // Section 0 of the step list feeds the preview and supplies the numbering flag for
        // displaySet.
        PageTabList matchingSet = sourceSet.copyForSectionIndex(0);
        chartPreview.setPoints(matchingSet);
        displaySet = new PageTabList(chartSource);
        int startNumber = sourceSet.getStartNumber();
        SheetEntry selectedEntry = sourceSet.findByPageNumber(chartIndex);

        // Without a matching entry, displaySet gets a bare tab at chartIndex and no set label.
        // With a match, the entry replaces the tab and displaySet is numbered from its position:
        // start number 1 and an entry at position 4 give number 5.
        if (selectedEntry == null) {
            hasSecondary = false;
            displaySet.addTab(chartIndex, 0);
        } else {
            hasSecondary = true;
            int selectedIndex = sourceSet.indexOf(selectedEntry);
            displaySet.setNumbering(startNumber + selectedIndex, matchingSet.isNumbered(), true);
            displaySet.replaceTab(selectedEntry);
        }

        chartPreview.setAltPoints(displaySet);
        // The preview's alternate mode follows the one-chart radio; the select methods change it
        // later when the mode changes.
        chartPreview.setAltMode(oneChartCheck.isSelected());


        // The field starts at the step list's start number, which onChartNumberKey writes back.
        chartNumberField.setText(Integer.toString(startNumber));

        // Under this license flag, thumbnails are selected and the other two radios are disabled
        // and deselected.
        if (context.getGameWindow().hasFlag(LicenseManager.FLAG_DIRECTOR_VIEWER)) {
            oneChartCheck.setEnabled(false);
            printAllCheck.setEnabled(false);
            thumbnailsCheck.setEnabled(true);
            oneChartCheck.setSelected(false);
            printAllCheck.setSelected(false);
            thumbnailsCheck.setSelected(true);
        }

        // Runs after populateGridChoices because loadSettings selects the saved grid by its text
        // and the overlay and paths choices by index.
        loadSettings();
    }

    /**
     * Writes every option under the printing keys that loadSettings reads, so a key renamed in one
     * method must be renamed in the other. Sizes go through the int getters, so unparsable text is
     * stored as 0.
     */
    private void saveSettings() {
        // Stored as "next" or "previous". loadSettings selects previous for anything but "next",
        // including its "none" default.
        if (nextRadio.isSelected())
            prefs.setPrintingString("Secondary", "next");
        else
            prefs.setPrintingString("Secondary", "previous");
        prefs.setPrintingBoolean("OneChart", oneChartCheck.isSelected());
        prefs.setPrintingBoolean("PrintAll", printAllCheck.isSelected());
        prefs.setPrintingBoolean("Thumbnails", thumbnailsCheck.isSelected());
        prefs.setPrintingBoolean("SymbolsBlack", symbolsBlackCheck.isSelected());
        prefs.setPrintingBoolean("SymbolsAsDots", symbolsDotsCheck.isSelected());
        prefs.setPrintingString("ChartPrimaryDotSize", chartDotSizeField.getText());
        prefs.setPrintingBoolean("Labels", labelsCheck.isSelected());
        prefs.setPrintingBoolean("Text", textCheck.isSelected());
        prefs.setPrintingBoolean("Props", propsCheck.isSelected());
        prefs.setPrintingBoolean("FloorCover", floorCoverCheck.isSelected());
        prefs.setPrintingBoolean("Thicker", thickerCheck.isSelected());
        prefs.setPrintingBoolean("ThickerGridLines", thickerGridCheck.isSelected());
        prefs.setPrintingBoolean("Centerpoint", centerpointCheck.isSelected());
        prefs.setPrintingInt("ThumbsPerPage", getThumbsPerPage());
        prefs.setPrintingBoolean("OverrideTextBoxFont", overrideFontCheck.isSelected());
        prefs.setPrintingInt("OverrideTextBoxFontSize", getOverrideFontSize());
        prefs.setPrintingInt("SetInfoFontSize", getSetInfoFontSize());
        prefs.setPrintingBoolean("ZoomToFit", zoomToFitCheck.isSelected());
        prefs.setPrintingString("ZoomToFitOpts", zoomOptions);
        prefs.setPrintingBoolean("Facing", facingCheck.isSelected());

        prefs.setPrintingBoolean("ChartPrintCounts", countsCheck.isSelected());

        prefs.setPrintingBoolean("ChartPrintMeasures", measuresCheck.isSelected());

        prefs.setPrintingBoolean("ChartPrintTitle", titleCheck.isSelected());

        prefs.setPrintingBoolean("AudioSyncTime", audioSyncCheck.isSelected());
        prefs.setPrintingBoolean("Tempo", tempoCheck.isSelected());

        // Checked is stored as "performer". loadSettings maps "director" back to unchecked and any
        // other value to checked.
        if (viewpointCheck.isSelected())
            prefs.setPrintingString("Viewpoint", "performer");
        else
            prefs.setPrintingString("Viewpoint", "director");

        prefs.setPrintingBoolean("PrintNotes", printNotesCheck.isSelected());
        prefs.setPrintingInt("ProdNoteFontSize", getProdNoteFontSize());
        // The set-info size is stored under both "SetInfoFontSize" and "ProdSetInfoSize", but
        // loadSettings reads only the first.
        prefs.setPrintingInt("ProdSetInfoSize", getSetInfoFontSize());

        prefs.setPrintingBoolean("PrintNote1", note1Check.isSelected());
        prefs.setPrintingBoolean("PrintNote2", note2Check.isSelected());
        prefs.setPrintingBoolean("PrintNote3", note3Check.isSelected());
        prefs.setPrintingBoolean("PrintNote4", note4Check.isSelected());
        prefs.setPrintingBoolean("PrintNote5", note5Check.isSelected());
        prefs.setPrintingBoolean("PrintGrouping", groupingCheck.isSelected());
        // Stores the value colorChooser.initButton() returns, the same value addChartPanel passes
        // as the grouping color.
        prefs.setPrintingColor("PrintGroupingColor", colorChooser.initButton());
        prefs.setPrintingBoolean("PrintChartMergeTabLayerNotes", mergeNotesCheck.isSelected());
        prefs.setPrintingBoolean("PrintChartDateTime", dateTimeCheck.isSelected());
        prefs.setPrintingBoolean("PrintChartMergeSubsetCounts", mergeSubsetCheck.isSelected());
        prefs.setPrintingString("SetInfoFont", setInfoFontName);
        prefs.setPrintingString("NotesFont", prodNoteFontName);
        prefs.setPrintingString("TitleFont", titleFontName);
        prefs.setPrintingString("TitleFontSize", titleFontSizeField.getText());
        // The grid is stored by its display text, which loadSettings selects again with
        // setSelectedItem.
        prefs.setPrintingString("PrintChartDefaultGrid",  defaultGridChoice.getSelectedItem().toString());
        prefs.setPrintingInt("PrintChartOverlay", overlayChoice.getSelectedIndex());
        prefs.setPrintingInt("PrintChartPaths", pathsChoice.getSelectedIndex());

        prefs.shouldAskUpdate();
    }

    /**
     * Copies saved printing settings into the widgets and fields. The suffix mode set here is on
     * only when a printController is present whose job type is not NoPrinterJob. The last line
     * turns it off again.
     */
    private void loadSettings() {
        prefs.setUseSuffix(!isPrintType(PrintMode.NoPrinterJob));

        // Makes the set-info and note font widgets visible before their texts are set.
        showFontChoosers();

        // The default font name depends on Utils.isMac(); the same split applies to the notes and
        // title fonts below.
        if (Utils.isMac())
            setInfoFontName = prefs.getPrintingString("SetInfoFont", "arial");
        else
            setInfoFontName = prefs.getPrintingString("SetInfoFont", "arialuni");
        // Two spaces of padding on each side, the same padding the font choosers use.
        setInfoValue.setText("  " + setInfoFontName + "  ");

        if (Utils.isMac())
            prodNoteFontName = prefs.getPrintingString("NotesFont", "arial");
        else
            prodNoteFontName = prefs.getPrintingString("NotesFont", "arialuni");
        noteFontValue.setText("  " + prodNoteFontName + "  ");

        if (Utils.isMac())
            titleFontName = prefs.getPrintingString("TitleFont", "arial");
        else
            titleFontName = prefs.getPrintingString("TitleFont", "arialuni");
        titleFontValue.setText("  " + titleFontName + "  ");

        titleFontSizeField.setText(prefs.getPrintingString("TitleFontSize", "22"));

        note1Check.setSelected(prefs.getPrintingBoolean("PrintNote1", false));
        note2Check.setSelected(prefs.getPrintingBoolean("PrintNote2", false));
        note3Check.setSelected(prefs.getPrintingBoolean("PrintNote3", false));
        note4Check.setSelected(prefs.getPrintingBoolean("PrintNote4", false));
        note5Check.setSelected(prefs.getPrintingBoolean("PrintNote5", false));
        printNotesCheck.setSelected(prefs.getPrintingBoolean("PrintNotes", false));
        prodNoteField.setText(prefs.getPrintingString("ProdNoteFontSize", "18"));
        setInfoField.setText(prefs.getPrintingString("SetInfoFontSize", "18"));
        oneChartCheck.setSelected(prefs.getPrintingBoolean("OneChart", false));
        printAllCheck.setSelected(prefs.getPrintingBoolean("PrintAll", true));
        thumbnailsCheck.setSelected(prefs.getPrintingBoolean("Thumbnails", false));
        // The first checked radio in the order one chart, print all, thumbnails wins. Its select
        // method clears the other two and sets the preview mode, so saved OneChart and PrintAll
        // both true leave only one chart. If none is checked, no select method runs.
        if (oneChartCheck.isSelected())
            selectOneChart();
        else if (printAllCheck.isSelected())
            selectPrintAll();
        else if (thumbnailsCheck.isSelected())
            selectThumbnails();
        symbolsBlackCheck.setSelected(prefs.getPrintingBoolean("SymbolsBlack", true));
        symbolsDotsCheck.setSelected(prefs.getPrintingBoolean("SymbolsAsDots", false));
        chartDotSizeField.setText(prefs.getPrintingString("ChartPrimaryDotSize", "6"));
        labelsCheck.setSelected(prefs.getPrintingBoolean("Labels", true));
        textCheck.setSelected(prefs.getPrintingBoolean("Text", true));
        propsCheck.setSelected(prefs.getPrintingBoolean("Props", true));
        floorCoverCheck.setSelected(prefs.getPrintingBoolean("FloorCover", true));
        thickerCheck.setSelected(prefs.getPrintingBoolean("Thicker", false));
        thickerGridCheck.setSelected(prefs.getPrintingBoolean("ThickerGridLines", false));
        centerpointCheck.setSelected(prefs.getPrintingBoolean("Centerpoint", false));
        zoomToFitCheck.setSelected(prefs.getPrintingBoolean("ZoomToFit", false));

        facingCheck.setSelected(prefs.getPrintingBoolean("Facing", false));
        countsCheck.setSelected(prefs.getPrintingBoolean("ChartPrintCounts", true));
        measuresCheck.setSelected(prefs.getPrintingBoolean("ChartPrintMeasures", true));
        titleCheck.setSelected(prefs.getPrintingBoolean("ChartPrintTitle", true));

        audioSyncCheck.setSelected(prefs.getPrintingBoolean("AudioSyncTime", false));
        tempoCheck.setSelected(prefs.getPrintingBoolean("Tempo", false));
        zoomOptions = prefs.getPrintingString("ZoomToFitOpts", "PL");
        thumbsPerPageField.setText(prefs.getPrintingString("ThumbsPerPage", "8"));
        overrideFontCheck.setSelected(prefs.getPrintingBoolean("OverrideTextBoxFont", false));
        overrideFontSizeField.setText(prefs.getPrintingString("OverrideTextBoxFontSize", "10"));
        // Enables the size field only when the override box was loaded as checked.
        updateOverrideFontState();
        if (prefs.getPrintingString("Viewpoint", "director").equals("director")) {
            setViewpoint(false);
        } else {
            setViewpoint(true);
        }
        // The default "none" ends with previous selected, because only "next" selects the next
        // radio.
        String secondary = prefs.getPrintingString("Secondary", "none");
        nextRadio.setSelected(false);
        previousRadio.setSelected(false);
        if (secondary.equals("next"))
            nextRadio.setSelected(true);
        else
            previousRadio.setSelected(true);
        groupingCheck.setSelected(prefs.getPrintingBoolean("PrintGrouping", false));
        colorChooser.setColor(prefs.getPrintingColor("PrintGroupingColor", Color.BLACK));
        mergeNotesCheck.setSelected(prefs.getPrintingBoolean("PrintChartMergeTabLayerNotes", false));
        dateTimeCheck.setSelected(prefs.getPrintingBoolean("PrintChartDateTime", false));
        mergeSubsetCheck.setSelected(prefs.getPrintingBoolean("PrintChartMergeSubsetCounts", true));

        // Reset first, so a source without images or without a logo image prints no logo.
        logoIcon = null;
        if (chartSource.hasImages()) {
            Image logoImage = chartSource.getImage(chartSource.getLogoId());
            if (logoImage != null)
                logoIcon = new javax.swing.ImageIcon(logoImage.getScaledInstance(-1, Math.round(100), Image.SCALE_SMOOTH));
        }

        // The default is the same "<...>" text that populateGridChoices adds, so it selects the
        // first entry. Setting the item fires onDefaultGridSelected, which may load a grid.
        defaultGridChoice.setSelectedItem(prefs.getPrintingString("PrintChartDefaultGrid", "<" + LocalizedStrings.getString("stage.StageWindowPanel.1") + ">"));
        // Indexes saved by saveSettings. They must still be in range for the three-item overlay
        // list and the four-item paths list.
        overlayChoice.setSelectedIndex(prefs.getPrintingInt("PrintChartOverlay", 0));
        pathsChoice.setSelectedIndex(prefs.getPrintingInt("PrintChartPaths", 0));
        prefs.setUseSuffix(false);
    }

    /**
     * Checks the grouping box before opening the picker, so grouping stays on even if the picker
     * is cancelled. The picker shows the source's color table and starts from the swatch's current
     * value. A null result leaves the swatch unchanged.
     */
    private void pickGroupingColor(ActionEvent e) {

        Color result = null;
        groupingCheck.setSelected(true);
        colorPicker.setPalette(chartSource.getColorTable());
        result = colorPicker.showDialog(owner, LocalizedStrings.getString("printer.ChartPrinter.142"), colorChooser.initButton());

        if (result == null)
            return;

        colorChooser.setColor(result);
    }

    /**
     * Picks page-setup flags by label prefix. Labels starting with "Charts" always use
     * landscapeFlag. Labels starting with "Thumbs" use it only at exactly 4 thumbnails per page.
     * Every other case keeps defaultPrintFlag.
     */
    private void printWithLabel(String label) {
        int flags = printer.defaultPrintFlag;
        if (label.startsWith("Charts"))
            flags = printer.landscapeFlag;
        if (label.startsWith("Thumbs"))
            if (getThumbsPerPage() == 4)
                flags = printer.landscapeFlag;

        // The same label is later passed to printer.saveSettings after an accepted preview in
        // doPrint. For example, a label starting with "Thumbs" at 6 thumbnails per page keeps
        // defaultPrintFlag.
        printer.loadPageSetup(label, flags, false);
    }

    /**
     * Forwards the page-size choice index as the printer's paper size code.
     */
    private void setPrintScale(int selectedPaperSize) {
        printer.setPaperSizeCode(selectedPaperSize);
    }

    /**
     * Sends one pageable to the printer manager. The steps run in this order: start the job, add
     * the pageable, set the preview scale, load page setup for the label, apply the paper size
     * from pageSizeChoice, then produce output. Output is a PDF when pdfMode is set, a dialog-free
     * print to the controller's printer file in Print mode, and otherwise a print preview whose
     * settings are saved under the label only when the preview returns true.
     */
    private void doPrint(J2Pageable outputPageable, String label) {

        printer.startJob(LocalizedStrings.getString("printer.ChartPrinter.119"));
        printer.addPageable(outputPageable);
        printer.setPreviewScale(1.5);
        printWithLabel(label);

        setPrintScale(pageSizeChoice.getSelectedIndex());
        if (pdfMode) {
            printer.setPrintDialogUsed(false);
            // Folder and file name are joined as plain strings before FileUtil.resolvePath.
            printer.savePdfSafely(FileUtil.resolvePath(pdfDirectory + pdfFileName, false));
        } else {
            if (isPrintType(PrintMode.Print)) {
                printer.setPrinter(printController.getPrintFile());
                printer.setPrintDialogUsed(false);
                printer.print();
            } else {
                printer.setPrintDialogUsed(true);
                // When Utils.isMac() is true, the dialog is hidden during the preview;
                // startPrintJob and returnToPreview show it again.
                if (Utils.isMac())
                    setVisible(false);
                if (printer.showPrintPreview(this)) {
                    printer.saveSettings(label);
                }
            }
        }

        if (Utils.isMac()) {
            while (printer.isPrinting()) {
                // busy-wait until the print job has finished
            }
        }
    }

    /**
     * Disposes each tracked pageable, the flow printer as well as every panel printer, then
     * empties the list. quitChartPrinter calls it before hiding the dialog.
     */
    final void disposePages() {
        int i;

        for (i = 0; i < pageables.size(); i++)
            ((J2Pageable)pageables.elementAt(i)).dispose();
        pageables.removeAllElements();
        System.gc();
    }

    /**
     * Without a controller, the dialog counts as NoPrinterJob. PreviewPrint, Print and PDF then
     * all answer false, and nothing prints automatically when the window opens.
     */
    private boolean isPrintType(PrintMode requestedMode) {
        
        if (printController == null)
            return requestedMode == PrintMode.NoPrinterJob;
        return requestedMode == printController.getPrinterJob();
    }

    /**
     * Starts the controller's next stage. It shows the dialog again when Utils.isMac() is true,
     * quits the dialog in any controller mode other than NoPrinterJob, and then hands the
     * controller's stage6Listener an ActionEvent whose command is actionSummary.
     */
    final void startPrintJob(String actionSummary) {
        if (Utils.isMac())
            setVisible(true);
        if (!isPrintType(PrintMode.NoPrinterJob))
            quitChartPrinter();
        if (printController != null) {
            printController.stage6Listener.actionPerformed(new ActionEvent(this, 0, actionSummary));
        }

    }

    /**
     * Fixed scale passed to each PrintGridPanel through setScale.
     */
    private float getChartScale() {
        return 1.6f;
    }

    /**
     * Returns the parsed int, or 0 on any failure. Integer.parseInt does not trim, so "8 " and an
     * empty field both give 0, while "-2" gives -2. The three getters below follow the same rule.
     */
    private int getThumbsPerPage() {
        int value = 0;
        try {
            value = Integer.parseInt(thumbsPerPageField.getText());
        } catch (Exception numEx) {
        }
        return value;
    }

    private int getOverrideFontSize() {
        int value = 0;
        try {
            value = Integer.parseInt(overrideFontSizeField.getText());
        } catch (Exception numEx) {
        }
        return value;
    }

    private int getProdNoteFontSize() {
        int value = 0;
        try {
            value = Integer.parseInt(prodNoteField.getText());
        } catch (Exception numEx) {
        }
        return value;
    }

    private int getSetInfoFontSize() {
        int value = 0;
        try {
            value = Integer.parseInt(setInfoField.getText());
        } catch (Exception numEx) {
        }
        return value;
    }

    private void setViewpoint(boolean value) {
        viewpointCheck.setSelected(value);
    }

    /**
     * Emulates a button group for the three print-type radios and sets the preview's alternate
     * mode. The previous and next radios are disabled in one-chart mode, where printSingleChart
     * passes no neighbouring chart.
     */
    final void selectOneChart() {
        oneChartCheck.setSelected(true);
        printAllCheck.setSelected(false);
        thumbnailsCheck.setSelected(false);
        chartPreview.setAltMode(true);
        previousRadio.setEnabled(false);
        nextRadio.setEnabled(false);
    }

    /**
     * Print all and thumbnails both use the normal preview mode and re-enable the previous and
     * next radios.
     */
    final void selectPrintAll() {
        oneChartCheck.setSelected(false);
        printAllCheck.setSelected(true);
        thumbnailsCheck.setSelected(false);
        chartPreview.setAltMode(false);
        previousRadio.setEnabled(true);
        nextRadio.setEnabled(true);
    }

    final void selectThumbnails() {
        oneChartCheck.setSelected(false);
        printAllCheck.setSelected(false);
        thumbnailsCheck.setSelected(true);
        chartPreview.setAltMode(false);
        previousRadio.setEnabled(true);
        nextRadio.setEnabled(true);
    }

    /**
     * Makes the set-info and notes font labels and their chooser buttons visible.
     */
    private void showFontChoosers() {
        setInfoValue.setVisible(true);
        setInfoChooser.setVisible(true);
        noteFontValue.setVisible(true);
        prodNoteChooser.setVisible(true);
    }

    private void updateOverrideFontState() {
        overrideFontSizeField.setEnabled(overrideFontCheck.isSelected());
    }

    /**
     * The page title is the source's title, the same on every page.
     */
    private void addChartTitle(SheetHeaderPanel outputHeader, SheetEntry entry) {
        outputHeader.setTitle(chartSource.getTitle());
    }

    /**
     * The entry's label becomes the subtitle only when the title option is checked and the label
     * is non-empty. Otherwise an empty subtitle is set.
     */
    private void addChartLabel(SheetHeaderPanel outputHeader, SheetEntry entry) {
        String chartLabel = "";
        if (titleCheck.isSelected() && (entry != null))
            if (!Utils.isNullOrEmpty((entry.label))) {
                chartLabel = entry.label;
            }
        outputHeader.setSubtitle(chartLabel);
    }

    private void addViewpoint(SheetHeaderPanel outputHeader) {
        if (viewpointCheck.isSelected())
            outputHeader.setViewpoint(LocalizedStrings.getString("printer.ChartPrinter.122"));
        else
            outputHeader.setViewpoint(LocalizedStrings.getString("printer.ChartPrinter.123"));
    }

    /**
     * Puts the licensee name and a fixed localized line in the header. When the date option is
     * checked, a third part holds "Printed: " followed by the current time as weekday, month, day,
     * year, "at" and a 12-hour time with AM/PM; otherwise that part is empty.
     */
    private void addDateTime(SheetHeaderPanel outputHeader) {
        if (dateTimeCheck.isSelected()) {
            DateFormat dateFormat = new SimpleDateFormat("EEE, MMM d, yyyy 'at' h:mm a");
            Date printTime = new Date();
            outputHeader.setLicenses(context.getGameWindow().getLicenseeName(), LocalizedStrings.getString("printer.ChartPrinter.125"), "Printed: " + dateFormat.format(printTime));
        } else {
            outputHeader.setLicenses(context.getGameWindow().getLicenseeName(), LocalizedStrings.getString("printer.ChartPrinter.125"), "");
        }
    }

    /**
     * Builds the counts line under the title. The prefix is empty for waypoint entries, "Set " for
     * a blank label or one starting with an ASCII letter, and "Set #" otherwise, so label "12"
     * gives "Set #12  " and "B" gives "Set B  ". A null label on a non-waypoint entry becomes "".
     * The range, notes, tempo and audio parts follow only when their options are checked and their
     * values are non-empty.
     */
    private void addSetInfo(SheetHeaderPanel outputHeader, String setLabel, SheetEntry entry) {
        String prefix = "";
        String setText = "";
        if (entry.hasTabType(TabType.Waypoint))
            setText = "";
        else if (setLabel != null) {
            if (setLabel.isBlank() || DisplayUtil.isAsciiLetter(setLabel.charAt(0)))
                setText = "Set ";
            else
                setText = "Set #";
        } else {
            setLabel = "";
        }
        String boardInfo = setText + setLabel + "  ";
        if (countsCheck.isSelected()) {
            // The range label takes the merge-subset and next settings, so merged and
            // direction-dependent ranges follow the current choices.
            boardInfo += LocalizedStrings.getString("printer.ChartPrinter.130") + entry.getRangeLabel(mergeSubsetCheck.isSelected(), nextRadio.isSelected(), false) + "   ";
        }
        if (measuresCheck.isSelected()) {
            if ((entry.joinNotes(mergeSubsetCheck.isSelected(), nextRadio.isSelected()) != null) && (!entry.joinNotes(mergeSubsetCheck.isSelected(), nextRadio.isSelected()).isEmpty())) {
                boardInfo += LocalizedStrings.getString("printer.ChartPrinter.128") + ": " + entry.joinNotes(mergeSubsetCheck.isSelected(), nextRadio.isSelected()) + "  ";
            }
        }
        if (tempoCheck.isSelected())
            if (!entry.getResolvedNumber().isEmpty())
                boardInfo += "Tempo: " + entry.getResolvedNumber() + "  ";
        if (audioSyncCheck.isSelected())
            if (!measures.isEmpty()) {
                double audioTime = measures.valueAt(entry.index);
                if (audioTime > 0.0)
                    boardInfo += LocalizedStrings.getString("printer.ChartPrinter.29") + " " + DisplayUtil.formatMinutesSeconds(audioTime) + "  ";
            }
        outputHeader.setCounts(boardInfo);
    }

    /**
     * Applies the set-info and title fonts, then fills the title, subtitle and counts line. The
     * title size is parsed with Integer.parseInt, so non-numeric text throws and runPrint's catch
     * ends the job. An unparsable set-info size becomes 0.
     */
    private void addChartPage(SheetHeaderPanel outputHeader, String setLabel, SheetEntry entry) {
        outputHeader.setSubtitleFontSize(getSetInfoFontSize());
        if (Utils.isMac()) {
        }
        outputHeader.setSubtitleFontName(setInfoFontName);
        outputHeader.setDescriptionFont( titleFontName, Integer.parseInt(titleFontSizeField.getText()));
        outputHeader.setTitleFont( titleFontName, Integer.parseInt(titleFontSizeField.getText()));
        addChartTitle(outputHeader, entry);
        addChartLabel(outputHeader, entry);
        addSetInfo(outputHeader, setLabel, entry);

    }

    /**
     * Returns the text of production note noteNumber. With merge-notes on, the notes of every tab
     * on the entry's page are concatenated from the last tab to the first; otherwise only the
     * entry's own note is used. Runs of three or more newlines are then cut down until none
     * remain: four newlines become three after one pass and two after the next.
     */
    private String getNoteText(SheetEntry entry, int noteNumber) {
        String noteText = "";
        if (mergeNotesCheck.isSelected()) {
            Vector items = chartSource.getStepList().getTabsOnPage(entry.index);
            for (int i = items.size() - 1; i >= 0; i--) {
                SheetEntry noteEntry = (SheetEntry) items.elementAt(i);
                noteText += noteEntry.getTextFor(noteNumber, mergeSubsetCheck.isSelected(), nextRadio.isSelected());
            }
        } else
            noteText = entry.getTextFor(noteNumber, mergeSubsetCheck.isSelected(), nextRadio.isSelected());

        while (noteText.contains("\n\n\n"))
            noteText = noteText.replace("\n\n\n", "\n\n");

        return noteText;
    }

    /**
     * Fills the notes part of a page header with the viewpoint, the date line, the body font, each
     * checked note, then the logo and the source file description. Each note takes its label and
     * print flag from the display settings. revalidateNotes comes after all five notes are set.
     */
    private void addProductionNotes(SheetHeaderPanel outputHeader, SheetEntry entry) {
        addViewpoint(outputHeader);
        addDateTime(outputHeader);
        outputHeader.setBodyFontSize(getProdNoteFontSize());
        if (Utils.isMac()) {
        }
        outputHeader.setMainFontName(prodNoteFontName);
        if (note1Check.isSelected())
            outputHeader.setFirstNote(getNoteText(entry, 1), context.getSessionState().getDisplayString("ProductionNote1Label", ""), context.getSessionState().getDisplayBoolean("PrintProductionNote1", true));
        if (note2Check.isSelected())
            outputHeader.setSecondNote(getNoteText(entry, 2), context.getSessionState().getDisplayString("ProductionNote2Label", ""), context.getSessionState().getDisplayBoolean("PrintProductionNote2", true));
        if (note3Check.isSelected())
            outputHeader.setThirdNote(getNoteText(entry, 3), context.getSessionState().getDisplayString("ProductionNote3Label", ""), context.getSessionState().getDisplayBoolean("PrintProductionNote3", true));
        if (note4Check.isSelected())
            outputHeader.setFourthNote(getNoteText(entry, 4), context.getSessionState().getDisplayString("ProductionNote4Label", ""), context.getSessionState().getDisplayBoolean("PrintProductionNote4", true));
        if (note5Check.isSelected())
            outputHeader.setFifthNote(getNoteText(entry, 5), context.getSessionState().getDisplayString("ProductionNote5Label", ""), context.getSessionState().getDisplayBoolean("PrintProductionNote5", true));

        outputHeader.revalidateNotes();
        outputHeader.setIcon(logoIcon);
        outputHeader.setDescription(chartSource.getFileName(), owner.getGraphics(), chartSource.hasImages());

    }

    /**
     * Builds the renderer shared by every page of a job. It loads the source's grid, fixes the
     * scale at 2.5, adds the cover image only when the grid has a venue and the floor-cover option
     * is checked, and sets line thickness. Each of the two thickness values is 2 when its option
     * is checked and 1 otherwise, so checking only thicker grid lines gives (1, 2).
     */
    private ChartView buildPageRenderer() {
        int primary = 1;
        int secondary = 1;
        ChartView renderer = new ChartView(pageDocument);

        renderer.load(chartSource.getGridModel(), false);

        renderer.setScaleFixed((float) 2.5);

        if (chartSource.getGridModel().hasVenue() && floorCoverCheck.isSelected()) {
            // A MediaTracker on this dialog is passed along with the cover image.
            renderer.setImage(getToolkit().createImage(chartSource.getGridModel().getCover()), new MediaTracker(this));
        } else {
            renderer.clearImages();
        }

        if ((thickerCheck.isSelected()) | thickerGridCheck.isSelected()) {
            if (thickerCheck.isSelected())
                primary = 2;
            if (thickerGridCheck.isSelected())
                secondary = 2;
            renderer.setModeAndThickness(primary, secondary);
        } else {
            renderer.setModeAndThickness(1, 1);
        }

        float scale = getChartScale();
        
        return renderer;
    }

    /**
     * Builds the chart panel of one page. A neighbour counts only when it exists and has a
     * different chart index; otherwise -1 is passed. Labels are mirrored only when the entry's
     * label side is SIDE_ON and a neighbour exists.
     */
    private void addChartPanel(SheetHeaderPanel outputHeader, SheetEntry entry, SheetEntry nextEntry) {
        short nextLabelMode;
        int chartNumber = entry.index;
        int secondIndex = -1;

        nextLabelMode = entry.labelMode;

        if ((nextEntry != null) && (nextEntry.index != entry.index))
            secondIndex = nextEntry.index;

        boolean mirrored = false;
        mirrored = ((entry.labelSide == SheetEntry.SIDE_ON) && (secondIndex != -1));

        // This local contentPanel hides the dialog field of the same name; every call below
        // configures the new PrintGridPanel.
        PrintGridPanel contentPanel = new PrintGridPanel(this.chartSource, this.context, chartNumber, secondIndex, nextLabelMode, mirrored);

        Dimension pageSize = this.pageDocument.getDimensions();
        // Sized to the page model, which is 1500 by 855 during runPrint.
        contentPanel.setSize(pageSize.width, pageSize.height);
        contentPanel.setPreferredSize(new Dimension(pageSize.width, pageSize.height));
        contentPanel.setVisible(true);
        contentPanel.setView(this.pageRenderer);
        // Options map onto differently named setters: centerpoint to outline, dots to bold labels,
        // viewpoint to mirrored, text to bars, props to highlight and facing to indices.
        contentPanel.setShowOutline(this.centerpointCheck.isSelected());
        contentPanel.setShowLabels(this.labelsCheck.isSelected());
        contentPanel.setBoldLabels(this.symbolsDotsCheck.isSelected());
        // Integer.parseInt throws on non-numeric dot-size text, and runPrint's catch ends the job.
        contentPanel.setLabelGap(Integer.parseInt(this.chartDotSizeField.getText()));
        contentPanel.setMonochrome(this.symbolsBlackCheck.isSelected());
        contentPanel.setMirrored(this.viewpointCheck.isSelected());
        contentPanel.setShowBars(this.textCheck.isSelected());
        contentPanel.setShowBackground(this.floorCoverCheck.isSelected());
        contentPanel.setHighlight(this.propsCheck.isSelected());
        contentPanel.setShowIndices(this.facingCheck.isSelected());
        contentPanel.setOptions(this.zoomToFitCheck.isSelected(), this.zoomOptions);
        contentPanel.setMarker(this.secondaryColor, this.secondarySize);
        contentPanel.setFitWidth(this.overrideFontCheck.isSelected(), getOverrideFontSize());
        contentPanel.setCustomColor(this.groupingCheck.isSelected(), this.colorChooser.initButton());
        contentPanel.setScale(getChartScale());
        outputHeader.addBlock(contentPanel);
    }

    /**
     * Picks the chart printed beside currentIndex. With merge-subset on, next uses getTabAfter and
     * previous uses getTabBefore; otherwise the plain neighbour at currentIndex plus or minus one
     * is used. At the ends there is no neighbour: with 5 points, next at index 4 and previous at
     * index 0 both return null.
     */
    private SheetEntry getAdjacentChart(PageTabList pointList, int currentIndex) {
        int pointCount = pointList.size();
        if (nextRadio.isSelected())
            if (mergeSubsetCheck.isSelected())
                if (currentIndex < pointCount - 1)
                    return pointList.getTabAfter(currentIndex);
        if (previousRadio.isSelected())
            if (mergeSubsetCheck.isSelected())
                if (currentIndex > 0)
                    return pointList.getTabBefore(currentIndex);
        if (nextRadio.isSelected())
            if (currentIndex < pointCount - 1)
                return pointList.getTab(currentIndex + 1);
        if (previousRadio.isSelected())
            if (currentIndex > 0)
                return pointList.getTab(currentIndex - 1);
        return null;
    }

    /**
     * Prints one page per included point of pagePoints, each followed by a PageEject so every
     * chart starts its own page. Excluded points are skipped. When the source is stride-relevant,
     * the loop stops at the first point whose index exceeds 2000 and drops the rest. Each page
     * gets its header, chart panel with neighbour, and notes, and every printer object is tracked
     * in pageables for disposal.
     */
    private void printChartsAsFlow() {
        J2FlowPrinter outputPages;
        J2PanelPrinter pagePainter;

        int i;
        SheetHeaderPanel outputPage;

        outputPages = new J2FlowPrinter();
        pageables.add(outputPages);

        PageTabList pointList = pagePoints;
        int pointCount = pointList.size();
        for (i = 0; i < pointCount; i++) {
            SheetEntry currentPoint = pointList.getTab(i);

            if ((chartSource.isStrideRelevant()) && (currentPoint.index > 2000))
                break;
            if (!currentPoint.included)
                continue;
            outputPage = new SheetHeaderPanel();
            String setLabel = pointList.getLabelAt(i, true);
            addChartPage(outputPage, setLabel, currentPoint);
            addChartPanel(outputPage, currentPoint, getAdjacentChart(pointList, i));
            addProductionNotes(outputPage, currentPoint);
            pagePainter = new J2PanelPrinter();
            pageables.add(pagePainter);
            pagePainter.setPanel(outputPage);
            outputPages.addFlowable(pagePainter);
            outputPages.addFlowable(new PageEject());
        }
        doPrint(outputPages, LocalizedStrings.getString("printer.ChartPrinter.132"));
    }

    /**
     * Packs included points into ColumnGridPanel pages of thumbsPerPage headers. There is 1 column
     * for up to 2 per page, 3 columns for 9 or more, and 2 otherwise, so 8 per page gives 2
     * columns. A page is emitted when its count reaches thumbsPerPage, and the remainder after the
     * loop: 10 points at 4 per page give pages of 4, 4 and 2. A count of 0 puts each thumbnail on
     * its own page.
     */
    private void printThumbnailsAsFlow() {
        J2FlowPrinter outputPages;
        J2PanelPrinter pagePainter;
        int i;
        SheetHeaderPanel outputPage;

        outputPages = new J2FlowPrinter();
        pageables.add(outputPages);
        PageTabList pointList = pagePoints;
        int pointCount = pointList.size();
        ColumnGridPanel thumbsPanel = null;
        int thumbCount = 0;
        int columnCount;
        int thumbsPerPage = getThumbsPerPage();

        columnCount = 2;
        if (thumbsPerPage <= 2)
            columnCount = 1;
        if (thumbsPerPage >= 9)
            columnCount = 3;
        for (i = 0; i < pointCount; i++) {
            SheetEntry currentPoint = pointList.getTab(i);

            if (chartSource.isStrideRelevant()) {
                if (currentPoint.index > 2000)
                    break;
            }
            if (currentPoint.included) {
                outputPage = new SheetHeaderPanel();
                String setLabel = pointList.getLabelAt(i, true);
                addChartPage(outputPage, setLabel, currentPoint);
                addChartPanel(outputPage, currentPoint, getAdjacentChart(pointList, i));
                addProductionNotes(outputPage, currentPoint);
                if (thumbsPanel == null)
                    thumbsPanel = new ColumnGridPanel(columnCount);
                thumbsPanel.addItem(outputPage);
                thumbCount++;
            }
            // Checked after every point, included or not. thumbsPanel is null until an included
            // point arrives, so no empty page is emitted.
            if ((thumbCount >= thumbsPerPage) && (thumbsPanel != null)) {
                pagePainter = new J2PanelPrinter();
                pageables.add(pagePainter);
                pagePainter.setPanel(thumbsPanel);
                outputPages.addFlowable(pagePainter);
                outputPages.addFlowable(new PageEject());
                thumbsPanel = null;
                thumbCount = 0;
            }
        }
        // Emits the last, partly filled page.
        if (thumbsPanel != null) {
            pagePainter = new J2PanelPrinter();
            pageables.add(pagePainter);
            pagePainter.setPanel(thumbsPanel);
            outputPages.addFlowable(pagePainter);
            outputPages.addFlowable(new PageEject());
        }
        doPrint(outputPages, LocalizedStrings.getString("printer.ChartPrinter.133"));
    }

    /**
     * Prints the preview's first point as one page with no neighbour. displaySet's label is used
     * as the set label only when showChart found a step-list entry; otherwise null is passed.
     */
    private void printSingleChart() {

        SheetEntry chartPoint = chartPreview.getPoint(0);
        SheetHeaderPanel outputPage = new SheetHeaderPanel();
        
        
        if(hasSecondary)  
            addChartPage(outputPage, displaySet.getLabelAt(0, true), chartPoint);
        else
            addChartPage(outputPage, null, chartPoint);
        addChartPanel(outputPage, chartPoint, null);
        addProductionNotes(outputPage, chartPoint);

        J2PanelPrinter pagePainter = new J2PanelPrinter();
        pageables.add(pagePainter);
        pagePainter.setPanel(outputPage);
        doPrint(pagePainter, LocalizedStrings.getString("printer.ChartPrinter.134"));
    }

    /**
     * Closes the dialog and releases the job. In PreviewPrint mode it waits 5 seconds on the
     * calling thread, then disposes the pageables, hides the dialog, detaches and resets the
     * printer, requests garbage collection and fires a step change. It is called by the cancel
     * button, by window closing and by startPrintJob in controller modes.
     */
    final void quitChartPrinter() {

        // The grid swap made by onDefaultGridSelected is undone first, so the source leaves the
        // dialog with the grid it had when the constructor captured primaryPage.
        chartSource.setGridModel(primaryPage);
        if (isPrintType(PrintMode.PreviewPrint)) {
            try {
                TimeUnit.SECONDS.sleep(5);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        disposePages();
        setVisible(false);
        printer.removeChangeListener(printListener);
        printer.reset();
        Runtime.getRuntime().gc();
        System.gc();
        // Fires last, so the source's listeners see the restored grid and any numbering changed
        // through the chart number field.
        chartSource.fireStepChanged();
    }

    /**
     * Renders the current settings into pageables and hands them to doPrint. It sets the Metal
     * look and feel, empties pageables, fixes the page model at 1500 by 855 and builds one
     * renderer. It then runs the first selected mode in the order print all, one chart,
     * thumbnails; with none selected, nothing prints. Any exception is printed and the job stops
     * without a message.
     */
    private void runPrint() {
        try {
            // UIManager.setLookAndFeel changes the default look for components created afterwards
            // anywhere in the application, including the pages built here.
            UIManager.setLookAndFeel(new MetalLookAndFeel());

            pageables.removeAllElements();
            pageDocument.setDimensions(1500, 855);

            pageRenderer = buildPageRenderer();

            if (printAllCheck.isSelected()) {
                printChartsAsFlow();
            } else if (oneChartCheck.isSelected()) {
                printSingleChart();
            } else if (thumbnailsCheck.isSelected()) {
                printThumbnailsAsFlow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when a PDF target is set. In controller PDF mode, the name is fixed as "
     * Charts.pdf", the folder is the controller's output directory directly followed by the source
     * title, and no dialog opens. Otherwise a save dialog opens in the folder chosen earlier in
     * this dialog, else the saved lastPDFFilePath, else the user's documents folder. Cancelling
     * returns false.
     */
    private boolean choosePdfFile() {

        if (isPrintType(PrintMode.PDF)) {
            pdfFileName = " Charts.pdf";
            pdfDirectory = printController.getOutputDirectory() + chartSource.getTitle();
            return true;
        }
        FileDialog fileDialog = new FileDialog(owner, LocalizedStrings.getString("printer.ChartPrinter.135"), FileDialog.SAVE);
        fileDialog.setFile(pdfFileName);
        String defaultPath = null;
        if (pdfDirectory == null) {
            if (prefs.getPrintingString("lastPDFFilePath", defaultPath) != null)
                fileDialog.setDirectory(prefs.getPrintingString("lastPDFFilePath", defaultPath));
            else
                fileDialog.setDirectory(context.getProfile().getUserDocumentsPath());
        } else
            fileDialog.setDirectory(pdfDirectory);

        fileDialog.setVisible(true);
        if (fileDialog.getFile() == null)
            return false;
        // The chosen name gets a pdf extension through FileUtil.withExtension, and the folder is
        // saved under lastPDFFilePath for the next dialog.
        pdfFileName = FileUtil.withExtension( fileDialog.getFile(), "pdf");
        pdfDirectory =  fileDialog.getDirectory();
        System.out.println("Last Path: " + pdfDirectory);
        System.out.println("Last File: " + pdfFileName);
        prefs.setPrintingString("lastPDFFilePath", pdfDirectory);
        return true;
    }

    /**
     * Adds each chart set of the source's current selection to chartSetChoice as a TabLayerInfo
     * object.
     */
    private void populateChartSets() {
        TabLayerInfo oneSet;

        for (Iterator i = chartSource.getCurrentSelection().iterator(); i.hasNext();) {
            oneSet = (TabLayerInfo) i.next();
            chartSetChoice.addItem(oneSet);
        }
    }

    /**
     * The first entry is the bracketed placeholder, which onDefaultGridSelected maps back to
     * primaryPage. Grid names from the profile's layouts folder follow it.
     */
    private void populateGridChoices() {
        String[] entries = FileUtil.listGridNames(context.getProfile().getLayoutsDir());
        defaultGridChoice.addItem("<" + LocalizedStrings.getString("stage.StageWindowPanel.1") + ">");
        for (String entry : entries) {
            defaultGridChoice.addItem(entry);
        }

    }

    /**
     * Applies a chosen chart set by copying its section of the step list into pagePoints and
     * showing it in the preview. Selecting the set already applied does nothing.
     */
    private void onChartSetSelected(ItemEvent e) {
        TabLayerInfo newSet = (TabLayerInfo) chartSetChoice.getSelectedItem();
        if (newSet == selectedSet)
            return;

        selectedSet = newSet;
        pagePoints = chartSource.getStepList().copyForSection(selectedSet);

        chartPreview.setPoints(pagePoints);

    }

    /**
     * Only SELECTED events act; the DESELECTED event for the old item is ignored. A resolved path
     * ending in ">" is the placeholder and brings back primaryPage. Any other path is loaded as a
     * new GridModel and checked by the board view against the source's raw file name. The result
     * replaces the source's grid, and an IOException is printed and leaves the grid unchanged.
     */
    private void onDefaultGridSelected(ItemEvent event) {

        if (event.getStateChange() != ItemEvent.SELECTED)
            return;
        String page = context.getProfile().resolveLayoutPath((String) event.getItem());
        try {
            GridModel newGrid = null;

            if (page.endsWith(">")) {
                newGrid = primaryPage;
            } else {
                newGrid = new GridModel(page);
                context.getBoardView().checkDataset(newGrid,chartSource.getFileNameRaw(),false);
            }
            if (newGrid != null) {
                secondaryPage = newGrid;
                chartSource.setGridModel(secondaryPage);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * super runs first, then closing the window runs quitChartPrinter. When the window opens in a
     * controller mode, printing starts without a click: PreviewPrint and Print go through
     * startDirectPrint, and PDF goes through startPdfPrint.
     */
    @Override
    protected void processWindowEvent(WindowEvent e) {

        if (e.getID() == WindowEvent.WINDOW_ACTIVATED) {
        }
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            quitChartPrinter();
        }
        if (e.getID() == WindowEvent.WINDOW_OPENED) {
            if (isPrintType(PrintMode.PreviewPrint))
                startDirectPrint(null);
            if (isPrintType(PrintMode.Print))
                startDirectPrint(null);
            if (isPrintType(PrintMode.PDF))
                startPdfPrint(null);
        }
    }

    /**
     * Shows a size-only font chooser preset to the notes font at the size in the notes size field,
     * with "arialuni" mapped to the Arial family. Integer.parseInt throws on non-numeric size
     * text. On approval, the family and size are copied back to prodNoteFontName, the label and
     * the size field.
     */
    private void chooseNotesFont(java.awt.event.MouseEvent e) {
        FontChooserDialog fontChooserDialog = new FontChooserDialog(context.getProfile(), owner, LocalizedStrings.getString("drill.PnlPreferences.72"), true, uiScale);
        fontChooserDialog.setTitle(LocalizedStrings.getString("printer.ChartPrinter.145"));
        if (prodNoteFontName.equalsIgnoreCase("arialuni"))
            fontChooserDialog.setSelectedFont(new java.awt.Font("Arial", Font.BOLD, Integer.parseInt(prodNoteField.getText())));
        else
            fontChooserDialog.setSelectedFont(new java.awt.Font(prodNoteFontName, Font.BOLD, Integer.parseInt(prodNoteField.getText())));
        fontChooserDialog.setDefaultButtonsVisible(false);
        fontChooserDialog.setSizeOnlyVisible(true);
        fontChooserDialog.setBoldVisible(false);
        fontChooserDialog.setVisible(true);
        if (fontChooserDialog.getResult() == FontChooserDialog.RESULT_APPROVED) {
            prodNoteFontName = fontChooserDialog.createSelectedFont().getFamily();
            noteFontValue.setText("  " + prodNoteFontName + "  ");
            noteFontValue.setFont(new java.awt.Font(prodNoteFontName, Font.PLAIN, Math.round(10 * uiScale)));
            prodNoteField.setText(String.valueOf(fontChooserDialog.createSelectedFont().getSize()));
        }
    }

    /**
     * Same flow for the set-info font and its size field. On approval the label is redrawn bold at
     * Math.round(11 times uiScale) points.
     */
    private void chooseSetInfoFont(java.awt.event.MouseEvent e) {
        FontChooserDialog fontChooserDialog = new FontChooserDialog(context.getProfile(), owner, LocalizedStrings.getString("drill.PnlPreferences.72"), true, uiScale);
        fontChooserDialog.setTitle(LocalizedStrings.getString("printer.ChartPrinter.146"));
        if (setInfoFontName.equalsIgnoreCase("arialuni"))
            fontChooserDialog.setSelectedFont(new java.awt.Font("Arial", Font.BOLD, Integer.parseInt(setInfoField.getText())));
        else
            fontChooserDialog.setSelectedFont(new java.awt.Font(setInfoFontName, Font.BOLD, Integer.parseInt(setInfoField.getText())));
        fontChooserDialog.setDefaultButtonsVisible(false);
        fontChooserDialog.setSizeOnlyVisible(true);
        fontChooserDialog.setBoldVisible(false);
        fontChooserDialog.setVisible(true);
        if (fontChooserDialog.getResult() == FontChooserDialog.RESULT_APPROVED) {
            setInfoFontName = fontChooserDialog.createSelectedFont().getFamily();
            setInfoValue.setText("  " + setInfoFontName + "  ");
            setInfoValue.setFont(new java.awt.Font(setInfoFontName, Font.BOLD, Math.round(11 * uiScale)));
            setInfoField.setText(String.valueOf(fontChooserDialog.createSelectedFont().getSize()));
        }
    }

    /**
     * Same flow for the title font and its size field.
     */
    private void chooseTitleFont(java.awt.event.MouseEvent e) {
        FontChooserDialog fontChooserDialog = new FontChooserDialog(context.getProfile(), owner, LocalizedStrings.getString("drill.PnlPreferences.72"), true, uiScale);
        fontChooserDialog.setTitle(LocalizedStrings.getString("printer.ChartPrinter.146"));
        if (titleFontName.equalsIgnoreCase("arialuni"))
            fontChooserDialog.setSelectedFont(new java.awt.Font("Arial", Font.BOLD, Integer.parseInt(titleFontSizeField.getText())));
        else
            fontChooserDialog.setSelectedFont(new java.awt.Font(titleFontName, Font.BOLD, Integer.parseInt(titleFontSizeField.getText())));
        fontChooserDialog.setDefaultButtonsVisible(false);
        fontChooserDialog.setSizeOnlyVisible(true);
        fontChooserDialog.setBoldVisible(false);
        fontChooserDialog.setVisible(true);
        if (fontChooserDialog.getResult() == FontChooserDialog.RESULT_APPROVED) {
            titleFontName = fontChooserDialog.createSelectedFont().getFamily();
            titleFontSizeField.setText(String.valueOf(fontChooserDialog.createSelectedFont().getSize()));
            titleFontValue.setText("  " + titleFontName + "  ");
            titleFontValue.setFont(new java.awt.Font(titleFontName, Font.BOLD, Math.round(11 * uiScale)));
        }
    }

    /**
     * Asks for the PDF target first; a cancelled choice returns before pdfMode changes. The event
     * argument is not read.
     */
    private void startPdfPrint(MouseEvent e) {
        System.gc();
        if (!choosePdfFile())
            return;
        pdfMode = true;
        runPrint();
    }

    private void startDirectPrint(java.awt.event.ActionEvent e) {
        System.gc();
        // Cleared so that a direct print after a PDF export goes to the printer or preview again.
        pdfMode = false;
        runPrint();
    }

    /**
     * Only a Yes answer writes the settings.
     */
    private void confirmSaveSettings(java.awt.event.ActionEvent e) {
        int result = MessageDialog.showYesNo(owner, LocalizedStrings.getString("printer.ChartPrinter.137"));
        if (result == JOptionPane.YES_OPTION)
            saveSettings();
    }

    /**
     * Previous and next are kept exclusive here, since they share no ButtonGroup.
     */
    private void selectPreviousOption(java.awt.event.ActionEvent e) {
        previousRadio.setSelected(true);
        nextRadio.setSelected(false);
    }

    final void selectNextOption(java.awt.event.ActionEvent e) {
        previousRadio.setSelected(false);
        nextRadio.setSelected(true);
    }

    /**
     * Target of printNotesCheck; does nothing.
     */
    final void onEmptyAction(java.awt.event.ActionEvent e) {
    }

    final void onOverrideFontToggled(java.awt.event.ActionEvent e) {
        updateOverrideFontState();
    }

    /**
     * Runs the preview action chosen in secondaryChoice: 1 sets the first flag, 2 inverts subtab
     * flags, 3 inverts waypoint flags, 4 sets standard tab flags and 5 clears the first flag. The
     * reset to 0 lets the same action be chosen again. If the reset calls this method again, index
     * 0 matches no branch.
     */
    final void applyPrintAction(java.awt.event.ActionEvent e) {

        if (secondaryChoice.getSelectedIndex() == 1)
            chartPreview.setFirstFlag(true);
        if (secondaryChoice.getSelectedIndex() == 2)
            chartPreview.invertSubTabFlags();
        if (secondaryChoice.getSelectedIndex() == 3)
            chartPreview.invertWaypointFlags();
        if (secondaryChoice.getSelectedIndex() == 4)
            chartPreview.setStandardTabFlags();
        if (secondaryChoice.getSelectedIndex() == 5)
            chartPreview.setFirstFlag(false);
        secondaryChoice.setSelectedIndex(0);
    }

    /**
     * Unlike secondaryChoice, the selection stays, so the index saved as PrintChartOverlay matches
     * the last overlay applied.
     */
    final void applyOverlay(java.awt.event.ActionEvent e) {
        if (overlayChoice.getSelectedIndex() == 1)
            chartPreview.setSecondFlag(true);
        if (overlayChoice.getSelectedIndex() == 2)
            chartPreview.setSecondFlag(false);
    }

    /**
     * Index 0 leaves the preview label as it is. The choice stays selected and is saved as
     * PrintChartPaths.
     */
    final void applyPaths(java.awt.event.ActionEvent e) {
        if (pathsChoice.getSelectedIndex() == 1)
            chartPreview.setLabel(LocalizedStrings.getString("printer.ChartPrinter.78"));
        if (pathsChoice.getSelectedIndex() == 2)
            chartPreview.setLabel(LocalizedStrings.getString("printer.ChartPrinter.80"));
        if (pathsChoice.getSelectedIndex() == 3)
            chartPreview.setLabel(LocalizedStrings.getString("printer.ChartPrinter.79"));
    }

    /**
     * Index 0 sets no code here; doPrint applies the current index, 0 included, on each print.
     */
    final void applyPageSize(java.awt.event.ActionEvent e) {
        if (pageSizeChoice.getSelectedIndex() == 1)
            setPrintScale(1);
        if (pageSizeChoice.getSelectedIndex() == 2)
            setPrintScale(2);
        if (pageSizeChoice.getSelectedIndex() == 3)
            setPrintScale(3);
    }

    /**
     * Runs on each released key and renumbers the step list, the chart set and, in one-chart mode,
     * displaySet from the number field, as its text reads after the key. Parse errors and missing
     * state are silently ignored.
     */
    private void onChartNumberKey(java.awt.event.KeyEvent e) {
        try {
            int pageNumber = Integer.parseInt(chartNumberField.getText());
            PageTabList thisSet = chartSource.getStepList();
            thisSet.setStartNumber(pageNumber);
            // pagePoints and selectedSet stay null until a chart set is chosen. The resulting
            // exception lands in the empty catch below.
            pagePoints.setNumbering(pageNumber, selectedSet.isNumbered(), true);
            if (hasSecondary) {
                // This local chartIndex hides the field: it is the position of the entry numbered
                // this.chartIndex. Typing 10 with that entry at position 3 numbers displaySet from
                // 13.
                int chartIndex = thisSet.indexOf(thisSet.findByPageNumber(this.chartIndex));
                displaySet.setNumbering(pageNumber + chartIndex, displaySet.isNumbered(), true);
            }
            chartPreview.refresh();
            chartPreview.setPoints(pagePoints);
            chartSource.fireStepChanged();
        } catch (Exception ex) {
        }
    }

    /**
     * The listener fires on both check and uncheck, but only a checked box opens the dialog. A
     * confirmed dialog replaces zoomOptions, and cancelling keeps the old string.
     */
    final void openZoomOptions(ActionEvent e) {
        if (!zoomToFitCheck.isSelected())
            return;
        ZoomPrintOptionsDialog optionsDialog = new ZoomPrintOptionsDialog(owner, zoomOptions);
        optionsDialog.setVisible(true);
        if (optionsDialog.isConfirmed()) {
            zoomOptions = optionsDialog.getOptionString();
        }
    }

    /**
     * Opened from the help button; the event argument is not read.
     */
    final void openLargePrintJobsDialog(java.awt.event.ActionEvent e) {
        LargePrintJobsDialog infoDialog = new LargePrintJobsDialog(owner, context);
        infoDialog.setVisible(true);
    }

    /**
     * Cancels the current printer job and returns to the buttons card. When Utils.isMac() is true,
     * the dialog is shown again first, since doPrint hid it during the preview.
     */
    final void returnToPreview(java.awt.event.ActionEvent e) {
        if (Utils.isMac())
            setVisible(true);
        printer.cancel();
        cardLayout.show(cardPanel, "buttons");

    }

    /**
     * Interactive entry: with no PrintController, output starts only from the buttons.
     */
    public void showPreview(int index, int firstDisplay) {
        showPreviewFor(null, index, firstDisplay);
    }

    /**
     * The controller is stored before showChart, so loadSettings and isPrintType see it.
     * setVisible blocks until the modal dialog is hidden, and in controller modes the
     * window-opened event starts printing.
     */
    public void showPreviewFor(PrintController activeController, int index, int firstDisplay) {
        printController = activeController;
        showChart(index, firstDisplay);
        setVisible(true);
    }

    /**
     * Adapter classes forward Swing events to the dialog's methods. This one starts a direct print.
     */
    static class DirectPrintListener implements java.awt.event.ActionListener {
        private ChartPrinter adaptee;

        DirectPrintListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.startDirectPrint(e);
        }
    }

    static class OverrideFontCheckListener implements java.awt.event.ActionListener {
        private ChartPrinter adaptee;

        OverrideFontCheckListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.onOverrideFontToggled(e);
        }
    }

    /**
     * Passes null instead of the event; startPdfPrint does not read it.
     */
    static class PdfPrintListener implements java.awt.event.ActionListener {
        private ChartPrinter adaptee;

        PdfPrintListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.startPdfPrint(null);
        }
    }

    /**
     * The Save as Default button: asks whether to save settings.
     */
    static class ConfirmSaveListener implements java.awt.event.ActionListener {
        private ChartPrinter adaptee;


        ConfirmSaveListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent event) {
            adaptee.confirmSaveSettings(event);
        }
    }

    static class PreviousRadioListener implements java.awt.event.ActionListener {
        private ChartPrinter adaptee;

        PreviousRadioListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.selectPreviousOption(e);
        }
    }

    static class NextRadioListener implements java.awt.event.ActionListener {
        private ChartPrinter adaptee;
        NextRadioListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.selectNextOption(e);
        }
    }

    /**
     * Routes to onEmptyAction, which does nothing.
     */
    static class PrintNotesCheckListener implements java.awt.event.ActionListener {
        private ChartPrinter adaptee;
        PrintNotesCheckListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.onEmptyAction(e);
        }
    }

    /**
     * Selecting a print-type radio clears the other two through the matching select method.
     */
    static class OneChartCheckListener implements java.awt.event.ActionListener {
        private ChartPrinter adaptee;

        OneChartCheckListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.selectOneChart();
        }
    }

    static class PrintAllCheckListener implements java.awt.event.ActionListener {
        private ChartPrinter adaptee;

        PrintAllCheckListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.selectPrintAll();
        }
    }

    static class ThumbnailsCheckListener implements java.awt.event.ActionListener {
        private ChartPrinter adaptee;
        ThumbnailsCheckListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.selectThumbnails();
        }
    }

    /**
     * Fires on every toggle of the zoom-to-fit box, including unchecking.
     */
    static class ZoomToFitCheckListener implements java.awt.event.ActionListener {
        private ChartPrinter adaptee;

        ZoomToFitCheckListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.openZoomOptions(e);
        }
    }

    /**
     * Fires on each selection in secondaryChoice.
     */
    static class SecondaryChoiceListener implements java.awt.event.ActionListener {
        private ChartPrinter adaptee;
        SecondaryChoiceListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.applyPrintAction(e);
        }
    }

    static class OverlayChoiceListener implements java.awt.event.ActionListener {
        private ChartPrinter adaptee;
        OverlayChoiceListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.applyOverlay(e);
        }
    }

    static class PathsChoiceListener implements java.awt.event.ActionListener {
        private ChartPrinter adaptee;
        PathsChoiceListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.applyPaths(e);
        }
    }

    static class PageSizeChoiceListener implements java.awt.event.ActionListener {
        private ChartPrinter adaptee;
        PageSizeChoiceListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.applyPageSize(e);
        }
    }

    /**
     * Only keyReleased acts, and it renumbers on every key, once the field holds the key's text.
     */
    static class ChartNumberKeyListener implements java.awt.event.KeyListener {
        private ChartPrinter adaptee;

        ChartNumberKeyListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void keyTyped(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
            adaptee.onChartNumberKey(e);
        }

        public void keyPressed(KeyEvent e) {
        }
    }

    /**
     * Reacts to mouse clicks only, like the other three MouseAdapter classes below.
     */
    static class NotesFontClickListener extends java.awt.event.MouseAdapter {
        private ChartPrinter adaptee;

        NotesFontClickListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseClicked(MouseEvent e) {
            adaptee.chooseNotesFont(e);
        }
    }

    static class SetInfoFontClickListener extends java.awt.event.MouseAdapter {
        private ChartPrinter adaptee;

        SetInfoFontClickListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseClicked(MouseEvent e) {
            adaptee.chooseSetInfoFont(e);
        }
    }

    static class TitleFontClickListener extends java.awt.event.MouseAdapter {
        private ChartPrinter adaptee;

        TitleFontClickListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseClicked(MouseEvent e) {
            adaptee.chooseTitleFont(e);
        }
    }

    /**
     * Passes null; openLargePrintJobsDialog does not read its argument.
     */
    static class LargeJobsHelpClickListener extends java.awt.event.MouseAdapter {
        private ChartPrinter adaptee;

        LargeJobsHelpClickListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void mouseClicked(MouseEvent e) {
            adaptee.openLargePrintJobsDialog(null);
        }
    }

    /**
     * Wired to the draw button on the page-settings row.
     */
    static class RedrawButtonListener implements java.awt.event.ActionListener {
        private ChartPrinter adaptee;

        RedrawButtonListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.returnToPreview(e);
        }
    }

    /**
     * Every method is empty, so the dot-size field has no key handling.
     */
    static class DotSizeFieldKeyListener implements java.awt.event.KeyListener {
        private ChartPrinter adaptee;

        DotSizeFieldKeyListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void keyTyped(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
        }

        public void keyPressed(KeyEvent e) {
        }
    }

    /**
     * Item events arrive for both the deselected and the selected item. onChartSetSelected reads
     * the combo's current selection and skips a set already applied.
     */
    static class ChartSetChoiceListener implements java.awt.event.ItemListener {
        private ChartPrinter adaptee;

        ChartSetChoiceListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void itemStateChanged(ItemEvent e) {
            adaptee.onChartSetSelected(e);
        }
    }

    /**
     * Forwards both item states; onDefaultGridSelected drops DESELECTED events.
     */
    static class DefaultGridChoiceListener implements java.awt.event.ItemListener {
        private ChartPrinter adaptee;

        DefaultGridChoiceListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void itemStateChanged(ItemEvent e) {
            adaptee.onDefaultGridSelected(e);
        }
    }

    /**
     * Wired to the cancel button on the progress card.
     */
    static class CancelClickListener implements java.awt.event.ActionListener {
        private ChartPrinter adaptee;

        CancelClickListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.quitChartPrinter();
        }
    }

    /**
     * Wired to the grouping color swatch in the info grid.
     */
    static class GroupingColorPickListener implements java.awt.event.ActionListener {
        private ChartPrinter adaptee;

        GroupingColorPickListener(ChartPrinter adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent  event) {
            adaptee.pickGroupingColor(event);
        }
    }
}
