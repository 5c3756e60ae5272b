/*
 * Edits a grid layout in a modal Swing dialog and reads and writes it as a list of text lines.
 * Each line starts with a four-character key such as GRID, MARK or VTMJ. A PlotModel holds the
 * live grid settings and a GridCanvas draws them. PinControl objects placed on the canvas mark
 * positions along either axis, and panelList keeps every one of them. loadDocument resets state
 * and feeds each line to parseDocumentLine, while buildDocument writes the state back in a fixed
 * key order, so the two must keep the same token layout. Most edits set the modified flag, which
 * the open, close and window-closing paths check before offering to save.
 */
package app.grid;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import analysis.grid.GridModel;
import analysis.grid.GridRenderer;
import analysis.grid.PlotModel;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import R.FontChooserDialog;
import R.MenuItemButton;
import R.MessageDialog;
import app.ui.ScaledToggleButton;
import app.util.FileUtil;
import app.util.Utils;
import realview.RealViewSource;
import app.widgets.NoFocusCheckBox;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import app.ui.StyledTextField;
import app.widgets.StringComboBox;

/**
 * Only the four-argument constructor builds the layout, the canvas and the model. The other two
 * constructors leave those fields null, and the handlers below rely on objects that only the full
 * constructor creates.
 */
public class GridDesignerDialog extends JDialog {
    MainController controller;
    /**
     * Value returned by getDialogResult. It is 1 after OK or after a successful save on close, and
     * 2 after a discard. It starts at 2, so a dialog that ends without either path reports 2.
     */
    private int dialogResult = 2;
    private Frame parentFrame;
    /**
     * Text a numeric grid field held when it gained focus. parseFieldValue puts it back when the
     * edited text is not an integer.
     */
    private String savedFieldText = new String();
    /**
     * Running pan total, moved by 5 per button press and passed whole to gridModel.setPanY.
     * loadDocument does not reset it, so the pan carries over when another file is opened.
     */
    private int offsetX = 0;
    /**
     * Unsaved-change flag. Most edit handlers and the cover methods set it. It is cleared only
     * after a successful save or load and at the end of the constructor. confirmClose and
     * openWithPrompt read it.
     */
    boolean modified = false;
    private String iconPath;
    private final MessageDialog messageDialog = new MessageDialog(DisplayUtil.getMainFrame());
    private String currentFilePath;
    /**
     * Index chosen in insideBox, read through getInsideDirection. It is set by the combo handler
     * and by a UNIT line.
     */
    private int insideDirection = 1;
    /**
     * Index of unitsBox, 0 to 2. It picks which pair of localized unit words labelTextA and
     * labelTextB hold and how updateSizeLabels formats sizes. It is also the style passed to
     * gridModel.setStyle.
     */
    private int labelMode = 0;
    private String labelTextA = " " + LocalizedStrings.getString("grid.GridDesigner.15");
    private String labelTextB = " " + LocalizedStrings.getString("grid.GridDesigner.105");
    /**
     * Marker offsets in model units, saved in the MARK line. getScaleXPixels and getScaleAxis turn
     * them into pixels by multiplying by the model's scale, and the setters divide back.
     */
    private float scaleX = -4.0f;
    private float scaleY = -2.0f;
    /**
     * Second marker offset, saved as MRK2. A MARK line copies scaleY into it, so a file keeps its
     * own markerX only when MRK2 comes after MARK, which is the order buildDocument writes.
     */
    private float markerX = 2.0f;
    /**
     * Font size last computed by recalcPixelCount. Labels are re-shown only when a new computation
     * differs from it.
     */
    private int pixelCount = 9;
    /**
     * Marker size, moved in 0.1 steps between 0.3 and 10.0 by the two size buttons. Half of it is
     * taken off or put on the offsets shown in markerXField and markerYField.
     */
    float markerHalfSize = 2.0f;
    /**
     * Path of the loaded cover image, or null when there is none. It is set only after the canvas
     * reports the image loaded, and it is written as a COVR line.
     */
    private String coverPath = null;
    GridModel gridDocument;
    private StringComboBox unitsBox;
    GridColorDialog colorPanel;
    PlotModel gridModel;
    /**
     * Every PinControl created by addPanel, in creation order, whether connected or not.
     * showLabels, hideLabels, layoutLabels, applyColors and buildDocument iterate it, and
     * removePanel takes pins out of it.
     */
    Vector panelList = new Vector();
    /**
     * Pin whose label and position the bottom rows edit. It stays null until selectPanel runs, and
     * each handler that edits it checks for null first.
     */
    private PinControl selectedPanel = null;
    /**
     * Supplied by the caller and never replaced. It is the source that loadDocument copies into
     * viewOptions, and it is also what buildDocument writes when saveSource is 2.
     */
    private RealViewSource defaultOptions;
    /**
     * Fresh copy of defaultOptions made by each loadDocument. VENU, SSKY, GRND and SRFC lines then
     * overwrite its fields, so any line missing from the file keeps the default value.
     */
    private RealViewSource viewOptions;
    /**
     * Selects which 3D options buildDocument writes: 1 means viewOptions and 2 means
     * defaultOptions. saveDocument treats -1 from SaveOptionsPrompt as a cancel. loadDocument sets
     * it to 1.
     */
    private int saveSource;
    GridCanvas canvas;
    private final JPanel rootPanel = new JPanel();
    private final JPanel columnsPanel = new JPanel();
    private final ScalableLabel titleLabel = new ScalableLabel();
    private final ScalableLabel majorXLabel = new ScalableLabel();
    private final ScalableLabel minorXLabel = new ScalableLabel();
    private final JTextField fieldMinorX = new JTextField();
    private final JTextField fieldMajorX = new JTextField();
    private final ScalableLabel labelTextALabel = new ScalableLabel();
    private final ScalableLabel labelCaption = new ScalableLabel();
    private final JTextField fieldMinorY = new JTextField();
    private final ScalableLabel sizeCaption = new ScalableLabel();
    private final JTextField fieldMajorY = new JTextField();
    private final ScalableLabel majorSizeLabel = new ScalableLabel();
    private final StringComboBox stepBox = new StringComboBox(new String[]{"1 step", "2 step", "3 step", "4 step"});
    private final ScalableLabel minorSizeLabel = new ScalableLabel();
    private final StringComboBox symbolBox = new StringComboBox(new String[]{"dots", "lines"});
    private final ScalableLabel markerCaption = new ScalableLabel();
    private final StringComboBox insideBox = new StringComboBox(new String[]{"inward", "outward"});
    private final ScalableLabel rulerOffsetLabel = new ScalableLabel();
    private final ScalableLabel labelTextAValue = new ScalableLabel();
    private MenuItemButton fontUpIcon;
    private MenuItemButton fontDownIcon;
    private final NoFocusCheckBox verticalModeBox = new NoFocusCheckBox();
    private final ScaledToggleButton zoomInButton = new ScaledToggleButton();
    private final ScaledToggleButton zoomOutButton = new ScaledToggleButton();
    private final ScaledToggleButton gridUpButton = new ScaledToggleButton();
    private final ScaledToggleButton gridDownButton = new ScaledToggleButton();
    private final ScalableLabel markerTitle = new ScalableLabel();
    private final ScalableLabel widthLabel = new ScalableLabel();
    private final ScalableLabel heightLabel = new ScalableLabel();
    private final ScalableLabel xInchLabel = new ScalableLabel();
    private final ScalableLabel yInchLabel = new ScalableLabel();
    private final ScalableLabel modeHeaderLabel = new ScalableLabel();
    private final ScalableButton floorCoversButton = new ScalableButton();
    private final ScalableButton openButton = new ScalableButton();
    private final ScalableButton saveButton = new ScalableButton();
    private final ScalableButton saveAsButton = new ScalableButton();
    private final ScalableButton colorsButton = new ScalableButton();
    private final ScalableButton darkButton = new ScalableButton();
    private final ScalableButton lightButton = new ScalableButton();
    private final ScalableButton closeButton = new ScalableButton();
    private final ScalableButton okButton = new ScalableButton();
    private final BorderLayout contentLayout = new BorderLayout();
    private final JPanel southPanel = new JPanel();
    private final BorderLayout rootLayout = new BorderLayout();
    private final JPanel eastPanel = new JPanel();
    private final JPanel sizeGroupPanel = new JPanel();
    private final JPanel fieldsPanel = new JPanel();
    private final JPanel fieldGroupPanel = new JPanel();
    private final JPanel labelsGroupPanel = new JPanel();
    private final JPanel widthHolder = new JPanel();
    private final JPanel heightHolder = new JPanel();
    private final JPanel xInchHolder = new JPanel();
    private final JPanel yInchHolder = new JPanel();
    private final BoxLayout2 labelsLayout = new BoxLayout2();
    private final BoxLayout2 fieldGroupLayout = new BoxLayout2();
    private final VerticalFlowLayout columnLayout = new VerticalFlowLayout();
    private final JPanel middlePanel = new JPanel();
    private final VerticalFlowLayout middleLayout = new VerticalFlowLayout();
    private final JPanel checkPanel = new JPanel();
    private final JPanel optionsPanel = new JPanel();
    private final VerticalFlowLayout optionsLayout = new VerticalFlowLayout();
    private final JPanel markerRowPanel = new JPanel();
    private final BoxLayout2 columnBoxLayout = new BoxLayout2();
    private final JPanel canvasPanel = new JPanel();
    private final JPanel innerPanel = new JPanel();
    private final BorderLayout innerLayout = new BorderLayout();
    private final JPanel southRowPanel = new JPanel();
    private final JPanel centerRowPanel = new JPanel();
    private final BorderLayout southRowLayout = new BorderLayout();
    private final JPanel togglePanel = new JPanel();
    private final JPanel helpPanel = new JPanel();
    private final BorderLayout southOuterLayout = new BorderLayout();
    private final BoxLayout2 helpLayout = new BoxLayout2();
    private final BoxLayout2 toggleLayout = new BoxLayout2();
    private final JPanel saveRow = new JPanel();
    private final JPanel gridRow = new JPanel();
    private final BoxLayout2 gridRowLayout = new BoxLayout2();
    private final BoxLayout2 sizeGroupLayout = new BoxLayout2();
    private final BoxLayout2 checkLayout = new BoxLayout2();
    private final ScalableLabel gridHeaderLabel = new ScalableLabel();
    private final JPanel lineRow = new JPanel();
    private final JPanel coverRow = new JPanel();
    private final JPanel offsetRow = new JPanel();
    private final JPanel fontRow = new JPanel();
    private final BoxLayout2 lineRowLayout = new BoxLayout2();
    private final ScalableLabel spacingHeader = new ScalableLabel();
    private final BoxLayout2 fontRowLayout = new BoxLayout2();
    /**
     * Lowered bevel with 3 pixels of padding inside it, given to the bottom button strip.
     */
    private final Border panelBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white,
            new Color(109, 109, 110), new Color(156, 156, 158)), BorderFactory.createEmptyBorder(3, 3, 3, 3));
    private final BoxLayout2 eastLayout = new BoxLayout2();
    private final NoFocusCheckBox markerSideBox = new NoFocusCheckBox();
    private final JPanel markerSpacer = new JPanel();
    private final JPanel lineSpacer = new JPanel();
    private final JPanel fontSpacer = new JPanel();
    private final JPanel floorPanel = new JPanel();
    private final JPanel measurePanel = new JPanel();
    private final NoFocusCheckBox useFloorCheck = new NoFocusCheckBox();
    private final ScalableLabel floorLabel = new ScalableLabel();
    private final ScalableLabel coverLabel = new ScalableLabel();
    private final JTextField coverField = new JTextField();
    private final StyledTextField scaleField = new StyledTextField();
    private final ScalableLabel fieldLabelX = new ScalableLabel();
    private final ScalableLabel fieldLabelY = new ScalableLabel();
    private final ScalableLabel coverHint = new ScalableLabel();
    private final NoFocusCheckBox saveOptionsCheck = new NoFocusCheckBox();
    private final ScalableLabel fontLabel = new ScalableLabel();
    private final ScalableButton fontButton = new ScalableButton();
    private String fontFamily = "dialog";
    private final ScalableButton lineWeightsButton = new ScalableButton();
    private final StyledTextField markerXField = new StyledTextField();
    private final ScalableLabel markerXCaption = new ScalableLabel();
    private final ScalableLabel labelAHint = new ScalableLabel();
    private final StyledTextField markerYField = new StyledTextField();
    private final ScalableLabel labelBHint = new ScalableLabel();
    private final ScalableLabel markerYCaption = new ScalableLabel();
    /**
     * Line widths edited through LineWeightsDialog and saved as LWGT in this order. resetDefaults
     * restores these same values before every load. Of the six, only lineWidthScale is handed to
     * the canvas in this class.
     */
    float lineWidthMajor = 1.25f;
    float lineWidthMinor = 1.25f;
    float lineWidthGrid = 1.25f;
    float lineWidthHash = 1.1f;
    float lineWidthMark = 2.0f;
    float lineWidthScale = 1.0f;
    /**
     * Multiplier for every font size and fixed component size in initLayout. The constructor
     * replaces this 1.0 with DisplayUtil.limitScale(2.0f) before initLayout runs.
     */
    float uiScale = 1.0f;
    final StyledTextField markerSizeField = new StyledTextField();
    /**
     * One-shot timer that runs RunLayoutAction once, 750 ms after the constructor starts it.
     */
    private Timer refreshTimer = new Timer(750, new RunLayoutAction(this));

    /**
     * 250 ms timer for RefreshAction. The constructor makes it one-shot but does not start it, and
     * no method in this class starts it either.
     */
    Timer delayTimer = new Timer(250, new RefreshAction(this));

    /**
     * Creates a dialog with no owner, title, layout, canvas or model.
     */
    public GridDesignerDialog() {
        this(null, "", false);
    }

    /**
     * Sets only the close operation. initLayout is not called, so the controls, the canvas and
     * gridModel are never created.
     */
    public GridDesignerDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);

        try {
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Order matters here. gridModel, iconPath, the two size icons, unitsBox, uiScale and
     * colorPanel must all exist before initLayout runs, because it sizes with uiScale, seeds the
     * text fields from gridModel and calls applyColors, which reads colorPanel. Any exception is
     * printed and the dialog is left partly built.
     */
    public GridDesignerDialog(Frame parentFrame, MainController controller, GridModel gridDocument, RealViewSource defaultOptions) {
        super(parentFrame, LocalizedStrings.getString("grid.GridDesigner.11"), true);

        try {
            this.parentFrame = parentFrame;
            this.controller = controller;
            this.gridDocument = gridDocument;
            this.defaultOptions = defaultOptions;
            // The model is built from the profile's Arial font file. initLayout copies its four
            // grid counts into the text fields.
            gridModel = new PlotModel(controller.getProfile().getArialFontFile());
            iconPath = controller.getProfile().getImagesDir();
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);

            this.fontUpIcon = new MenuItemButton(iconPath + (DisplayUtil.isDarkTheme() ? "fontUp.dark.png" : "fontUp.png"));
            this.fontDownIcon = new MenuItemButton(iconPath + (DisplayUtil.isDarkTheme() ? "fontDown.dark.png" : "fontDown.png"));
            // Its items are localized strings, so it is built here rather than at field creation.
            // It has to exist before initLayout adds it to the field row and sizes it.
            this.unitsBox = new StringComboBox(new String[]{LocalizedStrings.getString("grid.GridDesigner.12"), LocalizedStrings.getString("grid.GridDesigner.13"), LocalizedStrings.getString("grid.GridDesigner.14")});
            this.uiScale = DisplayUtil.limitScale(2.0f);
            this.colorPanel = new GridColorDialog(parentFrame, this);
            this.initLayout();
            // Replaces the English placeholder items given at field creation with localized text.
            // This runs after initLayout has attached the item listeners and chosen the starting
            // indexes.
            this.stepBox.setItems(new String[]{LocalizedStrings.getString("grid.GridDesigner.17"), LocalizedStrings.getString("grid.GridDesigner.18"), LocalizedStrings.getString("grid.GridDesigner.19"), LocalizedStrings.getString("grid.GridDesigner.20")});
            this.symbolBox.setItems(new String[]{LocalizedStrings.getString("grid.GridDesigner.21"), LocalizedStrings.getString("grid.GridDesigner.22")});
            this.insideBox.setItems(new String[]{LocalizedStrings.getString("grid.GridDesigner.23"), LocalizedStrings.getString("grid.GridDesigner.24")});
            // The unit words are reloaded from keys 25 and 26, replacing the field initialisers.
            // The labels built in initLayout keep the text they were given there until
            // onLabelModeChanged rewrites them.
            this.labelTextA = LocalizedStrings.getString("grid.GridDesigner.25");
            this.labelTextB = LocalizedStrings.getString("grid.GridDesigner.26");
            this.colorPanel.applyTheme(this.controller.getDisplay());
            // Gives the dialog the parent frame's exact bounds, replacing the 872 by 488 size that
            // initLayout set.
            this.setBounds(this.parentFrame.getX(), this.parentFrame.getY(), this.parentFrame.getWidth(), this.parentFrame.getHeight());
            // The cover button appears only when the Floor Covers plug-in is enabled in the
            // session. parseDocumentLine applies the same test before it accepts COVR lines.
            this.floorCoversButton.setVisible(this.controller.getSessionState().isPlugInEnabled("Floor Covers"));
            this.southPanel.setBackground(DisplayUtil.getBackgroundColor());
            // Clears the flag after setup, so the dialog opens as unchanged whatever the listeners
            // did while initLayout was selecting combo items.
            this.modified = false;
            this.refreshTimer.setRepeats(false);
            this.refreshTimer.start();
            this.delayTimer.setRepeats(false);
            // The save-options choice is kept in the session under SaveRealViewOptions, defaulting
            // to true. onSaveOptionsAndClose writes it back.
            this.saveOptionsCheck.setSelected(this.controller.getSessionState().getDisplayBoolean("SaveRealViewOptions", true));
            // The check box shows only while a RealView viewport is active. This is the same test
            // that buildDocument uses to choose which options to write.
            this.saveOptionsCheck.setVisible(isRealViewShown());
            Utils.installButtons(getRootPane(), okButton, closeButton);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the whole widget tree, wires every listener, creates the canvas and the eight
     * starting pins, and seeds the controls from gridModel. It needs gridModel, colorPanel,
     * unitsBox, the two size icons, iconPath and uiScale already set, and the four-argument
     * constructor sets them first.
     */
    private void initLayout() {
        // On macOS the dialog stays above other windows.
        if (Utils.isMac()) {
            this.setAlwaysOnTop(true);
        }

        this.getContentPane().setLayout(this.contentLayout);
        this.setSize(new Dimension(872, 488));
        // The canvas must exist before any pin, because addPanel puts each pin's bubble, and for
        // type 0 its labels, onto it.
        this.canvas = new GridCanvas(this);
        // The four toggle buttons share one setup: an icon picked from iconPath by the current
        // theme, 2-pixel margins, a 20 by 20 scaled size, and no focus. Because they take no
        // focus, clicking them leaves keyboard focus where it was.
        this.zoomInButton.setScale(this.uiScale);
        this.zoomInButton.setFocusable(false);
        this.zoomInButton.setIcon(new ImageIcon(iconPath + (DisplayUtil.isDarkTheme() ? "zoomIn.dark.png" : "zoomIn.png")));
        this.zoomInButton.setMargin(new Insets(2, 2, 2, 2));
        this.zoomInButton.setScaledSize(new Dimension(20, 20));
        this.zoomOutButton.setScale(this.uiScale);
        this.zoomOutButton.setFocusable(false);
        this.zoomOutButton.setIcon(new ImageIcon(iconPath + (DisplayUtil.isDarkTheme() ? "zoomOut.dark.png" : "zoomOut.png")));
        this.zoomOutButton.setMargin(new Insets(2, 2, 2, 2));
        this.zoomOutButton.setScaledSize(new Dimension(20, 20));
        this.gridUpButton.setScale(this.uiScale);
        this.gridUpButton.setFocusable(false);
        this.gridUpButton.setIcon(new ImageIcon(iconPath + (DisplayUtil.isDarkTheme() ? "gridUp.dark.png" : "gridUp.png")));
        this.gridUpButton.setMargin(new Insets(2, 2, 2, 2));
        this.gridUpButton.setScaledSize(new Dimension(20, 20));
        this.gridDownButton.setScale(this.uiScale);
        this.gridDownButton.setFocusable(false);
        this.gridDownButton.setIcon(new ImageIcon(iconPath + (DisplayUtil.isDarkTheme() ? "gridDown.dark.png" : "gridDown.png")));
        this.gridDownButton.setMargin(new Insets(2, 2, 2, 2));
        this.gridDownButton.setScaledSize(new Dimension(20, 20));
        // Fonts and fixed sizes are all base values multiplied by uiScale and rounded. With
        // uiScale 1.5, an 11-point font becomes 17, and a 75 by 15 label becomes 113 by 23,
        // because 112.5 and 22.5 round up.
        this.titleLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.titleLabel.setText(LocalizedStrings.getString("grid.GridDesigner.32"));
        this.majorXLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        // Minimum, preferred and maximum sizes are set equal, so the box layouts neither stretch
        // nor squeeze these captions and the rows line up.
        this.majorXLabel.setMaximumSize(new Dimension(Math.round(75.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.majorXLabel.setMinimumSize(new Dimension(Math.round(75.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.majorXLabel.setPreferredSize(new Dimension(Math.round(75.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.majorXLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.majorXLabel.setText(LocalizedStrings.getString("grid.GridDesigner.34"));
        this.minorXLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.minorXLabel.setMaximumSize(new Dimension(Math.round(75.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.minorXLabel.setMinimumSize(new Dimension(Math.round(75.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.minorXLabel.setPreferredSize(new Dimension(Math.round(75.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.minorXLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.minorXLabel.setText(LocalizedStrings.getString("grid.GridDesigner.36"));
        this.labelCaption.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.labelCaption.setText(LocalizedStrings.getString("grid.GridDesigner.38"));
        this.labelTextALabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.labelTextALabel.setMaximumSize(new Dimension(Math.round(65.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.labelTextALabel.setMinimumSize(new Dimension(Math.round(65.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.labelTextALabel.setPreferredSize(new Dimension(Math.round(65.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        // The leading blank is a char added before the string, the same kind of leading space the
        // other unit captions get.
        this.labelTextALabel.setText(' ' + this.labelTextA);
        this.sizeCaption.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.sizeCaption.setText(LocalizedStrings.getString("grid.GridDesigner.41"));
        this.majorSizeLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.majorSizeLabel.setMaximumSize(new Dimension(Math.round(70.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.majorSizeLabel.setMinimumSize(new Dimension(Math.round(70.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.majorSizeLabel.setPreferredSize(new Dimension(Math.round(70.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.majorSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.majorSizeLabel.setText(LocalizedStrings.getString("grid.GridDesigner.43"));
        this.minorSizeLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.minorSizeLabel.setMaximumSize(new Dimension(Math.round(70.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.minorSizeLabel.setMinimumSize(new Dimension(Math.round(70.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.minorSizeLabel.setPreferredSize(new Dimension(Math.round(70.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.minorSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.minorSizeLabel.setText(LocalizedStrings.getString("grid.GridDesigner.45"));
        this.markerCaption.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.markerCaption.setMaximumSize(new Dimension(Math.round(60.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.markerCaption.setMinimumSize(new Dimension(Math.round(60.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.markerCaption.setPreferredSize(new Dimension(Math.round(60.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.markerCaption.setHorizontalAlignment(SwingConstants.RIGHT);
        this.markerCaption.setText(LocalizedStrings.getString("grid.GridDesigner.47"));
        this.verticalModeBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.verticalModeBox.setFocusable(false);
        this.verticalModeBox.setText(LocalizedStrings.getString("grid.GridDesigner.49"));
        this.rulerOffsetLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.rulerOffsetLabel.setMaximumSize(new Dimension(Math.round(80.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.rulerOffsetLabel.setMinimumSize(new Dimension(Math.round(80.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.rulerOffsetLabel.setPreferredSize(new Dimension(Math.round(80.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.rulerOffsetLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.rulerOffsetLabel.setText(LocalizedStrings.getString("grid.GridDesigner.51"));
        this.labelTextAValue.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.labelTextAValue.setMaximumSize(new Dimension(Math.round(50.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.labelTextAValue.setMinimumSize(new Dimension(Math.round(50.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.labelTextAValue.setPreferredSize(new Dimension(Math.round(50.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.labelTextAValue.setHorizontalAlignment(SwingConstants.LEFT);
        this.labelTextAValue.setText(" " + this.labelTextA);
        // Shows markerHalfSize. The two key listeners attached next react to typing in it.
        this.markerSizeField.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.markerSizeField.setMaximumSize(new Dimension(Math.round(40.0f * this.uiScale), Math.round(20.0f * this.uiScale)));
        this.markerSizeField.setMinimumSize(new Dimension(Math.round(40.0f * this.uiScale), Math.round(20.0f * this.uiScale)));
        this.markerSizeField.setPreferredSize(new Dimension(Math.round(40.0f * this.uiScale), Math.round(20.0f * this.uiScale)));
        this.markerSizeField.setHorizontalAlignment(SwingConstants.CENTER);
        this.markerSizeField.addKeyListener(new ScaleKeyHandler(this));
        this.markerSizeField.addKeyListener(new ValueKeyReleaseHandler(this));
        // These two buttons step markerHalfSize up and down through the mouse listeners added
        // further on. Focus is turned off so a click does not take it from the text fields.
        this.fontUpIcon.setFocusable(false);
        this.fontUpIcon.setScale(this.uiScale);
        this.fontUpIcon.setSize(new Dimension(30, 20));
        this.fontDownIcon.setFocusable(false);
        this.fontDownIcon.setIcon(new ImageIcon(iconPath + (DisplayUtil.isDarkTheme() ? "fontDown.dark.png" : "fontDown.png")));
        this.fontDownIcon.setScale(this.uiScale);
        this.fontDownIcon.setSize(new Dimension(30, 20));
        this.modeHeaderLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.modeHeaderLabel.setText(LocalizedStrings.getString("grid.GridDesigner.57"));
        this.openButton.setText(LocalizedStrings.getString("grid.GridDesigner.58"));
        this.saveButton.setText(LocalizedStrings.getString("grid.GridDesigner.59"));
        this.saveAsButton.setText(LocalizedStrings.getString("grid.GridDesigner.60"));
        this.colorsButton.setText(LocalizedStrings.getString("grid.GridDesigner.61"));
        this.darkButton.setText(LocalizedStrings.getString("grid.GridDesigner.115"));
        this.lightButton.setText(LocalizedStrings.getString("grid.GridDesigner.116"));
        this.floorCoversButton.setText(LocalizedStrings.getString("grid.GridDesigner.62"));
        this.closeButton.setText(LocalizedStrings.getString("grid.GridDesigner.63"));
        this.okButton.setText(LocalizedStrings.getString("grid.GridDesigner.64"));
        this.floorCoversButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.markerTitle.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.markerTitle.setText(LocalizedStrings.getString("grid.GridDesigner.55"));
        this.markerTitle.setHorizontalAlignment(SwingConstants.CENTER);
        this.floorCoversButton.setFocusable(false);
        this.openButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.openButton.setFocusable(false);
        this.saveButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.saveButton.setFocusable(false);
        this.saveAsButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.saveAsButton.setFocusable(false);
        this.colorsButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.colorsButton.setFocusable(false);
        this.darkButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.darkButton.setFocusable(false);
        this.lightButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.lightButton.setFocusable(false);
        this.closeButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.closeButton.setFocusable(false);
        this.okButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.okButton.setFocusable(false);
        // Widget tree from here on: rootPanel holds innerPanel at the top, canvasPanel in the
        // centre and southPanel at the bottom. innerPanel contains the three setting columns and a
        // bottom row. southPanel holds the file and colour buttons on the left and OK and Close on
        // the right.
        this.rootPanel.setLayout(this.rootLayout);
        this.columnsPanel.setLayout(this.columnBoxLayout);
        this.southPanel.setLayout(this.southOuterLayout);
        this.sizeGroupPanel.setLayout(this.sizeGroupLayout);
        this.fieldsPanel.setLayout(this.columnLayout);
        this.labelsGroupPanel.setLayout(this.labelsLayout);
        this.widthHolder.setLayout(new BoxLayout2());
        this.heightHolder.setLayout(new BoxLayout2());
        this.xInchHolder.setLayout(new BoxLayout2());
        this.yInchHolder.setLayout(new BoxLayout2());
        this.fieldGroupPanel.setLayout(this.fieldGroupLayout);
        this.middlePanel.setLayout(this.middleLayout);
        this.checkPanel.setLayout(this.checkLayout);
        this.optionsPanel.setLayout(this.optionsLayout);
        this.optionsLayout.setVgap(0);
        this.optionsLayout.setAlignment(1);
        this.markerRowPanel.setLayout(new FlowLayout());
        this.measurePanel.setLayout(new FlowLayout());
        this.eastPanel.setLayout(this.eastLayout);
        // canvasPanel has no layout manager, so each child keeps the bounds it is given.
        // onCanvasResized sets the canvas bounds itself.
        this.canvasPanel.setLayout(null);
        this.innerPanel.setLayout(this.innerLayout);
        this.southRowPanel.setLayout(this.southRowLayout);
        this.centerRowPanel.setLayout(new FlowLayout());
        this.sizeGroupPanel.setBorder(null);
        this.fieldsPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        this.middlePanel.setBorder(BorderFactory.createRaisedBevelBorder());
        this.checkPanel.setBorder(null);
        this.optionsPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        this.markerRowPanel.setBorder(null);
        this.measurePanel.setBorder(null);
        this.helpPanel.setLayout(this.helpLayout);
        this.togglePanel.setLayout(this.toggleLayout);
        this.saveRow.setOpaque(true);
        this.saveRow.setMaximumSize(new Dimension(Math.round(260.0f * this.uiScale), Math.round(22.0f * this.uiScale)));
        this.saveRow.setMinimumSize(new Dimension(Math.round(260.0f * this.uiScale), Math.round(10.0f * this.uiScale)));
        this.saveRow.setLayout(new BoxLayout(this.saveRow, BoxLayout.X_AXIS));
        this.saveRow.setPreferredSize(new Dimension(Math.round(260.0f * this.uiScale), Math.round(10.0f * this.uiScale)));
        this.innerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        // This orange background is replaced by the theme colour in the constructor after
        // initLayout returns.
        this.southPanel.setBackground(Color.orange);
        this.southPanel.setBorder(this.panelBorder);
        this.gridRow.setLayout(this.gridRowLayout);
        this.gridHeaderLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.gridHeaderLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.gridHeaderLabel.setText(LocalizedStrings.getString("grid.GridDesigner.73"));
        this.spacingHeader.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.spacingHeader.setHorizontalAlignment(SwingConstants.CENTER);
        this.spacingHeader.setText(LocalizedStrings.getString("grid.GridDesigner.75"));
        this.coverRow.setLayout(new FlowLayout());
        this.offsetRow.setLayout(new FlowLayout());
        this.lineRow.setLayout(new FlowLayout());
        this.fontRow.setLayout(new FlowLayout());
        this.fieldMinorY.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.fieldMinorY.setMaximumSize(new Dimension(Math.round(40.0f * this.uiScale), Math.round(20.0f * this.uiScale)));
        this.fieldMinorY.setMinimumSize(new Dimension(Math.round(40.0f * this.uiScale), Math.round(20.0f * this.uiScale)));
        this.fieldMinorY.setPreferredSize(new Dimension(Math.round(40.0f * this.uiScale), Math.round(20.0f * this.uiScale)));
        this.fieldMinorX.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.fieldMinorX.setMaximumSize(new Dimension(Math.round(40.0f * this.uiScale), Math.round(20.0f * this.uiScale)));
        this.fieldMinorX.setMinimumSize(new Dimension(Math.round(40.0f * this.uiScale), Math.round(20.0f * this.uiScale)));
        this.fieldMinorX.setPreferredSize(new Dimension(Math.round(40.0f * this.uiScale), Math.round(20.0f * this.uiScale)));
        this.fieldMajorY.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.fieldMajorY.setMaximumSize(new Dimension(Math.round(40.0f * this.uiScale), Math.round(20.0f * this.uiScale)));
        this.fieldMajorY.setMinimumSize(new Dimension(Math.round(40.0f * this.uiScale), Math.round(20.0f * this.uiScale)));
        this.fieldMajorY.setPreferredSize(new Dimension(Math.round(40.0f * this.uiScale), Math.round(20.0f * this.uiScale)));
        this.fieldMajorX.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.fieldMajorX.setMaximumSize(new Dimension(Math.round(40.0f * this.uiScale), Math.round(20.0f * this.uiScale)));
        this.fieldMajorX.setMinimumSize(new Dimension(Math.round(40.0f * this.uiScale), Math.round(20.0f * this.uiScale)));
        this.fieldMajorX.setPreferredSize(new Dimension(Math.round(40.0f * this.uiScale), Math.round(20.0f * this.uiScale)));
        this.unitsBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.unitsBox.setMaximumSize(new Dimension(Math.round(90.0f * this.uiScale), Math.round(19.0f * this.uiScale)));
        this.unitsBox.setMinimumSize(new Dimension(Math.round(90.0f * this.uiScale), Math.round(19.0f * this.uiScale)));
        this.unitsBox.setPreferredSize(new Dimension(Math.round(90.0f * this.uiScale), Math.round(19.0f * this.uiScale)));
        this.symbolBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.symbolBox.setMaximumSize(new Dimension(Math.round(90.0f * this.uiScale), Math.round(19.0f * this.uiScale)));
        this.symbolBox.setMinimumSize(new Dimension(Math.round(90.0f * this.uiScale), Math.round(19.0f * this.uiScale)));
        this.symbolBox.setPreferredSize(new Dimension(Math.round(90.0f * this.uiScale), Math.round(19.0f * this.uiScale)));
        this.stepBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.stepBox.setMaximumSize(new Dimension(Math.round(90.0f * this.uiScale), Math.round(19.0f * this.uiScale)));
        this.stepBox.setMinimumSize(new Dimension(Math.round(90.0f * this.uiScale), Math.round(19.0f * this.uiScale)));
        this.stepBox.setPreferredSize(new Dimension(Math.round(90.0f * this.uiScale), Math.round(19.0f * this.uiScale)));
        this.insideBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.insideBox.setMaximumSize(new Dimension(Math.round(100.0f * this.uiScale), Math.round(19.0f * this.uiScale)));
        this.insideBox.setMinimumSize(new Dimension(Math.round(100.0f * this.uiScale), Math.round(19.0f * this.uiScale)));
        this.insideBox.setPreferredSize(new Dimension(Math.round(100.0f * this.uiScale), Math.round(19.0f * this.uiScale)));
        this.floorLabel.setText(LocalizedStrings.getString("grid.GridDesigner.141") + " ");
        this.useFloorCheck.setText(LocalizedStrings.getString("grid.GridDesigner.27"));
        // This check box sits in the floor row, and its handler edits the label visibility of the
        // selected pin.
        this.useFloorCheck.addActionListener(new FloorCoversToggleRelay(this));
        this.coverLabel.setText(LocalizedStrings.getString("grid.GridDesigner.142") + "  ");
        this.coverHint.setText(LocalizedStrings.getString("grid.GridDesigner.143"));
        this.useFloorCheck.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.floorLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.coverLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.coverHint.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.coverField.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        // The cover text field gets a key listener, and its text is copied to the selected pin's
        // label through onCoverKey.
        this.coverField.addKeyListener(new CoverKeyRelay(this));
        this.coverField.setPreferredSize(new Dimension(Math.round(120.0f * this.uiScale), Math.round(19.0f * this.uiScale)));
        this.useFloorCheck.setPreferredSize(new Dimension(Math.round(140.0f * this.uiScale), Math.round(19.0f * this.uiScale)));
        this.lineWeightsButton.setVisible(true);
        this.lineWeightsButton.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.lineWeightsButton.setText(LocalizedStrings.getString("grid.GridDesigner.112"));
        this.lineWeightsButton.addMouseListener(new EditLineWeightsPressRelay(this));
        this.fieldLabelX.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.fieldLabelX.setText(LocalizedStrings.getString("grid.GridDesigner.150") + " ");
        this.fieldLabelY.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        // Built from the units combo's current item before any index is chosen. onLabelModeChanged
        // later rebuilds this caption from labelTextA.
        this.fieldLabelY.setText(this.unitsBox.getSelectedItem() + " " + LocalizedStrings.getString("grid.GridDesigner.151"));
        this.scaleField.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.scaleField.addKeyListener(new ScaleKeyRelay(this));
        this.scaleField.setPreferredSize(new Dimension(Math.round(120.0f * this.uiScale), Math.round(19.0f * this.uiScale)));
        this.markerXCaption.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.markerXCaption.setPreferredSize(new Dimension(Math.round(200.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.markerXCaption.setHorizontalAlignment(SwingConstants.RIGHT);
        this.markerXCaption.setText(LocalizedStrings.getString("grid.GridDesigner.152") + " ");
        this.labelAHint.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.labelAHint.setPreferredSize(new Dimension(Math.round(50.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.labelAHint.setAlignmentY(2.0F);
        this.labelAHint.setHorizontalAlignment(SwingConstants.LEFT);
        this.labelAHint.setText(" " + this.labelTextA);
        this.markerXField.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.markerXField.addKeyListener(new MarkerXKeyRelay(this));
        this.markerXField.setPreferredSize(new Dimension(Math.round(50.0f * this.uiScale), Math.round(19.0f * this.uiScale)));
        this.labelBHint.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.labelBHint.setPreferredSize(new Dimension(Math.round(50.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.labelBHint.setHorizontalAlignment(SwingConstants.LEFT);
        this.labelBHint.setText(" " + this.labelTextA);
        this.markerYCaption.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.markerYCaption.setPreferredSize(new Dimension(Math.round(200.0f * this.uiScale), Math.round(15.0f * this.uiScale)));
        this.markerYCaption.setHorizontalAlignment(SwingConstants.RIGHT);
        this.markerYCaption.setText(LocalizedStrings.getString("grid.GridDesigner.153") + " ");
        this.markerYField.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.markerYField.addKeyListener(new MarkerYKeyRelay(this));
        this.markerYField.setPreferredSize(new Dimension(Math.round(50.0f * this.uiScale), Math.round(19.0f * this.uiScale)));
        this.togglePanel.setOpaque(true);
        // The options column stacks, from top to bottom: its header, the marker size row, the Y
        // marker row, the X marker row, the inside/outside row, the font row and a title label.
        this.coverRow.add(this.markerXCaption);
        this.coverRow.add(this.markerXField);
        this.coverRow.add(this.labelAHint);
        this.offsetRow.add(this.markerYCaption);
        this.offsetRow.add(this.markerYField);
        this.offsetRow.add(this.labelBHint);
        this.lineRow.add(this.markerCaption);
        this.lineRow.add(this.insideBox);
        this.markerRowPanel.add(this.rulerOffsetLabel);
        this.markerRowPanel.add(this.markerSizeField);
        this.markerRowPanel.add(this.labelTextAValue);
        this.coverRow.setAlignmentY(0.5F);
        this.markerRowPanel.setAlignmentY(0.5F);
        this.lineRow.setAlignmentY(0.5F);
        this.fontRow.setAlignmentY(0.5F);
        this.optionsPanel.add(this.spacingHeader);
        this.optionsPanel.add(this.markerRowPanel);
        this.optionsPanel.add(this.offsetRow);
        this.optionsPanel.add(this.coverRow);
        this.optionsPanel.add(this.lineRow);
        this.optionsPanel.add(this.fontRow);
        this.optionsPanel.add(this.markerTitle);
        this.checkPanel.add(this.minorSizeLabel);
        this.checkPanel.add(this.symbolBox);
        this.gridRow.add(this.majorSizeLabel);
        this.gridRow.add(this.stepBox);
        this.fieldsPanel.add(this.titleLabel);
        this.fieldsPanel.add(this.fieldGroupPanel);
        this.fieldsPanel.add(this.labelsGroupPanel);
        this.widthLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.heightLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.xInchLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.yInchLabel.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.fieldsPanel.add(this.widthHolder);
        this.widthHolder.add(this.widthLabel);
        this.fieldsPanel.add(this.heightHolder);
        this.heightHolder.add(this.heightLabel);
        this.fieldsPanel.add(this.xInchHolder);
        this.xInchHolder.add(this.xInchLabel);
        this.fieldsPanel.add(this.yInchHolder);
        this.yInchHolder.add(this.yInchLabel);
        this.middlePanel.add(this.gridHeaderLabel);
        this.middlePanel.add(this.sizeGroupPanel);
        this.middlePanel.add(this.checkPanel);
        this.middlePanel.add(this.gridRow);
        this.middlePanel.add(this.lineWeightsButton);
        this.labelsGroupPanel.add(this.majorXLabel);
        this.labelsGroupPanel.add(this.fieldMinorX);
        this.labelsGroupPanel.add(this.labelCaption);
        this.labelsGroupPanel.add(this.fieldMajorX);
        this.labelsGroupPanel.add(this.labelTextALabel);
        this.fieldGroupPanel.add(this.minorXLabel);
        this.fieldGroupPanel.add(this.fieldMinorY);
        this.fieldGroupPanel.add(this.sizeCaption);
        this.fieldGroupPanel.add(this.fieldMajorY);
        this.fieldGroupPanel.add(this.unitsBox);
        // Three bevelled columns placed side by side, in this order: grid counts, grid drawing
        // settings, marker options.
        this.columnsPanel.add(this.fieldsPanel);
        this.columnsPanel.add(this.middlePanel);
        this.columnsPanel.add(this.optionsPanel);
        this.southRowPanel.add(this.verticalModeBox, "West");
        this.southRowPanel.add(this.centerRowPanel, "Center");
        this.southPanel.add(this.helpPanel, "East");
        this.southPanel.add(this.togglePanel, "West");
        this.innerPanel.add(this.columnsPanel, "Center");
        this.innerPanel.add(this.southRowPanel, "South");
        this.rootPanel.add(this.innerPanel, "North");
        this.eastPanel.add(this.zoomInButton);
        this.eastPanel.add(this.zoomOutButton);
        this.eastPanel.add(this.gridUpButton);
        this.eastPanel.add(this.gridDownButton);
        this.togglePanel.add(this.modeHeaderLabel);
        this.togglePanel.add(this.openButton);
        this.togglePanel.add(this.saveButton);
        this.togglePanel.add(this.saveAsButton);
        this.togglePanel.add(this.saveRow);
        this.saveRow.add(this.saveOptionsCheck);
        this.saveOptionsCheck.setPreferredSize(new Dimension(0, 0));
        this.saveOptionsCheck.setOpaque(true);
        this.saveOptionsCheck.setFont(new Font("", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.saveOptionsCheck.setText(LocalizedStrings.getString("grid.GridDesigner.144"));
        this.togglePanel.add(this.colorsButton);
        this.togglePanel.add(this.floorCoversButton);
        this.togglePanel.add(this.darkButton);
        this.togglePanel.add(this.lightButton);
        this.helpPanel.add(this.okButton);
        this.helpPanel.add(this.closeButton);
        // The canvas is added to the panel that has no layout manager. Its bounds come from
        // onCanvasResized, reached through the component listener registered next.
        this.canvasPanel.add(this.canvas, null);
        this.rootPanel.add(this.southPanel, "South");
        this.rootPanel.add(this.canvasPanel, "Center");
        this.canvasPanel.addComponentListener(new CanvasResizeRelay(this));

        this.closeButton.addActionListener(new DoneClickRelay(this));
        this.okButton.addActionListener(new SaveOptionsAndCloseRelay(this));
        this.zoomInButton.addMouseListener(new GrowGridPressRelay(this));
        this.zoomOutButton.addMouseListener(new ShrinkGridPressRelay(this));
        this.gridUpButton.addMouseListener(new IncreaseOffsetPressRelay(this));
        this.gridDownButton.addMouseListener(new DecreaseOffsetPressRelay(this));
        this.fieldMajorX.addFocusListener(new MajorXFocusRelay(this));
        this.fieldMinorX.addFocusListener(new MinorXFocusRelay(this));
        this.fieldMajorY.addFocusListener(new MajorYFocusRelay(this));
        this.fieldMinorY.addFocusListener(new MinorYFocusRelay(this));
        this.fontUpIcon.addMouseListener(new IncreaseMarkerSizePressRelay(this));
        this.fontDownIcon.addMouseListener(new DecreaseMarkerSizePressRelay(this));
        // Each spacer panel adds 50 scaled pixels of preferred width to its flow row, with zero
        // preferred height.
        this.markerRowPanel.add(this.markerSpacer);
        this.markerSpacer.setMaximumSize(new Dimension(Math.round(50.0f * this.uiScale), Math.round(10.0f * this.uiScale)));
        this.markerSpacer.setPreferredSize(new Dimension(Math.round(50.0f * this.uiScale), 0));
        this.markerRowPanel.add(this.markerSideBox);
        this.markerSideBox.addActionListener(new ResetAction(this));
        this.markerSideBox.setFont(new Font("Dialog", Font.PLAIN, Math.round(11.0f * this.uiScale)));
        this.markerSideBox.setText(LocalizedStrings.getString("grid.GridDesigner.85"));
        this.lineRow.add(this.lineSpacer);
        this.lineSpacer.setMaximumSize(new Dimension(Math.round(50.0f * this.uiScale), Math.round(10.0f * this.uiScale)));
        this.lineSpacer.setPreferredSize(new Dimension(Math.round(50.0f * this.uiScale), 0));
        this.fontRow.add(this.fontLabel);
        this.fontLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        // Builds a compound border with the lowered bevel outside and 4 by 10 pixels of padding
        // inside it.
        Border bevel = this.fontLabel.getBorder();
        EmptyBorder padding = new EmptyBorder(4, 10, 4, 10);
        this.fontLabel.setBorder(new CompoundBorder(bevel, padding));
        this.fontRow.add(this.fontSpacer);
        this.fontSpacer.setMaximumSize(new Dimension(Math.round(50.0f * this.uiScale), Math.round(10.0f * this.uiScale)));
        this.fontSpacer.setPreferredSize(new Dimension(Math.round(50.0f * this.uiScale), 0));
        // The font label shows the chosen family in bold as a preview.
        this.fontLabel.setFont(new Font("  " + this.fontFamily + "  ", Font.BOLD, Math.round(11.0f * this.uiScale)));
        this.fontLabel.setText(this.fontFamily);
        this.fontButton.setText(LocalizedStrings.getString("grid.GridDesigner.113"));
        this.fontRow.add(this.fontButton);
        this.fontButton.addMouseListener(new ChooseFontPressRelay(this));
        this.fontLabel.setVisible(true);
        this.fontButton.setVisible(true);
        this.verticalModeBox.addItemListener(new AnyItemRelay(this));
        this.colorsButton.addMouseListener(new ColorDialogPressRelay(this));
        this.floorCoversButton.addMouseListener(new FloorCoverPressRelay(this));
        this.darkButton.addMouseListener(new DarkPresetPressRelay(this));
        this.lightButton.addMouseListener(new LightPresetPressRelay(this));
        this.stepBox.addItemListener(new StepItemRelay(this));
        this.symbolBox.addItemListener(new LineStyleItemRelay(this));
        this.insideBox.addItemListener(new InsideItemRelay(this));
        this.unitsBox.addItemListener(new LabelModeItemRelay(this));
        this.openButton.addMouseListener(new OpenWithPromptPressRelay(this));
        this.saveButton.addMouseListener(new SavePressRelay(this));
        this.saveAsButton.addMouseListener(new SaveAsPressRelay(this));
        // The text fields are seeded from the model: the minor fields from the numerators and the
        // major fields from the denominators. onFieldFocusLost and GRID lines use the same
        // pairing.
        this.fieldMinorX.setText(Integer.toString(this.gridModel.getXGridNum()));
        this.fieldMinorY.setText(Integer.toString(this.gridModel.getYGridNum()));
        this.fieldMajorX.setText(Integer.toString(this.gridModel.getXGridDen()));
        this.fieldMajorY.setText(Integer.toString(this.gridModel.getYGridDen()));
        // Eight pins that start on the board: types 0, 1 and 4 along both orientations, and types
        // 2 and 6 along orientation 1 only. Unlike the pins parseDocumentLine creates, these are
        // not marked connected here.
        this.addPanel(0, 0);
        this.addPanel(1, 0);
        this.addPanel(0, 1);
        this.addPanel(1, 1);
        this.addPanel(2, 1);
        this.addPanel(4, 1);
        this.addPanel(4, 0);
        this.addPanel(6, 1);
        // These starting selections run after every item listener is attached. The constructor
        // clears modified afterwards.
        this.stepBox.setSelectedIndex(0);
        this.symbolBox.setSelectedIndex(GridRenderer.RECTILINEAR);
        this.insideBox.setSelectedIndex(0);
        this.unitsBox.setSelectedIndex(0);
        // Pushes colorPanel's colours to the pins just created and to the canvas.
        this.applyColors();
        this.getContentPane().add(this.rootPanel, "Center");
        this.southRowPanel.add(this.eastPanel, "East");
        // The floor row (caption, check box, text field and hint) and the measure row (position
        // field and its two captions) share the centre of the bottom strip. selectPanel and
        // setOptionsVisible show and hide their parts.
        this.centerRowPanel.add(this.floorPanel);
        this.floorPanel.add(this.floorLabel);
        this.floorPanel.add(this.useFloorCheck);
        this.floorPanel.add(this.coverLabel);
        this.floorPanel.add(this.coverField);
        this.floorPanel.add(this.coverHint);
        this.centerRowPanel.add(this.measurePanel);
        this.measurePanel.add(this.fieldLabelX);
        this.measurePanel.add(this.scaleField);
        this.measurePanel.add(this.fieldLabelY);
        // Index 0 selected above, so the model starts with grid lines 1 step apart.
        this.gridModel.setMarkerSize(this.stepBox.getSelectedIndex() + 1);
    }

    /**
     * Releases the canvas first and then the window resources. Under DISPOSE_ON_CLOSE this also
     * runs once processWindowEvent passes a confirmed closing event on.
     */
    @Override
    public void dispose() {
        canvas.release();
        super.dispose();
    }

    /**
     * Entry point used by the zoom and resize paths. It simply recomputes the label font size.
     */
    void refreshPixelCount() {
        recalcPixelCount();
    }

    /**
     * Parses the field as an int. On failure it beeps, restores the text saved when the field
     * gained focus, and parses that instead. So typing "abc" into a field that held "4" leaves "4"
     * and returns 4.
     */
    private int parseFieldValue(JTextField field) {

        try {
            return Integer.parseInt(field.getText());
        } catch (Exception e) {
            getToolkit().beep();
            field.setText(savedFieldText);
            return Integer.parseInt(field.getText());
        }

    }

    /**
     * Shows the floor row, refreshes the canvas fields, re-lays the labels and hides them, then
     * rewrites the size readouts. Mode 0 shows width and height in two units, the second three
     * times the first, plus two per-step sizes. Modes 1 and 2 rewrite only width and height, so
     * the two step labels keep their last text.
     */
    void updateSizeLabels() {
        setOptionsVisible(true, false);
        canvas.refreshFields();
        layoutLabels();
        hideLabels();

        if (labelMode == 0) {
            widthLabel.setText(LocalizedStrings.getString("grid.GridDesigner.154") + " " + Utils.roundDouble((double) canvas.getWidthInches(), 2) + " " + LocalizedStrings.getString("grid.GridDesigner.160") + " / " + Utils.roundDouble((double) (canvas.getWidthInches() * 3.0F), 2) + " " + LocalizedStrings.getString("grid.GridDesigner.158"));
            heightLabel.setText(LocalizedStrings.getString("grid.GridDesigner.155") + " " + Utils.roundDouble((double) canvas.getHeightInches(), 2) + " " + LocalizedStrings.getString("grid.GridDesigner.160") + " / " + Utils.roundDouble((double) (canvas.getHeightInches() * 3.0F), 2) + " " + LocalizedStrings.getString("grid.GridDesigner.158"));
            // Step size is the major count times 36 divided by the minor count, rounded to 2
            // places: major 1 and minor 4 give 9.0. The division is done in float, so a minor
            // count of 0 yields infinity instead of throwing. xInchLabel reads the Y fields and
            // yInchLabel reads the X fields.
            xInchLabel.setText(LocalizedStrings.getString("grid.GridDesigner.156") + " " + Utils.roundDouble((double) (Integer.parseInt(fieldMajorY.getText()) * 36.0F / Integer.parseInt(fieldMinorY.getText())), 2) + "\"");
            yInchLabel.setText(LocalizedStrings.getString("grid.GridDesigner.157") + " " + Utils.roundDouble((double) (Integer.parseInt(fieldMajorX.getText()) * 36.0F / Integer.parseInt(fieldMinorX.getText())), 2) + "\"");
        } else if (labelMode == 1) {
            widthLabel.setText(LocalizedStrings.getString("grid.GridDesigner.154") + " " + Utils.roundDouble((double) canvas.getWidthInches(), 2) + " " + LocalizedStrings.getString("grid.GridDesigner.159"));
            heightLabel.setText(LocalizedStrings.getString("grid.GridDesigner.155") + " " + Utils.roundDouble((double) canvas.getHeightInches(), 2) + " " + LocalizedStrings.getString("grid.GridDesigner.159"));
        } else if (labelMode == 2) {
            widthLabel.setText(LocalizedStrings.getString("grid.GridDesigner.154") + " " + Utils.roundDouble((double) canvas.getWidthInches(), 2) + " " + LocalizedStrings.getString("grid.GridDesigner.158"));
            heightLabel.setText(LocalizedStrings.getString("grid.GridDesigner.155") + " " + Utils.roundDouble((double) canvas.getHeightInches(), 2) + " " + LocalizedStrings.getString("grid.GridDesigner.158"));
        }

    }

    /**
     * Creates a pin of the given type and orientation and places it in three spots: its bubble on
     * the canvas, the pin itself in canvasPanel, and panelList. A type 0 pin keeps its label and
     * the label's mirror on the canvas, while other types put their label in canvasPanel.
     * removePanel must undo exactly this placement.
     */
    PinControl addPanel(int type, int orientation) {
        PinControl pin = new PinControl(this, type, orientation);

        canvas.add(pin.getBubble());
        canvasPanel.add(pin);
        if (type == 0) {
            canvas.add(pin.getLabel());
            canvas.add(pin.getLabel().getMirror());
        } else {
            canvasPanel.add(pin.getLabel());
        }

        panelList.addElement(pin);
        canvasPanel.repaint();
        return pin;
    }

    /**
     * Reverses addPanel. It drops the pin from panelList and picks the label's container by the
     * pin's type, the same way addPanel did.
     */
    void removePanel(PinControl pin) {
        panelList.removeElement(pin);

        canvas.remove(pin.getBubble());
        canvasPanel.remove(pin);
        if (pin.getPinType() == 0) {
            canvas.remove(pin.getLabel());
            canvas.remove(pin.getLabel().getMirror());
        } else {
            canvasPanel.remove(pin.getLabel());
        }

        canvas.remove(pin.getLabel());
        canvasPanel.repaint();
    }

    /**
     * Stores a pixel distance as model units by dividing by the model's X scale. getScaleXPixels
     * multiplies back and rounds, so a round trip snaps the value to whole pixels.
     */
    void setScaleXPixels(int pixels) {
        scaleX = pixels / gridModel.getScaleX();
    }

    /**
     * The flag picks the target: true stores into markerX and false into scaleY. Both are
     * converted with the Y scale.
     */
    void setScaleAxis(int pixels, boolean marker) {
        if (marker) {
            markerX = pixels / gridModel.getScaleY();
        } else {
            scaleY = pixels / gridModel.getScaleY();
        }

    }

    /**
     * Turns scaleX back into pixels, rounded to the nearest whole pixel.
     */
    int getScaleXPixels() {
        return Math.round(scaleX * gridModel.getScaleX());
    }

    /**
     * Inverse of setScaleAxis, rounded to the nearest pixel, for whichever field the flag selects.
     */
    int getScaleAxis(boolean marker) {
        return marker ? Math.round(markerX * gridModel.getScaleY()) : Math.round(scaleY * gridModel.getScaleY());
    }

    /**
     * Asks every pin in panelList, connected or not, to show its label.
     */
    final void showLabels() {
        for (int i = 0; i < panelList.size(); ++i) {
            ((PinControl) panelList.elementAt(i)).showLabel();
        }

    }

    /**
     * Asks every pin in panelList to hide its label. updateSizeLabels and onInsideChanged call
     * this.
     */
    final void hideLabels() {
        for (int i = 0; i < panelList.size(); ++i) {
            ((PinControl) panelList.elementAt(i)).hideLabel();
        }

    }

    /**
     * Has each pin re-lay its label. The zoom, pan, resize, marker and load paths call it after
     * the grid changes.
     */
    public void layoutLabels() {
        for (int i = 0; i < panelList.size(); ++i) {
            ((PinControl) panelList.elementAt(i)).layoutLabel();
        }

    }

    /**
     * Shows the marker offsets with half of markerHalfSize taken off or put on. The defaults,
     * markerX 2.0 and markerHalfSize 2.0, show 1.0. The Y field subtracts when markerSideBox is
     * selected and adds when it is not, and applyMarkerFields applies the opposite sign. Values
     * are rounded to 3 decimals.
     */
    public void updateMarkerFields() {
        markerXField.setText(String.valueOf(Utils.roundFloat(markerX - markerHalfSize / 2.0F, 3)));
        if (markerSideBox.isSelected()) {
            markerYField.setText(String.valueOf(Utils.roundFloat(scaleY - markerHalfSize / 2.0F, 3)));
        } else {
            markerYField.setText(String.valueOf(Utils.roundFloat(scaleY + markerHalfSize / 2.0F, 3)));
        }

    }

    /**
     * Asks the model for a font size that fits markerHalfSize, using a 12-point bold sample of
     * fontFamily and the canvas graphics. Labels are re-shown only when the result differs from
     * pixelCount, so a call with no change does no label work.
     */
    final void recalcPixelCount() {
        int fontSize = gridModel.getFontSize(canvas.getGraphics(), new Font(fontFamily, Font.BOLD, 12), markerHalfSize);
        if (fontSize != pixelCount) {
            pixelCount = fontSize;
            showLabels();
        }

    }

    /**
     * Marks the design changed only when a cover was actually set, so clearing with no cover
     * leaves the flag as it was. The canvas image is cleared either way.
     */
    private void clearCoverPath() {
        if (coverPath != null) {
            modified = true;
        }

        coverPath = null;
        canvas.clearCoverImage();
    }

    /**
     * A null path clears an existing cover, and returns at once when there is none. A path that
     * does not exist is looked up again by its file name through the profile, so
     * "/old/dir/wood.png" can be found as "wood.png" in the floor cover location. If that also
     * fails, the user is told and nothing changes. refreshCover runs on every path that gets this
     * far.
     */
    private void applyCoverPath(String path) {
        if (path == null) {
            if (coverPath == null) {
                return;
            }

            clearCoverPath();
        } else if (!FileUtil.isPresent(path)) {
            String resolved = controller.getProfile().resolveFloorCoverPath(FileUtil.fileName(path));
            if (!FileUtil.isPresent(resolved)) {
                MessageDialog.showInfo(parentFrame, LocalizedStrings.getString("grid.GridDesigner.92") + path);
                return;
            }

            path = resolved;
        }

        if (canvas.loadCoverImage(path)) {
            coverPath = path;
            modified = true;
        }

        canvas.refreshCover();
    }

    /**
     * With save options checked, it first asks which 3D options to keep, and a -1 answer aborts.
     * With no current path it hands over to saveAsDialog. Otherwise it writes buildDocument's
     * lines to that path. modified clears only on success, and the boolean lets the open and close
     * paths continue only after a real save.
     */
    private boolean saveDocument() {
        if (saveOptionsCheck.isSelected()) {
            saveSource = (new SaveOptionsPrompt(controller, viewOptions, defaultOptions)).run();
            if (saveSource == -1) {
                return false;
            }
        }

        if (currentFilePath == null) {
            return saveAsDialog();
        } else {
            try {
                buildDocument().saveFile(currentFilePath);
                modified = false;
                return true;
            } catch (IOException e) {
                MessageDialog.showMessage(this, e.getMessage(), LocalizedStrings.getString("grid.GridDesigner.93"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
    }

    /**
     * The chosen name gets the grd extension from FileUtil.withExtension and is joined to the
     * directory. That path becomes currentFilePath before writing, so later Save calls reuse it.
     * Cancelling returns false and keeps the earlier path.
     */
    private boolean saveAsDialog() {
        FileDialog dialog = new FileDialog(parentFrame, LocalizedStrings.getString("grid.GridDesigner.94"), FileDialog.SAVE);
        dialog.setFilenameFilter(new DesignFileFilter(this));
        dialog.setDirectory(controller.getProfile().getLayoutsDir());
        dialog.setVisible(true);
        String file = dialog.getFile();
        if (file == null) {
            return false;
        } else {
            String directory = dialog.getDirectory();
            currentFilePath = directory + FileUtil.withExtension(file, "grd");

            try {
                buildDocument().saveFile(currentFilePath);
                modified = false;
                return true;
            } catch (IOException e) {
                MessageDialog.showMessage(this, e.getMessage(), LocalizedStrings.getString("grid.GridDesigner.96"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
    }

    /**
     * Shows the measure and floor rows and lets the user pick a file in the layouts folder. It
     * checks the name again with the same filter and shows the filter's description when it does
     * not match. currentFilePath is set before GridModel reads the file. On success the colours
     * are reapplied and the flag cleared.
     */
    private boolean openDocument() {
        setSourcePanelVisible(true);
        setOptionsVisible(true, false);
        FileDialog dialog = new FileDialog(parentFrame, LocalizedStrings.getString("grid.GridDesigner.97"), FileDialog.LOAD);
        DesignFileFilter filter = new DesignFileFilter(this);
        dialog.setFilenameFilter(filter);
        dialog.setDirectory(controller.getProfile().getLayoutsDir());
        dialog.setVisible(true);
        String file = dialog.getFile();
        if (file == null) {
            return false;
        } else if (!filter.accept(null, file)) {
            MessageDialog.showInfo(parentFrame, filter.getDescription());
            return false;
        } else {
            String path = dialog.getDirectory() + file;
            if (!FileUtil.isPresent(path)) {
                return false;
            } else {
                currentFilePath = path;

                try {
                    loadDocument(new GridModel(currentFilePath));
                    applyColors();
                    modified = false;
                    return true;
                } catch (IOException e) {
                    MessageDialog.showMessage(this, e.getMessage(), LocalizedStrings.getString("grid.GridDesigner.98"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }
    }

    /**
     * Shows or hides the measure row that holds the pin position field.
     */
    private void setSourcePanelVisible(boolean visible) {
        measurePanel.setVisible(visible);
    }

    /**
     * floorPanel itself always becomes visible. The flag shows or hides the caption, text field
     * and hint, and the check box shows only when the flag is true and hideToggle is false.
     * selectPanel passes hideToggle for type 2 pins, whose label visibility it does not edit.
     */
    private void setOptionsVisible(boolean visible, boolean hideToggle) {
        floorPanel.isVisible();
        floorPanel.setVisible(true);
        useFloorCheck.setVisible(!hideToggle && visible);
        floorLabel.setVisible(visible);
        coverLabel.setVisible(visible);
        coverField.setVisible(visible);
        coverHint.setVisible(visible);
    }

    /**
     * Records the result and hides the dialog without disposing it, so getDialogResult can still
     * be read afterwards.
     */
    private void closeDialog(int result) {
        dialogResult = result;
        setVisible(false);
    }

    /**
     * Opens the font chooser preset to the current family at 20-point bold, with the size section
     * and default buttons hidden. Only an approved result changes fontFamily, the preview label,
     * the pin labels and the flag. Only the family is kept; the chooser's style and size are not
     * stored.
     */
    void chooseFont(MouseEvent event) {
        FontChooserDialog chooser = new FontChooserDialog(controller.getProfile(), parentFrame, LocalizedStrings.getString("drill.PnlPreferences.72"), true, uiScale);
        chooser.setTitle(LocalizedStrings.getString("grid.GridDesigner.114"));
        chooser.setSelectedFont(new Font(fontFamily, Font.BOLD, 20));
        chooser.setDefaultButtonsVisible(false);
        chooser.setSizeSectionVisible(false);
        chooser.setVisible(true);
        if (chooser.getResult() == FontChooserDialog.RESULT_APPROVED) {
            fontFamily = chooser.createSelectedFont().getFamily();
            fontLabel.setText(fontFamily);
            fontLabel.setFont(new Font("  " + fontFamily + "  ", Font.BOLD, Math.round(11.0f * uiScale)));
            showLabels();
            modified = true;
        }

    }

    /**
     * Only ACTION_APPLY counts as a change. Any other result leaves the modified flag untouched.
     */
    void onColorDialogButton(MouseEvent event) {
        colorPanel.showDialog();
        int result = colorPanel.getResult();
        if (result == GridColorDialog.ACTION_APPLY) {
            modified = true;
        }
    }

    /**
     * Sets fixed colours for six slots and applies them to the pins and canvas at once. The text,
     * selection, mark and highlight colours keep their values.
     */
    void applyDarkPreset(MouseEvent event) {
        colorPanel.setGridColor(new Color(59, 59, 59));
        colorPanel.setRulerColor(new Color(0, 0, 0));
        colorPanel.setAxisColor(new Color(31, 31, 31));
        colorPanel.setTickColor(new Color(74, 74, 74));
        colorPanel.setBorderColor(new Color(163, 163, 163));
        colorPanel.setBackgroundColor(new Color(163, 163, 163));
        applyColors();
        modified = true;
    }

    /**
     * Fills the same six slots as applyDarkPreset, this time with the light values.
     */
    void applyLightPreset(MouseEvent event) {
        colorPanel.setGridColor(new Color(255, 255, 255));
        colorPanel.setRulerColor(new Color(64, 64, 64));
        colorPanel.setAxisColor(new Color(88, 191, 214));
        colorPanel.setTickColor(new Color(201, 255, 255));
        colorPanel.setBorderColor(new Color(64, 64, 64));
        colorPanel.setBackgroundColor(new Color(191, 191, 191));
        applyColors();
        modified = true;
    }

    /**
     * Picks an image from the floor covers folder. A name the image filter rejects is reported, a
     * path that no longer exists is ignored, and anything else goes to applyCoverPath.
     */
    void onChooseFloorCover(MouseEvent event) {
        FileDialog dialog = new FileDialog(parentFrame, LocalizedStrings.getString("grid.GridDesigner.99"), FileDialog.LOAD);
        ImageFileFilter filter = new ImageFileFilter(this);
        dialog.setFilenameFilter(filter);
        dialog.setDirectory(controller.getProfile().getFloorCoversDir());
        dialog.setVisible(true);
        String file = dialog.getFile();
        // cancelling the dialog offers to remove the current cover image
        if (file == null && coverPath != null) {
            int answer = messageDialog.showOkCancel(this, LocalizedStrings.getString("grid.GridDesigner.100"), LocalizedStrings.getString("grid.GridDesigner.101"), 1);
            if (answer == JOptionPane.OK_OPTION) {
                clearCoverPath();
            }
        }

        if (file == null) {
            return;
        }

        if (!filter.accept(null, file)) {
            MessageDialog.showInfo(parentFrame, filter.getDescription());
            return;
        }

        String path = dialog.getDirectory() + file;
        if (!FileUtil.isPresent(path)) {
            return;
        }

        applyCoverPath(path);
    }

    /**
     * Shrinks the model by 10 and then redoes the view in dependency order: the font size, then
     * the grid, the label positions, the label display and the repaint. This change leaves the
     * modified flag alone.
     */
    final void shrinkGrid(MouseEvent event) {
        gridModel.adjustSize(-10);
        refreshPixelCount();
        canvas.rebuildGrid();
        layoutLabels();
        showLabels();
        canvas.repaint();
    }

    /**
     * Same sequence as shrinkGrid, growing the model by 10. Like shrinkGrid, it does not mark the
     * design changed.
     */
    final void growGrid(MouseEvent event) {
        gridModel.adjustSize(10);
        refreshPixelCount();
        canvas.rebuildGrid();
        layoutLabels();
        showLabels();
        canvas.repaint();
    }

    /**
     * Opens the weights dialog with the six current widths. Accepted values replace all six
     * widths. The stroke update, the relayout and the modified flag follow in either case.
     */
    final void editLineWeights(MouseEvent event) {
        LineWeightsDialog weights = new LineWeightsDialog(parentFrame, controller, lineWidthMajor, lineWidthMinor, lineWidthGrid, lineWidthHash, lineWidthMark, lineWidthScale);
        if (weights.isAccepted()) {
            lineWidthMajor = weights.getMajorWidth();
            lineWidthMinor = weights.getMinorWidth();
            lineWidthGrid = weights.getGridWidth();
            lineWidthHash = weights.getHashWidth();
            lineWidthMark = weights.getMarkWidth();
            lineWidthScale = weights.getScaleWidth();
        }

        canvas.setStrokeWidth(lineWidthScale);
        layoutLabels();
        canvas.repaint();
        modified = true;
    }

    /**
     * Pans by 5 per press, and the model receives the running total, not the step. Two presses
     * from 0 give -10.
     */
    final void decreaseOffset(MouseEvent event) {
        this.offsetX -= 5;
        gridModel.setPanY(this.offsetX);
        canvas.rebuildGrid();
        layoutLabels();
        canvas.repaint();
    }

    final void increaseOffset(MouseEvent event) {
        this.offsetX += 5;
        gridModel.setPanY(this.offsetX);
        canvas.rebuildGrid();
        layoutLabels();
        canvas.repaint();
    }

    /**
     * Steps up by 0.1, to a maximum of 10.0. Float steps build up error, so the field shows the
     * value rounded to 2 places: 2.0 shows 2.1 after one press. recalcPixelCount follows so the
     * labels pick up any new font size.
     */
    final void increaseMarkerSize(MouseEvent event) {
        markerHalfSize += 0.1f;
        if (markerHalfSize > 10.0f) {
            markerHalfSize = 10.0f;
        }

        markerSizeField.setText(Float.toString(Utils.roundFloat(markerHalfSize, 2)));
        recalcPixelCount();
        canvas.repaint();
        modified = true;
    }

    /**
     * Lower limit is 0.3. From 0.35, one press gives about 0.25, which is clamped to 0.3.
     */
    final void decreaseMarkerSize(MouseEvent event) {
        markerHalfSize -= 0.1f;
        if ((double) markerHalfSize < 0.3D) {
            markerHalfSize = 0.3F;
        }

        markerSizeField.setText(Float.toString(Utils.roundFloat(markerHalfSize, 2)));
        recalcPixelCount();
        canvas.repaint();
        modified = true;
    }

    /**
     * With unsaved changes, Yes opens only if the save succeeded, No opens without saving, and any
     * other answer does nothing. A design with no changes opens directly.
     */
    final void openWithPrompt(MouseEvent event) {
        if (modified) {
            int answer = messageDialog.showYesNo(this, LocalizedStrings.getString("grid.GridDesigner.102"));
            if (answer == JOptionPane.YES_OPTION && saveDocument()) {
                openDocument();
            }

            if (answer == JOptionPane.NO_OPTION) {
                openDocument();
            }
        } else {
            openDocument();
        }

    }

    /**
     * The boolean from saveDocument is dropped here, since a failed write has already shown its
     * own message.
     */
    final void save(MouseEvent event) {
        saveDocument();
    }

    /**
     * Always asks for a new name, even when a current path exists.
     */
    final void saveAs(MouseEvent event) {
        saveAsDialog();
    }

    /**
     * An answer of 0 saves first and closes with 1 only if the save worked. An answer of 1 closes
     * with 2, and with no changes confirmClose returns 1 directly. Any other answer keeps the
     * dialog open.
     */
    void onDoneClicked(ActionEvent event) {
        int answer = confirmClose();
        if (answer == 0 && saveDocument()) {
            closeDialog(1);
        }

        if (answer == 1) {
            closeDialog(2);
        }

    }

    /**
     * Stores the save-options choice in the session and closes with result 1, without prompting
     * and without writing the file.
     */
    void onSaveOptionsAndClose(ActionEvent event) {
        controller.getSessionState().setDisplayBoolean("SaveRealViewOptions", saveOptionsCheck.isSelected());
        closeDialog(1);
    }

    /**
     * Asks only when modified. Otherwise it returns 1, the same value as a No answer.
     */
    private int confirmClose() {
        return modified ? messageDialog.showYesNo(this, LocalizedStrings.getString("grid.GridDesigner.103")) : 1;
    }

    // only the closing event is passed on, and only after the user confirmed it
    @Override
    protected void processWindowEvent(WindowEvent event) {
        if (event.getID() == WindowEvent.WINDOW_ACTIVATED) {
        }

        // The answers follow onDoneClicked: 0 saves first, 1 discards.
        if (event.getID() == WindowEvent.WINDOW_CLOSING) {
            // Any answer other than 0 followed by a successful save, or 1, keeps the window open,
            // because the event never reaches JDialog's DISPOSE_ON_CLOSE handling.
            int answer = confirmClose();
            if (answer == 0 && saveDocument()) {
                dialogResult = 1;
                super.processWindowEvent(event);
            }

            if (answer == 1) {
                dialogResult = 2;
                super.processWindowEvent(event);
            }
        }

    }

    /**
     * Parses the field that lost focus, restoring the saved text if it is not a number. It writes
     * the value to the matching model count only when it differs, so tabbing through unchanged
     * fields leaves modified false. The step readouts are then rebuilt from all four fields.
     */
    void onFieldFocusLost(FocusEvent event) {
        JTextField field = (JTextField) event.getComponent();
        int value = parseFieldValue(field);
        if (field == fieldMinorX && gridModel.getXGridNum() != value) {
            gridModel.setXGridNum(value);
            modified = true;
        }

        if (field == fieldMinorY && gridModel.getYGridNum() != value) {
            gridModel.setYGridNum(value);
            modified = true;
        }

        if (field == fieldMajorX && gridModel.getXGridDen() != value) {
            gridModel.setXGridDen(value);
            modified = true;
        }

        if (field == fieldMajorY && gridModel.getYGridDen() != value) {
            gridModel.setYGridDen(value);
            modified = true;
        }

        xInchLabel.setText(LocalizedStrings.getString("grid.GridDesigner.161") + " " + Utils.roundDouble((double) (Integer.parseInt(fieldMajorY.getText()) * 36.0F / Integer.parseInt(fieldMinorY.getText())), 2) + "\"");
        yInchLabel.setText(LocalizedStrings.getString("grid.GridDesigner.162") + " " + Utils.roundDouble((double) (Integer.parseInt(fieldMajorX.getText()) * 36.0F / Integer.parseInt(fieldMinorX.getText())), 2) + "\"");

    }

    /**
     * Saves the current text for parseFieldValue's fallback and selects up to the first 8
     * characters, so typing replaces a short value.
     */
    void onFieldFocusGained(FocusEvent event) {
        JTextField field = (JTextField) event.getComponent();
        savedFieldText = field.getText();
        field.setSelectionStart(0);
        field.setSelectionEnd(8);
    }

    void onStepChanged(ItemEvent event) {
        // Each combo change also fires a DESELECTED event, which would
        // otherwise apply the step twice.
        if (event.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        // The model draws its grid lines 1 to 4 steps apart (the file's GRID step count), the index + 1.
        gridModel.setMarkerSize(((StringComboBox) event.getSource()).getSelectedIndex() + 1);
        modified = true;
    }

    /**
     * Hands the symbolBox index to the canvas as its drawing mode and marks the design changed.
     */
    void onLineStyleChanged(ItemEvent event) {
        canvas.setMode(((StringComboBox) event.getSource()).getSelectedIndex());
        modified = true;
    }

    /**
     * Stores the inside/outside index for getInsideDirection, then hides the pin labels and
     * repaints.
     */
    void onInsideChanged(ItemEvent event) {
        insideDirection = ((StringComboBox) event.getSource()).getSelectedIndex();
        hideLabels();
        canvas.repaint();
        modified = true;
    }

    /**
     * Used for the vertical-mode check box. A change only marks the design modified, and the box's
     * state is read when buildDocument writes VMSR.
     */
    void onAnyItemChanged(ItemEvent event) {
        modified = true;
    }

    /**
     * Each of the three units picks a pair of unit words. labelTextA goes on the field and marker
     * captions, and labelTextB is what getLabelText returns. The model's style is set to the same
     * index, as a UNIT line's first token does.
     */
    void onLabelModeChanged(ItemEvent event) {
        labelMode = ((StringComboBox) event.getSource()).getSelectedIndex();
        if (labelMode == 0) {
            labelTextA = LocalizedStrings.getString("grid.GridDesigner.104");
            labelTextB = LocalizedStrings.getString("grid.GridDesigner.105");
            labelTextALabel.setText(labelTextA);
        } else if (labelMode == 1) {
            labelTextA = LocalizedStrings.getString("grid.GridDesigner.106");
            labelTextB = LocalizedStrings.getString("grid.GridDesigner.107");
            labelTextALabel.setText(labelTextA);
        } else if (labelMode == 2) {
            labelTextA = LocalizedStrings.getString("grid.GridDesigner.108");
            labelTextB = LocalizedStrings.getString("grid.GridDesigner.109");
            labelTextALabel.setText(labelTextA);
        }

        fieldLabelY.setText(labelTextA + " " + LocalizedStrings.getString("grid.GridDesigner.151"));
        labelTextAValue.setText(" " + labelTextA);
        labelAHint.setText(" " + labelTextA);
        labelBHint.setText(" " + labelTextA);
        canvas.repaint();
        gridModel.setStyle(labelMode);
        modified = true;
    }

    /**
     * The floor row's check box sets the selected pin's label visibility. With no pin selected,
     * the click changes nothing.
     */
    void onFloorCoversToggled(ActionEvent event) {
        if (selectedPanel != null) {
            selectedPanel.setLabelVisible(useFloorCheck.isSelected());
        }

    }

    /**
     * Copies the text field to the selected pin's label on each key event.
     */
    void onCoverKey(KeyEvent event) {
        if (selectedPanel != null) {
            selectedPanel.setPinText(coverField.getText());
        }

    }

    /**
     * Moves the selected pin to the typed position and re-lays its label.
     */
    void onScaleKey(KeyEvent event) {
        if (selectedPanel != null) {
            selectedPanel.setPosition(Float.parseFloat(scaleField.getText()));
            selectedPanel.layoutLabel();
        }
    }

    void onMarkerXKey(KeyEvent event) {
        applyMarkerFields();
    }

    void onMarkerYKey(KeyEvent event) {
        applyMarkerFields();
    }

    /**
     * Inverse of updateMarkerFields. It puts back half of markerHalfSize (for Y with markerSideBox
     * cleared, it takes it off), converts to whole pixels with the Y scale, and stores through
     * setScaleAxis. With markerHalfSize 2.0, a typed 1.0 becomes 2.0 before scaling. Then the
     * labels move, pin labels get the side setting, and the design is marked changed.
     */
    final void applyMarkerFields() {
        setScaleAxis(Math.round((Float.parseFloat(markerXField.getText()) + markerHalfSize / 2.0F) * Float.valueOf(gridModel.getScaleY())), true);
        if (markerSideBox.isSelected()) {
            setScaleAxis(Math.round((Float.parseFloat(markerYField.getText()) + markerHalfSize / 2.0F) * Float.valueOf(gridModel.getScaleY())), false);
        } else {
            setScaleAxis(Math.round((Float.parseFloat(markerYField.getText()) - markerHalfSize / 2.0F) * Float.valueOf(gridModel.getScaleY())), false);
        }

        layoutLabels();
        updateLabelSides();
        setDirty();
    }

    /**
     * Walks canvasPanel's components rather than panelList, and sets each pin label's on-grid flag
     * from markerSideBox.
     */
    final void updateLabelSides() {
        for (int i = 0; i < canvasPanel.getComponentCount(); ++i) {
            Component component = canvasPanel.getComponent(i);
            if (PinControl.class.isInstance(component)) {
                ((PinControl) component).getLabel().setOnGrid(markerSideBox.isSelected());
            }
        }

        repaint();
    }

    /**
     * Shows the family name in its own bold face and repaints. loadDocument calls this after MKFT
     * may have changed fontFamily.
     */
    private void updateFontLabel() {
        fontLabel.setText(fontFamily);
        fontLabel.setFont(new Font(fontFamily, Font.BOLD, Math.round(11.0f * uiScale)));
        repaint();
    }

    /**
     * Applies one saved line. Each key is tested separately, so a line matching none of them is
     * ignored. Tokens are numbered from 1 after the key, and a colour takes three tokens, which is
     * why GRID's colour starts at 7 and STND's second flag sits at 5.
     */
    private void parseDocumentLine(String line) {
        if (line.startsWith("TITL")) {
            // The title text is whatever follows the key and one separator character.
            setTitle(LocalizedStrings.getString("grid.GridDesigner.111") + line.substring(5));
        }

        if (line.startsWith("UNIT")) {
            // The first token sets both the units combo and the model style. The second sets the
            // inside/outside combo and insideDirection.
            int units = GridModel.getIntToken(line, 1);
            unitsBox.setSelectedIndex(units);
            insideBox.setSelectedIndex(GridModel.getIntToken(line, 2));
            gridModel.setStyle(GridModel.getIntToken(line, 1));
            insideDirection = insideBox.getSelectedIndex();
        }

        if (line.startsWith("GRID")) {
            // Tokens 1 to 4 are the X numerator, X denominator, Y numerator and Y denominator, in
            // buildDocument's order. The step count is stored 1-based, so a 3 selects index 2.
            gridModel.setGrid(GridModel.getIntToken(line, 1), GridModel.getIntToken(line, 2), GridModel.getIntToken(line, 3), GridModel.getIntToken(line, 4));
            fieldMinorX.setText(GridModel.getToken(line, 1));
            fieldMajorX.setText(GridModel.getToken(line, 2));
            fieldMinorY.setText(GridModel.getToken(line, 3));
            fieldMajorY.setText(GridModel.getToken(line, 4));
            symbolBox.setSelectedIndex(GridModel.getIntToken(line, 5));
            stepBox.setSelectedIndex(GridModel.getIntToken(line, 6) - 1);
            colorPanel.setTickColor(GridModel.getColorToken(line, 7));
        }

        if (line.startsWith("VMSR")) {
            verticalModeBox.setSelected(GridModel.getIntToken(line, 1) == 1);
        }

        if (line.startsWith("BORD")) {
            // Four margins, in the order buildDocument writes them from the canvas markers: left,
            // top, right, bottom. The grid colour follows.
            canvas.setMargins(GridModel.getFloatToken(line, 1), GridModel.getFloatToken(line, 2), GridModel.getFloatToken(line, 3), GridModel.getFloatToken(line, 4));
            colorPanel.setGridColor(GridModel.getColorToken(line, 5));
        }

        if (line.startsWith("PSPC")) {
            colorPanel.setTextColor(GridModel.getColorToken(line, 1));
        }

        if (line.startsWith("PSPL")) {
            colorPanel.setSelectionColor(GridModel.getColorToken(line, 1));
        }

        if (line.startsWith("MAJC")) {
            colorPanel.setRulerColor(GridModel.getColorToken(line, 1));
        }

        if (line.startsWith("MINC")) {
            colorPanel.setAxisColor(GridModel.getColorToken(line, 1));
        }

        if (line.startsWith("HASH")) {
            colorPanel.setBorderColor(GridModel.getColorToken(line, 1));
        }

        PinControl pin;
        if (line.startsWith("MARK")) {
            // markerX takes scaleY's value here. A later MRK2 line overrides it, so a file without
            // MRK2 gets two equal marker offsets.
            this.scaleX = GridModel.getFloatToken(line, 1);
            this.scaleY = GridModel.getFloatToken(line, 2);
            this.markerHalfSize = GridModel.getFloatToken(line, 3);
            colorPanel.setBackgroundColor(GridModel.getColorToken(line, 4));
            recalcPixelCount();
            this.markerX = this.scaleY;
            this.layoutLabels();
        }

        if (line.startsWith("MRK2")) {
            this.markerX = GridModel.getFloatToken(line, 1);
            // Token 2 is a 0 or 1 flag for markerSideBox, tested by its first character.
            this.markerSideBox.setSelected(GridModel.getToken(line, 2).startsWith("1"));
        }

        // Each pin line creates a new connected pin at the stored position. VT keys give
        // orientation 0 and HZ keys orientation 1; MJ, MN, HS, HM and TK map to types 0, 1, 2, 4
        // and 6, matching buildDocument. Label visibility is only switched off here, on a flag
        // starting with 0.
        if (line.startsWith("VTMJ")) {
            pin = this.addPanel(0, 0);
            pin.setConnected(true);
            pin.setPosition(GridModel.getFloatToken(line, 1));
            if (GridModel.getToken(line, 2).startsWith("0")) {
                pin.setLabelVisible(false);
            }

            pin.setPinText(GridModel.getToken(line, 3));
        }

        if (line.startsWith("VTMN")) {
            pin = this.addPanel(1, 0);
            pin.setConnected(true);
            pin.setPosition(GridModel.getFloatToken(line, 1));
        }

        if (line.startsWith("VTHS")) {
            pin = this.addPanel(2, 0);
            pin.setConnected(true);
            pin.setPosition(GridModel.getFloatToken(line, 1));
            pin.setPinText(GridModel.getToken(line, 2));
        }

        if (line.startsWith("HZMJ")) {
            pin = this.addPanel(0, 1);
            pin.setConnected(true);
            pin.setPosition(GridModel.getFloatToken(line, 1));
            if (GridModel.getToken(line, 2).startsWith("0")) {
                pin.setLabelVisible(false);
            }

            pin.setPinText(GridModel.getToken(line, 3));
        }

        if (line.startsWith("HZMN")) {
            pin = this.addPanel(1, 1);
            pin.setConnected(true);
            pin.setPosition(GridModel.getFloatToken(line, 1));
        }

        if (line.startsWith("HZHS")) {
            pin = this.addPanel(2, 1);
            pin.setConnected(true);
            pin.setPosition(GridModel.getFloatToken(line, 1));
            pin.setPinText(GridModel.getToken(line, 2));
        }

        if (line.startsWith("HZHM")) {
            pin = this.addPanel(4, 1);
            pin.setConnected(true);
            pin.setPosition(GridModel.getFloatToken(line, 1));
        }

        if (line.startsWith("VTHM")) {
            pin = this.addPanel(4, 0);
            pin.setConnected(true);
            pin.setPosition(GridModel.getFloatToken(line, 1));
        }

        if (line.startsWith("HZTK")) {
            pin = this.addPanel(6, 1);
            pin.setConnected(true);
            pin.setPosition(GridModel.getFloatToken(line, 1));
        }

        if (line.startsWith("VTTK")) {
            pin = this.addPanel(6, 0);
            pin.setConnected(true);
            pin.setPosition(GridModel.getFloatToken(line, 1));
        }

        // Cover lines are skipped unless the Floor Covers plug-in is enabled. Otherwise they go
        // through applyCoverPath, which also tries the profile lookup for missing files.
        if (line.startsWith("COVR") && controller.getSessionState().isPlugInEnabled("Floor Covers")) {
            applyCoverPath(GridModel.stripKey(line));
        }

        if (line.startsWith("STND")) {
            // Token 1 is the first flag and tokens 2 to 4 its colour. Token 5 is the second flag
            // and tokens 6 to 8 its colour, in the layout buildDocument writes.
            this.colorPanel.setCheckboxSelected(GridModel.getIntToken(line, 1) == 1);
            this.colorPanel.setMarkColor(GridModel.getColorToken(line, 2));
            this.colorPanel.setOtherSelected(GridModel.getIntToken(line, 5) == 1);
            this.colorPanel.setHighlightColor(GridModel.getColorToken(line, 6));
        }

        if (line.startsWith("VENU")) {
            // These four keys write into viewOptions, which loadDocument recreated from
            // defaultOptions before parsing began.
            this.viewOptions.venue = GridModel.getIntToken(line, 1);
        }

        if (line.startsWith("SSKY")) {
            this.viewOptions.sky = GridModel.getIntToken(line, 1);
        }

        if (line.startsWith("GRND")) {
            this.viewOptions.ground = GridModel.stripKey(line);
        }

        if (line.startsWith("SRFC")) {
            this.viewOptions.surface = GridModel.stripKey(line);
        }

        if (line.startsWith("MKFT")) {
            // Only fontFamily changes here. loadDocument updates the label after every line has
            // been read.
            this.fontFamily = GridModel.stripKey(line);
        }

        if (line.startsWith("LWGT")) {
            this.lineWidthMajor = GridModel.getFloatToken(line, 1);
            this.lineWidthMinor = GridModel.getFloatToken(line, 2);
            this.lineWidthGrid = GridModel.getFloatToken(line, 3);
            this.lineWidthHash = GridModel.getFloatToken(line, 4);
            this.lineWidthMark = GridModel.getFloatToken(line, 5);
            this.lineWidthScale = GridModel.getFloatToken(line, 6);
        }

    }

    /**
     * Writes a colour as three space-separated decimal components, so (88, 191, 214) gives "88 191
     * 214". Alpha is not kept.
     */
    private String colorToString(Color color) {
        return Integer.toString(color.getRed()) + " " + Integer.toString(color.getGreen()) + " " + Integer.toString(color.getBlue());
    }

    /**
     * Insets the canvas by 42 pixels left and right, 62 at the top and 42 at the bottom. An 800 by
     * 500 panel gives a canvas at (42, 62) sized 716 by 396. The font size is recomputed first,
     * and the model gets the new size last, after the redraw.
     */
    void onCanvasResized(ComponentEvent event) {
        canvas.setBounds(42, 62, canvasPanel.getWidth() - 84, canvasPanel.getHeight() - 104);
        refreshPixelCount();
        canvas.rebuildGrid();
        layoutLabels();
        showLabels();
        canvas.repaint();
        gridModel.setDimensions(canvas.getWidth(), canvas.getHeight());
    }

    int getInsideDirection() {
        return insideDirection;
    }

    void setDirty() {
        modified = true;
    }

    /**
     * Returns labelTextB, the second unit word of the current mode, not the one shown in the
     * captions.
     */
    String getLabelText() {
        return labelTextB;
    }

    int getPixelCount() {
        return pixelCount;
    }

    String getFontFamily() {
        return fontFamily;
    }

    /**
     * Refreshes every pin and hands the grid and tick colours to the canvas. Call it after any
     * colour slot changes, as the presets, openDocument and loadDocument do.
     */
    public void applyColors() {
        for (int i = 0; i < panelList.size(); ++i) {
            ((PinControl) panelList.elementAt(i)).refresh();
        }

        canvas.setLineColor(colorPanel.getGridColor());
        canvas.setTickColor(colorPanel.getTickColor());
    }

    /** The 3D (RealView) options row is offered only while the RealView window is active. */
    private boolean isRealViewShown() {
        // A null model gives false before the viewport is read.
        return controller.getModel() != null
                && controller.getModel().getPerspectiveView().getViewport().isRealViewActive();
    }

    /**
     * Resets the font and line widths, clears the cover, and hands the document to the drill's
     * track. It then removes the connected pins, makes a fresh viewOptions copy and parses every
     * line. The calls after the loop push parsed values into the controls and canvas. saveSource
     * becomes 1, modified false, and the marker fields are refreshed last from the parsed offsets.
     */
    public void loadDocument(GridModel document) {
        resetDefaults();
        clearCoverPath();
        // The layout opened in the designer goes onto the board (the drill's field).
        controller.getDrillController().getTrack().setGridModel(document);
        PinControl pin;
        // Walks backwards because removePanel deletes from panelList; walking forwards would skip
        // the pin after each one removed. Pins that report not connected stay in place.
        for (int i = panelList.size() - 1; i >= 0; --i) {
            pin = (PinControl) panelList.elementAt(i);
            if (pin.isConnected()) {
                removePanel(pin);
            }
        }

        setTitle(LocalizedStrings.getString("grid.GridDesigner.140"));
        viewOptions = new RealViewSource(defaultOptions.copy());

        for (int i = 0; i < document.size(); ++i) {
            parseDocumentLine(document.lineAt(i));
        }

        // Font and line widths parsed from MKFT and LWGT only reach the label and canvas here,
        // after all lines are read.
        updateFontLabel();
        updateLabelSides();
        setSourcePanelVisible(true);
        setOptionsVisible(true, false);
        applyColors();
        canvas.setStrokeWidth(lineWidthScale);
        canvas.updateLayout();
        canvas.rebuildGrid();
        layoutLabels();
        canvas.repaint();
        saveSource = 1;
        markerSizeField.setText(Float.toString(Utils.roundFloat(markerHalfSize, 2)));
        modified = false;
        updateMarkerFields();
    }

    /**
     * Writes the current design as lines in a fixed order: settings and colours, the MARK and MRK2
     * pair, pins grouped by type, the cover, optional 3D options, then font and line widths. Only
     * connected pins are written. parseDocumentLine must read the same token layout.
     */
    public GridModel buildDocument() {
        GridModel document = new GridModel();
        String entry = "UNIT " + Integer.toString(unitsBox.getSelectedIndex()) + " " + Integer.toString(insideBox.getSelectedIndex());
        document.addElement(entry);
        // Field order: X numerator, X denominator, Y numerator, Y denominator, symbol index, step
        // count (index + 1), then the tick colour as three numbers.
        entry = "GRID " + Integer.toString(gridModel.getXGridNum()) + " " + Integer.toString(gridModel.getXGridDen()) + " " + Integer.toString(gridModel.getYGridNum()) + " " + Integer.toString(gridModel.getYGridDen()) + " " + Integer.toString(symbolBox.getSelectedIndex()) + " " + Integer.toString(stepBox.getSelectedIndex() + 1) + " " + colorToString(colorPanel.getTickColor());
        document.addElement(entry);
        entry = "PSPC " + colorToString(colorPanel.getTextColor());
        document.addElement(entry);
        entry = "PSPL " + colorToString(colorPanel.getSelectionColor());
        document.addElement(entry);
        // Two state values, each followed by its three-number colour, which puts the second state
        // at token 5 when read back.
        entry = "STND " + colorPanel.getCheckboxState() + " " + colorToString(colorPanel.getMarkColor()) + " " + colorPanel.getOtherState() + " " + colorToString(colorPanel.getHighlightColor());
        document.addElement(entry);
        if (verticalModeBox.isSelected()) {
            document.addElement("VMSR 1");
        } else {
            document.addElement("VMSR 0");
        }

        // Margins come from the canvas's left, top, right and bottom markers, followed by the grid
        // colour.
        entry = "BORD " + canvas.leftMarker.getValue() + " " + canvas.topMarker.getValue() + " " + canvas.rightMarker.getValue() + " " + canvas.bottomMarker.getValue() + " " + colorToString(colorPanel.getGridColor());
        document.addElement(entry);
        entry = "MAJC " + colorToString(colorPanel.getRulerColor());
        document.addElement(entry);
        entry = "MINC " + colorToString(colorPanel.getAxisColor());
        document.addElement(entry);
        entry = "HASH " + colorToString(colorPanel.getBorderColor());
        document.addElement(entry);
        entry = "MARK " + Float.toString(scaleX) + " " + Float.toString(scaleY) + " " + Float.toString(markerHalfSize) + " " + colorToString(colorPanel.getBackgroundColor());
        document.addElement(entry);
        String sideFlag = " 0";
        if (markerSideBox.isSelected()) {
            sideFlag = " 1";
        }

        // MRK2 follows MARK so that, when read back, it overrides the markerX that MARK sets. The
        // side flag is the last token.
        entry = "MRK2 " + Float.toString(markerX) + sideFlag;
        document.addElement(entry);

        int i;
        PinControl pin;
        String text;
        // Type 0 pins come first. Spaces in a label become underscores and an empty label becomes
        // a backtick, so the text is always one non-empty token after the visibility flag.
        for (i = 0; i < panelList.size(); ++i) {
            pin = (PinControl) panelList.elementAt(i);
            if (pin.isConnected() && pin.getPinType() == 0) {
                String visibleFlag = " 0";
                if (pin.isLabelVisible()) {
                    visibleFlag = " 1";
                }

                text = pin.getLabelText().replace(" ", "_");
                if (text.length() == 0) {
                    text = "`";
                }

                text = " " + text;
                if (pin.getOrientation() == 0) {
                    entry = "VTMJ " + Float.toString(pin.getPosition()) + visibleFlag + text;
                    document.addElement(entry);
                } else {
                    entry = "HZMJ " + Float.toString(pin.getPosition()) + visibleFlag + text;
                    document.addElement(entry);
                }
            }
        }

        // Second pass writes type 1 pins, which carry only a position.
        for (i = 0; i < panelList.size(); ++i) {
            pin = (PinControl) panelList.elementAt(i);
            if (pin.isConnected() && pin.getPinType() == 1) {
                if (pin.getOrientation() == 0) {
                    entry = "VTMN " + Float.toString(pin.getPosition());
                    document.addElement(entry);
                } else {
                    entry = "HZMN " + Float.toString(pin.getPosition());
                    document.addElement(entry);
                }
            }
        }

        // One pass writes types 2, 4 and 6 pin by pin, so their lines can interleave. The reader
        // handles each line on its own, so their order does not matter.
        for (i = 0; i < panelList.size(); ++i) {
            pin = (PinControl) panelList.elementAt(i);
            if (pin.isConnected() && pin.getPinType() == 2) {
                text = pin.getLabelText().replace(" ", "_");
                if (text.length() == 0) {
                    text = "`";
                }

                text = " " + text;
                if (pin.getOrientation() == 0) {
                    entry = "VTHS " + Float.toString(pin.getPosition()) + text;
                    document.addElement(entry);
                } else {
                    entry = "HZHS " + Float.toString(pin.getPosition()) + text;
                    document.addElement(entry);
                }
            }

            if (pin.isConnected() && pin.getPinType() == 4) {
                if (pin.getOrientation() == 0) {
                    entry = "VTHM " + Float.toString(pin.getPosition());
                    document.addElement(entry);
                } else {
                    entry = "HZHM " + Float.toString(pin.getPosition());
                    document.addElement(entry);
                }
            }

            if (pin.isConnected() && pin.getPinType() == 6) {
                if (pin.getOrientation() == 0) {
                    entry = "VTTK " + Float.toString(pin.getPosition());
                    document.addElement(entry);
                } else {
                    entry = "HZTK " + Float.toString(pin.getPosition());
                    document.addElement(entry);
                }
            }
        }

        if (coverPath != null) {
            entry = "COVR " + coverPath;
            document.addElement(entry);
        }

        if (saveOptionsCheck.isSelected()) {
            // With RealView not active, or with saveSource 1 after a load or a prompt answer, the
            // design's own viewOptions are written. With saveSource 2 the caller's defaults are
            // written, and any other value writes no 3D lines. A null string or -1 means unset and
            // is skipped.
            if (!isRealViewShown() | saveSource == 1) {
                if (viewOptions.surface != null) {
                    entry = "SRFC " + viewOptions.surface;
                    document.addElement(entry);
                }

                if (viewOptions.ground != null) {
                    entry = "GRND " + viewOptions.ground;
                    document.addElement(entry);
                }

                if (viewOptions.venue != -1) {
                    entry = "VENU " + viewOptions.venue;
                    document.addElement(entry);
                }

                if (viewOptions.sky != -1) {
                    entry = "SSKY " + viewOptions.sky;
                    document.addElement(entry);
                }
            } else if (saveSource == 2) {
                if (defaultOptions.surface != null) {
                    entry = "SRFC " + defaultOptions.surface;
                    document.addElement(entry);
                }

                if (defaultOptions.ground != null) {
                    entry = "GRND " + defaultOptions.ground;
                    document.addElement(entry);
                }

                if (defaultOptions.venue != -1) {
                    entry = "VENU " + defaultOptions.venue;
                    document.addElement(entry);
                }

                if (defaultOptions.sky != -1) {
                    entry = "SSKY " + defaultOptions.sky;
                    document.addElement(entry);
                }
            }
        }

        // Font and line widths always come last, in the token order the LWGT branch of
        // parseDocumentLine reads.
        entry = "MKFT " + fontFamily;
        document.addElement(entry);
        entry = "LWGT " + Float.toString(lineWidthMajor) + " " + Float.toString(lineWidthMinor) + " " + Float.toString(lineWidthGrid) + " " + Float.toString(lineWidthHash) + " " + Float.toString(lineWidthMark) + " " + Float.toString(lineWidthScale);
        document.addElement(entry);
        return document;
    }

    public int getDialogResult() {
        return dialogResult;
    }

    /**
     * Restores the font and the six line widths to their starting values before a load, so a file
     * lacking MKFT or LWGT does not inherit the previous design's settings. Marker offsets,
     * colours and offsetX are not reset here.
     */
    private void resetDefaults() {
        fontFamily = "dialog";
        lineWidthMajor = 1.25F;
        lineWidthMinor = 1.25F;
        lineWidthGrid = 1.25F;
        lineWidthHash = 1.1F;
        lineWidthMark = 2.0F;
        lineWidthScale = 1.0F;
    }

    /**
     * Unhighlights the previous pin and remembers the new one, then fills the bottom rows from it.
     * Options show for type 0, or for type 2 only when connected, since && binds before ||; type 2
     * hides the check box. Types 0 and 2 get highlighted and their text shown, while other types
     * only show their position.
     */
    void selectPanel(PinControl panel) {
        if (selectedPanel != null && selectedPanel != panel) {
            selectedPanel.setHighlighted(false);
        }

        selectedPanel = panel;
        setOptionsVisible(panel.getPinType() == 0 || panel.getPinType() == 2 && panel.isConnected(), panel.getPinType() == 2);
        if (panel.getPinType() == 0) {
            useFloorCheck.setSelected(panel.isLabelVisible());
            coverField.setText(panel.getLabel().getText());
            selectedPanel.setHighlighted(true);
            scaleField.setText(String.valueOf(panel.getPosition()));
        } else if (panel.getPinType() == 2) {
            coverField.setText(panel.getLabelText());
            selectedPanel.setHighlighted(true);
            scaleField.setText(String.valueOf(panel.getPosition()));
        } else {
            scaleField.setText(String.valueOf(panel.getPosition()));
        }

    }

}
