/*
 * Builds the counter-march tool's option panel and links its Swing widgets to the ToolHost.
 * buildLayout stacks four rows (stride, flank, pause and step) above a bottom bar. Small listener
 * classes turn each key release or click into a named host.logEvent call. The host reads values
 * through getParameter and the int getters, and pushes values back with setParameter. setSelection
 * stores a handle and an anchor point, which getCommandName uses to append a formatted coordinate
 * to its localized command summary.
 */
package app.dallebex;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

import app.core.DisplayUtil;
import app.core.LocalizedStrings;
import app.geom.CoordFormatter;
import app.handles.BaseHandle;
import app.ui.ActionBar;
import app.ui.KeyForwardingField;
import app.ui.ScaledButton;
import app.ui.ScaledLabel;
import app.ui.ScaledToggleButton;
import app.ui.SizedPanel;
import app.ui.SmallButton;
import app.ui.ToolHost;

public class CounterMarchToolPanel extends ToolPanelBase {
   /**
    * Receives every event logged by this panel's listeners, which is why it is package-visible. It
    * stays null when the no-argument constructor is used.
    */
   ToolHost host;
   /**
    * True only between the two assignments in onKeyReleased; while it is set, setParameter leaves
    * the stride text unchanged.
    */
   private boolean keyEditing = false;
   /**
    * Makes rightRadio and leftRadio exclusive when the user picks one of them.
    */
   private final ButtonGroup flankGroup = new ButtonGroup();
   /**
    * Formats the selected handle's coordinate in getCommandName; null with the no-argument
    * constructor.
    */
   private CoordFormatter unitFormatter;
   /**
    * Set together with anchorPoint by setSelection; getCommandName reads it only when anchorPoint
    * is non-null.
    */
   private BaseHandle selectedHandle;
   private Point anchorPoint;
   private ActionBar leftButton;
   private final ScaledToggleButton applyButton = new ScaledToggleButton();
   private final KeyForwardingField strideField = new KeyForwardingField();
   private final KeyForwardingField stepField = new KeyForwardingField();
   private final KeyForwardingField pauseField = new KeyForwardingField();
   private final SmallButton leftRadio = new SmallButton();
   private final SmallButton rightRadio = new SmallButton();
   private final ScaledButton halfStrideButton = new ScaledButton();
   private final ScaledLabel strideLabel = new ScaledLabel();
   private final ScaledLabel stepLabel = new ScaledLabel();
   private final ScaledLabel flankLabel = new ScaledLabel();
   private final ScaledLabel pauseLabel = new ScaledLabel();
   private final ScaledLabel strideTitle = new ScaledLabel();
   private final ScaledLabel halfLabel = new ScaledLabel();
   private final ScaledLabel stepTitle = new ScaledLabel();
   private final ScaledLabel suspendLabel = new ScaledLabel();
   private final ScaledLabel counterLabel = new ScaledLabel();
   private final SizedPanel strideRow = new SizedPanel();
   private final SizedPanel flankRow = new SizedPanel();
   private final SizedPanel stepRow = new SizedPanel();
   private final SizedPanel pauseRow = new SizedPanel();
   private final SizedPanel mainPanel = new SizedPanel();
   private final SizedPanel bottomPanel = new SizedPanel();
   /**
    * Unscaled base sizes. For Japanese, buildLayout widens the panel to 420 and the radio and
    * label widths to 60 before setSize and the setWidth calls read them.
    */
   private int panelWidth = 320;
   private int panelHeight = 105;
   private int radioWidth = 50;
   private int labelWidth = 50;

