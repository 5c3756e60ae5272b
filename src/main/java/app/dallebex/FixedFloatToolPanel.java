/*
 * Builds the fixed-float interval tool's option panel and wires each control to the host. The
 * constructor takes the UI scale and session preferences from the host, lays out the controls,
 * then sets the check buttons from stored preferences; any exception is printed and leaves the
 * panel only partly built. Each toggle reports its new state to the host at once through its own
 * listener. The apply bar's SaveSettingsListener later writes four of those states back to the
 * preference keys the constructor read. The is... getters let callers read the live check states.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.core.ViewPreferences;
import app.ui.ActionBar;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.ToolHost;
import app.widgets.ScalableLabel;

public class FixedFloatToolPanel extends ToolPanelBase {
  @Override
  public String getCommandName() {
    return LocalizedStrings.getString("toolPanelCommandToString.1");
  }

  /**
   * Receives every recorded or logged event; the listeners reach it through this package-visible
   * field.
   */
  ToolHost host;
  /**
   * Session preferences from the host's controller, read in the constructor and written back by
   * SaveSettingsListener.
   */
  ViewPreferences settings;

  /**
   * Created in the constructor, not at declaration, because it needs the host; buildLayout then
   * attaches SaveSettingsListener to it.
   */
  private ActionBar applyButton;
  private ScaledToggleButton delHalfButton = new ScaledToggleButton();
  /**
   * The check buttons are package-visible so their listeners and SaveSettingsListener can read the
   * selected state.
   */
  ScaledButton curvedCheck = new ScaledButton();
  ScaledButton showPathsCheck = new ScaledButton();
  private ScaledToggleButton revertButton = new ScaledToggleButton();
  private ScaledLabel titleLabel = new ScaledLabel();
  ScaledButton intervalLockCheck = new ScaledButton();
  ScaledButton showSymbolsCheck = new ScaledButton();
  ScaledButton dimOthersCheck = new ScaledButton();

  private JPanel leftPanel = new JPanel();
  private VerticalFlowLayout verticalLayout = new VerticalFlowLayout();
  private JPanel southPanel = new JPanel();
  private JPanel centerPanel = new JPanel();
  private BorderLayout mainLayout = new BorderLayout();
  private JPanel contentPanel = new JPanel();
  private BorderLayout southLayout = new BorderLayout();
  private BoxLayout2 boxLayout = new BoxLayout2();
  private ScalableLabel noteLabel = new ScalableLabel();
  private ScaledToggleButton resetButton = new ScaledToggleButton();
  private JPanel northPanel = new JPanel();
  private BorderLayout northLayout = new BorderLayout();
  private VerticalFlowLayout northFlowLayout = new VerticalFlowLayout();

  private Border panelBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
  /**
   * Multiplier for every fixed size in buildLayout; stays 1.0 only if the constructor fails before
   * reading DisplayUtil.
   */
  private float scale = 1.0F;

  public FixedFloatToolPanel(ToolHost host) {
    try {
      this.host = host;
      // The scale must be read before buildLayout, which multiplies every size by it.
      this.scale = DisplayUtil.getUiScale();
      this.settings = this.host.getController().getSessionState();
      // Must exist before buildLayout, which adds a listener to it and places it in the south
      // panel.
      this.applyButton = new ActionBar(this.host);
      this.buildLayout();
      // Applied after layout so the buttons exist; the third argument is the default when nothing
      // is stored: ShowSymbols off, ShowPaths on, CurvedPath on, LockInterval off.
      this.showSymbolsCheck
          .setSelected(this.settings.isControlPanelEnabled("AllTools", "ShowSymbols", false));
      this.showPathsCheck
          .setSelected(this.settings.isControlPanelEnabled("AllTools", "ShowPaths", true));
      this.curvedCheck.setSelected(
          this.settings.isControlPanelEnabled("FixedFloatIntervalTool", "CurvedPath", true));
      this.intervalLockCheck.setSelected(
          this.settings.isControlPanelEnabled("FixedFloatIntervalTool", "LockInterval", false));
      // the preference is read, but the box always starts unselected and disabled
      this.dimOthersCheck
          .setSelected(this.settings.isControlPanelEnabled("AllTools", "DimOthers", false) && false);
      this.dimOthersCheck.setEnabled(false);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  private void buildLayout() {
    this.setLayout(this.mainLayout);
    // Japanese text gets a wider panel: 275 by 112 instead of 250 by 112 at scale 1.0; at scale
    // 1.5 the default size becomes 375 by 168.
    if (LocalizedStrings.isJapanese()) {
      this.setSize(new Dimension(Math.round(275.0F * this.scale),
          Math.round(112.0F * this.scale)));
    } else {
      this.setSize(new Dimension(Math.round(250.0F * this.scale),
          Math.round(112.0F * this.scale)));
    }

    this.titleLabel.setScale(this.scale);
    this.titleLabel.setText(LocalizedStrings.getString("dalleBex.FixedFloatToolPanel.0"));
    this.delHalfButton.setScale(this.scale);
    this.delHalfButton.setText(LocalizedStrings.getString("dalleBex.FixedFloatToolPanel.9"));
    this.delHalfButton.setFixedWidth(120);
    this.delHalfButton
        .setToolTipText(LocalizedStrings.getString("dalleBex.FixedFloatToolPanel.10"));
    this.delHalfButton.addActionListener(new DelHalfListener2(this));
    // Apply only saves the preference-backed states; it sends nothing to the host.
    this.applyButton.addActionListener(new SaveSettingsListener(this));
    this.curvedCheck.setScale(this.scale);
    this.curvedCheck.setText(LocalizedStrings.getString("dalleBex.FixedFloatToolPanel.2"));
    this.curvedCheck.setOpaque(true);
    this.curvedCheck
        .setToolTipText(LocalizedStrings.getString("dalleBex.FixedFloatToolPanel.1"));
    this.curvedCheck.addActionListener(new CurvedListener2(this));
    this.showPathsCheck.setScale(this.scale);
    this.showPathsCheck.setText(LocalizedStrings.getString("dalleBex.FixedFloatToolPanel.23"));
    this.showPathsCheck.setOpaque(true);
    this.showPathsCheck
        .setToolTipText(LocalizedStrings.getString("dalleBex.FixedFloatToolPanel.24"));
    this.showPathsCheck.addActionListener(new ShowPathsListener(this));
    this.intervalLockCheck.setScale(this.scale);
    this.intervalLockCheck.setText(LocalizedStrings.getString("dalleBex.FixedFloatToolPanel.26"));
    this.intervalLockCheck.setOpaque(true);
    this.intervalLockCheck
        .setToolTipText(LocalizedStrings.getString("dalleBex.FixedFloatToolPanel.27"));
    this.intervalLockCheck.addActionListener(new IntervalLockListener(this));
    this.revertButton.setScale(this.scale);
    this.revertButton.setText(LocalizedStrings.getString("dalleBex.FixedFloatToolPanel.29"));
    this.revertButton.setFixedWidth(120);
    this.revertButton
        .setToolTipText(LocalizedStrings.getString("dalleBex.FixedFloatToolPanel.30"));
    this.revertButton.addActionListener(new RevertListener4(this));
    this.resetButton.setScale(this.scale);
    this.resetButton.setText(LocalizedStrings.getString("dalleBex.FixedFloatToolPanel.32"));
    this.resetButton.setFixedWidth(120);
    this.resetButton.setToolTipText(LocalizedStrings.getString("dalleBex.FixedFloatToolPanel.33"));
    this.resetButton.addActionListener(new ResetListener2(this));
    this.showSymbolsCheck.setScale(this.scale);
    this.showSymbolsCheck.setText(LocalizedStrings.getString("dalleBex.FixedFloatToolPanel.35"));
    this.showSymbolsCheck.setOpaque(true);
    this.showSymbolsCheck
        .setToolTipText(LocalizedStrings.getString("dalleBex.FixedFloatToolPanel.36"));
    this.showSymbolsCheck.addActionListener(new ShowSymbolsListener2(this));
    this.dimOthersCheck.setScale(this.scale);
    this.dimOthersCheck.setText(LocalizedStrings.getString("Common.DimOthers"));
    this.dimOthersCheck.setOpaque(true);
    // The dim-others check gets no tooltip, and the constructor disables it after layout.
    this.dimOthersCheck.addActionListener(new DimOthersListener3(this));

    // Containment: leftPanel stacks the five checks, centerPanel holds northPanel above
    // resetButton, contentPanel puts leftPanel and centerPanel side by side, and southPanel holds
    // apply and revert.
    this.leftPanel.setLayout(this.verticalLayout);
    this.southPanel.setLayout(this.southLayout);
    this.verticalLayout.setHgap(0);
    this.verticalLayout.setVgap(0);
    this.centerPanel.setLayout(this.northLayout);
    this.contentPanel.setLayout(this.boxLayout);

    this.noteLabel.setScale(this.scale);
    this.noteLabel.setHorizontalAlignment(SwingConstants.CENTER);
    this.noteLabel.setText(LocalizedStrings.getString("dalleBex.FixedFloatToolPanel.39"));
    this.noteLabel.setVerticalAlignment(SwingConstants.BOTTOM);
    this.northPanel.setLayout(this.northFlowLayout);
    this.northFlowLayout.setHgap(0);
    this.northFlowLayout.setVgap(0);
    // Caps the right-hand column at 120 scaled pixels wide (180 at scale 1.5) while leaving its
    // height unbounded at Integer.MAX_VALUE.
    this.centerPanel
        .setMaximumSize(new Dimension(Math.round(120.0F * this.scale), 2147483647));
    this.centerPanel.setOpaque(true);
    // Preferred size of 120 by 68 scaled pixels, for example 240 by 136 at scale 2.
    this.centerPanel
        .setPreferredSize(new Dimension(Math.round(120.0F * this.scale),
            Math.round(68.0F * this.scale)));
    this.setBorder(this.panelBorder);
    this.setOpaque(true);
    this.southPanel.setOpaque(true);
    this.leftPanel.setOpaque(true);
    this.northPanel.setOpaque(true);
    this.contentPanel.setOpaque(true);
    this.northPanel.add(this.titleLabel, null);
    this.northPanel.add(this.delHalfButton, null);
    this.northPanel.add(this.noteLabel, null);
    this.contentPanel.add(this.leftPanel, null);
    this.contentPanel.add(this.centerPanel, null);
    this.leftPanel.add(this.curvedCheck, null);
    this.leftPanel.add(this.intervalLockCheck, null);
    this.leftPanel.add(this.dimOthersCheck, null);
    this.leftPanel.add(this.showSymbolsCheck, null);
    this.leftPanel.add(this.showPathsCheck, null);
    // The string constraints are BorderLayout region names, so apply sits left and revert right in
    // the bottom row.
    this.southPanel.add(this.applyButton, "West");
    this.add(this.southPanel, "South");
    this.add(this.contentPanel, "Center");
    this.southPanel.add(this.revertButton, "East");
    this.centerPanel.add(this.northPanel, "North");
    this.centerPanel.add(this.resetButton, "South");
  }

  /**
   * The getters read live button state rather than stored preferences, so they reflect toggles not
   * yet saved by Apply.
   */
  public boolean isShowSymbols() {
    return this.showSymbolsCheck.isSelected();
  }

  public boolean isCurvedPath() {
    return this.curvedCheck.isSelected();
  }

  public boolean isLockInterval() {
    return this.intervalLockCheck.isSelected();
  }

  public boolean isShowPaths() {
    return this.showPathsCheck.isSelected();
  }

  /**
   * Only the reset button follows this flag; every other control keeps its enabled state.
   */
  public void setIntervalEnabled(boolean enabled) {
    this.resetButton.setEnabled(enabled);
  }
}
