/*
 * Builds the curve tool's option panel. The header holds the shared SpacingPanel options, a column
 * of delete and suspend buttons, a small preview box and a hidden MatchPanel. Below it, an action
 * row holds an ActionBar, a relocate toggle and hidden ActionButtons. Clicks go back to the
 * ToolHost through small listener classes that log or record named events. expand and showExtras
 * reveal the hidden parts, and setEditable enables the delete buttons while setting the suspend
 * button to the opposite state. refresh saves the option settings and releases the match panel.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.ActionButtons;
import app.ui.MatchPanel;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SpacingPanel;
import app.ui.ToolHost;

public class CurveToolPanel extends ToolPanelBase {
   ToolHost host;
   /**
    * Public so that callers can drive these parts directly; buildLayout replaces all three, so
    * only the instances it creates are in the layout.
    */
   public SpacingPanel curveOptions;
   public ActionButtons morphButtons;
   public MatchPanel suspendLabels;
   private ActionBar handleAdder;
   private final ScaledLabel titleLabel = new ScaledLabel();
   public final ScaledButton relocCheck = new ScaledButton();
   private final ScaledToggleButton deleteLastButton = new ScaledToggleButton();
   private final ScaledToggleButton deleteHalfButton = new ScaledToggleButton();
   /**
    * Package-visible so that CurveSuspendListener can read its selected state.
    */
   final ScaledButton suspendCheck = new ScaledButton();
   private final JPanel curvePreview = new JPanel();
   private final JPanel buttonPanel = new JPanel();
   private final JPanel headerPanel = new JPanel();
   private final JPanel actionPanel = new JPanel();
   /**
    * Base and expanded sizes before DisplayUtil scaling; for Japanese, buildLayout widens both
    * widths.
    */
   private int widthValue = 375;
   private int heightValue = 108;
   private int expandedWidth = 540;
   private int expandedHeight = 115;
   /**
    * Fixed width given to the two delete toggles.
    */
   private int labelHeight = 60;

   /**
    * The four host-bound components are built here and rebuilt inside buildLayout, so the
    * visibility calls that follow act on the rebuilt, laid-out ones. relocCheck starts from the
    * session's "AllTools"/"RelocHandle" control-panel setting, which defaults to true. Any
    * exception is printed and leaves the panel partly set up.
    */
   public CurveToolPanel(ToolHost toolHost) {
      try {
         this.host = toolHost;
         this.handleAdder = new ActionBar(this.host);
         this.curveOptions = new SpacingPanel(this.host);
         this.suspendLabels = new MatchPanel(this.host);
         this.morphButtons = new ActionButtons(this.host);
         this.buildLayout();
         this.morphButtons.setVisible(false);
         this.suspendLabels.setVisible(false);
         this.curveOptions.setHvVisible(true);
         this.curveOptions.setIntervalOptionsVisible(true);
         this.relocCheck.setSelected(this.host.getController().getSessionState().isControlPanelEnabled("AllTools", "RelocHandle", true));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void buildLayout() {
      // The widths must be widened before setSize reads them a few lines down.
      if(LocalizedStrings.isJapanese()) {
         this.widthValue = 400;
         this.expandedWidth = 585;
      }

      this.setSize(DisplayUtil.scaleDimension(this.widthValue, this.heightValue));
      this.setLayout(new BorderLayout());
      this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
      this.setOpaque(true);
      this.handleAdder = new ActionBar(this.host);
      this.curveOptions = new SpacingPanel(this.host);
      this.suspendLabels = new MatchPanel(this.host);
      this.morphButtons = new ActionButtons(this.host);
      this.titleLabel.setText(LocalizedStrings.getString("dalleBex.CurveToolPanel.3"));
      this.curvePreview.setOpaque(true);
      // An opaque 8 by 8 box scaled for the display.
      this.curvePreview.setPreferredSize(DisplayUtil.scaleDimension(8, 8));
      this.curveOptions.setAlignPanelVisible(true);
      this.curveOptions.setConcentricVisible(false);
      this.deleteLastButton.setText(LocalizedStrings.getString("dalleBex.CurveToolPanel.0"));
      this.deleteLastButton.setFixedWidth(this.labelHeight);
      this.deleteLastButton.setToolTipText(LocalizedStrings.getString("dalleBex.CurveToolPanel.1"));
      this.deleteLastButton.addActionListener(new CurveDelLastHandleListener(this));
      this.deleteHalfButton.setText(LocalizedStrings.getString("dalleBex.CurveToolPanel.4"));
      this.deleteHalfButton.setFixedWidth(this.labelHeight);
      this.deleteHalfButton.setToolTipText(LocalizedStrings.getString("dalleBex.CurveToolPanel.5"));
      this.deleteHalfButton.addActionListener(new CurveDelHalfListener(this));
      this.suspendCheck.setText(LocalizedStrings.getString("Common.Suspend"));
      this.suspendCheck.setOpaque(true);
      this.suspendCheck.addActionListener(new CurveSuspendListener(this));
      this.relocCheck.setText(LocalizedStrings.getString("dalleBex.MorphToolPanel.8"));
      this.relocCheck.setOpaque(true);
      this.relocCheck.addActionListener(new RelocHandleActionListener(this));
      this.relocCheck.setVisible(true);
      // Stacks the title, delete-half, delete-last and suspend controls from top to bottom.
      this.buttonPanel.setLayout(new VerticalFlowLayout(0, 0, 0, false, false));
      this.buttonPanel.setOpaque(true);
      this.buttonPanel.add(this.titleLabel);
      this.buttonPanel.add(this.deleteHalfButton);
      this.buttonPanel.add(this.deleteLastButton);
      this.buttonPanel.add(this.suspendCheck);
      DisplayUtil.prepareComponent(this.buttonPanel);
      this.headerPanel.setLayout(new BoxLayout2());
      this.headerPanel.setOpaque(true);
      this.headerPanel.add(this.curveOptions);
      this.headerPanel.add(this.buttonPanel);
      this.headerPanel.add(this.curvePreview);
      this.headerPanel.add(this.suspendLabels);
      DisplayUtil.prepareComponent(this.headerPanel);
      this.actionPanel.setLayout(new BoxLayout2());
      this.actionPanel.setOpaque(true);
      this.actionPanel.add(this.handleAdder);
      this.actionPanel.add(this.relocCheck);
      this.actionPanel.add(this.morphButtons);
      DisplayUtil.prepareComponent(this.actionPanel);
      this.add(this.headerPanel, "North");
      this.add(this.actionPanel, "South");
   }

   /**
    * Grows the panel to the expanded size and shows the match panel; nothing in this class shrinks
    * it back or hides the panel again.
    */
   public void expand() {
      this.setSize(DisplayUtil.scaleDimension(this.expandedWidth, this.expandedHeight));
      this.suspendLabels.setVisible(true);
   }

   public void showExtras() {
      this.morphButtons.setVisible(true);
   }

   public void refreshCurve() {
      this.curveOptions.focusPositions();
   }

   /**
    * When editing is off, both delete toggles are disabled and the suspend button is shown
    * selected; when it is on, the reverse applies.
    */
   public void setEditable(boolean editable) {
      this.deleteHalfButton.setEnabled(editable);
      this.deleteLastButton.setEnabled(editable);
      this.suspendCheck.setSelected(!editable);
   }

   /**
    * Runs the base refresh first, then saves the option settings, then releases the match panel.
    */
   @Override
   public void refresh() {
      super.refresh();
      this.curveOptions.saveSettings();
      this.suspendLabels.release();
   }

   public boolean isRelocating() {
      return this.relocCheck.isSelected();
   }

   /**
    * Returns the same localized name as FreeFormToolPanel.
    */
   @Override
   public String getCommandName() {
      return LocalizedStrings.getString("toolPanelCommandToString.1");
   }
}
