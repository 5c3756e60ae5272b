/*
 * Builds the Swing options panel for coordinate printing, fills it from the session preferences,
 * and hands its term texts to the printer. The constructor runs a fixed sequence:
 * layoutComponents, then the page-count combo models, populateDefaultGrids, loadSettings and
 * refreshState, because each step reads widgets or items set up by the ones before it.
 * saveSettings writes the same preference keys that loadSettings reads, turning combo indexes into
 * strings or page counts and back. applyToPrinter copies all thirteen text fields into the
 * printer's grid layer. refreshState activates the label layer's current view and reset
 * deactivates it, so the two bracket the time the dialog is in use.
 */
package app.printing;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import app.util.Printer14Manager;
import app.util.FileUtil;
import app.core.MainController;
import app.core.LocalizedStrings;
import app.core.DisplayUtil;
import app.core.ViewPreferences;
import app.drill.Drill;
import app.geom.CoordFormatter;
import app.widgets.NoFocusRadioButton;
import app.widgets.NoFocusCheckBox;
import app.widgets.ScalableLabel;
import app.widgets.StringComboBox;
import app.widgets.ScaledTextArea;
import analysis.grid.ChartView;
import analysis.grid.GridModel;
import model2.DocumentController;
import model2.SelectionManager;

/**
 * The widgets are final fields, and Java runs field initializers before the constructor body.
 * layoutComponents therefore only configures and nests widgets that already exist.
 */
