/*
 * Builds a Swing settings panel that edits display, tool bar, console, stride and UI scale
 * preferences, and writes them back to the session's ViewPreferences. The constructor lays out the
 * whole widget tree once, with every font and size multiplied by the scale it is given. setOwner
 * must be called next: it binds the controller and model, loads each stored value into its
 * control, then enables or disables the tool bar controls. Change handlers and listeners set a
 * shared modified flag and repaint the matching preview. applySettings writes every control back
 * only while that flag is set, turning slider positions into stored pixel sizes and scale
 * percentages.
 */
package app.settings.ui;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import R.ColorChooserDialog;
import R.ColorSwatch;
import R.MessageDialog;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.ViewPreferences;
import app.setup.AppBrand;
import app.widgets.NoFocusCheckBox;
import app.widgets.NoFocusRadioButton;
import app.widgets.ScalableButton;
import app.widgets.ScalableLabel;
import render3d.MainPanelManager;
import ui.help.HelpWindow;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Settings panel for display, tool bar, stride and UI scale options.
 */
public class EaseOfAccessPanel extends JPanel {

   /**
    * Shared dirty flag. Every change handler and dirtyChangeListener set it, and loadSettings and
    * the end of applySettings clear it. applySettings writes nothing while it is false, so a new
    * control that never sets it will not have its edits saved.
    */
   boolean modified = false;
   /**
    * Controller bound by setOwner and null until then. Any handler that reaches it (the color
    * dialogs, help, defaults, applySettings) throws NullPointerException if it runs before
    * setOwner.
    */
   MainController owner;
   /**
    * Taken from owner.getModel() in setOwner. It supplies the parent frame for every dialog here
    * and the restorePanels call in onDefaults.
    */
   MainPanelManager project;
   /**
    * Multiplier applied to fonts and pixel sizes in jbInit. For example, Math.round(11 * 1.25) =
    * Math.round(13.75) gives a 14-point font, and 30 * 1.5 gives a 45-pixel field width.
    */
   float uiScale = 1.0f;
   /**
    * Starts at 8 and steps by 1 within 4..25, so the spinner arrows stop at those bounds.
    * loadSettings replaces the value with the stored CountTrackSize.
    */
   private SpinnerNumberModel countTrackSizeModel = new SpinnerNumberModel(8, 4, 25, 1);
   /**
    * Shared with consoleRowsSpinner, which is built on it. Both loadSettings and applySettings go
    * through this model rather than the spinner, and the value is saved under ToolBarRows.
    */
   private SpinnerNumberModel toolBarRowsModel = new SpinnerNumberModel(2, 1, 4, 1);

   // Controls visible in the preferences panel
   private ScalableLabel countTrackIncLabel = new ScalableLabel();
   private JTextField countTrackIncField = new JTextField();
   private ScalableLabel symbolsAsDotsLabel = new ScalableLabel();
   private ScalableLabel symbolsAsDotsSizeLabel = new ScalableLabel();
   private JTextField symbolsAsDotsSizeField = new JTextField();
   private ScalableLabel dotsLabel = new ScalableLabel();
   private ScalableLabel secondaryLabel = new ScalableLabel();
   private ScalableLabel secondaryCaptionLabel = new ScalableLabel();
   private JTextField secondarySizeField = new JTextField();
   private ScalableLabel newPerformerLabel = new ScalableLabel();
   ColorSwatch secondaryColorButton = new ColorSwatch();
   /**
    * Each preview takes this panel when it is built. The handlers below repaint the previews after
    * the values they show change, for example onSymbolsPreviewKey repaints symbolsPreview and
    * onSecondaryColorClicked repaints trackPreview.
    */
   private BlackDotSwatch symbolsPreview = new BlackDotSwatch(this);
   private LoweredBevelSwatch trackPreview = new LoweredBevelSwatch(this);
   private ColorSwatchPanel countTrackPreview = new ColorSwatchPanel(this);

   private ScalableLabel newPerformerSizeLabel = new ScalableLabel();
   private ScalableLabel trackLabel = new ScalableLabel();
   private ScalableLabel trackSizeLabel = new ScalableLabel();
   private JTextField newPerformerSizeField = new JTextField();
   private ScalableLabel colorLabel = new ScalableLabel();
   ColorSwatch performerColorButton = new ColorSwatch();
   private ScalableLabel shiftLabel = new ScalableLabel();
   private ScalableButton resetButton = new ScalableButton();
   private JPanel shiftPanel = new JPanel();
   private BoxLayout2 shiftLayout = new BoxLayout2();
   private JPanel trackPanel = new JPanel();
   private BoxLayout2 trackLayout = new BoxLayout2();
   private JPanel sizePanel = new JPanel();
   private BoxLayout2 sizeLayout = new BoxLayout2();
   private JPanel symbolsPanel = new JPanel();
   private BoxLayout2 symbolsLayout = new BoxLayout2();
   private JPanel buttonPanel = new JPanel();

   private VerticalFlowLayout mainLayout = new VerticalFlowLayout();
   private ScalableLabel countLabel = new ScalableLabel();
   private JSpinner countTrackSpinner = new JSpinner();
   private ScalableLabel countTrackShiftLabel = new ScalableLabel();

   private JPanel countTrackPanel = new JPanel();
   private JPanel toggleOptionsPanel = new JPanel();
   private JPanel colorOptionsPanel = new JPanel();
   private BoxLayout2 countPanelLayout = new BoxLayout2();
   private BoxLayout2 toggleLayout = new BoxLayout2();

   /**
    * These five borders are identical: 5 pixels of empty space at the bottom only, which separates
    * rows stacked inside the section panels.
    */
   private Border emptyBorder = BorderFactory.createEmptyBorder(0, 0, 5, 0);
   private Border countPanelBorder = BorderFactory.createEmptyBorder(0, 0, 5, 0);
   private Border trackPanelBorder = BorderFactory.createEmptyBorder(0, 0, 5, 0);
   private Border sizePanelBorder = BorderFactory.createEmptyBorder(0, 0, 5, 0);
   private Border symbolsPanelBorder = BorderFactory.createEmptyBorder(0, 0, 5, 0);

   private JPanel displayPanel = new JPanel();
   /**
    * The section title text is read from LocalizedStrings when the field is initialized. Its font
    * is set later in jbInit so that the font follows uiScale.
    */
   private Border lineBorder = BorderFactory.createLineBorder(SystemColor.controlText, 1);
   private TitledBorder displayTitledBorder = new TitledBorder(lineBorder, LocalizedStrings.getString("settings.PnlEaseOfAccess.0"));
   private VerticalFlowLayout displayLayout = new VerticalFlowLayout();

   private JPanel toolBarPanel = new JPanel();
   private Border toolBarLineBorder = BorderFactory.createLineBorder(SystemColor.controlText, 1);
   private TitledBorder toolBarTitledBorder = new TitledBorder(toolBarLineBorder, LocalizedStrings.getString("settings.PnlEaseOfAccess.1"));
   private VerticalFlowLayout toolBarLayout = new VerticalFlowLayout();

   private JPanel toolBarSettingsPanel = new JPanel();
   private Border consoleLineBorder = BorderFactory.createLineBorder(SystemColor.controlText, 1);
   private TitledBorder consoleTitledBorder = new TitledBorder(consoleLineBorder, LocalizedStrings.getString("settings.PnlEaseOfAccess.2"));

   private JPanel toolBarSizePanel = new JPanel();
   private VerticalFlowLayout toolBarSizeLayout = new VerticalFlowLayout();

   private ScalableLabel toolBarSizeLabel = new ScalableLabel();
   private BoxLayout2 toolBarSizeGridLayout = new BoxLayout2();

   private JPanel editHandlePanel = new JPanel();
   private ScalableLabel editHandleLabel = new ScalableLabel();
   /**
    * jbInit limits this slider to 9..40. Values from loadSettings outside that range are clamped
    * by the slider model.
    */
   JSlider editHandleSlider = new JSlider();
   private ScalableLabel editHandleValueLabel = new ScalableLabel();
   /**
    * Despite its name, this is a preview component: it is added beside the slider in
    * editHandlePanel and repainted by onEditHandleChanged.
    */
   private CrosshairPreviewPanel editHandleChangeListener = new CrosshairPreviewPanel(this);
   private BoxLayout2 editHandleLayout = new BoxLayout2();
   private BoxLayout2 strideLayout = new BoxLayout2();
   private BoxLayout2 strideOptionsLayout = new BoxLayout2();
   private BoxLayout2 strideGridLayout = new BoxLayout2();
   private JPanel toolBarOptionsPanel = new JPanel();
   private ScalableLabel toolBarLabel = new ScalableLabel();
   private NoFocusRadioButton horizontalRadio = new NoFocusRadioButton();
   private NoFocusRadioButton verticalRadio = new NoFocusRadioButton();
   private ScalableLabel orientationLabel = new ScalableLabel();
   private BoxLayout2 toolBarOptionsLayout = new BoxLayout2();
   private JSlider toolBarSizeSlider = new JSlider();
   /**
    * orientationGroup makes the horizontal and vertical radios exclusive. toolBarGroup holds the
    * time, title and measures radios, so only one of those three can be selected.
    */
   private ButtonGroup orientationGroup = new ButtonGroup();
   private ButtonGroup toolBarGroup = new ButtonGroup();
   private NoFocusCheckBox toolBarViewCheckBox = new NoFocusCheckBox();
   private ScalableLabel perspective2 = new ScalableLabel();
   private JPanel consolePanel = new JPanel();
   private ScalableLabel consoleLabel = new ScalableLabel();
   /**
    * Built directly on toolBarRowsModel, so the spinner and that model always hold the same value.
    */
   private JSpinner consoleRowsSpinner = new JSpinner(toolBarRowsModel);
   private BoxLayout2 consoleLayout = new BoxLayout2();
   private ScalableLabel consoleNoteLabel = new ScalableLabel();
   private JPanel strideSettingsPanel = new JPanel();
   private Border strideBorder = BorderFactory.createLineBorder(Color.black, 1);
   private TitledBorder strideTitledBorder = new TitledBorder(strideBorder, LocalizedStrings.getString("settings.PnlEaseOfAccess.3"));
   private Border uiScaleBorder = BorderFactory.createLineBorder(Color.black, 1);
   private TitledBorder uiScaleTitledBorder = new TitledBorder(uiScaleBorder, LocalizedStrings.getString("settings.PnlEaseOfAccess.4"));
   private VerticalFlowLayout strideLayout2 = new VerticalFlowLayout();
   private Border consoleEmptyBorder = BorderFactory.createEmptyBorder(0, 0, 5, 0);
   private JPanel strideOptionsPanel = new JPanel();
   private ScalableLabel strideLabel = new ScalableLabel();
   ColorSwatch strideColorButton = new ColorSwatch();
   JSlider strideTransparencySlider = new JSlider();
   private ScalableLabel strideTransparencyLabel = new ScalableLabel();
   private ScalableLabel chart = new ScalableLabel();
   private BoxLayout2 strideOptionsLayout2 = new BoxLayout2();

