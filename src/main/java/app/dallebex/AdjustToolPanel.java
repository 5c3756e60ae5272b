/*
 * Builds the Adjust tool's control panel: two read-only number fields, display toggles, a column
 * of action buttons and a hidden extra column, each button wired to its own listener object that
 * receives this panel. The ToolHost constructor reads the UI scale, lays everything out in
 * buildUi, then restores three display toggles from session state. buildUi rescales the size
 * fields in place, so it runs once per instance. Values come in through setFirstValue and
 * setSecondValue, undo and reset are enabled together by setButtonsEnabled, and the is... getters
 * report the toggles.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.ArrowKeyPanel;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.ToolHost;

/**
 * A BorderLayout of three columns: the value fields and display toggles on the left with the
 * expand bar under them, the action buttons in the middle, and the extra column on the right,
 * hidden until toggleExtraPanel shows it.
 */
public class AdjustToolPanel extends ToolPanelBase {
  /**
   * Unscaled base sizes that buildUi overwrites with scaled values, so at scale 1.5 the two widths
   * and the height become 405, 540 and 195; buttonWidth is passed to the buttons as is.
   */
  private int collapsedWidth = 270;
  private int expandedWidth = 360;
  private int height = 130;
  private int buttonWidth = 120;



  /**
   * Set only by the ToolHost constructor; the no-argument constructor leaves it null.
   */
  ToolHost workspace;
  private ActionBar expandButton;
  /**
   * Display-only fields: buildUi makes them non-editable, and setFirstValue and setSecondValue are
   * the only methods here that write their text.
   */
  private final ArrowKeyPanel firstValueField = new ArrowKeyPanel();
  private final ArrowKeyPanel secondValueField = new ArrowKeyPanel();

  private final ScaledLabel titleLabel = new ScaledLabel();
  private final ScaledLabel centerLabel = new ScaledLabel();
  private final ScaledLabel unitLabel = new ScaledLabel();

  private final ScaledToggleButton applyButton = new ScaledToggleButton();
  final ScaledButton showSymbolsCheck = new ScaledButton();


  private final ScaledToggleButton undoButton = new ScaledToggleButton();
  private final ScaledToggleButton resetButton = new ScaledToggleButton();


  final ScaledButton showPathsCheck = new ScaledButton();
  private final ScaledToggleButton backButton = new ScaledToggleButton();

  private final JPanel footerPanel = new JPanel();
  private final JPanel buttonRowPanel = new JPanel();
  private final JPanel centerPanel = new JPanel();
  private final JPanel buttonPanel = new JPanel();
  private final JPanel labelPanel = new JPanel();
  private final JPanel fieldsPanel = new JPanel();
  private final BorderLayout mainLayout = new BorderLayout();

  private final VerticalFlowLayout centerLayout = new VerticalFlowLayout();
  private final BoxLayout2 fieldsLayout = new BoxLayout2();
  private final BoxLayout2 labelLayout = new BoxLayout2();

  private final BorderLayout footerLayout = new BorderLayout();
  private final VerticalFlowLayout buttonLayout = new VerticalFlowLayout();
  private final ScaledToggleButton forwardButton = new ScaledToggleButton();
  private final JPanel contentPanel = new JPanel();
  private final BorderLayout contentLayout = new BorderLayout();
  private final JPanel sidePanel = new JPanel();
  private final JPanel extraPanel = new JPanel();
  private final VerticalFlowLayout extraLayout = new VerticalFlowLayout();
  private final BorderLayout sideLayout = new BorderLayout();
  private final VerticalFlowLayout buttonRowLayout = new VerticalFlowLayout();
  final ScaledButton showLabelsCheck = new ScaledButton();
  private final Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
  /**
   * Stays 1.0 on the no-argument path, so that panel is built at the base sizes.
   */
  private float scale = 1.0F;
  final ScaledButton showAdvancedCheck = new ScaledButton();
  private final ScaledToggleButton stepButton = new ScaledToggleButton();