public class CoordinatePrinterPanel extends JPanel {
    /**
     * Resources object taken from the document; the constructor calls its reset as its very last
     * step.
     */
    private Printer14Manager controller;
    /**
     * Supplies the label, performer and grid layers that refreshState, reset and applyToPrinter
     * act on.
     */
    private DocumentController printer;
    /**
     * The printer's label layer, fetched once in the constructor; refreshState and reset work on
     * its current member.
     */
    private SelectionManager printState;
    /**
     * Figures of the document's plan canvas; the panel uses them only to build the defaults
     * formatter.
     */
    private ChartView chartData;
    /**
     * Supplied by the caller. When the current view is empty, refreshState uses it to pick a
     * performer group, and it always sets it as the current view's index.
     */
    private int panelIndex = 0;
    /**
     * Gives access to the session preferences, the profile's layouts folder, the resources and the
     * plan canvas.
     */
    private MainController document;
    /**
     * Built from chartData in the constructor; loadSettings uses its labels as fallbacks for term
     * fields that have no stored preference.
     */
    private CoordFormatter defaults;
    /**
     * Four localized entries for studentPageCombo. saveSettings and loadSettings map indexes 0 to
     * 3 to 1, 2, 4 and 6 sets per page, so the count and order here must stay aligned with those
     * mappings.
     */
    private final String[] studentPageLabels = {
        LocalizedStrings.getString("printer.CoordinatePrinter.1"),
        LocalizedStrings.getString("printer.CoordinatePrinter.2"), 
        LocalizedStrings.getString("printer.CoordinatePrinter.3"), 
        LocalizedStrings.getString("printer.CoordinatePrinter.4")
    };
    /**
     * Four localized entries for directorPageCombo, using the same index-to-count mapping (1, 2,
     * 4, 6) as the student list.
     */
    private final String[] directorPageLabels = {
        LocalizedStrings.getString("printer.CoordinatePrinter.5"),
        LocalizedStrings.getString("printer.CoordinatePrinter.6"), 
        LocalizedStrings.getString("printer.CoordinatePrinter.7"), 
        LocalizedStrings.getString("printer.CoordinatePrinter.8")
    };
    /**
     * Padded container added to the center of this panel; it holds centerPanel in its own center.
     */
    private final JPanel mainPanel = new JPanel();
    /**
     * No button group links the two radios in the code shown; selectPerformer and selectDirector
     * set both radios so only one stays selected.
     */
    private final NoFocusRadioButton performerRadio = new NoFocusRadioButton();
    private final NoFocusRadioButton directorRadio = new NoFocusRadioButton();
    /**
     * Not saved or loaded. refreshState sets its enabled and selected state from whether the label
     * layer's current view is empty.
     */
    private final NoFocusCheckBox enableCheck = new NoFocusCheckBox();
    private final ScalableLabel leftTermLabel = new ScalableLabel();
    private final ScalableLabel rightTermLabel = new ScalableLabel();
    private final ScalableLabel topTermLabel = new ScalableLabel();
    private final ScalableLabel bottomTermLabel = new ScalableLabel();
    /**
     * The four direction terms. Their initial localized texts are replaced in loadSettings by
     * stored values or formatter labels, and applyToPrinter sends them to the grid layer.
     */
    private final JTextField leftTermField = new JTextField();
    private final JTextField rightTermField = new JTextField();
    private final JTextField topTermField = new JTextField();
    private final JTextField bottomTermField = new JTextField();
    /**
     * Stored under OmitSubSets; loadSettings defaults it to selected.
     */
    private final NoFocusCheckBox omitSubSetsCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox printWaypointsCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox mergeSubsetCountsCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox printHashCheck = new NoFocusCheckBox();
    /**
     * Five-pixel padding on every side of mainPanel.
     */
    private final Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    private final JPanel reportTypePanel = new JPanel();
    private final JPanel leftTermPanel = new JPanel();
    private final JPanel rightTermPanel = new JPanel();
    private final JPanel topTermPanel = new JPanel();
    private final JPanel bottomTermPanel = new JPanel();
    private final BoxLayout2 leftTermLayout = new BoxLayout2();
    private final BoxLayout2 rightTermLayout = new BoxLayout2();
    private final BoxLayout2 topTermLayout = new BoxLayout2();
    private final BoxLayout2 bottomTermLayout = new BoxLayout2();
    private final BoxLayout2 stepsLayout = new BoxLayout2();
    private final BoxLayout2 reserveLayoutA = new BoxLayout2();
    private final BoxLayout2 reserveLayoutB = new BoxLayout2();
    private final BoxLayout2 reserveLayoutC = new BoxLayout2();
    private final JPanel optionsPanel = new JPanel();
    private final JPanel centerPanel = new JPanel();
    private final GridLayout gridLayout = new GridLayout();
    private final BorderLayout mainLayout = new BorderLayout();
    private final BorderLayout panelLayout = new BorderLayout();
    /**
     * The constructor enables it only when the drill reports drill info. Its selection still comes
     * from the MergeCoords preference, which defaults to true.
     */
    private final NoFocusCheckBox mergeCoordsCheck = new NoFocusCheckBox();
    /**
     * layoutComponents selects it at first, but loadSettings then overrides that with the
     * SplitPerformers preference, which defaults to false.
     */
    private final NoFocusCheckBox splitPerformersCheck = new NoFocusCheckBox();
    private final JPanel sideRadioPanel = new JPanel();
    private final ScaledTextArea mergeDescription = new ScaledTextArea();
    private final BoxLayout2 sideRadioLayout = new BoxLayout2();
    private final ScalableLabel resolutionLabel = new ScalableLabel();
    private final JPanel unusedPanel = new JPanel();
    private final Border coordsEtchedBorder = 
        BorderFactory.createEtchedBorder(
            EtchedBorder.LOWERED, 
            Color.white, 
            new Color(156, 156, 158));
    /**
     * Titled border for optionsPanel. Its title font is rescaled at the end of layoutComponents
     * through a cast to TitledBorder.
     */
    private final Border coordsTitledBorder = new TitledBorder(
        coordsEtchedBorder, 
        LocalizedStrings.getString("printer.CoordinatePrinter.10")
    );
    private final Border detailsEtchedBorder = 
        BorderFactory.createEtchedBorder(
            EtchedBorder.LOWERED, 
            Color.white, 
            new Color(156, 156, 158));
    /**
     * Titled border for detailsPanel, rescaled in the same way as the options border.
     */
    private final Border detailsTitledBorder = new TitledBorder(
        detailsEtchedBorder, 
        LocalizedStrings.getString("printer.CoordinatePrinter.11")
    );
    private final ScalableLabel studentPageLabel = new ScalableLabel();
    private final StringComboBox studentPageCombo = new StringComboBox();
    private final JPanel studentPagePanel = new JPanel();
    /**
     * Twenty-pixel left indent for the student page-count row, so it sits under the performer
     * radio.
     */
    private final Border studentPanelBorder = BorderFactory.createEmptyBorder(0, 20, 0, 0);
    private final Border mergeBorder = BorderFactory.createEmptyBorder(0, 20, 0, 0);
    private final Border reportEtchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
    /**
     * Titled border for reportTypePanel. Unlike the other two titled borders, its etched border
     * does not set the lowered style explicitly.
     */
    private final Border reportTitledBorder = new TitledBorder(
        reportEtchedBorder, 
        LocalizedStrings.getString("printer.CoordinatePrinter.12")
    );
    private final BoxLayout2 studentPageLayout = new BoxLayout2();
    private final JPanel directorPagePanel = new JPanel();
    private final ScalableLabel directorPageLabel = new ScalableLabel();
    private final StringComboBox directorPageCombo = new StringComboBox();
    private final BoxLayout2 directorPageLayout = new BoxLayout2();
    /**
     * Twenty-pixel left indent for the director page-count row, matching the student row.
     */
    private final Border directorPanelBorder = BorderFactory.createEmptyBorder(0, 20, 0, 0);
    private final NoFocusCheckBox printIdCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox timeDateCheck = new NoFocusCheckBox();
    /**
     * layoutComponents makes it unfocusable and unselected; loadSettings then sets it from
     * SelectedCoordsFromCharts, which defaults to false.
     */
    private final NoFocusCheckBox selectedFromChartsCheck = new NoFocusCheckBox();
    private final JPanel stepsPanel = new JPanel();
    private final ScalableLabel stepsLabel = new ScalableLabel();
    /**
     * Steps term. It is saved under StepsTerm, falls back to the formatter's degrees label, and
     * goes to the grid layer's steps term.
     */
    private final JTextField stepsField = new JTextField();
    private final JPanel horzYardPanel = new JPanel();
    private final ScalableLabel horzYardLabel = new ScalableLabel();
    private final JTextField horzYardField = new JTextField();
    private final JPanel sideLinePanel = new JPanel();
    private final ScalableLabel sideLineLabel = new ScalableLabel();
    private final JTextField sideLineField = new JTextField();
    private final JPanel vertYardPanel = new JPanel();
    private final ScalableLabel vertYardLabel = new ScalableLabel();
    private final JTextField vertYardField = new JTextField();
    /**
     * The five custom fields take their text only from layoutComponents or from user edits,
     * because saveSettings and loadSettings never touch them. applyToPrinter sends them, first to
     * fifth, as the inside, outside, in-front, behind and hash terms.
     */
    private final JPanel firstCustomPanel = new JPanel();
    private final ScalableLabel firstCustomLabel = new ScalableLabel();
    private final JTextField firstCustomField = new JTextField();
    private final JPanel secondCustomPanel = new JPanel();
    private final ScalableLabel secondCustomLabel = new ScalableLabel();
    private final JTextField secondCustomField = new JTextField();
    private final JPanel thirdCustomPanel = new JPanel();
    private final ScalableLabel thirdCustomLabel = new ScalableLabel();
    private final JTextField thirdCustomField = new JTextField();
    private final JPanel fourthCustomPanel = new JPanel();
    private final ScalableLabel fourthCustomLabel = new ScalableLabel();
    private final JTextField fourthCustomField = new JTextField();
    private final JPanel fifthCustomPanel = new JPanel();
    private final ScalableLabel fifthCustomLabel = new ScalableLabel();
    private final JTextField fifthCustomField = new JTextField();
    private final NoFocusCheckBox printSetTitlesCheck = new NoFocusCheckBox();
    /**
     * The order of its five addItem calls defines indexes 0 to 4. These map to label.symbol,
     * symbol.label, name.symbol.label, id and shape.rank in saveSettings and loadSettings.
     */
    private final StringComboBox sortCombo = new StringComboBox();
    /**
     * Its five items map by index to whole, half, quarter, eighth and tenth; the default quarter
     * is index 2.
     */
    private final StringComboBox resolutionCombo = new StringComboBox();
    private final JPanel sortPanel = new JPanel();
    private final JLabel sortLabel = new JLabel();
    private final JPanel resolutionPanel = new JPanel();
    private final JPanel spacerPanelX = new JPanel();
    private final JPanel resolutionSpacer = new JPanel();
    private final JPanel detailsPanel = new JPanel();
    private final VerticalFlowLayout radioFlowLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout centerLayout = new VerticalFlowLayout();
    private final VerticalFlowLayout unusedLayout = new VerticalFlowLayout();
    private final JPanel spacerPanelA = new JPanel();
    private final NoFocusCheckBox printMeasuresCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox printSetNumbersCheck = new NoFocusCheckBox();
    private final NoFocusCheckBox transitionCountsCheck = new NoFocusCheckBox();
    /**
     * Set from DisplayUtil.limitScale(2.5f) before layout runs. Every font size and preferred size
     * is multiplied by it and rounded: at 1.5, a 10-point font becomes 15 and a 115-pixel label
     * width becomes Math.round(172.5) = 173.
     */
    private float fontScale = 1f;
    private final JPanel blankPanelB = new JPanel();
    private final JPanel blankPanelC = new JPanel();
    private final JPanel blankPanelD = new JPanel();
    /**
     * Holds a placeholder followed by the profile's layout names. The selected text is stored
     * under PrintCoordsDefaultGrid.
     */
    private final StringComboBox defaultGridCombo = new StringComboBox();
    /**
     * Set in the constructor from the drill's unit set.
     */
    private GridModel primaryData = null;
    private GridModel secondaryData = null;
    
