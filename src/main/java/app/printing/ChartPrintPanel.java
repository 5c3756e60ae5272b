/*
 * Builds a Swing panel of print options for a drill chart, with a VelviRaPane preview in the
 * middle, option groups along the top and a button/progress card at the bottom right. The
 * constructor shows a one-tab placeholder preview. loadPage then gives the preview the chart's
 * step list, fills the grid and tab-layer combos, builds a single-page list for one-chart mode and
 * restores the saved choices. Listeners attached in buildLayout route user actions to the
 * package-private handler methods, which change preview flags, fonts, colors or the mutually
 * exclusive mode toggles. savePreferences writes every control back under printing keys of the
 * session's ViewPreferences, and clear and onCancelPrint hand control back to the print session.
 */
package app.printing;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import R.ColorChooserDialog;
import R.ColorSwatch;
import R.FontChooserDialog;
import app.core.DisplayUtil;
import app.core.LicenseManager;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.drill.Drill;
import app.drill.PageTabList;
import app.drill.SheetEntry;
import app.drill.TabLayerInfo;
import app.sheet.VelviRaPane;
import app.sheet.ZoomPrintOptionsDialog;
import app.ui.ScaledButton;
import app.util.FileUtil;
import app.util.Printer14Manager;
import app.util.Utils;
import app.widgets.NoFocusCheckBox;
import app.widgets.NoFocusRadioButton;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.widgets.SignedIntegerField;
import app.widgets.StringComboBox;

/**
 * Print-options panel for a drill chart. It builds the option controls, shows a preview in a
 * VelviRaPane, and saves or restores every choice through the session's ViewPreferences printing
 * keys. Call loadPage before savePreferences, because the grid combo is empty until loadPage fills
 * it.
 */
