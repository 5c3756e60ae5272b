/*
 * Builds the block tool's Swing control panel and turns user edits into calls on the host. The
 * constructor creates the child widgets, and buildLayout places them and wires most editable ones
 * to small listener classes. Those listeners call package-private handlers here, which either log
 * an event or record a named value through the host. One boolean, set from the spacing toggle
 * through setRadialMode, decides whether the numerator/denominator fields or the interval fields,
 * value fields and locks are visible. Getters let other code read the current values, and refresh
 * writes the dim-others choice back to the session state.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import R.MenuItemButton;
import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.MainController;
import app.core.PathConfig;
import app.ui.ActionBar;
import app.ui.ActionButtons;
import app.ui.ArrowKeyPanel;
import app.ui.KeyForwardingField;
import app.ui.LockToggle;
import app.ui.MatchPanel;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.ToolHost;
import app.util.Utils;

/**
 * Panel for the block tool: clone count and style (radial or linear),
 * rise/run intervals and ratio fields, bridge, overlap and dim-others options.
 */
public class BlockToolPanel extends ToolPanelBase {
   /**
    * Current mode as last applied by setRadialMode; true means the numerator/denominator fields
    * are shown. It starts true so that the constructor's setRadialMode(false) differs from it and
    * runs the first label and visibility update. Starting at false would skip that update and
    * leave the row labels and field visibility as buildLayout set them.
    */
   private boolean modified = true;
   /**
    * Holds the radial and linear style buttons, which buildLayout adds to it.
    */
   private final ButtonGroup styleGroup = new ButtonGroup();
   private ActionButtons altPanel;
   private MatchPanel mainPanel;
   /**
    * Created with the host in the constructor and switched to flow layout before buildLayout
    * places it. Its lock state is what isBridgeOn reports.
    */
   private app.ui.HvLockControlPanel bridgeOption;
   private ActionBar headerPanel;


    /**
     * Lock toggles: riseField and runField for the intervals, rise2Field and run2Field for the
     * ratios. A mouse press flips each one, and each is read back by its own is...On getter.
     */
    private LockToggle riseField;

    private LockToggle runField;

    /**
     * Float value fields that setRiseValue and setRunValue fill with a five-character cut.
     * getRiseValue and getRunValue read them back.
     */
    private ArrowKeyPanel riseValueField;

    private ArrowKeyPanel runValueField;

    private LockToggle rise2Field;

    private LockToggle run2Field;

    private MenuItemButton radialButton;

    private MenuItemButton linearButton;

    /**
     * Numerator and denominator fields: getRiseRatio divides riseNum by riseDen, and getRunRatio
     * divides runNum by runDen. They are visible only while setRadialMode has the ratio mode on.
     */
    private final ArrowKeyPanel riseNum = new ArrowKeyPanel();

    private final ArrowKeyPanel runNum = new ArrowKeyPanel();

    private final ArrowKeyPanel riseDen = new ArrowKeyPanel();

    private final ArrowKeyPanel runDen = new ArrowKeyPanel();

    /**
     * Integer fields read and written through getRiseInt/setRiseInt and getRunInt/setRunInt.
     */
    private final KeyForwardingField riseIntField = new KeyForwardingField();

    private final KeyForwardingField runIntField = new KeyForwardingField();

    /**
     * Holds the clone count as text, starting at "0". readCloneCount parses it on every read.
     */
    private final KeyForwardingField cloneCountField = new KeyForwardingField();

    /**
     * Toggle whose selected state is passed to setRadialMode each time toggleCloneSpacing runs.
     */
    private final ScaledToggleButton cloneSpacingBox;

    private final ScaledButton noOverlapCheck;

    private final ScaledButton showBridgesCheck;

    /**
     * Package-private, as is host, because DimOthersActionListener reads both fields directly.
     */
    final ScaledButton dimOthersCheck;

    /**
     * riseLabel and runLabel sit in riseRow above the field groups, and setRadialMode replaces
     * their text whenever the mode changes.
     */
    private final ScaledLabel riseLabel;

    private final ScaledLabel riseTitle;
    private final ScaledLabel runTitle;
    private final ScaledLabel cloneCountLabel;
    private final ScaledLabel cloneCountTitle;
    private final ScaledLabel runLabel;
    private final ScaledLabel intervalLabel;
    /**
     * Red title text. setCloneCountTitle later replaces it with a prefix plus a count.
     */
    private final ScaledLabel titleLabel;