    /**
     * Creates a new coordinate printer panel for the given document.
     * @param document the document printing this panel
     */
    public CoordinatePrinterPanel(MainController document, Drill drill, DocumentController printer, int panelIndex) {
        // These fields are assigned first because later steps read them: populateDefaultGrids
        // reads document, and refreshState reads printer and panelIndex.
        this.panelIndex = panelIndex;
        this.document = document;
        this.printer = printer;

        // The print state is the printer's label layer, and the chart data is the plan canvas's
        // figures; both are read once here.
        this.controller = document.getResources();
        this.printState = printer.getLabelLayer();
        this.chartData = document.getModel().getPlanCanvas().figures;
        // Must be set before layoutComponents, which derives every font and size from it.
        this.fontScale = DisplayUtil.limitScale(2.5f);
        
        primaryData = drill.getUnitSet();
        // Must exist before loadSettings, which takes its labels as fallback term texts.
        this.defaults = new CoordFormatter(chartData);
        
        // Any exception from layout is printed and swallowed, so construction goes on with
        // whatever widgets were configured before the failure.
        try {
            layoutComponents();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        
        // Runs after layout, so this display color replaces the red background that
        // layoutComponents set on mainPanel.
        mainPanel.setBackground(DisplayUtil.getBackgroundColor());

        drill.saveDefaults();
        
        // The four-item models are installed here, before loadSettings selects indexes 0 to 3 in
        // them.
        this.studentPageCombo.setModel(new DefaultComboBoxModel<String>(studentPageLabels));
        this.directorPageCombo.setModel(new DefaultComboBoxModel<String>(directorPageLabels));

        // Fills the grid list before loadSettings, so the stored grid name can match one of the
        // items.
        populateDefaultGrids();
        loadSettings();
        // Runs after the settings are loaded and activates the current label view for this panel
        // index.
        refreshState();
        // Set after loadSettings, so a disabled box still shows its stored selection.
        mergeCoordsCheck.setEnabled(drill.hasDrillInfo());

        controller.reset();
    }
    
    /**
     * Nests this panel, then mainPanel in its center, then centerPanel with a vertical flow layout
     * holding the report-type, options and details panels in the order they are added.
     */
    private void layoutComponents() {
        mainPanel.setLayout(mainLayout);
        mainPanel.setBackground(Color.red);
        mainPanel.setBorder(emptyBorder);
        centerPanel.setLayout(centerLayout);
        gridLayout.setColumns(2);
        gridLayout.setRows(3);
        gridLayout.setHgap(3);
        gridLayout.setVgap(3);
        this.setLayout(panelLayout);

        centerPanel.setOpaque(true);

        // Added first, so the report-type box appears above the options and details boxes.
        centerPanel.add(reportTypePanel);

        mainPanel.add(centerPanel, java.awt.BorderLayout.CENTER);
        unusedPanel.setOpaque(true);
        // Zero rows with three columns lets the rows grow as needed: the fifteen components added
        // below fill five rows, left to right and then top to bottom.
        optionsPanel.setLayout(new GridLayout(0, 3));
        optionsPanel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11*fontScale)));
        centerPanel.add(optionsPanel);
        optionsPanel.setBorder(coordsTitledBorder);
        optionsPanel.setOpaque(true);
        // Lays out the label, combo and spacer in a single horizontal row.
        resolutionPanel.setLayout(new BoxLayout(resolutionPanel, BoxLayout.X_AXIS));
        resolutionPanel.setOpaque(true);
        this.resolutionLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        resolutionPanel.add(resolutionLabel);
        resolutionLabel.setText(LocalizedStrings.getString("printer.CoordinatePrinter.87"));
        resolutionCombo.setEnabled(true);
        // Changing the order of these five items changes which resolution string each index is
        // saved as.
        resolutionCombo.addItem(LocalizedStrings.getString("printer.CoordinatePrinter.33"));
        resolutionCombo.addItem(LocalizedStrings.getString("printer.CoordinatePrinter.35"));
        resolutionCombo.addItem(LocalizedStrings.getString("printer.CoordinatePrinter.37"));
        resolutionCombo.addItem(LocalizedStrings.getString("printer.CoordinatePrinter.39"));
        resolutionCombo.addItem(LocalizedStrings.getString("printer.CoordinatePrinter.40"));
        resolutionCombo.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        resolutionPanel.add(resolutionCombo);

        resolutionPanel.add(resolutionSpacer);
        // The 10-by-10 preferred size leaves a small gap after the combo inside the grid cell.
        this.resolutionSpacer.setPreferredSize(new java.awt.Dimension(10, 10));
        resolutionSpacer.setOpaque(true);
        enableCheck.setText(LocalizedStrings.getString("printer.CoordinatePrinter.31"));
        enableCheck.setFocusPainted(false);
        enableCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        enableCheck.setOpaque(true);
        printIdCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        printIdCheck.setOpaque(true);
        printIdCheck.setFocusPainted(false);
        printIdCheck.setText(LocalizedStrings.getString("printer.CoordinatePrinter.100"));
        selectedFromChartsCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        selectedFromChartsCheck.setOpaque(true);
        selectedFromChartsCheck.setFocusPainted(false);
        selectedFromChartsCheck.setFocusable(false);
        selectedFromChartsCheck.setSelected(false);
        selectedFromChartsCheck.setText(LocalizedStrings.getString("printer.CoordinatePrinter.981"));

        sortPanel.setLayout(new BoxLayout(sortPanel, BoxLayout.X_AXIS));
        sortPanel.setOpaque(true);

        sortPanel.add(sortLabel);
        sortLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        sortLabel.setText(
        LocalizedStrings.getString("printer.CoordinatePrinter.9"));

        // The first item is added before the combo joins sortPanel and the rest after; only the
        // order of the addItem calls matters, since that order sets the indexes.
        sortCombo.addItem(
        LocalizedStrings.getString("printer.CoordinatePrinter.62"));
        sortCombo.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));

        sortPanel.add(sortCombo);
        sortCombo.addItem(
        LocalizedStrings.getString("printer.CoordinatePrinter.64"));
        sortCombo.addItem(
        LocalizedStrings.getString("printer.CoordinatePrinter.66"));
        sortCombo.addItem(
        LocalizedStrings.getString("printer.CoordinatePrinter.68"));
        sortCombo.addItem(
        LocalizedStrings.getString("printer.CoordinatePrinter.70"));
        
        // Preferred and maximum size are both 160 by 20 scaled, so at scale 1 this box never grows
        // past 160 by 20 pixels.
        mergeSubsetCountsCheck.setPreferredSize(new java.awt.Dimension(Math.round(160*fontScale), Math.round(20*fontScale)));
        mergeSubsetCountsCheck.setMaximumSize(new java.awt.Dimension(Math.round(160*fontScale), Math.round(20*fontScale)));
        mergeSubsetCountsCheck.setFont(new java.awt.Font("", Font.PLAIN, Math.round(10*fontScale)));
        mergeSubsetCountsCheck.setOpaque(true);
        mergeSubsetCountsCheck.setText(LocalizedStrings.getString("printer.ChartPrinter.17"));

        omitSubSetsCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        omitSubSetsCheck.setOpaque(true);
        omitSubSetsCheck.setText(LocalizedStrings.getString("printer.CoordinatePrinter.74"));
        
        printWaypointsCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        printWaypointsCheck.setOpaque(true);
        printWaypointsCheck.setText(LocalizedStrings.getString("printer.CoordinatePrinter.113"));
        
        timeDateCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        timeDateCheck.setOpaque(true);
        
        timeDateCheck.setText(LocalizedStrings.getString("printer.CoordinatePrinter.102"));

        printSetTitlesCheck.setOpaque(true);
        printSetTitlesCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        
        printSetTitlesCheck.setText(LocalizedStrings.getString("printer.CoordinatePrinter.263"));

        printMeasuresCheck.setOpaque(true);
        printMeasuresCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));

        printMeasuresCheck.setText(LocalizedStrings.getString("printer.CoordinatePrinter.260"));

        printSetNumbersCheck.setOpaque(true);
        printSetNumbersCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));

        printSetNumbersCheck.setText(LocalizedStrings.getString("printer.CoordinatePrinter.261"));

        transitionCountsCheck.setOpaque(true);
        transitionCountsCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));

        transitionCountsCheck.setText(LocalizedStrings.getString("printer.CoordinatePrinter.262"));
        
        printHashCheck.setOpaque(true);
        printHashCheck.setFont(new Font("", Font.PLAIN, Math.round(10*fontScale)));
        printHashCheck.setText(LocalizedStrings.getString("printer.CoordinatePrinter.266"));

        // Given a scaled preferred width of 150 pixels and made unfocusable, like
        // selectedFromChartsCheck.
        defaultGridCombo.setFont(new Font("", Font.PLAIN, Math.round(10*fontScale)));
        defaultGridCombo.setPreferredSize(new Dimension(Math.round(150*fontScale), Math.round(20*fontScale)));
        defaultGridCombo.setFocusable(false);

        // The order of these adds sets each widget's grid cell: resolution, sort and grid combos
        // form the first row of three.
        optionsPanel.add(resolutionPanel);
        optionsPanel.add(sortPanel);
        optionsPanel.add(defaultGridCombo);
        optionsPanel.add(omitSubSetsCheck);
        optionsPanel.add(printWaypointsCheck);
        optionsPanel.add(selectedFromChartsCheck);
        optionsPanel.add(mergeSubsetCountsCheck);
        optionsPanel.add(enableCheck);
        optionsPanel.add(timeDateCheck);
        optionsPanel.add(printIdCheck);
        optionsPanel.add(printSetNumbersCheck);
        optionsPanel.add(printSetTitlesCheck);
        optionsPanel.add(printMeasuresCheck);
        optionsPanel.add(transitionCountsCheck);
        optionsPanel.add(printHashCheck);
        centerPanel.add(detailsPanel);
        // Four columns and sixteen adds give four rows. The columns, read downward, are: the four
        // direction terms; side line, vertical yard, horizontal yard and fifth custom; the first
        // to fourth custom fields; and steps followed by three blank panels.
        detailsPanel.setLayout(new GridLayout(0, 4));
        detailsPanel.setOpaque(true);
        detailsPanel.setBorder(detailsTitledBorder);
        spacerPanelA.setLayout(unusedLayout);

        spacerPanelA.setOpaque(true);

        leftTermLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        // Every term label gets the same scaled width of 115 by 14 and right alignment, so the
        // text fields line up across rows.
        leftTermLabel.setPreferredSize(
            new java.awt.Dimension(Math.round(115*fontScale), Math.round(14*fontScale)));
        leftTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // Trimming and then appending one space leaves exactly one space between the label text
        // and its field, whatever whitespace the localized string has.
        leftTermLabel.setText(
        LocalizedStrings.getString("printer.CoordinatePrinter.46").trim() + " ");

        leftTermField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        // A placeholder only; loadSettings replaces it with the stored value or the formatter's
        // label.
        leftTermField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.54"));

        leftTermPanel.setLayout(leftTermLayout);

        blankPanelB.setOpaque(true);
        blankPanelC.setOpaque(true);
        blankPanelD.setOpaque(true);
        // The adds below run row by row, so each group of four adds makes one row of the grid.
        detailsPanel.add(leftTermPanel);
        detailsPanel.add(sideLinePanel);        
        detailsPanel.add(firstCustomPanel);        
        detailsPanel.add(stepsPanel);
        detailsPanel.add(rightTermPanel);
        detailsPanel.add(vertYardPanel);
        detailsPanel.add(secondCustomPanel);        
        detailsPanel.add(blankPanelC);
        detailsPanel.add(topTermPanel);
        detailsPanel.add(horzYardPanel);
        detailsPanel.add(thirdCustomPanel);        
        detailsPanel.add(blankPanelD);
        detailsPanel.add(bottomTermPanel);
        detailsPanel.add(fifthCustomPanel);        
        detailsPanel.add(fourthCustomPanel);        
        detailsPanel.add(blankPanelB);

        // Each direction row is a box layout holding its label and then its field.
        leftTermPanel.setOpaque(true);
        leftTermPanel.add(leftTermLabel);
        leftTermPanel.add(leftTermField);

        topTermLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        topTermLabel.setPreferredSize(
            new java.awt.Dimension(Math.round(115*fontScale), Math.round(14*fontScale)));
        topTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        topTermLabel.setText(
        LocalizedStrings.getString("printer.CoordinatePrinter.50").trim() + " ");

        topTermField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        topTermField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.58"));

        rightTermLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        rightTermLabel.setPreferredSize(
            new java.awt.Dimension(Math.round(115*fontScale), Math.round(14*fontScale)));
        rightTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        rightTermLabel.setText(
        LocalizedStrings.getString("printer.CoordinatePrinter.48").trim() + " ");

        rightTermField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        rightTermField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.56"));

        rightTermPanel.setLayout(rightTermLayout);

        rightTermPanel.setOpaque(true);
        rightTermPanel.add(rightTermLabel);
        rightTermPanel.add(rightTermField);

        topTermPanel.setLayout(topTermLayout);

        topTermPanel.setOpaque(true);
        topTermPanel.add(topTermLabel);
        topTermPanel.add(topTermField);

        bottomTermLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        bottomTermLabel.setPreferredSize(
            new java.awt.Dimension(Math.round(115*fontScale), Math.round(14*fontScale)));
        bottomTermLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        bottomTermLabel.setText(
        LocalizedStrings.getString("printer.CoordinatePrinter.52").trim() + " ");

        bottomTermField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        bottomTermField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.60"));

        bottomTermPanel.setLayout(bottomTermLayout);

        bottomTermPanel.setOpaque(true);
        bottomTermPanel.add(bottomTermLabel);
        bottomTermPanel.add(bottomTermField);

        stepsPanel.setLayout(stepsLayout);

        stepsPanel.setOpaque(true);
        stepsPanel.add(stepsLabel);

        stepsLabel.setPreferredSize(
            new java.awt.Dimension(Math.round(115*fontScale), Math.round(14*fontScale)));
        stepsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        stepsLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        stepsLabel.setText(
        LocalizedStrings.getString("printer.CoordinatePrinter.983").trim() + " ");
        
        stepsPanel.add(stepsField);

        // The steps field starts with the same localized string as its label, until loadSettings
        // replaces it.
        stepsField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.983"));
        stepsField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));

        sideLinePanel.setLayout(new BoxLayout2());

        sideLinePanel.setOpaque(true);
        sideLinePanel.add(sideLineLabel);

        sideLineLabel.setPreferredSize(
            new java.awt.Dimension(Math.round(115*fontScale), Math.round(14*fontScale)));
        sideLineLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sideLineLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        sideLineLabel.setText(
        LocalizedStrings.getString("printer.CoordinatePrinter.986").trim() + " ");

        sideLinePanel.add(sideLineField);

        // Starts with the label's own string; loadSettings replaces it with SideLineTerm or the
        // formatter's zero label.
        sideLineField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.986"));
        sideLineField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));

        vertYardPanel.setLayout(new BoxLayout2());

        vertYardPanel.setOpaque(true);
        vertYardPanel.add(vertYardLabel);

        vertYardLabel.setPreferredSize(
            new java.awt.Dimension(Math.round(115*fontScale), Math.round(14*fontScale)));
        vertYardLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        vertYardLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        vertYardLabel.setText(
        LocalizedStrings.getString("printer.CoordinatePrinter.985").trim() + " ");

        vertYardPanel.add(vertYardField);

        // The literal starting text is replaced in loadSettings, by VertYardLineTerm or the
        // formatter's minutes label.
        vertYardField.setText("yd ln");
        vertYardField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));

        horzYardPanel.setLayout(new BoxLayout2());

        horzYardPanel.setOpaque(true);
        horzYardPanel.add(horzYardLabel);

        horzYardLabel.setPreferredSize(
            new java.awt.Dimension(Math.round(115*fontScale), Math.round(14*fontScale)));
        // Only this label sets an explicit right alignment in X for its box layout.
        horzYardLabel.setAlignmentX(1.0f);
        horzYardLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        horzYardLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        horzYardLabel.setText(
        LocalizedStrings.getString("printer.CoordinatePrinter.984").trim() + " ");

        horzYardPanel.add(horzYardField);

        // Same literal start as the vertical field; loadSettings replaces it from
        // HorzYardLineTerm, which falls back to the same minutes label.
        horzYardField.setText("yd ln");
        horzYardField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));

        firstCustomPanel.setLayout(new BoxLayout2());

        firstCustomPanel.setOpaque(true);
        firstCustomPanel.add(firstCustomLabel);

        firstCustomLabel.setPreferredSize(
            new java.awt.Dimension(Math.round(115*fontScale), Math.round(14*fontScale)));
        firstCustomLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        firstCustomLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        firstCustomLabel.setText(
        LocalizedStrings.getString("printer.CoordinatePrinter.109").trim() + " ");

        firstCustomPanel.add(firstCustomField);

        // Starts with the label's localized string and keeps it until the user edits it, because
        // loading does not set custom fields.
        firstCustomField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.109"));
        firstCustomField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        
        secondCustomPanel.setLayout(new BoxLayout2());

        secondCustomPanel.setOpaque(true);
        secondCustomPanel.add(secondCustomLabel);

        secondCustomLabel.setPreferredSize(
            new java.awt.Dimension(Math.round(115*fontScale), Math.round(14*fontScale)));
        secondCustomLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        secondCustomLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        secondCustomLabel.setText(
        LocalizedStrings.getString("printer.CoordinatePrinter.110").trim() + " ");

        secondCustomPanel.add(secondCustomField);

        // Sent to the grid layer as the outside term.
        secondCustomField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.110"));
        secondCustomField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        
        thirdCustomPanel.setLayout(new BoxLayout2());

        thirdCustomPanel.setOpaque(true);
        thirdCustomPanel.add(thirdCustomLabel);

        thirdCustomLabel.setPreferredSize(
            new java.awt.Dimension(Math.round(115*fontScale), Math.round(14*fontScale)));
        thirdCustomLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        thirdCustomLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        thirdCustomLabel.setText(
        LocalizedStrings.getString("printer.CoordinatePrinter.111").trim() + " ");

        thirdCustomPanel.add(thirdCustomField);

        // Sent to the grid layer as the in-front term.
        thirdCustomField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.111"));
        thirdCustomField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        
        fourthCustomPanel.setLayout(new BoxLayout2());

        fourthCustomPanel.setOpaque(true);
        fourthCustomPanel.add(fourthCustomLabel);

        fourthCustomLabel.setPreferredSize(
            new java.awt.Dimension(Math.round(115*fontScale), Math.round(14*fontScale)));
        fourthCustomLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        fourthCustomLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        fourthCustomLabel.setText(
        LocalizedStrings.getString("printer.CoordinatePrinter.112").trim() + " ");

        fourthCustomPanel.add(fourthCustomField);

        // Sent to the grid layer as the behind term.
        fourthCustomField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.112"));
        fourthCustomField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        
        fifthCustomPanel.setLayout(new BoxLayout2());

        fifthCustomPanel.setOpaque(true);
        fifthCustomPanel.add(fifthCustomLabel);

        fifthCustomLabel.setPreferredSize(
            new java.awt.Dimension(Math.round(115*fontScale), Math.round(14*fontScale)));
        fifthCustomLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        fifthCustomLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        fifthCustomLabel.setText(
        LocalizedStrings.getString("printer.CoordinatePrinter.265").trim() + " ");

        fifthCustomPanel.add(fifthCustomField);

        // Sent to the grid layer as the hash term, even though it sits before the fourth custom
        // field in the grid.
        fifthCustomField.setText(LocalizedStrings.getString("printer.CoordinatePrinter.265"));
        fifthCustomField.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        
        // Adds the fully built mainPanel to the center of this panel's border layout.
        this.add(mainPanel, java.awt.BorderLayout.CENTER);
        reportTypePanel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11*fontScale)));
        radioFlowLayout.setHgap(0);
        radioFlowLayout.setVgap(1);
        // Two columns and seven adds give four rows. Each page-count row sits under its radio, the
        // split and side-radio panels share row three, and the merge box sits alone in the left
        // cell of row four.
        reportTypePanel.setLayout(new GridLayout(0, 2));
        reportTypePanel.setBorder(reportTitledBorder);
        reportTypePanel.setOpaque(true);
        // Only the starting state; loadSettings selects a radio from CoordReportType.
        performerRadio.setSelected(true);

        reportTypePanel.add(performerRadio);
        reportTypePanel.add(directorRadio);
        reportTypePanel.add(studentPagePanel);
        reportTypePanel.add(directorPagePanel);
        reportTypePanel.add(splitPerformersCheck);
        reportTypePanel.add(sideRadioPanel);
        reportTypePanel.add(mergeCoordsCheck);
        performerRadio.setText(LocalizedStrings.getString("printer.CoordinatePrinter.23"));

        
        performerRadio.setFocusPainted(false);
        performerRadio.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        performerRadio.setOpaque(true);
        // Each radio's action selects its own side through the select methods, which clear the
        // other radio.
        performerRadio.addActionListener(e -> onPerformerAction(e));
        mergeDescription.setBorder(null);
        mergeCoordsCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        mergeCoordsCheck.setOpaque(true);
        mergeCoordsCheck.setText(LocalizedStrings.getString("printer.CoordinatePrinter.81"));
        mergeCoordsCheck.addActionListener(e -> onDefaultAction(e));

        sideRadioPanel.setLayout(sideRadioLayout);
        // Twenty-pixel left indent so the check box lines up with the page-count rows.
        splitPerformersCheck.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
        splitPerformersCheck.setSelected(true);
        splitPerformersCheck.setText(LocalizedStrings.getString("printer.CoordinatePrinter.16"));
        splitPerformersCheck.setFocusPainted(false);
        splitPerformersCheck.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        splitPerformersCheck.setOpaque(true);
        mergeDescription.setFont(new Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        mergeDescription.setOpaque(true);
        mergeDescription.setEditable(false);
        mergeDescription.setMargin(new java.awt.Insets(0, 0, 0, 0));
        mergeDescription.setText(LocalizedStrings.getString("printer.CoordinatePrinter.81"));
        mergeDescription.setLineWrap(true);
        mergeDescription.setWrapStyleWord(true);
        mergeCoordsCheck.setBorder(mergeBorder);

        sideRadioPanel.setOpaque(true);
        studentPageLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        studentPageLabel.setText(
        LocalizedStrings.getString("printer.CoordinatePrinter.89"));
        studentPagePanel.setLayout(studentPageLayout);
        studentPagePanel.setBorder(studentPanelBorder);
        studentPagePanel.setOpaque(true);
        studentPageCombo.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        // A null constraint adds the component with no layout constraint.
        studentPagePanel.add(studentPageLabel, null);
        studentPagePanel.add(studentPageCombo, null);

        studentPageCombo.setBackground(Color.white);
        directorRadio.setText(LocalizedStrings.getString("printer.CoordinatePrinter.25"));
        directorRadio.setFocusPainted(false);
        directorRadio.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        directorRadio.setOpaque(true);
        directorRadio.addActionListener(e -> onDirectorAction(e));
        directorPageLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        directorPageLabel.setText(
        LocalizedStrings.getString("printer.CoordinatePrinter.92"));
        directorPagePanel.setLayout(directorPageLayout);
        directorPagePanel.setBorder(directorPanelBorder);
        directorPagePanel.setOpaque(true);
        directorPageCombo.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        directorPagePanel.add(directorPageLabel);
        directorPagePanel.add(directorPageCombo);

        // The three casts that follow assume each panel still holds the TitledBorder set earlier;
        // any other border there would throw ClassCastException. They rescale the title fonts to
        // 10 points times fontScale.
        directorPageCombo.setBackground(Color.white);
        ((TitledBorder)reportTypePanel.getBorder()).setTitleFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        ((TitledBorder)optionsPanel.getBorder()).setTitleFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
        ((TitledBorder)detailsPanel.getBorder()).setTitleFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(10*fontScale)));
    }

    /**
     * Enables the option check box when the print state allows it, otherwise
     * clears this panel's state, then refreshes the panel view.
     */
    private void refreshState() {
        // An empty current view disables the check box, selects the performer group at panelIndex
        // and clears the label layer; a non-empty view turns the box on.
        if(!printState.current.isEmpty()) {
            enableCheck.setEnabled(true);
            enableCheck.setSelected(true);
        }
        else {
            enableCheck.setSelected(false);
            enableCheck.setEnabled(false);
            // The group is selected on the performer layer, while the clearing happens on the
            // label layer.
            printer.getPerformerLayer().selectGroupAt(panelIndex);
            printer.getLabelLayer().clearAll();
        }
        // Runs in both branches: it sets the index, notifies listeners, then activates everything.
        // reset undoes the activation with setAllActive(false).
        printState.current.setIndex(panelIndex);
        printState.current.notifyChanged();
        printState.current.setAllActive(true);
    }
    
    /**
     * Fills the default grid combo. A localized placeholder in angle brackets comes first at index
     * 0, then the profile's names in the order listNames returns them. loadSettings falls back to
     * the same placeholder text, so the two must build it the same way.
     */
    private void populateDefaultGrids() {
        // One name per entry in the profile's layouts folder, each added as returned.
        String[] gridNames = FileUtil.listNames(document.getProfile().getLayoutsDir());
        defaultGridCombo.addItem("<" + LocalizedStrings.getString("stage.StageWindowPanel.1") + ">");
        for(int index=0; index<gridNames.length; index++) {
            String gridName = gridNames[index];
            defaultGridCombo.addItem(gridName);
        }
    }
    
    /**
     * Saves the current coordinate print selections to the preferences.
     */
    void saveSettings() {
        ViewPreferences prefs = document.getSessionState();
        prefs.setPrintingString("LeftTerm", leftTermField.getText());
        prefs.setPrintingString("RightTerm", rightTermField.getText());
        prefs.setPrintingString("TopTerm", topTermField.getText());
        prefs.setPrintingString("BottomTerm", bottomTermField.getText());
        prefs.setPrintingString("StepsTerm", stepsField.getText());
        prefs.setPrintingString("HorzYardLineTerm", horzYardField.getText());
        prefs.setPrintingString("VertYardLineTerm", vertYardField.getText());
        prefs.setPrintingString("SideLineTerm", bottomTermField.getText());
        // If neither radio is selected, no write happens and the stored report type keeps its
        // earlier value.
        if(performerRadio.isSelected()) prefs.setPrintingString("CoordReportType", "performer");
        if(directorRadio.isSelected()) prefs.setPrintingString("CoordReportType", "director");
        // Only one branch matches the selected index. Index 2 stores quarter, which loadSettings
        // turns back into index 2; an index of -1 writes nothing.
        if(resolutionCombo.getSelectedIndex() == 0) prefs.setPrintingString("CoordResolution", "whole");
        if(resolutionCombo.getSelectedIndex() == 1) prefs.setPrintingString("CoordResolution", "half");
        if(resolutionCombo.getSelectedIndex() == 2) prefs.setPrintingString("CoordResolution", "quarter");
        if(resolutionCombo.getSelectedIndex() == 3) prefs.setPrintingString("CoordResolution", "eighth");
        if(resolutionCombo.getSelectedIndex() == 4) prefs.setPrintingString("CoordResolution", "tenth");
        // The index-to-key mapping must mirror loadSettings: index 4 stores shape.rank, which is
        // also the load default.
        if(sortCombo.getSelectedIndex() == 0) prefs.setPrintingString("CoordSort", "label.symbol");
        if(sortCombo.getSelectedIndex() == 1) prefs.setPrintingString("CoordSort", "symbol.label");
        if(sortCombo.getSelectedIndex() == 2) prefs.setPrintingString("CoordSort", "name.symbol.label");
        if(sortCombo.getSelectedIndex() == 3) prefs.setPrintingString("CoordSort", "id");
        if(sortCombo.getSelectedIndex() == 4) prefs.setPrintingString("CoordSort", "shape.rank");
        // Booleans are stored straight from the check boxes and read back with their own defaults
        // in loadSettings.
        prefs.setPrintingBoolean("OmitSubSets", omitSubSetsCheck.isSelected());
        prefs.setPrintingBoolean("PrintWaypoints", printWaypointsCheck.isSelected());
        prefs.setPrintingBoolean("PrintCoordsMergeSubsetCounts", mergeSubsetCountsCheck.isSelected());
        // Indexes become counts: index 2 stores 4, and loadSettings maps a stored 4 back to index
        // 2.
        if(studentPageCombo.getSelectedIndex() == 0) prefs.setPrintingInt("StudentCoordSetsPerPage", 1);
        if(studentPageCombo.getSelectedIndex() == 1) prefs.setPrintingInt("StudentCoordSetsPerPage", 2);
        if(studentPageCombo.getSelectedIndex() == 2) prefs.setPrintingInt("StudentCoordSetsPerPage", 4);
        if(studentPageCombo.getSelectedIndex() == 3) prefs.setPrintingInt("StudentCoordSetsPerPage", 6);
        // The same 1, 2, 4, 6 mapping as the student combo, under DirectorCoordSetsPerPage.
        if(directorPageCombo.getSelectedIndex() == 0) prefs.setPrintingInt("DirectorCoordSetsPerPage", 1);
        if(directorPageCombo.getSelectedIndex() == 1) prefs.setPrintingInt("DirectorCoordSetsPerPage", 2);
        if(directorPageCombo.getSelectedIndex() == 2) prefs.setPrintingInt("DirectorCoordSetsPerPage", 4);
        if(directorPageCombo.getSelectedIndex() == 3) prefs.setPrintingInt("DirectorCoordSetsPerPage", 6);
        prefs.setPrintingBoolean("CoordPrintID", printIdCheck.isSelected());
        prefs.setPrintingBoolean("TimeAndDate", timeDateCheck.isSelected());
        prefs.setPrintingBoolean("SelectedCoordsFromCharts", selectedFromChartsCheck.isSelected());
        prefs.setPrintingBoolean("PrintSetTitles", printSetTitlesCheck.isSelected());
        prefs.setPrintingBoolean("PrintMeasures", printMeasuresCheck.isSelected());
        prefs.setPrintingBoolean("PrintTransitionCounts", transitionCountsCheck.isSelected());
        prefs.setPrintingBoolean("PrintSetNumbers", printSetNumbersCheck.isSelected());
        // SplitPerformers and MergeCoords are read back with defaults of false and true
        // respectively.
        prefs.setPrintingBoolean("SplitPerformers", splitPerformersCheck.isSelected());
        prefs.setPrintingBoolean("MergeCoords", mergeCoordsCheck.isSelected());
        prefs.setPrintingString("StepsTerm", stepsField.getText());
        prefs.setPrintingString("HorzYardLineTerm", horzYardField.getText());
        prefs.setPrintingString("VertYardLineTerm", vertYardField.getText());
        prefs.setPrintingString("SideLineTerm", sideLineField.getText());
        // Stores the entry's text rather than its index, so loadSettings can match it by name even
        // after the folder's listing changes order. The placeholder is stored as its localized
        // text.
        prefs.setPrintingString("PrintCoordsDefaultGrid", defaultGridCombo.getSelectedItem().toString());
        prefs.setPrintingBoolean("PrintCoordsPrintHashIdentifier", printHashCheck.isSelected());
        
        prefs.shouldAskUpdate();
    }
    
    /**
     * Loads and applies the user's settings for coordinate printing.
     */
    private void loadSettings() {
        ViewPreferences prefs = document.getSessionState();
        leftTermField.setText(prefs.getPrintingString("LeftTerm", defaults.label(CoordFormatter.SOUTH_KEY)));
        rightTermField.setText(prefs.getPrintingString("RightTerm", defaults.label(CoordFormatter.NORTH_KEY)));
        topTermField.setText(prefs.getPrintingString("TopTerm", defaults.label(CoordFormatter.WEST_KEY)));
        bottomTermField.setText(prefs.getPrintingString("BottomTerm", defaults.label(CoordFormatter.EAST_KEY)));
        // Enables the steps, yard-line and side-line fields on every load; the four direction
        // fields are left as they are.
        enableTermFields();
        // Steps falls back to DEGREES_KEY, both yard-line terms share MINUTES_KEY, and side line
        // uses ZERO_KEY.
        stepsField.setText(prefs.getPrintingString("StepsTerm", defaults.label(CoordFormatter.DEGREES_KEY)));
        horzYardField.setText(prefs.getPrintingString("HorzYardLineTerm", defaults.label(CoordFormatter.MINUTES_KEY)));
        vertYardField.setText(prefs.getPrintingString("VertYardLineTerm", defaults.label(CoordFormatter.MINUTES_KEY)));
        sideLineField.setText(prefs.getPrintingString("SideLineTerm", defaults.label(CoordFormatter.ZERO_KEY)));
        printIdCheck.setSelected(prefs.getPrintingBoolean("CoordPrintID", true));
        timeDateCheck.setSelected(prefs.getPrintingBoolean("TimeAndDate", true));
        // A stored value other than director or performer matches neither branch and leaves the
        // radios as layoutComponents set them, with performer selected.
        String reportType = prefs.getPrintingString("CoordReportType", "performer");
        if(reportType.equals("director")) selectDirector();
        if(reportType.equals("performer")) selectPerformer();
        // The default quarter selects index 2. An unknown string matches no branch and leaves the
        // combo's selection as it was.
        String resolution = prefs.getPrintingString("CoordResolution", "quarter");
        if(resolution.equals("whole")) resolutionCombo.setSelectedIndex(0);
        if(resolution.equals("half")) resolutionCombo.setSelectedIndex(1);
        if(resolution.equals("quarter")) resolutionCombo.setSelectedIndex(2);
        if(resolution.equals("eighth")) resolutionCombo.setSelectedIndex(3);
        if(resolution.equals("tenth")) resolutionCombo.setSelectedIndex(4);
        // The default shape.rank selects index 4.
        String sort = prefs.getPrintingString("CoordSort", "shape.rank");
        if(sort.equals("label.symbol")) sortCombo.setSelectedIndex(0);
        if(sort.equals("symbol.label")) sortCombo.setSelectedIndex(1);
        if(sort.equals("name.symbol.label")) sortCombo.setSelectedIndex(2);
        if(sort.equals("id")) sortCombo.setSelectedIndex(3);
        if(sort.equals("shape.rank")) sortCombo.setSelectedIndex(4);
        prefs.getPrintingString("StudentCoordCount", "FromStart");
        // Defaults to true for omit subsets, waypoints and merged subset counts.
        omitSubSetsCheck.setSelected(prefs.getPrintingBoolean("OmitSubSets", true));
        printWaypointsCheck.setSelected(prefs.getPrintingBoolean("PrintWaypoints", true));
        this.mergeSubsetCountsCheck.setSelected(prefs.getPrintingBoolean("PrintCoordsMergeSubsetCounts", true));
        // Capped at 6 before matching. A stored 8 becomes 6 and selects index 3, a stored 5 falls
        // to index 2, and with nothing stored the default 4 also selects index 2.
        int studentCoordMin = Math.min(prefs.getPrintingInt("StudentCoordSetsPerPage", 4), 6);
        if(studentCoordMin == 1) studentPageCombo.setSelectedIndex(0);
        else if(studentCoordMin == 2) studentPageCombo.setSelectedIndex(1);
        else if(studentCoordMin == 4) studentPageCombo.setSelectedIndex(2);
        else if(studentCoordMin == 6) studentPageCombo.setSelectedIndex(3);
        else studentPageCombo.setSelectedIndex(2);
        // The stored count is capped at 6 before matching, as for the student combo. A stored 3
        // or 5, or 0 or any negative value, falls to index 2.
        int directorCoordMin = Math.min(prefs.getPrintingInt("DirectorCoordSetsPerPage", 2), 6);
        // With nothing stored, the default 2 selects index 1.
        if(directorCoordMin == 1) directorPageCombo.setSelectedIndex(0);
        else if(directorCoordMin == 2) directorPageCombo.setSelectedIndex(1);
        else if(directorCoordMin == 4) directorPageCombo.setSelectedIndex(2);
        else if(directorCoordMin == 6) directorPageCombo.setSelectedIndex(3);
        else directorPageCombo.setSelectedIndex(2);
        // Defaults: split performers off, merge on, selected-from-charts off, set titles off,
        // measures off, set numbers on, transition counts on, hash identifier on.
        splitPerformersCheck.setSelected(prefs.getPrintingBoolean("SplitPerformers", false));
        mergeCoordsCheck.setSelected(prefs.getPrintingBoolean("MergeCoords", true));
        selectedFromChartsCheck.setSelected(prefs.getPrintingBoolean("SelectedCoordsFromCharts", false));
        printSetTitlesCheck.setSelected(prefs.getPrintingBoolean("PrintSetTitles", false));
        printMeasuresCheck.setSelected(prefs.getPrintingBoolean("PrintMeasures", false));
        printSetNumbersCheck.setSelected(prefs.getPrintingBoolean("PrintSetNumbers", true));
        transitionCountsCheck.setSelected(prefs.getPrintingBoolean("PrintTransitionCounts", true));
        printHashCheck.setSelected(prefs.getPrintingBoolean("PrintCoordsPrintHashIdentifier", true));
        // The fallback builds the placeholder in the same way populateDefaultGrids does, so a
        // first run selects index 0. A stored name missing from the current layouts list matches
        // no item.
        defaultGridCombo.setSelectedItem(prefs.getPrintingString("PrintCoordsDefaultGrid", "<" + LocalizedStrings.getString("stage.StageWindowPanel.1") + ">"));
    }

    /**
     * Sets both radios, since nothing else keeps them mutually exclusive.
     */
    private void selectPerformer() {
        this.performerRadio.setSelected(true);
        this.directorRadio.setSelected(false);
    }
    
    private void selectDirector() {
        this.performerRadio.setSelected(false);
        this.directorRadio.setSelected(true);
    }
    
    /**
     * Radio action handler; the event itself is ignored.
     */
    final void onPerformerAction(java.awt.event.ActionEvent e) {
        selectPerformer();
    }
    
    /**
     * Radio action handler; the event itself is ignored.
     */
    final void onDirectorAction(java.awt.event.ActionEvent e) {
        selectDirector();
    }
    
    final void onDefaultAction(java.awt.event.ActionEvent e) {
        
    }
    
    /**
     * Called from loadSettings after the direction terms are set; it only enables the four
     * non-direction term fields.
     */
    private void enableTermFields() {
        
        stepsField.setEnabled(true);
        horzYardField.setEnabled(true);
        vertYardField.setEnabled(true);
        sideLineField.setEnabled(true);
    }

    /**
     * Leaves the views as they were before the print dialog: the panel view is no longer active
     * and the label selection is cleared.
     */
    void reset() {
        // Reverses the setAllActive(true) from refreshState before the label layer is cleared.
        printState.current.setAllActive(false);
        printer.getLabelLayer().clearAll();
    }

    /**
     * Copies each field's current text straight from the widgets, not from the preferences, so
     * edits reach the printer whether or not saveSettings has run. The grid layer is fetched again
     * for each setter.
     */
    public void applyToPrinter() {
        printer.getGridLayer().setTopTerm(topTermField.getText());
        printer.getGridLayer().setBottomTerm(bottomTermField.getText());
        printer.getGridLayer().setLeftTerm(leftTermField.getText());
        printer.getGridLayer().setRightTerm(rightTermField.getText());
        printer.getGridLayer().setStepsTerm(stepsField.getText());
        printer.getGridLayer().setHorzYardLineTerm(horzYardField.getText());
        printer.getGridLayer().setVertYardLineTerm(vertYardField.getText());
        printer.getGridLayer().setSideLineTerm(sideLineField.getText());
        // The five custom fields map in order to the inside, outside, in-front, behind and hash
        // terms.
        printer.getGridLayer().setInsideTerm(this.firstCustomField.getText());
        printer.getGridLayer().setOutsideTerm(this.secondCustomField.getText());
        printer.getGridLayer().setInFrontTerm(this.thirdCustomField.getText());
        printer.getGridLayer().setBehindTerm(this.fourthCustomField.getText());
        printer.getGridLayer().setHashTerm(this.fifthCustomField.getText());
    }
}