public class ChartPrintPanel
extends JPanel {
    /**
     * Owner window for the font, color and zoom dialogs opened by the handlers, and the frame
     * given to the preview pane.
     */
    private Frame parentFrame;
    /**
     * Print session taken from the project's resources; it is reset by the constructor and by
     * clear, and cancelled by onCancelPrint.
     */
    private Printer14Manager session;
    /**
     * Drill being printed; its step list feeds the preview, and its color table and current
     * selection feed the grouping color dialog and the tab-layer combo.
     */
    private Drill chartModel = null;
    private MainController project;
    /**
     * Session state that stores every printing key read by loadPreferences and written by
     * savePreferences.
     */
    private ViewPreferences prefs;
    /**
     * Page number last passed to loadPage; onChartNumberKey looks this page up again to renumber
     * pageChart.
     */
    private int pageIndex = 0;
    /**
     * Single-page list built by loadPage and handed to the preview as its alternate points, which
     * are used while the one-chart toggle is on.
     */
    private PageTabList pageChart;
    /**
     * Copy of the step list for the tab layer chosen in the combo, rebuilt by onTabLayerChanged
     * each time the layer changes.
     */
    private PageTabList sectionTabs = null;
    /**
     * Tab layer last applied to the preview; onTabLayerChanged compares the combo's selection with
     * it by identity to skip repeated events.
     */
    private TabLayerInfo selectedTabLayer = null;
    /**
     * True when loadPage found a sheet entry for the requested page; only then does
     * onChartNumberKey renumber pageChart as the start number changes.
     */
    private boolean hasPageOverride = false;
    /**
     * Option string for zoom-to-fit, edited through ZoomPrintOptionsDialog and stored verbatim
     * under ZoomToFitOpts; loadPreferences falls back to "PL".
     */
    private String zoomToFitOpts = "";
    private VelviRaPane chartView;
    /**
     * Font family names shown on the three font buttons; a value of "arialuni" is replaced by
     * Arial when a font chooser is opened.
     */
    private String notesFont = "arialuni";
    private String setInfoFont = "arialuni";
    private String titleFont = "arialuni";
    /**
     * Layout of optionsPanel, configured in buildLayout with 5 rows, 2 columns and a 100 px
     * horizontal gap.
     */
    private final GridLayout gridLayout = new GridLayout();
    private final Border etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
    /**
     * Titled border of optionsPanel; buildLayout later replaces its title font with a scaled 10 pt
     * Dialog font.
     */
    private final Border optionsBorder = new TitledBorder(this.etchedBorder, LocalizedStrings.getString("printer.ChartPrinter.67"));
    private final Border toggleEtchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
    private final Border toggleBorder = new TitledBorder(this.toggleEtchedBorder, LocalizedStrings.getString("printer.ChartPrinter.69"));
    /**
     * Vertical flow layout of the secondary panel holding the previous/next radio buttons, with
     * zero gaps set in buildLayout.
     */
    private final VerticalFlowLayout secondaryLayout = new VerticalFlowLayout();
    private final Border secondaryEtchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
    private final Border secondaryBorder = new TitledBorder(this.secondaryEtchedBorder, LocalizedStrings.getString("printer.ChartPrinter.0"));
    private final BorderLayout centerLayout = new BorderLayout();
    private final BorderLayout mainLayout = new BorderLayout();
    private final BoxLayout2 northLayout = new BoxLayout2();
    private final BorderLayout bottomLayout = new BorderLayout();
    private final GridLayout pdfLayout = new GridLayout();
    private final Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    private final BoxLayout2 chartNumberLayout = new BoxLayout2();
    private final VerticalFlowLayout viewLayout = new VerticalFlowLayout();
    private final Border viewEtchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
    private final Border viewBorder = new TitledBorder(this.viewEtchedBorder, LocalizedStrings.getString("printer.ChartPrinter.2"));
    /**
     * Switches the bottom-right card between the PDF button card "buttons" and the progress card
     * "progress".
     */
    private final CardLayout cardLayout = new CardLayout();
    private final GridLayout progressLayout = new GridLayout();
    private final VerticalFlowLayout westLayout = new VerticalFlowLayout();
    private final ScalableLabel noteLabel = new ScalableLabel();
    private final ScalableLabel setInfoSizeLabel = new ScalableLabel();
    private final ScalableLabel dotsLabel = new ScalableLabel();
    private final ScalableLabel pagesLabel = new ScalableLabel();
    private final ScalableLabel chartNumberLabel = new ScalableLabel();
    private final ScalableLabel thumbsLabel = new ScalableLabel();
    private final ScalableLabel groupingLabel = new ScalableLabel();
    private final ScalableLabel progressLabel = new ScalableLabel();
    private final ScalableLabel notesFontButton = new ScalableLabel();
    private final ScalableLabel setInfoFontButton = new ScalableLabel();
    private final ScalableLabel titleFontButton = new ScalableLabel();
    private final ScalableLabel titleLabel = new ScalableLabel();
    /**
     * Shown on the progress card; its listener is set up in buildLayout, and onCancelPrint cancels
     * the session and returns to the buttons card.
     */
    private final ScalableButton cancelPrintButton = new ScalableButton();
    private final ScalableButton notesFontPickButton = new ScalableButton();
    private final ScalableButton setInfoFontPickButton = new ScalableButton();
    private final ScalableButton titleFontPickButton = new ScalableButton();
    private final ScalableButton pdfButton = new ScalableButton();
    /**
     * Swatch for the grouping color; its initButton result is the color passed to the chooser and
     * saved as PrintGroupingColor.
     */
    private final ColorSwatch groupingColorButton = new ColorSwatch();
    /**
     * One chooser instance reused by pickGroupingColor; it gets the chart's color table as its
     * palette before each showing.
     */
    private final ColorChooserDialog colorChooser = new ColorChooserDialog();
    private final NoFocusCheckBox printNotesToggle = new NoFocusCheckBox();
    private final NoFocusCheckBox note1Toggle = new NoFocusCheckBox();
    private final NoFocusCheckBox note2Toggle = new NoFocusCheckBox();
    private final NoFocusCheckBox note5Toggle = new NoFocusCheckBox();
    private final NoFocusCheckBox note3Toggle = new NoFocusCheckBox();
    private final NoFocusCheckBox note4Toggle = new NoFocusCheckBox();
    private final NoFocusCheckBox optionalToggle = new NoFocusCheckBox();
    private final NoFocusCheckBox thickerGridToggle = new NoFocusCheckBox();
    private final NoFocusCheckBox countsToggle = new NoFocusCheckBox();
    private final NoFocusCheckBox measuresToggle = new NoFocusCheckBox();
    private final NoFocusCheckBox titleToggle = new NoFocusCheckBox();
    private final NoFocusCheckBox overrideFontToggle = new NoFocusCheckBox();
    private final NoFocusCheckBox symbolsBlackToggle = new NoFocusCheckBox();
    private final NoFocusCheckBox symbolsAsDotsToggle = new NoFocusCheckBox();
    private final NoFocusCheckBox labelsToggle = new NoFocusCheckBox();
    private final NoFocusCheckBox textToggle = new NoFocusCheckBox();
    private final NoFocusCheckBox propsToggle = new NoFocusCheckBox();
    private final NoFocusCheckBox floorCoverToggle = new NoFocusCheckBox();
    private final NoFocusCheckBox thickerToggle = new NoFocusCheckBox();
    private final NoFocusCheckBox performerToggle = new NoFocusCheckBox();
    private final NoFocusCheckBox centerpointToggle = new NoFocusCheckBox();
    private final NoFocusCheckBox zoomToFitToggle = new NoFocusCheckBox();
    private final NoFocusCheckBox facingToggle = new NoFocusCheckBox();
    private final NoFocusCheckBox audioSyncToggle = new NoFocusCheckBox();
    /**
     * These three ScaledButton fields act as on/off toggles: their isSelected state is saved and
     * restored like the check boxes.
     */
    private final ScaledButton groupingToggle = new ScaledButton();
    private final ScaledButton dateTimeToggle = new ScaledButton();
    private final ScaledButton subsetCountsToggle = new ScaledButton();
    /**
     * The three mode radio buttons are kept mutually exclusive by enableOneChartMode,
     * enablePrintAllMode and enableThumbnailsMode rather than by a button group.
     */
    private final NoFocusRadioButton oneChartToggle = new NoFocusRadioButton();
    private final NoFocusRadioButton printAllToggle = new NoFocusRadioButton();
    private final NoFocusRadioButton thumbnailsToggle = new NoFocusRadioButton();
    private final NoFocusRadioButton previousSecondaryToggle = new NoFocusRadioButton();
    private final NoFocusRadioButton nextSecondaryToggle = new NoFocusRadioButton();
    /**
     * Works as a command menu: entries 1 to 5 each change a flag on the preview, and
     * onViewModeChanged then returns the selection to entry 0.
     */
    private final StringComboBox viewModeCombo = new StringComboBox();
    private final StringComboBox overlayCombo = new StringComboBox();
    private final StringComboBox pathsCombo = new StringComboBox();
    /**
     * Filled by populateGridItems during loadPage; savePreferences reads its selected item, so it
     * must not be empty at that point.
     */
    private final StringComboBox gridCombo = new StringComboBox();
    private final StringComboBox tabLayerCombo = new StringComboBox();
    private final JTextField prodNoteFontSize = new JTextField();
    private final JTextField setInfoFontSize = new JTextField();
    private final JTextField overrideFontSizeField = new JTextField();
    /**
     * Package-private dot size field; its text is saved as a raw string under ChartPrimaryDotSize,
     * with "6" as the restore default.
     */
    final SignedIntegerField dotSizeField = new SignedIntegerField();
    private final JTextField chartNumberField = new JTextField();
    private final JTextField thumbsPerPageField = new JTextField();
    private final JTextField titleFontSizeField = new JTextField();
    private final JPanel mainPanel = new JPanel();
    private final JPanel northPanel = new JPanel();
    private final JPanel centerPanel = new JPanel();
    private final JPanel bottomPanel = new JPanel();
    private final JPanel secondaryPanel = new JPanel();
    private final JPanel notesRadioPanel = new JPanel();
    private final JPanel notesFontPanel = new JPanel();
    private final JPanel groupingPanel = new JPanel();
    private final JPanel overrideFontPanel = new JPanel();
    private final JPanel overrideSpacer = new JPanel();
    private final JPanel chartHolder = new JPanel();
    private final JPanel dotsPanel = new JPanel();
    private final JPanel optionsPanel = new JPanel();
    private final JPanel togglePanel = new JPanel();
    private final JPanel viewPanel = new JPanel();
    private final JPanel westPanel = new JPanel();
    private final JPanel chartNumberPanel = new JPanel();
    private final JPanel pdfPanel = new JPanel();
    private final JPanel thumbsPanel = new JPanel();
    private final JPanel groupingRowPanel = new JPanel();
    private final JPanel spacerPanel = new JPanel();
    private final JPanel cardPanel = new JPanel();
    private final JPanel progressPanel = new JPanel();
    private final JPanel leftPanel = new JPanel();
    private final JPanel chartPanel = new JPanel();
    private final JPanel setInfoFontPanel = new JPanel();
    private final JPanel titleFontPanel = new JPanel();
    private final ScaledButton tabLayerNotesToggle = new ScaledButton();
    /**
     * Display scale capped by DisplayUtil.limitScale(2.5f); every font size and dimension in
     * buildLayout is multiplied by it, so a 10 pt font at scale 1.5 becomes Math.round(15.0f) =
     * 15.
     */
    private float scale = 1.0f;

    /**
     * Sets up references from the project, creates the preview with a one-tab placeholder list,
     * and builds the controls. The setup runs inside a try block, so an exception there is printed
     * and the background, session reset and card selection below still run.
     */
    public ChartPrintPanel(Frame inFrame, Drill inGame, MainController inProject, PrintOptions options) {
        try {
            this.parentFrame = inFrame;
            // The print session and the preferences both come from the project, so this panel
            // shares them with the rest of the session.
            this.session = inProject.getResources();
            this.chartModel = inGame;
            this.project = inProject;
            this.prefs = inProject.getSessionState();
            this.scale = DisplayUtil.limitScale(2.5f);
            // The preview is created before buildLayout because buildLayout places it in
            // chartHolder, and the view-mode listener added there may call into it.
            this.chartView = new VelviRaPane(inFrame, this.scale);
            PageTabList tabs = new PageTabList(this.chartModel);
            // A single tab at 0, 0 stands in for the chart until loadPage supplies the real step
            // list; clear builds the same placeholder.
            tabs.addTab(0, 0);
            this.chartView.setPoints(tabs);
            this.buildLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.setBackground(DisplayUtil.getBackgroundColor());
        this.setOpaque(true);
        this.mainPanel.setOpaque(true);
        // Resets the shared print session so a new print starts from a clean state.
        this.session.reset();
        // Starts with the PDF button card visible rather than the progress card.
        this.cardLayout.show(this.cardPanel, "buttons");
    }

    /**
     * Creates and arranges every control, sets fonts and sizes from the scale, and attaches the
     * listeners. Default selections made here are placeholders: loadPreferences overwrites almost
     * all of them when loadPage runs.
     */
    private void buildLayout() {
        this.mainPanel.setLayout(this.mainLayout);
        this.viewLayout.setHgap(0);
        this.viewLayout.setVgap(0);
        this.oneChartToggle.setSelected(false);
        this.oneChartToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.13"));
        this.oneChartToggle.setFocusPainted(false);
        // Font sizes follow the scale: with scale 2.0 this is Math.round(10.0f * 2.0f) = 20 pt.
        this.oneChartToggle.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.oneChartToggle.setOpaque(true);
        // Each listener receives this panel, so user actions come back into the panel's handler
        // methods.
        this.oneChartToggle.addActionListener(new OneChartToggleListener(this));
        // Print-all is the default mode before preferences load, matching the PrintAll default of
        // true in loadPreferences.
        this.printAllToggle.setSelected(true);
        this.printAllToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.15"));
        this.printAllToggle.setFocusPainted(false);
        this.printAllToggle.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.printAllToggle.setOpaque(true);
        this.printAllToggle.addActionListener(new PrintAllToggleListener(this));
        this.thumbnailsToggle.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.thumbnailsToggle.setOpaque(true);
        this.thumbnailsToggle.setFocusPainted(false);
        this.thumbnailsToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.18"));
        this.thumbnailsToggle.addActionListener(new ThumbnailsToggleListener(this));
        this.viewPanel.setLayout(this.viewLayout);
        this.leftPanel.add(this.viewPanel);
        this.viewPanel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.scale)));
        this.viewPanel.setBorder(this.viewBorder);
        this.viewPanel.setOpaque(true);
        this.thumbsPerPageField.setFont(new Font("", Font.PLAIN, Math.round(10.0f * this.scale)));
        // Width fixed at 30 scaled pixels while the maximum height is unbounded, so the box layout
        // may stretch this field vertically but not horizontally.
        this.thumbsPerPageField.setMaximumSize(new Dimension(Math.round(30.0f * this.scale), Integer.MAX_VALUE));
        this.thumbsPerPageField.setMinimumSize(new Dimension(Math.round(30.0f * this.scale), Math.round(20.0f * this.scale)));
        this.thumbsPerPageField.setPreferredSize(new Dimension(Math.round(30.0f * this.scale), Math.round(20.0f * this.scale)));
        this.thumbsLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.thumbsLabel.setText(LocalizedStrings.getString("printer.ChartPrinter.68"));
        this.groupingLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        // The leading spaces indent the grouping label away from the print-all radio button on the
        // same row.
        this.groupingLabel.setText("     " + LocalizedStrings.getString("printer.ChartPrinter.150"));
        this.thumbsPanel.setLayout(new BoxLayout2());
        this.thumbsPanel.setOpaque(true);
        this.thumbsPanel.add(this.thumbnailsToggle);
        this.thumbsPanel.add(this.thumbsPerPageField);
        this.thumbsPanel.add(this.thumbsLabel);
        this.spacerPanel.setOpaque(true);
        this.groupingRowPanel.setLayout(new BoxLayout2());
        this.groupingRowPanel.setOpaque(true);
        // The print-all row also carries the tab-layer combo, so the layer choice sits beside the
        // mode that prints all pages.
        this.groupingRowPanel.add(this.printAllToggle);
        this.groupingRowPanel.add(this.groupingLabel);
        this.groupingRowPanel.add(this.tabLayerCombo);
        this.groupingRowPanel.add(this.spacerPanel);
        this.viewPanel.add(this.oneChartToggle);
        this.viewPanel.add(this.groupingRowPanel);
        this.viewPanel.add(this.thumbsPanel);
        this.symbolsBlackToggle.setSelected(true);
        this.symbolsBlackToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.19"));
        this.symbolsBlackToggle.setFocusPainted(false);
        this.symbolsBlackToggle.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.symbolsBlackToggle.setOpaque(true);
        this.togglePanel.add(this.symbolsBlackToggle);
        this.togglePanel.add(this.propsToggle);
        this.propsToggle.setSelected(true);
        this.propsToggle.setOpaque(true);
        this.propsToggle.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.propsToggle.setFocusPainted(false);
        this.propsToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.24"));
        this.symbolsAsDotsToggle.setSelected(false);
        this.symbolsAsDotsToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.118"));
        this.symbolsAsDotsToggle.setFocusPainted(false);
        this.symbolsAsDotsToggle.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.symbolsAsDotsToggle.setOpaque(true);
        this.togglePanel.add(this.dotsPanel);
        this.dotsPanel.add(this.symbolsAsDotsToggle);
        this.dotsPanel.add(this.dotsLabel);
        this.dotsPanel.add(this.dotSizeField);
        this.dotsPanel.setOpaque(true);
        this.dotsPanel.setLayout(new BoxLayout2());
        this.dotsLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.dotsLabel.setOpaque(true);
        this.dotsLabel.setText(LocalizedStrings.getString("printer.ChartPrinter.71"));
        this.dotSizeField.setPreferredSize(new Dimension(Math.round(30.0f * this.scale), Math.round(20.0f * this.scale)));
        this.dotSizeField.setMaximumSize(new Dimension(Math.round(30.0f * this.scale), Math.round(20.0f * this.scale)));
        this.dotSizeField.setFont(new Font("", Font.PLAIN, Math.round(10.0f * this.scale)));
        // The dot size field gets its own key listener, separate from the chart-number key
        // listener.
        this.dotSizeField.addKeyListener(new MinimumValueKeyListener(this));
        this.togglePanel.add(this.floorCoverToggle);
        this.floorCoverToggle.setSelected(true);
        this.floorCoverToggle.setOpaque(true);
        this.floorCoverToggle.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.floorCoverToggle.setFocusPainted(false);
        this.floorCoverToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.22"));
        this.labelsToggle.setSelected(true);
        this.labelsToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.21"));
        this.labelsToggle.setFocusPainted(false);
        this.labelsToggle.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.labelsToggle.setOpaque(true);
        this.togglePanel.add(this.labelsToggle);
        this.thickerToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.25"));
        this.thickerToggle.setFocusPainted(false);
        this.thickerToggle.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.thickerToggle.setOpaque(true);
        this.togglePanel.add(this.thickerToggle);
        this.centerpointToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.37"));
        this.centerpointToggle.setFocusPainted(false);
        this.centerpointToggle.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.centerpointToggle.setOpaque(true);
        this.togglePanel.add(this.centerpointToggle);
        this.pdfButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.pdfButton.setFocusPainted(false);
        this.pdfButton.setText(LocalizedStrings.getString("printer.ChartPrinter.28"));
        this.togglePanel.add(this.thickerGridToggle);
        this.thickerGridToggle.setOpaque(true);
        this.thickerGridToggle.setFocusPainted(false);
        this.thickerGridToggle.setFont(new Font("", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.thickerGridToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.26"));
        this.facingToggle.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.facingToggle.setOpaque(true);
        this.facingToggle.setFocusPainted(false);
        this.facingToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.75"));
        this.togglePanel.add(this.facingToggle);
        this.performerToggle.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.performerToggle.setOpaque(true);
        this.performerToggle.setFocusPainted(false);
        this.performerToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.36"));
        this.togglePanel.add(this.performerToggle);
        this.viewModeCombo.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.viewModeCombo.setPreferredSize(new Dimension(Math.round(85.0f * this.scale), Math.round(18.0f * this.scale)));
        // The listener is attached before the items are added, and a JComboBox fires an action
        // event when its first item is added; the preview already exists, so that early call
        // reaches a valid chartView with index 0.
        this.viewModeCombo.addActionListener(new ViewModeComboListener(this));
        // Six entries: entry 0 is the neutral resting choice, and entries 1 to 5 are the commands
        // mapped by onViewModeChanged.
        this.viewModeCombo.addItem(LocalizedStrings.getString("printer.ChartPrinter.40"));
        this.viewModeCombo.addItem(LocalizedStrings.getString("printer.ChartPrinter.41"));
        this.viewModeCombo.addItem(LocalizedStrings.getString("printer.ChartPrinter.42"));
        this.viewModeCombo.addItem(LocalizedStrings.getString("printer.ChartPrinter.153"));
        this.viewModeCombo.addItem(LocalizedStrings.getString("printer.ChartPrinter.154"));
        this.viewModeCombo.addItem(LocalizedStrings.getString("printer.ChartPrinter.43"));
        this.viewModeCombo.setSelectedIndex(0);
        this.overlayCombo.addItem(LocalizedStrings.getString("printer.ChartPrinter.44"));
        this.overlayCombo.addItem(LocalizedStrings.getString("printer.ChartPrinter.45"));
        this.overlayCombo.addItem(LocalizedStrings.getString("printer.ChartPrinter.46"));
        this.overlayCombo.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        // On macOS the overlay combo is 95 scaled pixels wide instead of 85.
        if (Utils.isMac()) {
            this.overlayCombo.setPreferredSize(new Dimension(Math.round(95.0f * this.scale), Math.round(18.0f * this.scale)));
        } else {
            this.overlayCombo.setPreferredSize(new Dimension(Math.round(85.0f * this.scale), Math.round(18.0f * this.scale)));
        }
        this.overlayCombo.setSelectedIndex(0);
        // Attached after setSelectedIndex(0), so the initial selection does not reach
        // onOverlayChanged; later index changes, including the restore in loadPreferences, do.
        this.overlayCombo.addActionListener(new OverlayComboListener(this));
        this.pathsCombo.addItem(LocalizedStrings.getString("printer.ChartPrinter.48"));
        this.pathsCombo.addItem(LocalizedStrings.getString("printer.ChartPrinter.49"));
        this.pathsCombo.addItem(LocalizedStrings.getString("printer.ChartPrinter.50"));
        this.pathsCombo.addItem(LocalizedStrings.getString("printer.ChartPrinter.51"));
        this.pathsCombo.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.pathsCombo.setPreferredSize(new Dimension(Math.round(85.0f * this.scale), Math.round(18.0f * this.scale)));
        this.pathsCombo.setSelectedIndex(0);
        // Attached after the initial selection, like the overlay combo, so only later changes
        // reach the listener.
        this.pathsCombo.addActionListener(new PathsComboListener(this));
        this.chartNumberLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.chartNumberLabel.setText(LocalizedStrings.getString("printer.ChartPrinter.58"));
        // Key events in the chart number field go to FieldKeyListener; onChartNumberKey re-reads
        // this field's whole text rather than the typed key.
        this.chartNumberField.addKeyListener(new FieldKeyListener(this));
        this.chartNumberPanel.setLayout(this.chartNumberLayout);
        this.westPanel.add(this.chartNumberPanel);
        this.chartNumberField.setFont(new Font("", Font.PLAIN, Math.round(10.0f * this.scale)));
        // Maximum width 30 scaled pixels, narrower than the 40 px preferred width, so the box
        // layout never widens the field past 30.
        this.chartNumberField.setMaximumSize(new Dimension(Math.round(30.0f * this.scale), Integer.MAX_VALUE));
        this.chartNumberField.setPreferredSize(new Dimension(Math.round(40.0f * this.scale), Math.round(20.0f * this.scale)));
        this.chartNumberPanel.setOpaque(true);
        this.chartNumberPanel.add(this.chartNumberLabel);
        this.chartNumberPanel.add(this.chartNumberField);
        this.pagesLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.scale)));
        this.pagesLabel.setPreferredSize(new Dimension(Math.round(80.0f * this.scale), Math.round(15.0f * this.scale)));
        // Right-aligned, so the label text hugs the controls that follow it.
        this.pagesLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.pagesLabel.setText(LocalizedStrings.getString("printer.ChartPrinter.54"));
        this.groupingPanel.setOpaque(true);
        this.togglePanel.add(this.groupingPanel);
        // A horizontal BoxLayout keeps the grouping toggle and its color swatch on one row inside
        // a single toggle-panel cell.
        this.groupingPanel.setLayout(new BoxLayout(this.groupingPanel, BoxLayout.X_AXIS));
        this.groupingPanel.add(this.groupingToggle);
        this.groupingPanel.add(this.groupingColorButton);
        this.groupingColorButton.setPreferredSize(new Dimension(Math.round(18.0f * this.scale), Math.round(18.0f * this.scale)));
        this.groupingColorButton.setMaximumSize(new Dimension(Math.round(18.0f * this.scale), Math.round(18.0f * this.scale)));
        this.groupingToggle.setPreferredSize(new Dimension(Math.round(160.0f * this.scale), Math.round(20.0f * this.scale)));
        this.groupingToggle.setMaximumSize(new Dimension(Math.round(160.0f * this.scale), Math.round(20.0f * this.scale)));
        this.groupingToggle.setFont(new Font("", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.groupingToggle.setOpaque(true);
        this.groupingToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.143"));
        // The swatch does not take focus, so clicking it to choose a color leaves keyboard focus
        // where it was.
        this.groupingColorButton.setFocusable(false);
        this.groupingColorButton.addActionListener(new GroupingColorListener(this));
        this.togglePanel.add(this.overrideFontPanel);
        this.overrideFontPanel.setOpaque(true);
        this.overrideFontPanel.setLayout(new BoxLayout(this.overrideFontPanel, BoxLayout.X_AXIS));
        this.overrideFontPanel.add(this.overrideFontToggle);
        this.overrideFontToggle.setFont(new Font("", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.overrideFontToggle.setOpaque(true);
        this.overrideFontToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.141"));
        // Changing the override toggle enables or disables the size field next to it through
        // updateOverrideFontEnabled.
        this.overrideFontToggle.addActionListener(new OverrideFontToggleListener(this));
        this.overrideFontPanel.add(this.overrideFontSizeField);
        this.overrideFontSizeField.setPreferredSize(new Dimension(Math.round(30.0f * this.scale), Math.round(20.0f * this.scale)));
        this.overrideFontSizeField.setFont(new Font("", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.overrideFontPanel.add(this.overrideSpacer);
        this.overrideSpacer.setOpaque(true);
        // Spacer of 60 scaled pixels after the size field keeps the override row from stretching
        // the field across the cell.
        this.overrideSpacer.setPreferredSize(new Dimension(Math.round(60.0f * this.scale), Math.round(20.0f * this.scale)));
        this.togglePanel.add(this.zoomToFitToggle);
        this.zoomToFitToggle.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.zoomToFitToggle.setOpaque(true);
        this.zoomToFitToggle.setFocusPainted(false);
        this.zoomToFitToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.60"));
        // The zoom-to-fit toggle's listener is where the zoom options dialog can be reached;
        // onZoomToFitOptions opens it only while the toggle is on.
        this.zoomToFitToggle.addActionListener(new ZoomToFitToggleListener(this));
        this.textToggle.setSelected(true);
        this.textToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.23"));
        this.textToggle.setFocusPainted(false);
        this.textToggle.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.textToggle.setOpaque(true);
        this.togglePanel.add(this.textToggle);
        this.gridCombo.setFont(new Font("", Font.PLAIN, Math.round(Math.round(10.0f * this.scale))));
        this.gridCombo.setPreferredSize(new Dimension(Math.round(Math.round(150.0f * this.scale)), Math.round(Math.round(20.0f * this.scale))));
        // Not focusable, so selecting a grid does not take focus from the text fields.
        this.gridCombo.setFocusable(false);
        this.togglePanel.add(this.gridCombo);
        this.tabLayerCombo.setFont(new Font("", Font.PLAIN, Math.round(Math.round(10.0f * this.scale))));
        this.tabLayerCombo.setPreferredSize(new Dimension(Math.round(Math.round(150.0f * this.scale)), Math.round(Math.round(20.0f * this.scale))));
        this.tabLayerCombo.setFocusable(false);
        // Layer changes arrive as item events, which a JComboBox fires for both the deselected and
        // the newly selected item.
        this.tabLayerCombo.addItemListener(new ItemChangeListener(this));
        this.togglePanel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.scale)));
        this.togglePanel.setBorder(this.toggleBorder);
        this.togglePanel.setOpaque(true);
        // GridLayout fixes the 8 rows and derives the columns from the child count: the 15
        // controls added to togglePanel give (15 + 7) / 8 = 2 columns.
        this.togglePanel.setLayout(new GridLayout(8, 2, 50, 0));
        this.optionsPanel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.scale)));
        this.optionsPanel.setBorder(this.optionsBorder);
        this.optionsPanel.setOpaque(true);
        // optionsPanel gets its 12 children further down; with rows fixed at 5, GridLayout derives
        // (12 + 4) / 5 = 3 columns from that count.
        this.optionsPanel.setLayout(this.gridLayout);
        this.gridLayout.setColumns(2);
        this.gridLayout.setRows(5);
        this.gridLayout.setHgap(100);
        this.gridLayout.setVgap(0);
        this.westPanel.setLayout(this.westLayout);
        this.northLayout.setAxis(1);
        this.northPanel.setLayout(this.northLayout);
        this.centerPanel.setLayout(this.centerLayout);
        this.centerPanel.setFont(new Font("", Font.PLAIN, 10));
        this.bottomPanel.setLayout(this.bottomLayout);
        this.leftPanel.setOpaque(true);
        this.leftPanel.setLayout(new BoxLayout2());
        this.northPanel.setOpaque(true);
        this.pdfPanel.setLayout(this.pdfLayout);
        this.centerPanel.setBorder(this.emptyBorder);
        this.centerPanel.setOpaque(true);
        this.cardPanel.setLayout(this.cardLayout);
        this.cancelPrintButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.scale)));
        this.cancelPrintButton.setText(LocalizedStrings.getString("printer.ChartPrinter.70"));
        this.cancelPrintButton.addActionListener(new CancelPrintListener(this));
        // Progress message in bold red, shown together with the cancel button on the "progress"
        // card.
        this.progressLabel.setFont(new Font("Dialog", Font.BOLD, Math.round(12.0f * this.scale)));
        this.progressLabel.setForeground(Color.red);
        this.progressLabel.setText(LocalizedStrings.getString("printer.ChartPrinter.72"));
        this.progressPanel.setLayout(this.progressLayout);
        this.progressPanel.setOpaque(true);
        this.bottomPanel.setOpaque(true);
        this.cardPanel.setOpaque(true);
        this.westPanel.setOpaque(true);
        this.westPanel.add(this.pagesLabel);
        this.westPanel.add(this.viewModeCombo);
        this.westPanel.add(this.overlayCombo);
        this.westPanel.add(this.pathsCombo);
        this.add(this.mainPanel, "Center");
        this.chartPanel.setLayout(new BoxLayout2());
        this.chartPanel.setOpaque(true);
        this.northPanel.add(this.leftPanel);
        this.northPanel.add(this.optionsPanel);
        this.northPanel.add(this.togglePanel);
        this.titleFontPickButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.titleFontPickButton.setText(LocalizedStrings.getString("common.Choose"));
        this.titleFontPickButton.addMouseListener(new TitleFontPickListener(this));
        this.titleFontPanel.setOpaque(true);
        this.titleFontPanel.setLayout(new BoxLayout(this.titleFontPanel, BoxLayout.X_AXIS));
        this.titleLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.titleLabel.setText(" " + LocalizedStrings.getString("printer.ChartPrinter.144") + " ");
        this.titleFontPanel.add(this.titleLabel);
        this.titleFontButton.setFont(new Font("Dialog", Font.BOLD, Math.round(10.0f * this.scale)));
        // The title font label looks like a button: a lowered bevel plus 2 px of inner padding
        // around the family name.
        this.titleFontButton.setText(" " + this.titleFont + " ");
        this.titleFontButton.setBorder(BorderFactory.createLoweredBevelBorder());
        Border _border1 = this.titleFontButton.getBorder();
        EmptyBorder _border2 = new EmptyBorder(2, 2, 2, 2);
        this.titleFontButton.setBorder(new CompoundBorder(_border1, _border2));
        this.titleFontPanel.add(this.titleFontButton);
        this.titleFontSizeField.setBorder(new EmptyBorder(0, 4, 0, 4));
        this.titleFontSizeField.setPreferredSize(new Dimension(Math.round(30.0f * this.scale), Math.round(20.0f * this.scale)));
        this.titleFontSizeField.setMaximumSize(new Dimension(Math.round(30.0f * this.scale), Math.round(20.0f * this.scale)));
        this.titleFontSizeField.setFont(new Font("", Font.PLAIN, Math.round(10.0f * this.scale)));
        // Starting title size before preferences load; loadPreferences restores TitleFontSize with
        // the same default of 22.
        this.titleFontSizeField.setText("22");
        this.titleFontPanel.add(this.titleFontSizeField);
        this.titleFontPanel.add(this.titleFontButton);
        this.titleFontPanel.add(this.titleFontPickButton);
        this.optionsPanel.add(this.titleFontPanel);
        this.setInfoFontPanel.setOpaque(true);
        // FlowLayout.LEADING keeps the label, size field, font name and choose button packed at
        // the start of the cell.
        this.setInfoFontPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
        this.optionsPanel.add(this.setInfoFontPanel);
        this.setInfoSizeLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.setInfoSizeLabel.setText(LocalizedStrings.getString("printer.ChartPrinter.136") + " ");
        this.setInfoFontPanel.add(this.setInfoSizeLabel);
        this.setInfoFontSize.setPreferredSize(new Dimension(Math.round(30.0f * this.scale), Math.round(20.0f * this.scale)));
        this.setInfoFontSize.setMaximumSize(new Dimension(Math.round(30.0f * this.scale), Math.round(20.0f * this.scale)));
        this.setInfoFontSize.setFont(new Font("", Font.PLAIN, Math.round(10.0f * this.scale)));
        // Starting set-info size before preferences load; loadPreferences uses the same default of
        // 18.
        this.setInfoFontSize.setText("18");
        this.setInfoFontPanel.add(this.setInfoFontSize);
        this.setInfoFontButton.setFont(new Font("Dialog", Font.BOLD, Math.round(10.0f * this.scale)));
        this.setInfoFontButton.setText(this.setInfoFont);
        this.setInfoFontButton.setBorder(BorderFactory.createLoweredBevelBorder());
        Border _border3 = this.setInfoFontButton.getBorder();
        EmptyBorder _border4 = new EmptyBorder(2, 2, 2, 2);
        this.setInfoFontButton.setBorder(new CompoundBorder(_border3, _border4));
        this.setInfoFontPickButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.setInfoFontPickButton.setText(LocalizedStrings.getString("common.Choose"));
        // The choose buttons are wired with mouse listeners, so chooseSetInfoFont and the other
        // font choosers receive a MouseEvent.
        this.setInfoFontPickButton.addMouseListener(new SetInfoFontPickListener(this));
        this.setInfoFontPanel.add(this.setInfoFontButton);
        this.setInfoFontPanel.add(this.setInfoFontPickButton);
        this.optionsPanel.add(this.countsToggle);
        this.countsToggle.setSelected(true);
        this.countsToggle.setOpaque(true);
        this.countsToggle.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.countsToggle.setFocusPainted(false);
        this.countsToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.65"));
        this.subsetCountsToggle.setPreferredSize(new Dimension(Math.round(160.0f * this.scale), Math.round(20.0f * this.scale)));
        this.subsetCountsToggle.setMaximumSize(new Dimension(Math.round(160.0f * this.scale), Math.round(20.0f * this.scale)));
        this.subsetCountsToggle.setFont(new Font("", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.subsetCountsToggle.setOpaque(true);
        this.subsetCountsToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.17"));
        this.optionsPanel.add(this.subsetCountsToggle);
        this.optionsPanel.add(this.measuresToggle);
        this.measuresToggle.setSelected(true);
        this.measuresToggle.setOpaque(true);
        this.measuresToggle.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.measuresToggle.setFocusPainted(false);
        this.measuresToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.63"));
        this.optionsPanel.add(this.audioSyncToggle);
        this.audioSyncToggle.setSelected(false);
        this.audioSyncToggle.setOpaque(true);
        this.audioSyncToggle.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.audioSyncToggle.setFocusPainted(false);
        this.audioSyncToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.27"));
        this.optionsPanel.add(this.titleToggle);
        this.titleToggle.setSelected(true);
        this.titleToggle.setOpaque(true);
        this.titleToggle.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.titleToggle.setFocusPainted(false);
        this.titleToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.66"));
        this.optionsPanel.add(this.optionalToggle);
        this.optionalToggle.setSelected(false);
        this.optionalToggle.setOpaque(true);
        this.optionalToggle.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.optionalToggle.setFocusPainted(false);
        this.optionalToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.148"));
        this.dateTimeToggle.setPreferredSize(new Dimension(Math.round(160.0f * this.scale), Math.round(20.0f * this.scale)));
        this.dateTimeToggle.setMaximumSize(new Dimension(Math.round(160.0f * this.scale), Math.round(20.0f * this.scale)));
        this.dateTimeToggle.setFont(new Font("", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.dateTimeToggle.setOpaque(true);
        this.dateTimeToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.16"));
        this.optionsPanel.add(this.dateTimeToggle);
        this.tabLayerNotesToggle.setPreferredSize(new Dimension(Math.round(160.0f * this.scale), Math.round(20.0f * this.scale)));
        this.tabLayerNotesToggle.setMaximumSize(new Dimension(Math.round(160.0f * this.scale), Math.round(20.0f * this.scale)));
        this.tabLayerNotesToggle.setFont(new Font("", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.tabLayerNotesToggle.setOpaque(true);
        this.tabLayerNotesToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.151"));
        this.printNotesToggle.setFont(new Font("", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.printNotesToggle.setOpaque(true);
        this.printNotesToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.138"));
        this.printNotesToggle.addActionListener(new PrintNotesToggleListener(this));
        this.optionsPanel.add(this.notesFontPanel);
        this.optionsPanel.add(this.notesRadioPanel);
        this.optionsPanel.add(this.tabLayerNotesToggle);
        this.notesFontButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.notesFontButton.setText("  " + this.notesFont + "  ");
        this.notesFontButton.setBorder(BorderFactory.createLoweredBevelBorder());
        Border _border5 = this.notesFontButton.getBorder();
        EmptyBorder _border6 = new EmptyBorder(2, 2, 2, 2);
        this.notesFontButton.setBorder(new CompoundBorder(_border5, _border6));
        this.notesFontPickButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.notesFontPickButton.setText(LocalizedStrings.getString("common.Choose"));
        this.notesFontPickButton.addMouseListener(new NotesFontPickListener(this));
        this.noteLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        // The notes label joins two localized strings with a space, the first being the same text
        // as the print-notes toggle.
        this.noteLabel.setText(LocalizedStrings.getString("printer.ChartPrinter.138") + " " + LocalizedStrings.getString("printer.ChartPrinter.139"));
        this.notesFontPanel.add(this.noteLabel);
        this.prodNoteFontSize.setPreferredSize(new Dimension(Math.round(30.0f * this.scale), Math.round(20.0f * this.scale)));
        this.prodNoteFontSize.setMaximumSize(new Dimension(Math.round(30.0f * this.scale), Math.round(20.0f * this.scale)));
        this.prodNoteFontSize.setFont(new Font("", Font.PLAIN, Math.round(10.0f * this.scale)));
        // Starting notes size before preferences load; loadPreferences restores ProdNoteFontSize
        // with the same default of 18.
        this.prodNoteFontSize.setText("18");
        this.notesFontPanel.add(this.prodNoteFontSize);
        this.notesRadioPanel.setLayout(new BoxLayout(this.notesRadioPanel, BoxLayout.X_AXIS));
        this.notesRadioPanel.setOpaque(true);
        this.notesFontPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
        this.notesFontPanel.setOpaque(true);
        this.notesFontPanel.add(this.notesFontButton);
        this.notesFontPanel.add(this.notesFontPickButton);
        // The five note toggles are named rbNote1 to rbNote5 and are saved and restored
        // independently as PrintNote1 to PrintNote5.
        this.note1Toggle.setName("rbNote1");
        this.notesRadioPanel.add(this.note1Toggle);
        this.note1Toggle.setOpaque(true);
        this.note1Toggle.setMargin(new Insets(2, 2, 2, 2));
        this.note1Toggle.setFont(new Font("", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.note1Toggle.setText("1");
        this.note2Toggle.setName("rbNote2");
        this.notesRadioPanel.add(this.note2Toggle);
        this.note2Toggle.setFont(new Font("", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.note2Toggle.setMargin(new Insets(2, 2, 2, 2));
        this.note2Toggle.setOpaque(true);
        this.note2Toggle.setText("2");
        this.note3Toggle.setName("rbNote3");
        this.notesRadioPanel.add(this.note3Toggle);
        this.note3Toggle.setMargin(new Insets(2, 2, 2, 2));
        this.note3Toggle.setOpaque(true);
        this.note3Toggle.setFont(new Font("", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.note3Toggle.setText("3");
        this.note4Toggle.setName("rbNote4");
        this.notesRadioPanel.add(this.note4Toggle);
        this.note4Toggle.setMargin(new Insets(2, 2, 2, 2));
        this.note4Toggle.setOpaque(true);
        this.note4Toggle.setFont(new Font("", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.note4Toggle.setText("4");
        this.note5Toggle.setName("rbNote5");
        this.notesRadioPanel.add(this.note5Toggle);
        this.note5Toggle.setMargin(new Insets(2, 2, 2, 2));
        this.note5Toggle.setOpaque(true);
        this.note5Toggle.setFont(new Font("", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.note5Toggle.setText("5");
        // The top area holds, in order, the view and secondary groups, the options group and the
        // toggle group.
        this.mainPanel.add(this.northPanel, "North");
        this.previousSecondaryToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.31"));
        this.previousSecondaryToggle.setFocusPainted(false);
        this.previousSecondaryToggle.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.previousSecondaryToggle.setOpaque(true);
        // The previous/next pair is not in a button group; selectPreviousSecondary and
        // selectNextSecondary clear the other button themselves.
        this.previousSecondaryToggle.addActionListener(new PreviousSecondaryListener(this));
        this.nextSecondaryToggle.setText(LocalizedStrings.getString("printer.ChartPrinter.33"));
        this.nextSecondaryToggle.setFocusPainted(false);
        this.nextSecondaryToggle.setFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        this.nextSecondaryToggle.setOpaque(true);
        this.nextSecondaryToggle.addActionListener(new NextSecondaryListener(this));
        this.secondaryPanel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.scale)));
        this.leftPanel.add(this.secondaryPanel);
        this.secondaryPanel.setBorder(this.secondaryBorder);
        this.secondaryPanel.setOpaque(true);
        this.secondaryPanel.setLayout(this.secondaryLayout);
        this.secondaryLayout.setHgap(0);
        this.secondaryLayout.setVgap(0);
        this.secondaryPanel.add(this.previousSecondaryToggle);
        this.secondaryPanel.add(this.nextSecondaryToggle);
        this.pdfPanel.add(this.pdfButton);
        this.mainPanel.add(this.centerPanel, "Center");
        this.mainPanel.add(this.bottomPanel, "South");
        this.centerPanel.add(this.chartHolder);
        this.chartHolder.setLayout(new BorderLayout());
        this.chartHolder.add(this.chartView, "Center");
        // A Swing component has one parent, so the add to centerPanel two lines below moves
        // westPanel out of bottomPanel into centerPanel's west region.
        this.bottomPanel.add(this.westPanel, "West");
        this.centerPanel.add(this.westPanel, "West");
        this.progressPanel.add(this.progressLabel);
        this.progressPanel.add(this.cancelPrintButton);
        this.bottomPanel.add(this.cardPanel, "East");
        // The card names "progress" and "buttons" are the keys used by cardLayout.show in the
        // constructor and in onCancelPrint. They must match exactly.
        this.cardPanel.add(this.progressPanel, "progress");
        this.cardPanel.add(this.pdfPanel, "buttons");
        ((TitledBorder)this.viewPanel.getBorder()).setTitleFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        ((TitledBorder)this.optionsPanel.getBorder()).setTitleFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        ((TitledBorder)this.togglePanel.getBorder()).setTitleFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
        ((TitledBorder)this.secondaryPanel.getBorder()).setTitleFont(new Font("Dialog", Font.PLAIN, Math.round(10.0f * this.scale)));
    }

    /**
     * Loads the chart into the preview and prepares one-chart mode for the given page number. It
     * fills the grid and tab-layer combos, builds pageChart, applies the viewer-license limits and
     * only then restores preferences, so saved toggles win over the defaults set earlier. The
     * preview's alternate mode is set again at the end because loadPreferences may change the
     * one-chart toggle.
     */
    public void loadPage(int page, int next) {
        PageTabList tabs = this.chartModel.getStepList();
        // The preview first gets the full step list; a few lines below it is replaced by the copy
        // for section index 0.
        this.chartView.setPoints(tabs);
        // Both combos are filled before loadPreferences runs, so their saved selections can be
        // restored by item and by index.
        this.populateGridItems();
        this.populateTabLayers();
        this.pageIndex = page;
        // Each font button is drawn in its own font family at 10 scaled points, so the name
        // previews the font it names.
        this.setInfoFontButton.setFont(new Font(this.setInfoFont, Font.BOLD, Math.round(10.0f * this.scale)));
        this.notesFontButton.setFont(new Font(this.notesFont, Font.PLAIN, Math.round(10.0f * this.scale)));
        this.titleFontButton.setFont(new Font(this.titleFont, Font.BOLD, Math.round(10.0f * this.scale)));
        // Copy of the step list for section index 0, also used below for its numbered flag.
        PageTabList firstSection = tabs.copyForSectionIndex(0);
        this.chartView.setPoints(firstSection);
        this.pageChart = new PageTabList(this.chartModel);
        int start = tabs.getStartNumber();
        // Looks for a sheet entry for the requested page; the result decides between a plain tab
        // and a renumbered copy of the entry.
        SheetEntry match = tabs.findByPageNumber(page);
        if (match == null) {
            this.hasPageOverride = false;
            // With no entry for the page, pageChart gets a plain tab for the page number with 0 as
            // its second argument, and later chart-number edits leave it alone.
            this.pageChart.addTab(page, 0);
        } else {
            this.hasPageOverride = true;
            int position = tabs.indexOf(match);
            // Numbers the single page by its place in the list: start number 1 and an entry at
            // index 4 give 1 + 4 = 5.
            this.pageChart.setNumbering(start + position, firstSection.isNumbered(), true);
            this.pageChart.replaceTab(match);
        }
        this.chartView.setAltPoints(this.pageChart);
        // The preview's alternate mode follows the one-chart toggle, which selects between the
        // full list and pageChart.
        this.chartView.setAltMode(this.oneChartToggle.isSelected());
        // The chart number field shows the list's start number; onChartNumberKey writes edits back
        // to the same list.
        this.chartNumberField.setText(Integer.toString(start));
        // With the director-viewer license flag, the one-chart and print-all choices are disabled
        // and thumbnails are selected.
        if (this.project.getGameWindow().hasFlag(LicenseManager.FLAG_DIRECTOR_VIEWER)) {
            this.oneChartToggle.setEnabled(false);
            this.printAllToggle.setEnabled(false);
            this.thumbnailsToggle.setEnabled(true);
            this.oneChartToggle.setSelected(false);
            this.printAllToggle.setSelected(false);
            this.thumbnailsToggle.setSelected(true);
        }
        // Restores saved choices after the combos are filled and pageChart is built.
        this.loadPreferences();
        this.chartView.setAltMode(this.oneChartToggle.isSelected());
        // The previous/next choice is disabled whenever one-chart mode is on, the same rule
        // enableOneChartMode applies.
        this.previousSecondaryToggle.setEnabled(!this.oneChartToggle.isSelected());
        this.nextSecondaryToggle.setEnabled(!this.oneChartToggle.isSelected());
    }

    /**
     * Writes each control's state to the session preferences under its printing key. Booleans come
     * from isSelected, numeric fields go through the parse helpers, and combo choices are stored
     * by index except the grid, which is stored by its display text.
     */
    void savePreferences() {
        // Any state other than next selected is saved as "previous".
        if (this.nextSecondaryToggle.isSelected()) {
            this.prefs.setPrintingString("Secondary", "next");
        } else {
            this.prefs.setPrintingString("Secondary", "previous");
        }
        this.prefs.setPrintingBoolean("OneChart", this.oneChartToggle.isSelected());
        this.prefs.setPrintingBoolean("PrintAll", this.printAllToggle.isSelected());
        this.prefs.setPrintingBoolean("Thumbnails", this.thumbnailsToggle.isSelected());
        this.prefs.setPrintingBoolean("SymbolsBlack", this.symbolsBlackToggle.isSelected());
        this.prefs.setPrintingBoolean("SymbolsAsDots", this.symbolsAsDotsToggle.isSelected());
        // The dot size is stored as the field's raw text, with no parsing.
        this.prefs.setPrintingString("ChartPrimaryDotSize", this.dotSizeField.getText());
        this.prefs.setPrintingBoolean("Labels", this.labelsToggle.isSelected());
        this.prefs.setPrintingBoolean("Text", this.textToggle.isSelected());
        this.prefs.setPrintingBoolean("Props", this.propsToggle.isSelected());
        this.prefs.setPrintingBoolean("FloorCover", this.floorCoverToggle.isSelected());
        this.prefs.setPrintingBoolean("Thicker", this.thickerToggle.isSelected());
        this.prefs.setPrintingBoolean("ThickerGridLines", this.thickerGridToggle.isSelected());
        this.prefs.setPrintingBoolean("Centerpoint", this.centerpointToggle.isSelected());
        // Numeric fields are parsed by helpers that turn unparsable text into 0, so an empty
        // thumbs field is saved as 0.
        this.prefs.setPrintingInt("ThumbsPerPage", this.thumbsPerPage());
        this.prefs.setPrintingBoolean("OverrideTextBoxFont", this.overrideFontToggle.isSelected());
        this.prefs.setPrintingInt("OverrideTextBoxFontSize", this.overrideFontSize());
        this.prefs.setPrintingInt("SetInfoFontSize", this.setInfoFontSize());
        this.prefs.setPrintingBoolean("ZoomToFit", this.zoomToFitToggle.isSelected());
        this.prefs.setPrintingString("ZoomToFitOpts", this.zoomToFitOpts);
        this.prefs.setPrintingBoolean("Facing", this.facingToggle.isSelected());
        this.prefs.setPrintingBoolean("ChartPrintCounts", this.countsToggle.isSelected());
        this.prefs.setPrintingBoolean("ChartPrintMeasures", this.measuresToggle.isSelected());
        this.prefs.setPrintingBoolean("ChartPrintTitle", this.titleToggle.isSelected());
        this.prefs.setPrintingBoolean("AudioSyncTime", this.audioSyncToggle.isSelected());
        // The viewpoint is saved as "performer" when the performer toggle is on and "director"
        // otherwise; loadPreferences treats any value other than "director" as performer.
        if (this.performerToggle.isSelected()) {
            this.prefs.setPrintingString("Viewpoint", "performer");
        } else {
            this.prefs.setPrintingString("Viewpoint", "director");
        }
        this.prefs.setPrintingBoolean("PrintNotes", this.printNotesToggle.isSelected());
        this.prefs.setPrintingInt("ProdNoteFontSize", this.prodNoteFontSize());
        this.prefs.setPrintingInt("ProdSetInfoSize", this.setInfoFontSize());
        this.prefs.setPrintingBoolean("PrintNote1", this.note1Toggle.isSelected());
        this.prefs.setPrintingBoolean("PrintNote2", this.note2Toggle.isSelected());
        this.prefs.setPrintingBoolean("PrintNote3", this.note3Toggle.isSelected());
        this.prefs.setPrintingBoolean("PrintNote4", this.note4Toggle.isSelected());
        this.prefs.setPrintingBoolean("PrintNote5", this.note5Toggle.isSelected());
        this.prefs.setPrintingBoolean("PrintGrouping", this.groupingToggle.isSelected());
        // The grouping color is saved from the swatch's initButton result.
        this.prefs.setPrintingColor("PrintGroupingColor", this.groupingColorButton.initButton());
        this.prefs.setPrintingBoolean("PrintChartMergeTabLayerNotes", this.tabLayerNotesToggle.isSelected());
        this.prefs.setPrintingBoolean("PrintChartDateTime", this.dateTimeToggle.isSelected());
        this.prefs.setPrintingBoolean("PrintChartMergeSubsetCounts", this.subsetCountsToggle.isSelected());
        // The grid is stored by display text, including the bracketed default entry, and
        // loadPreferences selects it back by that same text.
        this.prefs.setPrintingString("PrintChartDefaultGrid", this.gridCombo.getSelectedItem().toString());
        this.prefs.setPrintingString("NotesFont", this.notesFont);
        this.prefs.setPrintingString("SetInfoFont", this.setInfoFont);
        this.prefs.setPrintingString("TitleFont", this.titleFont);
        this.prefs.setPrintingString("TitleFontSize", this.titleFontSizeField.getText());
        // The overlay and paths combos are saved by index, so their entry order in buildLayout
        // must stay stable for saved values to mean the same thing.
        this.prefs.setPrintingInt("PrintChartOverlay", this.overlayCombo.getSelectedIndex());
        this.prefs.setPrintingInt("PrintChartPaths", this.pathsCombo.getSelectedIndex());
        this.prefs.setPrintingInt("PrintChartTabLayer", this.tabLayerCombo.getSelectedIndex());
        this.prefs.shouldAskUpdate();
    }

    /**
     * Sets every control from the saved printing keys, falling back to the defaults given in each
     * call when a key is missing. Selection-changing calls on the overlay and paths combos fire
     * their listeners, so restored values are applied to the preview as well.
     */
    private void loadPreferences() {
        this.note1Toggle.setSelected(this.prefs.getPrintingBoolean("PrintNote1", false));
        this.note2Toggle.setSelected(this.prefs.getPrintingBoolean("PrintNote2", false));
        this.note3Toggle.setSelected(this.prefs.getPrintingBoolean("PrintNote3", false));
        this.note4Toggle.setSelected(this.prefs.getPrintingBoolean("PrintNote4", false));
        this.note5Toggle.setSelected(this.prefs.getPrintingBoolean("PrintNote5", false));
        // Each note toggle is restored on its own, independent of whether print-notes is on.
        this.printNotesToggle.setSelected(this.prefs.getPrintingBoolean("PrintNotes", false));
        this.prodNoteFontSize.setText(this.prefs.getPrintingString("ProdNoteFontSize", "18"));
        this.setInfoFontSize.setText(this.prefs.getPrintingString("SetInfoFontSize", "18"));
        // The three mode buttons are set separately here from three keys, without going through
        // the enable-mode methods.
        this.oneChartToggle.setSelected(this.prefs.getPrintingBoolean("OneChart", false));
        this.printAllToggle.setSelected(this.prefs.getPrintingBoolean("PrintAll", true));
        this.thumbnailsToggle.setSelected(this.prefs.getPrintingBoolean("Thumbnails", false));
        this.symbolsBlackToggle.setSelected(this.prefs.getPrintingBoolean("SymbolsBlack", true));
        this.symbolsAsDotsToggle.setSelected(this.prefs.getPrintingBoolean("SymbolsAsDots", false));
        // Dot size default is "6", restored as text into the signed integer field.
        this.dotSizeField.setText(this.prefs.getPrintingString("ChartPrimaryDotSize", "6"));
        this.labelsToggle.setSelected(this.prefs.getPrintingBoolean("Labels", true));
        this.textToggle.setSelected(this.prefs.getPrintingBoolean("Text", true));
        this.propsToggle.setSelected(this.prefs.getPrintingBoolean("Props", true));
        this.floorCoverToggle.setSelected(this.prefs.getPrintingBoolean("FloorCover", true));
        this.audioSyncToggle.setSelected(this.prefs.getPrintingBoolean("AudioSyncTime", false));
        this.thickerToggle.setSelected(this.prefs.getPrintingBoolean("Thicker", false));
        this.thickerGridToggle.setSelected(this.prefs.getPrintingBoolean("ThickerGridLines", false));
        this.centerpointToggle.setSelected(this.prefs.getPrintingBoolean("Centerpoint", false));
        this.zoomToFitToggle.setSelected(this.prefs.getPrintingBoolean("ZoomToFit", false));
        this.facingToggle.setSelected(this.prefs.getPrintingBoolean("Facing", false));
        this.countsToggle.setSelected(this.prefs.getPrintingBoolean("ChartPrintCounts", true));
        this.measuresToggle.setSelected(this.prefs.getPrintingBoolean("ChartPrintMeasures", true));
        this.titleToggle.setSelected(this.prefs.getPrintingBoolean("ChartPrintTitle", true));
        // Missing zoom options fall back to the string "PL", which is passed on unchanged to the
        // zoom dialog.
        this.zoomToFitOpts = this.prefs.getPrintingString("ZoomToFitOpts", "PL");
        // Thumbnails per page default to "8"; savePreferences writes the parsed value as an int
        // under the same key.
        this.thumbsPerPageField.setText(this.prefs.getPrintingString("ThumbsPerPage", "8"));
        this.overrideFontToggle.setSelected(this.prefs.getPrintingBoolean("OverrideTextBoxFont", false));
        this.overrideFontSizeField.setText(this.prefs.getPrintingString("OverrideTextBoxFontSize", "10"));
        // Runs after the override toggle is restored so the size field's enabled state matches it.
        this.updateOverrideFontEnabled();
        // Only the exact value "director", which is also the default, selects the director
        // viewpoint; anything else turns the performer toggle on.
        if (this.prefs.getPrintingString("Viewpoint", "director").equals("director")) {
            this.setPerformerViewpoint(false);
        } else {
            this.setPerformerViewpoint(true);
        }
        // Both buttons are cleared and then exactly one is set: "next" selects next, and anything
        // else, including the "none" default for a missing key, selects previous.
        String _value = this.prefs.getPrintingString("Secondary", "none");
        this.nextSecondaryToggle.setSelected(false);
        this.previousSecondaryToggle.setSelected(false);
        if (_value.equals("next")) {
            this.nextSecondaryToggle.setSelected(true);
        } else {
            this.previousSecondaryToggle.setSelected(true);
        }
        this.groupingToggle.setSelected(this.prefs.getPrintingBoolean("PrintGrouping", false));
        // Black is the grouping color when no color was saved.
        this.groupingColorButton.setColor(this.prefs.getPrintingColor("PrintGroupingColor", Color.BLACK));
        this.tabLayerNotesToggle.setSelected(this.prefs.getPrintingBoolean("PrintChartMergeTabLayerNotes", false));
        this.dateTimeToggle.setSelected(this.prefs.getPrintingBoolean("PrintChartDateTime", false));
        this.subsetCountsToggle.setSelected(this.prefs.getPrintingBoolean("PrintChartMergeSubsetCounts", true));
        // The default is the bracketed entry that populateGridItems adds first; a saved grid name
        // not present in the combo leaves the current selection unchanged, as a non-editable
        // JComboBox ignores items it does not hold.
        this.gridCombo.setSelectedItem(this.prefs.getPrintingString("PrintChartDefaultGrid", "<" + LocalizedStrings.getString("stage.StageWindowPanel.1") + ">"));
        // Font defaults depend on the platform: "arial" on macOS and "arialuni" elsewhere. Each
        // button shows its name padded with two spaces on each side.
        if (Utils.isMac()) {
            this.setInfoFont = this.prefs.getPrintingString("SetInfoFont", "arial");
        } else {
            this.setInfoFont = this.prefs.getPrintingString("SetInfoFont", "arialuni");
        }
        this.setInfoFontButton.setText("  " + this.setInfoFont + "  ");
        if (Utils.isMac()) {
            this.notesFont = this.prefs.getPrintingString("NotesFont", "arial");
        } else {
            this.notesFont = this.prefs.getPrintingString("NotesFont", "arialuni");
        }
        this.notesFontButton.setText("  " + this.notesFont + "  ");
        if (Utils.isMac()) {
            this.titleFont = this.prefs.getPrintingString("TitleFont", "arial");
        } else {
            this.titleFont = this.prefs.getPrintingString("TitleFont", "arialuni");
        }
        this.titleFontButton.setText("  " + this.titleFont + "  ");
        this.titleFontSizeField.setText(this.prefs.getPrintingString("TitleFontSize", "22"));
        // Setting the index fires the overlay listener, so a saved index of 1 or 2 reapplies the
        // preview's second flag.
        this.overlayCombo.setSelectedIndex(this.prefs.getPrintingInt("PrintChartOverlay", 0));
        // Likewise, restoring a paths index of 1 to 3 reapplies the matching label to the preview.
        this.pathsCombo.setSelectedIndex(this.prefs.getPrintingInt("PrintChartPaths", 0));
        // A saved tab layer index is restored only when there is more than one layer and the index
        // fits the combo. Otherwise the combo keeps its current state.
        int tabLayerIndex = this.prefs.getPrintingInt("PrintChartTabLayer", 0);
        if (this.tabLayerCombo.getItemCount() > 1 && tabLayerIndex < this.tabLayerCombo.getItemCount()) {
            this.tabLayerCombo.setSelectedIndex(tabLayerIndex);
        }
    }

    /**
     * Opens a font chooser preset to the current notes family and size, showing only the size
     * controls. After setVisible returns, an approved result copies the chosen family and size
     * back into the notes font, its button and the size field. The size text is parsed with
     * Integer.parseInt, so non-numeric text there throws NumberFormatException out of this handler
     * before the chooser appears.
     */
    final void chooseNotesFont(MouseEvent event) {
        FontChooserDialog fontChooser = new FontChooserDialog(this.project.getProfile(), this.parentFrame, LocalizedStrings.getString("drill.PnlPreferences.72"), true, this.scale);
        fontChooser.setTitle(LocalizedStrings.getString("printer.ChartPrinter.145"));
        // The chooser is given Arial in place of "arialuni"; the match ignores case.
        if (this.notesFont.equalsIgnoreCase("arialuni")) {
            fontChooser.setSelectedFont(new Font("Arial", Font.BOLD, Integer.parseInt(this.prodNoteFontSize.getText())));
        } else {
            fontChooser.setSelectedFont(new Font(this.notesFont, Font.BOLD, Integer.parseInt(this.prodNoteFontSize.getText())));
        }
        fontChooser.setDefaultButtonsVisible(false);
        fontChooser.setSizeOnlyVisible(true);
        fontChooser.setBoldVisible(false);
        fontChooser.setVisible(true);
        if (fontChooser.getResult() == FontChooserDialog.RESULT_APPROVED) {
            // Only the family is kept as the notes font; the chosen size goes to the size field,
            // and the button uses a plain 10 scaled point font.
            this.notesFont = fontChooser.createSelectedFont().getFamily();
            this.notesFontButton.setText("  " + this.notesFont + "  ");
            this.notesFontButton.setFont(new Font(this.notesFont, Font.PLAIN, Math.round(10.0f * this.scale)));
            this.prodNoteFontSize.setText(String.valueOf(fontChooser.createSelectedFont().getSize()));
        }
    }

    /**
     * Same flow as chooseNotesFont for the set-info font and its size field, with its own dialog
     * title.
     */
    final void chooseSetInfoFont(MouseEvent event) {
        FontChooserDialog fontChooser = new FontChooserDialog(this.project.getProfile(), this.parentFrame, LocalizedStrings.getString("drill.PnlPreferences.72"), true, this.scale);
        fontChooser.setTitle(LocalizedStrings.getString("printer.ChartPrinter.146"));
        if (this.setInfoFont.equalsIgnoreCase("arialuni")) {
            fontChooser.setSelectedFont(new Font("Arial", Font.BOLD, Integer.parseInt(this.setInfoFontSize.getText())));
        } else {
            fontChooser.setSelectedFont(new Font(this.setInfoFont, Font.BOLD, Integer.parseInt(this.setInfoFontSize.getText())));
        }
        fontChooser.setDefaultButtonsVisible(false);
        fontChooser.setSizeOnlyVisible(true);
        fontChooser.setBoldVisible(false);
        fontChooser.setVisible(true);
        if (fontChooser.getResult() == FontChooserDialog.RESULT_APPROVED) {
            this.setInfoFont = fontChooser.createSelectedFont().getFamily();
            this.setInfoFontButton.setText("  " + this.setInfoFont + "  ");
            // The set-info button is redrawn bold at 11 scaled points after a choice, while
            // loadPage draws it bold at 10.
            this.setInfoFontButton.setFont(new Font(this.setInfoFont, Font.BOLD, Math.round(11.0f * this.scale)));
            this.setInfoFontSize.setText(String.valueOf(fontChooser.createSelectedFont().getSize()));
        }
    }

    /**
     * Same flow as chooseNotesFont for the title font and the title size field.
     */
    final void chooseTitleFont(MouseEvent event) {
        FontChooserDialog fontChooser = new FontChooserDialog(this.project.getProfile(), this.parentFrame, LocalizedStrings.getString("drill.PnlPreferences.72"), true, this.scale);
        fontChooser.setTitle(LocalizedStrings.getString("printer.ChartPrinter.147"));
        if (this.titleFont.equalsIgnoreCase("arialuni")) {
            fontChooser.setSelectedFont(new Font("Arial", Font.BOLD, Integer.parseInt(this.titleFontSizeField.getText())));
        } else {
            fontChooser.setSelectedFont(new Font(this.titleFont, Font.BOLD, Integer.parseInt(this.titleFontSizeField.getText())));
        }
        fontChooser.setDefaultButtonsVisible(false);
        fontChooser.setSizeOnlyVisible(true);
        fontChooser.setBoldVisible(false);
        fontChooser.setVisible(true);
        if (fontChooser.getResult() == FontChooserDialog.RESULT_APPROVED) {
            this.titleFont = fontChooser.createSelectedFont().getFamily();
            this.titleFontSizeField.setText(String.valueOf(fontChooser.createSelectedFont().getSize()));
            this.titleFontButton.setText("  " + this.titleFont + "  ");
            // After a choice the title button is redrawn bold at 11 scaled points, while loadPage
            // draws it at 10.
            this.titleFontButton.setFont(new Font(this.titleFont, Font.BOLD, Math.round(11.0f * this.scale)));
        }
    }

    /**
     * Parses the thumbnails-per-page text for saving. Any failure gives 0: "8" gives 8, while ""
     * or " 8" give 0, as parseInt does not trim spaces.
     */
    private int thumbsPerPage() {
        try {
            return Integer.parseInt(this.thumbsPerPageField.getText());
        }
        catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Parses the override text-box font size; unparsable text gives 0.
     */
    private int overrideFontSize() {
        try {
            return Integer.parseInt(this.overrideFontSizeField.getText());
        }
        catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Parses the notes font size for saving; any parse failure gives 0.
     */
    private int prodNoteFontSize() {
        try {
            int size = Integer.parseInt(this.prodNoteFontSize.getText());
            return size;
        }
        catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Parses the set-info font size; savePreferences uses this value for two keys, and a parse
     * failure gives 0 for both.
     */
    private int setInfoFontSize() {
        try {
            int size = Integer.parseInt(this.setInfoFontSize.getText());
            return size;
        }
        catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Sets the performer toggle from the restored Viewpoint value.
     */
    private void setPerformerViewpoint(boolean performer) {
        this.performerToggle.setSelected(performer);
    }

    /**
     * Switches to one-chart mode: selects only the one-chart button, puts the preview in alternate
     * mode so it shows pageChart, and disables the previous/next choice.
     */
    final void enableOneChartMode() {
        this.oneChartToggle.setSelected(true);
        this.printAllToggle.setSelected(false);
        this.thumbnailsToggle.setSelected(false);
        this.chartView.setAltMode(true);
        this.previousSecondaryToggle.setEnabled(false);
        this.nextSecondaryToggle.setEnabled(false);
    }

    /**
     * Switches to printing all pages: selects only print-all, turns off the preview's alternate
     * mode and enables the previous/next choice.
     */
    final void enablePrintAllMode() {
        this.oneChartToggle.setSelected(false);
        this.printAllToggle.setSelected(true);
        this.thumbnailsToggle.setSelected(false);
        this.chartView.setAltMode(false);
        this.previousSecondaryToggle.setEnabled(true);
        this.nextSecondaryToggle.setEnabled(true);
    }

    /**
     * Switches to thumbnails: selects only the thumbnails button and sets the preview and
     * previous/next controls the same way as print-all.
     */
    final void enableThumbnailsMode(ActionEvent actionEvent) {
        this.oneChartToggle.setSelected(false);
        this.printAllToggle.setSelected(false);
        this.thumbnailsToggle.setSelected(true);
        this.chartView.setAltMode(false);
        this.previousSecondaryToggle.setEnabled(true);
        this.nextSecondaryToggle.setEnabled(true);
    }

    /**
     * The override size field can be edited only while the override toggle is on.
     */
    private void updateOverrideFontEnabled() {
        this.overrideFontSizeField.setEnabled(this.overrideFontToggle.isSelected());
    }

    /**
     * Makes the chart model fire a step-changed notification.
     */
    public void refresh() {
        this.chartModel.fireStepChanged();
    }

    /**
     * Adds each TabLayerInfo from the model's current selection to the combo, which displays each
     * entry by its toString. The loop casts the selection to Iterable, so it relies on the model
     * returning an iterable of TabLayerInfo.
     */
    private void populateTabLayers() {
        for (TabLayerInfo tab : (Iterable<TabLayerInfo>) this.chartModel.getCurrentSelection()) {
            this.tabLayerCombo.addItem(tab);
        }
    }

    /**
     * Puts the bracketed default entry first and then every grid name found in the profile's
     * layouts directory. The default text must match the fallback used by loadPreferences for
     * PrintChartDefaultGrid.
     */
    private void populateGridItems() {
        String[] gridNames = FileUtil.listGridNames(this.project.getProfile().getLayoutsDir());
        this.gridCombo.addItem("<" + LocalizedStrings.getString("stage.StageWindowPanel.1") + ">");
        for (String grid : gridNames) {
            this.gridCombo.addItem(grid);
        }
    }

    /**
     * Turns grouping on as soon as the swatch is clicked, then shows the color chooser with the
     * chart's color table as palette and the current swatch color as start. A null result from the
     * dialog keeps the old color, and grouping stays on in that case too.
     */
    final void pickGroupingColor(ActionEvent event) {
        Color color = null;
        this.groupingToggle.setSelected(true);
        this.colorChooser.setPalette(this.chartModel.getColorTable());
        color = this.colorChooser.showDialog(this.parentFrame, LocalizedStrings.getString("printer.ChartPrinter.142"), this.groupingColorButton.initButton());
        if (color == null) {
            return;
        }
        this.groupingColorButton.setColor(color);
    }

    /**
     * Selects previous and clears next, since the pair is not in a button group.
     */
    final void selectPreviousSecondary(ActionEvent event) {
        this.previousSecondaryToggle.setSelected(true);
        this.nextSecondaryToggle.setSelected(false);
    }

    /**
     * Selects next and clears previous.
     */
    final void selectNextSecondary(ActionEvent event) {
        this.previousSecondaryToggle.setSelected(false);
        this.nextSecondaryToggle.setSelected(true);
    }

    final void noOpAction(ActionEvent event) {
    }

    /**
     * Keeps the override size field's enabled state in step with its toggle after each click.
     */
    final void onOverrideFontToggled(ActionEvent event) {
        this.updateOverrideFontEnabled();
    }

    /**
     * Applies the chosen command to the preview: 1 sets the first flag, 2 inverts sub-tab flags, 3
     * inverts waypoint flags, 4 sets standard tab flags, and 5 clears the first flag. Entry 0
     * matches no branch, so the reset at the end only returns the combo to its resting entry.
     */
    final void onViewModeChanged(ActionEvent event) {
        if (this.viewModeCombo.getSelectedIndex() == 1) {
            this.chartView.setFirstFlag(true);
        }
        if (this.viewModeCombo.getSelectedIndex() == 2) {
            this.chartView.invertSubTabFlags();
        }
        if (this.viewModeCombo.getSelectedIndex() == 3) {
            this.chartView.invertWaypointFlags();
        }
        if (this.viewModeCombo.getSelectedIndex() == 4) {
            this.chartView.setStandardTabFlags();
        }
        if (this.viewModeCombo.getSelectedIndex() == 5) {
            this.chartView.setFirstFlag(false);
        }
        // the combo works as a command menu: go back to the first entry after applying
        this.viewModeCombo.setSelectedIndex(0);
        this.viewModeCombo.setSelectedIndex(0);
    }

    /**
     * Index 1 turns the preview's second flag on and index 2 turns it off; index 0 leaves the flag
     * as it is. The selection is not reset, so it stays visible and is saved by index.
     */
    final void onOverlayChanged(ActionEvent event) {
        if (this.overlayCombo.getSelectedIndex() == 1) {
            this.chartView.setSecondFlag(true);
        }
        if (this.overlayCombo.getSelectedIndex() == 2) {
            this.chartView.setSecondFlag(false);
        }
    }

    /**
     * Entries 1 to 3 each set a different localized label on the preview; entry 0 changes nothing.
     */
    final void onPathsChanged(ActionEvent event) {
        if (this.pathsCombo.getSelectedIndex() == 1) {
            this.chartView.setLabel(LocalizedStrings.getString("printer.ChartPrinter.78"));
        }
        if (this.pathsCombo.getSelectedIndex() == 2) {
            this.chartView.setLabel(LocalizedStrings.getString("printer.ChartPrinter.80"));
        }
        if (this.pathsCombo.getSelectedIndex() == 3) {
            this.chartView.setLabel(LocalizedStrings.getString("printer.ChartPrinter.79"));
        }
    }

    /**
     * Shows the chosen tab layer by giving the preview a copy of the step list for that layer's
     * index. The identity check skips the second item event of each change and also returns when
     * the combo is empty: the selection is null and selectedTabLayer starts as null.
     */
    final void onTabLayerChanged(ItemEvent event) {
        TabLayerInfo tabLayer = (TabLayerInfo)this.tabLayerCombo.getSelectedItem();
        if (tabLayer == this.selectedTabLayer) {
            return;
        }
        this.selectedTabLayer = tabLayer;
        this.sectionTabs = this.chartModel.getStepList().copyForSectionIndex(this.selectedTabLayer.getIndex());
        this.chartView.setPoints(this.sectionTabs);
    }

    /**
     * Reparses the chart number field on each key, makes it the step list's start number,
     * renumbers pageChart when loadPage found an entry for the page, then refreshes the preview
     * and notifies the model. Any exception, such as empty or non-numeric text while typing, is
     * swallowed and nothing below it runs.
     */
    final void onChartNumberKey(KeyEvent keyEvent) {
        int value = 1;
        try {
            value = Integer.parseInt(this.chartNumberField.getText());
            PageTabList tabs = this.chartModel.getStepList();
            tabs.setStartNumber(value);
            if (this.hasPageOverride) {
                SheetEntry match = tabs.findByPageNumber(this.pageIndex);
                int position = tabs.indexOf(match);
                // pageChart's number follows the new start: typing 12 with the page's entry at
                // index 3 gives 12 + 3 = 15.
                this.pageChart.setNumbering(value + position, this.pageChart.isNumbered(), true);
            }
            this.chartView.refresh();
            this.chartModel.fireStepChanged();
        }
        catch (Exception ex) {}
    }

    /**
     * Opens the zoom options dialog only while zoom-to-fit is on, seeding it with the current
     * option string. A confirmed dialog replaces the string; otherwise it stays unchanged.
     */
    final void onZoomToFitOptions(ActionEvent event) {
        if (!this.zoomToFitToggle.isSelected()) {
            return;
        }
        ZoomPrintOptionsDialog dialog = new ZoomPrintOptionsDialog(this.parentFrame, this.zoomToFitOpts);
        dialog.setVisible(true);
        if (dialog.isConfirmed()) {
            this.zoomToFitOpts = dialog.getOptionString();
        }
    }

    /**
     * Lets go of the pages shown in the preview when the print dialog closes: the preview gets a
     * one-tab list again and the print session is reset.
     */
    final void clear() {
        PageTabList tabs = new PageTabList(this.chartModel);
        // Same one-tab placeholder the constructor uses.
        tabs.addTab(0, 0);
        this.chartView.setPoints(tabs);
        this.session.reset();
    }

    /**
     * Cancels the print in progress and shows the PDF button card again in place of the progress
     * card.
     */
    final void onCancelPrint(ActionEvent event) {
        this.session.cancel();
        this.cardLayout.show(this.cardPanel, "buttons");
    }

}