   /**
    * Builds the layout with host and unitFormatter left null, so the ActionBar receives a null
    * host. Any exception is printed, and the panel keeps whatever part of the layout was already
    * built.
    */
   public CounterMarchToolPanel() {
      try {
         this.buildLayout();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * host and unitFormatter are assigned before buildLayout so that the ActionBar created there
    * receives the real host.
    */
   public CounterMarchToolPanel(ToolHost toolHost, CoordFormatter formatter) {
      try {
         this.host = toolHost;
         this.unitFormatter = formatter;
         this.buildLayout();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void buildLayout() {
      // The locale check has to come first, because setSize and the setWidth calls below read
      // these widths.
      if(LocalizedStrings.isJapanese()) {
         this.panelWidth = 420;
         this.radioWidth = 60;
         this.labelWidth = 60;
      }

      this.setLayout(new BorderLayout());
      this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
      this.setOpaque(true);
      this.setSize(DisplayUtil.scaleDimension(this.panelWidth, this.panelHeight));
      // Both flank buttons join one group; leftRadio is selected by default further down.
      this.flankGroup.add(this.rightRadio);
      this.flankGroup.add(this.leftRadio);
      this.strideLabel.setText(LocalizedStrings.getString("dalleBex.CounterMarchToolPanel.0"));
      this.strideLabel.setHorizontalAlignment(SwingConstants.LEFT);
      this.strideLabel.setWidth(this.labelWidth);
      this.stepLabel.setText(LocalizedStrings.getString("dalleBex.CounterMarchToolPanel.1"));
      this.stepLabel.setHorizontalAlignment(SwingConstants.LEFT);
      this.flankLabel.setText(LocalizedStrings.getString("dalleBex.CounterMarchToolPanel.2"));
      this.flankLabel.setHorizontalAlignment(SwingConstants.LEFT);
      this.flankLabel.setWidth(this.labelWidth);
      this.suspendLabel.setHorizontalAlignment(SwingConstants.LEFT);
      this.suspendLabel.setText(LocalizedStrings.getString("dalleBex.CounterMarchToolPanel.7"));
      this.pauseLabel.setText(LocalizedStrings.getString("dalleBex.CounterMarchToolPanel.8"));
      this.pauseLabel.setHorizontalAlignment(SwingConstants.LEFT);
      this.pauseLabel.setWidth(this.labelWidth);
      this.strideTitle.setText(LocalizedStrings.getString("dalleBex.CounterMarchToolPanel.10"));
      this.strideTitle.setHorizontalAlignment(SwingConstants.LEFT);
      this.stepTitle.setText(LocalizedStrings.getString("dalleBex.CounterMarchToolPanel.11"));
      this.stepTitle.setHorizontalAlignment(SwingConstants.LEFT);
      this.stepTitle.setWidth(this.labelWidth);
      this.halfLabel.setText(LocalizedStrings.getString("dalleBex.CounterMarchToolPanel.13"));
      this.halfLabel.setHorizontalAlignment(SwingConstants.LEFT);
      this.counterLabel.setHorizontalAlignment(SwingConstants.CENTER);
      this.counterLabel.setText(LocalizedStrings.getString("dalleBex.CounterMarchToolPanel.17"));
      this.leftRadio.setText(LocalizedStrings.getString("dalleBex.CounterMarchToolPanel.3"));
      this.leftRadio.setFixedWidth(this.radioWidth);
      // Left is the default flank, so flankValue returns "L" until the user or setLeftFlank
      // changes it.
      this.leftRadio.setSelected(true);
      this.leftRadio.addActionListener(new LeftFlankListener(this));
      this.rightRadio.setText(LocalizedStrings.getString("dalleBex.CounterMarchToolPanel.5"));
      this.rightRadio.setFixedWidth(this.radioWidth);
      this.rightRadio.addActionListener(new RightFlankListener(this));
      // stepField goes into pauseRow next to pauseLabel, and its key releases log "step".
      this.stepField.setColumns(2);
      this.stepField.setWidth(25);
      this.stepField.addKeyListener(new StepKeyListener(this));
      this.pauseField.setColumns(0);
      this.pauseField.setWidth(25);
      this.pauseField.addKeyListener(new PauseKeyListener(this));
      // Created here rather than in a field initializer because it needs host, which the
      // two-argument constructor sets before this runs.
      this.leftButton = new ActionBar(this.host);
      this.strideField.setColumns(8);
      this.strideField.setWidth(30);
      this.strideField.addKeyListener(new CounterMarchStrideKeyListener(this));
      this.applyButton.setText(LocalizedStrings.getString("dalleBex.CounterMarchToolPanel.14"));
      this.applyButton.setFixedWidth(100);
      this.applyButton.addActionListener(new CounterMarchRevertListener(this));
      this.halfStrideButton.setFocusPainted(false);
      this.halfStrideButton.setText(LocalizedStrings.getString("dalleBex.CounterMarchToolPanel.19"));
      this.halfStrideButton.addActionListener(new HalfStrideListener(this));
      this.strideRow.setLayout(new BoxLayout2());
      this.strideRow.add(this.strideLabel);
      this.strideRow.add(this.strideField);
      this.strideRow.add(this.stepLabel);
      // An empty SizedPanel fills the end of the stride row.
      this.strideRow.add(new SizedPanel());
      DisplayUtil.prepareComponent(this.strideRow);
      this.flankRow.setLayout(new BoxLayout2());
      this.flankRow.add(this.flankLabel);
      this.flankRow.add(this.rightRadio);
      this.flankRow.add(this.leftRadio);
      this.flankRow.add(this.suspendLabel);
      DisplayUtil.prepareComponent(this.flankRow);
      this.pauseRow.setLayout(new BoxLayout2());
      this.pauseRow.add(this.pauseLabel);
      this.pauseRow.add(this.stepField);
      this.pauseRow.add(this.strideTitle);
      this.pauseRow.add(this.halfStrideButton);
      this.stepRow.setLayout(new BoxLayout2());
      this.stepRow.add(this.stepTitle);
      this.stepRow.add(this.pauseField);
      this.stepRow.add(this.halfLabel);
      // Stacks the four rows from top to bottom in the order they are added.
      this.mainPanel.setLayout(new VerticalFlowLayout(0, 0, 0, true, false));
      this.mainPanel.add(this.strideRow);
      this.mainPanel.add(this.flankRow);
      this.mainPanel.add(this.pauseRow);
      this.mainPanel.add(this.stepRow);
      DisplayUtil.prepareComponent(this.mainPanel);
      this.bottomPanel.setLayout(new BorderLayout());
      // "East" and "West" are the BorderLayout constraint strings; the centre of the bottom bar
      // stays empty.
      this.bottomPanel.add(this.applyButton, "East");
      this.bottomPanel.add(this.leftButton, "West");
      this.add(this.mainPanel, "Center");
      this.add(this.bottomPanel, "South");
   }

   /**
    * Checks leftRadio first, so left wins if both are selected; returns "?" only when neither is
    * selected.
    */
   private String flankValue() {
      if(this.leftRadio.isSelected()) {
         return "L";
      } else {
         return this.rightRadio.isSelected()?"R":"?";
      }
   }

   /**
    * Called by CounterMarchStrideKeyListener. Every key other than the four arrows logs "Stride",
    * including keys that do not change the text, such as Shift.
    */
   void onKeyReleased(KeyEvent event) {
      int keyCode = event.getKeyCode();
      // arrow keys only move the caret and do not change the stride
      if(keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT || keyCode == KeyEvent.VK_UP
            || keyCode == KeyEvent.VK_DOWN) {
         return;
      }
      // keeps setParameter from overwriting the field while the user types
      this.keyEditing = true;
      this.host.logEvent("Stride");
      this.keyEditing = false;
   }

   /**
    * Called by HalfStrideListener. Only the event name is logged; the button's state is available
    * through isHalfStride.
    */
   void onHalfStride(ActionEvent event) {
      this.host.logEvent("halfStride");
   }

   /**
    * Matches names without regard to case; "flank" gives "L", "R" or "?", the other three give the
    * raw field text, and an unknown name gives null. A null name throws NullPointerException.
    */
   public String getParameter(String name) {
      if(name.compareToIgnoreCase("stride") == 0) {
         return this.strideField.getText();
      } else if(name.compareToIgnoreCase("flank") == 0) {
         return this.flankValue();
      } else if(name.compareToIgnoreCase("step") == 0) {
         return this.stepField.getText();
      } else {
         return name.compareToIgnoreCase("pause") == 0?this.pauseField.getText():null;
      }
   }

   /**
    * Only stride, step and pause can be set; "flank" and unknown names are ignored, because the
    * flank is set through setLeftFlank.
    */
   public void setParameter(String name, String value) {
      if(name.equalsIgnoreCase("stride")) {
         if(!this.keyEditing) {
            this.strideField.setText(value);
         }
      } else if(name.equalsIgnoreCase("step")) {
         this.stepField.setText(value);
      } else if(name.equalsIgnoreCase("pause")) {
         this.pauseField.setText(value);
      }

   }

   public boolean isHalfStride() {
      return this.halfStrideButton.isSelected();
   }

   public void setHalfStride(boolean selected) {
      this.halfStrideButton.setSelected(selected);
   }

   public boolean isLeftFlank() {
      return this.leftRadio.isSelected();
   }

   /**
    * Sets both buttons explicitly, so exactly one flank is selected afterwards whatever the group
    * does.
    */
   public void setLeftFlank(boolean left) {
      this.leftRadio.setSelected(left);
      this.rightRadio.setSelected(!left);
   }

   /**
    * All three int getters parse the current field text through getIntValue at the moment of the
    * call.
    */
   public int getStep() {
      return this.stepField.getIntValue();
   }

   public int getPause() {
      return this.pauseField.getIntValue();
   }

   public int getStride() {
      return this.strideField.getIntValue();
   }

   public void focusStride() {
      this.strideField.requestFocus();
   }

   /**
    * Passing a null point removes the coordinate from getCommandName's summary.
    */
   public void setSelection(BaseHandle handle, Point point) {
      this.selectedHandle = handle;
      this.anchorPoint = point;
   }

   /**
    * Builds the summary from localized pieces, written here as [n] for key
    * toolPanelCommandToString.n. With step 0 and left flank the result is "[3]-[5] ". With step 4,
    * pause 2, right flank and half stride on, it is "[4]4[6]-2[7]- [8]- [9] ".
    */
   @Override
   public String getCommandName() {
      StringBuffer buffer = new StringBuffer();
      // Step 0 selects the short form, which leaves out pause and half stride even when they are
      // set.
      if(this.stepField.getIntValue() == 0) {
         if(this.leftRadio.isSelected()) {
            buffer.append(LocalizedStrings.getString("toolPanelCommandToString.3") + "-");
         } else {
            buffer.append(LocalizedStrings.getString("toolPanelCommandToString.4") + "-");
         }

         buffer.append(LocalizedStrings.getString("toolPanelCommandToString.5") + " ");
      } else {
         if(this.leftRadio.isSelected()) {
            buffer.append(LocalizedStrings.getString("toolPanelCommandToString.3"));
         } else {
            buffer.append(LocalizedStrings.getString("toolPanelCommandToString.4"));
         }

         buffer.append(this.stepField.getIntValue() + LocalizedStrings.getString("toolPanelCommandToString.6") + "-");
         // A pause of zero or less adds nothing.
         if(this.pauseField.getIntValue() > 0) {
            buffer.append(this.pauseField.getIntValue() + LocalizedStrings.getString("toolPanelCommandToString.7") + "- ");
         }

         buffer.append(LocalizedStrings.getString("toolPanelCommandToString.8") + "- ");
         if(this.halfStrideButton.isSelected()) {
            buffer.append(LocalizedStrings.getString("toolPanelCommandToString.9") + " ");
         }
      }

      // With no anchor, no coordinate is appended. A nonzero anchor x formats the handle's y
      // coordinate, otherwise its x offset; selectedHandle must be set whenever anchorPoint is.
      if(this.anchorPoint != null) {
         String coord;
         if(this.anchorPoint.x != 0) {
            coord = this.unitFormatter.formatCoord(this.selectedHandle.y);
         } else {
            coord = this.unitFormatter.formatOffset(this.selectedHandle.x);
         }

         // Appends the key 10 text, a space and the formatted coordinate, with no trailing space.
         buffer.append(LocalizedStrings.getString("toolPanelCommandToString.10") + " " + coord);
      }

      return buffer.toString();
   }
}