  /**
   * Builds the layout with a null workspace and restores no saved settings; an exception while
   * building is printed and swallowed, which can leave the panel partly built.
   */
  public AdjustToolPanel() {
    try {
      buildUi();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public AdjustToolPanel(ToolHost toolContext) {
    try {
      workspace = toolContext;
      // The UI scale must be read before buildUi uses it.
      scale = DisplayUtil.getUiScale();
      // buildUi must run before the saved settings below are applied, because it sets every
      // display toggle to unselected and would otherwise overwrite the restored values.
      buildUi();

      // retrieve saved settings
      showSymbolsCheck.setSelected(workspace.getController().getSessionState().isControlPanelEnabled("AllTools", "ShowSymbols", false));
      // ShowSymbols above is read from the "AllTools" group, while these two use "AdjustTool";
      // ShowPaths is the only one passed true as its third argument.
      showLabelsCheck.setSelected(workspace.getController().getSessionState().isControlPanelEnabled("AdjustTool", "ShowLabels", false));
      showPathsCheck.setSelected(workspace.getController().getSessionState().isControlPanelEnabled("AdjustTool", "ShowPaths", true));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Multiplies the size fields by scale in place, so a second call would scale them again; at
   * scale 1.25 the collapsed width 270 becomes 338 (337.5 rounded).
   */
  private void buildUi() {
    this.collapsedWidth = Math.round(collapsedWidth * scale);
    this.expandedWidth = Math.round(expandedWidth * scale);
    this.height = Math.round(height * scale);
    this.setLayout(mainLayout);
    this.setBorder(panelBorder);
    this.setOpaque(true);
    this.setSize(collapsedWidth, height);
    expandButton = new ActionBar(workspace);
    // Clicking the expand bar goes through ExpandActionListener, which receives this panel.
    expandButton.addActionListener(new ExpandActionListener(this));

    titleLabel.setScale(scale);

    titleLabel.setText(LocalizedStrings.getString("dalleBex.AdjustToolPanel.6")); //$NON-NLS-1$
    titleLabel.setWidth(60);
    titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);

    centerLabel.setScale(scale);
    centerLabel.setWidth(60);
    centerLabel.setHorizontalAlignment(SwingConstants.LEFT);
    centerLabel.setText(LocalizedStrings.getString("dalleBex.AdjustToolPanel.7")); //$NON-NLS-1$
    unitLabel.setScale(scale);

    unitLabel.setText(LocalizedStrings.getString("dalleBex.AdjustToolPanel.8")); //$NON-NLS-1$
    unitLabel.setWidth(60);
    unitLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    firstValueField.setScale(scale);

    firstValueField.setWidth(40);
    firstValueField.setOpaque(true);
    firstValueField.setEditable(false);
    secondValueField.setScale(scale);

    secondValueField.setWidth(40);
    secondValueField.setOpaque(true);
    secondValueField.setEditable(false);
    applyButton.setScale(scale);

    applyButton.setText(LocalizedStrings.getString("dalleBex.AdjustToolPanel.0")); //$NON-NLS-1$
    applyButton.setFixedWidth(buttonWidth);
    applyButton.addActionListener(new RevertListener5(this));
    showSymbolsCheck.setScale(scale);

    showSymbolsCheck.setText(LocalizedStrings.getString("dalleBex.AdjustToolPanel.17")); //$NON-NLS-1$
    showSymbolsCheck.setOpaque(true);
    showSymbolsCheck.setSelected(false);
    showSymbolsCheck.addActionListener(new ShowSymbolsListener4(this));
    showLabelsCheck.setScale(scale);

    showLabelsCheck.setText(LocalizedStrings.getString("dalleBex.AdjustToolPanel.19")); //$NON-NLS-1$
    showLabelsCheck.setOpaque(true);
    showLabelsCheck.setSelected(false);
    showLabelsCheck.addActionListener(new ShowLabelsListener(this));
    undoButton.setScale(scale);

    undoButton.setText(LocalizedStrings.getString("dalleBex.AdjustToolPanel.21")); //$NON-NLS-1$
    undoButton.setFixedWidth(buttonWidth);
    // Undo and reset start disabled and stay so until setButtonsEnabled(true).
    undoButton.setEnabled(false);
    undoButton.addActionListener(new EditStepsListener(this));
    resetButton.setScale(scale);

    resetButton.setText(LocalizedStrings.getString("dalleBex.AdjustToolPanel.1")); //$NON-NLS-1$
    resetButton.setFixedWidth(buttonWidth);
    resetButton.setEnabled(false);
    resetButton.addActionListener(new EditPathActionListener(this));
    stepButton.setScale(scale);

    stepButton.setText(LocalizedStrings.getString("dalleBex.AdjustToolPanel.2")); //$NON-NLS-1$
    stepButton.setFixedWidth(buttonWidth);
    stepButton.addActionListener(new FewerHandlesActionListener(this));
    showAdvancedCheck.setScale(scale);

    showAdvancedCheck.setText(LocalizedStrings.getString("dalleBex.AdjustToolPanel.3")); //$NON-NLS-1$
    showAdvancedCheck.setOpaque(true);
    showAdvancedCheck.setSelected(false);
    showAdvancedCheck.addActionListener(new CurvedAdjustedPathActionListener(this));
    showPathsCheck.setScale(scale);

    showPathsCheck.setText(LocalizedStrings.getString("dalleBex.AdjustToolPanel.23")); //$NON-NLS-1$
    showPathsCheck.setOpaque(true);
    showPathsCheck.setSelected(false);
    showPathsCheck.addActionListener(new ShowPathActionListener(this));
    backButton.setScale(scale);

    backButton.setText(LocalizedStrings.getString("dalleBex.AdjustToolPanel.25")); //$NON-NLS-1$
    backButton.setFixedWidth(buttonWidth);
    backButton.addActionListener(new DeselectListener(this));
    forwardButton.setScale(scale);

    forwardButton.setText(LocalizedStrings.getString("dalleBex.AdjustToolPanel.27")); //$NON-NLS-1$
    forwardButton.setFixedWidth(buttonWidth);
    forwardButton.addActionListener(new ResetAction(this));
    extraPanel.setLayout(extraLayout);
    extraPanel.setOpaque(true);
    centerPanel.setLayout(centerLayout);
    fieldsPanel.setLayout(fieldsLayout);
    labelPanel.setLayout(labelLayout);
    extraLayout.setHgap(0);
    extraLayout.setVgap(0);
    centerLayout.setHgap(0);
    centerLayout.setVgap(0);
    footerPanel.setLayout(footerLayout);
    buttonRowPanel.setLayout(buttonRowLayout);
    buttonPanel.setLayout(buttonLayout);
    buttonLayout.setHgap(0);
    buttonLayout.setVgap(0);
    contentPanel.setLayout(contentLayout);
    sidePanel.setLayout(sideLayout);
    buttonRowLayout.setHgap(0);
    buttonRowLayout.setVgap(0);

    this.contentPanel.setOpaque(true);
    this.centerPanel.setOpaque(true);
    labelPanel.setOpaque(true);
    fieldsPanel.setOpaque(true);
    this.footerPanel.setOpaque(true);
    this.sidePanel.setOpaque(true);
    this.buttonPanel.setOpaque(true);
    this.buttonRowPanel.setOpaque(true);
    // The first-value row holds the title label, first field and center label, and the
    // second-value row holds the unit label and second field. labelPanel is added to centerPanel
    // before fieldsPanel, so the second-value row appears above the first-value row, with the
    // three display toggles below both.
    fieldsPanel.add(titleLabel, null);
    fieldsPanel.add(firstValueField, null);
    fieldsPanel.add(centerLabel, null);
    centerPanel.add(labelPanel, null);
    centerPanel.add(fieldsPanel, null);
    labelPanel.add(unitLabel, null);
    labelPanel.add(secondValueField, null);
    centerPanel.add(showSymbolsCheck, null);
    centerPanel.add(showLabelsCheck, null);
    centerPanel.add(showPathsCheck, null);
    // The middle column stacks reset, undo and back in buttonPanel, while forward and apply go in
    // buttonRowPanel, which sidePanel pins to its bottom edge.
    buttonPanel.add(resetButton, null);
    buttonPanel.add(undoButton, null);
    buttonPanel.add(backButton, null);
    buttonRowPanel.add(forwardButton, null);
    buttonRowPanel.add(applyButton, null);
    extraPanel.add(stepButton, null);
    extraPanel.add(showAdvancedCheck, null);
    // The extra column, holding the step button and the advanced toggle, starts hidden to match
    // the collapsed starting width.
    extraPanel.setVisible(false);
    footerPanel.add(this.expandButton, java.awt.BorderLayout.WEST);
    contentPanel.add(centerPanel, BorderLayout.CENTER);
    contentPanel.add(footerPanel, BorderLayout.SOUTH);
    this.add(contentPanel, java.awt.BorderLayout.WEST);
    this.add(sidePanel, BorderLayout.CENTER);
    sidePanel.add(buttonPanel, BorderLayout.CENTER);
    sidePanel.add(buttonRowPanel, BorderLayout.SOUTH);
    this.add(extraPanel, BorderLayout.EAST);

  }

  /**
   * Truncates, never rounds, a number string to the given digits after its last '.': "3.14159"
   * with 1 gives cut index 1+1+1=3 and returns "3.1", and "2.999" gives "2.9". Nothing is cut when
   * there is no '.' or it is the first character, or when fewer than two characters would be
   * dropped, so "3.14" with 1 stays "3.14".
   */
  private String shortenName(String input, int decimals) {
    int decimalIndex = input.lastIndexOf(".") + decimals + 1;
    if (decimalIndex > decimals + 1 && decimalIndex < input.length() - 1) {
      input = input.substring(0, decimalIndex);
    }
    return input;
  }

  /**
   * Flips the extra column and resizes the host workspace, not this panel, to the scaled collapsed
   * or expanded width while keeping the host's height; at scale 1.0 that is 270 or 360. The event
   * argument is not read.
   */
  void toggleExtraPanel(ActionEvent event) {
    if (extraPanel.isVisible()) {
      extraPanel.setVisible(false);
      workspace.setSize(collapsedWidth, workspace.getHeight());
    }
    else {
      extraPanel.setVisible(true);
      workspace.setSize(expandedWidth, workspace.getHeight());
    }
  }

  /**
   * Zero, including -0.0, clears the field instead of showing "0.0"; any other value goes through
   * Float.toString and is cut to one decimal, so 12.345f shows "12.3".
   */
  public void setFirstValue(float input) {
    if (input == 0) {
      firstValueField.setText("");
    }
    else {
      firstValueField.setText(shortenName(new Float(input).toString(), 1));
    }
  }

  /**
   * Same rule with two decimals: 0.12345f shows "0.12", and zero leaves the field blank.
   */
  public void setSecondValue(float input) {
    if (input == 0) {
      secondValueField.setText("");
    }
    else {
      secondValueField.setText(shortenName(new Float(input).toString(), 2));
    }
  }

  public void setButtonsEnabled(boolean input) {
    undoButton.setEnabled(input);
    resetButton.setEnabled(input);
  }

  /**
   * The four getters read the toggle buttons directly and cache nothing, so they report the
   * current selection, including any value the constructor restored.
   */
  public boolean isShowSymbols() {
    return showSymbolsCheck.isSelected();
  }

  public boolean isShowLabels() {
    return showLabelsCheck.isSelected();
  }

  public boolean isShowPaths() {
    return showPathsCheck.isSelected();
  }

  public boolean isShowAdvanced() {
    return showAdvancedCheck.isSelected();
  }

  /**
   * returns a string representation of the Adjust tool panel
   * @return String
   */
  @Override
  public String getCommandName() {
    return LocalizedStrings.getString("toolPanelCommandToString.1");//$NON-NLS-1$
  }
}
