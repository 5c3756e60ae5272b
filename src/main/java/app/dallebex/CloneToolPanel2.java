/*
 * Builds the clone tool's option panel and turns its controls into calls on the ToolHost editor:
 * logEvent for style presses, record for counts, styles and toggles, and session-state writes for
 * the RelocHandle and DimOthers flags. The constructor creates the editor-bound sub-panels and the
 * two style buttons, lays everything out in buildLayout, hides the settings panel and the color
 * field, and restores RelocHandle from session state. Separate listener classes keep a reference
 * to the panel and use its package-visible fields, or the static forward methods that reach the
 * private style handlers. showCloneSettings and showColorField reveal the hidden parts later, and
 * refresh writes DimOthers back to the session.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.ui.ActionBar;
import app.ui.ActionButtons;
import app.ui.KeyForwardingField;
import app.ui.MatchPanel;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.ToolHost;
import R.MenuItemButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

public class CloneToolPanel2 extends ToolPanelBase {

   /**
    * Two size pairs, each passed through DisplayUtil.scaleDimension: 170x130 is applied at layout
    * time, and 190x185 is applied once showCloneSettings reveals the settings panel.
    */
   private int expandedWidth = 170;
   private int expandedHeight = 130;
   private int collapsedWidth = 190;
   private int collapsedHeight = 185;
   /**
    * Package-visible because the listener classes reach the editor as panel.editor.
    */
   ToolHost editor;
   private ActionButtons colorField;
   private MatchPanel cloneSettingsPanel;
   private ActionBar styleLabel;
   private MenuItemButton radialStyleButton;
   private MenuItemButton linearStyleButton;
   /**
    * Both style buttons join this group, but the checked state the handlers record comes from
    * isChecked, toggleChecked and uncheck on the buttons themselves.
    */
   private final ButtonGroup styleGroup = new ButtonGroup();
   private final ScaledLabel firstLabel = new ScaledLabel();
   private final ScaledLabel secondLabel = new ScaledLabel();
   private final ScaledToggleButton delLastButton = new ScaledToggleButton();
   /**
    * Starts at 0; getSequenceCount reads it, and CloneKeyAction and DelLastAction record that
    * value.
    */
   private final KeyForwardingField sequenceCountField = new KeyForwardingField();
   /**
    * Its selection is read by RelocHandleAction and RelocHandleToggleAction and restored from
    * session state in the constructor.
    */
   public final ScaledButton relocHandleBox = new ScaledButton();
   /**
    * Package-visible so SuspendAction, and DimOthersAction for dimOthersBox, can read the
    * selection.
    */
   final ScaledButton suspendBox = new ScaledButton();
   final ScaledButton dimOthersBox = new ScaledButton();
   private final SizedPanel styleRow = new SizedPanel();
   private final SizedPanel southPanel = new SizedPanel();
   private final SizedPanel centerPanel = new SizedPanel();


   public CloneToolPanel2(ToolHost editor) {
      // Any exception during construction is printed and swallowed, so a failure leaves a partly
      // built panel instead of propagating to the caller.
      try {
         this.editor = editor;
         this.cloneSettingsPanel = new MatchPanel(this.editor);
         this.colorField = new ActionButtons(this.editor);
         this.styleLabel = new ActionBar(this.editor);
         // The dark-theme image name is chosen when DisplayUtil.isDarkTheme() is true, and it is
         // resolved through the context's profile.
         this.radialStyleButton = new MenuItemButton(this.editor.getContext().getProfile().resolveImagePath(DisplayUtil.isDarkTheme()?"CloneRadial.dark.png":"CloneRadial.png"));
         this.linearStyleButton = new MenuItemButton(this.editor.getContext().getProfile().resolveImagePath(DisplayUtil.isDarkTheme()?"CloneLinear.dark.png":"CloneLinear.png"));
         // Layout must run after the sub-panels and buttons exist, because it configures them and
         // adds them; the two parts hidden next keep their slots in centerPanel.
         this.buildLayout();
         this.cloneSettingsPanel.setVisible(false);
         this.colorField.setVisible(false);
         // Restores RelocHandle from the AllTools session state, with true passed as the fallback
         // argument.
         this.relocHandleBox.setSelected(this.editor.getContext().getSessionState().isControlPanelEnabled("AllTools", "RelocHandle", true));
         ScaledButton dimOthers = this.dimOthersBox;
         // the stored DimOthers value is read, but the box always starts cleared and disabled
         if(this.editor.getContext().getSessionState().isControlPanelEnabled("AllTools", "DimOthers", false)) {
         }
         dimOthers.setSelected(false);
         this.dimOthersBox.setEnabled(false);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   private void buildLayout() {
      this.setLayout(new BorderLayout());
      // Starting size is the 170x130 pair before scaling.
      this.setSize(DisplayUtil.scaleDimension(this.expandedWidth, this.expandedHeight));
      this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
      this.setOpaque(true);
      this.colorField.relayout();
      this.styleGroup.add(this.radialStyleButton);
      this.styleGroup.add(this.linearStyleButton);
      // Right and left alignment, so both labels align toward the count field
      // between them.
      this.firstLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      this.firstLabel.setText(LocalizedStrings.getString("dalleBex.PointToolPanel.0"));
      this.firstLabel.setWidth(45);
      this.secondLabel.setHorizontalAlignment(SwingConstants.LEFT);
      this.secondLabel.setText(LocalizedStrings.getString("dalleBex.PointToolPanel.1"));
      this.secondLabel.setWidth(45);
      this.styleLabel.setButtonWidth(70);
      // The action bar gets RelocHandleAction, which saves relocHandleBox's selection to session
      // state without recording it.
      this.styleLabel.addActionListener(new RelocHandleAction(this));
      this.delLastButton.setText(LocalizedStrings.getString("dalleBex.PointToolPanel.2"));
      // Starts disabled; within this class, only setDelLastEnabled can turn it on.
      this.delLastButton.setEnabled(false);
      this.delLastButton.setFixedWidth(90);
      this.delLastButton.addActionListener(new DelLastAction(this));
      this.sequenceCountField.setIntValue(0);
      this.sequenceCountField.setWidth(25);
      this.sequenceCountField.addKeyListener(new CloneKeyAction(this));
      this.relocHandleBox.setText(LocalizedStrings.getString("dalleBex.MorphToolPanel.8"));
      this.relocHandleBox.setOpaque(true);
      // This listener both saves the box's state to session state and records it with the editor.
      this.relocHandleBox.addActionListener(new RelocHandleToggleAction(this));
      this.relocHandleBox.setVisible(true);
      this.suspendBox.setText(LocalizedStrings.getString("Common.Suspend"));
      this.suspendBox.setOpaque(true);
      this.suspendBox.addActionListener(new SuspendAction(this));
      this.dimOthersBox.setText(LocalizedStrings.getString("Common.DimOthers"));
      this.dimOthersBox.addActionListener(new DimOthersAction(this));
      this.radialStyleButton.setSize(new Dimension(18, 18));
      // Radial starts checked, so selectedStyleIndex returns 1 until a button is pressed.
      this.radialStyleButton.setSelected(true);
      this.radialStyleButton.addMouseListener(new RadialStyleMouseAction(this));
      this.linearStyleButton.setSize(new Dimension(18, 18));
      this.linearStyleButton.addMouseListener(new LinearStyleMouseAction(this));
      // Row order: first label, count field, second label, then the two style buttons.
      this.styleRow.setLayout(new BoxLayout2());
      this.styleRow.add(this.firstLabel);
      this.styleRow.add(this.sequenceCountField);
      this.styleRow.add(this.secondLabel);
      this.styleRow.add(this.radialStyleButton);
      this.styleRow.add(this.linearStyleButton);
      DisplayUtil.prepareComponent(this.styleRow);
      // The hidden colorField and cloneSettingsPanel are added anyway, so showing them later puts
      // them in their stacked place.
      this.centerPanel.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
      this.centerPanel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
      this.centerPanel.add(this.colorField);
      this.centerPanel.add(this.styleRow);
      this.centerPanel.add(this.cloneSettingsPanel);
      this.centerPanel.add(this.dimOthersBox);
      this.centerPanel.add(this.relocHandleBox);
      this.centerPanel.add(this.suspendBox);
      DisplayUtil.prepareComponent(this.centerPanel);
      this.southPanel.setLayout(new BorderLayout());
      // The action bar sits at the left and the delete-last button at the right of the bottom
      // strip.
      this.southPanel.add(this.styleLabel, "West");
      this.southPanel.add(this.delLastButton, "East");
      DisplayUtil.prepareComponent(this.southPanel);
      this.add(this.centerPanel, "North");
      this.add(this.southPanel, "South");
   }

   private int selectedStyleIndex() {
      // Returns 1 for radial and 2 for linear. When neither is checked it also returns 1, so a
      // cleared pair reads as radial.
      return this.radialStyleButton.isChecked()?1:(this.linearStyleButton.isChecked()?2:1);
   }

   /**
    * Logs the event, flips radial, clears linear, and only then records, so the recorded index
    * reflects the new state. Pressing radial while it is already checked leaves both buttons
    * clear, yet index 1 is recorded.
    */
   private void onRadialPressed(MouseEvent event) {
      this.editor.logEvent("CloneStyle");
      this.radialStyleButton.toggleChecked();
      this.linearStyleButton.uncheck();
      this.editor.record("CloneStyle", this.selectedStyleIndex());
   }

   /**
    * Pressing linear while it is checked clears both buttons, and the recorded index falls back to
    * 1.
    */
   private void onLinearPressed(MouseEvent event) {
      this.editor.logEvent("CloneStyle");
      this.linearStyleButton.toggleChecked();
      this.radialStyleButton.uncheck();
      this.editor.record("CloneStyle", this.selectedStyleIndex());
   }

   public void focusColorField() {
      this.colorField.requestFocus();
   }

   /**
    * Reveals the settings panel and grows the panel to 190x185 before scaling.
    */
   public void showCloneSettings() {
      this.cloneSettingsPanel.setVisible(true);
      this.setSize(DisplayUtil.scaleDimension(this.collapsedWidth, this.collapsedHeight));
   }

   /**
    * Only reveals the color field; the panel size is unchanged.
    */
   public void showColorField() {
      this.colorField.setVisible(true);
   }

   public int getSequenceCount() {
      return this.sequenceCountField.getIntValue();
   }

   public String getColorText() {
      return this.colorField.getSymbolText();
   }

   public Color getColor() {
      return this.colorField.getColor();
   }

   @Override
   public void refresh() {
      super.refresh();
      this.editor.getController().getSessionState().setControlPanelBoolean("AllTools", "DimOthers", this.dimOthersBox.isSelected());
      this.cloneSettingsPanel.release();
   }

   @Override
   public String getCommandName() {
      return LocalizedStrings.getString("toolPanelCommandToString.1");
   }

   public boolean isRelocHandleSelected() {
      return this.relocHandleBox.isSelected();
   }

   public void setDelLastEnabled(boolean enabled) {
      this.delLastButton.setEnabled(enabled);
   }

   public void setSuspended(boolean suspended) {
      this.suspendBox.setSelected(suspended);
   }

   public boolean isDimOthersSelected() {
      return this.dimOthersBox.isSelected();
   }

   /**
    * These static forwarders let RadialStyleMouseAction and LinearStyleMouseAction, which are
    * separate classes, reach the private press handlers.
    */
   static void forwardRadialPressed(CloneToolPanel2 panel, MouseEvent event) {
      panel.onRadialPressed(event);
   }

   static void forwardLinearPressed(CloneToolPanel2 panel, MouseEvent event) {
      panel.onLinearPressed(event);
   }
}