    /**
     * Header row holding intervalLabel, riseLabel and runLabel as column labels.
     */
    private final JPanel riseRow;

    /**
     * Holds the rise title plus both sets of rise widgets, interval and ratio. setRadialMode hides
     * one set, so only one set shows at a time.
     */
    private final JPanel riseGroup;

    /**
     * Same layout as riseGroup, for the run widgets.
     */
    private final JPanel runGroup;

    private final JPanel toggleRow;

    /**
     * Vertical stack of the header row, the two field groups, the spacing toggle row and the title
     * row.
     */
    private final JPanel stackPanel;

    /**
     * Row with the clone count and the two style buttons; spacer trails it as filler.
     */
    private final JPanel cloneRow;

    private final JPanel optionsPanel;

    private final JPanel titleRow;

    private final JPanel spacer;

    /**
     * Placed in the North area of this panel; footerPanel goes in the South area.
     */
    private final JPanel contentPanel;

    private final JPanel footerPanel;

    /**
     * Compact size in unscaled units. buildLayout passes it through DisplayUtil.scaleDimension
     * before calling setSize.
     */
    private int preferredWidth = 310;

    private int preferredHeight = 125;

    /**
     * Size used by showExpanded, also scaled before use.
     */
    private int expandedWidth = 500;

    private int expandedHeight = 125;

    /**
     * Target of every logEvent and record call made by this panel's handlers.
     */
    ToolHost host;