   private Border strideOptionsBorder = BorderFactory.createEmptyBorder(0, 5, 5, 0);

   /**
    * Repainted by onStrideChanged, onThickerIndicatorClicked and onReset whenever the stride color
    * or transparency changes.
    */
   private CrossedCircleIcon strideIndicatorPreview = new CrossedCircleIcon(this);
   private VerticalFlowLayout uiScaleLayout = new VerticalFlowLayout();

   private final NoFocusCheckBox detachedCheckBox = new NoFocusCheckBox();
   private final JPanel detachedPanel = new JPanel();
   private final ScalableLabel detachedSpacer = new ScalableLabel();
   private final JLabel detachedLabel = new JLabel();
   private final JPanel groupPanel = new JPanel();
   private final JPanel groupButtonsPanel = new JPanel();
   private final NoFocusCheckBox alwaysShowSymbolsCheckBox = new NoFocusCheckBox();
   private final NoFocusCheckBox alwaysUseCurvedCheckBox = new NoFocusCheckBox();
   private final NoFocusCheckBox hideCursorCheckBox = new NoFocusCheckBox();
   private JPanel groupOptionsPanel = new JPanel();
   private JPanel thickerIndicatorPanel = new JPanel();
   private JPanel groupColorPanel = new JPanel();
   private JPanel groupLayoutPanel = new JPanel();
   private final NoFocusCheckBox showSymbolsAsDotsCheckBox = new NoFocusCheckBox();
   private final NoFocusCheckBox thickerStrideCheckBox = new NoFocusCheckBox();
   private final NoFocusCheckBox colorMinimumStrideCheckBox = new NoFocusCheckBox();
   private final NoFocusCheckBox colorizeGroupingCheckBox = new NoFocusCheckBox();
   private final NoFocusCheckBox showNameLabelCheckBox = new NoFocusCheckBox();
   private final NoFocusCheckBox showNoteLabelCheckBox = new NoFocusCheckBox();
   private final ScalableLabel startGroupLabel = new ScalableLabel();
   private final ColorSwatch startGroupColorButton = new ColorSwatch();
   private final ScalableLabel endGroupLabel = new ScalableLabel();
   private final ColorSwatch endGroupColorButton = new ColorSwatch();
   private final ScalableLabel lockedLabel = new ScalableLabel();
   private final ColorSwatch lockedColorButton = new ColorSwatch();
   private final JPanel uiScalePanel = new JPanel();
   private final ScalableLabel uiScaleCaption = new ScalableLabel();
   /**
    * Placed in uiScalePanel. Its ticks 0..6 map to the stored ConsoleSize in pixels, as in
    * applySettings.
    */
   private final JSlider consoleSizeSlider = new JSlider();
   private final ScalableLabel uiScaleLabel = new ScalableLabel();
   private final JPanel stridePanel = new JPanel();
   private final ScalableLabel uiScaleDetailLabel = new ScalableLabel();
   private final ScalableLabel uiScaleLimitLabel = new ScalableLabel();
   /**
    * Ticks 0..12 stand for 100% to 400% in steps of 25, so tick 4 is stored as 200.
    */
   private final JSlider uiScaleSlider = new JSlider();
   private final NoFocusCheckBox countTrackShiftCheckBox = new NoFocusCheckBox();
   private final NoFocusCheckBox tabTooltipsCheckBox = new NoFocusCheckBox();
   private final NoFocusRadioButton showTimeRadio = new NoFocusRadioButton();
   private final NoFocusRadioButton showMeasuresRadio = new NoFocusRadioButton();
   private final NoFocusRadioButton showTitleRadio = new NoFocusRadioButton();
   private final NoFocusCheckBox showPauseCheckBox = new NoFocusCheckBox();
   private final ScalableLabel drillCountLabel = new ScalableLabel();
   private final JSpinner drillCountSpinner = new JSpinner();
   /**
    * Starts at 300 and steps by 1 within 1..4000. Its Number value is what
    * getDefaultNewDrillCounts returns after a commit.
    */
   private final SpinnerNumberModel drillCountModel = new SpinnerNumberModel(300, 1, 4000, 1);
   private final JPanel drillCountPanel = new JPanel();
   private final JPanel drillCountSpacer = new JPanel();
   private final ScalableButton resetColorsButton = new ScalableButton();

   /**
    * When true, applySettings shows the settings.PnlDisplay.10 message. This happens only on an
    * apply that has modified set, and before any preference is written.
    */
   boolean showHelpPending = false;
   /**
    * When true, applySettings calls the menu handler's reload. This happens only when modified is
    * set, and before any preference is written.
    */
   boolean reloadPending = false;
   /**
    * Set once the UI scale slider has been released.
    */
   boolean released = false;
   /**
    * Marks the panel modified on any value change.
    */
   private final ChangeListener dirtyChangeListener = new ChangeListener() {
      // Attached to the tool bar size, console size, console rows, drill count and count track
      // controls. A ChangeListener fires on programmatic setValue calls as well as on user edits.
      public void stateChanged(ChangeEvent e) {
         modified = true;
      }
   };

   /**
    * Builds the panel at the given scale. Controller-dependent state (owner, project, stored
    * values, background) stays unset until setOwner.
    */
   public EaseOfAccessPanel(float uiScale) {
         try {
            // uiScale must be assigned before jbInit, because every font and size inside jbInit
            // reads it.
            this.uiScale = uiScale;
               jbInit();
               // Set after jbInit so that the detached tool bar row is shown even if something
               // during construction changed its visibility.
               detachedPanel.setVisible(true);
            }catch (Exception ex) {
         // A failure inside jbInit is only printed. The constructor still returns, with whatever
         // part of the tree was built before the exception.
         ex.printStackTrace();
      }
      }

