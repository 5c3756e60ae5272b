/*
 * Builds the free-form tool's option panel with the same overall layout as the curve panel. The
 * shared SpacingPanel options sit above a smoothness row, and the button column holds three
 * toggles plus a suspend button. Clicks reach the ToolHost through listener classes, and
 * getSmoothness reads the smoothness control back as a float. expand, showExtras, refresh and
 * isRelocating work like the curve panel's versions. setEditable acts on smoothCheck and
 * deleteLastButton and leaves deleteHalfButton unchanged.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.ActionButtons;
import app.ui.KeyForwardingButton;
import app.ui.MatchPanel;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SpacingPanel;
import app.ui.ToolHost;

public class FreeFormToolPanel extends ToolPanelBase {
   ToolHost host;
   public SpacingPanel curveOptions;
   public ActionButtons morphButtons;
   public MatchPanel suspendLabels;
   private ActionBar handleAdder;
   private final ScaledLabel titleLabel = new ScaledLabel();
   private final ScaledLabel headingLabel = new ScaledLabel();
   private final ScaledLabel captionLabel = new ScaledLabel();
   private final ScaledToggleButton smoothCheck = new ScaledToggleButton();
   private final ScaledToggleButton deleteLastButton = new ScaledToggleButton();
   private final ScaledToggleButton deleteHalfButton = new ScaledToggleButton();
   /**
    * Holds the smoothness value, which starts at 1 and is read by getSmoothness.
    */
   private final KeyForwardingButton smoothSlider = new KeyForwardingButton();
   public final ScaledButton relocCheck = new ScaledButton();
   /**
    * Package-visible so that FreeFormSuspendListener can read its selected state.
    */
   final ScaledButton suspendCheck = new ScaledButton();
   private final JPanel buttonPanel = new JPanel();
   private final JPanel bodyPanel = new JPanel();
   private final JPanel actionPanel = new JPanel();
   private final JPanel sliderPanel = new JPanel();
   private final JPanel smoothPanel = new JPanel();
   private final JPanel spacer = new JPanel();
   /**
    * Base and expanded sizes before DisplayUtil scaling; for Japanese, buildLayout widens both
    * widths.
    */
   private int panelWidth = 380;
   private int panelHeight = 123;
   private int expandedWidth = 535;
   private int expandedHeight = 120;
   /**
    * Fixed width given to all three toggles in the button column.
    */
   private int labelHeight = 60;

   /**
    * captionLabel first gets the host's header title, but buildLayout then replaces it with a
    * localized string. These four host-bound components are created only here, so the visibility
    * calls after buildLayout act on the laid-out instances. relocCheck starts from the session's
    * "AllTools"/"RelocHandle" setting, which defaults to true. Any exception is printed.
    */
   public FreeFormToolPanel(ToolHost toolHost) {
      try {
         this.host = toolHost;
         this.suspendLabels = new MatchPanel(this.host);
         this.morphButtons = new ActionButtons(this.host);
         this.curveOptions = new SpacingPanel(this.host);
         this.handleAdder = new ActionBar(this.host);
         this.captionLabel.setText(this.host.getHeaderTitle());
         this.buildLayout();
         this.suspendLabels.setVisible(false);
         this.morphButtons.setVisible(false);
         this.curveOptions.setHvVisible(true);
         this.curveOptions.setIntervalOptionsVisible(true);
         this.relocCheck.setSelected(this.host.getController().getSessionState().isControlPanelEnabled("AllTools", "RelocHandle", true));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void buildLayout() {
      // The widths must be widened before setSize reads them just below.
      if(LocalizedStrings.isJapanese()) {
         this.panelWidth = 400;
         this.expandedWidth = 585;
      }

      this.setSize(DisplayUtil.scaleDimension(this.panelWidth, this.panelHeight));
      this.setLayout(new BorderLayout());
      this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
      this.setOpaque(true);
      // A scaled 3 by 3 gap between the button column and the match panel.
      this.spacer.setSize(DisplayUtil.scaleDimension(3, 3));
      this.spacer.setOpaque(true);
      this.curveOptions.setAlignPanelVisible(true);
      this.curveOptions.setConcentricVisible(false);
      this.titleLabel.setText(LocalizedStrings.getString("dalleBex.FreeFormToolPanel.0"));
      this.captionLabel.setText(LocalizedStrings.getString("dalleBex.FreeFormToolPanel.13"));
      // Two leading spaces and one trailing space pad the heading beside the smoothness control.
      this.headingLabel.setText("  " + LocalizedStrings.getString("dalleBex.FreeFormToolPanel.10") + " ");
      this.smoothCheck.setText(LocalizedStrings.getString("dalleBex.FreeFormToolPanel.1"));
      this.smoothCheck.setFixedWidth(this.labelHeight);
      this.smoothCheck.setToolTipText(LocalizedStrings.getString("dalleBex.FreeFormToolPanel.2"));
      // Through the listeners attached here, smoothCheck logs "DelLastHandle" and deleteLastButton
      // logs "DelHalf".
      this.smoothCheck.addActionListener(new FreeFormDelLastListener(this));
      this.deleteLastButton.setText(LocalizedStrings.getString("dalleBex.FreeFormToolPanel.4"));
      this.deleteLastButton.setFixedWidth(this.labelHeight);
      this.deleteLastButton.setToolTipText(LocalizedStrings.getString("dalleBex.FreeFormToolPanel.5"));
      this.deleteLastButton.addActionListener(new FreeFormDelHalfListener(this));
      this.suspendCheck.setText(LocalizedStrings.getString("Common.Suspend"));
      this.suspendCheck.setOpaque(true);
      this.suspendCheck.addActionListener(new FreeFormSuspendListener(this));
      this.relocCheck.setText(LocalizedStrings.getString("dalleBex.MorphToolPanel.8"));
      this.relocCheck.setOpaque(true);
      this.relocCheck.addActionListener(new RelocToggleListener(this));
      this.relocCheck.setVisible(true);
      this.deleteHalfButton.setText(LocalizedStrings.getString("dalleBex.FreeFormToolPanel.7"));
      this.deleteHalfButton.setFixedWidth(this.labelHeight);
      this.deleteHalfButton.setToolTipText(LocalizedStrings.getString("dalleBex.FreeFormToolPanel.8"));
      this.deleteHalfButton.addActionListener(new SmoothShapeListener(this));
      this.smoothSlider.setFixedWidth(25);
      this.smoothSlider.setToolTipText(LocalizedStrings.getString("dalleBex.FreeFormToolPanel.12"));
      // The smoothness starts at 1.
      this.smoothSlider.setIntValue(1);
      this.smoothSlider.addMouseListener(new PencilGapMouseListener(this));
      // Lays out the heading, the smoothness control and the caption left-aligned in a row with no
      // gaps.
      this.smoothPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      this.smoothPanel.setOpaque(true);
      this.smoothPanel.add(this.headingLabel);
      this.smoothPanel.add(this.smoothSlider);
      this.smoothPanel.add(this.captionLabel);
      DisplayUtil.prepareComponent(this.smoothPanel);
      // Stacks the shared options above the smoothness row.
      this.sliderPanel.setLayout(new VerticalFlowLayout(0, 0, 0, true, true));
      this.sliderPanel.setOpaque(true);
      this.sliderPanel.add(this.curveOptions);
      this.sliderPanel.add(this.smoothPanel);
      DisplayUtil.prepareComponent(this.sliderPanel);
      // Stacks the title, three toggles and suspend button from top to bottom.
      this.buttonPanel.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
      this.buttonPanel.setOpaque(true);
      this.buttonPanel.add(this.titleLabel);
      this.buttonPanel.add(this.smoothCheck);
      this.buttonPanel.add(this.deleteLastButton);
      this.buttonPanel.add(this.deleteHalfButton);
      this.buttonPanel.add(this.suspendCheck);
      DisplayUtil.prepareComponent(this.buttonPanel);
      this.bodyPanel.setLayout(new BoxLayout2());
      this.bodyPanel.setOpaque(true);
      this.bodyPanel.add(this.sliderPanel);
      this.bodyPanel.add(this.buttonPanel);
      this.bodyPanel.add(this.spacer);
      this.bodyPanel.add(this.suspendLabels);
      this.actionPanel.setLayout(new BoxLayout2());
      this.actionPanel.setOpaque(true);
      this.actionPanel.add(this.handleAdder);
      this.actionPanel.add(this.relocCheck);
      this.actionPanel.add(this.morphButtons);
      this.add(this.bodyPanel, "North");
      this.add(this.actionPanel, "South");
   }

   /**
    * Delegates to curveOptions.focusPositions, as refreshCurve does in CurveToolPanel.
    */
   public void applyPath() {
      this.curveOptions.focusPositions();
   }

   /**
    * The suspend button always shows the opposite of editable; deleteHalfButton keeps its current
    * enabled state.
    */
   public void setEditable(boolean editable) {
      this.deleteLastButton.setEnabled(editable);
      this.smoothCheck.setEnabled(editable);
      this.suspendCheck.setSelected(!editable);
   }

   /**
    * Grows the panel to the expanded size and shows the match panel; nothing in this class
    * reverses this.
    */
   public void expand() {
      this.setSize(DisplayUtil.scaleDimension(this.expandedWidth, this.expandedHeight));
      this.suspendLabels.setVisible(true);
   }

   public void showExtras() {
      this.morphButtons.setVisible(true);
   }

   /**
    * Widens the control's int value to float; it returns 1 until the value changes.
    */
   public float getSmoothness() {
      return this.smoothSlider.getIntValue();
   }

   /**
    * Runs the base refresh, then releases the match panel before saving the option settings, which
    * is the reverse of CurveToolPanel's order.
    */
   @Override
   public void refresh() {
      super.refresh();
      this.suspendLabels.release();
      this.curveOptions.saveSettings();
   }

   public boolean isRelocating() {
      return this.relocCheck.isSelected();
   }

   @Override
   public String getCommandName() {
      return LocalizedStrings.getString("toolPanelCommandToString.1");
   }
}