    public BlockToolPanel(ToolHost host) {
      // Every final widget is assigned before the try block, because a final field must be
      // definitely assigned even when the block throws.
      this.cloneSpacingBox = new ScaledToggleButton();
      this.noOverlapCheck = new ScaledButton();
      this.showBridgesCheck = new ScaledButton();
      this.dimOthersCheck = new ScaledButton();
      this.riseLabel = new ScaledLabel();
      this.riseTitle = new ScaledLabel();
      this.runTitle = new ScaledLabel();
      this.cloneCountLabel = new ScaledLabel();
      this.cloneCountTitle = new ScaledLabel();
      this.runLabel = new ScaledLabel();
      this.intervalLabel = new ScaledLabel();
      this.titleLabel = new ScaledLabel();
      this.riseRow = new JPanel();
      this.riseGroup = new JPanel();
      this.runGroup = new JPanel();
      this.toggleRow = new JPanel();
      this.stackPanel = new JPanel();
      this.cloneRow = new JPanel();
      this.optionsPanel = new JPanel();
      this.titleRow = new JPanel();
      this.spacer = new JPanel();
      this.contentPanel = new JPanel();
      this.footerPanel = new JPanel();

      // An exception anywhere in this block is printed and swallowed. The panel is then returned
      // with only the widgets created before the failure.
      try {
         // host must be set first, because the header, match and action panels and the controller
         // lookup below all go through it.
         this.host = host;
         this.headerPanel = new ActionBar(this.host);
         this.mainPanel = new MatchPanel(this.host);
         this.altPanel = new ActionButtons(this.host);
         MainController controller = this.host.getController();
         PathConfig profile = controller.getProfile();
         // Each style icon path is resolved through the profile, using the .dark variant when
         // DisplayUtil reports a dark theme.
         this.radialButton = new MenuItemButton(profile.resolveImagePath(DisplayUtil.isDarkTheme() ? "CloneRadial.dark.png" : "CloneRadial.png"));
         this.linearButton = new MenuItemButton(profile.resolveImagePath(DisplayUtil.isDarkTheme() ? "CloneLinear.dark.png" : "CloneLinear.png"));
         this.riseField = new LockToggle(controller);
         this.runField = new LockToggle(controller);
         this.riseValueField = new ArrowKeyPanel();
         this.runValueField = new ArrowKeyPanel();
         this.rise2Field = new LockToggle(controller);
         this.run2Field = new LockToggle(controller);
         this.bridgeOption = new app.ui.HvLockControlPanel(this.host);
         this.bridgeOption.useFlowLayout();
         // buildLayout must come after every widget above exists, because it attaches listeners to
         // them and places them in panels.
         this.buildLayout();
         // Replaces the true that buildLayout set with the stored BlockTool ShowBridges setting.
         this.showBridgesCheck.setSelected(controller.getSessionState().isControlPanelEnabled("BlockTool", "ShowBridges", true));
         // The stored DimOthers setting is read, but the option always starts off and disabled.
         controller.getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false);
         this.dimOthersCheck.setSelected(false);
         this.dimOthersCheck.setEnabled(false);
         // Radial is the starting style. setRadialMode(false) then shows the interval fields,
         // since modified starts true.
         this.radialButton.setSelected(true);
         this.setRadialMode(false);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Sets widget text, sizes and listeners, then nests the panels. contentPanel holds stackPanel,
    * optionsPanel and mainPanel, and footerPanel holds headerPanel and altPanel. Calling it a
    * second time would attach every listener again, so each event would be handled twice.
    */
   private void buildLayout() {
      this.setLayout(new BorderLayout());
      this.setSize(DisplayUtil.scaleDimension(this.preferredWidth, this.preferredHeight));
      this.setBackground(DisplayUtil.getBackgroundColor());
      this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
      this.styleGroup.add(this.radialButton);
      this.styleGroup.add(this.linearButton);
      this.titleLabel.setForeground(Color.red);
      this.titleLabel.setOpaque(true);
      this.titleLabel.setScaledSize(new Dimension(92, 18));
      this.titleLabel.setText(LocalizedStrings.getString("dalleBex.BlockToolPanel.29"));
      this.riseLabel.setScaledSize(new Dimension(50, 18));
      this.riseLabel.setText(LocalizedStrings.getString("dalleBex.BlockToolPanel.0"));
      this.intervalLabel.setScaledSize(new Dimension(50, 18));
      this.intervalLabel.setText(LocalizedStrings.getString("dalleBex.BlockToolPanel.28"));
      this.riseTitle.setText(LocalizedStrings.getString("dalleBex.BlockToolPanel.6"));
      this.riseTitle.setScaledSize(new Dimension(50, 18));
      this.runTitle.setScaledSize(new Dimension(50, 18));
      this.runTitle.setText(LocalizedStrings.getString("dalleBex.BlockToolPanel.9"));
      this.cloneCountLabel.setScaledSize(new Dimension(40, 18));
      this.cloneCountLabel.setText(LocalizedStrings.getString("dalleBex.BlockToolPanel.10"));
      this.cloneCountTitle.setText(LocalizedStrings.getString("dalleBex.BlockToolPanel.12"));
      this.runLabel.setScaledSize(new Dimension(40, 18));
      this.runLabel.setText(LocalizedStrings.getString("dalleBex.BlockToolPanel.26"));
      this.radialButton.setSize(new Dimension(18, 18));
      this.radialButton.addMouseListener(new RadialStyleMouseListener(this));
      this.linearButton.setSize(new Dimension(18, 18));
      this.linearButton.addMouseListener(new LinearStyleMouseListener(this));
      this.cloneSpacingBox.setText(LocalizedStrings.getString("dalleBex.BlockToolPanel.13"));
      this.cloneSpacingBox.setFixedWidth(95);
      this.cloneSpacingBox.addMouseListener(new PressForwarder(this));
      this.riseIntField.setWidth(40);
      this.riseIntField.addKeyListener(new RiseIntervalKeyForwarder(this));
      this.riseValueField.setWidth(40);
      this.riseValueField.addKeyListener(new RiseRatioKeyForwarder(this));
      this.runIntField.setWidth(40);
      this.runIntField.addKeyListener(new RunIntervalKeyForwarder(this));
      this.runValueField.setWidth(40);
      this.runValueField.addKeyListener(new RunRatioKeyForwarder(this));
      this.riseNum.setWidth(40);
      this.riseNum.addKeyListener(new Rise1KeyForwarder(this));
      this.riseDen.setWidth(40);
      this.riseDen.addKeyListener(new Run1KeyForwarder(this));
      this.runNum.setWidth(40);
      this.runNum.addKeyListener(new Rise2KeyListener(this));
      this.runDen.setWidth(40);
      this.runDen.addKeyListener(new Run2KeyListener(this));
      this.cloneCountField.setWidth(25);
      // Starts at "0", which readCloneCount parses as zero clones.
      this.cloneCountField.setText("0");
      this.cloneCountField.addKeyListener(new CloneKeyListener(this));
      this.riseField.addMouseListener(new RiseIntervalMouseListener(this));
      this.runField.addMouseListener(new RunIntervalMouseListener(this));
      this.rise2Field.addMouseListener(new RiseRatioMouseListener(this));
      this.run2Field.addMouseListener(new RunRatioMouseListener(this));
      this.noOverlapCheck.setText(LocalizedStrings.getString("dalleBex.BlockToolPanel.20"));
      this.noOverlapCheck.setFocusPainted(false);
      this.noOverlapCheck.setOpaque(true);
      this.noOverlapCheck.addItemListener(new NoOverlapItemListener(this));
      // On by default here; the constructor later replaces this with the stored setting.
      this.showBridgesCheck.setSelected(true);
      this.showBridgesCheck.setText(LocalizedStrings.getString("dalleBex.BlockToolPanel.22"));
      this.showBridgesCheck.setFocusPainted(false);
      this.showBridgesCheck.setOpaque(true);
      this.showBridgesCheck.addActionListener(new BridgeActionListener(this));
      this.dimOthersCheck.setText(LocalizedStrings.getString("Common.DimOthers"));
      this.dimOthersCheck.setFocusPainted(false);
      this.dimOthersCheck.setOpaque(true);
      this.dimOthersCheck.addActionListener(new DimOthersActionListener(this));
      // Children appear in insertion order: title, interval field, interval lock, value field,
      // ratio lock, then numerator and denominator.
      this.riseGroup.setLayout(new BoxLayout2());
      this.riseGroup.setOpaque(true);
      this.riseGroup.add(this.riseTitle);
      this.riseGroup.add(this.riseIntField);
      this.riseGroup.add(this.riseField);
      this.riseGroup.add(this.riseValueField);
      this.riseGroup.add(this.rise2Field);
      this.riseGroup.add(this.riseNum);
      this.riseGroup.add(this.riseDen);
      DisplayUtil.prepareComponent(this.riseGroup);
      this.runGroup.setLayout(new BoxLayout2());
      this.runGroup.setOpaque(true);
      this.runGroup.add(this.runTitle);
      this.runGroup.add(this.runIntField);
      this.runGroup.add(this.runField);
      this.runGroup.add(this.runValueField);
      this.runGroup.add(this.run2Field);
      this.runGroup.add(this.runNum);
      this.runGroup.add(this.runDen);
      DisplayUtil.prepareComponent(this.runGroup);
      this.toggleRow.setLayout(new BoxLayout2());
      this.toggleRow.setOpaque(true);
      this.toggleRow.add(this.cloneSpacingBox);
      this.riseRow.setLayout(new BoxLayout2());
      this.riseRow.setOpaque(true);
      this.riseRow.add(this.intervalLabel);
      this.riseRow.add(this.riseLabel);
      this.riseRow.add(this.runLabel);
      DisplayUtil.prepareComponent(this.riseRow);
      this.cloneRow.setLayout(new BoxLayout2());
      this.cloneRow.setOpaque(true);
      this.cloneRow.add(this.cloneCountTitle);
      this.cloneRow.add(this.cloneCountField);
      this.cloneRow.add(this.cloneCountLabel);
      this.cloneRow.add(this.radialButton);
      this.cloneRow.add(this.linearButton);
      this.cloneRow.add(this.spacer);
      DisplayUtil.prepareComponent(this.cloneRow);
      // Stacks the option widgets top to bottom in the order they are added below.
      this.optionsPanel.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
      this.optionsPanel.setOpaque(true);
      this.optionsPanel.add(this.showBridgesCheck);
      this.optionsPanel.add(this.noOverlapCheck);
      this.optionsPanel.add(this.cloneRow);
      this.optionsPanel.add(this.bridgeOption);
      this.optionsPanel.add(this.dimOthersCheck);
      DisplayUtil.prepareComponent(this.optionsPanel);
      this.titleLabel.setAlignmentX(0.0F);
      this.titleRow.setLayout(new BoxLayout2());
      this.titleRow.setOpaque(true);
      this.titleRow.add(this.titleLabel);
      DisplayUtil.prepareComponent(this.titleRow);
      this.stackPanel.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
      this.stackPanel.setOpaque(true);
      this.stackPanel.add(this.riseRow);
      this.stackPanel.add(this.riseGroup);
      this.stackPanel.add(this.runGroup);
      this.stackPanel.add(this.toggleRow);
      this.stackPanel.add(this.titleRow);
      DisplayUtil.prepareComponent(this.stackPanel);
      this.contentPanel.setLayout(new BoxLayout2());
      this.contentPanel.setOpaque(true);
      this.contentPanel.add(this.stackPanel);
      this.contentPanel.add(this.optionsPanel);
      this.contentPanel.add(this.mainPanel);
      DisplayUtil.prepareComponent(this.contentPanel);
      this.footerPanel.setLayout(new BoxLayout2());
      this.footerPanel.setOpaque(true);
      this.footerPanel.add(this.headerPanel);
      this.footerPanel.add(this.altPanel);
      DisplayUtil.prepareComponent(this.footerPanel);
      // "North" and "South" are BorderLayout's constraint names for the top and bottom areas.
      this.add(this.contentPanel, "North");
      this.add(this.footerPanel, "South");
   }

   /**
    * Runs on key release, so the count it reads already includes the character just typed. A value
    * over 10 is rewritten to 10 in the field before it is recorded.
    */
   void sendCloneKey(KeyEvent event) {
      this.host.record("Clone", this.readCloneCount());
   }

   void sendNoOverlap(ItemEvent event) {
      this.host.record("NoOverlapAll", this.noOverlapCheck.isSelected());
   }

   /**
    * Logs the event, flips radial's check, clears linear, then records whatever code selectedStyle
    * derives from the resulting state.
    */
   void selectRadialStyle(MouseEvent event) {
      this.host.logEvent("CloneStyle");
      this.radialButton.toggleChecked();
      this.linearButton.uncheck();
      this.host.record("CloneStyle", this.selectedStyle(), true);
   }

   /**
    * Mirror of selectRadialStyle. The recorded code is 2 only when radial ends up unchecked and
    * linear checked.
    */
   void selectLinearStyle(MouseEvent event) {
      this.host.logEvent("CloneStyle");
      this.linearButton.toggleChecked();
      this.radialButton.uncheck();
      this.host.record("CloneStyle", this.selectedStyle(), true);
   }

   /**
    * Flips the toggle first, so setRadialMode receives the new state. Selected shows the
    * numerator/denominator fields; unselected shows the interval fields and locks.
    */
   void toggleCloneSpacing(MouseEvent event) {
      this.cloneSpacingBox.toggle();
      this.setRadialMode(this.cloneSpacingBox.isSelected());
   }

   /**
    * While the lock is off, any non-arrow key turns it on through the click handler, so a typed
    * value is kept (as the spacing panel locks its interval on typing). Arrow keys leave it alone
    * so the value can be stepped. While locked, the change is only reported.
    */
   void onRiseIntervalKey(KeyEvent event) {
      if (this.riseField.isOff()) {
         if (!Utils.isArrowKey(event.getKeyCode())) {
            this.riseIntervalClicked(null);
         }
      } else {
         this.host.logEvent("Interval Change");
      }

   }

   /**
    * Same pattern as onRiseIntervalKey, driven by the rise ratio lock rise2Field.
    */
   void onRiseRatioKey(KeyEvent event) {
      if (this.rise2Field.isOff()) {
         if (!Utils.isArrowKey(event.getKeyCode())) {
            this.riseRatioClicked(null);
         }
      } else {
         this.host.logEvent("Interval Change");
      }

   }

   /**
    * Same pattern as onRiseIntervalKey, driven by the run interval lock runField.
    */
   void onRunIntervalKey(KeyEvent event) {
      if (this.runField.isOff()) {
         if (!Utils.isArrowKey(event.getKeyCode())) {
            this.runIntervalClicked(null);
         }
      } else {
         this.host.logEvent("Interval Change");
      }

   }

   /**
    * Same pattern as onRiseIntervalKey, driven by the run ratio lock run2Field.
    */
   void onRunRatioKey(KeyEvent event) {
      if (this.run2Field.isOff()) {
         if (!Utils.isArrowKey(event.getKeyCode())) {
            this.runRatioClicked(null);
         }
      } else {
         this.host.logEvent("Interval Change");
      }

   }

   /**
    * Only logs the event; the checkbox state itself is read later through isShowBridges.
    */
   void sendBridge(ActionEvent event) {
      this.host.logEvent("Bridge");
   }

   /**
    * CloneKeyListener calls this on key press. Doing nothing here leaves the recording to the
    * key-release handler.
    */
   void ignoreKey(KeyEvent event) {
   }

   /**
    * The key handlers call this and the other three ...Clicked methods with null, which works
    * because none of them reads the event.
    */
   void riseIntervalClicked(MouseEvent event) {
      this.riseField.toggleSelected();
      this.host.logEvent("Interval Change");
   }

   void runIntervalClicked(MouseEvent event) {
      this.runField.toggleSelected();
      this.host.logEvent("Interval Change");
   }

   void riseRatioClicked(MouseEvent event) {
      this.rise2Field.toggleSelected();
      this.host.logEvent("Interval Change");
   }

   void runRatioClicked(MouseEvent event) {
      this.run2Field.toggleSelected();
      this.host.logEvent("Interval Change");
   }

   void sendRise1(KeyEvent event) {
      this.host.record("Rise1", this.readCloneCount());
   }

   final void sendRun1(KeyEvent event) {
      this.host.record("Run1", this.readCloneCount());
   }

   final void sendRise2(KeyEvent event) {
      this.host.record("Rise2", this.readCloneCount());
   }

   final void sendRun2(KeyEvent event) {
      this.host.record("Run2", this.readCloneCount());
   }

   /**
    * Grows the panel to the scaled expanded size and shows mainPanel in place of altPanel.
    */
   public void showExpanded() {
      this.setSize(DisplayUtil.scaleDimension(this.expandedWidth, this.expandedHeight));
      this.mainPanel.setVisible(true);
      this.altPanel.setVisible(false);
   }

   /**
    * Swaps the two panels back but leaves the panel at its current size.
    */
   public void showCompact() {
      this.altPanel.setVisible(true);
      this.mainPanel.setVisible(false);
   }

   /** Parses the clone count, capping it at 10; returns 0 if the text is not a number. */
   public int readCloneCount() {
      try {
         int count = Integer.parseInt(this.cloneCountField.getText());
         // Only the upper bound is enforced. For example, "15" becomes 10 and the field is
         // rewritten to "10", while "-3" is returned as -3.
         if (count > 10) {
            count = 10;
            this.cloneCountField.setText("10");
         }

         return count;
      } catch (Exception e) {
         return 0;
      }
   }

   /**
    * Radial checked gives 1, only linear checked gives 2, and neither checked falls back to 1.
    */
   private int selectedStyle() {
      if (this.radialButton.isChecked()) {
         return 1;
      } else {
         return this.linearButton.isChecked() ? 2 : 1;
      }
   }

   /**
    * Reports the show-bridges option; isDimOthersChecked reads the dim-others option.
    */
   public boolean isShowBridges() {
      return this.showBridgesCheck.isSelected();
   }

   public ActionButtons getContext() {
      return this.altPanel;
   }

   /**
    * Reports bridgeOption's lock state, which is separate from the show-bridges checkbox.
    */
   public boolean isBridgeOn() {
      return this.bridgeOption.isLocked();
   }


   public int getRiseInt() {
      return this.riseIntField.getIntValue();
   }

   public void setRiseInt(int value) {
      this.riseIntField.setIntValue(value);
   }

   /**
    * Sets the rise interval lock's selected state, not its visibility, which only setRadialMode
    * changes.
    */
   public void setRiseIntervalVisible(boolean locked) {
      this.riseField.setSelected(locked);
   }

   public void setRunIntervalVisible(boolean locked) {
      this.runField.setSelected(locked);
   }




   public float getRiseValue() {
      return this.riseValueField.getFloatValue();
   }

   /**
    * Cuts the float's text to at most five characters. For example, 2.0f gives "2.0";
    * 1.23456f gives "1.23456", cut to "1.234".
    */
   public void setRiseValue(float value) {
      String text = value + "";
      int length = text.length();
      length = Math.min(length, 5);
      if (length > 0) {
         this.riseValueField.setText(text.substring(0, length));
      }

   }

   public boolean isRiseIntervalOn() {
      return this.riseField.isSelected();
   }

   /**
    * This reads the rise ratio lock; isRunOn reads the run interval lock.
    */
   public boolean isRiseRatioOn() {
      return this.rise2Field.isSelected();
   }

   public int getRunInt() {
      return this.runIntField.getIntValue();
   }

   public void setRunInt(int value) {
      this.runIntField.setIntValue(value);
   }

   public boolean isRunOn() {
      return this.runField.isSelected();
   }

   public boolean isRun2On() {
      return this.run2Field.isSelected();
   }





   public float getRunValue() {
      return this.runValueField.getFloatValue();
   }

   /**
    * Same five-character cut as setRiseValue. For example, 0.75f gives "0.75", and 12.345f gives
    * "12.345" cut to "12.34".
    */
   public void setRunValue(float value) {
      String text = value + "";
      int length = text.length();
      length = Math.min(length, 5);
      if (length > 0) {
         this.runValueField.setText(text.substring(0, length));
      }

   }

   /**
    * A zero denominator yields 0 instead of the infinity or NaN that float division would give.
    * For example, 3 over 4 gives 0.75, and 3 over 0 gives 0.
    */
   public float getRiseRatio() {
      float numerator = this.riseNum.getFloatValue();
      float denominator = this.riseDen.getFloatValue();
      return denominator == 0.0F ? 0.0F : numerator / denominator;
   }

   /**
    * Same guard as getRiseRatio: 1 over 2 gives 0.5, and any value over 0 gives 0.
    */
   public float getRunRatio() {
      float numerator = this.runNum.getFloatValue();
      float denominator = this.runDen.getFloatValue();
      return denominator == 0.0F ? 0.0F : numerator / denominator;
   }

   /**
    * getRiseRatio returns 0 both for a zero numerator and for a zero denominator. This check
    * separates those cases from a usable ratio.
    */
   public boolean hasRiseRatio() {
      boolean result = this.riseNum.getFloatValue() != 0.0F && this.riseDen.getFloatValue() != 0.0F;
      return result;
   }

   /**
    * Same check as hasRiseRatio, for runNum and runDen.
    */
   public boolean hasRunRatio() {
      boolean result = this.runNum.getFloatValue() != 0.0F && this.runDen.getFloatValue() != 0.0F;
      return result;
   }

   public boolean isDimOthersChecked() {
      return this.dimOthersCheck.isSelected();
   }

   /**
    * Appends the count to a localized prefix; for example, count 3 shows the prefix followed by
    * "3".
    */
   public void setCloneCountTitle(int count) {
      this.titleLabel.setText(LocalizedStrings.getString("dalleBex.BlockToolPanel.44") + count);
   }

   public void refresh2() {
   }

   /** Switches between the ratio fields and the interval fields, updating the row labels. */
   public void setRadialMode(boolean radial) {
      // Returns at once when the mode is unchanged, so labels and visibility are only touched on a
      // real switch.
      if (radial != this.modified) {
         this.modified = radial;
         if (this.modified) {
            this.riseLabel.setText(LocalizedStrings.getString("dalleBex.BlockToolPanel.14"));
            this.runLabel.setText(LocalizedStrings.getString("dalleBex.BlockToolPanel.15"));
         } else {
            this.riseLabel.setText(LocalizedStrings.getString("dalleBex.BlockToolPanel.0"));
            this.runLabel.setText(LocalizedStrings.getString("dalleBex.BlockToolPanel.26"));
         }

         // The four numerator/denominator fields take one visibility and the interval fields,
         // value fields and all four locks take the opposite, so the two sets never show together.
         this.riseNum.setVisible(this.modified);
         this.riseDen.setVisible(this.modified);
         this.runNum.setVisible(this.modified);
         this.runDen.setVisible(this.modified);
         this.riseValueField.setVisible(!this.modified);
         this.riseIntField.setVisible(!this.modified);
         this.runValueField.setVisible(!this.modified);
         this.runIntField.setVisible(!this.modified);
         this.rise2Field.setVisible(!this.modified);
         this.run2Field.setVisible(!this.modified);
         this.riseField.setVisible(!this.modified);
         this.runField.setVisible(!this.modified);
      }
   }

   @Override
   public void refresh() {
      // Runs the base refresh first, then stores the current dim-others selection in the shared
      // AllTools section of the session state, then releases mainPanel.
      super.refresh();
      this.host.getController().getSessionState().setControlPanelBoolean("AllTools", "DimOthers", this.dimOthersCheck.isSelected());
      this.mainPanel.release();
   }

   @Override
    public String getCommandName() {
      return LocalizedStrings.getString("toolPanelCommandToString.1");
   }

}