   /**
    * Creates and wires the full widget tree in a single pass; nothing here reads preferences. The
    * order of add calls sets the on-screen order, because VerticalFlowLayout stacks children top
    * to bottom and BoxLayout2 lays them out left to right. Each control that needs it gets a
    * listener built with this panel, or the shared dirtyChangeListener. Fonts and sizes are
    * computed once from uiScale, so a later change to uiScale does not resize anything built here.
    */
   private void jbInit() {
               // Section title fonts are bold 11 point times the scale, rounded. At uiScale 2.0
               // that is 22 point, and at 1.5 it is Math.round(16.5) = 17.
               displayTitledBorder.setTitleFont(new Font("Dialog", Font.BOLD, Math.round(11 * uiScale)));
               toolBarTitledBorder.setTitleFont(new Font("Dialog", Font.BOLD, Math.round(11 * uiScale)));
               consoleTitledBorder.setTitleFont(new Font("Dialog", Font.BOLD, Math.round(11 * uiScale)));
               strideTitledBorder.setTitleFont(new Font("Dialog", Font.BOLD, Math.round(11 * uiScale)));
               uiScaleTitledBorder.setTitleFont(new Font("Dialog", Font.BOLD, Math.round(11 * uiScale)));

      // Focus is turned off on the sliders so that keyboard focus stays off them, and
      // snap-to-ticks keeps the value on whole positions.
      editHandleSlider.setFocusable(false);
      editHandleSlider.addChangeListener(new PanelChangeListener(this));
      editHandleSlider.setSnapToTicks(true);
      toolBarSizeSlider.setFocusable(false);
      toolBarSizeSlider.setSnapToTicks(true);
      // Moving the tool bar size slider only marks the panel dirty. The pixel size is derived from
      // the tick in applySettings.
      toolBarSizeSlider.addChangeListener(dirtyChangeListener);
      this.setLayout(mainLayout);
      this.setOpaque(true);
      // 8 pixels of vertical gap between the stacked section panels. setAlignment(1) further down
      // sets their horizontal alignment.
      mainLayout.setVgap(8);
      countTrackIncLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.10"));
                 countTrackIncLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      // Caps the width at 30 * uiScale while leaving the height unbounded, so a box layout may
      // stretch the field vertically but never wider than that.
      countTrackIncField.setMaximumSize(new Dimension(Math.round(30 * uiScale), Integer.MAX_VALUE));
      // Initial text only. loadSettings replaces it with the stored CountTrackInc, or 8 when
      // nothing is stored.
      countTrackIncField.setText("000");
                 countTrackIncField.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      countTrackIncField.addKeyListener(new CountTrackIncKeyListener(this));
      // A fixed preferred width of 150 * uiScale, the same as secondaryLabel and trackLabel, gives
      // these row captions a common width.
      symbolsAsDotsLabel.setPreferredSize(new Dimension(Math.round(150 * uiScale), Math.round(14 * uiScale)));
                 symbolsAsDotsLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      symbolsAsDotsLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.22") + "  ");
      symbolsAsDotsSizeLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.15"));
                 symbolsAsDotsSizeLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
                 symbolsAsDotsSizeField.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      symbolsAsDotsSizeField.setMaximumSize(new Dimension(Math.round(30 * uiScale), Integer.MAX_VALUE));
      symbolsAsDotsSizeField.setPreferredSize(new Dimension(Math.round(30 * uiScale), Math.round(20 * uiScale)));
      // Initial text only. loadSettings overwrites it with the stored value, or "7" when nothing
      // is stored.
      symbolsAsDotsSizeField.setText("2");
      dotsLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.21"));
                 dotsLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      // Typing in the dot size field goes to a key listener built with this panel; the dot preview
      // is repainted through onSymbolsPreviewKey.
      symbolsAsDotsSizeField.addKeyListener(new SymbolsAsDotsSizeKeyListener(this));
      secondaryLabel.setPreferredSize(new Dimension(Math.round(150 * uiScale), Math.round(14 * uiScale)));
                 secondaryLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      secondaryLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.14"));
      secondaryCaptionLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.15"));
                 secondaryCaptionLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
                 secondarySizeField.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      secondarySizeField.setMaximumSize(new Dimension(Math.round(30 * uiScale), Integer.MAX_VALUE));
      secondarySizeField.setPreferredSize(new Dimension(Math.round(30 * uiScale), Math.round(20 * uiScale)));
      secondarySizeField.setText("2");
      // Key edits in the secondary size field are routed through a handler that holds this panel.
      secondarySizeField.addKeyListener(new PanelKeyReleaseHandler(this));
      newPerformerLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.19"));
                 newPerformerLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      newPerformerSizeLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.21"));
                 newPerformerSizeLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      trackLabel.setPreferredSize(new Dimension(Math.round(150 * uiScale), Math.round(14 * uiScale)));
                 trackLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      trackLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.24"));
      trackSizeLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.25"));
                 trackSizeLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      newPerformerSizeField.addKeyListener(new NewPerformerSizeKeyListener(this));
                 newPerformerSizeField.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      newPerformerSizeField.setMaximumSize(new Dimension(Math.round(30 * uiScale), Integer.MAX_VALUE));
      newPerformerSizeField.setPreferredSize(new Dimension(Math.round(30 * uiScale), Math.round(20 * uiScale)));
      newPerformerSizeField.setText("7");
      colorLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.29"));
                 colorLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      performerColorButton.addActionListener(new PerformerColorListener(this));
      performerColorButton.setMaximumSize(new Dimension(Math.round(20 * uiScale), Math.round(20 * uiScale)));
      performerColorButton.setPreferredSize(new Dimension(Math.round(20 * uiScale), Math.round(20 * uiScale)));
      // A starting color until loadSettings sets the stored NewPerformerColor. onReset restores
      // AppBrand.blueColor.
      performerColorButton.setColor(Color.blue);
      shiftLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.31"));
                 shiftLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      resetButton.setMaximumSize(new Dimension(Math.round(175 * uiScale), Math.round(23 * uiScale)));
                 resetButton.setFont(new java.awt.Font("Dialog", Font.BOLD, Math.round(11 * uiScale)));
      resetButton.setMinimumSize(new Dimension(Math.round(175 * uiScale), Math.round(23 * uiScale)));
      // buttonPanel keeps JPanel's default FlowLayout, which sizes components at their preferred
      // size. So the scaled 250 x 44 preferred size is what this button gets, not the 175 x 23
      // minimum and maximum.
      resetButton.setPreferredSize(new Dimension(Math.round(250 * uiScale), Math.round(44 * uiScale)));
      resetButton.setFocusPainted(false);
      resetButton.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.34"));
      // The reset button's listener is given this panel; onReset restores only the six color
      // swatches.
      resetButton.addActionListener(new ResetButtonListener(this));
      shiftPanel.setLayout(shiftLayout);
      trackPanel.setLayout(trackLayout);
      sizePanel.setLayout(sizeLayout);
      symbolsPanel.setLayout(symbolsLayout);
      secondaryColorButton.setMaximumSize(new Dimension(Math.round(20 * uiScale), Math.round(20 * uiScale)));
      secondaryColorButton.setPreferredSize(new Dimension(Math.round(20 * uiScale), Math.round(20 * uiScale)));
      // Applies to the main stack of section panels. displayLayout and toolBarLayout set their
      // gaps to 0 separately.
      mainLayout.setAlignment(1);
      trackPreview.setOpaque(true);
      countTrackPreview.setOpaque(true);
      countLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.35"));
                 countLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
                 countTrackSpinner.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      // 32767 leaves the height effectively unbounded while the width stays fixed at 40 * uiScale.
      countTrackSpinner.setMaximumSize(new Dimension(Math.round(40 * uiScale), 32767));
                 countTrackSpinner.setMinimumSize(new Dimension(Math.round(40 * uiScale), Math.round(18 * uiScale)));
                 countTrackSpinner.setPreferredSize(new Dimension(Math.round(40 * uiScale), Math.round(20 * uiScale)));
      countTrackShiftLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.38"));
                 countTrackShiftLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      countTrackPanel.setLayout(countPanelLayout);
      countTrackPanel.setBorder(countPanelBorder);
      countTrackPanel.setOpaque(true);
      // colorOptionsPanel gets its own new BoxLayout2, not a shared field. It holds the three
      // mutually exclusive time, title and measures radios.
      colorOptionsPanel.setLayout(new BoxLayout2());
      colorOptionsPanel.setBorder(emptyBorder);
      colorOptionsPanel.setOpaque(true);
      toggleOptionsPanel.setLayout(toggleLayout);
      toggleOptionsPanel.setBorder(emptyBorder);
      toggleOptionsPanel.setOpaque(true);
      trackPanel.setBorder(trackPanelBorder);
      trackPanel.setOpaque(true);
      sizePanel.setBorder(sizePanelBorder);
      sizePanel.setOpaque(true);
      symbolsPanel.setBorder(symbolsPanelBorder);
      symbolsPanel.setOpaque(true);
      shiftPanel.setOpaque(true);
      // A horizontal BoxLayout puts the three all-tools checkboxes on one row inside groupPanel.
      groupButtonsPanel.setLayout(new BoxLayout(groupButtonsPanel, BoxLayout.X_AXIS));
                 groupButtonsPanel.add(alwaysShowSymbolsCheckBox);
                 groupButtonsPanel.add(alwaysUseCurvedCheckBox);
                 groupButtonsPanel.add(hideCursorCheckBox);
                 groupButtonsPanel.setOpaque(true);
                 // groupPanel gets its VerticalFlowLayout only later, after this add. That works
                 // because a flow layout takes no per-child constraints; it just lays out the
                 // children in the order they were added.
                 groupPanel.add(groupButtonsPanel);

                 alwaysShowSymbolsCheckBox.addActionListener(new AlwaysShowSymbolsListener(this));
                 alwaysShowSymbolsCheckBox.setOpaque(true);
                 alwaysShowSymbolsCheckBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
                 alwaysShowSymbolsCheckBox.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.41") + "  ");
                 alwaysUseCurvedCheckBox.addActionListener(new AlwaysUseCurvedListener(this));
                 alwaysUseCurvedCheckBox.setOpaque(true);
                 alwaysUseCurvedCheckBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
                 alwaysUseCurvedCheckBox.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.43") + "  ");
                 // Hiding the cursor needs no preview, so its checkbox only marks the panel dirty.
                 hideCursorCheckBox.addActionListener(new DirtyFlagListener(this));
                 hideCursorCheckBox.setOpaque(true);
                 hideCursorCheckBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
                 hideCursorCheckBox.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.17") + "  ");
                 buttonPanel.setOpaque(true);
      displayPanel.setBorder(displayTitledBorder);
      displayPanel.setOpaque(true);
      displayPanel.setLayout(displayLayout);
      displayLayout.setHgap(0);
      displayLayout.setVgap(0);
      toolBarPanel.setBorder(toolBarTitledBorder);
      toolBarPanel.setOpaque(true);
      toolBarPanel.setLayout(toolBarLayout);
      toolBarLayout.setHgap(0);
      toolBarLayout.setVgap(0);
      toolBarSettingsPanel.setBorder(consoleTitledBorder);
      toolBarSettingsPanel.setOpaque(true);
      toolBarSettingsPanel.setLayout(toolBarSizeLayout);
      toolBarSizeLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.44"));
                 toolBarSizeLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      toolBarSizePanel.setLayout(toolBarSizeGridLayout);
      toolBarSizeLayout.setAlignment(1);
      toolBarSizeLayout.setHgap(0);
      toolBarSizeLayout.setVgap(0);
      toolBarSizePanel.setOpaque(true);
      editHandleLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.46"));
                 editHandleLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      editHandleValueLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.48"));
                 editHandleValueLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      editHandlePanel.setLayout(editHandleLayout);
      editHandlePanel.setOpaque(true);
      // The maximum is set before the minimum. A default JSlider runs 0..100 with value 50, so
      // setting the maximum to 40 first clamps the value to 40, and raising the minimum to 9 keeps
      // it. loadSettings then sets the stored value, and the slider model clamps it into 9..40: 50
      // becomes 40 and 5 becomes 9.
      editHandleSlider.setMaximum(40);
      editHandleSlider.setMinimum(9);
      editHandleSlider.setMaximumSize(new Dimension(Math.round(150 * uiScale), Math.round(24 * uiScale)));
      editHandleSlider.setOpaque(true);
      toolBarLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.50"));
                 toolBarLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      horizontalRadio.setOpaque(true);
                 horizontalRadio.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      horizontalRadio.setFocusPainted(false);
      horizontalRadio.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.53"));
      verticalRadio.setOpaque(true);
                 verticalRadio.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      verticalRadio.setFocusPainted(false);
      verticalRadio.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.55"));
                 orientationLabel.setFont(new java.awt.Font("Dialog", Font.ITALIC, Math.round(11 * uiScale)));
      orientationLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.57") + " ");
      toolBarOptionsPanel.setLayout(toolBarOptionsLayout);
      // The minimum stays at JSlider's default of 0, so ticks 0..6 give the seven positions that
      // applySettings maps to 18..72 pixels.
      toolBarSizeSlider.setMaximum(6);
      toolBarSizeSlider.setMaximumSize(new Dimension(Math.round(150 * uiScale), Math.round(24 * uiScale)));
      toolBarSizeSlider.setOpaque(true);
         toolBarSizeSlider.setPreferredSize(new Dimension(Math.round(150 * uiScale), Math.round(24 * uiScale)));
      consoleSizeSlider.setFocusable(false);
      consoleSizeSlider.setSnapToTicks(true);
      consoleSizeSlider.addChangeListener(dirtyChangeListener);
      consoleSizeSlider.setMaximum(6);
      consoleSizeSlider.setMaximumSize(new Dimension(Math.round(150 * uiScale), Math.round(24 * uiScale)));
      consoleSizeSlider.setOpaque(true);
         consoleSizeSlider.setPreferredSize(new Dimension(150, 24));
      uiScaleSlider.setFocusable(false);
      uiScaleSlider.setSnapToTicks(true);
                 // With the minimum left at 0 this slider has 13 positions, one for each 25% step
                 // from 100% to 400%.
                 uiScaleSlider.setMaximum(12);
                 uiScaleSlider.setMaximumSize(new Dimension(Math.round(150 * uiScale), Math.round(24 * uiScale)));
      uiScaleSlider.setPreferredSize(new Dimension(Math.round(150 * uiScale), Math.round(24 * uiScale)));
      // This slider gets a mouse listener built with this panel instead of dirtyChangeListener, so
      // dragging it does not go through that listener.
      uiScaleSlider.addMouseListener(new PanelMouseReleaseHandler(this));
      toolBarOptionsPanel.setOpaque(true);
      toolBarViewCheckBox.setOpaque(true);
                 toolBarViewCheckBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      toolBarViewCheckBox.setFocusPainted(false);
      toolBarViewCheckBox.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.60"));
      // Toggles of the tool bar view checkbox are forwarded through a listener holding this panel.
      // onToolBarViewToggled is the handler that marks the panel dirty and re-enables the
      // dependent controls.
      toolBarViewCheckBox.addActionListener(new PanelActionForwarder(this));
      perspective2.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.61"));
                 perspective2.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      consoleLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.63"));
                 consoleLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      consolePanel.setLayout(consoleLayout);
                 consoleRowsSpinner.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      consoleRowsSpinner.setMaximumSize(new Dimension(Math.round(40 * uiScale), 32767));
      consoleRowsSpinner.addChangeListener(dirtyChangeListener);
      // The preferred height is scaled from 11 pixels, and the maximum height at 32767 is left
      // open.
      consoleRowsSpinner.setPreferredSize(new Dimension(Math.round(40 * uiScale), Math.round(11 * uiScale)));
                 consoleNoteLabel.setFont(new java.awt.Font("Dialog", Font.ITALIC, Math.round(11 * uiScale)));
         consoleNoteLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.67"));
      consolePanel.setBorder(consoleEmptyBorder);
      consolePanel.setOpaque(true);
      strideSettingsPanel.setBorder(strideTitledBorder);
      strideSettingsPanel.setOpaque(true);
      strideSettingsPanel.setLayout(strideLayout2);
      strideLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.68"));
                 strideLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      strideColorButton.setMinimumSize(new Dimension(Math.round(20 * uiScale), Math.round(20 * uiScale)));
      strideColorButton.setMaximumSize(new Dimension(Math.round(20 * uiScale), Math.round(20 * uiScale)));
      strideColorButton.setPreferredSize(new Dimension(Math.round(20 * uiScale), Math.round(20 * uiScale)));
      // The stride color swatch opens through a listener holding this panel;
      // onThickerIndicatorClicked runs the stride color dialog and repaints the stride preview.
      strideColorButton.addActionListener(new OpenListener(this));
      strideTransparencyLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.70"));
                 strideTransparencyLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      chart.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.72"));
                 chart.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
      strideOptionsPanel.setLayout(strideOptionsLayout2);
      strideOptionsPanel.setBorder(strideOptionsBorder);
      strideOptionsPanel.setOpaque(true);
      // Orange shows until setOwner replaces it with DisplayUtil's background color.
      this.setBackground(Color.orange);
      strideTransparencySlider.setFocusable(false);
                 strideTransparencySlider.setMaximumSize(new Dimension(Math.round(150 * uiScale), Math.round(24 * uiScale)));
                 // Stored transparencies are clamped into 2..75 when loadSettings sets them, so a
                 // stored 80 appears as 75 and is saved as 75 on the next apply.
                 strideTransparencySlider.setMaximum(75);
                 strideTransparencySlider.setMinimum(2);
      strideTransparencySlider.setOpaque(true);
      // Transparency changes go to a listener built with this panel; onStrideChanged marks the
      // panel dirty and repaints the stride preview.
      strideTransparencySlider.addChangeListener(new StrideTransparencyChangeListener(this));
      strideLayout2.setVgap(3);

                   // The symbols row, left to right: the show-as-dots checkbox, its caption, the
                   // size caption, the size field, the units label, and the dot preview.
                   symbolsPanel.add(showSymbolsAsDotsCheckBox);
                   showSymbolsAsDotsCheckBox.addActionListener(new ShowSymbolsAsDotsListener(this));
                   showSymbolsAsDotsCheckBox.setOpaque(true);
                   showSymbolsAsDotsCheckBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
                   showSymbolsAsDotsCheckBox.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.22") + ":        ");
                   symbolsPanel.add(symbolsAsDotsLabel);
                   symbolsPanel.add(symbolsAsDotsSizeLabel);
                   symbolsPanel.add(symbolsAsDotsSizeField);
                   symbolsPanel.add(dotsLabel);
                   symbolsPanel.add(symbolsPreview);
         // The secondary row: its caption and size field, the secondary color swatch, and
         // trackPreview, which onSymbolsKey and onSecondaryColorClicked repaint.
         trackPanel.add(secondaryLabel);
         trackPanel.add(secondaryCaptionLabel);
         trackPanel.add(secondarySizeField);
                   trackPanel.add(newPerformerLabel);
                   trackPanel.add(secondaryColorButton);
                   trackPanel.add(newPerformerSizeLabel);
                   trackPanel.add(trackPreview);
                   // The performer row: the size field and the performer color swatch, ending with
                   // countTrackPreview, which onPerformerColorClicked and onCountTrackColorKey
                   // repaint.
                   sizePanel.add(trackLabel);
                   sizePanel.add(trackSizeLabel);
                   sizePanel.add(newPerformerSizeField);
                   sizePanel.add(colorLabel);
                   sizePanel.add(performerColorButton);
                   sizePanel.add(shiftLabel);
                   sizePanel.add(countTrackPreview);
                   // The count track row holds the size spinner (4..25) and the increment text
                   // field. The field's text is saved without being parsed.
                   countTrackPanel.add(countLabel);
                   countTrackPanel.add(countTrackSpinner);
                   countTrackPanel.add(countTrackShiftLabel);
                   countTrackPanel.add(countTrackIncLabel);
                   countTrackPanel.add(countTrackIncField);
                   drillCountSpacer.setOpaque(true);
                   // setModel replaces the spinner's editor, so it must run before the key
                   // listener is added to the editor's text field below. Added earlier, the
                   // listener would sit on a discarded editor. The cast to DefaultEditor holds
                   // because a SpinnerNumberModel gets a NumberEditor.
                   drillCountSpinner.setModel(drillCountModel);
                   drillCountSpinner.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
                   drillCountSpinner.setMaximumSize(new Dimension(Math.round(60 * uiScale), Integer.MAX_VALUE));
                   drillCountSpinner.setPreferredSize(new Dimension(Math.round(60 * uiScale), Math.round(20 * uiScale)));
                   ((JSpinner.DefaultEditor) drillCountSpinner.getEditor()).getTextField().addKeyListener(new DrillCountKeyListener(this));
                   // This fires when the spinner's value changes. Text that is typed but not yet
                   // committed changes no value, which is why getDefaultNewDrillCounts commits the
                   // edit itself.
                   drillCountSpinner.addChangeListener(dirtyChangeListener);
                   drillCountPanel.setOpaque(true);
                   drillCountPanel.setLayout(new BoxLayout2());
                   drillCountPanel.add(drillCountLabel);
                   drillCountPanel.add(drillCountSpinner);
                   drillCountPanel.add(drillCountSpacer);
                   drillCountLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
                   // Minimum, maximum and preferred size are equal, so BoxLayout2 can neither
                   // stretch nor shrink the caption, and the spinner always starts at the same x
                   // offset.
                   drillCountLabel.setMaximumSize(new Dimension(Math.round(200 * uiScale), Math.round(15 * uiScale)));
                   drillCountLabel.setMinimumSize(new Dimension(Math.round(200 * uiScale), Math.round(15 * uiScale)));
                   drillCountLabel.setPreferredSize(new Dimension(Math.round(200 * uiScale), Math.round(15 * uiScale)));
                   drillCountLabel.setHorizontalAlignment(SwingConstants.LEFT);
                   drillCountLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.26") + "  ");
         secondaryColorButton.setColor(Color.black);
         secondaryColorButton.addActionListener(new SecondaryColorListener(this));
         // The model replaces the spinner's default 0-based model. The dirty listener goes on
         // after it, so it observes the replacement model's values.
         countTrackSpinner.setModel(countTrackSizeModel);
         countTrackSpinner.addChangeListener(dirtyChangeListener);
         // Adds the three rows to the tool bar section in top-to-bottom order: performer size,
         // secondary, then symbols. groupOptionsPanel is appended later.
         toolBarPanel.add(sizePanel);
         toolBarPanel.add(trackPanel);
         toolBarPanel.add(symbolsPanel);
         // The display section stacks, top to bottom: the count track row, the toggle checkboxes,
         // the radio row, the drill count row, and shiftPanel.
         displayPanel.add(countTrackPanel);
         displayPanel.add(toggleOptionsPanel);
         displayPanel.add(colorOptionsPanel);
         displayPanel.add(drillCountPanel);
         toggleOptionsPanel.add(countTrackShiftCheckBox);
         countTrackShiftCheckBox.setFont(new java.awt.Font("", Font.PLAIN, Math.round(11 * uiScale)));
         countTrackShiftCheckBox.setOpaque(true);
         countTrackShiftCheckBox.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.39") + "  ");
         // The default selection matches loadSettings' default of true for
         // EnableCountTrackShiftButton.
         countTrackShiftCheckBox.setSelected(true);
         countTrackShiftCheckBox.addActionListener(new DirtyFlagListener(this));
         toggleOptionsPanel.add(tabTooltipsCheckBox);
         tabTooltipsCheckBox.setFont(new java.awt.Font("", Font.PLAIN, Math.round(11 * uiScale)));
         tabTooltipsCheckBox.setOpaque(true);
         tabTooltipsCheckBox.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.37") + "  ");
         tabTooltipsCheckBox.setSelected(true);
         tabTooltipsCheckBox.addActionListener(new TabTitleToolTipsListener(this));
         colorOptionsPanel.add(showTimeRadio);
         colorOptionsPanel.add(showTitleRadio);
         colorOptionsPanel.add(showMeasuresRadio);
         showTimeRadio.addActionListener(new DirtyFlagListener(this));
         showTitleRadio.addActionListener(new DirtyFlagListener(this));
         showMeasuresRadio.addActionListener(new DirtyFlagListener(this));
         // Adding the radio to the group lets the group clear the other two radios whenever one is
         // selected.
         toolBarGroup.add(showTimeRadio);
         showTimeRadio.setFont(new java.awt.Font("", Font.PLAIN, Math.round(11 * uiScale)));
         showTimeRadio.setOpaque(true);
         showTimeRadio.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.40") + "  ");
         // Time starts selected, matching loadSettings' default of true for ShowTime and false for
         // the other two.
         showTimeRadio.setSelected(true);
         toolBarGroup.add(showTitleRadio);
         showTitleRadio.setFont(new java.awt.Font("", Font.PLAIN, Math.round(11 * uiScale)));
         showTitleRadio.setOpaque(true);
         showTitleRadio.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.12") + "  ");
         toolBarGroup.add(showMeasuresRadio);
         showMeasuresRadio.setFont(new java.awt.Font("", Font.PLAIN, Math.round(11 * uiScale)));
         showMeasuresRadio.setOpaque(true);
         showMeasuresRadio.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.13") + "  ");
         toggleOptionsPanel.add(showPauseCheckBox);
         showPauseCheckBox.setFont(new java.awt.Font("", Font.PLAIN, Math.round(11 * uiScale)));
         showPauseCheckBox.setOpaque(true);
         showPauseCheckBox.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.18"));
         showPauseCheckBox.setSelected(true);
         showPauseCheckBox.addActionListener(new ShowPauseListener(this));
         displayPanel.add(shiftPanel);
         // The main panel stacks its sections in add order: groupPanel, toolBarSettingsPanel, then
         // displayPanel, toolBarPanel and strideSettingsPanel, and buttonPanel last at the bottom.
         this.add(groupPanel);
         this.add(toolBarSettingsPanel);
         consolePanel.add(consoleLabel);
         consolePanel.add(consoleRowsSpinner);
         consolePanel.add(consoleNoteLabel);
         toolBarSettingsPanel.add(toolBarViewCheckBox);
         toolBarSettingsPanel.add(toolBarSizePanel);
         toolBarSettingsPanel.add(toolBarOptionsPanel);
         toolBarSettingsPanel.add(consolePanel);
         toolBarOptionsPanel.add(toolBarLabel);
         toolBarOptionsPanel.add(horizontalRadio);
         toolBarOptionsPanel.add(verticalRadio);
         toolBarOptionsPanel.add(orientationLabel);
         // Both stride indicator checkboxes share one row, each followed by padding spaces in its
         // text.
         thickerIndicatorPanel.setLayout(strideLayout);
                  thickerIndicatorPanel.setOpaque(true);
                  thickerIndicatorPanel.add(thickerStrideCheckBox);
                   thickerStrideCheckBox.addActionListener(new ThickerStrideIndicatorListener(this));
                   thickerStrideCheckBox.setOpaque(true);
                   thickerStrideCheckBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
                   thickerStrideCheckBox.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.45") + "        ");
                  thickerIndicatorPanel.add(colorMinimumStrideCheckBox);
                   colorMinimumStrideCheckBox.addActionListener(new ColorMinimumStrideListener(this));
                   colorMinimumStrideCheckBox.setOpaque(true);
                   colorMinimumStrideCheckBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
                   colorMinimumStrideCheckBox.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.49") + "        ");
                   groupColorPanel.add(colorizeGroupingCheckBox);
                   colorizeGroupingCheckBox.addActionListener(new ColorizeGroupingListener(this));
                   colorizeGroupingCheckBox.setOpaque(true);
                   colorizeGroupingCheckBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
                   colorizeGroupingCheckBox.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.42") + ":   ");
                   // The grouping color row: the colorize checkbox, then a label and swatch each
                   // for start, end and locked.
                   groupColorPanel.setLayout(strideOptionsLayout);
                   groupColorPanel.setOpaque(true);
                   groupColorPanel.add(startGroupLabel);
                   groupColorPanel.add(startGroupColorButton);
                   groupColorPanel.add(endGroupLabel);
                   groupColorPanel.add(endGroupColorButton);
                   groupColorPanel.add(lockedLabel);
                   groupColorPanel.add(lockedColorButton);
                   groupOptionsPanel.setLayout(strideGridLayout);
                   groupOptionsPanel.setOpaque(true);
                   groupOptionsPanel.add(showNameLabelCheckBox);
                   groupOptionsPanel.add(showNoteLabelCheckBox);
                   showNameLabelCheckBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
                   showNameLabelCheckBox.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.83"));
                   showNoteLabelCheckBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
                   showNoteLabelCheckBox.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.84"));
                   showNoteLabelCheckBox.addActionListener(new ShowNoteLabelListener(this));
                   showNameLabelCheckBox.addActionListener(new ShowNameLabelListener(this));
                   startGroupLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
                   startGroupLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.51") + ":   ");
                   endGroupLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
                   // The leading spaces put a gap between this label and the swatch before it in
                   // the same row.
                   endGroupLabel.setText("     " + LocalizedStrings.getString("settings.PnlEaseOfAccess.52") + ":   ");
                   startGroupColorButton.setPreferredSize(new Dimension(Math.round(20 * uiScale), Math.round(20 * uiScale)));
                   startGroupColorButton.setMaximumSize(new Dimension(Math.round(20 * uiScale), Math.round(20 * uiScale)));
                   startGroupColorButton.setMinimumSize(new Dimension(Math.round(20 * uiScale), Math.round(20 * uiScale)));
                   // The group swatches cannot take focus, so clicking one leaves keyboard focus
                   // where it was.
                   startGroupColorButton.setFocusable(false);
                   startGroupColorButton.addActionListener(new StartGroupColorListener(this));
                   lockedLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
                   lockedLabel.setText("     " + LocalizedStrings.getString("settings.PnlEaseOfAccess.16") + ":   ");
                   lockedColorButton.setPreferredSize(new Dimension(Math.round(20 * uiScale), Math.round(20 * uiScale)));
                   lockedColorButton.setMaximumSize(new Dimension(Math.round(20 * uiScale), Math.round(20 * uiScale)));
                   lockedColorButton.setMinimumSize(new Dimension(Math.round(20 * uiScale), Math.round(20 * uiScale)));
                   lockedColorButton.setFocusable(false);
                   lockedColorButton.addActionListener(new LockedColorListener(this));
                  endGroupColorButton.setPreferredSize(new Dimension(Math.round(20 * uiScale), Math.round(20 * uiScale)));
                  endGroupColorButton.setMaximumSize(new Dimension(Math.round(20 * uiScale), Math.round(20 * uiScale)));
                  endGroupColorButton.setMinimumSize(new Dimension(Math.round(20 * uiScale), Math.round(20 * uiScale)));
                   endGroupColorButton.setFocusable(false);
                  endGroupColorButton.addActionListener(new EndGroupColorListener(this));
         editHandlePanel.add(editHandleLabel);
         editHandlePanel.add(editHandleSlider);
         editHandlePanel.add(editHandleValueLabel);
         // The crosshair preview sits to the right of the slider's value label;
         // onEditHandleChanged repaints it.
         editHandlePanel.add(editHandleChangeListener);
         toolBarSizePanel.add(toolBarSizeLabel);
         toolBarSizePanel.add(toolBarSizeSlider);
         toolBarSizePanel.add(perspective2);
         this.add(displayPanel);
         this.add(toolBarPanel);
         this.add(strideSettingsPanel);
         strideSettingsPanel.add(editHandlePanel);
         strideSettingsPanel.add(strideOptionsPanel);
         strideSettingsPanel.add(thickerIndicatorPanel);
         strideSettingsPanel.add(groupColorPanel);
         // Appended after the symbols row, so the name and note label checkboxes sit at the bottom
         // of the tool bar section.
         toolBarPanel.add(groupOptionsPanel);
         strideOptionsPanel.add(strideLabel);
         strideOptionsPanel.add(strideColorButton);
         strideOptionsPanel.add(strideTransparencyLabel);
         strideOptionsPanel.add(strideTransparencySlider);
         strideOptionsPanel.add(chart);
         strideOptionsPanel.add(strideIndicatorPreview);
         buttonPanel.add(resetButton);
         // The two orientation radios are exclusive. applySettings saves "horz" when horizontal is
         // selected and "vert" otherwise.
         orientationGroup.add(horizontalRadio);
         orientationGroup.add(verticalRadio);
         horizontalRadio.addActionListener(new DirtyFlagListener(this));
         verticalRadio.addActionListener(new DirtyFlagListener(this));
         // Added last to the tool bar settings section, below the console row. Its checkbox is
         // enabled only while the tool bar view checkbox is selected.
         toolBarSettingsPanel.add(detachedPanel);
         detachedPanel.setLayout(new BoxLayout(detachedPanel, BoxLayout.X_AXIS));
                  detachedPanel.setOpaque(true);
                  detachedPanel.add(detachedSpacer);
                   // The spaces indent the detached checkbox under the controls above it.
                   detachedSpacer.setText("       ");
                  detachedPanel.add(detachedCheckBox);
                   detachedCheckBox.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
                   detachedCheckBox.setOpaque(true);
                   detachedCheckBox.setFocusPainted(false);
                   detachedCheckBox.addActionListener(new DirtyFlagListener(this));
                  detachedCheckBox.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.76"));
                  detachedPanel.add(detachedLabel);
                  detachedLabel.setFont(new java.awt.Font("Dialog", Font.ITALIC, Math.round(11 * uiScale)));
                   detachedLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.78"));
                  // groupPanel carries the UI scale titled border. It holds the all-tools checkbox
                  // row and then the scale row.
                  groupPanel.setBorder(uiScaleTitledBorder);
                   groupPanel.setOpaque(true);
                   groupPanel.setLayout(uiScaleLayout);
                   uiScaleLayout.setVgap(0);
                   uiScaleLayout.setHgap(0);
                   // The scale row, left to right: the caption, consoleSizeSlider, a label, a
                   // detail label, uiScaleSlider, and a limit label.
                   groupPanel.add(uiScalePanel);
                   uiScalePanel.setOpaque(true);
                   uiScalePanel.setLayout(new BoxLayout(uiScalePanel, BoxLayout.X_AXIS));
                   uiScalePanel.add(uiScaleCaption);
                   uiScaleCaption.setFont(new java.awt.Font("", Font.PLAIN, Math.round(11 * uiScale)));
                   uiScaleCaption.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.79"));
                   uiScalePanel.add(consoleSizeSlider);
                   uiScalePanel.add(uiScaleLabel);
                   uiScaleLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
                   uiScaleLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.80"));
                   uiScalePanel.add(uiScaleDetailLabel);
                   uiScaleDetailLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
                   uiScaleDetailLabel.setText("          " + LocalizedStrings.getString("settings.PnlEaseOfAccess.81"));
                   uiScaleLimitLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
                   uiScaleLimitLabel.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.82"));
                   uiScalePanel.add(uiScaleSlider);
                   uiScalePanel.add(uiScaleLimitLabel);
                   stridePanel.setOpaque(true);
                   stridePanel.setLayout(new BoxLayout(stridePanel, BoxLayout.X_AXIS));
                   resetColorsButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, Math.round(11 * uiScale)));
                   resetColorsButton.setOpaque(true);
                   resetColorsButton.setText(LocalizedStrings.getString("settings.PnlEaseOfAccess.27"));
                   resetColorsButton.addActionListener(new ResetColorsListener(this));
         // Added last, so the reset button row sits at the bottom of the stack.
         add(buttonPanel);

   }

   /**
    * Reads the dot size field as an int. Empty or non-numeric text, including surrounding spaces,
    * throws NumberFormatException and gives 1. So "12" gives 12, " 12" gives 1 and "" gives 1.
    * There is no range check, so "-3" gives -3.
    */
   final int parseSymbolsAsDotsSize() {
      int dotsSize = 1;
      try {
         dotsSize = new Integer(symbolsAsDotsSizeField.getText());
      }
      catch (Exception e) {
         dotsSize = 1;
      }
      return dotsSize;
   }

   /**
    * Same rule for the secondary size field: parsed digits are returned as is, and any text new
    * Integer rejects gives 1. For example "4" gives 4 and "4px" gives 1.
    */
   final int parseSecondarySize() {
      int secondarySize  = 1;
      try {
         secondarySize  = new Integer(secondarySizeField.getText());
      }
      catch (Exception e) {
         secondarySize  = 1;
      }
      return secondarySize ;
      }

   /**
    * Same rule for the performer size field: "7" gives 7, and empty text gives 1.
    */
   final int parseNewPerformerSize() {
      int performerSize = 1;
      try {
         performerSize = new Integer(newPerformerSizeField.getText());
      }
      catch (Exception e) {
         performerSize = 1;
      }
      return performerSize;
      }

   /**
    * Copies each stored preference into its control, using the listed default when nothing is
    * stored. owner must already be set, which setOwner guarantees by calling this after assigning
    * it.
    */
   private void loadSettings() {
      // called by setOwner
      ViewPreferences prefs = owner.getSessionState();
      modified = false;
      // Text fields get the stored string unchanged. When nothing is stored they get the default
      // number formatted as text, here "7".
      symbolsAsDotsSizeField.setText(prefs.getDisplayString("SymbolsAsDotsSize", Integer.toString(7)));
      countTrackIncField.setText(prefs.getDisplayString("CountTrackInc", Integer.toString(8)));
      countTrackSizeModel.setValue(new Integer(prefs.getDisplayInt("CountTrackSize", 8)));
      performerColorButton.setColor(prefs.getDisplayColor("NewPerformerColor", AppBrand.blueColor));
      secondaryColorButton.setColor(prefs.getDisplayColor("SecondaryColor", AppBrand.blackColor));
      newPerformerSizeField.setText(prefs.getDisplayString("NewPerformerSize", Integer.toString(7)));
      secondarySizeField.setText(prefs.getDisplayString("SecondarySize", Integer.toString(4)));
      toolBarViewCheckBox.setSelected(prefs.getDisplayBoolean("ToolBarView", true));
      // Maps the stored tool bar pixel size to a tick. 18 gives 0; 24 and 27 both give 1; 36 gives
      // 2, and so on up to 72, which gives 6. Each if reads the preference again and the tests are
      // independent, so a size such as 30 that matches none leaves the slider where it was.
      // applySettings always writes 27 for tick 1, so a stored 24 becomes 27 after the next apply.
      if (prefs.getDisplayInt("ToolBarSize", 18) == 18) {
         toolBarSizeSlider.setValue(0);
      }
                if (prefs.getDisplayInt("ToolBarSize", 18) == 24) {
                 toolBarSizeSlider.setValue(1);
                 }
             if (prefs.getDisplayInt("ToolBarSize", 18) == 27) {
             toolBarSizeSlider.setValue(1);
             }
      if (prefs.getDisplayInt("ToolBarSize", 18) == 36) {
         toolBarSizeSlider.setValue(2);
      }
                if (prefs.getDisplayInt("ToolBarSize", 18) == 45) {
                 toolBarSizeSlider.setValue(3);
                 }
             if (prefs.getDisplayInt("ToolBarSize", 18) == 54) {
             toolBarSizeSlider.setValue(4);
             }
      if (prefs.getDisplayInt("ToolBarSize", 18) == 63) {
         toolBarSizeSlider.setValue(5);
      }
      if (prefs.getDisplayInt("ToolBarSize", 18) == 72) {
         toolBarSizeSlider.setValue(6);
      }
      // The same tick mapping for ConsoleSize. For example, a stored 54 selects tick 4, and
      // unmatched sizes leave the slider unchanged.
      if (prefs.getDisplayInt("ConsoleSize", 18) == 18) {
         consoleSizeSlider.setValue(0);
      }
                if (prefs.getDisplayInt("ConsoleSize", 18) == 24) {
                 consoleSizeSlider.setValue(1);
                 }
             if (prefs.getDisplayInt("ConsoleSize", 18) == 27) {
             consoleSizeSlider.setValue(1);
             }
      if (prefs.getDisplayInt("ConsoleSize", 18) == 36) {
         consoleSizeSlider.setValue(2);
      }
      if (prefs.getDisplayInt("ConsoleSize", 18) == 45) {
         consoleSizeSlider.setValue(3);
      }
      if (prefs.getDisplayInt("ConsoleSize", 18) == 54) {
         consoleSizeSlider.setValue(4);
      }
      if (prefs.getDisplayInt("ConsoleSize", 18) == 63) {
         consoleSizeSlider.setValue(5);
      }
      if (prefs.getDisplayInt("ConsoleSize", 18) == 72) {
         consoleSizeSlider.setValue(6);
      }
                // Maps the stored percentage to tick (percent - 100) / 25 for the listed values
                // 100..400. For example, 225 gives tick 5. A value off the 25 step, such as 110,
                // matches no test and leaves the slider unchanged.
                if (prefs.getDisplayInt("UIScale", 100) == 100) {
                 uiScaleSlider.setValue(0);
                 }
             if (prefs.getDisplayInt("UIScale", 100) == 125) {
             uiScaleSlider.setValue(1);
             }
                if (prefs.getDisplayInt("UIScale", 100) == 150) {
                 uiScaleSlider.setValue(2);
                 }
             if (prefs.getDisplayInt("UIScale", 100) == 175) {
             uiScaleSlider.setValue(3);
             }
      if (prefs.getDisplayInt("UIScale", 100) == 200) {
         uiScaleSlider.setValue(4);
      }
      if (prefs.getDisplayInt("UIScale", 100) == 225) {
         uiScaleSlider.setValue(5);
      }
      if (prefs.getDisplayInt("UIScale", 100) == 250) {
         uiScaleSlider.setValue(6);
      }
                if (prefs.getDisplayInt("UIScale", 100) == 275) {
                 uiScaleSlider.setValue(7);
                 }
             if (prefs.getDisplayInt("UIScale", 100) == 300) {
             uiScaleSlider.setValue(8);
             }
      if (prefs.getDisplayInt("UIScale", 100) == 325) {
         uiScaleSlider.setValue(9);
      }
      if (prefs.getDisplayInt("UIScale", 100) == 350) {
         uiScaleSlider.setValue(10);
      }
      if (prefs.getDisplayInt("UIScale", 100) == 375) {
         uiScaleSlider.setValue(11);
      }
                if (prefs.getDisplayInt("UIScale", 100) == 400) {
                 uiScaleSlider.setValue(12);
                 }
      // Unstored booleans take the same defaults the checkboxes were built with in jbInit.
      countTrackShiftCheckBox.setSelected(prefs.getDisplayBoolean("EnableCountTrackShiftButton", true));
      tabTooltipsCheckBox.setSelected(prefs.getDisplayBoolean("ShowTabTitleToolTips", true));
      // These three radios share toolBarGroup. Selecting one clears the others, and
      // setSelected(false) on the selected one leaves it selected. So the last of the three stored
      // as true wins, and if all three are false the earlier selection stays.
      showTimeRadio.setSelected(prefs.getDisplayBoolean("ShowTime", true));
      showMeasuresRadio.setSelected(prefs.getDisplayBoolean("ShowMeasures", false));
      showTitleRadio.setSelected(prefs.getDisplayBoolean("ShowTitle", false));
      // The comparison ignores case: "horz" or "HORZ" selects horizontal, and any other stored
      // text, including "vert", selects vertical.
      if (prefs.getDisplayString("ToolBarOrientation", "horz").equalsIgnoreCase("horz")) {
         horizontalRadio.setSelected(true);
      }
      else {
         verticalRadio.setSelected(true);
      }
      detachedCheckBox.setSelected(prefs.getDisplayBoolean("ToolBarDetached", false));
      // The slider model clamps the stored value into 9..40.
      editHandleSlider.setValue(prefs.getDisplayInt("EditHandleSize", 9));
      // The value goes into the shared model, which also updates consoleRowsSpinner.
      toolBarRowsModel.setValue(new Integer(prefs.getDisplayInt("ToolBarRows", 2)));
      strideColorButton.setColor(prefs.getDisplayColor("StrideZoneColor", AppBrand.grayColor));
      strideTransparencySlider.setValue(prefs.getDisplayInt("StrideZoneTransparency", 30));
      // These three come from the control-panel preferences under "AllTools", not from the display
      // preferences, and applySettings writes them back with setControlPanelBoolean.
      alwaysShowSymbolsCheckBox.setSelected(prefs.isControlPanelEnabled("AllTools", "AlwaysShowSymbols", false));
      alwaysUseCurvedCheckBox.setSelected(prefs.isControlPanelEnabled("AllTools", "AlwaysUseCurved", false));
      hideCursorCheckBox.setSelected(prefs.isControlPanelEnabled("AllTools", "HideCursor", false));
      thickerStrideCheckBox.setSelected(prefs.getDisplayBoolean("thickerStrideIndicator", true));
      colorMinimumStrideCheckBox.setSelected(prefs.getDisplayBoolean("colorMinimumStrideIndicator", true));
      colorizeGroupingCheckBox.setSelected(prefs.getDisplayBoolean("colorizeGrouping", true));
      showSymbolsAsDotsCheckBox.setSelected(prefs.getDisplayBoolean("ShowSymbolsAsDots", false));
      startGroupColorButton.setColor(prefs.getDisplayColor("StartGroupColor", AppBrand.greenColor));
      endGroupColorButton.setColor(prefs.getDisplayColor("EndGroupColor", AppBrand.redColor));
      lockedColorButton.setColor(prefs.getDisplayColor("LockedColor", AppBrand.lightGrayColor));
      showPauseCheckBox.setSelected(prefs.getDisplayBoolean("ShowPause", false));
      // The int is boxed to Integer, which matches the type the number model expects.
      drillCountSpinner.setValue(prefs.getDisplayInt("defaultNewDrillCounts", 300));
      showNameLabelCheckBox.setSelected(prefs.getDisplayBoolean("showNameLabel", false));
      showNoteLabelCheckBox.setSelected(prefs.getDisplayBoolean("showNoteLabel", false));

   }

   /**
    * Text edits with no preview only mark the panel dirty.
    */
   void onTextKey(KeyEvent e) {
      modified = true;
   }

   /**
    * Repaints trackPreview, the preview in the secondary row, then marks the panel dirty.
    */
   void onSymbolsKey(KeyEvent e) {
      trackPreview.repaint();
      modified = true;
   }

   /**
    * Repaints the dot preview so that it follows the typed size, then marks the panel dirty.
    */
   void onSymbolsPreviewKey(KeyEvent e) {
      symbolsPreview.repaint();
      modified = true;
   }

   private void onInfoClicked(ActionEvent e) {
      MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("settings.PnlDisplay.10"));
   }

   /**
    * Opens a color chooser with the document's palette, parented to the model's frame and starting
    * from the swatch's current value. A non-null result replaces the swatch color. On cancel
    * (null) the color stays, but the preview is still repainted and the panel is still marked
    * dirty.
    */
   void onSecondaryColorClicked(ActionEvent e) {
      ColorChooserDialog colorChooserDialog = new ColorChooserDialog();
      colorChooserDialog.setPalette(owner.getHost().getDocumentInfo());
      Color color = colorChooserDialog.showDialog(project.getFrame(), LocalizedStrings.getString("settings.PnlEaseOfAccess.5"), secondaryColorButton.initButton());
      if (color != null) {
        secondaryColorButton.setColor(color);
      }

      trackPreview.repaint();
      modified = true;
   }



   /**
    * Unlike the secondary color handler, a cancelled dialog returns before anything changes, so
    * modified is left as it was.
    */
   void onLockedColorClicked(ActionEvent e) {
      Color color = null;
      ColorChooserDialog colorChooserDialog = new ColorChooserDialog();
      colorChooserDialog.setPalette(owner.getHost().getDocumentInfo());

      color = colorChooserDialog.showDialog(project.getFrame(), LocalizedStrings.getString("settings.PnlEaseOfAccess.16"), lockedColorButton.initButton());

      if (color == null)
         return;
      lockedColorButton.setColor(color);
      modified = true;
   }

   /**
    * Uses the same cancel rule as onLockedColorClicked. It shares its dialog title key with
    * onEndGroupColorClicked.
    */
   void onStartGroupColorClicked(ActionEvent actionEvent) {
      Color color = null;
      ColorChooserDialog colorChooserDialog = new ColorChooserDialog();
      colorChooserDialog.setPalette(owner.getHost().getDocumentInfo());
      color = colorChooserDialog.showDialog(project.getFrame(), LocalizedStrings.getString("dalleBex.LabelToolPanel.69"), startGroupColorButton.initButton());

      if (color == null)
         return;
      startGroupColorButton.setColor(color);
      modified = true;
   }

   /**
    * Picks the end-group swatch color. On cancel it returns without marking the panel dirty.
    */
   final void onEndGroupColorClicked(ActionEvent e) {
      Color color = null;
      ColorChooserDialog colorChooserDialog = new ColorChooserDialog();
      colorChooserDialog.setPalette(owner.getHost().getDocumentInfo());
      color = colorChooserDialog.showDialog(project.getFrame(), LocalizedStrings.getString("dalleBex.LabelToolPanel.69"), endGroupColorButton.initButton());
      if (color == null)
         return;
         endGroupColorButton.setColor(color);
         modified = true;
   }

   /**
    * Repaints the count track preview after a key edit, then marks the panel dirty.
    */
   void onCountTrackColorKey(KeyEvent e) {
      countTrackPreview.repaint();
      modified = true;
   }

   /**
    * Picks the performer color. As in onSecondaryColorClicked, a cancel keeps the color but still
    * repaints countTrackPreview and marks the panel dirty.
    */
   final void onPerformerColorClicked(ActionEvent e) {

      Color color = null;
      ColorChooserDialog colorChooserDialog = new ColorChooserDialog();
      colorChooserDialog.setPalette(owner.getHost().getDocumentInfo());
      color = colorChooserDialog.showDialog(project.getFrame(), LocalizedStrings.getString("settings.PnlEaseOfAccess.102"), performerColorButton.initButton());

      if (color != null) {
         performerColorButton.setColor(color);
      }
      countTrackPreview.repaint();
      modified = true;
   }

   /**
    * Clears the stored prompts before opening the help window, which is parented to the model's
    * frame and given the controller.
    */
   final void onHelpClicked(ActionEvent e) {
               owner.getSessionState().clearPrompts();
               HelpWindow helpDialog = new HelpWindow(project.getFrame(), owner);
               helpDialog.setVisible(true);
           }

   /**
    * Marks the panel dirty and repaints the crosshair preview beside the slider.
    */
   void onEditHandleChanged(ChangeEvent e) {
      modified = true;
      editHandleChangeListener.repaint();
   }

   /**
    * Marks the panel dirty and re-applies the enabled state, so the dependent controls follow the
    * checkbox right away.
    */
   final void onToolBarViewToggled(ActionEvent e) {
      modified = true;
      updateToolBarEnabled();
   }

   /**
    * The order matters. owner is assigned first because project comes from it. loadSettings must
    * run before updateToolBarEnabled, which reads the loaded checkbox state. The new uiScale does
    * not rebuild the fonts and sizes jbInit already set.
    */
   public void setOwner(MainController owner) {
      this.owner = owner;
      this.project = owner.getModel();
      this.uiScale = DisplayUtil.getUiScale();
      this.setBackground(DisplayUtil.getBackgroundColor());
      loadSettings();
      updateToolBarEnabled();
   }

   /**
    * Enables or disables the tool bar size, orientation, detached and console rows controls and
    * their labels, all from the tool bar view checkbox. consoleSizeSlider and the other sections
    * are not touched.
    */
   private void updateToolBarEnabled() {
      boolean enabled = toolBarViewCheckBox.isSelected();

      toolBarSizeSlider.setEnabled(enabled);
      horizontalRadio.setEnabled(enabled);
      verticalRadio.setEnabled(enabled);
      detachedCheckBox.setEnabled(enabled);
      toolBarSizeLabel.setEnabled(enabled);
      perspective2.setEnabled(enabled);
      toolBarLabel.setEnabled(enabled);
      orientationLabel.setEnabled(enabled);
      consoleLabel.setEnabled(enabled);
      consoleNoteLabel.setEnabled(enabled);
      consoleRowsSpinner.setEnabled(enabled);
   }

   /**
    * Despite its name, this picks the stride zone color. A non-null result replaces it; on cancel
    * the color stays, but the panel is still marked dirty and the stride preview is repainted.
    */
   final void onThickerIndicatorClicked(ActionEvent e) {
      Color color = null;
      ColorChooserDialog colorChooserDialog = new ColorChooserDialog();
      colorChooserDialog.setPalette(owner.getHost().getDocumentInfo());
      color = colorChooserDialog.showDialog(project.getFrame(), LocalizedStrings.getString("settings.PnlEaseOfAccess.103"), strideColorButton.initButton());
      if (color != null) {
         strideColorButton.setColor(color);
      }
      modified = true;
      strideIndicatorPreview.repaint();
   }

   /**
    * Puts every color swatch back to the default it loads with when nothing is stored.
    */
   final void onReset(ActionEvent e) {
      // Only the six color swatches are reset. Sizes, sliders, toggles and orientation keep their
      // current values until applySettings saves them.
      performerColorButton.setColor(AppBrand.blueColor);
      secondaryColorButton.setColor(AppBrand.blackColor);
      strideColorButton.setColor(AppBrand.grayColor);
      startGroupColorButton.setColor(AppBrand.greenColor);
      endGroupColorButton.setColor(AppBrand.redColor);
      lockedColorButton.setColor(AppBrand.lightGrayColor);
      trackPreview.repaint();
      countTrackPreview.repaint();
      strideIndicatorPreview.repaint();
      modified = true;
   }

   /**
    * Clears the saved panel layout and lets the main panels rebuild it.
    */
   final void onDefaults(ActionEvent e) {
      // Acts immediately rather than waiting for applySettings, and does not depend on or change
      // the modified flag.
      owner.getSessionState().clearPanels();
      project.restorePanels(true);
   }

   /**
    * Marks the panel dirty and repaints the stride preview so that it shows the new transparency.
    */
   void onStrideChanged(ChangeEvent e) {
      modified = true;
      strideIndicatorPreview.repaint();
   }

   /**
    * Writes every control back to the session preferences in a single pass, but only when modified
    * is set. Slider ticks become stored sizes and percentages, and text fields are stored as
    * typed.
    */
   public void applySettings() {
      // Without a recorded change nothing is written, and neither the reload nor the message runs.
      if (!modified)
         return;
      // The reload and the message happen before any of the writes below.
      if (reloadPending) {
         owner.getMenuHandler().reload();
      }
      if (showHelpPending) {
         MessageDialog.showInfo(DisplayUtil.getMainFrame(), LocalizedStrings.getString("settings.PnlDisplay.10"));
      }
      ViewPreferences prefs = owner.getSessionState();
      // The text is stored as typed, without parsing, so text such as "abc" is saved as is.
      prefs.setDisplayString("CountTrackInc", countTrackIncField.getText());
      // The cast holds because this model is built from int arguments and loadSettings sets a
      // boxed Integer.
      prefs.setDisplayInt("CountTrackSize", (Integer) countTrackSizeModel.getValue());
      // The value the swatch's initButton() returns is stored; it is the same value the color
      // dialogs use as their starting color.
      prefs.setDisplayColor("NewPerformerColor", performerColorButton.initButton());
      prefs.setDisplayColor("SecondaryColor", secondaryColorButton.initButton());
      prefs.setDisplayString("NewPerformerSize", newPerformerSizeField.getText());
      prefs.setDisplayString("SecondarySize", secondarySizeField.getText());
      prefs.setDisplayBoolean("ToolBarView", toolBarViewCheckBox.isSelected());
      prefs.setDisplayBoolean("ToolBarDetached", detachedCheckBox.isSelected());

      prefs.setDisplayBoolean("EnableCountTrackShiftButton", countTrackShiftCheckBox.isSelected());
      prefs.setDisplayBoolean("ShowTabTitleToolTips", tabTooltipsCheckBox.isSelected());
      prefs.setDisplayBoolean("ShowTime", showTimeRadio.isSelected());
      prefs.setDisplayBoolean("ShowMeasures", showMeasuresRadio.isSelected());
      prefs.setDisplayBoolean("ShowTitle", showTitleRadio.isSelected());
      prefs.setDisplayString("SymbolsAsDotsSize", symbolsAsDotsSizeField.getText());
      // Tick to pixel size is 18 + 9 * tick, so tick 3 stores 45 and tick 6 stores 72. Every tick
      // from 0 to 6 is covered, so a size is always written.
      if (toolBarSizeSlider.getValue() == 0) {
         prefs.setDisplayInt("ToolBarSize", 18);
      }
                if (toolBarSizeSlider.getValue() == 1) {
                 prefs.setDisplayInt("ToolBarSize", 27);
                 }
                if (toolBarSizeSlider.getValue() == 2) {
                 prefs.setDisplayInt("ToolBarSize", 36);
                 }
      if (toolBarSizeSlider.getValue() == 3) {
         prefs.setDisplayInt("ToolBarSize", 45);
      }
      if (toolBarSizeSlider.getValue() == 4) {
         prefs.setDisplayInt("ToolBarSize", 54);
      }
      if (toolBarSizeSlider.getValue() == 5) {
         prefs.setDisplayInt("ToolBarSize", 63);
      }
      if (toolBarSizeSlider.getValue() == 6) {
         prefs.setDisplayInt("ToolBarSize", 72);
      }
      // The same 18 + 9 * tick mapping for ConsoleSize. For example, tick 2 stores 36.
      if (consoleSizeSlider.getValue() == 0) {
         prefs.setDisplayInt("ConsoleSize", 18);
      }
                if (consoleSizeSlider.getValue() == 1) {
                 prefs.setDisplayInt("ConsoleSize", 27);
                 }
                if (consoleSizeSlider.getValue() == 2) {
                 prefs.setDisplayInt("ConsoleSize", 36);
                 }
      if (consoleSizeSlider.getValue() == 3) {
         prefs.setDisplayInt("ConsoleSize", 45);
      }
      if (consoleSizeSlider.getValue() == 4) {
         prefs.setDisplayInt("ConsoleSize", 54);
      }
      if (consoleSizeSlider.getValue() == 5) {
         prefs.setDisplayInt("ConsoleSize", 63);
      }
      if (consoleSizeSlider.getValue() == 6) {
         prefs.setDisplayInt("ConsoleSize", 72);
      }
                // Tick to percentage is 100 + 25 * tick, so tick 5 stores 225 and tick 12 stores
                // 400. Ticks 0..12 are all covered.
                if (uiScaleSlider.getValue() == 0) {
                 prefs.setDisplayInt("UIScale", 100);
                 }
                if (uiScaleSlider.getValue() == 1) {
                 prefs.setDisplayInt("UIScale", 125);
                 }
                if (uiScaleSlider.getValue() == 2) {
                 prefs.setDisplayInt("UIScale", 150);
                 }
                if (uiScaleSlider.getValue() == 3) {
                 prefs.setDisplayInt("UIScale", 175);
                 }
      if (uiScaleSlider.getValue() == 4) {
         prefs.setDisplayInt("UIScale", 200);
      }
      if (uiScaleSlider.getValue() == 5) {
         prefs.setDisplayInt("UIScale", 225);
      }
      if (uiScaleSlider.getValue() == 6) {
         prefs.setDisplayInt("UIScale", 250);
      }
                if (uiScaleSlider.getValue() == 7) {
                 prefs.setDisplayInt("UIScale", 275);
                 }
                if (uiScaleSlider.getValue() == 8) {
                 prefs.setDisplayInt("UIScale", 300);
                 }
      if (uiScaleSlider.getValue() == 9) {
         prefs.setDisplayInt("UIScale", 325);
      }
      if (uiScaleSlider.getValue() == 10) {
         prefs.setDisplayInt("UIScale", 350);
      }
      if (uiScaleSlider.getValue() == 11) {
         prefs.setDisplayInt("UIScale", 375);
      }
      if (uiScaleSlider.getValue() == 12) {
         prefs.setDisplayInt("UIScale", 400);
      }
      // Any state other than horizontal selected is stored as "vert".
      if (horizontalRadio.isSelected()) {
         prefs.setDisplayString("ToolBarOrientation", "horz");
      }
      else {
         prefs.setDisplayString("ToolBarOrientation", "vert");
      }

      if (horizontalRadio.isSelected()) {
         prefs.setDisplayString("ToolBarOrientation", "horz");
      }
      else {
         prefs.setDisplayString("ToolBarOrientation", "vert");
      }
      prefs.setDisplayInt("EditHandleSize", editHandleSlider.getValue());
      // The value is read through the shared model, so it is the same as consoleRowsSpinner's
      // current value.
      prefs.setDisplayInt("ToolBarRows", toolBarRowsModel.getNumber().intValue());
      prefs.setDisplayColor("StrideZoneColor", strideColorButton.initButton());
      prefs.setDisplayInt("StrideZoneTransparency", strideTransparencySlider.getValue());
      prefs.setControlPanelBoolean("AllTools", "AlwaysShowSymbols", alwaysShowSymbolsCheckBox.isSelected());
      prefs.setControlPanelBoolean("AllTools", "AlwaysUseCurved", alwaysUseCurvedCheckBox.isSelected());
      prefs.setControlPanelBoolean("AllTools", "HideCursor", hideCursorCheckBox.isSelected());
      prefs.setDisplayBoolean("thickerStrideIndicator", thickerStrideCheckBox.isSelected());
      prefs.setDisplayBoolean("colorMinimumStrideIndicator", colorMinimumStrideCheckBox.isSelected());
      prefs.setDisplayBoolean("colorizeGrouping", colorizeGroupingCheckBox.isSelected());
      prefs.setDisplayBoolean("ShowSymbolsAsDots", showSymbolsAsDotsCheckBox.isSelected());
      prefs.setDisplayColor("StartGroupColor", startGroupColorButton.initButton());
      prefs.setDisplayColor("EndGroupColor", endGroupColorButton.initButton());
      prefs.setDisplayColor("LockedColor", lockedColorButton.initButton());
      prefs.setDisplayBoolean("ShowPause", showPauseCheckBox.isSelected());
      // Commits any pending spinner text first. If the text cannot be parsed, 0 is stored.
      prefs.setDisplayInt("defaultNewDrillCounts", getDefaultNewDrillCounts());
      prefs.setDisplayBoolean("showNameLabel", showNameLabelCheckBox.isSelected());
      prefs.setDisplayBoolean("showNoteLabel", showNoteLabelCheckBox.isSelected());

      // Clearing the flag makes a second call with no new edits do nothing.
      modified = false;
   }

   /**
    * Returns the drill count after committing the spinner's editor text into drillCountModel. If
    * the text cannot be parsed, commitEdit throws ParseException and the result is 0, which is
    * outside the model's 1..4000 range.
    */
   public int getDefaultNewDrillCounts() {
      int defaultCounts = 0;
      try {
         // Without this commit, text typed but not yet committed would be ignored and the model's
         // previous value returned.
         drillCountSpinner.commitEdit();
      }
      catch (ParseException pe) {
         defaultCounts = 0;
         return defaultCounts;
      }
      // The model's number is an Integer because it was built from int values and loadSettings
      // sets a boxed int.
      defaultCounts = (Integer) drillCountModel.getNumber();
      return defaultCounts;
   }
   

}
